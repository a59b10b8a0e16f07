/*
 * An id and name pair that OnDialogItemClickListeners receives.
 */
package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable

class DialogClass(val ids: Int, val name: String) : Serializable
