// Stand-in for the Paper server API: only what SimpleTPA calls, so the plugin builds and runs in the host.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(values);
    }

    @Override
    public void loadFromString(String contents) {
        Map<String, Object> loaded = new Yaml().load(contents);
        values = loaded == null ? new LinkedHashMap<>() : loaded;
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.loadFromString(Files.readString(file.toPath()));
            }
        } catch (IOException ex) {
            // A read failure is thrown here, and bad YAML from loadFromString propagates too;
            // Bukkit's loadConfiguration logs these and still returns the config.
            throw new IllegalStateException("Cannot load " + file, ex);
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        Map<String, Object> loaded = new Yaml().load(reader);
        if (loaded != null) {
            config.values = loaded;
        }
        return config;
    }
}
