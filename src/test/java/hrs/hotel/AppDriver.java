package hrs.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import hrs.hotel.service.MyServices;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ApiServer;

/** Drives the app as a user and the host do: the replacement server, the device, taps and waits. */
public final class AppDriver {

    private AppDriver() {}

    /** A fresh replacement server, with the app and the weather reminder pointed at it. */
    public static ApiServer startServer() throws Exception {
        // Set before anything is launched, so every request of this test goes to this server, not
        // to one from an earlier test.
        ApiServer server = ApiServer.start(0);
        HRSContant.API_URL = server.apiUrl();
        MyServices.WEATHER_URL = server.weatherUrl();
        // HRSContant holds statics that nothing else clears between tests; resetting them keeps
        // one test's login, lists or position from leaking into the next.
        resetState();
        return server;
    }

    /** The app's shared state as a newly started process has it. */
    static void resetState() {
        // Drops the previous test's controllers, so back() cannot resume an activity of another
        // test.
        CONTROLLERS.clear();
        HRSContant.sessionKey = "";
        HRSContant.customerKey = "YOUR_DEFAULT_CUSTOMER_KEY_1";
        HRSContant.isoCurrency = "CNY";
        HRSContant.isLogined = false;
        HRSContant.user = null;
        HRSContant.latitude = 0;
        HRSContant.longitude = 0;
        HRSContant.maxPrice = 0;
        HRSContant.minHotelRate = 0;
        HRSContant.minUserRate = 0;
        HRSContant.listCityPlace = null;
        HRSContant.listHotel = null;
        HRSContant.pageCount = 0;
        HRSContant.listImage = null;
        HRSContant.selectHotelImg = null;
        HRSContant.selectHotelkey = "";
        HRSContant.listRH = null;
        HRSContant.simpleResInfo = null;
        HRSContant.listCreadit = null;
        HRSContant.isEmail = false;
        HRSContant.isMsg = false;
        HRSContant.isGuaranteed = false;
    }

    /** The device's GPS has a fresh fix here. */
    public static void givePosition(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // A current timestamp makes the fix count as fresh rather than stale.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Launches the manifest's LAUNCHER activity and follows it to the screen it opens. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first match; fails with an index error if the manifest declares no launcher
        // activity.
        String cls = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity start = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), main)
                .setup().get();
        // Robolectric only records service starts; they are created here before the wait, so the
        // launch screen's work can proceed.
        startServices();
        // The launch screen opens the next one later, from the looper, not during setup.
        waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        return next(start);
    }

    /** The app from its start to Home, with the device at the given position. */
    public static HomeActivity startAtHome(double lat, double lng) throws Exception {
        givePosition(lat, lng);
        Activity home = launch();
        assertTrue(home instanceof HomeActivity);
        // 0 is the reset value, so this waits until the app stored the fix; a real position at
        // latitude 0 would never end the wait.
        waitUntil(() -> HRSContant.latitude != 0);
        return (HomeActivity) home;
    }

    /** Creates and starts the services the app asked for, as the system would. */
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent svc;
        // Drains the queue, including services started by the ones created in this loop.
        while ((svc = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> cls = Class
                        .forName(svc.getComponent().getClassName()).asSubclass(android.app.Service.class);
                // Flags 0, start id 1, as for a first start.
                Robolectric.buildService(cls, svc).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that {@code from} started last, created and shown. */
    public static Activity next(Activity from) {
        // Consumes the recorded start; a second call on the same activity sees the following start
        // or fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            // Kept so back() can drive the lifecycle of the screen below; only screens opened
            // through next() are here, and back() to any other fails with a null controller.
            CONTROLLERS.put(c.get(), c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Keyed by activity identity; cleared in resetState.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new HashMap<>();

    /** The user closes {@code top} with its back button and comes back to {@code below}. */
    public static void back(Activity top, int backButton, Activity below) {
        click(top, backButton);
        assertTrue(top.isFinishing());
        // Replays a return from the background, so the screen's restart and resume handlers run
        // and reload.
        CONTROLLERS.get(below).pause().stop().restart().resume();
        waitLoaded();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Activity a = next(from);
        assertEquals(expected, a.getClass());
        return (T) a;
    }

    /** Runs the main looper until the condition holds; worker threads post to it. */
    public static void waitUntil(BooleanSupplier condition) {
        // A 15 second wall-clock deadline for the whole wait.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs the tasks worker threads posted to the main looper before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen's loading dialog is gone. */
    public static void waitLoaded() {
        // Also true when no dialog was ever shown, since null is no ProgressDialog.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits for a new dialog (not a progress dialog) and returns it. */
    public static AlertDialog waitDialog() {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // ProgressDialog is itself an AlertDialog, so it is excluded explicitly.
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String message(AlertDialog d) {
        // Gives "null" rather than failing when the dialog has no message.
        return String.valueOf(shadowOf(d).getMessage());
    }

    public static void clickItem(AlertDialog d, int index) {
        shadowOf(d).clickOnItem(index);
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        // performClick returns false when the view has no click listener, so a tap on a dead view
        // fails here.
        assertTrue(v.performClick());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The contrast ratio of a text colour on the image of a drawable, at a fraction of its width
     * (0 where the image is transparent there).
     */
    public static double contrast(int text, int drawable, double atWidth) throws IOException {
        BufferedImage img = ImageIO.read(RuntimeEnvironment.getApplication().getResources().openRawResource(drawable));
        // Samples the vertical middle; atWidth must stay in [0, 1), as 1.0 gives x equal to the
        // width, outside the image.
        int bg = img.getRGB((int) (atWidth * img.getWidth()), img.getHeight() / 2);
        // Alpha is the top byte; the unsigned shift avoids sign extension.
        if (bg >>> 24 == 0) {
            return 0;
        }
        double a = luminance(text), b = luminance(bg);
        // Ranges from 1 to 21; black on white gives (1 + 0.05) / (0 + 0.05) = 21.
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int rgb) {
        double l = 0;
        double[] weight = { 0.2126, 0.7152, 0.0722 };
        for (int i = 0; i < 3; i++) {
            // i = 0, 1, 2 picks red (bits 16 to 23), green, blue; alpha is ignored.
            double v = (rgb >> (16 - 8 * i) & 255) / 255.0;
            // Linearises the channel: at or below the threshold it is divided by 12.92, above it
            // the power curve applies; v = 1 gives 1.
            l += weight[i] * (v <= 0.03928 ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4));
        }
        return l;
    }

    /** Clears the dialogs seen so far, so that waitDialog sees only new ones. */
    public static void forgetDialogs() {
        // Both lists are cleared, so the latest dialog is null and no shown dialogs remain.
        ShadowAlertDialog.reset();
        ShadowDialog.reset();
    }
}
