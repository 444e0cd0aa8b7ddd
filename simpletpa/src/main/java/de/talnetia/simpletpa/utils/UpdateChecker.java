/*
 * Reads the URL from config, fetches it asynchronously, compares the trimmed body with the
 * plugin's own version and logs the outcome. A failure at any stage ends in a single warning.
 * Nothing waits on the future, so checkForUpdates returns at once.
 */
package de.talnetia.simpletpa.utils;

import de.talnetia.simpletpa.SimpleTPA;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

/**
 * Asks {@code update-checker.url} for the newest version, as plain text, and logs whether this one is behind.
 */
public class UpdateChecker {
    private final SimpleTPA plugin;
    /**
     * One client with a 10-second connect timeout serves every check.
     */
    private final HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    public UpdateChecker(SimpleTPA plugin) {
        this.plugin = plugin;
    }

    public void checkForUpdates() {
        String url = plugin.getConfig().getString("update-checker.url", "");
        // A blank or missing URL skips the check and logs nothing.
        if (url.isBlank()) {
            return;
        }
        String current = plugin.getDescription().getVersion();
        // Building the request inside the future means a malformed URL rejected by URI.create
        // becomes a failed future, which the warning below reports.
        CompletableFuture.supplyAsync(() -> HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).build())
                .thenCompose(request -> client.sendAsync(request, HttpResponse.BodyHandlers.ofString()))
                .thenAccept(response -> {
                    // Any status other than 200 fails the chain so that it reaches exceptionally.
                    if (response.statusCode() != 200) {
                        throw new IllegalStateException("HTTP " + response.statusCode());
                    }
                    String latest = response.body().trim();
                    if (isNewer(latest, current)) {
                        plugin.getLogger().info("A newer version is out: " + latest + " (running " + current + ")");
                    } else {
                        plugin.getLogger().info("SimpleTPA is up to date (" + current + ")");
                    }
                })
                .exceptionally(ex -> {
                    // Stage failures arrive wrapped in a CompletionException, so the cause's
                    // message is logged, for example "HTTP 404".
                    plugin.getLogger().warning("Update check failed: " + (ex.getCause() == null ? ex : ex.getCause()).getMessage());
                    return null;
                });
    }

    // Compares the numbers in both versions from the left: 1.10.0 is newer than 1.9.2
    private static boolean isNewer(String latest, String current) {
        // Splitting on runs of non-digits turns "1.10.0" into 1, 10, 0; a leading "v" yields an
        // empty first part, which is read as 0.
        String[] latestParts = latest.split("\\D+");
        String[] currentParts = current.split("\\D+");
        // Missing parts count as 0, so "1.2" equals "1.2.0", and the method returns false for
        // equal versions.
        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            int difference = Long.compare(part(latestParts, i), part(currentParts, i));
            if (difference != 0) {
                return difference > 0;
            }
        }
        return false;
    }

    private static long part(String[] parts, int index) {
        // A digit run too large for a long throws NumberFormatException, which ends up in the
        // warning.
        return index < parts.length && !parts[index].isEmpty() ? Long.parseLong(parts[index]) : 0;
    }
}
