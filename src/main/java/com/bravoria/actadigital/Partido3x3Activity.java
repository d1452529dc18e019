package com.bravoria.actadigital;
import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.bravoria.actadigital.widgets.AutoResizeTextView;
import com.bravoria.actadigital.widgets.Jugador3x3Button;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Scoring-table screen for a 3x3 game. Every widget field stays null until its obtenerReferencia*
 * method runs, so those methods must be called after the layout holding these ids is set as the
 * content view; before that, findViewById returns null and the getTag() calls below throw.
 */
public class Partido3x3Activity extends Activity  {
	
	private ImageButton imgbtn_undo = null;
	private ImageButton imgbtn_informes = null;
	private ImageButton imgbtn_acta_download = null;
	
	private ListView lvw_jugadas = null;
	private Spinner spn_jugadasEdit = null;
	private TextView txt_jugadas_header = null;
	private TextView txt_jugadas_footer = null;
	private TextView txt_jugadas_header_local = null;
	private TextView txt_jugadas_header_visit = null;
	private Button btn_filtrar_jugadas = null;
	private Button btn_filtrar_jugadas_reset = null;
	private LinearLayout lyt_swap_jugadas_list = null;

	private ListView lvw_jugadas_edit = null;
	/**
	 * Keyed by each button's tag, so local and visiting edit buttons share one map. If a local and
	 * a visiting button carried the same tag, the later put would silently replace the earlier one
	 * and that player could not be reached through the map.
	 */
	private HashMap<String, Jugador3x3Button> jugadoresJugadasEdit = null;
	
	private LinearLayout lyt_jedit_panel_local = null;
	private LinearLayout lyt_jedit_panel_visitante = null;
	
	private Button btn_jedit_local = null;
	private Button btn_jedit_visitante = null;
	private TextView txt_jedit_local = null;
	private TextView txt_jedit_visitante = null;
	/**
	 * Keyed by each digit button's tag string rather than by view id, so a lookup depends on the
	 * tags set in the layout, not on the order the buttons are found here.
	 */
	private HashMap<String, Button> jEditBotonesNumericos = null;
	/**
	 * Holds the four time-digit views in display order: index 0 is txt_jedit_time_pos_0 and index
	 * 3 is txt_jedit_time_pos_3. Code that reads or writes a digit by index relies on this order.
	 */
	private ArrayList<TextView> jEditArrayTime = null;
	private TextView txt_jedit_time_separator = null;
	private Button btn_jedit_aceptar = null;
	private Button btn_jedit_cancelar = null;
	
	private TextView txt_marcador_equipo_local = null;
	private TextView txt_marcador_equipo_visitante = null;
	private TextView txt_marcador_puntos_local = null;
	private TextView txt_marcador_puntos_visitante = null;
	private TextView txt_marcador_faltas_local = null;
	private TextView txt_marcador_faltas_visitante = null;
	private TextView txt_marcador_label_faltas_local = null;
	private TextView txt_marcador_label_faltas_visitante = null;
	private TextView txt_marcador_tout_local = null;
	private TextView txt_marcador_tout_visitante = null;
	private TextView txt_marcador_label_tout_local = null;
	private TextView txt_marcador_label_tout_visitante = null;
	private TextView txt_marcador_periodo = null;
	
	private TextView txt_marcador_tiempo_pos_0 = null;
	private TextView txt_marcador_tiempo_pos_1 = null;
	private TextView txt_marcador_tiempo_pos_2 = null;
	private TextView txt_marcador_tiempo_pos_3 = null;
	private TextView txt_marcador_tiempo_separator = null;
	
	private LinearLayout llyt_marcador_tiempo = null;
	private FrameLayout flyt_marcador_fade_tic = null;
	private Animation animFadeInOut = null;
	private Animation animSemifadeInOut = null;
	
	private ImageButton imgbtn_start_match = null;
	private ImageButton imgbtn_end_match = null;
	private ImageButton imgbtn_start_period = null;
	private ImageButton imgbtn_end_period = null;
	private ImageButton imgbtn_seg_cero = null;
	
	private ImageButton imgbtn_posesion_up = null;
	private ImageButton imgbtn_posesion_right = null;
	private ImageButton imgbtn_posesion_left = null;
	
	private TextView txt_posesion_equipo = null;
	
	private LinearLayout llyt_start_match = null;
	private LinearLayout llyt_end_match = null;
	private LinearLayout llyt_start_period = null;
	private LinearLayout llyt_end_period = null;
	
	private View vw_marcador_match = null;
	private View vw_marcador_period = null;
	
	private AutoResizeTextView txt_marcador_nombre_equipo_local = null;
	private AutoResizeTextView txt_marcador_nombre_equipo_visit = null;
	
	private Button btn_accion_cerrar_partido = null;
	
	private FrameLayout flyt_falta_local = null;
	private FrameLayout flyt_falta_u_local = null;
	private FrameLayout flyt_falta_d_local = null;
	private FrameLayout flyt_tl_local = null;
	private FrameLayout flyt_falta_visit  = null;
	private FrameLayout flyt_falta_u_visit = null;
	private FrameLayout flyt_falta_d_visit = null;
	private FrameLayout flyt_tl_visit = null;
	
	private ImageButton imgbtn_tl_local = null;
	private ImageButton imgbtn_tl_visit = null;
	private ImageButton imgbtn_falta_local =  null;
	private ImageButton imgbtn_falta_visit = null;
	private ImageButton imgbtn_falta_u_local = null;
	private ImageButton imgbtn_falta_u_visit = null;
	private ImageButton imgbtn_falta_d_local = null;
	private ImageButton imgbtn_falta_d_visit = null;
	
	private FrameLayout flyt_tout_local = null;
	private FrameLayout flyt_tout_visit = null;
	
	private HashMap<String, Jugador3x3Button> jugadoresLocal = null;
	private HashMap<String, Jugador3x3Button> jugadoresVisit = null;
	
	/**
	 * Maps each free-throw button's tag to the button. btn_tl_ok is kept out of the map, so
	 * looking up its tag here returns null.
	 */
	private HashMap<String, Button> botonesTiroLibre = null;
	private Button btn_tl1_si = null;
	private Button btn_tl2_si = null;
	private Button btn_tl1_no = null;
	private Button btn_tl2_no = null;
	private Button btn_tl1_x = null;
	private Button btn_tl2_x = null;
	private Button btn_tl_ok = null;
	
	
    /**
     * Looks up the scoreboard views and loads the two fade animations. Other marcador fields stay
     * null until this runs.
     */
    private void obtenerReferenciaWidgetsMarcador() {
		txt_marcador_equipo_local = (TextView) findViewById(R.id.txt_marcador_equipo_local);
		txt_marcador_equipo_visitante = (TextView) findViewById(R.id.txt_marcador_equipo_visitante);
		txt_marcador_puntos_local = (TextView) findViewById(R.id.txt_marcador_puntos_local);
		txt_marcador_puntos_visitante = (TextView) findViewById(R.id.txt_marcador_puntos_visitante);
		txt_marcador_faltas_local = (TextView) findViewById(R.id.txt_marcador_faltas_local);
		txt_marcador_faltas_visitante = (TextView) findViewById(R.id.txt_marcador_faltas_visitante);
		txt_marcador_label_faltas_local = (TextView) findViewById(R.id.txt_marcador_label_faltas_local);
		txt_marcador_label_faltas_visitante = (TextView) findViewById(R.id.txt_marcador_label_faltas_visitante);
		txt_marcador_tout_local = (TextView) findViewById(R.id.txt_marcador_tout_local);
		txt_marcador_tout_visitante = (TextView) findViewById(R.id.txt_marcador_tout_visitante);
		txt_marcador_label_tout_local = (TextView) findViewById(R.id.txt_marcador_label_tout_local);
		txt_marcador_label_tout_visitante = (TextView) findViewById(R.id.txt_marcador_label_tout_visitante);
		txt_marcador_periodo = (TextView) findViewById(R.id.txt_marcador_periodo);
		
		llyt_marcador_tiempo = (LinearLayout) findViewById(R.id.llyt_marcador_tiempo);
		flyt_marcador_fade_tic = (FrameLayout) findViewById(R.id.flyt_marcador_fade_tic);
		// Both animations are loaded from the application context rather than the activity, so
		// they do not hold a reference to this activity.
		animFadeInOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_out);
		animSemifadeInOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.semifade_in_out);
		
		// The four clock digits are kept as separate fields here, while the edit panel keeps its
		// four in jEditArrayTime. Changing how one clock is drawn does not change the other.
		txt_marcador_tiempo_pos_0= (TextView) findViewById(R.id.txt_marcador_tiempo_pos_0);
		txt_marcador_tiempo_pos_1= (TextView) findViewById(R.id.txt_marcador_tiempo_pos_1);
		txt_marcador_tiempo_pos_2= (TextView) findViewById(R.id.txt_marcador_tiempo_pos_2);
		txt_marcador_tiempo_pos_3= (TextView) findViewById(R.id.txt_marcador_tiempo_pos_3);
		txt_marcador_tiempo_separator = (TextView) findViewById(R.id.txt_marcador_tiempo_separator);
		
		vw_marcador_match = (View) findViewById(R.id.vw_marcador_match);
		vw_marcador_period = (View) findViewById(R.id.vw_marcador_period);
		
		imgbtn_start_match = (ImageButton) findViewById(R.id.imgbtn_start_match);
		imgbtn_end_match = (ImageButton) findViewById(R.id.imgbtn_end_match);
		imgbtn_start_period = (ImageButton) findViewById(R.id.imgbtn_start_period);
		imgbtn_end_period = (ImageButton) findViewById(R.id.imgbtn_end_period);
		imgbtn_seg_cero = (ImageButton) findViewById(R.id.imgbtn_seg_cero);
		imgbtn_posesion_up = (ImageButton) findViewById(R.id.imgbtn_posesion_up);
		imgbtn_posesion_right = (ImageButton) findViewById(R.id.imgbtn_posesion_right);
		imgbtn_posesion_left = (ImageButton) findViewById(R.id.imgbtn_posesion_left);
		
		txt_posesion_equipo = (TextView) findViewById(R.id.txt_posesion_equipo);

		llyt_start_match = (LinearLayout) findViewById(R.id.llyt_start_match);
		llyt_end_match = (LinearLayout) findViewById(R.id.llyt_end_match);
		llyt_start_period = (LinearLayout) findViewById(R.id.llyt_start_period);
		llyt_end_period = (LinearLayout) findViewById(R.id.llyt_end_period);
		
		// The cast fails at runtime unless these ids are declared as AutoResizeTextView in the
		// layout.
		txt_marcador_nombre_equipo_local = (AutoResizeTextView) findViewById(R.id.txt_marcador_nombre_equipo_local);
		txt_marcador_nombre_equipo_visit = (AutoResizeTextView) findViewById(R.id.txt_marcador_nombre_equipo_visit);
		
	}
    
	/**
	 * Rebuilds the local player map from scratch on every call, dropping any earlier entries. Each
	 * button must have a String tag: a non-String tag throws ClassCastException on the cast.
	 * Duplicate tags leave fewer than four entries, because the last button put under a tag wins.
	 */
	private void obtenerReferenciaWidgetsJugadoresLocal() {
		Jugador3x3Button jugador3x3Tmp = null;

		jugadoresLocal = new HashMap<String, Jugador3x3Button>();
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j1_local);
		// A null tag is accepted by HashMap as a key, but a second button with a null tag would
		// overwrite the first one.
		jugadoresLocal.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j2_local);
		jugadoresLocal.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j3_local);
		jugadoresLocal.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j4_local);
		jugadoresLocal.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
	}

	/**
	 * Same contract as the local method: a fresh map on each call, String tags required, and the
	 * last duplicate wins. Local and visiting maps are built separately, so tags only need to be
	 * unique within one team.
	 */
	private void obtenerReferenciaWidgetsJugadoresVisit() {
		Jugador3x3Button jugador3x3Tmp = null;

		jugadoresVisit = new HashMap<String, Jugador3x3Button>();
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j1_visit);
		jugadoresVisit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j2_visit);
		jugadoresVisit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j3_visit);
		jugadoresVisit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j4_visit);
		jugadoresVisit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
	}

	private void obtenerReferenciaWidgetsUndoInformes() {
		imgbtn_undo = (ImageButton) findViewById(R.id.imgbtn_undo);
		imgbtn_informes = (ImageButton) findViewById(R.id.imgbtn_informes);
		imgbtn_acta_download = (ImageButton) findViewById(R.id.imgbtn_acta_download);
	}

	/**
	 * Only looks up views. The list adapter, filtering and swap behaviour are not set here.
	 */
	private void obtenerReferenciaWidgetsJugadas() {
		lvw_jugadas = (ListView) findViewById(R.id.lvw_jugadas);
		spn_jugadasEdit = (Spinner) findViewById(R.id.spn_jugadasEdit);
		
		txt_jugadas_header = (TextView) findViewById(R.id.txt_jugadas_header);
		txt_jugadas_footer = (TextView) findViewById(R.id.txt_jugadas_footer);
		
		txt_jugadas_header_local = (TextView) findViewById(R.id.txt_jugadas_header_local);
		txt_jugadas_header_visit = (TextView) findViewById(R.id.txt_jugadas_header_visit);
		
		btn_filtrar_jugadas = (Button) findViewById(R.id.btn_filtrar_jugadas);
		btn_filtrar_jugadas_reset = (Button) findViewById(R.id.btn_filtrar_jugadas_reset);
		
		lyt_swap_jugadas_list = (LinearLayout) findViewById(R.id.lyt_swap_jugadas_list);
	}


	/**
	 * Builds the edit panel. It holds eight player buttons (four local, four visiting) in one map,
	 * four time-digit views and ten digit buttons. Calling it again replaces all three
	 * collections.
	 */
	private void obtenerReferenciaWidgetsJugadasEdit() {

		lvw_jugadas_edit = (ListView) findViewById(R.id.lvw_jugadas_edit);
		
		lyt_jedit_panel_local = (LinearLayout) findViewById(R.id.lyt_jedit_panel_local);
		lyt_jedit_panel_visitante = (LinearLayout) findViewById(R.id.lyt_jedit_panel_visitante);
		
		btn_jedit_local = (Button) findViewById(R.id.btn_jedit_local);
		btn_jedit_visitante = (Button) findViewById(R.id.btn_jedit_visitante);
		txt_jedit_local = (TextView) findViewById(R.id.txt_jedit_local);
		txt_jedit_visitante = (TextView) findViewById(R.id.txt_jedit_visitante);
		btn_jedit_aceptar = (Button) findViewById(R.id.btn_jedit_aceptar);
		btn_jedit_cancelar = (Button) findViewById(R.id.btn_jedit_cancelar);
		
		// Local and visiting edit buttons go into one map, so all eight tags must differ.
		// Otherwise a visiting button replaces a local one under the same key.
		jugadoresJugadasEdit = new HashMap<String, Jugador3x3Button>();
		Jugador3x3Button jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_jedit_1_local);
		jugadoresJugadasEdit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_jedit_2_local);
		jugadoresJugadasEdit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_jedit_3_local);
		jugadoresJugadasEdit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_jedit_4_local);
		jugadoresJugadasEdit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_jedit_1_visit);

		jugadoresJugadasEdit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_jedit_2_visit);

		jugadoresJugadasEdit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_jedit_3_visit);

		jugadoresJugadasEdit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_jedit_4_visit);

		jugadoresJugadasEdit.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		
		txt_jedit_time_separator = (TextView) findViewById(R.id.txt_jedit_time_separator);
		
		// The capacity of 4 only pre-sizes the list and does not cap it. The four add calls below
		// set both its size and its order.
		jEditArrayTime = new ArrayList<TextView>(4);
		TextView txtPosTemp = (TextView) findViewById(R.id.txt_jedit_time_pos_0);
		jEditArrayTime.add(txtPosTemp);
		txtPosTemp = (TextView) findViewById(R.id.txt_jedit_time_pos_1);
		jEditArrayTime.add(txtPosTemp);
		txtPosTemp = (TextView) findViewById(R.id.txt_jedit_time_pos_2);
		jEditArrayTime.add(txtPosTemp);
		txtPosTemp = (TextView) findViewById(R.id.txt_jedit_time_pos_3);
		jEditArrayTime.add(txtPosTemp);
		
		// The ten digit buttons are stored by tag, not by the digit in their id. A button whose
		// tag does not match its label would enter a different digit than it shows.
		jEditBotonesNumericos = new HashMap<String, Button>();
		Button btn_temp = null;
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_0);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_1);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_2);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_3);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_4);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_5);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_6);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_7);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_8);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
		btn_temp = (Button) findViewById(R.id.btn_jedit_time_9);
		jEditBotonesNumericos.put((String) btn_temp.getTag(), btn_temp);
	}
	
	private void obtenerReferenciaWidgetsAcciones() {
		btn_accion_cerrar_partido = (Button) findViewById(R.id.btn_accion_cerrar_partido);
	}
	
	/**
	 * Fouls, free throws and timeout for the local team. Each foul action has both an ImageButton
	 * and its surrounding FrameLayout. The timeout has only a frame here, with no button field.
	 */
	private void obtenerReferenciaWidgetsAccionesLocal() {
		imgbtn_tl_local = (ImageButton) findViewById(R.id.imgbtn_tl_local);
		imgbtn_falta_local = (ImageButton) findViewById(R.id.imgbtn_falta_local);
		imgbtn_falta_u_local = (ImageButton) findViewById(R.id.imgbtn_falta_u_local);
		imgbtn_falta_d_local = (ImageButton) findViewById(R.id.imgbtn_falta_d_local);
		
		flyt_falta_local = (FrameLayout) findViewById(R.id.flyt_falta_local);
		flyt_falta_u_local = (FrameLayout) findViewById(R.id.flyt_falta_u_local);
		flyt_falta_d_local = (FrameLayout) findViewById(R.id.flyt_falta_d_local);
		flyt_tl_local = (FrameLayout) findViewById(R.id.flyt_tl_local);
		flyt_tout_local = (FrameLayout) findViewById(R.id.flyt_tout_local);
	}
	
	/**
	 * Mirror of the local method for the visiting team. Both must look up the same set of views so
	 * that per-team code can treat the two sides alike.
	 */
	private void obtenerReferenciaWidgetsAccionesVisit() {
		imgbtn_tl_visit = (ImageButton) findViewById(R.id.imgbtn_tl_visit);
		imgbtn_falta_visit = (ImageButton) findViewById(R.id.imgbtn_falta_visit);
		imgbtn_falta_u_visit = (ImageButton) findViewById(R.id.imgbtn_falta_u_visit);
		imgbtn_falta_d_visit = (ImageButton) findViewById(R.id.imgbtn_falta_d_visit);
		
		flyt_falta_visit = (FrameLayout) findViewById(R.id.flyt_falta_visit);
		flyt_falta_u_visit = (FrameLayout) findViewById(R.id.flyt_falta_u_visit);
		flyt_falta_d_visit = (FrameLayout) findViewById(R.id.flyt_falta_d_visit);
		flyt_tl_visit = (FrameLayout) findViewById(R.id.flyt_tl_visit);
		flyt_tout_visit = (FrameLayout) findViewById(R.id.flyt_tout_visit);
	}
	
	/**
	 * Two free-throw attempts, each with yes, no and x buttons, all stored by tag. The six tags
	 * must be distinct, or the map holds fewer than six buttons and a lookup returns the wrong
	 * one.
	 */
	private void obtenerReferenciaWidgetsTiroLibre() {
		botonesTiroLibre = new HashMap<String, Button>();
		
		btn_tl1_si = (Button) findViewById(R.id.btn_tl1_si);
		btn_tl2_si = (Button) findViewById(R.id.btn_tl2_si);
		btn_tl1_no = (Button) findViewById(R.id.btn_tl1_no);
		btn_tl2_no = (Button) findViewById(R.id.btn_tl2_no);
		btn_tl1_x = (Button) findViewById(R.id.btn_tl1_x);
		btn_tl2_x = (Button) findViewById(R.id.btn_tl2_x);
		
		// The buttons are put after all six lookups. A missing id therefore fails here on
		// getTag(), not at the findViewById call.
		botonesTiroLibre.put((String)btn_tl1_si.getTag(), btn_tl1_si);
		botonesTiroLibre.put((String)btn_tl2_si.getTag(), btn_tl2_si);
		botonesTiroLibre.put((String)btn_tl1_no.getTag(), btn_tl1_no);
		botonesTiroLibre.put((String)btn_tl2_no.getTag(), btn_tl2_no);
		botonesTiroLibre.put((String)btn_tl1_x.getTag(), btn_tl1_x);
		botonesTiroLibre.put((String)btn_tl2_x.getTag(), btn_tl2_x);		
		
		// The confirm button is looked up after the map is filled and is never added to it, so
		// code that walks the map does not touch it.
		btn_tl_ok = (Button) findViewById(R.id.btn_tl_ok);
	}

}
