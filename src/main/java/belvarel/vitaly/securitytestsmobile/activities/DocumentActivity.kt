/*
 * Shows one bundled HTML document inside a toolbar screen, with a font-size menu and banner and
 * interstitial ad slots. The caller passes a DocClass under DOCUMENT_EXTRA, and onCreate uses its
 * link to read an asset file and its name as the toolbar subtitle. Choosing a font size saves a
 * preference, resizes the text at once and sends an "updateFont" local broadcast so other screens
 * can follow. The banner is loaded only after the first layout pass, because its size depends on
 * the measured view width. The interstitial fields are filled by a load listener and cleared by
 * the event listener or by onDestroy.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import java.io.IOException
import kotlin.math.roundToInt
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.DocClass
import belvarel.vitaly.securitytestsmobile.databinding.ActivityDocumentBinding
import belvarel.vitaly.securitytestsmobile.services.adsEnable
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.getTextSizeSetting
import belvarel.vitaly.securitytestsmobile.services.setSharedPrefInt
import belvarel.vitaly.securitytestsmobile.services.setTextViewHTMLWithImage

class DocumentActivity : AppCompatActivity() {
    private lateinit var binding: ActivityDocumentBinding
    private lateinit var documentClass: DocClass
    /**
     * Held in a field so onDestroy can dismiss a font dialog that is still open.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set by the load listener in onCreate; cleared by InterstitialEventListener and
     * destroyInterstitialAd.
     */
    var interstitialAd: InterstitialAd? = null
    /**
     * Stays null unless adsEnable() returned true and the loader was built without an exception.
     */
    private var interstitialAdLoader: InterstitialAdLoader? = null
    private var bannerAd: BannerAdView? = null

    private fun loadInterstitialAd() {
    }

    private fun showAd() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) enableEdgeToEdge()
        binding = ActivityDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // From API 35 the window draws behind the system bars, so the bar insets become margins on
        // mainLayout. For example, a 24 px status bar gives topMargin 24. Returning CONSUMED keeps
        // child views from applying the same insets again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = systemBars.top
                    leftMargin = systemBars.left
                    bottomMargin = systemBars.bottom
                    rightMargin = systemBars.right
                }
                WindowInsetsCompat.CONSUMED
            }
        }
        // Back goes through the dispatcher and takes the same showAd-then-finish path as the
        // toolbar home button.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    showAd(); finish()
                }
            })
        // The listener removes itself first so the banner loads only once, and only after layout,
        // when getAdSize can read a real width.
        binding.adViewDocumentYandex.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.adViewDocumentYandex.viewTreeObserver.removeOnGlobalLayoutListener(this)
                bannerAd = loadBannerAd(getAdSize())
            }
        })
        // Any exception during ad setup is swallowed so the document still opens without ads.
        try {
            if (adsEnable()) {
                val loader = InterstitialAdLoader(this)
                val adLoadListener = object : InterstitialAdLoadListener {
                    override fun onAdFailedToLoad(error: AdRequestError) {}
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        this@DocumentActivity.interstitialAd = interstitialAd
                    }
                }
                loader.setAdLoadListener(adLoadListener)
                interstitialAdLoader = loader
                loadInterstitialAd()
            }
        } catch (_: Exception) {
        }
        if (getSharedPrefBoolean(
                getString(R.string.FULL_SCREEN_PREF),
                applicationContext
            )
        ) {
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // The caller must put a DocClass under DOCUMENT_EXTRA; if the extra is null, the non-null
        // cast throws and the activity fails to start.
        documentClass = intent.getSerializableExtra(DOCUMENT_EXTRA) as DocClass
        setSupportActionBar(binding.toolBarDocument)
        // Posted to the toolbar's queue, so the action bar is configured after onCreate returns;
        // the subtitle shows the document's name.
        binding.toolBarDocument.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "Документ"
            supportActionBar!!.subtitle = documentClass.name
        }
        var htmlContent: String
        try {
            // The asset path comes from the document's link, so a link of "intro" reads
            // docs/intro.html.
            val inputStream = applicationContext.assets.open("docs/${documentClass.link}.html")
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            htmlContent = String(buffer)
        } catch (_: IOException) {
            // On an IOException a fixed message is shown in place of the document instead of
            // crashing.
            htmlContent = "ошибка загрузки"
        }
        // The saved text size is applied before the HTML is set.
        binding.documentTextView.textSize = getTextSizeSetting(applicationContext)
        setTextViewHTMLWithImage(binding.documentTextView, htmlContent, applicationContext)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.document_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy(); dialog?.dismiss()
        interstitialAdLoader = null; destroyInterstitialAd()
    }

    /**
     * Home, like back, shows the ad and then closes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            showAd(); finish(); true
        }

        R.id.action_document_font -> {
            val choiceArray: Array<String> = arrayOf(
                getString(R.string.small_font),
                getString(R.string.medium_font),
                getString(R.string.large_font)
            )
            // The builder's result is stored in dialog before show, so the field always refers to
            // the most recently opened dialog.
            dialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).apply {
                setTitle("Выберите размер")
                // The list index maps to the stored preference value plus one. For example,
                // tapping the medium entry gives which = 1, so FONT_PREF = 2 and the text uses
                // MEDIUM_TEXT_SIZE. Each branch saves the preference, resizes the view and then
                // broadcasts "updateFont".
                setItems(choiceArray) { _, which ->
                    when (which) {
                        0 -> {
                            setSharedPrefInt(
                                getString(R.string.FONT_PREF),
                                1,
                                applicationContext
                            )
                            binding.documentTextView.textSize =
                                resources.getInteger(R.integer.SMALL_TEXT_SIZE).toFloat()
                            LocalBroadcastManager.getInstance(
                                this@DocumentActivity
                            ).sendBroadcast(Intent("updateFont"))
                        }

                        1 -> {
                            setSharedPrefInt(
                                getString(R.string.FONT_PREF),
                                2,
                                applicationContext
                            )
                            binding.documentTextView.textSize =
                                resources.getInteger(R.integer.MEDIUM_TEXT_SIZE).toFloat()
                            LocalBroadcastManager.getInstance(
                                this@DocumentActivity
                            ).sendBroadcast(Intent("updateFont"))
                        }

                        2 -> {
                            setSharedPrefInt(
                                getString(R.string.FONT_PREF),
                                3,
                                applicationContext
                            )
                            binding.documentTextView.textSize =
                                resources.getInteger(R.integer.LARGE_TEXT_SIZE).toFloat()
                            LocalBroadcastManager.getInstance(
                                this@DocumentActivity
                            ).sendBroadcast(Intent("updateFont"))
                        }
                    }
                }
            }.create(); dialog?.show(); true
        }

        else -> super.onOptionsItemSelected(item)
    }

    /**
     * After the ad is dismissed or fails to show, its listener is detached and the reference
     * dropped before loadInterstitialAd is called, so a finished ad is not reused.
     */
    inner class InterstitialEventListener : InterstitialAdEventListener {
        override fun onAdDismissed() {
            interstitialAd?.setAdEventListener(null); interstitialAd = null; loadInterstitialAd()
        }

        override fun onAdFailedToShow(adError: AdError) {
            interstitialAd?.setAdEventListener(null); interstitialAd = null; loadInterstitialAd()
        }

        override fun onAdShown() {}
        override fun onAdClicked() {}

        override fun onAdImpression(impressionData: ImpressionData?) {
        }
    }

    /**
     * The width is taken from the laid-out ad view, or the screen width if the view still measures
     * 0, and then converted from pixels to dp. For example, 1080 px at density 2.75 gives 392.7,
     * which rounds to 393 dp for the sticky size.
     */
    private fun getAdSize(): BannerAdSize {
        val adWidthPixels: Int = binding.adViewDocumentYandex.width
            .takeIf { it != 0 } ?: resources.displayMetrics.widthPixels
        val adWidth = (adWidthPixels / resources.displayMetrics.density).roundToInt()
        return BannerAdSize.stickySize(context = this, contextWidthDp = adWidth)
    }

    /**
     * Configures the banner view from the layout, starts a load and returns that same view, so
     * bannerAd points at the view in the layout.
     */
    private fun loadBannerAd(adSize: BannerAdSize): BannerAdView {
        binding.adViewDocumentYandex.apply {
            setAdSize(adSize)
            adUnitId = getString(R.string.advanced_yandex_banner)
            setBannerAdEventListener(object : BannerAdEventListener {
                override fun onAdLoaded() {}
                override fun onAdFailedToLoad(adRequestError: AdRequestError) {}
                override fun onAdClicked() {}
                override fun onLeftApplication() {}
                override fun onReturnedToApplication() {}
                override fun onImpression(impressionData: ImpressionData?) {}
            })
            val adRequest = AdRequest.Builder().build()
            loadAd(adRequest)
        }
        return binding.adViewDocumentYandex
    }

    /**
     * The event listener is detached before the reference is cleared, so no callbacks reach the
     * activity once it is destroyed.
     */
    private fun destroyInterstitialAd() {
        interstitialAd?.apply { setAdEventListener(null) }; interstitialAd = null
    }

    companion object {
        /**
         * Intent extra key under which callers must put the DocClass to display.
         */
        const val DOCUMENT_EXTRA = "DOCUMENT_EXTRA"
    }
}
