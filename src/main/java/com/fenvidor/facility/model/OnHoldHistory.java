/*
 * Holds one on-hold entry as two strings, a reason and a date; the date stays text and is never
 * parsed here.
 */
package com.fenvidor.facility.model;

public class OnHoldHistory {
    private String onhold_reason;
    private String onhold_date;

    public String getOnhold_reason() {
        return onhold_reason;
    }

    public void setOnhold_reason(String onhold_reason) {
        this.onhold_reason = onhold_reason;
    }

    public String getOnhold_date() {
        return onhold_date;
    }

    public void setOnhold_date(String onhold_date) {
        this.onhold_date = onhold_date;
    }
}
