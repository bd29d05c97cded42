// Stand-in for AdMob's ad listener, as the ad service is not rebuilt: each event does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(final int errorCode) {
    }

    public void onAdClosed() {
    }
}
