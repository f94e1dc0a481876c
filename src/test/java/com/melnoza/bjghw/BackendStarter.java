/*
 * Starts the local backend once per test JVM, at the first test, as a child Java process that runs
 * backend.Backend from the test classes and passes on the stub.* system properties. It then polls
 * until ports 80 and 443 both accept connections, and has the process destroyed when the JVM
 * exits.
 */
package com.melnoza.bjghw;

import java.io.File;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Surefire listener: brings the backend stand-in (stubs/server) up in its own process before the
 * first test runs, and stops it when the test JVM ends.
 */
public class BackendStarter extends RunListener {
    /**
     * Static and checked under synchronized, so every test after the first returns at once.
     */
    private static Process server;

    @Override
    public synchronized void testStarted(Description description) throws Exception {
        if (server != null) {
            return;
        }
        // The classpath of the child process is the directory or jar that backend.Backend was
        // loaded from.
        String classes = new File(backend.Backend.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dstub.log=" + System.getProperty("stub.log"),
                "-cp", classes, "backend.Backend", System.getProperty("stub.data"), System.getProperty("stub.keystore"),
                System.getProperty("stub.storepass")).inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // 300 tries 50 ms apart give the backend about 15 seconds to open both ports.
        for (int i = 0; i < 300; i++) {
            try (Socket http = new Socket("127.0.0.1", 80); Socket https = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the backend stand-in did not start");
    }
}
