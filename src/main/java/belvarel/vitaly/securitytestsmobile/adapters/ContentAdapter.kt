/*
 * Binds the exam-list rows (ContentClass) to content_item views and routes taps on them. A tap on
 * a row goes to the constructor listener with that row's content. A tap on the pin goes to the
 * optional fix listener with the pin state as it was bound. swapFilter empties and refills the
 * MutableList handed to the constructor, so whoever passed that list in sees the change, and then
 * every row is redrawn. The statistics line is built only when statisticsShown is true and is
 * hidden otherwise.
 */
package belvarel.vitaly.securitytestsmobile.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.ContentClass
import belvarel.vitaly.securitytestsmobile.listeners.OnContentClickListeners
import belvarel.vitaly.securitytestsmobile.listeners.OnFixClickListeners
import belvarel.vitaly.securitytestsmobile.services.getStatisticPercent
import belvarel.vitaly.securitytestsmobile.services.round

/**
 * The categories of the exam list, with their statistics when statisticsShown, a pin and a mark
 * for the saved test.
 */
class ContentAdapter(
    private val list: MutableList<ContentClass>,
    private val activity: Activity,
    private val listener: OnContentClickListeners,
    private val statisticsShown: Boolean
) : RecyclerView.Adapter<ContentAdapter.ContentHolder>() {

    /**
     * Optional: until setOnFixClickListener is called, the safe call makes pin taps do nothing.
     */
    private var fixListener: OnFixClickListeners? = null

    /**
     * Finds the four child views once per inflated row; the !! throws at creation if content_item
     * lacks one of these ids.
     */
    class ContentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById<TextView>(R.id.contentName)!!
        val statistic: TextView = view.findViewById<TextView>(R.id.contentStatistic)!!
        val pin: ImageView = view.findViewById<ImageView>(R.id.contentPin)!!
        val save: ImageView = view.findViewById<ImageView>(R.id.contentSave)!!
    }

    fun setOnFixClickListener(listener: OnFixClickListeners) {
        fixListener = listener
    }

    /** Shows the rows of newList whose name contains query, ignoring case; a blank query keeps all. */
    fun swapFilter(newList: List<ContentClass>, query: String) {
        // newList must be a different list object from the one given to the constructor, because
        // clear() runs before newList is read.
        list.clear()
        // For example, the query "net" keeps both "Network" and "INTERNET"; a query made only of
        // spaces counts as blank and keeps every row.
        list.addAll(newList.filter { query.isBlank() || it.name.contains(query, ignoreCase = true) })
        // The whole list is redrawn because one filter can add, remove and reorder rows at the
        // same time.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHolder =
        ContentHolder(LayoutInflater.from(activity).inflate(R.layout.content_item, parent, false))

    override fun onBindViewHolder(holder: ContentHolder, position: Int) {
        val content = list[position]
        holder.name.text = content.name
        // Each percent comes from getStatisticPercent and is rounded to one digit by round; the
        // line shows accept of count for tests, then for answers.
        if (statisticsShown) {
            val test = content.testStatistic
            val answer = content.answerStatistic
            holder.statistic.text = "Сдано тестов: ${test.accept} из ${test.count} " +
                "(${test.getStatisticPercent().round(1)}) · верных ответов: ${answer.accept} из " +
                "${answer.count} (${answer.getStatisticPercent().round(1)})"
            // Visibility is set in both branches because a recycled holder keeps the state of the
            // row it showed before.
            holder.statistic.visibility = View.VISIBLE
        } else holder.statistic.visibility = View.GONE
        holder.pin.setImageResource(if (content.isFixed) R.drawable.svg_pin else R.drawable.svg_pin_off)
        // The description names what a tap will do: unpin for a pinned row, pin otherwise.
        holder.pin.contentDescription = activity.getString(
            if (content.isFixed) R.string.exam_unpin else R.string.exam_pin
        )
        // Passes the isFixed captured at bind time; the row changes only after the adapter gets
        // new data.
        holder.pin.setOnClickListener { fixListener?.onClick(content, content.isFixed) }
        holder.save.visibility = if (content.isSaveExist) View.VISIBLE else View.GONE
        // The lambda captures content, so the listener receives the row that was bound to this
        // holder.
        holder.itemView.setOnClickListener { listener.onClick(content) }
    }

    override fun getItemCount(): Int = list.size
}
