/*
 * Robolectric tests that drive the hotel screens against a stub API server, which is started fresh
 * before each test and stopped after it. openHotel searches from Home and hands off to openRow,
 * which clicks a list row and waits for the detail screen to load. rooms then opens the room panel
 * and waits until every offer row is drawn, and row reads a text field from one of those rows. The
 * tests also check static HRSContant state that the app fills while it runs, such as the selected
 * hotel key, the offer keys and the image list.
 */
package hrs.hotel;

import static hrs.hotel.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import hrs.hotel.MyApi.models.OfferDetails;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ApiServer;

/** The hotel screen, its photos, the map and the favourites. */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

    /**
     * Assigned in setUp and stopped in tearDown, so favourites and bookings from one test don't
     * carry into the next; favouritesAreAddedListedOpenedAndRemoved relies on this when it expects
     * exactly one favourite.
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

    /** Searches the city from Home and opens the hotel's result row. */
    static HotelDetailActivity openHotel(HomeActivity home, String city, String key) {
        SearchResultActivity result = SearchTest.searchHome(home, city);
        // The row position is the key's index in SearchTest.keys(), so that list must be in the
        // same order as the rows in the result list.
        return openRow(result, R.id.hotelResult_searchResultList, SearchTest.keys().indexOf(key));
    }

    static HotelDetailActivity openRow(Activity list, int listId, int row) {
        // Called before the click, as every dialog check in this class does before its triggering
        // action; soldOut-style dialogs raised while loading are then read by the caller.
        forgetDialogs();
        ((ListView) list.findViewById(listId)).performItemClick(null, row, row);
        HotelDetailActivity hotel = next(list, HotelDetailActivity.class);
        // Waits only after next has returned the started detail activity, so callers read fields
        // that are already filled.
        waitLoaded();
        return hotel;
    }

    static ListView rooms(HotelDetailActivity hotel) {
        click(hotel, R.id.panel_hotelDetail_roomInfo);
        ListView rooms = hotel.findViewById(R.id.list_hotelDetail_roomList);
        // row() reads children by position, up to n/2 in the first test, so every adapter item
        // must be laid out before returning; with an empty adapter the condition holds at once.
        waitUntil(() -> rooms.getChildCount() == rooms.getAdapter().getCount());
        return rooms;
    }

    static String row(ListView rooms, int i, int id) {
        // i must be below the list's child count, which rooms() guarantees for every adapter
        // position.
        return ((TextView) rooms.getChildAt(i).findViewById(id)).getText().toString();
    }

    @Test
    public void hotelShowsItsDetailPanelsAndRoomsAndBooksTheTypedCounts() throws Exception {
        HomeActivity home = startAtHome(30.27, 120.15);
        SearchTest.pickDate(home, R.id.btn_home_formDateSet, 2027, 2, 10);
        SearchTest.pickDate(home, R.id.btn_home_toDateSet, 2027, 2, 12); // two nights
        HotelDetailActivity hotel = openHotel(home, "杭州", "400101");
        // The app records the opened hotel's key in static state when the row is clicked.
        assertEquals("400101", HRSContant.selectHotelkey);
        assertEquals("西湖湖畔酒店", text(hotel, R.id.txt_hotelDetial_hotelName));
        assertEquals("北山街78号", text(hotel, R.id.txt_hotelDetial_hotelAddress));
        assertEquals(HRSContant.fromDate, text(hotel, R.id.txt_hotelDetial_fromDate));
        assertEquals(10, ((RatingBar) hotel.findViewById(R.id.br_hotelDetial_hotelBar)).getProgress());
        assertTrue(text(hotel, R.id.txt_hotelDetail_hotelIndicate).length() > 0);

        ViewGroup other = hotel.findViewById(R.id.panel_hotelDetail_otherInfo);
        assertEquals(R.drawable.hotel_down, shadowOf(other.getBackground()).getCreatedFromResId()); // closed at first
        View equipment = hotel.findViewById(R.id.panel_hotelDetail_euipmentInfo_panel);
        // The first click on the equipment header shows its panel and a second click hides it
        // again.
        click(hotel, R.id.panel_hotelDetail_euipmentInfo);
        assertEquals(View.VISIBLE, equipment.getVisibility());
        assertTrue(text(hotel, R.id.txt_hotelDetail_equimentStr).contains("酒店设备"));
        click(hotel, R.id.panel_hotelDetail_euipmentInfo);
        assertEquals(View.GONE, equipment.getVisibility());
        click(hotel, R.id.panel_hotelDetail_otherInfo);
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.panel_hotelDetail_otherInfo_panel).getVisibility());
        assertTrue(text(hotel, R.id.txt_hotelDetail_otherStr).contains("酒店服务"));
        // The header background marks its state: hotel_center while open and hotel_down while
        // closed.
        assertEquals(R.drawable.hotel_center, shadowOf(other.getBackground()).getCreatedFromResId());
        click(hotel, R.id.panel_hotelDetail_otherInfo);
        assertEquals(R.drawable.hotel_down, shadowOf(other.getBackground()).getCreatedFromResId());
        // the label reads on both, and open and closed look apart
        int label = ((TextView) other.getChildAt(0)).getCurrentTextColor();
        // 4.5 is the WCAG AA minimum contrast ratio for normal text; the label must meet it on
        // both backgrounds, sampled at the same position 0.5.
        assertTrue(contrast(label, R.drawable.hotel_center, 0.5) >= 4.5);
        assertTrue(contrast(label, R.drawable.hotel_down, 0.5) >= 4.5);
        double open = contrast(label, R.drawable.hotel_center, 0.5), closed = contrast(label, R.drawable.hotel_down, 0.5);
        // Compares the larger contrast with the smaller; for example, 9.0 and 5.0 give 1.8 and
        // pass, while 6.0 and 5.0 give 1.2 and fail.
        assertTrue(Math.max(open, closed) / Math.min(open, closed) >= 1.5); // the two backgrounds' own contrast

        ListView rooms = rooms(hotel);
        int n = rooms.getAdapter().getCount();
        // The rooms come in two equal halves, single rooms first and double rooms from n / 2; with
        // n = 4, the first double row is at position 2.
        assertEquals(0, n % 2);
        assertEquals("单人房", row(rooms, 0, R.id.txt_roomItem_RoomType));
        assertEquals("双人房", row(rooms, n / 2, R.id.txt_roomItem_RoomType));
        String price = row(rooms, n / 2, R.id.txt_roomItem_price);
        // Requires a decimal amount followed by 元, two spaces and CNY, for example 480.00元  CNY;
        // the price text is also the failure message.
        assertTrue(price, price.matches("\\d+\\.\\d+元  CNY"));
        OfferDetails offer = hotel.hod.getListRoomOfferDetails().get(0).getListOfferDetails().get(0); // a night's rate costs the average
        assertEquals(offer.getAverageRoomPriceHotel().getAmount(), offer.getRetes().getRoomPriceHotel().getAmount());
        assertTrue(row(rooms, 0, R.id.txt_roomItem_offerType).matches("含早餐|不含早餐|早餐另加.*元"));

        ((EditText) rooms.getChildAt(n / 2).findViewById(R.id.txt_roomItem_roomNumber)).setText("2");
        // The number 2 has just been typed into the count field of the first double-room row.
        click(hotel, R.id.btn_hotelDetail_bookNow);
        waitUntil(() -> shadowOf(hotel).peekNextStartedActivity() != null);
        Intent book = shadowOf(hotel).getNextStartedActivity();
        assertEquals(BookStep1.class.getName(), book.getComponent().getClassName());
        // The expected total is rooms × nights × nightly price, with the price taken from the text
        // before 元: 480.00元  CNY gives 2 × 2 × 480.0 = 1920.0, within 0.01.
        assertEquals(2 * 2 * Float.parseFloat(price.substring(0, price.indexOf('元'))),
                book.getFloatExtra("priceCount", 0), 0.01); // two rooms, two nights
        // One offer key is stored for each booked room, so the count matches the 2 typed, and the
        // first key belongs to the double offer.
        assertEquals(2, HRSContant.listOfferKey.size());
        assertTrue(HRSContant.listOfferKey.get(0).getOfferkey().startsWith("400101-1-double"));
    }

    @Test
    public void photosOpenInTheGalleryOrTheHotelHasNone() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        HotelDetailActivity hotel = openHotel(home, "上海", "100111");
        ListView rooms = rooms(hotel); // its first offer is a hot deal
        // The hot-deal offer row is marked by the h_price background on its image.
        assertEquals(R.drawable.h_price, shadowOf(rooms.getChildAt(0).findViewById(R.id.img_roomItem_img)
                .getBackground()).getCreatedFromResId());
        click(hotel, R.id.img_hotelDetaim_img);
        HotelImagesActivity images = next(hotel, HotelImagesActivity.class);
        Gallery gallery = images.findViewById(R.id.imageGallery);
        // The gallery shows exactly the images held in HRSContant.listImage, and at least two are
        // needed so that position 1 exists.
        assertEquals(HRSContant.listImage.size(), gallery.getAdapter().getCount());
        assertTrue(gallery.getAdapter().getCount() > 1);
        gallery.performItemClick(null, 1, 1);
        // Clicking gallery item 1 must show the same bitmap that HRSContant.listImage holds at
        // index 1.
        assertEquals(HRSContant.listImage.get(1),
                ((BitmapDrawable) ((ImageView) images.findViewById(R.id.hotelImage_show)).getDrawable()).getBitmap());
        click(images, R.id.btn_hotelImg_back);
        assertTrue(images.isFinishing());

        HotelDetailActivity bare = openHotel(home, "杭州", "400103"); // a hotel without photos
        forgetDialogs();
        click(bare, R.id.img_hotelDetaim_img);
        // With no photos, the image click raises a dialog instead of opening the gallery.
        assertEquals("此酒店没有图片哦！", message(waitDialog()));
    }

    /**
     * Joins the text of every child of the map layout, one per line; the cast means every child
     * must be a TextView.
     */
    static String markers(Activity map) {
        StringBuilder sb = new StringBuilder();
        LinearLayout view = map.findViewById(R.id.myBaiduMapView);
        for (int i = 0; i < view.getChildCount(); i++) {
            sb.append(((TextView) view.getChildAt(i)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void mapShowsTheHotelOrEveryResult() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        SearchResultActivity result = SearchTest.searchHome(home, "上海");
        // the active tab shows a block that its label reads on; the other half shows none
        ViewGroup tabs = result.findViewById(R.id.panel_searchResult_buttonPanel);
        int label = ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getCurrentTextColor();
        assertEquals(R.drawable.btn_tab_search1, shadowOf(tabs.getBackground()).getCreatedFromResId()); // 列表 at first
        click(result, R.id.btn_searchResult_list);
        assertEquals(R.drawable.btn_tab_search1, shadowOf(tabs.getBackground()).getCreatedFromResId());
        assertTrue(contrast(label, R.drawable.btn_tab_search1, 0.25) >= 4.5);
        // A delta of 0 demands exactly zero, so the other half of the tab background has no block
        // at all; btn_tab_search2 swaps the two halves.
        assertEquals(0, contrast(label, R.drawable.btn_tab_search1, 0.75), 0);
        click(result, R.id.btn_searchResult_map);
        assertEquals(R.drawable.btn_tab_search2, shadowOf(tabs.getBackground()).getCreatedFromResId());
        assertTrue(contrast(label, R.drawable.btn_tab_search2, 0.75) >= 4.5);
        assertEquals(0, contrast(label, R.drawable.btn_tab_search2, 0.25), 0);
        Activity all = next(result, BaiduMapViewActivity.class);
        // split drops the trailing empty string after the last newline, so 10 means ten markers,
        // one for each listed result.
        assertEquals(10, markers(all).split("\n").length);
        assertTrue(markers(all).contains(HRSContant.listHotel.get(0).getHotel().getHotelName()));

        HotelDetailActivity hotel = openRow(result, R.id.hotelResult_searchResultList, 0);
        click(hotel, R.id.btn_hotelDetail_showMap);
        Intent toMap = shadowOf(hotel).peekNextStartedActivity();
        // The map intent must carry FLAG_ACTIVITY_SINGLE_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, toMap.getFlags());
        Activity one = next(hotel, BaiduMapViewActivity.class);
        String marker = markers(one);
        // A single marker reads the hotel name, two spaces, the integer price extra, 元, two
        // spaces, then the latitude extra inside the parentheses.
        assertTrue(marker, marker.startsWith(text(hotel, R.id.txt_hotelDetial_hotelName) + "  "
                + toMap.getIntExtra("hotelPrice", 0) + "元  (" + toMap.getStringExtra("latitude")));
        click(one, R.id.btn_baiduMapView_home);
        // The map's home button leads back to HomeActivity.
        next(one, HomeActivity.class);
    }

    /**
     * Each click toggles the favourite, and the caller gets the dialog text for that click: add or
     * cancel.
     */
    static String collect(HotelDetailActivity hotel) {
        forgetDialogs();
        click(hotel, R.id.btn_hotelDetail_collect);
        return message(waitDialog());
    }

    static MyFavouriteListActivity favourites(Activity from) {
        // The favourites list opens from the options menu item of whichever activity is passed in.
        AccountTest.menu(from, R.id.menu_item_mycollect);
        MyFavouriteListActivity list = next(from, MyFavouriteListActivity.class);
        waitLoaded();
        return list;
    }

    @Test
    public void favouritesAreAddedListedOpenedAndRemoved() throws Exception {
        // Collecting needs a logged-in user; without one, the last test shows the click opening
        // LoginActivity instead.
        HomeActivity home = AccountTest.loggedIn();
        SearchResultActivity result = SearchTest.searchHome(home, "杭州");
        HotelDetailActivity hotel = openRow(result, R.id.hotelResult_searchResultList,
                SearchTest.keys().indexOf("400102"));
        String key = HRSContant.selectHotelkey;
        assertEquals("收藏成功！", collect(hotel));
        // After adding, the collect button shows the cancel-favourite background.
        assertEquals(R.drawable.btn_cancel_fav, shadowOf(hotel.findViewById(R.id.btn_hotelDetail_collect)
                .getBackground()).getCreatedFromResId());

        MyFavouriteListActivity favs = favourites(result);
        ListView list = favs.findViewById(R.id.myFavouriteList);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(text(hotel, R.id.txt_hotelDetial_hotelName),
                ((TextView) row.findViewById(R.id.myFavourite_hotelName)).getText().toString());
        HotelDetailActivity again = openRow(favs, R.id.myFavouriteList, 0);
        assertEquals(key, again.getIntent().getStringExtra("hotelkey"));
        assertEquals("取消收藏成功！", collect(again));
        assertEquals(R.drawable.btn_collect, shadowOf(again.findViewById(R.id.btn_hotelDetail_collect)
                .getBackground()).getCreatedFromResId());

        // back on the list, the removed hotel is gone; back on the results, a row opens its hotel
        forgetDialogs();
        back(again, R.id.btn_hotelDetail_back, favs);
        assertEquals("您还没有收藏酒店", message(waitDialog()));
        // Once the only favourite is removed, the list shows the empty dialog and its adapter is
        // cleared to null.
        assertEquals(null, list.getAdapter());
        back(favs, R.id.btn_myFavouriteList_back, result);
        // Waits until the result list shows the three Hangzhou rows again before one is opened.
        SearchTest.waitListed(result, 3);
        assertEquals("400101", openRow(result, R.id.hotelResult_searchResultList,
                SearchTest.keys().indexOf("400101")).getIntent().getStringExtra("hotelkey"));
    }

    @Test
    public void soldOutTooFewRoomsLeftNoRoomsTypedAndFavouriteWithoutLogin() throws Exception {
        HomeActivity home = startAtHome(31.2304, 121.4737);
        HotelDetailActivity hotel = openHotel(home, "杭州", "400101");
        rooms(hotel);
        forgetDialogs();
        click(hotel, R.id.btn_hotelDetail_bookNow);
        // Booking with no room count typed shows a dialog instead of starting BookStep1.
        assertEquals("请填写需要预定的房间数量", message(waitDialog()));

        click(hotel, R.id.btn_hotelDetail_collect);
        Intent login = shadowOf(hotel).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started with request code 152 under the hotelDetailLoginRequest
        // extra.
        assertEquals(152, login.getIntExtra("hotelDetailLoginRequest", 0));

        HotelDetailActivity twoLeft = openHotel(home, "杭州", "400102"); // two rooms left
        ((EditText) rooms(twoLeft).getChildAt(0).findViewById(R.id.txt_roomItem_roomNumber)).setText("3");
        forgetDialogs();
        // Asking for 3 rooms where only two remain shows the partly sold-out dialog.
        click(twoLeft, R.id.btn_hotelDetail_bookNow);
        assertEquals("您预订的房间类型中部份房间已售罄", message(waitDialog()));

        // The typed hotel name narrows the Shanghai search so that row 0 is the sold-out hotel.
        type(home, R.id.txt_home_hotelName, "世博园");
        forgetDialogs();
        SearchResultActivity result = SearchTest.searchHome(home, "上海");
        ((ListView) result.findViewById(R.id.hotelResult_searchResultList)).performItemClick(null, 0, 0);
        HotelDetailActivity soldOut = next(result, HotelDetailActivity.class);
        AlertDialog sorry = waitDialog();
        assertEquals("无法预订该酒店，可能客房已售罄。", message(sorry));
        // Pressing the dialog's negative button finishes the sold-out detail activity, which the
        // wait confirms.
        sorry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(soldOut::isFinishing);
    }
}
