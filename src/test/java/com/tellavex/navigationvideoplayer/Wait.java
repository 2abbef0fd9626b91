package com.tellavex.navigationvideoplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work that comes back from the socket threads. */
final class Wait {
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 250 times, 20 ms apart (about five seconds), idling the main looper so that
        // posted work runs.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
