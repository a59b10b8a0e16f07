// Stand-in for the Yandex Mobile Ads SDK (not available here): a loader that loads nothing, so its
// listener is never called.
package com.yandex.mobile.ads.interstitial

import android.content.Context

class InterstitialAdLoader(context: Context) {
    /**
     * Never invoked here, unlike in the SDK.
     */
    private var listener: InterstitialAdLoadListener? = null

    fun setAdLoadListener(listener: InterstitialAdLoadListener?) {
        this.listener = listener
    }
}
