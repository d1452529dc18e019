/*
 * Caches references to the widgets of a match screen so that other code can reach them through
 * fields instead of repeated lookups. There are three groups: the play-editing panel, the actions
 * panel and the fouls menu, and each group has its own private method that calls findViewById by
 * resource id. Player buttons and keypad digit buttons are stored in maps keyed by each view's
 * String tag, and the four time-digit labels go into a list in position order. Every field starts
 * as null and only gets a value when its group's method runs, and each method only finds views in
 * the layout currently set on the activity.
 */
package com.bravoria.actadigital;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.ArrayList;
import java.util.HashMap;

public class PartidoActivity extends Activity {
	/**
	 * List view of the play-editing panel; it is assigned only in
	 * obtenerReferenciaWidgetsJugadasEdit, so it stays null until that method has run.
	 */
	private ListView lvw_jugadas_edit = null;

	// Edicion jugada
	private HashMap<String, JugadorButton> jugadoresJugadasEdit = null;
	/**
	 * Local and visiting containers of the editing panel, each paired below with its own button
	 * and label for that side.
	 */
	private LinearLayout lyt_jedit_panel_local = null;
	private LinearLayout lyt_jedit_panel_visitante = null;
	private Button btn_jedit_local = null;
	private Button btn_jedit_visitante = null;
	private TextView txt_jedit_local = null;
	private TextView txt_jedit_visitante = null;
	/**
	 * The coach buttons are kept in their own fields and are never put into jugadoresJugadasEdit,
	 * so a lookup by tag in that map cannot return a coach button.
	 */
	private JugadorButton jbtn_jedit_entrenador_local = null;
	private JugadorButton jbtn_jedit_entrenador_visitante = null;
	/**
	 * Digit buttons 0 to 9 of the editing keypad, keyed by each button's String tag rather than by
	 * its resource id, so the key is whatever the layout sets as the tag.
	 */
	private HashMap<String, Button> jEditBotonesNumericos = null;
	/**
	 * Four time-digit labels in position order: get(0) is txt_jedit_time_pos_0 and get(3) is
	 * txt_jedit_time_pos_3.
	 */
	private ArrayList<TextView> jEditArrayTime = null;
	/**
	 * Looked up next to the digit labels but kept out of jEditArrayTime, so the list holds only
	 * the four digit positions.
	 */
	private TextView txt_jedit_time_separator = null;
	private Button btn_jedit_aceptar = null;
	private Button btn_jedit_cancelar = null;
	/**
	 * Referee panel container and its three buttons, all set in
	 * obtenerReferenciaWidgetsJugadasEdit together with the rest of the editing panel.
	 */
	private LinearLayout llyt_jedit_panel_arbitros = null;
	private Button btn_jedit_arbitro_1 = null;
	private Button btn_jedit_arbitro_2 = null;
	private Button btn_jedit_arbitro_3 = null;

	// Panel acciones
	private Button btn_accion_asist = null;
	private Button btn_accion_per = null;
	/**
	 * Stored as plain View without a cast, so any view type in the layout is accepted; each is
	 * looked up next to the button with the matching name part.
	 */
	private View vw_accion_asist_dummy = null;
	private View vw_accion_per_dummy = null;
	private Button btn_accion_tout = null;
	/**
	 * Only imgbtn_falta_p and imgbtn_falta_mas are set by obtenerReferenciaWidgetsAcciones; the
	 * other fault image buttons are set by obtenerReferenciaWidgetsFaltaMenu, so each group stays
	 * null until its own method runs.
	 */
	private ImageButton imgbtn_falta_p = null;
	private ImageButton imgbtn_falta_mas = null;
	private ImageButton imgbtn_falta_u = null;
	private ImageButton imgbtn_falta_t = null;
	private ImageButton imgbtn_falta_d = null;
	private ImageButton imgbtn_falta_f = null;
	private ImageButton imgbtn_falta_c = null;
	private ImageButton imgbtn_falta_b = null;
	private ImageButton imgbtn_falta_b_no = null;
	private ImageButton imgbtn_falta_servei = null;
	private ImageButton imgbtn_falta_gd = null;
	private Button btn_accion_tl = null;
	private Button btn_accion_cambio = null;
	private Button btn_accion_mate = null;
	private Button btn_accion_cerrar_partido = null;
	// Contenedor comun de los botones def. ilegal, 3 minutos y salto
	private LinearLayout lyt_acciones_def_ilegal_3_min_salto = null;
	/**
	 * These three buttons sit inside lyt_acciones_def_ilegal_3_min_salto, so anything applied to
	 * that container affects all three at once.
	 */
	private Button btn_accion_def_ilegal = null;
	private Button btn_accion_3_minutos = null;
	private Button btn_accion_salto = null;
	/**
	 * Plain View references fetched without a cast, paired by name with the illegal-defence button
	 * and with the 3-minute and jump-ball buttons.
	 */
	private View vw_accion_def_ilegal_dummy = null;
	private View vw_accion_3_minutos_salto_dummy = null;

/** Obtiene los widgets relativos al panel de edicion del partido */
	private void obtenerReferenciaWidgetsJugadasEdit() {
		// findViewById returns null for an id that is not in the current content view, and casting
		// null succeeds, so a missing plain view only fails when it is first used. This method
		// must therefore run after the content view is set.
		lvw_jugadas_edit = (ListView) findViewById(R.id.lvw_jugadas_edit);
		lyt_jedit_panel_local = (LinearLayout) findViewById(R.id.lyt_jedit_panel_local);
		lyt_jedit_panel_visitante = (LinearLayout) findViewById(R.id.lyt_jedit_panel_visitante);
		btn_jedit_local = (Button) findViewById(R.id.btn_jedit_local);
		btn_jedit_visitante = (Button) findViewById(R.id.btn_jedit_visitante);
		txt_jedit_local = (TextView) findViewById(R.id.txt_jedit_local);
		txt_jedit_visitante = (TextView) findViewById(R.id.txt_jedit_visitante);
		jbtn_jedit_entrenador_local = (JugadorButton) findViewById(R.id.jbtn_jedit_entrenador_local);
		jbtn_jedit_entrenador_visitante = (JugadorButton) findViewById(R.id.jbtn_jedit_entrenador_visitante);
		btn_jedit_aceptar = (Button) findViewById(R.id.btn_jedit_aceptar);
		btn_jedit_cancelar = (Button) findViewById(R.id.btn_jedit_cancelar);

		// Referee widgets; they are assigned in the same pass as the team panels, so they are
		// ready whenever the editing panel's other fields are.
		llyt_jedit_panel_arbitros = (LinearLayout) findViewById(R.id.llyt_jedit_panel_arbitros);
		btn_jedit_arbitro_1 = (Button) findViewById(R.id.btn_jedit_arbitro_1);
		btn_jedit_arbitro_2 = (Button) findViewById(R.id.btn_jedit_arbitro_2);
		btn_jedit_arbitro_3 = (Button) findViewById(R.id.btn_jedit_arbitro_3);

		// A new map replaces any earlier one on each call. Keys are the tags cast to String, so a
		// tag of another type throws ClassCastException and a missing button throws
		// NullPointerException on getTag. A null tag goes under the null key, and equal tags leave
		// only the later button, so forty distinct tags give forty entries.
		jugadoresJugadasEdit = new HashMap<String, JugadorButton>();
		// Local side, buttons 1 to 20, added in numeric order; later puts overwrite earlier ones
		// that have the same tag.
		JugadorButton jbtn_jedit_1_local = (JugadorButton) findViewById(R.id.jbtn_jedit_1_local);
		jugadoresJugadasEdit
				.put((String) jbtn_jedit_1_local.getTag(), jbtn_jedit_1_local);
		JugadorButton jbtn_jedit_2_local = (JugadorButton) findViewById(R.id.jbtn_jedit_2_local);
		jugadoresJugadasEdit
				.put((String) jbtn_jedit_2_local.getTag(), jbtn_jedit_2_local);
		JugadorButton jbtn_jedit_3_local = (JugadorButton) findViewById(R.id.jbtn_jedit_3_local);
		jugadoresJugadasEdit
				.put((String) jbtn_jedit_3_local.getTag(), jbtn_jedit_3_local);
		JugadorButton jbtn_jedit_4_local = (JugadorButton) findViewById(R.id.jbtn_jedit_4_local);
		jugadoresJugadasEdit
				.put((String) jbtn_jedit_4_local.getTag(), jbtn_jedit_4_local);
		JugadorButton jbtn_jedit_5_local = (JugadorButton) findViewById(R.id.jbtn_jedit_5_local);
		jugadoresJugadasEdit
				.put((String) jbtn_jedit_5_local.getTag(), jbtn_jedit_5_local);
		JugadorButton jbtn_jedit_6_local = (JugadorButton) findViewById(R.id.jbtn_jedit_6_local);
		jugadoresJugadasEdit
				.put((String) jbtn_jedit_6_local.getTag(), jbtn_jedit_6_local);
		JugadorButton jbtn_jedit_7_local = (JugadorButton) findViewById(R.id.jbtn_jedit_7_local);
		jugadoresJugadasEdit
				.put((String) jbtn_jedit_7_local.getTag(), jbtn_jedit_7_local);
		JugadorButton jbtn_jedit_8_local = (JugadorButton) findViewById(R.id.jbtn_jedit_8_local);
		jugadoresJugadasEdit
				.put((String) jbtn_jedit_8_local.getTag(), jbtn_jedit_8_local);
		JugadorButton jbtn_jedit_9_local = (JugadorButton) findViewById(R.id.jbtn_jedit_9_local);
		jugadoresJugadasEdit
				.put((String) jbtn_jedit_9_local.getTag(), jbtn_jedit_9_local);
		JugadorButton jbtn_jedit_10_local = (JugadorButton) findViewById(R.id.jbtn_jedit_10_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_10_local.getTag(),
				jbtn_jedit_10_local);
		JugadorButton jbtn_jedit_11_local = (JugadorButton) findViewById(R.id.jbtn_jedit_11_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_11_local.getTag(),
				jbtn_jedit_11_local);
		JugadorButton jbtn_jedit_12_local = (JugadorButton) findViewById(R.id.jbtn_jedit_12_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_12_local.getTag(),
				jbtn_jedit_12_local);
		JugadorButton jbtn_jedit_13_local = (JugadorButton) findViewById(R.id.jbtn_jedit_13_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_13_local.getTag(),
				jbtn_jedit_13_local);
		JugadorButton jbtn_jedit_14_local = (JugadorButton) findViewById(R.id.jbtn_jedit_14_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_14_local.getTag(),
				jbtn_jedit_14_local);
		JugadorButton jbtn_jedit_15_local = (JugadorButton) findViewById(R.id.jbtn_jedit_15_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_15_local.getTag(),
				jbtn_jedit_15_local);
		JugadorButton jbtn_jedit_16_local = (JugadorButton) findViewById(R.id.jbtn_jedit_16_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_16_local.getTag(),
				jbtn_jedit_16_local);
		JugadorButton jbtn_jedit_17_local = (JugadorButton) findViewById(R.id.jbtn_jedit_17_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_17_local.getTag(),
				jbtn_jedit_17_local);
		JugadorButton jbtn_jedit_18_local = (JugadorButton) findViewById(R.id.jbtn_jedit_18_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_18_local.getTag(),
				jbtn_jedit_18_local);
		JugadorButton jbtn_jedit_19_local = (JugadorButton) findViewById(R.id.jbtn_jedit_19_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_19_local.getTag(),
				jbtn_jedit_19_local);
		JugadorButton jbtn_jedit_20_local = (JugadorButton) findViewById(R.id.jbtn_jedit_20_local);
		jugadoresJugadasEdit.put((String) jbtn_jedit_20_local.getTag(),
				jbtn_jedit_20_local);

		// Visiting side, buttons 1 to 20. Their tags must differ from the local ones, or a
		// visiting button silently replaces the local entry with the same key and the map ends
		// with fewer than forty entries.
		JugadorButton jbtn_jedit_1_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_1_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_1_visit.getTag(),
				jbtn_jedit_1_visit);
		JugadorButton jbtn_jedit_2_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_2_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_2_visit.getTag(),
				jbtn_jedit_2_visit);
		JugadorButton jbtn_jedit_3_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_3_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_3_visit.getTag(),
				jbtn_jedit_3_visit);
		JugadorButton jbtn_jedit_4_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_4_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_4_visit.getTag(),
				jbtn_jedit_4_visit);
		JugadorButton jbtn_jedit_5_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_5_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_5_visit.getTag(),
				jbtn_jedit_5_visit);
		JugadorButton jbtn_jedit_6_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_6_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_6_visit.getTag(),
				jbtn_jedit_6_visit);
		JugadorButton jbtn_jedit_7_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_7_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_7_visit.getTag(),
				jbtn_jedit_7_visit);
		JugadorButton jbtn_jedit_8_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_8_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_8_visit.getTag(),
				jbtn_jedit_8_visit);
		JugadorButton jbtn_jedit_9_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_9_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_9_visit.getTag(),
				jbtn_jedit_9_visit);
		JugadorButton jbtn_jedit_10_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_10_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_10_visit.getTag(),
				jbtn_jedit_10_visit);
		JugadorButton jbtn_jedit_11_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_11_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_11_visit.getTag(),
				jbtn_jedit_11_visit);
		JugadorButton jbtn_jedit_12_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_12_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_12_visit.getTag(),
				jbtn_jedit_12_visit);
		JugadorButton jbtn_jedit_13_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_13_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_13_visit.getTag(),
				jbtn_jedit_13_visit);
		JugadorButton jbtn_jedit_14_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_14_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_14_visit.getTag(),
				jbtn_jedit_14_visit);
		JugadorButton jbtn_jedit_15_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_15_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_15_visit.getTag(),
				jbtn_jedit_15_visit);
		JugadorButton jbtn_jedit_16_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_16_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_16_visit.getTag(),
				jbtn_jedit_16_visit);
		JugadorButton jbtn_jedit_17_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_17_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_17_visit.getTag(),
				jbtn_jedit_17_visit);
		JugadorButton jbtn_jedit_18_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_18_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_18_visit.getTag(),
				jbtn_jedit_18_visit);
		JugadorButton jbtn_jedit_19_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_19_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_19_visit.getTag(),
				jbtn_jedit_19_visit);
		JugadorButton jbtn_jedit_20_visit = (JugadorButton) findViewById(R.id.jbtn_jedit_20_visit);
		jugadoresJugadasEdit.put((String) jbtn_jedit_20_visit.getTag(),
				jbtn_jedit_20_visit);

		// The separator is fetched on its own and never added to jEditArrayTime.
		txt_jedit_time_separator = (TextView) findViewById(R.id.txt_jedit_time_separator);
		// Initial capacity 4 matches the four adds below. Because the adds run in suffix order,
		// list index equals position, so the list ends with exactly four labels.
		jEditArrayTime = new ArrayList<TextView>(4);
		TextView txt_jedit_time_pos_0 = (TextView) findViewById(R.id.txt_jedit_time_pos_0);
		jEditArrayTime.add(txt_jedit_time_pos_0);
		TextView txt_jedit_time_pos_1 = (TextView) findViewById(R.id.txt_jedit_time_pos_1);
		jEditArrayTime.add(txt_jedit_time_pos_1);
		TextView txt_jedit_time_pos_2 = (TextView) findViewById(R.id.txt_jedit_time_pos_2);
		jEditArrayTime.add(txt_jedit_time_pos_2);
		TextView txt_jedit_time_pos_3 = (TextView) findViewById(R.id.txt_jedit_time_pos_3);
		jEditArrayTime.add(txt_jedit_time_pos_3);

		// A new keypad map replaces any earlier one on each call, with the same tag rules as the
		// player map: ten distinct String tags give ten entries, and a repeated tag keeps only the
		// last button.
		jEditBotonesNumericos = new HashMap<String, Button>();
		Button btn_jedit_time_0 = (Button) findViewById(R.id.btn_jedit_time_0);
		jEditBotonesNumericos.put((String) btn_jedit_time_0.getTag(),
				btn_jedit_time_0);
		Button btn_jedit_time_1 = (Button) findViewById(R.id.btn_jedit_time_1);
		jEditBotonesNumericos.put((String) btn_jedit_time_1.getTag(),
				btn_jedit_time_1);
		Button btn_jedit_time_2 = (Button) findViewById(R.id.btn_jedit_time_2);
		jEditBotonesNumericos.put((String) btn_jedit_time_2.getTag(),
				btn_jedit_time_2);
		Button btn_jedit_time_3 = (Button) findViewById(R.id.btn_jedit_time_3);
		jEditBotonesNumericos.put((String) btn_jedit_time_3.getTag(),
				btn_jedit_time_3);
		Button btn_jedit_time_4 = (Button) findViewById(R.id.btn_jedit_time_4);
		jEditBotonesNumericos.put((String) btn_jedit_time_4.getTag(),
				btn_jedit_time_4);
		Button btn_jedit_time_5 = (Button) findViewById(R.id.btn_jedit_time_5);
		jEditBotonesNumericos.put((String) btn_jedit_time_5.getTag(),
				btn_jedit_time_5);
		Button btn_jedit_time_6 = (Button) findViewById(R.id.btn_jedit_time_6);
		jEditBotonesNumericos.put((String) btn_jedit_time_6.getTag(),
				btn_jedit_time_6);
		Button btn_jedit_time_7 = (Button) findViewById(R.id.btn_jedit_time_7);
		jEditBotonesNumericos.put((String) btn_jedit_time_7.getTag(),
				btn_jedit_time_7);
		Button btn_jedit_time_8 = (Button) findViewById(R.id.btn_jedit_time_8);
		jEditBotonesNumericos.put((String) btn_jedit_time_8.getTag(),
				btn_jedit_time_8);
		Button btn_jedit_time_9 = (Button) findViewById(R.id.btn_jedit_time_9);
		jEditBotonesNumericos.put((String) btn_jedit_time_9.getTag(),
				btn_jedit_time_9);
	}
/** Obtiene los componentes del panel de acciones */
	private void obtenerReferenciaWidgetsAcciones() {
		// Assigns every action-panel field, including the two fault image buttons that belong to
		// this panel. Calling it again simply reassigns the same fields from the current layout.
		btn_accion_asist = (Button) findViewById(R.id.btn_accion_asist);
		btn_accion_per = (Button) findViewById(R.id.btn_accion_per);
		vw_accion_asist_dummy = findViewById(R.id.vw_accion_asist_dummy);
		vw_accion_per_dummy = findViewById(R.id.vw_accion_per_dummy);
		btn_accion_tout = (Button) findViewById(R.id.btn_accion_tout);
		// These two fault buttons are looked up here and not in obtenerReferenciaWidgetsFaltaMenu,
		// so calling that method alone leaves them null.
		imgbtn_falta_p = (ImageButton) findViewById(R.id.imgbtn_falta_p);
		imgbtn_falta_mas = (ImageButton) findViewById(R.id.imgbtn_falta_mas);
		btn_accion_tl = (Button) findViewById(R.id.btn_accion_tl);
		btn_accion_cambio = (Button) findViewById(R.id.btn_accion_cambio);
		btn_accion_mate = (Button) findViewById(R.id.btn_accion_mate);
		btn_accion_cerrar_partido = (Button) findViewById(R.id.btn_accion_cerrar_partido);
		// The shared container is fetched along with the three buttons it holds, so both the group
		// and each single button can be reached.
		lyt_acciones_def_ilegal_3_min_salto = (LinearLayout) findViewById(R.id.lyt_acciones_def_ilegal_3_min_salto);
		btn_accion_def_ilegal = (Button) findViewById(R.id.btn_accion_def_ilegal);
		btn_accion_3_minutos = (Button) findViewById(R.id.btn_accion_3_minutos);
		btn_accion_salto = (Button) findViewById(R.id.btn_accion_salto);
		// Fetched without a cast, so these stay typed as View whatever their class in the layout.
		vw_accion_def_ilegal_dummy = findViewById(R.id.vw_accion_def_ilegal_dummy);
		vw_accion_3_minutos_salto_dummy = findViewById(R.id.vw_accion_3_minutos_salto_dummy);
	}
/** Obtiene los componentes del menu de las faltas */
	private void obtenerReferenciaWidgetsFaltaMenu() {
		// Fault menu buttons; this method never touches imgbtn_falta_p or imgbtn_falta_mas. Any id
		// missing from the layout leaves its field null without an error here.
		imgbtn_falta_u = (ImageButton) findViewById(R.id.imgbtn_falta_u);
		imgbtn_falta_t = (ImageButton) findViewById(R.id.imgbtn_falta_t);
		imgbtn_falta_d = (ImageButton) findViewById(R.id.imgbtn_falta_d);
		imgbtn_falta_f = (ImageButton) findViewById(R.id.imgbtn_falta_f);
		imgbtn_falta_c = (ImageButton) findViewById(R.id.imgbtn_falta_c);
		imgbtn_falta_b = (ImageButton) findViewById(R.id.imgbtn_falta_b);
		imgbtn_falta_b_no = (ImageButton) findViewById(R.id.imgbtn_falta_b_no);
		imgbtn_falta_servei = (ImageButton) findViewById(R.id.imgbtn_falta_servei);
		imgbtn_falta_gd = (ImageButton) findViewById(R.id.imgbtn_falta_gd);
	}

}
