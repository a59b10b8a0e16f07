/*
 * Builds the exam list and the question set of an exam. getContents reads the category table of
 * the questions database and the pin and exam statistic tables of the user's database, joining
 * them by category guid. It also marks the category whose unfinished exam is kept in preferences.
 * getExamQuestionsByCategoryId draws up to EXAM_QUESTION_COUNT shuffled questions and numbers them
 * through numberQuestions. The other functions are single statements on the user's database or
 * lookups of head sections.
 */
@file:JvmName("ServiceClass")
@file:JvmMultifileClass

package belvarel.vitaly.securitytestsmobile.services

import android.content.Context
import belvarel.vitaly.securitytestsmobile.classes.ContentClass
import belvarel.vitaly.securitytestsmobile.classes.QuestionClass
import belvarel.vitaly.securitytestsmobile.classes.StatisticClass
import belvarel.vitaly.securitytestsmobile.enums.TestType

private const val EXAM_QUESTION_COUNT = 10

/**
 * The rows of the exam list: the actual categories (of the head section categoryHeadId when set),
 * pinned ones first, then by num, with their exam statistics and the saved-test mark.
 */
fun getContents(context: Context): MutableList<ContentClass> {
    // Pins and statistics live in the user's database and categories in the questions database, so
    // they are loaded first and matched to each category row by guid in memory.
    val fixed = queryUser(context, "SELECT category_guid FROM fix_content", arrayOf()) { it.getString(0) }
    val statistics = queryUser(context,
        "SELECT category_guid, test_accept, test_count, answer_true, answer_count FROM exam_statistic", arrayOf()) {
        it.getString(0) to (StatisticClass(it.getInt(1), it.getInt(2)) to StatisticClass(it.getInt(3), it.getInt(4)))
    }.toMap()
    val savedGuid = getSavedTest(TestType.EXAM, context)?.categoryGuid
    // The global is read once, so the SQL text and its argument array agree; null leaves out the
    // head_id condition and passes no arguments.
    val head = categoryHeadId
    val contents = queryData(context,
        "SELECT id, guid, name, is_theme_exist, head_id FROM category WHERE is_actual = 1" +
            (if (head == null) "" else " AND head_id = ?") + " ORDER BY num, id",
        if (head == null) arrayOf() else arrayOf(head.toString())) {
        val guid = it.getString(1)
        val statistic = statistics[guid]
        ContentClass(it.getInt(0), guid, it.getString(2), it.getInt(3) == 1, it.getInt(4),
            fixed.contains(guid), guid == savedGuid,
            statistic?.first ?: StatisticClass(), statistic?.second ?: StatisticClass())
    }
    // sortedByDescending is stable, so pinned rows (true sorts before false) come first, and each
    // group keeps the num, id order of the query.
    return contents.sortedByDescending { it.isFixed }.toMutableList()
}

fun getAllHeadCategories(context: Context): List<Pair<Int, String>> =
    queryData(context, "SELECT id, name FROM head_category ORDER BY id", arrayOf()) { it.getInt(0) to it.getString(1) }

fun getHeadCategory(context: Context, id: Int): Pair<Int, String> =
    queryData(context, "SELECT id, name FROM head_category WHERE id = ?", arrayOf(id.toString())) {
        it.getInt(0) to it.getString(1)
    }.firstOrNull() ?: (id to "")

fun addFixContent(context: Context, guid: String): Boolean =
    executeUser(context, "INSERT OR IGNORE INTO fix_content (category_guid) VALUES (?)" to arrayOf(guid))

fun removeFromFixContent(context: Context, guid: String): Boolean =
    executeUser(context, "DELETE FROM fix_content WHERE category_guid = ?" to arrayOf(guid))

fun clearCategoryStatistics(context: Context): Boolean =
    executeUser(context, "DELETE FROM exam_statistic" to arrayOf<Any?>())

/**
 * 10 random questions of a category, numbered from 1; with isThemeExist taken from each theme in
 * turn. Every exam type takes the same count, so testTypeName does not change it.
 */
fun getExamQuestionsByCategoryId(
    categoryId: Int, testTypeName: String, isThemeExist: Boolean, context: Context
): MutableList<QuestionClass> {
    val questions = getQuestionsByCategoryId(context, categoryId).shuffled()
    val picked = if (isThemeExist) {
        // The questions are shuffled before grouping, so each theme's list is in random order, and
        // the sorted map orders the themes by themeId.
        val themes = questions.groupBy { it.themeId }.toSortedMap().values.map { it.toMutableList() }
        val list = mutableListOf<QuestionClass>()
        // Each pass takes the next question of every nonempty theme until ten are picked or all
        // are used. Three themes of six give 3, 6 and 9, then one more to reach 10; themes of 5, 2
        // and 1 end with all 8.
        while (list.size < EXAM_QUESTION_COUNT && themes.any { it.isNotEmpty() })
            for (theme in themes)
                if (theme.isNotEmpty() && list.size < EXAM_QUESTION_COUNT) list.add(theme.removeAt(0))
        list
    } else questions.take(EXAM_QUESTION_COUNT).toMutableList()
    return numberQuestions(picked, context)
}

/** The errors an exam allows: 1 for every category. */
fun getAcceptError(categoryId: Int, testTypeName: String, context: Context): Int = 1
