package com.garrilor.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog with the given message; the caller shows it.
 */
public class CustomProgressdialog extends ProgressDialog {
    public CustomProgressdialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
