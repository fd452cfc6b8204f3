package com.garnorio.jump.mx;

import com.dratalix.service.promo.AdApplication;

/**
 * Adds nothing to AdApplication beyond calling its onCreate.
 */
public class MainAppliction extends AdApplication {
    
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
