/*
 * Hosts the two main tabs, home and docs, by swapping a fragment into mainContainer on each bottom
 * button tap. It applies the saved dark-theme choice before anything is drawn. While alive, it
 * stores itself in the shared mainActivityReference, and onDestroy withdraws it.
 * setSubtitlesBottomImage colours the bottom panel for whichever tab it is told is shown.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.enums.MainFragmentEnum
import belvarel.vitaly.securitytestsmobile.fragments.DocsFragment
import belvarel.vitaly.securitytestsmobile.fragments.HomeFragment
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.mainActivityReference

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the first screen is drawn in the saved mode.
        AppCompatDelegate.setDefaultNightMode(
            if (getSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), this)) AppCompatDelegate.MODE_NIGHT_YES
            else AppCompatDelegate.MODE_NIGHT_NO
        )
        super.onCreate(savedInstanceState)
        // Shared reference to this instance, cleared again in onDestroy.
        mainActivityReference = this
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBarMain))
        supportActionBar?.title = getString(R.string.app_name)
        // Each tap creates a new fragment instance, even when that tab is already shown.
        findViewById<View>(R.id.homeBottomButton).setOnClickListener { showFragment(HomeFragment.newFragment()) }
        findViewById<View>(R.id.docsBottomButton).setOnClickListener { showFragment(DocsFragment.newFragment()) }
        // After a recreation the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) showFragment(HomeFragment.newFragment())
    }

    private fun showFragment(fragment: Fragment) {
        // replace removes whatever fragment was in the container, so only one tab's fragment lives
        // there at a time.
        supportFragmentManager.beginTransaction().replace(R.id.mainContainer, fragment).commit()
    }

    /** Paints the bottom panel item of the shown fragment in colorPrimary and the other one grey. */
    fun setSubtitlesBottomImage(fragment: MainFragmentEnum) {
        val active = ContextCompat.getColor(this, R.color.colorPrimary)
        val inactive = ContextCompat.getColor(this, R.color.mainInactiveColor)
        // For example, HOME makes the home item colorPrimary and the docs item grey; any value
        // other than HOME or DOCS leaves both grey.
        val home = if (fragment == MainFragmentEnum.HOME) active else inactive
        val docs = if (fragment == MainFragmentEnum.DOCS) active else inactive
        findViewById<TextView>(R.id.homeBottomText).setTextColor(home)
        findViewById<ImageView>(R.id.homeBottomImage).setColorFilter(home)
        findViewById<TextView>(R.id.docsBottomText).setTextColor(docs)
        findViewById<ImageView>(R.id.docsBottomImage).setColorFilter(docs)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only if it still points here, so a newer MainActivity that has already stored
        // itself keeps its reference.
        if (mainActivityReference === this) mainActivityReference = null
    }
}
