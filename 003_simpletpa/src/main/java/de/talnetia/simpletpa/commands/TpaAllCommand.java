/*
 * Sends a request from the issuing player to every other online player. Targets who have toggled
 * requests off, or who have blocked the sender, are skipped and counted. Every other target gets a
 * request registered with the TPAManager, a chat notice, clickable accept and deny buttons that
 * run /tpaccept and /tpadeny, and a sound. The sender then gets a summary with the sent and
 * skipped counts. Non-player senders only get the only_players message.
 */
package de.talnetia.simpletpa.commands;

import de.talnetia.simpletpa.SimpleTPA;
import de.talnetia.simpletpa.manager.TPAManager;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpaAllCommand implements CommandExecutor {

  private final SimpleTPA plugin;

  public TpaAllCommand(SimpleTPA plugin) {
    this.plugin = plugin;
  }

  @Override
  public boolean onCommand(
      CommandSender sender, Command command, String label, String[] args) {
    if (sender instanceof Player) {
      Player player = (Player) sender;

      if (!player.hasPermission("simpletpa.tpaall")) {
        player.sendMessage(plugin.msg("no_permission"));
        return true;
      }

      // Every online player except the sender ends up in exactly one of these two counters.
      int sentCount = 0;
      int skippedCount = 0;

      for (Player target : Bukkit.getOnlinePlayers()) {
        if (target.equals(player)) {
          continue;
        }

        // The block check asks whether the target's block list contains the sender, not the other
        // way round.
        if (plugin.getTpaManager().isToggledOff(target)
            || plugin.getBlockManager().hasBlocked(
                target.getUniqueId(), player.getUniqueId())) {
          skippedCount++;
          continue;
        }

        // The third argument is true here, while TpaCommand passes false for a plain request. The
        // target is told with the tpa_here_received text.
        TPAManager.TpaRequest request =
            new TPAManager.TpaRequest(player, target, true);
        plugin.getTpaManager().addRequest(request);

        target.sendMessage(
            plugin.msg("tpa_here_received", "%sender%", player.getName()));

        // Button texts are looked up again for each target.
        String acceptText =
            plugin.getLanguageManager().getMessage("button_accept");
        String denyText =
            plugin.getLanguageManager().getMessage("button_deny");
        String acceptHover =
            plugin.getLanguageManager().getMessage("button_accept_hover");
        String denyHover =
            plugin.getLanguageManager().getMessage("button_deny_hover");

        TextComponent accept = new TextComponent(acceptText);
        accept.setHoverEvent(
            new HoverEvent(
                HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(acceptHover).create()));
        accept.setClickEvent(
            new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpaccept"));

        // The leading space keeps the deny button from running into the accept button.
        TextComponent deny = new TextComponent(" " + denyText);
        deny.setHoverEvent(
            new HoverEvent(
                HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder(denyHover).create()));
        deny.setClickEvent(
            new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpadeny"));

        // Both buttons go out together as one chat line.
        target.spigot().sendMessage(accept, deny);
        plugin.playTpaSound(target);
        sentCount++;
      }

      // Both counters are zero only when the sender is the only player online. For example, with
      // three other players of whom one blocked the sender, this reports sent 2 and skipped 1.
      if (sentCount == 0 && skippedCount == 0) {
        player.sendMessage(plugin.msg("tpaall_no_players"));
      } else {
        player.sendMessage(
            plugin.msg(
                "tpaall_sent",
                "%sent%", String.valueOf(sentCount),
                "%skipped%", String.valueOf(skippedCount)));
      }

    } else {
      sender.sendMessage(plugin.getLanguageManager().getMessage("only_players"));
    }
    return true;
  }
}
