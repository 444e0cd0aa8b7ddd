/*
 * Keeps each player's settings in memory keyed by UUID and persists the whole map to settings.json
 * as a JSON object keyed by the UUID string. The file is read once at construction; settings for
 * unknown players are created on demand with the language manager's default language and reach
 * disk only on the next saveSettings call, which rewrites the full file. A failed load blocks all
 * later saves.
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
    private final Map<UUID, PlayerSettings> settingsMap = new HashMap<>();
    private final File file;
    private final Gson gson = new Gson();
    private boolean loadFailed;

    public SettingsManager(SimpleTPA plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "settings.json");
        load();
    }

    public PlayerSettings getSettings(UUID uuid) {
        // computeIfAbsent returns the same object on later calls, so callers change it in place
        // and then call saveSettings. The plugin's language manager must exist before the first
        // lookup for a new player.
        return settingsMap.computeIfAbsent(uuid, id -> {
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

    private void load() {
        try {
            if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
            // A fresh file gets "{}" so the read below parses to an empty map instead of failing.
            if (!file.exists()) {
                try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
                    writer.write("{}");
                }
            }

            Type type = new TypeToken<Map<String, PlayerSettings>>() {}.getType();
            try (FileReader reader = new FileReader(file, StandardCharsets.UTF_8)) {
                Map<String, PlayerSettings> raw = gson.fromJson(reader, type);
                // Guards a document that holds only JSON null.
                if (raw == null) return;
                for (Map.Entry<String, PlayerSettings> entry : raw.entrySet()) {
                    // A key that is not a valid UUID throws here and counts as a failed load;
                    // entries read before it stay in memory.
                    settingsMap.put(UUID.fromString(entry.getKey()), entry.getValue());
                }
            }
        } catch (Exception ex) {
            // With the flag set, save does nothing, so the unreadable file keeps its content
            // instead of being replaced by the partial in-memory map.
            loadFailed = true;
            plugin.getLogger().severe("Failed to load settings.json, it will not be overwritten: " + ex.getMessage());
        }
    }

    private void save() {
        if (loadFailed) return;
        // FileWriter truncates the file on opening, so the whole map is written each time.
        try (FileWriter writer = new FileWriter(file, StandardCharsets.UTF_8)) {
            Map<String, PlayerSettings> raw = new HashMap<>();
            for (Map.Entry<UUID, PlayerSettings> entry : settingsMap.entrySet()) {
                raw.put(entry.getKey().toString(), entry.getValue());
            }
            writer.write(gson.toJson(raw));
        } catch (Exception ex) {
            plugin.getLogger().severe("Failed to save settings.json: " + ex.getMessage());
        }
    }

    /**
     * Gson builds loaded entries through the implicit no-argument constructor, so fields missing
     * from the JSON keep the defaults set here; language is overwritten with the server default
     * when getSettings creates an entry.
     */
    public static class PlayerSettings {
        private boolean requestsEnabled = true;
        private boolean soundsEnabled = true;
        private boolean autoAccept = false;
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

        public boolean isAutoAccept() {
            return autoAccept;
        }

        public void setAutoAccept(boolean autoAccept) {
            this.autoAccept = autoAccept;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }
}
