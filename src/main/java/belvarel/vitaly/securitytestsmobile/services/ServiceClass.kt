/*
 * Holds the shared helpers of the app: preference access, saving unfinished tests as JSON, small
 * view and text formatting, and the database layer. Every query goes through query or executeUser.
 * Each call opens a fresh DataSqlite or UserSqlite helper, runs its statements and closes the
 * helper, so callers keep no connection between calls. getQuestionsWhere reads question rows and
 * numberQuestions numbers them for a new test; the test builders in this package use both. The
 * top-level vars hold process-wide state that other classes read and write.
 */
@file:JvmName("ServiceClass")
@file:JvmMultifileClass

package belvarel.vitaly.securitytestsmobile.services

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteOpenHelper
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import java.math.BigDecimal
import java.math.RoundingMode
import com.google.gson.Gson
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.activities.MainActivity
import belvarel.vitaly.securitytestsmobile.activities.TestActivity
import belvarel.vitaly.securitytestsmobile.classes.AnswerClass
import belvarel.vitaly.securitytestsmobile.classes.LinkClass
import belvarel.vitaly.securitytestsmobile.classes.QuestionClass
import belvarel.vitaly.securitytestsmobile.classes.StatisticClass
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.dbclasses.DataSqlite
import belvarel.vitaly.securitytestsmobile.dbclasses.UserSqlite
import belvarel.vitaly.securitytestsmobile.enums.TestType

// The shared functions of the app; Java reaches them as static methods of ServiceClass.

/** The running MainActivity, for fragments that are not attached. */
var mainActivityReference: MainActivity? = null

/** The running TestActivity, for TestFragment callbacks that come after a detach. */
var testActivityReference: TestActivity? = null

/** The head section that the exam list is filtered by; null for all. */
var categoryHeadId: Int? = null

/** Ads are shown in this version (through the ads stand-in here). */
fun adsEnable(): Boolean = true

/**
 * All preference helpers use this one file, named after the package, in private mode.
 */
private fun prefs(context: Context) =
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

fun getSharedPrefString(key: String, context: Context): String? = prefs(context).getString(key, null)

fun getSharedPrefInt(key: String, context: Context): Int = prefs(context).getInt(key, 0)

fun getSharedPrefBoolean(key: String, context: Context): Boolean = prefs(context).getBoolean(key, false)

/** For settings that are on until the user turns them off. */
fun getSharedPrefBooleanInvertDefault(key: String, context: Context): Boolean =
    prefs(context).getBoolean(key, true)

/**
 * apply() changes the in-memory values at once and writes to disk in the background; a null value
 * removes the key.
 */
fun setSharedPrefString(key: String, value: String?, context: Context) {
    prefs(context).edit().putString(key, value).apply()
}

fun setSharedPrefInt(key: String, value: Int, context: Context) {
    prefs(context).edit().putInt(key, value).apply()
}

fun setSharedPrefBoolean(key: String, value: Boolean, context: Context) {
    prefs(context).edit().putBoolean(key, value).apply()
}

/** The preference that keeps an unfinished test of this type, or null for types never kept. */
fun getSaveTestPref(testType: TestType, context: Context): String? = when (testType) {
    // Only exam and education tests have a preference key, so the save, load and clear helpers
    // below do nothing for other types.
    TestType.EXAM -> context.getString(R.string.JSON_EXAM_PREF)
    TestType.EDUCATE -> context.getString(R.string.JSON_EDUCATE_REMASTER_PREF)
    else -> null
}

fun saveTestState(testClass: TestClass, context: Context) {
    // Gson serialises the whole TestClass object graph into one JSON string under the key of its
    // type.
    getSaveTestPref(testClass.testType, context)?.let { setSharedPrefString(it, Gson().toJson(testClass), context) }
}

/** The unfinished test kept for this type, or null. */
fun getSavedTest(testType: TestType, context: Context): TestClass? =
    getSaveTestPref(testType, context)?.let { getSharedPrefString(it, context) }?.let { Gson().fromJson(it, TestClass::class.java) }

/**
 * Writing null removes the stored JSON, so getSavedTest then returns null for this type.
 */
fun saveTestStateNull(testType: TestType, context: Context) {
    getSaveTestPref(testType, context)?.let { setSharedPrefString(it, null, context) }
}

/** Sets the toolbar as the action bar with the back arrow, a title and an optional subtitle. */
fun AppCompatActivity.setBackToolbar(toolbar: Toolbar, title: String, subtitle: String? = null) {
    setSupportActionBar(toolbar)
    // The !! depends on setSupportActionBar having just installed the toolbar as the action bar.
    supportActionBar!!.apply {
        setHomeAsUpIndicator(R.drawable.svg_back_toolbar)
        setDisplayHomeAsUpEnabled(true)
        this.title = title
        this.subtitle = subtitle
    }
}

fun TextView.setTextViewHTML(html: String) {
    text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
}

/** Shows HTML whose <img src> names a file in assets. */
fun setTextViewHTMLWithImage(textView: TextView, html: String, context: Context) {
    // The image getter runs for each img tag and opens its src as a path inside assets.
    textView.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, { source ->
        try {
            context.assets.open(source).use { Drawable.createFromStream(it, source) }?.apply {
                val density = context.resources.displayMetrics.density
                // The bounds scale the intrinsic size by screen density: a 100-pixel-wide image at
                // density 2 is drawn 200 pixels wide.
                setBounds(0, 0, (intrinsicWidth * density).toInt(), (intrinsicHeight * density).toInt())
            }
        } catch (_: Exception) {
            // A missing or unreadable asset gives null for that image instead of failing the whole
            // text.
            null
        }
    }, null)
}

/** A row of a results panel: full width, or as wide as its text with isWrap. */
fun TextView.setParams(context: Context, isWrap: Boolean = false) {
    val params = LinearLayout.LayoutParams(
        if (isWrap) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Converts 4 dp to pixels, adding 0.5 before truncating: density 2.75 gives 11.5, which
    // becomes 11.
    val px = (4 * context.resources.displayMetrics.density + 0.5f).toInt()
    params.setMargins(0, px, 0, px)
    layoutParams = params
}

/** A percent rounded to the given decimals, without trailing zeros: 66.666 gives "66.67%". */
fun Double.round(decimals: Int): String =
    BigDecimal(this).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%"

/** A whole percent: 12.5 gives "13%". */
fun Double.setPercentText(): String = round(0)

private fun plural(number: Int, one: String, few: String, many: String): String {
    // Numbers ending in 11 to 14 (11, 112, 214) take the third form; otherwise the last digit
    // decides: 21 takes the first, 23 the second, 25 the third. abs makes negatives behave like
    // positives.
    val n = Math.abs(number) % 100
    return when {
        n in 11..14 -> many
        n % 10 == 1 -> one
        n % 10 in 2..4 -> few
        else -> many
    }
}

fun Int.getQuestionTextByNumber(): String = plural(this, "вопрос", "вопроса", "вопросов")

fun getQuestionCountTextByNumber(number: Int): String = number.getQuestionTextByNumber()

fun getErrorTextByNumber(number: Int): String = plural(number, "ошибка", "ошибки", "ошибок")

/** 75 gives "1 мин. 15 сек.", 40 gives "40 сек.". */
fun Int.getSecondToTimeString(): String {
    // 60 gives 1 minute and 0 seconds; whenever there are minutes, the seconds part is still
    // shown.
    val minutes = this / 60
    val seconds = this % 60
    return if (minutes > 0) "$minutes мин. $seconds сек." else "$seconds сек."
}

/** The text size that FONT_PREF names: 1 small, 3 large, anything else medium. */
fun getTextSizeSetting(context: Context): Float = context.resources.getInteger(
    when (getSharedPrefInt(context.getString(R.string.FONT_PREF), context)) {
        // A FONT_PREF that was never set reads as 0 and so falls to medium.
        1 -> R.integer.SMALL_TEXT_SIZE
        3 -> R.integer.LARGE_TEXT_SIZE
        else -> R.integer.MEDIUM_TEXT_SIZE
    }
).toFloat()

/**
 * A zero count gives 0.0 instead of dividing by zero; 3 accepted out of 4 gives 75.0.
 */
fun StatisticClass.getStatisticPercent(): Double = if (count == 0) 0.0 else accept * 100.0 / count

/**
 * The cursor is closed by use, and the helper is closed in finally after it, even when map throws.
 */
private fun <T> query(helper: SQLiteOpenHelper, sql: String, args: Array<String>, map: (Cursor) -> T): MutableList<T> {
    try {
        helper.readableDatabase.rawQuery(sql, args).use { c ->
            val list = mutableListOf<T>()
            // Each row is mapped while the cursor stands on it, so map must read only the current
            // row and must not keep the cursor.
            while (c.moveToNext()) list.add(map(c))
            return list
        }
    } finally {
        helper.close()
    }
}

/** Runs a query on the questions database. */
fun <T> queryData(context: Context, sql: String, args: Array<String>, map: (Cursor) -> T): MutableList<T> =
    query(DataSqlite(context), sql, args, map)

/** Runs a query on the user's database. */
fun <T> queryUser(context: Context, sql: String, args: Array<String>, map: (Cursor) -> T): MutableList<T> =
    query(UserSqlite(context), sql, args, map)

/** Runs statements on the user's database in one transaction; false when one fails. */
fun executeUser(context: Context, vararg statements: Pair<String, Array<out Any?>>): Boolean {
    // A fresh helper is opened for each call; any exception, including one from opening the
    // database, is logged and becomes false.
    val helper = UserSqlite(context)
    try {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            // If a statement fails, setTransactionSuccessful is skipped, so endTransaction rolls
            // back the earlier statements of the same call.
            for ((sql, args) in statements) db.execSQL(sql, args)
            db.setTransactionSuccessful()
            return true
        } finally {
            db.endTransaction()
        }
    } catch (e: Exception) {
        android.util.Log.e("STM", "Ошибка записи в базу данных пользователя", e)
        return false
    } finally {
        helper.close()
    }
}

/**
 * questionFromCursor reads the columns by index in exactly this order.
 */
private const val QUESTION_COLUMNS = "id, guid, name, category_id, theme_id, data, link_id, is_text_change"

/**
 * data is the only column checked for NULL, giving a null field instead of reading it as a string.
 */
private fun questionFromCursor(c: Cursor) = QuestionClass(
    c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4),
    if (c.isNull(5)) null else c.getString(5), c.getInt(6), c.getInt(7) == 1
)

/** Questions (without answers) that match a condition on the question table, in their order. */
fun getQuestionsWhere(context: Context, where: String, args: Array<String>): MutableList<QuestionClass> =
    queryData(context, "SELECT $QUESTION_COLUMNS FROM question WHERE $where ORDER BY category_id, num", args) {
        // where is put into the SQL text as written, while args are bound to its placeholders;
        // rows come in category_id, num order.
        questionFromCursor(it)
    }

/** Numbers the questions of a new test from 1 and marks the user's favourites among them. */
fun numberQuestions(questions: List<QuestionClass>, context: Context): MutableList<QuestionClass> {
    val favorites = getFavoriteQuestionsGuid(context).toSet()
    questions.forEachIndexed { index, question ->
        question.listPosition = index
        // The passed question objects are changed in place. listPosition counts from 0 and ids
        // from 1, so the third question gets 2 and 3.
        question.ids = index + 1
        question.isFavorite = question.guid in favorites
    }
    // toMutableList returns a new list that holds the same question objects.
    return questions.toMutableList()
}

fun getQuestionsByCategoryId(context: Context, categoryId: Int): MutableList<QuestionClass> =
    getQuestionsWhere(context, "category_id = ?", arrayOf(categoryId.toString()))

/** The answers of a question with nothing chosen, in their order. */
fun getAllEmptyAnswersByQuestionId(context: Context, questionId: Int): MutableList<AnswerClass> =
    queryData(context,
        "SELECT id, name, num, is_true, is_true_change, is_change FROM answer WHERE question_id = ? ORDER BY num",
        arrayOf(questionId.toString())) {
        // The flags are stored as integers, and only 1 reads as true.
        AnswerClass(it.getInt(0), it.getString(1), it.getInt(2), it.getInt(3) == 1, it.getInt(4) == 1, it.getInt(5) == 1)
    }

/**
 * An unknown guid or id gives an empty string here and in getAnswerText, and null in getLinkById.
 */
fun getQuestionText(context: Context, guid: String): String =
    queryData(context, "SELECT name FROM question WHERE guid = ?", arrayOf(guid)) { it.getString(0) }
        .firstOrNull() ?: ""

fun getAnswerText(context: Context, answerId: Int): String =
    queryData(context, "SELECT name FROM answer WHERE id = ?", arrayOf(answerId.toString())) { it.getString(0) }
        .firstOrNull() ?: ""

fun getLinkById(context: Context, linkId: Int): LinkClass? =
    queryData(context, "SELECT id, link_name, name, link FROM link WHERE id = ?", arrayOf(linkId.toString())) {
        LinkClass(it.getInt(0), it.getString(1), it.getString(2), it.getString(3))
    }.firstOrNull()

fun getFavoriteQuestionsGuid(context: Context): MutableList<String> =
    queryUser(context, "SELECT question_guid FROM favorite", arrayOf()) { it.getString(0) }

/**
 * INSERT OR IGNORE skips a row that conflicts with a table constraint without an error, so such a
 * call still returns true.
 */
fun addFavoriteQuestion(context: Context, guid: String): Boolean =
    executeUser(context, "INSERT OR IGNORE INTO favorite (question_guid) VALUES (?)" to arrayOf(guid))

fun removeFavoriteQuestion(context: Context, guid: String): Boolean =
    executeUser(context, "DELETE FROM favorite WHERE question_guid = ?" to arrayOf(guid))
