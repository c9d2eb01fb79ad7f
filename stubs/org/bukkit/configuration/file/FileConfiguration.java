// Bukkit API stand-in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new HashMap<>();

    public FileConfiguration(File file) {
        try (Reader reader = new FileReader(file)) {
            Map<String, Object> read = new Yaml().load(reader);
            if (read != null) {
                values.putAll(read);
            }
        } catch (IOException e) {
            // A file that can't be read gives an empty configuration.
        }
    }

    public String getString(String path, String def) {
        // Looks up top-level keys only; Bukkit resolves a dotted path through nested sections,
        // where here it gives the default.
        Object value = values.get(path);
        return value == null ? def : value.toString();
    }

    public double getDouble(String path, double def) {
        Object value = values.get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }
}
