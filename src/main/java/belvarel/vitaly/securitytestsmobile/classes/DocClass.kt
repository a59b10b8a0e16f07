/*
 * A document entry whose type decides how its link opens.
 */
package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable
import belvarel.vitaly.securitytestsmobile.enums.DocEnum

data class DocClass(val name: String, val smallName: String, val link: String, val type: DocEnum) : Serializable
