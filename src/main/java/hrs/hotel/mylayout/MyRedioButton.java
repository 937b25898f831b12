/*
 * A RadioButton that greys out its background while disabled. On each drawable state change it
 * multiplies the background by gray if the button is disabled and clears the filter otherwise. A
 * button with no background is left alone.
 */
package hrs.hotel.mylayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MyRedioButton extends RadioButton{

	public MyRedioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyRedioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRedioButton(Context context) {
		super(context);
	}
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable dr =  getBackground();
		if (dr != null){
			if (!isEnabled()) {
				dr.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			}
			else {
				dr.setColorFilter(null);
			}
		}
	}
	
}
