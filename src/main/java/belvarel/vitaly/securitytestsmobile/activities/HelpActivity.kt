/*
 * Shows one of a fixed set of help texts, rendered as HTML by setTextViewHTML. The text is picked
 * by the HelpEnum the caller put under HELP_EXTRA.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import belvarel.vitaly.securitytestsmobile.databinding.ActivityHelpBinding
import belvarel.vitaly.securitytestsmobile.enums.HelpEnum
import belvarel.vitaly.securitytestsmobile.services.setTextViewHTML
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

/** Shows the help text that the HelpEnum under HELP_EXTRA names. */
class HelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackToolbar(binding.toolBarHelp, "Помощь")
        // The intent must carry a HelpEnum under HELP_EXTRA, or the cast throws.
        binding.helpTextView.setTextViewHTML(helpText(intent.getSerializableExtra("HELP_EXTRA") as HelpEnum))
    }

    /**
     * The when covers every HelpEnum value with no else branch, so a new HelpEnum value will not
     * compile until it gets a text here. The texts are HTML: <b> marks the heading and <br> breaks
     * lines.
     */
    private fun helpText(help: HelpEnum): String = when (help) {
        HelpEnum.NEW -> "<b>Что нового в 4.0.1</b><br>" +
                "• Вопросы для охранников 4 и 6 разряда обновлены.<br>" +
                "• Добавлен режим «Марафон».<br>" +
                "• Тёмная тема включается в меню главного экрана.<br>" +
                "• Исправлены мелкие ошибки."
        HelpEnum.EXAM -> "<b>Экзамен</b><br>" +
                "Выберите категорию и начните экзамен. Незаконченный экзамен сохраняется, " +
                "его можно продолжить позже.<br>Поиск помогает быстро найти категорию."
        HelpEnum.EDUCATE -> "<b>Обучение</b><br>" +
                "Вопросы категории разбиты на темы и этапы. Пройдите этап без ошибок, " +
                "чтобы открыть следующий.<br>Уровень сложности меняется в меню."
        HelpEnum.FINISH -> "<b>Результаты</b><br>" +
                "Здесь видно число верных ответов и ошибок. Ошибки можно разобрать " +
                "в режиме просмотра или пройти работу над ошибками."
    }

    /**
     * The toolbar's back arrow closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) { finish(); true } else super.onOptionsItemSelected(item)
}
