/*
 * Runs a delayed teleport for one player toward another. start registers the task and runs tick
 * every game tick on the player's scheduler. tick aborts on logout or, when protection applies, on
 * movement; otherwise it counts down to finish. finish teleports to a safe spot near the
 * destination, and every path ends in cancel, which stops the schedule and unregisters the task.
 */
package de.talnetia.simpletpa.utils;

import de.talnetia.simpletpa.SimpleTPA;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class TeleportTask {
    private final SimpleTPA plugin;
    private final Player player;
    private final UUID destinationId;
    private final Location startLocation;
    private int ticksLeft;
    private ScheduledTask task;

    public TeleportTask(SimpleTPA plugin, Player player, Player destination, int seconds) {
        this.plugin = plugin;
        this.player = player;
        this.destinationId = destination.getUniqueId();
        // Captured at construction, so movement is measured from here, not from start.
        this.startLocation = player.getLocation();
        // Seconds become game ticks at 20 per second, e.g. 3 seconds gives 60.
        this.ticksLeft = seconds * 20;
    }

    public void start() {
        plugin.registerTeleportTask(player, this);
        task = player.getScheduler().runAtFixedRate(plugin, scheduled -> tick(), null, 1L, 1L);
    }

    private void tick() {
        if (!player.isOnline()) {
            cancel(null);
            return;
        }

        if (plugin.getConfig().getBoolean("protection.enabled", true)
            && plugin.getConfig().getBoolean("protection.cancel-on-movement", true)
            && !player.hasPermission("simpletpa.bypass.protection")) {
            Location current = player.getLocation();
            double threshold = plugin.getConfig().getDouble("protection.movement-threshold", 0.1D);
            // The world check comes first because Bukkit cannot measure distance across worlds;
            // squared values skip a square root, so a 0.1 threshold compares against 0.01.
            if (startLocation.getWorld() != current.getWorld()
                || startLocation.distanceSquared(current) > threshold * threshold) {
                cancel("teleport_cancelled_movement");
                return;
            }
        }

        // The post-decrement means finish runs once the count is already 0, so 60 ticks fire on
        // the 61st call.
        if (ticksLeft-- <= 0) {
            finish();
        }
    }

    private void finish() {
        Player destination = Bukkit.getPlayer(destinationId);
        if (destination != null && destination.isOnline()) {
            Location safe = plugin.findSafeDestination(player, destination.getLocation());
            if (safe == null) {
                player.sendMessage(plugin.msg(player, "unsafe_destination"));
                // Skips a duplicate message when a player targets themselves.
                if (!destination.getUniqueId().equals(player.getUniqueId())) {
                    destination.sendMessage(plugin.msg(destination, "unsafe_destination"));
                }
                cancel(null);
                return;
            }

            player.sendMessage(plugin.msg(player, "teleporting"));
            player.teleportAsync(safe);
            cancel(null);
        } else {
            cancel("player_not_found");
        }
    }

    public void cancel(String messageKey) {
        if (messageKey != null && player.isOnline()) {
            player.sendMessage(plugin.msg(player, messageKey));
        }
        if (task != null) {
            task.cancel();
            // Clearing the handle keeps a later cancel from stopping it twice.
            task = null;
        }
        plugin.unregisterTeleportTask(player, this);
    }
}
