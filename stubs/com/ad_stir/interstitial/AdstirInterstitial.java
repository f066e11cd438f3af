// Stand-in for the ad SDK's interstitial (the ad service is not rebuilt here): plain Android
// dialogs. The popup (type A) and the dialog (type B) have a positive and a negative button, and a
// press or a cancel reaches the dialog listener in force when the user acts; the wall (type C) has
// no such buttons. Nothing is shown before load().
package com.ad_stir.interstitial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AdstirInterstitial {
    private final String media;
    private final int spot;
    private boolean loaded = false;
    private AdstirInterstitialDialogListener dialogListener;

    public AdstirInterstitial(String media, int spot) {
        this.media = media;
        this.spot = spot;
    }

    public void load() {
        loaded = true;
    }

    public void setDialoglistener(AdstirInterstitialDialogListener listener) {
        dialogListener = listener;
    }

    public void showTypeA(Activity activity) {
        showWithButtons(activity, "Popup");
    }

    public void showTypeB(Activity activity) {
        showWithButtons(activity, "Dialog");
    }

    public void showTypeC(Activity activity) {
        if (loaded) {
            new AlertDialog.Builder(activity).setTitle("Wall").setMessage(media + " spot " + spot).show();
        }
    }

    private void showWithButtons(Activity activity, String title) {
        if (!loaded) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(media + " spot " + spot)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListener.onPositiveButtonClick();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListener.onNegativeButtonClick();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialogListener.onCancel();
                    }
                })
                .show();
    }

    public interface AdstirInterstitialDialogListener {
        void onPositiveButtonClick();

        void onNegativeButtonClick();

        void onCancel();
    }
}
