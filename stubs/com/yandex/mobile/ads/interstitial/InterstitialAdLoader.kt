// Stand-in for the Yandex Mobile Ads SDK (not available here): a loader that loads nothing.
package com.yandex.mobile.ads.interstitial

import android.content.Context

class InterstitialAdLoader(context: Context)
