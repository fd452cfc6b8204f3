/* Small replacement for the update library's PVService: the device id hash and locale that the
 * offer wall sends to its ad host. */
package com.custom.service.autoupdate;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.Locale;

public class PVService {

    /** Hex MD5 digest of the device's ANDROID_ID. */
    public static String getDeviceIdHash(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's locale: language_COUNTRY, or the language alone when withCountry is false. */
    public static String getMyLocal(Context context, boolean withCountry) {
        Locale locale = context.getResources().getConfiguration().locale;
        return withCountry ? locale.toString() : locale.getLanguage();
    }
}
