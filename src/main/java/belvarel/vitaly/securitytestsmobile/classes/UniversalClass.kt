/*
 * An open base class for list rows; CategoryClass extends it, and the three extra fields keep
 * their defaults unless they are set.
 */
package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable

/**
 * A list row with an id, a guid and a name: a category, or a question in the reference lists.
 * A question row also carries its number in the category, its right answers and its star.
 */
open class UniversalClass(var id: Int = 0, var guid: String = "", var name: String = "") : Serializable {
    var ids: Int = 0
    var answerText: String = ""
    var isStared: Boolean = false
}
