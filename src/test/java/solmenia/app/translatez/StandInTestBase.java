package solmenia.app.translatez;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowLooper;

import solmenia.app.translatez.utils.Const;

import standin.StandInServer;

/**
 * Starts the stand-in servers on loopback once per test class and points the app's Const hosts
 * at them, before the app starts.
 */
public abstract class StandInTestBase {

    protected static StandInServer server;

    @BeforeClass
    public static void startStandIns() {
        server = StandInServer.start();
        Const.serverUrl = server.url() + "/";
        Const.translateUrl = server.url();
        Const.ttsUrl = server.url();
        Const.visionUrl = server.url() + "/";
    }

    @AfterClass
    public static void stopStandIns() {
        server.stop();
    }

    /**
     * Runs the main looper until check holds: answers of the stand-ins arrive from other threads.
     */
    protected static void waitFor(Condition check) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (check.holds()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("condition not reached in time");
    }

    protected interface Condition {
        boolean holds();
    }
}
