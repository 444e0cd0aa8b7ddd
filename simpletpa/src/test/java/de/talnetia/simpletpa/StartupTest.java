/*
 * Checks which files enabling leaves in the data folder and how an existing config is merged with
 * the defaults.
 */
package de.talnetia.simpletpa;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartupTest extends HostTestBase {

    @Test
    void enableWritesItsFilesIntoTheDataFolder() throws Exception {
        start();
        for (String name : new String[] {"config.yml", "settings.json", "blocked.json",
                "languages/en.json", "languages/de.json", "languages/fr.json", "languages/es.json"}) {
            assertTrue(dataFile(name).isFile(), name);
        }
        // A load line for es must appear in the log.
        assertPrinted(host.output(), "[log] INFO Loaded language: es");
    }

    @Test
    void existingConfigKeepsItsValuesAndGainsMissingKeys() throws Exception {
        // Only two keys are given; the merge must keep them and add the rest, and the kept
        // language de shows in the reload reply.
        writeConfig("language: de\nrequests:\n  cooldown-seconds: 2\n");
        start();
        String config = Files.readString(dataFile("config.yml").toPath());
        assertTrue(config.contains("language: de") && config.contains("cooldown-seconds: 2"), config);
        assertTrue(config.contains("timeout-seconds: 60") && config.contains("delay-seconds: 3"), config);
        assertPrinted(run("console /tpareload"), "[CONSOLE] [SimpleTPA] Neu laden abgeschlossen.");
    }
}
