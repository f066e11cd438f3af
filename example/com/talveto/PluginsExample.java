/*
 * Drives both plugins the way the game would under Robolectric and prints what happens. It sets
 * the game's activity in UnityPlayer, builds an AdstirPlugin, opens and answers each interstitial
 * kind, shows a banner, hides it, shows an icon, and then asks GMAppSaveCheck about one installed
 * and one missing package. After each action it idles the main looper, because clicks, cancels and
 * view work queued there have not run until then.
 */
package com.talveto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.talveto.adstirplugin.AdstirPlugin;
import com.talveto.gmappsavecheck.GMAppSaveCheck;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the Unity game's part, with Robolectric as the Android host: it calls the two plugins as
 * the game would and prints what each call returns, with the plugins' log lines. The screen has
 * density 2.0, so 1 dp is 2 px.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class PluginsExample {

    @Test
    public void run() {
        // Sends android.util.Log output to standard out, so the plugins' log lines appear among
        // the printed results.
        ShadowLog.stream = System.out;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Must be set before any plugin call, since UnityPlayer.currentActivity is the activity
        // the plugins read.
        UnityPlayer.currentActivity = game;

        AdstirPlugin plugin = new AdstirPlugin(true, "MEDIA-example", 1);

        plugin.showInterstitialPopup();
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("popup shown: " + popup.isShowing() + ", title: " + shadowOf(popup).getTitle());
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers a button click through a main-looper message, so the positive flag
        // is only set once the looper has been idled.
        shadowOf(getMainLooper()).idle();
        printFlags("after pressing the popup's positive button", plugin);

        plugin.showInterstitialDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("dialog shown: " + dialog.isShowing() + ", title: " + shadowOf(dialog).getTitle());
        // Cancelling instead of pressing a button reaches the listener's onCancel, so only the
        // cancel flag should come out true.
        dialog.cancel();
        shadowOf(getMainLooper()).idle();
        printFlags("after cancelling the dialog", plugin);

        plugin.showInterstitialWall();
        AlertDialog wall = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        System.out.println("wall shown: " + wall.isShowing() + ", title: " + shadowOf(wall).getTitle());
        wall.dismiss();

        plugin.showBanner("MEDIA-example", 2, 10, 20, 320, 50, 30, false);
        shadowOf(getMainLooper()).idle();
        printSlot("banner", game);

        plugin.hide();
        shadowOf(getMainLooper()).idle();
        printSlot("after hide", game);

        // At density 2.0 the tests expect x 10, width 60 and height 60 to become 20, 120 and 120
        // px, while y 20 stays 20.
        plugin.showIcon("MEDIA-example", 3, 10, 20, 60, 60, 1, 30, true);
        shadowOf(getMainLooper()).idle();
        printSlot("icon", game);
        System.out.println("isSccessShowIconAd: " + plugin.isSccessShowIconAd());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Robolectric keeps one package list for the application, so a package installed through
        // the game's manager is also seen by the check's manager.
        shadowOf(game.getPackageManager()).installPackage(installed);
        GMAppSaveCheck check = Robolectric.buildActivity(GMAppSaveCheck.class).setup().get();
        System.out.println("isAppExist(com.example.installed): " + check.isAppExist("com.example.installed"));
        System.out.println("isAppExist(com.example.missing): " + check.isAppExist("com.example.missing"));
    }

    private static void printFlags(String when, AdstirPlugin plugin) {
        System.out.println(when + ": positive " + plugin.isPressedPositive() + ", negative "
                + plugin.isPressedNegative() + ", cancel " + plugin.isPressedCancel());
    }

    /** The plugin's container is the last view added to the content; its one child is the slot. */
    private static void printSlot(String what, Activity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup adLayout = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        if (adLayout.getChildCount() == 0) {
            System.out.println(what + ": the slot is empty");
            return;
        }
        ViewGroup slot = (ViewGroup) adLayout.getChildAt(0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) slot.getLayoutParams();
        // getWidth and getHeight give the laid-out size, which is 0 until a layout pass has run. A
        // banner view measures its AdSize in dp times the density, so 320 dp becomes 640 px.
        View ad = slot.getChildAt(0);
        System.out.println(what + ": slot " + params.width + "x" + params.height + " px, margins left "
                + params.leftMargin + " top " + params.topMargin + ", holding " + ad.getClass().getSimpleName()
                + " " + ad.getWidth() + "x" + ad.getHeight() + " px");
    }
}
