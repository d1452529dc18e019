/*
 * Renders the full court. Each half is filled with its team's colour behind the image, and on top
 * come the team names with arrows, a centred side-change icon, an optional formation caption, a
 * marker for the touched point and a grey veil when disabled. The draw order in onDraw decides
 * what covers what: fills first, then the image, and the veil last. The team setters and
 * intercambiarNombreEquipos update the names and the colour Paints that onDraw uses.
 * isCambioCampoButton hit-tests the same centred rectangle where onDraw places the icon, and
 * setCambioCampoButtonPressed changes that icon's opacity.
 */
package com.bravoria.actadigital.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bravoria.actadigital.R;

/**
 * Court view with team names and colours on each half, a side-change button
 * in the centre and a mark for the touched point.
 */
public class PistaImageView extends AppCompatImageView {

    private Paint pntTouchCircle;
    private Paint pntTouchText;
    private Paint pntNombreEquipoLeft;
    private Paint pntNombreEquipoRight;

    private Paint pntModoFormacion;

    private Paint pntStripeLeft;
    private Paint pntStripeRight;

    private Paint pntDisabled;

    /**
     * These start at colour 0, which is fully transparent, so nothing shows until a team colour is
     * set.
     */
    private Paint pntBackgroundLeft;
    private Paint pntBackgroundRight;

    private Paint alphaPaint;

    private String txtPoint;
    private String nombreEquipoLeft;
    private String nombreEquipoRight;
    private int colorLeft;
    private int colorRight;

    /**
     * The icon is decoded once in init. Both onDraw and isCambioCampoButton rely on its size.
     */
    private Bitmap icoCambioCampo;

    /**
     * Marker position in view pixels. It is -1 while nothing is marked.
     */
    private float x;
    private float y;

    private boolean bModoFormacion = false;
    private String txtModoFormacion = "";

    private boolean touched;

    /**
     * These arrows are placed on the outer side of each team name.
     */
    private static final String ARROW_LEFT = "\u21E6 ";
    private static final String ARROW_RIGHT = " \u21E8";


    public PistaImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        init();
    }

    public PistaImageView(Context context) {
        super(context, null, 0);

        init();
    }

    public PistaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {

        pntTouchCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntTouchCircle.setColor(getResources().getColor(R.color.azul_punto_pista));
        pntTouchCircle.setStyle(Paint.Style.STROKE);
        pntTouchCircle.setStrokeWidth(5);

        pntTouchText =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntTouchText.setColor(getResources().getColor(R.color.azul_punto_pista));
        pntTouchText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        pntTouchText.setTextSize(18);

        pntNombreEquipoLeft =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntNombreEquipoLeft.setColor(getResources().getColor(R.color.negro));
        pntNombreEquipoLeft.setTextSize(22);
        pntNombreEquipoLeft.setTextAlign(Paint.Align.RIGHT);

        pntNombreEquipoRight =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntNombreEquipoRight.setColor(getResources().getColor(R.color.negro));
        pntNombreEquipoRight.setTextSize(22);
        pntNombreEquipoRight.setTextAlign(Paint.Align.LEFT);

        pntModoFormacion =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntModoFormacion.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        pntModoFormacion.setColor(getResources().getColor(R.color.rojo));
        // A fixed 54 px size, unlike the resource-based size in the 3x3 court.
        pntModoFormacion.setTextSize(54);
        pntModoFormacion.setAlpha(200);
        pntModoFormacion.setTextAlign(Paint.Align.CENTER);

        colorLeft = 0;
        colorRight = 0;

        pntStripeLeft =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntStripeLeft.setColor(colorLeft);
        pntStripeLeft.setAlpha(150);
        pntStripeLeft.setStyle(Paint.Style.STROKE);
        pntStripeLeft.setStrokeWidth(30);

        pntBackgroundLeft =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntBackgroundLeft.setColor(colorLeft);
        pntBackgroundLeft.setStyle(Paint.Style.FILL);

        pntStripeRight =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntStripeRight.setColor(colorRight);
        pntStripeRight.setAlpha(150);
        pntStripeRight.setStyle(Paint.Style.STROKE);
        pntStripeRight.setStrokeWidth(30);

        pntBackgroundRight =  new Paint(Paint.ANTI_ALIAS_FLAG);
        pntBackgroundRight.setColor(colorRight);
        pntBackgroundRight.setStyle(Paint.Style.FILL);

        alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        alphaPaint.setAlpha(150);

        pntDisabled = new Paint(Paint.ANTI_ALIAS_FLAG);
        pntDisabled.setColor(Color.GRAY);
        pntDisabled.setStyle(Paint.Style.FILL);
        // The alpha is set after setColor because setColor replaces the alpha channel as well.
        pntDisabled.setAlpha(150);

        x = -1.0f;
        y = -1.0f;
        touched = false;
        nombreEquipoLeft = "";
        nombreEquipoRight = "";

        // The result is used without a null check, so the drawable must decode to a bitmap.
        icoCambioCampo = BitmapFactory.decodeResource(getResources(), R.drawable.ico_cambio_campo);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // getWidth() / 2 uses integer division, and the two fills leave a 2 px gap at the centre.
        // For a width of 800, the left fill covers 0 to 399 and the right fill covers 401 to 800.
        canvas.drawRect(0, 0, getWidth() / 2 - 1, getHeight(), pntBackgroundLeft);
        canvas.drawRect(getWidth() / 2 + 1, 0, getWidth(), getHeight(), pntBackgroundRight);

        // The image is drawn after the fills so it sits on top of the team colours. A transparent
        // image lets the colours show through.
        super.onDraw(canvas);

        float mediaAncho = getWidth() / 2.0f;
        float mediaAlto = getHeight() / 2.0f;

        // The left name is right-aligned to end 10 px left of centre with its baseline at y 25,
        // near the top. The right name is left-aligned from 10 px right of centre with its
        // baseline 10 px above the bottom.
        float nombreEquipoLeftCoordinatesX = mediaAncho - 10;
        float nombreEquipoLeftCoordinatesY = 25;

        float nombreEquipoRightCoordinatesX = mediaAncho + 10;
        float nombreEquipoRightCoordinatesY = getHeight() - 10;

        canvas.drawText(ARROW_LEFT + nombreEquipoLeft, nombreEquipoLeftCoordinatesX, nombreEquipoLeftCoordinatesY, pntNombreEquipoLeft);
        canvas.drawText(nombreEquipoRight + ARROW_RIGHT, nombreEquipoRightCoordinatesX, nombreEquipoRightCoordinatesY, pntNombreEquipoRight);

        // The icon is centred in the view. alphaPaint sets its opacity: 150 normally and 255 while
        // pressed.
        canvas.drawBitmap(icoCambioCampo,
                mediaAncho - icoCambioCampo.getWidth() / 2.0f,
                mediaAlto - icoCambioCampo.getHeight() / 2.0f,
                alphaPaint);

        if (bModoFormacion) {
            canvas.drawText(txtModoFormacion, mediaAncho, mediaAlto / 2.0f, pntModoFormacion);
            canvas.drawText(txtModoFormacion, mediaAncho, mediaAlto + mediaAlto / 2.0f + 27, pntModoFormacion);
        }

        // A labelled marker is drawn in blue and an unlabelled one in black. The colours are
        // reassigned on every draw because each branch sets a different one.
        if (touched) {
            if (txtPoint != null) {
                pntTouchCircle.setColor(getResources().getColor(R.color.azul_punto_pista));
                pntTouchText.setColor(getResources().getColor(R.color.azul_punto_pista));
            } else {
                pntTouchCircle.setColor(getResources().getColor(R.color.negro));
                pntTouchText.setColor(getResources().getColor(R.color.negro));
            }

            canvas.drawCircle(x, y, 5, pntTouchCircle);
            if (txtPoint != null) {
                canvas.drawText(txtPoint, x - 10, y - 10, pntTouchText);
            }
        }

        // The veil is drawn last so a grey wash at alpha 150 covers everything when the view is
        // disabled.
        if (!isEnabled()) {
            canvas.drawPaint(pntDisabled);
        }
    }

    /**
     * Stores the point and label and asks for a redraw. A null label draws a black ring without
     * text.
     */
    public void drawPoint(float touchedX, float touchedY, String txtPoint) {
        x = touchedX;
        y = touchedY;
        this.txtPoint = txtPoint;
        touched = true;

        invalidate();
    }

    public void reset() {
        touched = false;
        x = -1.0f;
        y = -1.0f;
        txtPoint = null;

        invalidate();
    }

    /**
     * Updates the left name and colour without redrawing, so the change shows on the next draw.
     */
    public void setNombreEquipoLeft(String nombreEquipo, int colorEquipo) {
        nombreEquipoLeft = nombreEquipo;
        colorLeft = colorEquipo;

        // The alpha must be set again after setColor, because setColor overwrites it with the
        // colour's own alpha.
        pntStripeLeft.setColor(colorEquipo);
        pntStripeLeft.setAlpha(150);

        pntBackgroundLeft.setColor(colorEquipo);
    }

    public void setNombreEquipoRight(String nombreEquipo, int colorEquipo) {
        nombreEquipoRight = nombreEquipo;
        colorRight = colorEquipo;

        pntStripeRight.setColor(colorEquipo);
        pntStripeRight.setAlpha(150);

        pntBackgroundRight.setColor(colorEquipo);
    }

    /**
     * Swaps the names and colours between the halves, then rebuilds the four colour Paints from
     * the swapped values and redraws. Calling it twice restores the original layout.
     */
    public void intercambiarNombreEquipos() {
        String nombreEquipoLeftTmp = this.nombreEquipoLeft;
        this.nombreEquipoLeft = nombreEquipoRight;
        this.nombreEquipoRight = nombreEquipoLeftTmp;

        int colorLeftTmp = this.colorLeft;
        this.colorLeft = colorRight;
        this.colorRight = colorLeftTmp;

        pntStripeLeft.setColor(colorLeft);
        pntStripeLeft.setAlpha(150);

        pntBackgroundLeft.setColor(colorLeft);

        pntStripeRight.setColor(colorRight);
        pntStripeRight.setAlpha(150);

        pntBackgroundRight.setColor(colorRight);

        invalidate();
    }

    /**
     * Tests whether a touch falls inside the icon's centred rectangle, with the edges counting as
     * inside. For an 800x400 view and a 64x64 icon, x must lie between 368 and 432 and y between
     * 168 and 232.
     */
    public boolean isCambioCampoButton(float xTouchEvent, float yTouchEvent) {

        boolean bCambioButton = false;

        float mediaAncho = getWidth() / 2.0f;
        float mediaAlto = getHeight() / 2.0f;

        float anchoButton = icoCambioCampo.getWidth();
        float altoButton = icoCambioCampo.getHeight();

        float minXButton = mediaAncho - anchoButton / 2.0f;
        float maxXButton = mediaAncho + anchoButton / 2.0f;

        float minYButton = mediaAlto - altoButton / 2.0f;
        float maxYButton = mediaAlto + altoButton / 2.0f;

        if (xTouchEvent >= minXButton && xTouchEvent <= maxXButton &&
                yTouchEvent >= minYButton && yTouchEvent <= maxYButton) {
            bCambioButton = true;
        }

        return bCambioButton;
    }

    /**
     * Only the icon's opacity changes here. The rest of the drawing is unaffected.
     */
    public void setCambioCampoButtonPressed(boolean mPressed) {

        if (mPressed) {
            alphaPaint.setAlpha(255);
        } else {
            alphaPaint.setAlpha(150);
        }

        invalidate();
    }

    /**
     * Stores the flag and text only, so they show on the next redraw.
     */
    public void setModoFormacion(boolean modoFormacion, String txt) {
        bModoFormacion = modoFormacion;
        txtModoFormacion = txt;
    }
}
