package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable

/**
 * A row of the exam list: a category with its exam statistics, its pin and a saved-test mark.
 */
class ContentClass(
    val id: Int,
    val guid: String,
    val name: String,
    val isThemeExist: Boolean,
    val headId: Int,
    val isFixed: Boolean,
    val isSaveExist: Boolean,
    val testStatistic: StatisticClass,
    val answerStatistic: StatisticClass
) : Serializable
