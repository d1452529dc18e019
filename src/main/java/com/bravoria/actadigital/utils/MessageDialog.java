package com.bravoria.actadigital.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * AlertDialog helpers used by the screens for notices, errors and yes/no questions. A null
 * listener just closes the dialog; the last argument says whether the back key and an outside
 * touch may close it without an answer.
 */
public class MessageDialog {

    public static void ShowDialog(Context context, String title, String message, String textButton,
                                  DialogInterface.OnClickListener onClick, boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(textButton, onClick)
                .setCancelable(cancelable)
                .show();
    }

    /**
     * The NO button is the negative one and the SI button the positive one, each with its own
     * listener.
     */
    public static void ShowDialogYesNo(Context context, String title, String message, String textNo, String textYes,
                                       DialogInterface.OnClickListener onNo, DialogInterface.OnClickListener onYes,
                                       boolean cancelable) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(textNo, onNo)
                .setPositiveButton(textYes, onYes)
                .setCancelable(cancelable)
                .show();
    }
}
