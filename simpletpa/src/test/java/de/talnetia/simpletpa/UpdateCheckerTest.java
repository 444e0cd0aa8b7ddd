/*
 * Runs a local HTTP server whose body and status the test changes between steps, and checks the
 * log lines each update check leaves after start, restart and reload.
 */
package de.talnetia.simpletpa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class UpdateCheckerTest extends HostTestBase {

    /**
     * volatile because the server answers requests on its own thread.
     */
    private volatile String answer = "9.9.9";
    private volatile int status = 200;

    @Test
    void reloadTurnsTheCheckOnAndOffWithTheUrl() throws Exception {
        // Port 0 lets the system choose a free loopback port.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/version", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String configWithUrl = "update-checker:\n  url: http://127.0.0.1:" + server.getAddress().getPort() + "/version\n";
            // The URL is written only after start, so the newer-version line comes from the
            // reload.
            start();
            writeConfig(configWithUrl);
            run("console /tpareload");
            awaitLog("[log] INFO A newer version is out: 9.9.9 (running 1.0.0)", 1);

            answer = "1.0.0";
            restart();
            awaitLog("[log] INFO SimpleTPA is up to date (1.0.0)", 1);

            status = 404;
            run("console /tpareload");
            awaitLog("[log] WARNING Update check failed: HTTP 404", 1);

            status = 200;
            // An empty URL makes the reload skip the check; restoring the URL yields the second
            // up-to-date line, and only the 404 step ever logs a failure.
            writeConfig("update-checker:\n  url: \"\"\n");
            run("console /tpareload");
            writeConfig(configWithUrl);
            run("console /tpareload");
            awaitLog("[log] INFO SimpleTPA is up to date (1.0.0)", 2);
            assertEquals(1, host.output().stream().filter(line -> line.contains("Update check failed")).count(), host.output()::toString);
        } finally {
            server.stop(0);
        }
    }

    /**
     * Checks finish on another thread, so this polls up to 100 times at 50 ms intervals (5
     * seconds) and then requires the exact count.
     */
    private void awaitLog(String line, int times) throws InterruptedException {
        for (int i = 0; i < 100 && Collections.frequency(host.output(), line) < times; i++) {
            Thread.sleep(50);
        }
        assertEquals(times, Collections.frequency(host.output(), line), () -> "missing '" + line + "' in " + host.output());
    }
}
