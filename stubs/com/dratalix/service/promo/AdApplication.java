/* Stand-in for the promo library's Application base class. */
package com.dratalix.service.promo;

import android.app.Application;

public class AdApplication extends Application {
}
