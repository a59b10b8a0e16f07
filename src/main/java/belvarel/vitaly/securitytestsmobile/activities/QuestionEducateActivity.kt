/*
 * Builds a read-only page for one stage. It collects the themes of that stage in the current
 * category, fetches each theme's questions in theme order, and adds one TextView per question
 * listing its right answers.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.services.getAllEducateThemesByCategoryIdAndStage
import belvarel.vitaly.securitytestsmobile.services.getAllEmptyAnswersByQuestionId
import belvarel.vitaly.securitytestsmobile.services.getCurrentCategory
import belvarel.vitaly.securitytestsmobile.services.getQuestionsWhere
import belvarel.vitaly.securitytestsmobile.services.setParams
import belvarel.vitaly.securitytestsmobile.services.setTextViewHTML
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

/** All questions of the themes of one stage ("STAGE_EXTRA") of the current category, with their right answers. */
class QuestionEducateActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_educate)

        // Without the extra, the first stage is shown.
        val stage = intent.getIntExtra("STAGE_EXTRA", 1)
        setBackToolbar(findViewById<Toolbar>(R.id.toolBarQuestionEducate), "Вопросы $stage-го этапа")

        val category = getCurrentCategory(applicationContext)
        val list = ActivityCompat.requireViewById<LinearLayout>(this, R.id.questionEducateList)
        // Runs one query per theme, with the ids bound as arguments rather than written into the
        // SQL text. The results are concatenated in theme order.
        val questions = getAllEducateThemesByCategoryIdAndStage(applicationContext, category.id, stage).flatMap { theme ->
            getQuestionsWhere(applicationContext, "category_id = ? AND theme_id = ?",
                arrayOf(category.id.toString(), theme.id.toString()))
        }
        // Numbering runs across all themes: with 4 questions in the first theme, the second theme
        // starts at 5. Only answers with isTrue are listed, so a question with none shows just its
        // bold title.
        questions.forEachIndexed { index, question ->
            val answers = getAllEmptyAnswersByQuestionId(applicationContext, question.id).filter { it.isTrue }
            val text = TextView(this)
            text.setParams(this)
            text.setTextViewHTML("<b>${index + 1}. ${question.name}</b>" +
                answers.joinToString("") { "<br>✓ ${it.name}" })
            list.addView(text)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
