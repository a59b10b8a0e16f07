// Stand-in for the Yandex Mobile Ads SDK (not available here): an interstitial that never loads.
package com.yandex.mobile.ads.interstitial

class InterstitialAd private constructor() {
    /**
     * Never invoked here, unlike in the SDK.
     */
    private var listener: InterstitialAdEventListener? = null

    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        this.listener = listener
    }
}
