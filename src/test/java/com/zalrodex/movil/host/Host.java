/*
 * Gives tests a stub station server run as a separate Java process and a way to pump Robolectric's
 * main looper until a condition holds. Only one server process is tracked, in a static field, so a
 * new start always stops the previous one, and the class rule ties a server's life to one test
 * class.
 */
package com.zalrodex.movil.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run: the stub station server from stubs/ on the port that the app's
 * server_url setting names, and the phone's main loop, run until the app has done something.
 */
public class Host {

    public static final int PORT = 8089;
    private static Process server;

    /** Starts stubs/server on a data folder and waits until it answers. */
    public static void startServer(File data) throws Exception {
        stopServer();
        // Runs the server as a single-file source program on the JVM running the tests; both paths
        // are relative, so the working directory must be the one holding stubs/.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/server/StationServer.java", data.getPath(), String.valueOf(PORT))
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // A connection that opens proves the port is listening; it is closed at once.
            try (Socket socket = new Socket("localhost", PORT)) {
                return;
            } catch (IOException notYet) {
                // A process that has exited will never listen, so this fails at once instead of
                // waiting out the 30 s.
                if (!server.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("the stub station server did not start");
                }
                Thread.sleep(100);
            }
        }
    }

    public static void startServer() throws Exception {
        startServer(new File("stubs/server/data"));
    }

    public static void stopServer() throws InterruptedException {
        if (server != null) {
            server.destroy();
            // Waiting for exit frees the port before a following start binds it again.
            server.waitFor();
            server = null;
        }
    }

    /** A class rule: the stub server on its own data, for the whole test class. */
    public static ExternalResource server() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                startServer();
            }

            @Override
            protected void after() {
                try {
                    stopServer();
                } catch (InterruptedException e) {
                    // after cannot throw InterruptedException, so the interrupt flag is restored
                    // for the caller.
                    Thread.currentThread().interrupt();
                }
            }
        };
    }

    /** Runs the main looper, as the phone would, until done holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in ten seconds");
            }
            // The short sleep lets background threads, such as network loads, progress between
            // looper passes.
            Thread.sleep(20);
        }
    }
}
