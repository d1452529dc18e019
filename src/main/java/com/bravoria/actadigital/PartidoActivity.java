/*
 * Holds the state of a match-screen Activity: fixed character and string constants, one
 * DecimalFormat, the UserModel and display metrics, and references to the views of each panel
 * (scoreboard, court, actions, player bars, shot, rebound, turnover, assist, block, jump ball,
 * substitutions, timeouts, free throws, fouls, time editors, play editing, statistics, reports and
 * signatures). Every reference starts as null, either explicitly or by Java default, so each must
 * be assigned before it is dereferenced or a NullPointerException follows. Several panels each
 * have their own HashMap from String key to JugadorButton. The one static mutable field,
 * bFirstExecution, is shared by every instance of the activity in the process.
 */
package com.bravoria.actadigital;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bravoria.actadigital.adapters.CustomSpinnerAdapter;
import com.bravoria.actadigital.adapters.EstadParcialesGridViewAdapter;
import com.bravoria.actadigital.adapters.ListInformesAdapter;
import com.bravoria.actadigital.adapters.ToutDetalleGridViewAdapter;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.PistaCalculator;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import com.bravoria.actadigital.widgets.JugadorButton;
import com.bravoria.actadigital.widgets.PistaImageView;
import com.bravoria.actadigital.widgets.TransparentWorkingDialog;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class PartidoActivity extends Activity
{
	/**
	 * Character constants are char, not String: adding two of them, as in MAS + ESPACIO, is int
	 * arithmetic giving 43 + 32 = 75. A concatenation that uses them must start from a String
	 * operand, e.g. String.valueOf(MAS) + ESPACIO gives "+ ".
	 */
	private static final char MAS = '+';
	/**
	 * The brackets are separate char constants, so a bracketed label is built in order around its
	 * content: String.valueOf(CORCHETE_ABRE) + 12 + CORCHETE_CIERRA gives "[12]".
	 */
	private static final char CORCHETE_ABRE = '[';
	private static final char CORCHETE_CIERRA = ']';
	/**
	 * A String holding one percent sign. Appending works, as 50 + PCTG_SYMBOL gives "50%". Used
	 * alone as a java.util.Formatter pattern, a lone % has no conversion and throws
	 * UnknownFormatConversionException.
	 */
	private static final String PCTG_SYMBOL = "%";
	private static final char ESPACIO = ' ';
	/**
	 * Char unit suffix; like the other char constants it reads as text only after a String
	 * operand, so String.valueOf(6.75) + METROS gives "6.75m".
	 */
	private static final char METROS = 'm';
	/**
	 * These String constants must be compared by content with equals whenever the other value does
	 * not come from these same literals, because == is true only for the same reference.
	 */
	private static final String PUNTOS_2P = "2p";
	private static final String PUNTOS_3P = "3p";
	private static final String SIN_REBOTE = "SIN_REBOTE";
	/**
	 * Short key fragments that concatenate directly as Strings: PREFIX_IN_KEY + 5 +
	 * SUFIX_LOCAL_KEY gives "J5L". A key must be rebuilt with the same parts in the same order to
	 * find the same HashMap entry, since "J5L" and "5JL" are different keys.
	 */
	private static final String PREFIX_IN_KEY = "J";
	private static final String SUFIX_LOCAL_KEY = "L";
	private static final String SUFIX_VISIT_KEY = "V";
	private static final String PREFIX_OUT_KEY = "B";
	/**
	 * The team tags differ from the timeout tags below, so "LOCAL" is never equal to
	 * "EQUIPO_LOCAL"; a value must be tested against the set it was taken from.
	 */
	private static final String EQUIPO_LOCAL = "EQUIPO_LOCAL";
	private static final String EQUIPO_VISIT = "EQUIPO_VISIT";
	/**
	 * Four timeout tags, each with different text, so a String switch or a chain of equals tests
	 * can tell them apart. A switch on a String throws NullPointerException when the tested value
	 * is null.
	 */
	private static final String TOUT_LOCAL = "LOCAL";
	private static final String TOUT_VISITANTE = "VISITANTE";
	private static final String TOUT_TV = "TV";
	private static final String TOUT_INSTANTREPLAY = "INSTANTREPLAY";
	/**
	 * Pads an int with leading zeros to at least two digits: String.format("%02d", 7) gives "07".
	 * A value of 123 gives "123", because the width is a minimum, not a cap.
	 */
	private final static String FORMATO_MARCADOR_2_DIGITOS = "%02d";
	/**
	 * Same rule with width three: 7 gives "007", 45 gives "045", and 1234 stays "1234".
	 */
	private final static String FORMATO_MARCADOR_3_DIGITOS = "%03d";

	private static final float SPINNER_FONT_SIZE = 26;

	/**
	 * Static, so it belongs to the class and not to an instance. It is true when the class loads
	 * and keeps the last value set across every later instance of this activity in the same
	 * process, until the process ends.
	 */
	private static boolean bFirstExecution = true;

	/**
	 * Formats with at most two decimals and drops trailing zeros, using DecimalFormat's default
	 * HALF_EVEN rounding: 66.666 gives "66.67", 50.0 gives "50" and 0.125 gives "0.12". The
	 * decimal separator follows the default locale, so under a comma locale 66.666 gives "66,67".
	 * DecimalFormat is not synchronized, so this per-instance formatter should stay on one thread.
	 */
	private DecimalFormat df2 = new DecimalFormat("#.##");



	private UserModel user = null;
	private DisplayMetrics metrics = null;
	/**
	 * False by default, so until it is set, any code that reads it treats the configuration as not
	 * small.
	 */
	private boolean bIsConfigSmall = false;

	private int estadoPantalla = 0;

	// FLYT MAIN CONTAINERS
	private FrameLayout flyt_undo = null;
	/**
	 * Each panel's top-level container has its own field; all start null and are independent
	 * references, so assigning one leaves the others untouched.
	 */
	private FrameLayout flyt_marcador = null;
	private FrameLayout flyt_logo = null;
	private FrameLayout flyt_jugadas = null;
	private FrameLayout flyt_pista = null;
	private FrameLayout flyt_acciones = null;
	private FrameLayout flyt_jugadores = null;
	private FrameLayout flyt_jugadores_grid = null;
	private FrameLayout flyt_estadisticas = null;
	private FrameLayout flyt_jugadas_edit = null;
	private FrameLayout flyt_informes = null;
	private FrameLayout flyt_edit_informe = null;

	private FrameLayout flyt_tout_detalle = null;
	private FrameLayout flyt_filtro_jugadas = null;

	private FrameLayout flyt_alineacion_periodo = null;
	private FrameLayout flyt_alineacion_resumen = null;

	private FrameLayout flyt_tiro_campo = null;
	private FrameLayout flyt_tiro_libre = null;

	private FrameLayout flyt_perdida_recuperacion = null;

	private FrameLayout flyt_tout = null;

	private FrameLayout flyt_cambio = null;

	private FrameLayout flyt_rebote = null;
	private FrameLayout flyt_falta_menu = null;
	private FrameLayout flyt_falta_p = null;

	private FrameLayout flyt_edit_time = null;
	private FrameLayout flyt_edit_time_cambio = null;
	private FrameLayout flyt_edit_time_cambio_panel = null;

	private FrameLayout flyt_perdida = null;
	private FrameLayout flyt_defensa_ilegal = null;

	private FrameLayout flyt_asistencia = null;
	private FrameLayout flyt_tapon = null;

	private FrameLayout flyt_salto = null;


	// FLYT UNDO
	private ImageButton imgbtn_undo = null;

	// PANEL INFORMES
	private ImageButton imgbtn_informes = null;

	// PANEL ESTADISTICAS
	private ImageButton imgbtn_estadisticas = null;

	// ACTA
	private ImageButton imgbtn_acta_download = null;
	private ImageButton imgbtn_acta_download_stats = null;


	// FLYT JUGADAS
	private ListView lvw_jugadas = null;
	/**
	 * The spinner and its adapter are separate fields; the Spinner shows nothing until an adapter
	 * is set on it, so both must be assigned.
	 */
	private Spinner spn_jugadasEdit = null;
	private CustomSpinnerAdapter jugadasEditAdapter = null;

	private TextView txt_jugadas_header = null;
	private TextView txt_jugadas_footer = null;

	private TextView txt_jugadas_header_local = null;
	private TextView txt_jugadas_header_visit = null;

	private Button btn_filtrar_jugadas = null;
	private Button btn_filtrar_jugadas_reset = null;

	// FLYT PISTA
	private TextView txt_jugada_actual = null;
	private TextView txt_jugada_actual_mensaje = null;
	private PistaImageView img_partido_pista = null;
	/**
	 * The PistaImageView and the PistaCalculator are held as two separate references, each null
	 * until it is assigned.
	 */
	private PistaCalculator pistaCalculator = null;

	/**
	 * A TextSwitcher holds two child views and swaps between them on each setText, so its children
	 * must exist, through a factory or added views, before text is set.
	 */
	private TextSwitcher text_switcher_info_1 = null;
	private TextSwitcher text_switcher_info_2 = null;
	private TextSwitcher text_switcher_info_3 = null;

	/**
	 * Two-element arrays with each entry starting as an empty String. Only indexes 0 and 1 are
	 * valid, and index 2 throws ArrayIndexOutOfBoundsException.
	 */
	private String[] lastInfoMssg = { "", "" };
	private String[] lastInfoLevel = { "", "" };


	// FLYT MARCADOR
	private LinearLayout llyt_barra_estadisticas = null;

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
	 * The time is held as four position TextViews plus a separator, not as one TextView, so each
	 * of the five references needs its own assignment.
	 */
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

	private LinearLayout llyt_marcador_posesion = null;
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

	private RelativeLayout rlyt_marcador_touts = null;


	// FLYT ACCIONES
	private Button btn_accion_asist = null;
	private Button btn_accion_per = null;
	private View vw_accion_asist_dummy = null;
	private View vw_accion_per_dummy = null;

	private Button btn_accion_tout = null;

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

	private LinearLayout lyt_acciones_def_ilegal_3_min_salto = null;
	private Button btn_accion_def_ilegal = null;
	private Button btn_accion_3_minutos = null;
	private Button btn_accion_salto = null;
	private View vw_accion_def_ilegal_dummy = null;
	private View vw_accion_3_minutos_salto_dummy = null;


	// FLYT JUGADORES
	private LinearLayout llyt_barra_jugadores = null;
	private TextView txt_nombre_barra_local = null;
	private TextView txt_nombre_barra_visitante = null;

	/**
	 * Player buttons keyed by String. A HashMap keeps one value per key, so putting a second
	 * button under an existing key replaces the first, and get on an absent key returns null
	 * instead of throwing. Iteration order does not follow insertion order.
	 */
	private HashMap<String, JugadorButton> jugadores = null;
	private JugadorButton jbtn_entrenador_local = null;
	private JugadorButton jbtn_entrenador_visitante = null;

	private ImageButton ibtn_fitxa_equip_local = null;
	private ImageButton ibtn_fitxa_equip_visitante = null;



	// FLYT TIRO CAMPO
	private Button btn_tiro_dentro = null;
	private Button btn_tiro_fuera = null;
	private Button btn_tiro_rebote = null;
	private Button btn_tiro_falta_p = null;
	private Button btn_tiro_falta_d = null;
	private Button btn_tiro_falta_u = null;
	private Button btn_tiro_tapon = null;
	private RelativeLayout lyt_tiro_contraataque = null;
	private Button btn_tiro_contraataque = null;
	/**
	 * The rebound, turnover, recovery, assist, block, jump ball, substitution, P foul and
	 * play-edit maps are distinct fields. An entry stored in one is reachable through another only
	 * if the same map object is assigned to both.
	 */
	private HashMap<String, JugadorButton> jugadoresRebote = null;
	private Button btn_sin_rebote = null;
	private Button btn_rebote_local = null;
	private Button btn_rebote_visitante = null;
	private HashMap<String, JugadorButton> jugadoresPerdida = null;
	private Button btn_perdida_local = null;
	private Button btn_perdida_visitante = null;
	private HashMap<String, JugadorButton> jugadoresRecuperacion = null;
	private LinearLayout llyt_perdida_recuperacion_local = null;
	private LinearLayout llyt_perdida_recuperacion_visit = null;
	private Button btn_perdida_sin_rec = null;
	private Button btn_perdida_rec_equipo_local = null;
	private Button btn_perdida_rec_equipo_visit = null;
	private Button btn_perdida_rec_contraataque = null;
	private HashMap<String, JugadorButton> jugadoresAsistencia = null;
	private LinearLayout llyt_asistencia_local = null;
	private LinearLayout llyt_asistencia_visit = null;
	private Button btn_sin_asistencia = null;
	private TextView txt_asistencia_equipo_local = null;
	private TextView txt_asistencia_equipo_visit = null;
	private HashMap<String, JugadorButton> jugadoresTapon = null;
	private LinearLayout llyt_tapon_local = null;
	private LinearLayout llyt_tapon_visit = null;
	private TextView txt_tapon_equipo_local = null;
	private TextView txt_tapon_equipo_visit = null;

	// FLYT SALTO
	private HashMap<String, JugadorButton> jugadoresSalto = null;
	private TextView txt_salto_local = null;
	private TextView txt_salto_visitante = null;
	private Button btn_salto_gana_local = null;
	private Button btn_salto_gana_visitante = null;
	private Button btn_salto_ok = null;
	private Button btn_salto_cancelar = null;
	/**
	 * One JugadorPartido per side, both null until assigned; reading a member of either before
	 * that throws NullPointerException.
	 */
	private JugadorPartido jugadorSaltoLocal = null;
	private JugadorPartido jugadorSaltoVisitante = null;


	// FLYT CAMBIOS
	private HashMap<String, JugadorButton> jugadoresCambio = null;
	private Button btn_cambio_sacar_todos_local = null;
	private Button btn_cambio_sacar_todos_visit = null;
	private Button btn_cambio_ok = null;
	private Button btn_cambio_cancelar = null;
	private TextView txt_cambio_local = null;
	private TextView txt_cambio_visitante = null;
	private TextView txt_cambio_mssg_situacion_inicial = null;
	private Button btn_cambio_alineaciones_periodo_local = null;
	private Button btn_cambio_alineaciones_periodo_visit = null;


	// FLYT TOUT DETALLE
	private ToutDetalleGridViewAdapter toutDetalleGridViewAdapter;


	// FLYT ALINEACION DE PERIODO
	private Button btn_alineacion_periodo_ok = null;
	private LinearLayout lyt_alineacion_periodo_firma_preview = null;
	private ImageView img_alineacion_periodo_firma_preview = null;
	private TableLayout tbl_lyt_alineaciones = null;
	private TextView txt_alineacion_periodo_norma = null;


	// FLYT ALINEACION RESUMEN
	private Button btn_alineacion_resumen_ok = null;
	private TextView txt_alineacion_resumen_equipo_local = null;
	private TextView txt_alineacion_resumen_equipo_visit = null;
	private TableLayout tbl_lyt_alineaciones_resumen_local = null;
	private TextView txt_alineacion_resumen_norma_local = null;
	private TableLayout tbl_lyt_alineaciones_resumen_visit = null;
	private TextView txt_alineacion_resumen_norma_visit = null;
	private TextView txt_norma_alineacio_warning_resum = null;

	/**
	 * The leading space is part of the text, so appending it needs no extra separator: "7" +
	 * MARCA_CAPITAN_ALINEACION gives "7 (CAP)". Being static, the value is shared by all
	 * instances.
	 */
	private static String MARCA_CAPITAN_ALINEACION = " (CAP)";
	/**
	 * Takes the first argument as a string, right-aligned in at least three characters:
	 * String.format(FORMAT_DORSAL_ALINEACION, "7") gives "  7" and "23" gives " 23", so one- and
	 * two-digit values line up. "1234" is not cut.
	 */
	private static String FORMAT_DORSAL_ALINEACION = "%1$3s";
	/**
	 * Has a space on each side: String.join(JUGADORS_NORMA_ALINEACIO_SEPARATOR, "4", "7", "9")
	 * gives "4 - 7 - 9", with nothing before the first value or after the last.
	 */
	private static final String JUGADORS_NORMA_ALINEACIO_SEPARATOR = " - ";



	// FLYT TOUT
	private Button btn_tout_local = null;
	private Button btn_tout_visitante = null;
	private Button btn_tout_tv = null;
	private Button btn_tout_instantreplay = null;


	// FLYT DEF ILEGAL
	private Button btn_def_ilegal_local = null;
	private Button btn_def_ilegal_visitante = null;


	// FLYT TIRO LIBRE
	private HashMap<String, Button> botonesTiroLibre = null;
	private Button btn_tl1_si = null;
	private Button btn_tl2_si = null;
	private Button btn_tl3_si = null;
	private Button btn_tl1_no = null;
	private Button btn_tl2_no = null;
	private Button btn_tl3_no = null;
	private Button btn_tl1_x = null;
	private Button btn_tl2_x = null;
	private Button btn_tl3_x = null;
	private Button btn_tl_ok = null;


	// FLYT FALTA P
	private Button btn_falta_p_x = null;
	private Button btn_falta_p_atq = null;

	private Button btn_falta_p_tl1 = null;
	private Button btn_falta_p_tl2 = null;
	private Button btn_falta_p_tl3 = null;

	private Button btn_falta_p_c = null;
	private Button btn_falta_p_ne = null;

	private HashMap<String, JugadorButton> jugadoresFaltaP = null;
	private LinearLayout llyt_falta_p_local = null;
	private LinearLayout llyt_falta_p_visit = null;
	private TextView txt_falta_p_jugadores_label = null;

	private LinearLayout llyt_falta_p_arbitros = null;
	private Button btn_falta_p_arbitro_1 = null;
	private Button btn_falta_p_arbitro_2 = null;
	private Button btn_falta_p_arbitro_3 = null;

	private Button btn_falta_p_ok = null;


	// FLYT FALTA CONTRAATAQUE
	private Button btn_falta_contraataque = null;


	// DIALOG WARNING_DESCALIFICACION
	private FrameLayout flyt_warning_descalificacion = null;
	private EditText txt_warning_descalificacion_ok = null;


	// FLYT EDITOR DE TIEMPO
	private HashMap<String, Button> botonesNumericos = null;
	private Button btn_edit_time_ok = null;
	/**
	 * ArrayList keeps insertion order, so index i is the i-th TextView added; reading at or past
	 * size() throws IndexOutOfBoundsException.
	 */
	private ArrayList<TextView> arrayTime = null;
	private TextView txt_edit_time_separator = null;


	// FLYT EDITOR DE TIEMPO DE CAMBIO
	private HashMap<String, Button> botonesNumericosCambio = null;
	private Button btn_edit_time_cambio_ok = null;
	private ArrayList<TextView> arrayTimeCambio = null;
	private TextView txt_edit_time_cambio_separator = null;


	private FrameLayout flyt_frameEditMode = null;


	/* JUGADAS EDIT */

	// PANEL JUGADAS EDIT
	private LinearLayout lyt_jedit_panel_local = null;
	private LinearLayout lyt_jedit_panel_visitante = null;

	// BOTONES SELECCION EQUIPO
	private Button btn_jedit_local = null;
	private Button btn_jedit_visitante = null;
	private TextView txt_jedit_local = null;
	private TextView txt_jedit_visitante = null;

	// BOTONES JUGADORES E ENTRENADOR
	private HashMap<String, JugadorButton> jugadoresJugadasEdit = null;

	private JugadorButton jbtn_jedit_entrenador_local = null;
	private JugadorButton jbtn_jedit_entrenador_visitante = null;

	/**
	 * The play editor's own keypad map, separate from the two time editors' maps above.
	 */
	private HashMap<String, Button> jEditBotonesNumericos = null;

	/**
	 * Play-editor digit views in insertion order, held apart from arrayTime and arrayTimeCambio.
	 */
	private ArrayList<TextView> jEditArrayTime = null;
	private TextView txt_jedit_time_separator = null;

	private Button btn_jedit_aceptar = null;
	private Button btn_jedit_cancelar = null;

	private LinearLayout llyt_jedit_panel_arbitros = null;
	private Button btn_jedit_arbitro_1 = null;
	private Button btn_jedit_arbitro_2 = null;
	private Button btn_jedit_arbitro_3 = null;

	private ListView lvw_jugadas_edit = null;


	/* ESTADISTICAS */

	// BOTONES DE CIERRE
	private ImageButton imgbtn_estad_cerrar = null;

	// BOTONES SELECCION EQUIPO
	private TextView txt_estad_local = null;
	private TextView txt_estad_visitante = null;

	// TEXTVIEW PARCIALES SUPERIORES
	private TextView txt_estad_parciales_local = null;
	private TextView txt_estad_parciales_visitante = null;
	private TextView txt_estad_puntos_total_local = null;
	private TextView txt_estad_puntos_total_visitante = null;

	// GRID PARCIALES DE PUNTOS
	private GridView grid_estad_parciales = null;
	private EstadParcialesGridViewAdapter estadParcialesGridViewAdapter;

	// LVW JUGADORES
	private ListView lvw_estad_local = null;
	private ListView lvw_estad_visitante = null;

	// TEXTVIEW INFERIOR EQUIPO LOCAL
	private TextView txt_estad_totales_local_puntos = null;
	private TextView txt_estad_totales_local_2pDentro = null;
	private TextView txt_estad_totales_local_2pIntentos = null;
	private TextView txt_estad_totales_local_2pPorcentaje = null;
	private TextView txt_estad_totales_local_3pDentro = null;
	private TextView txt_estad_totales_local_3pIntentos = null;
	private TextView txt_estad_totales_local_3pPorcentaje = null;
	private TextView txt_estad_totales_local_1pDentro = null;
	private TextView txt_estad_totales_local_1pIntentos = null;
	private TextView txt_estad_totales_local_1pPorcentaje = null;
	private TextView txt_estad_totales_local_RebotesOfensivos = null;
	private TextView txt_estad_totales_local_RebotesDefensivos = null;
	private TextView txt_estad_totales_local_RebotesTotales = null;
	private TextView txt_estad_totales_local_FaltasRecibidas = null;
	private TextView txt_estad_totales_local_FaltasCometidas = null;
	private TextView txt_estad_totales_local_Perdidas = null;
	private TextView txt_estad_totales_local_Recuperaciones = null;
	private TextView txt_estad_totales_local_Asistencias = null;
	private TextView txt_estad_totales_local_FaltasTipoP = null;
	private TextView txt_estad_totales_local_FaltasTipoU = null;
	private TextView txt_estad_totales_local_FaltasTipoD = null;
	private TextView txt_estad_totales_local_FaltasTipoT = null;
	private TextView txt_estad_totales_local_FaltasTipoF = null;
	private TextView txt_estad_totales_local_FaltasTipoC = null;
	private TextView txt_estad_totales_local_FaltasTipoB = null;
	private TextView txt_estad_totales_local_FaltasTipoGD = null;

	// TEXTVIEW INFERIOR EQUIPO VISITANTE
	private TextView txt_estad_totales_visit_puntos = null;
	private TextView txt_estad_totales_visit_2pDentro = null;
	private TextView txt_estad_totales_visit_2pIntentos = null;
	private TextView txt_estad_totales_visit_2pPorcentaje = null;
	private TextView txt_estad_totales_visit_3pDentro = null;
	private TextView txt_estad_totales_visit_3pIntentos = null;
	private TextView txt_estad_totales_visit_3pPorcentaje = null;
	private TextView txt_estad_totales_visit_1pDentro = null;
	private TextView txt_estad_totales_visit_1pIntentos = null;
	private TextView txt_estad_totales_visit_1pPorcentaje = null;
	private TextView txt_estad_totales_visit_RebotesOfensivos = null;
	private TextView txt_estad_totales_visit_RebotesDefensivos = null;
	private TextView txt_estad_totales_visit_RebotesTotales = null;
	private TextView txt_estad_totales_visit_FaltasRecibidas = null;
	private TextView txt_estad_totales_visit_FaltasCometidas = null;
	private TextView txt_estad_totales_visit_Perdidas = null;
	private TextView txt_estad_totales_visit_Recuperaciones = null;
	private TextView txt_estad_totales_visit_Asistencias = null;
	private TextView txt_estad_totales_visit_FaltasTipoP = null;
	private TextView txt_estad_totales_visit_FaltasTipoU = null;
	private TextView txt_estad_totales_visit_FaltasTipoD = null;
	private TextView txt_estad_totales_visit_FaltasTipoT = null;
	private TextView txt_estad_totales_visit_FaltasTipoF = null;
	private TextView txt_estad_totales_visit_FaltasTipoC = null;
	private TextView txt_estad_totales_visit_FaltasTipoB = null;
	private TextView txt_estad_totales_visit_FaltasTipoGD = null;


	/* INFORMES */

	// BOTONES DE CIERRE
	private ImageButton imgbtn_informes_cerrar = null;

	/**
	 * Signature previews keyed by String, with the same HashMap rules as the player maps: one
	 * ImageView per key, null for an absent key.
	 */
	private HashMap<String, ImageView> img_firmas_preview = null;


	// BOTONES ACCION
	private Button btn_informes_cerrar_partido = null;

	// BOTONES ESPECIFICOS
	private Button btn_informe_generico = null;
	private Button btn_informe_otros = null;
	private Button btn_informe_protesta_local = null;
	private Button btn_informe_protesta_visitante = null;
	private Button btn_informe_alineaciones_resumen = null;

	/**
	 * The report list adapter and the ListView are separate fields; the list shows no rows until
	 * an adapter is set on it.
	 */
	private ListInformesAdapter adapterInformes = null;
	private ListView lvw_informes = null;
	private ImageButton imgbtn_informe_acta_download = null;
	private ImageButton imgbtn_informe_acta_download_stats = null;
	private Spinner spn_informes_otros = null;

	private LinearLayout llyt_informes_email_acta_formacion = null;
	private EditText txt_informes_email_acta_formacion = null;

	private LinearLayout llyt_informes_firmas = null;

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



	/* FIRMAS */

	private TransparentWorkingDialog workingDialog;

	/**
	 * No initializer, which for an object field is the same as null, so it must be assigned before
	 * it is iterated or read.
	 */
	private ArrayList<Evento> lEventosJugadaEdit;

	/**
	 * firmaEdit and tipoFirmaSignatureSource also have no initializer, so both start null.
	 */
	private Firma firmaEdit;
	private String tipoFirmaSignatureSource;

	/**
	 * Two signature capture widgets, and below them two container FrameLayouts. All four are
	 * independent references that start null.
	 */
	private CaptureSignatureWidget csw_signature;
	private CaptureSignatureWidget csw_signature_half;

	private FrameLayout flyt_contenedor_firma;
	private FrameLayout flyt_contenedor_firma_half;

}
