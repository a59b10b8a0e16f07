/*
 * Robolectric tests of the exam list screen: search, the head filter dialog, pinning, statistics,
 * starting and resuming an exam, and how exam questions are drawn. reset() clears the shared
 * categoryHeadId before each test, because a JVM-level variable would otherwise carry one test's
 * head filter into the next. rows() measures and lays out the RecyclerView at a fixed size so its
 * rows exist as child views before their text is read.
 */
package belvarel.vitaly.securitytestsmobile

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.activities.ExamActivity
import belvarel.vitaly.securitytestsmobile.activities.TestActivity
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.services.categoryHeadId
import belvarel.vitaly.securitytestsmobile.services.executeUser
import belvarel.vitaly.securitytestsmobile.services.setSharedPrefInt
import belvarel.vitaly.securitytestsmobile.services.getExamQuestionsByCategoryId
import belvarel.vitaly.securitytestsmobile.services.saveTestState
import belvarel.vitaly.securitytestsmobile.widgets.FilterDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ExamListTest {
    /**
     * Category names as they appear in each row's contentName text.
     */
    private val four = "Охранник 4 разряда"
    private val six = "Охранник 6 разряда"
    private val boss = "Руководитель охранной организации"

    @Before
    fun reset() {
        categoryHeadId = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun start(): ExamActivity =
        Robolectric.buildActivity(ExamActivity::class.java).setup().get().also { idle() }

    private fun rows(a: ExamActivity): List<View> {
        val list = a.findViewById<RecyclerView>(R.id.examList)
        // An exact 1080×5000 measure leaves room for all rows of the small test data, so each gets
        // a child view to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    private fun names(a: ExamActivity) = rows(a).map { text(it, R.id.contentName) }
    /**
     * first() throws if no row shows that name.
     */
    private fun row(a: ExamActivity, name: String) = rows(a).first { text(it, R.id.contentName) == name }
    private fun positive() = (ShadowDialog.getLatestDialog() as AlertDialog)
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }

    @Test
    fun listSearchAndHeadFilter() {
        val a = start()
        assertEquals(setOf(four, six, boss), names(a).toSet())
        val search = a.findViewById<EditText>(R.id.searchTextExam)
        // Search ignores case: «6 РАЗР» matches only the 6th-grade category.
        search.setText("6 РАЗР")
        assertEquals(listOf(six), names(a))
        search.setText("нет такого")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.nothingExam).visibility)
        search.setText("")
        assertEquals(View.GONE, a.findViewById<View>(R.id.nothingExam).visibility)

        // The filter item is hidden in the toolbar menu, so the test calls onOptionsItemSelected
        // directly.
        assertFalse(a.findViewById<Toolbar>(R.id.toolBarExam).menu.findItem(R.id.action_filter_exam).isVisible)
        a.onOptionsItemSelected(RoboMenuItem(R.id.action_filter_exam))
        idle()
        // The dialog under DIALOG_TAG is a FilterDialog; its three rows are «Все разделы» plus two
        // heads, and position 2 picks the second head.
        val dialog = (a.supportFragmentManager.findFragmentByTag("DIALOG_TAG") as FilterDialog).dialog as AlertDialog
        assertEquals(3, dialog.listView.adapter.count)
        dialog.listView.performItemClick(null, 2, 2)
        idle()
        assertEquals(listOf(boss), names(a))
        assertEquals("Руководители", a.findViewById<TextView>(R.id.categoryHeadText).text.toString())
        // Removing the head filter restores all three rows and hides the head panel.
        a.findViewById<View>(R.id.removeHeadFilter).performClick()
        assertEquals(3, names(a).size)
        assertEquals(View.GONE, a.findViewById<View>(R.id.categoryHeadPanel).visibility)
    }

    @Test
    fun pinMovesFirstAndPersists() {
        val a = start()
        val before = names(a)
        // Pinning moves the row to the top; a new activity shows the same order, so the pin is
        // stored, and unpinning restores the earlier order.
        row(a, boss).findViewById<View>(R.id.contentPin).performClick()
        assertEquals(boss, names(a)[0])
        assertEquals(boss, names(start())[0])
        row(a, boss).findViewById<View>(R.id.contentPin).performClick()
        assertEquals(before, names(a))
    }

    @Test
    fun clearStatistics() {
        val ctx = RuntimeEnvironment.getApplication()
        // Inserts a statistics row directly: 3 of 5 tests gives 60% and 42 of 50 answers gives
        // 84%.
        executeUser(ctx, "INSERT INTO exam_statistic VALUES (?, ?, ?, ?, ?)" to arrayOf<Any>("cat-4", 3, 5, 42, 50))
        val a = start()
        assertTrue(text(row(a, four), R.id.contentStatistic).startsWith("Сдано тестов: 3 из 5 (60%) · верных ответов: 42 из 50 (84%)"))
        // A category with no statistics row shows zeros, with 0% for 0 of 0.
        assertTrue(text(row(a, six), R.id.contentStatistic).startsWith("Сдано тестов: 0 из 0 (0%)"))
        // Clearing asks for confirmation; after the positive button the cat-4 line is back to
        // zeros.
        a.onOptionsItemSelected(RoboMenuItem(R.id.action_clear_statistic))
        idle()
        positive()
        assertTrue(text(row(a, four), R.id.contentStatistic).startsWith("Сдано тестов: 0 из 0"))
    }

    @Test
    fun rowTapStartsExam() {
        // 15 in the timer preference becomes 900 seconds in fullSecond.
        setSharedPrefInt("TIMER_MINUTE_PREF", 15, RuntimeEnvironment.getApplication())
        val a = start()
        row(a, six).performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(TestActivity::class.java.name, intent.component!!.className)
        @Suppress("DEPRECATION")
        val test = intent.getSerializableExtra("TEST_EXTRA") as TestClass
        // The cat-6 exam has ten questions, all of category id 2, and allows one error.
        assertEquals(10, test.questions.size)
        assertTrue(test.questions.all { it.categoryId == 2 })
        assertEquals(1, test.errorAccept)
        assertEquals(900, test.fullSecond)
    }

    @Test
    fun examQuestionsSpreadOverThemes() {
        val ctx = RuntimeEnvironment.getApplication()
        val questions = getExamQuestionsByCategoryId(1, "EXAM", true, ctx)
        // Ten questions numbered 1 to 10 with distinct guids, spread 3, 3 and 4 over three themes.
        assertEquals((1..10).toList(), questions.map { it.ids })
        assertEquals(10, questions.map { it.guid }.toSet().size)
        assertEquals(listOf(3, 3, 4), questions.groupBy { it.themeId }.values.map { it.size }.sorted())
    }

    @Test
    fun savedTestMarkAndResume() {
        val ctx = RuntimeEnvironment.getApplication()
        // A saved test for cat-6 marks only that row; tapping it asks whether to resume, and
        // confirming starts the saved test with the continue marker in placesList.
        saveTestState(TestClass().apply { categoryId = 2; categoryGuid = "cat-6" }, ctx)
        val a = start()
        assertEquals(View.VISIBLE, row(a, six).findViewById<View>(R.id.contentSave).visibility)
        assertEquals(View.GONE, row(a, four).findViewById<View>(R.id.contentSave).visibility)
        row(a, six).performClick()
        idle()
        positive()
        @Suppress("DEPRECATION")
        val test = shadowOf(a).nextStartedActivity.getSerializableExtra("TEST_EXTRA") as TestClass
        assertEquals("cat-6", test.categoryGuid)
        assertTrue(test.placesList.contains("placeExamContinueSaveTest"))
    }
}
