// Stand-in for the Paper server API: only what SimpleTPA calls, so the plugin builds and runs in the host.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private Meta meta;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    /** A copy, as on the server: changes count once handed back through setItemMeta. */
    public ItemMeta getItemMeta() {
        return meta == null ? new Meta() : meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((Meta) itemMeta).copy();
        return true;
    }

    public boolean hasItemMeta() {
        return meta != null && (meta.name != null || meta.lore != null);
    }

    private static final class Meta implements ItemMeta {
        private String name;
        private List<String> lore;

        private Meta copy() {
            Meta copy = new Meta();
            copy.name = name;
            copy.lore = lore;
            return copy;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public List<String> getLore() {
            return lore;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : List.copyOf(lore);
        }
    }
}
