// Stand-in for the Paper server API: only what SimpleTPA calls, so the plugin builds and runs in the host.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public interface Server {
    Player getPlayer(String name);

    Player getPlayer(UUID id);

    Collection<? extends Player> getOnlinePlayers();

    Inventory createInventory(InventoryHolder owner, int size, String title);

    PluginManager getPluginManager();
}
