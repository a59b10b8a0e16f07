/*
 * Robolectric tests of the education flow: the educate screen, stage progress saved through the
 * services functions, the category and level dialogs, the stage list and the stage question list.
 * Each test starts activities against the app's bundled data and preferences and drives them with
 * clicks and dialog buttons. stageTest builds a stage test for the current category with every
 * answer set right or wrong, and the tests pass it to saveEducateProgress or saveTestState to set
 * up state before the screen is started or recreated.
 */
package belvarel.vitaly.securitytestsmobile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.activities.EducateActivity
import belvarel.vitaly.securitytestsmobile.activities.QuestionEducateActivity
import belvarel.vitaly.securitytestsmobile.activities.StageActivity
import belvarel.vitaly.securitytestsmobile.activities.TestActivity
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.services.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EducateTest {
    /**
     * Application context shared by every services call in these tests.
     */
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * Runs main-looper tasks due within the next second, so work the activities post has run
     * before anything is asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    /**
     * Throws rather than returning null when the id is absent, so a layout change fails at the
     * lookup itself.
     */
    private fun <T : View> Activity.v(id: Int): T = ActivityCompat.requireViewById(this, id)
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()
    /**
     * Takes the most recently shown dialog and requires it to be an AppCompat AlertDialog; any
     * other dialog type fails the cast.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun clickPositive() = dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }

    private fun start(): EducateActivity =
        Robolectric.buildActivity(EducateActivity::class.java).setup().get().also { idle() }

    /** A stage test of the current category with every question answered right (or wrong). */
    private fun stageTest(stage: Int, pass: Boolean): TestClass {
        val category = getCurrentCategory(ctx)
        val base = TestClass().apply { categoryId = category.id; categoryGuid = category.guid }
        return createEducateTest(base, ctx, stage).apply {
            // createEducateTest chooses the stage's questions; each gets fresh answers with
            // isUserChoose set exactly on the correct ones when pass is true and exactly on the
            // wrong ones when it is false.
            questions.forEach { q ->
                q.answers = getAllEmptyAnswersByQuestionId(ctx, q.id).onEach { it.isUserChoose = it.isTrue == pass }
            }
            // The pass flag is set directly, not derived from the answers.
            isAcceptPercentTest = pass
        }
    }

    @Test
    fun showsFirstStageOfFirstActualCategory() {
        val a = start()
        assertTrue(a.text(R.id.topEducateText).contains("Охранник 4 разряда"))
        assertEquals("4 разряд", a.text(R.id.changeCategoryButton))
        assertEquals("1-й этап из 3", a.text(R.id.currentStageText))
        // Three children, the third being the question total line.
        val themes = a.v<LinearLayout>(R.id.themeLinearEducate)
        assertEquals(3, themes.childCount)
        assertEquals("Всего 4 вопроса", (themes.getChildAt(2) as TextView).text.toString())
        assertEquals("0%", a.text(R.id.progressEducateText))
        assertEquals(View.GONE, a.v<View>(R.id.warningButton).visibility)
    }

    @Test
    fun passedStageMovesOnAndFailedDoesNot() {
        val controller = Robolectric.buildActivity(EducateActivity::class.java).setup()
        val failed = stageTest(1, false)
        saveEducateProgress(failed, ctx)
        // A failed save leaves the progress flag false and the current stage at 1.
        assertFalse(failed.currentTestProgressEducate)
        assertEquals(1, getCurrentStageByCategoryGuid(ctx, "cat-4"))
        val passed = stageTest(1, true)
        saveEducateProgress(passed, ctx)
        assertTrue(passed.currentTestProgressEducate)
        assertFalse(passed.currentTestEndEducate)
        assertEquals(100, getStagePercentByCategoryGuid(ctx, "cat-4", 1))
        // -1 marks a stage with no result yet, as stage 2 has when only stage 1 was passed.
        assertEquals(-1, getStagePercentByCategoryGuid(ctx, "cat-4", 2))

        // recreate() rebuilds the activity from the same controller, so it reads the progress
        // saved after the first setup; 33% is one passed stage out of three.
        val a = controller.recreate().get().also { idle() }
        assertEquals("2-й этап из 3", a.text(R.id.currentStageText))
        assertEquals("33%", a.text(R.id.progressEducateText))
        // Stage 2 has no result yet, so no best result is shown.
        assertEquals("Лучший результат: нет", a.text(R.id.bestStageResult))
    }

    @Test
    fun lastStageFinishesAndRestartResets() {
        // Passes the three stages in order; the third save is the one that ends the education.
        val last = (1..3).map { stageTest(it, true).also { t -> saveEducateProgress(t, ctx) } }.last()
        assertTrue(last.currentTestEndEducate)
        assertTrue(isEducateFinishByCategoryGuid(ctx, "cat-4"))
        val a = start()
        assertEquals("Начать заново", a.text(R.id.currentStageText))
        assertEquals(View.VISIBLE, a.v<View>(R.id.cupCard).visibility)
        // On a finished course, tapping the current-stage panel resets progress to stage 1 instead
        // of starting a test.
        a.v<View>(R.id.currentEducateLayout).performClick()
        assertFalse(isEducateFinishByCategoryGuid(ctx, "cat-4"))
        assertEquals("1-й этап из 3", a.text(R.id.currentStageText))
    }

    @Test
    fun savedTestOfCurrentStageIsOfferedAndDroppedOncePassed() {
        // A failed stage-1 test saved as in progress makes the screen mark a resumable test.
        saveTestState(stageTest(1, false), ctx)
        val a = start()
        assertEquals(View.VISIBLE, a.v<View>(R.id.saveEducateImage).visibility)
        a.v<View>(R.id.currentEducateLayout).performClick()
        // Confirming resumes the saved test, and the started TestActivity carries its four
        // questions.
        clickPositive()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(TestActivity::class.java.name, started.component!!.className)
        assertEquals(4, (started.getSerializableExtra("TEST_EXTRA") as TestClass).questions.size)

        saveEducateProgress(stageTest(1, true), ctx)
        // Once stage 1 is passed, checkOldSaveTest drops the saved educate test, leaving its
        // preference null.
        checkOldSaveTest(ctx, TestType.EDUCATE)
        assertNull(getSharedPrefString(ctx.getString(R.string.JSON_EDUCATE_REMASTER_PREF), ctx))
    }

    @Test
    fun levelMenuSetsAllowedErrors() {
        val a = start()
        // 10.0 is the allowed-error percentage before any level is chosen; picking position 0 in
        // the level dialog sets 0.0 and the header mentions «высокая».
        assertEquals(10.0, getEducatePercentSettings(ctx), 0.0)
        shadowOf(a).clickMenuItem(R.id.action_educate_level)
        dialog().listView.performItemClick(null, 0, 0)
        assertEquals(0.0, getEducatePercentSettings(ctx), 0.0)
        assertTrue(a.text(R.id.topEducateText).contains("высокая"))
        // Writing level 3 straight into preferences changes the result to 20.0, so the percentage
        // follows the stored level.
        setSharedPrefInt(ctx.getString(R.string.EDUCATE_LEVEL), 3, ctx)
        assertEquals(20.0, getEducatePercentSettings(ctx), 0.0)
    }

    @Test
    fun categoryPickedInDialogIsShown() {
        val a = start()
        shadowOf(a).clickMenuItem(R.id.action_educate_category)
        idle()
        // The list is reached through the latest dialog and the id that CategoryFilterDialog gives
        // its RecyclerView.
        val recycler = dialog().findViewById<RecyclerView>(R.id.categoryFilterRecycler)!!
        val rows = getFilterCategories(ctx)
        // Row 0 is a header, and the row of the current category cat-4 is flagged as the educate
        // one.
        assertTrue(rows[0].isHeader)
        assertTrue(rows.first { it.guid == "cat-4" }.isEducateCategory)
        val position = rows.indexOfFirst { it.guid == "cat-6" }
        // The educate row's holder, recycled for an ordinary row, drops its progress line.
        val educateRow = recycler.findViewHolderForAdapterPosition(rows.indexOfFirst { it.isEducateCategory })!!
        fun progress() = educateRow.itemView.findViewById<View>(R.id.advancedInfoLayout).visibility
        assertEquals(View.VISIBLE, progress())
        @Suppress("UNCHECKED_CAST")
        (recycler.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(educateRow, position)
        assertEquals(View.GONE, progress())
        // Tapping the cat-6 row saves it as the current category and, through the dialog's
        // listener, updates the header of the open screen.
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        assertEquals("cat-6", getCurrentCategory(ctx).guid)
        assertTrue(a.text(R.id.topEducateText).contains("Охранник 6 разряда"))
        // An unknown guid is rejected with false.
        assertFalse(updateSaveCategory(ctx, "no-such-category"))
    }

    @Test
    fun outdatedCategoryOffersActualOne() {
        // Saving the guid of an outdated category makes the screen show the update panel.
        updateSaveCategory(ctx, "cat-4-old")
        val a = start()
        assertEquals(View.VISIBLE, a.v<View>(R.id.updateWarningPanel).visibility)
        a.v<View>(R.id.warningButton).performClick()
        // Confirming switches to the actual category cat-4 and hides the warning button.
        clickPositive()
        assertEquals("cat-4", getCurrentCategory(ctx).guid)
        assertEquals(View.GONE, a.v<View>(R.id.warningButton).visibility)
        // A name that matches nothing yields a category with id 0.
        assertEquals(0, getChoosenActualCategory(ctx, "нет такой").id)
    }

    @Test
    fun stageListLocksLaterStages() {
        val a = Robolectric.buildActivity(StageActivity::class.java).setup().get().also { idle() }
        val recycler = a.v<RecyclerView>(R.id.stageRecycler)
        val rows = (0..2).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
        // On a fresh course only stage 1 is unlocked.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE),
            rows.map { it.findViewById<View>(R.id.lockImageView).visibility })
        rows[1].findViewById<View>(R.id.mainStagePanel).performClick()
        // A locked stage shows a toast instead of starting a test.
        assertEquals("Этап ещё не открыт", ShadowToast.getTextOfLatestToast())
        rows[0].findViewById<View>(R.id.mainStagePanel).performClick()
        // The unlocked row starts an EDUCATE test for stage 1.
        val test = shadowOf(a).nextStartedActivity.getSerializableExtra("TEST_EXTRA") as TestClass
        assertEquals(TestType.EDUCATE, test.testType)
        assertEquals(1, test.currentStageNum)
    }

    /** Stage 1 passed, then a stage-2 test left and saved with only its first question answered. */
    private fun saveSecondStageTest() {
        saveEducateProgress(stageTest(1, true), ctx)
        // Clears the choices on every question but the first, so the saved stage-2 test is only
        // partly done.
        saveTestState(stageTest(2, true).apply { questions.drop(1).forEach { q -> q.answers.forEach { it.isUserChoose = false } } }, ctx)
    }

    /**
     * The non-null assertion holds only after an educate test has been saved, which both callers
     * do first.
     */
    private fun savedStage() = getSavedTest(TestType.EDUCATE, ctx)!!.currentStageNum

    @Test
    fun stageListOffersSavedTest() {
        saveSecondStageTest()
        val a = Robolectric.buildActivity(StageActivity::class.java).setup().get().also { idle() }
        val row = a.v<RecyclerView>(R.id.stageRecycler).findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.saveImage).visibility)
        row.findViewById<View>(R.id.mainStagePanel).performClick()
        clickPositive()
        val test = shadowOf(a).nextStartedActivity.getSerializableExtra("TEST_EXTRA") as TestClass
        assertEquals(2, test.currentStageNum)
        // The resumed test keeps the choices of its first question, and placesList gains the
        // educate continue marker.
        assertTrue(test.questions[0].answers.any { it.isUserChoose })
        assertTrue(test.placesList.contains("placeEducateContinueTest"))
    }

    @Test
    fun otherStageTestKeepsSavedTest() {
        saveSecondStageTest()
        // Each call builds a new TestActivity running a passed stage-1 test.
        fun run() = Robolectric.buildActivity(TestActivity::class.java,
            Intent(ctx, TestActivity::class.java).putExtra("TEST_EXTRA", stageTest(1, true))).setup().get()
        // Leaving by back and confirming, then finishing from the menu and confirming, both leave
        // the saved stage-2 test in place.
        run().onBackPressedDispatcher.onBackPressed()
        clickPositive()
        assertEquals(2, savedStage())
        run().onOptionsItemSelected(RoboMenuItem(R.id.action_finish_test))
        clickPositive()
        assertEquals(2, savedStage())
    }

    @Test
    fun stageQuestionsAreListedWithRightAnswers() {
        val intent = Intent(ctx, QuestionEducateActivity::class.java).putExtra("STAGE_EXTRA", 2)
        val a = Robolectric.buildActivity(QuestionEducateActivity::class.java, intent).setup().get()
        assertEquals("Вопросы 2-го этапа", a.supportActionBar!!.title)
        val list = a.v<LinearLayout>(R.id.questionEducateList)
        // Stage 2 lists eight children, and the first carries the ✓ mark.
        assertEquals(8, list.childCount)
        assertTrue((list.getChildAt(0) as TextView).text.contains("✓"))
    }
}
