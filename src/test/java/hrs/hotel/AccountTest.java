/*
 * Robolectric tests that drive the account screens as a user would, through AppDriver helpers and
 * a stub ApiServer started for each test. Shared state lives in HRSContant (session key, login
 * flag, user, customer key, currency, hotel list), so tests assert on it next to the dialogs,
 * toasts and started screens. Helpers here build the options menu, log in, open settings, search
 * and read a hotel's price; 1150.00 CNY standard against 980.00 CNY with the corporate key shows
 * which session and currency the server used.
 */
package hrs.hotel;

import static hrs.hotel.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import hrs.hotel.MyApi.models.SimpleHotel;
import hrs.hotel.data.DataHelper;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.ApiServer;

/** Login, register, logout, account, cards, enterprise key, currency, settings and About. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Started before every test and stopped after it, so each test talks to a server of its
        // own.
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen's options menu as the menu key shows it; taps the item, which must be shown. */
    static Menu menu(Activity a, int tap) {
        // The menu is built fresh and filled by onCreateOptionsMenu, so it reflects the screen's
        // current login state.
        Menu m = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();
        a.onCreateOptionsMenu(m);
        // tap 0 only builds the menu for inspection; otherwise the item must exist and is
        // dispatched as the options panel would dispatch it.
        if (tap != 0) {
            assertNotNull(m.findItem(tap));
            a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, m.findItem(tap));
        }
        return m;
    }

    static LoginActivity typeLogin(Activity from, String name, String pass) {
        // Takes the login screen the source started, fills name and password and presses login;
        // the caller decides what to wait for.
        LoginActivity login = next(from, LoginActivity.class);
        type(login, R.id.txt_login_loginName, name);
        type(login, R.id.txt_login_userPassWord, pass);
        click(login, R.id.btn_login_login);
        return login;
    }

    /** Home → menu → login as test → the new Home. */
    static HomeActivity loggedIn() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        menu(home, R.id.menu_item_login);
        LoginActivity login = typeLogin(home, "test", "test123");
        // Login finishes its screen only when it succeeds (wrongPasswordIsRefused checks the other
        // case), so this wait marks the login as done.
        waitUntil(login::isFinishing);
        // A successful login from the menu starts a new Home, which the logged-in tests continue
        // from.
        return next(login, HomeActivity.class);
    }

    static UserSettingActivity settings(Activity a) {
        menu(a, R.id.menu_setting);
        return next(a, UserSettingActivity.class);
    }

    static void tapOk(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    /** Searches 上海 (and a hotel name) from Home; the hotels found. */
    static List<SimpleHotel> searchShanghai(HomeActivity home, String hotelName) {
        type(home, R.id.txt_home_cityName, "上海");
        type(home, R.id.txt_home_hotelName, hotelName);
        // Drains screens started earlier, so the peek below only sees the one this search starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started earlier are not this search's
        }
        click(home, R.id.btn_home_search);
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The search fills HRSContant.listHotel, which is read once the result screen has been
        // started.
        return HRSContant.listHotel;
    }

    static String price(List<SimpleHotel> hotels, String key) {
        for (SimpleHotel h : hotels) {
            if (h.getHotelKey().equals(key)) {
                // Gives amount and currency joined by a space, e.g. "1150.00 CNY"; null when the
                // key is not among the hotels.
                return h.getRoomOffer().getOfers().getMinAveragePrice().getAmount() + " "
                        + h.getRoomOffer().getOfers().getMinAveragePrice().getIsoCurrency();
            }
        }
        return null;
    }

    /** Whether a shown TextView in the tree holds the text. */
    static boolean shows(View v, String text) {
        // Depth-first: a TextView matches only when shown and its text is exactly equal; groups
        // are searched child by child and stop at the first match.
        if (v instanceof TextView) {
            return v.isShown() && text.equals(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static SharedPreferences prefs() {
        // The preferences file where the enterprise key is kept; the bind tests read it under
        // customerKey.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("myfilterValue", Context.MODE_PRIVATE);
    }

    @Test
    public void loginFromMenuOpensHomeWithTheUser() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        // Home already holds a session before login; the login must replace it.
        String firstSession = HRSContant.sessionKey;
        menu(home, R.id.menu_item_login);
        LoginActivity login = typeLogin(home, "test", "test123");
        waitUntil(login::isFinishing);
        assertTrue(HRSContant.isLogined);
        assertEquals("test", HRSContant.user.getUser());
        assertEquals("test123", HRSContant.user.getPass());
        assertNotEquals(firstSession, HRSContant.sessionKey);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        HomeActivity home2 = next(login, HomeActivity.class);
        // After login the menu offers bookings and no longer offers login.
        assertNotNull(menu(home2, 0).findItem(R.id.menu_item_mybooking));
        assertNull(menu(home2, 0).findItem(R.id.menu_item_login));
    }

    @Test
    public void loginFromHotelReturnsToTheHotel() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        searchShanghai(home, "");
        SearchResultActivity sr = next(home, SearchResultActivity.class);
        waitLoaded();
        ((ListView) sr.findViewById(R.id.hotelResult_searchResultList)).performItemClick(null, 0, 0);
        // The first hotel of the results was tapped; the detail screen is built from the intent
        // the result screen started.
        ActivityController<HotelDetailActivity> hc = Robolectric
                .buildActivity(HotelDetailActivity.class, shadowOf(sr).getNextStartedActivity()).setup();
        HotelDetailActivity hd = hc.get();
        waitLoaded();
        click(hd, R.id.btn_hotelDetail_collect);
        // Collecting while logged out starts login with the hotel-detail request code in its
        // extras.
        assertEquals(LoginActivity.HOTEL_DETAIL_LOGIN_REQUEST, shadowOf(hd).peekNextStartedActivity().getIntExtra("hotelDetailLoginRequest", 0));
        // The detail screen is paused and stopped as when login covers it, then restarted after
        // the login.
        hc.pause().stop();
        LoginActivity login = typeLogin(hd, "test", "test123");
        waitUntil(login::isFinishing);
        // Login from the hotel starts no new screen; it only finishes, returning to the hotel.
        assertNull(shadowOf(login).getNextStartedActivity());
        hc.restart().start().resume();
        waitLoaded();
        click(hd, R.id.btn_hotelDetail_collect);
        // Back on the hotel, collecting now succeeds.
        assertEquals("收藏成功！", message(waitDialog()));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        menu(home, R.id.menu_item_login);
        LoginActivity login = typeLogin(home, "test", "wrong1");
        assertEquals("用户或密码不正确", message(waitDialog()));
        assertFalse(HRSContant.isLogined);
        assertNull(HRSContant.user);
        // A refused login keeps its screen open with no user stored.
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerThenLogin() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        UserSettingActivity us = settings(home);
        // Logged out, the settings hub shows its not-logged-in panel with the register row.
        assertEquals(View.VISIBLE, us.findViewById(R.id.panel_setting_noLogined).getVisibility());
        click(us, R.id.btn_setting_goto_resgist);
        RegisterActivity reg = next(us, RegisterActivity.class);
        fillRegister(reg, "newuser", "secret1", "secret1");
        click(reg, R.id.btn_userRes);
        AlertDialog d = waitDialog();
        assertEquals(reg.getString(R.string.thinkForRes), message(d));
        // The thanks dialog's OK leads to a new Home, where the new account can log in.
        tapOk(d);
        HomeActivity home2 = next(reg, HomeActivity.class);
        menu(home2, R.id.menu_item_login);
        LoginActivity login = typeLogin(home2, "newuser", "secret1");
        waitUntil(login::isFinishing);
        // Phone and email come back from the server as registered, so the account was stored with
        // its profile.
        assertEquals("13912345678", HRSContant.user.getPhone());
        assertEquals("new@example.com", HRSContant.user.getEmail());
    }

    static void fillRegister(RegisterActivity reg, String name, String pass, String rePass) {
        // Fills every register field with valid values apart from the given name and passwords;
        // tests change one field afterwards to trigger each check.
        type(reg, R.id.txt_res_xing, "李");
        type(reg, R.id.txt_res_ming, "娜");
        type(reg, R.id.txt_res_userName, name);
        type(reg, R.id.txt_res_email, "new@example.com");
        type(reg, R.id.txt_res_phone, "13912345678");
        type(reg, R.id.txt_res_pass, pass);
        type(reg, R.id.txt_res_rePass, rePass);
    }

    @Test
    public void registerRefusesBadFormsAndATakenName() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        menu(home, R.id.menu_item_login);
        LoginActivity login = next(home, LoginActivity.class);
        click(login, R.id.btn_new_register);
        RegisterActivity reg = next(login, RegisterActivity.class);
        fillRegister(reg, "someone", "secret1", "secret2");
        click(reg, R.id.btn_userRes);
        // Dialogs are forgotten between attempts so each waitDialog reads the message of that
        // attempt.
        assertEquals("密码不一致请重新输入！", message(waitDialog()));
        forgetDialogs();
        fillRegister(reg, "someone", "secret1", "secret1");
        // Ten digits where eleven are required.
        type(reg, R.id.txt_res_phone, "1391234567");
        click(reg, R.id.btn_userRes);
        assertEquals("手机号码应该为11位的纯数字！", message(waitDialog()));
        forgetDialogs();
        fillRegister(reg, "someone", "secret1", "secret1");
        // No dot and suffix after the domain, so the address is refused.
        type(reg, R.id.txt_res_email, "new@example");
        click(reg, R.id.btn_userRes);
        assertEquals("请输入正确的邮箱地址！", message(waitDialog()));
        forgetDialogs();
        // "test" already exists on the server, so registration is refused and no screen starts.
        fillRegister(reg, "test", "secret1", "secret1");
        click(reg, R.id.btn_userRes);
        assertEquals("用户名已存在,请重新输入用户名！", message(waitDialog()));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    /** Logs out from the settings hub; the message it ends with. */
    static String logout(UserSettingActivity us) {
        // Forgetting dialogs before the click and again before OK makes waitDialog return first
        // the confirmation and then the result.
        forgetDialogs();
        click(us, R.id.btn_setting_logout);
        AlertDialog confirm = waitDialog();
        forgetDialogs();
        tapOk(confirm);
        return message(waitDialog());
    }

    @Test
    public void logoutShowsTheLoggedOutMenus() throws Exception {
        HomeActivity home = loggedIn();
        UserSettingActivity us = settings(home);
        assertEquals(View.VISIBLE, us.findViewById(R.id.panel_setting_logined).getVisibility());
        // with the server unreachable, logout fails and the user stays logged in
        String url = HRSContant.API_URL;
        // Binding a free port and closing it gives an address where nothing listens, so every
        // request fails to connect.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        HRSContant.API_URL = "http://localhost:" + closed.getLocalPort() + "/";
        closed.close();
        // The failure shows both a dialog and a toast and keeps the login flag set.
        assertEquals("注销失败！", logout(us));
        assertTrue(HRSContant.isLogined);
        assertEquals("注销失败,服务器数据错误,请重新尝试！", ShadowToast.getTextOfLatestToast());
        ApiServer other = ApiServer.start(0); // a server that does not know the session refuses to end it
        HRSContant.API_URL = other.apiUrl();
        assertEquals("注销失败！", logout(us));
        assertTrue(HRSContant.isLogined);
        other.stop();

        // With the working server's URL back, logout succeeds.
        HRSContant.API_URL = url;
        String session = HRSContant.sessionKey;
        assertEquals("成功注销", logout(us));
        assertNotEquals(session, HRSContant.sessionKey); // the server ended it; a fresh one serves
        assertFalse(HRSContant.isLogined);
        assertNull(HRSContant.user);
        assertEquals("注销成功!", ShadowToast.getTextOfLatestToast());
        HomeActivity home2 = next(us, HomeActivity.class);
        // Logged out, the menu offers login again and hides bookings and favourites.
        Menu m = menu(home2, 0);
        assertNotNull(m.findItem(R.id.menu_item_login));
        assertNull(m.findItem(R.id.menu_item_mybooking));
        assertNull(m.findItem(R.id.menu_item_mycollect));
        // Settings now show only the not-logged-in panel.
        UserSettingActivity us2 = settings(home2);
        assertEquals(View.VISIBLE, us2.findViewById(R.id.panel_setting_noLogined).getVisibility());
        assertEquals(View.GONE, us2.findViewById(R.id.panel_setting_logined).getVisibility());
        // Searches after logout get the standard price, 1150.00 CNY for hotel 100101.
        assertEquals("1150.00 CNY", price(searchShanghai(home2, "外滩江景"), "100101"));
    }

    @Test
    public void accountProfileAndPasswordThenRelogin() throws Exception {
        HomeActivity home = loggedIn();
        UserSettingActivity us = settings(home);
        click(us, R.id.btn_setting_goto_userAccountManager);
        UserAccountManagerActivity uam = next(us, UserAccountManagerActivity.class);
        // The test account's stored phone fills the form.
        assertEquals("13800138000", text(uam, R.id.txt_userAccount_phone));
        type(uam, R.id.txt_userAccount_email, "zhang@example.com");
        click(uam, R.id.btn_userAccount_upcateInfo);
        // Each successful update starts Home; waiting for that start marks the update as done.
        waitUntil(() -> shadowOf(uam).peekNextStartedActivity() != null);
        next(uam, HomeActivity.class);
        assertEquals("zhang@example.com", HRSContant.user.getEmail());
        // The password change follows on the same account screen, after the email change.
        type(uam, R.id.txt_userAccount_pass, "newpass1");
        type(uam, R.id.txt_userAccount_repass, "newpass1");
        click(uam, R.id.btn_userAccount_updatePass);
        waitUntil(() -> shadowOf(uam).peekNextStartedActivity() != null);
        next(uam, HomeActivity.class);
        // the account came back for the new password: the server holds it
        assertEquals("newpass1", HRSContant.user.getPass());
        assertEquals("zhang@example.com", HRSContant.user.getEmail());
        assertTrue(HRSContant.isLogined);
    }

    @Test
    public void accountRefusesShortOrMismatchedPasswords() throws Exception {
        UserSettingActivity us = settings(loggedIn());
        click(us, R.id.btn_setting_goto_userAccountManager);
        UserAccountManagerActivity uam = next(us, UserAccountManagerActivity.class);
        // Three characters, under the six required.
        type(uam, R.id.txt_userAccount_pass, "abc");
        click(uam, R.id.btn_userAccount_updatePass);
        assertEquals("最少输入六位数的密码！", message(waitDialog()));
        forgetDialogs();
        type(uam, R.id.txt_userAccount_pass, "newpass1");
        type(uam, R.id.txt_userAccount_repass, "newpass2");
        click(uam, R.id.btn_userAccount_updatePass);
        assertEquals("密码不一致请重新输入！", message(waitDialog()));
        waitUntil(() -> true);
        // Neither refusal starts a screen or changes the stored password.
        assertNull(shadowOf(uam).getNextStartedActivity());
        assertEquals("test123", HRSContant.user.getPass());
    }

    /**
     * DataHelper creates no tables, so the test creates the card table itself with the columns the
     * card screens read.
     */
    static final String CARD_TABLE = "create table creditCard(id integer primary key autoincrement,"
            + "userName text,holterName text,cardNum text,cvc text,date text,cardType text)";
    static final String CARD_INSERT =
            "insert into creditCard(userName,holterName,cardNum,cvc,date,cardType) values(?,?,?,?,?,?)";

    @Test
    public void savedCardsChooseUpdateDelete() throws Exception {
        UserSettingActivity us = settings(loggedIn());
        click(us, R.id.btn_setting_goto_creditCardManager);
        CreditCardManagerActivity none = next(us, CreditCardManagerActivity.class);
        // With no saved card, the manager shows a toast and closes at once.
        assertEquals("还没有信用卡使用记录！", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        // the card as BookStep2 stores it ("save this card"): its table and insert
        SQLiteDatabase db = new DataHelper(us, "hrs.db").getWritableDatabase();
        db.execSQL(CARD_TABLE);
        db.execSQL(CARD_INSERT, new Object[] { "test", "ZHANG WEI", "4111111111111111", "123", "2030/12", "VISA" });
        db.execSQL(CARD_INSERT, new Object[] { "other", "LI NA", "5500000000000004", "456", "2031/01", "MASTER" });
        click(us, R.id.btn_setting_goto_creditCardManager);
        CreditCardManagerActivity ccm = next(us, CreditCardManagerActivity.class);
        AlertDialog list = waitDialog();
        // Two cards are stored but only the logged-in user's is listed.
        assertEquals(1, list.getListView().getAdapter().getCount());
        clickItem(list, 0);
        assertEquals("ZHANG WEI", text(ccm, R.id.txt_credit_holder));
        // The stored date 2030/12 is split into year and month fields.
        assertEquals("2030", text(ccm, R.id.txt_credit_frontDate));
        assertEquals("12", text(ccm, R.id.txt_credit_afterDate));
        forgetDialogs();
        click(ccm, R.id.txt_credit_cardType);
        // Picks item 4 of the card type dialog; the update below must still store VISA.
        clickItem(waitDialog(), 4);
        type(ccm, R.id.txt_credit_cardNum, "4000000000000002");
        forgetDialogs();
        click(ccm, R.id.btn_credit_update);
        assertEquals("信用卡信息修改成功！", message(waitDialog()));
        // The card row of user test now holds the typed number.
        Cursor c = db.rawQuery("select cardNum, cardType from creditCard where userName=?",
                new String[] { "test" });
        assertTrue(c.moveToNext());
        assertEquals("4000000000000002", c.getString(0));
        assertEquals("VISA", c.getString(1));
        c.close();
        forgetDialogs();
        click(ccm, R.id.btn_credit_delete);
        assertEquals("删除成功！", message(waitDialog()));
        // Deleting removes only this user's card; the other user's row stays.
        assertEquals(1, db.rawQuery("select * from creditCard", null).getCount());
        assertEquals(0, db.rawQuery("select * from creditCard where userName='test'", null).getCount());

        // 保存 stores the typed card for the user, once the form is complete
        type(ccm, R.id.txt_credit_holder, "");
        forgetDialogs();
        click(ccm, R.id.btn_credit_save);
        // Saving with an empty holder is refused before anything is stored.
        assertEquals("请输入持卡人", message(waitDialog()));
        type(ccm, R.id.txt_credit_holder, "WANG FANG");
        forgetDialogs();
        click(ccm, R.id.btn_credit_save);
        // With a holder filled in, the typed card is saved for user test.
        assertEquals("信用卡信息保存成功！", message(waitDialog()));
        forgetDialogs();
        click(us, R.id.btn_setting_goto_creditCardManager);
        next(us, CreditCardManagerActivity.class);
        AlertDialog cards = waitDialog();
        assertEquals(1, cards.getListView().getAdapter().getCount());
        // Listed as type, three spaces and number.
        assertEquals("VISA   4000000000000002", cards.getListView().getItemAtPosition(0));
    }

    @Test
    public void enterpriseKeyBindGivesCorporateRatesAndUnbind() throws Exception {
        HomeActivity home = loggedIn();
        String session = HRSContant.sessionKey;
        UserSettingActivity us = settings(home);
        click(us, R.id.btn_setting_goto_enterpriseAccountManager);
        EnterpriseAccountManager eam = next(us, EnterpriseAccountManager.class);
        // The key field starts empty for a user without a bound key.
        assertEquals("", text(eam, R.id.txt_enterpriseAccountManager_customerKey));
        type(eam, R.id.txt_enterpriseAccountManager_customerKey, "CK-20001");
        click(eam, R.id.btn_enterpriseAccountManager_bind);
        assertEquals("企业账号绑定成功！", message(waitDialog()));
        // A bound key is kept in HRSContant and in preferences, and a new session is fetched for
        // it.
        assertEquals("CK-20001", HRSContant.customerKey);
        assertEquals("CK-20001", prefs().getString("customerKey", null));
        assertNotEquals(session, HRSContant.sessionKey);
        click(eam, R.id.btn_enterpriseAccountManager_home);
        HomeActivity home2 = next(eam, HomeActivity.class);
        // The corporate session gets 980.00 CNY where the standard one gets 1150.00 CNY.
        assertEquals("980.00 CNY", price(searchShanghai(home2, "外滩江景"), "100101"));
        String corporate = HRSContant.sessionKey;
        forgetDialogs();
        click(eam, R.id.btn_enterpriseAccountManager_unBind);
        assertEquals("企业账号成功解除绑定！", message(waitDialog()));
        // Unbinding stores an empty key in both places.
        assertEquals("", HRSContant.customerKey);
        assertEquals("", prefs().getString("customerKey", null));
        waitUntil(() -> !corporate.equals(HRSContant.sessionKey)); // a new session, standard prices
        click(eam, R.id.btn_enterpriseAccountManager_home);
        assertEquals("1150.00 CNY", price(searchShanghai(next(eam, HomeActivity.class), "外滩江景"), "100101"));
    }

    @Test
    public void enterpriseKeyTheServerRefuses() throws Exception {
        UserSettingActivity us = settings(loggedIn());
        click(us, R.id.btn_setting_goto_enterpriseAccountManager);
        EnterpriseAccountManager eam = next(us, EnterpriseAccountManager.class);
        String session = HRSContant.sessionKey;
        type(eam, R.id.txt_enterpriseAccountManager_customerKey, "CK-99999");
        click(eam, R.id.btn_enterpriseAccountManager_bind);
        assertEquals("企业账号绑定失败,请检查输入的账户是否正确！", message(waitDialog()));
        // A refused key leaves the earlier customer key, the session and the preferences
        // untouched.
        assertEquals("YOUR_DEFAULT_CUSTOMER_KEY_1", HRSContant.customerKey);
        assertEquals(session, HRSContant.sessionKey);
        assertNull(prefs().getString("customerKey", null));
        // a key the server takes, but the new session cannot be fetched after it
        type(eam, R.id.txt_enterpriseAccountManager_customerKey, "CK-20001");
        click(eam, R.id.btn_enterpriseAccountManager_bind);
        // Polls for up to 15 seconds (1500 × 10 ms) until the bind's answer is queued, then stops
        // the server so the follow-up session request fails.
        for (int i = 0; i < 1500 && !eam.bindHandler.hasMessages(0); i++) {
            Thread.sleep(10); // the bind's answer waits for the screen, which then asks for the session
        }
        server.stop();
        assertEquals("服务器连接失败,请重新尝试！", message(waitDialog()));
        // A failed session fetch keeps the old session.
        assertEquals(session, HRSContant.sessionKey);
    }

    @Test
    public void currencyChosenIsUsedByHomeSearches() throws Exception {
        UserSettingActivity us = settings(loggedIn());
        click(us, R.id.btn_setting_goto_userPreferenceManager);
        UserPreferencesActivity up = next(us, UserPreferencesActivity.class);
        click(up, R.id.txt_user_preferences_isoCurrency);
        // Item 1 of the currency dialog is USD.
        clickItem(waitDialog(), 1);
        assertEquals("USD", text(up, R.id.txt_user_preferences_isoCurrency));
        click(up, R.id.btn_userPreference_home);
        HomeActivity home = next(up, HomeActivity.class);
        assertEquals("USD", HRSContant.isoCurrency);
        // The same hotel is quoted in the chosen currency.
        assertEquals("161.00 USD", price(searchShanghai(home, "外滩江景"), "100101"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        UserSettingActivity out = settings(home);
        // Logged out, the hub has five rows with their own ids, each opening its screen.
        int[] rows = { R.id.btn_setting_goto_filterManager2, R.id.btn_setting_goto_login,
                R.id.btn_setting_goto_resgist, R.id.btn_setting_goto_aboutHRS2, R.id.btn_setting_goto_aboutApp2 };
        Class<?>[] screens = { FilterManagerActivity.class, LoginActivity.class, RegisterActivity.class,
                AboutHRS_Activity.class, AboutAppActivity.class };
        // next(out) returns the screen each row started; its class must match the row's position
        // in screens.
        for (int i = 0; i < rows.length; i++) {
            click(out, rows[i]);
            assertEquals(screens[i], next(out).getClass());
        }
        UserSettingActivity in = settings(loggedIn());
        // Logged in, the rows drop login and register and add account, enterprise and preference
        // management.
        rows = new int[] { R.id.btn_setting_goto_filterManager, R.id.btn_setting_goto_userAccountManager,
                R.id.btn_setting_goto_enterpriseAccountManager, R.id.btn_setting_goto_userPreferenceManager,
                R.id.btn_setting_goto_aboutHRS, R.id.btn_setting_goto_aboutApp };
        screens = new Class<?>[] { FilterManagerActivity.class, UserAccountManagerActivity.class,
                EnterpriseAccountManager.class, UserPreferencesActivity.class, AboutHRS_Activity.class,
                AboutAppActivity.class };
        for (int i = 0; i < rows.length; i++) {
            click(in, rows[i]);
            assertEquals(screens[i], next(in).getClass());
        }
        // Back finishes the settings hub itself.
        click(in, R.id.btn_userSetting_back);
        assertTrue(in.isFinishing());
    }

    @Test
    public void aboutScreens() throws Exception {
        UserSettingActivity us = settings(startAtHome(31.2304, 121.4737));
        click(us, R.id.btn_setting_goto_aboutApp2);
        AboutAppActivity app = next(us, AboutAppActivity.class);
        // The About screen shows its description in a visible text view.
        assertTrue(shows(app.getWindow().getDecorView(), app.getString(R.string.app_dec)));
        click(app, R.id.btn_aboutApp_home);
        next(app, HomeActivity.class);
        // Back finishes the About screen itself.
        click(app, R.id.btn_aboutApp_back);
        assertTrue(app.isFinishing());
        click(us, R.id.btn_setting_goto_aboutHRS2);
        AboutHRS_Activity hrs = next(us, AboutHRS_Activity.class);
        assertTrue(shows(hrs.getWindow().getDecorView(), hrs.getString(R.string.HRS_dec)));
        click(hrs, R.id.btn_aboutHrs_call);
        // The call button starts a dial intent for the number the description names, dashes aside.
        Intent dial = shadowOf(hrs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        assertTrue(hrs.getString(R.string.HRS_dec).replace("-", "").contains("4000000000")); // the number it names
        // No email view exists in the AboutHRS_Activity layout.
        assertNull(hrs.findViewById(R.id.emailStr));
        click(hrs, R.id.btn_aboutHRS_home);
        next(hrs, HomeActivity.class);
        click(hrs, R.id.btn_aboutHRS_back);
        assertTrue(hrs.isFinishing());
    }
}
