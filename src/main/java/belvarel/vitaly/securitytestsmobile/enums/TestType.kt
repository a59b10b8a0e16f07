/*
 * Only EDUCATE gets the extra stage and finish checks in checkOldSaveTest; saved tests are looked
 * up by type.
 */
package belvarel.vitaly.securitytestsmobile.enums

/**
 * The kind of a test run; enumTag is the subtitle that the results screen shows for it.
 */
enum class TestType(val enumTag: String) {
    EXAM("Экзамен"),
    EDUCATE("Обучение"),
    ERROR("Работа над ошибками"),
    TICKET("Билет"),
    THEME("Тема"),
    MARATHON("Марафон"),
    FAVORITE("Избранное")
}
