/*
 * Handles a single teleport request from the issuing player to one named online player. It
 * validates the argument count, the target, self-targeting, the target's toggle state and the
 * target's block list, in that order, and stops with a message at the first failure. A passing
 * request is registered with the TPAManager and both players are notified. The target also gets
 * clickable accept and deny buttons that run /tpaccept and /tpadeny, plus a sound.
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

public class TpaCommand implements CommandExecutor {

  private final SimpleTPA plugin;

  public TpaCommand(SimpleTPA plugin) {
    this.plugin = plugin;
  }

  @Override
  public boolean onCommand(
      CommandSender sender, Command command, String label, String[] args) {
    if (sender instanceof Player) {
      Player player = (Player) sender;

      // Exactly one argument, the target's name, is accepted. Zero or extra arguments only show
      // the usage text.
      if (args.length != 1) {
        player.sendMessage(plugin.getLanguageManager().getMessage("usage_tpa"));
        return true;
      }

      // Resolves the name to an online player. The result is null when no player matches.
      Player target = Bukkit.getPlayer(args[0]);

      if (target == null || !target.isOnline()) {
        player.sendMessage(plugin.msg("player_not_found"));
        return true;
      }

      // Sending a request to yourself is rejected before the toggle and block checks run.
      if (player.equals(target)) {
        player.sendMessage(plugin.msg("cannot_send_to_self"));
        return true;
      }

      if (plugin.getTpaManager().isToggledOff(target)) {
        player.sendMessage(plugin.msg("tpa_disabled_target"));
        return true;
      }

      // The target's block list is checked for the sender, so a sender who blocked the target can
      // still send requests.
      if (plugin.getBlockManager().hasBlocked(
          target.getUniqueId(), player.getUniqueId())) {
        player.sendMessage(plugin.msg("tpa_blocked_by_target"));
        return true;
      }

      // The third argument is false here, while TpaAllCommand passes true and uses the
      // here-received text.
      TPAManager.TpaRequest request =
          new TPAManager.TpaRequest(player, target, false);
      plugin.getTpaManager().addRequest(request);

      // Both players are told before the buttons are built, so the text notice always precedes the
      // clickable line.
      player.sendMessage(
          plugin.msg("tpa_sent", "%target%", target.getName()));
      target.sendMessage(
          plugin.msg("tpa_received", "%sender%", player.getName()));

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

      // The leading space separates the deny button from the accept button on the same line.
      TextComponent deny = new TextComponent(" " + denyText);
      deny.setHoverEvent(
          new HoverEvent(
              HoverEvent.Action.SHOW_TEXT,
              new ComponentBuilder(denyHover).create()));
      deny.setClickEvent(
          new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/tpadeny"));

      target.spigot().sendMessage(accept, deny);
      plugin.playTpaSound(target);

    } else {
      sender.sendMessage(plugin.getLanguageManager().getMessage("only_players"));
    }
    return true;
  }
}
