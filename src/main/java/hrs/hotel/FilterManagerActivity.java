/*
 * Edits the hotel search filters: minimum hotel rating, minimum user rating and maximum price.
 * onCreate restores the last saved values from the myfilterValue preferences into both the
 * controls and the HRSContant statics; confirm copies the controls back into HRSContant and saves
 * them, while reset only clears the controls. The same preferences file also holds the customerKey
 * written by the enterprise account screen, so only the three filter keys are written here.
 */
package hrs.hotel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import hrs.hotel.util.tool.MyApplication;

public class FilterManagerActivity extends Activity {
    SeekBar sbHotel, sbUser;
    Button btn_reset, btn_confirm, btn_back;
    TextView txt_hotelRateValue, txt_userRateValue;
    EditText txt_maxPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        this.setContentView(R.layout.filter_manager);

        sbHotel = (SeekBar) findViewById(R.id.sb_filter_seekBar_);
        sbUser = (SeekBar) findViewById(R.id.sb_filter_user);
        txt_maxPrice = (EditText) findViewById(R.id.txt_filter_maxPrice);
        txt_hotelRateValue = (TextView) findViewById(R.id.txt_filter_minHotelValue);
        txt_userRateValue = (TextView) findViewById(R.id.txt_filter_minUserValue);

        btn_back = (Button) findViewById(R.id.btn_filterManage_back);
        btn_confirm = (Button) findViewById(R.id.btn_filter_confirm);
        btn_reset = (Button) findViewById(R.id.btn_filter_reset);

        // Replaced below by the saved values whenever the preferences object is non-null, with 0
        // for any key never saved.
        sbHotel.setProgress(HRSContant.minHotelRate);
        sbUser.setProgress(HRSContant.minUserRate);

        // Restore the previously saved filter values
        SharedPreferences myShare = this.getSharedPreferences("myfilterValue",
                MODE_PRIVATE);

        if (myShare != null) {
            int hotelRate = myShare.getInt("hotelRate", 0);
            int userRate = myShare.getInt("userRate", 0);
            // Defaults to "0" when nothing was saved; confirm saves "" for an empty box, and then
            // HRSContant.maxPrice is left unchanged here.
            String maxPrice = myShare.getString("maxPrice", "0");

            txt_maxPrice.setText(maxPrice);
            // Set as the bare number: the seek bar listeners that add the prefix are registered
            // later, so the setProgress calls below do not fire them.
            txt_hotelRateValue.setText(hotelRate + "");
            txt_userRateValue.setText(userRate + "");

            sbHotel.setProgress(hotelRate);
            sbUser.setProgress(userRate);

            if (!maxPrice.equals("")) {
                HRSContant.maxPrice = maxPriceOf(maxPrice);
            }
            HRSContant.minHotelRate = hotelRate;
            HRSContant.minUserRate = userRate;
        }

        btn_reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The listeners are registered by now, so a bar moving back to 0 updates its
                // label; nothing is stored until confirm.
                sbHotel.setProgress(0);
                sbUser.setProgress(0);
                txt_maxPrice.setText("");

            }
        });

        // Apply the filter values and save them for the next visit
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                HRSContant.minHotelRate = sbHotel.getProgress();
                HRSContant.minUserRate = sbUser.getProgress();

                if (txt_maxPrice.getText().toString() != null
                        && !txt_maxPrice.getText().toString().equals("")) {
                    HRSContant.maxPrice = maxPriceOf(txt_maxPrice
                            .getText().toString());
                } else {
                    // an empty box means no price limit
                    HRSContant.maxPrice = 0;
                }

                SharedPreferences myShare = FilterManagerActivity.this
                        .getSharedPreferences("myfilterValue", MODE_PRIVATE);
                SharedPreferences.Editor e = myShare.edit();
                e.putInt("hotelRate", sbHotel.getProgress());
                e.putInt("userRate", sbUser.getProgress());
                // The raw text is saved, not the parsed number, so onCreate parses it again on the
                // next visit; e.g. "abc" reappears in the box while HRSContant.maxPrice becomes 0.
                e.putString("maxPrice", txt_maxPrice.getText().toString());
                e.commit();

                FilterManagerActivity.this.finish();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FilterManagerActivity.this.finish();
            }
        });

        sbHotel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // The label gets the prefix before the value, e.g. progress 3 shows as "最低3".
                txt_hotelRateValue.setText("最低" + arg0.getProgress());
            }
        });

        sbUser.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                txt_userRateValue.setText("最低" + arg0.getProgress());
            }
        });
    }

    // The typed maximum price; one above an int's range is above any price: no price limit
    static int maxPriceOf(String text) {
        // parseInt throws NumberFormatException for text that is not a plain decimal int, such as
        // "12.5" or "2147483648"; either gives 0, the same value confirm stores for an empty box.
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
