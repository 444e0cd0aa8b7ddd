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

/**
 * Manages multilingual message support for SimpleTPA
 * Loads language files from resources and provides message retrieval
 * per player or per configuration.
 */
public class LanguageManager {

    private final SimpleTPA plugin;
    private final Map<String, JsonObject> languages;
    private String defaultLanguage;

    public LanguageManager(SimpleTPA plugin) {
        this.plugin = plugin;
        this.languages = new HashMap<>();
        this.defaultLanguage = plugin.getConfig().getString("language", "en");
        loadLanguages();
    }

    /**
     * Lädt alle Sprachdateien (en, de, fr, es) aus dem Plugin-Ressourcenordner
     * und speichert sie im Plugin-Ordner unter languages/
     */
    private void loadLanguages() {
        String[] supportedLanguages = {"en", "de", "fr", "es"};
        File langFolder = new File(plugin.getDataFolder(), "languages");

        if (!langFolder.exists()) {
            langFolder.mkdirs();
        }

        Gson gson = new Gson();

        for (String lang : supportedLanguages) {
            File langFile = new File(langFolder, lang + ".json");

            // Datei aus Ressourcen kopieren, wenn noch nicht vorhanden
            if (!langFile.exists()) {
                try {
                    plugin.saveResource("languages/" + lang + ".json", false);
                } catch (IllegalArgumentException ignored) {
                    plugin.getLogger().warning("Could not find language resource for " + lang);
                    continue;
                }
            }

            try (InputStreamReader reader =
                         new InputStreamReader(new FileInputStream(langFile), StandardCharsets.UTF_8)) {

                JsonObject messages = gson.fromJson(reader, JsonObject.class);
                languages.put(lang, messages);
                plugin.getLogger().info("§aLanguage loaded: " + lang);

            } catch (Exception e) {
                plugin.getLogger().severe("§cCould not load language file: " + lang + ".json");
                e.printStackTrace();
            }
        }
    }

    /**
     * Ruft eine übersetzte Nachricht anhand des Schlüssels ab (Standardsprache).
     */
    public String getMessage(String key) {
        return getMessage(key, defaultLanguage);
    }

    /**
     * Ruft eine übersetzte Nachricht anhand des bevorzugten Spielers ab.
     */
    public String getMessage(String key, Player player) {
        if (player == null) return getMessage(key);
        String lang = plugin.getSettingsManager().getSettings(player).getLanguage();
        return getMessage(key, lang);
    }

    /**
     * Ruft eine übersetzte Nachricht in einer bestimmten Sprache ab.
     */
    public String getMessage(String key, String lang) {
        if (!languages.containsKey(lang)) {
            lang = "en"; // Fallback
        }

        JsonObject langMessages = languages.get(lang);
        if (langMessages == null) {
            return "§c[Language Error]";
        }

        if (langMessages.has(key)) {
            return langMessages.get(key).getAsString().replace("&", "§");
        }

        // Fallback auf Englisch
        if (!lang.equals("en") && languages.containsKey("en")) {
            JsonObject enMessages = languages.get("en");
            if (enMessages.has(key)) {
                return enMessages.get(key).getAsString().replace("&", "§");
            }
        }

        return "§c[Missing: " + key + "]";
    }

    /**
     * Ruft eine übersetzte Nachricht mit Ersetzungen (Platzhaltern) ab.
     */
    public String getMessage(String key, Player player, String... replacements) {
        String message = getMessage(key, player);
        for (int i = 0; i < replacements.length; i += 2) {
            if (i + 1 < replacements.length) {
                message = message.replace(replacements[i], replacements[i + 1]);
            }
        }
        return message;
    }

    /**
     * Ruft eine übersetzte Nachricht mit Ersetzungen ab (Standardsprache).
     */
    public String getMessage(String key, String... replacements) {
        String message = getMessage(key);
        for (int i = 0; i < replacements.length; i += 2) {
            if (i + 1 < replacements.length) {
                message = message.replace(replacements[i], replacements[i + 1]);
            }
        }
        return message;
    }

    /**
     * Lädt alle Sprachdateien neu
     */
    public void reload() {
        this.defaultLanguage = plugin.getConfig().getString("language", "en");
        languages.clear();
        loadLanguages();
    }

    /**
     * Liefert die aktuell gesetzte Standard-Sprache zurück.
     */
    public String getCurrentLanguage() {
        return defaultLanguage;
    }
}
