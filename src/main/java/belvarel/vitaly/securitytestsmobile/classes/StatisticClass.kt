package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable

/**
 * accept of count: passed tests of all tests, or right answers of all answers.
 */
class StatisticClass(var accept: Int = 0, var count: Int = 0) : Serializable
