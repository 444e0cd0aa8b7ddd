// Stand-in for the Paper server API: only what SimpleTPA calls, so the plugin builds and runs in the host.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Values on dotted paths; with copyDefaults on, saving first adds each default key the values lack. */
public abstract class FileConfiguration {
    protected Map<String, Object> values = new LinkedHashMap<>();
    private final FileConfigurationOptions options = new FileConfigurationOptions();
    private FileConfiguration defaults;

    public abstract String saveToString();

    public abstract void loadFromString(String contents);

    public FileConfigurationOptions options() {
        return options;
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public Object get(String path, Object def) {
        Object current = values;
        for (String key : path.split("\\.")) {
            if (!(current instanceof Map<?, ?> map)) {
                return def;
            }
            current = map.get(key);
        }
        // A path naming a nested section returns the raw Map here, where Bukkit returns a
        // ConfigurationSection.
        return current == null ? def : current;
    }

    public String getString(String path, String def) {
        Object value = get(path, def);
        return value == null ? def : value.toString();
    }

    public int getInt(String path, int def) {
        return get(path, def) instanceof Number number ? number.intValue() : def;
    }

    public double getDouble(String path, double def) {
        return get(path, def) instanceof Number number ? number.doubleValue() : def;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path, def) instanceof Boolean bool ? bool : def;
    }

    public void save(File file) throws IOException {
        if (options.copyDefaults() && defaults != null) {
            copyMissing(defaults.values, values);
        }
        // Missing parent folders are not created, so this throws when the data folder does not
        // exist; Bukkit's save creates them first.
        Files.writeString(file.toPath(), saveToString());
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        from.forEach((key, value) -> {
            Object present = to.putIfAbsent(key, value);
            if (present instanceof Map<?, ?> presentMap && value instanceof Map<?, ?> valueMap) {
                copyMissing((Map<String, Object>) valueMap, (Map<String, Object>) presentMap);
            }
        });
    }
}
