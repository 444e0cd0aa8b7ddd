// Stand-in host for the Paper server: loads the plugin jar and plays players typed on standard input; not the real server.
package standin.host;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;
import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/** An online player: what reaches him is printed by the host. */
final class HostPlayer implements Player {
    private final Host host;
    private final String name;
    private final UUID id;
    Location location;
    boolean op;
    boolean online = true;
    Inventory openInventory;

    HostPlayer(Host host, String name, Location location) {
        this.host = host;
        this.name = name;
        // Offline-mode UUID: the same name gets the same id after a restart
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public void sendMessage(String message) {
        host.print("[" + name + "] " + Host.plain(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        // Unlike Bukkit, which checks each permission node and its default, this stub ignores the
        // node name and answers only whether the player is op.
        return op;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Location getLocation() {
        // The copy keeps the world and coordinates but drops yaw and pitch, which Paper's
        // getLocation includes.
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    @Override
    public CompletableFuture<Boolean> teleportAsync(Location target) {
        // The future completes at once with true for any target, whereas Paper may complete it
        // later, after loading chunks.
        location = target;
        host.print("[" + name + "] teleported to " + Host.coordinates(target));
        return CompletableFuture.completedFuture(true);
    }

    @Override
    public void playSound(Location at, Sound sound, float volume, float pitch) {
        host.print("[" + name + "] sound " + sound);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        openInventory = inventory;
        host.print("[" + name + "] inventory " + Host.plain(((HostInventory) inventory).title));
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null || item.getType() == Material.GRAY_STAINED_GLASS_PANE) continue;
            ItemMeta meta = item.getItemMeta();
            String lore = meta.getLore() == null ? "" : " | " + String.join(" | ", meta.getLore());
            host.print("[" + name + "]   slot " + slot + ": " + Host.plain(meta.getDisplayName() + lore));
        }
        return new InventoryView() {
        };
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StringBuilder line = new StringBuilder();
                for (BaseComponent component : components) {
                    line.append(component.toPlainText());
                    if (component.getClickEvent() != null) {
                        line.append(" <").append(component.getClickEvent().getValue()).append(">");
                    }
                }
                host.print("[" + name + "] " + Host.plain(line.toString()));
            }
        };
    }

    @Override
    public EntityScheduler getScheduler() {
        return new EntityScheduler() {
            @Override
            public ScheduledTask runDelayed(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired, long delayTicks) {
                return host.schedule(HostPlayer.this, task, retired, delayTicks, 0);
            }

            @Override
            public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, Runnable retired,
                                                long initialDelayTicks, long periodTicks) {
                return host.schedule(HostPlayer.this, task, retired, initialDelayTicks, periodTicks);
            }
        };
    }
}
