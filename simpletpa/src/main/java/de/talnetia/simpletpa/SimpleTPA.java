/*
 * Bootstraps the teleport-request plugin. onEnable completes the config first, then builds the
 * settings, language, block and request managers, starts the update check, binds the command
 * executors and registers the listeners. Commands and listeners reach the managers through the
 * getters, so the managers exist before any command can run. Player-facing text goes through msg,
 * which prefixes each message and, in the player overload, uses that player's language. Each
 * player has at most one countdown in teleports: registerTeleportTask, unregisterTeleportTask and
 * cancelTeleport keep that map in step, and onDisable cancels what is left before clearing
 * requests and saving settings.
 */
package de.talnetia.simpletpa;

import de.talnetia.simpletpa.commands.ReloadCommand;
import de.talnetia.simpletpa.commands.TpAcceptCommand;
import de.talnetia.simpletpa.commands.TpaAllCommand;
import de.talnetia.simpletpa.commands.TpaBlockCommand;
import de.talnetia.simpletpa.commands.TpaCancelCommand;
import de.talnetia.simpletpa.commands.TpaCommand;
import de.talnetia.simpletpa.commands.TpaDenyCommand;
import de.talnetia.simpletpa.commands.TpaUnblockCommand;
import de.talnetia.simpletpa.gui.SettingsGUI;
import de.talnetia.simpletpa.listener.QuitListener;
import de.talnetia.simpletpa.listener.SettingsListener;
import de.talnetia.simpletpa.listener.TeleportProtectionListener;
import de.talnetia.simpletpa.manager.BlockManager;
import de.talnetia.simpletpa.manager.LanguageManager;
import de.talnetia.simpletpa.manager.SettingsManager;
import de.talnetia.simpletpa.manager.TPAManager;
import de.talnetia.simpletpa.utils.TeleportTask;
import de.talnetia.simpletpa.utils.UpdateChecker;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class SimpleTPA extends JavaPlugin {

    /**
     * Maps a player's UUID to their single running countdown; a newer registration replaces the
     * old one and cancels it.
     */
    private final Map<UUID, TeleportTask> teleports = new ConcurrentHashMap<>();
    private SettingsManager settingsManager;
    private LanguageManager languageManager;
    private BlockManager blockManager;
    private TPAManager tpaManager;
    private UpdateChecker updateChecker;
    private TpAcceptCommand tpAcceptCommand;

    @Override
    public void onEnable() {
        // Runs first so the config already holds every default key when the managers below are
        // built.
        loadConfigWithDefaults();
        settingsManager = new SettingsManager(this);
        languageManager = new LanguageManager(this);
        blockManager = new BlockManager(this);
        tpaManager = new TPAManager(this);

        updateChecker = new UpdateChecker(this);
        // The check runs asynchronously, so enabling does not wait on the network.
        updateChecker.checkForUpdates();

        // Kept in a field because TpaDenyCommand reuses its findRequest through
        // getTpAcceptCommand.
        tpAcceptCommand = new TpAcceptCommand(this);
        // tpasettings keeps this class as its executor (onCommand below)
        Map.of("tpa", new TpaCommand(this),
                "tpaccept", tpAcceptCommand,
                "tpadeny", new TpaDenyCommand(this),
                "tpacancel", new TpaCancelCommand(this),
                "tpaall", new TpaAllCommand(this),
                "tpablock", new TpaBlockCommand(this),
                "tpaunblock", new TpaUnblockCommand(this),
                "tpareload", new ReloadCommand(this)
        ).forEach((name, executor) -> getCommand(name).setExecutor(executor));

        Bukkit.getPluginManager().registerEvents(new SettingsListener(this), this);
        Bukkit.getPluginManager().registerEvents(new TeleportProtectionListener(this), this);
        Bukkit.getPluginManager().registerEvents(new QuitListener(this), this);
    }

    @Override
    public void onDisable() {
        // Iterates a snapshot of the countdowns, so the loop does not depend on entries being
        // removed while it runs; null passes no message key to cancel.
        List.copyOf(teleports.values()).forEach(task -> task.cancel(null));
        // Requests are cleared and settings written only after every countdown has been cancelled.
        tpaManager.clearAll();
        settingsManager.saveSettings();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // A console sender gets only_players in the server-wide language.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(msg("only_players"));
            return true;
        }
        // Each call builds a new settings screen for that player.
        new SettingsGUI(this, player).open();
        return true;
    }

    /**
     * Turns '&' codes into section-sign colour codes; for example, "&aReady" becomes "Ready" in
     * green.
     */
    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * saveDefaultConfig writes the bundled file only when none exists. copyDefaults followed by
     * saveConfig then adds any missing keys to an existing file and keeps its values, so a file
     * holding only cooldown-seconds: 2 gains timeout-seconds: 60 and delay-seconds: 3.
     */
    public void loadConfigWithDefaults() {
        saveDefaultConfig();
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    public String getPrefix() {
        return languageManager.getMessage("prefix");
    }

    /**
     * Prefix and message both use the server-wide language, as needed for senders without player
     * settings such as the console.
     */
    public String msg(String key, String... replacements) {
        return getPrefix() + languageManager.getMessage(key, replacements);
    }

    /**
     * Prefix and message both follow the player's chosen language, so after a switch to German the
     * whole line is German.
     */
    public String msg(Player player, String key, String... replacements) {
        return languageManager.getMessage("prefix", player) + languageManager.getMessage(key, player, replacements);
    }

    /**
     * Plays only when the player's sounds setting is on, at volume 1 and pitch 1.
     */
    public void playTpaSound(Player player) {
        if (settingsManager.getSettings(player).isSoundsEnabled()) {
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1F, 1F);
        }
    }

    /**
     * Sends both buttons as one chat line. Each click runs the matching command with the
     * requester's name, for example "/tpaccept alice". The deny text starts with a space to
     * separate it from the accept text.
     */
    public void sendAcceptDenyButtons(Player target, String senderName) {
        target.spigot().sendMessage(
                button(languageManager.getMessage("button_accept", target),
                        languageManager.getMessage("button_accept_hover", target), "/tpaccept " + senderName),
                button(" " + languageManager.getMessage("button_deny", target),
                        languageManager.getMessage("button_deny_hover", target), "/tpadeny " + senderName));
    }

    /**
     * Builds one piece of clickable text with a hover tooltip.
     */
    private TextComponent button(String text, String hover, String command) {
        TextComponent button = new TextComponent(text);
        button.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(hover).create()));
        button.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        return button;
    }

    /**
     * A different task already registered for the player is cancelled without a message;
     * registering the same task again leaves it running.
     */
    public void registerTeleportTask(Player player, TeleportTask task) {
        TeleportTask previous = teleports.put(player.getUniqueId(), task);
        if (previous != null && previous != task) {
            previous.cancel(null);
        }
    }

    /**
     * The two-argument remove deletes the entry only while it still maps to this task, so an older
     * task that finishes late cannot drop the newer one that replaced it.
     */
    public void unregisterTeleportTask(Player player, TeleportTask task) {
        teleports.remove(player.getUniqueId(), task);
    }

    /**
     * Does nothing when the player has no countdown; otherwise the message key is passed to the
     * task's cancel.
     */
    public void cancelTeleport(Player player, String messageKey) {
        TeleportTask task = teleports.get(player.getUniqueId());
        if (task != null) {
            task.cancel(messageKey);
        }
    }

    /**
     * Returns null when the feet block or head block is solid, or when lava lies under the feet;
     * otherwise returns the destination unchanged. For example, a player standing at 10 64 10 with
     * stone at 10 65 10 has a solid head block, so the result is null.
     */
    public Location findSafeDestination(Player player, Location destination) {
        Block feet = destination.getBlock();
        if (feet.getType().isSolid() || feet.getRelative(BlockFace.UP).getType().isSolid()
                || feet.getRelative(BlockFace.DOWN).getType() == Material.LAVA) {
            return null;
        }
        return destination;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public TPAManager getTpaManager() {
        return tpaManager;
    }

    public BlockManager getBlockManager() {
        return blockManager;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    public TpAcceptCommand getTpAcceptCommand() {
        return tpAcceptCommand;
    }
}
