/*
 * Carries one test run between screens as a single mutable object. The settings are filled when
 * the test is created. currentNum, currentStageNum and second change while it runs.
 * saveEducateProgress reads questions, currentStageNum, isAcceptPercentTest and isTestCancel and
 * sets the two educate flags. checkOldSaveTest compares categoryGuid and currentStageNum of a
 * saved test with the stored progress.
 */
package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.services.getSecondToTimeString

/**
 * One test run: its questions and settings, its progress (currentNum counts from 1, second is the
 * time spent, fullSecond the limit, 0 for none) and, once finished, its results. Travels in
 * Intents and is saved as JSON to be resumed.
 */
class TestClass : Serializable {
    var testType: TestType = TestType.EXAM
    var categoryId: Int = 0
    var categoryGuid: String = ""
    var categoryText: String = ""
    var isThemeExist: Boolean = false
    var questions: MutableList<QuestionClass> = mutableListOf()
    var originalQuestions: MutableList<QuestionClass>? = null
    var errorAccept: Int = 0
    /**
     * createEducateTest sets it from getEducatePercentSettings, the share of errors allowed in
     * percent, for example 10.0.
     */
    var percentAccept: Double = 0.0
    var placesList: MutableList<String> = mutableListOf()
    var currentNum: Int = 1
    /**
     * Counts from 1 and must equal the category's stored stage for a passed test to advance it or
     * for a saved education test to survive checkOldSaveTest.
     */
    var currentStageNum: Int = 1
    var second: Int = 0
    /**
     * getTimerString appends the limit only when this is above 0.
     */
    var fullSecond: Int = 0

    /** Set when the results are computed; such a test opens for review only. */
    var isFinished: Boolean = false
    var isTestCancel: Boolean = false
    var isTimeLoose: Boolean = false
    var isAcceptExamTest: Boolean = false
    var isAcceptPercentTest: Boolean = false
    /**
     * Set only by saveEducateProgress, after executeUser succeeds for a passed test of the
     * category's current stage.
     */
    var currentTestProgressEducate: Boolean = false
    /**
     * Additionally true when that passed stage was the category's last one.
     */
    var currentTestEndEducate: Boolean = false
    var justErrorResult: String = ""
    var questionsCount: Int = 0
    var trueCount: Int = 0
    var errorCount: Int = 0
    var emptyCount: Int = 0
    var questionsCompleteCount: Int = 0
    var percentTrue: Double = 0.0
    var percentError: Double = 0.0
    var percentEmpty: Double = 0.0
    var testExamStatistic: StatisticClass = StatisticClass()
    var errorExamStatistic: StatisticClass = StatisticClass()
    var changesExamPair: Pair<Double, Double> = Pair(0.0, 0.0)

    /**
     * The time spent; with withLimit and a limit set, followed by " из " and the limit.
     */
    fun getTimerString(withLimit: Boolean): String =
        second.getSecondToTimeString() +
            if (withLimit && fullSecond > 0) " из " + fullSecond.getSecondToTimeString() else ""
}
