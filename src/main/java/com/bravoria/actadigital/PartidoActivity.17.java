/*
 * An Android activity that gives the match scoreboard a digital font and wires up three input
 * panels: two time-entry keypads and a disqualification warning field. In each keypad, every
 * number button shares one click listener. That listener passes the pressed view, the keypad's
 * button map, its digit views and the controller's period minutes to a handler, and each keypad's
 * OK button calls its own confirm method. The warning field closes its panel once its trimmed text
 * reads OK in any case. Every widget field and the controller must be assigned before these setup
 * methods run, because all of them are dereferenced.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PartidoActivity extends Activity {

	/**
	 * Digit views of the jedit time editor, which gets the same font as the other two editors.
	 */
	private ArrayList<TextView> jEditArrayTime = null;
	private TextView       txt_jedit_time_separator = null;
	
	/**
	 * Supplies the period length, which the keypad listeners read at each click rather than once
	 * at setup, so later presses see any new value.
	 */
	private PartidoController partidoController     = null;
	
	
	private TextView txt_marcador_puntos_local = null;
	private TextView txt_marcador_puntos_visitante = null;
	private TextView txt_marcador_faltas_local = null;
	private TextView txt_marcador_faltas_visitante = null;
	private TextView txt_marcador_tout_local = null;
	private TextView txt_marcador_tout_visitante = null;
	private TextView txt_marcador_periodo = null;

	/**
	 * The four digit positions and the separator of the game clock display, styled one by one.
	 */
	private TextView txt_marcador_tiempo_pos_0 = null;
	private TextView txt_marcador_tiempo_pos_1 = null;
	private TextView txt_marcador_tiempo_pos_2 = null;
	private TextView txt_marcador_tiempo_pos_3 = null;
	private TextView txt_marcador_tiempo_separator = null;

	private EditText txt_warning_descalificacion_ok = null;
	
	
	/////////////////////////////////////////////
	// Variables sobre los botones numéricos
	// Para edit time
	
	// Definición de botonería numérica 
	private HashMap<String, Button> botonesNumericos = null;
	
	private Button btn_edit_time_ok              = null;
	
	
	private ArrayList<TextView> arrayTime          = null;
	private TextView txt_edit_time_separator = null;
	
	// Para edit time cambio
	
	// Definición de botonería numérica 
	private HashMap<String, Button> botonesNumericosCambio = null;
	
	private Button    btn_edit_time_cambio_ok              = null;
	
	
	private ArrayList<TextView> arrayTimeCambio          = null;
	private TextView txt_edit_time_cambio_separator      = null;
	
	/**
	 * Cambia las fuentes del marcador y de los editores de tiempo
	 */
	private void cambiarFuentesMarcador() {
		// One Typeface is loaded and shared by every view below; the asset must exist at this path
		// for the load to succeed.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/DS-DIGI.TTF");
		
		txt_marcador_puntos_local.setTypeface(tf);
		txt_marcador_puntos_visitante.setTypeface(tf);

		txt_marcador_faltas_local.setTypeface(tf);
		txt_marcador_faltas_visitante.setTypeface(tf);

		txt_marcador_tout_local.setTypeface(tf);
		txt_marcador_tout_visitante.setTypeface(tf);

		txt_marcador_periodo.setTypeface(tf);
		
		txt_marcador_tiempo_pos_0.setTypeface(tf);
		txt_marcador_tiempo_pos_1.setTypeface(tf);
		txt_marcador_tiempo_pos_2.setTypeface(tf);
		txt_marcador_tiempo_pos_3.setTypeface(tf);
		txt_marcador_tiempo_separator.setTypeface(tf);
		
		// Each list must be non-null; an empty list simply styles nothing.
		for ( TextView tmp : arrayTime ) {
			   tmp.setTypeface(tf);
		} 
		
		for ( TextView tmp : this.jEditArrayTime ) {
			   tmp.setTypeface(tf);
		} 
		
		
		for ( TextView tmp : arrayTimeCambio ) {
			   tmp.setTypeface(tf);
		} 
		
		
		txt_edit_time_separator.setTypeface(tf);
		txt_jedit_time_separator.setTypeface(tf);
		txt_edit_time_cambio_separator.setTypeface(tf);
		
		
	}
	

	/**
	 * Asigna los oyentes a TODOS los botones relativos al edit time
	 */
	private void asignarEventosWidgetsEditTime() {
		// One listener instance serves all the digit buttons; the handler tells them apart by the
		// view v it receives.
		View.OnClickListener listener = new View.OnClickListener() {
		   
			@Override
			public void onClick(View v) {
				PartidoActivity.this.numeroEditTime(v, botonesNumericos, arrayTime, partidoController.getMinutosPeriodo());
			}
		};
		
		// Asignamos los listeners para todos los botones
		for (Map.Entry<String, Button> entry : botonesNumericos.entrySet()) {
		  Button btn = entry.getValue();
		  btn.setOnClickListener(listener);
		}
		
		
		
		///////////////
		// AceptarButton
		///////////////
		btn_edit_time_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PartidoActivity.this.editTimeOK();
			}
		});

		
	}
	
	
	
	/**
	 * Asigna los oyentes a TODOS los botones relativos al edit time_cambio
	 */
	private void asignarEventosWidgetsEditTimeCambio() {
		// Same pattern as the edit-time keypad, but bound to the cambio map, digit views and OK
		// handler, so the two editors keep separate state.
		View.OnClickListener listener = new View.OnClickListener() {
			   
			@Override
			public void onClick(View v) {
				PartidoActivity.this.numeroEditTimeCambio(v, botonesNumericosCambio, arrayTimeCambio, partidoController.getMinutosPeriodo());
			}
		};
		
		// Asignamos los listeners para todos los botones
		for (Map.Entry<String, Button> entry : botonesNumericosCambio.entrySet()) {
		  Button btn = entry.getValue();
		  btn.setOnClickListener(listener);
		}
		
		
		///////////////////
		// Aceptar Button
		//////////////////
		btn_edit_time_cambio_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PartidoActivity.this.editTimeCambioOK();
			}
		});

		
	}
	
	/**
	 * Cierra el panel de warning de descalificación cuando se escribe "OK"
	 */
	private void asignarEventosWarningDescalificacion() {
		txt_warning_descalificacion_ok.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field itself rather than s, and the trim means " ok " also matches.
				String texto = txt_warning_descalificacion_ok.getText().toString().trim();
				
				// Putting the constant first keeps the check null-safe, and the case-insensitive
				// match lets "ok" or "Ok" close the panel. The check runs after every edit, so
				// each further edit that leaves the text matching calls the close again.
				if ("OK".equalsIgnoreCase(texto)) {
					PartidoActivity.this.cerrarPanelWarningDescalificacion();
				} 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}
	
}
