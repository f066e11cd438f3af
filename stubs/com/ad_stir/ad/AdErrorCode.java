// Stand-in for the ad SDK's error code type (the ad service is not rebuilt here); its placeholder
// ads never fail, so no code is ever reported.
package com.ad_stir.ad;

public enum AdErrorCode {
}
