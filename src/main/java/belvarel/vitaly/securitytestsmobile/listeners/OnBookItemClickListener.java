/*
 * Single-method callback that receives the BookClass item that was clicked.
 */
package belvarel.vitaly.securitytestsmobile.listeners;

import belvarel.vitaly.securitytestsmobile.classes.BookClass;

public interface OnBookItemClickListener {
    void onItemClick(BookClass bookClass);
}
