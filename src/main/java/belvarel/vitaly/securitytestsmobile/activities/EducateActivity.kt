/*
 * Drives the study screen for the selected category: a stage-by-stage learning flow whose progress
 * and saved tests are read and written through the shared-preference and data helpers. onCreate
 * loads the current category and then calls setInfoText, updateEducate and checkSaveTest in that
 * order, which each category change, progress reset and broadcast repeats. updateEducate sets
 * currentStage and wires the main card's click listener, and checkSaveTest then compares the saved
 * test's stage with currentStage to set saveTestExist, which that listener reads when clicked. A
 * shared blockClick flag debounces taps that open dialogs or other screens. It is cleared by a
 * delayed Handler post or by onResume.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

import kotlin.math.roundToInt

import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.CategoryClass
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.classes.ThemeClass
import belvarel.vitaly.securitytestsmobile.databinding.ActivityEducateBinding
import belvarel.vitaly.securitytestsmobile.enums.HelpEnum
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.listeners.OnCategoryClickListeners
import belvarel.vitaly.securitytestsmobile.services.checkOldSaveTest
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefString
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefInt
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.setSharedPrefInt
import belvarel.vitaly.securitytestsmobile.services.setTextViewHTML
import belvarel.vitaly.securitytestsmobile.services.setParams
import belvarel.vitaly.securitytestsmobile.services.getQuestionCountTextByNumber
import belvarel.vitaly.securitytestsmobile.services.getQuestionTextByNumber
import belvarel.vitaly.securitytestsmobile.services.round
import belvarel.vitaly.securitytestsmobile.services.setPercentText
import belvarel.vitaly.securitytestsmobile.services.getEducatePercentSettings
import belvarel.vitaly.securitytestsmobile.services.adsEnable
import belvarel.vitaly.securitytestsmobile.services.saveTestStateNull
import belvarel.vitaly.securitytestsmobile.services.isEducateFinishByCategoryGuid
import belvarel.vitaly.securitytestsmobile.services.updateSaveCategory
import belvarel.vitaly.securitytestsmobile.services.getCurrentCategory
import belvarel.vitaly.securitytestsmobile.services.getMaxQuestionCountByCategoryId
import belvarel.vitaly.securitytestsmobile.services.getAllEducateThemesByCategoryIdAndStage
import belvarel.vitaly.securitytestsmobile.services.getEducateQuestionsByCategoryId
import belvarel.vitaly.securitytestsmobile.services.deleteEducateByCategory
import belvarel.vitaly.securitytestsmobile.services.getCurrentStageByCategoryGuid
import belvarel.vitaly.securitytestsmobile.services.getStagePercentByCategoryGuid
import belvarel.vitaly.securitytestsmobile.services.getMaxEducateStageByCategoryId
import belvarel.vitaly.securitytestsmobile.services.getFavoriteQuestionsGuid
import belvarel.vitaly.securitytestsmobile.services.getChoosenActualCategory
import belvarel.vitaly.securitytestsmobile.widgets.CategoryFilterDialog

class EducateActivity : AppCompatActivity() {

    /**
     * View binding for the layout. It is assigned in onCreate before any method that touches views
     * runs.
     */
    private lateinit var binding: ActivityEducateBinding

    /**
     * Debounce flag. Each guarded action sets it and returns early while it is true. It is cleared
     * after BLOCK_DEFAULT_DELAY milliseconds, or in onResume for actions that open another
     * activity and schedule no reset.
     */
    private var blockClick: Boolean = false

    /**
     * Category the whole screen shows. It is replaced only when updateSaveCategory succeeds, and
     * is always reloaded through getCurrentCategory rather than taken from the chosen object.
     */
    private lateinit var currentCategory: CategoryClass

    /**
     * Holds only the most recently created dialog, so onResume and onDestroy can dismiss it.
     * Earlier dialogs are no longer referenced once a new one is stored.
     */
    private var dialog: AlertDialog? = null

    /**
     * The loaded interstitial is kept here by the load listener. It is cleared whenever it fails
     * to show, is dismissed, or the activity is destroyed.
     */
    private var interstitialAd: InterstitialAd? = null
    private var interstitialAdLoader: InterstitialAdLoader? = null

    /**
     * True when the stored educate test belongs to the current category and stage. The
     * resume-or-restart choice in updateEducate's click listener reads it at click time.
     */
    private var saveTestExist: Boolean = false

    /**
     * Stage being studied, starting at 1. updateEducate overwrites it only while the category is
     * unfinished, so a finished category keeps the previous value.
     */
    private var currentStage: Int = 1

    /**
     * With no argument this locks clicks. Pass false to unlock them.
     */
    private fun blockClickable(block: Boolean = true) {
        this.blockClick = block
    }

    /**
     * Decides whether a resumable test exists. A finished category never offers one. Otherwise the
     * stored JSON must match both the category guid and currentStage, so updateEducate has to run
     * first to set currentStage.
     */
    private fun checkSaveTest() {

        checkOldSaveTest(applicationContext, TestType.EDUCATE)

        // A finished category hides the saved-test marker even if stored JSON still exists for it.
        if (isEducateFinishByCategoryGuid(applicationContext, currentCategory.guid)) {

            binding.saveEducateImage.visibility = View.GONE

            this.saveTestExist = false

            return
        }

        // Only one educate test is stored at a time, as a single JSON string under this
        // preference, whatever category it belongs to.
        val testPref = applicationContext.getString(R.string.JSON_EDUCATE_REMASTER_PREF)
        val jsonTest: String? = getSharedPrefString(testPref, applicationContext)

        if (jsonTest != null) {

            val gson = Gson()
            val testClass: TestClass = gson.fromJson(jsonTest, TestClass::class.java)

            // A save from an earlier stage does not count. For example, JSON saved at stage 2 is
            // ignored once the category has advanced to stage 3.
            if (testClass.categoryGuid == currentCategory.guid && testClass.currentStageNum == this.currentStage) {

                binding.saveEducateImage.visibility = View.VISIBLE

                this.saveTestExist = true

            } else {

                binding.saveEducateImage.visibility = View.GONE

                this.saveTestExist = false

            }

        } else {

            binding.saveEducateImage.visibility = View.GONE

            this.saveTestExist = false

        }

    }

    /**
     * Detaches the event listener before dropping the reference, so the old ad object no longer
     * reports back to this activity.
     */
    private fun destroyInterstitialAd() {
        interstitialAd?.setAdEventListener(null)
        interstitialAd = null
    }

    private fun loadInterstitialAd() {

    }

    /**
     * Opens the category picker. The lock is released after the default delay rather than when the
     * dialog closes.
     */
    private fun openFilterCategory() {
        if (blockClick) {
            return
        }

        blockClickable()

        val dialog = CategoryFilterDialog.newDialog()
        dialog.show(supportFragmentManager, "FILTER_CATEGORY_TAG")
        dialog.setOnChooseCategoryClickListeners(object : OnCategoryClickListeners {
            override fun onClick(categoryClass: CategoryClass) {

                // Choosing the category that is already active does nothing, so progress markers
                // are not reset needlessly.
                if (currentCategory.guid == categoryClass.guid) {
                    return
                }

                // The picker's choice is persisted first. Only on success is the category
                // reloaded, the stored last question position reset to -1 and the screen redrawn
                // in the usual order.
                if (updateSaveCategory(applicationContext, categoryClass.guid)) {

                    currentCategory = getCurrentCategory(applicationContext)

                    val lastQuestionPref =
                        getString(R.string.LAST_QUESTION_POSITION_PREF)

                    setSharedPrefInt(
                        lastQuestionPref,
                        -1,
                        applicationContext
                    )

                    setInfoText()
                    updateEducate()

                    checkSaveTest()

                } else {

                    Toast.makeText(
                        this@EducateActivity,
                        "Ошибка загрузки категории",
                        Toast.LENGTH_SHORT
                    ).show()

                }
            }

        })

        Handler().postDelayed(
            { blockClickable(false) },
            resources.getInteger(R.integer.BLOCK_DEFAULT_DELAY).toLong()
        )
    }

    /**
     * Fills the heading and the bottom panel from currentCategory and the stored difficulty level.
     */
    private fun setInfoText() {

        val educateLevelPref = getString(R.string.EDUCATE_LEVEL)
        val educateLevel = getSharedPrefInt(educateLevelPref, applicationContext)

        // The stored level maps 1 to the high label and 3 to the low one. Every other value,
        // including 2 and an unset preference, shows the medium label.
        var level = "средняя"

        when (educateLevel) {
            1 -> {
                level = "высокая"
            }
            3 -> {
                level = "низкая"
            }
        }

        // The heading is built as HTML so that the category name and the level appear in bold.
        val categoryText = "<b>" + currentCategory.name + "</b>, сложность <b>" + level + "</b>"
        binding.topEducateText.setTextViewHTML(categoryText)

        binding.bottomIncludeLayout.fullCategoryText.text = currentCategory.name
        binding.bottomIncludeLayout.changeCategoryButton.text = currentCategory.shortName

        // количество вопросов в категории
        val maxQuestionCount: Int =
            getMaxQuestionCountByCategoryId(currentCategory.id, applicationContext)
        val textQuestionsCount =
            maxQuestionCount.toString() + " " + getQuestionCountTextByNumber(maxQuestionCount)
        binding.bottomIncludeLayout.questionsCountText.text = textQuestionsCount

        // The warning button is shown only for a category that is no longer current. It opens the
        // same update dialog as warningHelpButton.
        if (!currentCategory.isActual) {
            binding.bottomIncludeLayout.warningButton.visibility = View.VISIBLE
        } else {
            binding.bottomIncludeLayout.warningButton.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the list of themes for a stage, one TextView per theme, followed by a total line.
     */
    private fun setThemePanel(themeList: MutableList<ThemeClass>) {

        binding.themeLinearEducate.removeAllViews()

        // The total counts questions across all themes and is the base for each theme's share.
        val maxQuestion: Int = themeList.sumBy { it.questionNum }

        if (themeList.size > 1) {
            // The caller's list is sorted in place by num before the rows are drawn.
            themeList.sortBy { it.num }
        }

        // The share is the theme's count divided by one percent of the total. For example, 15
        // questions out of 60 gives 15 / 0.6 = 25.0, which is shown rounded to two places.
        themeList.forEach { themeClass ->

            val percentQuestion: Double = themeClass.questionNum / (maxQuestion.toDouble() / 100)

            val text = TextView(applicationContext)
            text.setParams(this)

            text.setTextColor(binding.bestStageResult.textColors)

            text.setTextViewHTML("• " + themeClass + ", " + themeClass.questionNum + " (" + percentQuestion.round(2) + ")")

            binding.themeLinearEducate.addView(text)
        }

        // The closing line gives the total with a number-agreed word, for example "Всего 60 ...".
        val maxQuestionText = TextView(applicationContext)
        maxQuestionText.setParams(this)

        maxQuestionText.setTextColor(binding.bestStageResult.textColors)

        maxQuestionText.setTextViewHTML("Всего $maxQuestion ${maxQuestion.getQuestionTextByNumber()}")

        binding.themeLinearEducate.addView(maxQuestionText)
    }

    private fun showAd() {

    }

    /**
     * Builds a fresh test for currentStage and opens TestActivity. The lock is set but never reset
     * here, so onResume releases it, along with the progress spinner shown in place of the
     * picture.
     */
    private fun startNewTest() {

        if (blockClick) {
            return
        }

        blockClickable()

        binding.viewEducatePic.visibility = View.GONE
        binding.educateEmptyProgress.visibility = View.VISIBLE

        // The test carries the category's id, guid, name and theme flag, which checkSaveTest later
        // compares against the stored copy.
        val test = TestClass()

        test.testType = TestType.EDUCATE
        test.currentStageNum = this.currentStage

        test.categoryId = this.currentCategory.id
        test.categoryGuid = this.currentCategory.guid
        test.categoryText = this.currentCategory.name
        test.isThemeExist = this.currentCategory.isThemeExist

        // The themes for the stage are fetched first and passed in, so questions are chosen per
        // theme whenever the category has themes.
        test.questions = getEducateQuestionsByCategoryId(
            this.currentCategory.id, test.currentStageNum,
            getAllEducateThemesByCategoryIdAndStage(
                applicationContext,
                this.currentCategory.id,
                test.currentStageNum
            ),
            this.currentCategory.isThemeExist,
            applicationContext
        )

        // The pass threshold is copied into the test from the settings when the test is created.
        test.percentAccept = getEducatePercentSettings(applicationContext)

        // Marks the entry point in placesList, so a new test can be told apart from a resumed one,
        // which is tagged placeEducateContinueTest.
        test.placesList.add("placeEducateStartNewTest")

        startActivity(
            Intent(
                applicationContext,
                TestActivity::class.java
            ).putExtra("TEST_EXTRA", test)
        )

    }

    /**
     * Redraws the stage card in one of two modes, finished or in progress, and reassigns the
     * card's click listeners on every call.
     */
    @SuppressLint("SetTextI18n")
    private fun updateEducate() {

        // Finished mode shows the cup, a full 100% bar and a "start again" label, and hides the
        // stage details.
        if (isEducateFinishByCategoryGuid(applicationContext, currentCategory.guid)) {

            binding.cupCard.visibility = View.VISIBLE

            binding.currentStageText.text = "Начать заново"

            binding.educateLine.visibility = View.GONE
            binding.themeLinearEducate.visibility = View.GONE
            binding.bestStageResult.visibility = View.GONE
            binding.viewQuestion.visibility = View.GONE

            binding.viewEducatePic.setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.svg_again
                )
            )

            binding.progressEducateText.text = "100%"
            binding.educateProgress.progress = 100

            // Tapping the card in finished mode resets progress right away, with no confirmation,
            // unlike the menu reset.
            binding.currentEducateLayout.setOnClickListener {

                if (blockClick) {
                    return@setOnClickListener
                }

                blockClickable()

                // Progress is deleted first. The stored test is then cleared only if it belongs to
                // this category, so a saved test for another category survives.
                val deleteSuccessful =
                    deleteEducateByCategory(applicationContext, currentCategory.guid)

                if (deleteSuccessful) {

                    val testPref = applicationContext.getString(R.string.JSON_EDUCATE_REMASTER_PREF)
                    val jsonTest: String? = getSharedPrefString(testPref, applicationContext)

                    if (jsonTest != null) {

                        val gson = Gson()
                        val testClass: TestClass = gson.fromJson(jsonTest, TestClass::class.java)

                        if (testClass.categoryGuid == currentCategory.guid) {

                            saveTestStateNull(TestType.EDUCATE, applicationContext)

                        }

                    }

                    // The redraw must come before checkSaveTest, because the redraw sets
                    // currentStage, which checkSaveTest compares against.
                    updateEducate()
                    checkSaveTest()

                    Toast.makeText(this, "Прогресс сброшен", Toast.LENGTH_SHORT).show()

                } else {

                    Toast.makeText(
                        this,
                        "Ошибка сброса прогресса обучения",
                        Toast.LENGTH_SHORT
                    ).show()

                }

                // The lock is released after the delay whether the reset succeeded or failed.
                Handler().postDelayed(
                    { blockClickable(false) },
                    resources.getInteger(R.integer.BLOCK_DEFAULT_DELAY).toLong()
                )

            }

        } else {

            // In-progress mode shows the stage details and reads the current stage, the themes,
            // the best score and the overall progress.
            binding.cupCard.visibility = View.GONE

            binding.educateLine.visibility = View.VISIBLE
            binding.themeLinearEducate.visibility = View.VISIBLE
            binding.bestStageResult.visibility = View.VISIBLE
            binding.viewQuestion.visibility = View.VISIBLE

            binding.viewEducatePic.setImageDrawable(
                ContextCompat.getDrawable(
                    applicationContext,
                    R.drawable.svg_educate
                )
            )

            // currentStage comes from stored progress here, and both checkSaveTest and the click
            // listeners below rely on it.
            this.currentStage = getCurrentStageByCategoryGuid(applicationContext, currentCategory.guid)

            val stageThemes: MutableList<ThemeClass> = getAllEducateThemesByCategoryIdAndStage(
                applicationContext,
                currentCategory.id,
                this.currentStage
            )

            setThemePanel(stageThemes)

            // A negative best percent means the stage has no result yet, and "нет" is shown
            // instead.
            val bestPercent: Int = getStagePercentByCategoryGuid(
                applicationContext,
                currentCategory.guid,
                this.currentStage
            )

            var bestText = "нет"

            if (bestPercent >= 0) {
                bestText = "$bestPercent%"
            }

            binding.bestStageResult.setTextViewHTML("Лучший результат: <b>$bestText</b>")

            // процент выполнения
            val maxStage = getMaxEducateStageByCategoryId(applicationContext, currentCategory.id)
            // Stage 1 shows 0%, because no stage has been completed yet.
            if (this.currentStage < 2) {
                binding.progressEducateText.text = "0%"
                binding.educateProgress.progress = 0
            } else {
                // Progress counts completed stages, currentStage - 1, against maxStage. For
                // example, stage 3 of 8 gives 2 / 0.08 = 25.0, so the text shows 25% and the bar
                // is set to 25.
                val percent: Double = (this.currentStage - 1).toDouble() / (maxStage.toDouble() / 100)
                binding.progressEducateText.text = percent.setPercentText()
                binding.educateProgress.progress = percent.roundToInt()
            }

            // The label reads, for example, "3-й этап из 8".
            val currentStageTextShow = "<b>" + this.currentStage + "-й этап из " + maxStage + "</b>"
            binding.currentStageText.setTextViewHTML(currentStageTextShow)

            // With a saved test the user picks between resuming it and starting over. Without one,
            // a new test starts at once.
            binding.currentEducateLayout.setOnClickListener {

                if (saveTestExist) {

                    // The lock is only checked here and not set, so it can't stop repeated taps
                    // from opening several confirmation dialogs.
                    if (blockClick) {
                        return@setOnClickListener
                    }

                    val dialogConfirm =
                        AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                    dialogConfirm.setTitle("Возобновить сохраненный тест?")
                    dialogConfirm.setPositiveButton(
                        "Да"
                    ) { _, _ ->

                        if (blockClick) {
                            return@setPositiveButton
                        }

                        // The picture is swapped for the spinner before the JSON is read. onResume
                        // swaps them back.
                        binding.viewEducatePic.visibility = View.GONE
                        binding.educateEmptyProgress.visibility = View.VISIBLE

                        val testPref =
                            applicationContext.getString(R.string.JSON_EDUCATE_REMASTER_PREF)
                        val jsonTest: String? = getSharedPrefString(testPref, applicationContext)

                        // The lock is set and TestActivity opened only when stored JSON is
                        // present.
                        if (jsonTest != null) {

                            blockClickable()

                            val gson = Gson()
                            val testClass: TestClass =
                                gson.fromJson(jsonTest, TestClass::class.java)

                            // Favorite flags are recomputed from the current favorites list,
                            // replacing whatever flags the stored JSON holds.
                            val favoriteQuestions = getFavoriteQuestionsGuid(applicationContext)

                            for (question in testClass.questions) {
                                question.isFavorite = favoriteQuestions.contains(question.guid)
                            }

                            testClass.placesList.add("placeEducateContinueTest")

                            startActivity(
                                Intent(
                                    applicationContext,
                                    TestActivity::class.java
                                ).putExtra("TEST_EXTRA", testClass)
                            )
                        }
                    }
                    // Choosing "Нет" starts a new test, and the saved one is not deleted here.
                    dialogConfirm.setNegativeButton(
                        "Нет"
                    ) { _, _ ->

                        startNewTest()
                    }
                    dialog = dialogConfirm.create()

                    dialog?.show()

                } else {
                    startNewTest()
                }

            }

            // Opens QuestionEducateActivity for the current stage. The lock is cleared by onResume
            // when the user returns.
            binding.viewQuestionCard.setOnClickListener {
                if (blockClick) {
                    return@setOnClickListener
                }

                blockClickable()

                startActivity(
                    Intent(
                        applicationContext,
                        QuestionEducateActivity::class.java
                    ).putExtra("STAGE_EXTRA", currentStage)
                )

            }

        }

        // The update banner follows the same rule as the warning button in setInfoText, shown only
        // for a category that is not current.
        if (currentCategory.isActual) {
            binding.bottomIncludeLayout.updateWarningPanel.visibility = View.GONE
        } else {
            binding.bottomIncludeLayout.updateWarningPanel.visibility = View.VISIBLE
        }

    }

    /**
     * Explains that the current category is outdated. If a replacement exists, the dialog offers
     * to switch to it.
     */
    private fun updateWarningCategory() {
        if (blockClick) {
            return
        }
        blockClickable()

        // The replacement is looked up by short name. An id of 0 is treated as no replacement, and
        // every branch below keys on that.
        val actualCategory = getChoosenActualCategory(
            applicationContext,
            currentCategory.shortName
        )

        val dialogConfirm =
            AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        dialogConfirm.setTitle(
            if (actualCategory.id != 0) {
                "Обновление категории"
            } else {
                "Категория не актуальна"
            }
        )

        val warningMessage =
            if (actualCategory.id != 0) {
                "<div>Категория <b>" + currentCategory.name + "</b> устарела</div> <div>Обновить на актуальную категорию <b>" + actualCategory.name + "</b>?</div>"
            } else {
                "<div>Категория <b>" + currentCategory.name + "</b> больше не используется на тестировании</div> "
            }
        // On API 24 and above fromHtml is called with FROM_HTML_MODE_LEGACY. Older versions use
        // the single-argument form.
        dialogConfirm.setMessage(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(warningMessage, Html.FROM_HTML_MODE_LEGACY)
            } else {
                Html.fromHtml(warningMessage)
            }
        )

        // The "Обновить" button is added only when a replacement exists. Otherwise the dialog
        // offers only "Отмена".
        if (actualCategory.id != 0) {

            // Switching follows the same steps as the category picker: skip if it is the same
            // guid, persist, reload, reset the last question position to -1 and redraw.
            dialogConfirm.setPositiveButton("Обновить") { _, _ ->

                if (currentCategory.guid == actualCategory.guid) {
                    return@setPositiveButton
                }

                if (updateSaveCategory(applicationContext, actualCategory.guid)) {

                    currentCategory = getCurrentCategory(applicationContext)

                    val lastQuestionPref =
                        getString(R.string.LAST_QUESTION_POSITION_PREF)

                    setSharedPrefInt(
                        lastQuestionPref,
                        -1,
                        applicationContext
                    )

                    setInfoText()
                    updateEducate()

                    checkSaveTest()

                } else {

                    Toast.makeText(
                        this,
                        "Ошибка загрузки категории",
                        Toast.LENGTH_SHORT
                    ).show()

                }
            }

        }

        dialogConfirm.setNeutralButton("Отмена") { _, _ -> }
        dialog = dialogConfirm.create()

        dialog?.show()

        // The lock is released on a timer, not when the dialog is dismissed.
        Handler().postDelayed(
            { blockClickable(false) },
            resources.getInteger(R.integer.BLOCK_DEFAULT_DELAY).toLong()
        )

    }

    /**
     * Refreshes progress and the saved-test marker when an "updateEducateList" local broadcast
     * arrives. It is registered in onCreate and unregistered in onDestroy.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateEducate()

            checkSaveTest()
        }
    }

    /**
     * Sets up the window, the ads, the category state, the toolbar, the receiver, the click
     * handlers and the bottom sheet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge is switched on only for API 35 and above, and the insets handling below is
        // limited to the same versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }

        binding = ActivityEducateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // System bar insets are applied as margins on mainLayout. Returning CONSUMED keeps
            // child views from applying them again.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->

                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                val mlp = v.layoutParams as ViewGroup.MarginLayoutParams
                mlp.topMargin = systemBars.top
                mlp.leftMargin = systemBars.left
                mlp.bottomMargin = systemBars.bottom
                mlp.rightMargin = systemBars.right
                v.layoutParams = mlp

                WindowInsetsCompat.CONSUMED
            }
        }

        // Back navigation runs showAd and then finishes, the same as the toolbar's home button.
        this.onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {

                    showAd()
                    finish()

                }
            })

        // yandex ads
        try {
            // The loader exists only when adsEnable returns true. Its load listener stores the
            // loaded ad in the interstitialAd field.
            if (adsEnable()) {
                interstitialAdLoader = InterstitialAdLoader(this).apply {
                    val adLoadListener = object : InterstitialAdLoadListener {
                        override fun onAdLoaded(interstitialAd: InterstitialAd) {
                            this@EducateActivity.interstitialAd = interstitialAd
                        }

                        override fun onAdFailedToLoad(error: AdRequestError) {
                        }
                    }
                    setAdLoadListener(adLoadListener)
                }

                loadInterstitialAd()
            }
        } catch (e: Exception) {
        }

        val fullScreenPref = getString(R.string.FULL_SCREEN_PREF)
        val isFullScreen = getSharedPrefBoolean(fullScreenPref, applicationContext)

        if (isFullScreen) {
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // currentCategory must be set before the three calls below, which all read it, and they
        // run in the required order: the stage from updateEducate feeds checkSaveTest.
        currentCategory = getCurrentCategory(applicationContext)

        setInfoText()

        updateEducate()

        checkSaveTest()

        setSupportActionBar(binding.toolBarEducate)

        // The action bar is configured in a post, so it runs after the toolbar has been attached
        // and laid out.
        binding.toolBarEducate.post {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.title = "Обучение"
        }

        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(updateReceiver, IntentFilter("updateEducateList"))

        // The change-category button and its help button both open the same picker.
        binding.bottomIncludeLayout.changeCategoryButton.setOnClickListener {

            openFilterCategory()
        }

        binding.bottomIncludeLayout.warningButton.setOnClickListener {
            updateWarningCategory()
        }

        binding.bottomIncludeLayout.warningHelpButton.setOnClickListener {
            updateWarningCategory()
        }

        binding.bottomIncludeLayout.changeCategoryHelpButton.setOnClickListener {
            openFilterCategory()
        }

        // читаем настройки развёрнутой/свёрнутой нижней панели выбора категории
        val hideCategoryPanelPref = applicationContext.getString(R.string.HIDE_CATEGORY_PANEL_PREF)
        // This preference decides whether the bottom sheet starts hidden. The scroll listener
        // below also reads it as the state to use when content scrolls back up.
        val isCategoryPanelHide: Boolean =
            getSharedPrefBoolean(
                hideCategoryPanelPref,
                applicationContext
            )

        if (isCategoryPanelHide) {
            val sheetBehavior = BottomSheetBehavior.from(binding.bottomIncludeLayout.bottomSheet)
            sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

        binding.educateScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->

            val sheetBehavior = BottomSheetBehavior.from(binding.bottomIncludeLayout.bottomSheet)

            // Scroll offsets are in pixels. Going from oldScrollY 300 to scrollY 250 gives diff
            // 50, which counts as scrolling toward the top. Equal offsets change nothing.
            val diff = (oldScrollY - scrollY)

            if (diff > 0) { // scrolling towards the top

                if (isCategoryPanelHide) {
                    sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                } else {
                    sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }

            } else if (diff < 0) { // scrolling towards the bottom

                // Any downward scroll hides the sheet, whatever the preference says.
                sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

        })

        // The progress bar is tinted with the green main color using SRC_IN.
        binding.educateProgress.progressDrawable.setColorFilter(
            ContextCompat.getColor(applicationContext, R.color.greenMainColor),
            PorterDuff.Mode.SRC_IN
        )

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.educate_menu, menu)
        return true
    }

    /**
     * Clears the ad references, stops the broadcast receiver and dismisses the last dialog, so
     * nothing stays bound to the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()

        interstitialAdLoader = null
        destroyInterstitialAd()

        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(updateReceiver)

        dialog?.dismiss()
    }

    /**
     * Handles toolbar and menu actions. Each branch returns true once it has consumed the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {

                showAd()
                finish()

                return true
            }
            // Opens the same category picker as the bottom panel, with the same debounce.
            R.id.action_educate_category -> {
                openFilterCategory()
                true
            }
            // Asks for confirmation before resetting progress. The lock is checked but not set,
            // and the reset matches the finished-mode card tap.
            R.id.action_educate_clear -> {

                if (blockClick) {
                    return true
                }

                val dialogConfirm =
                    AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                dialogConfirm.setTitle("Сбросить прогресс обучения?")
                dialogConfirm.setPositiveButton("Да") { _, _ ->

                    val deleteSuccessful =
                        deleteEducateByCategory(applicationContext, currentCategory.guid)

                    // Only the stored test belonging to this category is cleared. Redrawing before
                    // checkSaveTest keeps currentStage up to date for the comparison.
                    if (deleteSuccessful) {
                        val testPref =
                            applicationContext.getString(R.string.JSON_EDUCATE_REMASTER_PREF)
                        val jsonTest: String? = getSharedPrefString(testPref, applicationContext)

                        if (jsonTest != null) {
                            val gson = Gson()
                            val testClass: TestClass =
                                gson.fromJson(jsonTest, TestClass::class.java)

                            if (testClass.categoryGuid == currentCategory.guid) {
                                saveTestStateNull(TestType.EDUCATE, applicationContext)
                            }
                        }

                        updateEducate()
                        checkSaveTest()

                        Toast.makeText(this, "Прогресс сброшен", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "Ошибка сброса прогресса обучения", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                dialogConfirm.setNegativeButton("Нет", null)
                dialog = dialogConfirm.create()
                dialog?.show()

                true
            }
            R.id.action_educate_help -> {
                val helpIntent = Intent(applicationContext, HelpActivity::class.java)
                helpIntent.putExtra(
                    "HELP_EXTRA",
                    HelpEnum.EDUCATE
                )
                startActivity(helpIntent)
                true
            }
            // Opens StageActivity, and onResume releases the lock on return.
            R.id.action_educate_stage -> {

                if (blockClick) {
                    return true
                }

                blockClickable()

                startActivity(
                    Intent(
                        applicationContext,
                        StageActivity::class.java
                    )
                )

                true
            }
            // Lets the user pick a difficulty. Dialog positions 0, 1 and 2 are stored as levels 1,
            // 2 and 3, the values setInfoText turns back into labels.
            R.id.action_educate_level -> {

                val levels =
                    arrayOf(
                        "Высокая, ошибки не допускаются",
                        "Средняя, допускается 10% ошибок",
                        "Низкая, допускается 20% ошибок"
                    )
                val dialogConfirm =
                    AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                dialogConfirm.setTitle("Выберите сложность")
                dialogConfirm.setItems(levels) { _, item ->

                    when (item) {
                        0 -> {

                            val educateLevelPref =
                                applicationContext.getString(R.string.EDUCATE_LEVEL)
                            setSharedPrefInt(
                                educateLevelPref,
                                1,
                                applicationContext
                            )

                            setInfoText()

                        }
                        1 -> {
                            val educateLevelPref =
                                applicationContext.getString(R.string.EDUCATE_LEVEL)
                            setSharedPrefInt(
                                educateLevelPref,
                                2,
                                applicationContext
                            )

                            setInfoText()
                        }
                        2 -> {

                            val educateLevelPref =
                                applicationContext.getString(R.string.EDUCATE_LEVEL)
                            setSharedPrefInt(
                                educateLevelPref,
                                3,
                                applicationContext
                            )

                            setInfoText()
                        }
                    }


                }
                dialog = dialogConfirm.create()

                dialog?.show()

                true
            }
            // Toggles the bottom sheet. An expanded sheet goes back to hidden or collapsed,
            // depending on the stored preference, and any other state expands it.
            R.id.action_show_bottom_panel -> {

                val sheetBehavior =
                    BottomSheetBehavior.from(binding.bottomIncludeLayout.bottomSheet)

                val hideCategoryPanelPref =
                    applicationContext.getString(R.string.HIDE_CATEGORY_PANEL_PREF)
                val isCategoryPanelHide: Boolean =
                    getSharedPrefBoolean(
                        hideCategoryPanelPref,
                        applicationContext
                    )

                when (sheetBehavior.state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        if (isCategoryPanelHide) {
                            sheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        } else {
                            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }
                    else -> {
                        sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returning from TestActivity, QuestionEducateActivity or StageActivity lands here. The lock
     * is cleared, any leftover dialog is dismissed and the picture replaces the spinner.
     */
    override fun onResume() {
        super.onResume()

        blockClickable(false)

        dialog?.dismiss()

        binding.viewEducatePic.visibility = View.VISIBLE
        binding.educateEmptyProgress.visibility = View.GONE
    }


    /**
     * Handles display events for a shown interstitial. After a failure or a dismissal it drops the
     * ad and requests another.
     */
    private inner class InterstitialEventListener : InterstitialAdEventListener {

        override fun onAdShown() {
            // Called when ad is shown.

        }

        /**
         * The listener is detached and the reference cleared before a new load starts, so the old
         * ad cannot be shown again.
         */
        override fun onAdFailedToShow(adError: AdError) {
            interstitialAd?.setAdEventListener(null)
            interstitialAd = null

            loadInterstitialAd()
        }

        override fun onAdDismissed() {
            // Called when ad is dismissed.
            interstitialAd?.setAdEventListener(null)
            interstitialAd = null

            loadInterstitialAd()
        }

        override fun onAdClicked() {
            // Called when a click is recorded for an ad.
        }

        override fun onAdImpression(impressionData: ImpressionData?) {
            // Called when an impression is recorded for an ad.
        }
    }

}
