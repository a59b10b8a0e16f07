/*
 * Robolectric tests of the main screen and the screens reached from it: home buttons, the bottom
 * panel, documents, help, about, the apps list and the theme toggle. start() builds and fully sets
 * up an activity and idles the main looper. next() reads started activities from the application's
 * shadow, so Intents from any activity are seen in the order they were started. resetNightMode
 * runs after each test because AppCompatDelegate's default night mode is process-wide and would
 * leak into later tests.
 */
package belvarel.vitaly.securitytestsmobile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.activities.*
import belvarel.vitaly.securitytestsmobile.classes.DocClass
import belvarel.vitaly.securitytestsmobile.enums.DocEnum
import belvarel.vitaly.securitytestsmobile.enums.HelpEnum
import belvarel.vitaly.securitytestsmobile.fragments.DocsFragment
import belvarel.vitaly.securitytestsmobile.fragments.HomeFragment
import belvarel.vitaly.securitytestsmobile.services.mainActivityReference
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    private fun <T : Activity> start(c: Class<T>, i: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(c, i).setup().also { idle() }
    private fun main() = start(MainActivity::class.java).get()
    private fun next(): Intent? = shadowOf(app).nextStartedActivity
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }
    /**
     * Runs a toolbar menu action as if its item had been picked.
     */
    private fun menu(a: Activity, id: Int) =
        a.findViewById<Toolbar>(R.id.toolBarMain).menu.performIdentifierAction(id, 0).also { idle() }
    private fun positive() = (ShadowDialog.getLatestDialog() as AlertDialog)
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick().also { idle() }
    /**
     * The fragment currently held in mainContainer.
     */
    private fun shown(a: MainActivity) = a.supportFragmentManager.findFragmentById(R.id.mainContainer)
    /**
     * Switches to the docs tab, then returns its list panel.
     */
    private fun docs(a: MainActivity) = click(a, R.id.docsBottomButton).let { a.findViewById<LinearLayout>(R.id.docLinearPanel) }

    @Test
    fun homeButtonsStartTheirScreensOncePerResume() {
        // Each home button starts its screen once; a second tap before pause and resume starts
        // nothing, and pause().resume() re-arms the buttons for the next one.
        val c = start(MainActivity::class.java)
        assertTrue(shown(c.get()) is HomeFragment)
        // mainActivityReference holds the live MainActivity and is cleared when it is destroyed.
        assertSame(c.get(), mainActivityReference)
        mapOf(
            R.id.examTextButton to ExamActivity::class.java, R.id.listTextButton to QuestionActivity::class.java,
            R.id.educateTextButton to EducateActivity::class.java, R.id.settingsHomeButton to SettingsActivity::class.java,
            R.id.starHomeButton to FavoriteActivity::class.java, R.id.runnerHomeButton to MarathonActivity::class.java
        ).forEach { (id, cls) ->
            click(c.get(), id)
            assertEquals(cls.name, next()?.component?.className)
            click(c.get(), id)
            assertNull(next())
            c.pause().resume()
        }
        click(c.get(), R.id.whatsNewButton)
        assertEquals(HelpEnum.NEW, next()?.getSerializableExtra("HELP_EXTRA"))
        c.pause().stop().destroy()
        assertNull(mainActivityReference)
    }

    @Test
    fun bottomPanelSwitchesFragmentsAndMarksItem() {
        val a = main()
        // An item counts as marked when its text colour is colorPrimary.
        fun marked(id: Int) = a.findViewById<TextView>(id).currentTextColor == a.getColor(R.color.colorPrimary)
        assertEquals(10, docs(a).childCount)
        assertTrue(shown(a) is DocsFragment && marked(R.id.docsBottomText) && !marked(R.id.homeBottomText))
        click(a, R.id.homeBottomButton)
        assertTrue(shown(a) is HomeFragment && marked(R.id.homeBottomText) && !marked(R.id.docsBottomText))
    }

    @Test
    fun documentShowsAssetInChosenFontSize() {
        // The first document opens DocumentActivity; the font choice at position 2 is stored, so a
        // second start with the same Intent shows it.
        docs(main()).getChildAt(0).performClick()
        val intent = next()!!
        val first = start(DocumentActivity::class.java, intent).get()
        shadowOf(first).clickMenuItem(R.id.action_document_font)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        val text = start(DocumentActivity::class.java, intent).get().findViewById<TextView>(R.id.documentTextView)
        assertTrue(text.text.contains("387") && !text.text.contains("<p>"))
        // textSize is in pixels, so the expected 21sp is multiplied by scaledDensity.
        assertEquals(21f * app.resources.displayMetrics.scaledDensity, text.textSize)
        // The HTML asset is shown without tags, and its single image loads from img/doc_scheme.png
        // with nonzero bounds.
        val image = (text.text as Spanned).getSpans(0, text.length(), ImageSpan::class.java).single()
        assertTrue(image.source == "img/doc_scheme.png" && image.drawable.bounds.width() > 0)
        // A document whose asset cannot be loaded shows «ошибка загрузки».
        val missing = Intent(app, DocumentActivity::class.java)
            .putExtra("DOCUMENT_EXTRA", DocClass("x", "y", "missing", DocEnum.DATA))
        assertEquals("ошибка загрузки", start(DocumentActivity::class.java, missing).get()
            .findViewById<TextView>(R.id.documentTextView).text.toString())
    }

    @Test
    fun linkAndPlayItemsOpenViewIntents() {
        val panel = docs(main())
        // Entry 4 opens a view Intent at once; entry 5 first asks for confirmation and starts its
        // Intent only after the positive button.
        panel.getChildAt(4).performClick()
        next()!!.let { assertEquals("${Intent.ACTION_VIEW} http://training-center.example", "${it.action} ${it.dataString}") }
        panel.getChildAt(5).performClick()
        assertNull(next())
        positive()
        assertEquals("market://details?id=com.example.zakonohrana", next()?.dataString)
    }

    @Test
    fun helpShowsOneTextPerKind() {
        // One HelpActivity per HelpEnum value; the texts are four distinct ones, the first being
        // the what's-new text.
        val help = HelpEnum.values().map {
            start(HelpActivity::class.java, Intent(app, HelpActivity::class.java).putExtra("HELP_EXTRA", it)).get()
        }
        val texts = help.map { it.findViewById<TextView>(R.id.helpTextView).text.toString() }
        assertTrue(texts.toSet().size == 4 && texts[0].startsWith("Что нового в 4.0.1"))
        // The up item finishes the activity.
        shadowOf(help[0]).clickMenuItem(android.R.id.home)
        assertTrue(help[0].isFinishing)
    }

    @Test
    fun aboutCardsStartTheirIntents() {
        val a = start(AboutActivity::class.java).get()
        mapOf(
            R.id.rateCard to "market://details?id=${app.packageName}", R.id.anotherCard to ProductActivity::class.java.name,
            R.id.emailCard to "mailto:help@support.example", R.id.privacyCard to "https://developer.example/privacy",
            R.id.developerCard to "https://developer.example"
        ).forEach { (id, target) ->
            click(a, id)
            // ?: falls back to the data string when the Intent names no component, so activity
            // cards and link cards are checked the same way.
            next()!!.let { assertEquals(target, it.component?.className ?: it.dataString) }
        }
    }

    @Test
    fun appsListShowsHeadersAndOpensStore() {
        val a = start(ProductActivity::class.java).get()
        val list = a.findViewById<RecyclerView>(R.id.books_recycle_view)
        // 18 items mixing headers and app rows; row 1 opens its store page, and up finishes the
        // screen.
        assertEquals(18, list.adapter!!.itemCount)
        assertEquals("Кодексы РФ и Конституция", list.getChildAt(0).findViewById<TextView>(R.id.headerText).text)
        assertEquals("Уголовный кодекс", list.getChildAt(1).findViewById<TextView>(R.id.minBookText).text)
        list.getChildAt(1).performClick()
        assertEquals("market://details?id=com.example.lawapps.zakonukrf", next()?.dataString)
        shadowOf(a).clickMenuItem(android.R.id.home)
        assertTrue(a.isFinishing)
    }

    @Test
    fun homeMenuAndPddCard() {
        val a = main()
        // The card asks first; confirming opens the store page.
        click(a, R.id.pddAdsLayout)
        positive()
        assertEquals("market://details?id=ru.takeitsoft.pdd", next()?.dataString)
        menu(a, R.id.action_ads)
        // The ads item shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        menu(a, R.id.action_apps)
        assertEquals(ProductActivity::class.java.name, next()?.component?.className)
        menu(a, R.id.action_about)
        assertEquals(AboutActivity::class.java.name, next()?.component?.className)
    }

    @Test
    fun themeToggleSwitchesAndKeepsNightMode() {
        val c = start(MainActivity::class.java)
        fun icon() = shadowOf(c.get().findViewById<Toolbar>(R.id.toolBarMain).menu.findItem(R.id.action_theme).icon)
            .createdFromResId
        // The moon icon shows in day mode and the sun after switching to night.
        assertEquals(R.drawable.svg_moon, icon())
        menu(c.get(), R.id.action_theme)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(R.drawable.svg_sun, icon())
        c.pause().stop().destroy()
        // Overriding the mode before a new MainActivity starts shows that the night choice is
        // restored on start, so it outlives the activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        main()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
