// Stand-in host for the Paper server: loads the plugin jar and plays players typed on standard input; not the real server.
package standin.host;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Does the server's part for one plugin: loads it, keeps the online players, delivers events,
 * runs entity-scheduler tasks as it ticks, and prints what reaches a player.
 */
public final class Host implements Server, PluginManager {
    private final File serverFolder;
    private final PrintStream out;
    private final List<String> output = new ArrayList<>();
    private final Map<String, HostPlayer> players = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final HostWorld world = new HostWorld();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[CONSOLE] " + plain(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;
    private long currentTick;

    public Host(File serverFolder, PrintStream out) {
        this.serverFolder = serverFolder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /** Starts the plugin in a jar (or a folder of classes) as the server does. */
    public JavaPlugin load(File jar) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Host.class.getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("No plugin.yml in " + jar);
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(description, new File(serverFolder, "plugins/" + description.getName()));
        plugin.getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[log] " + record.getLevel() + " " + plain(record.getMessage()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        plugin.onDisable();
    }

    /** Everything printed so far. */
    public synchronized List<String> output() {
        return List.copyOf(output);
    }

    /** Carries out one typed line and returns what it printed. */
    public List<String> run(String line) {
        int start = output().size();
        try {
            perform(line.trim().split("\\s+"));
        } catch (RuntimeException ex) {
            print("error: '" + line + "': " + ex);
        }
        List<String> all = output();
        return all.subList(start, all.size());
    }

    private void perform(String[] words) {
        switch (words[0]) {
            case "join" -> {
                double[] at = words.length >= 5 ? coordinates(words, 2) : new double[] {0, 64, 0};
                // Adds the player without firing any join event, unlike the server, which fires
                // PlayerJoinEvent.
                players.put(words[1].toLowerCase(), new HostPlayer(this, words[1], new Location(world, at[0], at[1], at[2])));
            }
            case "quit" -> {
                HostPlayer player = player(words[1]);
                fire(new PlayerQuitEvent(player));
                player.online = false;
                players.values().remove(player);
                for (Task task : List.copyOf(tasks)) {
                    if (task.owner == player) task.retire();
                }
            }
            case "op" -> player(words[1]).op = true;
            case "block" -> {
                double[] at = coordinates(words, 1);
                world.setBlock((int) at[0], (int) at[1], (int) at[2], Material.valueOf(words[4].toUpperCase()));
            }
            case "tick" -> {
                int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < count; i++) tick();
            }
            case "console" -> command(console, words);
            default -> {
                HostPlayer player = player(words[0]);
                switch (words[1]) {
                    case "click" -> {
                        if (player.openInventory == null) throw new IllegalStateException(player.getName() + " has no inventory open");
                        fire(new InventoryClickEvent(player.openInventory, player, Integer.parseInt(words[2])));
                    }
                    case "move" -> {
                        double[] at = coordinates(words, 2);
                        player.location = new Location(world, at[0], at[1], at[2]);
                    }
                    case "damage" -> fire(new EntityDamageEvent(player));
                    default -> command(player, words);
                }
            }
        }
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[1];
        if (!label.startsWith("/")) throw new IllegalArgumentException("expected a /command");
        PluginCommand command = plugin.getCommand(label.substring(1).toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.execute(sender, label.substring(1), Arrays.copyOfRange(words, 2, words.length));
    }

    private HostPlayer player(String name) {
        HostPlayer player = players.get(name.toLowerCase());
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    private static double[] coordinates(String[] words, int from) {
        return new double[] {Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2])};
    }

    private void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (tasks.contains(task) && task.nextRun <= currentTick) {
                if (task.period > 0) {
                    task.nextRun += task.period;
                } else {
                    tasks.remove(task);
                }
                task.body.accept(task);
            }
        }
    }

    ScheduledTask schedule(HostPlayer owner, Consumer<ScheduledTask> body, Runnable retired, long delay, long period) {
        // A delay below 1 tick is raised to 1 here, while Paper's entity scheduler throws
        // IllegalArgumentException for such a delay.
        Task task = new Task(owner, body, retired, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    private void fire(Event event) {
        for (Registered handler : List.copyOf(handlers)) {
            Method method = handler.method();
            if (!method.getParameterTypes()[0].isInstance(event)) continue;
            if (method.getAnnotation(EventHandler.class).ignoreCancelled()
                    && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                method.invoke(handler.listener(), event);
            } catch (IllegalAccessException | InvocationTargetException ex) {
                print("error: " + method.getName() + " failed: " + (ex.getCause() == null ? ex : ex.getCause()));
            }
        }
    }

    synchronized void print(String line) {
        output.add(line);
        out.println(line);
    }

    static String plain(String text) {
        return text == null ? "" : text.replaceAll("\u00A7.", "");
    }

    static String coordinates(Location location) {
        return location.getX() + " " + location.getY() + " " + location.getZ();
    }

    @Override
    public void registerEvents(Listener listener, Plugin owner) {
        for (Method method : listener.getClass().getDeclaredMethods()) {
            // Only methods declared on the listener's own class are seen, and a handler with the
            // wrong parameter count is skipped silently; Bukkit also scans inherited public
            // methods and logs bad signatures.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                method.setAccessible(true);
                handlers.add(new Registered(listener, method));
            }
        }
    }

    @Override
    public Player getPlayer(String name) {
        // Matches only the exact name, ignoring case; Bukkit's getPlayer(String) also falls back
        // to the closest name that starts with the given text.
        return players.get(name.toLowerCase());
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.values().stream().filter(player -> player.getUniqueId().equals(id)).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // Returns a snapshot, whereas Bukkit's collection is a live, unmodifiable view.
        return List.copyOf(players.values());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new HostInventory(owner, size, title);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    /** java -jar paper-standin-host.jar PLUGIN.jar: reads one action a line from standard input. */
    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar paper-standin-host.jar PLUGIN.jar");
            System.exit(2);
        }
        Host host = new Host(new File("."), System.out);
        host.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) host.run(line);
        }
        host.stop();
    }

    private record Registered(Listener listener, Method method) {
    }

    private final class Task implements ScheduledTask {
        private final HostPlayer owner;
        private final Consumer<ScheduledTask> body;
        private final Runnable retired;
        private final long period;
        private long nextRun;

        private Task(HostPlayer owner, Consumer<ScheduledTask> body, Runnable retired, long nextRun, long period) {
            this.owner = owner;
            this.body = body;
            this.retired = retired;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public CancelledState cancel() {
            // A one-shot task that has already run and a task that was already cancelled both give
            // CANCELLED_ALREADY here; Paper reports ALREADY_EXECUTED for the first case.
            return tasks.remove(this) ? CancelledState.CANCELLED_BY_CALLER : CancelledState.CANCELLED_ALREADY;
        }

        private void retire() {
            tasks.remove(this);
            if (retired != null) retired.run();
        }
    }
}
