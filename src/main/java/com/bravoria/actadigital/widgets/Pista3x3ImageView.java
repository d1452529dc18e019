/*
 * Draws a marker for one touched point on the 3x3 court image, and can also show a formation-mode
 * caption. drawPoint and reset change the marker state and call invalidate, and onDraw reads that
 * state on the next pass. When a label is given, it sits just above and to the left of a small
 * ring. When formation mode is on, the caption is drawn twice in translucent red, centred across
 * the width. setModoFormacion, setNombreEquipoLeft and setNombreEquipoRight only store their
 * values and do not request a redraw.
 */
package com.bravoria.actadigital.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bravoria.actadigital.R;

/**
 * Court view for 3x3 games that marks the touched point.
 */
public class Pista3x3ImageView extends ImageView {

    private Paint pntTouchCircle;
    private Paint pntTouchText;
    private Paint alphaPaint;
    /**
     * Marker position in view pixels. It is -1 while nothing is marked, and onDraw reads it only
     * while touched is true.
     */
    private float x;
    private float y;
    private boolean touched;
    private String nombreEquipoLeft;
    private String nombreEquipoRight;
    private int colorLeft;
    private int colorRight;
    private boolean bModoFormacion = false;
    private String txtModoFormacion = "";

    private Paint pntModoFormacion;

    private String txtPoint;

    public Pista3x3ImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        init();
    }

    public Pista3x3ImageView(Context context) {
        super(context, null, 0);

        init();
    }

    public Pista3x3ImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

        pntTouchCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntTouchCircle.setColor(getResources().getColor(R.color.punto_pista_color_3x3));
        pntTouchCircle.setStyle(Paint.Style.STROKE);
        pntTouchCircle.setStrokeWidth(5);

        pntTouchText =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntTouchText.setColor(getResources().getColor(R.color.punto_pista_color_3x3));
        pntTouchText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // The text size is in raw pixels, so the label does not scale with screen density.
        pntTouchText.setTextSize(18);

        pntModoFormacion =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntModoFormacion.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        pntModoFormacion.setColor(getResources().getColor(R.color.rojo));
        TypedValue tv = new TypedValue();
        // The resource is read with getFloat and used directly as a pixel size, so it must hold a
        // plain float value.
        getResources().getValue(R.dimen.pista_modo_formacion_txt_size, tv, true);
        pntModoFormacion.setTextSize(tv.getFloat());
        // An alpha of 200 out of 255 lets the court show through the caption.
        pntModoFormacion.setAlpha(200);
        pntModoFormacion.setTextAlign(Paint.Align.CENTER);

        colorLeft = 0;
        colorRight = 0;

        alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint.setAlpha(150);

        x = -1.0f;
        y = -1.0f;
        touched = false;
        nombreEquipoLeft = "";
        nombreEquipoRight = "";
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        float mediaAncho = getWidth() / 2.0f;
        float mediaAlto = getHeight() / 2.0f;

        if (bModoFormacion) {
            // drawText places the baseline at y. With a height of 400, mediaAlto is 200, so the
            // copies sit at y 100 and 200 + 100 + 27 = 327.
            canvas.drawText(txtModoFormacion, mediaAncho, mediaAlto / 2.0f, pntModoFormacion);
            canvas.drawText(txtModoFormacion, mediaAncho, mediaAlto + mediaAlto / 2.0f + 27, pntModoFormacion);
        }

        if (touched) {
            if (txtPoint != null) {
                pntTouchCircle.setColor(getResources().getColor(R.color.punto_pista_color_3x3));
                pntTouchText.setColor(getResources().getColor(R.color.punto_pista_color_3x3));
            } else {
                pntTouchCircle.setColor(getResources().getColor(R.color.punto_pista_color_3x3));
                pntTouchText.setColor(getResources().getColor(R.color.punto_pista_color_3x3));
            }

            // The circle has radius 5 and is centred on the stored point, stroked 5 px wide.
            canvas.drawCircle(x, y, 5, pntTouchCircle);
            if (txtPoint != null) {
                // The label's baseline starts 10 px left of and 10 px above the point.
                canvas.drawText(txtPoint, x - 10, y - 10, pntTouchText);
            }
        }
    }

    /**
     * Only one point is kept, so each call replaces the previous one. Passing a null label draws
     * the ring without text.
     */
    public void drawPoint(float touchedX, float touchedY, String txtPoint) {
        x = touchedX;
        y = touchedY;
        this.txtPoint = txtPoint;
        touched = true;

        invalidate();
    }

    /**
     * This clears the marker and redraws. It leaves formation mode and team data unchanged.
     */
    public void reset() {
        touched = false;
        x = -1.0f;
        y = -1.0f;
        txtPoint = null;

        invalidate();
    }

    public void setNombreEquipoLeft(String nombreEquipo, int colorEquipo) {
        nombreEquipoLeft = nombreEquipo;
        colorLeft = colorEquipo;
    }

    public void setNombreEquipoRight(String nombreEquipo, int colorEquipo) {
        nombreEquipoRight = nombreEquipo;
        colorRight = colorEquipo;
    }

    /**
     * The change appears only when something else triggers a redraw.
     */
    public void setModoFormacion(boolean modoFormacion, String txt) {
        bModoFormacion = modoFormacion;
        txtModoFormacion = txt;
    }
}
