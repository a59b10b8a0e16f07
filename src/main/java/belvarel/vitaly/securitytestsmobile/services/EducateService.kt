/*
 * Handles education state across two stores. Question data is read through queryData, and the
 * user's progress is read and written through queryUser and executeUser. The current category guid
 * is kept in shared preferences. Rows are mapped from cursors by column position, so each SELECT
 * lists its columns in the order its mapper reads them. createEducateTest builds a stage test from
 * that stage's themes. After the test ends, saveEducateProgress records its best percent and may
 * advance the stage, and checkOldSaveTest drops a saved test that no longer matches the stored
 * progress. These functions join with those of other files into one JVM class named ServiceClass.
 */
@file:JvmName("ServiceClass")
@file:JvmMultifileClass

package belvarel.vitaly.securitytestsmobile.services

import android.content.Context
import android.database.Cursor
import kotlin.math.roundToInt
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.BlockClass
import belvarel.vitaly.securitytestsmobile.classes.CategoryClass
import belvarel.vitaly.securitytestsmobile.classes.QuestionClass
import belvarel.vitaly.securitytestsmobile.classes.StageClass
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.classes.ThemeClass
import belvarel.vitaly.securitytestsmobile.classes.UniversalClass
import belvarel.vitaly.securitytestsmobile.enums.TestType

/**
 * The order matters: educateCategoryFromCursor reads these columns by index 0 to 7.
 */
private const val EDUCATE_CATEGORY_COLUMNS = "id, guid, name, short_name, small_text, num, is_actual, is_theme_exist"

/**
 * is_actual and is_theme_exist count as true only when they equal exactly 1, so a row with
 * is_actual 0 gives an outdated category. isHeader, isMarathon and isEducateCategory keep their
 * defaults.
 */
private fun educateCategoryFromCursor(c: Cursor) = CategoryClass(
    c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5),
    c.getInt(6) == 1, c.getInt(7) == 1
)

/**
 * where is pasted into the SQL text, while the values go through args as bound parameters.
 * Ordering by num and then id makes firstOrNull pick the lowest num, and the lowest id on a tie.
 */
private fun educateCategoriesWhere(context: Context, where: String, vararg args: String): MutableList<CategoryClass> =
    queryData(context, "SELECT $EDUCATE_CATEGORY_COLUMNS FROM category WHERE $where ORDER BY num, id", arrayOf(*args)) {
        educateCategoryFromCursor(it)
    }

/** The category of education and of the favourites: the stored one, else the first actual one. */
fun getCurrentCategory(context: Context): CategoryClass {
    // A null guid skips the lookup and goes straight to the first actual category.
    val guid = getSharedPrefString(context.getString(R.string.EDUCATE_CATEGORY_GUID_PREF), context)
    // A stored guid that no longer matches a row also falls back to the first actual category.
    // When there is none at all, a default CategoryClass with id 0 is returned.
    return guid?.let { educateCategoriesWhere(context, "guid = ?", it).firstOrNull() }
        ?: educateCategoriesWhere(context, "is_actual = 1").firstOrNull() ?: CategoryClass()
}

/** Stores the category as the current one; false when no such category exists. */
fun updateSaveCategory(context: Context, guid: String): Boolean {
    // Checked first so that the preference is never given a guid without a category row.
    if (educateCategoriesWhere(context, "guid = ?", guid).isEmpty()) return false
    setSharedPrefString(context.getString(R.string.EDUCATE_CATEGORY_GUID_PREF), guid, context)
    return true
}

/**
 * COUNT(*) always yields one row, so first() has a value: 0 for a category without questions.
 */
fun getMaxQuestionCountByCategoryId(categoryId: Int, context: Context): Int =
    queryData(context, "SELECT COUNT(*) FROM question WHERE category_id = ?", arrayOf(categoryId.toString())) {
        it.getInt(0)
    }.first()

/** The themes of a stage; questionNum is how many of its questions the stage test takes. */
fun getAllEducateThemesByCategoryIdAndStage(context: Context, categoryId: Int, stage: Int): MutableList<ThemeClass> =
    queryData(context,
        "SELECT t.id, t.name, t.num, s.question_count FROM stage s JOIN theme t ON t.id = s.theme_id " +
            "WHERE s.category_id = ? AND s.num = ? ORDER BY t.num",
        arrayOf(categoryId.toString(), stage.toString())) {
        // The stage's question_count becomes the theme's questionNum.
        ThemeClass(it.getInt(0), it.getString(1), it.getInt(2), it.getInt(3))
    }

/** questionNum random questions of each theme, numbered in theme order. */
fun getEducateQuestionsByCategoryId(
    categoryId: Int,
    stage: Int,
    themes: MutableList<ThemeClass>,
    isThemeExist: Boolean,
    context: Context
): MutableList<QuestionClass> {
    // Each theme's questions are shuffled and cut to questionNum, so a theme with fewer questions
    // gives all it has. For example, themes with questionNum 3 and 2 give 5 questions, the first
    // three from the first theme.
    return numberQuestions(themes.flatMap { theme ->
        getQuestionsWhere(context, "category_id = ? AND theme_id = ?", arrayOf(categoryId.toString(), theme.id.toString()))
            .shuffled().take(theme.questionNum)
    }, context)
}

/** The share of errors allowed, in percent, for EDUCATE_LEVEL: 1 none, 3 20%, otherwise 10%. */
fun getEducatePercentSettings(context: Context): Double =
    when (getSharedPrefInt(context.getString(R.string.EDUCATE_LEVEL), context)) {
        // Level 2 and every other value not listed fall through to 10.0.
        1 -> 0.0
        3 -> 20.0
        else -> 10.0
    }

/**
 * Returns null both for a null guid and for a category without an educate row, so the callers' ?:
 * defaults cover both cases; column is pasted into the SQL text.
 */
private fun <T> educateRow(context: Context, guid: String?, column: String, map: (Cursor) -> T): T? =
    guid?.let { queryUser(context, "SELECT $column FROM educate WHERE category_guid = ?", arrayOf(it), map).firstOrNull() }

/**
 * A category with no educate row reads as not finished.
 */
fun isEducateFinishByCategoryGuid(context: Context, guid: String?): Boolean =
    educateRow(context, guid, "is_finish") { it.getInt(0) == 1 } ?: false

/** The stage to pass next; 1 before any is passed, the last one plus 1 once all are passed. */
fun getCurrentStageByCategoryGuid(context: Context, guid: String?): Int =
    educateRow(context, guid, "current_stage") { it.getInt(0) } ?: 1

/** The best percent of right answers in the stage's tests; -1 before any. */
fun getStagePercentByCategoryGuid(context: Context, guid: String, stage: Int): Int =
    queryUser(context, "SELECT best_percent FROM educate_stage WHERE category_guid = ? AND stage = ?",
        arrayOf(guid, stage.toString())) { it.getInt(0) }.firstOrNull() ?: -1

/**
 * IFNULL turns the NULL that MAX gives for a category without stages into 0, so first() always has
 * a number.
 */
fun getMaxEducateStageByCategoryId(context: Context, categoryId: Int): Int =
    queryData(context, "SELECT IFNULL(MAX(num), 0) FROM stage WHERE category_id = ?", arrayOf(categoryId.toString())) {
        it.getInt(0)
    }.first()

/**
 * Same result as getMaxEducateStageByCategoryId, but found by guid through the category join; a
 * null guid gives 0 without running a query.
 */
fun getMaxStageByCategoryGuid(context: Context, guid: String?): Int =
    if (guid == null) 0 else queryData(context,
        "SELECT IFNULL(MAX(s.num), 0) FROM stage s JOIN category c ON c.id = s.category_id WHERE c.guid = ?",
        arrayOf(guid)) { it.getInt(0) }.first()

/**
 * Both deletes are handed to executeUser in one call, and its Boolean result is returned
 * unchanged.
 */
fun deleteEducateByCategory(context: Context, guid: String): Boolean = executeUser(context,
    "DELETE FROM educate WHERE category_guid = ?" to arrayOf(guid),
    "DELETE FROM educate_stage WHERE category_guid = ?" to arrayOf(guid))

/**
 * Drops the saved test of this type when it no longer fits: its category is gone, or, for
 * education, its stage is not the category's current one or the category is finished.
 */
fun checkOldSaveTest(context: Context, testType: TestType) {
    // There is nothing to check when no test of this type is saved.
    val test = getSavedTest(testType, context) ?: return
    val guid = test.categoryGuid
    // && binds tighter than ||, so the stage and finish checks apply only to EDUCATE, while a
    // missing category drops a saved test of any type. For example, a saved education test of
    // stage 2 is dropped once the stored stage is 3.
    val outdated = educateCategoriesWhere(context, "guid = ?", guid).isEmpty() ||
        testType == TestType.EDUCATE && (isEducateFinishByCategoryGuid(context, guid) ||
            test.currentStageNum != getCurrentStageByCategoryGuid(context, guid))
    if (outdated) saveTestStateNull(testType, context)
}

/** The actual category with this short name; a CategoryClass with id 0 when there is none. */
fun getChoosenActualCategory(context: Context, shortName: String): CategoryClass =
    educateCategoriesWhere(context, "is_actual = 1 AND short_name = ?", shortName).firstOrNull() ?: CategoryClass()

/**
 * Gives only the first matching block, lowest id first, or null when none matches.
 */
private fun educateBlocksWhere(context: Context, where: String, vararg args: String): BlockClass? =
    queryData(context, "SELECT id, guid, name FROM block WHERE $where ORDER BY id", arrayOf(*args)) {
        BlockClass(it.getInt(0), it.getString(1), it.getString(2))
    }.firstOrNull()

fun getBlockByGuid(context: Context, guid: String): BlockClass? = educateBlocksWhere(context, "guid = ?", guid)

fun getActualBlock(context: Context): BlockClass? = educateBlocksWhere(context, "is_actual = 1")

/** The block of the category; 0 when there is no such category. */
fun getBlockIdByCategoryGuid(context: Context, guid: String): Int =
    queryData(context, "SELECT block_id FROM category WHERE guid = ?", arrayOf(guid)) { it.getInt(0) }.firstOrNull() ?: 0

/**
 * The first category of the block in num and then id order, returned as a UniversalClass, or null.
 */
fun getTopCategoryFromBlock(context: Context, blockId: Int): UniversalClass? =
    educateCategoriesWhere(context, "block_id = ?", blockId.toString()).firstOrNull()

/**
 * The rows of the category choice: each head section as a header, then its categories, actual
 * ones first; the current category is marked as the educate one.
 */
fun getFilterCategories(context: Context): ArrayList<CategoryClass> {
    // Read once before the loop so that every row is compared with the same guid.
    val currentGuid = getCurrentCategory(context).guid
    val list = ArrayList<CategoryClass>()
    for ((headId, headName) in getAllHeadCategories(context)) {
        // sortedByDescending is stable, so actual categories come first and each group keeps the
        // num and id order of the query.
        val categories = educateCategoriesWhere(context, "head_id = ?", headId.toString()).sortedByDescending { it.isActual }
        // A head without categories gets no header row.
        if (categories.isEmpty()) continue
        list.add(CategoryClass(name = headName, isHeader = true))
        // Set on freshly loaded objects, so exactly the rows carrying the current guid are marked.
        categories.forEach { it.isEducateCategory = it.guid == currentGuid }
        list.addAll(categories)
    }
    return list
}

/** The stages of the current category; those after the current stage are locked. */
fun getEducateStages(context: Context): ArrayList<StageClass> {
    val category = getCurrentCategory(context)
    val currentStage = getCurrentStageByCategoryGuid(context, category.guid)
    // Gives one pair per stage and theme, ordered by stage and then by theme number.
    val themes = queryData(context,
        "SELECT s.num, t.name FROM stage s JOIN theme t ON t.id = s.theme_id WHERE s.category_id = ? ORDER BY s.num, t.num",
        arrayOf(category.id.toString())) { it.getInt(0) to it.getString(1) }
    // groupBy keeps the order in which keys first appear, so the rows (1,A), (1,B), (2,C) give
    // stage 1 with "A, B" and stage 2 with "C".
    return themes.groupBy({ it.first }, { it.second }).mapTo(ArrayList()) { (num, names) ->
        val percent = getStagePercentByCategoryGuid(context, category.guid, num)
        // The percent text stays empty before any test of the stage. With current stage 2, stages
        // 3 and later are locked while stages 1 and 2 stay open.
        StageClass(num, names.joinToString(", "), if (percent >= 0) "$percent%" else "", num > currentStage, category.guid)
    }
}

/**
 * Keeps the best percent of right answers of the test's stage. A passed test of the current
 * stage moves the category to the next stage, or after the last one marks it finished; the test
 * then gets currentTestProgressEducate (and currentTestEndEducate when finished).
 */
fun saveEducateProgress(testClass: TestClass, context: Context) {
    val guid = testClass.categoryGuid
    val stage = testClass.currentStageNum
    val questions = testClass.questions
    // For example, 7 right out of 9 gives 77.78, rounded to 78; an empty test counts as 0, which
    // avoids dividing by zero.
    val percent = if (questions.isEmpty()) 0
    else (questions.count { it.isQuestionTrueUserAnswer } * 100.0 / questions.size).roundToInt()
    // The UPDATE keeps the larger of the stored and the new percent, so a worse later test never
    // lowers best_percent; a stored 80 with a new 60 stays 80.
    val statements = mutableListOf<Pair<String, Array<out Any?>>>(
        "INSERT OR IGNORE INTO educate_stage (category_guid, stage, best_percent) VALUES (?, ?, ?)" to arrayOf(guid, stage, percent),
        "UPDATE educate_stage SET best_percent = MAX(best_percent, ?) WHERE category_guid = ? AND stage = ?" to arrayOf(percent, guid, stage)
    )
    // Progress needs a passed, not cancelled test of exactly the current stage of an unfinished
    // category; retaking an earlier stage only updates its best percent.
    val progress = testClass.isAcceptPercentTest && !testClass.isTestCancel &&
        !isEducateFinishByCategoryGuid(context, guid) && stage == getCurrentStageByCategoryGuid(context, guid)
    // With 4 stages, passing stage 4 stores current_stage 5 and is_finish 1, which matches the
    // last-plus-one rule of getCurrentStageByCategoryGuid.
    val finish = progress && stage >= getMaxStageByCategoryGuid(context, guid)
    if (progress) {
        statements.add("INSERT OR REPLACE INTO educate (category_guid, current_stage, is_finish) VALUES (?, ?, ?)" to
            arrayOf(guid, stage + 1, if (finish) 1 else 0))
    }
    // The flags on the test are set only when executeUser returns true, so the test never reports
    // progress that was not stored.
    if (executeUser(context, *statements.toTypedArray()) && progress) {
        testClass.currentTestProgressEducate = true
        testClass.currentTestEndEducate = finish
    }
}

/** A new education test of the same category for the stage. */
fun createEducateTest(testClass: TestClass, context: Context, stage: Int = testClass.currentStageNum): TestClass =
    newTestLike(testClass, TestType.EDUCATE, getEducateQuestionsByCategoryId(testClass.categoryId, stage,
        getAllEducateThemesByCategoryIdAndStage(context, testClass.categoryId, stage), testClass.isThemeExist, context)
    ).apply {
        // Set explicitly so that the new test carries the stage it was built for, which differs
        // from testClass's stage when another stage is passed in.
        currentStageNum = stage
        // Read at creation, so a level changed later does not affect this test.
        percentAccept = getEducatePercentSettings(context)
    }
