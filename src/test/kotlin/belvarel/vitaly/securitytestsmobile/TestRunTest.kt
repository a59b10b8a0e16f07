/*
 * Robolectric tests of TestActivity running exams on category 1's questions. They cover answering,
 * finishing through the dialog, the time limit, saving on leave and resuming, review mode, and the
 * result and statistic records. exam builds a test, and start opens TestActivity with it under
 * "TEST_EXTRA". rows finds the answer rows in the fragment in testContainer by their tag, which is
 * the answer id, and click taps them. dialogButton presses a button of the latest dialog, and
 * finished reads the TestClass sent to FinishActivity. Timing depends on idle moving the main
 * looper clock; tests wait 1100 ms after an answer before the next step.
 */
package belvarel.vitaly.securitytestsmobile

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import belvarel.vitaly.securitytestsmobile.activities.FinishActivity
import belvarel.vitaly.securitytestsmobile.activities.TestActivity
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.services.createErrorWorkTest
import belvarel.vitaly.securitytestsmobile.services.getAllEmptyAnswersByQuestionId
import belvarel.vitaly.securitytestsmobile.services.getQuestionsByCategoryId
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefString
import belvarel.vitaly.securitytestsmobile.services.queryUser
import belvarel.vitaly.securitytestsmobile.services.setSharedPrefBoolean
import com.google.gson.Gson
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TestRunTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 1100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** An exam of category 1 over its first n questions (question 3 has two right answers). */
    private fun exam(n: Int) = TestClass().apply {
        categoryId = 1
        categoryGuid = "cat-4"
        categoryText = "Охранник 4 разряда"
        errorAccept = 1
        questions = getQuestionsByCategoryId(ctx, 1).take(n).toMutableList()
    }

    /**
     * The controller is returned so tests can pause and stop the activity. idle(10) runs only work
     * due almost at once.
     */
    private fun start(t: TestClass): ActivityController<TestActivity> = Robolectric.buildActivity(TestActivity::class.java,
        Intent(ctx, TestActivity::class.java).putExtra("TEST_EXTRA", t)).setup().also { idle(10) }

    private fun answerIds(questionId: Int, right: Boolean) =
        getAllEmptyAnswersByQuestionId(ctx, questionId).filter { it.isTrue == right }.map { it.id }

    private fun rows(a: TestActivity): List<View> {
        val panel = a.supportFragmentManager.findFragmentById(R.id.testContainer)!!.requireView()
            .findViewById<LinearLayout>(R.id.answerPanel)!!
        return (0 until panel.childCount).map { panel.getChildAt(it) }
    }

    /**
     * Rows are fetched again for every click because the panel may be rebuilt after one. first
     * throws if no row has the id.
     */
    private fun click(a: TestActivity, ids: List<Int>) = ids.forEach { id -> rows(a).first { it.tag == id }.performClick() }

    private fun dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle(10)
    }

    @Suppress("DEPRECATION")
    private fun finished(a: TestActivity): TestClass {
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(FinishActivity::class.java.name, intent.component!!.className)
        return intent.getSerializableExtra("TEST_EXTRA") as TestClass
    }

    private fun resultText(t: TestClass) = Robolectric.buildActivity(FinishActivity::class.java,
        Intent(ctx, FinishActivity::class.java).putExtra("TEST_EXTRA", t)).setup().get()
        .findViewById<TextView>(R.id.resultText)!!.text.toString()

    /** Answers questions 1-3 in turn (right or wrong, both answers of question 3) and takes the finish offer. */
    private fun runExam(vararg right: Boolean): TestClass {
        val t = exam(3)
        val a = start(t).get()
        t.questions.forEachIndexed { i, q ->
            click(a, answerIds(q.id, right[i]).take(if (i == 2) 2 else 1))
            idle()
        }
        // After the last answer the finish offer is open, and its positive button ends the test.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
        return finished(a)
    }

    @Test
    fun examResultsAndStatistics() {
        val passed = runExam(true, false, true)
        // The checked values are question count, right, error, empty and completed. The first run
        // gives 3, 2, 1, 0, 3.
        assertEquals(listOf(3, 2, 1, 0, 3), passed.run { listOf(questionsCount, trueCount, errorCount, emptyCount, questionsCompleteCount) })
        assertTrue(passed.isAcceptExamTest)
        assertEquals("СДАНО", resultText(passed))
        assertEquals(-100.0, passed.changesExamPair.first, 0.01)
        assertEquals(-200.0 / 3, passed.changesExamPair.second, 0.01)

        val failed = runExam(false, false, true)
        assertFalse(failed.isAcceptExamTest)
        assertEquals("НЕ СДАНО", resultText(failed))
        assertEquals(50.0, failed.changesExamPair.first, 0.01)
        // Both runs add to one row for "cat-4". test_accept is 1 because only the first run
        // passed, test_count is 2, answer_true is 3 (2+1) and answer_count is 6 (3+3).
        val stored = queryUser(ctx, "SELECT test_accept, test_count, answer_true, answer_count FROM exam_statistic WHERE category_guid = ?",
            arrayOf("cat-4")) { c -> (0..3).map { c.getInt(it) } }
        assertEquals(listOf(listOf(1, 2, 3, 6)), stored)
    }

    @Test
    fun multipleAnswerNeedsBothRight() {
        val id = exam(3).questions[2].id
        val right = answerIds(id, true)
        val wrong = answerIds(id, false)
        // picks -> empty, error and right counts
        listOf(listOf(right[0]) to listOf(1, 0, 0), listOf(right[0], wrong[0]) to listOf(0, 1, 0), right to listOf(0, 0, 1))
            .forEach { (picks, expected) ->
                val a = start(TestClass().apply { questions = mutableListOf(exam(3).questions[2]) }).get()
                click(a, picks)
                a.onOptionsItemSelected(RoboMenuItem(R.id.action_finish_test))
                dialogButton(DialogInterface.BUTTON_POSITIVE)
                val t = finished(a)
                assertEquals(expected, listOf(t.emptyCount, t.errorCount, t.trueCount))
            }
    }

    @Test
    fun timeLimitEndsTest() {
        // After 6 seconds the 5-second limit has ended the test. The time is recorded as 5, and
        // the test is not passed.
        val a = start(exam(3).apply { fullSecond = 5 }).get()
        idle(6000)
        val t = finished(a)
        assertTrue(t.isTimeLoose)
        assertEquals(5, t.second)
        assertFalse(t.isAcceptExamTest)
    }

    @Test
    fun leavingSavesAndResumeShowsAnswers() {
        val controller = start(exam(3))
        val a = controller.get()
        val chosen = answerIds(exam(1).questions[0].id, false)[0]
        click(a, listOf(chosen))
        idle()
        controller.pause().stop()
        val json = getSharedPrefString(ctx.getString(R.string.JSON_EXAM_PREF), ctx)!!
        val saved = Gson().fromJson(json, TestClass::class.java)
        // One answer moves the test to its second question, and pause then stop saves this
        // position under JSON_EXAM_PREF.
        assertEquals(2, saved.currentNum)

        val b = start(saved).get()
        // Going back to the first question shows the earlier choice labelled "Ваш ответ".
        b.findViewById<View>(R.id.prevButton)!!.performClick()
        val info = rows(b).first { it.tag == chosen }.findViewById<TextView>(R.id.infoAnswerText)!!
        assertEquals(View.VISIBLE, info.visibility)
        assertEquals("Ваш ответ", info.text.toString())

        b.onBackPressedDispatcher.onBackPressed()
        // Once an answer exists, back opens a dialog. Its negative button ends the test as
        // cancelled and removes the saved JSON.
        dialogButton(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(finished(b).isTestCancel)
        assertNull(getSharedPrefString(ctx.getString(R.string.JSON_EXAM_PREF), ctx))
    }

    @Test
    fun noAnswerBackJustCloses() {
        val a = start(exam(2)).get()
        // With no answer given, back closes the activity without a dialog and without
        // FinishActivity.
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
    }

    @Test
    fun errorWorkTestHoldsWrongQuestionsEmpty() {
        val t = exam(3)
        t.questions.forEach { it.answers = getAllEmptyAnswersByQuestionId(ctx, it.id) }
        // Question 1 is answered wrong, question 2 right, and question 3 is left unanswered.
        t.questions[0].answers.first { !it.isTrue }.isUserChoose = true
        t.questions[1].answers.first { it.isTrue }.isUserChoose = true
        val work = createErrorWorkTest(t, ctx, false)
        assertEquals(TestType.ERROR, work.testType)
        // Without the flag only the wrongly answered question is kept, with its answers cleared
        // and its ids reset to 1. With the flag all three questions are kept.
        assertEquals(listOf("q-1-1"), work.questions.map { it.guid })
        assertTrue(work.questions.all { it.answers.isEmpty() && it.ids == 1 })
        assertEquals(3, createErrorWorkTest(t, ctx, true).questions.size)
    }

    @Test
    fun reviewIsInactiveAndIgnoresClicks() {
        // A finished, passed exam opened at question 1 is in review mode. Clicks there label
        // nothing, and stopping it stores no state.
        val done = runExam(true, true, true).apply { currentNum = 1 }
        val controller = start(done)
        val a = controller.get()
        assertFalse(a.isActiveTest())
        val wrong = rows(a).first { it.tag == answerIds(done.questions[0].id, false)[0] }
        wrong.performClick()
        idle()
        assertEquals(View.GONE, wrong.findViewById<View>(R.id.infoAnswerText)!!.visibility)
        controller.pause().stop()
        assertNull(getSharedPrefString(ctx.getString(R.string.JSON_EXAM_PREF), ctx))
    }

    @Test
    fun resultShownAfterAnswerAndChoiceBlocked() {
        // With both settings on, a wrong pick labels the right answer. A later click on the right
        // answer does not change the choice, so the wrong one stays labelled "Ваш ответ".
        setSharedPrefBoolean(ctx.getString(R.string.RESULT_SHOW_PREF), true, ctx)
        setSharedPrefBoolean(ctx.getString(R.string.CHOOSE_BLOCK_PREF), true, ctx)
        val a = start(exam(1)).get()
        val id = exam(1).questions[0].id
        val info = { answer: Int -> rows(a).first { it.tag == answer }.findViewById<TextView>(R.id.infoAnswerText)!!.text.toString() }
        click(a, answerIds(id, false).take(1))
        idle(800)
        assertEquals("Правильный ответ", info(answerIds(id, true)[0]))
        click(a, answerIds(id, true))
        idle(800)
        assertEquals("Ваш ответ", info(answerIds(id, false)[0]))
        assertEquals("Правильный ответ", info(answerIds(id, true)[0]))
    }
}
