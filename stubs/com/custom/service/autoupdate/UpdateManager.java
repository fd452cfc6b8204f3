/* Stand-in for the update service's UpdateManager: there is no update server here, so the check
 * only logs that the installed version is current. */
package com.custom.service.autoupdate;

import android.content.Context;
import android.util.Log;

public class UpdateManager {

    public static void checkForUpdate(Context context) throws Exception {
        String version = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionName;
        Log.i("UpdateManager", "Installed version " + version + " is current");
    }
}
