/*
 * Sends a teleport-here request from the calling player to every other online player who has
 * requests enabled and has not blocked the caller. Each target receives the message, accept/deny
 * buttons and a sound, and is auto-accepted at once if their settings ask for it. The cooldown is
 * checked up front but started only when at least one request went out.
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
 * Handles {@code /tpaall}.
 */
public class TpaAllCommand implements CommandExecutor {
    private final SimpleTPA plugin;

    public TpaAllCommand(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("only_players"));
            return true;
        }
        if (!player.hasPermission("simpletpa.tpaall")) {
            player.sendMessage(plugin.msg(player, "no_permission"));
            return true;
        }
        if (!player.hasPermission("simpletpa.bypass.cooldown") && plugin.getTpaManager().isOnCooldown(player)) {
            player.sendMessage(plugin.msg(player, "tpa_cooldown", "%time%",
                    String.valueOf(plugin.getTpaManager().getCooldownSecondsLeft(player))));
            return true;
        }
        // sent counts created requests and skipped counts players excluded by settings or a block;
        // the caller is counted in neither.
        int sent = 0;
        int skipped = 0;
        for (Player target : Bukkit.getOnlinePlayers()) {
            if (target.equals(player)) continue;
            // hasBlocked takes the blocker first, so this asks whether the target has blocked the
            // caller.
            if (!plugin.getSettingsManager().getSettings(target).isRequestsEnabled()
                    || plugin.getBlockManager().hasBlocked(target.getUniqueId(), player.getUniqueId())) {
                skipped++;
                continue;
            }
            // true marks a here-request, matching the tpa_here_received message the target sees.
            TPAManager.TpaRequest request = new TPAManager.TpaRequest(player, target, true);
            plugin.getTpaManager().addRequest(request);
            target.sendMessage(plugin.msg(target, "tpa_here_received", "%sender%", player.getName()));
            plugin.sendAcceptDenyButtons(target, player.getName());
            plugin.playTpaSound(target);
            if (plugin.getSettingsManager().getSettings(target).isAutoAccept()) {
                // Accept runs after addRequest, so it works on a request that is already
                // registered.
                plugin.getTpAcceptCommand().accept(target, request);
            }
            sent++;
        }
        if (sent > 0) plugin.getTpaManager().startCooldown(player);
        // Example: with only the caller online both counts are 0, so only tpaall_no_players is
        // sent; with two players skipped and none sent, tpaall_sent reports 0 and 2 and no
        // cooldown starts.
        if (sent == 0 && skipped == 0) {
            player.sendMessage(plugin.msg(player, "tpaall_no_players"));
            return true;
        }
        player.sendMessage(plugin.msg(player, "tpaall_sent", "%sent%", String.valueOf(sent), "%skipped%", String.valueOf(skipped)));
        return true;
    }
}
