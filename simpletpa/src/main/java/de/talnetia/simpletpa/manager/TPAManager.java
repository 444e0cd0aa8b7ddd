/*
 * Tracks pending teleport requests and per-player request cooldowns in memory. Requests are stored
 * per target, then per sender, so a sender has at most one pending request to a given target and a
 * newer one replaces the older. addRequest also schedules expiry on the target's scheduler;
 * requests leave through expiry, removeRequest, cancelSentRequests, handleQuit or clearAll, and
 * the expiry and quit paths notify whichever side is still online. Emptied inner maps are pruned
 * after removals.
 */
package de.talnetia.simpletpa.manager;

import de.talnetia.simpletpa.SimpleTPA;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TPAManager {

    private final SimpleTPA plugin;
    /**
     * Outer key is the target's UUID, inner key the sender's UUID.
     */
    private final Map<UUID, Map<UUID, TpaRequest>> requests = new ConcurrentHashMap<>();
    /**
     * Values are absolute expiry times in epoch milliseconds, not durations.
     */
    private final Map<UUID, Long> cooldowns = new ConcurrentHashMap<>();

    public TPAManager(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    public void addRequest(TpaRequest request) {
        Map<UUID, TpaRequest> incoming = requests.computeIfAbsent(request.getTargetId(), ignored -> new ConcurrentHashMap<>());
        // Replaces any earlier request from this sender to this target; the earlier request's
        // timer still fires but finds a different object and does nothing.
        incoming.put(request.getSenderId(), request);

        int timeout = plugin.getConfig().getInt("requests.timeout-seconds", 60);
        Player target = request.getTarget();
        // With a timeout of zero or below, or a target not online, no timer is scheduled and the
        // request stays until removed another way.
        if (timeout > 0 && target != null) {
            // Seconds become ticks at 20 per second, so the default 60 gives 1200 ticks.
            target.getScheduler().runDelayed(plugin, task -> expire(request), null, timeout * 20L);
        }
    }

    private void expire(TpaRequest request) {
        Map<UUID, TpaRequest> incoming = requests.get(request.getTargetId());
        // The identity check stops a stale timer from removing a request that was replaced or
        // already removed.
        if (incoming == null || incoming.get(request.getSenderId()) != request) return;

        removeRequest(request);

        Player sender = request.getSender();
        if (sender != null && sender.isOnline()) {
            sender.sendMessage(plugin.msg(sender, "tpa_expired", "%target%", request.getTargetName()));
        }

        Player target = request.getTarget();
        if (target != null && target.isOnline()) {
            target.sendMessage(plugin.msg(target, "tpa_expired_target", "%sender%", request.getSenderName()));
        }
    }

    public boolean isOnCooldown(Player player) {
        return cooldowns.getOrDefault(player.getUniqueId(), 0L) > System.currentTimeMillis();
    }

    public long getCooldownSecondsLeft(Player player) {
        long remaining = cooldowns.getOrDefault(player.getUniqueId(), 0L) - System.currentTimeMillis();
        // Rounds up: 2500 ms left gives 3 seconds; once past, the negative value clamps to 0.
        return Math.max(0, (long) Math.ceil(remaining / 1000D));
    }

    public void startCooldown(Player player) {
        int seconds = plugin.getConfig().getInt("requests.cooldown-seconds", 10);
        // A value of zero or less writes nothing, leaving any earlier expiry in place.
        if (seconds > 0) {
            cooldowns.put(player.getUniqueId(), System.currentTimeMillis() + seconds * 1000L);
        }
    }

    public void removeRequest(TpaRequest request) {
        Map<UUID, TpaRequest> incoming = requests.get(request.getTargetId());
        if (incoming == null) return;
        // Two-argument remove drops only this exact request, so a newer request from the same
        // sender stays.
        incoming.remove(request.getSenderId(), request);
        // The conditional remove drops the inner map only if it is still this same empty instance.
        if (incoming.isEmpty()) requests.remove(request.getTargetId(), incoming);
    }

    public boolean hasRequest(Player target) {
        Map<UUID, TpaRequest> incoming = requests.get(target.getUniqueId());
        return incoming != null && !incoming.isEmpty();
    }

    public Collection<TpaRequest> getIncoming(Player target) {
        Map<UUID, TpaRequest> incoming = requests.get(target.getUniqueId());
        if (incoming == null || incoming.isEmpty()) return Collections.emptyList();
        // Returns a snapshot, so callers can iterate while requests change.
        return List.copyOf(incoming.values());
    }

    public TpaRequest getRequest(Player target, String senderName) {
        Player sender = Bukkit.getPlayer(senderName);
        // When the name resolves to an online player the lookup is by UUID and no name scan
        // happens; otherwise stored names are compared case-insensitively, which still finds
        // requests from senders who went offline.
        if (sender != null) return getRequest(target, sender.getUniqueId());

        Map<UUID, TpaRequest> incoming = requests.get(target.getUniqueId());
        if (incoming == null) return null;

        for (TpaRequest request : incoming.values()) {
            if (request.getSenderName().equalsIgnoreCase(senderName)) {
                return request;
            }
        }
        return null;
    }

    public TpaRequest getRequest(Player target, UUID senderId) {
        Map<UUID, TpaRequest> incoming = requests.get(target.getUniqueId());
        return incoming == null ? null : incoming.get(senderId);
    }

    public TpaRequest getSingleRequest(Player target) {
        Collection<TpaRequest> incoming = getIncoming(target);
        // Null for zero or several requests, so callers must name a sender when more than one is
        // pending.
        if (incoming.size() != 1) return null;
        return incoming.iterator().next();
    }

    public List<TpaRequest> cancelSentRequests(Player sender) {
        List<TpaRequest> cancelled = new ArrayList<>();
        UUID senderId = sender.getUniqueId();

        for (Map<UUID, TpaRequest> incoming : requests.values()) {
            // Sends no messages; the returned list lets the caller notify targets.
            TpaRequest request = incoming.remove(senderId);
            if (request != null) cancelled.add(request);
        }

        // Prunes targets left with no requests, as removeRequest does.
        requests.entrySet().removeIf(entry -> entry.getValue().isEmpty());
        return cancelled;
    }

    public void handleQuit(Player player) {
        UUID playerId = player.getUniqueId();

        // Requests to the quitting player are dropped as a whole, and each online sender is told
        // the request was cancelled.
        Map<UUID, TpaRequest> incoming = requests.remove(playerId);
        if (incoming != null) {
            for (TpaRequest request : incoming.values()) {
                Player sender = request.getSender();
                if (sender != null && sender.isOnline()) {
                    sender.sendMessage(plugin.msg(sender, "tpa_cancelled", "%target%", request.getTargetName()));
                }
            }
        }

        // Then the quitting player's own outgoing requests are removed from every other target,
        // and online targets are told.
        for (Map<UUID, TpaRequest> others : requests.values()) {
            TpaRequest request = others.remove(playerId);
            if (request == null) continue;

            Player target = request.getTarget();
            if (target != null && target.isOnline()) {
                target.sendMessage(plugin.msg(target, "tpa_cancelled_by_sender", "%sender%", request.getSenderName()));
            }
        }

        requests.entrySet().removeIf(entry -> entry.getValue().isEmpty());
    }

    public void clearAll() {
        requests.clear();
        cooldowns.clear();
    }

    /**
     * Stores ids and names fixed at creation; getSender and getTarget look the player up live and
     * return null once that player is offline.
     */
    public static class TpaRequest {

        private final UUID senderId;
        private final UUID targetId;
        private final String senderName;
        private final String targetName;
        private final boolean here;

        public TpaRequest(Player sender, Player target, boolean here) {
            this.senderId = sender.getUniqueId();
            this.targetId = target.getUniqueId();
            this.senderName = sender.getName();
            this.targetName = target.getName();
            this.here = here;
        }

        public UUID getSenderId() {
            return senderId;
        }

        public UUID getTargetId() {
            return targetId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getTargetName() {
            return targetName;
        }

        public Player getSender() {
            return Bukkit.getPlayer(senderId);
        }

        public Player getTarget() {
            return Bukkit.getPlayer(targetId);
        }

        public boolean isHere() {
            return here;
        }
    }
}
