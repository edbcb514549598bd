/*
 * Callback contract reporting success, parsed data, a server error message or an exception.
 */
package com.fenvidor.facility.util;

public interface DataCallback<T> {
    void onSuccess();
    void onDataReady(T data);
    void onError(String errorMessage);
    void onException(Throwable throwable);
}
