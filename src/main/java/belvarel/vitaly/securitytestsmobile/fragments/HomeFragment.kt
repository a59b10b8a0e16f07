/*
 * Builds the home screen fragment. onCreateView inflates the layout, wires each navigation button
 * to start an activity, and marks the host as the home screen in its bottom panel. A shared
 * blockClick flag lets one navigation tap through and then blocks further taps until onResume
 * clears it, so quick repeated taps don't start several copies of an activity. The options menu
 * opens other screens, switches between light and dark night mode stored in a shared preference,
 * and shows dialogs that either launch another installed app or point to a store page. Context and
 * activity lookups fall back to mainActivityReference when the fragment is not attached, and the
 * last dialog shown is kept so onDestroy can dismiss it.
 */
package belvarel.vitaly.securitytestsmobile.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity


import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.activities.AboutActivity
import belvarel.vitaly.securitytestsmobile.activities.EducateActivity
import belvarel.vitaly.securitytestsmobile.activities.ExamActivity
import belvarel.vitaly.securitytestsmobile.activities.FavoriteActivity
import belvarel.vitaly.securitytestsmobile.activities.HelpActivity
import belvarel.vitaly.securitytestsmobile.activities.MainActivity
import belvarel.vitaly.securitytestsmobile.activities.MarathonActivity
import belvarel.vitaly.securitytestsmobile.activities.ProductActivity
import belvarel.vitaly.securitytestsmobile.activities.QuestionActivity
import belvarel.vitaly.securitytestsmobile.activities.SettingsActivity
import belvarel.vitaly.securitytestsmobile.enums.HelpEnum
import belvarel.vitaly.securitytestsmobile.enums.MainFragmentEnum
import belvarel.vitaly.securitytestsmobile.services.mainActivityReference
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.setSharedPrefBoolean

class HomeFragment : Fragment() {

    companion object {
        /**
         * Factory used in place of the constructor. It sets no arguments, so the fragment has no
         * Bundle state of its own to restore.
         */
        fun newFragment(): HomeFragment {
            return HomeFragment()
        }
    }
    /**
     * Set in onAttach and cleared in onDetach. It is the first choice in getFragmentContext, so
     * context lookups between those two callbacks use the attached context itself rather than an
     * application context.
     */
    private var privateContext: Context? = null
    /**
     * Holds only the most recently created dialog, because each dialog path overwrites it.
     * onDestroy dismisses the one held.
     */
    private var dialog : AlertDialog? = null
    /**
     * True from the first navigation tap until the next onResume; while it is set, the six
     * navigation buttons ignore taps. Example: two fast taps on the exam button start ExamActivity
     * once, because the second tap sees true and returns.
     */
    private var blockClick = false

    /**
     * The parameter defaults to true, so listeners lock by calling it with no argument and
     * onResume unlocks by passing false.
     */
    private fun blockClickable(block: Boolean = true) {
        blockClick = block
    }

    /**
     * Falls back to mainActivityReference while the fragment has no host; the !! throws if that
     * is null as well.
     */
    private fun getFragmentActivity():FragmentActivity {
        var currentActivity = activity
        if (currentActivity == null) { currentActivity = mainActivityReference!! }
        return currentActivity
    }

    /**
     * Lookup order: context saved in onAttach, then the host's application context, then the one
     * from mainActivityReference. Throws NullPointerException only when all three are null.
     */
    private fun getFragmentContext():Context {
        var activityContext = privateContext
        if (activityContext == null) {
            activityContext = activity?.applicationContext
            if (activityContext == null) {
                activityContext = mainActivityReference!!.applicationContext!!
            }
        }
        return activityContext
    }

    /**
     * Checks whether the package named here has a launch intent. If it does, the positive button
     * starts that app directly. If not, the positive button opens its store page with the market
     * scheme, and falls back to the web address when starting that intent throws, for example when
     * nothing handles the scheme. The negative buttons only close the dialog.
     */
    private fun goPddExam() {
        val launchIntentPddExam =
            getFragmentContext().packageManager.getLaunchIntentForPackage("ru.takeitsoft.pdd")
        if(launchIntentPddExam != null) {
            val builder = AlertDialog.Builder(getFragmentContext(), R.style.AppCompatAlertDialogStyle)
            builder.setMessage("Открыть приложение-справочник по ПДД РФ?")
            builder.setPositiveButton("ДА") {
                    _, _ -> startActivity(launchIntentPddExam)
            }
            builder.setNegativeButton("НЕТ") {
                    _, _ ->
            }
            dialog =  builder.create()
            dialog?.show()
        }
        else {
            val builder = AlertDialog.Builder(getFragmentContext(), R.style.AppCompatAlertDialogStyle)
            builder.setMessage("Открыть страницу приложения-справочника по ПДД РФ в магазине Google Play?")
            builder.setPositiveButton("ДА") {
                    _, _ ->
                val goToMarket = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=ru.takeitsoft.pdd")
                )
                // Runs the store page in a separate task and drops it from history once the user
                // leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY)
                try {
                    startActivity(goToMarket)
                } catch (e: Exception) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=ru.takeitsoft.pdd")
                        )
                    )
                }
            }
            builder.setNegativeButton("НЕТ") {
                    _, _ ->
            }
            dialog =  builder.create()
            dialog?.show()
        }
    }

    /**
     * Toggles rather than sets: it reads the stored dark-theme flag, applies the opposite night
     * mode app-wide, stores the opposite value, and then refreshes the icon. The icon must be
     * refreshed after storing, because setThemeMenuIcon reads the preference. Example: a stored
     * true switches to MODE_NIGHT_NO, stores false, and the icon becomes the moon.
     */
    private fun setTheme(item: MenuItem) {
        val darkMode = getSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), requireContext())
        if (darkMode) {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )
            setSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), false, requireContext())
            setThemeMenuIcon(item)
        } else {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
            setSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), true, requireContext())
            setThemeMenuIcon(item)
        }
    }

    /**
     * Shows the sun drawable while the stored flag is true and the moon drawable otherwise.
     */
    private fun setThemeMenuIcon(item: MenuItem) {
        val darkMode = getSharedPrefBoolean(getString(R.string.DARK_THEME_PREF), requireContext())
        if (darkMode) { item.icon = AppCompatResources.getDrawable(requireContext(), R.drawable.svg_sun) }
        else if (!darkMode) { item.icon = AppCompatResources.getDrawable(requireContext(), R.drawable.svg_moon) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        privateContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        this.setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.home_menu, menu)
        // Sets the theme icon from the stored flag, so it matches the current mode whenever the
        // menu is built.
        val themeItem = menu.findItem(R.id.action_theme)
        setThemeMenuIcon(themeItem)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Listener setup and host setup run inside also, on the freshly inflated view, before it
        // is returned.
        return inflater.inflate(R.layout.fragment_home, container, false).also {

            val examBtn = it.findViewById<TextView>(R.id.examTextButton)
            val listBtn = it.findViewById<TextView>(R.id.listTextButton)
            val educateBtn = it.findViewById<TextView>(R.id.educateTextButton)
            val pddAdsLayout = it.findViewById<RelativeLayout>(R.id.pddAdsLayout)
            val whatsNewText = it.findViewById<TextView>(R.id.whatsNewButton)
            val settings = it.findViewById<ImageView>(R.id.settingsHomeButton)
            val stars = it.findViewById<ImageView>(R.id.starHomeButton)
            val runner = it.findViewById<ImageView>(R.id.runnerHomeButton)

            // КНОПКА НАЧАТЬ ЭКЗАМЕН
            examBtn.setOnClickListener {
                // The flag is checked and set before startActivity, so any later tap on a gated
                // button is dropped until onResume. The flag stays set while the started activity
                // covers this screen.
                if (blockClick) { return@setOnClickListener }
                blockClickable()
                startActivity(Intent(getFragmentContext(), ExamActivity::class.java))
            }

            // КНОПКА К СПРАВОЧНИКУ
            listBtn.setOnClickListener {
                if (blockClick) { return@setOnClickListener }
                blockClickable()
                startActivity(Intent(getFragmentContext(), QuestionActivity::class.java))
            }

            // КНОПКА КОРОТКО О ГЛАВНОМ
            educateBtn.setOnClickListener {
                if (blockClick) { return@setOnClickListener }
                blockClickable()
                startActivity(Intent(getFragmentContext(), EducateActivity::class.java))
            }

            // КНОПКА НАСТРОЙКИ
            settings.setOnClickListener {
                if (blockClick) { return@setOnClickListener }
                blockClickable()
                val intent = Intent(getFragmentContext(), SettingsActivity::class.java)
                startActivity(intent)
            }

            // КНОПКА ИЗБРАННОЕ
            stars.setOnClickListener {
                if (blockClick) { return@setOnClickListener }
                blockClickable()
                val intent = Intent(getFragmentContext(), FavoriteActivity::class.java)
                startActivity(intent)
            }

            // КНОПКА МАРАФОН
            runner.setOnClickListener {
                if (blockClick) { return@setOnClickListener }
                blockClickable()
                val intent = Intent(getFragmentContext(), MarathonActivity::class.java)
                startActivity(intent)
            }

            pddAdsLayout.setOnClickListener{
                goPddExam()
            }

            // Casts the host to MainActivity, so a host of any other type throws
            // ClassCastException here. When the fragment has no activity, getFragmentActivity may
            // return mainActivityReference instead.
            getFragmentActivity().let { act ->
                // НАСТРОЙКА ОПИСАНИЙ В НИЖНЕЙ ПАНЕЛИ
                (act as MainActivity).setSubtitlesBottomImage(MainFragmentEnum.HOME)
                // НАСТРОЙКА КНОПКИ ЧТО НОВОГО
                whatsNewText.text = "Что нового в 4.0.1"
                // Passes HelpEnum.NEW under the HELP_EXTRA key. This button is not gated by
                // blockClick.
                whatsNewText.setOnClickListener {
                    startActivity(
                        Intent(requireContext(), HelpActivity::class.java)
                            .putExtra("HELP_EXTRA", HelpEnum.NEW)
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a dialog that is still showing from outliving the fragment.
        dialog?.dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that, after detachment, getFragmentContext falls back to the activity or
        // mainActivityReference instead of keeping the old context.
        privateContext = null
    }

    /**
     * Each handled item returns true to mark the event as consumed; unknown ids go to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_apps -> {
                startActivity(Intent(getFragmentContext(), ProductActivity::class.java))
                true
            }
            R.id.action_about -> {
                startActivity(Intent(getFragmentContext(), AboutActivity::class.java))
                true
            }
            R.id.action_theme -> {
                setTheme(item)
                true
            }
            R.id.action_ads -> {
                // Same pattern as goPddExam. If the package named here can be launched, a dialog
                // offers to open it. Otherwise an informational dialog is shown whose only button
                // closes it.
                val ruStoreAdsPackage = getFragmentContext().packageManager.getLaunchIntentForPackage("com.example.securitytestsmobilenoads")
                if (ruStoreAdsPackage != null) {
                    val builder = AlertDialog.Builder(getFragmentContext(), R.style.AppCompatAlertDialogStyle)
                    builder.setMessage("Открыть приложение Тестирование частной охраны (без рекламы)?")
                    builder.setPositiveButton("ДА") {
                            _, _ -> startActivity(ruStoreAdsPackage)
                    }
                    builder.setNegativeButton("НЕТ") {
                            _, _ ->
                    }
                    dialog = builder.create()
                    dialog?.show()
                } else {
                    val builder = AlertDialog.Builder(getFragmentContext(), R.style.AppCompatAlertDialogStyle)
                    builder.setTitle("Версия приложения без рекламы")
                    builder.setMessage("Внимание! Версия приложения без рекламы есть в RuStore\n\n" +
                            "Если нужна дополнительная информация или помощь, пишите пожалуйста на почту help@support.example\n\nСпасибо!")
                    builder.setPositiveButton("Закрыть") {
                            _, _ ->
                    }
                    dialog = builder.create()
                    dialog?.show()
                }
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables the navigation buttons each time the screen returns to the foreground,
        // including the first time it is shown. A lock set by a tap therefore lasts until the user
        // comes back to this screen.
        blockClickable(false)
    }
}
