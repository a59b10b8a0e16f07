/*
 * Lists exam categories from getContents in a RecyclerView through ContentAdapter, filtered by the
 * search text and by the shared categoryHeadId. Tapping a category either launches TestActivity
 * with a new EXAM TestClass or, after a prompt, with a saved test restored from JSON preferences.
 * Every refresh runs the same chain: reload getContents, call adapter.swapFilter with the trimmed
 * search text, then checkNothingShow. That chain is triggered by text changes, the head-category
 * filter, favourite toggles, clearing statistics and the local "updateContentsList" broadcast. The
 * blockClick flag stops a second launch until onResume resets it, and the search panel's state
 * survives recreation through onSaveInstanceState and onCreate.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.adapters.ContentAdapter
import belvarel.vitaly.securitytestsmobile.classes.ContentClass
import belvarel.vitaly.securitytestsmobile.classes.DialogClass
import belvarel.vitaly.securitytestsmobile.classes.DialogSerializableClass
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.databinding.ActivityExamBinding
import belvarel.vitaly.securitytestsmobile.enums.HelpEnum
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.listeners.OnContentClickListeners
import belvarel.vitaly.securitytestsmobile.listeners.OnDialogItemClickListeners
import belvarel.vitaly.securitytestsmobile.listeners.OnFixClickListeners
import belvarel.vitaly.securitytestsmobile.services.addFixContent
import belvarel.vitaly.securitytestsmobile.services.clearCategoryStatistics
import belvarel.vitaly.securitytestsmobile.services.categoryHeadId
import belvarel.vitaly.securitytestsmobile.services.getAcceptError
import belvarel.vitaly.securitytestsmobile.services.getAllHeadCategories
import belvarel.vitaly.securitytestsmobile.services.getContents
import belvarel.vitaly.securitytestsmobile.services.getExamQuestionsByCategoryId
import belvarel.vitaly.securitytestsmobile.services.getFavoriteQuestionsGuid
import belvarel.vitaly.securitytestsmobile.services.getHeadCategory
import belvarel.vitaly.securitytestsmobile.services.removeFromFixContent
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBooleanInvertDefault
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefInt
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefString
import belvarel.vitaly.securitytestsmobile.services.setTextViewHTML
import belvarel.vitaly.securitytestsmobile.widgets.FilterDialog

class ExamActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate after the broadcast receiver is registered, so setFilter and the
     * receiver check isInitialized before touching it.
     */
    private lateinit var adapter: ContentAdapter
    private lateinit var binding: ActivityExamBinding
    /**
     * Holds the last AlertDialog shown (the resume prompt or the clear-statistics prompt) so
     * onResume and onDestroy can dismiss it.
     */
    private var dialog: AlertDialog? = null
    /**
     * Set to true when a test launch begins and reset in onResume, so repeated taps before
     * TestActivity covers this screen start only one test.
     */
    private var blockClick = false
    /**
     * Stays null until onCreateOptionsMenu runs. enableMenu and disableMenu skip their menu work
     * while it is null, but setSearchMenuOff and setSearchMenuOn dereference it with !! and need
     * the menu to exist.
     */
    private var contentMenu: Menu? = null
    private var menuOff = false
    /**
     * Set only when onCreate restores an open search panel. enableMenu reads it once and resets it
     * to false, keeping the panel shown and the search action hidden.
     */
    private var searchPanelOpen = false
    /**
     * Request code that onActivityResult matches to recognise a speech-recognition result.
     */
    private val speechRequestCode = 101

    private fun blockClickable(block: Boolean = true) {
        blockClick = block
    }

    private fun disableMenu() {
        contentMenu?.let { menu ->
            menu.findItem(R.id.action_filter_exam).isVisible = false
            menu.findItem(R.id.action_search_exam).isVisible = false
            menu.findItem(R.id.action_clear_statistic).isVisible = false
            menu.findItem(R.id.action_exam_help).isVisible = false
        }
        binding.searchLayoutExam.visibility = View.GONE
    }

    /**
     * Reconciles the search action with the panel. A pending restore keeps the panel open and
     * hides the search icon. Blank text shows the icon and hides the panel. Non-blank text, for
     * example "fire", keeps the panel visible and leaves the icon's visibility unchanged.
     */
    private fun enableMenu() {
        contentMenu?.let { menu ->
            menu.findItem(R.id.action_filter_exam).isVisible = false

            if (searchPanelOpen) {
                searchPanelOpen = false
                menu.findItem(R.id.action_search_exam).isVisible = false
                binding.searchLayoutExam.visibility = View.VISIBLE
            } else if (binding.searchTextExam.text == null || binding.searchTextExam.text.toString().isBlank()) {
                menu.findItem(R.id.action_search_exam).isVisible = true
                binding.searchLayoutExam.visibility = View.GONE
            } else
                binding.searchLayoutExam.visibility = View.VISIBLE

            // Clear-statistic is shown here unconditionally, and onCreateOptionsMenu hides it
            // again afterwards when the statistics preference is off.
            menu.findItem(R.id.action_clear_statistic).isVisible = true
            menu.findItem(R.id.action_exam_help).isVisible = true
        }
    }

    /**
     * Reloads the full content list and lets the adapter narrow it by the trimmed search text. It
     * does nothing if the adapter has not been assigned yet.
     */
    private fun setFilter() {
        if (this::adapter.isInitialized) {
            val filterList = getContents(applicationContext)
            adapter.swapFilter(filterList, binding.searchTextExam.text.toString().trim())
            checkNothingShow()
        }
    }

    /**
     * Builds a FilterDialog from the head categories, passing each pair's first and second values
     * into a DialogClass. Choosing an entry whose ids is 0 clears the head filter.
     */
    private fun setHeadFilter() {
        val items = getAllHeadCategories(applicationContext)
        val dialogList = mutableListOf<DialogClass>()
        for (item in items) dialogList.add(DialogClass(item.first, item.second))
        val dialog = FilterDialog.newDialog("Выберите раздел", DialogSerializableClass(dialogList))
        // DialogFragment.show only commits a fragment transaction, so the listener set just after
        // is in place before the user can tap an entry.
        dialog.show(supportFragmentManager, "DIALOG_TAG")
        dialog.setOnDialogClickListeners(object : OnDialogItemClickListeners {
            override fun onClick(dialogClass: DialogClass) {
                // categoryHeadId lives in the services package rather than in this activity, so
                // the choice outlives the screen and onCreate reads it back through
                // showCategoryHead.
                categoryHeadId = if (dialogClass.ids == 0) null else dialogClass.ids
                setFilter()
                showCategoryHead()
                // showCategoryHead only shows the panel for a non-null id, so hiding it for "all"
                // has to happen here.
                if (categoryHeadId == null) binding.categoryHeadPanel.visibility = View.GONE
            }
        })
    }

    /**
     * Uses !!, so it throws if called before onCreateOptionsMenu has stored the menu.
     */
    private fun setSearchMenuOff() {
        contentMenu!!.findItem(R.id.action_search_exam).isVisible = false
    }

    private fun setSearchMenuOn() {
        contentMenu!!.findItem(R.id.action_search_exam).isVisible = true
    }

    /**
     * Builds an EXAM TestClass for the tapped category: questions come from its id, the type name
     * and the theme flag, and errorAccept from the same id and type.
     */
    private fun startNewTest(contentClass: ContentClass) {
        // The first call sets blockClick, and later calls return at once until onResume clears it.
        if (blockClick) return else blockClickable()

        val testClass = TestClass()
        testClass.apply {
            testType = TestType.EXAM
            categoryId = contentClass.id
            categoryGuid = contentClass.guid
            categoryText = contentClass.name
            isThemeExist = contentClass.isThemeExist
            questions =
                getExamQuestionsByCategoryId(categoryId, testType.name, isThemeExist, applicationContext)
            errorAccept = getAcceptError(categoryId, testType.name, applicationContext)
            // Records which screen path created the test. A restored test gets a different tag in
            // onCreate.
            placesList.add("placeExamStartNewTest")

            val timerPref = getString(R.string.TIMER_MINUTE_PREF)
            val timerMinute = getSharedPrefInt(timerPref, applicationContext)
            // Minutes become seconds, so 15 gives 900. A value of 0 or less leaves fullSecond at
            // whatever TestClass sets.
            if (timerMinute > 0) fullSecond = timerMinute * 60
        }

        startActivity(
            Intent(applicationContext, TestActivity::class.java)
                .putExtra("TEST_EXTRA", testClass)
        )
    }

    /**
     * Shows the empty-state view when the adapter's current (filtered) item count is 0 and hides
     * it otherwise.
     */
    fun checkNothingShow() {
        if (adapter.itemCount == 0) binding.nothingExam.visibility = View.VISIBLE
        else binding.nothingExam.visibility = View.GONE
    }

    /**
     * Runs the same reload-and-filter step as setFilter whenever an "updateContentsList" local
     * broadcast arrives.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (this@ExamActivity::adapter.isInitialized) {
                val filterList = getContents(applicationContext)
                adapter.swapFilter(filterList, binding.searchTextExam.text.toString().trim())
                checkNothingShow()
            }
        }
    }

    /**
     * Shows the panel and the category name (the pair's second value) only when a head category is
     * set.
     */
    private fun showCategoryHead() {
        categoryHeadId?.let {
            binding.categoryHeadPanel.visibility = View.VISIBLE
            val headCategory = getHeadCategory(applicationContext, it)
            binding.categoryHeadText.text = headCategory.second
        }
    }

    /**
     * Handles the speech result by writing the first recognised phrase into the search field,
     * which fires the text watcher and refilters. A missing extras list writes an empty string.
     * Null data or an empty list throws, and the exception becomes a toast.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == speechRequestCode && resultCode == RESULT_OK) {
            try {
                val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val firstResult = if (result == null) "" else result[0]
                if (firstResult != null) {
                    binding.searchTextExam.setText(firstResult)
                }
            } catch (_: Exception) {
                Toast.makeText(this, getString(R.string.speech_error), Toast.LENGTH_SHORT).show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge is enabled only on API 35 and above, and the matching inset listener below
        // is registered under the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            enableEdgeToEdge()
        }

        binding = ActivityExamBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Turns the system-bar insets into margins on mainLayout and returns CONSUMED, so
            // child views do not apply the same insets again.
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val params = v.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = bars.top
                params.leftMargin = bars.left
                params.bottomMargin = bars.bottom
                params.rightMargin = bars.right
                v.layoutParams = params
                WindowInsetsCompat.CONSUMED
            }
        }

        // When the full-screen preference is on, the window is switched to full-screen before the
        // toolbar becomes the action bar.
        if (getSharedPrefBoolean(getString(R.string.FULL_SCREEN_PREF), applicationContext)) {
            supportRequestWindowFeature(Window.FEATURE_ACTION_BAR)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        enableMenu()
        setSupportActionBar(binding.toolBarExam)
        // Runs after onCreate returns, on the toolbar's next message-loop pass. supportActionBar
        // is non-null by then because setSupportActionBar has already run.
        binding.toolBarExam.post {
            supportActionBar!!.apply {
                setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
                setDisplayHomeAsUpEnabled(true)
                title = "Экзамен"
            }
        }

        // Registered for the activity's whole life and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(updateReceiver, IntentFilter("updateContentsList"))

        binding.examList.setHasFixedSize(true)
        binding.examList.layoutManager = LinearLayoutManager(applicationContext)
        val htmlText = "Всего <b>10</b> вопросов, допускается <b>1</b> ошибка"
        binding.topExamText.setTextViewHTML(htmlText)

        val contentClassModelList = getContents(applicationContext)

        // A category with a saved test first asks whether to resume it. "Yes" restores the
        // TestClass from the JSON preference, and "No" starts a fresh test.
        val listeners = object : OnContentClickListeners {
            override fun onClick(contentClass: ContentClass) {
                if (blockClick) return

                if (contentClass.isSaveExist) {
                    val builder = AlertDialog.Builder(
                        this@ExamActivity,
                        R.style.AppCompatAlertDialogStyle
                    )
                    builder.apply {
                        setTitle("Возобновить сохраненный тест?")
                        setPositiveButton("Да") { _, _ ->
                            if (blockClick) return@setPositiveButton
                            val testJsonPref = applicationContext.getString(R.string.JSON_EXAM_PREF)
                            val testJson =
                                getSharedPrefString(testJsonPref, applicationContext)
                            // When no JSON is stored, nothing happens and blockClick stays false,
                            // so the list remains tappable.
                            testJson?.let {
                                blockClickable()
                                val saveTestClass = Gson().fromJson(it, TestClass::class.java)
                                val listGuid =
                                    getFavoriteQuestionsGuid(applicationContext)
                                // Favourite flags in the saved JSON may be stale, so they are
                                // recomputed from the current list of favourite GUIDs.
                                for (question in saveTestClass.questions)
                                    question.isFavorite = listGuid.contains(question.guid)

                                saveTestClass.placesList.add("placeExamContinueSaveTest")
                                startActivity(
                                    Intent(applicationContext, TestActivity::class.java)
                                        .putExtra("TEST_EXTRA", saveTestClass)
                                )
                            }
                        }
                        setNegativeButton("Нет") { _, _ -> startNewTest(contentClass) }
                    }
                    dialog = builder.create()
                    dialog?.show()
                } else startNewTest(contentClass)
            }
        }

        val statPref = getString(R.string.EXAM_STATISTIC_PREF)
        // The same statistics preference is passed to the adapter and decides whether the
        // clear-statistic menu item is shown.
        val statPrefEnabled = getSharedPrefBooleanInvertDefault(statPref, applicationContext)

        adapter = ContentAdapter(contentClassModelList, this, listeners, statPrefEnabled)
        adapter.setOnFixClickListener(object : OnFixClickListeners {
            // isFixed is the current state, so true removes the category from favourites and false
            // adds it. A toast appears only when the service call reports success, but the list is
            // refreshed either way.
            override fun onClick(contentClass: ContentClass, isFixed: Boolean) {
                if (isFixed) {
                    if (removeFromFixContent(applicationContext, contentClass.guid))
                        Toast.makeText(
                            this@ExamActivity,
                            "Категория убрана из избранного",
                            Toast.LENGTH_SHORT
                        ).show()
                } else {
                    if (addFixContent(applicationContext, contentClass.guid))
                        Toast.makeText(
                            this@ExamActivity,
                            "Категория добавлена в избранное",
                            Toast.LENGTH_SHORT
                        ).show()
                }
                val filterList = getContents(applicationContext)
                adapter.swapFilter(filterList, binding.searchTextExam.text.toString().trim())
                checkNothingShow()

            }
        })
        binding.examList.adapter = adapter

        // Each character typed or removed triggers a full reload and refilter through setFilter.
        binding.searchTextExam.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                setFilter()
            }
        })

        binding.voiceButtonExam.setOnClickListener {
            // An exception while starting recognition, for example when no recognizer activity is
            // installed, is caught and reported with a toast.
            try {
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                startActivityForResult(intent, speechRequestCode)
            } catch (_: Exception) {
                Toast.makeText(this, getString(R.string.speech_text), Toast.LENGTH_SHORT).show()
            }
        }

        binding.clearButtonExam.setOnClickListener {
            // Works in two stages: the first tap on non-blank text only clears it and keeps the
            // panel open. A tap on an empty field hides the panel and the keyboard and brings the
            // search icon back.
            if (binding.searchTextExam.text.toString().isNotBlank())
                binding.searchTextExam.text.clear()
            else {
                binding.searchLayoutExam.visibility = View.GONE
                binding.searchTextExam.text.clear()
                val inputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(binding.searchTextExam.windowToken, 0)
                setSearchMenuOn()
            }
        }

        var searchText: String? = null
        var isSearchEnabled = false

        // onSaveInstanceState writes the flag and the text together, and only while the panel is
        // visible, so a saved state either restores both or restores nothing.
        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString(getString(R.string.SEARCH_TEXT))
            isSearchEnabled = savedInstanceState.getBoolean(getString(R.string.SEARCH_ENABLE), false)
        }

        if (isSearchEnabled && searchText != null) {
            menuOff = true
            // The menu usually does not exist yet at this point, so searchPanelOpen carries the
            // request until enableMenu runs from onCreateOptionsMenu.
            contentMenu?.let { setSearchMenuOff() }
            binding.searchTextExam.setText(searchText)
            binding.searchLayoutExam.visibility = View.VISIBLE
            searchPanelOpen = true
        }

        // Restores the head-category panel from the shared categoryHeadId, which may have been set
        // on an earlier visit.
        showCategoryHead()

        binding.categoryHeadPanel.setOnClickListener {
            setHeadFilter()
        }

        // Clears the shared head filter, refilters and hides the panel directly, since
        // showCategoryHead never hides it.
        binding.removeHeadFilter.setOnClickListener {
            categoryHeadId = null
            setFilter()
            binding.categoryHeadPanel.visibility = View.GONE
        }

        enableMenu()
    }

    /**
     * Stores the menu and then runs enableMenu so the item visibility matches the panel state
     * restored in onCreate. The statistics check afterwards can override enableMenu's choice for
     * clear-statistic.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.exam_menu, menu)
        contentMenu = menu
        enableMenu()
        val pref = getString(R.string.EXAM_STATISTIC_PREF)
        if (!getSharedPrefBooleanInvertDefault(pref, applicationContext))
            menu?.findItem(R.id.action_clear_statistic)?.isVisible = false
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in onCreate. Any open dialog is dismissed
        // and the keyboard hidden so neither outlives the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
        dialog?.dismiss()
        val inputMethodManager =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.searchTextExam.windowToken, 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            // The statistics are cleared only after the user confirms. On success the list is
            // refreshed so the adapter shows the reset values.
            R.id.action_clear_statistic -> {
                val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                builder.setTitle("Очистить всю статистику?")
                builder.setPositiveButton("Да") { _, _ ->
                    if (clearCategoryStatistics(applicationContext)) {
                        val filterList = getContents(applicationContext)
                        adapter.swapFilter(
                            filterList,
                            binding.searchTextExam.text.toString().trim()
                        )
                        checkNothingShow()
                        Toast.makeText(
                            this@ExamActivity,
                            "Статистика очищена",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else
                        Toast.makeText(
                            this@ExamActivity,
                            "Ошибка очищения статистики",
                            Toast.LENGTH_SHORT
                        ).show()
                }
                builder.setNegativeButton("Нет", null)
                dialog = builder.create()
                dialog?.show()
                true
            }

            R.id.action_filter_exam -> {
                setHeadFilter()
                true
            }

            R.id.action_search_exam -> {
                // Hides the search icon and opens the panel. The soft keyboard is requested only
                // if the field actually took focus.
                setSearchMenuOff()
                binding.searchLayoutExam.visibility = View.VISIBLE
                val focus = binding.searchTextExam.requestFocus()
                if (focus) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(binding.searchTextExam, InputMethodManager.SHOW_IMPLICIT)
                }
                true
            }

            // Opens the help screen with the exam topic passed as an extra.
            R.id.action_exam_help -> {
                startActivity(
                    Intent(applicationContext, HelpActivity::class.java)
                        .putExtra("HELP_EXTRA", HelpEnum.EXAM)
                )
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to this screen, for example from TestActivity, re-enables taps and closes
        // any prompt that was left open.
        blockClickable(false)
        dialog?.dismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the trimmed text only while the panel is visible. A hidden panel saves nothing, so
        // onCreate will not reopen it.
        if (binding.searchLayoutExam.visibility == View.VISIBLE) {
            outState.putBoolean(getString(R.string.SEARCH_ENABLE), true)
            val searchText = binding.searchTextExam.text.toString().trim()
            outState.putString(getString(R.string.SEARCH_TEXT), searchText)
        }
    }
}
