// Stand-in for the Yandex Mobile Ads SDK (not available here): why an ad was not shown.
package com.yandex.mobile.ads.common

class AdError(val description: String)
