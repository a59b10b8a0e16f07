package belvarel.vitaly.securitytestsmobile.activities

import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener

/**
 * On failure or dismissal, detaches itself from the activity's current interstitial and clears it,
 * so a shown ad is never reused, then asks the activity for the next one.
 */
class FinishAdEventListener(private val activity: FinishActivity) : InterstitialAdEventListener {
  override fun onAdShown() {
    // Called when an ad is shown.
  }

  override fun onAdFailedToShow(adError: AdError) {
    // Called when an InterstitialAd failed to show.
    activity.interstitialAd?.setAdEventListener(null)
    activity.interstitialAd = null

    // Now you can preload the next interstitial ad.
    activity.loadInterstitialAd()
  }

  override fun onAdDismissed() {
    // Called when ad is dismissed.
    // Clean resources after Ad dismissal
    activity.interstitialAd?.setAdEventListener(null)
    activity.interstitialAd = null

    // Now you can preload the next interstitial ad.
    activity.loadInterstitialAd()
  }

  override fun onAdClicked() {
    // Called when a click is recorded for an ad.
  }

  override fun onAdImpression(impressionData: ImpressionData?) {
    // Called when an impression is recorded for an ad.
  }
}
