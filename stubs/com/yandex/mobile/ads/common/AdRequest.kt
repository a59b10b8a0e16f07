// Stand-in for the Yandex Mobile Ads SDK (not available here): a request that carries nothing.
package com.yandex.mobile.ads.common

class AdRequest private constructor() {
    /**
     * Offers no setters, unlike the SDK's builder.
     */
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
