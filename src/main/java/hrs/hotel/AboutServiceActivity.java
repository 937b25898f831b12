/*
 * Shows the booking terms layout with a back button that closes the screen and a home button that
 * starts HomeActivity.
 */
package hrs.hotel;

import hrs.hotel.util.tool.MyApplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * The booking terms, opened from the link on booking step 3.
 */
public class AboutServiceActivity extends Activity {

	Button btn_back;
	Button btn_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.about_service);

		btn_back = (Button) findViewById(R.id.btn_bookServiceMessage_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_home = (Button) findViewById(R.id.btn_bookServiceMessage_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen is not finished when home is pressed, which differs from the back
				// button's finish().
				startActivity(new Intent(AboutServiceActivity.this, HomeActivity.class));
			}
		});
	}
}
