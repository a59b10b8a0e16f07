package belvarel.vitaly.securitytestsmobile.enums

/**
 * The fragment that MainActivity shows, marked in its bottom panel.
 */
enum class MainFragmentEnum { HOME, DOCS }
