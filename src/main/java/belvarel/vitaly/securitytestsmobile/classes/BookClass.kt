package belvarel.vitaly.securitytestsmobile.classes

/**
 * A row of the apps list: a header (no full name, no link) or an app whose link is its store id.
 */
class BookClass(val num: Int, val name: String, val fullName: String?, val link: String?, val isHeader: Boolean)
