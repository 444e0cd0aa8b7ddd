/*
 * Sends one teleport request from the caller to a named online player. Checks run in a fixed
 * order: sender is a player, exactly one argument, target online, not self, cooldown unless
 * bypassed, target accepts requests, target has not blocked the caller; the first failing check
 * sends its message and stops. On success the request is registered, the cooldown starts, both
 * sides are messaged, the target gets buttons and a sound, and auto-accept completes it
 * immediately.
 */
package de.talnetia.simpletpa.commands;

import de.talnetia.simpletpa.SimpleTPA;
import de.talnetia.simpletpa.manager.TPAManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles {@code /tpa}.
 */
public class TpaCommand implements CommandExecutor {
    private final SimpleTPA plugin;

    public TpaCommand(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("only_players"));
            return true;
        }
        if (args.length != 1) {
            player.sendMessage(plugin.msg(player, "usage_tpa"));
            return true;
        }
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null || !target.isOnline()) {
            player.sendMessage(plugin.msg(player, "player_not_found"));
            return true;
        }
        if (player.equals(target)) {
            player.sendMessage(plugin.msg(player, "cannot_send_to_self"));
            return true;
        }
        // The cooldown is started only after every check has passed, so rejected attempts never
        // extend it.
        if (!player.hasPermission("simpletpa.bypass.cooldown") && plugin.getTpaManager().isOnCooldown(player)) {
            player.sendMessage(plugin.msg(player, "tpa_cooldown", "%time%", String.valueOf(plugin.getTpaManager().getCooldownSecondsLeft(player))));
            return true;
        }
        if (!plugin.getSettingsManager().getSettings(target).isRequestsEnabled()) {
            player.sendMessage(plugin.msg(player, "tpa_disabled_target"));
            return true;
        }
        // The blocker comes first: this asks whether the target has blocked the caller, mirroring
        // block(player, target) in /tpablock.
        if (plugin.getBlockManager().hasBlocked(target.getUniqueId(), player.getUniqueId())) {
            player.sendMessage(plugin.msg(player, "tpa_blocked_by_target"));
            return true;
        }

        // false marks a normal request where the caller goes to the target, unlike /tpaall which
        // passes true.
        TPAManager.TpaRequest request = new TPAManager.TpaRequest(player, target, false);
        plugin.getTpaManager().addRequest(request);
        plugin.getTpaManager().startCooldown(player);
        player.sendMessage(plugin.msg(player, "tpa_sent", "%target%", target.getName()));
        target.sendMessage(plugin.msg(target, "tpa_received", "%sender%", player.getName()));
        plugin.sendAcceptDenyButtons(target, player.getName());
        plugin.playTpaSound(target);

        // Auto-accept runs last, after the messages, buttons and sound have been delivered.
        if (plugin.getSettingsManager().getSettings(target).isAutoAccept()) {
            plugin.getTpAcceptCommand().accept(target, request);
        }
        return true;
    }
}
