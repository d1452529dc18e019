/*
 * A FrameLayout-based player button that inflates a layout with number, foul and captain TextViews
 * and applies the text sizes picked by a font attribute. Setters write straight into those
 * TextViews or store colours and the eliminated state, and onDraw uses that state to colour the
 * texts each pass. When an enabled player is marked eliminated, onDraw also draws a cross from
 * below the top team line to the bottom corners. setColorLinea recolours the border layers of the
 * normal and selected background states.
 */
package com.bravoria.actadigital.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravoria.actadigital.R;

public class JugadorButton extends FrameLayout{

    private static final String TAG = JugadorButton.class.getCanonicalName();
    private static final String FONT_NORMAL = "NORMAL";
    private static final String FONT_SMALL = "SMALL";
    /**
     * The cross starts this many pixels down, so it does not cover the team colour line at the top
     * of the button.
     */
    private static final float HEIGHT_TOP_LINE_COLOR_TEAM = 8f;

	TextView txt_dorsal;
	TextView txt_faltas;
	TextView txt_capitan;
	boolean _bMarcarEliminado;
	int _colorFalta;
	int _colorEliminado;
	Paint paintEliminado = new Paint();
	String idJugador;

	public JugadorButton(Context context) {
        super(context);
        init(context, null);
    }

    public JugadorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public JugadorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.jugador_button, this);
        setBackgroundResource(R.drawable.jugador_button_background);

        // Children can never take focus, so the button acts as a single focusable control.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        txt_dorsal = (TextView) findViewById(R.id.txt_dorsal);
        txt_faltas = (TextView) findViewById(R.id.txt_faltas);
        txt_capitan = (TextView) findViewById(R.id.txt_capitan);
        _colorFalta = getResources().getColor(R.color.negro);
        setFontSize(context, attrs);

        _colorEliminado = getResources().getColor(R.color.rojo);
        _bMarcarEliminado = false;
        paintEliminado.setColor(_colorEliminado);
        paintEliminado.setFlags(Paint.ANTI_ALIAS_FLAG);
        paintEliminado.setStyle(Paint.Style.STROKE);
        paintEliminado.setStrokeWidth(2f);

    }

    /**
     * Reads the first attribute of the JugadorButton styleable. "SMALL" in any case gives the
     * 28/16/14 sp sizes, and anything else gives 34/24/22 sp. Without attrs the sizes from the
     * layout XML are kept.
     */
    private void setFontSize(Context context, AttributeSet attrs){
        if (attrs != null){
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.JugadorButton, 0, 0);
            String fontType;
            try {
                fontType = a.getString(0);
            } catch (Exception e){
                fontType = FONT_NORMAL;
                Log.e(TAG, "setFontSize::" + e.getMessage());
            } finally {
                a.recycle();
            }
            if (FONT_SMALL.equalsIgnoreCase(fontType)){
                txt_dorsal.setTextSize(28f);
                txt_faltas.setTextSize(16f);
                txt_capitan.setTextSize(14f);
            } else{
                txt_dorsal.setTextSize(34f);
                txt_faltas.setTextSize(24f);
                txt_capitan.setTextSize(22f);
            }
        }
    }

    public void setColorLinea(int color){
		try{
            // mutate() keeps the colour change on this button's own drawable and off other buttons
            // built from the same resource.
            LayerDrawable lyDrawable = (LayerDrawable)((StateListDrawable)getBackground().mutate()).getCurrent();
			GradientDrawable shape = (GradientDrawable)lyDrawable.findDrawableByLayerId(R.id.shape_borde_normal);
			shape.setColor(color);
			
			// Selecting the view briefly makes getCurrent() return the selected-state layers so
			// that border can be recoloured too; the view is always left unselected afterwards.
			setSelected(true);
            lyDrawable = (LayerDrawable)((StateListDrawable)getBackground()).getCurrent();
			shape = (GradientDrawable)lyDrawable.findDrawableByLayerId(R.id.shape_borde_selected);
			shape.setColor(color);
			setSelected(false);
		}catch(Exception e){
            Log.e(TAG, "initColorLinea::" + e.getMessage());
        }
	}
	
	public void setDorsal(String dorsal){
		txt_dorsal.setText(dorsal);
	}
	
	public void setFaltas(String faltas, int color){
		txt_faltas.setText(faltas);
		txt_faltas.setTextColor(color);
		// Stored because onDraw resets the foul text colour from this field on every enabled draw.
		_colorFalta = color;
	}

	public void setFaltas(String faltas, int color, float textSize){
        // The size is in sp, as setTextSize(float) uses scaled pixels; it is applied before
        // delegating to the two-argument setter.
        txt_faltas.setTextSize(textSize);
		setFaltas(faltas, color);
	}
	
	public void setCapitan(boolean bIsCapitan){
		if (bIsCapitan)
			txt_capitan.setText("C");
		else
			txt_capitan.setText("");
	}
	
	//Metodo para jugadores eliminados
	public void setMarcarEliminado(boolean bMarcarEliminado, int colorEliminado){
		_bMarcarEliminado = bMarcarEliminado;
		_colorEliminado = colorEliminado;
		paintEliminado.setColor(_colorEliminado);
	}

	public String getIdJugador() {
		return idJugador;
	}

	public void setIdJugador(String idJugador) {
		this.idJugador = idJugador;
	}

	/**
	 * Reads the number back from the TextView, so it returns whatever setDorsal last wrote, or the
	 * layout's initial text.
	 */
	public String getDorsal(){ return String.valueOf(txt_dorsal.getText()); }
	
	@Override
	protected void onDraw(Canvas canvas) {
        // The enabled look depends on the eliminated state: the number turns the eliminated colour
        // and a cross is drawn. The disabled look turns all texts grey and draws no cross, even
        // for an eliminated player.
        if (isEnabled()){
        	txt_faltas.setTextColor(_colorFalta);
			if (_bMarcarEliminado){
                txt_dorsal.setTextColor(_colorEliminado);


				float w = this.getMeasuredWidth();
				float h = this.getMeasuredHeight();
				// The two lines go from each top corner, offset by the team line height, to the
				// opposite bottom corner.
				canvas.drawLine(0f, HEIGHT_TOP_LINE_COLOR_TEAM, w, h, paintEliminado);
				canvas.drawLine(w, HEIGHT_TOP_LINE_COLOR_TEAM, 0f, h, paintEliminado);
			} else
				txt_dorsal.setTextColor(getResources().getColor(R.color.negro));
            txt_capitan.setTextColor(getResources().getColor(R.color.naranja_capitan));
        }
		else {
            txt_dorsal.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
            txt_faltas.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
            txt_capitan.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
        }

		super.onDraw(canvas);
	}
}
