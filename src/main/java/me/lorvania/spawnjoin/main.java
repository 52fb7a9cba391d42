package me.lorvania.spawnjoin;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.StringUtil;

public class main extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
    // Base JavaPlugin.onEnable is called first, then this plugin registers itself as the listener
    // for its own @EventHandler methods.
    super.onEnable();

        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(this, this);
        //create config.yml
        saveDefaultConfig();
    }

    // teleport every joining player to the location stored in the config
    @EventHandler
    public void onJoin(PlayerJoinEvent e){

        Player p = e.getPlayer();
        // The location is read from the config on every join, so a reload or setspawn takes effect
        // for the next join without a restart.
        World w = Bukkit.getServer().getWorld(getConfig().getString("location.world"));
        if(w == null){
            return;
        }
        double x = getConfig().getDouble("location.x");
        double y = getConfig().getDouble("location.y");
        double z = getConfig().getDouble("location.z");
        double yaw = getConfig().getDouble("location.yaw");
        double pitch = getConfig().getDouble("location.pitch");
        // Yaw and pitch are stored as doubles in the config but Location takes floats, so they are
        // cast back here.
        p.teleport(new Location(w,x,y,z,(float)yaw,(float)pitch));

    }

    // translate '&' color codes
    public String color(String s){
        return ChatColor.translateAlternateColorCodes('&', s);

    }

    /**
     * Every path returns true, so Bukkit never prints the plugin.yml usage text for this command.
     */
    public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {

        // first check
        if(!(s instanceof Player)){
            //if the CommandSender wasn't a player, then run this.
            s.sendMessage(color(getConfig().getString("messages.no-console").replace("{prefix}",getConfig().getString("messages.prefix"))));
            // Console senders are stopped before the cast to Player below, which would otherwise
            // throw.
            return true;
        }

        // cast CommandSender s to a player
        Player p = (Player) s;

        // second check
        if(cmd.getName().equalsIgnoreCase("spawnjoin")){

            // 3rd check
            if(!p.hasPermission("spawnjoin.command.use")){
                p.sendMessage(color(getConfig().getString("messages.no-permission").replace("{prefix}",getConfig().getString("messages.prefix"))));
                return true;
            }

            // 4th check
            if (args.length == 0) {
                p.sendMessage(color(getConfig().getString("messages.usage").replace("{prefix}",getConfig().getString("messages.prefix"))));
                return true;
            }

            // 5th check
            //if the first arg = reload
            if(args[0].equalsIgnoreCase("reload")){

                //if data folder does not exist,
                if(!getDataFolder().exists()){
                    //create config.yml
                    saveDefaultConfig();
                }

                //reload config
                reloadConfig();

                // send message when it does occur.
                p.sendMessage(color(getConfig().getString("messages.reload").replace("{prefix}",getConfig().getString("messages.prefix"))));

                return true;

            }

            //6th check
            if(args[0].equalsIgnoreCase("reset")){
                // The config file is deleted first because saveDefaultConfig does not overwrite an
                // existing file.
                File deleteConfig = new File(getDataFolder(), "config.yml");
                deleteConfig.delete();

                //to recreate config, we just need to use saveDefaultConfig again.
                saveDefaultConfig();
                // Reloading is needed after recreating the file, or getConfig would still return
                // the in-memory values from before the reset.
                reloadConfig();
                p.sendMessage(color(getConfig().getString("messages.reset").replace("{prefix}",getConfig().getString("messages.prefix"))));

                return true;
            }

            if(args[0].equalsIgnoreCase("setspawn")){
                Location l = p.getLocation();

                // The world is stored by name and looked up again on use, so a renamed or unloaded
                // world makes getWorld return null.
                getConfig().set("location.world", l.getWorld().getName());
                getConfig().set("location.x", l.getX());
                getConfig().set("location.y", l.getY());
                getConfig().set("location.z", l.getZ());
                getConfig().set("location.yaw", l.getYaw());
                getConfig().set("location.pitch", l.getPitch());

                // saveConfig writes the new location to disk so it survives a restart or reload.
                saveConfig();
                p.sendMessage(color(getConfig().getString("messages.setspawn").replace("{prefix}",getConfig().getString("messages.prefix"))));
                return true;
            }

            //get world by getting the config and checking if world string is there in world section
            if(args[0].equalsIgnoreCase("teleport")){
                World w = Bukkit.getServer().getWorld(getConfig().getString("location.world"));
                if(w == null){
                    p.sendMessage(color(getConfig().getString("messages.no-spawn").replace("{prefix}",getConfig().getString("messages.prefix"))));
                    return true;
                }

                //get the coordinates in config
                double x = getConfig().getDouble("location.x");
                double y = getConfig().getDouble("location.y");
                double z = getConfig().getDouble("location.z");
                double yaw = getConfig().getDouble("location.yaw");
                double pitch = getConfig().getDouble("location.pitch");

                //set up location.
                p.teleport(new Location(w, x, y, z, (float) yaw, (float) pitch));
                p.sendMessage(color(getConfig().getString("messages.teleport").replace("{prefix}",getConfig().getString("messages.prefix"))));
                return true;
            }


            // 7th check = the first arg is not a known sub-command
            if(args[0].length() != 0){
                // Any non-empty argument that matched no sub-command gets the unknown message; an
                // empty first argument falls through to the final return.
                p.sendMessage(color(getConfig().getString("messages.unknown-sub-command").replace("{prefix}",getConfig().getString("messages.prefix"))));
                return true;
            }


        }

        return true;

    }


    public List<String> onTabComplete(CommandSender s, Command cmd, String label, String[] args) {
        // first check
        if(s.hasPermission("spawnjoin.command.use")){
            List<String> completions = new ArrayList<String>();

            // arg check for # of args. if there is one, then run this code.
            if(args.length == 1){
                String partialCommand = args[0];
                // Only these four sub-commands are offered, matched by prefix against what has
                // been typed so far.
                List<String> commands = new ArrayList<>(Arrays.asList("reload","reset","setspawn","teleport"));
                StringUtil.copyPartialMatches(partialCommand, commands, completions);
            }

            // this line of code alphabetizes your tab completions.
            Collections.sort(completions);
            return completions;

        }
        else{
            // Returning null lets Bukkit fall back to its default completion for senders without
            // permission.
            return null;
        }
    }
}
