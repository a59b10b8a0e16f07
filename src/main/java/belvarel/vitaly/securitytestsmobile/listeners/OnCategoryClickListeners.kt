/*
 * A single-method callback through which a chosen category is handed back.
 */
package belvarel.vitaly.securitytestsmobile.listeners

import belvarel.vitaly.securitytestsmobile.classes.CategoryClass

/**
 * Receives the category picked in CategoryFilterDialog.
 */
interface OnCategoryClickListeners {
    fun onClick(categoryClass: CategoryClass)
}
