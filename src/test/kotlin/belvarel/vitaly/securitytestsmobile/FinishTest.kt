/*
 * Robolectric tests of the results screen and what its cards start: error work, a new exam,
 * question review, help and the next education stage. Results are saved with saveTestResults
 * first, then FinishActivity is opened with the TestClass in TEST_EXTRA. Each card's started
 * Intent is read back with next() and often opened as the following activity. idle() runs 1100 ms
 * of main-looper time by default, so work posted up to a second ahead has run, while open() idles
 * only 10 ms.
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
import belvarel.vitaly.securitytestsmobile.activities.*
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.enums.HelpEnum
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class FinishTest {
    private val ctx = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 1100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    private fun next(a: Activity): Intent = shadowOf(a).nextStartedActivity
    /**
     * The cast requires the extra to be a TestClass; getSerializableExtra is deprecated, hence the
     * class-wide suppression.
     */
    private fun Intent.test() = getSerializableExtra("TEST_EXTRA") as TestClass
    private fun <T : Activity> open(c: Class<T>, i: Intent): T = Robolectric.buildActivity(c, i).setup().get().also { idle(10) }
    private fun finish(t: TestClass) = open(FinishActivity::class.java, Intent(ctx, FinishActivity::class.java).putExtra("TEST_EXTRA", t))
    private fun educate() = open(EducateActivity::class.java, Intent(ctx, EducateActivity::class.java))
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun clickCard(a: Activity, id: Int): Intent = a.findViewById<View>(id).performClick().let { next(a) }

    /**
     * The answer rows sit in the fragment inside testContainer, and each row's tag is its answer
     * id, which the tests use to find a given answer.
     */
    private fun rows(a: TestActivity): List<View> {
        val panel = a.supportFragmentManager.findFragmentById(R.id.testContainer)!!.requireView()
            .findViewById<LinearLayout>(R.id.answerPanel)
        return (0 until panel.childCount).map { panel.getChildAt(it) }
    }

    @Test
    fun examCardsStartErrorWorkNewExamReviewAndHelp() {
        val done = TestClass().apply {
            categoryId = 1; categoryGuid = "cat-4"; categoryText = "Охранник 4 разряда"; errorAccept = 1
            // Ten questions of category 1: the first answered wrong, the other nine right, then
            // saved as results.
            questions = numberQuestions(getQuestionsByCategoryId(ctx, 1).take(10), ctx)
            questions.forEachIndexed { i, q ->
                q.answers = getAllEmptyAnswersByQuestionId(ctx, q.id)
                if (i == 0) q.answers.first { !it.isTrue }.isUserChoose = true else q.answers.forEach { it.isUserChoose = it.isTrue }
            }
            saveTestResults(this, ctx)
        }
        // The correct answer of the missed question, used to check how review marks it.
        val rightId = done.questions[0].answers.first { it.isTrue }.id

        val work = clickCard(finish(done), R.id.errorWorkCard).test()
        assertEquals(TestType.ERROR, work.testType)
        // Error work holds only the missed question.
        assertEquals(listOf("q-1-1"), work.questions.map { it.guid })

        val exam = clickCard(finish(done), R.id.newTestCard).test()
        // A new exam again draws ten questions, all of category 1.
        assertEquals(listOf(TestType.EXAM, 10, setOf(1)), exam.run { listOf(testType, questions.size, questions.map { it.categoryId }.toSet()) })

        val help = finish(done).also { shadowOf(it).clickMenuItem(R.id.action_help_finish) }.let { next(it) }
        assertEquals(HelpActivity::class.java.name, help.component!!.className)
        assertEquals(HelpEnum.FINISH, help.getSerializableExtra("HELP_EXTRA"))

        val review = open(TestActivity::class.java, clickCard(finish(done), R.id.viewQuestionCard))
        assertFalse(review.isActiveTest())
        // Review opens as an inactive test, and the subtitle shows the position and the grade
        // ХОРОШО for nine right out of ten.
        assertEquals("Вопрос 1 из 10 · ХОРОШО", review.supportActionBar!!.subtitle)
        assertEquals("Правильный ответ", rows(review).first { it.tag == rightId }.findViewById<TextView>(R.id.infoAnswerText).text)

        // With ERROR_SHOW_PREF on, review holds only the mistakes, numbered from 1.
        setSharedPrefBoolean(ctx.getString(R.string.ERROR_SHOW_PREF), true, ctx)
        val errors = clickCard(finish(done), R.id.viewQuestionCard).test()
        assertEquals(listOf("q-1-1" to 1), errors.questions.map { it.guid to it.ids })
    }

    @Test
    fun passedStageOffersNextStageAndFailedDoesNot() {
        val screen = educate()
        val first = clickCard(screen, R.id.currentEducateLayout)
        val stage1 = first.test()
        assertEquals(listOf(TestType.EDUCATE, 1, 4), stage1.run { listOf(testType, currentStageNum, questions.size) })
        // Taps the right answers of each of the four questions on the live TestActivity, idling
        // after each so the activity can move on; the final dialog's positive button ends the
        // test.
        val run = open(TestActivity::class.java, first)
        stage1.questions.forEach { q ->
            getAllEmptyAnswersByQuestionId(ctx, q.id).filter { it.isTrue }
                .forEach { answer -> rows(run).first { it.tag == answer.id }.performClick() }
            idle()
        }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle(10) }

        // FinishActivity is opened from the Intent that TestActivity started.
        val passed = open(FinishActivity::class.java, next(run))
        assertEquals("ОТЛИЧНО", passed.text(R.id.resultText))
        assertEquals(View.VISIBLE, passed.findViewById<View>(R.id.nextLevelEducate).visibility)
        assertEquals("1-й этап обучения пройден", passed.text(R.id.educateAcceptText))
        // The educate screen opened earlier already shows stage 2.
        assertEquals("2-й этап из 3", screen.text(R.id.currentStageText))
        val stage2 = clickCard(passed, R.id.nextCard).test()
        assertEquals(listOf(TestType.EDUCATE, 2, 4), stage2.run { listOf(testType, currentStageNum, questions.size) })
        assertEquals("2-й этап из 3", educate().text(R.id.currentStageText))

        // Choosing every answer fails stage 2: the grade is ПЛОХО, no next stage is offered and
        // the current stage stays 2.
        stage2.questions.forEach { q -> q.answers = getAllEmptyAnswersByQuestionId(ctx, q.id).onEach { it.isUserChoose = true } }
        saveTestResults(stage2, ctx)
        val failed = finish(stage2)
        assertEquals("ПЛОХО", failed.text(R.id.resultText))
        assertEquals(View.GONE, failed.findViewById<View>(R.id.nextLevelEducate).visibility)
        assertEquals(2, getCurrentStageByCategoryGuid(ctx, "cat-4"))
    }

    @Test
    fun newFavoriteTestWithNoFavoritesClosesWithMessage() {
        val done = TestClass().apply {
            testType = TestType.FAVORITE; categoryId = 1; categoryGuid = "cat-4"
            questions = numberQuestions(getQuestionsByCategoryId(ctx, 1).take(1), ctx)
        }
        // With no favorites, the new test's TestActivity finishes with a toast, the results screen
        // finishes too, and nothing else starts.
        val results = finish(done)
        val run = open(TestActivity::class.java, clickCard(results, R.id.newTestCard))
        assertTrue(results.isFinishing)
        assertTrue(run.isFinishing)
        assertEquals("В тесте нет вопросов", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(run).nextStartedActivity)
    }
}
