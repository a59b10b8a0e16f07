package belvarel.vitaly.securitytestsmobile.classes

import java.io.Serializable

/**
 * A reference to a document that backs a question: linkName is the short name of the document.
 */
class LinkClass(val id: Int, val linkName: String, val name: String, val link: String) : Serializable
