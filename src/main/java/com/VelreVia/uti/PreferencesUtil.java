/*
 * Writes small values into app-private SharedPreferences files, each named by one of the
 * constants. save puts the token under key OAUTH_TOKEN inside a file also named OAUTH_TOKEN, and
 * saveVenueAndLl puts venueName and ll into the VENUE_LL file. Each method opens its file afresh
 * and commits synchronously, so nothing is cached between calls. The remaining key constants are
 * not read by this class.
 */
package com.VelreVia.uti;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 管理SharedPreferences
 */
public class PreferencesUtil {
	
	/**
	 * Held for this object's lifetime and used to open a preferences file on every save call.
	 */
	private Context context;
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String VENUE_LL ="venue_ll";
	public static final String ISFIRST_INFOS_HOME ="ISFIRST_infos_home";
	public static final String ISFIRST_INFOS_VOICE ="ISFIRST_infos_voice";
	public static final String CHOOSE ="choose";
	public static final String VOICE ="voice";
	public static final String OPEN ="open";
	public static final String SORT_BY ="sort_by";
	public static final String TF_HOME ="tf_home";
	public static final String TF_VOICE ="tf_voice";
	
	public PreferencesUtil(Context context){
		this.context = context;
	}
	
	/**
	 * 保存到SharedPreferences
	 */
	public void save(String oauthToken) {
		SharedPreferences preferences = context.getSharedPreferences(OAUTH_TOKEN, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(OAUTH_TOKEN, oauthToken);
		// commit writes to disk on the calling thread and returns a success flag, which is not
		// checked here.
		editor.commit();
	}
	
	/**
	 * 保存到SharedPreferences
	 */
	public void saveVenueAndLl(String venueName, String ll) {
		SharedPreferences preferences = context.getSharedPreferences(VENUE_LL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("venueName", venueName);
		// Both keys go into one edit, so a single commit stores them together.
		editor.putString("ll", ll);
		editor.commit();
	}
}
