package com.bravoria.actadigital.widgets;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that shrinks its text, down to a minimum size, until it fits on one line within its
 * width and its height. The size given in the layout is the largest it uses.
 */
public class AutoResizeTextView extends TextView {

    // Tamaño mínimo del texto en sp
    private static final float MIN_TEXT_SIZE_SP = 8;

    private float maxTextSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resizeText();
        }
    }

    /**
     * Fits the current text into the view's current size. Before the view is laid out it does
     * nothing; the next layout fits it.
     */
    public void resizeText() {
        int ancho = getWidth() - getPaddingLeft() - getPaddingRight();
        int alto = getHeight() - getPaddingTop() - getPaddingBottom();
        if (ancho <= 0 || alto <= 0) {
            return;
        }

        String texto = getText().toString();
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());

        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minTextSize
                && (paint.measureText(texto) > ancho || paint.getFontSpacing() > alto)) {
            size -= 1;
            paint.setTextSize(size);
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
    }
}
