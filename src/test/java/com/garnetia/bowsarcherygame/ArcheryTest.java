package com.garnetia.bowsarcherygame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArcheryTest {
    /**
     * setup() takes the activity through create, start, resume and visible in one call.
     */
    private static Archery launch() {
        return Robolectric.buildActivity(Archery.class).setup().get();
    }

    /**
     * Runs every message waiting on the paused main looper, including the posted ad callbacks.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static AlertDialog exitDialog() {
        idle();
        // Idling first lets a dialog shown from a posted task exist before the latest one is read.
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Exit the Game", shadowOf(dialog).getTitle().toString());
        assertEquals("Are you sure?", shadowOf(dialog).getMessage().toString());
        assertEquals(R.drawable.ic_launcher, shadowOf(dialog).getIconId());
        return dialog;
    }

    @Test
    public void startLaysTheBannerOverTheGameAndRelaysItOnceLoaded() {
        // Only create() runs here, so the listener can be attached before any layout pass happens.
        final ActivityController<Archery> controller = Robolectric.buildActivity(Archery.class).create();
        final ViewGroup content = controller.get().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        final RelativeLayout bannerLayout = (RelativeLayout) content.getChildAt(1);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, bannerLayout.getGravity());
        assertTrue(bannerLayout.getChildAt(0) instanceof AdView);
        // A one-element array lets the lambda count layouts, since a captured local must be
        // effectively final.
        final int[] layouts = {0};
        bannerLayout.addOnLayoutChangeListener((view, l, t, r, b, oldL, oldT, oldR, oldB) -> layouts[0]++);
        controller.start().postCreate(null).resume().visible();
        // Laid out once when shown, and again when the banner reports loaded.
        assertEquals(2, layouts[0]);
    }

    @Test
    public void backKeyOpensTheExitDialogAndNoGoesOn() {
        final Archery activity = launch();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        final AlertDialog dialog = exitDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void yesEndsTheProcess() {
        launch().onBackPressed();
        exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Installed after the click but before idle(), so the exit queued by the click is caught
        // while the looper runs; checkPermission is left empty so the manager can be removed
        // again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(final Permission permission) {
            }

            @Override
            public void checkExit(final int status) {
                // Throwing keeps the test JVM alive and carries the exit status for the assertion
                // below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            idle();
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            // Removed in finally so later tests run without it even when an assertion fails.
            System.setSecurityManager(null);
        }
        // Besides exiting, the activity must also have asked to kill its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backFromTheNativeSideOpensTheDialogOnTheUiThread() throws InterruptedException {
        launch();
        // Calls the static entry point from a thread other than the main one; join makes sure the
        // call has finished before exitDialog() idles the looper to bring up the dialog.
        final Thread nativeThread = new Thread(Archery::onKeyBackClicked);
        nativeThread.start();
        nativeThread.join();
        exitDialog();
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        final Archery activity = launch();
        Archery.showMoreApps();
        final Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", intent.getDataString());
    }

    @Test
    public void showAdShowsALoadedInterstitialAndLoadsTheNextOne() {
        launch();
        // The stub interstitial's load lands only when idle() runs its posted message, and its
        // show() clears the loaded flag at once, so the logged loaded states follow the idle()
        // calls placed between these calls.
        Archery.showAd();
        Archery.showAd();
        idle();
        Archery.showAd();
        idle();
        Archery.showAd();
        assertEquals(List.of("interstitial UnLoaded", "interstitial Loaded", "interstitial UnLoaded",
            "interstitial Loaded", "interstitial Loaded"),
            ShadowLog.getLogsForTag("Archery").stream().map(item -> item.msg).toList());
    }
}
