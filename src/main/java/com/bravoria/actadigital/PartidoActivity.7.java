/*
 * Collects references to the views of the activity's layout into fields, so later code can use
 * them without looking them up again. Each private method covers one group of ids. Two of them
 * also build a HashMap from each JugadorButton's String tag to the button: one map for the perdida
 * buttons and one for the cambio buttons, each holding both the local and the visitor buttons. The
 * other methods fill plain Button, TextView, TableLayout, LinearLayout and ImageView fields, and
 * some of them give TextViews a ScrollingMovementMethod. Every method depends on the layout that
 * contains its ids already being set on the activity.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import com.bravoria.actadigital.widgets.JugadorButton;
import java.util.HashMap;

/**
 * Every widget field below is null from construction until its matching obtenerReferencia method
 * has run, so code that reads a field before its lookup gets null.
 */
public class PartidoActivity extends Activity {
	
	/**
	 * Keyed by each button's tag string, this map holds the perdida buttons of both sides: 5 j
	 * buttons plus 18 banq buttons per side, 46 in all. A tag identifies one button only if it is
	 * unique across the local and visitor sides.
	 */
	private HashMap<String, JugadorButton> jugadoresPerdida= null;
	/**
	 * One button per side, found by id rather than by tag and kept outside the map.
	 */
	private Button btn_perdida_local= null;
	/**
	 * Filled in the same step as btn_perdida_local, after all map entries are in place.
	 */
	private Button btn_perdida_visitante= null;
	
	/**
	 * Uses the same tag-keyed scheme as jugadoresPerdida, but for the cambio buttons: 20 per side,
	 * 40 in all, filled by obtenerReferenciaWidgetsCambio.
	 */
	private HashMap<String, JugadorButton> jugadoresCambio= null;
	/**
	 * Buttons for each side, stored directly in fields rather than in the map.
	 */
	private Button btn_cambio_sacar_todos_local= null;
	private Button btn_cambio_sacar_todos_visit= null;
	/**
	 * Confirm and cancel buttons of the cambio group, looked up together with the other cambio
	 * widgets.
	 */
	private Button btn_cambio_ok= null;
	private Button btn_cambio_cancelar= null;
	/**
	 * Text views for each side, looked up in obtenerReferenciaWidgetsCambio in visitor-then-local
	 * order.
	 */
	private TextView txt_cambio_local= null;
	private TextView txt_cambio_visitante= null;
	/**
	 * Message text view of the cambio group; nothing is called on it during lookup, so a missing
	 * id simply leaves it null.
	 */
	private TextView txt_cambio_mssg_situacion_inicial= null;
	/**
	 * Per-side buttons that are the last lookups of the cambio method.
	 */
	private Button btn_cambio_alineaciones_periodo_local= null;
	private Button btn_cambio_alineaciones_periodo_visit= null;
	
	/**
	 * These fields are filled by obtenerReferenciaWidgetsAlineacionesPeriodo, which also makes the
	 * norma text view scrollable.
	 */
	private Button btn_alineacion_periodo_ok= null;
	/**
	 * A layout container and an image view; each is looked up by its own id.
	 */
	private LinearLayout lyt_alineacion_periodo_firma_preview= null;
	private ImageView img_alineacion_periodo_firma_preview= null;
	/**
	 * Table layout of the periodo group, stored without any further setup.
	 */
	private TableLayout tbl_lyt_alineaciones= null;
	/**
	 * The only field in its group whose lookup result is called on at once, so its id must exist
	 * in the layout.
	 */
	private TextView txt_alineacion_periodo_norma= null;
	
	/**
	 * Resumen group: one OK button, then a label, a table and a norma text view per side, plus a
	 * warning text. Both norma views get their own ScrollingMovementMethod.
	 */
	private Button btn_alineacion_resumen_ok= null;
	private TextView txt_alineacion_resumen_equipo_local= null;
	private TextView txt_alineacion_resumen_equipo_visit= null;
	private TableLayout tbl_lyt_alineaciones_resumen_local= null;
	private TextView txt_alineacion_resumen_norma_local= null;
	private TableLayout tbl_lyt_alineaciones_resumen_visit= null;
	private TextView txt_alineacion_resumen_norma_visit= null;
	/**
	 * Looked up last in its method and, unlike the two norma views, left without a movement
	 * method.
	 */
	private TextView txt_norma_alineacio_warning_resum= null;
	
	/**
	 * Four tout buttons filled by obtenerReferenciaWidgetsTout; only the first two are split by
	 * side.
	 */
	private Button btn_tout_local= null;
	private Button btn_tout_visitante= null;
	/**
	 * The remaining two tout buttons are not tied to either side.
	 */
	private Button btn_tout_tv= null;
	private Button btn_tout_instantreplay= null;
	
	/**
	 * Per-side buttons filled by obtenerReferenciaWidgetsDefensaIlegal.
	 */
	private Button btn_def_ilegal_local= null;
	private Button btn_def_ilegal_visitante= null;
	
	
	/**
	 * Builds jugadoresPerdida from scratch on each call, so earlier entries are dropped rather
	 * than merged. For each side it looks up five j buttons and eighteen banq buttons (23 per
	 * side, 46 in all), then the two side buttons. The layout with these ids must be set first:
	 * findViewById returns null for an absent id, and the getTag call that follows would throw
	 * NullPointerException.
	 */
	private void obtenerReferenciaWidgetsPerdida(){
		//Botones jugador perdida local.
		jugadoresPerdida= new HashMap<String, JugadorButton>();
		// Each pair casts the found view to JugadorButton, which throws ClassCastException if the
		// id names another view type, and then keys it by its tag cast to String. A non-String tag
		// also throws ClassCastException. A null tag is accepted as a HashMap key, but only one
		// button can hold it.
		JugadorButton jbtnPerdidaJ1Local= (JugadorButton) findViewById(R.id.jbtn_perdida_j1_local);
		// put replaces any entry with the same key. If two buttons share a tag, only the later one
		// stays in the map and the size falls below 46.
		jugadoresPerdida.put((String)jbtnPerdidaJ1Local.getTag(), jbtnPerdidaJ1Local);
		JugadorButton jbtnPerdidaJ2Local= (JugadorButton) findViewById(R.id.jbtn_perdida_j2_local);
		jugadoresPerdida.put((String)jbtnPerdidaJ2Local.getTag(), jbtnPerdidaJ2Local);		
		JugadorButton jbtnPerdidaJ3Local= (JugadorButton) findViewById(R.id.jbtn_perdida_j3_local);
		jugadoresPerdida.put((String)jbtnPerdidaJ3Local.getTag(), jbtnPerdidaJ3Local);		
		JugadorButton jbtnPerdidaJ4Local= (JugadorButton) findViewById(R.id.jbtn_perdida_j4_local);
		jugadoresPerdida.put((String)jbtnPerdidaJ4Local.getTag(), jbtnPerdidaJ4Local);		
		JugadorButton jbtnPerdidaJ5Local= (JugadorButton) findViewById(R.id.jbtn_perdida_j5_local);
		jugadoresPerdida.put((String)jbtnPerdidaJ5Local.getTag(), jbtnPerdidaJ5Local);	
		
		// Bench buttons banq1 to banq18 follow the same lookup-and-put pattern as the five above,
		// adding 18 entries when their tags are distinct.
		JugadorButton jbtnPerdidaBanq1Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq1_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq1Local.getTag(), jbtnPerdidaBanq1Local);	
		JugadorButton jbtnPerdidaBanq2Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq2_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq2Local.getTag(), jbtnPerdidaBanq2Local);	
		JugadorButton jbtnPerdidaBanq3Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq3_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq3Local.getTag(), jbtnPerdidaBanq3Local);	
		JugadorButton jbtnPerdidaBanq4Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq4_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq4Local.getTag(), jbtnPerdidaBanq4Local);	
		JugadorButton jbtnPerdidaBanq5Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq5_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq5Local.getTag(), jbtnPerdidaBanq5Local);	
		JugadorButton jbtnPerdidaBanq6Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq6_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq6Local.getTag(), jbtnPerdidaBanq6Local);	
		JugadorButton jbtnPerdidaBanq7Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq7_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq7Local.getTag(), jbtnPerdidaBanq7Local);	
		JugadorButton jbtnPerdidaBanq8Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq8_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq8Local.getTag(), jbtnPerdidaBanq8Local);	
		JugadorButton jbtnPerdidaBanq9Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq9_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq9Local.getTag(), jbtnPerdidaBanq9Local);	
		JugadorButton jbtnPerdidaBanq10Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq10_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq10Local.getTag(), jbtnPerdidaBanq10Local);	
		JugadorButton jbtnPerdidaBanq11Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq11_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq11Local.getTag(), jbtnPerdidaBanq11Local);	
		JugadorButton jbtnPerdidaBanq12Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq12_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq12Local.getTag(), jbtnPerdidaBanq12Local);	
		JugadorButton jbtnPerdidaBanq13Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq13_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq13Local.getTag(), jbtnPerdidaBanq13Local);	
		JugadorButton jbtnPerdidaBanq14Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq14_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq14Local.getTag(), jbtnPerdidaBanq14Local);	
		JugadorButton jbtnPerdidaBanq15Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq15_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq15Local.getTag(), jbtnPerdidaBanq15Local);	
		JugadorButton jbtnPerdidaBanq16Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq16_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq16Local.getTag(), jbtnPerdidaBanq16Local);	
		JugadorButton jbtnPerdidaBanq17Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq17_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq17Local.getTag(), jbtnPerdidaBanq17Local);	
		JugadorButton jbtnPerdidaBanq18Local= (JugadorButton) findViewById(R.id.jbtn_perdida_banq18_local);
		jugadoresPerdida.put((String)jbtnPerdidaBanq18Local.getTag(), jbtnPerdidaBanq18Local);	
		//Botones jugador perdida visitante.
		JugadorButton jbtnPerdidaJ1Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_j1_visit);
		// Visitor entries go into the same map as the local ones. Because these puts run later, a
		// visitor tag equal to a local tag replaces that local button.
		jugadoresPerdida.put((String)jbtnPerdidaJ1Visit.getTag(), jbtnPerdidaJ1Visit);
		JugadorButton jbtnPerdidaJ2Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_j2_visit);
		jugadoresPerdida.put((String)jbtnPerdidaJ2Visit.getTag(), jbtnPerdidaJ2Visit);		
		JugadorButton jbtnPerdidaJ3Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_j3_visit);
		jugadoresPerdida.put((String)jbtnPerdidaJ3Visit.getTag(), jbtnPerdidaJ3Visit);		
		JugadorButton jbtnPerdidaJ4Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_j4_visit);
		jugadoresPerdida.put((String)jbtnPerdidaJ4Visit.getTag(), jbtnPerdidaJ4Visit);		
		JugadorButton jbtnPerdidaJ5Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_j5_visit);
		jugadoresPerdida.put((String)jbtnPerdidaJ5Visit.getTag(), jbtnPerdidaJ5Visit);	
		
		// The eighteen visitor banq buttons mirror the local ones, id for id.
		JugadorButton jbtnPerdidaBanq1Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq1_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq1Visit.getTag(), jbtnPerdidaBanq1Visit);	
		JugadorButton jbtnPerdidaBanq2Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq2_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq2Visit.getTag(), jbtnPerdidaBanq2Visit);	
		JugadorButton jbtnPerdidaBanq3Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq3_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq3Visit.getTag(), jbtnPerdidaBanq3Visit);	
		JugadorButton jbtnPerdidaBanq4Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq4_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq4Visit.getTag(), jbtnPerdidaBanq4Visit);	
		JugadorButton jbtnPerdidaBanq5Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq5_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq5Visit.getTag(), jbtnPerdidaBanq5Visit);	
		JugadorButton jbtnPerdidaBanq6Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq6_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq6Visit.getTag(), jbtnPerdidaBanq6Visit);	
		JugadorButton jbtnPerdidaBanq7Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq7_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq7Visit.getTag(), jbtnPerdidaBanq7Visit);	
		JugadorButton jbtnPerdidaBanq8Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq8_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq8Visit.getTag(), jbtnPerdidaBanq8Visit);	
		JugadorButton jbtnPerdidaBanq9Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq9_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq9Visit.getTag(), jbtnPerdidaBanq9Visit);	
		JugadorButton jbtnPerdidaBanq10Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq10_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq10Visit.getTag(), jbtnPerdidaBanq10Visit);	
		JugadorButton jbtnPerdidaBanq11Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq11_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq11Visit.getTag(), jbtnPerdidaBanq11Visit);	
		JugadorButton jbtnPerdidaBanq12Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq12_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq12Visit.getTag(), jbtnPerdidaBanq12Visit);	
		JugadorButton jbtnPerdidaBanq13Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq13_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq13Visit.getTag(), jbtnPerdidaBanq13Visit);	
		JugadorButton jbtnPerdidaBanq14Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq14_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq14Visit.getTag(), jbtnPerdidaBanq14Visit);	
		JugadorButton jbtnPerdidaBanq15Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq15_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq15Visit.getTag(), jbtnPerdidaBanq15Visit);	
		JugadorButton jbtnPerdidaBanq16Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq16_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq16Visit.getTag(), jbtnPerdidaBanq16Visit);	
		JugadorButton jbtnPerdidaBanq17Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq17_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq17Visit.getTag(), jbtnPerdidaBanq17Visit);	
		JugadorButton jbtnPerdidaBanq18Visit= (JugadorButton) findViewById(R.id.jbtn_perdida_banq18_visit);
		jugadoresPerdida.put((String)jbtnPerdidaBanq18Visit.getTag(), jbtnPerdidaBanq18Visit);	
		
		
		// Plain Buttons kept in fields rather than in the map, so they need no tag. Nothing is
		// called on them here, so a missing id leaves the field null without error.
		btn_perdida_local= (Button) findViewById(R.id.btn_perdida_local);
		btn_perdida_visitante= (Button) findViewById(R.id.btn_perdida_visitante);
	}
	
	/**
	 * Creates a fresh jugadoresCambio on each call and fills it with twenty local buttons, then
	 * twenty visitor buttons, each keyed by its String tag. It then fills the group's Buttons and
	 * TextViews. Like the perdida lookup, it must run after the layout holding these ids is set,
	 * since a missing id yields null and getTag would then throw.
	 */
	private void obtenerReferenciaWidgetsCambio(){
		//Botones jugador cambio local.
		jugadoresCambio= new HashMap<String, JugadorButton>();
		// Ids run from 1 to 20 per side. With unique tags the map ends with 40 entries, and each
		// repeated tag lowers that count by one because put overwrites the earlier entry.
		JugadorButton jbtnCambio1Local= (JugadorButton) findViewById(R.id.jbtn_cambio_1_local);
		jugadoresCambio.put((String)jbtnCambio1Local.getTag(), jbtnCambio1Local);
		JugadorButton jbtnCambio2Local= (JugadorButton) findViewById(R.id.jbtn_cambio_2_local);
		jugadoresCambio.put((String)jbtnCambio2Local.getTag(), jbtnCambio2Local);		
		JugadorButton jbtnCambio3Local= (JugadorButton) findViewById(R.id.jbtn_cambio_3_local);
		jugadoresCambio.put((String)jbtnCambio3Local.getTag(), jbtnCambio3Local);		
		JugadorButton jbtnCambio4Local= (JugadorButton) findViewById(R.id.jbtn_cambio_4_local);
		jugadoresCambio.put((String)jbtnCambio4Local.getTag(), jbtnCambio4Local);		
		JugadorButton jbtnCambio5Local= (JugadorButton) findViewById(R.id.jbtn_cambio_5_local);
		jugadoresCambio.put((String)jbtnCambio5Local.getTag(), jbtnCambio5Local);	
		JugadorButton jbtnCambio6Local= (JugadorButton) findViewById(R.id.jbtn_cambio_6_local);
		jugadoresCambio.put((String)jbtnCambio6Local.getTag(), jbtnCambio6Local);
		JugadorButton jbtnCambio7Local= (JugadorButton) findViewById(R.id.jbtn_cambio_7_local);
		jugadoresCambio.put((String)jbtnCambio7Local.getTag(), jbtnCambio7Local);		
		JugadorButton jbtnCambio8Local= (JugadorButton) findViewById(R.id.jbtn_cambio_8_local);
		jugadoresCambio.put((String)jbtnCambio8Local.getTag(), jbtnCambio8Local);		
		JugadorButton jbtnCambio9Local= (JugadorButton) findViewById(R.id.jbtn_cambio_9_local);
		jugadoresCambio.put((String)jbtnCambio9Local.getTag(), jbtnCambio9Local);		
		JugadorButton jbtnCambio10Local= (JugadorButton) findViewById(R.id.jbtn_cambio_10_local);
		jugadoresCambio.put((String)jbtnCambio10Local.getTag(), jbtnCambio10Local);	
		
		// Ids 11 to 20 continue the same pattern as 1 to 10.
		JugadorButton jbtnCambio11Local= (JugadorButton) findViewById(R.id.jbtn_cambio_11_local);
		jugadoresCambio.put((String)jbtnCambio11Local.getTag(), jbtnCambio11Local);	
		JugadorButton jbtnCambio12Local= (JugadorButton) findViewById(R.id.jbtn_cambio_12_local);
		jugadoresCambio.put((String)jbtnCambio12Local.getTag(), jbtnCambio12Local);	
		JugadorButton jbtnCambio13Local= (JugadorButton) findViewById(R.id.jbtn_cambio_13_local);
		jugadoresCambio.put((String)jbtnCambio13Local.getTag(), jbtnCambio13Local);	
		JugadorButton jbtnCambio14Local= (JugadorButton) findViewById(R.id.jbtn_cambio_14_local);
		jugadoresCambio.put((String)jbtnCambio14Local.getTag(), jbtnCambio14Local);	
		JugadorButton jbtnCambio15Local= (JugadorButton) findViewById(R.id.jbtn_cambio_15_local);
		jugadoresCambio.put((String)jbtnCambio15Local.getTag(), jbtnCambio15Local);	
		JugadorButton jbtnCambio16Local= (JugadorButton) findViewById(R.id.jbtn_cambio_16_local);
		jugadoresCambio.put((String)jbtnCambio16Local.getTag(), jbtnCambio16Local);	
		JugadorButton jbtnCambio17Local= (JugadorButton) findViewById(R.id.jbtn_cambio_17_local);
		jugadoresCambio.put((String)jbtnCambio17Local.getTag(), jbtnCambio17Local);	
		JugadorButton jbtnCambio18Local= (JugadorButton) findViewById(R.id.jbtn_cambio_18_local);
		jugadoresCambio.put((String)jbtnCambio18Local.getTag(), jbtnCambio18Local);	
		JugadorButton jbtnCambio19Local= (JugadorButton) findViewById(R.id.jbtn_cambio_19_local);
		jugadoresCambio.put((String)jbtnCambio19Local.getTag(), jbtnCambio19Local);	
		JugadorButton jbtnCambio20Local= (JugadorButton) findViewById(R.id.jbtn_cambio_20_local);
		jugadoresCambio.put((String)jbtnCambio20Local.getTag(), jbtnCambio20Local);	
						
		//Botones jugador cambio visitante.
		JugadorButton jbtnCambio1Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_1_visit);
		// Visitor buttons share the map with the local ones, so tags must differ between the
		// sides, or a visitor button replaces a local one with no error.
		jugadoresCambio.put((String)jbtnCambio1Visit.getTag(), jbtnCambio1Visit);
		JugadorButton jbtnCambio2Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_2_visit);
		jugadoresCambio.put((String)jbtnCambio2Visit.getTag(), jbtnCambio2Visit);		
		JugadorButton jbtnCambio3Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_3_visit);
		jugadoresCambio.put((String)jbtnCambio3Visit.getTag(), jbtnCambio3Visit);		
		JugadorButton jbtnCambio4Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_4_visit);
		jugadoresCambio.put((String)jbtnCambio4Visit.getTag(), jbtnCambio4Visit);		
		JugadorButton jbtnCambio5Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_5_visit);
		jugadoresCambio.put((String)jbtnCambio5Visit.getTag(), jbtnCambio5Visit);	
		JugadorButton jbtnCambio6Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_6_visit);
		jugadoresCambio.put((String)jbtnCambio6Visit.getTag(), jbtnCambio6Visit);
		JugadorButton jbtnCambio7Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_7_visit);
		jugadoresCambio.put((String)jbtnCambio7Visit.getTag(), jbtnCambio7Visit);		
		JugadorButton jbtnCambio8Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_8_visit);
		jugadoresCambio.put((String)jbtnCambio8Visit.getTag(), jbtnCambio8Visit);		
		JugadorButton jbtnCambio9Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_9_visit);
		jugadoresCambio.put((String)jbtnCambio9Visit.getTag(), jbtnCambio9Visit);		
		JugadorButton jbtnCambio10Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_10_visit);
		jugadoresCambio.put((String)jbtnCambio10Visit.getTag(), jbtnCambio10Visit);	
		
		// Visitor ids 11 to 20 follow the same pattern as the local ones.
		JugadorButton jbtnCambio11Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_11_visit);
		jugadoresCambio.put((String)jbtnCambio11Visit.getTag(), jbtnCambio11Visit);	
		JugadorButton jbtnCambio12Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_12_visit);
		jugadoresCambio.put((String)jbtnCambio12Visit.getTag(), jbtnCambio12Visit);	
		JugadorButton jbtnCambio13Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_13_visit);
		jugadoresCambio.put((String)jbtnCambio13Visit.getTag(), jbtnCambio13Visit);	
		JugadorButton jbtnCambio14Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_14_visit);
		jugadoresCambio.put((String)jbtnCambio14Visit.getTag(), jbtnCambio14Visit);	
		JugadorButton jbtnCambio15Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_15_visit);
		jugadoresCambio.put((String)jbtnCambio15Visit.getTag(), jbtnCambio15Visit);	
		JugadorButton jbtnCambio16Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_16_visit);
		jugadoresCambio.put((String)jbtnCambio16Visit.getTag(), jbtnCambio16Visit);	
		JugadorButton jbtnCambio17Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_17_visit);
		jugadoresCambio.put((String)jbtnCambio17Visit.getTag(), jbtnCambio17Visit);	
		JugadorButton jbtnCambio18Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_18_visit);
		jugadoresCambio.put((String)jbtnCambio18Visit.getTag(), jbtnCambio18Visit);	
		JugadorButton jbtnCambio19Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_19_visit);
		jugadoresCambio.put((String)jbtnCambio19Visit.getTag(), jbtnCambio19Visit);	
		JugadorButton jbtnCambio20Visit= (JugadorButton) findViewById(R.id.jbtn_cambio_20_visit);
		jugadoresCambio.put((String)jbtnCambio20Visit.getTag(), jbtnCambio20Visit);	
				
		//Botones y textos del cambio.
		btn_cambio_sacar_todos_local= (Button) findViewById(R.id.btn_cambio_sacar_todos_local);
		// Each cast throws ClassCastException if the id refers to a view of another type. A
		// missing id leaves the field null without error, since nothing is called on these
		// results.
		btn_cambio_sacar_todos_visit= (Button) findViewById(R.id.btn_cambio_sacar_todos_visit);
		btn_cambio_ok= (Button) findViewById(R.id.btn_cambio_ok);
		btn_cambio_cancelar= (Button) findViewById(R.id.btn_cambio_cancelar);
		// The visitor text view is looked up before the local one; the order has no effect because
		// each lookup is independent.
		txt_cambio_visitante= (TextView) findViewById(R.id.txt_cambio_visitante);
		txt_cambio_local= (TextView) findViewById(R.id.txt_cambio_local);
		txt_cambio_mssg_situacion_inicial= (TextView) findViewById(R.id.txt_cambio_mssg_situacion_inicial);
		btn_cambio_alineaciones_periodo_local= (Button) findViewById(R.id.btn_cambio_alineaciones_periodo_local);
		btn_cambio_alineaciones_periodo_visit= (Button) findViewById(R.id.btn_cambio_alineaciones_periodo_visit);
	}
	
	/**
	 * Fills the five alineacion periodo fields and then makes the norma text view scrollable.
	 */
	private void obtenerReferenciaWidgetsAlineacionesPeriodo(){
		btn_alineacion_periodo_ok= (Button) findViewById(R.id.btn_alineacion_periodo_ok);
		lyt_alineacion_periodo_firma_preview= (LinearLayout) findViewById(R.id.lyt_alineacion_periodo_firma_preview);
		img_alineacion_periodo_firma_preview= (ImageView) findViewById(R.id.img_alineacion_periodo_firma_preview);
		// Stored as found; any rows it holds are handled by code that reads this field.
		tbl_lyt_alineaciones= (TableLayout) findViewById(R.id.tbl_lyt_alineaciones);
		txt_alineacion_periodo_norma= (TextView) findViewById(R.id.txt_alineacion_periodo_norma);
		// This call is made on the result of findViewById, so unlike the plain lookups above, a
		// missing id here throws NullPointerException. ScrollingMovementMethod lets the user
		// scroll text that is longer than the view can show.
		txt_alineacion_periodo_norma.setMovementMethod(new ScrollingMovementMethod());
	}
	
	/**
	 * Fills the resumen fields for both sides and gives each side's norma text view its own
	 * scrolling behaviour.
	 */
	private void obtenerReferenciaWidgetsAlineacionesResumen(){
		btn_alineacion_resumen_ok= (Button) findViewById(R.id.btn_alineacion_resumen_ok);
		txt_alineacion_resumen_equipo_local= (TextView) findViewById(R.id.txt_alineacion_resumen_equipo_local);
		txt_alineacion_resumen_equipo_visit= (TextView) findViewById(R.id.txt_alineacion_resumen_equipo_visit);
		// The local and visitor tables are kept in separate fields, so each side's table can be
		// reached without searching the layout.
		tbl_lyt_alineaciones_resumen_local= (TableLayout) findViewById(R.id.tbl_lyt_alineaciones_resumen_local);
		tbl_lyt_alineaciones_resumen_visit= (TableLayout) findViewById(R.id.tbl_lyt_alineaciones_resumen_visit);
		txt_alineacion_resumen_norma_local= (TextView) findViewById(R.id.txt_alineacion_resumen_norma_local);
		txt_alineacion_resumen_norma_visit= (TextView) findViewById(R.id.txt_alineacion_resumen_norma_visit);
		// Each norma view gets its own ScrollingMovementMethod instance. These lines must follow
		// the lookups above them, because calling on a null field would throw.
		txt_alineacion_resumen_norma_local.setMovementMethod(new ScrollingMovementMethod());
		txt_alineacion_resumen_norma_visit.setMovementMethod(new ScrollingMovementMethod());
		// Looked up after the movement methods are set. Nothing is called on it here, so a missing
		// id just leaves it null.
		txt_norma_alineacio_warning_resum= (TextView) findViewById(R.id.txt_norma_alineacio_warning_resum);
	}
	
	/**
	 * Fills the four tout button fields. Nothing is called on the results, so a missing id leaves
	 * its field null rather than failing.
	 */
	private void obtenerReferenciaWidgetsTout(){		
		btn_tout_local= (Button) findViewById(R.id.btn_tout_local);
		btn_tout_visitante= (Button) findViewById(R.id.btn_tout_visitante);
		btn_tout_tv= (Button) findViewById(R.id.btn_tout_tv);
		btn_tout_instantreplay= (Button) findViewById(R.id.btn_tout_instantreplay);
	}
	
	/**
	 * Fills the two defensa ilegal button fields, one per side. Like the tout lookup, it only
	 * stores the results, so it can run in any order relative to the other lookup methods.
	 */
	private void obtenerReferenciaWidgetsDefensaIlegal(){
		btn_def_ilegal_local= (Button) findViewById(R.id.btn_def_ilegal_local);
		btn_def_ilegal_visitante= (Button) findViewById(R.id.btn_def_ilegal_visitante);
	}
}
