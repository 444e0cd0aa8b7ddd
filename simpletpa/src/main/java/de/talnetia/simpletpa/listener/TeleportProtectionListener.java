/*
 * Passes a player's damage to the plugin's teleport cancellation with a damage message key, unless
 * protection or cancel-on-damage is turned off in config or the player holds the bypass
 * permission.
 */
package de.talnetia.simpletpa.listener;

import de.talnetia.simpletpa.SimpleTPA;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class TeleportProtectionListener implements Listener {

    private final SimpleTPA plugin;

    public TeleportProtectionListener(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    /**
     * With ignoreCancelled, damage already cancelled by another handler does not cancel a
     * teleport.
     */
    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!plugin.getConfig().getBoolean("protection.enabled", true)) return;
        if (!plugin.getConfig().getBoolean("protection.cancel-on-damage", true)) return;
        if (player.hasPermission("simpletpa.bypass.protection")) return;

        plugin.cancelTeleport(player, "teleport_cancelled_damage");
    }
}
