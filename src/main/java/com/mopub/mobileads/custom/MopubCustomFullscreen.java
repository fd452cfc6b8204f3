/*
 * MoPub custom-event interstitial built on the same server extras as MopubCustomBanner.
 * loadInterstitial validates them with MopubCustomBanner.extrasAreValid and stores both URLs and
 * the size in fields. It preloads the image into an ImageView through ImageLoader and reports
 * loaded or failed from the load result. showInterstitial then starts MopubCustomActivity with the
 * stored URLs, so it depends on a successful loadInterstitial having set mContext, resUrl and
 * adUrl first. onInvalidate cancels a pending preload.
 */
package com.mopub.mobileads.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.util.LogHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

class MopubCustomFullscreen extends CustomEventInterstitial {
	
    
    private Context mContext;
    private CustomEventInterstitialListener mInterstitialListener;
    /**
     * Parsed from the extras and logged; nothing in this class sizes a view from them.
     */
    private int width,height;
    private String resUrl;
    private String adUrl;
    private ImageView mImageView;
    
	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		// The listener and context are stored before validation, so the error path below can still
		// report through the listener.
		mInterstitialListener = customEventInterstitialListener;
		mContext = context;
		if (MopubCustomBanner.extrasAreValid(serverExtras)) {
			// Held in fields because showInterstitial runs later and must pass these to the
			// activity.
			resUrl = serverExtras.get(MopubCustomBanner.AD_RES_URL);
			adUrl = serverExtras.get(MopubCustomBanner.AD_URL);
			width = Integer.parseInt(serverExtras.get(MopubCustomBanner.AD_WIDTH_KEY));
			height = Integer.parseInt(serverExtras.get(MopubCustomBanner.AD_HEIGHT_KEY));
            
            LogHelper.i("CustomInterstitial", "resUrl:" + resUrl);
            LogHelper.i("CustomInterstitial", "adUrl:" + adUrl);
            LogHelper.i("CustomInterstitial", "width:" + width);
            LogHelper.i("CustomInterstitial", "height:" + height);
            
     	   // The ImageView and its click listener are built once per instance and reused on later
     	   // loads.
     	   if(mImageView == null){
     		   mImageView = new ImageView(mContext);
     		   mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
     		   mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
     		   mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mInterstitialListener.onInterstitialClicked();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(adUrl));
						mContext.startActivity(intent);
						mInterstitialListener.onLeaveApplication();
					}
     		   });
     	   }
     	   LogHelper.i("CustomInterstitial", "mImageView:" + mImageView);

     	   ImageLoader.getInstance().displayImage(resUrl, mImageView, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
					LogHelper.i("CustomInterstitial", "onLoadingStarted:" + imageUri);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// Failure and cancellation both map to NETWORK_NO_FILL, so MoPub treats them
					// the same way.
					mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
					LogHelper.i("CustomInterstitial", "onLoadingFailed:" + imageUri);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// Signals that showInterstitial can now be called; the activity loads the same
					// resUrl again through ImageLoader.
					mInterstitialListener.onInterstitialLoaded();
					LogHelper.i("CustomInterstitial", "onLoadingComplete:" + imageUri);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
					LogHelper.i("CustomInterstitial", "onLoadingCancelled:" + imageUri);
				}
     	   });
		} else {
			// Invalid extras are reported as a configuration error, and nothing is stored for
			// showInterstitial.
			mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}
	}

	@Override
	protected void showInterstitial() {
		// The activity reads the extras under the same key names, and finishes itself if either
		// one is missing.
		Intent intent = new Intent();
		intent.setClass(mContext, MopubCustomActivity.class);
		intent.putExtra(MopubCustomBanner.AD_RES_URL, resUrl);
		intent.putExtra(MopubCustomBanner.AD_URL, adUrl);
		mContext.startActivity(intent);
	}

	@Override
	protected void onInvalidate() {
		// Cancels any preload still pending for the stored ImageView.
		ImageLoader.getInstance().cancelDisplayTask(mImageView);
	}

	
}
