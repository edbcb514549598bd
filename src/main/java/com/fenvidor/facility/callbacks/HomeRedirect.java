/*
 * Callback that reports a selected position; HomeFragment implements it and TaskAdapter calls it.
 */
package com.fenvidor.facility.callbacks;

public interface HomeRedirect {

    void redirect(int position);
}
