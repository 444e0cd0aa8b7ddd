/*
 * Withdraws every request the calling player has sent, confirming each to the caller by target
 * name and telling each target that is still online. cancelSentRequests returns the cancelled
 * requests, and the notifications are driven from that list.
 */
package de.talnetia.simpletpa.commands;

import de.talnetia.simpletpa.SimpleTPA;
import de.talnetia.simpletpa.manager.TPAManager;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Cancels all requests the player has sent.
 */
public class TpaCancelCommand implements CommandExecutor {
    private final SimpleTPA plugin;

    public TpaCancelCommand(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("only_players"));
            return true;
        }
        // An empty list gets one no_sent_request message instead of per-request confirmations.
        List<TPAManager.TpaRequest> cancelled = plugin.getTpaManager().cancelSentRequests(player);
        if (cancelled.isEmpty()) {
            player.sendMessage(plugin.msg(player, "no_sent_request"));
            return true;
        }
        for (TPAManager.TpaRequest request : cancelled) {
            player.sendMessage(plugin.msg(player, "tpa_cancelled", "%target%", request.getTargetName()));
            // The caller's confirmation uses the stored target name, while the target is
            // null-checked and must be online before it is messaged.
            Player target = request.getTarget();
            if (target != null && target.isOnline()) {
                target.sendMessage(plugin.msg(target, "tpa_cancelled_by_sender", "%sender%", player.getName()));
            }
        }
        return true;
    }
}
