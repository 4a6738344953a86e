// A stand-in for the Bukkit API: a plugin's YAML config, read by dotted paths such as announce.messages.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();

    /** Reads the bundled defaults, then the saved file where there is one. */
    public FileConfiguration(InputStream defaults, File file) {
        try (InputStream in = defaults) {
            flatten("", new Yaml().load(in), this.defaults);
            if (file.exists()) {
                try (Reader reader = Files.newBufferedReader(file.toPath())) {
                    flatten("", new Yaml().load(reader), values);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void flatten(String path, Object node, Map<String, Object> into) {
        if (node instanceof Map<?, ?> map) {
            map.forEach((key, value) -> flatten(path + key + ".", value, into));
        } else if (!path.isEmpty()) {
            into.put(path.substring(0, path.length() - 1), node);
        }
    }

    public FileConfiguration options() {
        return this;
    }

    /** Fills the keys the file lacks with the defaults, so that the next save writes them. */
    public void copyDefaults(boolean copy) {
        if (copy) {
            defaults.forEach(values::putIfAbsent);
        }
    }

    public void set(String path, Object value) {
        // Setting null stores a null entry here, which hides the default and is saved as null;
        // Bukkit removes the key instead.
        values.put(path, value);
    }

    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public boolean getBoolean(String path) {
        return get(path) instanceof Boolean b && b;
    }

    public int getInt(String path) {
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> items) {
            items.forEach(item -> list.add(String.valueOf(item)));
        }
        return list;
    }

    /** Writes the values as nested YAML maps in block style. */
    @SuppressWarnings("unchecked")
    public void save(File file) {
        Map<String, Object> root = new LinkedHashMap<>();
        values.forEach((path, value) -> {
            Map<String, Object> map = root;
            String[] keys = path.split("\\.");
            for (int i = 0; i < keys.length - 1; i++) {
                map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
            }
            map.put(keys[keys.length - 1], value);
        });
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(root, writer);
        } catch (IOException e) {
            // Bukkit's save(File) throws the checked IOException; this stub wraps it in
            // UncheckedIOException.
            throw new UncheckedIOException(e);
        }
    }
}
