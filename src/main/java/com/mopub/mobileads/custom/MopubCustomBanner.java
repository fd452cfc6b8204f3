/*
 * MoPub custom-event banner that turns server extras into a clickable image. loadBanner checks the
 * extras with extrasAreValid and reports a configuration error if they fail. Otherwise it creates
 * one ImageView on the first call and has ImageLoader fill it, forwarding the image load's outcome
 * to the banner listener as loaded or failed. A click reports the click, opens adUrl through an
 * ACTION_VIEW intent and reports leaving the application. onInvalidate cancels a pending image
 * load. The width and height are parsed and logged but do not size the view.
 */
package com.mopub.mobileads.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.util.LogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

public class MopubCustomBanner extends CustomEventBanner {

    /**
     * These extra keys are shared with MopubCustomFullscreen and MopubCustomActivity, which read
     * the same names.
     */
    public static final String AD_WIDTH_KEY = "adWidth";
    public static final String AD_HEIGHT_KEY = "adHeight";
    public static final String AD_RES_URL = "resUrl";
    public static final String AD_URL = "adUrl";	
    private Context mContext;
    private CustomEventBannerListener mBannerListener;
    private ImageView mImageView;
    
    @Override
    protected void loadBanner(Context context,
            CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras, Map<String, String> serverExtras) {
        mContext = context;
        mBannerListener = customEventBannerListener;

        if (extrasAreValid(serverExtras)) {
            final String resUrl = serverExtras.get(AD_RES_URL);
            final String adUrl = serverExtras.get(AD_URL);
            // Cannot throw here, because extrasAreValid has already parsed both values.
            int width = Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
            int height = Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));
            
            LogHelper.i("CustomBanner", "resUrl:" + resUrl);
            LogHelper.i("CustomBanner", "adUrl:" + adUrl);
            LogHelper.i("CustomBanner", "width:" + width);
            LogHelper.i("CustomBanner", "height:" + height);
            
     	   // The view and its click listener are created only on the first load of this instance;
     	   // later loads reuse them.
     	   if(mImageView == null){
     		   mImageView = new ImageView(mContext);
     		   mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
     		   mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
     		   mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mBannerListener.onBannerClicked();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(adUrl));
						mContext.startActivity(intent);
						mBannerListener.onLeaveApplication();
					}
     		   });
     	   }
     	   LogHelper.i("CustomBanner", "mImageView:" + mImageView);

     	   // Exactly one of the listener's complete, failed or cancelled callbacks decides what
     	   // the banner listener hears.
     	   ImageLoader.getInstance().displayImage(resUrl, mImageView, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					LogHelper.i("CustomBanner", "onLoadingStarted:" + imageUri);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// Load failure and cancellation are both reported as NETWORK_NO_FILL.
					mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
					LogHelper.i("CustomBanner", "onLoadingFailed:" + imageUri);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The ImageView passed in by ImageLoader is handed to MoPub as the banner to
					// display.
					mBannerListener.onBannerLoaded(view);
					LogHelper.i("CustomBanner", "onLoadingComplete:" + imageUri);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
					LogHelper.i("CustomBanner", "onLoadingCancelled:" + imageUri);
				}
     	   });
        } else {
            // Extras that fail validation are reported without starting any image load.
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    protected void onInvalidate() {
        // Stops a pending ImageLoader task for this view so it cannot call back after
        // invalidation.
        ImageLoader.getInstance().cancelDisplayTask(mImageView);
    }

    /**
     * Integer.parseInt throws NumberFormatException on null, so a missing width or height also
     * fails; "320" passes, "320px" does not. The URL keys are only checked for presence, so an
     * empty value passes.
     */
    public static boolean extrasAreValid(Map<String, String> serverExtras) {
        try {
            Integer.parseInt(serverExtras.get(AD_WIDTH_KEY));
            Integer.parseInt(serverExtras.get(AD_HEIGHT_KEY));
        } catch (NumberFormatException e) {
            return false;
        }

        return (serverExtras.containsKey(AD_RES_URL) &&
        		serverExtras.containsKey(AD_URL));
    }
}
