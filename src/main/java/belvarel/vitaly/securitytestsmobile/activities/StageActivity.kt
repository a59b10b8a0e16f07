package belvarel.vitaly.securitytestsmobile.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.adapters.StagesAdapter
import belvarel.vitaly.securitytestsmobile.classes.CategoryClass
import belvarel.vitaly.securitytestsmobile.classes.StageClass
import belvarel.vitaly.securitytestsmobile.listeners.OnStageItemClickListener
import belvarel.vitaly.securitytestsmobile.services.createEducateTest
import belvarel.vitaly.securitytestsmobile.services.getCategoryTest
import belvarel.vitaly.securitytestsmobile.services.getCurrentCategory
import belvarel.vitaly.securitytestsmobile.services.getEducateStages
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

/** The stages of the current category; an open stage starts its test, a locked one only says so. */
class StageActivity : AppCompatActivity() {

    private lateinit var category: CategoryClass
    private lateinit var adapter: StagesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stage)

        category = getCurrentCategory(applicationContext)
        setBackToolbar(findViewById<Toolbar>(R.id.toolBarStage), "Этапы обучения", category.name)

        adapter = StagesAdapter(ArrayList(), this, OnStageItemClickListener { stage, view ->
            if (stage.isLock) {
                view.isEnabled = true
                Toast.makeText(this, "Этап ещё не открыт", Toast.LENGTH_SHORT).show()
            } else {
                startStage(stage)
            }
        })
        val recycler = ActivityCompat.requireViewById<RecyclerView>(this, R.id.stageRecycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    /** Redrawn on each return, since a finished stage test may have opened the next stage. */
    override fun onResume() {
        super.onResume()
        adapter.swap(getEducateStages(applicationContext))
    }

    private fun startStage(stage: StageClass) {
        startActivity(
            Intent(applicationContext, TestActivity::class.java)
                .putExtra("TEST_EXTRA", createEducateTest(getCategoryTest(category), applicationContext, stage.num))
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
