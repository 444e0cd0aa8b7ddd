/*
 * Builds a 27-slot chest menu showing one player's settings as three clickable items on grey
 * filler panes. The menu is its own inventory holder, which is how the click listener recognizes
 * it. initializeItems reads the current settings on every run, so the listener can call it again
 * to redraw after a change. The constructor fills the items once, and open shows that same
 * inventory to the player.
 */
package de.talnetia.simpletpa.gui;

import de.talnetia.simpletpa.SimpleTPA;
import de.talnetia.simpletpa.manager.SettingsManager;

import java.util.ArrayList;
import java.util.List;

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
    private final Inventory inventory;

    public SettingsGUI(SimpleTPA plugin, Player player) {
        this.plugin = plugin;
        this.player = player;
        // Passing this as holder ties the inventory back to this object; 27 slots are three rows
        // of nine, so slots 11, 13 and 15 sit in the middle row.
        this.inventory = Bukkit.createInventory(this, 27, "§8TPA Settings");
        initializeItems();
    }

    public void initializeItems() {
        SettingsManager.PlayerSettings settings = plugin.getSettingsManager().getSettings(player);

        // 1. Requests Toggle (Slot 11)
        ItemStack requestsItem = createItem(Material.PAPER, "§6TPA Requests", 
                settings.isRequestsEnabled() ? "§aEnabled" : "§cDisabled",
                "§7Click to toggle receiving TPA requests.");
        inventory.setItem(11, requestsItem);

        // 2. Sound Toggle (Slot 15)
        ItemStack soundsItem = createItem(Material.NOTE_BLOCK, "§6TPA Sounds",
                settings.isSoundsEnabled() ? "§aEnabled" : "§cDisabled",
                "§7Click to toggle TPA sounds.");
        inventory.setItem(15, soundsItem);

        // 3. Language (Slot 13)
        String currentLang = settings.getLanguage();
        String langName = "English";
        // Any code other than de, fr or es, including en, keeps the English label.
        switch (currentLang) {
            case "de": langName = "Deutsch"; break;
            case "fr": langName = "Français"; break;
            case "es": langName = "Español"; break;
            default: break;
        }
        
        ItemStack langItem = createItem(Material.BOOK, "§6Language", "§7Current: §e" + langName, "§7Click to change language.", "§8(en -> de -> fr -> es)");
        inventory.setItem(13, langItem);

        // Fill empty slots
        ItemStack filler = createItem(Material.GRAY_STAINED_GLASS_PANE, " ");
        // The blank name passed to createItem is replaced here, and the lore stays an empty list.
        ItemMeta fillerMeta = filler.getItemMeta();
        fillerMeta.setDisplayName("§7");
        filler.setItemMeta(fillerMeta);
        // Only empty slots get filler, so on a redraw setItem above replaces the three setting
        // items while the panes in the other slots stay as they are.
        for (int i = 0; i < inventory.getSize(); i++) {
            if (inventory.getItem(i) == null) {
                inventory.setItem(i, filler);
            }
        }
    }

    private ItemStack createItem(Material material, String name, String... lore) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        List<String> loreList = new ArrayList<>();
        for (String s : lore) {
            loreList.add(s);
        }
        meta.setLore(loreList);
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void open() {
        player.openInventory(inventory);
    }
}
