/*
 * Checks HHTimer's timing against Robolectric's paused main looper, where virtual time moves only
 * through idleFor, so each run can be counted exactly.
 */
package com.xy51.libyolo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HHTimerTest {

    @Test
    public void runsEveryIntervalHoldsWhilePausedAndEndsOnStop() {
        // A one-element array lets the lambda bump the count, since a lambda cannot assign a
        // captured local.
        int[] runs = {0};
        HHTimer timer = new HHTimer(500, () -> runs[0]++);
        ShadowLooper main = shadowOf(Looper.getMainLooper());

        timer.start();
        main.idleFor(Duration.ofMillis(1600));
        // Runs fall at 500, 1000 and 1500 ms and none at start, so 1600 ms gives three.
        assertEquals(3, runs[0]);

        timer.pause();
        main.idleFor(Duration.ofMillis(2000));
        assertEquals(3, runs[0]);

        // No burst for the time spent paused: the next run comes one interval after resume.
        timer.resume();
        main.idleFor(Duration.ofMillis(499));
        assertEquals(3, runs[0]);
        main.idleFor(Duration.ofMillis(1));
        assertEquals(4, runs[0]);

        timer.stop();
        main.idleFor(Duration.ofMillis(2000));
        assertEquals(4, runs[0]);
    }
}
