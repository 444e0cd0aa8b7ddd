/*
 * Drives the accept and deny flow through scripted lines: players join at given coordinates, type
 * commands, move and take damage, the server advances by ticks, and the printed lines are checked.
 * The default 3-second delay is 60 ticks, so tests advance 64 to 80 ticks before expecting a
 * teleport.
 */
package de.talnetia.simpletpa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class AcceptDenyTest extends HostTestBase {

    @Test
    void acceptedRequestMovesTheSenderToTheTargetAfterTheDelay() throws Exception {
        start("join alice", "join bob 10 64 10", "alice /tpa bob");
        assertPrinted(run("bob /tpaccept"),
                "[bob] [SimpleTPA] You accepted the request from alice.",
                "[alice] [SimpleTPA] bob accepted your request.",
                "[alice] [SimpleTPA] Teleporting in 3 seconds. Don't move!");
        // 59 ticks is just short of the 60-tick delay; five more ticks push past it.
        assertNotPrinted(run("tick 59"), "teleported");
        assertPrinted(run("tick 5"), "[alice] [SimpleTPA] Teleporting...", "[alice] teleported to 10.0 64.0 10.0");
        // The accepted request was removed, so a repeated accept finds nothing.
        assertPrinted(run("bob /tpaccept"), "[bob] [SimpleTPA] You have no pending request.");
    }

    @Test
    void acceptedHereRequestMovesTheTargetToTheSender() throws Exception {
        // Alice needs op for /tpaall, whose requests ask others to come to her, so bob lands on
        // her coordinates.
        start("join alice 5 70 5", "join bob", "op alice", "alice /tpaall");
        assertPrinted(run("bob /tpaccept alice", "tick 70"), "[bob] teleported to 5.0 70.0 5.0");
    }

    @Test
    void denyEndsTheRequestAndTellsBoth() throws Exception {
        start("join alice", "join bob", "alice /tpa bob");
        assertPrinted(run("bob /tpadeny"),
                "[bob] [SimpleTPA] You denied the request from alice.",
                "[alice] [SimpleTPA] bob denied your request.");
        assertPrinted(run("bob /tpaccept alice"), "[bob] [SimpleTPA] You have no pending request.");
        assertNotPrinted(run("tick 80"), "teleported");
    }

    @Test
    void movingOrDamageCancelsTheCountdownUnlessBypassed() throws Exception {
        start("join alice", "join bob 10 64 10", "join carol", "op carol");
        // The 10 ticks let the countdown start before each disturbance.
        run("alice /tpa bob", "bob /tpaccept", "tick 10");
        List<String> moved = run("alice move 1 64 0", "tick 80");
        assertPrinted(moved, "[alice] [SimpleTPA] Teleport cancelled: you moved.");
        assertNotPrinted(moved, "teleported");

        run("bob /tpa alice", "alice /tpaccept", "tick 10");
        List<String> hurt = run("bob damage", "tick 80");
        assertPrinted(hurt, "[bob] [SimpleTPA] Teleport cancelled: you took damage.");
        assertNotPrinted(hurt, "teleported");

        // Carol is op, and her countdown survives both a move and damage.
        run("carol /tpa bob", "bob /tpaccept", "tick 10");
        assertPrinted(run("carol move 3 64 3", "carol damage", "tick 80"), "[carol] teleported to 10.0 64.0 10.0");
    }

    @Test
    void solidBlockAtTheDestinationEndsTheTeleport() throws Exception {
        // Stone at 10 65 10 fills the head block above bob's position, so the destination is
        // refused and both players are told.
        start("join alice", "join bob 10 64 10", "block 10 65 10 STONE", "alice /tpa bob", "bob /tpaccept");
        List<String> printed = run("tick 80");
        assertPrinted(printed, "[alice] [SimpleTPA] The destination is not safe. Teleport cancelled.",
                "[bob] [SimpleTPA] The destination is not safe. Teleport cancelled.");
        assertNotPrinted(printed, "teleported");
    }

    @Test
    void acceptWithoutARequestOrWithSeveralAndNoName() throws Exception {
        start("join alice", "join bob 10 64 10", "join carol 20 64 20");
        assertPrinted(run("bob /tpaccept"), "[bob] [SimpleTPA] You have no pending request.");
        assertPrinted(run("console /tpaccept"), "[CONSOLE] [SimpleTPA] Only players can use this command.");

        // With two requests to bob, an accept or deny without a name is ambiguous.
        run("alice /tpa bob", "carol /tpa bob");
        assertPrinted(run("bob /tpaccept"), "[bob] [SimpleTPA] You have several requests: name the player, e.g. /tpaccept <player>.");
        assertPrinted(run("bob /tpadeny"), "[bob] [SimpleTPA] You have several requests: name the player, e.g. /tpaccept <player>.");
        assertPrinted(run("bob /tpaccept carol", "tick 70"), "[carol] teleported to 10.0 64.0 10.0");
        // Carol's request was already used, so accepting alice's prints nothing for carol.
        assertNotPrinted(run("bob /tpaccept alice", "tick 70"), "[carol]");
    }

    @Test
    void destinationLeavingDuringTheCountdownEndsIt() throws Exception {
        // Bob quits during alice's countdown, so it ends with the not-online message instead of a
        // teleport.
        start("join alice", "join bob", "alice /tpa bob", "bob /tpaccept", "quit bob");
        assertPrinted(run("tick 70"), "[alice] [SimpleTPA] That player is not online.");
    }

    @Test
    void autoAcceptStartsTheTeleportWithoutAClick() throws Exception {
        // Slot 17 of bob's settings screen turns on auto accept.
        start("join alice", "join bob 10 64 10", "bob /tpasettings", "bob click 17");
        assertPrinted(run("alice /tpa bob"), "[bob] [SimpleTPA] You accepted the request from alice.");
        List<String> printed = run("tick 70");
        assertPrinted(printed, "[alice] teleported to 10.0 64.0 10.0");
        // Exactly one teleport line shows that auto acceptance starts a single countdown.
        assertEquals(1, printed.stream().filter(line -> line.contains("teleported")).count());
    }
}
