/*
 * Keeps small app settings and state flags in a private SharedPreferences file named after the
 * class. Each pair of methods reads or writes one key. Getters return a fixed default when the key
 * was never saved: an empty string for text, false for flags, 0 for the screen values and null for
 * the app version name. Every save goes through one Editor created in the constructor and calls
 * commit, so the write finishes before the method returns.
 */
package lt.cyvania.sportoapps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppPreferences {

	private static final String APP_SHARED_PREFS = AppPreferences.class.getSimpleName();
	private SharedPreferences _sharedPrefs;
	private Editor _prefsEditor;

	public AppPreferences(Context context) {
		this._sharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Activity.MODE_PRIVATE);
		// One editor is reused for the instance's lifetime. Each save puts a single key and
		// commits it at once.
		this._prefsEditor = _sharedPrefs.edit();
	}

	/**
	 * Stage and league ids are stored as strings and read back as "" when absent.
	 */
	public static final String KEY_PREFS_STAGE_ID = "stage_id";

	public String getStageId() {
		return _sharedPrefs.getString(KEY_PREFS_STAGE_ID, "");
	}

	public void saveStageId(String stageId) {
		_prefsEditor.putString(KEY_PREFS_STAGE_ID, stageId);
		_prefsEditor.commit();
	}

	public static final String KEY_PREFS_LEAGUE_ID = "league_id";

	public String getLeagueId() {
		return _sharedPrefs.getString(KEY_PREFS_LEAGUE_ID, "");
	}

	public void saveLeagueId(String leagueId) {
		_prefsEditor.putString(KEY_PREFS_LEAGUE_ID, leagueId);
		_prefsEditor.commit();
	}

	public static final String KEY_PREFS_LANGUAGE_REFRESH_ID = "language_refresh";

	/**
	 * Language-refresh, language-ever-changed, news-refresh and settings-opened are independent
	 * boolean flags. Each one defaults to false.
	 */
	public Boolean getIsLanguageRefresh() {
		return _sharedPrefs
				.getBoolean(KEY_PREFS_LANGUAGE_REFRESH_ID, false);
	}

	public static final String KEY_PREFS_LANGUAGE_EVER_CHANGED = "language_ever_changed";

	public Boolean isLanguageEverChanged() {
		return _sharedPrefs
				.getBoolean(KEY_PREFS_LANGUAGE_EVER_CHANGED, false);
	}

	public void setLanguageEverChanged(boolean everChanged) {
		_prefsEditor.putBoolean(KEY_PREFS_LANGUAGE_EVER_CHANGED, everChanged);
		_prefsEditor.commit();
	}

	public void saveIsLanguageRefresh(boolean isRefresh) {
		_prefsEditor.putBoolean(KEY_PREFS_LANGUAGE_REFRESH_ID, isRefresh);
		_prefsEditor.commit();
	}

	public static final String KEY_PREFS_NEWS_REFRESH = "news_refresh";

	public Boolean getIsNewsRefresh() {
		return _sharedPrefs
				.getBoolean(KEY_PREFS_NEWS_REFRESH, false);
	}

	public void saveIsNewsRefresh(boolean isRefresh) {
		_prefsEditor.putBoolean(KEY_PREFS_NEWS_REFRESH, isRefresh);
		_prefsEditor.commit();
	}

	public static final String KEY_PREFS_SETTINGS_OPENED = "settings_opened";

	public Boolean getSettingsOpened() {
		return _sharedPrefs
				.getBoolean(KEY_PREFS_SETTINGS_OPENED, false);
	}

	public void saveSettingsOpened(boolean isSettingsOpened) {
		_prefsEditor.putBoolean(KEY_PREFS_SETTINGS_OPENED, isSettingsOpened);
		_prefsEditor.commit();
	}

	/**
	 * Screen coordinates are kept under the short keys "x" and "y" and default to 0.
	 */
	public static final String KEY_PREFS_X = "x";

	public void saveScreenX(int x) {
		_prefsEditor.putInt(KEY_PREFS_X, x);
		_prefsEditor.commit();
	}

	public int getScreenX() {
		return _sharedPrefs.getInt(KEY_PREFS_X, 0);
	}

	public static final String KEY_PREFS_Y = "y";

	public void saveScreenY(int y) {
		_prefsEditor.putInt(KEY_PREFS_Y, y);
		_prefsEditor.commit();
	}

	public int getScreenY() {
		return _sharedPrefs.getInt(KEY_PREFS_Y, 0);
	}

	/**
	 * The selected leagues are one opaque string. Its format is decided by whoever saves it.
	 */
	public static final String KEY_PREFS_LEAGUES = "leagues";

	public void saveSelectedLeagues(String leagues) {
		_prefsEditor.putString(KEY_PREFS_LEAGUES, leagues);
		_prefsEditor.commit();
	}

	public String getSelectedLeagues() {
		return _sharedPrefs.getString(KEY_PREFS_LEAGUES, "");
	}

	/**
	 * Reads versionName for the package with the hard-coded name given here. It returns null when
	 * context is null or that package is not found, and in that case the stack trace is printed.
	 */
	public static String determineCurrentAppVersionName(Context context) {
		if (context != null) {
			try {
				PackageInfo pinfo = context.getPackageManager().
						getPackageInfo("lt.cyvania.esake", 0);

				return pinfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static final String KEY_PREFS_APP_VERSION_NAME = "app_version_name";

	public void saveAppVersionName(String appVersionName) {
		_prefsEditor.putString(KEY_PREFS_APP_VERSION_NAME, appVersionName);
		_prefsEditor.commit();
	}

	public String getAppVersionName() {
		// Defaults to null rather than "", so a version that was never saved can be told apart
		// from any stored string.
		return _sharedPrefs.getString(KEY_PREFS_APP_VERSION_NAME, null);
	}
}
