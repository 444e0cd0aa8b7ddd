/*
 * Accepts a pending teleport request. onCommand resolves the request with findRequest and hands it
 * to accept, which removes it, tells both sides and starts a countdown for whichever player moves.
 * findRequest is public so TpaDenyCommand resolves requests the same way.
 */
package de.talnetia.simpletpa.commands;

import de.talnetia.simpletpa.SimpleTPA;
import de.talnetia.simpletpa.manager.TPAManager;
import de.talnetia.simpletpa.utils.TeleportTask;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles {@code /tpaccept [player]}.
 */
public class TpAcceptCommand implements CommandExecutor {
    private final SimpleTPA plugin;

    public TpAcceptCommand(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("only_players"));
            return true;
        }
        // When this is null, findRequest has already messaged the player.
        TPAManager.TpaRequest request = findRequest(player, args);
        if (request != null) {
            accept(player, request);
        }
        return true;
    }

    /**
     * The named sender's request, or the single pending one; tells the target and returns null when there is none to take.
     */
    public TPAManager.TpaRequest findRequest(Player target, String[] args) {
        TPAManager manager = plugin.getTpaManager();
        // A name selects that sender's request; with no argument, the single pending request is
        // looked up.
        TPAManager.TpaRequest request = args.length > 0 ? manager.getRequest(target, args[0]) : manager.getSingleRequest(target);
        if (request == null) {
            // With no name given and a request still pending, the failed lookup is read as several
            // requests, so the player is asked to name one. A named sender without a request gets
            // no_pending_request.
            boolean several = args.length == 0 && manager.hasRequest(target);
            target.sendMessage(plugin.msg(target, several ? "tpa_specify_player" : "no_pending_request"));
        }
        return request;
    }

    public void accept(Player target, TPAManager.TpaRequest request) {
        // The request is removed before the online check, so a request whose sender went offline
        // is still used up and a second accept finds nothing.
        plugin.getTpaManager().removeRequest(request);
        Player sender = request.getSender();
        if (sender == null || !sender.isOnline()) {
            target.sendMessage(plugin.msg(target, "player_not_found"));
            return;
        }
        target.sendMessage(plugin.msg(target, "tpa_accepted", "%sender%", sender.getName()));
        sender.sendMessage(plugin.msg(sender, "tpa_accepted_sender", "%target%", target.getName()));

        // A here request moves the target to the sender; otherwise the sender goes to the target.
        Player mover = request.isHere() ? target : sender;
        Player destination = request.isHere() ? sender : target;
        // Falls back to 3 seconds when teleport.delay-seconds is unset.
        int delay = plugin.getConfig().getInt("teleport.delay-seconds", 3);
        mover.sendMessage(plugin.msg(mover, "teleport_delay", "%time%", String.valueOf(delay)));
        new TeleportTask(plugin, mover, destination, delay).start();
    }
}
