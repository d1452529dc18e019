/*
 * Keeps references to the widgets of a match screen, grouped as a scoreboard, a player bar, a list
 * of plays and a row of undo and report buttons, and fills them through four private lookup
 * methods that each call findViewById against the current content view. Every field starts as null
 * and is shared state that other code reads, so a lookup method must run after the layout holding
 * these ids is set, or the references stay null or the player lookup throws. The undo/report
 * lookup also asks partidoController whether to show the stats download button, so the controller
 * must be assigned before that method runs.
 */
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;

/**
 * Every widget field stays null until the matching obtenerReferencia method has been called.
 */
public class PartidoActivity extends Activity{

	/**
	 * Filled by obtenerReferenciaWidgetsUndoInformes; of these, only imgbtn_acta_download_stats
	 * has its visibility set in this class, and that comes from the template configuration.
	 */
	private ImageButton imgbtn_undo = null;
	private ImageButton imgbtn_informes = null;
	private ImageButton imgbtn_estadisticas = null;
	private ImageButton imgbtn_acta_download = null;
	private ImageButton imgbtn_acta_download_stats = null;
	
	/**
	 * Widgets for the plays list, filled by obtenerReferenciaWidgetsJugadas, with separate header
	 * texts for the local and visiting side and two filter buttons.
	 */
	private ListView 					lvw_jugadas = null;
	private Spinner 					spn_jugadasEdit = null;
    private TextView 					txt_jugadas_header = null;
    private TextView 					txt_jugadas_footer = null;
    private TextView 					txt_jugadas_header_local = null;
    private TextView 					txt_jugadas_header_visit = null;
    private Button 						btn_filtrar_jugadas = null;
    private Button 						btn_filtrar_jugadas_reset = null;
	
	// Marcador
	

	private LinearLayout llyt_barra_estadisticas = null;
	/**
	 * Scoreboard texts come in local/visitante pairs for team name, points, faltas and tout, plus
	 * a single period text, and all are filled by obtenerReferenciaWidgetsMarcador.
	 */
	private TextView txt_marcador_equipo_local = null;
	private TextView txt_marcador_equipo_visitante = null;
	private TextView txt_marcador_puntos_local = null;
	private TextView txt_marcador_puntos_visitante = null;
	private TextView txt_marcador_faltas_local = null;
	private TextView txt_marcador_faltas_visitante = null;
	private TextView txt_marcador_tout_local = null;
	private TextView txt_marcador_tout_visitante = null;
	private TextView txt_marcador_periodo = null;
	
	/**
	 * The time is held as four separate text views indexed 0 to 3 plus one separator view inside
	 * llyt_marcador_tiempo, so each can be updated on its own.
	 */
	private TextView txt_marcador_tiempo_pos_0 = null;
	private TextView txt_marcador_tiempo_pos_1 = null;
	private TextView txt_marcador_tiempo_pos_2 = null;	
	private TextView txt_marcador_tiempo_pos_3 = null;
	private TextView txt_marcador_tiempo_separator = null;
	private LinearLayout llyt_marcador_tiempo = null;
	private FrameLayout flyt_marcador_fade_tic = null;
	
	/**
	 * Both animations are loaded once in obtenerReferenciaWidgetsMarcador from the fade_in_out and
	 * semifade_in_out resources and kept for reuse; they stay null until that method runs.
	 */
	private Animation animFadeInOut = null;
	private Animation animSemifadeInOut = null;
	
    /**
     * Start and end buttons for the match and for the period, plus imgbtn_seg_cero, all filled by
     * the scoreboard lookup.
     */
    private ImageButton imgbtn_start_match = null;
    private ImageButton imgbtn_end_match = null;
    private ImageButton imgbtn_start_period = null;
    private ImageButton imgbtn_end_period = null;
    private ImageButton imgbtn_seg_cero = null;
    
    /**
     * Possession widgets: a container, three direction buttons (up, right, left) and a text for
     * the team.
     */
    private LinearLayout llyt_marcador_posesion = null;
    private ImageButton imgbtn_posesion_up = null;
    private ImageButton imgbtn_posesion_right = null;
    private ImageButton imgbtn_posesion_left = null;
    private TextView txt_posesion_equipo = null;
    
    private LinearLayout llyt_start_match = null;
    private LinearLayout llyt_end_match = null;
    private LinearLayout llyt_start_period = null;
    private LinearLayout llyt_end_period = null;
    
    /**
     * Held as plain View with no cast, so whatever widget type the layout uses for these ids is
     * accepted.
     */
    private View vw_marcador_match = null;
    private View vw_marcador_period = null;
	
	/**
	 * This RelativeLayout is the last reference the scoreboard lookup sets.
	 */
	private RelativeLayout rlyt_marcador_touts = null;
	
	// Barra jugadores
	private LinearLayout llyt_barra_jugadores = null;
	
	private TextView txt_nombre_barra_local = null;
	private TextView txt_nombre_barra_visitante = null;
	
	// player buttons keyed by their tag
	private HashMap <String,JugadorButton> jugadores = null;
	/**
	 * The coach buttons are JugadorButton instances, but they are kept in their own fields and
	 * never put into jugadores, so a lookup by tag in that map will not find them.
	 */
	private JugadorButton jbtn_entrenador_local = null;
	private JugadorButton jbtn_entrenador_visitante = null;
	
	private ImageButton ibtn_fitxa_equip_local = null;
	private ImageButton ibtn_fitxa_equip_visitante = null;

	/**
	 * Consulted in obtenerReferenciaWidgetsUndoInformes; it must be non-null before that method
	 * runs, otherwise the isConfigTemplate call throws a NullPointerException.
	 */
	private PartidoController partidoController = null;

	/**
	 * Fills every scoreboard field from the current layout. Each result is cast to the declared
	 * type, so an id bound to a different widget class throws ClassCastException here. An id
	 * absent from the layout leaves its field null with no error. Calling the method again repeats
	 * the lookups and reloads the two animations.
	 */
	private void obtenerReferenciaWidgetsMarcador()
	{
		llyt_barra_estadisticas = (LinearLayout) findViewById(R.id.llyt_barra_estadisticas);
		
		txt_marcador_equipo_local = (TextView)findViewById(R.id.txt_marcador_equipo_local);
		txt_marcador_equipo_visitante = (TextView)findViewById(R.id.txt_marcador_equipo_visitante);
		
		txt_marcador_puntos_local = (TextView)findViewById(R.id.txt_marcador_puntos_local);
		txt_marcador_puntos_visitante = (TextView)findViewById(R.id.txt_marcador_puntos_visitante);
		
		txt_marcador_faltas_local = (TextView)findViewById(R.id.txt_marcador_faltas_local);
		txt_marcador_faltas_visitante = (TextView)findViewById(R.id.txt_marcador_faltas_visitante);
		
		txt_marcador_tout_local = (TextView)findViewById(R.id.txt_marcador_tout_local);
		txt_marcador_tout_visitante = (TextView)findViewById(R.id.txt_marcador_tout_visitante);
		
		txt_marcador_periodo = (TextView)findViewById(R.id.txt_marcador_periodo);
		
		llyt_marcador_tiempo = (LinearLayout) findViewById(R.id.llyt_marcador_tiempo);
		flyt_marcador_fade_tic = (FrameLayout) findViewById(R.id.flyt_marcador_fade_tic);
		
		// AnimationUtils.loadAnimation throws Resources.NotFoundException if an anim resource id
		// cannot be resolved, so both resources must exist for this lookup to finish.
		animFadeInOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_out);
		animSemifadeInOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.semifade_in_out);
		
		txt_marcador_tiempo_pos_0 = (TextView)findViewById(R.id.txt_marcador_tiempo_pos_0);
		txt_marcador_tiempo_pos_1 = (TextView)findViewById(R.id.txt_marcador_tiempo_pos_1);
		txt_marcador_tiempo_pos_2 = (TextView)findViewById(R.id.txt_marcador_tiempo_pos_2);		
		txt_marcador_tiempo_pos_3 = (TextView)findViewById(R.id.txt_marcador_tiempo_pos_3);
		txt_marcador_tiempo_separator = (TextView)findViewById(R.id.txt_marcador_tiempo_separator);
		
		imgbtn_start_match = (ImageButton)findViewById(R.id.imgbtn_start_match);
		imgbtn_end_match = (ImageButton)findViewById(R.id.imgbtn_end_match);
		imgbtn_start_period = (ImageButton)findViewById(R.id.imgbtn_start_period);
		imgbtn_end_period = (ImageButton)findViewById(R.id.imgbtn_end_period);
		imgbtn_seg_cero = (ImageButton)findViewById(R.id.imgbtn_seg_cero);
	    
		llyt_marcador_posesion = (LinearLayout)findViewById(R.id.llyt_marcador_posesion);
	    imgbtn_posesion_up = (ImageButton)findViewById(R.id.imgbtn_posesion_up);
	    imgbtn_posesion_right = (ImageButton)findViewById(R.id.imgbtn_posesion_right);
	    imgbtn_posesion_left = (ImageButton)findViewById(R.id.imgbtn_posesion_left);
	    txt_posesion_equipo = (TextView)findViewById(R.id.txt_posesion_equipo);	    
	    
	    vw_marcador_match = findViewById(R.id.vw_marcador_match);
	    vw_marcador_period  = findViewById(R.id.vw_marcador_period);
	    		
		llyt_start_match = (LinearLayout)findViewById(R.id.llyt_start_match);
		llyt_end_match = (LinearLayout)findViewById(R.id.llyt_end_match);
		llyt_start_period = (LinearLayout)findViewById(R.id.llyt_start_period);
		llyt_end_period = (LinearLayout)findViewById(R.id.llyt_end_period);
		
		rlyt_marcador_touts = (RelativeLayout)findViewById(R.id.rlyt_marcador_touts);
	}
	

	
	/**
	 * Fills the player bar: the two team name texts, the two side image buttons, the map of player
	 * buttons and the two coach buttons. Unlike the scoreboard lookup, a missing player id fails
	 * at once. getTag is called on each result, so a null view throws NullPointerException.
	 */
	private void obtenerReferenciaWidgetsJugadores()
	{
		llyt_barra_jugadores = (LinearLayout) findViewById(R.id.llyt_barra_jugadores);
		
		txt_nombre_barra_local = (TextView)findViewById(R.id.txt_nombre_barra_local);
		txt_nombre_barra_visitante = (TextView)findViewById(R.id.txt_nombre_barra_visitante);
		
		ibtn_fitxa_equip_local = (ImageButton)findViewById(R.id.ibtn_fitxa_equip_local);
		ibtn_fitxa_equip_visitante = (ImageButton)findViewById(R.id.ibtn_fitxa_equip_visitante);		
		
		// A new map replaces any earlier one on every call, so buttons from a previous lookup are
		// dropped rather than merged.
		jugadores = new HashMap<String,JugadorButton>();
		// Each tag must be a String, because the cast throws ClassCastException for any other tag
		// type. A null tag is stored under the null key, which HashMap allows.
		JugadorButton jbtn_j1_local =  (JugadorButton)findViewById(R.id.jbtn_j1_local);
		jugadores.put((String)jbtn_j1_local.getTag(),jbtn_j1_local);
		JugadorButton jbtn_j2_local =  (JugadorButton)findViewById(R.id.jbtn_j2_local);
		jugadores.put((String)jbtn_j2_local.getTag(),jbtn_j2_local);
		JugadorButton jbtn_j3_local =  (JugadorButton)findViewById(R.id.jbtn_j3_local);
		jugadores.put((String)jbtn_j3_local.getTag(),jbtn_j3_local);
		JugadorButton jbtn_j4_local =  (JugadorButton)findViewById(R.id.jbtn_j4_local);
		jugadores.put((String)jbtn_j4_local.getTag(),jbtn_j4_local);
		JugadorButton jbtn_j5_local =  (JugadorButton)findViewById(R.id.jbtn_j5_local);
		jugadores.put((String)jbtn_j5_local.getTag(),jbtn_j5_local);

		// Keys come only from tags, not from view ids, so two buttons sharing a tag leave just the
		// later one in the map. With unique tags, the map ends with 5 + 18 = 23 local entries and
		// 23 visiting entries, 46 in total.
		JugadorButton jbtn_banq1_local =  (JugadorButton)findViewById(R.id.jbtn_banq1_local);		
		jugadores.put((String)jbtn_banq1_local.getTag(),jbtn_banq1_local);
		JugadorButton jbtn_banq2_local =  (JugadorButton)findViewById(R.id.jbtn_banq2_local);
		jugadores.put((String)jbtn_banq2_local.getTag(),jbtn_banq2_local);
		JugadorButton jbtn_banq3_local =  (JugadorButton)findViewById(R.id.jbtn_banq3_local);		
		jugadores.put((String)jbtn_banq3_local.getTag(),jbtn_banq3_local);
		JugadorButton jbtn_banq4_local = (JugadorButton)findViewById(R.id.jbtn_banq4_local);
		jugadores.put((String)jbtn_banq4_local.getTag(),jbtn_banq4_local);
		JugadorButton jbtn_banq5_local =  (JugadorButton)findViewById(R.id.jbtn_banq5_local);
		jugadores.put((String)jbtn_banq5_local.getTag(),jbtn_banq5_local);		
		JugadorButton jbtn_banq6_local = (JugadorButton)findViewById(R.id.jbtn_banq6_local);
		jugadores.put((String)jbtn_banq6_local.getTag(),jbtn_banq6_local);
		JugadorButton jbtn_banq7_local =  (JugadorButton)findViewById(R.id.jbtn_banq7_local);
		jugadores.put((String)jbtn_banq7_local.getTag(),jbtn_banq7_local);
		JugadorButton jbtn_banq8_local = (JugadorButton)findViewById(R.id.jbtn_banq8_local);
		jugadores.put((String)jbtn_banq8_local.getTag(),jbtn_banq8_local);
		JugadorButton jbtn_banq9_local =  (JugadorButton)findViewById(R.id.jbtn_banq9_local);
		jugadores.put((String)jbtn_banq9_local.getTag(),jbtn_banq9_local);
		JugadorButton jbtn_banq10_local =  (JugadorButton)findViewById(R.id.jbtn_banq10_local);
		jugadores.put((String)jbtn_banq10_local.getTag(),jbtn_banq10_local);
		JugadorButton jbtn_banq11_local = (JugadorButton)findViewById(R.id.jbtn_banq11_local);
		jugadores.put((String)jbtn_banq11_local.getTag(),jbtn_banq11_local);
		JugadorButton jbtn_banq12_local =  (JugadorButton)findViewById(R.id.jbtn_banq12_local);
		jugadores.put((String)jbtn_banq12_local.getTag(),jbtn_banq12_local);
		JugadorButton jbtn_banq13_local = (JugadorButton)findViewById(R.id.jbtn_banq13_local);
		jugadores.put((String)jbtn_banq13_local.getTag(),jbtn_banq13_local);
		JugadorButton jbtn_banq14_local =  (JugadorButton)findViewById(R.id.jbtn_banq14_local);
		jugadores.put((String)jbtn_banq14_local.getTag(),jbtn_banq14_local);
		JugadorButton jbtn_banq15_local =  (JugadorButton)findViewById(R.id.jbtn_banq15_local);
		jugadores.put((String)jbtn_banq15_local.getTag(),jbtn_banq15_local);
		JugadorButton jbtn_banq16_local =  (JugadorButton)findViewById(R.id.jbtn_banq16_local);
		jugadores.put((String)jbtn_banq16_local.getTag(),jbtn_banq16_local);
		JugadorButton jbtn_banq17_local =  (JugadorButton)findViewById(R.id.jbtn_banq17_local);
		jugadores.put((String)jbtn_banq17_local.getTag(),jbtn_banq17_local);
		JugadorButton jbtn_banq18_local =  (JugadorButton)findViewById(R.id.jbtn_banq18_local);
		jugadores.put((String)jbtn_banq18_local.getTag(),jbtn_banq18_local);
		
		// Visiting buttons go into the same map as the local ones, so tags must be unique across
		// both teams, not just within one side.
		JugadorButton jbtn_j1_visit =  (JugadorButton)findViewById(R.id.jbtn_j1_visit);
		jugadores.put((String)jbtn_j1_visit.getTag(),jbtn_j1_visit);		
		JugadorButton jbtn_j2_visit =  (JugadorButton)findViewById(R.id.jbtn_j2_visit);
		jugadores.put((String)jbtn_j2_visit.getTag(),jbtn_j2_visit);
		JugadorButton jbtn_j3_visit =  (JugadorButton)findViewById(R.id.jbtn_j3_visit);
		jugadores.put((String)jbtn_j3_visit.getTag(),jbtn_j3_visit);
		JugadorButton jbtn_j4_visit =  (JugadorButton)findViewById(R.id.jbtn_j4_visit);
		jugadores.put((String)jbtn_j4_visit.getTag(),jbtn_j4_visit);
		JugadorButton jbtn_j5_visit =  (JugadorButton)findViewById(R.id.jbtn_j5_visit);
		jugadores.put((String)jbtn_j5_visit.getTag(),jbtn_j5_visit);
		
		JugadorButton jbtn_banq1_visit =  (JugadorButton)findViewById(R.id.jbtn_banq1_visit);		
		jugadores.put((String)jbtn_banq1_visit.getTag(),jbtn_banq1_visit);
		JugadorButton jbtn_banq2_visit =  (JugadorButton)findViewById(R.id.jbtn_banq2_visit);
		jugadores.put((String)jbtn_banq2_visit.getTag(),jbtn_banq2_visit);
		JugadorButton jbtn_banq3_visit =  (JugadorButton)findViewById(R.id.jbtn_banq3_visit);		
		jugadores.put((String)jbtn_banq3_visit.getTag(),jbtn_banq3_visit);
		JugadorButton jbtn_banq4_visit = (JugadorButton)findViewById(R.id.jbtn_banq4_visit);
		jugadores.put((String)jbtn_banq4_visit.getTag(),jbtn_banq4_visit);
		JugadorButton jbtn_banq5_visit =  (JugadorButton)findViewById(R.id.jbtn_banq5_visit);
		jugadores.put((String)jbtn_banq5_visit.getTag(),jbtn_banq5_visit);		
		JugadorButton jbtn_banq6_visit = (JugadorButton)findViewById(R.id.jbtn_banq6_visit);
		jugadores.put((String)jbtn_banq6_visit.getTag(),jbtn_banq6_visit);
		JugadorButton jbtn_banq7_visit =  (JugadorButton)findViewById(R.id.jbtn_banq7_visit);
		jugadores.put((String)jbtn_banq7_visit.getTag(),jbtn_banq7_visit);
		JugadorButton jbtn_banq8_visit = (JugadorButton)findViewById(R.id.jbtn_banq8_visit);
		jugadores.put((String)jbtn_banq8_visit.getTag(),jbtn_banq8_visit);
		JugadorButton jbtn_banq9_visit =  (JugadorButton)findViewById(R.id.jbtn_banq9_visit);
		jugadores.put((String)jbtn_banq9_visit.getTag(),jbtn_banq9_visit);
		JugadorButton jbtn_banq10_visit =  (JugadorButton)findViewById(R.id.jbtn_banq10_visit);
		jugadores.put((String)jbtn_banq10_visit.getTag(),jbtn_banq10_visit);
		JugadorButton jbtn_banq11_visit = (JugadorButton)findViewById(R.id.jbtn_banq11_visit);
		jugadores.put((String)jbtn_banq11_visit.getTag(),jbtn_banq11_visit);
		JugadorButton jbtn_banq12_visit =  (JugadorButton)findViewById(R.id.jbtn_banq12_visit);
		jugadores.put((String)jbtn_banq12_visit.getTag(),jbtn_banq12_visit);
		JugadorButton jbtn_banq13_visit = (JugadorButton)findViewById(R.id.jbtn_banq13_visit);
		jugadores.put((String)jbtn_banq13_visit.getTag(),jbtn_banq13_visit);
		JugadorButton jbtn_banq14_visit =  (JugadorButton)findViewById(R.id.jbtn_banq14_visit);
		jugadores.put((String)jbtn_banq14_visit.getTag(),jbtn_banq14_visit);
		JugadorButton jbtn_banq15_visit =  (JugadorButton)findViewById(R.id.jbtn_banq15_visit);
		jugadores.put((String)jbtn_banq15_visit.getTag(),jbtn_banq15_visit);
		JugadorButton jbtn_banq16_visit =  (JugadorButton)findViewById(R.id.jbtn_banq16_visit);
		jugadores.put((String)jbtn_banq16_visit.getTag(),jbtn_banq16_visit);
		JugadorButton jbtn_banq17_visit =  (JugadorButton)findViewById(R.id.jbtn_banq17_visit);
		jugadores.put((String)jbtn_banq17_visit.getTag(),jbtn_banq17_visit);
		JugadorButton jbtn_banq18_visit =  (JugadorButton)findViewById(R.id.jbtn_banq18_visit);
		jugadores.put((String)jbtn_banq18_visit.getTag(),jbtn_banq18_visit);
		
		// The coaches are looked up after the players and their tags are never read, so a null or
		// non-String tag on these buttons causes no error.
		jbtn_entrenador_local = (JugadorButton)findViewById(R.id.jbtn_entrenador_local);
		jbtn_entrenador_visitante = (JugadorButton)findViewById(R.id.jbtn_entrenador_visit);

	}	
	
	/**
	 * Fills the undo and report buttons, then sets the stats download button's visibility from the
	 * controller's template. This is the only lookup that depends on partidoController.
	 */
	private void obtenerReferenciaWidgetsUndoInformes()
	{
        imgbtn_undo = (ImageButton)findViewById(R.id.imgbtn_undo);
        imgbtn_informes = (ImageButton)findViewById(R.id.imgbtn_informes);
        imgbtn_estadisticas = (ImageButton)findViewById(R.id.imgbtn_estadisticas);
        imgbtn_acta_download = (ImageButton)findViewById(R.id.imgbtn_acta_download);
        // The stats button must be looked up before the check below, since the check sets
        // visibility on this reference.
        imgbtn_acta_download_stats = (ImageButton)findViewById(R.id.imgbtn_acta_download_stats);
        // template option 49 set to '1' shows the stats download button
        if (partidoController.isConfigTemplate(49, '1')){
        	imgbtn_acta_download_stats.setVisibility(View.VISIBLE);
		}else{
        	// GONE, unlike INVISIBLE, removes the button from layout so it takes no space. The
        	// choice is made once per call, so a later template change shows only when this method
        	// runs again.
        	imgbtn_acta_download_stats.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the plays list widgets without reading controller state or setting any property, so it
	 * can run in any order relative to the other lookups once the layout is set.
	 */
	private void obtenerReferenciaWidgetsJugadas()
	{	
		lvw_jugadas = (ListView)findViewById(R.id.lvw_jugadas);
		spn_jugadasEdit = (Spinner)findViewById(R.id.spn_jugadasEdit);
		txt_jugadas_header = (TextView) findViewById(R.id.txt_jugadas_header);
		txt_jugadas_footer = (TextView) findViewById(R.id.txt_jugadas_footer);
        txt_jugadas_header_local = (TextView) findViewById(R.id.txt_jugadas_header_local);
	    txt_jugadas_header_visit = (TextView) findViewById(R.id.txt_jugadas_header_visit);
        // Both filter views are cast to Button, so these ids must name Button views or subclasses
        // of Button in the layout.
        btn_filtrar_jugadas = (Button) findViewById(R.id.btn_filtrar_jugadas);
        btn_filtrar_jugadas_reset = (Button) findViewById(R.id.btn_filtrar_jugadas_reset);
	}	
}
