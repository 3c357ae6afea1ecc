/*
 * Snapshot of this app's label, version code and version name, read once from the PackageManager
 * for the context's own package.
 */
package net.alrevel.wifiroutersettings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionInfo {


  private int versionCode;
  private String versionName;
  private String appLabel;

  /**
   * Private, so instances come only from fromContext.
   */
  private AppVersionInfo() {

  }

  /**
   * Both lookups use the context's own package name; the label comes from getApplicationLabel and
   * is turned into a String.
   */
  public static AppVersionInfo fromContext(final Context context) {
    PackageManager packageManager = context.getPackageManager();
    ApplicationInfo applicationInfo = null;
    PackageInfo packageInfo = null;
    try {
      applicationInfo =
          packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
      packageInfo =
          packageManager.getPackageInfo(context.getApplicationInfo().packageName, 0);

    } catch (final PackageManager.NameNotFoundException ignored) {

    }

    AppVersionInfo appInfo = new AppVersionInfo();
    appInfo.appLabel = (packageManager.getApplicationLabel(applicationInfo)).toString();
    appInfo.versionCode = packageInfo.versionCode;
    appInfo.versionName = packageInfo.versionName;
    return appInfo;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public String getVersionName() {
    return versionName;
  }

}
