/*
 * Shows the outcome of a finished test and offers the next step. A serialized TestClass arrives
 * under TEST_EXTRA. onCreate sets up the window, Back handling, banner and interstitial ads and
 * the toolbar, then calls setResultActivity to fill the result and statistics panels by test type
 * and attach the card click handlers. Each handler either reopens the same test for review or
 * builds a follow-up test, sends it to TestActivity under the same key, and finishes this screen.
 * The shared blockClick flag lets only one card tap through until onResume clears it.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import kotlin.math.roundToInt
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.databinding.ActivityFinishBinding
import belvarel.vitaly.securitytestsmobile.enums.HelpEnum
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.services.createEducateTest
import belvarel.vitaly.securitytestsmobile.services.createErrorWorkTest
import belvarel.vitaly.securitytestsmobile.services.createFavoriteTest
import belvarel.vitaly.securitytestsmobile.services.createMarathonTest
import belvarel.vitaly.securitytestsmobile.services.createNewExamTest
import belvarel.vitaly.securitytestsmobile.services.createThemeTest
import belvarel.vitaly.securitytestsmobile.services.createTicketTest
import belvarel.vitaly.securitytestsmobile.services.getCurrentStageByCategoryGuid
import belvarel.vitaly.securitytestsmobile.services.getErrorTextByNumber
import belvarel.vitaly.securitytestsmobile.services.getSecondToTimeString
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.getStatisticPercent
import belvarel.vitaly.securitytestsmobile.services.isEducateFinishByCategoryGuid
import belvarel.vitaly.securitytestsmobile.services.adsEnable
import belvarel.vitaly.securitytestsmobile.services.round
import belvarel.vitaly.securitytestsmobile.services.setParams
import belvarel.vitaly.securitytestsmobile.services.setTextViewHTML

class FinishActivity : AppCompatActivity() {
  /**
   * The finished test being shown. It is assigned from the intent in onCreate before any panel
   * method runs, and later modified in place and passed on as the source of follow-up tests.
   */
  private lateinit var testClass: TestClass
  /**
   * Set by the first accepted tap on any action card, so later taps are ignored until onResume
   * clears it or a card's fallback branch resets it. This keeps rapid taps from launching several
   * TestActivity instances.
   */
  private var blockClick: Boolean = false
  private lateinit var binding: ActivityFinishBinding
  private var interstitialAdLoader: InterstitialAdLoader? = null
  /**
   * Internal so FinishAdEventListener can clear it. It is filled by the load listener set up in
   * onCreate once an interstitial arrives.
   */
  internal var interstitialAd: InterstitialAd? = null
  /**
   * Holds the banner view returned by loadBannerAd after the first layout pass gives the view a
   * width.
   */
  private var bannerAd: BannerAdView? = null

  /**
   * The default argument is true, so a bare call blocks taps; pass false to allow them again.
   */
  private fun blockClickable(block: Boolean = true) {
    blockClick = block
  }

  private fun showAd() {
  }

  companion object {
    /**
     * Intent extra key that carries a serialized TestClass both into this activity and out to
     * TestActivity.
     */
    const val TEST_EXTRA = "TEST_EXTRA"
  }

  /**
   * Adds two rows to the exam statistics panel: the share of passed exams and the share of correct
   * answers. Each row ends with the change taken from changesExamPair (first for exams, second for
   * answers), shown as an arrow icon and a signed, coloured delta.
   */
  private fun setExamStatisticPanel() {
    binding.finishExamText.visibility = View.VISIBLE
    binding.finishExamCard.visibility = View.VISIBLE

    val resultStatisticPair = testClass.changesExamPair
    // A negative change is shown as an improvement (up arrow, green, "+")
    var isDownStatistic = resultStatisticPair.first < 0
    // Takes the absolute value of the change. For example -3.5 becomes 3.5 with isDownStatistic
    // true, so the row ends in "+3.5" with the up arrow. A change of zero gets no icon and no
    // delta text.
    val firstPairChangeStatistic = if (resultStatisticPair.first < 0) resultStatisticPair.first * -1 else resultStatisticPair.first
    // Built from applicationContext rather than the activity, so the text colour is copied from
    // the layout's forTextColor view instead of coming from the activity theme.
    val resultTv = TextView(applicationContext)
    if (firstPairChangeStatistic != 0.0) {
      val imgRes = if (isDownStatistic) {
        R.drawable.svg_up
      } else {
        R.drawable.svg_down
      }
      resultTv.setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        ResourcesCompat.getDrawable(resources, imgRes, null),
        null
      )
      // The padding is given in raw pixels, not dp.
      resultTv.compoundDrawablePadding = 4
    }
    // The true flag is an option of the setParams extension; the row views in setStatisticPanel
    // call it without the flag.
    resultTv.setParams(this@FinishActivity, true)
    resultTv.setTextColor(binding.forTextColor.textColors)
    resultTv.setTextViewHTML(
      "Успешных тестов: <b>" + testClass.testExamStatistic.accept.toString() + " из " + testClass.testExamStatistic.count.toString()
          + " (" + testClass.testExamStatistic.getStatisticPercent().round(2) + ")</b>"
          + if (firstPairChangeStatistic == 0.0) "" else " <font color='${if (isDownStatistic) "#81c784" else "#e57373"}'>${if (isDownStatistic) "+" else "-"}${
            firstPairChangeStatistic.round(
              2
            )
          }</font>"
    )
    binding.finishExamStatisticPanel.addView(resultTv)

    // Reuses the flag for the second value of the pair, with the same sign rule as the first row.
    isDownStatistic = resultStatisticPair.second < 0
    val secondPairChangeStatistic = if (resultStatisticPair.second < 0) resultStatisticPair.second * -1 else resultStatisticPair.second
    val errorTv = TextView(applicationContext)
    if (secondPairChangeStatistic != 0.0) {
      val imgRes = if (isDownStatistic) {
        R.drawable.svg_up
      } else {
        R.drawable.svg_down
      }
      errorTv.setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        ResourcesCompat.getDrawable(resources, imgRes, null),
        null
      )
      errorTv.compoundDrawablePadding = 4
    }

    errorTv.setParams(this@FinishActivity, true)
    errorTv.setTextColor(binding.forTextColor.textColors)
    errorTv.setTextViewHTML(
      "Верных ответов: <b>" + testClass.errorExamStatistic.accept.toString() + " из " + testClass.errorExamStatistic.count.toString()
          + " (" + testClass.errorExamStatistic.getStatisticPercent().round(2) + ")</b>"
          + if (secondPairChangeStatistic == 0.0) "" else " <font color='${if (isDownStatistic) "#81c784" else "#e57373"}'>${if (isDownStatistic) "+" else "-"}${
            secondPairChangeStatistic.round(
              2
            )
          }</font>"
    )
    binding.finishExamStatisticPanel.addView(errorTv)
  }

  /**
   * Pass/fail styling for exams, where the result comes from isAcceptExamTest: a green panel with
   * the passed label, otherwise a red panel with the failed label.
   */
  private fun setAcceptErrorPanel(isAccept: Boolean) {
    if (isAccept) {
      binding.resultPanel.setBackgroundColor(
        ResourcesCompat.getColor(
          resources,
          R.color.finishGreenColor,
          null
        )
      )
      binding.resultText.text = "СДАНО"
    } else {
      binding.resultPanel.setBackgroundColor(
        ResourcesCompat.getColor(
          resources,
          R.color.finishRedColor,
          null
        )
      )
      binding.resultText.text = "НЕ СДАНО"
    }
  }

  /**
   * Three-level grade for percent-based tests. An accepted test with no errors gets the top label,
   * an accepted test with errors the middle one, and a rejected test the low one on red.
   */
  private fun setAcceptPercentPanel(isAccept: Boolean, errorCount: Int) {
    if (isAccept) {
      binding.resultPanel.setBackgroundColor(
        ResourcesCompat.getColor(
          resources,
          R.color.finishGreenColor,
          null
        )
      )
      if (errorCount == 0) {
        binding.resultText.text = "ОТЛИЧНО"
      } else {
        binding.resultText.text = "ХОРОШО"
      }
    } else {
      binding.resultPanel.setBackgroundColor(
        ResourcesCompat.getColor(
          resources,
          R.color.finishRedColor,
          null
        )
      )
      binding.resultText.text = "ПЛОХО"
    }
  }

  /**
   * Controls the extras shown for educate tests. While the category's training is unfinished and
   * this stage was accepted, it shows the stage-completed text, plus the next-stage card when
   * currentTestProgressEducate is set. Once training is finished it hides the card and shows the
   * congratulation only when currentTestEndEducate marks this test as the one that completed it.
   */
  private fun setEducatePanel() {
    if (!isEducateFinishByCategoryGuid(
        applicationContext,
        testClass.categoryGuid
      )
    ) {
      // A failed stage hides both the next-stage card and the message, so the only way forward is
      // the new-test card.
      if (testClass.isAcceptPercentTest) {
        if (testClass.currentTestProgressEducate) {
          binding.nextLevelEducate.visibility = View.VISIBLE
          binding.nextCard.setOnClickListener {
            if (blockClick) {
              return@setOnClickListener
            }
            blockClickable()
            // The stage is read from storage at tap time, so the next test is built for the stage
            // stored now, not for testClass.currentStageNum.
            val currentStage = getCurrentStageByCategoryGuid(
              applicationContext,
              testClass.categoryGuid
            )
            val newTestClass = createEducateTest(testClass, applicationContext, currentStage)
            // Appended to the finished test's placesList only after createEducateTest has run, so
            // the new test is built before this entry exists.
            testClass.placesList.add("placeEducateContinueFinishTest")
            startActivity(
              Intent(applicationContext, TestActivity::class.java).putExtra(
                TEST_EXTRA,
                newTestClass
              )
            )
            showAd()
            // Finishing removes the result screen, so Back from the new test does not return here.
            finish()
          }
          binding.educateAcceptText.visibility = View.VISIBLE
          binding.educateAcceptText.text =
            testClass.currentStageNum.toString() + "-й этап обучения пройден"
        }
      } else {
        binding.nextLevelEducate.visibility = View.GONE
        binding.educateAcceptText.visibility = View.GONE
      }
    } else {
      binding.nextLevelEducate.visibility = View.GONE
      if (testClass.currentTestEndEducate) {
        binding.educateAcceptText.visibility = View.VISIBLE
        binding.educateAcceptText.text = "Обучение пройдено, поздравляем!"
      }
    }
  }

  /**
   * Fills the general statistics panel with one generated TextView per row, in a fixed order. The
   * rows are time, question count, correct answers and errors, then the optional unanswered and
   * average-time rows, and last the allowed-errors rule.
   */
  private fun setStatisticPanel() {
    val timeTv = TextView(applicationContext)
    timeTv.setParams(this@FinishActivity)
    timeTv.setTextColor(binding.forTextColor.textColors)
    timeTv.setTextViewHTML("Время теста: <b>" + testClass.getTimerString(true) + "</b>")
    binding.finishStatisticPanel.addView(timeTv)

    val questionsCountTv = TextView(applicationContext)
    questionsCountTv.setParams(this@FinishActivity)
    questionsCountTv.setTextColor(binding.forTextColor.textColors)
    questionsCountTv.setTextViewHTML("Всего вопросов: <b>" + testClass.questionsCount.toString() + "</b>")
    binding.finishStatisticPanel.addView(questionsCountTv)

    val trueTv = TextView(applicationContext)
    trueTv.setParams(this@FinishActivity)
    trueTv.setTextColor(binding.forTextColor.textColors)
    trueTv.setTextViewHTML(
      "Верных ответов: <b>" + testClass.trueCount.toString() + " (" + testClass.percentTrue.round(
        2
      ) + ")</b>"
    )
    binding.finishStatisticPanel.addView(trueTv)

    val errorTv = TextView(applicationContext)
    errorTv.setParams(this@FinishActivity)
    errorTv.setTextColor(binding.forTextColor.textColors)
    errorTv.setTextViewHTML(
      "Ошибок: <b>" + testClass.errorCount.toString() + " (" + testClass.percentError.round(
        2
      ) + ")</b>"
    )
    binding.finishStatisticPanel.addView(errorTv)

    // The unanswered row appears only when at least one question was left empty.
    if (testClass.emptyCount > 0) {
      val emptyTv = TextView(applicationContext)
      emptyTv.setParams(this@FinishActivity)
      emptyTv.setTextColor(binding.forTextColor.textColors)
      emptyTv.setTextViewHTML(
        "Вопросов без ответа: <b>" + testClass.emptyCount.toString() + " (" + testClass.percentEmpty.round(
          2
        ) + ")</b>"
      )
      binding.finishStatisticPanel.addView(emptyTv)
    }

    // This guard keeps the average from dividing by zero.
    if (testClass.questionsCompleteCount > 0) {
      val avgTimeTv = TextView(applicationContext)
      avgTimeTv.setParams(this@FinishActivity)
      avgTimeTv.setTextColor(binding.forTextColor.textColors)
      // Seconds per completed question. For example 95 s over 10 questions gives 9.5, which
      // roundToInt turns into 10 before it is formatted as a time string. Averages below 1 s show
      // a fixed text instead.
      val avgSeconds = (testClass.second / testClass.questionsCompleteCount.toDouble())
      avgTimeTv.setTextViewHTML(
        "Среднее время на ответ: <b>" + if (avgSeconds < 1) {
          "меньше 1 cек."
        } else {
          "≈" + avgSeconds.roundToInt().getSecondToTimeString()
        } + "</b>"
      )
      binding.finishStatisticPanel.addView(avgTimeTv)
    }

    // The default text also covers TestType.ERROR, whose branch leaves it unchanged.
    var maxErrorString = "Ошибки не допускаются"
    when (testClass.testType) {
      TestType.EXAM -> {
        // Exams state an absolute number of allowed errors, with the word form from
        // getErrorTextByNumber. Other types state a percentage that toInt truncates, so 7.9 is
        // shown as 7%.
        maxErrorString = if (testClass.errorAccept == 0)
          "Ошибки не допускаются" else "Допускается <b>${testClass.errorAccept}</b> ${
          getErrorTextByNumber(
            testClass.errorAccept
          )
        }"
      }

      TestType.ERROR -> {
      }

      else -> {
        maxErrorString = if (testClass.percentAccept == 0.0)
          "Ошибки не допускаются" else "Допускается <b>${testClass.percentAccept.toInt()}%</b> ошибок"
      }
    }
    val maxErrorTv = TextView(applicationContext)
    maxErrorTv.setParams(this@FinishActivity)
    maxErrorTv.setTextColor(binding.forTextColor.textColors)
    maxErrorTv.setTextViewHTML(maxErrorString)
    binding.finishStatisticPanel.addView(maxErrorTv)

  }

  /**
   * Main setup, called once from onCreate after testClass is assigned. It fills the header text,
   * picks the result panels by cancel state and test type, and attaches the handlers for reviewing
   * questions, working on errors and starting a new test.
   */
  private fun setResultActivity() {
    // Rounded error percent for the header, corrected at both ends. For example 0.4% with one
    // error shows "<1" instead of 0. Likewise 99.6% with at least one correct answer shows 99
    // instead of 100.
    var errorPercentString = testClass.percentError.roundToInt().toString()
    if (testClass.percentError < 1 && testClass.errorCount > 0) {
      errorPercentString = "<1"
    } else if (!(testClass.percentError <= 99 || testClass.percentError >= 100 || testClass.errorCount == testClass.questionsCount)) {
      errorPercentString = "99"
    }

    // Read once here; the review handler below uses this captured value, so a change to the
    // setting while this screen is open is not picked up.
    val errorShowPref = getSharedPrefBoolean(getString(R.string.ERROR_SHOW_PREF), applicationContext)
    val resultText =
      (if (testClass.errorCount == 0) "Ошибок нет" else testClass.errorCount.toString() + " " + getErrorTextByNumber(
        testClass.errorCount
      )
          + if (testClass.errorCount > 0) " ($errorPercentString%)" else "")
    // A timed-out test shows the time-out message in place of the error summary.
    binding.resultErrorText.text =
      if (testClass.isTimeLoose) "Время вышло" else resultText
    if (testClass.testType == TestType.ERROR) {
      binding.newTestFinishButton.text = "Ещё раз"
    } else {
      binding.newTestFinishButton.text = "Новый тест"
    }

    // The error-work card is hidden when there are no errors, and the review card's label switches
    // between viewing all questions and viewing errors.
    if (testClass.errorCount == 0) {
      binding.errorWorkCardBack.visibility = View.GONE
      binding.viewQuestionText.text = "Просмотр вопросов"
    } else {
      binding.errorWorkCardBack.visibility = View.VISIBLE
      binding.viewQuestionText.text = "Просмотр ошибок"
    }

    // A cancelled test skips grading and the type-specific panels, showing only the cancel colour
    // and label with the general statistics.
    if (testClass.isTestCancel) {
      binding.resultPanel.setBackgroundColor(
        ResourcesCompat.getColor(
          resources,
          R.color.finishCancelColor,
          null
        )
      )
      binding.resultText.text = "ПРЕРВАНО"
      setStatisticPanel()
    } else {
      when (testClass.testType) {
        TestType.EXAM -> {
          setAcceptErrorPanel(testClass.isAcceptExamTest)
          setStatisticPanel()
          setExamStatisticPanel()
        }

        TestType.EDUCATE -> {
          setAcceptPercentPanel(testClass.isAcceptPercentTest, testClass.errorCount)
          setStatisticPanel()
          setEducatePanel()
        }

        else -> {
          setAcceptPercentPanel(testClass.isAcceptPercentTest, testClass.errorCount)
          setStatisticPanel()
        }
      }
    }

    // Reopens the same finished test in TestActivity for review. It stores the grade label on
    // testClass, may narrow the questions to the wrongly answered ones, and resets currentNum to
    // the first question.
    binding.viewQuestionCard.setOnClickListener {
      if (blockClick) {
        return@setOnClickListener
      }
      blockClickable()
      if (testClass.isAcceptPercentTest) {
        if (testClass.errorCount == 0) {
          testClass.justErrorResult = "ОТЛИЧНО"
        } else {
          testClass.justErrorResult = "ХОРОШО"
        }
      } else {
        testClass.justErrorResult = "ПЛОХО"
      }
      // When the setting is on and there are errors, the full list is kept in originalQuestions
      // and questions keeps only those with isQuestionFalseUserAnswer. The ids are then renumbered
      // from 1, so three wrong answers get ids 1, 2 and 3 whatever their original positions.
      if (errorShowPref && testClass.errorCount > 0) {
        testClass.originalQuestions = ArrayList()
        testClass.originalQuestions?.addAll(testClass.questions)
        testClass.questions =
          testClass.questions.filter { questionClass -> questionClass.isQuestionFalseUserAnswer }
            .toMutableList()
        testClass.questions.forEachIndexed { index, questionClass ->
          questionClass.ids = index + 1
        }
      }
      testClass.currentNum = 1
      val intent = Intent(applicationContext, TestActivity::class.java)
      startActivity(intent.putExtra(TEST_EXTRA, testClass))
      finish()
    }

    // Builds an error-work test from this result with the false flag; the new-test card's ERROR
    // branch calls the same factory with true.
    binding.errorWorkCard.setOnClickListener {
      if (blockClick) {
        return@setOnClickListener
      }
      blockClickable()
      val newTestClass = createErrorWorkTest(testClass, applicationContext, false)
      testClass.placesList.add("placeErrorFinishTest")
      startActivity(
        Intent(applicationContext, TestActivity::class.java).putExtra(
          TEST_EXTRA,
          newTestClass
        )
      )
      finish()
    }

    // Starts a fresh test of the same type through the matching factory, records a per-type entry
    // in placesList, and finishes this screen. For ERROR tests the card label was set to "again"
    // earlier.
    binding.newTestCard.setOnClickListener {
      if (blockClick) {
        return@setOnClickListener
      }
      blockClickable()
      when (testClass.testType) {
        TestType.TICKET -> {
          val newTestClass = createTicketTest(testClass, applicationContext)
          testClass.placesList.add("placeTicketFinishTest")
          startActivity(
            Intent(applicationContext, TestActivity::class.java).putExtra(
              TEST_EXTRA,
              newTestClass
            )
          )
          showAd()
          finish()
        }

        TestType.EXAM -> {
          val newTestClass = createNewExamTest(testClass, applicationContext)
          testClass.placesList.add("placeExamFinishTest")
          startActivity(
            Intent(applicationContext, TestActivity::class.java).putExtra(
              TEST_EXTRA,
              newTestClass
            )
          )
          showAd()
          finish()
        }

        TestType.EDUCATE -> {
          val newTestClass = createEducateTest(testClass, applicationContext)
          testClass.placesList.add("placeEducateFinishTest")
          startActivity(
            Intent(applicationContext, TestActivity::class.java).putExtra(
              TEST_EXTRA,
              newTestClass
            )
          )
          showAd()
          finish()
        }

        TestType.ERROR -> {
          val newTestClass = createErrorWorkTest(testClass, applicationContext, true)
          testClass.placesList.add("placeErrorAgainFinishTest")
          startActivity(
            Intent(applicationContext, TestActivity::class.java).putExtra(
              TEST_EXTRA,
              newTestClass
            )
          )
          showAd()
          finish()
        }

        TestType.THEME -> {
          val newTestClass = createThemeTest(testClass, applicationContext)
          testClass.placesList.add("placeThemeFinishTest")
          startActivity(
            Intent(applicationContext, TestActivity::class.java).putExtra(
              TEST_EXTRA,
              newTestClass
            )
          )
          showAd()
          finish()
        }

        TestType.MARATHON -> {
          val newTestClass = createMarathonTest(testClass, applicationContext)
          testClass.placesList.add("placeMarathonFinishTest")
          startActivity(
            Intent(applicationContext, TestActivity::class.java).putExtra(
              TEST_EXTRA,
              newTestClass
            )
          )
          showAd()
          finish()
        }

        TestType.FAVORITE -> {
          val newTestClass = createFavoriteTest(testClass, applicationContext)
          testClass.placesList.add("placeFavoriteFinishTest")
          startActivity(
            Intent(applicationContext, TestActivity::class.java).putExtra(
              TEST_EXTRA,
              newTestClass
            )
          )
          showAd()
          finish()
        }

        else -> {
          // Types without a branch start nothing, so taps are allowed again here instead of
          // staying blocked until onResume.
          blockClickable(false)
        }
      }
    }
  }

  /**
   * Order matters here. The binding must exist before the insets, ad and toolbar setup, and
   * testClass must be read before the posted toolbar block and setResultActivity use it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Edge-to-edge drawing and the inset margins apply only from API 35 onward; older versions
    // keep the default window layout.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      enableEdgeToEdge()
    }
    binding = ActivityFinishBinding.inflate(layoutInflater)
    val view = binding.root
    setContentView(view)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, windowInsets ->
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Turns the system bar insets into margins on mainLayout so content stays clear of the
        // bars. Returning CONSUMED stops the insets from reaching child views. The cast requires
        // mainLayout's layout params to be MarginLayoutParams.
        v.layoutParams = (v.layoutParams as ViewGroup.MarginLayoutParams).apply {
          topMargin = insets.top
          leftMargin = insets.left
          bottomMargin = insets.bottom
          rightMargin = insets.right
        }
        WindowInsetsCompat.CONSUMED
      }
    }
    // Back runs showAd and then finishes, the same sequence the new-test paths use.
    onBackPressedDispatcher.addCallback(
      this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          showAd()
          finish()
        }
      }
    )
    // The banner size depends on the view's measured width, so loading waits for the first layout
    // pass. The listener removes itself first, so the banner is requested once.
    binding.adViewFinishYandex.viewTreeObserver.addOnGlobalLayoutListener(object :
      ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        binding.adViewFinishYandex.viewTreeObserver.removeOnGlobalLayoutListener(this)
        bannerAd = loadBannerAd(getAdSize())
      }
    })
    // Any exception while setting up the interstitial loader is caught here, so the result screen
    // still opens.
    try {
      if (adsEnable()) {
        interstitialAdLoader = InterstitialAdLoader(this)
        val adLoadListener = object : InterstitialAdLoadListener {
          // Stores the loaded ad on the activity field, where FinishAdEventListener clears it
          // again after the ad is dismissed or fails to show.
          override fun onAdLoaded(interstitialAd: InterstitialAd) {
            this@FinishActivity.interstitialAd = interstitialAd
          }

          override fun onAdFailedToLoad(adRequestError: AdRequestError) {
          }
        }
        interstitialAdLoader?.setAdLoadListener(adLoadListener)
        loadInterstitialAd()
      }
    } catch (e: Exception) {
    }

    // Full-screen window flags are applied from a saved preference after the content view is
    // already set.
    if (getSharedPrefBoolean(getString(R.string.FULL_SCREEN_PREF), applicationContext)) {
      supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
      window.setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
      )
    }
    // The cast to a non-null TestClass throws if the extra is missing or of another type.
    testClass = intent.getSerializableExtra(TEST_EXTRA) as TestClass
    setSupportActionBar(binding.toolBarFinish)
    // Posted to the toolbar so the action bar exists before the title and subtitle are set. The
    // title falls back to a no-category text when categoryText is empty. The subtitle shows the
    // stage for educate tests, the ticket number for tickets, and the type's enumTag otherwise.
    binding.toolBarFinish.post {
      supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
      supportActionBar!!.setDisplayHomeAsUpEnabled(true)
      supportActionBar!!.title = testClass.categoryText.ifEmpty { "Без категории" }

      if (testClass.testType == TestType.EDUCATE) {
        supportActionBar!!.subtitle = "${testClass.currentStageNum}-й этап обучения"
      } else {
        if (testClass.testType == TestType.TICKET) {
          supportActionBar!!.subtitle = "Билет ${testClass.currentStageNum}"
        } else {
          supportActionBar!!.subtitle = testClass.testType.enumTag
        }
      }
    }
    setResultActivity()
  }

  /**
   * Detaches the event listener before dropping the reference, the same cleanup
   * FinishAdEventListener does.
   */
  private fun destroyInterstitialAd() {
    interstitialAd?.setAdEventListener(null)
    interstitialAd = null
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.finish_menu, menu)
    return true
  }

  /**
   * Drops both the interstitial loader and any loaded interstitial when the activity is destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()
    interstitialAdLoader = null
    destroyInterstitialAd()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      android.R.id.home -> {
        // The toolbar up arrow behaves like the system Back button, which runs the callback
        // registered in onCreate.
        onBackPressed()
        true
      }

      R.id.action_help_finish -> {
        val intentHelp = Intent(applicationContext, HelpActivity::class.java).apply {
          // HelpActivity learns which help section to show from the HELP_EXTRA key.
          putExtra("HELP_EXTRA", HelpEnum.FINISH)
        }
        startActivity(intentHelp)
        true
      }

      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * Allows card taps again whenever the screen returns to the foreground, for example after the
   * help screen or a blocked tap.
   */
  override fun onResume() {
    super.onResume()
    blockClickable(false)
  }

  /**
   * Converts the banner view's width to dp for a sticky banner size, falling back to the screen
   * width if the view is not measured yet (width 0). For example 1080 px at density 2.75 gives
   * 392.7, rounded to 393 dp.
   */
  private fun getAdSize(): BannerAdSize {
    var adWidthPixels = binding.adViewFinishYandex.width
    if (adWidthPixels == 0) {
      adWidthPixels = resources.displayMetrics.widthPixels
    }
    val adWidth = (adWidthPixels / resources.displayMetrics.density).roundToInt()
    return BannerAdSize.stickySize(
      context = this,
      contextWidthDp = adWidth,
    )
  }

  /**
   * Configures the layout's banner view in place with the computed size and the ad unit id from
   * resources, then requests an ad. The returned view is the same binding view, not a new one.
   */
  private fun loadBannerAd(adSize: BannerAdSize): BannerAdView {
    return binding.adViewFinishYandex.apply {
      setAdSize(adSize)
      setAdUnitId(getString(R.string.main_yandex_banner))
      setBannerAdEventListener(object : BannerAdEventListener {

        override fun onAdLoaded() {
        }

        override fun onAdFailedToLoad(adRequestError: AdRequestError) {
        }

        override fun onAdClicked() {
        }

        override fun onLeftApplication() {
        }

        override fun onReturnedToApplication() {
        }

        override fun onImpression(impressionData: ImpressionData?) {
        }
      })
      val adRequest = AdRequest.Builder().build()
      loadAd(adRequest)
    }
  }

  internal fun loadInterstitialAd() {
  }
}
