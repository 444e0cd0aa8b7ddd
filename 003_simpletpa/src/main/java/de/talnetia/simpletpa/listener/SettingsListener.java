/*
 * Handles clicks in the settings menu. Every click while that menu is open is cancelled, so no
 * item can be moved. Clicks on slots 11, 15 and 13 toggle requests, toggle sounds or advance the
 * language. Each change is written to disk at once, confirmed with a click sound and redrawn
 * through the menu's initializeItems.
 */
package de.talnetia.simpletpa.listener;

import de.talnetia.simpletpa.SimpleTPA;
import de.talnetia.simpletpa.gui.SettingsGUI;
import de.talnetia.simpletpa.manager.SettingsManager;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class SettingsListener implements Listener {

    private final SimpleTPA plugin;

    public SettingsListener(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getInventory().getHolder() instanceof SettingsGUI)) return;
        e.setCancelled(true);
        // Empty slots stop here; filler panes have meta and pass, but their slots match no branch
        // below.
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;

        Player player = (Player) e.getWhoClicked();
        SettingsGUI gui = (SettingsGUI) e.getInventory().getHolder();
        SettingsManager.PlayerSettings settings = plugin.getSettingsManager().getSettings(player);

        // Raw slot, so clicks in the player's own inventory don't match the GUI slots
        int slot = e.getRawSlot();
        boolean changed = false;

        if (slot == 11) { // Requests
            settings.setRequestsEnabled(!settings.isRequestsEnabled());
            changed = true;
        } else if (slot == 15) { // Sounds
            settings.setSoundsEnabled(!settings.isSoundsEnabled());
            changed = true;
        } else if (slot == 13) { // Language
            String current = settings.getLanguage();
            String next = "en";
            // For example, a stored fr becomes es, es wraps back to en, and any unknown code
            // restarts at en.
            switch (current) {
                case "en": next = "de"; break;
                case "de": next = "fr"; break;
                case "fr": next = "es"; break;
                case "es": next = "en"; break;
                default: next = "en"; 
            }
            settings.setLanguage(next);
            changed = true;
            player.sendMessage(plugin.getLanguageManager().getMessage("prefix") + "§aLanguage changed to " + next.toUpperCase());
        }

        if (changed) {
            // This writes the whole settings map, not only this player's entry.
            plugin.getSettingsManager().saveSettings();
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            gui.initializeItems(); // Refresh
        }
    }
}
