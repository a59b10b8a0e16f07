package belvarel.vitaly.securitytestsmobile.classes

/**
 * A category of questions; header rows carry only a name. An outdated category (isActual false)
 * has an actual one with the same shortName.
 */
class CategoryClass(
    id: Int = 0,
    guid: String = "",
    name: String = "",
    var shortName: String = "",
    var smallText: String = "",
    var num: Int = 0,
    var isActual: Boolean = true,
    var isThemeExist: Boolean = false,
    var isHeader: Boolean = false,
    var isMarathon: Boolean = false,
    var isEducateCategory: Boolean = false
) : UniversalClass(id, guid, name)
