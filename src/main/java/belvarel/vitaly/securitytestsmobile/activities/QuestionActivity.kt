/*
 * Lists every reference question of the current category, with a star on each row. The category
 * and the list are read once in onCreate. A star tap writes the new star through setQuestionStar
 * and, when that succeeds, redraws just that row.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.adapters.OnStarClickListener
import belvarel.vitaly.securitytestsmobile.adapters.QuestionListAdapter
import belvarel.vitaly.securitytestsmobile.classes.UniversalClass
import belvarel.vitaly.securitytestsmobile.services.getCurrentCategory
import belvarel.vitaly.securitytestsmobile.services.getReferenceQuestions
import belvarel.vitaly.securitytestsmobile.services.setQuestionStar
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar

/** The reference: every question of the current category with its right answers and a star. */
class QuestionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question)

        val category = getCurrentCategory(applicationContext)
        setBackToolbar(findViewById<Toolbar>(R.id.toolBarQuestion), "Справочник вопросов", category.name)

        val list = findViewById<RecyclerView>(R.id.questionList)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = QuestionListAdapter(
            getReferenceQuestions(applicationContext, category.id),
            object : OnStarClickListener {
                override fun onStarClick(isStared: Boolean, universalClass: UniversalClass) {
                    // Writes the opposite of the shown star; when the write fails, nothing is
                    // redrawn.
                    if (setQuestionStar(applicationContext, universalClass, !isStared))
                        // The row index is taken as ids - 1, so this relies on ids being the
                        // 1-based position in the list: for example, ids 5 redraws row 4.
                        list.adapter?.notifyItemChanged(universalClass.ids - 1)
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
