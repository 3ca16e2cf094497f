// Stand-in for the Bukkit API, not the real one: the YAML file configuration the plug-in creates.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration {
}
