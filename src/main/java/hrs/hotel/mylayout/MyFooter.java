/*
 * A LinearLayout that inflates the footer layout into one child filling it with weight 100. It
 * tags itself with MyLayout's class object, the same tag MyLayout sets.
 */
package hrs.hotel.mylayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hrs.hotel.R;

public class MyFooter extends LinearLayout{
	
	public MyFooter(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		this.setTag(MyLayout.class);
		View footer=LayoutInflater.from(context).inflate(R.layout.footer, null);
		footer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,100));
		this.addView(footer);
	}
	
}
