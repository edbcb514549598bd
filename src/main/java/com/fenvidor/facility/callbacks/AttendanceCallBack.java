/*
 * Callback that reports a row position and whether attendance is now marked.
 */
package com.fenvidor.facility.callbacks;

public interface AttendanceCallBack {
    void attendanceChange(int poistion, boolean isAttend);
}
