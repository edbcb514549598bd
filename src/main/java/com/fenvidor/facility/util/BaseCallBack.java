/*
 * Base for request callbacks that also carries UI helpers. It remembers the Activity, Fragment or
 * DialogFragment it was created for, finds the host Activity from that owner when needed, and
 * manages one progress dialog plus simple alert dialogs. Subclasses must supply onDataReady, while
 * onSuccess, onError and onException do nothing by default. DialogUtil calls startProgressDialog
 * before sending a retry.
 */
package com.fenvidor.facility.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

public abstract class BaseCallBack<T> implements DataCallback<T> {
    private Activity activity;
    private Fragment fragment;
    private Context context;
    private DialogFragment dialogFragment;
    /**
     * Only the most recently started dialog is kept, so hideProgressDialog dismisses only that
     * one.
     */
    private ProgressDialog pDialog;

    public BaseCallBack(Activity activity) {
        this.activity = activity;
    }

    public BaseCallBack(Fragment fragment) {
        this.fragment = fragment;
    }

    public BaseCallBack(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    /**
     * Leaves every owner null, so getActivity throws. With this constructor, use the
     * startProgressDialog and ShowDialog overloads that take a Context.
     */
    public BaseCallBack() {

    }

    public void startProgressDialog(String title, String msg) {
        // getActivity throws RuntimeException when no owner was set, and a Fragment's activity is
        // null while the fragment is detached.
        pDialog = new ProgressDialog(getActivity());
        // Only outside touches are blocked; the dialog can still be cancelled with the back key.
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setTitle(title);
        pDialog.setMessage(msg);
        pDialog.show();
    }

    public void startProgressDialog(String title, String msg, Context context) {
        pDialog = new ProgressDialog(context);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setTitle(title);
        pDialog.setMessage(msg);
        pDialog.show();
    }

    /**
     * Calling again after a dismiss does nothing, because the field is cleared to null.
     */
    public void hideProgressDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * The OK listener is empty, so pressing it only closes the dialog, which AlertDialog does by
     * default for its buttons.
     */
    public void ShowDialog(String str,Context c) {
        new AlertDialog.Builder(c)
                .setTitle("Message!")
                .setMessage(str)
                .setPositiveButton("OK", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Uses getActivity, so it throws when the callback was built with the no-arg constructor.
     */
    public void showAlertBox(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Warning!")
                .setMessage("Check Internet Connection")
                .setPositiveButton("OK", new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(final String errorMessage) {

    }

    @Override
    public void onException(Throwable throwable) {

    }

    /**
     * Checks owners in the order Activity, Fragment, DialogFragment and returns the first one set.
     * The fragment branches return null if that fragment is not attached.
     */
    public Activity getActivity() {
        if (this.activity != null) {
            return this.activity;
        } else if (this.fragment != null) {
            return fragment.getActivity();
        } else if (this.dialogFragment != null){
            return dialogFragment.getActivity();
        } else {
            throw new RuntimeException("Neither Activity nor fragment is set");
        }
    }
}
