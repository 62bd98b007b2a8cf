package com.selvivio.nearmeplaces.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A round drawable of one colour with a short text (a letter) centred on it.
 * Built with TextDrawable.builder().round().build(text, color).
 */
public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint;
    private final String text;

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        // no size of its own: it fills the view that shows it
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        Rect r = getBounds();
        // the text takes half the smaller side and sits in the middle
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2);
        float y = r.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2);
        canvas.drawText(text, r.centerX(), y, textPaint);
    }

    public static class Builder {

        public Builder round() {
            return this;
        }

        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color);
        }
    }
}
