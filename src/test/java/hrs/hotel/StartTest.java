/*
 * Checks the app's start path under Robolectric. A customer key is committed to the
 * "myfilterValue" preferences and a position is supplied before launch. The launch must then land
 * on HomeActivity, with a non-empty session key, the saved key copied into HRSContant, and the
 * given position showing up there too. Each test starts its own stub server and stops it
 * afterwards.
 */
package hrs.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.ApiServer;

/** The start: launcher → session key, position and saved customer key → Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void launcherOpensHomeWithSessionPositionAndSavedKey() throws Exception {
        // commit() writes synchronously, so the key is on disk before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("myfilterValue", Context.MODE_PRIVATE)
                .edit().putString("customerKey", "CK-20001").commit();
        AppDriver.givePosition(39.9, 116.4);
        Activity home = AppDriver.launch();
        assertTrue(home instanceof HomeActivity);
        assertFalse(HRSContant.sessionKey.isEmpty());
        assertEquals("CK-20001", HRSContant.customerKey);
        // The position is polled instead of asserted at once, so it may arrive after launch()
        // returns.
        AppDriver.waitUntil(() -> HRSContant.latitude == 39.9 && HRSContant.longitude == 116.4);
    }
}
