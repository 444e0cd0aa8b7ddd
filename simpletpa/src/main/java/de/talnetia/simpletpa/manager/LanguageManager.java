/*
 * Loads one JSON message table per supported language code from the plugin data folder and
 * resolves message keys to colored text. Lookups go from the requested language to English and
 * then to a visible error marker; the per-player variant reads the player's language from the
 * settings manager. Placeholders are substituted afterwards in key and value pairs.
 */
package de.talnetia.simpletpa.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.talnetia.simpletpa.SimpleTPA;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class LanguageManager {

    private static final String[] LANGUAGES = {"en", "de", "fr", "es"};

    private final SimpleTPA plugin;
    private final Map<String, JsonObject> languages = new HashMap<>();
    private String defaultLanguage;

    public LanguageManager(SimpleTPA plugin) {
        this.plugin = plugin;
        this.defaultLanguage = plugin.getConfig().getString("language", "en");
        loadLanguages();
    }

    private void loadLanguages() {
        File languageFolder = new File(plugin.getDataFolder(), "languages");
        if (!languageFolder.exists()) {
            languageFolder.mkdirs();
        }

        Gson gson = new Gson();
        for (String lang : LANGUAGES) {
            File file = new File(languageFolder, lang + ".json");
            // saveResource copies the bundled default out of the jar; when the jar has no such
            // resource it throws IllegalArgumentException and that language is skipped.
            if (!file.exists()) {
                try {
                    plugin.saveResource("languages/" + lang + ".json", false);
                } catch (IllegalArgumentException ignored) {
                    plugin.getLogger().warning("Missing language file: " + lang + ".json");
                    continue;
                }
            }

            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                JsonObject messages = gson.fromJson(reader, JsonObject.class);
                languages.put(lang, messages);
                plugin.getLogger().info("Loaded language: " + lang);
            } catch (Exception ex) {
                plugin.getLogger().severe("Could not load " + lang + ".json: " + ex.getMessage());
            }
        }
    }

    public String getMessage(String key) {
        return getMessage(key, defaultLanguage);
    }

    public String getMessage(String key, Player player) {
        if (player == null) {
            return getMessage(key);
        }
        return getMessage(key, plugin.getSettingsManager().getSettings(player).getLanguage());
    }

    public String getMessage(String key, String lang) {
        // Languages that failed to load or are not supported, such as "it", are read as English.
        if (!languages.containsKey(lang)) {
            lang = "en";
        }

        JsonObject messages = languages.get(lang);
        // Reached when English itself did not load.
        if (messages == null) {
            return "\u00A7c[Language Error]";
        }

        if (messages.has(key)) {
            return SimpleTPA.color(messages.get(key).getAsString());
        }

        JsonObject english = languages.get("en");
        // The lang check avoids looking in English a second time.
        if (!lang.equals("en") && english != null && english.has(key)) {
            return SimpleTPA.color(english.get(key).getAsString());
        }

        return "\u00A7c[Missing: " + key + "]";
    }

    public String getMessage(String key, Player player, String... replacements) {
        return apply(getMessage(key, player), replacements);
    }

    /**
     * A call with a key and exactly one more string binds to getMessage(key, lang) instead, so
     * this overload is reached with at least one full pair.
     */
    public String getMessage(String key, String... replacements) {
        return apply(getMessage(key), replacements);
    }

    private String apply(String message, String... replacements) {
        // Pairs apply in order; an odd trailing entry is ignored, so with three entries only the
        // first pair is used.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            message = message.replace(replacements[i], replacements[i + 1]);
        }
        return message;
    }

    public void reload() {
        this.defaultLanguage = plugin.getConfig().getString("language", "en");
        // Clearing before loading drops languages whose files have since gone.
        this.languages.clear();
        loadLanguages();
    }

    /**
     * Returns the configured server default, which SettingsManager gives to players without stored
     * settings.
     */
    public String getCurrentLanguage() {
        return defaultLanguage;
    }
}
