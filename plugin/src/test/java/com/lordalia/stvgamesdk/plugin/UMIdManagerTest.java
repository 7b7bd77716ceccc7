/*
 * Checks UMIdManager.fetchUMId: a cached id comes back at once, and without an id it keeps
 * re-checking on the main looper and never calls back.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UMIdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> fetched = new ArrayList<>();

    /**
     * umId is static, so it is reset after each test to keep one test's cached id out of the next.
     */
    @After
    public void clearCache() {
        UMIdManager.umId = "";
    }

    @Test
    public void cachedIdIsHandedBackAtOnce() {
        UMIdManager.umId = "cached-id";
        UMIdManager.getInstance().fetchUMId(app, fetched::add);
        assertEquals(List.of("cached-id"), fetched);
    }

    @Test
    public void withoutAnIdTheCheckRepeatsEvery500ms() {
        UMIdManager.getInstance().fetchUMId(app, fetched::add);
        // idleFor moves the paused main looper's clock 1.6 s forward and runs the delayed checks
        // that fall due, with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // Offline, Umeng gives no id: three checks in 1.6 s, and nothing handed back.
        assertEquals(3, ShadowLog.getLogsForTag("UMIdManager").size());
        assertTrue(fetched.isEmpty());
    }
}
