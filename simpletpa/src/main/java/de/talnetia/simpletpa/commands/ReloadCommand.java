/*
 * Reloads the stored configuration, applies the default-loading step, reloads the language data
 * and reruns the update check if an update checker exists, reporting start and outcome to the
 * sender. Any exception from these steps is sent to the sender and logged instead of propagating,
 * and the command always returns true so no usage text is shown.
 */
package de.talnetia.simpletpa.commands;

import de.talnetia.simpletpa.SimpleTPA;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Reloads the configuration and the language files.
 */
public class ReloadCommand implements CommandExecutor {
    private final SimpleTPA plugin;

    public ReloadCommand(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("simpletpa.reload")) {
            sender.sendMessage(plugin.msg("no_permission"));
            return true;
        }
        sender.sendMessage(plugin.msg("reload_start"));
        try {
            // reloadConfig runs first so that loadConfigWithDefaults works on the freshly read
            // file rather than the old in-memory copy.
            plugin.reloadConfig();
            plugin.loadConfigWithDefaults();
            plugin.getLanguageManager().reload();
            if (plugin.getUpdateChecker() != null) plugin.getUpdateChecker().checkForUpdates();
            sender.sendMessage(plugin.msg("reload_success"));
            sender.sendMessage(plugin.msg("reload_language", "%language%", plugin.getLanguageManager().getCurrentLanguage()));
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" for the
            // placeholder.
            sender.sendMessage(plugin.msg("reload_error", "%error%", String.valueOf(e.getMessage())));
            plugin.getLogger().severe("Reload failed: " + e.getMessage());
        }
        return true;
    }
}
