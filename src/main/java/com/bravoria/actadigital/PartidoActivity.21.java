/*
 * Fills the match screen's labels and buttons from the match data held by a PartidoController.
 * cargarArbitros writes the officials' names into foul buttons, edit buttons and signature
 * captions, and it hides whatever does not apply. cargarNombresEquipos writes the team names
 * across every panel of the screen. Both methods read only from partidoController and write only
 * into view fields, with no null checks, so the controller and every view field must be assigned
 * before either method runs. All of them start as null. Only the court drawing depends on
 * bLocalLeft and the two team colours; every other widget keeps a fixed local slot and a fixed
 * visiting slot.
 */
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
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.widgets.PistaImageView;
import java.util.HashMap;

public class PartidoActivity extends Activity {

	/**
	 * Most widgets come in local/visiting pairs. cargarNombresEquipos fills each pair from
	 * getEquipoLocal() and getEquipoVisit() respectively, whatever the value of bLocalLeft.
	 */
	private TextView txt_jugadas_header_local = null;
	private TextView txt_jugadas_header_visit = null;
	private Button btn_jedit_local = null;
	private Button btn_jedit_visitante = null;
	private TextView txt_jedit_local = null;
	private TextView txt_jedit_visitante = null;
	/**
	 * There is one edit button per referee. When that referee is defined, cargarArbitros labels it
	 * with the dorsal prefix and full name and makes it VISIBLE; otherwise it sets the button to
	 * GONE.
	 */
	private Button btn_jedit_arbitro_1 = null;
	private Button btn_jedit_arbitro_2 = null;
	private Button btn_jedit_arbitro_3 = null;
	/**
	 * Court view that takes a team name and colour for each side. cargarNombresEquipos decides
	 * which team goes on which side from bLocalLeft.
	 */
	private PistaImageView img_partido_pista = null;
	private TextView txt_marcador_equipo_local = null;
	private TextView txt_marcador_equipo_visitante = null;
	private TextView txt_nombre_barra_local = null;
	private TextView txt_nombre_barra_visitante = null;
	private Button btn_rebote_local = null;
	private Button btn_rebote_visitante = null;
	private Button btn_perdida_local = null;
	private Button btn_perdida_visitante = null;
	private Button btn_perdida_rec_equipo_local = null;
	private Button btn_perdida_rec_equipo_visit = null;
	private TextView txt_asistencia_equipo_local = null;
	private TextView txt_asistencia_equipo_visit = null;
	private TextView txt_tapon_equipo_local = null;
	private TextView txt_tapon_equipo_visit = null;
	private TextView txt_salto_local = null;
	private TextView txt_salto_visitante = null;
	private TextView txt_cambio_local = null;
	private TextView txt_cambio_visitante = null;
	private TextView txt_alineacion_resumen_equipo_local = null;
	private TextView txt_alineacion_resumen_equipo_visit = null;
	private Button btn_tout_local = null;
	private Button btn_tout_visitante = null;
	private Button btn_def_ilegal_local = null;
	private Button btn_def_ilegal_visitante = null;
	/**
	 * Personal-foul buttons, one per referee. Each shows the optional dorsal prefix followed by a
	 * name cut to 32 characters plus an ellipsis when the name is too long.
	 */
	private Button btn_falta_p_arbitro_1 = null;
	private Button btn_falta_p_arbitro_2 = null;
	private Button btn_falta_p_arbitro_3 = null;
	private TextView txt_estad_local = null;
	private TextView txt_estad_visitante = null;
	private TextView txt_estad_parciales_local = null;
	private TextView txt_estad_parciales_visitante = null;
	/**
	 * Signature previews keyed by Firma.TIPO_FIRMA.toString(). cargarArbitros expects an entry for
	 * every type it may hide: get on a missing key returns null, and the setVisibility call that
	 * follows would then throw.
	 */
	private HashMap<String, ImageView> img_firmas_preview = null;
	private Button btn_informe_protesta_local = null;
	private Button btn_informe_protesta_visitante = null;
	/**
	 * Caption for each signature. It holds the person's full name when the role is defined;
	 * otherwise it holds a placeholder string restyled with disabled-grey text, a grey background
	 * and 10/5 padding.
	 */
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
	/**
	 * Referee 1's preview sits in a FrameLayout. When no referee 1 is defined, cargarArbitros
	 * hides this container together with the preview image.
	 */
	private FrameLayout flyt_firma_arbitro1_preview = null;
	/**
	 * Whole signature blocks, shown or hidden by the configuration-template positions checked at
	 * the end of cargarArbitros. Referee 1 has no such block in this class, so its signature area
	 * is never hidden by the template.
	 */
	private LinearLayout llyt_firma_arbitro2 = null;
	private LinearLayout llyt_firma_arbitro3 = null;
	private LinearLayout llyt_firma_delegado_campo = null;
	private LinearLayout llyt_firma_comisario = null;
	private LinearLayout llyt_firma_anotador = null;
	private LinearLayout llyt_firma_ayudante_anotador = null;
	private LinearLayout llyt_firma_cronometrador = null;
	private LinearLayout llyt_firma_operador24 = null;
	private LinearLayout llyt_firma_caller = null;
	private TextView txt_tout_detalle_local = null;
	private TextView txt_tout_detalle_visitante = null;

	/**
	 * Source of every team, official and template value read in this class. Neither method checks
	 * it or its getters' Equipo results for null.
	 */
	private PartidoController partidoController = null;

	/**
	 * Colours passed to the court view together with each team's name. They travel with their team
	 * when bLocalLeft swaps the sides.
	 */
	private int colorLocal = Constants.colorLocalDefault;
	private int colorVisitante = Constants.colorVisitanteDefault;

	private boolean bLocalLeft=true;    //Indica si el equipo local se muestra a la izquierda


	/**
	 * Team-name labels in the report editor, filled with the full team name rather than the short
	 * one.
	 */
	private TextView txt_edit_informe_nombre_equip_local = null;
	private TextView txt_edit_informe_nombre_equip_visitante = null;


	/**
	 * Officials are handled in two groups. The three referees count as defined when the object is
	 * non-null and its id is not empty; they then get dorsal and name on their foul and edit
	 * buttons. The other six roles count as defined by a non-empty composed name alone, and they
	 * only fill their signature caption. Any undefined role has its preview hidden and its caption
	 * replaced by a greyed placeholder. The template decides block visibility afterwards and
	 * independently, so a block can stay visible with its placeholder.
	 */
	private void cargarArbitros() {
		if((partidoController.getArbitro1()!=null) && (!"".equals(partidoController.getArbitro1().getId()))){
			// A null dorsal is turned into an empty one, which later suppresses the parenthesised
			// prefix.
			String strArrObjDorsal = partidoController.getArbitro1().getDorsal();
			if(strArrObjDorsal==null){strArrObjDorsal="";}

			String strArrObjNombre = partidoController.getArbitro1().getNombreCompuesto();
			if(strArrObjNombre==null){
				strArrObjNombre="";
			}else if(strArrObjNombre.length()>=33){
				strArrObjNombre = strArrObjNombre.substring(0, 32) + "...";
			}

			// A dorsal of "7" becomes "(7) ", so the foul button reads "(7) " followed by the
			// possibly truncated name. An empty dorsal adds nothing.
			if(!strArrObjDorsal.isEmpty()){strArrObjDorsal="("+strArrObjDorsal+") ";}
			btn_falta_p_arbitro_1.setText(strArrObjDorsal + strArrObjNombre);
			// The signature caption and the edit button below use the full composed name rather
			// than the truncated one. Only the foul button is length-limited.
			txt_firma_arbitro1_nombre.setText(partidoController.getArbitro1().getNombreCompuesto());

			btn_jedit_arbitro_1.setText(strArrObjDorsal + partidoController.getArbitro1().getNombreCompuesto());
			btn_jedit_arbitro_1.setVisibility(View.VISIBLE);
		}else{
			btn_jedit_arbitro_1.setVisibility(View.GONE);
			// Previews are hidden only on this branch. The defined branch never sets them to
			// VISIBLE, so they keep whatever visibility they already had.
			img_firmas_preview.get(  Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.toString()  ).setVisibility(View.GONE);
			flyt_firma_arbitro1_preview.setVisibility(View.GONE);

			txt_firma_arbitro1_nombre.setText(getString(R.string.informe_arbitro1_no_definido));
			txt_firma_arbitro1_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_arbitro1_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_arbitro1_nombre.setPadding(10, 5, 10, 5);
		}

		// Same rule as referee 1, applied to the second referee's foul button, signature caption
		// and edit button.
		if((partidoController.getArbitro2()!=null) && (!"".equals(partidoController.getArbitro2().getId()))){
			String strArrObjDorsal = partidoController.getArbitro2().getDorsal();
			if(strArrObjDorsal==null){strArrObjDorsal="";}

			String strArrObjNombre = partidoController.getArbitro2().getNombreCompuesto();
			if(strArrObjNombre==null){
				strArrObjNombre="";
			}else if(strArrObjNombre.length()>=33){
				strArrObjNombre = strArrObjNombre.substring(0, 32) + "...";
			}

			if(!strArrObjDorsal.isEmpty()){strArrObjDorsal="("+strArrObjDorsal+") ";}
			btn_falta_p_arbitro_2.setText(strArrObjDorsal + strArrObjNombre);
			txt_firma_arbitro2_nombre.setText(partidoController.getArbitro2().getNombreCompuesto());

			btn_jedit_arbitro_2.setText(strArrObjDorsal + partidoController.getArbitro2().getNombreCompuesto());
			btn_jedit_arbitro_2.setVisibility(View.VISIBLE);
		}else{
			btn_jedit_arbitro_2.setVisibility(View.GONE);
			img_firmas_preview.get(  Firma.TIPO_FIRMA.ARBITRO_515_2.toString()  ).setVisibility(View.GONE);

			txt_firma_arbitro2_nombre.setText(getString(R.string.informe_arbitro2_no_definido));
			txt_firma_arbitro2_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_arbitro2_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_arbitro2_nombre.setPadding(10, 5, 10, 5);
		}

		// Same rule again for the third referee. Its preview is keyed by ARBITRO_515_3.
		if((partidoController.getArbitro3()!=null) && (!"".equals(partidoController.getArbitro3().getId()))){
			String strArrObjDorsal = partidoController.getArbitro3().getDorsal();
			if(strArrObjDorsal==null){strArrObjDorsal="";}

			String strArrObjNombre = partidoController.getArbitro3().getNombreCompuesto();
			if(strArrObjNombre==null){
				strArrObjNombre="";
			}else if(strArrObjNombre.length()>=33){
				strArrObjNombre = strArrObjNombre.substring(0, 32) + "...";
			}

			if(!strArrObjDorsal.isEmpty()){strArrObjDorsal="("+strArrObjDorsal+") ";}
			btn_falta_p_arbitro_3.setText(strArrObjDorsal + strArrObjNombre);
			txt_firma_arbitro3_nombre.setText(partidoController.getArbitro3().getNombreCompuesto());

			btn_jedit_arbitro_3.setText(strArrObjDorsal + partidoController.getArbitro3().getNombreCompuesto());
			btn_jedit_arbitro_3.setVisibility(View.VISIBLE);
		}else{
			btn_jedit_arbitro_3.setVisibility(View.GONE);
			img_firmas_preview.get(  Firma.TIPO_FIRMA.ARBITRO_515_3.toString()  ).setVisibility(View.GONE);

			txt_firma_arbitro3_nombre.setText(getString(R.string.informe_arbitro3_no_definido));
			txt_firma_arbitro3_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_arbitro3_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_arbitro3_nombre.setPadding(10, 5, 10, 5);
		}


		// From here on a role is judged by its composed name only: a null object or an empty name
		// means undefined. No id or dorsal is read, and no button text is set.
		if((partidoController.getDelegadoCampo()!=null) && (!"".equals(partidoController.getDelegadoCampo().getNombreCompuesto()))){
			txt_firma_delegado_campo_nombre.setText(partidoController.getDelegadoCampo().getNombreCompuesto());
		}else{
			img_firmas_preview.get(  Firma.TIPO_FIRMA.DELEGADO_CAMPO_536.toString()  ).setVisibility(View.GONE);

			txt_firma_delegado_campo_nombre.setText(getString(R.string.informe_delegado_campo_no_definido));
			txt_firma_delegado_campo_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_delegado_campo_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_delegado_campo_nombre.setPadding(10, 5, 10, 5);
		}

		if((partidoController.getComisario()!=null) && (!"".equals(partidoController.getComisario().getNombreCompuesto()))){
			txt_firma_comisario_nombre.setText(partidoController.getComisario().getNombreCompuesto());
		}else{
			img_firmas_preview.get(  Firma.TIPO_FIRMA.COMISARIO_516.toString()  ).setVisibility(View.GONE);

			txt_firma_comisario_nombre.setText(getString(R.string.informe_comisario_no_definido));
			txt_firma_comisario_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_comisario_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_comisario_nombre.setPadding(10, 5, 10, 5);
		}

		// Scorer follows the same pattern: the name goes into the caption, or else the preview is
		// hidden and a placeholder is shown.
		if((partidoController.getAnotador()!=null) && (!"".equals(partidoController.getAnotador().getNombreCompuesto()))){
			txt_firma_anotador_nombre.setText(partidoController.getAnotador().getNombreCompuesto());
		}else{
			img_firmas_preview.get(  Firma.TIPO_FIRMA.ANOTADOR_517.toString()  ).setVisibility(View.GONE);

			txt_firma_anotador_nombre.setText(getString(R.string.informe_anotador_no_definido));
			txt_firma_anotador_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_anotador_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_anotador_nombre.setPadding(10, 5, 10, 5);
		}

		if((partidoController.getAyudanteAnotador()!=null) && (!"".equals(partidoController.getAyudanteAnotador().getNombreCompuesto()))){
			txt_firma_ayudante_anotador_nombre.setText(partidoController.getAyudanteAnotador().getNombreCompuesto());
		}else{
			img_firmas_preview.get(  Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558.toString()  ).setVisibility(View.GONE);

			txt_firma_ayudante_anotador_nombre.setText(getString(R.string.informe_ayudante_anotador_no_definido));
			txt_firma_ayudante_anotador_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_ayudante_anotador_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_ayudante_anotador_nombre.setPadding(10, 5, 10, 5);
		}

		// Timekeeper is read through getCrono() and keyed by CRONOMETRADOR_518 in the preview map.
		if((partidoController.getCrono()!=null) && (!"".equals(partidoController.getCrono().getNombreCompuesto()))){
			txt_firma_cronometrador_nombre.setText(partidoController.getCrono().getNombreCompuesto());
		}else{
			img_firmas_preview.get(  Firma.TIPO_FIRMA.CRONOMETRADOR_518.toString()  ).setVisibility(View.GONE);

			txt_firma_cronometrador_nombre.setText(getString(R.string.informe_cronometrador_no_definido));
			txt_firma_cronometrador_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_cronometrador_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_cronometrador_nombre.setPadding(10, 5, 10, 5);
		}

		if((partidoController.getOperador24()!=null) && (!"".equals(partidoController.getOperador24().getNombreCompuesto()))){
			txt_firma_operador24_nombre.setText(partidoController.getOperador24().getNombreCompuesto());
		}else{
			img_firmas_preview.get(  Firma.TIPO_FIRMA.OPERADOR24_519.toString()  ).setVisibility(View.GONE);

			txt_firma_operador24_nombre.setText(getString(R.string.informe_operador24_no_definido));
			txt_firma_operador24_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_operador24_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_operador24_nombre.setPadding(10, 5, 10, 5);
		}


		// Caller is handled like the other non-referee roles, keyed by CALLER_529.
		if((partidoController.getCaller()!=null) && (!"".equals(partidoController.getCaller().getNombreCompuesto()))){
			txt_firma_caller_nombre.setText(partidoController.getCaller().getNombreCompuesto());
		}else{
			img_firmas_preview.get(  Firma.TIPO_FIRMA.CALLER_529.toString()  ).setVisibility(View.GONE);

			txt_firma_caller_nombre.setText(getString(R.string.informe_caller_no_definido));
			txt_firma_caller_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled));
			txt_firma_caller_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
			txt_firma_caller_nombre.setPadding(10, 5, 10, 5);
		}


		//Se ocultan las firmas cuya posición en la plantilla de configuración vale '0'
		if (partidoController.isConfigTemplate(11, '0')) {
			// Each block asks isConfigTemplate whether its position holds '0'. Any other character
			// makes it VISIBLE, so a block hidden on an earlier call is shown again when the
			// template changes and the method runs again.
			llyt_firma_arbitro2.setVisibility(View.GONE);
		}else{
			llyt_firma_arbitro2.setVisibility(View.VISIBLE);
		}

		if (partidoController.isConfigTemplate(12, '0')) {
			llyt_firma_arbitro3.setVisibility(View.GONE);
		}else{
			llyt_firma_arbitro3.setVisibility(View.VISIBLE);
		}

		if (partidoController.isConfigTemplate(13, '0')) {
			llyt_firma_delegado_campo.setVisibility(View.GONE);
		}else{
			llyt_firma_delegado_campo.setVisibility(View.VISIBLE);
		}

		if (partidoController.isConfigTemplate(14, '0')) {
			llyt_firma_comisario.setVisibility(View.GONE);
		}else{
			llyt_firma_comisario.setVisibility(View.VISIBLE);
		}

		if (partidoController.isConfigTemplate(15, '0')) {
			// Position 15 drives both the scorer and the assistant-scorer blocks, so they are
			// always shown or hidden together.
			llyt_firma_anotador.setVisibility(View.GONE);
			llyt_firma_ayudante_anotador.setVisibility(View.GONE);
		}else{
			llyt_firma_anotador.setVisibility(View.VISIBLE);
			llyt_firma_ayudante_anotador.setVisibility(View.VISIBLE);
		}

		if (partidoController.isConfigTemplate(16, '0')) {
			llyt_firma_cronometrador.setVisibility(View.GONE);
		}else{
			llyt_firma_cronometrador.setVisibility(View.VISIBLE);
		}

		if (partidoController.isConfigTemplate(17, '0')) {
			llyt_firma_operador24.setVisibility(View.GONE);
		}else{
			llyt_firma_operador24.setVisibility(View.VISIBLE);
		}

		// The caller block is driven by position 51 instead of continuing the 11–17 run.
		if (partidoController.isConfigTemplate(51, '0')) {
			llyt_firma_caller.setVisibility(View.GONE);
		}else{
			llyt_firma_caller.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only the court view depends on bLocalLeft, and it receives each side's name together with
	 * that team's colour. Full names go to action buttons, panel headers and statistics titles.
	 * Trimmed short names go to the scoreboard, the protest buttons, the score bars and the plays
	 * header. Both Equipo objects and their short names must be non-null, since getNombre()
	 * results are used directly and trim() is called on getShortName() without a check.
	 */
	private void cargarNombresEquipos(){

		// With the local team on the left, the local name and colorLocal go left and the visiting
		// pair goes right. Otherwise both pairs swap, so the colours stay with their teams; for
		// example, the visiting team on the left is drawn with colorVisitante.
		if(bLocalLeft==true){
			img_partido_pista.setNombreEquipoLeft(partidoController.getEquipoLocal().getNombre(), colorLocal);
			img_partido_pista.setNombreEquipoRight(partidoController.getEquipoVisit().getNombre(), colorVisitante);
		}else{
			img_partido_pista.setNombreEquipoLeft(partidoController.getEquipoVisit().getNombre(), colorVisitante);
			img_partido_pista.setNombreEquipoRight(partidoController.getEquipoLocal().getNombre(), colorLocal);
		}

		// From here on every widget is tied to a fixed team, and the bLocalLeft swap does not
		// affect it.
		btn_rebote_local.setText(partidoController.getEquipoLocal().getNombre());
		btn_rebote_visitante.setText(partidoController.getEquipoVisit().getNombre());

		txt_cambio_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_cambio_visitante.setText(partidoController.getEquipoVisit().getNombre());

		txt_alineacion_resumen_equipo_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_alineacion_resumen_equipo_visit.setText(partidoController.getEquipoVisit().getNombre());

		txt_edit_informe_nombre_equip_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_edit_informe_nombre_equip_visitante.setText(partidoController.getEquipoVisit().getNombre());

		btn_tout_local.setText(partidoController.getEquipoLocal().getNombre());
		btn_tout_visitante.setText(partidoController.getEquipoVisit().getNombre());

		btn_def_ilegal_local.setText(partidoController.getEquipoLocal().getNombre());
		btn_def_ilegal_visitante.setText(partidoController.getEquipoVisit().getNombre());

		btn_jedit_local.setText(partidoController.getEquipoLocal().getNombre());
		btn_jedit_visitante.setText(partidoController.getEquipoVisit().getNombre());

		txt_jedit_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_jedit_visitante.setText(partidoController.getEquipoVisit().getNombre());

		txt_estad_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_estad_visitante.setText(partidoController.getEquipoVisit().getNombre());

		txt_estad_parciales_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_estad_parciales_visitante.setText(partidoController.getEquipoVisit().getNombre());

		//Se le añade el Nombre abreviado de los equipos al texto de los Botones de "Informe de Protesta".
		btn_informe_protesta_local.setText
				( getString(R.string.informe_protesta) + "\n" +
						SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName().trim(), 6)
				);
		// The visiting protest button mirrors the local one: the protest label, a newline, then
		// the visiting short name trimmed and passed to truncateString with a limit of 6.
		btn_informe_protesta_visitante.setText
				( getString(R.string.informe_protesta) + "\n" +
						SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName().trim(), 6)
				);

		// The scoreboard shows the trimmed short name passed through truncateString with a limit
		// of 6, the same form used on the protest buttons and the plays header.
		txt_marcador_equipo_local.setText
				(
						SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName().trim(), 6)
				);

		txt_marcador_equipo_visitante.setText
				(
						SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName().trim(), 6)
				);

		// The score-bar labels take the trimmed short name without the limit of 6 applied
		// elsewhere.
		txt_nombre_barra_local.setText
				(
						partidoController.getEquipoLocal().getShortName().trim()
				);

		txt_nombre_barra_visitante.setText
				(
						partidoController.getEquipoVisit().getShortName().trim()
				);

		// The plays-list header repeats the scoreboard's shortened form so both show the same team
		// label.
		txt_jugadas_header_local.setText
				(
						SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName().trim(), 6)
				);

		txt_jugadas_header_visit.setText
				(
						SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName().trim(), 6)
				);


		//Se rellenan el nombre de ambos equipos.
		txt_tout_detalle_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_tout_detalle_visitante.setText(partidoController.getEquipoVisit().getNombre());


		//Se rellenan el nombre de ambos equipos.
		btn_perdida_rec_equipo_local.setText(partidoController.getEquipoLocal().getNombre());
		btn_perdida_rec_equipo_visit.setText(partidoController.getEquipoVisit().getNombre());
		// The loss buttons get the full names like the recovery buttons just above, so both
		// turnover choices list the teams the same way.
		btn_perdida_local.setText(partidoController.getEquipoLocal().getNombre());
		btn_perdida_visitante.setText(partidoController.getEquipoVisit().getNombre());

		//Se rellenan el nombre de ambos equipos.
		txt_asistencia_equipo_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_asistencia_equipo_visit.setText(partidoController.getEquipoVisit().getNombre());
		// The block and jump-ball labels also take full names, matching the assist labels above
		// them.
		txt_tapon_equipo_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_tapon_equipo_visit.setText(partidoController.getEquipoVisit().getNombre());
		txt_salto_local.setText(partidoController.getEquipoLocal().getNombre());
		txt_salto_visitante.setText(partidoController.getEquipoVisit().getNombre());

	}


}
