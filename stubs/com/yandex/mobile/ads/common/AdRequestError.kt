// Stand-in for the Yandex Mobile Ads SDK (not available here): why an ad did not load.
package com.yandex.mobile.ads.common

class AdRequestError(val code: Int, val description: String)
