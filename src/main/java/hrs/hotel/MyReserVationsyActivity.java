/*
 * Shows the user's bookings that have the status "reserved" as a list, and opens a detail screen
 * for a tapped row. onCreate and onRestart show a progress dialog and call collection().
 * collection() fetches the reservation history on a worker thread, then fetches the details of
 * each reserved entry into resList. When it finishes it posts to handler, which runs loadList() on
 * the main thread to build the adapter and then dismisses the dialog. A row tap reads the process
 * key and password from HRSContant.listRH and the hotel fields from resList, both at the tapped
 * position.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.CompanyMyHRSHotelReservationHistory;
import hrs.hotel.MyApi.models.HotelReservationInformation;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class MyReserVationsyActivity extends Activity{
	
	ListView listView;
	SimpleAdapter sa = null;
	List<HotelReservationInformation> resList = null;
	List<String> hotelKeys = null;
	Button btn_back;
	ProgressDialog pd = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.my_reser_vationsy);
		
		listView = (ListView)this.findViewById(R.id.mybookingList);
		// The dialog must exist before collection() starts, because the handler dismisses pd when
		// the worker's message arrives.
		pd = ProgressDialog.show(this, "", "正在加载预订列表...");
		//加载数据到listView
		this.collection();
		//给ListView设置监听
		AdapterView.OnItemClickListener ocl = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyReserVationsyActivity.this,ReserVationsyActivity.class);
				// The row position indexes HRSContant.listRH, but rows come from resList, which
				// keeps only "reserved" entries. The two lists line up because
				// getSimpleReservationHistory keeps only reserved entries in listRH too.
				CompanyMyHRSHotelReservationHistory rh = HRSContant.listRH.get(position);
				intent.putExtra("processKey", rh.getReservationProcessKey());
				intent.putExtra("processPass", rh.getReservationProcessPassword());
				
				String hotelName = resList.get(position).getHotelName();
				String category = resList.get(position).getCategory();
				String street = resList.get(position).getStreet();
				// subDate keeps only the first ten characters of each date, both here and in the
				// list rows.
				String from = subDate(resList.get(position).getFrom());
				String to = subDate(resList.get(position).getTo());
				String phone = resList.get(position).getPhone();
				String price = resList.get(position).getPrice();
				// A room type of "single", in any letter case, maps to the single-room label;
				// every other value maps to the double-room label.
				String roomType = resList.get(position).getRoomType().toLowerCase().equals("single")?"单人单间":"双人房";
				
				intent.putExtra("hotelName", hotelName);
				intent.putExtra("category", category);
				intent.putExtra("street",street);
				intent.putExtra("from",from);
				intent.putExtra("to", to);
				intent.putExtra("phone", phone);
				intent.putExtra("price", price);
				intent.putExtra("roomType", roomType);
				startActivity(intent);
			}
			
		};
		listView.setOnItemClickListener(ocl);
		
		//返回按钮
		btn_back = (Button)findViewById(R.id.btn_myReserVationsy_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyReserVationsyActivity.this.finish();
			}
		});
		
	}
	
	public void loadList()
	{
		int[] to;
		//加数据到ListView
		String []fromStr;
		// If resList is null, sa is not replaced. On the first load it is still null, so the list
		// shows no rows; after a reload the previous adapter is set again.
		List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		if(resList!=null)
		{
			for(HotelReservationInformation res : resList)
			{
				String inDate = subDate(res.getFrom());
				String outDate = subDate(res.getTo());
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("hotelName", res.getHotelName());
				map.put("inDate", inDate);
				map.put("outDate",outDate);
				map.put("address",res.getStreet());
				map.put("hotelPhone", res.getPhone());
				map.put("startSourct", res.getCategory());
				map.put("hrsPhone", "400-1234567");
				list.add(map);
			}
			// fromStr and to are paired by index: each map key fills the view id at the same
			// position, so "startSourct" feeds the rating view. Both arrays must be reordered
			// together.
			fromStr = new String[]{"hotelName","inDate","outDate","startSourct","address","hotelPhone","hrsPhone"};
			to = new int[]{R.id.book_item_hotelName,R.id.book_item_inDate,R.id.book_item_outDate,
					R.id.book_item_rating,R.id.book_item_address,R.id.book_item_hotelPhone
					,R.id.book_item_hrsPhone};
			sa = new SimpleAdapter(this,list,R.layout.book_hotel_item,fromStr,to);	
			
			//设置星级
			sa.setViewBinder(new SimpleAdapter.ViewBinder() {
				@Override
				public boolean setViewValue(View view, Object data,String textRepresentation) {
					// Only the RatingBar is bound here. The category string is parsed as an int
					// and doubled, so "4" sets progress 8. A non-numeric category throws
					// NumberFormatException. Returning false lets SimpleAdapter bind every other
					// view as text.
					if (view instanceof RatingBar) {
						if (view instanceof RatingBar) {
							RatingBar rb = (RatingBar) view;
							int value = Integer.parseInt(data.toString());
							rb.setProgress(value * 2);
							return true;
						}
					}
					return false;
				}
			});
			
		}
		listView.setAdapter(sa);	
	}
	
	
	/**
	 * Created on the main thread, so handleMessage runs there. That lets it touch the ListView and
	 * dismiss the dialog that collection() left showing. what 0 means a request failed.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			loadList();
			pd.dismiss();
			if(msg.what==0)
				new AlertDialog.Builder(MyReserVationsyActivity.this).setMessage("服务器连接失败,请重新尝试！").create().show();
		}
		
	};
	
	
	//显示Menu
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			// The menu is picked from the login flag when the menu is created.
			if(HRSContant.isLogined)
				inflater.inflate(R.menu.logined_menu, menu);
			else
				inflater.inflate(R.menu.no_logined_menu, menu);
			return true;
		}
		
		//Menu各选项事件处理
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// The item checks are independent ifs, and every path falls through to the superclass
			// call.
			if(item.getItemId()==R.id.menu_item_login)
			{
				Intent intent = new Intent(MyReserVationsyActivity.this,LoginActivity.class);
				startActivity(intent);
			}
			if(item.getItemId()==R.id.menu_setting)
			{
				Intent intent = new Intent(MyReserVationsyActivity.this,UserSettingActivity.class);
				startActivity(intent);
			}
			if(item.getItemId()==R.id.menu_item_mybooking)
			{
				// This starts a new instance of this same screen on top of the current one.
				Intent intent = new Intent(MyReserVationsyActivity.this,MyReserVationsyActivity.class);
				startActivity(intent);
			}
			if(item.getItemId()==R.id.menu_item_mycollect)
			{
				Intent intent = new Intent(MyReserVationsyActivity.this,MyFavouriteListActivity.class);
				startActivity(intent);
			}
			return super.onOptionsItemSelected(item);
		}
	
	
	
	public void collection() {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				String xmlInfo = ApiRequestStringInfo.hotelReservationHistory();
				// what stays 0 unless the history request and every detail request finish without
				// a caught exception.
				int what = 0;
				try {
					
					InputStream is = hc.getStream(xmlInfo);
					//解析预订历史
					aa.getSimpleReservationHistory(is);
					// HRSContant.listRH is read only after the history parse has returned.
					if(HRSContant.listRH!=null){
						// A new resList is built on each run, so rows from an earlier load are not
						// kept.
						resList = new ArrayList<HotelReservationInformation>();
						hotelKeys = new ArrayList<String>();
						for(CompanyMyHRSHotelReservationHistory crh : HRSContant.listRH)
						{
							// Each reserved entry costs one more request, made one after another
							// in history order. That order keeps resList indices in step with
							// listRH indices.
							if(crh.getReservationStatus().equals("reserved")){
								String resInfoXmlInfo = ApiRequestStringInfo.getReservationInfo(crh.getReservationProcessKey(), crh.getReservationProcessPassword());
								InputStream is2 = hc.getStream(resInfoXmlInfo);
								resList.add(aa.getReservationInfo(is2));
							}
						}	
					}
					what = 1;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}	
				// Sent even when an exception was caught, so the progress dialog is always
				// dismissed. After a failure, loadList may see a null or partly filled resList,
				// and the handler reports the failure.
				handler.sendEmptyMessage(what);
			}
		});
		thread.start();
	}
	
	public String subDate(String date)
	{
		// The input must have at least ten characters. A shorter string throws
		// StringIndexOutOfBoundsException.
		return date.substring(0, 10);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Both lists are cleared before the reload, so a failed fetch cannot build rows from the
		// old results.
		HRSContant.listRH = null;
		resList = null;
		pd = ProgressDialog.show(this, "", "正在加载预订列表...");
		this.collection();
	}
	
	
	
}
