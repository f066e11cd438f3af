/*
 * Shows AdStir ads over the Unity activity. Each instance holds at most one ad container view and
 * one interstitial. The constructor can create and load the interstitial. The popup and dialog
 * show methods clear three button flags, which listener callbacks later set and the isPressed
 * getters report. showIcon and showBanner put a single ad view into a shared FrameLayout over the
 * activity content, and hide removes it so the next show call can build another. Layout changes
 * and the interstitial load are posted to the UI thread.
 */
package com.talveto.adstirplugin;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad_stir.ad.AdErrorCode;
import com.ad_stir.ad.AdListener;
import com.ad_stir.ad.BaseAdView;
import com.ad_stir.icon.IconView;
import com.ad_stir.interstitial.AdstirInterstitial;
import com.ad_stir.webview.AdstirMraidView;
import com.unity3d.player.UnityPlayer;

public class AdstirPlugin {
    /**
     * Added to the activity content once and never removed or recreated, so the isTop value of the
     * first showIcon or showBanner call decides whether ads sit at the top or the bottom.
     */
    private ViewGroup adLayout;
    /**
     * The single ad view inside adLayout. While it is non-null, showIcon and showBanner do
     * nothing, and only hide sets it back to null.
     */
    private ViewGroup view;
    /**
     * Set only when the constructor runs with isInterstitial true, so the show methods need an
     * instance built that way.
     */
    AdstirInterstitial interstitial;

    /**
     * Record what happened since the last popup or dialog was shown. Listener callbacks set them
     * and the isPressed getters read them, so the caller polls instead of receiving a callback.
     */
    boolean isCanceled = false;
    boolean isPositive = false;
    boolean isNegative = false;

    /**
     * False until an icon ad is received. Error and failure callbacks set it back to false, and
     * hide leaves it unchanged.
     */
    boolean isIconAdSuccess = false;

    /**
     * Only the interstitial case does any work. The ad object is created on the calling thread,
     * but load runs later on the UI thread, so the ad may not be loaded when the constructor
     * returns. A load exception is logged and swallowed. media and spot serve only the
     * interstitial; icon and banner calls take their own.
     */
    public AdstirPlugin(boolean isInterstitial, final String media, final int spot) {

        Log.d("AdStir init : ", media + " spot: " + spot + " ----");

        if (isInterstitial) {

            final Activity a = UnityPlayer.currentActivity;

            //スポットをセットする
            interstitial = new AdstirInterstitial(media, spot);

            //スポットを読み込む
            a.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        interstitial.load();
                        Log.d("AdStir init loading : ", interstitial.toString() + " ----");
                    } catch (Exception e) {
                        Log.d("AdStir init ERROR : ", e.toString() + " ----");
                    }
                }
            });


        }

    }

    //showInterstitialPopup
    //概要 : ポップアップを表示する
    public void showInterstitialPopup() {
        // Runs on the calling thread, not through runOnUiThread. All three flags are false before
        // showTypeA whichever branch runs, and the listener is set only after showTypeA returns.
        final Activity a = UnityPlayer.currentActivity;

        Log.d("JAVA showed POPUP : ", a.toString() + " ----");

        if (isCanceled == true) {
            Log.d("---- flag TRUE : ", a.toString() + " ----");
            isCanceled = false;
        } else {
            Log.d("---- flag false : ", a.toString() + " ----");
            isCanceled = false;
        }
        isPositive = false;
        isNegative = false;
        // ポップアップ表示
        interstitial.showTypeA(a);

        Log.d("JAVA show POPUP : ", a.toString() + " done. ----");

        // コールバック
        interstitial.setDialoglistener(new AdstirInterstitial.AdstirInterstitialDialogListener() {

            @Override
            public void onPositiveButtonClick() {
                Log.d("JAVA Positive : ", a.toString() + " ----");
                // The callbacks only ever set flags to true; they return to false only when the
                // popup or dialog method runs again.
                isPositive = true;
            }

            @Override
            public void onNegativeButtonClick() {
                Log.d("JAVA Negative : ", a.toString() + " ----");
                isNegative = true;
            }

            @Override
            public void onCancel() {
                Log.d("JAVA Cancel : ", a.toString() + " ----");
                isCanceled = true;
            }

        });
    }

    //showInterstitialDialog
    //概要 : ダイアログを表示する
    public void showInterstitialDialog() {
        // インタースティシャルを取得
        final Activity a = UnityPlayer.currentActivity;

        // Same flag reset and listener setup as the popup, but the ad is shown with showTypeB.
        isPositive = false;
        isNegative = false;
        isCanceled = false;

        // インステ表示
        Log.d("JAVA show Dialog : ", a.toString() + " ----");
        interstitial.showTypeB(a);
        Log.d("JAVA show Dialog : ", a.toString() + " done.----");
        // コールバック
        interstitial.setDialoglistener(new AdstirInterstitial.AdstirInterstitialDialogListener() {

            @Override
            public void onPositiveButtonClick() {
                Log.d("JAVA Positive : ", a.toString() + " ----");

                isPositive = true;
            }

            @Override
            public void onNegativeButtonClick() {
                Log.d("JAVA Negative : ", a.toString() + " ----");

                isNegative = true;
            }

            @Override
            public void onCancel() {
                Log.d("JAVA Cancel : ", a.toString() + " ----");

                isCanceled = true;
            }

        });
    }

    //showInterstitialWall
    //概要 : ウォールを表示する
    public void showInterstitialWall() {
        // Sets no listener and leaves the flags alone, so the isPressed getters keep the values
        // from the last popup or dialog.
        final Activity a = UnityPlayer.currentActivity;
        Log.d("JAVA show Wall : ", a.toString() + " ----");
        interstitial.showTypeC(a);
        Log.d("JAVA show Wall : ", a.toString() + " done.----");

    }

    //isPressedCancel
    //概要 : isCanceledを返す。
    public boolean isPressedCancel() {
        // Reads without resetting, so a true result stays true until the next popup or dialog
        // call; the other two getters behave the same.
        return isCanceled;
    }

    //isPressedPositive
    //概要 : isPositiveを返す。
    public boolean isPressedPositive() {
        return isPositive;
    }
    //isPressedNegative
    //概要 : isNegativeを返す。
    public boolean isPressedNegative() {
        return isNegative;
    }

    //showIcon

    //概要 : iconの表示。view生成とvalue設定
    public void showIcon(final String media, final int spot, final int x, final int y, final int w, final int h, final int iconNum, final int intvl, final boolean isTop) {
        // The view is built on the UI thread after this method returns. x, y, w and h are in dp:
        // at density 2.0, w 160 and h 50 give a 320 by 100 pixel container. While a view exists,
        // calls are ignored even with different arguments, until hide runs.
        final Activity a = UnityPlayer.currentActivity;

        a.runOnUiThread(new Runnable() {
            public void run() {
                if (adLayout == null) {
                    adLayout = new FrameLayout(a);
                    if (isTop) {
                        a.addContentView(adLayout, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, (Gravity.TOP | Gravity.CENTER_HORIZONTAL)));
                    } else {
                        a.addContentView(adLayout, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)));
                    }

                }

                if (view == null) {

                    //Dp to Pixel
                    Resources r = a.getResources();
                    DisplayMetrics metrics = r.getDisplayMetrics();
                    // applyDimension multiplies by the display density and the cast truncates, so
                    // x 5 at density 1.5 gives 7.5 and then 7 pixels.
                    int xdp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, metrics);
                    int ydp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, metrics);
                    int wdp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, metrics);
                    int hdp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, metrics);


                    // Viewを作って、パラメーターを設定
                    view = new FrameLayout(a);
                    // 上マージンは変換前のyをそのまま使う
                    ydp = y;
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(wdp, hdp, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    // Only the left margin is converted. At density 2.0, x 10 gives a 20 pixel
                    // left margin, while y 10 gives a 10 pixel top margin.
                    params.setMargins(xdp, ydp, 0, 0);
                    view.setLayoutParams(params);

                    //生成した座標値をログでチェック
                    Log.d(" AdStir showIcon  ydp : ", ydp + " y : " + y);
                    Log.d(" AdStir showIcon  hdp : ", hdp + " h : " + h);

                    //アイコンを生成

                    IconView adv = new IconView(a, media, spot, iconNum);
                    //インターバル
                    adv.setInterval(intvl);
                    adv.setCenter(true);

                    // AdListener
                    adv.setListener(new AdListener() {

                        // All three callbacks only update isIconAdSuccess, which
                        // isSccessShowIconAd reads; media and spot appear only in the logs.
                        public void onError(BaseAdView adbase, AdErrorCode code) {
                            Log.d(" AdStir ICON error :", media + "," + spot + " ----");
                            isIconAdSuccess = false;

                        }

                        public void onFailed(BaseAdView adbase) {
                            Log.d(" AdStir ICON cant find :", media + "," + spot + " ----");
                            isIconAdSuccess = false;


                        }

                        public void onReceived(BaseAdView adbase) {
                            Log.d(" AdStir ICON FIND :", media + "," + spot + " ----");
                            isIconAdSuccess = true;

                        }
                    });

                    // アイコンをViewに追加
                    view.addView(adv);

                    // adLayoutにViewを追加
                    adLayout.addView(view);
                }

            }
        });
    }

    //isSccessShowIconAd
    //概要 : アイコンの表示が出来たか？
    public boolean isSccessShowIconAd() {

        // Reports the latest callback result, not whether an icon is on screen now, and it stays
        // true after hide.
        return isIconAdSuccess;

    }

    //showBanner

    //概要 : バナーの表示。view生成とvalue設定
    public void showBanner(final String media, final int spot, final int x, final int y, final int w, final int h, final int intvl, final boolean isTop) {

        // Shares adLayout and view with showIcon, so only one icon or banner shows at a time, and
        // a second call of either kind does nothing until hide.
        final Activity a = UnityPlayer.currentActivity;

        // バナーを表示する
        a.runOnUiThread(new Runnable() {
            public void run() {

                // 既にある場合は作らない
                if (adLayout == null) {
                    // Viewの親になるFrameLayoutを作って、Activityに追加

                    adLayout = new FrameLayout(a);
                    if (isTop) {
                        a.addContentView(adLayout, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, (Gravity.TOP | Gravity.CENTER_HORIZONTAL)));
                    } else {
                        a.addContentView(adLayout, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT, (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)));
                    }

                }

                if (view == null) {

                    //Dp to Pixel
                    Resources r = a.getResources();
                    DisplayMetrics metrics = r.getDisplayMetrics();
                    int xdp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, x, metrics);
                    int ydp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, y, metrics);
                    int wdp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, metrics);
                    int hdp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, metrics);


                    // Viewを作って、パラメーターを設定
                    view = new FrameLayout(a);
                    FrameLayout.LayoutParams params =
                            new FrameLayout.LayoutParams(wdp, hdp, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    // Unlike showIcon, the top margin here is the converted y.
                    params.setMargins(xdp, ydp, 0, 0);


                    view.setLayoutParams(params);


                    // adView(AdStir)を作ってViewに追加
                    AdstirMraidView adview =
                            new AdstirMraidView(a, media, spot, new AdstirMraidView.AdSize(w, h), intvl);

                    // The ad view wraps its content inside the pixel-sized container, while AdSize
                    // receives the unconverted w and h.
                    adview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    // adLayoutにViewを追加
                    view.addView(adview);
                    adLayout.addView(view);
                }

            }
        });
    }

    //hide
    //viewを非表示
    public void hide() {

        final Activity a = UnityPlayer.currentActivity;

        a.runOnUiThread(new Runnable() {
            public void run() {

                // Does nothing if no view is shown or the layout was never made. adLayout stays
                // attached so later show calls reuse it, and clearing view is what lets the next
                // showIcon or showBanner build again.
                if ((adLayout != null) && (view != null)) {

                    adLayout.removeView(view);
                    view = null;
                }
            }
        });
    }
}
