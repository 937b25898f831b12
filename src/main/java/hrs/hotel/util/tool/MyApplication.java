package hrs.hotel.util.tool;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * Keeps every screen that is opened, so that leaving the application closes them all.
 */
public class MyApplication {

	private static MyApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Synchronized so two threads cannot each create an instance.
	 */
	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Screens are removed only by exitApplication, so a finished screen stays listed until
		// then.
		activities.add(activity);
	}

	public void exitApplication() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared after finishing, so a later exit does not finish them again.
		activities.clear();
	}
}
