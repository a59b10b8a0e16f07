/*
 * Shows the other-apps screen by placing AppsLawFragment under a back toolbar.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import belvarel.vitaly.securitytestsmobile.AppsLawFragment
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

/** Hosts AppsLawFragment, which also handles the toolbar's back arrow. */
class ProductActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product)
        setBackToolbar(findViewById<Toolbar>(R.id.toolBarProduct), "Другие приложения")
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.productContainer, AppsLawFragment()).commit()
        }
    }
}
