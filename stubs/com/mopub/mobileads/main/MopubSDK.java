/* Stand-in for the ad SDK's build settings. */
package com.mopub.mobileads.main;

public class MopubSDK {
    public static Boolean DEBUG = Boolean.FALSE;
}
