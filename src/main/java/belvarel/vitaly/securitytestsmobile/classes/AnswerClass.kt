package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable

/**
 * isTrueChange and isChange mark an answer changed by a later edition of the questions.
 */
class AnswerClass(
    var id: Int = 0,
    var name: String = "",
    var num: Int = 0,
    var isTrue: Boolean = false,
    var isTrueChange: Boolean = false,
    var isChange: Boolean = false,
    var isUserChoose: Boolean = false
) : Serializable
