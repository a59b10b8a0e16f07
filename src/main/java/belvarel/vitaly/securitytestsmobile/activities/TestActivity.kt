/*
 * Runs one test. It reads a TestClass from the saved state or the intent, builds a row of question
 * numbers, and shows the current question in a TestFragment, which reports back through
 * setUserAnswer and updateQuestion. A one-second timer on the main handler counts time and ends
 * the test at the limit. finishTest stores the results and opens FinishActivity. Back, the toolbar
 * arrow and onStop either save the unfinished test, end it as cancelled or just leave. testClass
 * is the single state every step shares, and it goes into the instance state so a recreation
 * resumes it.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.UUID
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.QuestionClass
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.fragments.TestFragment
import belvarel.vitaly.securitytestsmobile.services.addFavoriteQuestion
import belvarel.vitaly.securitytestsmobile.services.getSavedTest
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.removeFavoriteQuestion
import belvarel.vitaly.securitytestsmobile.services.saveTestResults
import belvarel.vitaly.securitytestsmobile.services.saveTestState
import belvarel.vitaly.securitytestsmobile.services.saveTestStateNull
import belvarel.vitaly.securitytestsmobile.services.testActivityReference
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

/**
 * A test run: one TestFragment per question. A finished test (isFinished) opens for review only:
 * no timer, no answers, no saving.
 */
class TestActivity : AppCompatActivity() {
    private lateinit var testClass: TestClass
    private lateinit var numbersPanel: LinearLayout
    private lateinit var numbersScroll: HorizontalScrollView
    /**
     * The timer and the delayed move to the next question share this main-looper handler, so
     * removeCallbacksAndMessages(null) stops both.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Kept from onCreateOptionsMenu; it stays null until the menu exists, and updateStar does
     * nothing before then.
     */
    private var menu: Menu? = null
    /**
     * The one open dialog: each new dialog dismisses the old one, so two never stack.
     */
    private var dialog: AlertDialog? = null

    /** Set when the test is closed on purpose, so onStop does not save it again. */
    private var isLeaving = false

    /** New for each run, so delayed work of TestFragment can tell another test apart. */
    val testGuid: String = UUID.randomUUID().toString()

    private val timer = object : Runnable {
        override fun run() {
            // Runs every 1000 ms while the activity is started. For example, with fullSecond 900,
            // the run that brings second to 900 ends the test as timed out instead of reposting
            // itself.
            testClass.second++
            if (testClass.fullSecond > 0 && testClass.second >= testClass.fullSecond) {
                testClass.isTimeLoose = true
                finishTest()
            } else {
                updateSubtitle()
                handler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * A review copy (isFinished) returns false here, which turns off the timer, answering,
     * auto-advance and saving.
     */
    fun isActiveTest(): Boolean = !testClass.isFinished

    fun isErrorTestType() = testClass.testType == TestType.ERROR

    /**
     * A multiple-answer question toggles only the given answer; a single-answer question marks the
     * given answer and unmarks all the others.
     */
    fun setUserAnswer(questionId: Int, answerId: Int, isChoose: Boolean) {
        val question = testClass.questions.first { it.id == questionId }
        if (question.isMultipleAnswerQuestion) question.answers.first { it.id == answerId }.isUserChoose = isChoose
        else question.answers.forEach { it.isUserChoose = it.id == answerId }
    }

    /**
     * Refreshes the mark of a question. A completed one leads after NEXT_DELAY to the next
     * unanswered question, or, when none is left, to the offer to finish.
     */
    fun updateQuestion(listPosition: Int, isComplete: Boolean) {
        // The number is always recoloured, even in review; only a completed answer in an active
        // test moves on.
        markNumber(listPosition)
        if (!isComplete || !isActiveTest()) return
        // Remembered so the delayed step does nothing if the user has moved to another question
        // within the delay.
        val from = testClass.currentNum
        handler.postDelayed({
            if (!isActiveTest() || testClass.currentNum != from) return@postDelayed
            val size = testClass.questions.size
            // Walks the other questions forward from the current one, wrapping around. With 5
            // questions and currentNum 3, it checks indices 3, 4, 0, 1 (questions 4, 5, 1, 2) and
            // never the current one.
            val next = (1 until size).map { (from - 1 + it) % size }
                .firstOrNull { !testClass.questions[it].isQuestionComplete }
            if (next == null) askFinish("Все вопросы отвечены. Завершить тест?") else showQuestion(next + 1)
        }, NEXT_DELAY)
    }

    /**
     * currentNum is 1-based; the list is 0-based.
     */
    private fun currentQuestion(): QuestionClass = testClass.questions[testClass.currentNum - 1]

    /**
     * True once any answer of any question is chosen; this decides whether leaving needs a save or
     * a prompt.
     */
    private fun hasAnswers() = testClass.questions.any { question -> question.answers.any { it.isUserChoose } }

    private fun showQuestion(num: Int) {
        testClass.currentNum = num
        // Committed at once so the fragment is in place before the scroll and marks below. State
        // loss is allowed because this also runs from the delayed step of updateQuestion, which
        // may come after the state is saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.testContainer, TestFragment.newFragment(currentQuestion()))
            .commitNowAllowingStateLoss()
        findViewById<NestedScrollView>(R.id.testScroll)!!.scrollTo(0, 0)
        // The first and last questions disable the matching arrow, so currentNum stays within
        // 1..size.
        findViewById<Button>(R.id.prevButton)!!.isEnabled = num > 1
        findViewById<Button>(R.id.nextButton)!!.isEnabled = num < testClass.questions.size
        // Every number is redrawn, since the bold, underlined current mark moves.
        testClass.questions.indices.forEach { markNumber(it) }
        updateSubtitle()
        updateStar()
    }

    /** Answered numbers are coloured (right and wrong ones once results are shown); the shown one is bold. */
    private fun markNumber(index: Int) {
        val view = numbersPanel.getChildAt(index) as TextView
        val question = testClass.questions[index]
        // Results are shown in review, in error tests, or when the preference asks for them right
        // after each answer.
        val isResultShow = !isActiveTest() || isErrorTestType() ||
            getSharedPrefBoolean(getString(R.string.RESULT_SHOW_PREF), applicationContext)
        // An unanswered number stays backgroundGray. With results hidden, an answered number gets
        // chooseAnswerColor; otherwise it gets the right or wrong answer colour.
        view.setBackgroundColor(ContextCompat.getColor(this, when {
            !question.isQuestionComplete -> R.color.backgroundGray
            !isResultShow -> R.color.chooseAnswerColor
            question.isQuestionTrueUserAnswer -> R.color.trueAnswerColor
            else -> R.color.falseAnswerColor
        }))
        val isCurrent = index == testClass.currentNum - 1
        view.setTypeface(null, if (isCurrent) Typeface.BOLD else Typeface.NORMAL)
        view.paintFlags = if (isCurrent) view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        else view.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        // Posted so the scroll runs after layout, when view.left is known. It leaves about two
        // number widths visible to the left of the current number.
        if (isCurrent) numbersScroll.post { numbersScroll.smoothScrollTo(view.left - view.width * 2, 0) }
    }

    /** "Вопрос 3 из 10 · 1:05 из 15:00" while active; the grade instead of the time in review. */
    private fun updateSubtitle() {
        // Formats minutes and zero-padded seconds: 65 gives "1:05" and 900 gives "15:00".
        val clock = { s: Int -> "%d:%02d".format(s / 60, s % 60) }
        // With no limit (fullSecond 0), only the elapsed time shows.
        val time = clock(testClass.second) + if (testClass.fullSecond > 0) " из " + clock(testClass.fullSecond) else ""
        // Blank parts are dropped, so a review with a blank grade text shows only the question
        // position.
        supportActionBar?.subtitle = listOf(
            "Вопрос ${testClass.currentNum} из ${testClass.questions.size}",
            if (isActiveTest()) time else testClass.justErrorResult
        ).filter { it.isNotBlank() }.joinToString(" · ")
    }

    private fun updateStar() {
        menu?.findItem(R.id.action_favorite_test)
            ?.setIcon(if (currentQuestion().isFavorite) R.drawable.svg_star_on else R.drawable.svg_star_off)
    }

    private fun askFinish(title: String) {
        dialog?.dismiss()
        dialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
            .setTitle(title)
            .setPositiveButton("Да") { _, _ -> finishTest() }
            .setNegativeButton("Нет", null)
            .show()
    }

    /** One education test is kept: a test of another stage than the kept one leaves it alone. */
    private fun isOwnSaveSlot(): Boolean = testClass.testType != TestType.EDUCATE ||
        getSavedTest(TestType.EDUCATE, applicationContext).let {
            // For any type other than education this is always true. For education it is true when
            // nothing is saved, or when the saved test has the same category guid and stage
            // number.
            it == null || it.categoryGuid == testClass.categoryGuid && it.currentStageNum == testClass.currentStageNum
        }

    private fun sendUpdates() {
        val manager = LocalBroadcastManager.getInstance(applicationContext)
        // Local broadcasts, so receivers registered in this app for these actions can refresh.
        manager.sendBroadcast(Intent("updateContentsList"))
        manager.sendBroadcast(Intent("updateEducateList"))
    }

    /** Computes and stores the results, drops the saved test and opens FinishActivity. */
    private fun finishTest() {
        // A test opened for review never finishes again.
        if (!isActiveTest()) return
        // Stops the timer and any pending move to the next question before the screen goes away.
        handler.removeCallbacksAndMessages(null)
        dialog?.dismiss()
        saveTestResults(testClass, applicationContext)
        // A test of another stage leaves the kept education save in place.
        if (isOwnSaveSlot()) saveTestStateNull(testClass.testType, applicationContext)
        sendUpdates()
        // The results screen receives testClass as it stands after saveTestResults.
        startActivity(Intent(applicationContext, FinishActivity::class.java).putExtra(FinishActivity.TEST_EXTRA, testClass))
        finish()
    }

    private fun leave() {
        // Marks the close as deliberate, so the onStop that still follows saves nothing.
        isLeaving = true
        finish()
    }

    /**
     * Back while active: an exam or education test with answers may be saved or ended as
     * cancelled; other tests with answers end as cancelled; a test without answers just closes.
     */
    private fun cancelTest() {
        when {
            // For example, a review, or an active test with no answer chosen, closes with no
            // prompt and no save.
            !isActiveTest() || !hasAnswers() -> leave()
            testClass.testType == TestType.EXAM || testClass.testType == TestType.EDUCATE -> {
                dialog?.dismiss()
                dialog = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    .setTitle("Сохранить тест?")
                    .setPositiveButton("Да") { _, _ ->
                        if (isOwnSaveSlot()) saveTestState(testClass, applicationContext)
                        // The refresh is sent even when another stage holds the save slot and
                        // nothing was written.
                        sendUpdates()
                        leave()
                    }
                    .setNegativeButton("Нет") { _, _ ->
                        testClass.isTestCancel = true
                        // No records the test as a cancelled result through finishTest.
                        finishTest()
                    }
                    .show()
            }
            else -> {
                // Other test types with answers cannot be saved, so they end as cancelled without
                // asking.
                testClass.isTestCancel = true
                finishTest()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // Stored before any early return; onDestroy clears it only if it still points to this
        // instance.
        testActivityReference = this

        if (getSharedPrefBoolean(getString(R.string.FULL_SCREEN_PREF), applicationContext)) {
            // Read once here, so changing the preference affects the next test opened.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        // Saved state takes precedence over the intent, so after a recreation the answers, time
        // and position from the bundle are kept instead of the test as first started.
        testClass = (savedInstanceState?.getSerializable(TEST_EXTRA)
            ?: intent.getSerializableExtra(TEST_EXTRA)) as TestClass
        // leave sets isLeaving before finish, so the onStop that follows saves nothing for the
        // empty test.
        if (testClass.questions.isEmpty()) {
            Toast.makeText(applicationContext, "В тесте нет вопросов", Toast.LENGTH_SHORT).show()
            leave()
            return
        }
        // listPosition is set to the 0-based index, the form updateQuestion passes to markNumber.
        testClass.questions.forEachIndexed { index, question ->
            question.listPosition = index
            // Questions without a number are numbered 1, 2, … by position; numbers already given
            // are kept.
            if (question.ids == 0) question.ids = index + 1
        }

        // With no category text, the test type's tag titles the toolbar.
        setBackToolbar(findViewById<Toolbar>(R.id.toolBarTest), testClass.categoryText.ifEmpty { testClass.testType.enumTag })

        numbersPanel = findViewById<LinearLayout>(R.id.numbersPanel)!!
        numbersScroll = findViewById<HorizontalScrollView>(R.id.numbersScroll)!!
        val density = resources.displayMetrics.density
        testClass.questions.forEachIndexed { index, question ->
            val number = TextView(this).apply {
                text = question.ids.toString()
                gravity = Gravity.CENTER
                // A minimum width of 40 dp, for example 120 px at density 3, so short numbers
                // still have room to tap.
                minWidth = (40 * density).toInt()
                setPadding((8 * density).toInt(), (8 * density).toInt(), (8 * density).toInt(), (8 * density).toInt())
                // The child index equals the question index, which markNumber relies on when it
                // fetches a number with getChildAt.
                setOnClickListener { showQuestion(index + 1) }
            }
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins((2 * density).toInt(), 0, (2 * density).toInt(), 0)
            numbersPanel.addView(number, params)
        }
        findViewById<Button>(R.id.prevButton)!!.setOnClickListener { showQuestion(testClass.currentNum - 1) }
        findViewById<Button>(R.id.nextButton)!!.setOnClickListener { showQuestion(testClass.currentNum + 1) }

        // Registered with this activity as owner, so system back also goes through cancelTest.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = cancelTest()
        })

        // A stored currentNum outside 1..size is clamped: for example, 0 becomes 1.
        showQuestion(testClass.currentNum.coerceIn(1, testClass.questions.size))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.test_menu, menu)
        this.menu = menu
        // A review has no finish item.
        menu.findItem(R.id.action_finish_test).isVisible = isActiveTest()
        // The menu may be created after the first showQuestion, so the star is set again here.
        updateStar()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                cancelTest()
                true
            }

            R.id.action_favorite_test -> {
                val question = currentQuestion()
                // The mark changes only when the store call reports success, and the icon follows
                // the mark.
                if (question.isFavorite) {
                    if (removeFavoriteQuestion(applicationContext, question.guid)) question.isFavorite = false
                } else if (addFavoriteQuestion(applicationContext, question.guid)) question.isFavorite = true
                updateStar()
                true
            }

            R.id.action_finish_test -> {
                askFinish("Завершить тест?")
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // The timer is removed first, so a quick stop and start never leaves two timers running.
        handler.removeCallbacks(timer)
        if (isActiveTest()) handler.postDelayed(timer, 1000)
    }

    /** An unfinished exam or education test with answers is saved when the app is put away. */
    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(timer)
        // Saves on every stop of an active test that has answers, was not closed on purpose and
        // owns the save slot, then notifies the lists.
        if (isActiveTest() && !isLeaving && hasAnswers() && isOwnSaveSlot()) {
            saveTestState(testClass, applicationContext)
            sendUpdates()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The whole test goes into the bundle, answers and elapsed seconds included, and onCreate
        // reads it back.
        outState.putSerializable(TEST_EXTRA, testClass)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending timer tick or advance, so none runs on a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        dialog?.dismiss()
        // Cleared only if no newer TestActivity has replaced the reference.
        if (testActivityReference === this) testActivityReference = null
    }

    companion object {
        const val TEST_EXTRA = "TEST_EXTRA"
        /**
         * Wait in milliseconds between a completed answer and the move to the next question.
         */
        private const val NEXT_DELAY = 1000L
    }
}
