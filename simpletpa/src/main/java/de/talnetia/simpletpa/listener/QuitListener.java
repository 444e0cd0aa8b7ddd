/*
 * Forwards each quitting player to the request manager's handleQuit; the listener keeps no state
 * of its own.
 */
package de.talnetia.simpletpa.listener;

import de.talnetia.simpletpa.SimpleTPA;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {

    private final SimpleTPA plugin;

    public QuitListener(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getTpaManager().handleQuit(event.getPlayer());
    }
}
