/*
 * Handles clicks in the per-player settings menu: clicks in an inventory held by SettingsGUI are
 * always blocked, and clicks on raw slots 11, 13 and 15 change the clicker's stored settings. Slot
 * 11 flips whether requests are accepted, 15 flips sounds and 13 steps the language. After any
 * change the settings are saved, a click sound plays and the menu items are rebuilt so the display
 * matches.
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

        // Cancelled before the item check, so even clicks on empty slots cannot move items into or
        // out of the menu.
        e.setCancelled(true);
        if (e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta()) return;

        Player p = (Player) e.getWhoClicked();
        SettingsGUI gui = (SettingsGUI) e.getInventory().getHolder();
        // The returned settings object is changed in place by the setters below and written out by
        // saveSettings.
        SettingsManager.PlayerSettings settings = plugin.getSettingsManager().getSettings(p);

        // Raw slot, damit Klicks im eigenen Inventar nichts umschalten
        int slot = e.getRawSlot();
        boolean save = false;

        // Anfragen an / aus
        if (slot == 11) {
            settings.setRequestsEnabled(!settings.isRequestsEnabled());
            save = true;
        }
        // Sounds an / aus
        else if (slot == 15) {
            settings.setSoundsEnabled(!settings.isSoundsEnabled());
            save = true;
        }
        // Sprache wechseln
        else if (slot == 13) {
            String currentLang = settings.getLanguage();
            String nextLang = "en";

            // Einfache Rotation der Sprachen
            switch (currentLang) {
                case "en": nextLang = "de"; break;
                case "de": nextLang = "fr"; break;
                case "fr": nextLang = "es"; break;
                case "es": nextLang = "en"; break;
                default: nextLang = "en";
            }

            settings.setLanguage(nextLang);
            save = true;
            p.sendMessage(plugin.getPrefix() + "§aLanguage changed to " + nextLang.toUpperCase());
        }

        // Only set when one of the three slots was hit, so other clicks neither save nor redraw;
        // initializeItems runs last so the menu shows the new values.
        if (save) {
            plugin.getSettingsManager().saveSettings();
            p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1f, 1f);
            gui.initializeItems();
        }
    }
}
