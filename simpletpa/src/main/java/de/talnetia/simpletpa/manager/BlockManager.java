/*
 * Keeps, for each blocking player, a set of the players they have blocked, held in memory and
 * mirrored to blocked.json as an object mapping a UUID string to a list of UUID strings. The file
 * is read once in the constructor. block and unblock rewrite the whole file right away, but only
 * when they actually change the set. hasBlocked reads memory only. A failed load is logged and
 * nothing more, so the next change writes the in-memory map over the file.
 */
package de.talnetia.simpletpa.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.talnetia.simpletpa.SimpleTPA;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.plugin.Plugin;

/**
 * Verwaltet die Spieler-Blacklist.
 * Speichert in blocked.json im Datenordner des Plugins (UTF-8).
 *
 * Format (UUID.toString):
 * {
 *   "<blockierender-uuid>": ["<blockierter-uuid>", ...]
 * }
 */
public class BlockManager {

    private final Plugin plugin;
    private final Map<UUID, Set<UUID>> blocked = new HashMap<>();
    private final Gson gson = new Gson();
    private File file;

    public BlockManager(SimpleTPA plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "blocked.json");
        load();
    }

    /** Blockiere target für blocker. */
    public boolean block(UUID blocker, UUID target) {
        // The set is created on the first block; a duplicate block makes add return false, so
        // nothing is saved and the caller can tell the target was already blocked.
        Set<UUID> set = blocked.computeIfAbsent(blocker, k -> new HashSet<>());
        boolean added = set.add(target);
        if (added) save();
        return added;
    }

    /** Entblocke target für blocker. */
    public boolean unblock(UUID blocker, UUID target) {
        Set<UUID> set = blocked.get(blocker);
        if (set == null) return false;
        boolean removed = set.remove(target);
        if (removed) {
            // An emptied set is dropped, so a blocker with no entries vanishes from the file
            // instead of being stored as an empty list.
            if (set.isEmpty()) blocked.remove(blocker);
            save();
        }
        return removed;
    }

    /** Hat blocker den target geblockt? */
    public boolean hasBlocked(UUID blocker, UUID target) {
        Set<UUID> set = blocked.get(blocker);
        // Blocking is one-directional: hasBlocked(a, b) says nothing about hasBlocked(b, a).
        return set != null && set.contains(target);
    }

    /* ===================== Persistenz ===================== */

    private void load() {
        try {
            // Ordner anlegen
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // Datei anlegen (leeres JSON-Objekt), falls nicht vorhanden
            if (!file.exists()) {
                try (FileWriter fw = new FileWriter(file, StandardCharsets.UTF_8)) {
                    fw.write("{}");
                }
            }

            // The types are read as strings because JSON object keys are strings; they are
            // converted to UUIDs below.
            Type type = new TypeToken<Map<String, List<String>>>() {}.getType();
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                Map<String, List<String>> raw = gson.fromJson(reader, type);
                if (raw != null) {
                    for (var e : raw.entrySet()) {
                        UUID key = UUID.fromString(e.getKey());
                        Set<UUID> vals = new HashSet<>();
                        // An invalid UUID string throws, which aborts the rest of the load;
                        // blockers already put in the map stay.
                        for (String s : e.getValue()) {
                            vals.add(UUID.fromString(s));
                        }
                        blocked.put(key, vals);
                    }
                }
            }
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to load blocked.json: " + e.getMessage());
        }
    }

    private void save() {
        try {
            // Mirrors the load format, e.g. blocker A blocking B is written as {"A": ["B"]}.
            Map<String, List<String>> raw = new HashMap<>();
            for (var e : blocked.entrySet()) {
                List<String> list = new ArrayList<>();
                for (UUID u : e.getValue()) list.add(u.toString());
                raw.put(e.getKey().toString(), list);
            }
            // The map is built before the FileWriter opens, since opening it truncates the file.
            try (FileWriter fw = new FileWriter(file, StandardCharsets.UTF_8)) {
                fw.write(gson.toJson(raw));
            }
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to save blocked.json: " + e.getMessage());
        }
    }
}
