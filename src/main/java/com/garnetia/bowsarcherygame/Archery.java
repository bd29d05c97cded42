/*
 * Hosts a native game engine's GL view and adds a banner and an interstitial from a mobile ads
 * library on top of it. onCreate stores the instance and a main-thread Handler in static fields,
 * starts the first interstitial load and builds the banner overlay. The static entry points reach
 * the instance through those fields, so they only work after onCreate has run. Back presses,
 * whether from onBackPressed or onKeyBackClicked, become HANDLER_KEY_BACK messages that open an
 * exit dialog. A fresh interstitial is loaded each time one is closed.
 */
package com.garnetia.bowsarcherygame;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Archery extends Cocos2dxActivity{
    static {
        // Runs once, when the class is initialized, so the native library is loaded before any
        // instance method runs.
        System.loadLibrary("cocos2dcpp");
    }
    /**
     * The message code that handleMessage maps to the exit dialog.
     */
    private final static int HANDLER_KEY_BACK = 1;
    //Admob
    private static final String kADMOB_UNITID           = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String kADMOB_INTERSTITIAL_UNITID = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";

    private static Archery selfRef = null;
    private static Handler _handler = null;

    private static final String TAG = Archery.class.getSimpleName();
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selfRef = this;
        // The no-argument Handler binds to the Looper of the thread running onCreate, which is the
        // main thread, so handleMessage always shows the dialog on the UI thread.
        _handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case Archery.HANDLER_KEY_BACK:
                        Archery.this.showExitGameConfirmDialog();
                        break;
                }
            }
        };

        // interstitialAdListener is a field initializer, so it is already set when this passes it
        // to the ad.
        interstitial = createAndLoadInterstitial();
        // This runs right after the load has started, so unless the ad is already loaded,
        // showAdmobInterstitial takes its else branch and sends a second load request.
        showAd();

        _showAdBanner();

    }
    
    private InterstitialAd createAndLoadInterstitial() {
        // Create an ad.
        InterstitialAd localInterstitial = new InterstitialAd(this);
        localInterstitial.setAdUnitId(kADMOB_INTERSTITIAL_UNITID);

        // Set the AdListener.
        localInterstitial.setAdListener(interstitialAdListener);

        // Load the admob ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        localInterstitial.loadAd(adRequest);
        return localInterstitial;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Archery should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    public static void onKeyBackClicked() {
        final Message msg = new Message();
        msg.what = Archery.HANDLER_KEY_BACK;
        // Throws NullPointerException if onCreate has not yet set _handler.
        Archery._handler.sendMessage(msg);
    }

    // Admob Callback Methods.
    private AdListener _topAdListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLoaded() {
            // Makes the overlay measure the banner again now that the banner has content and a
            // size.
            Archery.this._topAdLayout.requestLayout();
        }
    };

    private AdListener interstitialAdListener = new AdListener() {
        @Override public void onAdClosed() {
            // Closing an ad swaps in a new ad object that starts loading, so a later showAd has
            // something to show.
            interstitial = createAndLoadInterstitial();
        }        
    };

    private void showExitGameConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
            .setIcon(R.drawable.ic_launcher)
            .setTitle("Exit the Game")
            .setMessage("Are you sure?")
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                }
            })
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int whichButton) {
                    // The process ends here, so System.exit on the next line is not reached.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            });
        builder.create().show();
    }

    @Override
    public void onBackPressed(){
        final Message msg = new Message();
        msg.what = Archery.HANDLER_KEY_BACK;
        Archery._handler.sendMessage(msg);

    }

    //show more ...
    public static void showMoreApps() {
        // Hops to the UI thread because startActivity is called from the Runnable; selfRef must
        // already be set.
        selfRef.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selfRef.showMore();
            }
        });
    }
    //show ad...
    public static void showAd() {
        Log.e("===","showAd");
        selfRef.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selfRef.showAdmobInterstitial();
            }
        });
    }


    private RelativeLayout _topAdLayout = null;
    /**
     * The first call builds a full-screen transparent overlay over the GL view and a banner inside
     * it. Later calls only make that overlay visible again.
     */
    private void _showAdBanner() {
        RelativeLayout adlayout = _topAdLayout;
        if (adlayout == null) {
            adlayout = new RelativeLayout(this);
            RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.addContentView(adlayout, adLayoutParams);
            _topAdLayout = adlayout;
            // Centres the banner along the top edge.
            adlayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // Keeps the overlay above the GL view that the activity set up earlier.
            adlayout.bringToFront();
            AdView topAdBanner = new AdView(this);
            topAdBanner.setAdUnitId(kADMOB_UNITID);
            // SMART_BANNER sizes the banner to the screen width.
            topAdBanner.setAdSize(AdSize.SMART_BANNER);
            RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            topAdBanner.setLayoutParams(bannerLayoutParams);
            _topAdLayout.addView(topAdBanner);
            topAdBanner.setAdListener(this._topAdListener);
            AdRequest loadRequest = new AdRequest.Builder().build();
            topAdBanner.loadAd(loadRequest);
        } else {
            adlayout.setVisibility(View.VISIBLE);
        }

    }

    public void showAdmobInterstitial() {
        // If the ad is not ready, a new load request is sent and nothing is shown. The ad appears
        // only on a later call.
        if (interstitial.isLoaded()) {
            Log.e(TAG, "interstitial Loaded");
            interstitial.show();
        } else {
            Log.e(TAG, "interstitial UnLoaded");
            AdRequest interstitialAdRequest = new AdRequest.Builder().build();
            interstitial.loadAd(interstitialAdRequest);
        }
    }

    // direct to market
    public void showMore() {
        final String strDeveloper = "ExampleStudio";
        // Opens the store developer page through ACTION_VIEW. startActivity throws
        // ActivityNotFoundException if no installed app can handle the link.
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/developer?id=%s", strDeveloper)));
        startActivity(browserIntent);
    }

}
