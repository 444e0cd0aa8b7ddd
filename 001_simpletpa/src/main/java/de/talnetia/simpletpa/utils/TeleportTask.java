/*
 * Runs a countdown before teleporting a player, and start must be called once to begin it. start
 * schedules tick on the player's own scheduler every game tick. Each tick cancels the countdown if
 * the player is offline, changed world or moved, teleports once the count reaches zero, and
 * otherwise counts down.
 */
package de.talnetia.simpletpa.utils;

import de.talnetia.simpletpa.SimpleTPA;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class TeleportTask {

    private final SimpleTPA plugin;
    private final Player player;
    private final Location targetLocation;
    private final Location startLocation;
    private int ticksLeft;
    private ScheduledTask task;

    public TeleportTask(SimpleTPA plugin, Player player, Location targetLocation, int seconds) {
        this.plugin = plugin;
        this.player = player;
        this.targetLocation = targetLocation;
        this.startLocation = player.getLocation();
        // Converts seconds to game ticks at 20 per second, so 3 seconds gives 60. Runs 1 to 60
        // count down to zero, so the teleport happens on run 61.
        this.ticksLeft = seconds * 20;
    }

    public void start() {
        task = player.getScheduler().runAtFixedRate(plugin, t -> tick(), null, 1L, 1L);
    }

    private void tick() {
        if (!player.isOnline()) {
            cancel();
            return;
        }

        Location current = player.getLocation();
        // Only position is compared, not view direction; a squared distance of 0.1 is about 0.32
        // blocks.
        if (startLocation.getWorld() != current.getWorld() || startLocation.distanceSquared(current) > 0.1) {
            player.sendMessage(plugin.msg(player, "teleport_cancelled_movement"));
            cancel();
            return;
        }

        if (ticksLeft <= 0) {
            player.sendMessage(plugin.msg(player, "teleporting"));
            player.teleportAsync(targetLocation);
            cancel();
            return;
        }

        ticksLeft--;
    }

    /**
     * Clearing task after cancelling makes a second call do nothing.
     */
    private void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
