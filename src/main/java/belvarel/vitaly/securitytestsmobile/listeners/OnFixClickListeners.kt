/*
 * ContentAdapter calls it with the row's content and the pin state captured when the row was
 * bound.
 */
package belvarel.vitaly.securitytestsmobile.listeners

import belvarel.vitaly.securitytestsmobile.classes.ContentClass

/** A tap on the pin of a row; isFixed is the state before the tap. */
interface OnFixClickListeners {
    fun onClick(contentClass: ContentClass, isFixed: Boolean)
}
