/*
 * Hosts the libGDX game view in a full-screen Android activity and answers the game's platform
 * callbacks by posting numbered messages to a handler. The handler then runs the leaderboard,
 * promo, update-check, offer-wall, ad and sharing work. Because the handler is created with the
 * activity on the main thread, the work runs there and not on the caller's thread. onCreate queues
 * the startup work: 243 and 244 at once, 241 after 2 s and 242 after 3 s. Lifecycle and
 * activity-result events are forwarded to GameServices, and ads are destroyed in onDestroy.
 */
package com.garnorio.jump.mx;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.custom.service.autoupdate.UpdateManager;
import com.facebook.share.method.FacebookShareActivity;
import com.google.android.gms.games.Games;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.garnorio.jump.LionJumpGame;
import com.garnorio.jump.PlatformCallbacks;
import com.dratalix.service.promo.PromoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.main.MopubSDK;
import com.widget.dialog.core.CustomDialog;

import java.lang.ref.WeakReference;

public class MainActivity extends FacebookShareActivity implements PlatformCallbacks {

    /**
     * Dispatches on msg.what, and msg.obj carries the payload: an Integer score for 1, a Boolean
     * for 245, and the share text String for 247 and 248.
     */
    private static final class UiHandler extends Handler {
        private final WeakReference<MainActivity> activityRef;

        public UiHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            // Once the activity has been garbage-collected, any still-queued message, including
            // the delayed startup ones, is dropped.
            if (null == activity) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // Submit the score to the leaderboard
                    if (activity.services != null && activity.services.isSignedIn()) {
                        // msg.obj is the Integer boxed by submitScore, so this cast and unboxing
                        // cannot fail for messages posted there.
                        Games.Leaderboards.submitScore(activity.services.getApiClient(),
                                activity.getString(R.string.leaderboardid),
                                ((Integer) msg.obj).intValue());
                    }
                    break;
                case 2:

                    if (activity.services != null) {

                        // When not signed in this only starts sign-in, so the board opens only if
                        // code 2 is sent again after sign-in succeeds.
                        if (activity.services.isSignedIn()) {
                            // The result of request code 101 comes back through onActivityResult,
                            // which passes it to services.
                            activity.startActivityForResult(
                                    Games.Leaderboards
                                            .getAllLeaderboardsIntent(activity.services.getApiClient()),
                                    101);
                        } else {
                            activity.services.beginSignIn();
                        }
                    }
                    break;
                case 241:
                    // Start the promo service
                    try {
                        // Exceptions from the promo start are caught and ignored, so a failure
                        // here does not stop the update check and ads that are queued after it.
                        PromoManager.getInstance().start(activity.getApplicationContext());
                    } catch (Exception e) {
                    }
                    break;
                case 242:
                    // 提示升级对话框
                    try {
                        UpdateManager.checkForUpdate(activity.getApplicationContext());
                    } catch (Exception e) {
                    }
                    break;
                case 243:
                    // Initialize the offer wall
                    try {
                        // The log level follows MopubSDK.DEBUG, and only the offer wall unit is
                        // set up; onBackPressed shows that offer wall.
                        MobileCore.init(activity,
                                "YOUR_MOBILECORE_DEV_HASH",
                                MopubSDK.DEBUG.booleanValue() ? MobileCore.LOG_TYPE.DEBUG : MobileCore.LOG_TYPE.PRODUCTION,
                                MobileCore.AD_UNITS.OFFERWALL);
                    } catch (Exception e) {
                    }
                    break;
                case 244:
                	// Also reached from each setInterstitialEnabled call, not only at startup.
                	activity.loadAds();
                	break;
                case 245:
                	// The Boolean comes from setAdsEnabled's autoboxed boolean, so it is never
                	// null here.
                	if((Boolean)msg.obj){
                		ShareHelper.showBanner(activity);
                	}else{
                		ShareHelper.hideBanner(activity);
                	}
                	break;
                case 246:
                	ShareHelper.showMoreApps(activity);
                	break;
                case 247:
                	// Shares immediately, with no confirmation; the title combines a fixed prefix
                	// with the app name.
                	activity.shareResult("New Score On " + activity.getString(R.string.app_name), (String)msg.obj, ShareHelper.getShareLink(activity), ShareHelper.getShareImage(activity));
                	break;
                case 248:
                	// Kept in a final local so the positive-button listener below can capture it.
                	final String shareText = (String)msg.obj;
                	// Nothing is shared unless the player taps OK; cancel only dismisses the
                	// dialog.
                	new CustomDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.share_to_friends_title)).setMessage(R.string.share_to_friends_content).setNegativeButton(R.string.share_cancel, new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int which) {
        					dialog.dismiss();
        				}
        			}).setPositiveButton(R.string.share_ok, new DialogInterface.OnClickListener() {
        				@Override
        				public void onClick(DialogInterface dialog, int which) {
        					dialog.dismiss();
        					activity.shareResult("New Score On " + activity.getString(R.string.app_name), shareText, ShareHelper.getShareLink(activity), ShareHelper.getShareImage(activity));
        				}
        			}).create().show();
                	break;
            }

        }
    }

    /**
     * Package-private so the nested handler can reach it; every use checks it for null.
     */
    GameServices services;
    /**
     * Read by onInterstitialLoaded when an interstitial finishes loading, and written by
     * setInterstitialEnabled.
     */
    boolean interstitialEnabled = true;
    /**
     * Created in a field initializer so it already exists when onCreate posts the startup
     * messages.
     */
    private final UiHandler handler = new UiHandler(this);
    private MoPubView bannerView;
    private MoPubInterstitial interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, which is why
        // this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.main);

        services = new GameServices(this, 1);

        if (services != null) {
        	services.enableDebugLog(MopubSDK.DEBUG.booleanValue());
        	// Both callbacks are empty, so sign-in success or failure causes no action here.
        	GameServices.ServicesListener listener = new GameServices.ServicesListener() {

				@Override
				public void onSignInFailed() {
					
				}

				@Override
				public void onSignInSucceeded() {
					
				}
        	};
	        services.setListener(listener);
        }

        // The game receives this activity, and initializeForView returns the rendering view that
        // goes into the gameview container.
        View gameView = initializeForView(new LionJumpGame(this), false);
        LinearLayout mainLayout = (LinearLayout) this.findViewById(R.id.gameview);
        mainLayout.addView(gameView);

        // Messages 243 and 244 are posted without delay and run first; the promo service starts at
        // 2 s and the update check at 3 s.
        handler.sendMessageDelayed(
                handler.obtainMessage(241), 2000);
        handler.sendMessageDelayed(
        		handler.obtainMessage(242), 3000);
        handler.sendMessage(
        		handler.obtainMessage(243));
        handler.sendMessage(
        		handler.obtainMessage(244));
    }
    
    /**
     * Creates the banner and the interstitial at most once each, but calls load() on the
     * interstitial every time, so each setInterstitialEnabled call asks for a fresh ad.
     */
    private void loadAds(){

    	if(bannerView == null){
	        // Requires the main layout to contain an adview MoPubView; loadAd is only reached on
	        // this first creation.
	        bannerView = (MoPubView) findViewById(R.id.adview);
	        bannerView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID"); // Enter your Ad Unit ID from www.mopub.com
	        bannerView.loadAd();
    	}
    	
    	if(interstitial == null){
			interstitial = new MoPubInterstitial(MainActivity.this, 
					"YOUR_INTERSTITIAL_AD_UNIT_ID");
			interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
				
				@Override
				public void onInterstitialShown(MoPubInterstitial arg0) {
				}
				
				@Override
				public void onInterstitialLoaded(MoPubInterstitial interstitial) {
					// Shows the interstitial as soon as it loads, but only while interstitials are
					// enabled by setInterstitialEnabled.
					if (interstitialEnabled) {
						// Shows through the field, not the parameter, and only once the ad reports
						// it is ready.
						if (MainActivity.this.interstitial.isReady()) {
							MainActivity.this.interstitial.show();
		                } 
		            }
				}
				
				@Override
				public void onInterstitialFailed(MoPubInterstitial arg0, MoPubErrorCode arg1) {
				}
				
				@Override
				public void onInterstitialDismissed(MoPubInterstitial arg0) {
				}
				
				@Override
				public void onInterstitialClicked(MoPubInterstitial arg0) {
				}
			});
    	}
    	
    	// Runs on every call, including calls where both ads already exist.
    	if(interstitial != null){
    		interstitial.load();
    	}
    }
    
    /**
     * The interstitial is cleared so a later loadAds would build a new one; the banner field keeps
     * its destroyed view.
     */
    private void destroyAds() {
        if (bannerView != null) {
            bannerView.destroy();
        } 
        
        if(interstitial != null){
        	interstitial.destroy();
        	interstitial = null;
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back shows the offer wall instead of closing; the app exits through ShareHelper.exit on
        // any confirmation type, since arg0 is not read.
        MobileCore.showOfferWall(this, new CallbackResponse() {

                @Override
                public void onConfirmation(CallbackResponse.TYPE arg0) {
                	ShareHelper.exit(MainActivity.this);
                }
                
            });
    }

    @Override
    protected void onDestroy() {
    	// Ads are torn down before the superclass finishes destroying the activity.
    	destroyAds();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps GameServices in step with the activity's visible lifetime.
        if(services!=null){
        	services.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(services!=null){
        	services.onStop();
        }
    }

	@Override
	public void setAdsEnabled(boolean enable) {
        // Like the other callbacks below, except hasNewerPromo, this only posts a message and
        // returns, so the caller never does Android UI work itself.
        handler.sendMessage(handler.obtainMessage(245, enable));
	}

	@Override
	public void showMoreApps() {
        handler.sendMessage(handler.obtainMessage(246));
	}

    @Override
    public void setInterstitialEnabled(boolean enabled) {
        // The flag is set at once, before the queued 244 loads an ad; with false an interstitial
        // is still requested, but onInterstitialLoaded will not show it.
        interstitialEnabled = enabled;
        handler.sendMessage(handler.obtainMessage(244));
    }

    @Override
    public void submitScore(int score) {
        // The int is autoboxed into msg.obj and read back as an Integer in case 1.
        handler.sendMessage(handler.obtainMessage(
        		1, score));
    }
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(services!=null){
        	services.onActivityResult(requestCode, resultCode, data);
        }
    }
    
	@Override
	public boolean hasNewerPromo() {
		// Unlike the other callbacks, this runs synchronously on the caller's thread and returns a
		// value; GameWorld calls it once in its constructor.
		return PromoManager.getInstance().hasNewerPromo(this);
	}

	@Override
	public void shareText(String text) {
		// Code 247 shares at once, while askToShare below uses 248 to ask the player first.
		handler.sendMessage(handler.obtainMessage(
				247, text));
	}

	@Override
	public void askToShare(String text) {
		handler.sendMessage(handler.obtainMessage(
				248, text));
	}
    
}
