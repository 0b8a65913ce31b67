/*
 * An AppCompatEditText subclass with only the XML-inflation constructor, which passes both
 * arguments to the superclass.
 */
package com.garrilor.uc;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class UserEditText extends AppCompatEditText {
    public UserEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
