/*
 * Declares a single no-argument callback, onDismiss, for implementers to receive.
 */
package cn.com.broadlink.uiwidget.dialog;

public interface OnDismissListener {

    void onDismiss();
}
