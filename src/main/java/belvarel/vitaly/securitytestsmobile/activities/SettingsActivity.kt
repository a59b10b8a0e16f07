/*
 * Builds the settings screen in code. Each entry of switches becomes a switch that writes its
 * preference as soon as it is toggled. A text field stores the exam time limit in minutes on every
 * edit. Nothing is applied here; the stored values take effect when other screens next read them.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBooleanInvertDefault
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefInt
import belvarel.vitaly.securitytestsmobile.services.setSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.setSharedPrefInt
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

/** A switch for each on/off preference that the screens read, and the exam time limit. */
class SettingsActivity : AppCompatActivity() {

    /** Preference key, label, and whether it is on until the user turns it off. */
    private val switches = listOf(
        Triple(R.string.FULL_SCREEN_PREF, "Полноэкранный режим", false),
        Triple(R.string.SHUFFLE_PREF, "Перемешивать ответы", false),
        Triple(R.string.RESULT_SHOW_PREF, "Показывать результат сразу после ответа", false),
        Triple(R.string.CHOOSE_BLOCK_PREF, "Запретить менять ответ", false),
        Triple(R.string.ANIMATE_TEST_PREF, "Анимация ответов", true),
        Triple(R.string.EXAM_STATISTIC_PREF, "Статистика экзамена", true),
        Triple(R.string.COLOR_LIGHT_PREF, "Яркие цвета ответов", false),
        Triple(R.string.ERROR_SHOW_PREF, "Просматривать только ошибки", false),
        Triple(R.string.HIDE_CATEGORY_PANEL_PREF, "Скрывать панель категории", false)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        setBackToolbar(findViewById<Toolbar>(R.id.toolBarSettings), "Настройки")

        val layout = findViewById<LinearLayout>(R.id.settingsLayout)
        // Each switch is inserted at position index, so the switches appear in list order above
        // whatever the layout already holds, such as the timer field.
        switches.forEachIndexed { index, (keyId, label, invertDefault) ->
            val key = getString(keyId)
            layout.addView(SwitchCompat(this).apply {
                text = label
                tag = key
                textSize = 16f
                // Converts 48 dp to pixels: for example, 144 px at density 3.
                minHeight = (48 * resources.displayMetrics.density).toInt()
                // The third value of the entry picks which getter reads the stored state.
                isChecked = if (invertDefault) getSharedPrefBooleanInvertDefault(key, applicationContext)
                else getSharedPrefBoolean(key, applicationContext)
                // The value is written on every toggle; there is no separate save step.
                setOnCheckedChangeListener { _, checked -> setSharedPrefBoolean(key, checked, applicationContext) }
            }, index)
        }

        val timerKey = getString(R.string.TIMER_MINUTE_PREF)
        val timerEdit = findViewById<EditText>(R.id.timerMinuteEdit)
        // A stored value of 0 or less leaves the field empty.
        getSharedPrefInt(timerKey, applicationContext).let { if (it > 0) timerEdit.setText(it.toString()) }
        timerEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit is stored at once. An empty field, or text that is not a number in
                // Int range, stores 0: for example, "15" stores 15 and "" stores 0.
                setSharedPrefInt(timerKey, s.toString().toIntOrNull() ?: 0, applicationContext)
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
