/*
 * An AppCompatTextView subclass with only the XML-inflation constructor, which passes both
 * arguments to the superclass.
 */
package com.garrilor.uc;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class UserTextView extends AppCompatTextView {
    public UserTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
