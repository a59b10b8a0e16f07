/*
 * Shows the about screen, whose cards each fire one intent: the store page of this app, the
 * other-apps screen, a mail app, or a web page in a browser. The store card falls back to the
 * store's web page when no app accepts the market link.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import belvarel.vitaly.securitytestsmobile.databinding.ActivityAboutBinding
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackToolbar(binding.toolBarAbout, "О приложении")
        binding.rateCard.setOnClickListener { openStorePage() }
        binding.anotherCard.setOnClickListener { startActivity(Intent(this, ProductActivity::class.java)) }
        binding.emailCard.setOnClickListener {
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@support.example")))
        }
        binding.privacyCard.setOnClickListener { openPage("https://developer.example/privacy") }
        binding.developerCard.setOnClickListener { openPage("https://developer.example") }
    }

    /**
     * Hands the URL to whatever app can view it. When no app can, startActivity throws, and only
     * openStorePage catches that.
     */
    private fun openPage(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    /** Opens this app in the store app, or its web page when no store app takes market: links. */
    private fun openStorePage() {
        val goToMarket = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // NO_HISTORY keeps the store screen out of the back stack, so coming back to this app does
        // not land on it again.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            // When no installed app takes market: links, this throws, and the catch below opens
            // the web page instead.
            startActivity(goToMarket)
        } catch (e: Exception) {
            openPage("http://play.google.com/store/apps/details?id=$packageName")
        }
    }

    /**
     * The toolbar's back arrow closes the screen; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) { finish(); true } else super.onOptionsItemSelected(item)
}
