/*
 * Builds the reference list of a category and the tests that start from it. Questions come from
 * the questions database and favourites from the user's database, matched by question guid.
 * getCategoryTest gives a blank TestClass. The marathon and favourites builders copy its category
 * fields through newTestLike. chooseCategory and setQuestionStar store the user's choices and
 * report a failed write to the caller.
 */
@file:JvmName("ServiceClass")
@file:JvmMultifileClass

package belvarel.vitaly.securitytestsmobile.services

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import belvarel.vitaly.securitytestsmobile.classes.CategoryClass
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.classes.UniversalClass
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.listeners.OnCategoryClickListeners
import belvarel.vitaly.securitytestsmobile.widgets.CategoryFilterDialog

/** The share of errors that a marathon or a favourites test allows. */
const val REFERENCE_PERCENT_ACCEPT = 10.0

/**
 * The reference rows of a category in their order: number, text, the right answers one per line
 * and whether the question is a favourite.
 */
fun getReferenceQuestions(context: Context, categoryId: Int): MutableList<UniversalClass> {
    // The favourites become a set once, so checking each row is a hash lookup; every row still
    // runs its own answer query.
    val favorites = getFavoriteQuestionsGuid(context).toSet()
    return getQuestionsByCategoryId(context, categoryId).mapIndexed { index, question ->
        UniversalClass(question.id, question.guid, question.name).apply {
            ids = index + 1
            answerText = getAllEmptyAnswersByQuestionId(context, question.id)
                .filter { it.isTrue }.joinToString("\n") { it.name }
            isStared = question.guid in favorites
        }
    }.toMutableList()
}

/** An empty test of the given category, for the builders below. */
fun getCategoryTest(category: CategoryClass): TestClass = TestClass().apply {
    // All other fields keep the defaults of TestClass.
    categoryId = category.id
    categoryGuid = category.guid
    categoryText = category.name
    isThemeExist = category.isThemeExist
}

/** A new marathon of the test's category: all its questions in random order. */
fun createMarathonTest(testClass: TestClass, context: Context): TestClass = newTestLike(testClass, TestType.MARATHON,
    numberQuestions(getQuestionsByCategoryId(context, testClass.categoryId).shuffled(), context)
).apply { percentAccept = REFERENCE_PERCENT_ACCEPT }

/** A new favourites test of the test's category: its current favourites in their order. */
fun createFavoriteTest(testClass: TestClass, context: Context): TestClass {
    val favorites = getFavoriteQuestionsGuid(context).toSet()
    // Only favourites of this category appear, in the category's order; with none, the test has no
    // questions. percentAccept is set after newTestLike, which had copied the value of the source
    // test.
    return newTestLike(testClass, TestType.FAVORITE,
        numberQuestions(getQuestionsByCategoryId(context, testClass.categoryId).filter { it.guid in favorites }, context)
    ).apply { percentAccept = REFERENCE_PERCENT_ACCEPT }
}

/** Opens the category choice; runs onChange once another category is stored as the current one. */
fun FragmentActivity.chooseCategory(onChange: () -> Unit) {
    val dialog = CategoryFilterDialog.newDialog()
    dialog.show(supportFragmentManager, "FILTER_CATEGORY_TAG")
    // The listener is set right after show. When storing fails, onChange is not called and a short
    // toast appears instead.
    dialog.setOnChooseCategoryClickListeners(object : OnCategoryClickListeners {
        override fun onClick(categoryClass: CategoryClass) {
            if (updateSaveCategory(applicationContext, categoryClass.guid)) onChange()
            else Toast.makeText(this@chooseCategory, "Ошибка загрузки категории", Toast.LENGTH_SHORT).show()
        }
    })
}

/** Stores whether a question row is a favourite and marks the row; false when storing fails. */
fun setQuestionStar(context: Context, item: UniversalClass, stared: Boolean): Boolean {
    val done = if (stared) addFavoriteQuestion(context, item.guid) else removeFavoriteQuestion(context, item.guid)
    // The row changes only after the database write succeeds, so the shown star matches the stored
    // state.
    if (done) item.isStared = stared
    return done
}
