/*
 * A callback that receives the DialogClass entry chosen in a dialog.
 */
package belvarel.vitaly.securitytestsmobile.listeners

import belvarel.vitaly.securitytestsmobile.classes.DialogClass

interface OnDialogItemClickListeners {
    fun onClick(dialogClass: DialogClass)
}
