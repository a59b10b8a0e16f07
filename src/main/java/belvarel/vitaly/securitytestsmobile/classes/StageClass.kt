package belvarel.vitaly.securitytestsmobile.classes

/**
 * A row of the stages list; chooseGuid is the guid of the category that the stage belongs to.
 */
class StageClass(
    val num: Int,
    val themesText: String,
    val percentText: String,
    val isLock: Boolean,
    val chooseGuid: String
)
