/*
 * Callback with no arguments, invoked through onEvent for result-panel events.
 */
package belvarel.vitaly.securitytestsmobile.listeners;

public interface OnResultPanelEventListener
{
    void onEvent();
}
