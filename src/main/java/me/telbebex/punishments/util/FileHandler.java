/*
 * Keeps one YAML configuration bound to one file: create makes the file if needed and loads it,
 * save writes the config back, and reload rereads it in place. get reads some other file into a
 * separate config. Errors are printed, not thrown.
 */
package me.telbebex.punishments.util;

import java.io.File;
import java.nio.file.Path;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileHandler {

    private FileConfiguration config;
    private File file;

    public FileHandler(File file) {
        this.config = new YamlConfiguration();
        this.file = file;
    }

    public final FileConfiguration create() {
        try {
            // createNewFile returns false when the file is already there, so the retry runs only
            // if creation failed and the file is still missing.
            if (!this.file.createNewFile() && !this.file.exists()) {
                this.create();
            }

            this.config.load(this.file);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }

        return this.config;
    }

    /**
     * Returns the same config whether or not the write succeeded.
     */
    public final FileConfiguration save() {
        try {
            this.config.save(this.file);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return this.config;
    }
    /**
     * Reads into a config of its own, so the handler's config, which save() writes back to its own
     * file, is left as it is.
     */
    private FileConfiguration load(File file) {
        FileConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return config;
    }

    public final FileConfiguration reload() {
        try {
            this.config.load(this.file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this.config;
    }

    /**
     * Returns null when the path has no file or its YAML fails to load.
     */
    public FileConfiguration get(final Path path) {
        File getFile = path.toFile();
        if (!getFile.exists()) {
            return null;
        }

        return load(getFile);
    }

    public final FileConfiguration getConfig() {
        return this.config;
    }

}
