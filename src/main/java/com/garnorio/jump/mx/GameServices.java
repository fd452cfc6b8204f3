package com.garnorio.jump.mx;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs the player in to the game services when the activity starts and out when it stops.
 */
public class GameServices {

	public interface ServicesListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient apiClient = new GoogleApiClient();
	private ServicesListener listener;
	private boolean debugLog;

	/** clients says which game services to use; the leaderboards are the only one here. */
	public GameServices(Activity activity, int clients) {
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setListener(ServicesListener listener) {
		this.listener = listener;
	}

	public void onStart(Activity activity) {
		beginSignIn();
	}

	public void onStop() {
		apiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && !isSignedIn()) {
			beginSignIn();
		}
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public void beginSignIn() {
		apiClient.connect();
		if (debugLog) {
			Log.d("GameServices", isSignedIn() ? "signed in" : "sign-in failed");
		}
		if (listener != null) {
			if (isSignedIn()) {
				listener.onSignInSucceeded();
			} else {
				listener.onSignInFailed();
			}
		}
	}
}
