/* Stand-in for the ad SDK's log helper: hands on to android.util.Log. */
package com.mopub.mobileads.util;

import android.util.Log;

public class LogHelper {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
