/*
 * Shows a dialog that lists the filter categories in a RecyclerView and passes the picked one to a
 * listener. The host creates it with newDialog and shows it, and may attach the listener later,
 * because the click lambda reads the field only when a row is tapped. A pick forwards the category
 * and then dismisses, so with no listener set a tap just closes the dialog.
 */
package belvarel.vitaly.securitytestsmobile.widgets

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.adapters.CategoriesAdapter
import belvarel.vitaly.securitytestsmobile.listeners.OnCategoryClickListeners
import belvarel.vitaly.securitytestsmobile.listeners.OnCategoryItemClickListener
import belvarel.vitaly.securitytestsmobile.services.getFilterCategories

/**
 * The choice of a category under its head sections. The listener may be set after show(); a pick
 * passes the category to it and closes the dialog.
 */
class CategoryFilterDialog : DialogFragment() {

    private var listener: OnCategoryClickListeners? = null

    companion object {
        fun newDialog(): CategoryFilterDialog = CategoryFilterDialog()
    }

    fun setOnChooseCategoryClickListeners(listener: OnCategoryClickListeners) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val recycler = RecyclerView(requireContext())
        // The fixed id lets code holding only the dialog find the list inside it, as EducateTest
        // does.
        recycler.id = R.id.categoryFilterRecycler
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = CategoriesAdapter(
            getFilterCategories(requireContext()), requireContext(), requireActivity(),
            OnCategoryItemClickListener { category ->
                listener?.onClick(category)
                // Runs after the callback, so the listener acts before the dialog closes.
                dismiss()
            })
        return AlertDialog.Builder(requireContext(), R.style.AppCompatAlertDialogStyle)
            .setTitle("Выберите категорию")
            .setView(recycler)
            .create()
    }
}
