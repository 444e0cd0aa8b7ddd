/*
 * Handles clicks in the settings menu: every click while it is open is cancelled, and a click on
 * one of the four button slots toggles or cycles the matching player setting. After a change it
 * saves all settings, plays a click sound and redraws the same menu.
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
    public void onClick(InventoryClickEvent event) {
        // Menus are recognised by their holder, so clicks in any other inventory pass through
        // untouched.
        if (!(event.getInventory().getHolder() instanceof SettingsGUI gui)) return;

        event.setCancelled(true);
        if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) return;

        Player player = (Player) event.getWhoClicked();
        SettingsManager.PlayerSettings settings = plugin.getSettingsManager().getSettings(player);

        // Raw slots of the player's own inventory start after the menu's size, and configured
        // slots are clamped inside the menu, so those clicks never match a button.
        int slot = event.getRawSlot();
        boolean changed = false;

        // The branches are checked in this order, so if two slots coincide the earlier setting is
        // the one changed.
        if (slot == gui.getRequestsSlot()) {
            settings.setRequestsEnabled(!settings.isRequestsEnabled());
            changed = true;
        } else if (slot == gui.getSoundsSlot()) {
            settings.setSoundsEnabled(!settings.isSoundsEnabled());
            changed = true;
        } else if (slot == gui.getAutoAcceptSlot()) {
            settings.setAutoAccept(!settings.isAutoAccept());
            changed = true;
        } else if (slot == gui.getLanguageSlot()) {
            String next = nextLanguage(settings.getLanguage());
            settings.setLanguage(next);
            player.sendMessage(plugin.getPrefix() + "\u00A7aLanguage changed to " + next.toUpperCase());
            changed = true;
        }

        if (changed) {
            plugin.getSettingsManager().saveSettings();
            player.playSound(player.getLocation(), Sound.UI_BUTTON_CLICK, 1F, 1F);
            gui.initializeItems();
        }
    }

    /**
     * Unknown codes restart the cycle at "en", as does "es".
     */
    private String nextLanguage(String current) {
        return switch (current) {
            case "en" -> "de";
            case "de" -> "fr";
            case "fr" -> "es";
            default -> "en";
        };
    }
}
