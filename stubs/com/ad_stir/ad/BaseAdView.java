// Stand-in for the ad SDK's ad view (the ad service is not rebuilt here): a plain view of one solid
// colour, the placeholder being the ad shown; once attached to a window it tells its listener that
// the ad was received.
package com.ad_stir.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private AdListener listener;

    protected BaseAdView(Context context, int color) {
        super(context);
        setBackgroundColor(color);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onReceived(this);
        }
    }
}
