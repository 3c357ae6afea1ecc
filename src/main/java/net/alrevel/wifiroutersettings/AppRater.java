/*
 * Counts app launches in the "apprater" shared preferences and shows a RatingDialog once enough
 * launches or time have passed since the stored first launch. appLaunchedWithThresholds increments
 * the stored count and records the first launch time. It then calls showRatePrompt, which restarts
 * the count and clock and sets remindmelater so later rounds use remindDays and launchThreshold. A
 * stored dontshowagain flag stops all counting; resetPrompts clears both flags and restarts the
 * round.
 */
package net.alrevel.wifiroutersettings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import net.alrevel.wifiroutersettings.rating.RatingDialog;

public class AppRater {
  private  static int remindDays = 1;
  private  static int launchThreshold = 3;

  private static boolean trackVersionName = false;
  private static boolean trackVersionCode = false;

  /**
   * Uses a 1-day and 3-launch threshold, the same values as remindDays and launchThreshold.
   */
  public static void appLaunched(Context mContext) {
    appLaunchedWithThresholds(mContext, 1, 3);
  }

  public static void appLaunchedWithThresholds(Context mContext, int minDays, int minLaunches) {
    SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    // Get the AppVersionInfo from the Context
    AppVersionInfo versionInfo = AppVersionInfo.fromContext(mContext);

    if(trackVersionName) {
      // Check if current version name is not the one we are tracking
      if(!versionInfo.getVersionName().equals(prefs.getString("app_version_name", "none"))) {
        // Save current version name
        editor.putString("app_version_name", versionInfo.getVersionName());

        // Reset all flags
        resetPrompts(mContext);

        saveEditor(editor);
      }
    }

    if(trackVersionCode) {
      // Check if current version code is not the one we are tracking
      if(versionInfo.getVersionCode() != prefs.getInt("app_version_code", -1)) {
        // Save current version code
        editor.putInt("app_version_code", versionInfo.getVersionCode());

        // Reset all flags
        resetPrompts(mContext);

        saveEditor(editor);
      }
    }

    if (prefs.getBoolean("dontshowagain", false)) { return ; }

    // After the first prompt, the caller's thresholds are replaced by remindDays and
    // launchThreshold.
    if(prefs.getBoolean("remindmelater", false)) {
      minDays = remindDays;
      minLaunches = launchThreshold;
    }

    Long launch_count = prefs.getLong("launch_count", 0) + 1;
    editor.putLong("launch_count", launch_count);

    // Zero means no first launch was stored yet, so this launch becomes the start of the round.
    Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
    if (date_firstLaunch == 0) {
      date_firstLaunch = System.currentTimeMillis();
      editor.putLong("date_firstlaunch", date_firstLaunch);
    }

    // Wait for the launch count or an interval of minDays * 3 hours, and at least one hour since the first launch
    if (launch_count >= minLaunches || System.currentTimeMillis() >= date_firstLaunch + (minDays * 3 * 60 * 60 * 1000)) {
		// With the default minDays of 1, the time arm needs 10,800,000 ms (3 hours), so the third
		// launch or three hours opens the prompt, but only after an hour; e.g. three launches in
		// ten minutes wait for a launch past the hour.
		if (System.currentTimeMillis() >= date_firstLaunch + (1000 * 60 * 60)) {
      showRatePrompt(mContext, editor);
		}
    }

    saveEditor(editor);

  }

  @SuppressLint("NewApi")
private static void showRatePrompt(final Context mContext, final SharedPreferences.Editor editor) {
	  // Writes the new round into the caller's editor and saves it before showing the dialog: the
	  // count and first-launch time restart from now and remindmelater is set, so the next prompt
	  // needs another full round.
	  editor.putLong("date_firstlaunch", System.currentTimeMillis());
	  editor.putLong("launch_count",0);
	  editor.putBoolean("remindmelater", true);
	  editor.putBoolean("dontshowagain",false);
	  saveEditor(editor);
	  RatingDialog alert = new RatingDialog(mContext);
	  alert.show();
  }

  @SuppressLint("NewApi")
private static void saveEditor(SharedPreferences.Editor editor) {
    // apply writes in the background and exists from API 9 on; older versions fall back to the
    // blocking commit.
    if (Build.VERSION.SDK_INT > 8) {
      editor.apply();
    } else {
      editor.commit();
    }
  }

  /**
   * Uses its own editor and saves at once, putting all four values back to a fresh round that
   * starts now.
   */
  public static void resetPrompts(final Context mContext) {
    SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    editor.putBoolean("dontshowagain", false);
    editor.putBoolean("remindmelater", false);
    editor.putLong("launch_count",0);
    editor.putLong("date_firstlaunch",System.currentTimeMillis());

    saveEditor(editor);
  }

}
