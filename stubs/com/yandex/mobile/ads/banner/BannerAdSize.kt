// Stand-in for the Yandex Mobile Ads SDK (not available here): a banner size in dp.
package com.yandex.mobile.ads.banner

import android.content.Context

class BannerAdSize private constructor(val width: Int, val height: Int) {
    companion object {
        /** A banner as wide as asked and 50 dp high. */
        fun stickySize(context: Context, contextWidthDp: Int): BannerAdSize = BannerAdSize(contextWidthDp, 50)
    }
}
