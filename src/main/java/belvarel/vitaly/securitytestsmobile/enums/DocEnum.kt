package belvarel.vitaly.securitytestsmobile.enums

/**
 * DATA opens an HTML document from assets, LINK a web address, PLAY a store page.
 */
enum class DocEnum { DATA, LINK, PLAY }
