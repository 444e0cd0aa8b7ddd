/*
 * Checks the per-player settings screen and quit handling: slot clicks change language, requests,
 * sounds and auto accept, the choices survive a restart, and a quit ends requests on both sides.
 */
package de.talnetia.simpletpa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class SettingsAndQuitTest extends HostTestBase {

    @Test
    void languageChosenInTheSettingsScreenShowsInTheNextMessage() throws Exception {
        start("join alice", "join bob");
        // Slot 13 cycles the language in the order en, de, fr, es, so one click picks German.
        assertPrinted(run("bob /tpasettings"), "[bob]   slot 13: Language | Current: English | Click to change language. | (en -> de -> fr -> es)");
        assertPrinted(run("bob click 13"), "[bob] [SimpleTPA] Language changed to DE", "[bob] sound UI_BUTTON_CLICK");
        // Only bob switched language, so his lines are in German while alice's stay in English.
        assertPrinted(run("alice /tpa bob"),
                "[bob] [SimpleTPA] alice möchte sich zu dir teleportieren.",
                "[bob] [Annehmen] </tpaccept alice> [Ablehnen] </tpadeny alice>",
                "[alice] [SimpleTPA] Request sent to bob.");
    }

    @Test
    void settingsClicksToggleAndSurviveARestart() throws Exception {
        // Slots 11, 15 and 17 flip requests, sounds and auto accept; the clicks on slots 0 and 40
        // must leave those three as set.
        start("join bob", "bob /tpasettings", "bob click 11", "bob click 15", "bob click 17", "bob click 0", "bob click 40");
        restart("join bob", "join alice");
        assertPrinted(run("bob /tpasettings"),
                "[bob]   slot 11: TPA Requests | Disabled | Click to toggle receiving TPA requests.",
                "[bob]   slot 15: TPA Sounds | Disabled | Click to toggle TPA sounds.",
                "[bob]   slot 17: Auto Accept | Enabled | Automatically accept incoming TPA requests.");
        assertPrinted(run("alice /tpa bob"), "[alice] [SimpleTPA] That player does not take requests.");
        assertPrinted(run("bob click 11", "alice /tpa bob"), "[bob] [SimpleTPA] alice wants to teleport to you.");
        // Op lets alice skip the cooldown, and with sounds off bob hears nothing.
        assertNotPrinted(run("op alice", "alice /tpa bob"), "sound");
        assertPrinted(run("console /tpasettings"), "[CONSOLE] [SimpleTPA] Only players can use this command.");
    }

    @Test
    void anUnreadableSettingsFileIsNotOverwrittenBySettingsChanges() throws Exception {
        // After a settings click and a restart, the file content must still equal exactly what was
        // written here.
        String unreadable = "{\"bob\":{\"requestsEnabled\":false},\"00000000-0000-0000-0000-000000000001\":{\"language\":\"fr\"}}";
        dataFile("").mkdirs();
        Files.writeString(dataFile("settings.json").toPath(), unreadable);
        start("join bob", "bob /tpasettings", "bob click 15");
        restart();
        assertEquals(unreadable, Files.readString(dataFile("settings.json").toPath()));
    }

    @Test
    void quittingEndsThePlayersRequestsAndTellsTheOtherSide() throws Exception {
        // Alice is the sender of one request and the target of another; quitting ends both and
        // tells bob and carol.
        start("join alice", "join bob", "join carol", "alice /tpa bob", "carol /tpa alice");
        assertPrinted(run("quit alice"),
                "[bob] [SimpleTPA] alice cancelled the request.",
                "[carol] [SimpleTPA] The request to alice was cancelled.");
        assertPrinted(run("bob /tpaccept alice"), "[bob] [SimpleTPA] You have no pending request.");
        assertPrinted(run("carol /tpacancel"), "[carol] [SimpleTPA] You have no open request.");
    }
}
