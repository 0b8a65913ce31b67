// Stand-in for the ShapeRipple view: keeps the settings it is given and draws one shape in the
// ripple colour, without animation.
package com.rodolfonavalon.shaperipplelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rodolfonavalon.shaperipplelibrary.model.BaseShape;

public class ShapeRipple extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseShape rippleShape;

    public ShapeRipple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleShape(BaseShape rippleShape) {
        this.rippleShape = rippleShape;
        invalidate();
    }

    public void setRippleDuration(int rippleDuration) {
        // Nothing animates in the stand-in.
    }

    public void setRippleColor(int rippleColor) {
        paint.setColor(rippleColor);
        invalidate();
    }

    public void setRippleFromColor(int rippleFromColor) {
        // Nothing animates in the stand-in.
    }

    public void setRippleToColor(int rippleToColor) {
        // Nothing animates in the stand-in.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rippleShape != null) {
            rippleShape.draw(canvas, getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        }
    }
}
