package hrs.hotel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ApiServer;

/**
 * The host's part of the README's start command (not part of the test run): the replacement
 * server, a device position, the LAUNCHER activity, and the screen it reaches, printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        // The server is started before launch so the app talks to it from its first screen.
        ApiServer server = AppDriver.startServer();
        System.out.println("replacement server: " + server.apiUrl());
        AppDriver.givePosition(31.2304, 121.4737);
        Activity screen = AppDriver.launch();
        AppDriver.waitUntil(() -> true);
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        // Stopped here, since no @After runs for this class.
        server.stop();
    }

    static void print(View v) {
        // isShown is false when this view or any ancestor is hidden, so hidden subtrees print
        // nothing.
        if (!v.isShown()) {
            return;
        }
        // Empty TextViews are skipped, leaving only visible text.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
