/*
 * Clips the drawn picture to a circle centred in the view, with a radius of half the shorter side.
 * The path is rebuilt on every draw, so size changes are picked up.
 */
package com.selvivio.nearmeplaces.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that draws its picture clipped to the circle inside its bounds.
 */
public class CircularImageView extends ImageView {

    private final Path circle = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // A 200x120 view gives centre (100, 60) and radius 60.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        // save and restore bracket the clip so it does not affect later drawing on the same
        // canvas.
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
