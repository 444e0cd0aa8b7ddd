/*
 * Keeps each player's settings in a UUID-keyed map that is filled once from settings.json when the
 * manager is built and written back as a whole only when saveSettings is called. A player who is
 * not yet in the map gets a fresh PlayerSettings on first lookup, seeded with the language
 * manager's current default language, so that manager must exist before the first such lookup. If
 * loading throws, a flag makes every later save return early, so the file on disk is left as it
 * was.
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
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

public class SettingsManager {

    private final SimpleTPA plugin;
    private final Map<UUID, PlayerSettings> settingsMap;
    private final File file;
    private final Gson gson;
    /**
     * Set only by the catch in load and never cleared; while true, save writes nothing.
     */
    private boolean loadFailed;

    public SettingsManager(SimpleTPA plugin) {
        this.plugin = plugin;
        this.settingsMap = new HashMap<>();
        this.gson = new Gson();
        this.file = new File(plugin.getDataFolder(), "settings.json");
        load();
    }

    public PlayerSettings getSettings(UUID uuid) {
        // computeIfAbsent stores the new object, so the default language is copied once at first
        // lookup; later changes to the configured default do not reach players already in the map.
        return settingsMap.computeIfAbsent(uuid, k -> {
            PlayerSettings settings = new PlayerSettings();
            settings.setLanguage(plugin.getLanguageManager().getCurrentLanguage());
            return settings;
        });
    }

    public PlayerSettings getSettings(Player player) {
        return getSettings(player.getUniqueId());
    }

    public void saveSettings() {
        save();
    }

    // Persistence
    private void load() {
        try {
            // Ensure data folder exists
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // Create empty JSON file if missing
            if (!file.exists()) {
                // Writing "{}" means the first read yields an empty map, not an error.
                try (FileWriter fw = new FileWriter(file, StandardCharsets.UTF_8)) {
                    fw.write("{}");
                }
            }

            Type type = new TypeToken<Map<String, PlayerSettings>>() {}.getType();
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                Map<String, PlayerSettings> raw = gson.fromJson(reader, type);
                // Gson returns null for an empty file, so an empty file loads as no settings.
                if (raw != null) {
                    for (Map.Entry<String, PlayerSettings> entry : raw.entrySet()) {
                        // A key that is not a valid UUID throws IllegalArgumentException, which
                        // sets loadFailed; entries read before it stay in the map.
                        settingsMap.put(UUID.fromString(entry.getKey()), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            loadFailed = true;
            plugin.getLogger().severe("Failed to load settings.json, it will not be overwritten: " + e.getMessage());
        }
    }

    private void save() {
        if (loadFailed) return;
        // FileWriter truncates the file on open, so the whole map replaces the previous content on
        // every save.
        try (FileWriter fw = new FileWriter(file, StandardCharsets.UTF_8)) {
            Map<String, PlayerSettings> raw = new HashMap<>();
            for (Map.Entry<UUID, PlayerSettings> entry : settingsMap.entrySet()) {
                raw.put(entry.getKey().toString(), entry.getValue());
            }
            fw.write(gson.toJson(raw));
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to save settings.json: " + e.getMessage());
        }
    }

    public static class PlayerSettings {
        /**
         * Because the class has an implicit no-arg constructor, Gson keeps these defaults for
         * fields missing from a JSON entry.
         */
        private boolean requestsEnabled = true;
        private boolean soundsEnabled = true;
        private String language = "en";

        public boolean isRequestsEnabled() {
            return requestsEnabled;
        }

        public void setRequestsEnabled(boolean requestsEnabled) {
            this.requestsEnabled = requestsEnabled;
        }

        public boolean isSoundsEnabled() {
            return soundsEnabled;
        }

        public void setSoundsEnabled(boolean soundsEnabled) {
            this.soundsEnabled = soundsEnabled;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
