/*
 * Shows UniversalClass question rows from the public items list, one question_item view each. Star
 * taps go to OnStarClickListener along with the row and the star state it was bound with. The
 * adapter never changes isStared itself, so the listener must update items and notify the adapter
 * before the star redraws.
 */
package belvarel.vitaly.securitytestsmobile.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.UniversalClass

/**
 * Question rows of the reference and the favourites: number, text, right answers and a star.
 * A star tap reports the row's current state; the listener changes it.
 */
class QuestionListAdapter(
    val items: MutableList<UniversalClass>,
    private val listener: OnStarClickListener
) : RecyclerView.Adapter<QuestionListAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numberText: TextView = view.findViewById(R.id.questionNumberText)
        val nameText: TextView = view.findViewById(R.id.questionNameText)
        val answerText: TextView = view.findViewById(R.id.questionAnswerText)
        val starImage: ImageView = view.findViewById(R.id.questionStarImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.question_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Shows ids, not id.
        holder.numberText.text = item.ids.toString()
        holder.nameText.text = item.name
        holder.answerText.text = item.answerText
        // Recycled holders always get their star image reset here, so no star state leaks between
        // rows.
        holder.starImage.setImageResource(if (item.isStared) R.drawable.svg_star_on else R.drawable.svg_star_off)
        // The lambda captures item, so a tap reports the row that was bound even if items changes
        // before a rebind.
        holder.starImage.setOnClickListener { listener.onStarClick(item.isStared, item) }
    }

    /**
     * Counts the public items list directly, so changes made to items from outside show up only
     * after a notify call.
     */
    override fun getItemCount() = items.size
}
