package com.garrilor.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressdialog {
    /**
     * A progress dialog with the given message; the caller shows it.
     */
    public static ProgressDialog ctor(Context context, String message) {
        ProgressDialog pd = new ProgressDialog(context);
        pd.setMessage(message);
        return pd;
    }
}
