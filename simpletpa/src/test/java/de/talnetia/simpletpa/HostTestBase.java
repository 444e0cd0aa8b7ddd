/*
 * Gives each test a temporary server folder and a Host that loads the compiled plugin from
 * target/classes. Scripted lines go to Host.run, and the lines it prints are collected for the
 * assertions. restart keeps the folder, so files written before it are read again.
 */
package de.talnetia.simpletpa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.host.Host;

/** Starts the plugin from target/classes in the host stand-in, as the server would, and types lines into it. */
abstract class HostTestBase {
    @TempDir
    File serverFolder;
    Host host;

    File dataFile(String name) {
        return new File(serverFolder, "plugins/SimpleTPA/" + name);
    }

    void writeConfig(String yaml) throws IOException {
        // dataFile("") is the plugin's data folder; creating it lets a config be written before
        // start.
        dataFile("").mkdirs();
        Files.writeString(dataFile("config.yml").toPath(), yaml);
    }

    void start(String... lines) throws Exception {
        // Console output is discarded; assertions use the results of Host.run and host.output().
        host = new Host(serverFolder, new PrintStream(OutputStream.nullOutputStream()));
        host.load(new File("target/classes"));
        run(lines);
    }

    void restart(String... lines) throws Exception {
        host.stop();
        start(lines);
    }

    @AfterEach
    void stop() {
        // The null check covers tests that fail before start.
        if (host != null) host.stop();
        host = null;
    }

    List<String> run(String... lines) {
        List<String> printed = new ArrayList<>();
        for (String line : lines) printed.addAll(host.run(line));
        return printed;
    }

    /**
     * Each expected line must equal a printed line exactly, whereas assertNotPrinted matches
     * substrings.
     */
    static void assertPrinted(List<String> printed, String... expected) {
        for (String line : expected) {
            assertTrue(printed.contains(line), () -> "missing '" + line + "' in " + printed);
        }
    }

    static void assertNotPrinted(List<String> printed, String fragment) {
        assertFalse(printed.stream().anyMatch(line -> line.contains(fragment)), () -> "unexpected '" + fragment + "' in " + printed);
    }
}
