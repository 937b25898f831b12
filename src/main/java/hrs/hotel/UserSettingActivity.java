/*
 * Settings hub that shows one of two panels depending on HRSContant.isLogined and opens the
 * filter, about, account, card, preference, login and register screens. Logout takes three steps
 * in order. First a confirm dialog appears. Then a progress dialog is stored in pd. Then a worker
 * thread calls the server and posts the outcome to handler. On the main thread, handler dismisses
 * pd and, on success, resets the shared HRSContant fields and opens HomeActivity. The options menu
 * follows the same login flag.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.tool.MyApplication;

public class UserSettingActivity extends Activity {
	LinearLayout btn_goto_filter;
	LinearLayout btn_goto_filter2;
	LinearLayout btn_goto_aboutHRS;
	LinearLayout btn_goto_aboutHRS2;
	LinearLayout btn_goto_aboutApp;
	LinearLayout btn_goto_aboutApp2;
	LinearLayout btn_goto_userAccountManager;
	LinearLayout btn_goto_creditCardManager;
	LinearLayout btn_goto_enterpraiseAccountManager;
	LinearLayout btn_goto_userPreferenceManager;
	LinearLayout btn_goto_login;
	LinearLayout btn_goto_resgist;
	Button btn_back;
	Button btn_logout;
	LinearLayout linear_logined;
	LinearLayout linear_noLogin;
	final String ROOT_STRING="logoutRequest";
	/**
	 * Assigned in the confirm button's listener just before logout() starts its thread, so it is
	 * set by the time handleMessage dismisses it.
	 */
	ProgressDialog pd ;
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may show dialogs. A "result" of 0 picks the first message and logs the user out here; any
	 * other value picks the second and keeps the user logged in.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Bundle data=msg.getData();
			// getInt returns 0 for a missing key, which would read as success. logout() puts
			// "result" on every path, so that case does not arise from it.
			int resultCode =data.getInt("result");
			new AlertDialog.Builder(UserSettingActivity.this).setMessage(
					resultCode==0?"\u6210\u529f\u6ce8\u9500":"\u6ce8\u9500\u5931\u8d25\uff01").create().show();
			pd.dismiss();
			if(resultCode==0){
				HRSContant.user=null;
				// The currency goes back to "CNY" rather than being cleared like the other fields.
				HRSContant.isoCurrency="CNY";
				HRSContant.currentCity="";
				HRSContant.listCreadit=null;
				HRSContant.listImage=null;
				HRSContant.selectHotelImg=null;
				HRSContant.listHotel=null;
				HRSContant.hotelDetial=null;
				HRSContant.listGeoPosition=null;
				HRSContant.listCityPlace=null;
				// Unlike the other list fields, this one gets a fresh zero-filled array of 1000
				// ints instead of null.
				HRSContant.listPrice= new int[1000];
				HRSContant.listRH=null;
				HRSContant.simpleResInfo=null;
				HRSContant.pageCount=0;
				HRSContant.selectHotelkey="";
				HRSContant.isLogined=false;
				Toast.makeText(UserSettingActivity.this,"\u6ce8\u9500\u6210\u529f!", Toast.LENGTH_LONG).show();
				Intent intent=new Intent(UserSettingActivity.this,HomeActivity.class);
				startActivity(intent);
			}else
				Toast.makeText(UserSettingActivity.this,"\u6ce8\u9500\u5931\u8d25,\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef,\u8bf7\u91cd\u65b0\u5c1d\u8bd5\uff01", Toast.LENGTH_LONG).show();
		}};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
	    setContentView(R.layout.user_setting);
	    // findView must run first, because setButtonListen attaches listeners to the fields it
	    // assigns. In the reverse order, those fields would still be null and the calls would
	    // throw.
	    findView();
	    setButtonListen();
	}

    public void findView(){
    	btn_goto_filter=(LinearLayout)findViewById(R.id.btn_setting_goto_filterManager);
    	btn_goto_filter2=(LinearLayout)findViewById(R.id.btn_setting_goto_filterManager2);
    	btn_goto_aboutHRS=(LinearLayout)findViewById(R.id.btn_setting_goto_aboutHRS);
    	btn_goto_aboutHRS2=(LinearLayout)findViewById(R.id.btn_setting_goto_aboutHRS2);
    	btn_goto_aboutApp=(LinearLayout)findViewById(R.id.btn_setting_goto_aboutApp);
    	btn_goto_aboutApp2=(LinearLayout)findViewById(R.id.btn_setting_goto_aboutApp2);
    	btn_goto_userAccountManager=(LinearLayout)findViewById(R.id.btn_setting_goto_userAccountManager);
    	btn_goto_creditCardManager=(LinearLayout)findViewById(R.id.btn_setting_goto_creditCardManager);
    	btn_goto_enterpraiseAccountManager=(LinearLayout)findViewById(R.id.btn_setting_goto_enterpriseAccountManager);
    	btn_goto_userPreferenceManager=(LinearLayout)findViewById(R.id.btn_setting_goto_userPreferenceManager);
    	btn_goto_login=(LinearLayout)findViewById(R.id.btn_setting_goto_login);
    	btn_goto_resgist=(LinearLayout)findViewById(R.id.btn_setting_goto_resgist);
    	btn_back =(Button)findViewById(R.id.btn_userSetting_back);
    	btn_logout=(Button)findViewById(R.id.btn_setting_logout);
    	linear_logined =(LinearLayout)findViewById(R.id.panel_setting_logined);
    	linear_noLogin=(LinearLayout)findViewById(R.id.panel_setting_noLogined);
    	// Only one panel is made visible; the other keeps the visibility its layout gives it. The
    	// flag is read only when findView runs, which onCreate does once.
    	if(HRSContant.isLogined)
    		linear_logined.setVisibility(View.VISIBLE);
    	else
    		linear_noLogin.setVisibility(View.VISIBLE);
    }
    
    public void setButtonListen(){
    	// Each view with a 2 suffix opens the same activity as its unsuffixed twin.
    	btn_goto_filter.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,FilterManagerActivity.class);
				startActivity(intent);
			}});
    	btn_goto_filter2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,FilterManagerActivity.class);
				startActivity(intent);
			}});
    	btn_goto_aboutHRS.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,AboutHRS_Activity.class);
				startActivity(intent);
			}});
    	btn_goto_aboutHRS2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,AboutHRS_Activity.class);
				startActivity(intent);
			}});
    	btn_goto_aboutApp.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,AboutAppActivity.class);
				startActivity(intent);
			}});
    	btn_goto_aboutApp2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,AboutAppActivity.class);
				startActivity(intent);
			}});
    	btn_goto_userAccountManager.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,UserAccountManagerActivity.class);
				startActivity(intent);
			}});
    	btn_goto_creditCardManager.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,CreditCardManagerActivity.class);
				startActivity(intent);
			}});
    	btn_goto_enterpraiseAccountManager.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,EnterpriseAccountManager.class);
				startActivity(intent);
			}});
    	btn_goto_userPreferenceManager.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,UserPreferencesActivity.class);
				startActivity(intent);
			}});
    	btn_goto_login.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,LoginActivity.class);
				startActivity(intent);
			}});
    	btn_goto_resgist.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(UserSettingActivity.this,RegisterActivity.class);
				startActivity(intent);
			}});
    	btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UserSettingActivity.this.finish();
			}
		});
    	btn_logout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The negative button has no listener, so cancelling just closes the dialog and
				// nothing is sent.
				new AlertDialog.Builder(UserSettingActivity.this).setMessage("\u786e\u8ba4\u9000\u51fa\u5168\u7403\u8ba2\u623f\u7f51\uff1f")
						.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The progress dialog is shown before the thread starts, so it is
								// on screen and stored in pd before any message can reach the
								// handler.
								pd = ProgressDialog.show(UserSettingActivity.this, null, "Loading.....");
								logout();
							}
						})
						.setNegativeButton("\u53d6\u6d88", null).create().show();
			}});
    }
    
    /**
     * Ends the session on the server and, once it has, fetches a fresh one for the logged-out
     * app, as MainActivity does. The handler gets "result": 0 when the server logged out.
     */
    public void logout(){
    	// The network calls run off the main thread; their outcome returns only through the
    	// handler message.
    	Thread th= new Thread(new Runnable(){

			@Override
			public void run() {
				// Starts as failure, so the only way to report 0 is a successful logout response
				// with no exception afterwards.
				int result = 1;
				try {
					result = new ApiAction().getLogoutResopnse(new HttpConneter()
							.getStream(ApiRequestStringInfo.logout()));
					// The new session is requested only after the server has logged out. If this
					// request throws, the catch sets result back to 1, and the handler then
					// reports failure and leaves the local state unchanged.
					if (result == 0) {
						HRSContant.sessionKey = new ApiAction().getSession(new HttpConneter()
								.getStream(ApiRequestStringInfo.sessionRequest()));
					}
				} catch (Exception e) {
					result = 1;
					e.printStackTrace();
				}
				// obtainMessage ties the message to this handler, and sendMessage queues it for
				// handleMessage on the main thread.
				Message msg = handler.obtainMessage();
				Bundle bun = new Bundle();
				bun.putInt("result", result);
				msg.setData(bun);
				handler.sendMessage(msg);
			}});
    	th.start();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The login flag decides which menu resource is inflated. Returning true lets the menu be
        // shown.
        if(HRSContant.isLogined)
        	inflater.inflate(R.menu.logined_menu, menu);
        else
        	inflater.inflate(R.menu.no_logined_menu, menu);
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
    	// These are separate if checks rather than else-if, but each resource id matches at most
    	// one of them, and every item still reaches super.
    	if(item.getItemId()==R.id.menu_item_login){
			Intent intent=new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
    	if(item.getItemId()==R.id.menu_setting){
			Intent intent=new Intent(this,UserSettingActivity.class);
			startActivity(intent);
		}
		if(item.getItemId()==R.id.menu_item_mybooking){
			Intent intent=new Intent(this,MyReserVationsyActivity.class);
			startActivity(intent);
		}
		if(item.getItemId()==R.id.menu_item_mycollect){
			// Favourites need a logged-in user; otherwise the same tap opens the login screen
			// instead.
			if(HRSContant.isLogined){
				Intent intent=new Intent(this,MyFavouriteListActivity.class);
				startActivity(intent);
			}
			else{
				Intent intent=new Intent(this,LoginActivity.class);
				startActivity(intent);
				}
		}		
    	return super.onOptionsItemSelected(item);
    }
}
