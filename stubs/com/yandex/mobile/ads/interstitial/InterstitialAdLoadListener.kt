// Stand-in for the Yandex Mobile Ads SDK (not available here): the loader's callbacks.
package com.yandex.mobile.ads.interstitial

import com.yandex.mobile.ads.common.AdRequestError

interface InterstitialAdLoadListener {
    fun onAdLoaded(interstitialAd: InterstitialAd)
    fun onAdFailedToLoad(adRequestError: AdRequestError)
}
