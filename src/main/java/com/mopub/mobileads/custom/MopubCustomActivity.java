/*
 * Full-screen activity that shows the image named by the resUrl extra and, when the image is
 * tapped, finishes and opens the adUrl extra through an ACTION_VIEW intent. If either extra is
 * missing or empty, it finishes before building any views. A close button layered over the image
 * also finishes the activity. MopubCustomFullscreen.showInterstitial starts it with both extras.
 */
package com.mopub.mobileads.custom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MopubCustomActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Both window settings must be applied before super.onCreate and setContentView for them
		// to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Dialog);
		final String resUrl  	=   getIntent().getStringExtra(MopubCustomBanner.AD_RES_URL);
		final String adUrlString 	=  	getIntent().getStringExtra(MopubCustomBanner.AD_URL);
		// Without both extras there is nothing to show or open, so the activity finishes before
		// building any views.
		if(TextUtils.isEmpty(resUrl) || TextUtils.isEmpty(adUrlString)){
			finish();
			return;
		}
		
		// 最外层布局
		FrameLayout fullScreen = new FrameLayout(this);
		fullScreen.setBackgroundColor(0xff000000);
		
		// logo layout view
		ImageView logoImageView = new ImageView(this);
		logoImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		logoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		logoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing first removes the ad from the back stack, so returning from the opened
				// page skips it.
				finish();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(adUrlString));
				startActivity(intent);
			}
		});

		fullScreen.addView(logoImageView);
		
        // Close button
		Button closeButton = new Button(this);
		closeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		closeButton.setBackgroundResource(android.R.drawable.btn_dialog);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// FrameLayout draws later children on top, so the close button sits over the image at the
		// top-left corner.
		fullScreen.addView(closeButton);
		
		setContentView(fullScreen);
		
		// The image loads asynchronously after the layout is set; ImageLoader must already have
		// been initialised elsewhere, or the call throws.
		ImageLoader.getInstance().displayImage(resUrl, logoImageView);
	}
	
}
