/*
 * Builds a per-player chest inventory that shows four settings buttons and fills each slot left
 * empty with plain glass panes. The constructor reads size and title from config, creates the
 * inventory with itself as holder, and renders items from the player's stored settings. The click
 * listener recognises the menu through that holder and calls initializeItems again after each
 * change, so the open view redraws in place. Slot numbers and button materials are read from
 * config on each call, with fallbacks.
 */
package de.talnetia.simpletpa.gui;

import de.talnetia.simpletpa.SimpleTPA;
import de.talnetia.simpletpa.manager.SettingsManager;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingsGUI implements InventoryHolder {

    private final SimpleTPA plugin;
    private final Player player;
    private final Inventory inv;

    public SettingsGUI(SimpleTPA plugin, Player player) {
        this.plugin = plugin;
        this.player = player;

        // Only 9, 18, 27, 36, 45 or 54 pass; any other value, such as 20 or 63, becomes 27.
        int size = plugin.getConfig().getInt("gui.size", 27);
        if (size < 9 || size > 54 || size % 9 != 0) {
            size = 27;
        }

        String title = SimpleTPA.color(plugin.getConfig().getString("gui.title", "&8SimpleTPA Settings"));
        this.inv = Bukkit.createInventory(this, size, title);
        initializeItems();
    }

    public void initializeItems() {
        SettingsManager.PlayerSettings settings = plugin.getSettingsManager().getSettings(player);
        // Clearing first means a redraw after a config change leaves no button behind in an old
        // slot, since the filler loop below only fills empty slots.
        inv.clear();

        // If two buttons are configured to the same slot, the later setItem in this sequence is
        // the one shown.
        inv.setItem(getRequestsSlot(), createItem(
                material("gui.requests-material", Material.PAPER),
                "\u00A76TPA Requests",
                settings.isRequestsEnabled() ? "\u00A7aEnabled" : "\u00A7cDisabled",
                "\u00A77Click to toggle receiving TPA requests."));

        inv.setItem(getSoundsSlot(), createItem(
                material("gui.sounds-material", Material.NOTE_BLOCK),
                "\u00A76TPA Sounds",
                settings.isSoundsEnabled() ? "\u00A7aEnabled" : "\u00A7cDisabled",
                "\u00A77Click to toggle TPA sounds."));

        inv.setItem(getAutoAcceptSlot(), createItem(
                material("gui.auto-accept-material", Material.LIME_DYE),
                "\u00A76Auto Accept",
                settings.isAutoAccept() ? "\u00A7aEnabled" : "\u00A7cDisabled",
                "\u00A77Automatically accept incoming TPA requests."));

        inv.setItem(getLanguageSlot(), createItem(
                material("gui.language-material", Material.BOOK),
                "\u00A76Language",
                "\u00A77Current: \u00A7e" + languageName(settings.getLanguage()),
                "\u00A77Click to change language.",
                "\u00A78(en -> de -> fr -> es)"));

        // The name is only a color code, so the pane shows an empty name; one stack is built and
        // placed in every free slot.
        ItemStack filler = createItem(Material.GRAY_STAINED_GLASS_PANE, "\u00A77");
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) == null) {
                inv.setItem(i, filler);
            }
        }
    }

    /**
     * Codes other than de, fr and es, including any unknown code, are shown as English.
     */
    private String languageName(String lang) {
        return switch (lang) {
            case "de" -> "Deutsch";
            case "fr" -> "Français";
            case "es" -> "Español";
            default -> "English";
        };
    }

    private ItemStack createItem(Material mat, String name, String... lore) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        // Filler panes pass no lore, so their meta keeps none.
        if (lore.length > 0) {
            meta.setLore(Arrays.asList(lore));
        }
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public Inventory getInventory() {
        return inv;
    }

    public int getRequestsSlot() {
        return slot("gui.requests-slot", 11);
    }

    public int getLanguageSlot() {
        return slot("gui.language-slot", 13);
    }

    public int getSoundsSlot() {
        return slot("gui.sounds-slot", 15);
    }

    public int getAutoAcceptSlot() {
        return slot("gui.auto-accept-slot", 17);
    }

    // Configured slots outside the inventory fall back to the default, clamped to the inventory size
    private int slot(String path, int fallback) {
        int value = plugin.getConfig().getInt(path, fallback);
        // Example with a 9-slot menu: an auto-accept slot of 17 is out of range and its fallback
        // 17 is clamped to 8; with 27 slots a requests slot of 30 falls back to 11.
        if (value < 0 || value >= inv.getSize()) {
            return Math.min(Math.max(0, fallback), inv.getSize() - 1);
        }
        return value;
    }

    private Material material(String path, Material fallback) {
        try {
            // The config text is upper-cased before lookup, so "paper" matches PAPER; names that
            // match no material fall back.
            return Material.valueOf(plugin.getConfig().getString(path, fallback.name()).toUpperCase());
        } catch (IllegalArgumentException ignored) {
            return fallback;
        }
    }

    /**
     * Shows the already rendered inventory, whose items reflect the settings at construction or at
     * the last initializeItems call.
     */
    public void open() {
        player.openInventory(inv);
    }
}
