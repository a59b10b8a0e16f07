/*
 * A callback that ContentAdapter calls with the tapped row's ContentClass.
 */
package belvarel.vitaly.securitytestsmobile.listeners

import belvarel.vitaly.securitytestsmobile.classes.ContentClass

interface OnContentClickListeners {
    fun onClick(contentClass: ContentClass)
}
