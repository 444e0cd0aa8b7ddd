/*
 * Denies a pending request. It reuses TpAcceptCommand.findRequest for the lookup and its messages,
 * removes the request, confirms to the player who denied it and tells the requester if they are
 * still online.
 */
package de.talnetia.simpletpa.commands;

import de.talnetia.simpletpa.SimpleTPA;
import de.talnetia.simpletpa.manager.TPAManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles {@code /tpadeny [player]}.
 */
public class TpaDenyCommand implements CommandExecutor {
    private final SimpleTPA plugin;

    public TpaDenyCommand(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("only_players"));
            return true;
        }
        // Because the lookup is shared, several pending requests with no name given produce the
        // same prompt, which names /tpaccept.
        TPAManager.TpaRequest request = plugin.getTpAcceptCommand().findRequest(player, args);
        if (request == null) {
            return true;
        }
        plugin.getTpaManager().removeRequest(request);
        // Uses getSenderName, so the confirmation works even when the requester is offline.
        player.sendMessage(plugin.msg(player, "tpa_denied", "%sender%", request.getSenderName()));
        Player requester = request.getSender();
        if (requester != null && requester.isOnline()) {
            requester.sendMessage(plugin.msg(requester, "tpa_denied_sender", "%target%", player.getName()));
        }
        return true;
    }
}
