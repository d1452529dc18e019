/*
 * Looks up the widgets of one screen once and keeps them in fields, so later code can reach them
 * without searching the view tree again. Three private methods each fill one group: the tiro
 * buttons and contraataque layout, the rebote player buttons with three extra buttons, and the
 * tapon player buttons with per-team layouts and labels. Player buttons go into HashMaps keyed by
 * each view's String tag rather than by resource ID. Every field starts null and stays null until
 * its method runs, and that method needs a content view containing these IDs already set.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;

/**
 * An Activity, so findViewById here searches the hierarchy set as this Activity's content view; a
 * method called before that finds nothing and fails on its first getTag call.
 */
public class PartidoActivity extends Activity {
	/**
	 * The Button fields from here to btn_tiro_tapon are filled only by
	 * obtenerReferenciaWidgetsTiroCampo.
	 */
	private Button btn_tiro_dentro = null;
	private Button btn_tiro_fuera = null;
	private Button btn_tiro_rebote = null;
	private Button btn_tiro_falta_p = null;
	private Button btn_tiro_falta_d = null;
	private Button btn_tiro_falta_u = null;
	private Button btn_tiro_tapon = null;
	/**
	 * Stored as a RelativeLayout, so the widget with this ID must be a RelativeLayout or the cast
	 * in obtenerReferenciaWidgetsTiroCampo throws ClassCastException.
	 */
	private RelativeLayout lyt_tiro_contraataque = null;
	private Button btn_tiro_contraataque = null;
	/**
	 * Keyed by the tag string of each rebote JugadorButton, not by its resource ID, so callers
	 * must know the tag values to find a button. Null until obtenerReferenciaWidgetsRebote runs.
	 */
	private HashMap<String, JugadorButton> jugadoresRebote = null;
	/**
	 * These three plain buttons are set at the end of obtenerReferenciaWidgetsRebote, after all
	 * the player buttons.
	 */
	private Button btn_sin_rebote = null;
	private Button btn_rebote_local = null;
	private Button btn_rebote_visitante = null;
	/**
	 * Same tag-keyed scheme as jugadoresRebote, filled by obtenerReferenciaWidgetsTapon. The two
	 * maps are separate, so the same tag may appear in both without a clash.
	 */
	private HashMap<String, JugadorButton> jugadoresTapon = null;
	/**
	 * One container per team for the tapon player buttons, looked up after the map is built.
	 */
	private LinearLayout llyt_tapon_local = null;
	private LinearLayout llyt_tapon_visit = null;
	/**
	 * Team-name labels for the tapon area, one for local and one for visit.
	 */
	private TextView txt_tapon_equipo_local = null;
	private TextView txt_tapon_equipo_visit = null;

	/**
	 * Builds jugadoresTapon from 46 buttons, then reads the two layouts and two labels. A new map
	 * is created on each call, so calling it again drops the old map and all its entries.
	 */
	private void obtenerReferenciaWidgetsTapon() {
		// Reused for each lookup in turn. Only the map keeps a reference to each button.
		JugadorButton aux = null;
		// Created before any lookup, so a failure partway through leaves this field holding a
		// partly filled map.
		jugadoresTapon = new HashMap<String, JugadorButton>();
		// Each lookup is cast to JugadorButton; an ID that resolves to another view type throws
		// ClassCastException here.
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j1_local);
		// getTag must return a String or the cast throws. If findViewById returns null, this call
		// throws NullPointerException. A repeated tag replaces the earlier entry, so with one
		// duplicate the map ends with 45 entries, not 46.
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j2_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j3_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j4_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j5_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		// Bench buttons banq1 to banq18 follow the five j buttons, making 23 local entries in
		// total.
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq1_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq2_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq3_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq4_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq5_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq6_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq7_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq8_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq9_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq10_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq11_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq12_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq13_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq14_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq15_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq16_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq17_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq18_local);
		jugadoresTapon.put((String)aux.getTag(), aux);
		// The visit side repeats the same 23 lookups with the _visit IDs, giving 46 puts across
		// both teams.
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j1_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j2_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j3_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j4_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_j5_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq1_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq2_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq3_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq4_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq5_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq6_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq7_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq8_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq9_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq10_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq11_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq12_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq13_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq14_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq15_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq16_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq17_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_tapon_banq18_visit);
		jugadoresTapon.put((String)aux.getTag(), aux);
		// Read only after every player button is mapped. An exception in the loop of puts above
		// leaves these four fields null.
		llyt_tapon_local = (LinearLayout)findViewById(R.id.llyt_tapon_local);
		llyt_tapon_visit = (LinearLayout)findViewById(R.id.llyt_tapon_visit);
		// Both labels are cast to TextView, so the IDs must point at TextView widgets.
		txt_tapon_equipo_local = (TextView)findViewById(R.id.txt_tapon_equipo_local);
		txt_tapon_equipo_visit = (TextView)findViewById(R.id.txt_tapon_equipo_visit);
	}

	/**
	 * Plain field assignment with no map. A missing ID leaves its field null without throwing,
	 * because nothing is called on the result here.
	 */
	private void obtenerReferenciaWidgetsTiroCampo() {
		btn_tiro_dentro = (Button)findViewById(R.id.btn_tiro_dentro);
		btn_tiro_fuera = (Button)findViewById(R.id.btn_tiro_fuera);
		btn_tiro_rebote = (Button)findViewById(R.id.btn_tiro_rebote);
		btn_tiro_falta_p = (Button)findViewById(R.id.btn_tiro_falta_p);
		btn_tiro_falta_d = (Button)findViewById(R.id.btn_tiro_falta_d);
		btn_tiro_falta_u = (Button)findViewById(R.id.btn_tiro_falta_u);
		btn_tiro_tapon = (Button)findViewById(R.id.btn_tiro_tapon);
		// Both the layout and the button inside it are kept, so other code can act on either one.
		lyt_tiro_contraataque = (RelativeLayout)findViewById(R.id.lyt_tiro_contraataque);
		btn_tiro_contraataque = (Button)findViewById(R.id.btn_tiro_contraataque);
	}

	/**
	 * Follows the same pattern as obtenerReferenciaWidgetsTapon: 23 local and 23 visit player
	 * buttons mapped by tag, then three single buttons. A new map replaces the old one on every
	 * call.
	 */
	private void obtenerReferenciaWidgetsRebote() {
		JugadorButton aux = null;
		// A fresh map, so entries from an earlier call never carry over.
		jugadoresRebote = new HashMap<String, JugadorButton>();
		// A null result from findViewById or a non-String tag stops the method at the next line
		// with an exception, and every later field stays unset.
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j1_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j2_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j3_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j4_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j5_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq1_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq2_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq3_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq4_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq5_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq6_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq7_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq8_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq9_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq10_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq11_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq12_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq13_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq14_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq15_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq16_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq17_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq18_local);
		jugadoresRebote.put((String)aux.getTag(), aux);
		// Visit player buttons start here. Their tags must differ from the local ones, or a visit
		// button replaces a local entry in the same map.
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j1_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j2_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j3_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j4_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_j5_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq1_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq2_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq3_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq4_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq5_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq6_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq7_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq8_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq9_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq10_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq11_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq12_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq13_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq14_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq15_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq16_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq17_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		aux = (JugadorButton)findViewById(R.id.jbtn_rebote_banq18_visit);
		jugadoresRebote.put((String)aux.getTag(), aux);
		// These three are read last and are not put in the map. They stay null if any player
		// lookup above has thrown.
		btn_sin_rebote = (Button)findViewById(R.id.btn_sin_rebote);
		btn_rebote_local = (Button)findViewById(R.id.btn_rebote_local);
		btn_rebote_visitante = (Button)findViewById(R.id.btn_rebote_visitante);
	}
}
