/*
 * Callback interface reporting a star click with a boolean flag and the UniversalClass item.
 */
package belvarel.vitaly.securitytestsmobile.adapters;

import belvarel.vitaly.securitytestsmobile.classes.UniversalClass;

public interface OnStarClickListener {
    void onStarClick(boolean isStared, UniversalClass universalClass);
}
