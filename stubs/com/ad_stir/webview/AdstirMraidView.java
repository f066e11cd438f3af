// Stand-in for the ad SDK's banner ad view (the ad service is not rebuilt here): a solid blue
// placeholder of the ad size, in dp.
package com.ad_stir.webview;

import android.content.Context;
import android.graphics.Color;

import com.ad_stir.ad.BaseAdView;

public class AdstirMraidView extends BaseAdView {
    private final AdSize size;

    public AdstirMraidView(Context context, String media, int spot, AdSize size, int interval) {
        super(context, Color.rgb(0x15, 0x65, 0xc0));
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (size.width * density), widthMeasureSpec),
                resolveSize((int) (size.height * density), heightMeasureSpec));
    }

    public static class AdSize {
        final int width;
        final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
