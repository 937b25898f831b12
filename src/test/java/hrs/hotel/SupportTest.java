/*
 * Calls the support classes directly, against a stub server started per test. It covers the SOAP
 * login, favourite-save and logout round trip through APIConnecter, and HTTP downloads of pages,
 * images and files, with their failure results. It also covers LocationAsync's listener events
 * under Robolectric's location shadows, and LocationService writing HRSContant's position. The
 * remaining tests check GeoUtils distances, the BsDb home and bookmark tables, PreferencesUtil
 * keys, and the custom views and list animation. Several tests read or set HRSContant's static
 * fields (user, sessionKey, latitude, longitude).
 */
package hrs.hotel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ListView;
import com.VelreVia.location.LocationAsync;
import com.VelreVia.location.LocationService;
import com.VelreVia.tools.GeoUtils;
import com.VelreVia.uti.BsDb;
import com.VelreVia.uti.PreferencesUtil;
import hrs.hotel.animation.ListAnimation;
import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.UserAccountInfo;
import hrs.hotel.entity.API_entity.Locale;
import hrs.hotel.entity.API_entity.LogOut_param;
import hrs.hotel.entity.API_entity.MyHRSHotelFavoriteSave_param;
import hrs.hotel.entity.API_entity.Login_param;
import hrs.hotel.entity.API_entity.Session;
import hrs.hotel.entity.API_entity.UserCredentials;
import hrs.hotel.mylayout.MyFooter;
import hrs.hotel.mylayout.MyLayout;
import hrs.hotel.mylayout.MyRedioButton;
import hrs.hotel.util.APIConnecter;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.HttpDownloader;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.ApiServer;

/** The support classes called directly, as a library's caller would. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    ApiServer server;
    Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test gives each test its own sessions and data.
        server = AppDriver.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Walks loginResponse → session → sessionKey; a reply of another shape fails with a
     * ClassCastException or NullPointerException.
     */
    private static String sessionKey(SoapObject login) {
        return (String) ((SoapObject) login.getProperty("session")).getProperty("sessionKey");
    }

    @Test
    public void apiConnecterLogsInAndLogsOut() throws Exception {
        UserCredentials uc = new UserCredentials("test", "test123");
        SoapObject login = new APIConnecter("login", new Login_param(uc), "loginRequest").getResultForApi();
        assertEquals("loginResponse", login.getName());
        String key = sessionKey(login);
        // The stub's session keys are 32 characters long.
        assertEquals(32, key.length());
        // the favourite save carries the logged-in user's credentials
        HRSContant.user = new UserAccountInfo();
        HRSContant.user.setUser("test");
        HRSContant.user.setPass("test123");
        assertNotNull(new APIConnecter("myHRSHotelFavoriteSave", new MyHRSHotelFavoriteSave_param("400102", key),
                "myHRSHotelFavoriteSaveRequest").getResultForApi());
        // The favourites request is built after this assignment, and the test expects it to list
        // only the hotel just saved.
        HRSContant.sessionKey = key;
        assertEquals(Collections.singletonList("400102"), new ApiAction().myfavouriteHotesResponse(
                new HttpConneter().getStream(ApiRequestStringInfo.myHotelFavourites())));
        LogOut_param out = new LogOut_param(uc, new Locale(), new Session(key));
        SoapObject logout = new APIConnecter("logout", out, "logoutRequest").getResultForApi();
        assertEquals("0", logout.getProperty("resultCode"));
        // the key is gone now: the fault makes getResponse throw, and the call gives null
        assertNull(new APIConnecter("logout", out, "logoutRequest").getResultForApi());
        // With the server gone the connection fails, and getResultForApi returns null instead of
        // throwing.
        server.stop();
        assertNull(new APIConnecter("login", new Login_param(uc), "loginRequest").getResultForApi());
    }

    @Test
    public void httpDownloaderReadsPagesFilesAndImages() throws Exception {
        // The suffix is latE6,lngE6. The server splits ",,,31230400,121473700" on commas, takes
        // the last two parts divided by 1e6 (31.2304, 121.4737), and answers for the nearest city.
        String page = new HttpDownloader().download(server.weatherUrl() + "31230400,121473700");
        // read with the platform charset: the markup, which is ASCII in any charset, comes whole
        assertTrue(page, page.startsWith("<xml_api_reply") && page.endsWith("</weather></xml_api_reply>"));
        String img = "http://localhost:" + server.port() + "/img/";
        Bitmap bmp = new HttpDownloader().getImage(img + "facade_blue.png");
        byte[] png = readUrl(img + "facade_blue.png");
        // Only the width is compared, against a decode of the raw bytes fetched separately, so any
        // bitmap of the right size passes.
        assertEquals(BitmapFactory.decodeByteArray(png, 0, png.length).getWidth(), bmp.getWidth());
        File dir = Files.createTempDirectory("down").toFile();
        // The "sub" directory does not exist yet, so a 0 result with the file in place shows that
        // downFile creates it.
        String path = dir.getPath() + File.separator + "sub" + File.separator;
        assertEquals(0, new HttpDownloader().downFile(img + "lobby_amber.png", path, "a.png"));
        assertArrayEquals(readUrl(img + "lobby_amber.png"), Files.readAllBytes(new File(path, "a.png").toPath()));
    }

    @Test
    public void httpDownloaderFailures() throws Exception {
        String img = "http://localhost:" + server.port() + "/img/";
        File dir = Files.createTempDirectory("down").toFile();
        String path = dir.getPath() + File.separator;
        Files.write(new File(dir, "old.png").toPath(), new byte[] {1});
        // an existing file is kept as it is
        assertEquals(1, new HttpDownloader().downFile(img + "lobby_amber.png", path, "old.png"));
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(new File(dir, "old.png").toPath()));
        // a missing page: -1 and no file, no image, no text
        assertEquals(-1, new HttpDownloader().downFile(img + "none.png", path, "b.png"));
        assertFalse(new File(dir, "b.png").exists());
        assertNull(new HttpDownloader().getImage(img + "none.png"));
        assertNull(new HttpDownloader().download(img + "none.png"));
    }

    /**
     * Fetches the bytes straight from the server, bypassing HttpDownloader, to serve as the
     * expected value.
     */
    private static byte[] readUrl(String url) throws Exception {
        try (InputStream is = new URL(url).openStream()) {
            return is.readAllBytes();
        }
    }

    private LocationManager lm() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The fix's time is set age milliseconds in the past; 600000 makes it ten minutes old.
     */
    private static Location fix(String provider, double lat, double lng, long age) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis() - age);
        return l;
    }

    /** Runs one lookup; the events as the listeners saw them, in order. */
    private static List<Object> lookup(int retry) {
        return lookup(RuntimeEnvironment.getApplication(), retry);
    }

    private static List<Object> lookup(Context context, int retry) {
        List<Object> events = new ArrayList<>();
        LocationAsync la = new LocationAsync();
        la.setmOnLocationConnectListener(loc -> events.add("connect"));
        la.setmOnLocationCompleteListener((loc, obj) -> events.add(obj));
        la.setmOnLocationErrorListener((loc, ex) -> events.add(ex));
        // retry is passed on unchanged; the tests use 10 when a result is expected quickly and 1
        // when the lookup should give up.
        la.getLocation(context, retry);
        AppDriver.waitUntil(() -> events.size() == 2);
        return events;
    }

    @Test
    public void locationAsyncReportsTheFix() {
        AppDriver.givePosition(31.2304, 121.4737);
        List<Object> events = lookup(10);
        assertEquals("connect", events.get(0));
        HashMap<?, ?> rs = (HashMap<?, ?>) events.get(1);
        assertEquals("31.2304", rs.get("lat"));
        assertEquals("121.4737", rs.get("lng"));
        assertEquals(31.2304, HRSContant.latitude, 0);
        assertEquals(121.4737, HRSContant.longitude, 0);
        // After reporting, no update listener may stay registered with the LocationManager.
        assertTrue(shadowOf(lm()).getLocationUpdateListeners().isEmpty()); // the providers stop polling
    }

    @Test
    public void locationAsyncWithoutAFix() {
        shadowOf(lm()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        List<Object> events = lookup(10);
        assertEquals("connect", events.get(0));
        // With both providers off, the result is only flag "0", with no lat or lng.
        assertEquals(Collections.singletonMap("flag", "0"), events.get(1));
        // GPS on but no fix anywhere: flag "1" after the tries
        shadowOf(lm()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        events = lookup(1);
        // GPS enabled but with no fix after one try gives flag "1", and no position is stored.
        assertEquals(Collections.singletonMap("flag", "1"), events.get(1));
        assertEquals(0, HRSContant.latitude, 0);
        // a stale GPS fix gives way to the network fix
        shadowOf(lm()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The GPS fix is ten minutes old and the network fix is fresh. The lookup reports the
        // network one, and its longitude reaches HRSContant.
        shadowOf(lm()).simulateLocation(fix(LocationManager.GPS_PROVIDER, 1, 2, 600000));
        shadowOf(lm()).simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4, 0));
        assertEquals("39.9", ((HashMap<?, ?>) lookup(1).get(1)).get("lat"));
        assertEquals(116.4, HRSContant.longitude, 0);
    }

    @Test
    public void locationAsyncReportsAnError() {
        // a device without a location service: the lookup fails
        List<Object> events = lookup(new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        }, 1);
        assertEquals("connect", events.get(0));
        assertTrue(String.valueOf(events.get(1)), events.get(1) instanceof NullPointerException);
    }

    @Test
    public void locationServiceStoresThePosition() {
        AppDriver.givePosition(39.9042, 116.4074);
        // Only onCreate is run; the position must still reach HRSContant without starting the
        // service further.
        Robolectric.buildService(LocationService.class).create();
        AppDriver.waitUntil(() -> HRSContant.latitude == 39.9042 && HRSContant.longitude == 116.4074);
    }

    @Test
    public void geoDistance() {
        // One degree of latitude along one meridian gives exactly 111.3195. The Shanghai–Beijing
        // pair near 1068 shows the unit is kilometres, and swapping the points must give the
        // identical value.
        assertEquals(111.3195, GeoUtils.GetDistance(30, 120, 31, 120), 0);
        assertEquals(0, GeoUtils.GetDistance(31.2304, 121.4737, 31.2304, 121.4737), 0);
        double d = GeoUtils.GetDistance(31.2304, 121.4737, 39.9042, 116.4074);
        assertEquals(1068, d, 5);
        assertEquals(d, GeoUtils.GetDistance(39.9042, 116.4074, 31.2304, 121.4737), 0);
    }

    @Test
    public void bsDbHomeAndBookmarkTables() {
        BsDb db = new BsDb(app);
        // Before creation the table is reported absent, and a null name gives false instead of an
        // exception.
        assertFalse(db.tableIsExist(BsDb.TABLE_HOME));
        assertFalse(db.tableIsExist(null));
        db.Create_home();
        db.Create_bookmark();
        // A name padded with spaces is still found.
        assertTrue(db.tableIsExist(" home "));
        assertTrue(db.tableIsExist(BsDb.TABLE_BOOKMARK));
        // The bitmap goes in as a blob; decoding it back must keep the width of 3.
        db.insert_home(Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888), "info");
        // Read back below, column 1 is the first argument, column 9 the ninth, and columns 10 and
        // 11 the two doubles in argument order.
        db.insert_bookmark("n", "1km", "5", "addr", "s", "o", "tel", "d", "u", 121.5, 31.2);
        Cursor c = db.load_home();
        assertTrue(c.moveToFirst());
        byte[] img = c.getBlob(1);
        assertEquals(3, BitmapFactory.decodeByteArray(img, 0, img.length).getWidth());
        assertEquals("info", c.getString(2));
        int id = c.getInt(0);
        c.close();
        c = db.load_bookmark();
        assertTrue(c.moveToFirst());
        assertEquals("n", c.getString(1));
        assertEquals("u", c.getString(9));
        assertEquals(121.5, c.getDouble(10), 0);
        assertEquals(31.2, c.getDouble(11), 0);
        int bid = c.getInt(0);
        c.close();
        // Deleting an id that matches nothing leaves the row in place.
        db.delete_home(id + 1);
        assertEquals(1, count(db.load_home()));
        db.delete_home(id);
        assertEquals(0, count(db.load_home()));
        db.delete_bookmark(bid);
        assertEquals(0, count(db.load_bookmark()));
        db.insert_bookmark("n", "", "", "", "", "", "", "", "", 0, 0);
        // Calling Create_bookmark on an existing table leaves it empty, discarding the row just
        // inserted.
        db.Create_bookmark();
        assertEquals(0, count(db.load_bookmark()));
        db.close();
        // the data stay in bs.db for the next opening
        BsDb again = new BsDb(app);
        assertTrue(again.tableIsExist(BsDb.TABLE_HOME));
        again.close();
    }

    /**
     * Closes the cursor after counting, so callers can pass a query result inline.
     */
    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void preferencesSaveTokenAndVenue() {
        PreferencesUtil p = new PreferencesUtil(app);
        p.save("tok");
        // A non-ASCII venue name must come back unchanged; the token and venue go to two separate
        // preference files.
        p.saveVenueAndLl("外滩", "31.24,121.49");
        assertEquals("tok", app.getSharedPreferences("oauth_token", Context.MODE_PRIVATE).getString("oauth_token", null));
        assertEquals("外滩", app.getSharedPreferences("venue_ll", Context.MODE_PRIVATE).getString("venueName", null));
        assertEquals("31.24,121.49", app.getSharedPreferences("venue_ll", Context.MODE_PRIVATE).getString("ll", null));
    }

    @Test
    public void menuBarFooterRadioButtonAndListAnimation() {
        // A fully set-up plain Activity serves as the context for inflating the custom views.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Both constructors must produce the same bar, with the four menu buttons present.
        for (MyLayout bar : new MyLayout[] {new MyLayout(a), new MyLayout(a, Robolectric.buildAttributeSet().build())}) {
            // The bar's tag is the MyLayout class object itself.
            assertEquals(MyLayout.class, bar.getTag());
            // The inflated menu sits directly inside the bar, with no wrapper between them.
            assertEquals(bar, bar.findViewById(R.id.menu).getParent());
            for (int id : new int[] {R.id.menu_myBooking, R.id.menu_myCollect, R.id.menu_hotCall, R.id.menu_setting}) {
                assertNotNull(bar.findViewById(id));
            }
        }
        MyFooter footer = new MyFooter(a);
        assertNotNull(footer.findViewById(R.id.btn_searchResult_more));
        // The footer's progress view starts hidden.
        assertEquals(View.GONE, footer.findViewById(R.id.fotter_progress).getVisibility());
        MyRedioButton rb = new MyRedioButton(a);
        ColorDrawable bg = new ColorDrawable(0xffffffff);
        rb.setBackground(bg);
        // Disabling puts a color filter on the background drawable, and enabling clears it again.
        rb.setEnabled(false);
        assertNotNull(bg.getColorFilter());
        rb.setEnabled(true);
        assertNull(bg.getColorFilter());
        rb.setButtonDrawable(R.drawable.radio);
        rb.setChecked(true); // the box shows as checked
        assertTrue(android.util.StateSet.stateSetMatches(new int[] { android.R.attr.state_checked },
                rb.getButtonDrawable().getState()));
        ListView list = new ListView(a);
        new ListAnimation().SetListAnimation(list);
        // The layout animation staggers items by half a step and runs a set of two animations.
        assertEquals(0.5f, list.getLayoutAnimation().getDelay(), 0);
        AnimationSet set = (AnimationSet) list.getLayoutAnimation().getAnimation();
        assertEquals(2, set.getAnimations().size());
    }
}
