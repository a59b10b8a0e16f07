/*
 * Robolectric tests for service helpers: Russian plural word forms, time and percent text,
 * preference reads with plain and inverted defaults, and saving a test to preferences as JSON and
 * clearing it. Robolectric is needed because the helpers take an Android Context.
 */
package belvarel.vitaly.securitytestsmobile

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import belvarel.vitaly.securitytestsmobile.classes.AnswerClass
import belvarel.vitaly.securitytestsmobile.classes.QuestionClass
import belvarel.vitaly.securitytestsmobile.classes.TestClass
import belvarel.vitaly.securitytestsmobile.enums.TestType
import belvarel.vitaly.securitytestsmobile.services.getErrorTextByNumber
import belvarel.vitaly.securitytestsmobile.services.getQuestionTextByNumber
import belvarel.vitaly.securitytestsmobile.services.getSecondToTimeString
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBooleanInvertDefault
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefString
import belvarel.vitaly.securitytestsmobile.services.getTextSizeSetting
import belvarel.vitaly.securitytestsmobile.services.round
import belvarel.vitaly.securitytestsmobile.services.saveTestState
import belvarel.vitaly.securitytestsmobile.services.saveTestStateNull
import belvarel.vitaly.securitytestsmobile.services.setSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.setSharedPrefInt

@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun russianPluralForms() {
        // The Russian rule is checked here. 1 and 21 take the singular; 3 and 104 take the
        // few-form because they end in 2–4 outside 12–14; 5 and 11 take the many-form, with 11
        // covering the teen exception.
        assertEquals(listOf("ошибка", "ошибки", "ошибок", "ошибок", "ошибка", "ошибки"),
            listOf(1, 3, 5, 11, 21, 104).map { getErrorTextByNumber(it) })
        // 0 and 12 give the many-form, and 22 gives the few-form.
        assertEquals(listOf("вопрос", "вопроса", "вопросов", "вопросов"), listOf(1, 22, 12, 0).map { it.getQuestionTextByNumber() })
    }

    @Test
    fun timeAndPercentText() {
        assertEquals("40 сек.", 40.getSecondToTimeString())
        // 125 seconds are 2 minutes and 5 seconds. Below 60, as with 40, only seconds are shown.
        assertEquals("2 мин. 5 сек.", 125.getSecondToTimeString())
        // 200/3 is 66.666…, rounded to "66.67%". 70.0 prints as "70%", so trailing zeros are
        // dropped.
        assertEquals("66.67%", (200.0 / 3).round(2))
        assertEquals("70%", 70.0.round(2))
    }

    @Test
    fun settingsReadBack() {
        val fontPref = context.getString(R.string.FONT_PREF)
        // Each size is read right after storing settings 1, 2 and 3. Only their order is asserted,
        // not exact values.
        val sizes = listOf(1, 2, 3).map { setSharedPrefInt(fontPref, it, context); getTextSizeSetting(context) }
        assertTrue(sizes[0] < sizes[1] && sizes[1] < sizes[2])
        val statPref = context.getString(R.string.EXAM_STATISTIC_PREF)
        // With the key absent the read gives true; after false is stored it gives false.
        assertTrue(getSharedPrefBooleanInvertDefault(statPref, context))
        setSharedPrefBoolean(statPref, false, context)
        assertFalse(getSharedPrefBooleanInvertDefault(statPref, context))
    }

    @Test
    fun savedTestReadsBackWithItsAnswers() {
        val test = TestClass().apply {
            testType = TestType.EDUCATE
            categoryGuid = "cat-4"
            // Only answer А is right and it is the one chosen, so after the JSON round trip the
            // question reads as answered correctly.
            questions = mutableListOf(QuestionClass(1, "q-1-1", "Вопрос", answers = mutableListOf(
                AnswerClass(1, "А", 1, isTrue = true, isUserChoose = true), AnswerClass(2, "Б", 2))))
            changesExamPair = Pair(-2.5, 1.0)
        }
        saveTestState(test, context)
        val pref = context.getString(R.string.JSON_EDUCATE_REMASTER_PREF)
        val back = Gson().fromJson(getSharedPrefString(pref, context), TestClass::class.java)
        assertEquals("cat-4", back.categoryGuid)
        assertTrue(back.questions[0].isQuestionTrueUserAnswer)
        assertEquals(-2.5, back.changesExamPair.first, 0.0)
        // Clearing the EDUCATE state removes the stored JSON, so the read gives null.
        saveTestStateNull(TestType.EDUCATE, context)
        assertNull(getSharedPrefString(pref, context))
    }
}
