/*
 * Collects references to the widgets of several match-entry screens: jump ball, free throws,
 * personal foul and a disqualification warning. Each obtenerReferenciaWidgets method looks its
 * views up with findViewById and stores them in fields. Player buttons and free-throw buttons are
 * also indexed in HashMaps by their String tag, so a handler holding only a tag can reach the
 * matching button. Every lookup reads the current content view, so a method must run only after
 * the layout holding its ids is set; otherwise findViewById returns null and the following getTag
 * call throws NullPointerException.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;

/**
 * Every widget field starts as null and is filled only when its group's lookup method runs, so
 * code that reads a field before that call sees null.
 */
public class PartidoActivity extends Activity 
{
	
	// Player buttons of the jump-ball screen, keyed by their tag
	private HashMap<String, JugadorButton> jugadoresSalto = null;
	
	/**
	 * Text views shown on the jump-ball screen for the local and the visiting side, set in
	 * obtenerReferenciaWidgetsSalto.
	 */
	private TextView txt_salto_local = null;
	private TextView txt_salto_visitante = null;
	
	/**
	 * Action buttons of the jump-ball screen; unlike the player buttons, they are held only in
	 * fields and are not indexed by tag.
	 */
	private Button btn_salto_gana_local = null;
	private Button btn_salto_gana_visitante = null;
	private Button btn_salto_ok = null;
	private Button btn_salto_cancelar = null;
	
	// Free-throw result buttons, keyed by their tag
	private HashMap<String, Button> botonesTiroLibre = null;

	/**
	 * Nine free-throw buttons, one per attempt number 1 to 3 for each of the si, no and x
	 * suffixes; each instance is stored both here and in botonesTiroLibre, so a change made
	 * through either reference shows on the same view.
	 */
	private Button btn_tl1_si = null;
	private Button btn_tl2_si = null;
	private Button btn_tl3_si = null;
	private Button btn_tl1_no = null;
	private Button btn_tl2_no = null;
	private Button btn_tl3_no = null;
	private Button btn_tl1_x = null;
	private Button btn_tl2_x = null;
	private Button btn_tl3_x = null;
	
	/**
	 * Kept out of botonesTiroLibre, so a lookup by tag in that map never returns it.
	 */
	private Button btn_tl_ok = null;
	
	/**
	 * Option buttons of the personal-foul screen, reachable only through these fields because none
	 * of them is put in a map.
	 */
	private Button btn_falta_p_x = null;
	private Button btn_falta_p_atq = null;
	private Button btn_falta_p_tl1 = null;
	private Button btn_falta_p_tl2 = null;
	private Button btn_falta_p_tl3 = null;
	private Button btn_falta_p_c = null;
	private Button btn_falta_p_ne = null;
	
	// Player buttons of the personal-foul screen, keyed by their tag
	private HashMap<String, JugadorButton> jugadoresFaltaP = null;
	
	/**
	 * Containers and label for the two teams' player buttons on the personal-foul screen; the
	 * JugadorButton children themselves are reached through jugadoresFaltaP.
	 */
	private LinearLayout llyt_falta_p_local = null;
	private LinearLayout llyt_falta_p_visit = null;
	private TextView txt_falta_p_jugadores_label = null;
	
	/**
	 * Referee selector on the personal-foul screen: a container plus three individually referenced
	 * buttons.
	 */
	private LinearLayout llyt_falta_p_arbitros = null;
	private Button btn_falta_p_arbitro_1 = null;
	private Button btn_falta_p_arbitro_2 = null;
	private Button btn_falta_p_arbitro_3 = null;
	
	private Button btn_falta_p_ok = null;
	private Button btn_falta_contraataque = null;
	
	/**
	 * Disqualification warning overlay and its text field, filled in by
	 * obtenerReferenciaWidgetsWarningDescalificacion.
	 */
	private FrameLayout flyt_warning_descalificacion = null;
	private EditText txt_warning_descalificacion_ok = null;
	
	/**
	 * Builds a new jugadoresSalto map on every call, dropping any earlier one, then adds 46 player
	 * buttons: 5 court and 18 bench slots for each side. Each key is the button's tag cast to
	 * String, so a tag of another type throws ClassCastException, and a null tag becomes HashMap's
	 * single null key. Duplicate tags collapse: a later put replaces the earlier button, so if two
	 * buttons shared a tag the map would hold 45 entries and only the later-looked-up button would
	 * be reachable.
	 */
	private void obtenerReferenciaWidgetsSalto()
	{
		jugadoresSalto = new HashMap<String, JugadorButton>();
		
		// A single local variable b is reused for every lookup; each value is copied into the map
		// before b is reassigned, so nothing is lost by the reuse.
		JugadorButton b = (JugadorButton)findViewById(R.id.jbtn_salto_j1_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_j2_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_j3_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_j4_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_j5_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq1_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq2_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq3_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq4_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq5_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq6_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq7_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq8_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq9_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq10_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq11_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq12_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq13_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq14_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq15_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq16_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq17_local);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq18_local);
		jugadoresSalto.put((String)b.getTag(), b);
		
		// Visiting-side buttons go into the same map as the local ones, so their tags must differ
		// from every local tag, or a visiting button silently replaces a local one.
		b = (JugadorButton)findViewById(R.id.jbtn_salto_j1_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_j2_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_j3_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_j4_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_j5_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq1_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq2_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq3_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq4_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq5_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq6_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq7_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq8_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq9_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq10_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq11_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq12_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq13_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq14_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq15_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq16_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq17_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_salto_banq18_visit);
		jugadoresSalto.put((String)b.getTag(), b);
		
		// These lookups don't depend on the map built above, so their position after it is not
		// required by anything here.
		txt_salto_local = (TextView)findViewById(R.id.txt_salto_local);
		txt_salto_visitante = (TextView)findViewById(R.id.txt_salto_visitante);
		
		btn_salto_gana_local = (Button)findViewById(R.id.btn_salto_gana_local);
		btn_salto_gana_visitante = (Button)findViewById(R.id.btn_salto_gana_visitante);
		btn_salto_ok = (Button)findViewById(R.id.btn_salto_ok);
		btn_salto_cancelar = (Button)findViewById(R.id.btn_salto_cancelar);
	}
	/**
	 * Creates the map first, then fetches the nine buttons into their fields, then indexes those
	 * same field values, so map entries and fields always refer to the same instances after this
	 * method returns.
	 */
	private void obtenerReferenciaWidgetsTiroLibre()
	{
		botonesTiroLibre = new HashMap<String, Button>();
		
		btn_tl1_si = (Button)findViewById(R.id.btn_tl1_si);
		btn_tl2_si = (Button)findViewById(R.id.btn_tl2_si);
		btn_tl3_si = (Button)findViewById(R.id.btn_tl3_si);
		btn_tl1_no = (Button)findViewById(R.id.btn_tl1_no);
		btn_tl2_no = (Button)findViewById(R.id.btn_tl2_no);
		btn_tl3_no = (Button)findViewById(R.id.btn_tl3_no);
		btn_tl1_x = (Button)findViewById(R.id.btn_tl1_x);
		btn_tl2_x = (Button)findViewById(R.id.btn_tl2_x);
		btn_tl3_x = (Button)findViewById(R.id.btn_tl3_x);
		
		// The same tag rules as the player maps apply: tags must be Strings, and two buttons with
		// equal tags leave only the later one in the map, e.g. equal tags on btn_tl1_no and
		// btn_tl1_x would leave just btn_tl1_x.
		botonesTiroLibre.put((String)btn_tl1_si.getTag(), btn_tl1_si);
		botonesTiroLibre.put((String)btn_tl2_si.getTag(), btn_tl2_si);
		botonesTiroLibre.put((String)btn_tl3_si.getTag(), btn_tl3_si);
		botonesTiroLibre.put((String)btn_tl1_no.getTag(), btn_tl1_no);
		botonesTiroLibre.put((String)btn_tl2_no.getTag(), btn_tl2_no);
		botonesTiroLibre.put((String)btn_tl3_no.getTag(), btn_tl3_no);
		botonesTiroLibre.put((String)btn_tl1_x.getTag(), btn_tl1_x);
		botonesTiroLibre.put((String)btn_tl2_x.getTag(), btn_tl2_x);
		botonesTiroLibre.put((String)btn_tl3_x.getTag(), btn_tl3_x);
		
		// Looked up after the map is filled and never added to it, so the map holds at most nine
		// entries.
		btn_tl_ok = (Button)findViewById(R.id.btn_tl_ok);
	}
	/**
	 * Fetches the personal-foul option buttons, the referee selector and the ok and contraataque
	 * buttons, then builds jugadoresFaltaP with the same 46-button layout as the jump-ball screen.
	 * The two maps are separate objects fed from separate view ids, so a tag may appear in both
	 * jugadoresSalto and jugadoresFaltaP without either replacing the other.
	 */
	private void obtenerReferenciaWidgetsFaltaP()
	{
		btn_falta_p_x = (Button)findViewById(R.id.btn_falta_p_x);
		btn_falta_p_atq = (Button)findViewById(R.id.btn_falta_p_atq);
		btn_falta_p_tl1 = (Button)findViewById(R.id.btn_falta_p_tl1);
		btn_falta_p_tl2 = (Button)findViewById(R.id.btn_falta_p_tl2);
		btn_falta_p_tl3 = (Button)findViewById(R.id.btn_falta_p_tl3);
		btn_falta_p_c = (Button)findViewById(R.id.btn_falta_p_c);
		btn_falta_p_ne = (Button)findViewById(R.id.btn_falta_p_ne);
		
		// Only the container is stored here; the three referee buttons below are looked up by
		// their own ids rather than through this layout's children.
		llyt_falta_p_arbitros = (LinearLayout)findViewById(R.id.llyt_falta_p_arbitros);
		
		btn_falta_p_arbitro_1 = (Button)findViewById(R.id.btn_falta_p_arbitro_1);
		btn_falta_p_arbitro_2 = (Button)findViewById(R.id.btn_falta_p_arbitro_2);
		btn_falta_p_arbitro_3 = (Button)findViewById(R.id.btn_falta_p_arbitro_3);
		
		btn_falta_p_ok = (Button)findViewById(R.id.btn_falta_p_ok);
		btn_falta_contraataque = (Button)findViewById(R.id.btn_falta_contraataque);
		
		// Created only after the option buttons are fetched, so if one of those lookups fails with
		// an exception, jugadoresFaltaP keeps its previous value, null on a first call.
		jugadoresFaltaP = new HashMap<String, JugadorButton>();
		
		// Local side: five court buttons followed by eighteen bench buttons, each keyed by its
		// String tag exactly as in obtenerReferenciaWidgetsSalto.
		JugadorButton b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j1_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j2_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j3_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j4_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j5_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq1_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq2_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq3_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq4_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq5_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq6_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq7_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq8_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq9_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq10_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq11_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq12_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq13_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq14_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq15_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq16_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq17_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq18_local);
		jugadoresFaltaP.put((String)b.getTag(), b);
		// Visiting side shares jugadoresFaltaP with the local side, so its tags must not repeat
		// any local tag on this screen.
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j1_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j2_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j3_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j4_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_j5_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq1_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq2_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq3_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq4_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq5_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq6_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq7_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq8_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq9_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq10_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq11_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq12_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq13_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq14_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq15_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq16_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq17_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		b = (JugadorButton)findViewById(R.id.jbtn_falta_p_banq18_visit);
		jugadoresFaltaP.put((String)b.getTag(), b);
		
		// Team containers and label are fetched last; like the other non-player widgets they are
		// held only in fields.
		llyt_falta_p_local = (LinearLayout)findViewById(R.id.llyt_falta_p_local);
		llyt_falta_p_visit = (LinearLayout)findViewById(R.id.llyt_falta_p_visit);
		
		txt_falta_p_jugadores_label = (TextView)findViewById(R.id.txt_falta_p_jugadores_label);
	}
	/**
	 * Looks up the warning overlay and its text field; the cast requires the view with that id to
	 * be an EditText or a subclass, otherwise a ClassCastException is thrown.
	 */
	private void obtenerReferenciaWidgetsWarningDescalificacion()
	{
		flyt_warning_descalificacion = (FrameLayout)findViewById(R.id.flyt_warning_descalificacion);
		txt_warning_descalificacion_ok = (EditText)findViewById(R.id.txt_warning_descalificacion_ok);
	}
	
}
