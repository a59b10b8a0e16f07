/*
 * Shows one test question: its text, an optional picture from assets, a hint for multiple-answer
 * questions, a change marker, one tappable row per answer and an optional document link. The
 * question is stored in the arguments bundle by newFragment and read in onCreate. onCreateView
 * then builds the views and attaches a click listener to each answer row. A tap updates the
 * answers' isUserChoose flags, reports to the hosting TestActivity through setUserAnswer and
 * updateQuestion, and repaints the rows through setAnswerPanel, often in two steps separated by a
 * 750 ms Handler delay. A local broadcast receiver, registered in onCreateView and unregistered in
 * onDestroy, resizes the text when the font setting changes.
 */
package belvarel.vitaly.securitytestsmobile.fragments

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.Collections
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.activities.TestActivity
import belvarel.vitaly.securitytestsmobile.classes.QuestionClass
import belvarel.vitaly.securitytestsmobile.services.getAllEmptyAnswersByQuestionId
import belvarel.vitaly.securitytestsmobile.services.getAnswerText
import belvarel.vitaly.securitytestsmobile.services.getLinkById
import belvarel.vitaly.securitytestsmobile.services.getQuestionText
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBooleanInvertDefault
import belvarel.vitaly.securitytestsmobile.services.getTextSizeSetting
import belvarel.vitaly.securitytestsmobile.services.testActivityReference

/**
 * Expects to be created through newFragment so that onCreate finds the question in its arguments.
 * It keeps references to the views from the last onCreateView, which the receiver, the click
 * listeners and the delayed callbacks reuse.
 */
class TestFragment : Fragment() {
    /**
     * Set in onCreate from the arguments. Its answer list and flags are changed in place by
     * onCreateView and by taps, and setAnswerPanel reads these changed objects.
     */
    private lateinit var question: QuestionClass
    /**
     * Holds one inflated answer row per answer, each tagged with its answer id. setAnswerPanel and
     * clickableView walk its children.
     */
    private var answerPanelLayout: LinearLayout? = null
    /**
     * Text colors of the question view, captured in onCreateView. A row goes back to these when it
     * loses its highlight or when the light color setting is off.
     */
    internal var defaultTextColor: ColorStateList? = null

    private var textQuestionText: TextView? = null
    private var questionLinkFrame: FrameLayout? = null
    private var questionLinkText: TextView? = null

    /**
     * Set in onAttach and cleared in onDetach. Delayed callbacks and the receiver do nothing when
     * this and testActivityReference are both null.
     */
    internal var privateContext: Context? = null

    /**
     * Listens for the updateFragmentFont local action and applies the size from getTextSizeSetting
     * to the question text, the link text and the answerText view of every answer row.
     */
    private val updateFontReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (privateContext == null && testActivityReference == null) return
            val textSize = getTextSizeSetting(getFragmentContext())

            // Relies on onCreateView having run, because these views are only assigned there.
            textQuestionText!!.textSize = textSize
            questionLinkText!!.textSize = textSize

            if (answerPanelLayout != null) {
                val count = answerPanelLayout!!.childCount

                (0 until count).forEach { catchInt ->
                    val v = answerPanelLayout!!.getChildAt(catchInt)

                    val tvAnswerText = v.findViewById<TextView>(R.id.answerText)
                    tvAnswerText.textSize = textSize
                }
            }
        }
    }

    /**
     * Turns tapping on or off for every answer row. The click listener disables the rows before
     * handling a tap, and each of its paths turns them back on.
     */
    private fun clickableView(isClickable: Boolean) {
        (0 until answerPanelLayout!!.childCount).forEach { catchInt ->
            val v = answerPanelLayout!!.getChildAt(catchInt)
            v.isClickable = isClickable
        }
    }

    /**
     * Falls back to the shared testActivityReference when the fragment has no activity, which can
     * happen in delayed callbacks.
     */
    private fun getFragmentActivity(): FragmentActivity {
        return activity ?: testActivityReference!!
    }

    /**
     * Tries the context from onAttach first, then the attached activity's application context,
     * then the application context of testActivityReference. The last step throws if all three are
     * absent.
     */
    internal fun getFragmentContext(): Context {
        return privateContext ?: activity?.applicationContext ?: testActivityReference!!.applicationContext
    }

    /**
     * The cast throws ClassCastException if the host activity is of another type.
     */
    private fun getTestActivity(): TestActivity {
        return getFragmentActivity() as TestActivity
    }

    /**
     * Repaints every answer row. isResultShow reveals right and wrong answers. isAnimate asks for
     * a color animation, which the animation preference can still turn off. isErrorShowType
     * selects error-mode painting, and chooseAnswerId marks the tapped row. The default -1 marks
     * no row unless some answer id equals -1.
     */
    private fun setAnswerPanel(isResultShow: Boolean, isAnimate: Boolean = false,
                               isErrorShowType: Boolean = false, chooseAnswerId: Int = -1) {
        // Animation runs only when the caller asks for it and getSharedPrefBooleanInvertDefault
        // returns true for ANIMATE_TEST_PREF.
        val isAnimateEnabled = isAnimate && getSharedPrefBooleanInvertDefault(getFragmentContext().getString(R.string.ANIMATE_TEST_PREF), getFragmentContext())
        // The light setting switches to the light color variants and makes the text white on
        // highlighted rows.
        val isLightSetting = getSharedPrefBoolean(getFragmentContext().getString(R.string.COLOR_LIGHT_PREF), getFragmentContext())

        (0 until answerPanelLayout!!.childCount).forEach { catchInt ->
            val v = answerPanelLayout!!.getChildAt(catchInt)

            // The tag was set to the answer id when the row was built. first throws
            // NoSuchElementException if question.answers has no answer with that id.
            val answerId = v.tag as Int
            val thisAnswerClass = question.answers.first { it.id == answerId }

            val tvAnswerText = v.findViewById<TextView>(R.id.answerText)
            val tvInfoAnswerText = v.findViewById<TextView>(R.id.infoAnswerText)

            // The branches are tried in order, and a row takes the first style that fits. Example
            // with isResultShow true and the default chooseAnswerId: a chosen wrong answer gets
            // the false color with the info label; a chosen right answer falls through to the
            // isTrue branch and also gets the info label; an unchosen right answer is labelled as
            // the correct one; every other row turns gray.
            when {
                // Error mode highlights only the tapped row and, in a multiple-answer question,
                // the right answers already chosen; every other row goes gray.
                isErrorShowType -> when {
                    // By operator precedence this reads as: the tapped row, or (a multiple-answer
                    // question and this answer is chosen and right).
                    answerId == chooseAnswerId || question.isMultipleAnswerQuestion &&
                            thisAnswerClass.isUserChoose &&
                            thisAnswerClass.isTrue -> {
                        tvInfoAnswerText.visibility = View.VISIBLE
                        tvInfoAnswerText.text = "Ваш ответ"

                        if (isAnimateEnabled) {
                            // Fades the background from the true or false animation color to the
                            // final true or false answer color, using the light variants when the
                            // light setting is on.
                            val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(),
                                    if (thisAnswerClass.isTrue) ResourcesCompat.getColor(getFragmentContext().resources, R.color.trueAnimTestColor, null)
                                    else ResourcesCompat.getColor(getFragmentContext().resources, R.color.falseAnimTestColor, null),
                                    ResourcesCompat.getColor(getFragmentContext().resources,
                                            if (isLightSetting)
                                                if (thisAnswerClass.isTrue) R.color.trueLightAnswerColor
                                                else R.color.falseLightAnswerColor
                                            else if (thisAnswerClass.isTrue) R.color.trueAnswerColor
                                            else R.color.falseAnswerColor, null))
                            colorAnimation.duration = ANIMATE_DURATION
                            // repeatCount 2 plays the fade three times, so with ANIMATE_DURATION
                            // at 350 ms the effect lasts about 1050 ms.
                            colorAnimation.repeatCount = 2
                            colorAnimation.addUpdateListener { valueAnimator ->
                                tvAnswerText.setBackgroundColor(valueAnimator.animatedValue as Int)
                            }

                            colorAnimation.addListener(object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}

                                override fun onAnimationEnd(animation: Animator) {
                                    //Неверный ответ после анимации возвращаем к обычному виду
                                    if (privateContext == null && testActivityReference == null) return
                                    // A right answer keeps its final color. Only a wrong answer is
                                    // reset, once the animation has finished.
                                    if (!thisAnswerClass.isTrue) {
                                        tvAnswerText.setBackgroundColor(ResourcesCompat.getColor(getFragmentContext().resources, R.color.backgroundGray, null))
                                        tvAnswerText.setTextColor(defaultTextColor)
                                        tvInfoAnswerText.visibility = View.GONE
                                    }
                                }

                                override fun onAnimationCancel(animation: Animator) {}

                                override fun onAnimationRepeat(animation: Animator) {}
                            })

                            colorAnimation.start()
                        } else {
                            // Without animation the final color appears at once, and a wrong
                            // answer is reset to gray after RESULT_DELAY (750 ms) instead of at
                            // the end of an animation.
                            tvAnswerText.setBackgroundColor(ResourcesCompat.getColor(getFragmentContext().resources,
                                    if (isLightSetting)
                                        if (thisAnswerClass.isTrue) R.color.trueLightAnswerColor
                                        else R.color.falseLightAnswerColor
                                    else if (thisAnswerClass.isTrue) R.color.trueAnswerColor
                                    else R.color.falseAnswerColor, null))

                            if (!thisAnswerClass.isTrue) {
                                Handler().postDelayed({
                                    if (privateContext == null && testActivityReference == null) return@postDelayed
                                    tvAnswerText.setBackgroundColor(ResourcesCompat.getColor(getFragmentContext().resources, R.color.backgroundGray, null))
                                    tvAnswerText.setTextColor(defaultTextColor)
                                    tvInfoAnswerText.visibility = View.GONE
                                }, RESULT_DELAY)

                            }
                        }

                        // Runs as soon as the animation or static color has started. A later reset
                        // of a wrong answer puts defaultTextColor back over this value.
                        tvAnswerText.setTextColor(if (isLightSetting)
                            ColorStateList.valueOf(ResourcesCompat.getColor(getFragmentContext().resources, R.color.colorWhite, null))
                        else defaultTextColor)
                    }
                    else -> {
                        tvAnswerText.setBackgroundColor(ResourcesCompat.getColor(getFragmentContext().resources, R.color.backgroundGray, null))
                        tvAnswerText.setTextColor(defaultTextColor)
                        tvInfoAnswerText.visibility = View.GONE
                    }
                }

                // Outside result mode, every chosen answer gets the choose color. The tapped row
                // gets it even in result mode, because chooseAnswerId is checked on its own.
                thisAnswerClass.isUserChoose && !isResultShow ||
                    answerId == chooseAnswerId -> {
                    tvAnswerText.setBackgroundColor(ResourcesCompat.getColor(getFragmentContext().resources,
                            if (isLightSetting) R.color.chooseLightAnswerColor else R.color.chooseAnswerColor, null))
                    tvAnswerText.setTextColor(if (isLightSetting)
                        ColorStateList.valueOf(ResourcesCompat.getColor(getFragmentContext().resources, R.color.colorWhite, null))
                    else defaultTextColor)

                    tvInfoAnswerText.visibility = View.VISIBLE
                    tvInfoAnswerText.text = "Ваш ответ"
                }
                // In result mode a chosen wrong answer keeps the false color and the info label.
                thisAnswerClass.isUserChoose && !thisAnswerClass.isTrue && isResultShow -> {
                    tvAnswerText.setBackgroundColor(ResourcesCompat.getColor(getFragmentContext().resources,
                            if (isLightSetting) R.color.falseLightAnswerColor else R.color.falseAnswerColor, null))
                    tvAnswerText.setTextColor(if (isLightSetting)
                        ColorStateList.valueOf(ResourcesCompat.getColor(getFragmentContext().resources, R.color.colorWhite, null))
                    else defaultTextColor)

                    tvInfoAnswerText.visibility = View.VISIBLE
                    tvInfoAnswerText.text = "Ваш ответ"
                }
                // In result mode every right answer is highlighted. The label text depends on
                // whether the user chose it.
                thisAnswerClass.isTrue && isResultShow -> {
                    tvInfoAnswerText.visibility = View.VISIBLE
                    if (thisAnswerClass.isUserChoose) tvInfoAnswerText.text = "Ваш ответ"
                    else tvInfoAnswerText.text = "Правильный ответ"

                    if (isAnimateEnabled) {
                        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(),
                                ResourcesCompat.getColor(getFragmentContext().resources, R.color.trueAnimTestColor, null),
                                ResourcesCompat.getColor(getFragmentContext().resources,
                                        if (isLightSetting) R.color.trueLightAnswerColor else R.color.trueAnswerColor, null))
                        colorAnimation.duration = ANIMATE_DURATION
                        // Plays three times as in error mode, but there is no end listener, so the
                        // true color stays.
                        colorAnimation.repeatCount = 2
                        colorAnimation.addUpdateListener { valueAnimator ->
                            tvAnswerText.setBackgroundColor(valueAnimator.animatedValue as Int)
                        }
                        colorAnimation.start()
                    } else
                        tvAnswerText.setBackgroundColor(
                                ResourcesCompat.getColor(getFragmentContext().resources,
                                    if (isLightSetting) R.color.trueLightAnswerColor
                                    else R.color.trueAnswerColor, null))

                    tvAnswerText.setTextColor(if (isLightSetting)
                        ColorStateList.valueOf(ResourcesCompat.getColor(getFragmentContext().resources, R.color.colorWhite, null))
                    else defaultTextColor)
                }
                else -> {
                    // Resets any row not matched above, which also clears highlights left by an
                    // earlier call.
                    tvAnswerText.setBackgroundColor(ResourcesCompat.getColor(getFragmentContext().resources, R.color.backgroundGray, null))
                    tvAnswerText.setTextColor(defaultTextColor)
                    tvInfoAnswerText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows the document link when the question has a positive linkId and one of these holds: the
     * question is complete and RESULT_SHOW_PREF is on, the test is not active, or the test is in
     * error mode. Otherwise it hides the link. If getLinkById returns null, the frame's visibility
     * is left as it was.
     */
    private fun viewDocumentDescription() {
        val isQuestionCompletedAndIsOpenLinks = if (question.isQuestionComplete) { //Если вопрос завершён и включен показ результата
            getSharedPrefBoolean(getFragmentContext().getString(R.string.RESULT_SHOW_PREF), getFragmentContext())
        } else false

        if (question.linkId > 0 && //Если id ссылки больше чем - 0 и тест в пассивном режиме
                //или включен показ результата и ссылка на документ
                (isQuestionCompletedAndIsOpenLinks
                        || !getTestActivity().isActiveTest()
                        || getTestActivity().isErrorTestType())) {

            val documentClass = getLinkById(getFragmentContext(), question.linkId)

            if (documentClass != null) {
                questionLinkText!!.text = (documentClass.linkName + ", " + documentClass.name)

                // Opens the document's link as a URI with ACTION_VIEW. startActivity throws
                // ActivityNotFoundException if no app can handle it.
                questionLinkFrame!!.setOnClickListener {
                    val uri = Uri.parse(documentClass.link)
                    startActivity(Intent(Intent.ACTION_VIEW, uri))
                }

                questionLinkFrame!!.visibility = View.VISIBLE
            }
        } else questionLinkFrame!!.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Kept so that getFragmentContext and the delayed callbacks can tell whether the fragment
        // is still attached.
        privateContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the fragment was not made by newFragment: requireArguments needs arguments,
        // and the cast needs the QUESTION entry.
        question = requireArguments().getSerializable(QUESTION) as QuestionClass
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_test, container, false)

        // Registered on every view creation and unregistered only in onDestroy.
        LocalBroadcastManager.getInstance(getFragmentContext()).registerReceiver(updateFontReceiver, IntentFilter("updateFragmentFont"))

        val textMultipleQuestionText = v.findViewById<TextView>(R.id.isMultipleQuestionText)
        val changeQuestion = v.findViewById<ImageView>(R.id.changeQuestionTest)
        val picQuestion = v.findViewById<ImageView>(R.id.picQuestion)
        textQuestionText = v.findViewById(R.id.textQuestion)
        questionLinkFrame = v.findViewById(R.id.linkFrame)
        questionLinkText = v.findViewById(R.id.linkTextView)

        // Captured before any answer row is styled, so rows can be reset to the question view's
        // text colors.
        defaultTextColor = textQuestionText!!.textColors

        answerPanelLayout = v.findViewById(R.id.answerPanel)

        val textSize = getTextSizeSetting(getFragmentContext())
        textQuestionText!!.textSize = textSize
        // A blank name falls back to getQuestionText, looked up by the question guid.
        textQuestionText!!.text = (
            if (question.name.isBlank()) getQuestionText(getFragmentContext(), question.guid)
            else question.name
        )

        // Answers are loaded only when the list is empty. A question whose answers are already
        // loaded keeps their order and chosen flags when its view is rebuilt.
        if (question.answers.size == 0) {
            question.answers = getAllEmptyAnswersByQuestionId(getFragmentContext(), question.id)

            // After the shuffle, num is renumbered from 1 so the shown numbers stay in sequence.
            // For example, three answers shuffled to C, A, B show as 1. C, 2. A, 3. B.
            if (getSharedPrefBoolean(getFragmentContext().getString(R.string.SHUFFLE_PREF), getFragmentContext())) {
                Collections.shuffle(question.answers)
                var i = 1
                question.answers.forEach { answerClass ->
                    answerClass.num = i++
                }
            }

            // If any answer carries isTrueChange, every isTrue flag is replaced by isTrueChange,
            // so answers without that flag become false.
            if (question.answers.any { it.isTrueChange }) question.answers.forEach { it.isTrue = it.isTrueChange }

            // Marks the question as changed when its text or any answer was changed, which makes
            // the change icon visible below.
            if (question.isQuestionTextChange ||
                question.answers.any { it.isTrueChange || it.isChange }) question.isChange = true
        }

        if (question.data != null) {
            // Reads the picture from assets at img/<data>.png; use closes the stream after
            // decoding, and a missing file throws IOException.
            val istr = getFragmentContext().assets.open("img/" + question.data + ".png")
            picQuestion.setImageBitmap(istr.use { BitmapFactory.decodeStream(it) })
            picQuestion.visibility = View.VISIBLE
        }
        else picQuestion.visibility = View.GONE

        if (question.isMultipleAnswerQuestion) {
            // The hint shows trueAnswerCount, the number of right answers in the question.
            textMultipleQuestionText.text = (
                "${question.trueAnswerCount} правильных варианта ответа"
            )

            textMultipleQuestionText.visibility = View.VISIBLE
        } else textMultipleQuestionText.visibility = View.GONE

        if (question.isChange) {
            changeQuestion.visibility = View.VISIBLE
        } else changeQuestion.visibility = View.GONE

        question.answers.forEach {
            // Inflated without a parent, so the layout params are set explicitly below.
            val answerView = LayoutInflater.from(getFragmentActivity()).inflate(R.layout.answer_layout, null, false)
            val answerText = answerView.findViewById<TextView>(R.id.answerText)

            answerText.textSize = textSize
            answerText.text = (
                "${it.num}. ${if (it.name.isBlank()) { getAnswerText(getFragmentContext(), it.id) } 
                else it.name}"
            )

            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Converts 4 dp to pixels with rounding. At density 2.0, 4 * 2.0 + 0.5 = 8.5 gives 8
            // px; at 1.5, 6.5 gives 6 px.
            val px = (4 * getFragmentContext().resources.displayMetrics.density + 0.5f).toInt()
            layoutParams.setMargins(0, px, 0, px)

            answerView.layoutParams = layoutParams

            // setAnswerPanel and the click listener read this answer id back.
            answerView.tag = it.id

            // The guards for completed questions and inactive tests return before the rows are
            // disabled. After that, the choice is updated, reported and repainted, either at once
            // or in two steps around RESULT_DELAY.
            answerView.setOnClickListener { view ->
                if (question.isQuestionComplete) { //Если вопрос завершён
                    if (getSharedPrefBoolean(getFragmentContext().getString(R.string.CHOOSE_BLOCK_PREF), getFragmentContext())) {
                        //Если запрет выбора отвеченных вопросов - выходим
                        return@setOnClickListener
                    } else {
                        if (getSharedPrefBoolean(getFragmentContext().getString(R.string.RESULT_SHOW_PREF), getFragmentContext())
                                || getTestActivity().isErrorTestType()) {
                            //Если включен показ результата или тип ошибок -> выходим
                            return@setOnClickListener
                        }
                    }
                }

                if (!getTestActivity().isActiveTest()) return@setOnClickListener

                // Blocks further taps while this one is handled. Each path below turns tapping
                // back on.
                clickableView(false)

                val catchAnswerId = view.tag as Int
                // Stays true unless a tap in a multiple-answer question removes an existing
                // choice; it is passed to setUserAnswer.
                var isAnswerChoose = true

                // Error mode leaves isUserChoose alone here. It is set only after the delay, and
                // only when the tapped answer is right.
                if (!getTestActivity().isErrorTestType()) {
                    // In a multiple-answer question the tap toggles that answer. In a
                    // single-answer question the tapped answer becomes the only choice.
                    if (question.isMultipleAnswerQuestion) {
                        question.answers.forEach { answerInFor ->
                            if (answerInFor.id == catchAnswerId) {
                                if (answerInFor.isUserChoose) {
                                    isAnswerChoose = false
                                    answerInFor.isUserChoose = false
                                } else answerInFor.isUserChoose = true
                            }
                        }
                    } else {
                        question.answers.forEach { answerInFor ->
                            answerInFor.isUserChoose = answerInFor.id == catchAnswerId
                        }
                    }
                }

                if (getTestActivity().isErrorTestType()) {
                    // Saved so that the delayed callback can skip its work if another test was
                    // started in the meantime.
                    val testGuid = getTestActivity().testGuid

                    // First step: give the tapped row the choose color before the outcome is
                    // shown.
                    setAnswerPanel(false, chooseAnswerId = catchAnswerId)

                    Handler().postDelayed({
                        //Если контекст пуст и экземпляр активити пуст - выходим
                        if (privateContext == null && testActivityReference == null) return@postDelayed
                        //If test not same - return
                        if (testGuid != getTestActivity().testGuid) return@postDelayed

                        // Second step, 750 ms later: show the tapped row as right or wrong,
                        // animated when enabled.
                        setAnswerPanel(isResultShow = false, isAnimate = true, isErrorShowType = true, chooseAnswerId = catchAnswerId)

                        // Only a right tap is recorded and reported. A wrong tap is shown, then
                        // reset, and the question stays open.
                        if (question.answers.first { it.id == catchAnswerId }.isTrue) {
                            question.answers.forEach { answerInFor ->
                                if (question.isMultipleAnswerQuestion) {
                                    if (answerInFor.id == catchAnswerId) answerInFor.isUserChoose = true
                                } else answerInFor.isUserChoose = answerInFor.id == catchAnswerId
                            }

                            // Calls setAnswerPanel once for each earlier right choice other than
                            // the tapped one. Each call repaints the whole panel with that id as
                            // chooseAnswerId.
                            if (question.isMultipleAnswerQuestion) {
                                question.answers.forEach { answerInFor ->
                                    if (answerInFor.isUserChoose && answerInFor.id != catchAnswerId) {
                                        setAnswerPanel(isResultShow = true, isAnimate = false, isErrorShowType = true, chooseAnswerId = answerInFor.id)
                                    }
                                }
                            }

                            getTestActivity().setUserAnswer(question.id, catchAnswerId, isAnswerChoose)
                            getTestActivity().updateQuestion(question.listPosition,
                                    if (question.isMultipleAnswerQuestion) question.isQuestionComplete else true)
                        }

                        // In error mode the rows become tappable again only here, after the delay,
                        // whether the tap was right or wrong.
                        clickableView(true)
                    }, RESULT_DELAY)

                } else { //Если не тип ошибок
                    // When results are shown, a tap on a single-answer question, or on a
                    // multiple-answer question that is already complete, takes the delayed reveal
                    // path.
                    if (getSharedPrefBoolean(getFragmentContext().getString(R.string.RESULT_SHOW_PREF), getFragmentContext())) {

                        if (!question.isMultipleAnswerQuestion || question.isMultipleAnswerQuestion && question.isQuestionComplete) {
                            val testGuid = getTestActivity().testGuid

                            // The answer is recorded at once. The reveal and updateQuestion follow
                            // after RESULT_DELAY, and only if the test guid has not changed.
                            getTestActivity().setUserAnswer(question.id, catchAnswerId, isAnswerChoose)

                            setAnswerPanel(false)

                            Handler().postDelayed({
                                //Если контекст пуст и экземпляр активити пуст - выходим
                                if (privateContext == null && testActivityReference == null) return@postDelayed
                                //If test not same - return
                                if (testGuid != getTestActivity().testGuid) return@postDelayed

                                setAnswerPanel(isResultShow = true, isAnimate = true)
                                getTestActivity().updateQuestion(question.listPosition,
                                        if (question.isMultipleAnswerQuestion) question.isQuestionComplete else true)
                            }, RESULT_DELAY)

                            // Unlike error mode, the rows are turned back on at once while the
                            // reveal is still pending.
                            clickableView(true)

                            return@setOnClickListener
                        }
                    }

                    //***If result not visible or multiple question not complete***

                    getTestActivity().setUserAnswer(question.id, catchAnswerId, isAnswerChoose)
                    // Without a reveal, the rows are repainted with the choose colors and the
                    // activity is updated at once.
                    setAnswerPanel(false)
                    // The second argument is true for a single-answer question and the question's
                    // completion flag for a multiple-answer one.
                    getTestActivity().updateQuestion(question.listPosition,
                            if (question.isMultipleAnswerQuestion) question.isQuestionComplete else true)

                    clickableView(true)
                }
            }

            answerPanelLayout!!.addView(answerView)
        }

        // Chooses the first painting. Results are shown when the test is not active, or when it is
        // active, RESULT_SHOW_PREF is on and the question is complete. In error mode they follow
        // isQuestionTrueUserAnswer; otherwise only the choices are shown.
        val isStandardSetting = if (getTestActivity().isActiveTest()) {
            //***Read pref is result show***
            if (getSharedPrefBoolean(getFragmentContext().getString(R.string.RESULT_SHOW_PREF), getFragmentContext()) && question.isQuestionComplete) {
                //If question completed -> show all and block question
                true
            } else if (getTestActivity().isErrorTestType()) {
                question.isQuestionTrueUserAnswer
            } else false
        } else true

        setAnswerPanel(isResultShow = isStandardSetting)

        viewDocumentDescription()

        // Set after viewDocumentDescription, which may have filled in the link text.
        questionLinkText!!.textSize = textSize

        return v
    }

    override fun onDestroy() {
        super.onDestroy()

        // Matches the registration in onCreateView.
        LocalBroadcastManager.getInstance(getFragmentContext()).unregisterReceiver(updateFontReceiver)
    }

    override fun onDetach() {
        super.onDetach()

        // After this, delayed callbacks and the receiver still run if testActivityReference is
        // set, and then reach resources through it via getFragmentContext.
        privateContext = null
    }

    companion object {
        /**
         * Pause between the two paintings of a tap, and before a wrong answer's reset when
         * animation is off.
         */
        private const val RESULT_DELAY: Long = 750
        /**
         * Length of one play of the color fade.
         */
        private const val ANIMATE_DURATION = 350L

        /**
         * Bundle key shared by newFragment and onCreate.
         */
        private const val QUESTION = "QUESTION"

        /**
         * Stores the question as a Serializable argument under QUESTION, which onCreate requires.
         */
        fun newFragment(questionClass: QuestionClass): TestFragment {
            val fr = TestFragment()
            val bundle = Bundle()
            bundle.putSerializable(QUESTION, questionClass)
            fr.arguments = bundle

            return fr
        }
    }
}
