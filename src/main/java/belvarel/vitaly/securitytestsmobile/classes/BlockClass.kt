package belvarel.vitaly.securitytestsmobile.classes

/**
 * A set of categories; the actual block holds the categories in use now.
 */
class BlockClass(val id: Int, val guid: String, val name: String)
