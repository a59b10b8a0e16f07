/*
 * Shows a single-choice list dialog whose title and items come from fragment arguments, with a
 * «Все разделы» entry of id 0 put first. newDialog stores the title and the serializable item
 * holder in the argument Bundle, so they survive recreation of the fragment. onCreateDialog reads
 * them back, builds the list and reports the tapped item to a listener that may be attached after
 * show().
 */
package belvarel.vitaly.securitytestsmobile.widgets

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.classes.DialogClass
import belvarel.vitaly.securitytestsmobile.classes.DialogSerializableClass
import belvarel.vitaly.securitytestsmobile.listeners.OnDialogItemClickListeners

/**
 * A choice of one item, «Все разделы» (id 0) first. The listener may be set after show().
 */
class FilterDialog : DialogFragment() {

    private var listener: OnDialogItemClickListeners? = null

    companion object {
        private const val TITLE_ARG = "TITLE_ARG"
        private const val ITEMS_ARG = "ITEMS_ARG"

        fun newDialog(title: String, items: DialogSerializableClass): FilterDialog = FilterDialog().apply {
            arguments = Bundle().apply {
                putString(TITLE_ARG, title)
                putSerializable(ITEMS_ARG, items)
            }
        }
    }

    fun setOnDialogClickListeners(listener: OnDialogItemClickListeners) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION")
        val given = requireArguments().getSerializable(ITEMS_ARG) as DialogSerializableClass
        // Position 0 is always the added entry, so the given items shift down by one: two given
        // items give three rows, and a tap at position 2 reports the second given item.
        val items = listOf(DialogClass(0, "Все разделы")) + given.items
        return AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle(requireArguments().getString(TITLE_ARG))
            .setItems(items.map { it.name }.toTypedArray()) { _, which -> listener?.onClick(items[which]) }
            .create()
    }
}
