/*
 * Single-method callback that receives the CategoryClass item that was clicked.
 */
package belvarel.vitaly.securitytestsmobile.listeners;

import belvarel.vitaly.securitytestsmobile.classes.CategoryClass;

public interface OnCategoryItemClickListener {
    void onItemClick(CategoryClass categoryClass);
}
