/*
 * Lifts a block the calling player placed on a named online player, with the same argument checks
 * as /tpablock, and says whether a block existed. Once lifted, hasBlocked no longer stops that
 * player's /tpa and /tpaall requests to the caller.
 */
package de.talnetia.simpletpa.commands;

import de.talnetia.simpletpa.SimpleTPA;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles {@code /tpaunblock}.
 */
public class TpaUnblockCommand implements CommandExecutor {
    private final SimpleTPA plugin;

    public TpaUnblockCommand(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("only_players"));
            return true;
        }
        if (args.length != 1) {
            player.sendMessage(plugin.msg(player, "usage_tpaunblock"));
            return true;
        }
        // Only online players resolve here, so a block on an offline player cannot be lifted with
        // this command until they rejoin.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null || !target.isOnline()) {
            player.sendMessage(plugin.msg(player, "player_not_found"));
            return true;
        }
        if (player.equals(target)) {
            player.sendMessage(plugin.msg(player, "cannot_send_to_self"));
            return true;
        }
        // Argument order matches block, caller first; a false result is reported as
        // tpa_not_blocked.
        if (plugin.getBlockManager().unblock(player.getUniqueId(), target.getUniqueId())) {
            player.sendMessage(plugin.msg(player, "tpa_unblocked", "%target%", target.getName()));
        } else {
            player.sendMessage(plugin.msg(player, "tpa_not_blocked", "%target%", target.getName()));
        }
        return true;
    }
}
