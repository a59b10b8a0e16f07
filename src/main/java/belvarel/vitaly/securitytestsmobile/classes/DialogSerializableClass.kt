package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable

/**
 * The items of a choice dialog, passed in its arguments.
 */
class DialogSerializableClass(val items: MutableList<DialogClass>) : Serializable
