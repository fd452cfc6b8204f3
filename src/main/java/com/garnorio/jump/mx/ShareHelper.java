package com.garnorio.jump.mx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dratalix.service.offerwall.OfferwallActivity;

/**
 * Banner, more-apps, share and exit helpers for MainActivity's handler.
 */
public class ShareHelper {

	public static void showBanner(Activity activity) {
		activity.findViewById(R.id.adview).setVisibility(View.VISIBLE);
	}

	public static void hideBanner(Activity activity) {
		activity.findViewById(R.id.adview).setVisibility(View.GONE);
	}

	/** The app's own "more apps" page is the offer wall. */
	public static void showMoreApps(Activity activity) {
		activity.startActivity(new Intent(activity, OfferwallActivity.class));
	}

	/** The app's store page. */
	public static String getShareLink(Activity activity) {
		return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
	}

	/** The app icon, shared with the score. */
	public static Uri getShareImage(Activity activity) {
		return Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.drawable.ic_launcher);
	}

	public static void exit(Activity activity) {
		activity.finish();
	}
}
