/*
 * Drives the hotel app end to end against a fresh stub API server, then checks its screens, the
 * HRSContant fields, started intents, dialogs, toasts and the reminder service. Each test searches
 * Shanghai, opens a hotel, enters room counts per offer row and walks booking steps 1 to 3,
 * sometimes after logging in. The private helpers are chained as user steps: home, optional login,
 * book, step2 or guestToStep3, then bookNow, each returning the activity that the next step acts
 * on. Reading dialogs relies on calling forgetDialogs before the action, so that waitDialog and
 * alerts see only the dialogs that action produced.
 */
package hrs.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import hrs.hotel.service.MyServices;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.ApiServer;

/** Booking in three steps, the terms, the check-in reminder, and the user's reservations. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Eleven digits: step 1 rejects the ten-digit prefix of it, and the registration test later
     * uses it as the new account's user name.
     */
    static final String GUEST_PHONE = "13912345678";

    /**
     * A new server is started for each test; some tests stop it midway so the app's next request
     * fails to connect.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Points the app and the weather reminder at the new server and resets HRSContant, so no
        // test sees state left by another.
        server = AppDriver.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void step1ChecksTheGuestAndRoutesToStep2OrStep3() throws Exception {
        // One room in the first offer row of hotel 100109; the guest fields start empty because
        // nobody is logged in.
        BookStep1 b1 = book(home(), "100109", 1, 0, 0, 0);
        assertEquals("虹桥机场快捷酒店", AppDriver.text(b1, R.id.txt_book1_hotelName));
        // The app stores fromDate with dashes and shows it with slashes.
        assertEquals(HRSContant.fromDate.replace("-", "/"), AppDriver.text(b1, R.id.txt_book1_fromDate));
        assertEquals("239.0", AppDriver.text(b1, R.id.txt_book1_price));
        assertEquals("单人单间", AppDriver.text(b1, R.id.txt_book1_roomType));
        // The e-mail format is checked first, even though the name fields are still empty, so the
        // checks below follow the app's own order.
        AppDriver.type(b1, R.id.txt_book1_email, "wang@");
        AlertDialog bad = pressFor(b1, R.id.btn_bookStep1_next);
        assertEquals("请输入正确的邮箱地址！", AppDriver.message(bad));
        tap(bad, AlertDialog.BUTTON_POSITIVE);
        // Dismissing the e-mail error empties the field, so the valid address has to be typed
        // again.
        assertEquals("", AppDriver.text(b1, R.id.txt_book1_email));
        AppDriver.type(b1, R.id.txt_book1_email, "wang@example.com");
        assertEquals("姓不能为空！", press(b1, R.id.btn_bookStep1_next));
        AppDriver.type(b1, R.id.txt_book1_xing, "王");
        assertEquals("名字不能为空！", press(b1, R.id.btn_bookStep1_next));
        AppDriver.type(b1, R.id.txt_book1_ming, "芳");
        assertEquals("手机号码不能为空！", press(b1, R.id.btn_bookStep1_next));
        // Ten digits: the field is no longer empty, which reaches the length rule.
        AppDriver.type(b1, R.id.txt_book1_phoneFront, "1391234567");
        assertEquals("手机号码应该为11位的纯数字！", press(b1, R.id.btn_bookStep1_next));
        AppDriver.type(b1, R.id.txt_book1_phoneFront, GUEST_PHONE);

        // the guarantee box shows its own art before the first tap, and keeps its height on it
        CheckBox box = b1.findViewById(R.id.rdo_book1_rdo16);
        // Before any tap, the box draws the radio drawable rather than the platform check box.
        assertEquals(R.drawable.radio, shadowOf(box.getButtonDrawable()).getCreatedFromResId());
        int height = box.getHeight();
        AppDriver.click(b1, R.id.rdo_book1_rdo16);
        // A condition that is already true only idles the main looper once, so any work posted by
        // the tap runs before the height is read again.
        AppDriver.waitUntil(() -> true);
        assertEquals(height, box.getHeight());
        // the guarantee box looks ticked, and cleared once unticked
        Drawable ticked = box.getButtonDrawable().getCurrent();
        // The drawable's current state image differs between ticked and cleared, which is what the
        // user sees.
        box.setChecked(false);
        assertNotSame(ticked, box.getButtonDrawable().getCurrent());
        // Ticked again so that Next takes the guarantee route to step 2.
        box.setChecked(true);
        AppDriver.click(b1, R.id.btn_bookStep1_next);
        // With the guarantee ticked, step 1 opens BookStep2 and passes the total price, here one
        // room at 239.0.
        Intent toStep2 = shadowOf(b1).getNextStartedActivity();
        assertEquals(BookStep2.class.getName(), toStep2.getComponent().getClassName());
        assertEquals(239.0f, toStep2.getFloatExtra("priceCount", 0), 0.001);
        // By default the e-mail notice is on and the SMS notice is off.
        assertTrue(HRSContant.isGuaranteed && HRSContant.isEmail && !HRSContant.isMsg);

        // The second tap unticks the guarantee, and without it step 1 skips the card step and
        // opens BookStep3.
        AppDriver.click(b1, R.id.rdo_book1_rdo16);
        check(b1, R.id.ck_book1_receFromAddress, false);
        check(b1, R.id.ck_book1_receMessage, true);
        AppDriver.click(b1, R.id.btn_bookStep1_next);
        assertEquals(BookStep3.class.getName(), shadowOf(b1).getNextStartedActivity().getComponent().getClassName());
        assertFalse(HRSContant.isGuaranteed);
        assertFalse("e-mail box cleared", HRSContant.isEmail);
        assertTrue("SMS box ticked", HRSContant.isMsg);
        // Step 1 stores the guest fields in HRSContant for the later steps.
        assertEquals("王芳" + GUEST_PHONE + "wang@example.com",
                HRSContant.xing + HRSContant.ming + HRSContant.phone + HRSContant.email);
    }

    @Test
    public void step2FillsSavedCardsAndSavesNewOnes() throws Exception {
        // The logged-in test user's account details prefill step 1; hotel 100104 requires a
        // guarantee, hence the tick below.
        BookStep1 b1 = book(login(home(), "test", "test123"), "100104", 1, 0, 0, 0);
        assertEquals("张伟13800138000test@example.com", AppDriver.text(b1, R.id.txt_book1_xing)
                + AppDriver.text(b1, R.id.txt_book1_ming) + AppDriver.text(b1, R.id.txt_book1_phoneFront)
                + AppDriver.text(b1, R.id.txt_book1_email));
        AppDriver.click(b1, R.id.rdo_book1_rdo16);

        BookStep2 b2 = step2(b1);
        // With no saved card yet, the button for choosing another saved card is hidden.
        assertEquals(View.GONE, b2.findViewById(R.id.btn_book2_otherCreatdi).getVisibility());
        // Card type index 0 is VISA in this hotel's list, as the stored cardType shows.
        card(b2, "张伟", "4111111111111111", "123", "12", "28", 0);
        check(b2, R.id.ck_book2_iWanSaveCredit, true);
        AppDriver.click(b2, R.id.btn_bookStep2_next);
        assertEquals(BookStep3.class, started(b2));
        // The month and year fields are joined into validityDate as month/year, here 12/28.
        assertEquals("VISA 张伟 4111111111111111 123 12/28", HRSContant.cardType + " " + HRSContant.holderName
                + " " + HRSContant.creaditNum + " " + HRSContant.cvc + " " + HRSContant.validityDate);

        // step2 clicks Next on the same step 1 again, so each pass opens a new BookStep2 from the
        // still living b1.
        b2 = step2(b1);
        // The card saved on the previous pass now prefills every field.
        assertEquals("张伟41111111111111111231228VISA", cardFields(b2));
        assertEquals(View.VISIBLE, b2.findViewById(R.id.btn_book2_otherCreatdi).getVisibility());
        // Index 1 is MASTER, as the saved-card list below shows.
        card(b2, "李娜", "5500000000000004", "456", "03", "27", 1);
        check(b2, R.id.ck_book2_iWanSaveCredit, true);
        AppDriver.click(b2, R.id.btn_bookStep2_next);
        assertEquals(BookStep3.class, started(b2));

        b2 = step2(b1);
        AppDriver.forgetDialogs();
        AppDriver.click(b2, R.id.btn_book2_otherCreatdi);
        AlertDialog saved = AppDriver.waitDialog();
        // Both saved cards are listed, each rendered as its type, three spaces and its number.
        ListAdapter items = saved.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("MASTER   5500000000000004", items.getItem(1).toString());
        // Picking a saved card refills every field from it, type included.
        AppDriver.clickItem(saved, 1);
        assertEquals("李娜55000000000000044560327MASTER", cardFields(b2));
        // Cleared first, so any toast shown by Next would be caught below.
        ShadowToast.reset();
        AppDriver.click(b2, R.id.btn_bookStep2_next);
        assertEquals(BookStep3.class, started(b2));
        assertNull("no 'not logged in' toast for a logged-in user", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void step3BooksTheListedRoomsAsTheUserAndGoesHome() throws Exception {
        // Counts 2, 0, 1, 0 book two singles and one double, which step 3 lists as three rows, one
        // per room rather than one per offer row.
        BookStep1 b1 = book(login(home(), "test", "test123"), "100109", 2, 0, 1, 0);
        AppDriver.click(b1, R.id.btn_bookStep1_next);
        BookStep3 b3 = AppDriver.next(b1, BookStep3.class);
        assertEquals("张伟", AppDriver.text(b3, R.id.txt_book3_bookerName));
        // No guarantee was ticked, so step 3 hides the card panel.
        assertEquals(View.GONE, b3.findViewById(R.id.panel_book3_credit).getVisibility());
        LinearLayout rooms = (LinearLayout) b3.findViewById(R.id.panel_boo3_rooms);
        assertEquals(3, rooms.getChildCount());
        String[] rows = { "单人房239.00元  CNY", "单人房239.00元  CNY", "双人房269.00元  CNY" };
        for (int i = 0; i < 3; i++) {
            assertEquals("虹桥机场快捷酒店" + rows[i], rowText(rooms.getChildAt(i), R.id.txt_book3_hotelName,
                    R.id.txt_book3_roomType, R.id.txt_book3_price));
        }

        // Booking without ticking the terms only shows a dialog.
        assertEquals("同意HRS条款后才能预订！", press(b3, R.id.btn_bookStep3_bookNow));
        // A logged-in user's booking shows two dialogs: the confirmation with the check-in date
        // and the processing key with its password.
        List<String> shown = bookNow(b3);
        assertEquals(2, shown.size());
        assertEquals("您已成功预订了" + HRSContant.fromDate + "入住的酒店,感谢您使用全球订房网的服务!", shown.get(0));
        assertTrue(HRSContant.reservationProcessKey.matches("\\d{9}"));
        assertEquals("处理号:" + HRSContant.reservationProcessKey + "\n提取密码:"
                + HRSContant.reservationProcessPassword, shown.get(1));

        // The reminder gets the hotel's coordinates, not the device's position given in home, and
        // the check-in date split into year, month and day strings; the extra keys are read as the
        // app names them.
        Intent reminder = startedService();
        assertEquals(31.196, reminder.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.34, reminder.getDoubleExtra("logitude", 0), 1e-9);
        assertEquals(HRSContant.fromDate, reminder.getStringExtra("year") + "-" + reminder.getStringExtra("month")
                + "-" + reminder.getStringExtra("day"));
        assertEquals("虹桥机场快捷酒店", reminder.getStringExtra("hotelName"));

        // The first dialog's positive button leads back to Home.
        AlertDialog done = alerts().get(0);
        assertEquals(b3.getString(R.string.backToIndex), done.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tap(done, AlertDialog.BUTTON_POSITIVE);
        assertEquals(HomeActivity.class, started(b3));
    }

    @Test
    public void step3RegistersTheGuestOnTheWay() throws Exception {
        // A guest who is not logged in, booking one double; booking registers an account on the
        // way.
        BookStep3 b3 = guestToStep3("100109", 0, 0, 1, 0);
        List<String> shown = bookNow(b3);
        // Registration adds a third dialog with the account name, which is the guest's phone, and
        // a six-digit password, captured for the later login.
        assertTrue(ShadowToast.showedToast("注册账号成功！"));
        assertEquals(3, shown.size());
        Matcher m = Pattern.compile("全球订房网已经为您注册了\n     账号：" + GUEST_PHONE + "\n     密码：(\\d{6})")
                .matcher(shown.get(2));
        assertTrue(shown.get(2), m.matches());

        // Registration runs off the main thread, so the test waits for the activity it starts
        // rather than for a dialog.
        AppDriver.click(b3, R.id.btn_bookStep3_bookNow); // the same guest again: the account is taken
        AppDriver.waitUntil(() -> shadowOf(b3).peekNextStartedActivity() != null);
        assertEquals("注册新用户失败,输入的用户名可能已经被注册,请重新预订!", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(b3).getNextStartedActivity();
        assertEquals(BookStep1.class.getName(), back.getComponent().getClassName());
        // A failed registration sends the user back to the existing step 1 with clear-top and
        // single-top, and finishes step 3.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());
        assertTrue(b3.isFinishing());

        // No forgetDialogs since bookNow, so the first alert is still the earlier booking's
        // confirmation, whose positive button opens Home.
        tap(alerts().get(0), AlertDialog.BUTTON_POSITIVE);
        HomeActivity home = AppDriver.next(b3, HomeActivity.class);
        // Logging in with the captured password shows that the registered account works.
        login(home, GUEST_PHONE, m.group(1));
        assertTrue(HRSContant.isLogined);
        assertEquals(GUEST_PHONE, HRSContant.user.getUser());
    }

    @Test
    public void termsOpenFromStep3() throws Exception {
        BookStep3 b3 = guestToStep3("100109", 1, 0, 0, 0);
        AppDriver.click(b3, R.id.step3_serviceText);
        AboutServiceActivity terms = AppDriver.next(b3, AboutServiceActivity.class);
        // The terms screen's home button starts Home, and its back button only finishes the
        // screen.
        AppDriver.click(terms, R.id.btn_bookServiceMessage_home);
        assertEquals(HomeActivity.class, started(terms));
        AppDriver.click(terms, R.id.btn_bookServiceMessage_back);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void reminderPostsTheHotelWeatherOnCheckInDay() throws Exception {
        BookStep3 b3 = guestToStep3("100109", 1, 0, 0, 0);
        bookNow(b3);
        // The service intent left by the booking is created and started by hand, as the system
        // would do it.
        ServiceController<MyServices> sc = Robolectric.buildService(MyServices.class, startedService()).create()
                .startCommand(0, 1);
        MyServices service = sc.get();
        String weather = service.getCurrentWeather();
        String[] shanghai = { "晴", "多云", "小雨", "阴", "多云" };
        // The stub's Shanghai forecast cycles through five entries by epoch day, so the expected
        // weather is today's entry.
        assertEquals(shanghai[(int) Math.floorMod(LocalDate.now().toEpochDay(), 5L)], weather); // today's

        service.showNoti(weather);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id the service posts it under, the icon's resource
        // id.
        Notification n = shadowOf(nm).getNotification(R.drawable.icon);
        LocalDate in = LocalDate.parse(HRSContant.fromDate);
        assertEquals("全球订房网温馨提醒", shadowOf(n).getContentTitle().toString());
        // The check-in month and day are shown without leading zeros.
        assertEquals("请您于\"" + in.getMonthValue() + "月" + in.getDayOfMonth() + "日\"下午18:00前入住\"虹桥机场快捷酒店\","
                + weather, shadowOf(n).getContentText().toString());

        // A sticky restart passes a null intent, and the service has to take it without failing.
        service.onStartCommand(null, 0, 2); // a sticky restart brings no intent
        // Starting it again must not add a second weather thread, and destroying it must end the
        // one it has; threads start and stop asynchronously, hence the waits.
        sc.startCommand(0, 3); // started again: one polling thread, and none once destroyed
        AppDriver.waitUntil(() -> pollers() == 1);
        sc.destroy();
        AppDriver.waitUntil(() -> pollers() == 0);
    }

    private static long pollers() {
        // Counts every live thread in the JVM named getWeather, the service's polling thread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("getWeather")).count();
    }

    @Test
    public void myReservationsListsOpensCancelsAndDials() throws Exception {
        // One single and one double at hotel 100109, booked as the test user, then My reservations
        // opened.
        MyReserVationsyActivity list = bookedAsUserAndListed(1);
        ListView lv = (ListView) list.findViewById(R.id.mybookingList);
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("虹桥机场快捷酒店" + HRSContant.fromDate + HRSContant.toDate + "虹桥路2550号021-62680009400-1234567",
                rowText(row, R.id.book_item_hotelName, R.id.book_item_inDate, R.id.book_item_outDate,
                        R.id.book_item_address, R.id.book_item_hotelPhone, R.id.book_item_hrsPhone));
        // The row shows the hotel's star rating of 2.
        assertEquals(2f, ((RatingBar) row.findViewById(R.id.book_item_rating)).getRating(), 0.01);

        // Opening a reservation loads its offers from the server behind a progress dialog.
        lv.performItemClick(row, 0, 0);
        ReserVationsyActivity detail = AppDriver.next(list, ReserVationsyActivity.class);
        AppDriver.waitLoaded();
        ListView offers = (ListView) detail.findViewById(R.id.list_res_offerlist);
        assertEquals(2, offers.getAdapter().getCount());
        // Only the first offer row shows the hotel name, and prices are shown with two decimals.
        assertEquals("虹桥机场快捷酒店单人单间239.00", rowText(offers.getAdapter().getView(0, null, offers),
                R.id.book_item_hotelName, R.id.book_item_roomType, R.id.book_item_price));
        assertEquals("双人房269.00", rowText(offers.getAdapter().getView(1, null, offers),
                R.id.book_item_roomType, R.id.book_item_price));

        // The call button dials the number on screen, not the hotel's.
        AppDriver.click(detail, R.id.btn_res_callHRS);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // The first cancel succeeds; the second on the same reservation is refused as past its
        // validity.
        AlertDialog cancelled = cancel(detail);
        assertEquals("您已成功取消您原本预订\n" + HRSContant.fromDate + "\n入住的酒店,感谢您使用全球订房网服务！",
                AppDriver.message(cancelled));
        assertEquals("该预订超过有效期,无法取消!", AppDriver.message(cancel(detail)));
        // The success dialog's positive button goes Home, and the reservation list there is then
        // empty.
        tap(cancelled, AlertDialog.BUTTON_POSITIVE);
        list = myBookings(AppDriver.next(detail, HomeActivity.class));
        assertEquals(0, ((ListView) list.findViewById(R.id.mybookingList)).getAdapter().getCount());
    }

    @Test
    public void aReservationTheServerCannotSendIsReported() throws Exception {
        MyReserVationsyActivity list = bookedAsUserAndListed(0);
        // Stopped after the list is loaded, so only the detail request fails.
        server.stop();
        ((ListView) list.findViewById(R.id.mybookingList)).performItemClick(null, 0, 0);
        ReserVationsyActivity detail = AppDriver.next(list, ReserVationsyActivity.class);
        // The connection failure shows an error dialog, and the offer list never gets an adapter.
        assertEquals("服务器连接失败,请重新尝试！", AppDriver.message(AppDriver.waitDialog()));
        assertNull(((ListView) detail.findViewById(R.id.list_res_offerlist)).getAdapter());
    }

    @Test
    public void guaranteeOnlyHotelNeedsACardAndCardFieldsAreChecked() throws Exception {
        // A guest booking at the guarantee-only hotel 100104 without ticking the guarantee.
        BookStep1 b1 = book(home(), "100104", 1, 0, 0, 0);
        guest(b1);
        assertEquals("您要预定的酒店必须使用担保预定", press(b1, R.id.btn_bookStep1_next));
        // The refusal keeps the user on step 1.
        assertNull(shadowOf(b1).getNextStartedActivity());

        AppDriver.click(b1, R.id.rdo_book1_rdo16);
        BookStep2 b2 = step2(b1);
        assertEquals(View.GONE, b2.findViewById(R.id.btn_book2_otherCreatdi).getVisibility());
        // Step 2 checks holder, number, cvc, both date parts and card type in that order; typing
        // only the month reaches the date rule.
        assertEquals("请输入持卡人", press(b2, R.id.btn_bookStep2_next));
        AppDriver.type(b2, R.id.txt_book2_holder, "王芳");
        assertEquals("请输入卡号", press(b2, R.id.btn_bookStep2_next));
        AppDriver.type(b2, R.id.txt_book2_creaditNum, "4111111111111111");
        assertEquals("请输入cvc", press(b2, R.id.btn_bookStep2_next));
        AppDriver.type(b2, R.id.txt_book2_cvc, "123");
        AppDriver.type(b2, R.id.txt_book2_dateFront, "12");
        assertEquals("有效期年月都不能为空", press(b2, R.id.btn_bookStep2_next));
        AppDriver.type(b2, R.id.txt_book2_dateAfter, "28");
        assertEquals("请选择信用卡类别", press(b2, R.id.btn_bookStep2_next));
        assertNull(shadowOf(b2).getNextStartedActivity());

        AppDriver.click(b2, R.id.txt_book2_creditTypeText);
        AlertDialog types = AppDriver.waitDialog();
        // This hotel accepts five card types; index 3 is DINERS, which a dialog confirms.
        assertEquals(5, types.getListView().getAdapter().getCount());
        AppDriver.clickItem(types, 3);
        assertEquals("您选择了:DINERS卡", AppDriver.message(AppDriver.waitDialog()));
        check(b2, R.id.ck_book2_iWanSaveCredit, true);
        AppDriver.click(b2, R.id.btn_bookStep2_next);
        // Saving a card while logged out only shows a toast; step 3 still opens.
        assertEquals("还没登录全球订房网,暂时不能保存信用卡!", ShadowToast.getTextOfLatestToast());
        BookStep3 b3 = AppDriver.next(b2, BookStep3.class);
        // With a card given, step 3 shows the card panel with holder, number and type.
        assertEquals(View.VISIBLE, b3.findViewById(R.id.panel_book3_credit).getVisibility());
        assertEquals("王芳 4111111111111111 DINERS", AppDriver.text(b3, R.id.txt_book3_holder) + " "
                + AppDriver.text(b3, R.id.txt_book3_creaditNum) + " " + AppDriver.text(b3, R.id.txt_book3_creaditType));
    }

    @Test
    public void guaranteeOfALaterOfferAndAFailedBooking() throws Exception {
        // the third single row of 100101 is its guarantee-only offer; the first offer is not
        BookStep1 b1 = book(login(home(), "test", "test123"), "100101", 0, 0, 1, 0, 0, 0);
        // Counts 0, 0, 1, 0, 0, 0 leave the first offer unbooked, yet one guarantee-only row is
        // enough to refuse booking without the guarantee.
        assertEquals("您要预定的酒店必须使用担保预定", press(b1, R.id.btn_bookStep1_next));
        AppDriver.click(b1, R.id.rdo_book1_rdo16);
        BookStep2 b2 = step2(b1);
        card(b2, "张伟", "4111111111111111", "123", "12", "28", 0);
        AppDriver.click(b2, R.id.btn_bookStep2_next);
        BookStep3 b3 = AppDriver.next(b2, BookStep3.class);
        // Stopped just before Book now, so the booking request itself fails.
        server.stop();
        AppDriver.forgetDialogs();
        check(b3, R.id.ck_book3_agree, true);
        AppDriver.click(b3, R.id.btn_bookStep3_bookNow);
        AppDriver.waitUntil(() -> ShadowToast.showedToast("预订失败！"));
        // A failed booking shows only a toast: no alert dialogs and no reminder service.
        assertTrue(alerts().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    // ------------------------------------------------------------------ the user's steps

    private HomeActivity home() throws Exception {
        // Central Shanghai; startAtHome waits until the app has stored a non-zero latitude.
        return AppDriver.startAtHome(31.2304, 121.4737);
    }

    /**
     * Login runs in the background, so the test waits for the activity it starts before taking
     * Home.
     */
    private HomeActivity login(HomeActivity home, String user, String pass) {
        shadowOf(home).clickMenuItem(R.id.menu_item_login);
        LoginActivity login = AccountTest.typeLogin(home, user, pass);
        AppDriver.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return AppDriver.next(login, HomeActivity.class);
    }

    /** Searches 上海, opens the hotel, types the room counts per row and books them. */
    private BookStep1 book(HomeActivity home, String hotelKey, int... counts) {
        // The city is typed and searched; the results screen loads on a worker thread.
        AppDriver.type(home, R.id.txt_home_cityName, "上海");
        AppDriver.click(home, R.id.btn_home_search);
        AppDriver.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        SearchResultActivity sr = AppDriver.next(home, SearchResultActivity.class);
        ListView hotels = (ListView) sr.findViewById(R.id.hotelResult_searchResultList);
        AppDriver.waitUntil(() -> hotels.getAdapter() != null && hotels.getAdapter().getCount() > 1);
        int n;
        // Loads more pages until the hotel key is listed; n is then its position in the list.
        while ((n = SearchTest.keys().indexOf(hotelKey)) < 0) {
            int had = HRSContant.listHotel.size();
            AppDriver.click(sr, R.id.btn_searchResult_more);
            // Waits until the new page is in listHotel and the adapter holds more items than
            // listHotel, as it does once the new page is shown.
            AppDriver.waitUntil(() -> HRSContant.listHotel.size() > had
                    && hotels.getAdapter().getCount() > HRSContant.listHotel.size());
        }
        hotels.performItemClick(null, n, n);
        HotelDetailActivity hd = AppDriver.next(sr, HotelDetailActivity.class);
        AppDriver.waitLoaded();
        AppDriver.click(hd, R.id.panel_hotelDetail_roomInfo);
        ListView rooms = (ListView) hd.findViewById(R.id.list_hotelDetail_roomList);
        // The caller must pass one count per offer row of the hotel; any other length waits until
        // the 15-second timeout.
        AppDriver.waitUntil(() -> rooms.getChildCount() == counts.length);
        for (int i = 0; i < counts.length; i++) {
            ((EditText) rooms.getChildAt(i).findViewById(R.id.txt_roomItem_roomNumber))
                    .setText(counts[i] == 0 ? "" : String.valueOf(counts[i]));
        }
        AppDriver.click(hd, R.id.btn_hotelDetail_bookNow);
        // Step 1 is started after background work, hence the wait.
        AppDriver.waitUntil(() -> shadowOf(hd).peekNextStartedActivity() != null);
        return AppDriver.next(hd, BookStep1.class);
    }

    private void guest(BookStep1 b1) {
        AppDriver.type(b1, R.id.txt_book1_xing, "王");
        AppDriver.type(b1, R.id.txt_book1_ming, "芳");
        AppDriver.type(b1, R.id.txt_book1_phoneFront, GUEST_PHONE);
        AppDriver.type(b1, R.id.txt_book1_email, "wang@example.com");
    }

    /**
     * No guarantee is ticked, so the hotel must not be guarantee-only; step 1 then goes straight
     * to BookStep3.
     */
    private BookStep3 guestToStep3(String hotelKey, int... counts) throws Exception {
        BookStep1 b1 = book(home(), hotelKey, counts);
        guest(b1);
        AppDriver.click(b1, R.id.btn_bookStep1_next);
        return AppDriver.next(b1, BookStep3.class);
    }

    /**
     * The guarantee must already be ticked on b1; may be called again on the same b1 for another
     * pass.
     */
    private BookStep2 step2(BookStep1 b1) {
        AppDriver.click(b1, R.id.btn_bookStep1_next);
        return AppDriver.next(b1, BookStep2.class);
    }

    /** Types a card and picks its type (item of the hotel's card list). */
    private void card(BookStep2 b2, String holder, String num, String cvc, String month, String year, int type) {
        // The type is the position in the hotel's card-type dialog, not a name.
        AppDriver.type(b2, R.id.txt_book2_holder, holder);
        AppDriver.type(b2, R.id.txt_book2_creaditNum, num);
        AppDriver.type(b2, R.id.txt_book2_cvc, cvc);
        AppDriver.type(b2, R.id.txt_book2_dateFront, month);
        AppDriver.type(b2, R.id.txt_book2_dateAfter, year);
        AppDriver.forgetDialogs();
        AppDriver.click(b2, R.id.txt_book2_creditTypeText);
        AppDriver.clickItem(AppDriver.waitDialog(), type);
    }

    private String cardFields(BookStep2 b2) {
        // Reads all card fields from the window, joined without separators.
        return rowText(b2.getWindow().getDecorView(), R.id.txt_book2_holder, R.id.txt_book2_creaditNum,
                R.id.txt_book2_cvc, R.id.txt_book2_dateFront, R.id.txt_book2_dateAfter, R.id.txt_book2_creditTypeText);
    }

    /** Ticks the terms, books and returns the messages of the dialogs the result shows. */
    private List<String> bookNow(BookStep3 b3) {
        // Forgetting first keeps the earlier dialogs out of the list returned below.
        AppDriver.forgetDialogs();
        check(b3, R.id.ck_book3_agree, true);
        AppDriver.click(b3, R.id.btn_bookStep3_bookNow);
        // Collects the alerts that have been shown by the time the first one appears.
        AppDriver.waitDialog();
        List<String> shown = new ArrayList<>();
        for (AlertDialog d : alerts()) {
            shown.add(AppDriver.message(d));
        }
        return shown;
    }

    /** The test user books a single and the given doubles at hotel 100109, then opens My reservations. */
    private MyReserVationsyActivity bookedAsUserAndListed(int doubles) throws Exception {
        // Counts 1, 0, doubles, 0: one single and the given number of doubles.
        BookStep1 b1 = book(login(home(), "test", "test123"), "100109", 1, 0, doubles, 0);
        AppDriver.click(b1, R.id.btn_bookStep1_next);
        BookStep3 b3 = AppDriver.next(b1, BookStep3.class);
        bookNow(b3);
        tap(alerts().get(0), AlertDialog.BUTTON_POSITIVE);
        return myBookings(AppDriver.next(b3, HomeActivity.class));
    }

    private MyReserVationsyActivity myBookings(HomeActivity home) {
        // The list loads behind a progress dialog, which is waited out before returning.
        shadowOf(home).clickMenuItem(R.id.menu_item_mybooking);
        MyReserVationsyActivity list = AppDriver.next(home, MyReserVationsyActivity.class);
        AppDriver.waitLoaded();
        return list;
    }

    private AlertDialog cancel(ReserVationsyActivity detail) {
        // Forgotten before the tap and again before the confirm, so the returned dialog is the
        // result rather than the confirmation.
        AppDriver.forgetDialogs();
        AppDriver.click(detail, R.id.btn_res_BookCancel);
        AlertDialog confirm = AppDriver.waitDialog();
        assertEquals("您确定要取消本次预订吗?", AppDriver.message(confirm));
        AppDriver.forgetDialogs();
        // The neutral button is the confirm button in this dialog.
        tap(confirm, AlertDialog.BUTTON_NEUTRAL);
        return AppDriver.waitDialog();
    }

    // ------------------------------------------------------------------ reading the screen

    private static String press(Activity a, int id) {
        // Returns the message of the dialog the click shows; fails on timeout if none appears.
        return AppDriver.message(pressFor(a, id));
    }

    private static AlertDialog pressFor(Activity a, int id) {
        AppDriver.forgetDialogs();
        AppDriver.click(a, id);
        return AppDriver.waitDialog();
    }

    private static void tap(AlertDialog d, int button) {
        // Idles the main looper so the work the button posts runs before the test reads the
        // result.
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void check(Activity a, int id, boolean on) {
        CheckBox box = (CheckBox) a.findViewById(id);
        // Toggles through a click so the box's click listener runs as for a user; a box already in
        // the wanted state is left alone.
        if (box.isChecked() != on) {
            box.performClick();
        }
    }

    private static Class<?> started(Activity a) throws ClassNotFoundException {
        // Consumes the next started intent, so a second call sees the one after it.
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent startedService() {
        // Waits, because services are started after background work; consumes the intent and
        // checks it is the reminder.
        AppDriver.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyServices.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The alert dialogs shown since the last forgetDialogs, in order. */
    private static List<AlertDialog> alerts() {
        // ProgressDialog is a subclass of AlertDialog, so loading dialogs are filtered out.
        List<AlertDialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                list.add((AlertDialog) d);
            }
        }
        return list;
    }

    private static String rowText(View row, int... ids) {
        // The texts are joined with no separator; each id must be a TextView inside the given row.
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(((TextView) row.findViewById(id)).getText());
        }
        return sb.toString();
    }
}
