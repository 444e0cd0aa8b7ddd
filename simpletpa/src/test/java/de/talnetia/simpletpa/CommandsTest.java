/*
 * Covers the request commands end to end: sending with clickable buttons, the order of /tpa's
 * checks, expiry, /tpaall, /tpacancel, blocking across a restart, and /tpareload. Each test
 * scripts a fresh server in its own folder and matches printed lines exactly.
 */
package de.talnetia.simpletpa;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class CommandsTest extends HostTestBase {

    @Test
    void tpaReachesTheTargetWithButtonsAndSound() throws Exception {
        start("join alice", "join bob");
        assertPrinted(run("alice /tpa bob"),
                "[alice] [SimpleTPA] Request sent to bob.",
                "[bob] [SimpleTPA] alice wants to teleport to you.",
                "[bob] [Accept] </tpaccept alice> [Deny] </tpadeny alice>",
                "[bob] sound ENTITY_EXPERIENCE_ORB_PICKUP");
    }

    @Test
    void tpaChecksInOrder() throws Exception {
        // Dave joins and quits, so his name belongs to a player who is known but offline.
        start("join alice", "join bob", "join carol", "join dave", "quit dave");
        // Each invalid form gets its own message: a missing name, an unknown or offline player,
        // the player themselves, and the console.
        assertPrinted(run("alice /tpa"), "[alice] [SimpleTPA] Usage: /tpa <player>");
        assertPrinted(run("alice /tpa nobody", "alice /tpa dave"), "[alice] [SimpleTPA] That player is not online.");
        assertPrinted(run("alice /tpa alice"), "[alice] [SimpleTPA] You can't do that to yourself.");
        assertPrinted(run("console /tpa bob"), "[CONSOLE] [SimpleTPA] Only players can use this command.");

        run("alice /tpa bob");
        // A second request within 10 seconds hits the cooldown; after op, the same request goes
        // through.
        assertPrinted(run("alice /tpa carol"), "[alice] [SimpleTPA] Please wait 10 seconds before the next request.");
        run("op alice");
        assertPrinted(run("alice /tpa carol"), "[carol] [SimpleTPA] alice wants to teleport to you.");

        // Slot 11 turns off receiving requests.
        run("bob /tpasettings", "bob click 11");
        assertPrinted(run("alice /tpa bob"), "[alice] [SimpleTPA] That player does not take requests.");
        run("carol /tpablock alice");
        assertPrinted(run("alice /tpa carol"), "[alice] [SimpleTPA] That player has blocked you.");
    }

    @Test
    void unansweredRequestExpiresAfterTheTimeout() throws Exception {
        // A 5-second timeout is 100 ticks: nothing happens by tick 99, and both sides are told on
        // the single tick that follows.
        writeConfig("requests:\n  timeout-seconds: 5\n");
        start("join alice", "join bob", "alice /tpa bob");
        assertNotPrinted(run("tick 99"), "expired");
        assertPrinted(run("tick"),
                "[alice] [SimpleTPA] Your request to bob expired.",
                "[bob] [SimpleTPA] The request from alice expired.");
        assertPrinted(run("bob /tpaccept"), "[bob] [SimpleTPA] You have no pending request.");
    }

    @Test
    void tpaAllSendsHereRequestsAndCountsTheSkipped() throws Exception {
        start("join alice");
        // Without op, the command is refused.
        assertPrinted(run("alice /tpaall"), "[alice] [SimpleTPA] You don't have permission to do that.");
        assertPrinted(run("op alice", "alice /tpaall"), "[alice] [SimpleTPA] No other players are online.");

        // Bob has requests turned off and dave has blocked alice, so of the three other players
        // only carol gets a request: 1 sent, 2 skipped.
        run("join bob", "join carol", "join dave", "bob /tpasettings", "bob click 11", "dave /tpablock alice");
        List<String> printed = run("alice /tpaall");
        assertPrinted(printed,
                "[carol] [SimpleTPA] alice wants you to teleport to them.",
                "[carol] [Accept] </tpaccept alice> [Deny] </tpadeny alice>",
                "[alice] [SimpleTPA] Request sent to 1 players, 2 skipped.");
        assertNotPrinted(printed, "[bob]");
        assertNotPrinted(printed, "[dave]");
    }

    @Test
    void tpaCancelEndsEverySentRequest() throws Exception {
        // Alice is op, so her second /tpa is not held back by the cooldown.
        start("join alice", "join bob", "join carol", "op alice", "alice /tpa bob", "alice /tpa carol");
        assertPrinted(run("alice /tpacancel"),
                "[alice] [SimpleTPA] The request to bob was cancelled.",
                "[alice] [SimpleTPA] The request to carol was cancelled.",
                "[bob] [SimpleTPA] alice cancelled the request.",
                "[carol] [SimpleTPA] alice cancelled the request.");
        // The first cancel ended every request, so nothing is left.
        assertPrinted(run("alice /tpacancel"), "[alice] [SimpleTPA] You have no open request.");
        assertPrinted(run("bob /tpaccept"), "[bob] [SimpleTPA] You have no pending request.");
    }

    @Test
    void blockListSurvivesARestartAndUnblockEndsIt() throws Exception {
        start("join alice", "join bob");
        assertPrinted(run("bob /tpablock alice"), "[bob] [SimpleTPA] You blocked alice.");
        assertPrinted(run("bob /tpablock alice"), "[bob] [SimpleTPA] alice is already blocked.");
        assertPrinted(run("bob /tpablock", "bob /tpaunblock"),
                "[bob] [SimpleTPA] Usage: /tpablock <player>", "[bob] [SimpleTPA] Usage: /tpaunblock <player>");

        // restart keeps the data folder, so the block written before it still applies.
        restart("join alice", "join bob", "op alice");
        assertPrinted(run("alice /tpa bob"), "[alice] [SimpleTPA] That player has blocked you.");
        assertPrinted(run("bob /tpaunblock alice"), "[bob] [SimpleTPA] You unblocked alice.");
        assertPrinted(run("bob /tpaunblock alice"), "[bob] [SimpleTPA] alice is not blocked.");
        assertPrinted(run("alice /tpa bob"), "[bob] [SimpleTPA] alice wants to teleport to you.");
    }

    @Test
    void reloadPicksUpAChangedLanguageAndMessageText() throws Exception {
        start("join alice");
        assertPrinted(run("alice /tpareload"), "[alice] [SimpleTPA] You don't have permission to do that.");

        // The config and the German file are edited on disk without a restart, so only the reload
        // can make the new language and text appear.
        String config = Files.readString(dataFile("config.yml").toPath());
        Files.writeString(dataFile("config.yml").toPath(), config.replace("language: en", "language: de"));
        String german = Files.readString(dataFile("languages/de.json").toPath());
        Files.writeString(dataFile("languages/de.json").toPath(), german.replace("Neu laden abgeschlossen.", "Fertig."));

        // The console may reload where the unopped player may not, and the reply uses the newly
        // chosen language.
        assertPrinted(run("console /tpareload"),
                "[CONSOLE] [SimpleTPA] Fertig.",
                "[CONSOLE] [SimpleTPA] Aktive Sprache: de");
    }
}
