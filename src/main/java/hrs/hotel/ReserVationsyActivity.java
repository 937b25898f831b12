/*
 * Shows one reservation's details and lets the user cancel it or open the phone dialer. onCreate
 * reads processKey, processPass and from out of the launching Intent and shows a loading dialog.
 * It then calls getOffer, which fetches the reservation on a worker thread and signals
 * getOfferHandler; on success that handler calls list(), which binds the shared
 * HRSContant.simpleResInfo to the ListView. Cancelling goes through a confirm dialog to
 * cancelOperation, whose worker posts the server's result code to handler, and handler picks the
 * closing dialog. Network work runs on worker threads; dialogs and views change only inside the
 * handlers.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SimpleAdapter;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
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

public class ReserVationsyActivity extends Activity {
	
	Button btn_back;
	Button btn_cancel;
	Button btn_call;
	ListView listView;
	/**
	 * Created in onCreate and dismissed either by list() after a successful fetch or by
	 * getOfferHandler after a failed one.
	 */
	ProgressDialog pd;
	/**
	 * Filled from the launching Intent and read by both worker threads; getStringExtra replaces
	 * these empty defaults with null when an extra is missing.
	 */
	String processKey = "";
	String processPass = "";
	String from = "";
	/**
	 * Handles the "code" string posted by cancelOperation. "0" shows the success message with the
	 * from text and a button that starts HomeActivity; any other code, and a missing one, show the
	 * same cannot-cancel message, whose button only closes the dialog.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			
			
			String code = msg.getData().getString("code");
			if(code!=null){
			if(code.equals("0")){
				
				new AlertDialog.Builder(ReserVationsyActivity.this)
				.setMessage("您已成功取消您原本预订\n" + from+"\n入住的酒店," +
						"感谢您使用全球订房网服务！")
				.setPositiveButton(R.string.backToIndex, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(ReserVationsyActivity.this,HomeActivity.class);
						 ReserVationsyActivity.this.startActivity(intent);
						
					}
				}).create().show();
				
				
			}
			else{
				
				new AlertDialog.Builder(ReserVationsyActivity.this)
				.setMessage("该预订超过有效期,无法取消!")
				.setPositiveButton(R.string.backToIndex, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
					}
				}).create().show();
				
				
			}
			}
			else
			{
				new AlertDialog.Builder(ReserVationsyActivity.this)
				.setMessage("该预订超过有效期,无法取消!")
				.setPositiveButton(R.string.backToIndex, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
					}
				}).create().show();
			}
		};
	};
	
	/**
	 * Fires after getOffer's worker ends, whether or not the request succeeded. what 1 means the
	 * reservation was read and list() shows it; otherwise the loading dialog goes and a failure is
	 * shown.
	 */
	Handler getOfferHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				list();
			}else{
				pd.dismiss();
				new AlertDialog.Builder(ReserVationsyActivity.this).setMessage("服务器连接失败,请重新尝试！").create().show();
			}
		};
	};
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is shown before setContentView; it stays up until getOfferHandler dismisses it.
		pd = ProgressDialog.show(ReserVationsyActivity.this, "", "Loading...");
         Intent intent  = getIntent();
        processKey = intent.getStringExtra("processKey");
        processPass = intent.getStringExtra("processPass");
        from = intent.getStringExtra("from");
		
		
		setContentView(R.layout.reser_vationsy_detail);
		listView = (ListView) findViewById(R.id.list_res_offerlist);
		MyApplication.getInstance().addActivity(this);
		btn_cancel  = (Button) findViewById(R.id.btn_res_BookCancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The positive button only closes this dialog; only the neutral button calls
				// cancelOperation.
				new AlertDialog.Builder(ReserVationsyActivity.this)
				.setMessage("您确定要取消本次预订吗?")
				.setPositiveButton("返回", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
					}
				})
				.setNeutralButton("取消预订", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelOperation();
						
					}
				})
				.create()
				.show();
				
			}
		});
		
		btn_call = (Button) findViewById(R.id.btn_res_callHRS);
		btn_call.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call itself.
				Uri uri = Uri.parse("tel:4000000000");
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
				
			}
		});
		
		btn_back = (Button) findViewById(R.id.btn_reserVationsyDetail_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ReserVationsyActivity.this.finish();
				
			}
		});
		
		getOffer();
		
	}
	
	public void cancelOperation() {
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Starts as "1" so an exception during the request or the parse reaches handler as
				// a non-zero code and shows the cannot-cancel message.
				String reaultCode = "1";
				// obtainMessage ties the message to handler, so handleMessage runs on the main
				// thread even though it is sent from this worker.
				Message msg = handler.obtainMessage();
			    Bundle bun = new Bundle();
				HttpConneter hc = new HttpConneter();
				ApiAction aa = new ApiAction();
				String xmlInfo = ApiRequestStringInfo.cancelReservation(processKey, processPass);
			try {
				InputStream is = hc.getStream(xmlInfo);
				reaultCode = aa.cancelReservationResponse(is);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			
			bun.putString("code", reaultCode);
			msg.setData(bun);
			handler.sendMessage(msg);
				
			}
		});
		thread.start();
		
	}


	public void getOffer(){
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				 HttpConneter hc = new HttpConneter();
				 ApiAction aa = new ApiAction();
				 // Stays 0 unless both the request and the parse finish without throwing.
				 int what = 0;
				 
					try {
						InputStream is = hc.getStream(ApiRequestStringInfo.getReservationInfo(processKey, processPass));
                         aa.getReservationInfoForOfferDeail(is);
                         what = 1;
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ParserConfigurationException e) {
						e.printStackTrace();
					} catch (SAXException e) {
						e.printStackTrace();
					}
					// Sent outside the try block, so the loading dialog goes even after an exception.
					getOfferHandler.sendEmptyMessage(what);
				
			}
		});
		thread.start();
	}
	
	
	/**
	 * Builds the rows from HRSContant.simpleResInfo, which getOffer filled before calling this.
	 */
	public void list(){
		
		List<HotelReservationInformation> listRes = HRSContant.simpleResInfo;
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for(HotelReservationInformation res : listRes){
			HashMap<String, String> map = new HashMap<String, String>();
			// This local from hides the field of the same name, so the text shown in the cancel
			// message is not changed here.
			String from = subDate(res.getFrom());
			String to = subDate(res.getTo());
			map.put("hotelName", res.getHotelName());
			map.put("category", res.getCategory());
			map.put("from", from);
			map.put("to", to);
			// The comparison ignores case, so "Single" or "SINGLE" gets the single-room label;
			// every other value, including an unknown type, gets the double-room label.
			map.put("roomType", res.getRoomType().toLowerCase().equals("single")?"单人单间":"双人房");
			map.put("price", res.getPrice());
			list.add(map);
		}
		
		// Keys and view IDs pair by position, e.g. the fifth key "price" goes to book_item_price
		// and the sixth, "category", to the rating bar.
		SimpleAdapter sa = new SimpleAdapter(this, list, R.layout.my_book_item, 
				new String[]{"hotelName","from","to","roomType","price","category"}, 
				new int[]{R.id.book_item_hotelName,
				R.id.book_item_inDate,R.id.book_item_outDate,R.id.book_item_roomType
				,R.id.book_item_price,R.id.book_item_rating});
		sa.setViewBinder(new SimpleAdapter.ViewBinder() { 
			public boolean setViewValue(View view, Object data,String textRepresentation) { 
				
				// Only the RatingBar is bound by hand; returning false makes SimpleAdapter bind
				// the text views itself.
				if (view instanceof RatingBar) {
					RatingBar rb = (RatingBar) view;
					int value = Integer.parseInt(data.toString());
					// category must parse as an integer; for example "4" sets the progress to 8.
					rb.setProgress(value*2);

					return true;
				}
				return false; 
				
			} 
			}  );
		listView.setAdapter(sa);
		pd.dismiss();
		
		
	}
	
	
	/**
	 * Keeps the first ten characters of the string; input shorter than ten characters makes
	 * substring throw.
	 */
	public String subDate(String str){
		return str.substring(0, 10);
	}

}
