// Stand-in host for the Paper server: loads the plugin jar and plays players typed on standard input; not the real server.
package standin.host;

import java.util.Arrays;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

final class HostInventory implements Inventory {
    final String title;
    private final InventoryHolder holder;
    private final ItemStack[] items;

    HostInventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }
}
