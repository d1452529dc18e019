package com.bravoria.actadigital.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bravoria.actadigital.R;

/**
 * A progress spinner dialog that uses the transparent style.
 */
public class TransparentWorkingDialog extends Dialog {

    public TransparentWorkingDialog(Context context) {
        super(context, R.style.TransparentWorkingDialogStyle);
    }

    /**
     * Displays a progress dialog with a title. It will not be cancelable.
     */
    public static TransparentWorkingDialog show(Context context, CharSequence title, CharSequence message) {
        return show(context, title, message, false);
    }

    /**
     * Displays a progress dialog with a title. It will not be cancelable.
     */
    public static TransparentWorkingDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        return show(context, title, message, indeterminate, false, null);
    }

    /**
     * Displays a progress dialog with a title, optionally cancelable.
     */
    public static TransparentWorkingDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * Displays a progress dialog with a title, optionally cancelable, with a
     * listener for the cancel event. The message and indeterminate arguments
     * are not used.
     */
    public static TransparentWorkingDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable,
                                                DialogInterface.OnCancelListener cancelListener) {
        // Every overload ends up here. The dialog is shown before it is returned, so callers only
        // need to dismiss it.
        TransparentWorkingDialog dialog = new TransparentWorkingDialog(context);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        // A null listener leaves cancel without a callback.
        dialog.setOnCancelListener(cancelListener);

        // The only content is a wrap-content spinner, added to whatever layout the style provides.
        ProgressBar progressBar = new ProgressBar(context);
        dialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.show();

        return dialog;
    }
}
