/* Stand-in for the ad SDK's banner view: loadAd shows a plain placeholder banner. */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    private String adUnitId;

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Makes no ad request, unlike the SDK's view, which fetches its ad from the ad server.
     */
    public void loadAd() {
        removeAllViews();
        TextView banner = new TextView(getContext());
        banner.setText("Ad: " + adUnitId);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xff37474f);
        banner.setGravity(Gravity.CENTER);
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        removeAllViews();
    }
}
