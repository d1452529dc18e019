package com.bravoria.actadigital;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.Pista3x3Calculator;
import com.bravoria.actadigital.widgets.Pista3x3ImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Partido3x3Activity extends Activity {

	private DisplayMetrics metrics = null;
	private FrameLayout flyt_jugadas = null;
	private FrameLayout flyt_pista = null;
	private FrameLayout flyt_botones_local = null;
	private FrameLayout flyt_botones_visit = null;
	private FrameLayout flyt_jugadas_edit = null;
	private FrameLayout flyt_informes = null;

	private ArrayList<TextView> jEditArrayTime = null;
	private TextView txt_jedit_time_separator = null;
  	private Pista3x3ImageView img_partido_pista = null;
  	private Pista3x3Calculator pistaCalculator = null;
  	private TextView txt_marcador_puntos_local = null;
  	private TextView txt_marcador_puntos_visitante = null;
  	private TextView txt_marcador_faltas_local = null;
  	private TextView txt_marcador_faltas_visitante = null;
  	private TextView txt_marcador_tout_local = null;
  	private TextView txt_marcador_tout_visitante = null;
  	private TextView txt_marcador_periodo = null;
  	private TextView txt_marcador_tiempo_pos_0 = null;
  	private TextView txt_marcador_tiempo_pos_1 = null;
  	private TextView txt_marcador_tiempo_pos_2 = null;
  	private TextView txt_marcador_tiempo_pos_3 = null;
  	private TextView txt_marcador_tiempo_separator = null;

	private Button btn_tl1_si = null;
	private Button btn_tl2_si = null;
	private Button btn_tl1_no = null;
	private Button btn_tl2_no = null;
	private Button btn_tl1_x = null;
	private Button btn_tl2_x = null;
	private Button btn_tl_ok = null;

	private HashMap<String,Button> botonesNumericos = null;
	private Button btn_edit_time_ok = null;

	private ArrayList<TextView> arrayTime = null;
	private TextView txt_edit_time_separator = null;
	private Button btn_informe_generico = null;
	private Button btn_informe_otros = null;
	private Button btn_informe_protesta_local = null;
	private Button btn_informe_protesta_visitante = null;

	private String idPartido = "";
  	private PartidoController partidoController = null;
	private int colorLocal = Constants.colorLocalDefault;
	private int colorVisitante = Constants.colorVisitanteDefault;
  	private int numArbitros = 0;
  	private boolean bLocalLeft = true;

  	/*
  	 * Jugadores de ambos equipos indexados por el id del jugador*/
  	private HashMap<String, JugadorPartido> jugadoresPartido = null;  	

	private ArrayList<PlantillaInforme> listaPlantillasInformes = new ArrayList<PlantillaInforme>();

	

	private void asignarEventosWidgetsTiroLibre() {
		View.OnClickListener lnr = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An exception thrown while selecting a free throw is shown in a dialog instead of
				// ending the activity.
				try {
					seleccionarTiroLibre(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(Partido3x3Activity.this, 
							getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + e.getMessage(), 
							"OK", 
							null, 
							true);
				}
			}
		};
		// All six yes/no/x buttons share one listener, and seleccionarTiroLibre tells them apart
		// by the view it receives.
		btn_tl1_si.setOnClickListener(lnr);
		btn_tl2_si.setOnClickListener(lnr);
		btn_tl1_no.setOnClickListener(lnr);
		btn_tl2_no.setOnClickListener(lnr);
		btn_tl1_x.setOnClickListener(lnr);
		btn_tl2_x.setOnClickListener(lnr);
		
		btn_tl_ok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				try {
					tiroLibre(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(Partido3x3Activity.this, 
							getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + e.getMessage(), 
							"OK", 
							null, 
							true);
				}
			}
		});
	}

	private void asignarEventosWidgetsEditTime() {
		View.OnClickListener lnr = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The period length in minutes is read on every key press, so the number pad
				// always uses the controller's current value.
				numeroEditTime(v, botonesNumericos, arrayTime, partidoController.getMinutosPeriodo());
			}
		};
		// Every numeric key shares the same listener. The map's keys are not used here.
		for (Map.Entry<String, Button> entry : botonesNumericos.entrySet()) {				
			entry.getValue().setOnClickListener(lnr);
		}
		btn_edit_time_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editTimeOK();
			}
		});
	}



	private void cambiarFuentesMarcador() {
		// The font file is loaded from the app's assets. If the file is missing, createFromAsset
		// throws an exception.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGI.TTF");
		txt_marcador_puntos_local.setTypeface(font);
		txt_marcador_puntos_visitante.setTypeface(font);
		txt_marcador_faltas_local.setTypeface(font);
		txt_marcador_faltas_visitante.setTypeface(font);
		txt_marcador_tout_local.setTypeface(font);
		txt_marcador_tout_visitante.setTypeface(font);
		txt_marcador_periodo.setTypeface(font);
		txt_marcador_tiempo_pos_0.setTypeface(font);
		txt_marcador_tiempo_pos_1.setTypeface(font);
		txt_marcador_tiempo_pos_2.setTypeface(font);
		txt_marcador_tiempo_pos_3.setTypeface(font);
		txt_marcador_tiempo_separator.setTypeface(font);

		// The time-edit digits and the free-throw edit digits use the same scoreboard font, so
		// both lists must be filled before this runs.
		for (TextView t : this.arrayTime) {
			t.setTypeface(font);
		}
		for (TextView t : this.jEditArrayTime) {
			t.setTypeface(font);
		}
		txt_edit_time_separator.setTypeface(font);
		txt_jedit_time_separator.setTypeface(font);
	}

	private void redimensionarWidgets() {
		int anchoPantalla = metrics.widthPixels;
		int altoPantalla = metrics.heightPixels;
		float ancho = Float.valueOf(anchoPantalla); 
		float alto = Float.valueOf(altoPantalla);	
		float ratio_windows_pantalla = ancho / alto;
		TypedValue typedValue = new TypedValue();
		getResources().getValue(R.dimen.ratio_max_width_screen, typedValue, true);
		float float_ratio_windows_pantalla = typedValue.getFloat();

		
		// Each side button column takes 30% of the width, rounded down, and the centre gets the
		// rest. Example: 1280 px gives 384 + 384, leaving 512 for the centre.
		int columna_izda_botones = (int)Math.floor(ancho*0.3F);
    	int columna_der_botones = (int)Math.floor(ancho*0.3F);
		int columna_central = anchoPantalla - columna_izda_botones - columna_der_botones;
		
		if (ratio_windows_pantalla > float_ratio_windows_pantalla) {
			// When the screen is wider than ratio_max_width_screen allows, the centre column
			// shrinks by the factor (ratio*alto)/ancho. Example: 2000x1000 with ratio 1.6 gives
			// 800*1600/2000 = 640. The multiply runs before the integer divide so the factor is
			// not truncated to 0.
			columna_central = columna_central*Math.round(float_ratio_windows_pantalla*alto)/anchoPantalla;
		}

		flyt_jugadas.getLayoutParams().width = columna_central;
		flyt_pista.getLayoutParams().width = columna_central;
		flyt_botones_local.getLayoutParams().width = columna_izda_botones;
		flyt_botones_visit.getLayoutParams().width = columna_der_botones;

		// The court calculator is rebuilt from the final centre width, so the image size always
		// follows the column width chosen above.
		pistaCalculator = new Pista3x3Calculator(this, columna_central);
		img_partido_pista.getLayoutParams().width = pistaCalculator.getWidthInPixels();
		img_partido_pista.getLayoutParams().height = pistaCalculator.getHeightInPixels();


		/*Ventana para la introducción de tiros libres y corrección de línea de tiempo*/
		double anchoDouble = anchoPantalla;
		int anchoJEdit = Double.valueOf(anchoDouble*0.99).intValue();
		anchoDouble = altoPantalla;
		int altoJEdit = Double.valueOf(anchoDouble*0.98).intValue();
		
		flyt_jugadas_edit.getLayoutParams().width = anchoJEdit;
		flyt_jugadas_edit.getLayoutParams().height = altoJEdit;
		FrameLayout.LayoutParams paramsJEdit = (FrameLayout.LayoutParams) flyt_jugadas_edit.getLayoutParams();		
		// The free-throw and time-edit panel is centred by giving it a margin of half the leftover
		// space. Example: height 1000 at 98% gives 980 and a top margin of 500 - 490 = 10.
		paramsJEdit.topMargin = altoPantalla/2 - altoJEdit/2;
		paramsJEdit.leftMargin = anchoPantalla/2 - anchoJEdit/2;
		flyt_jugadas_edit.requestLayout();

    	this.redimensionarPanelInformes(false, false);
	}

	/**
	 * Redimensiona la ventana de informes y pone sus botones con el tamaño adecuado en función de la anchura de la pantalla.
	 */
	private void redimensionarPanelInformes(boolean reset, boolean bRegenarList) {
		int anchoPantalla = metrics.widthPixels;
		int altoPantalla = metrics.heightPixels;

		int altoCalculado = Double.valueOf(altoPantalla*0.95).intValue();
    	
    	/*Sin reset se descuenta un espacio fijo de la altura*/
    	if (!reset) {
	    	// Without reset, 280 dp are taken off the height. On a short screen the result can be
	    	// zero or negative, and the min below only caps it from above.
	    	int espacioFijo = Math.round(280 * metrics.density);
	    	altoCalculado = altoCalculado - espacioFijo;
    	}
    	
    	int anchoCalculado = Double.valueOf(anchoPantalla*0.98).intValue();
    	
    	// This only caps the height at the screen height and never raises it back up.
    	altoCalculado = Math.min(altoCalculado, altoPantalla);
    	
		flyt_informes.getLayoutParams().width = anchoCalculado;
    	flyt_informes.getLayoutParams().height = altoCalculado;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flyt_informes.getLayoutParams();		
		params.topMargin = altoPantalla/2 - altoCalculado/2;
		params.leftMargin = anchoPantalla/2 - anchoCalculado/2;
		flyt_informes.requestLayout(); 

    	/*Calculado ancho de los botones*/
    	int anchoMaximoBoton = Math.round(190 * metrics.density);
    	// The four report buttons share the width left after 120 dp of padding and three 25 dp
    	// gaps, and each is capped at 190 dp. Example: 1000 px wide at density 1 gives 980 - 120 -
    	// 75 = 785, divided by 4 is 196, capped to 190.
    	int anchoCalculadoBoton = anchoCalculado - Math.round(120 * metrics.density);
    	int espacioBotones = Math.round(25 * metrics.density);

    	anchoCalculadoBoton = anchoCalculadoBoton - espacioBotones*3;
    	anchoCalculadoBoton = (int)(anchoCalculadoBoton/4);
    	
    	anchoCalculadoBoton = Math.min(anchoMaximoBoton, anchoCalculadoBoton);
    	
    	LinearLayout.LayoutParams paramsBtn = (LinearLayout.LayoutParams) btn_informe_generico.getLayoutParams();		
    	paramsBtn.width = anchoCalculadoBoton;
    	paramsBtn = (LinearLayout.LayoutParams) btn_informe_otros.getLayoutParams();		
    	paramsBtn.width = anchoCalculadoBoton;
    	// Only the second, third and fourth buttons get a left margin, so the three gaps counted
    	// above match the three margins set here.
    	paramsBtn.leftMargin = espacioBotones;
    	paramsBtn = (LinearLayout.LayoutParams) btn_informe_protesta_local.getLayoutParams();		
    	paramsBtn.width = anchoCalculadoBoton;
    	paramsBtn.leftMargin = espacioBotones;
    	paramsBtn = (LinearLayout.LayoutParams) btn_informe_protesta_visitante.getLayoutParams();		
    	paramsBtn.width = anchoCalculadoBoton;
    	paramsBtn.leftMargin = espacioBotones;
	}

	private void obtenerDatosPartido() throws Exception {
    	// The controller has to exist before anything below, because every later step reads from
    	// it.
    	partidoController = new PartidoController(idPartido, this, true);
    	obtenerColorEquipos();
    	
    	obtenerJugadores();
    	obtenerNumArbitros();

    	asignarListenersPartidoController();
    	// The side for the home team is read after the listeners are attached, and it comes from
    	// the controller's stored state.
    	bLocalLeft = partidoController.getLocalLeft();

    	/*Primer elemento de la lista con id -1, seguido de las plantillas cargadas*/
    	PlantillaInforme dummy = new PlantillaInforme();
    	// The id "-1" entry always sits at index 0, ahead of the loaded templates. Code that picks
    	// from this list must not treat it as a real template.
    	dummy.setId("-1");
    	listaPlantillasInformes.add(dummy);
    	listaPlantillasInformes.addAll(partidoController.loadPlantillasInformes());
	}
	
	private void obtenerColorEquipos() {
    	// A missing team, a missing colour or a colour string that Color.parseColor rejects all
    	// fall back to the default colour, so a bad value never stops the match from loading.
    	if (partidoController.getEquipoLocal() != null && partidoController.getEquipoLocal().getColorRGB() != null) {
    		try {    			
    			colorLocal = Color.parseColor(partidoController.getEquipoLocal().getColorRGB());
    		}
    		catch (Exception e) {
    			colorLocal = Constants.colorLocalDefault;
    		}
    	}
    	else {
    		colorLocal = Constants.colorLocalDefault;
    	}
    	if (partidoController.getEquipoVisit() != null && partidoController.getEquipoVisit().getColorRGB() != null) {
    		try {    			
    			colorVisitante = Color.parseColor(partidoController.getEquipoVisit().getColorRGB());
    		}
    		catch (Exception e) {
    			colorVisitante = Constants.colorVisitanteDefault;
    		}
    		
    	}
    	else {
    		colorVisitante = Constants.colorVisitanteDefault;
    	}
	}
	
	private void obtenerJugadores() {
  		jugadoresPartido = new HashMap<String, JugadorPartido>();
  		// Both squads go into a single map keyed by player id. If a home player and an away player
  		// share an id, the away player replaces the home one.
  		for(JugadorPartido j : partidoController.getJugadoresLocal()) {
  			jugadoresPartido.put(j.getId(), j);  			
  		}  
  		for(JugadorPartido j : partidoController.getJugadoresVisit()) {
  			jugadoresPartido.put(j.getId(), j);  			
  		}
	}

  	private void obtenerNumArbitros() {
  		// The count is reset first so that calling this again does not add to an earlier total.
  		numArbitros = 0;
  		// A referee counts only when it is present and its id is not an empty string, so the total
  		// ranges from 0 to 3.
  		if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId())) {
  			numArbitros++;
  		}
  		if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())) {
  			numArbitros++;
  		}
  		if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())) {
  			numArbitros++;
  		}  		
  	}



	private void setColorTiempo(int color) {
		txt_marcador_tiempo_pos_0.setTextColor(color);
		txt_marcador_tiempo_pos_1.setTextColor(color);
		txt_marcador_tiempo_separator.setTextColor(color);
		txt_marcador_tiempo_pos_2.setTextColor(color);
		txt_marcador_tiempo_pos_3.setTextColor(color);
	}




}
