/*
 * Checks AdstirPlugin on a density-2.0 screen. For the popup and the dialog, it checks that each
 * show clears the three answer flags and that a press or a cancel sets exactly one. For the wall,
 * it only checks that it appears. For the icon and the banner, it checks the px size and margins
 * of the slot the ad sits in, the gravity of the single container added to the content view, and
 * what hide leaves behind. Each action is followed by idling the main looper, where dialog
 * callbacks and view work are queued.
 */
package com.talveto.adstirplugin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad_stir.icon.IconView;
import com.ad_stir.webview.AdstirMraidView;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class AdstirPluginTest {
    private Activity game;
    private AdstirPlugin plugin;

    /**
     * A new activity and plugin per test keeps flags and views from leaking between tests. The
     * activity goes into UnityPlayer before the plugin is built.
     */
    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        plugin = new AdstirPlugin(true, "MEDIA", 1);
    }

    private static AlertDialog shownDialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Idling is needed because AlertDialog runs the click listener from a main-looper message, not
     * inside performClick.
     */
    private static void press(int button) {
        shownDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Dialog.cancel also delivers onCancel through a looper message, so the cancel flag is only
     * set after the idle.
     */
    private static void cancel() {
        shownDialog().cancel();
        shadowOf(getMainLooper()).idle();
    }

    private void assertFlags(boolean positive, boolean negative, boolean cancel) {
        assertEquals(positive, plugin.isPressedPositive());
        assertEquals(negative, plugin.isPressedNegative());
        assertEquals(cancel, plugin.isPressedCancel());
    }

    @Test
    public void popupReportsEachActionAndEachShowClearsTheFlags() {
        plugin.showInterstitialPopup();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFlags(true, false, false);

        plugin.showInterstitialPopup();
        // Read before the user acts, so the false values come from the new show, not from any
        // answer.
        assertFlags(false, false, false);
        cancel();
        assertFlags(false, false, true);

        plugin.showInterstitialPopup();
        assertFlags(false, false, false);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFlags(false, true, false);
    }

    @Test
    public void dialogReportsEachActionAndEachShowClearsTheFlags() {
        plugin.showInterstitialDialog();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFlags(false, true, false);

        plugin.showInterstitialDialog();
        assertFlags(false, false, false);
        cancel();
        assertFlags(false, false, true);

        plugin.showInterstitialDialog();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFlags(true, false, false);
    }

    @Test
    public void wallIsShown() {
        plugin.showInterstitialWall();
        shownDialog();
    }

    private ViewGroup container() {
        ViewGroup content = game.findViewById(android.R.id.content);
        // Exactly one child is required, so repeated shows must reuse one container rather than
        // add another.
        assertEquals(1, content.getChildCount());
        return (ViewGroup) content.getChildAt(0);
    }

    private ViewGroup slot() {
        ViewGroup container = container();
        assertEquals(1, container.getChildCount());
        return (ViewGroup) container.getChildAt(0);
    }

    private static void assertPlaced(ViewGroup slot, int width, int height, int left, int top) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slot.getLayoutParams();
        assertEquals(width, params.width);
        assertEquals(height, params.height);
        assertEquals(left, params.leftMargin);
        assertEquals(top, params.topMargin);
    }

    private static int gravity(ViewGroup view) {
        return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
    }

    /**
     * At density 2.0, x 10 gives a left margin of 20 and 60 by 50 gives 120 by 100 px, yet y 20
     * stays a top margin of 20. Success is false before the show and true once the icon view has
     * been attached.
     */
    @Test
    public void iconConvertsXWidthAndHeightButKeepsYAsGivenAndReportsSuccess() {
        assertFalse(plugin.isSccessShowIconAd());
        plugin.showIcon("MEDIA", 2, 10, 20, 60, 50, 1, 30, true);
        shadowOf(getMainLooper()).idle();

        ViewGroup slot = slot();
        assertPlaced(slot, 120, 100, 20, 20);
        assertTrue(slot.getChildAt(0) instanceof IconView);
        assertTrue(plugin.isSccessShowIconAd());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity(container()));
    }

    /**
     * Here both margins double: x 10 and y 20 become 20 and 40 px, and 320 by 50 becomes 640 by
     * 100 px. The container is anchored bottom-centre.
     */
    @Test
    public void bannerConvertsBothMargins() {
        plugin.showBanner("MEDIA", 3, 10, 20, 320, 50, 30, false);
        shadowOf(getMainLooper()).idle();

        ViewGroup slot = slot();
        assertPlaced(slot, 640, 100, 20, 40);
        assertTrue(slot.getChildAt(0) instanceof AdstirMraidView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(container()));
    }

    /**
     * A banner then an icon with no idle between them leaves the banner in the slot. hide empties
     * the container but keeps it. The next icon reuses it with the banner's bottom gravity,
     * although an icon on its own gets top gravity.
     */
    @Test
    public void iconAndBannerShareOneSlotUntilHideAndTheContainerKeepsItsFirstPlace() {
        plugin.showBanner("MEDIA", 3, 0, 0, 320, 50, 30, false);
        plugin.showIcon("MEDIA", 2, 0, 0, 60, 60, 1, 30, true);
        shadowOf(getMainLooper()).idle();
        assertTrue(slot().getChildAt(0) instanceof AdstirMraidView);

        plugin.hide();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, container().getChildCount());

        plugin.showIcon("MEDIA", 2, 0, 0, 60, 60, 1, 30, true);
        shadowOf(getMainLooper()).idle();
        assertTrue(slot().getChildAt(0) instanceof IconView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity(container()));
    }
}
