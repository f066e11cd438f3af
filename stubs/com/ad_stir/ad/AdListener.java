// Stand-in for the ad SDK's ad listener (the ad service is not rebuilt here).
package com.ad_stir.ad;

public interface AdListener {
    void onError(BaseAdView adbase, AdErrorCode code);

    void onFailed(BaseAdView adbase);

    void onReceived(BaseAdView adbase);
}
