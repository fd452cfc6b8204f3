/* Stand-in for the offer-wall SDK's callback. */
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE { OFFERWALL_CLOSED }

    void onConfirmation(TYPE type);
}
