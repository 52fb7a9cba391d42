// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.math.BigDecimal;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private Location location;
    public boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    /**
     * Every permission here follows op alone, unlike Bukkit, where permission nodes and their
     * defaults decide.
     */
    public boolean hasPermission(String permission) { return op; }

    public Location getLocation() { return location; }

    public void teleport(Location l) {
        location = l;
        System.out.println(name + " is at " + l.getWorld().getName() + num(l.getX()) + num(l.getY()) + num(l.getZ())
                + num(l.getYaw()) + num(l.getPitch()));
    }

    private static String num(double d) { return " " + BigDecimal.valueOf(d).stripTrailingZeros().toPlainString(); }
}
