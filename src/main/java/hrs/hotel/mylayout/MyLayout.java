/*
 * A LinearLayout that inflates the my_menu_layout resource and adds it as its only child, filling
 * both directions with weight 100. Both constructors, one for code and one for XML inflation,
 * store the context and run the same setup.
 */
package hrs.hotel.mylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import hrs.hotel.R;

public class MyLayout extends LinearLayout {

	private Context context;
	private Button synchronize;
	private Button add;
	private Button setting;
	private Button exit;
	
	public MyLayout(Context context) {
		super(context);
		this.context=context;
		setView();
	}
	public MyLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		setView();
	}
	private void setView() {
		this.setTag(MyLayout.class);
		// Inflating with a null parent drops the resource's root layout parameters, which is why
		// explicit parameters are set on the next line.
		View menu=LayoutInflater.from(context).inflate(R.layout.my_menu_layout, null);
		menu.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,100));
		this.addView(menu);
	}
}
