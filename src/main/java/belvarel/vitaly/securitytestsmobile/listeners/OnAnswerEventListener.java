/*
 * Callback with no arguments, invoked through onEvent for answer events.
 */
package belvarel.vitaly.securitytestsmobile.listeners;

public interface OnAnswerEventListener {
    void onEvent();
}
