/* Stand-in for the promo service: one house promo, always newer than what the player has seen. */
package com.dratalix.service.promo;

import android.content.Context;
import android.util.Log;

public class PromoManager {
    private static final PromoManager INSTANCE = new PromoManager();

    public static PromoManager getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
        Log.i("PromoManager", "house promo started for " + context.getPackageName());
    }

    public boolean hasNewerPromo(Context context) {
        return true;
    }
}
