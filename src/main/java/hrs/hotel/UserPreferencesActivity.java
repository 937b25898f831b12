/*
 * Lets the user pick a preferred currency code from a fixed list and stores it in the private
 * preferences file "myfilterValue" under the key "isoCurrency", so the choice outlives the
 * activity. On open, the text field shows the stored code, or an empty string if none has been
 * saved. Tapping the field opens the picker. The back button closes the screen, and the home
 * button opens HomeActivity.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import hrs.hotel.util.tool.MyApplication;

public class UserPreferencesActivity extends Activity {
	Button btn_back;
	EditText txt_isoCurrency;
	Button btn_home;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
	    setContentView(R.layout.user_preferences);
	    
	    // find views
	    btn_back=(Button)this.findViewById(R.id.btn_userPreference_back);
	    txt_isoCurrency =(EditText)findViewById(R.id.txt_user_preferences_isoCurrency);
	    
	    // show the saved currency
	    SharedPreferences myShare = getSharedPreferences("myfilterValue",MODE_PRIVATE);
	    if(myShare!=null)
	    	txt_isoCurrency.setText(myShare.getString("isoCurrency", ""));
	    
	    // set listeners
	    txt_isoCurrency.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The listener below reads this array, so it must stay effectively final. The
				// order of the codes fixes which row index maps to which code.
				String[] currencies={"EUR","USD","GBP","AED","CHF","CNY","DKK","PLN","RUB"};
				new AlertDialog.Builder(UserPreferencesActivity.this).setItems(currencies, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The index of the tapped row in currencies, so currencies[which] is always in range.
						txt_isoCurrency.setText(currencies[which]);
						// The file name and key must match the ones read in onCreate, or the saved
						// choice would not be shown the next time the screen opens.
						SharedPreferences myShare = getSharedPreferences("myfilterValue",MODE_PRIVATE);
				        SharedPreferences.Editor e = myShare.edit();
				        e.putString("isoCurrency", currencies[which]);
				        // commit() writes before returning. Its boolean result is not checked
				        // here.
				        e.commit();
					}
				}).create().show();
			}});
	    	
	    btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserPreferencesActivity.this.finish();
			}
		});
	    
	    btn_home =(Button)findViewById(R.id.btn_userPreference_home);
	    btn_home.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// No flags are set and this activity is not finished, so it stays on the back
				// stack under HomeActivity.
				Intent intent=new Intent(UserPreferencesActivity.this,HomeActivity.class);
				startActivity(intent);
			}
		});
	
	}
	
	
	
}
