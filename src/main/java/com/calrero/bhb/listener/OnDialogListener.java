/*
 * An action that a dialog runs, with no argument or result.
 */
package com.calrero.bhb.listener;

public interface OnDialogListener {

    void execute();
}
