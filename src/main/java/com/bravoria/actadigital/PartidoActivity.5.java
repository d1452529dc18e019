/*
 * Finds and keeps the Android views of two selection panels on a match screen: one for choosing
 * who recovers the ball after a loss, and one for choosing who made an assist. Each panel method
 * builds a new map from each player button's string tag to that button. A map covers five court
 * slots and eighteen bench slots for each of the two teams. The method then stores the two team
 * column layouts and the panel's other controls in fields. Both methods use findViewById, so they
 * work only after the activity's content view holding these ids has been set; until the matching
 * method runs, its fields stay null.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;

/**
 * The widgets are kept as instance fields so each is looked up once and reused. Every field starts
 * as null and is assigned only inside the two lookup methods, so any code that reads a field
 * before its method has run gets null.
 */
public class PartidoActivity extends Activity {

	/**
	 * Maps each recovery button's tag to the button, so a player button can be found by tag
	 * instead of by view id. It is filled by obtenerReferenciaWidgetsPerdidaRecuperacion, and each
	 * call replaces it with a new map.
	 */
	private HashMap<String, JugadorButton> jugadoresRecuperacion = null;
	/**
	 * The local and visiting columns of the recovery panel. They are assigned in the same method
	 * as jugadoresRecuperacion, after all the player buttons have been registered.
	 */
	private LinearLayout llyt_perdida_recuperacion_local = null;
	private LinearLayout llyt_perdida_recuperacion_visit = null;
	/**
	 * The recovery panel's non-player buttons, read by id at the end of
	 * obtenerReferenciaWidgetsPerdidaRecuperacion; nothing is registered in the map for them.
	 */
	private Button btn_perdida_sin_rec = null;
	private Button btn_perdida_rec_equipo_local = null;
	private Button btn_perdida_rec_equipo_visit = null;
	private Button btn_perdida_rec_contraataque = null;
	
	/**
	 * The assist panel's counterpart of jugadoresRecuperacion, keyed the same way by button tag
	 * and rebuilt on each call of obtenerReferenciaWidgetsAsistencia.
	 */
	private HashMap<String, JugadorButton> jugadoresAsistencia = null;
	/**
	 * The local and visiting columns of the assist panel, assigned after that panel's player
	 * buttons have been put in the map.
	 */
	private LinearLayout llyt_asistencia_local = null;
	private LinearLayout llyt_asistencia_visit = null;
	/**
	 * The assist panel has only one extra Button, and it keeps its two team entries as TextViews
	 * rather than as the Button fields used by the recovery panel.
	 */
	private Button btn_sin_asistencia = null;
	private TextView txt_asistencia_equipo_local = null;
	private TextView txt_asistencia_equipo_visit = null;
	
	/** obtener los referencia a los componentes en el panel de jugadores que recuperan el balón tras pérdida **/
	private void obtenerReferenciaWidgetsPerdidaRecuperacion() {
		// The map is created before any put, so calling the method again drops every earlier
		// entry. With 46 distinct tags the map ends with 46 entries. If two buttons share a tag,
		// the later put replaces the earlier one: only 45 entries remain, and the earlier button
		// can no longer be reached through the map.
		jugadoresRecuperacion = new HashMap<String, JugadorButton>();
		// jugadores en pista local
		JugadorButton jbtn_recup_j1_local = (JugadorButton) findViewById(R.id.jbtn_recup_j1_local);
		// getTag returns Object, so this cast needs each button's tag to be a String or null; any
		// other type throws ClassCastException. A button with no tag is stored under the null key,
		// which HashMap accepts once. If the id is not in the current view hierarchy, findViewById
		// returns null and the getTag call throws NullPointerException, so the method stops at the
		// first absent button.
		jugadoresRecuperacion.put((String) jbtn_recup_j1_local.getTag(), jbtn_recup_j1_local);
		JugadorButton jbtn_recup_j2_local = (JugadorButton) findViewById(R.id.jbtn_recup_j2_local);
		jugadoresRecuperacion.put((String) jbtn_recup_j2_local.getTag(), jbtn_recup_j2_local);
		JugadorButton jbtn_recup_j3_local = (JugadorButton) findViewById(R.id.jbtn_recup_j3_local);
		jugadoresRecuperacion.put((String) jbtn_recup_j3_local.getTag(), jbtn_recup_j3_local);
		JugadorButton jbtn_recup_j4_local = (JugadorButton) findViewById(R.id.jbtn_recup_j4_local);
		jugadoresRecuperacion.put((String) jbtn_recup_j4_local.getTag(), jbtn_recup_j4_local);
		JugadorButton jbtn_recup_j5_local = (JugadorButton) findViewById(R.id.jbtn_recup_j5_local);
		jugadoresRecuperacion.put((String) jbtn_recup_j5_local.getTag(), jbtn_recup_j5_local);
		// banquillo local
		JugadorButton jbtn_recup_banq1_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq1_local);
		// Bench slots 1 to 18 follow the same find-then-put pattern. The key comes from the tag,
		// not from the id, so a button's entry depends only on the tag it carries in the layout.
		jugadoresRecuperacion.put((String) jbtn_recup_banq1_local.getTag(), jbtn_recup_banq1_local);
		JugadorButton jbtn_recup_banq2_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq2_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq2_local.getTag(), jbtn_recup_banq2_local);
		JugadorButton jbtn_recup_banq3_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq3_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq3_local.getTag(), jbtn_recup_banq3_local);
		JugadorButton jbtn_recup_banq4_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq4_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq4_local.getTag(), jbtn_recup_banq4_local);
		JugadorButton jbtn_recup_banq5_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq5_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq5_local.getTag(), jbtn_recup_banq5_local);
		JugadorButton jbtn_recup_banq6_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq6_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq6_local.getTag(), jbtn_recup_banq6_local);
		JugadorButton jbtn_recup_banq7_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq7_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq7_local.getTag(), jbtn_recup_banq7_local);
		JugadorButton jbtn_recup_banq8_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq8_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq8_local.getTag(), jbtn_recup_banq8_local);
		JugadorButton jbtn_recup_banq9_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq9_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq9_local.getTag(), jbtn_recup_banq9_local);
		JugadorButton jbtn_recup_banq10_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq10_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq10_local.getTag(), jbtn_recup_banq10_local);
		JugadorButton jbtn_recup_banq11_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq11_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq11_local.getTag(), jbtn_recup_banq11_local);
		JugadorButton jbtn_recup_banq12_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq12_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq12_local.getTag(), jbtn_recup_banq12_local);
		JugadorButton jbtn_recup_banq13_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq13_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq13_local.getTag(), jbtn_recup_banq13_local);
		JugadorButton jbtn_recup_banq14_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq14_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq14_local.getTag(), jbtn_recup_banq14_local);
		JugadorButton jbtn_recup_banq15_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq15_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq15_local.getTag(), jbtn_recup_banq15_local);
		JugadorButton jbtn_recup_banq16_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq16_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq16_local.getTag(), jbtn_recup_banq16_local);
		JugadorButton jbtn_recup_banq17_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq17_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq17_local.getTag(), jbtn_recup_banq17_local);
		JugadorButton jbtn_recup_banq18_local = (JugadorButton) findViewById(R.id.jbtn_recup_banq18_local);
		jugadoresRecuperacion.put((String) jbtn_recup_banq18_local.getTag(), jbtn_recup_banq18_local);
		// jugadores en pista visitante
		JugadorButton jbtn_recup_j1_visit = (JugadorButton) findViewById(R.id.jbtn_recup_j1_visit);
		// The visiting court slots repeat the local pattern with _visit ids. Both teams share one
		// map, so a visiting button whose tag equals a local button's tag overwrites the local
		// entry.
		jugadoresRecuperacion.put((String) jbtn_recup_j1_visit.getTag(), jbtn_recup_j1_visit);
		JugadorButton jbtn_recup_j2_visit = (JugadorButton) findViewById(R.id.jbtn_recup_j2_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_j2_visit.getTag(), jbtn_recup_j2_visit);
		JugadorButton jbtn_recup_j3_visit = (JugadorButton) findViewById(R.id.jbtn_recup_j3_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_j3_visit.getTag(), jbtn_recup_j3_visit);
		JugadorButton jbtn_recup_j4_visit = (JugadorButton) findViewById(R.id.jbtn_recup_j4_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_j4_visit.getTag(), jbtn_recup_j4_visit);
		JugadorButton jbtn_recup_j5_visit = (JugadorButton) findViewById(R.id.jbtn_recup_j5_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_j5_visit.getTag(), jbtn_recup_j5_visit);
		// banquillo visitante
		JugadorButton jbtn_recup_banq1_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq1_visit);
		// The eighteen visiting bench slots complete the 46 lookups: 5 court plus 18 bench per
		// team, times two teams.
		jugadoresRecuperacion.put((String) jbtn_recup_banq1_visit.getTag(), jbtn_recup_banq1_visit);
		JugadorButton jbtn_recup_banq2_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq2_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq2_visit.getTag(), jbtn_recup_banq2_visit);
		JugadorButton jbtn_recup_banq3_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq3_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq3_visit.getTag(), jbtn_recup_banq3_visit);
		JugadorButton jbtn_recup_banq4_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq4_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq4_visit.getTag(), jbtn_recup_banq4_visit);
		JugadorButton jbtn_recup_banq5_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq5_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq5_visit.getTag(), jbtn_recup_banq5_visit);
		JugadorButton jbtn_recup_banq6_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq6_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq6_visit.getTag(), jbtn_recup_banq6_visit);
		JugadorButton jbtn_recup_banq7_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq7_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq7_visit.getTag(), jbtn_recup_banq7_visit);
		JugadorButton jbtn_recup_banq8_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq8_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq8_visit.getTag(), jbtn_recup_banq8_visit);
		JugadorButton jbtn_recup_banq9_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq9_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq9_visit.getTag(), jbtn_recup_banq9_visit);
		JugadorButton jbtn_recup_banq10_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq10_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq10_visit.getTag(), jbtn_recup_banq10_visit);
		JugadorButton jbtn_recup_banq11_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq11_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq11_visit.getTag(), jbtn_recup_banq11_visit);
		JugadorButton jbtn_recup_banq12_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq12_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq12_visit.getTag(), jbtn_recup_banq12_visit);
		JugadorButton jbtn_recup_banq13_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq13_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq13_visit.getTag(), jbtn_recup_banq13_visit);
		JugadorButton jbtn_recup_banq14_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq14_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq14_visit.getTag(), jbtn_recup_banq14_visit);
		JugadorButton jbtn_recup_banq15_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq15_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq15_visit.getTag(), jbtn_recup_banq15_visit);
		JugadorButton jbtn_recup_banq16_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq16_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq16_visit.getTag(), jbtn_recup_banq16_visit);
		JugadorButton jbtn_recup_banq17_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq17_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq17_visit.getTag(), jbtn_recup_banq17_visit);
		JugadorButton jbtn_recup_banq18_visit = (JugadorButton) findViewById(R.id.jbtn_recup_banq18_visit);
		jugadoresRecuperacion.put((String) jbtn_recup_banq18_visit.getTag(), jbtn_recup_banq18_visit);
		
		// columnas de jugadores de ambos equipos
		this.llyt_perdida_recuperacion_local = (LinearLayout) findViewById(R.id.llyt_perdida_recuperacion_local);
		this.llyt_perdida_recuperacion_visit = (LinearLayout) findViewById(R.id.llyt_perdida_recuperacion_visit);
		
		// obtener las referencias a los botones que se encargan de identificar al equipo o al contraataque tras una pérdida
		this.btn_perdida_sin_rec = (Button) findViewById(R.id.btn_perdida_sin_rec);
		this.btn_perdida_rec_equipo_local = (Button) findViewById(R.id.btn_perdida_rec_equipo_local);
		this.btn_perdida_rec_equipo_visit = (Button) findViewById(R.id.btn_perdida_rec_equipo_visit);
		this.btn_perdida_rec_contraataque = (Button) findViewById(R.id.btn_perdida_rec_contraataque);
	}
	
	/** obtener los referencia a los componentes en el panel de jugadores que asisten el balón tras pase **/
	private void obtenerReferenciaWidgetsAsistencia() {
		// Same fresh-map rule as in the recovery panel: a repeated call drops the earlier entries.
		// Duplicate tags collapse into one entry, the last button put under that tag.
		jugadoresAsistencia = new HashMap<String, JugadorButton>();
		// jugadores en pista local
		JugadorButton jbtn_asistencia_j1_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_j1_local);
		// The String cast and the null-view rule of the recovery method apply here too. The first
		// absent id or non-String tag ends the method before the layout and text fields are
		// assigned.
		jugadoresAsistencia.put((String) jbtn_asistencia_j1_local.getTag(), jbtn_asistencia_j1_local);
		JugadorButton jbtn_asistencia_j2_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_j2_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_j2_local.getTag(), jbtn_asistencia_j2_local);
		JugadorButton jbtnAsistenciaJ3Local = (JugadorButton) findViewById(R.id.jbtn_asistencia_j3_local);
		jugadoresAsistencia.put((String) jbtnAsistenciaJ3Local.getTag(), jbtnAsistenciaJ3Local);
		JugadorButton jbtn_asistencia_j4_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_j4_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_j4_local.getTag(), jbtn_asistencia_j4_local);
		JugadorButton jbtn_asistencia_j5_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_j5_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_j5_local.getTag(), jbtn_asistencia_j5_local);
		// banquillo local
		JugadorButton jbt_asistencia_banq1_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq1_local);
		// The local bench again runs from 1 to 18. Only the id and the tag matter, so the local
		// variable's name has no effect on the map.
		jugadoresAsistencia.put((String) jbt_asistencia_banq1_local.getTag(), jbt_asistencia_banq1_local);
		JugadorButton jbtn_asistencia_banq2_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq2_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq2_local.getTag(), jbtn_asistencia_banq2_local);
		JugadorButton jbtn_asistencia_banq3_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq3_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq3_local.getTag(), jbtn_asistencia_banq3_local);
		JugadorButton jbtn_asistencia_banq4_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq4_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq4_local.getTag(), jbtn_asistencia_banq4_local);
		JugadorButton jbtn_asistencia_banq5_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq5_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq5_local.getTag(), jbtn_asistencia_banq5_local);
		JugadorButton jbtn_asistencia_banq6_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq6_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq6_local.getTag(), jbtn_asistencia_banq6_local);
		JugadorButton jbtn_asistencia_banq7_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq7_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq7_local.getTag(), jbtn_asistencia_banq7_local);
		JugadorButton jbtn_asistencia_banq8_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq8_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq8_local.getTag(), jbtn_asistencia_banq8_local);
		JugadorButton jbtn_asistencia_banq9_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq9_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq9_local.getTag(), jbtn_asistencia_banq9_local);
		JugadorButton jbtn_asistencia_banq10_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq10_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq10_local.getTag(), jbtn_asistencia_banq10_local);
		JugadorButton jbtn_asistencia_banq11_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq11_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq11_local.getTag(), jbtn_asistencia_banq11_local);
		JugadorButton jbtn_asistencia_banq12_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq12_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq12_local.getTag(), jbtn_asistencia_banq12_local);
		JugadorButton jbtn_asistencia_banq13_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq13_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq13_local.getTag(), jbtn_asistencia_banq13_local);
		JugadorButton jbtn_asistencia_banq14_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq14_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq14_local.getTag(), jbtn_asistencia_banq14_local);
		JugadorButton jbtn_asistencia_banq15_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq15_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq15_local.getTag(), jbtn_asistencia_banq15_local);
		JugadorButton jbtn_asistencia_banq16_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq16_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq16_local.getTag(), jbtn_asistencia_banq16_local);
		JugadorButton jbtn_asistencia_banq17_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq17_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq17_local.getTag(), jbtn_asistencia_banq17_local);
		JugadorButton jbtn_asistencia_banq18_local = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq18_local);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq18_local.getTag(), jbtn_asistencia_banq18_local);
		// jugadores en pista visitante
		JugadorButton jbtn_asistencia_j1_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_j1_visit);
		// The visiting court slots share the map with the local ones, so a local and a visiting
		// button with equal tags leave only the visiting button, because it is put later.
		jugadoresAsistencia.put((String) jbtn_asistencia_j1_visit.getTag(), jbtn_asistencia_j1_visit);
		JugadorButton jbtn_asistencia_j2_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_j2_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_j2_visit.getTag(), jbtn_asistencia_j2_visit);
		JugadorButton jbtn_asistencia_j3_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_j3_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_j3_visit.getTag(), jbtn_asistencia_j3_visit);
		JugadorButton jbtn_asistencia_j4_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_j4_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_j4_visit.getTag(), jbtn_asistencia_j4_visit);
		JugadorButton jbtn_asistencia_j5_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_j5_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_j5_visit.getTag(), jbtn_asistencia_j5_visit);
		// banquillo visitante
		JugadorButton jbtn_asistencia_banq1_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq1_visit);
		// Eighteen visiting bench slots bring the assist map to at most 46 entries, the same count
		// as the recovery map.
		jugadoresAsistencia.put((String) jbtn_asistencia_banq1_visit.getTag(), jbtn_asistencia_banq1_visit);
		JugadorButton jbtn_asistencia_banq2_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq2_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq2_visit.getTag(), jbtn_asistencia_banq2_visit);
		JugadorButton jbtn_asistencia_banq3_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq3_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq3_visit.getTag(), jbtn_asistencia_banq3_visit);
		JugadorButton jbtn_asistencia_banq4_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq4_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq4_visit.getTag(), jbtn_asistencia_banq4_visit);
		JugadorButton jbtn_asistencia_banq5_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq5_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq5_visit.getTag(), jbtn_asistencia_banq5_visit);
		JugadorButton jbtn_asistencia_banq6_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq6_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq6_visit.getTag(), jbtn_asistencia_banq6_visit);
		JugadorButton jbtn_asistencia_banq7_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq7_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq7_visit.getTag(), jbtn_asistencia_banq7_visit);
		JugadorButton jbtn_asistencia_banq8_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq8_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq8_visit.getTag(), jbtn_asistencia_banq8_visit);
		JugadorButton jbtn_asistencia_banq9_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq9_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq9_visit.getTag(), jbtn_asistencia_banq9_visit);
		JugadorButton jbtn_asistencia_banq10_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq10_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq10_visit.getTag(), jbtn_asistencia_banq10_visit);
		JugadorButton jbtn_asistencia_banq11_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq11_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq11_visit.getTag(), jbtn_asistencia_banq11_visit);
		JugadorButton jbtn_asistencia_banq12_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq12_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq12_visit.getTag(), jbtn_asistencia_banq12_visit);
		JugadorButton jbtn_asistencia_banq13_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq13_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq13_visit.getTag(), jbtn_asistencia_banq13_visit);
		JugadorButton jbtn_asistencia_banq14_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq14_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq14_visit.getTag(), jbtn_asistencia_banq14_visit);
		JugadorButton jbtn_asistencia_banq15_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq15_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq15_visit.getTag(), jbtn_asistencia_banq15_visit);
		JugadorButton jbtn_asistencia_banq16_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq16_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq16_visit.getTag(), jbtn_asistencia_banq16_visit);
		JugadorButton jbtn_asistencia_banq17_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq17_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq17_visit.getTag(), jbtn_asistencia_banq17_visit);
		JugadorButton jbtn_asistencia_banq18_visit = (JugadorButton) findViewById(R.id.jbtn_asistencia_banq18_visit);
		jugadoresAsistencia.put((String) jbtn_asistencia_banq18_visit.getTag(), jbtn_asistencia_banq18_visit);
		
		// These fields are assigned only when every earlier lookup in the method has succeeded.
		// Otherwise they keep their previous value, which is null on a first call.
		this.llyt_asistencia_local = (LinearLayout) findViewById(R.id.llyt_asistencia_local);
		this.llyt_asistencia_visit = (LinearLayout) findViewById(R.id.llyt_asistencia_visit);
		// A Button cast fails only if the id names a view that is not a Button; an absent id
		// simply leaves null in the field.
		this.btn_sin_asistencia = (Button) findViewById(R.id.btn_sin_asistencia);
		// On Android, Button extends TextView, so these TextView casts also accept a Button under
		// these ids. They throw only for views that are not TextViews.
		this.txt_asistencia_equipo_local = (TextView) findViewById(R.id.txt_asistencia_equipo_local);
		this.txt_asistencia_equipo_visit = (TextView) findViewById(R.id.txt_asistencia_equipo_visit);
	}
}
