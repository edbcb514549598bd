/*
 * Callback that reports a check-list row position and its new checked state.
 */
package com.fenvidor.facility.callbacks;

public interface CheckListCallBack {
    void checkListChange(int poistion, boolean isChecked);
}
