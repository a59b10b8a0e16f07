/*
 * Builds follow-up tests from a finished or configured TestClass and records the results of a
 * test. Every builder goes through newTestLike, which copies the category and grading settings and
 * rebuilds the questions with copyQuestionsForNewTest. So the new test shares no question objects
 * with the old one, and each builder then changes the grading fields it needs. saveTestResults
 * fills the counts and percents of the test. Then, by test type, it updates the exam statistics of
 * the category in the user's database or hands the test to saveEducateProgress.
 */
@file:JvmName("ServiceClass")
@file:JvmMultifileClass

package belvarel.vitaly.securitytestsmobile.services

import android.content.Context
import belvarel.vitaly.securitytestsmobile.classes.QuestionClass
import belvarel.vitaly.securitytestsmobile.classes.StatisticClass
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.enums.TestType

/** The questions again with no answers (TestFragment loads them anew), numbered from 1. */
fun copyQuestionsForNewTest(questions: List<QuestionClass>): MutableList<QuestionClass> =
    questions.mapIndexed { index, q ->
        QuestionClass(q.id, q.guid, q.name, q.categoryId, q.themeId, q.data, q.linkId, q.isQuestionTextChange).apply {
            // Only the constructor fields, the numbering and the favourite mark carry over; the
            // answer state of the old objects is left behind.
            listPosition = index
            ids = index + 1
            isFavorite = q.isFavorite
        }
    }.toMutableList()

/** A new test of the same category and settings over fresh copies of questions. */
internal fun newTestLike(testClass: TestClass, type: TestType, questions: List<QuestionClass>) = TestClass().apply {
    testType = type
    categoryId = testClass.categoryId
    categoryGuid = testClass.categoryGuid
    categoryText = testClass.categoryText
    isThemeExist = testClass.isThemeExist
    percentAccept = testClass.percentAccept
    errorAccept = testClass.errorAccept
    currentStageNum = testClass.currentStageNum
    this.questions = copyQuestionsForNewTest(questions)
}

fun createNewExamTest(testClass: TestClass, context: Context): TestClass =
    newTestLike(testClass, TestType.EXAM, listOf()).apply {
        questions = getExamQuestionsByCategoryId(categoryId, testType.name, isThemeExist, context)
        errorAccept = getAcceptError(categoryId, testType.name, context)
        fullSecond = testClass.fullSecond
    }

/**
 * Work on the errors of a finished test; with isAgain (the finished test is an error test itself)
 * over all its questions.
 */
fun createErrorWorkTest(testClass: TestClass, context: Context, isAgain: Boolean): TestClass =
    newTestLike(testClass, TestType.ERROR,
        if (isAgain) testClass.questions else testClass.questions.filter { it.isQuestionFalseUserAnswer }
    ).apply { percentAccept = 0.0 }

/**
 * Tickets and themes replay the same questions in the same order, each as a fresh copy without
 * answers.
 */
fun createTicketTest(testClass: TestClass, context: Context): TestClass =
    newTestLike(testClass, TestType.TICKET, testClass.questions)

fun createThemeTest(testClass: TestClass, context: Context): TestClass =
    newTestLike(testClass, TestType.THEME, testClass.questions)

/**
 * Computes the results that FinishActivity shows and, unless the test was cancelled, stores the
 * exam statistics of the category (changesExamPair is old percent minus new) or the education
 * progress.
 */
fun saveTestResults(testClass: TestClass, context: Context) {
    with(testClass) {
        questionsCount = questions.size
        trueCount = questions.count { it.isQuestionTrueUserAnswer }
        errorCount = questions.count { it.isQuestionFalseUserAnswer }
        questionsCompleteCount = questions.count { it.isQuestionComplete }
        // For example, 10 questions with 7 right, 2 wrong and 9 complete give 1 empty, and
        // percents of 70, 20 and 10.
        emptyCount = questionsCount - questionsCompleteCount
        // A test with no questions gives 0 percent instead of dividing by zero.
        val percent = { n: Int -> if (questionsCount == 0) 0.0 else n * 100.0 / questionsCount }
        percentTrue = percent(trueCount)
        percentError = percent(errorCount)
        percentEmpty = percent(emptyCount)
        // Empty questions count as errors: with errorAccept 1, one wrong and one empty answer fail
        // the exam, and running out of time fails it whatever the answers.
        isAcceptExamTest = testType == TestType.EXAM && errorCount + emptyCount <= errorAccept && !isTimeLoose
        // An exam is graded by its allowed errors, so its review grade agrees with «СДАНО».
        isAcceptPercentTest = if (testType == TestType.EXAM) isAcceptExamTest
        else questionsCount > 0 && percent(errorCount + emptyCount) <= percentAccept && !isTimeLoose
        isFinished = true

        // A cancelled test still gets its counts and percents, but it changes no stored statistics
        // or progress.
        if (testType == TestType.EXAM && !isTestCancel) {
            val old = queryUser(context,
                "SELECT test_accept, test_count, answer_true, answer_count FROM exam_statistic WHERE category_guid = ?",
                arrayOf(categoryGuid)) { StatisticClass(it.getInt(0), it.getInt(1)) to StatisticClass(it.getInt(2), it.getInt(3)) }
                .firstOrNull() ?: (StatisticClass() to StatisticClass())
            // For example, 2 passed out of 4 before plus a passed exam give 3 out of 5, moving
            // from 50% to 60%, so changesExamPair.first is -10.
            testExamStatistic = StatisticClass(old.first.accept + (if (isAcceptExamTest) 1 else 0), old.first.count + 1)
            // The answer statistics add this test's right answers and question count to the
            // running totals of the category.
            errorExamStatistic = StatisticClass(old.second.accept + trueCount, old.second.count + questionsCount)
            executeUser(context, "INSERT OR REPLACE INTO exam_statistic " +
                "(category_guid, test_accept, test_count, answer_true, answer_count) VALUES (?, ?, ?, ?, ?)" to arrayOf<Any>(
                categoryGuid, testExamStatistic.accept, testExamStatistic.count, errorExamStatistic.accept, errorExamStatistic.count))
            changesExamPair = Pair(old.first.getStatisticPercent() - testExamStatistic.getStatisticPercent(),
                old.second.getStatisticPercent() - errorExamStatistic.getStatisticPercent())
        } else if (testType == TestType.EDUCATE && !isTestCancel) saveEducateProgress(testClass, context)
    }
}
