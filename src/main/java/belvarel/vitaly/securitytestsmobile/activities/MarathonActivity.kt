/*
 * Shows the current category with its question count and starts a marathon test of it.
 * showCategory reads the current category into currentCategory. It runs at the end of onCreate and
 * again after each category choice. The start button builds the test from whatever currentCategory
 * holds at tap time.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.CategoryClass
import belvarel.vitaly.securitytestsmobile.services.chooseCategory
import belvarel.vitaly.securitytestsmobile.services.createMarathonTest
import belvarel.vitaly.securitytestsmobile.services.getCategoryTest
import belvarel.vitaly.securitytestsmobile.services.getCurrentCategory
import belvarel.vitaly.securitytestsmobile.services.getQuestionCountTextByNumber
import belvarel.vitaly.securitytestsmobile.services.getMaxQuestionCountByCategoryId
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

/** The marathon: every question of the current category in random order. */
class MarathonActivity : AppCompatActivity() {

    /**
     * Set by showCategory at the end of onCreate, before any button can be tapped.
     */
    private lateinit var currentCategory: CategoryClass

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marathon)

        setBackToolbar(findViewById<Toolbar>(R.id.toolBarMarathon), "Марафон")

        // After the user picks a category, the name, count and start button are redrawn for it.
        findViewById<Button>(R.id.marathonCategoryButton).setOnClickListener { chooseCategory { showCategory() } }
        findViewById<Button>(R.id.marathonStartButton).setOnClickListener {
            startActivity(
                Intent(applicationContext, TestActivity::class.java)
                    .putExtra("TEST_EXTRA", createMarathonTest(getCategoryTest(currentCategory), applicationContext))
            )
        }
        showCategory()
    }

    private fun showCategory() {
        currentCategory = getCurrentCategory(applicationContext)
        val count = getMaxQuestionCountByCategoryId(currentCategory.id, applicationContext)
        findViewById<TextView>(R.id.marathonCategoryText).text = currentCategory.name
        findViewById<TextView>(R.id.marathonCountText).text = "$count ${getQuestionCountTextByNumber(count)}"
        // A category with no questions disables the start button, so no empty test is launched
        // from here.
        findViewById<Button>(R.id.marathonStartButton).isEnabled = count > 0
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
