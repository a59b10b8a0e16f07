/*
 * Robolectric tests for the reference, favourites, marathon and settings screens, and for the
 * service calls that build marathon and favourite tests, all run on the app's bundled question
 * data and shared preferences. Each test starts a screen through start, which runs the whole
 * lifecycle and then lets the main looper run. Before every test, "cat-4" is saved as the current
 * category, and the screens read it. rows forces a RecyclerView to lay out so that its item views
 * exist. startedTest reads the intent a screen fired and takes the TestClass passed under
 * "TEST_EXTRA".
 */
package belvarel.vitaly.securitytestsmobile

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.activities.FavoriteActivity
import belvarel.vitaly.securitytestsmobile.activities.MarathonActivity
import belvarel.vitaly.securitytestsmobile.activities.QuestionActivity
import belvarel.vitaly.securitytestsmobile.activities.SettingsActivity
import belvarel.vitaly.securitytestsmobile.activities.TestActivity
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.services.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReferenceTest {
    /**
     * The assertions assume that no favourites are stored when a test begins. For example, the
     * first star click must leave exactly one guid.
     */
    private val ctx: Context = RuntimeEnvironment.getApplication()
    /**
     * These are the guids of the twelve questions of category id 1, which "cat-4" maps to. The
     * marathon test compares them as a set, so their order is not checked there.
     */
    private val guids = (1..12).map { "q-1-$it" }

    @Before
    fun category() {
        // The assert stops a test here if saving the category fails, rather than letting it fail
        // later on a wrong subtitle or list.
        assertTrue(updateSaveCategory(ctx, "cat-4"))
    }

    /**
     * setup() takes the activity through create, start and resume. idleFor then runs main-looper
     * work due within one simulated second, so delayed posts finish before the asserts.
     */
    private fun <T : AppCompatActivity> start(c: Class<T>): T =
        Robolectric.buildActivity(c).setup().get().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    private fun rows(list: RecyclerView): List<View> {
        // Under Robolectric the list has no window size, so it is measured exactly at 1080x20000
        // and laid out. This makes it bind a child view for every item that fits; all 12 rows fit.
        // childCount counts only laid-out children, so rows beyond that height would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * If the row lacks a view with this id, the lookup gives null and the test fails with a null
     * pointer.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun startedTest(a: AppCompatActivity): TestClass {
        // nextStartedActivity removes the intent it returns from the queue, so each call reads the
        // next screen that was started.
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(TestActivity::class.java.name, intent.component!!.className)
        return intent.getSerializableExtra("TEST_EXTRA") as TestClass
    }

    @Test
    fun referenceListsQuestionsWithRightAnswersAndStars() {
        val a = start(QuestionActivity::class.java)
        // The subtitle is the title of the saved category "cat-4".
        assertEquals("Охранник 4 разряда", a.supportActionBar!!.subtitle)
        val list = a.findViewById<RecyclerView>(R.id.questionList)
        val rows = rows(list)
        val questions = getQuestionsByCategoryId(ctx, 1)
        assertEquals(12, rows.size)
        // Row i shows the number i+1, the question text, and every right answer of that question
        // joined by a line break, in stored order.
        rows.forEachIndexed { i, row ->
            assertEquals("${i + 1}", text(row, R.id.questionNumberText))
            assertEquals(questions[i].name, text(row, R.id.questionNameText))
            val right = getAllEmptyAnswersByQuestionId(ctx, questions[i].id).filter { it.isTrue }.map { it.name }
            assertEquals(right.joinToString("\n"), text(row, R.id.questionAnswerText))
        }
        // This requires at least one question with several right answers, so the line-break
        // joining is really exercised.
        assertTrue(rows.any { text(it, R.id.questionAnswerText).contains("\n") })

        // The star toggles the favourite: the first click stores "q-1-1" and the second removes
        // it. The rows are fetched again before the second click because the adapter may have
        // rebound them.
        rows[0].findViewById<View>(R.id.questionStarImage).performClick()
        assertEquals(listOf("q-1-1"), getFavoriteQuestionsGuid(ctx))
        rows(list)[0].findViewById<View>(R.id.questionStarImage).performClick()
        assertEquals(emptyList<String>(), getFavoriteQuestionsGuid(ctx))
    }

    @Test
    fun favoritesShowEmptyTextThenStartTestAndUnstar() {
        // "q-2-1" is a question of another category, so with "cat-4" current the screen lists
        // nothing. It shows the empty text and hides the test button.
        addFavoriteQuestion(ctx, "q-2-1")
        var a = start(FavoriteActivity::class.java)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.nothingFavorite).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.favoriteTestButton).visibility)

        addFavoriteQuestion(ctx, "q-1-3")
        // The activity is started again because it reads the favourites when it starts. The row
        // shows "3", the question's number within its category, not its place in the favourites
        // list.
        a = start(FavoriteActivity::class.java)
        val list = a.findViewById<RecyclerView>(R.id.favoriteList)
        assertEquals(View.GONE, a.findViewById<View>(R.id.nothingFavorite).visibility)
        assertEquals(listOf("3"), rows(list).map { text(it, R.id.questionNumberText) })

        a.findViewById<View>(R.id.favoriteTestButton).performClick()
        // The started test is a FAVORITE test that holds only the current category's favourite,
        // already marked as a favourite.
        val test = startedTest(a)
        assertEquals(TestType.FAVORITE, test.testType)
        assertEquals(listOf("q-1-3"), test.questions.map { it.guid })
        assertTrue(test.questions[0].isFavorite)

        // Unstarring removes the row at once and brings back the empty text, while the other
        // category's favourite stays stored.
        rows(list)[0].findViewById<View>(R.id.questionStarImage).performClick()
        assertEquals(listOf("q-2-1"), getFavoriteQuestionsGuid(ctx))
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.nothingFavorite).visibility)
    }

    @Test
    fun favoritesWarningUpdatesOutdatedCategory() {
        // This overrides the category saved before the test with a guid the favourites screen
        // treats as outdated, so it shows the warning button.
        updateSaveCategory(ctx, "cat-4-old")
        val a = start(FavoriteActivity::class.java)
        a.findViewById<View>(R.id.warningButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("cat-4", getCurrentCategory(ctx).guid)
        assertEquals("Охранник 4 разряда", a.findViewById<TextView>(R.id.topCategoryText).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.warningButton).visibility)
    }

    @Test
    fun marathonStartsAllQuestionsOfCategory() {
        val a = start(MarathonActivity::class.java)
        // The count text uses the plural form for twelve questions.
        assertEquals("12 вопросов", a.findViewById<TextView>(R.id.marathonCountText).text.toString())
        a.findViewById<View>(R.id.marathonStartButton).performClick()
        val test = startedTest(a)
        assertEquals(TestType.MARATHON, test.testType)
        assertEquals("cat-4", test.categoryGuid)
        // The marathon holds every question of the category. Their ids run 1 to 12 in order and
        // their list positions run 0 to 11.
        assertEquals(guids.toSet(), test.questions.map { it.guid }.toSet())
        assertEquals((1..12).toList(), test.questions.map { it.ids })
        assertEquals((0..11).toList(), test.questions.map { it.listPosition })
    }

    @Test
    fun settingsStoreSwitchesAndTimer() {
        val a = start(SettingsActivity::class.java)
        val shuffle = a.findViewById<View>(R.id.settingsLayout).findViewWithTag<SwitchCompat>("SHUFFLE_PREF")
        // The shuffle switch is off by default and a click stores true. The statistic switch reads
        // its key with an inverted default, so an absent key shows as checked, and a click stores
        // false.
        assertEquals(false, shuffle.isChecked)
        shuffle.performClick()
        assertTrue(getSharedPrefBoolean("SHUFFLE_PREF", ctx))
        val stat = a.findViewById<View>(R.id.settingsLayout).findViewWithTag<SwitchCompat>("EXAM_STATISTIC_PREF")
        assertTrue(stat.isChecked)
        stat.performClick()
        assertEquals(false, getSharedPrefBooleanInvertDefault("EXAM_STATISTIC_PREF", ctx))
        // setText alone stores the value, with no confirm step, so the field saves on every
        // change.
        a.findViewById<EditText>(R.id.timerMinuteEdit).setText("15")
        assertEquals(15, getSharedPrefInt("TIMER_MINUTE_PREF", ctx))
    }

    @Test
    fun newTestsKeepTypeAndCategory() {
        addFavoriteQuestion(ctx, "q-2-5")
        // The saved category is "cat-4", yet both built tests follow the passed test's category
        // (id 2, "cat-6"). Its 12 questions include the favourite "q-2-5", marked exactly once.
        val old = TestClass().apply { categoryId = 2; categoryGuid = "cat-6" }
        val marathon = createMarathonTest(old, ctx)
        assertEquals(TestType.MARATHON, marathon.testType)
        assertEquals("cat-6", marathon.categoryGuid)
        assertEquals(12, marathon.questions.size)
        assertEquals(listOf(true), marathon.questions.filter { it.guid == "q-2-5" }.map { it.isFavorite })
        val favorite = createFavoriteTest(old, ctx)
        assertEquals(TestType.FAVORITE, favorite.testType)
        assertEquals(listOf("q-2-5"), favorite.questions.map { it.guid })
    }
}
