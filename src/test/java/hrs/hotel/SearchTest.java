/*
 * Drives the search screens under Robolectric against a stub API server, using AppDriver's static
 * helpers to start Home, type, click, wait and follow started activities. Results are checked both
 * on result-screen views and on the static HRSContant.listHotel, which the tests read as the page
 * of hotels currently listed. Dialog steps follow one order: forgetDialogs, the click that opens
 * the dialog, then waitDialog and clickItem. HRSContant's static fields (dates, login flag, hotel
 * list) are shared by every screen, so tests check them directly after UI actions.
 */
package hrs.hotel;

import static hrs.hotel.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import hrs.hotel.MyApi.models.SimpleHotel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import stubserver.ApiServer;

/** Search: Home, the same-name chooser, the city lists, dates, advanced search, filters, results. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Replacement API server the app talks to; started before and stopped after each test, and
     * stopped early by the unreachable-server test.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Clicks a search button and shows the result screen once its list is filled. */
    static SearchResultActivity results(Activity from, int searchButton) {
        // Cleared before the click, matching the order used everywhere a click may raise a dialog.
        forgetDialogs();
        click(from, searchButton);
        // Polls until the click has started the next activity; next then builds the result screen
        // from that intent.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        SearchResultActivity result = next(from, SearchResultActivity.class);
        // A page holds at most 10 hotels, so 13 matches wait for 10 rows and 3 matches wait for 3.
        waitListed(result, Math.min(10, HRSContant.listHotel.size()));
        return result;
    }

    static void waitListed(SearchResultActivity result, int rows) {
        ListView list = result.findViewById(R.id.hotelResult_searchResultList);
        // The list carries one footer row, so 10 hotels mean an adapter count of 11; a null
        // adapter means the list is not filled yet.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1); // + footer
    }

    /**
     * Types the city into Home's city box and runs Home's search.
     */
    static SearchResultActivity searchHome(HomeActivity home, String city) {
        type(home, R.id.txt_home_cityName, city);
        return results(home, R.id.btn_home_search);
    }

    /**
     * Minimum average price of each listed hotel in list order, parsed so the sort test compares
     * numbers, not strings.
     */
    static List<Double> prices() {
        List<Double> p = new ArrayList<>();
        for (SimpleHotel h : HRSContant.listHotel) {
            p.add(Double.valueOf(h.getRoomOffer().getOfers().getMinAveragePrice().getAmount()));
        }
        return p;
    }

    @Test
    public void homeSearchByCityShowsFirstPageAndCount() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        SearchResultActivity result = searchHome(home, "上海");
        assertEquals("上海", text(result, R.id.txt_resultSearch_hotelName));
        // The count text reports all 13 matches while listHotel holds only the first page of 10.
        assertEquals("共13家酒店", text(result, R.id.txt_resultSearch_hotelCount));
        assertEquals(HRSContant.fromDate + " ~ " + HRSContant.toDate, text(result, R.id.txt_resultSearch_date));
        assertEquals(10, HRSContant.listHotel.size());
    }

    @Test
    public void homeSearchByCurrentPosition() throws Exception {
        HomeActivity home = startAtHome(31.2397, 121.4905);
        type(home, R.id.txt_home_cityName, "广东省"); // a typed name with 省 and no 市
        forgetDialogs();
        click(home, R.id.btn_home_search);
        // A name with 省 and no 市 raises a dialog instead of searching; the focus-location button
        // then puts the current-position label in the city box.
        waitDialog();
        click(home, R.id.btn_home_focusLocation);
        assertEquals("当前位置", text(home, R.id.txt_home_cityName));
        SearchResultActivity result = results(home, R.id.btn_home_search);
        assertEquals("当前位置", text(result, R.id.txt_resultSearch_hotelName));
        for (SimpleHotel h : HRSContant.listHotel) {
            // A position search keeps only hotels whose first distance entry is at most 5.
            assertTrue(Double.parseDouble(h.getHotel().getListDistances().get(0).getDistance()) <= 5);
            assertEquals(1, h.getHotel().getListDistances().size()); // one distances element, one entry
        }
    }

    @Test
    public void sameNameChooserSearchesTheChosenPlaceEachTime() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        type(home, R.id.txt_home_cityName, "朝阳");
        forgetDialogs();
        click(home, R.id.btn_home_search);
        AlertDialog chooser = waitDialog();
        // 朝阳 matches two places, so the chooser offers both.
        assertEquals(2, chooser.getListView().getCount());
        clickItem(chooser, itemIndex(chooser, "朝阳市 (辽宁)"));
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The chosen place's count reaches the result screen as the hotelCount extra.
        assertEquals(2, next(home, SearchResultActivity.class).getIntent().getIntExtra("hotelCount", 0));

        // a second same-name search offers and searches its own places
        type(home, R.id.txt_home_cityName, "西湖");
        forgetDialogs();
        click(home, R.id.btn_home_search);
        chooser = waitDialog();
        clickItem(chooser, itemIndex(chooser, "西湖区 (杭州)"));
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        next(home, SearchResultActivity.class);
        // One hotel keyed 400101 shows the second search used the 西湖 choice rather than repeating
        // the 朝阳 one.
        assertEquals("400101", HRSContant.listHotel.get(0).getHotelKey());
        assertEquals(1, HRSContant.listHotel.size());
    }

    /**
     * Index of the exact item text in a dialog's list; a missing option fails with its name
     * instead of returning -1.
     */
    static int itemIndex(AlertDialog d, String item) {
        for (int i = 0; i < d.getListView().getCount(); i++) {
            if (item.equals(d.getListView().getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    @Test
    public void provinceAndCityListsFillTheCityBox() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        forgetDialogs();
        click(home, R.id.btn_home_showCityList);
        AlertDialog provinces = waitDialog();
        // 31 provinces are offered, 广东省 at index 19; picking it opens that province's cities with
        // 广州 first.
        assertEquals(31, provinces.getListView().getCount());
        assertEquals("广东省", provinces.getListView().getItemAtPosition(19));
        forgetDialogs();
        clickItem(provinces, 19);
        AlertDialog cities = waitDialog();
        assertEquals("广州", cities.getListView().getItemAtPosition(0));
        clickItem(cities, 0);
        assertEquals("广州", text(home, R.id.txt_home_cityName));

        type(home, R.id.txt_home_hotelName, "天河");
        // Reset empties both the city and hotel-name boxes.
        click(home, R.id.btn_home_reset);
        assertEquals("", text(home, R.id.txt_home_cityName));
        assertEquals("", text(home, R.id.txt_home_hotelName));
    }

    /**
     * Month is zero-based as in DatePickerDialog.updateDate, so month 2 is March and month 11 is
     * December.
     */
    static void pickDate(Activity a, int button, int y, int m, int d) {
        forgetDialogs();
        click(a, button);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(y, m, d);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An always-true wait, so the date handler's effects are in place before the caller checks
        // them.
        waitUntil(() -> true);
    }

    @Test
    public void datesFollowTheCheckInAndRefuseAnEarlierCheckOut() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        // Picking check-in 2027-03-10 moves check-out to the next day, 2027-03-11.
        pickDate(home, R.id.btn_home_formDateSet, 2027, 2, 10);
        assertEquals("2027-03-10,星期三", text(home, R.id.txt_home_formDate));
        assertEquals("2027-03-11,星期四", text(home, R.id.txt_home_toDate));
        assertEquals("2027-03-11", HRSContant.toDate);
        pickDate(home, R.id.btn_home_toDateSet, 2027, 2, 14);
        assertEquals("2027-03-14", HRSContant.toDate);
        // A check-out before check-in is refused with a message and leaves toDate at 2027-03-14.
        pickDate(home, R.id.btn_home_toDateSet, 2027, 2, 9);
        assertEquals("请选择正确的日期", message(waitDialog()));
        assertEquals("2027-03-14", HRSContant.toDate);
        // 2026-12-31 as check-in gives a check-out in the next year, 2027-01-01.
        pickDate(home, R.id.btn_home_formDateSet, 2026, 11, 31);
        assertEquals("2027-01-01,星期五", text(home, R.id.txt_home_toDate));
        pickDate(home, R.id.btn_home_formDateSet, 2026, 11, 30);
        pickDate(home, R.id.btn_home_toDateSet, 2027, 0, 2); // a later year
        assertEquals("2027-01-02", HRSContant.toDate);
        // 2027 is not a leap year, so the day after 2027-02-28 is 2027-03-01.
        pickDate(home, R.id.btn_home_formDateSet, 2027, 1, 28);
        assertEquals("2027-03-01", HRSContant.toDate);

        SearchResultActivity result = searchHome(home, "杭州");
        assertEquals("2027-02-28 ~ 2027-03-01", text(result, R.id.txt_resultSearch_date));
    }

    @Test
    public void defaultCheckOutOnAMonthsLastDayIsTheNextMonthsFirst() throws Exception {
        // Calendar.getInstance returns 2026-12-31 09:00 while other Calendar statics stay real;
        // the mock ends with the try block.
        try (MockedStatic<Calendar> clock = mockStatic(Calendar.class, CALLS_REAL_METHODS)) {
            clock.when(Calendar::getInstance).thenAnswer(i -> new GregorianCalendar(2026, 11, 31, 9, 0));
            HomeActivity home = startAtHome(31.2304, 121.4737);
            assertEquals("2027-01-01,星期五", text(home, R.id.txt_home_toDate));
            SearchResultActivity result = searchHome(home, "杭州");
            assertEquals("2026-12-31 ~ 2027-01-01", text(result, R.id.txt_resultSearch_date));
            // Advanced search shows the same default check-out as Home.
            assertEquals("2027-01-01,星期五", text(advanced(home), R.id.txt_adv_toDate));
        }
    }

    @Test
    public void advancedCheckOutInALaterYearIsAcceptedAndSent() throws Exception {
        AdvancedSearchActivity adv = advanced(startAtHome(31.2304, 121.4737));
        pickDate(adv, R.id.btn_adv_fromDate, 2026, 11, 29);
        // Check-out 2026-12-28 is before check-in 2026-12-29 and is refused; 2027-01-03 is later
        // across the year change and is accepted.
        pickDate(adv, R.id.btn_adv_toDate, 2026, 11, 28);
        assertEquals("请选择正确的日期", message(waitDialog()));
        pickDate(adv, R.id.btn_adv_toDate, 2027, 0, 3);
        assertEquals("2027-01-03,星期日", text(adv, R.id.txt_adv_toDate));
        type(adv, R.id.txt_adv_cityName, "杭州");
        assertEquals("2026-12-29 ~ 2027-01-03", text(results(adv, R.id.btn_avd_search), R.id.txt_resultSearch_date));
    }

    @Test
    public void sortingAgainAfterMoreStartsAtPageOne() throws Exception {
        SearchResultActivity result = searchHome(startAtHome(31.2304, 121.4737), "上海");
        for (int button : new int[] { R.id.btn_searchResult_orderByPrice, R.id.btn_searchResult_orderByRating,
                R.id.btn_searchResult_orderByDistance, R.id.btn_searchResult_orderByOther }) {
            // Each sort button is clicked twice so both directions are tried after paging.
            for (int time = 0; time < 2; time++) {
                sortBy(result, button);
                click(result, R.id.btn_searchResult_more);
                waitListed(result, 13);
                // All 13 keys distinct after more shows the new sort restarted at page one instead
                // of appending to pages of the old order.
                assertEquals(13, new java.util.HashSet<>(keys()).size());
            }
        }
    }

    @Test
    public void backKeyAsksThenClosesEveryScreen() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        click(home, R.id.btn_home_filter);
        Activity filter = next(home);
        forgetDialogs();
        // onKeyDown returns true when the back key is handled; Home stays open until the prompt is
        // confirmed.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog prompt = waitDialog();
        assertFalse(home.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(home::isFinishing);
        // Confirming also closes the filter screen that Home had opened.
        assertTrue(filter.isFinishing());
    }

    @Test
    public void optionsMenusRouteAsTheHandlersSay() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        // RoboMenu lets the options menu be built without a real action bar; item 0 must be login.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertEquals(R.id.menu_item_login, menu.getItem(0).getItemId());
        click(home, R.id.btn_home_advance);
        AdvancedSearchActivity adv = next(home, AdvancedSearchActivity.class);
        for (Activity a : new Activity[] { home, adv }) {
            // While not logged in, favourites routes to login; the same table holds for Home and
            // advanced search.
            Class<?>[] expected = { LoginActivity.class, UserSettingActivity.class,
                    MyReserVationsyActivity.class, LoginActivity.class };
            int[] items = { R.id.menu_item_login, R.id.menu_setting, R.id.menu_item_mybooking,
                    R.id.menu_item_mycollect };
            for (int i = 0; i < items.length; i++) {
                // getNextStartedActivity removes the intent it returns, so each item is checked
                // against its own intent.
                shadowOf(a).clickMenuItem(items[i]);
                assertEquals(expected[i].getName(),
                        shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // With isLogined set, favourites opens the favourite list instead of login.
        HRSContant.isLogined = true;
        shadowOf(home).clickMenuItem(R.id.menu_item_mycollect);
        assertEquals(MyFavouriteListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreLoadsTheNextPageUntilTheLast() throws Exception {
        SearchResultActivity result = searchHome(startAtHome(31.2304, 121.4737), "上海");
        View more = result.findViewById(R.id.btn_searchResult_more);
        // 13 hotels fill two pages, so one click of more loads the last 3 and hides the button and
        // its panel.
        assertEquals(View.VISIBLE, more.getVisibility());
        click(result, R.id.btn_searchResult_more);
        waitListed(result, 13);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.searchResult_more_panel).getVisibility());
        assertEquals(13, new java.util.HashSet<>(keys()).size());

        // paging has ended; the user-rating sort shows "more" again and pages on in its order
        sortBy(result, R.id.btn_searchResult_orderByOther);
        assertEquals(View.VISIBLE, result.findViewById(R.id.searchResult_more_panel).getVisibility());
        click(result, R.id.btn_searchResult_more);
        waitListed(result, 13);
        // Ratings come from the rating table, so ascending pairs show the user-rating sort pages
        // on in rating order.
        for (int i = 1; i < 13; i++) {
            assertTrue(rating(keys().get(i - 1)) <= rating(keys().get(i)));
        }
        assertEquals(View.GONE, result.findViewById(R.id.searchResult_more_panel).getVisibility());
    }

    static List<String> keys() {
        List<String> k = new ArrayList<>();
        for (SimpleHotel h : HRSContant.listHotel) {
            k.add(h.getHotelKey());
        }
        return k;
    }

    /** Sorts with a sort button, or with 其他 → 按用户评价, and waits for the first page. */
    static void sortBy(SearchResultActivity result, int button) {
        forgetDialogs();
        ((ListView) result.findViewById(R.id.hotelResult_searchResultList)).setAdapter(null);
        // The adapter was set to null first, so waitListed waits for the new sort's list instead
        // of matching the old one with the same row count.
        click(result, button);
        if (button == R.id.btn_searchResult_orderByOther) {
            clickItem(waitDialog(), 0); // 按用户评价
        }
        // Sorting shows the first page of 10 again.
        waitListed(result, 10);
    }

    @Test
    public void sortsByPriceCategoryDistanceAndRatingWithDirectionToggles() throws Exception {
        SearchResultActivity result = searchHome(startAtHome(31.2304, 121.4737), "上海");
        // each click flips the direction and sorts in it; the button shows it
        sortBy(result, R.id.btn_searchResult_orderByPrice);
        // The first price click puts 1580 first; the second click must give ascending prices.
        assertEquals(1580.0, prices().get(0), 0);
        sortBy(result, R.id.btn_searchResult_orderByPrice);
        List<Double> p = prices();
        List<Double> sorted = new ArrayList<>(p);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, p);
        // After the ascending sort the button shows its btn_order_price_a background.
        assertEquals(R.drawable.btn_order_price_a,
                shadowOf(result.findViewById(R.id.btn_searchResult_orderByPrice).getBackground())
                        .getCreatedFromResId());

        sortBy(result, R.id.btn_searchResult_orderByRating);
        // Compares category of the first and tenth hotel on the page.
        assertTrue(Integer.parseInt(HRSContant.listHotel.get(0).getHotel().getCategory())
                <= Integer.parseInt(HRSContant.listHotel.get(9).getHotel().getCategory()));
        sortBy(result, R.id.btn_searchResult_orderByDistance);
        // Distance sort puts the nearest of the first page first.
        assertTrue(distance(0) <= distance(9));

        sortBy(result, R.id.btn_searchResult_orderByOther);
        assertEquals("100109", HRSContant.listHotel.get(0).getHotelKey()); // 7.1, the lowest rated

        click(result, R.id.btn_searchResult_orderByOther);
        // The second option, 按促销, triggers no sort, so the progress dialog pd must not be left
        // showing.
        clickItem(waitDialog(), 1); // 按促销 sorts nothing and leaves no dialog up
        waitUntil(() -> true);
        assertFalse(result.pd.isShowing());
    }

    /**
     * Distance of the i-th listed hotel, read from its first distance entry.
     */
    static double distance(int i) {
        return Double.parseDouble(HRSContant.listHotel.get(i).getHotel().getListDistances().get(0).getDistance());
    }

    static AdvancedSearchActivity advanced(HomeActivity home) {
        click(home, R.id.btn_home_advance);
        return next(home, AdvancedSearchActivity.class);
    }

    /** Picks item i of the dialog that the button opens. */
    static void choose(Activity a, int button, int i) {
        forgetDialogs();
        click(a, button);
        clickItem(waitDialog(), i);
    }

    @Test
    public void advancedSearchWithScopesSavesItsConditions() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        AdvancedSearchActivity adv = advanced(home);
        type(adv, R.id.txt_adv_cityName, "上海");
        choose(adv, R.id.btn_avd_pirceScope, 3); // 0 - 800元
        choose(adv, R.id.btn_avd_starScope, 4); // 四星以下
        forgetDialogs();
        click(adv, R.id.btn_avd_customerValueScope);
        // The rating-scope dialog is checked by its title before an item is picked.
        assertEquals("请选择用户评分范围", String.valueOf(shadowOf(waitDialog()).getTitle()));
        clickItem(waitDialog(), 8); // 8 or more
        assertEquals("0 - 800元", text(adv, R.id.txt_adv_maxPrice));
        SearchResultActivity result = results(adv, R.id.btn_avd_search);
        // Every hotel on the page must meet the star, price and rating scopes together; six of the
        // 13 do.
        for (SimpleHotel h : HRSContant.listHotel) {
            assertTrue(Integer.parseInt(h.getHotel().getCategory()) <= 4);
            assertTrue(Double.parseDouble(h.getRoomOffer().getOfers().getMinAveragePrice().getAmount()) <= 800);
            assertTrue(rating(h.getHotelKey()) >= 8);
        }
        assertEquals(6, result.getIntent().getIntExtra("hotelCount", 0));

        AdvancedSearchActivity again = advanced(home);
        // Reopening advanced search shows the saved star and rating scopes.
        assertEquals("四星以下", text(again, R.id.txt_adv_maxRate));
        assertEquals("8", text(again, R.id.txt_adv_customerValue));
        // 清空 clears the values sent too, and the saved conditions follow
        click(again, R.id.btn_avd_clean);
        assertEquals("", text(again, R.id.txt_adv_customerValue));
        type(again, R.id.txt_adv_cityName, "上海");
        // With the conditions cleared, the same city returns all 13 hotels.
        assertEquals(13, results(again, R.id.btn_avd_search).getIntent().getIntExtra("hotelCount", 0));
        AdvancedSearchActivity third = advanced(home);
        // The next advanced screen starts empty, showing the cleared conditions were saved too.
        assertEquals("", text(third, R.id.txt_adv_maxRate));
        assertEquals("", text(third, R.id.txt_adv_customerValue));
    }

    static double rating(String key) {
        // Ratings by hotel key: keys 100101 to 100113 map to indices 0 to 12, so 100109 gives 7.1,
        // the lowest.
        return new double[] { 9.1, 8.4, 7.8, 9.3, 8.7, 8.2, 8.8, 7.6, 7.1, 7.9, 8.5, 8.0, 7.4 }[Integer.parseInt(key) - 100101];
    }

    @Test
    public void advancedSearchByHotBusinessAreaAndSameName() throws Exception {
        HomeActivity home = startAtHome(39.9, 116.4);
        AdvancedSearchActivity adv = advanced(home);
        forgetDialogs();
        click(adv, R.id.btn_avd_hotPlace);
        AlertDialog cities = waitDialog();
        // The hot-area dialog lists cities first (上海 at 0, 广州 at 2); choosing one opens its areas.
        assertEquals("上海", cities.getListView().getItemAtPosition(0));
        assertEquals("广州", cities.getListView().getItemAtPosition(2));
        forgetDialogs();
        clickItem(cities, 0);
        AlertDialog places = waitDialog();
        clickItem(places, itemIndex(places, "陆家嘴"));
        assertEquals("陆家嘴", text(adv, R.id.txt_adv_cityLocation));
        choose(adv, R.id.btn_avd_distanceScope, 1); // 一公里以内
        SearchResultActivity result = results(adv, R.id.btn_avd_search);
        // The result title shows the chosen area, not the city.
        assertEquals("陆家嘴", text(result, R.id.txt_resultSearch_hotelName));
        assertTrue(HRSContant.listHotel.size() > 0);
        for (int i = 0; i < HRSContant.listHotel.size(); i++) {
            // Distance scope item 1 limits every listed hotel to a distance of at most 1.
            assertTrue(distance(i) <= 1);
        }
        click(adv, R.id.btn_avd_clean); // the hot area goes with it
        type(adv, R.id.txt_adv_cityName, "杭州");
        results(adv, R.id.btn_avd_search);
        assertEquals(3, HRSContant.listHotel.size());
        assertTrue(keys().stream().allMatch(k -> k.startsWith("4001"))); // 杭州's hotels

        AdvancedSearchActivity adv2 = advanced(home);
        type(adv2, R.id.txt_adv_cityName, "朝阳");
        forgetDialogs();
        click(adv2, R.id.btn_avd_search);
        AlertDialog chooser = waitDialog();
        // 朝阳 also offers a chooser from advanced search; 朝阳区 (北京) yields 3 hotels.
        clickItem(chooser, itemIndex(chooser, "朝阳区 (北京)"));
        waitUntil(() -> shadowOf(adv2).peekNextStartedActivity() != null);
        next(adv2, SearchResultActivity.class);
        assertEquals(3, HRSContant.listHotel.size());
    }

    @Test
    public void filterSettingsAreSavedUsedByHomeAndReset() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        click(home, R.id.btn_home_filter);
        FilterManagerActivity filter = next(home, FilterManagerActivity.class);
        ((SeekBar) filter.findViewById(R.id.sb_filter_seekBar_)).setProgress(4);
        ((SeekBar) filter.findViewById(R.id.sb_filter_user)).setProgress(8);
        type(filter, R.id.txt_filter_maxPrice, "1000");
        // Seek progress 4 is shown as the minimum star label.
        assertEquals("最低4", text(filter, R.id.txt_filter_minHotelValue));
        click(filter, R.id.btn_filter_confirm);
        // Confirm saves the filter and closes its screen.
        assertTrue(filter.isFinishing());

        searchHome(home, "上海");
        for (SimpleHotel h : HRSContant.listHotel) {
            assertTrue(Integer.parseInt(h.getHotel().getCategory()) >= 4);
            assertTrue(Double.parseDouble(h.getRoomOffer().getOfers().getMinAveragePrice().getAmount()) <= 1000);
            assertTrue(rating(h.getHotelKey()) >= 8);
        }
        // Five of the 13 Shanghai hotels pass category 4 or more, price 1000 or less and rating 8
        // or more.
        assertEquals(5, HRSContant.listHotel.size());

        click(home, R.id.btn_home_filter);
        FilterManagerActivity again = next(home, FilterManagerActivity.class);
        // The reopened filter screen shows the saved star level and price.
        assertEquals(4, ((SeekBar) again.findViewById(R.id.sb_filter_seekBar_)).getProgress());
        assertEquals("1000", text(again, R.id.txt_filter_maxPrice));
        click(again, R.id.btn_filter_reset);
        click(again, R.id.btn_filter_confirm);
        // Reset then confirm drops every filter, so all 13 come back.
        assertEquals(13, searchHome(home, "上海").getIntent().getIntExtra("hotelCount", 0));

        click(home, R.id.btn_home_filter);
        FilterManagerActivity big = next(home, FilterManagerActivity.class);
        type(big, R.id.txt_filter_maxPrice, "10000000000"); // more than an int holds
        click(big, R.id.btn_filter_confirm);
        click(home, R.id.btn_home_filter);
        // The oversized price is kept as typed and the search still returns all 13 hotels.
        assertEquals("10000000000", text(next(home, FilterManagerActivity.class), R.id.txt_filter_maxPrice));
        assertEquals(13, searchHome(home, "上海").getIntent().getIntExtra("hotelCount", 0));
    }

    @Test
    public void noHotelsAndAnUnreachableServerAreReported() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        type(home, R.id.txt_home_cityName, "无此城市");
        forgetDialogs();
        click(home, R.id.btn_home_search);
        // An unknown city shows the no-hotels message and starts no result screen.
        assertEquals("没有搜索到酒店信息", message(waitDialog()));
        assertFalse(shadowOf(home).peekNextStartedActivity() != null);

        // Stopping the server mid-test makes the next search fail to connect and report it.
        server.stop();
        type(home, R.id.txt_home_cityName, "上海");
        forgetDialogs();
        click(home, R.id.btn_home_search);
        assertEquals("服务器连接失败,请重新尝试！", message(waitDialog()));
    }
}
