/*
 * A RecyclerView adapter that shows notes grouped under question headers, with a placeholder row
 * type, and can narrow the rows with a text query. It keeps two lists: originalNotesClasses holds
 * the full data set and notesClasses holds the rows on screen. swap and swapFilter replace both
 * lists, and filterData rebuilds the shown list from the full one. Each row's view type comes from
 * its note type and isGlobal flag, and onCreateViewHolder inflates the matching layout. Clicks go
 * to listeners given in the constructor or through the setters.
 */
package belvarel.vitaly.securitytestsmobile.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.text.DateFormat
import java.util.Locale
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.NoteClass
import belvarel.vitaly.securitytestsmobile.enums.NoteTypeEnum
import belvarel.vitaly.securitytestsmobile.listeners.OnNotesClickListeners
import belvarel.vitaly.securitytestsmobile.listeners.OnQuestionClickListener
import belvarel.vitaly.securitytestsmobile.services.getLinkById
import belvarel.vitaly.securitytestsmobile.services.getQuestionByGuid
import belvarel.vitaly.securitytestsmobile.services.getTextSizeSetting
import belvarel.vitaly.securitytestsmobile.services.replaceSearchHTML
import belvarel.vitaly.securitytestsmobile.services.setTextViewHTML

class NotesAdapter(
        private val noteClickListener: OnNotesClickListeners, private val context: Context,
        private val notesClasses: MutableList<NoteClass> = mutableListOf(),
        private var deleteListener: OnNotesClickListeners? = null,
        private var linkListener: OnQuestionClickListener? = null,
        private val originalNotesClasses: MutableList<NoteClass> = mutableListOf()) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and matched again in onCreateViewHolder, so the
     * values must stay distinct.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_EMPTY = 2
        private const val TYPE_HEAD_GLOBAL = 3
    }

    init {
        // Copies the starting rows into the full list so that an empty query can restore them.
        // Stable ids rely on getItemId, so each note's ids should be unique.
        originalNotesClasses.addAll(notesClasses)
        setHasStableIds(true)
    }

    fun filterData(queryInit: String) {
        // Both the query and note data are lowercased with Locale.ROOT, which makes matching
        // case-insensitive.
        val query = queryInit.lowercase(Locale.ROOT)
        notesClasses.clear()

        if (query.isEmpty()) {
            // Resetting searchData to data makes onBindViewHolder show plain text again instead of
            // highlighted HTML.
            originalNotesClasses.forEach { it.searchData = it.data }
            notesClasses.addAll(originalNotesClasses)
        } else {
            // A header is held back until a matching note follows it, so headers with no matches
            // are dropped. For example, [HEAD A, "cat", HEAD B, "dog"] with query "do" gives [HEAD
            // B, "dog"].
            var header: NoteClass? = null

            originalNotesClasses.forEach { note ->
                when {
                    note.type == NoteTypeEnum.HEAD -> {
                        header = note
                    }
                    // Placeholder rows are kept for every query.
                    note.type == NoteTypeEnum.EMPTY -> {
                        notesClasses.add(note)
                    }
                    note.data.lowercase(Locale.ROOT).contains(query) -> {
                        if (header != null) {
                            notesClasses.add(header!!)
                            header = null
                        }

                        // searchData is reset before highlighting, so marks from an earlier query
                        // do not build up.
                        note.searchData = note.data
                        note.searchData = replaceSearchHTML(query, note.searchData, true)

                        notesClasses.add(note)
                    }
                }
            }
        }
        // Both branches rebuild the whole list, so the adapter refreshes all rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return notesClasses.size
    }

    override fun getItemId(position: Int): Long {
        return notesClasses[position].ids
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // The global check must come before the plain HEAD case. Any type other than HEAD or
            // EMPTY shows as an item row.
            notesClasses[position].type == NoteTypeEnum.HEAD && notesClasses[position].isGlobal -> {
                TYPE_HEAD_GLOBAL
            }
            notesClasses[position].type == NoteTypeEnum.HEAD -> {
                TYPE_HEADER
            }
            notesClasses[position].type == NoteTypeEnum.EMPTY -> {
                TYPE_EMPTY
            }
            else -> {
                TYPE_ITEM
            }
        }
    }

    fun getNoteGuids(): Set<String> {
        // Reads the full list, so the active filter has no effect here. Only non-global QUESTION
        // notes count, and repeated guids are merged by the set.
        return originalNotesClasses.asSequence()
                .filter { it.type == NoteTypeEnum.QUESTION && !it.isGlobal }
                .map { it.guid }
                .toSet()
    }

    fun getOriginalItemCount(): Int {
        // Counts the full list without placeholders, so the result does not change while a filter
        // is active.
        return originalNotesClasses.filter { it.type != NoteTypeEnum.EMPTY }.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder -> {
                // NOP
            }
            else -> {
                val inst = notesClasses[position]

                when (holder) {
                    is HeaderNotesViewHolder -> {
                        holder.headerText.text = inst.data
                        // Global headers are bound with a null listener.
                        if (!inst.isGlobal) {
                            holder.bind(inst, noteClickListener)
                        } else {
                            holder.bind(inst, null)
                        }

                        // The question is looked up on every bind. The icon appears only when that
                        // question has a link.
                        val question = getQuestionByGuid(context, inst.guid)
                        if (getLinkById(context, question.linkId) != null) {
                            holder.descPic.visibility = View.VISIBLE
                            holder.descPic.setOnClickListener { linkListener?.onClick(question) }
                        } else {
                            holder.descPic.visibility = View.GONE
                        }
                    }
                    is ItemNotesViewHolder -> {
                        // Visibility is set on every bind because holders are reused across rows.
                        holder.line.visibility = View.VISIBLE
                        holder.deleteImage.visibility = View.VISIBLE
                        holder.bind(inst, noteClickListener)

                        when {
                            // Plain text is used when there is no highlight, and HTML is used
                            // otherwise.
                            inst.data == inst.searchData -> holder.noteData.text = inst.data
                            else -> setTextViewHTML(holder.noteData, inst.searchData)
                        }

                        holder.noteData.setTextSize(getTextSizeSetting(context))
                        // Uses the default locale's date-time format.
                        holder.noteSmallText.text = DateFormat.getDateTimeInstance().format(inst.dateAdd)

                        // deleteListener is read when the click happens, so a later
                        // setOnDeleteClickListener call still takes effect.
                        holder.deleteImage.setOnClickListener { deleteListener?.onItemClick(inst) }
                    }
                }
            }
        }
    }

    /**
     * Both header types share HeaderNotesViewHolder but use different layouts. Any unknown code
     * falls through to the item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.notes_header_item, parent, false)
                HeaderNotesViewHolder(view)
            }
            TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_item, parent, false)
                EmptyViewHolder(view)
            }
            TYPE_HEAD_GLOBAL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.notes_header_global, parent, false)
                HeaderNotesViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.notes_item, parent, false)
                ItemNotesViewHolder(view)
            }
        }
    }

    fun setOnDeleteClickListener(value: OnNotesClickListeners) {
        deleteListener = value
    }

    fun setOnLinkClickListener(value: OnQuestionClickListener) {
        linkListener = value
    }

    /**
     * Replaces the shown and full lists without applying a filter, and leaves searchData
     * unchanged.
     */
    fun swap(data: List<NoteClass>) {
        notesClasses.clear()
        notesClasses.addAll(data)

        originalNotesClasses.clear()
        originalNotesClasses.addAll(data)

        notifyDataSetChanged()
    }

    fun swapFilter(data: List<NoteClass>, query: String) {
        notesClasses.clear()
        notesClasses.addAll(data)

        originalNotesClasses.clear()
        originalNotesClasses.addAll(data)

        // Applies the query again so the shown rows match the current search.
        filterData(query)
    }
}
