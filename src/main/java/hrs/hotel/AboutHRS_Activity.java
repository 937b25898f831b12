/*
 * Shows the service description layout with back, home and call buttons. Back closes the screen,
 * home starts HomeActivity, and call opens the phone dialler with a fixed number already filled
 * in.
 */
package hrs.hotel;

import hrs.hotel.util.tool.MyApplication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * About the booking service (HRS_dec), with a button that dials its hotline.
 */
public class AboutHRS_Activity extends Activity {

	Button btn_back;
	Button btn_home;
	Button btn_call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.about_hrs);

		btn_back = (Button) findViewById(R.id.btn_aboutHRS_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_home = (Button) findViewById(R.id.btn_aboutHRS_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen is not finished here, so it can stay beneath HomeActivity.
				startActivity(new Intent(AboutHRS_Activity.this, HomeActivity.class));
			}
		});
		btn_call = (Button) findViewById(R.id.btn_aboutHrs_call);
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialler, and the user still has to press call, so
				// this needs no call permission.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
			}
		});
	}
}
