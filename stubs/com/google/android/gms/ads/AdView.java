// Stand-in for AdMob's banner, as the ad service is not rebuilt: an empty view whose load, with no
// network, reports onAdLoaded on the main thread, posted.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(final Context context) {
        super(context);
    }

    public void setAdUnitId(final String adUnitId) {
    }

    public void setAdSize(final AdSize adSize) {
    }

    public void setAdListener(final AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest adRequest) {
        post(adListener::onAdLoaded);
    }
}
