package com.bravoria.actadigital;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.widgets.AutoResizeTextView;
import com.bravoria.actadigital.widgets.Jugador3x3Button;
import com.bravoria.actadigital.widgets.Pista3x3ImageView;
import com.bravoria.actadigital.widgets.colorpicker.ColorUtils;
import java.util.ArrayList;
import java.util.HashMap;

public class Partido3x3Activity extends Activity {

	// Cabeceras de las tablas de jugadas
	private TextView txt_jugadas_header_local = null;
	private TextView txt_jugadas_header_visit = null;

	// Botones de edicion de jugador
	private Button btn_jedit_local = null;
	private Button btn_jedit_visitante = null;
	private TextView txt_jedit_local = null;
	private TextView txt_jedit_visitante = null;

	// Panel de pista (Marcador, controles de jugadores, faltas)
	private Pista3x3ImageView img_partido_pista = null;
	private TextView txt_marcador_equipo_local = null;
	private TextView txt_marcador_equipo_visitante = null;
	private AutoResizeTextView txt_marcador_nombre_equipo_local = null;
	private AutoResizeTextView txt_marcador_nombre_equipo_visit = null;
	private FrameLayout flyt_falta_local = null;
	private FrameLayout flyt_falta_u_local = null;
	private FrameLayout flyt_falta_d_local = null;
	private FrameLayout flyt_tl_local = null;
	private FrameLayout flyt_falta_visit = null;
	private FrameLayout flyt_falta_u_visit = null;
	private FrameLayout flyt_falta_d_visit = null;
	private FrameLayout flyt_tl_visit = null;

	// Botones de jugadores locales y visitantes
	private HashMap<String, Jugador3x3Button> jugadoresLocal = null;
	private HashMap<String, Jugador3x3Button> jugadoresVisit = null;

	// Preview de las firmas
	private HashMap<String, ImageView> img_firmas_preview = null;

	// Botones informe protesta
	private Button btn_informe_protesta_local = null;
	private Button btn_informe_protesta_visitante = null;

	// Firmas árbitros, oficiales
	private TextView txt_firma_arbitro1_nombre = null;
	private TextView txt_firma_arbitro2_nombre = null;
	private TextView txt_firma_arbitro3_nombre = null;
	private TextView txt_firma_delegado_campo_nombre = null;
	private TextView txt_firma_comisario_nombre = null;
	private TextView txt_firma_anotador_nombre = null;
	private TextView txt_firma_ayudante_anotador_nombre = null;
	private TextView txt_firma_cronometrador_nombre = null;
	private TextView txt_firma_operador24_nombre = null;
	private TextView txt_firma_caller_nombre = null;

	private FrameLayout flyt_firma_arbitro1_preview = null;
	private LinearLayout llyt_firma_arbitro2 = null;
	private LinearLayout llyt_firma_arbitro3 = null;
	private LinearLayout llyt_firma_delegado_campo = null;
	private LinearLayout llyt_firma_comisario = null;
	private LinearLayout llyt_firma_anotador = null;
	private LinearLayout llyt_firma_ayudante_anotador = null;
	private LinearLayout llyt_firma_cronometrador = null;
	private LinearLayout llyt_firma_operador24 = null;
	private LinearLayout llyt_firma_caller = null;
	
	// Datos
	private PartidoController partidoController = null;
	
	/**
	 * Team colours start from the defaults in Constants. Every colour-dependent view reads these
	 * fields, so they must be set before cargarColoresEquipos or cargarNombresEquipos runs.
	 */
	private int colorLocal = Constants.colorLocalDefault;
	private int colorVisitante = Constants.colorVisitanteDefault;

	/**
	 * Ids of the players on court for each team. They are compared against JugadorPartido.getId()
	 * when buttons are assigned.
	 */
	private String[] _enPistaLocal = null;
	private String[] _enPistaVisit = null;

	/**
	 * When true, the local team is drawn on the left side of the court image. When false, the
	 * sides are swapped.
	 */
	private boolean bLocalLeft = true;

	/**
	 * Carga los nombres de los árbitros y oficiales en pantalla
	 */
	private void cargarArbitros(){
		// Arbitro 1
		if(partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId())){
			String dorsal = ( partidoController.getArbitro1().getDorsal()==null )?"":partidoController.getArbitro1().getDorsal();
			String nombre = partidoController.getArbitro1().getNombreCompuesto();
			if(nombre!= null && nombre.length() >=33){
				nombre = nombre.substring(0, 32);
			}

			dorsal.isEmpty();
				
			txt_firma_arbitro1_nombre.setText(partidoController.getArbitro1().getNombreCompuesto());
		}
		else{
			// The preview map must hold an entry for every signature type used in these else
			// branches, otherwise get() returns null here.
			img_firmas_preview.get(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.toString()).setVisibility(View.GONE);
			// Only the first referee also hides a separate preview frame.
			flyt_firma_arbitro1_preview.setVisibility(View.GONE);
			txt_firma_arbitro1_nombre.setText(getString(R.string.informe_arbitro1_no_definido));
			txt_firma_arbitro1_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_arbitro1_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			// The placeholder text is padded so the grey background shows as a box around the "not
			// defined" message.
			txt_firma_arbitro1_nombre.setPadding(10, 5, 10, 5);
		}
		
		// Arbitro 2
		if(partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())){
			String dorsal = ( partidoController.getArbitro2().getDorsal()==null )?"":partidoController.getArbitro2().getDorsal();
			String nombre = partidoController.getArbitro2().getNombreCompuesto();
			if(nombre!= null && nombre.length() >=33){
				nombre = nombre.substring(0, 32);
			}
			dorsal.isEmpty();
			txt_firma_arbitro2_nombre.setText(partidoController.getArbitro2().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.ARBITRO_515_2.toString()).setVisibility(View.GONE);
			txt_firma_arbitro2_nombre.setText(getString(R.string.informe_arbitro2_no_definido));
			txt_firma_arbitro2_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_arbitro2_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_arbitro2_nombre.setPadding(10, 5, 10, 5);
		}
		
		// Arbitro 3
		if(partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())){
			String dorsal = ( partidoController.getArbitro3().getDorsal()==null )?"":partidoController.getArbitro3().getDorsal();
			String nombre = partidoController.getArbitro3().getNombreCompuesto();
			if(nombre!= null && nombre.length() >=33){
				nombre = nombre.substring(0, 32);
			}

			dorsal.isEmpty();
				
			txt_firma_arbitro3_nombre.setText(partidoController.getArbitro3().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.ARBITRO_515_3.toString()).setVisibility(View.GONE);
			txt_firma_arbitro3_nombre.setText(getString(R.string.informe_arbitro3_no_definido));
			txt_firma_arbitro3_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_arbitro3_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_arbitro3_nombre.setPadding(10, 5, 10, 5);
		}
		
		// Delegado de campo
		if(partidoController.getDelegadoCampo() != null && !"".equals(partidoController.getDelegadoCampo().getNombreCompuesto())){
			txt_firma_delegado_campo_nombre.setText(partidoController.getDelegadoCampo().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536.toString()).setVisibility(View.GONE);
			txt_firma_delegado_campo_nombre.setText(getString(R.string.informe_delegado_campo_no_definido));
			txt_firma_delegado_campo_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_delegado_campo_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_delegado_campo_nombre.setPadding(10, 5, 10, 5);
		}
		
		// Comisario
		if(partidoController.getComisario() != null && !"".equals(partidoController.getComisario().getNombreCompuesto())){
			txt_firma_comisario_nombre.setText(partidoController.getComisario().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.COMISARIO_516.toString()).setVisibility(View.GONE);
			txt_firma_comisario_nombre.setText(getString(R.string.informe_comisario_no_definido));
			txt_firma_comisario_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_comisario_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_comisario_nombre.setPadding(10, 5, 10, 5);
		}

		// Anotador
		if(partidoController.getAnotador() != null && !"".equals(partidoController.getAnotador().getNombreCompuesto())){
			txt_firma_anotador_nombre.setText(partidoController.getAnotador().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.ANOTADOR_517.toString()).setVisibility(View.GONE);
			txt_firma_anotador_nombre.setText(getString(R.string.informe_anotador_no_definido));
			txt_firma_anotador_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_anotador_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_anotador_nombre.setPadding(10, 5, 10, 5);
		}
		
		// Ayudante Anotador
		if(partidoController.getAyudanteAnotador() != null && !"".equals(partidoController.getAyudanteAnotador().getNombreCompuesto())){
			txt_firma_ayudante_anotador_nombre.setText(partidoController.getAyudanteAnotador().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558.toString()).setVisibility(View.GONE);
			txt_firma_ayudante_anotador_nombre.setText(getString(R.string.informe_ayudante_anotador_no_definido));
			txt_firma_ayudante_anotador_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_ayudante_anotador_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_ayudante_anotador_nombre.setPadding(10, 5, 10, 5);
		}

		
		// Cronometrador
		if(partidoController.getCrono() != null && !"".equals(partidoController.getCrono().getNombreCompuesto())){
			txt_firma_cronometrador_nombre.setText(partidoController.getCrono().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.CRONOMETRADOR_518.toString()).setVisibility(View.GONE);
			txt_firma_cronometrador_nombre.setText(getString(R.string.informe_cronometrador_no_definido));
			txt_firma_cronometrador_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_cronometrador_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_cronometrador_nombre.setPadding(10, 5, 10, 5);
		}
		
		// Operador24
		if(partidoController.getOperador24() != null && !"".equals(partidoController.getOperador24().getNombreCompuesto())){
			txt_firma_operador24_nombre.setText(partidoController.getOperador24().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.OPERADOR24_519.toString()).setVisibility(View.GONE);
			txt_firma_operador24_nombre.setText(getString(R.string.informe_operador24_no_definido));
			txt_firma_operador24_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_operador24_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_operador24_nombre.setPadding(10, 5, 10, 5);
		}
		
		// Caller
		if(partidoController.getCaller() != null && !"".equals(partidoController.getCaller().getNombreCompuesto())){
			txt_firma_caller_nombre.setText(partidoController.getCaller().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.CALLER_529.toString()).setVisibility(View.GONE);
			txt_firma_caller_nombre.setText(getString(R.string.informe_caller_no_definido));
			txt_firma_caller_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_caller_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_caller_nombre.setPadding(10, 5, 10, 5);
		}
		
		// Visibilidad de las firmas
		if(partidoController.isConfigTemplate(11, '0')){
			llyt_firma_arbitro2.setVisibility(View.GONE);
		}
		else{
			llyt_firma_arbitro2.setVisibility(View.VISIBLE);
		}
		
		if(partidoController.isConfigTemplate(12, '0')){
			llyt_firma_arbitro3.setVisibility(View.GONE);
		}
		else{
			llyt_firma_arbitro3.setVisibility(View.VISIBLE);
		}
		
		if(partidoController.isConfigTemplate(13, '0')){
			llyt_firma_delegado_campo.setVisibility(View.GONE);
		}
		else{
			llyt_firma_delegado_campo.setVisibility(View.VISIBLE);
		}
		
		if(partidoController.isConfigTemplate(14, '0')){
			llyt_firma_comisario.setVisibility(View.GONE);
		}
		else{
			llyt_firma_comisario.setVisibility(View.VISIBLE);
		}

		// One template flag controls both the scorer and the assistant scorer rows.
		if(partidoController.isConfigTemplate(15, '0')){
			llyt_firma_anotador.setVisibility(View.GONE);
			llyt_firma_ayudante_anotador.setVisibility(View.GONE);
		}
		else{
			llyt_firma_anotador.setVisibility(View.VISIBLE);
			llyt_firma_ayudante_anotador.setVisibility(View.VISIBLE);
		}
		
		if(partidoController.isConfigTemplate(16, '0')){
			llyt_firma_cronometrador.setVisibility(View.GONE);
		}
		else{
			llyt_firma_cronometrador.setVisibility(View.VISIBLE);
		}
		
		if(partidoController.isConfigTemplate(17, '0')){
			llyt_firma_operador24.setVisibility(View.GONE);
		}
		else{
			llyt_firma_operador24.setVisibility(View.VISIBLE);
		}

		if(partidoController.isConfigTemplate(51, '0')){
			llyt_firma_caller.setVisibility(View.GONE);
		}
		else{
			llyt_firma_caller.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Actualiza el nombre y el color de los equipos
	 */
	private void cargarNombresEquipos(){

		// Side placement follows bLocalLeft, but each team keeps its own colour whichever side it
		// is drawn on.
		if(this.bLocalLeft){
			img_partido_pista.setNombreEquipoLeft(partidoController.getEquipoLocal().getNombre(), this.colorLocal);
			img_partido_pista.setNombreEquipoRight(partidoController.getEquipoVisit().getNombre(), this.colorVisitante);
		}
		else{
			img_partido_pista.setNombreEquipoLeft(partidoController.getEquipoVisit().getNombre(), this.colorVisitante);
			img_partido_pista.setNombreEquipoRight(partidoController.getEquipoLocal().getNombre(), this.colorLocal);
		}

		// Actualizar textos de los equipos
		btn_jedit_local.setText(partidoController.getEquipoLocal().getNombre());
		btn_jedit_visitante.setText(partidoController.getEquipoVisit().getNombre());
		txt_jedit_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_jedit_visitante.setText(partidoController.getEquipoVisit().getNombre());
		
		// Short names are trimmed before truncating to 6 characters, so leading spaces do not use
		// up the limit. getShortName() must not return null here.
		btn_informe_protesta_local.setText(getString(R.string.informe_protesta) + 
											"\n" + 
											SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName().trim(), 6));
		btn_informe_protesta_visitante.setText(getString(R.string.informe_protesta) + 
											   "\n" + 
											   SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName().trim(), 6));
		
		// Actualizar textos de los nombres de los equipos en los marcadores
		txt_marcador_equipo_local.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName().trim(), 6));
		txt_marcador_equipo_visitante.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName().trim(), 6));
		// Actualizar textos de los nombres de los equipos en las tablas hoja de anotación
		txt_jugadas_header_local.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName().trim(), 6));
		txt_jugadas_header_visit.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName().trim(), 6));
		
		// Panel de marcador
		txt_marcador_nombre_equipo_local.setText(partidoController.getEquipoLocal().getNombre().trim());
		txt_marcador_nombre_equipo_visit.setText(partidoController.getEquipoVisit().getNombre().trim());
		
		// Ajustar el tamano de fuente de los nombres de los equipos
		txt_marcador_nombre_equipo_local.resizeText();
		txt_marcador_nombre_equipo_visit.resizeText();
	}

	/**
	 * Cambia los colores de los equipos en la interfaz de usuario
	 */
	private void cargarColoresEquipos(){

		flyt_falta_local.setBackgroundColor(this.colorLocal);
		flyt_falta_u_local.setBackgroundColor(this.colorLocal);
		flyt_falta_d_local.setBackgroundColor(this.colorLocal);
		flyt_tl_local.setBackgroundColor(this.colorLocal);
		
		flyt_falta_visit.setBackgroundColor(this.colorVisitante);
		flyt_falta_u_visit.setBackgroundColor(this.colorVisitante);
		flyt_falta_d_visit.setBackgroundColor(this.colorVisitante);
		flyt_tl_visit.setBackgroundColor(this.colorVisitante);
		
		// Cambiar color de nombre de equipo en marcador
		txt_marcador_nombre_equipo_local.setBackgroundColor(this.colorLocal);
		// Text is white or black depending on the background colour, as decided by
		// ColorUtils.isWhiteText, so the name stays readable on any team colour.
		txt_marcador_nombre_equipo_local.setTextColor((ColorUtils.isWhiteText(this.colorLocal)?
													  getResources().getColor(R.color.blanco):
												getResources().getColor(R.color.negro)	));
		txt_marcador_nombre_equipo_visit.setBackgroundColor(this.colorVisitante);
		txt_marcador_nombre_equipo_visit.setTextColor((ColorUtils.isWhiteText(this.colorVisitante)?
				  									   getResources().getColor(R.color.blanco):
				  								getResources().getColor(R.color.negro)	));
	}
	
	/**
	 * Actualiza los botones de los jugadores
	 */
	private void actualizarBotonesJugadores(){
		
		// Actualizar la información de los jugadores.
		actualizarBotonesJugadores(jugadoresLocal, partidoController.getJugadoresLocal(), _enPistaLocal, true);
		actualizarBotonesJugadores(jugadoresVisit, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		
	}
	
	/**
	 * Maps each player to a button key built as prefix, slot number and team letter. "J" marks a
	 * court slot and "B" a bench slot, with "L" or "V" for the team. Slot numbers follow the order
	 * of the jugadores list, so reordering the list moves players between buttons.
	 */
	private void actualizarBotonesJugadores(HashMap<String, Jugador3x3Button> botonesJugadores, ArrayList<JugadorPartido> jugadores, String[] enPista, boolean esLocal){
		JugadorPartido jugador = null;
		String letra = (esLocal ? "L": "V");
		
		int pos_enpista = 1;
		int pos_banqueta = 1;
		
		//Actualizar info de jugadores (posicion en pista, dorsal, faltas)
		for(int i = 0; i < jugadores.size(); i++){
			jugador = jugadores.get(i);

			String boton = "";
			// Court membership is checked by player id against enPista. For example, the first
			// visiting player found in _enPistaVisit gets "J1V", and the third visiting player not
			// in it gets "B3V".
			if(containsValue(enPista,jugador.getId())) { // En pista
				boton = "J" + pos_enpista + letra;
				pos_enpista++;
			}
			else { // En banqueta
				boton = "B" + pos_banqueta + letra;
				pos_banqueta++;
			}
		
			// A key missing from the map is skipped, but its slot number has already been used.
			// The next player still takes the following slot.
			if(botonesJugadores.containsKey(boton)){

				botonesJugadores.get(boton).setDorsal(jugador.getDorsal());
				botonesJugadores.get(boton).setCapitan(jugador.isCapitan());

				boolean bEliminado = jugador.isDescalificado_3x3();

				// The same colour from getColorFaltaJugador is passed to both the foul display and
				// the eliminated marker, so they always match.
				botonesJugadores.get(boton).setFaltas(getFaltasDU(jugador), getColorFaltaJugador(jugador));
				botonesJugadores.get(boton).setMarcarEliminado(bEliminado, getColorFaltaJugador(jugador));
				botonesJugadores.get(boton).setIdJugador(jugador.getId());

				// Visibility is set only when the button is hidden, so buttons that are already
				// visible are not touched again.
				if(botonesJugadores.get(boton).getVisibility() == View.GONE || botonesJugadores.get(boton).getVisibility() == View.INVISIBLE){
					botonesJugadores.get(boton).setVisibility(View.VISIBLE);
				}			
			}

		}
		
		// Ocultar el resto de los jugadores
		// Los botones de pista no utilizados se colocan en invisible
		// Los botones de banqueta no utilizados se colocan en gone si hay más de 15 en banqueta, si no en invisible
		
		for(int i = pos_enpista; i <= 5; i++){
			String boton = "J" + i + letra;
			
			if(botonesJugadores.containsKey(boton)){
				// Limpiar datos
				botonesJugadores.get(boton).setDorsal("");
				botonesJugadores.get(boton).setCapitan(false);
				// White is passed as the foul colour for an empty slot.
				botonesJugadores.get(boton).setFaltas("", getResources().getColor(R.color.blanco));
				botonesJugadores.get(boton).setIdJugador("");
				
				// Establecer como no visible
				if(botonesJugadores.get(boton).getVisibility() == View.VISIBLE){
					botonesJugadores.get(boton).setVisibility(View.INVISIBLE);
				}
			}
		}

		// Bench slots left unused up to B18 are cleared the same way as court slots. The choice
		// between GONE and INVISIBLE depends on pos_banqueta (one past the last bench slot
		// filled), not on i. For example, 16 bench players leave pos_banqueta at 17, so B17 and
		// B18 become GONE. With 10 players, B11 to B18 become INVISIBLE.
		for(int i = pos_banqueta; i <= 18; i++){
			String boton = "B" + i + letra;
			
			if(botonesJugadores.containsKey(boton)){
				// Limpiar datos
				botonesJugadores.get(boton).setDorsal("");
				botonesJugadores.get(boton).setCapitan(false);
				botonesJugadores.get(boton).setFaltas("", getResources().getColor(R.color.blanco));
				botonesJugadores.get(boton).setIdJugador("");
				
				// Establecer como no visible
				if(botonesJugadores.get(boton).getVisibility() == View.VISIBLE){
					// The test is pos_banqueta > 15, so unused slots are collapsed once 15 or more
					// bench players have been placed.
					if(pos_banqueta > 15){
						botonesJugadores.get(boton).setVisibility(View.GONE);
					}
					else{
						botonesJugadores.get(boton).setVisibility(View.INVISIBLE);
					}
				}
			}
		}		

	}



}
