/*
 * Keeps, for each blocker UUID, the set of UUIDs that blocker has blocked, and mirrors it to
 * blocked.json in the plugin data folder. The constructor loads the file once. block and unblock
 * change the in-memory map and rewrite the whole file only when a set actually changed, while
 * hasBlocked reads memory alone. On disk each blocker's UUID string maps to a list of blocked UUID
 * strings. Load and save failures are logged, not thrown.
 */
package de.talnetia.simpletpa.manager;

import de.talnetia.simpletpa.SimpleTPA;
import de.talnetia.simpletpa.libs.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.plugin.Plugin;

public class BlockManager {

    private final Plugin plugin;
    /**
     * Maps each blocker to its blocked targets; unblock removes a blocker's key once its set
     * becomes empty.
     */
    private final Map<UUID, Set<UUID>> blocked = new HashMap<>();
    private final Gson gson = new Gson();
    private File file;

    public BlockManager(SimpleTPA plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "blocked.json");
        load();
    }

    public boolean block(UUID blocker, UUID target) {
        Set<UUID> set = blocked.computeIfAbsent(blocker, k -> new HashSet<>());
        boolean added = set.add(target);
        // A duplicate block returns false and writes nothing.
        if (added) save();
        return added;
    }

    public boolean unblock(UUID blocker, UUID target) {
        Set<UUID> set = blocked.get(blocker);
        if (set == null) return false;
        boolean removed = set.remove(target);
        if (removed) {
            if (set.isEmpty()) blocked.remove(blocker);
            save();
        }
        return removed;
    }

    public boolean hasBlocked(UUID blocker, UUID target) {
        Set<UUID> set = blocked.get(blocker);
        return set != null && set.contains(target);
    }

    private void load() {
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                // A missing file is seeded with an empty object, so the read below yields an empty
                // map.
                try (FileWriter fw = new FileWriter(file, StandardCharsets.UTF_8)) {
                    fw.write("{}");
                }
            }
            Map<String, List<String>> raw;
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                // Parsed as a raw Map; a non-list value or malformed UUID throws and is logged,
                // and entries put before it stay loaded.
                raw = gson.fromJson(reader, Map.class);
            }
            if (raw != null) {
                for (Map.Entry<String, List<String>> entry : raw.entrySet()) {
                    UUID key = UUID.fromString(entry.getKey());
                    Set<UUID> vals = new HashSet<>();
                    for (String s : entry.getValue()) vals.add(UUID.fromString(s));
                    blocked.put(key, vals);
                }
            }
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to load blocked.json: " + e.getMessage());
        }
    }

    private void save() {
        try {
            Map<String, List<String>> raw = new HashMap<>();
            for (Map.Entry<UUID, Set<UUID>> entry : blocked.entrySet()) {
                List<String> list = new ArrayList<>();
                for (UUID u : entry.getValue()) list.add(u.toString());
                raw.put(entry.getKey().toString(), list);
            }
            // Replaces the file's contents with the full current map on each change.
            try (FileWriter fw = new FileWriter(file, StandardCharsets.UTF_8)) {
                fw.write(gson.toJson(raw));
            }
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to save blocked.json: " + e.getMessage());
        }
    }
}
