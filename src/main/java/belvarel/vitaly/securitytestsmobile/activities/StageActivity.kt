/*
 * Lists the education stages of the current category and starts a stage test on tap. onResume
 * refills the adapter from getEducateStages each time the screen shows. A tap on a locked stage is
 * refused. If the saved education test belongs to the tapped stage, the user is asked whether to
 * resume it. Otherwise a new stage test is built. Every start goes through startTest, which hands
 * the TestClass to TestActivity.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.adapters.StagesAdapter
import belvarel.vitaly.securitytestsmobile.classes.CategoryClass
import belvarel.vitaly.securitytestsmobile.classes.StageClass
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.listeners.OnStageItemClickListener
import belvarel.vitaly.securitytestsmobile.services.createEducateTest
import belvarel.vitaly.securitytestsmobile.services.getCategoryTest
import belvarel.vitaly.securitytestsmobile.services.getCurrentCategory
import belvarel.vitaly.securitytestsmobile.services.getEducateStages
import belvarel.vitaly.securitytestsmobile.services.getFavoriteQuestionsGuid
import belvarel.vitaly.securitytestsmobile.services.getSavedTest
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

/**
 * The stages of the current category; an open stage starts its test, or offers to resume the saved
 * one as the education screen's stage card does; a locked one only says so.
 */
class StageActivity : AppCompatActivity() {

    /**
     * Read once in onCreate, so a category change made elsewhere shows here only when the screen
     * is opened again.
     */
    private lateinit var category: CategoryClass
    private lateinit var adapter: StagesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stage)

        category = getCurrentCategory(applicationContext)
        setBackToolbar(findViewById<Toolbar>(R.id.toolBarStage), "Этапы обучения", category.name)

        // The adapter starts empty, and onResume fills it. The single saved education test is read
        // again on every tap, since a test may have saved or dropped it in the meantime.
        adapter = StagesAdapter(ArrayList(), this, OnStageItemClickListener { stage, view ->
            val saved = getSavedTest(TestType.EDUCATE, applicationContext)
            if (stage.isLock) {
                // The tapped view is enabled again so it can be tapped once more after the toast.
                view.isEnabled = true
                Toast.makeText(this, "Этап ещё не открыт", Toast.LENGTH_SHORT).show()
            } else if (saved != null && saved.categoryGuid == stage.chooseGuid && saved.currentStageNum == stage.num) {
                askResume(stage, saved, view)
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
        // A fresh test of the stage, built from the category read in onCreate.
        startTest(createEducateTest(getCategoryTest(category), applicationContext, stage.num))
    }

    private fun startTest(test: TestClass) {
        startActivity(Intent(applicationContext, TestActivity::class.java).putExtra("TEST_EXTRA", test))
    }

    /** Yes resumes the saved test with its favourite marks brought up to date; no starts a new one. */
    private fun askResume(stage: StageClass, saved: TestClass, view: View) {
        // Only cancelling the dialog re-enables the view; Yes and No leave it as it is while the
        // test opens.
        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setTitle("Возобновить сохраненный тест?")
            .setPositiveButton("Да") { _, _ ->
                val favoriteQuestions = getFavoriteQuestionsGuid(applicationContext)
                // The saved copy holds the favourite marks from when it was saved, so each
                // question's isFavorite is reset from the current favourite list.
                saved.questions.forEach { it.isFavorite = favoriteQuestions.contains(it.guid) }
                // Records this entry path in the saved test's placesList before it is started.
                saved.placesList.add("placeEducateContinueTest")
                startTest(saved)
            }
            .setNegativeButton("Нет") { _, _ -> startStage(stage) }
            .setOnCancelListener { view.isEnabled = true }
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
