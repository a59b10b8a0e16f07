/*
 * A theme row; toString returns name, so string conversion shows only the theme name.
 */
package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable

/**
 * A theme of a category; questionNum is how many of its questions a stage test takes.
 */
class ThemeClass(val id: Int, val name: String, val num: Int, val questionNum: Int) : Serializable {
    override fun toString(): String = name
}
