// Stand-in for the ShapeRipple library's shape base type: a shape drawn around a centre.
package com.rodolfonavalon.shaperipplelibrary.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class BaseShape {
    public abstract void draw(Canvas canvas, float x, float y, float radius, Paint paint);
}
