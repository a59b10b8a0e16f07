package belvarel.vitaly.securitytestsmobile.enums

/**
 * Which help text HelpActivity shows.
 */
enum class HelpEnum { NEW, EXAM, EDUCATE, FINISH }
