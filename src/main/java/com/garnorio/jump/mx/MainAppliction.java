package com.garnorio.jump.mx;

import com.dratalix.service.promo.AdApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader that the ad adapters show their images with.
 */
public class MainAppliction extends AdApplication {
    
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
