/* Stand-in for the ad SDK's error codes that the adapters report. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL, ADAPTER_CONFIGURATION_ERROR
}
