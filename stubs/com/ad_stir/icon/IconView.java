// Stand-in for the ad SDK's icon ad view (the ad service is not rebuilt here): a solid green
// placeholder filling its slot.
package com.ad_stir.icon;

import android.content.Context;
import android.graphics.Color;

import com.ad_stir.ad.BaseAdView;

public class IconView extends BaseAdView {
    public IconView(Context context, String media, int spot, int iconNum) {
        super(context, Color.rgb(0x2e, 0x7d, 0x32));
    }

    /** A placeholder does not rotate, so the refresh interval has nothing to act on. */
    public void setInterval(int interval) {
    }

    /** The placeholder already fills its slot, so there is nothing to centre. */
    public void setCenter(boolean center) {
    }
}
