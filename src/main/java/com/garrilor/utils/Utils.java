package com.garrilor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;

public class Utils {
    /**
     * Sets (on) or clears the given window flag bits.
     */
    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Reads a saved value from the same store as Pref, or null when it is unset.
     */
    public static String getPrefs(Context context, String key) {
        return Pref.getValue(context, key, null);
    }

    public static Dialog createDialog(Context context) {
        Dialog dialog = CustomProgressdialog.ctor(context, "Loading");
        dialog.show();
        return dialog;
    }

    public static boolean eMailValidation(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
