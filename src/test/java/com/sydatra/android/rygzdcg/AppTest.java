package com.sydatra.android.rygzdcg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.cc.common.help.Config;
import com.cc.common.help.HelperManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Helpers shared by the tests: the app runs in Robolectric, with a paused main looper that the
 * tests move on, while downloads and background tasks run on real threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * As in a new process: no config downloaded yet, no ad manager made, and no FileProvider
     * folders remembered from an earlier test's app folder.
     */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        // Config is rebuilt from an empty JSON object for the "vivo" channel. A test that needs
        // other values builds its own after this runs.
        new Config("{}", "vivo");
        clearStatic(HelperManager.class, "manager");
        clearStatic(FileProvider.class, "sCache");
    }

    /**
     * Clears a static field by reflection. A map is emptied in place, so the field keeps the same
     * map object; any other type is set to null.
     */
    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        if (field.getType() == HashMap.class) {
            ((HashMap<?, ?>) field.get(null)).clear();
        } else {
            field.set(null, null);
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Moves the main looper on in small steps, with real time passing too, until done. */
    public static void waitUntil(BooleanSupplier done) {
        // This is real time, not looper time. A condition that never comes true fails the test
        // after 20 seconds instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each pass moves looper time on by 50 ms and then sleeps 10 ms of real time, so work
            // on real threads can finish between checks.
            idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that from asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Robolectric removes the intent it returns here, so a second call sees the next start or
        // null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The class name is compared, so a wrong screen fails with the name of the one that was
        // started.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return launch(expected, intent);
    }
}
