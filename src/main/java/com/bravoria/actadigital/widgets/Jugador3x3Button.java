/*
 * A FrameLayout-based player button for the 3x3 game mode that inflates a layout holding foul and
 * captain labels. It paints the player's number itself in onDraw, centred on a grey square, and
 * crosses the button with two lines when the player is marked as eliminated. Setters store state
 * (number, fouls, captain, eliminated colour, team line colour), and onDraw reads that state on
 * each pass to choose text colours for the enabled and disabled looks. The team colour is written
 * into the layers of the background StateListDrawable for both the normal and the selected state.
 */
package com.bravoria.actadigital.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravoria.actadigital.R;

public class Jugador3x3Button extends FrameLayout {

    private static final String TAG = Jugador3x3Button.class.getCanonicalName();
    private static final String FONT_NORMAL = "NORMAL";
    private static final String FONT_SMALL = "SMALL";
    /**
     * Pixel gap kept between the top edge and the grey number square, so the team colour line
     * drawn by the background stays visible.
     */
    private static final float HEIGHT_TOP_LINE_COLOR_TEAM = 8f;

    TextView txt_faltas;
    TextView txt_capitan;
    boolean _bMarcarEliminado;
    int _colorFalta;
    int _colorEliminado;
    int _colorLinea;
    /**
     * Stroke paint for the elimination cross, set up in init and recoloured by setMarcarEliminado.
     */
    Paint paintEliminado = new Paint();
    String idJugador;
    /**
     * Drawn by onDraw instead of a TextView, so it starts as "" to keep measuring and drawing safe
     * before setDorsal is called.
     */
    String _dorsal = "";
    /**
     * Reused by drawTextCentred on every draw so measuring text does not allocate.
     */
    private final Rect textBounds = new Rect();

    public Jugador3x3Button(Context context) {
        super(context);
        init(context, null);
    }

    public Jugador3x3Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Jugador3x3Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is inflated into this view, so the findViewById calls below find children of
        // this button.
        View.inflate(context, R.layout.jugador_3x3_button, this);
        // A non-null background also lets this ViewGroup run onDraw, where the number and cross
        // are painted.
        setBackgroundResource(R.drawable.jugador_3x3_button_background);

        // Children can never take focus, so focus and clicks stay on the button itself.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        txt_faltas = findViewById(R.id.txt_faltas);
        txt_capitan = findViewById(R.id.txt_capitan);
        _colorFalta = getResources().getColor(R.color.blanco);
        setFontSize(context, attrs);

        _colorEliminado = getResources().getColor(R.color.rojo);
        _bMarcarEliminado = false;
        paintEliminado.setColor(_colorEliminado);
        paintEliminado.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintEliminado.setStyle(Paint.Style.STROKE);
        paintEliminado.setStrokeWidth(2f);

    }

    /**
     * Reads the first attribute of the Jugador3x3Button styleable. "SMALL" in any case picks the
     * small dimensions, and any other value, including a missing one, picks the normal ones. With
     * no attrs (code construction) the sizes from the XML layout are kept.
     */
    private void setFontSize(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Jugador3x3Button, 0, 0);
            String fontType;
            try {
                fontType = a.getString(0);
            } catch (Exception e) {
                fontType = FONT_NORMAL;
                Log.e(TAG, "setFontSize::" + e.getMessage());
            } finally {
                a.recycle();
            }
            if (FONT_SMALL.equalsIgnoreCase(fontType)) {
                // getDimension already returns pixels, so the size is passed as pixels.
                txt_faltas.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.jbutton_small_faltas_txt_size));
                txt_capitan.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.jbutton_small_capitan_txt_size));
            } else {
                txt_faltas.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.jbutton_normal_faltas_txt_size));
                txt_capitan.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.jbutton_normal_capitan_txt_size));
            }
        }
    }

    public void setColorLinea(int color) {
        _colorLinea = color;
        try {
            // mutate() gives this button its own drawable state, so recolouring does not spread to
            // other buttons that share the same background resource.
            StateListDrawable stateListDrawable = (StateListDrawable) getBackground().mutate();
            LayerDrawable lyDrawable = (LayerDrawable) stateListDrawable.getCurrent();

            GradientDrawable shape = (GradientDrawable) lyDrawable.findDrawableByLayerId(R.id.shape_borde_normal);
            shape.setColor(color);

            shape = (GradientDrawable) lyDrawable.findDrawableByLayerId(R.id.shape_rect_normal);
            shape.setColor(color);

            // getCurrent() only exposes the layer list of the active state, so the view is briefly
            // selected to reach the selected-state border and is then left unselected, whatever
            // its state was before.
            setSelected(true);
            stateListDrawable = (StateListDrawable) getBackground();
            lyDrawable = (LayerDrawable) stateListDrawable.getCurrent();

            shape = (GradientDrawable) lyDrawable.findDrawableByLayerId(R.id.shape_borde_selected);
            shape.setColor(color);
            setSelected(false);
        } catch (Exception e) {
        }
    }

    public void setDorsal(String dorsal) {
        _dorsal = dorsal;
    }

    public void setFaltas(String faltas, int color) {

        txt_faltas.setText(faltas);
        // An empty string hides the label with INVISIBLE rather than GONE, so the layout keeps its
        // space.
        if (faltas.length() > 0)
            txt_faltas.setVisibility(VISIBLE);
        else
            txt_faltas.setVisibility(INVISIBLE);
        txt_faltas.setTextColor(color);
        _colorFalta = color;
    }

    public void setFaltas(String faltas, int color, float textSize) {
        // setTextSize(float) takes scaled pixels (sp), and it is applied before the text and
        // colour are set.
        txt_faltas.setTextSize(textSize);
        setFaltas(faltas, color);
    }

    public void setCapitan(boolean bIsCapitan) {
        if (bIsCapitan) {
            txt_capitan.setText("C");
            txt_capitan.setVisibility(VISIBLE);
        }
        else {
            txt_capitan.setText("");
            txt_capitan.setVisibility(INVISIBLE);
        }
    }

    //Metodo para jugadores eliminados
    public void setMarcarEliminado(boolean bMarcarEliminado, int colorEliminado) {
        _bMarcarEliminado = bMarcarEliminado;
        _colorEliminado = colorEliminado;
        // onDraw reads _colorEliminado for the number text, while the paint colour drives the
        // cross lines; both are updated together here.
        paintEliminado.setColor(_colorEliminado);
    }

    public String getIdJugador() {
        return idJugador;
    }

    public void setIdJugador(String idJugador) {
        this.idJugador = idJugador;
    }

    public String getDorsal() {
        return _dorsal;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Resources res = getResources();
        int textColor = res.getColor(R.color.blanco);
        // Enabled buttons use the stored foul colour and, when eliminated, the eliminated colour
        // for the number. Disabled buttons turn all three texts grey and ignore those colours.
        if (isEnabled()) {
            txt_faltas.setTextColor(_colorFalta);
            if (_bMarcarEliminado)
                textColor = _colorEliminado;
            txt_capitan.setTextColor(res.getColor(R.color.blanco));
        } else {
            textColor = res.getColor(R.color.gris_button_text_disabled_3x3);
            txt_faltas.setTextColor(res.getColor(R.color.gris_button_text_disabled_3x3));
            txt_capitan.setTextColor(res.getColor(R.color.gris_button_text_disabled_3x3));
        }


        float w = this.getMeasuredWidth();
        float h = this.getMeasuredHeight();

        //Fondo numero pequeño
        float left = w / 2f;
        // Vertical band left around the centre line of height jbutton_linea_height: with h = 100
        // and a line height of 20, top = 40 and bottom = 60.
        float top = (h - res.getDimension(R.dimen.jbutton_linea_height)) / 2f;
        float right = w / 2f;
        float bottom = top + res.getDimension(R.dimen.jbutton_linea_height);

        //Fondo
        Paint paintFondoDorsal = new Paint();
        paintFondoDorsal.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintFondoDorsal.setStyle(Paint.Style.FILL);
        paintFondoDorsal.setColor(res.getColor(R.color.gris_fondo_3x3));

        // Half-side of the number square, which leaves HEIGHT_TOP_LINE_COLOR_TEAM px above it:
        // continuing the example, rh = 40 - 8 = 32, giving a 64 px square from y 28 to 92 centred
        // at (w/2, 60).
        float rh = (h - res.getDimension(R.dimen.jbutton_linea_height)) / 2f - HEIGHT_TOP_LINE_COLOR_TEAM;
        canvas.drawRect(left - rh, bottom - rh, right + rh, bottom + rh, paintFondoDorsal);

        //Numero
        Paint paintText = new Paint();
        paintText.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setColor(textColor);
        // The text size equals the band height above the centre line, 40 px in the example, so the
        // number nearly fills the square.
        paintText.setTextSize((h - res.getDimension(R.dimen.jbutton_linea_height)) / 2f);
        paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        // The number is centred on (w/2, bottom), which is also the centre of the grey square.
        drawTextCentred(canvas, paintText, getDorsal(), left, bottom);

        if (_bMarcarEliminado) {
            left = 0f;
            // The cross runs between the corners of the area below the top line height, drawn over
            // the number.
            top = res.getDimension(R.dimen.jbutton_linea_height);
            right = w;
            bottom = h;
            canvas.drawLine(left, top, right, bottom, paintEliminado);
            left = right;
            right = 0f;
            canvas.drawLine(left, top, right, bottom, paintEliminado);
        }

        super.onDraw(canvas);
    }

    /**
     * getTextBounds gives the ink box relative to the baseline origin, so subtracting its centre
     * puts the visible glyphs' centre on (cx, cy). For example, bounds from x 2 to 22 and y -30 to
     * 0 give a centre of (12, -15), so the text is drawn at (cx - 12, cy + 15).
     */
    public void drawTextCentred(Canvas canvas, Paint paint, String text, float cx, float cy) {
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx - textBounds.exactCenterX(), cy - textBounds.exactCenterY(), paint);
    }
}
