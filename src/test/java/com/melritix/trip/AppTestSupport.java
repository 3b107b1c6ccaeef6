/*
 * Shared helpers for the Robolectric tests. They start BayunServer once for a test class and poll
 * until work done on background threads has reached the main thread.
 */
package com.melritix.trip;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melritix.stub.BayunServer;

import java.util.function.BooleanSupplier;

/** Starts the server's stand-in once per JVM and waits for the app's background threads. */
public final class AppTestSupport {
    private AppTestSupport() {}

    public static void startServer() throws Exception {
        BayunServer.start();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the paused main looper runs callbacks that background threads posted; the
            // sleep between polls gives those threads time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(10);
        }
    }
}
