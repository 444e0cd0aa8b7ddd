/*
 * Handles the reload command. After a permission check, it reloads the plugin config, then the
 * language messages, and then reruns the update check if there is one. The sender is told when the
 * reload starts, whether it succeeded, which language is active, or what error occurred.
 */
package de.talnetia.simpletpa.commands;

import de.talnetia.simpletpa.SimpleTPA;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

  private final SimpleTPA plugin;

  public ReloadCommand(SimpleTPA plugin) {
    this.plugin = plugin;
  }

  @Override
  public boolean onCommand(
      CommandSender sender, Command command, String label, String[] args) {
    // A denied sender gets the no-permission text and nothing is reloaded.
    if (!sender.hasPermission("simpletpa.reload")) {
      sender.sendMessage(plugin.msg("no_permission"));
      return true;
    }

    sender.sendMessage(
        "§e[SimpleTPA] " + plugin.getLanguageManager().getMessage("reload_start"));

    try {
      plugin.reloadConfig();

      plugin.getLanguageManager().reload();

      // The update checker may be absent, so the check is skipped when the getter returns null.
      if (plugin.getUpdateChecker() != null) {
        plugin.getUpdateChecker().checkForUpdates();
      }

      sender.sendMessage(
          "§a[SimpleTPA] " + plugin.getLanguageManager().getMessage("reload_success"));
      // The %language% placeholder is filled with the language the manager reports after its
      // reload.
      sender.sendMessage(
          "§a[SimpleTPA] "
              + plugin
                  .getLanguageManager()
                  .getMessage("reload_language")
                  .replace("%language%", plugin.getLanguageManager().getCurrentLanguage()));

    } catch (Exception e) {
      // Any exception in the steps above skips the remaining steps and the success messages. The
      // sender sees the error text, and the server log gets the message plus a stack trace.
      sender.sendMessage(
          "§c[SimpleTPA] "
              + plugin.getLanguageManager().getMessage("reload_error").replace("%error%", String.valueOf(e.getMessage())));
      plugin.getLogger().severe("Error during reload: " + e.getMessage());
      e.printStackTrace();
    }

    return true;
  }
}
