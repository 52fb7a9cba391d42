// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import dev.dejvokep.boostedyaml.YamlDocument;
import java.io.*;
import java.nio.file.Files;
import java.util.List;
import org.bukkit.command.*;

public class JavaPlugin {
    public File dataFolder;
    private YamlDocument config;

    public void onEnable() {}

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return null;
    }

    public File getDataFolder() { return dataFolder; }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public YamlDocument getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            // Only the file is read here, while Bukkit's reloadConfig also sets the jar's
            // config.yml as defaults.
            config = YamlDocument.create(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            // The failure is thrown here, while Bukkit's saveConfig logs it instead.
            throw new UncheckedIOException(e);
        }
    }
}
