// Stand-in for the Yandex Mobile Ads SDK (not available here): a banner view that shows no ad and
// takes no room.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;

public class BannerAdView extends FrameLayout {
    private BannerAdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public BannerAdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /** Shows no ad: the request goes nowhere and the listener is never called. */
    public void loadAd(AdRequest request) {
    }
}
