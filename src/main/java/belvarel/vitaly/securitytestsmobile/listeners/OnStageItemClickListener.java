/*
 * Click callback that receives both the StageClass item and the View that was clicked.
 */
package belvarel.vitaly.securitytestsmobile.listeners;

import android.view.View;

import belvarel.vitaly.securitytestsmobile.classes.StageClass;

public interface OnStageItemClickListener
{
    void onItemClick(StageClass stageClass, View view);
}
