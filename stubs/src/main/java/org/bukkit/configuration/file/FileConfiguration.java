// Stand-in for the Bukkit API (not Bukkit): flat settings kept as a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	/**
	 * Keys are taken whole, so a dotted key is not split into nested sections as Bukkit paths are.
	 */
	private final Map<String, Object> values = new LinkedHashMap<>();

	public FileConfiguration(File file) {
		this.file = file;
		try {
			if (file.exists()) {
				Map<String, Object> loaded = new Yaml().load(Files.readString(file.toPath()));
				if (loaded != null) values.putAll(loaded);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getInt(String key) {
		Object value = values.get(key);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(values.get(key));
	}

	public void set(String key, Object value) {
		values.put(key, value);
	}

	public void save() {
		try {
			DumperOptions options = new DumperOptions();
			options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
			Files.writeString(file.toPath(), new Yaml(options).dump(values));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
