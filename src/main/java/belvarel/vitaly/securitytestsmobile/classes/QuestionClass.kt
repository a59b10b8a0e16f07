/*
 * Holds one question with its answers. Its answer state is computed from each answer's isTrue and
 * isUserChoose flags every time it is read, so nothing goes stale when a choice changes.
 */
package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable

/**
 * A question of a test. answers stay empty until TestFragment loads them; listPosition is the
 * index in the test, ids the number shown. The answer state is read from the answers themselves.
 */
class QuestionClass(
    var id: Int = 0,
    var guid: String = "",
    var name: String = "",
    var categoryId: Int = 0,
    var themeId: Int = 0,
    var data: String? = null,
    var linkId: Int = 0,
    var isQuestionTextChange: Boolean = false,
    var answers: MutableList<AnswerClass> = mutableListOf()
) : Serializable {
    var listPosition: Int = 0
    var ids: Int = 0
    var isFavorite: Boolean = false
    var isChange: Boolean = false

    /**
     * Counted on every read; it is 0 while answers is still empty.
     */
    val trueAnswerCount: Int get() = answers.count { it.isTrue }
    val isMultipleAnswerQuestion: Boolean get() = trueAnswerCount > 1

    /** A single-answer question is complete once an answer is chosen, a multiple one once as many
     *  answers are chosen as are right. */
    val isQuestionComplete: Boolean
        get() = if (isMultipleAnswerQuestion) answers.count { it.isUserChoose } >= trueAnswerCount
        else answers.any { it.isUserChoose }

    /**
     * True when every choice matches its answer's truth: with right answers A and C, choosing A
     * and C gives true, while choosing A and B gives false.
     */
    val isQuestionTrueUserAnswer: Boolean
        get() = isQuestionComplete && answers.all { it.isTrue == it.isUserChoose }

    /**
     * False for an incomplete question, so an unanswered question is neither right nor wrong.
     */
    val isQuestionFalseUserAnswer: Boolean
        get() = isQuestionComplete && !isQuestionTrueUserAnswer
}
