// Stand-in for the Yandex Mobile Ads SDK (not available here): what an impression reports.
package com.yandex.mobile.ads.common

class ImpressionData(val rawData: String)
