/*
 * Runs the scoring-table screen of a 3x3 game: LoadActivityTask builds a PartidoController in the
 * background, then sets up and fills the widgets on the UI thread, and the controller pushes
 * clock, score, foul, possession and roster changes back through listeners. Taps on the court,
 * player and action buttons build a pending play in shared fields until both a player and an
 * action exist; a registrar method then records it and resetJugadaActual clears it.
 * configurarPantallaPartido switches the overlay panels, while insert, update and filter flags
 * block actions. Reports and signatures are edited as working copies, saved through the controller
 * and queued for upload before SaveAndExitAsyncTask closes the match.
 */
package com.bravoria.actadigital;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import androidx.core.content.FileProvider;
import com.bravoria.actadigital.adapters.CustomSpinnerAdapter;
import com.bravoria.actadigital.adapters.ListEventosJugada3x3Adapter;
import com.bravoria.actadigital.adapters.ListFiltroCategorias3x3Adapter;
import com.bravoria.actadigital.adapters.ListInformesAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartido3x3Adapter;
import com.bravoria.actadigital.adapters.SpinnerPlantillasInformesAdapter;
import com.bravoria.actadigital.comm.AdGameClient;
import com.bravoria.actadigital.comm.AutenticacionClient;
import com.bravoria.actadigital.comm.ServiceErrorException;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.controllers.LogsController;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.controllers.PartidoController.TIPOS_FALTA;
import com.bravoria.actadigital.controllers.PartidoController.TIROS_LIBRES_FALTA;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.interfaces.CuartoPartidoChangeListener;
import com.bravoria.actadigital.interfaces.EstadoBotonesRelojChangeListener;
import com.bravoria.actadigital.interfaces.FaltasEquipoTiemposChangeListener;
import com.bravoria.actadigital.interfaces.FlechaPosesionChangeListener;
import com.bravoria.actadigital.interfaces.JugadoresPistaChangeListener;
import com.bravoria.actadigital.interfaces.ListaEventosChangeListener;
import com.bravoria.actadigital.interfaces.PuntosChangeListener;
import com.bravoria.actadigital.interfaces.RelojPartidoChangeListener;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.FiltroCategoria;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.service.UploadFTPDataServiceManager;
import com.bravoria.actadigital.utils.AccionPartido;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.utils.ImageUtils;
import com.bravoria.actadigital.utils.InternetConnection;
import com.bravoria.actadigital.utils.KeyboardUtils;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.OnSwipeTouchListener;
import com.bravoria.actadigital.utils.Pista3x3Calculator;
import com.bravoria.actadigital.utils.Singleton;
import com.bravoria.actadigital.widgets.AutoResizeTextView;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;
import com.bravoria.actadigital.widgets.Jugador3x3Button;
import com.bravoria.actadigital.widgets.Pista3x3ImageView;
import com.bravoria.actadigital.widgets.TransparentWorkingDialog;
import com.bravoria.actadigital.widgets.colorpicker.ColorUtils;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scoring-table screen for a 3x3 game. Every widget field stays null until its obtenerReferencia*
 * method runs, so those methods must be called after the layout holding these ids is set as the
 * content view; before that, findViewById returns null and the getTag() calls below throw.
 *
 * This screen handles the 3x3 match reports, signatures and the jugada category filter. Its
 * listeners read and write the shared editing state held in these fields.
 *
 * Activity that records a 3x3 match: the play list with its edit spinner and filter, undo,
 * reports, acta download, and free-throw, foul and timeout buttons for the local and visiting
 * teams.
 */
@SuppressWarnings("deprecation")
public class Partido3x3Activity extends Activity {

    //Botones principales
	private ImageButton imgbtn_undo = null;
	private ImageButton imgbtn_informes = null;
	private ImageButton imgbtn_acta_download = null;

	private ListView lvw_jugadas = null;
	private Spinner spn_jugadasEdit = null;
	private TextView txt_jugadas_header = null;
	private TextView txt_jugadas_footer = null;
	// Cabeceras de las tablas de jugadas
	private TextView txt_jugadas_header_local = null;
	private TextView txt_jugadas_header_visit = null;
	private Button btn_filtrar_jugadas = null;
	private Button btn_filtrar_jugadas_reset = null;
	private LinearLayout lyt_swap_jugadas_list = null;

	//Panel edicion de jugadas:
	private ListView lvw_jugadas_edit = null;
	/*
	 * Lista de botones con los dorsales relativos a los jugadores conjuntamente con los equipos.
	 */
	private HashMap<String, Jugador3x3Button> jugadoresJugadasEdit = null;

	/*
	 * Referencias usadas en el panel de edición de jugadas 
	 */
	private LinearLayout lyt_jedit_panel_local = null;
	private LinearLayout lyt_jedit_panel_visitante = null;

	// Botones de edicion de jugador
	private Button btn_jedit_local = null;
	private Button btn_jedit_visitante = null;
	private TextView txt_jedit_local = null;
	private TextView txt_jedit_visitante = null;
	/**
	 * Keypad of the play-edit panel, keyed by each button's String tag. activarBotonesNumeros
	 * looks buttons up with String.valueOf(i) for i from 0 to 9, so the tags must be exactly "0"
	 * to "9" or those lookups return null.
	 */
	private HashMap<String, Button> jEditBotonesNumericos = null;
	/**
	 * The four digit cells of the play-edit clock, in the order tens of minutes, minutes, tens of
	 * seconds, seconds; posActualEditTime indexes into this list while the keypad is in use.
	 */
	private ArrayList<TextView> jEditArrayTime = null;
	private TextView txt_jedit_time_separator = null;
	private Button btn_jedit_aceptar = null;
	private Button btn_jedit_cancelar = null;

	private TextView txt_marcador_equipo_local = null;
	private TextView txt_marcador_equipo_visitante = null;
	/*
	 * Referencias usadas en el panel del marcador general 
	 */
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

    //Marcador tiempo
	private LinearLayout llyt_marcador_tiempo = null;
	private FrameLayout flyt_marcador_fade_tic = null;
	private Animation animFadeInOut = null;
	private Animation animSemifadeInOut = null;

	// Control Partido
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

	//local
	// Botones de jugadores locales y visitantes
    //Botones de jugadores local y visitante
	/*
	 * Lista con los botones con los dorsales de los jugadores de cada equipo.
	 */
	private HashMap<String, Jugador3x3Button> jugadoresLocal = null;
    //visitante
	private HashMap<String, Jugador3x3Button> jugadoresVisit = null;

	/**
	 * Free-throw result buttons keyed by their tags. seleccionarBotonTiroLibre treats buttons
	 * whose tags share the first three characters as one row, so only one button per row stays
	 * selected.
	 */
	private HashMap<String, Button> botonesTiroLibre = null;
	private Button btn_tl1_si = null;
	private Button btn_tl2_si = null;
	private Button btn_tl1_no = null;
	private Button btn_tl2_no = null;
	private Button btn_tl1_x = null;
	private Button btn_tl2_x = null;
	private Button btn_tl_ok = null;

	private CaptureSignatureWidget csw_signature = null;
	private FrameLayout flyt_contenedor_firma = null;
	/**
	 * Botones numericos.
	 */
	private HashMap<String, Button> botonesNumericos = null;

	/**
	 * Accept button of the clock-edit panel; controlBotonesEditTime enables it only in state 13
	 * and only while the typed time does not go past the period length.
	 */
	private Button btn_edit_time_ok = null;

	/**
	 * Digit cells of the clock-edit panel (state 13), in the same order as jEditArrayTime;
	 * initPanelEditTime copies the scoreboard digits into them when the panel opens.
	 */
	private ArrayList<TextView> arrayTime = null;
	private TextView txt_edit_time_separator = null;

	// Editor de Jugadas
	private FrameLayout flyt_frameEditMode = null;

	/**
	 * Pantalla Informes
	 */
	private ImageButton imgbtn_informes_cerrar = null;
    //Panel firmas.
	// Preview de las firmas
	private HashMap<String, ImageView> img_firmas_preview = null;

	private Button btn_informes_cerrar_partido = null;

	private Button btn_informe_generico = null;

	private Button btn_informe_otros = null;

	// Botones informe protesta
	private Button btn_informe_protesta_local = null;

	private Button btn_informe_protesta_visitante = null;

	private ListView lvw_informes = null;

	private ImageButton imgbtn_informe_acta_download = null;

	private Spinner spn_informes_otros = null;

	private LinearLayout llyt_informes_email_acta_formacion = null;

	private EditText txt_informes_email_acta_formacion = null;

	private LinearLayout llyt_informes_firmas = null;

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

	/**
	 * Pantalla Filtrar jugadas
	 */
	private ListView lvw_filtro_categorias = null;							// Referencia al ListView del listado de categorías del filtro de jugadas

	private Button btn_filtro_categorias_ok = null;

	private Button btn_panel_filtrar_jugadas_reset = null;

	/**
	 * Pantalla de edicion de las secciones de informes.
	 */
	private EditText edtxt_edit_informe_descripcion = null;

	private TextView txt_edit_informe_descripcion = null;

	private View vw_edit_informe_descripcion_dummy = null;

	private ImageView img_edit_informe_firma_preview = null;

	private Button btn_edit_informe_cancelar = null;

	private Button btn_edit_informe_aceptar = null;

	private ImageButton imgbtn_edit_informe_cerrar = null;

	private TextView txt_edit_informe_titulo = null;

	private ImageButton imgbtn_firma_aceptar = null;
	private ImageButton imgbtn_firma_cancelar = null;
	private ImageButton imgbtn_firma_borrar = null;

	private TextView txt_titulo_firma = null;

	// Panel de pista (Marcador, controles de jugadores, faltas)
	// Controles en tiempo real
	private Pista3x3ImageView img_partido_pista = null;
	// Datos
    //Controlador del partido
	private PartidoController partidoController = null;						// Controlador que gestiona todos los datos del partido
    // si se representa el partido con el equipo local a la izquierda o no
	private boolean bLocalLeft = true;
	// si se ha establecido ya el equipo con posesion inicial
	private boolean posesionInicial = false;
	/**
	 * Set the first time checkFinPartido3x3 shows the points-limit prompt. Nothing in this screen
	 * sets it back to false, so that prompt is shown at most once per instance, even if the user
	 * answers NO and keeps playing.
	 */
	private boolean bFinPartidoChecked = false;
    //editTime
	private ArrayList<Evento> listaEventosEditTime = null;

    /**
     * Tag of the signature slot being edited: a Firma.TIPO_FIRMA name for officials, or the tag of
     * the report-signature preview, which the accept handler compares with "FIRMA_INFORME". Null
     * makes the accept button just close the panel.
     */
    private String tipoFirmaSignatureSource;

	/**
	 * Rebuilt by initPanelFiltroJugadas each time the filter panel opens; the clear and OK buttons
	 * of that panel read its items.
	 */
	private ListFiltroCategorias3x3Adapter filtroCategoriasAdapter = null; 				// Adaptador para el listado de categorías del filtro de jugadas
    /**
     * Working copy of the official signature being drawn, built by lanzarPanelFirma so the
     * controller's own Firma object stays untouched until accept; set back to null whenever the
     * signature panel closes.
     */
    private Firma firmaEdit;
    /**
     * True when the signature panel was opened by cerrarPartido: a blank signature is then
     * refused, and after saving the user is asked whether to close the match.
     */
    private boolean _bFirmarYCerrar=false;
    /**
     * Working copy of the report shown in the editor, created by initPanelEditInforme;
     * aceptarInforme saves it and writes it back into listaInformes, cancelarInforme drops it.
     */
    private Informe informeEdit=null;
    //Indica si el informe se muestra en modo lectura
    private boolean bReadOnlyEditInforme=false;

	/**
	 * Adapter of the play-edit list, bound to lEventosJugadaEdit; its selected event id highlights
	 * the row whose fields the panel's team, player and time controls change.
	 */
	private ListEventosJugada3x3Adapter listEventosJugadaAdapter = null;
	/**
	 * Index inside lEventosJugadaEdit of the event the play-edit buttons act on;
	 * initPanelJugadasEdit resets it to 0 and taps on the panel list move it.
	 */
	private int positionEventoJugadasEdit = -1;

    //Estado actual de la pantalla (0 = vista principal activa)
	private int estadoPantalla = 0;

	/**
	 * Adapter of the long-press option spinner. It is backed by opcionesEdit, which the long-click
	 * handler clears and refills before opening the spinner.
	 */
	private CustomSpinnerAdapter jugadasEditAdapter = null;

	/**
	 * Categories chosen in the filter panel. Kept across openings so initPanelFiltroJugadas can
	 * check them again, and cleared by the filter reset button.
	 */
	private ArrayList<FiltroCategoria> listaFiltrosCategoriasJugadas = new ArrayList<FiltroCategoria>();
	/**
	 * True while the play list shows only the filtered categories; most match actions check it
	 * through controlAccionFilterMode and refuse to run.
	 */
	private boolean bFilterMode = false;

    //jugadas
	private ListJugadasPartido3x3Adapter adapterJugadas = null;				// Adaptador para el listado de jugadas del partido

	/**
	 * Position in adapterJugadas of the play last long-pressed or tapped twice. marcarWarning,
	 * editarJugada, insertarJugada, eliminarJugada and initPanelJugadasEdit all read it;
	 * marcarWarning sets it back to -1.
	 */
	private int positionEventoEdit = -1;

	/**
	 * Options shown by spn_jugadasEdit. Position 0 holds an empty string, so the spinner starts on
	 * a blank entry that its selection listener ignores.
	 */
	private ArrayList<String> opcionesEdit = null;
	/**
	 * Option texts are loaded from string resources in initJugadas; the spinner listener
	 * identifies the picked entry by comparing its text with these fields.
	 */
	private String opcion_warning_marcar = null;
	private String opcion_warning_desmarcar = null;
	private String opcion_eliminar = null;
	private String opcion_editar = null;
	private String opcion_insertar = null;

	/*
	 * Datos de la jugada actual
	 */
	private String jugadorJActual = null;
	/**
	 * Pending action code: "TIRO", "TL", "TOUT", "FALTA U", "FALTA D" or "FALTA P/T", or null.
	 * jugadorJActual just above holds the tag key of the selected main-view player button, not a
	 * player id. A play is recorded once both are set.
	 */
	private String accionJActual = null;

	private DisplayMetrics metrics = null;									// Métricas de la pantalla. Necesario para conversión de unidades
	private FrameLayout flyt_jugadas = null;
	private FrameLayout flyt_pista = null;
	private FrameLayout flyt_botones_local = null;
	private FrameLayout flyt_botones_visit = null;
	private FrameLayout flyt_jugadas_edit = null;
	private FrameLayout flyt_informes = null;

  	/**
  	 * Built by redimensionarWidgets from the central column width; it converts court pixels to
  	 * metres and tells whether a point lies in the two-point zone.
  	 */
  	private Pista3x3Calculator pistaCalculator = null;

	private String idPartido = "";											// Identificador del partido
	/**
	 * Team colours start at the defaults and are replaced by obtenerColorEquipos when the team has
	 * a parseable RGB string.
	 */
	private int colorLocal = Constants.colorLocalDefault;
	private int colorVisitante = Constants.colorVisitanteDefault;
  	/**
  	 * Number of assigned referees, 0 to 3, recomputed by obtenerNumArbitros while loading.
  	 */
  	private int numArbitros = 0;

	/* Datos de partido de cada jugador, indexados por id de jugador */
  	/*
  	 * Jugadores de ambos equipos indexados por el id del jugador*/
  	private HashMap<String, JugadorPartido> jugadoresPartido = null;  	

	/**
	 * Report templates for the "other" report spinner; obtenerDatosPartido puts a dummy with id
	 * "-1" first so spinner position 0 means no template.
	 */
	private ArrayList<PlantillaInforme> listaPlantillasInformes = new ArrayList<PlantillaInforme>();

	private UserModel user = null;											// Objeto que representa al usuario con los datos de Configuración

    //informes
	private ArrayList<Informe> listaInformes = null;
	/**
	 * Adapter of spn_informes_otros over listaPlantillasInformes.
	 */
	private SpinnerPlantillasInformesAdapter adapterPlantillasInformes = null;

	/*
	 * En esta lista se guarda NO TODAS las jugadas sino sólo una de todas las jugadas.
	 * Se usa junto con el panel de edición.
	 */
    //edit mode
	//Firmas
    private ArrayList<Evento> lEventosJugadaEdit; //para edit evento

	/**
	 * Ids of the players on court for each team. They are compared against JugadorPartido.getId()
	 * when buttons are assigned.
	 */
    //jugadores en pista local y visitante
	private String[] _enPistaLocal = null;
	/**
	 * Ids of the players on court as last reported by the controller's on-court listener. Both
	 * stay null until that listener fires, which is why the fouls listener checks _enPistaLocal
	 * before refreshing player buttons.
	 */
	private String[] _enPistaVisit = null;

	/**
	 * Adapter of the reports list; it shares listaInformes, so changes to that list appear after
	 * notifyDataSetChanged.
	 */
	private ListInformesAdapter adapterInformes = null;

    /**
     * Static, so shared by every instance of this screen: onResume runs LoadActivityTask only
     * while it is true and then clears it; closeActivity sets it back to true for the next
     * opening.
     */
    private static boolean bFirstExecution = true;

    //Paneles
    private FrameLayout flyt_marcador = null;
    /**
     * Overlay panels whose visibility configurarPantallaPartido and the panel helpers switch.
     */
    private FrameLayout flyt_edit_informe = null;
    private FrameLayout flyt_filtro_jugadas = null;
    private FrameLayout flyt_tiro_libre = null;
    private FrameLayout flyt_edit_time = null;

	/**
	 * Label with the play being built and a hint line saying what is still missing, both written
	 * by actualizarJugadaActual.
	 */
	private TextView txt_jugada_actual = null;
	private TextView txt_jugada_actual_mensaje = null;

	private TextSwitcher text_switcher_info_1 = null;
	/**
	 * One-element arrays holding the latest ticker text and level written by putInfoMssg.
	 */
	private String[] lastInfoMssg = new String[] {""};
	private String[] lastInfoLevel = new String[] {""};

	/**
	 * Clock stamps of the pending play, taken on its first tap so the recorded play carries the
	 * time it began rather than the time it was completed; null when nothing is pending.
	 */
	private String relojPartidoJActual = null;
	private String relojPartidoProtocoloJActual = null;
	private String stampAndroidJActual = null;

	/**
	 * Court coordinates in pixels of the pending shot. -1 marks actions without a court point, and
	 * actualizarJugadaActual then clears the court drawing instead of drawing a dot.
	 */
	private float xJActual = -1.0F;
	private float yJActual = -1.0F;

	/**
	 * Cursor over the four clock digit cells, 0 to 3, shared by the clock-edit and play-edit
	 * keypads; numeroEditTime advances it and wraps 3 back to 0.
	 */
	private int posActualEditTime							= 0;

    /**
     * Whether the play list is anchored below the scoreboard (expanded) or below the court
     * (collapsed), so swapJugadasList knows which way to switch.
     */
    private boolean bJugadasExpanded = false;

    /**
     * Insert mode makes the next recorded action go in at a chosen play; update mode edits an
     * existing play in the play-edit panel. isEditMode is true if either is set;
     * bReplaceAfterInsert is stored together with insert mode.
     */
    private boolean bInsertMode = false;
    private boolean bUpdateMode = false;
    private boolean bReplaceAfterInsert = false;

	private TransparentWorkingDialog workingDialog = null;					// Control de workingdialog durante los procesos que pueda tardar

	/**
	 * Receives the upload service broadcasts; built in onCreate, registered in onResume and
	 * unregistered in onPause.
	 */
	private BroadcastReceiver activityReceiver = null;

	// ****************************************************
	// ****************************************************
	// CICLE DE VIDA
	// ****************************************************
	// ****************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// onCreate only prepares the window, reads the match id and the user and builds the
		// service receiver; match data and widget references are loaded later by LoadActivityTask,
		// which onResume starts on the first run.
		super.onCreate(savedInstanceState);

		// Window features have to be requested before setContentView, so this call and the
		// fullscreen flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_partido3x3);

		// Obtenemos las métricas de la pantalla
		metrics = new DisplayMetrics();
		// Screen size in pixels and density, used later by redimensionarWidgets,
		// redimensionarPanelInformes, the signature slide animation and the size of rendered
		// signature bitmaps.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Seleccionamos el partido a jugar
		Bundle extras = getIntent().getExtras();
		// Without an ID_PARTIDO extra the id stays empty and is still passed to PartidoController;
		// a present extra is trimmed.
		idPartido = "";
		if(extras != null){
			String idPartidoExtra = extras.getString("ID_PARTIDO");
			if(idPartidoExtra != null)
				idPartido = idPartidoExtra.trim();
		}

		// Nos guardamos el usuario
		Object objUser = Singleton.instance().get("USER");
		// instanceof already rejects null; when nothing usable is stored, user stays null.
		if(objUser != null && objUser instanceof UserModel){
			user = (UserModel)objUser;
		}

		// Configuramos el BroadcastReceiver que escuchará los eventos del servicio
		activityReceiver = new BroadcastReceiver(){

			// Broadcasts of level EVENT_LEVEL_STATUS are dropped; any other level is shown in the
			// info ticker with the current time in front.
			@Override
			public void onReceive(Context context, Intent intent) {

				if(intent != null){

					String eventLevel = intent.getStringExtra("EVENT_LEVEL");

					if(!"EVENT_LEVEL_STATUS".equals(eventLevel)){

						// EVENT_MSSG carries a string resource id, resolved here with getString.
						int msgId = intent.getIntExtra("EVENT_MSSG", 0);
						String msg = getString(msgId);

						// For example a resolved message "Sent" arriving at 14:05:09 becomes
						// "14:05:09 Sent".
						SimpleDateFormat  format = new SimpleDateFormat("HH:mm:ss");

						if(msg != null)
							msg = format.format(new Date()) + " " + msg;
						else
							msg = "";

						putInfoMssg(msg, eventLevel);
					}
				}
			}

		};
	}

	@Override
	protected void onPause() {
		// Pairs with the registration in onResume, so the receiver is registered only while the
		// screen is in the foreground.
		super.onPause();

		// Dejamos de escuchar los CallBacks del Task
		unregisterReceiver(activityReceiver);
	}

	@Override
	protected void onResume() {
		// The whole resume runs inside try so any failure ends in an error dialog instead of an
		// uncaught exception.
		try{

			super.onResume();

			// Escuchamos los CallBacks del Task cada vez que se crea el Partido Activity
			IntentFilter filter = new IntentFilter("ACTION_EVENT_SERVICE_AD");
			// Registered on every resume, the first one included, before loading starts.
			registerReceiver(activityReceiver, filter);

			// First run: set the orientation from preferences and start loading. Later resumes
			// only refresh the two pulsing hints, which need the controller and widgets already in
			// place.
			if(bFirstExecution){

				// Las siguientes veces ya no será la primera ejecución
				bFirstExecution = false;

				// Recuperamos las SharedPrefs
				SharedPreferences preferences = getSharedPreferences("ACBAD_PREFERENCES", Context.MODE_PRIVATE);

				// Leemos la preferencia de reverse screen
				String reverseScreen = preferences.getString("reverse_screen", "0");
				// Trimmed, so " 1 " also selects reverse landscape.
				reverseScreen = reverseScreen.trim();

				// "1" gives reverse landscape; any other value, including the default "0", gives
				// normal landscape.
				if(reverseScreen.equals("1"))
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

				// Lanzamos la carga en segundo plano con un pequeño retardo
				Handler handler = new Handler();
				// The load task is posted 50 ms later instead of started inline, so onResume
				// finishes before LoadActivityTask shows its working dialog.
				handler.postDelayed(new Runnable(){
					@Override
					public void run(){
						LoadActivityTask loadTask = new LoadActivityTask();
						loadTask.execute();
					}
				}, 50);

			}else{

				// Control del aviso de posesión
				controlFadePosesion();

				// Control del aviso de inicio de partido
				controlFadeInicioPartido();
			}

		}catch(Exception ex){
			// Shows the load error text followed by the exception message.
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_iniciar_activity) + ":" + ex.getMessage(), "OK", null, false);

		}finally{

			// Cerramos el working dialog
			if(workingDialog != null){
				// On the first run the load task is only posted, so its working dialog does not
				// exist yet here; this finally closes a dialog only if one is already open.
				workingDialog.dismiss();
				workingDialog = null;
			}

		}
	}

	// ****************************************************
	// ****************************************************
	// TRATAMIENTO DE WIDGETS
	// ****************************************************
	// ****************************************************

	private void obtenerReferenciaWidgets(){

		// Takes every widget reference the rest of the class uses. It must run on the UI thread
		// after setContentView and before asignarEventosWidgets, cambiarFuentesMarcador and
		// redimensionarWidgets, which dereference these fields; LoadActivityTask calls it from
		// onProgressUpdate.
		obtenerReferenciaWidgetsLayouts();
		obtenerReferenciaWidgetsPista();
		obtenerReferenciaWidgetsMarcador();
		obtenerReferenciaWidgetsJugadoresLocal();
		obtenerReferenciaWidgetsJugadoresVisit();
		obtenerReferenciaWidgetsUndoInformes();
		obtenerReferenciaWidgetsJugadas();
		obtenerReferenciaWidgetsJugadasEdit();
		obtenerReferenciaWidgetsAcciones();
		obtenerReferenciaWidgetsAccionesLocal();
		obtenerReferenciaWidgetsAccionesVisit();
		obtenerReferenciaWidgetsTiroLibre();
		obtenerReferenciaWidgetsEditTime();
		obtenerReferenciaWidgetsEditMode();
		obtenerReferenciaWidgetsInformes();
		obtenerReferenciaWidgetsEditInforme();
		obtenerReferenciaWidgetsFirma();
		obtenerReferenciaWidgetsFiltroJugadas();

	}

	/**
	 * Panels that configurarPantallaPartido shows and hides and that redimensionarWidgets sizes.
	 */
	private void obtenerReferenciaWidgetsLayouts() {

		// Layouts
		flyt_marcador = (FrameLayout)findViewById(R.id.flyt_marcador);
		flyt_jugadas = (FrameLayout)findViewById(R.id.flyt_jugadas);
		flyt_pista = (FrameLayout)findViewById(R.id.flyt_pista);
		flyt_botones_local = (FrameLayout)findViewById(R.id.flyt_botones_local);
		flyt_botones_visit = (FrameLayout)findViewById(R.id.flyt_botones_visit);
		flyt_jugadas_edit = (FrameLayout)findViewById(R.id.flyt_jugadas_edit);
		flyt_informes = (FrameLayout)findViewById(R.id.flyt_informes);
		flyt_edit_informe = (FrameLayout)findViewById(R.id.flyt_edit_informe);
		flyt_filtro_jugadas = (FrameLayout)findViewById(R.id.flyt_filtro_jugadas);

		// The free-throw and clock-edit panels are the two action panels; mostrarPanelAccion keeps
		// at most one of them visible.
		flyt_tiro_libre = (FrameLayout)findViewById(R.id.flyt_tiro_libre);
		flyt_edit_time = (FrameLayout)findViewById(R.id.flyt_edit_time);

	}

	/**
	 * Court image, current-play labels and the info ticker, which starts empty.
	 */
	private void obtenerReferenciaWidgetsPista(){

		img_partido_pista = (Pista3x3ImageView)findViewById(R.id.img_partido_pista);
		txt_jugada_actual = (TextView)findViewById(R.id.txt_jugada_actual);
		txt_jugada_actual_mensaje = (TextView)findViewById(R.id.txt_jugada_actual_mensaje);

		// Text switcher
		text_switcher_info_1 = (TextSwitcher)findViewById(R.id.text_switcher_info_1);

		// Factory
		text_switcher_info_1.setFactory(new ViewSwitcher.ViewFactory() {

			@Override
			public View makeView() {
				// The factory builds the views the switcher alternates between; putInfoMssg
				// colours the next view before setText swaps it in.
				TextView myView = new TextView(Partido3x3Activity.this);
				myView.setTextSize(16);
				myView.setTextColor(getResources().getColor(R.color.negro));
				myView.setEllipsize(TextUtils.TruncateAt.END);
				return myView;
			}
		});

		// Animations
		text_switcher_info_1.setInAnimation(this, android.R.anim.slide_in_left);
		// New messages slide in from the left and old ones slide out to the right.
		text_switcher_info_1.setOutAnimation(this, android.R.anim.slide_out_right);

		// Texto por defecto
		text_switcher_info_1.setText("");

	}

    /**
     * Scoreboard texts, clock digits, match and period buttons and possession arrows.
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
		// Loaded once and shared: animFadeInOut pulses the start-match button, the possession
		// arrow and the edit-mode frame; animSemifadeInOut pulses the running-clock overlay.
		animFadeInOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_out);
		animSemifadeInOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.semifade_in_out);
		
		txt_marcador_tiempo_pos_0= (TextView) findViewById(R.id.txt_marcador_tiempo_pos_0);
		txt_marcador_tiempo_pos_1= (TextView) findViewById(R.id.txt_marcador_tiempo_pos_1);
		txt_marcador_tiempo_pos_2= (TextView) findViewById(R.id.txt_marcador_tiempo_pos_2);
		txt_marcador_tiempo_pos_3= (TextView) findViewById(R.id.txt_marcador_tiempo_pos_3);
		txt_marcador_tiempo_separator = (TextView) findViewById(R.id.txt_marcador_tiempo_separator);
		
		vw_marcador_match = findViewById(R.id.vw_marcador_match);
		vw_marcador_period = findViewById(R.id.vw_marcador_period);
		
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
		
		txt_marcador_nombre_equipo_local = (AutoResizeTextView) findViewById(R.id.txt_marcador_nombre_equipo_local);
		txt_marcador_nombre_equipo_visit = (AutoResizeTextView) findViewById(R.id.txt_marcador_nombre_equipo_visit);
		
	}
    
	/**
	 * Maps each local player button by its String tag. actualizarBotonesJugadores looks buttons up
	 * by keys built from "J" or "B", a slot number and "L", and isJugadorLocal tests the key for
	 * an "L", so the tags must follow that form; a repeated tag would overwrite an entry.
	 */
	private void obtenerReferenciaWidgetsJugadoresLocal() {
		Jugador3x3Button jugador3x3Tmp = null;

		jugadoresLocal = new HashMap<String, Jugador3x3Button>();
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j1_local);
		// getTag is cast to String, so each button needs a String tag.
		jugadoresLocal.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j2_local);
		jugadoresLocal.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j3_local);
		jugadoresLocal.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
		jugador3x3Tmp = (Jugador3x3Button) findViewById(R.id.jbtn3x3_j4_local);
		jugadoresLocal.put((String) jugador3x3Tmp.getTag(), jugador3x3Tmp);
	}

	/**
	 * Same as the local map with "V" keys; since isJugadorLocal tests for the letter "L", visiting
	 * tags must not contain it.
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

	/**
	 * Undo, reports and acta download buttons of the main view.
	 */
	private void obtenerReferenciaWidgetsUndoInformes() {
		imgbtn_undo = (ImageButton) findViewById(R.id.imgbtn_undo);
		imgbtn_informes = (ImageButton) findViewById(R.id.imgbtn_informes);
		imgbtn_acta_download = (ImageButton) findViewById(R.id.imgbtn_acta_download);
	}

	/**
	 * Play list, its long-press option spinner, the scroll hints above and below, the filter
	 * buttons and the strip used to resize the list.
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
	 * Play-edit panel: event list, team and player buttons, time digits and keypad, accept and
	 * cancel.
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
		
		// Keys are the buttons' tags; actualizarJugadoresJugadasEdit looks them up as roster
		// position plus "L" or "V" ("1L", "2V" and so on), and clickJugadorJEdit reads the side
		// from the key.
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
		
		// Digit cells in the order tens of minutes, minutes, tens of seconds, seconds.
		jEditArrayTime = new ArrayList<TextView>(4);
		TextView txtPosTemp = (TextView) findViewById(R.id.txt_jedit_time_pos_0);
		jEditArrayTime.add(txtPosTemp);
		txtPosTemp = (TextView) findViewById(R.id.txt_jedit_time_pos_1);
		jEditArrayTime.add(txtPosTemp);
		txtPosTemp = (TextView) findViewById(R.id.txt_jedit_time_pos_2);
		jEditArrayTime.add(txtPosTemp);
		txtPosTemp = (TextView) findViewById(R.id.txt_jedit_time_pos_3);
		jEditArrayTime.add(txtPosTemp);
		
		// Keys must be "0" to "9": numeroEditTime writes the tag as the typed digit and
		// activarBotonesNumeros looks each button up with String.valueOf(i).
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
	
	/**
	 * Close-match button in the action area, made visible by the button-state listener only when
	 * the match is finished.
	 */
	private void obtenerReferenciaWidgetsAcciones() {
		btn_accion_cerrar_partido = (Button) findViewById(R.id.btn_accion_cerrar_partido);
	}
	
	/**
	 * Local free-throw and foul buttons and their background frames, which get the local colour;
	 * the timeout control is the frame flyt_tout_local itself.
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
	 * Six result buttons, two rows, plus OK; each tag is both the map key and the row prefix that
	 * seleccionarBotonTiroLibre compares.
	 */
	private void obtenerReferenciaWidgetsTiroLibre() {
		botonesTiroLibre = new HashMap<String, Button>();
		
		btn_tl1_si = (Button) findViewById(R.id.btn_tl1_si);
		btn_tl2_si = (Button) findViewById(R.id.btn_tl2_si);
		btn_tl1_no = (Button) findViewById(R.id.btn_tl1_no);
		btn_tl2_no = (Button) findViewById(R.id.btn_tl2_no);
		btn_tl1_x = (Button) findViewById(R.id.btn_tl1_x);
		btn_tl2_x = (Button) findViewById(R.id.btn_tl2_x);
		
		// Entries are keyed by tag, so six distinct tags are needed for all six buttons to be
		// reachable through the map.
		botonesTiroLibre.put((String)btn_tl1_si.getTag(), btn_tl1_si);
		botonesTiroLibre.put((String)btn_tl2_si.getTag(), btn_tl2_si);
		botonesTiroLibre.put((String)btn_tl1_no.getTag(), btn_tl1_no);
		botonesTiroLibre.put((String)btn_tl2_no.getTag(), btn_tl2_no);
		botonesTiroLibre.put((String)btn_tl1_x.getTag(), btn_tl1_x);
		botonesTiroLibre.put((String)btn_tl2_x.getTag(), btn_tl2_x);		
		
		btn_tl_ok = (Button) findViewById(R.id.btn_tl_ok);
	}

	/**
	 * Clock-edit panel: four digit cells, keypad and OK.
	 */
	private void obtenerReferenciaWidgetsEditTime() {
		txt_edit_time_separator = (TextView)findViewById(R.id.txt_edit_time_separator);
		arrayTime = new ArrayList<TextView>(4);
        TextView posicion0 = (TextView)findViewById(R.id.txt_edit_time_pos_0);
        arrayTime.add(posicion0);
        TextView posicion1 = (TextView)findViewById(R.id.txt_edit_time_pos_1);
        arrayTime.add(posicion1);
        TextView posicion2 = (TextView)findViewById(R.id.txt_edit_time_pos_2);
        arrayTime.add(posicion2);
        TextView posicion3 = (TextView)findViewById(R.id.txt_edit_time_pos_3);
        arrayTime.add(posicion3);


        btn_edit_time_ok = (Button)findViewById(R.id.btn_edit_time_ok);

		// CREAR: tabla hash con los botones numericos.
		botonesNumericos = new HashMap<String, Button>();
		{
			// Each block registers one keypad button under its tag, which must be the digit string
			// that button types.
			Button button = (Button)findViewById(R.id.btn_edit_time_0);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_1);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_2);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_3);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_4);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_5);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_6);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_7);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_8);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
		{
			Button button = (Button)findViewById(R.id.btn_edit_time_9);
			String key = (String)button.getTag();
			botonesNumericos.put(key, button);
		}
	}

	/**
	 * Pulsing frame shown while insert mode is on (controlFadeEditMode).
	 */
	private void obtenerReferenciaWidgetsEditMode() {
		flyt_frameEditMode = (FrameLayout)findViewById(R.id.flyt_frameEditMode);
	}


	/**
	 * Reports panel: action buttons, list, acta download, template spinner, training-mode email
	 * field and the official signature rows.
	 */
	private void obtenerReferenciaWidgetsInformes() {

		/*
		 * Barra de informes.
		 */
		imgbtn_informes_cerrar = (ImageButton)findViewById(R.id.imgbtn_informes_cerrar);

		btn_informes_cerrar_partido = (Button)findViewById(R.id.btn_informes_cerrar_partido);

		btn_informe_generico = (Button)findViewById(R.id.btn_informe_generico);

		btn_informe_otros = (Button)findViewById(R.id.btn_informe_otros);

		btn_informe_protesta_local = (Button)findViewById(R.id.btn_informe_protesta_local);

		btn_informe_protesta_visitante = (Button)findViewById(R.id.btn_informe_protesta_visitante);

		lvw_informes = (ListView)findViewById(R.id.lvw_informes);

		imgbtn_informe_acta_download = (ImageButton)findViewById(R.id.imgbtn_informe_acta_download);

		spn_informes_otros = (Spinner)findViewById(R.id.spn_informes_otros);

		llyt_informes_firmas = (LinearLayout)findViewById(R.id.llyt_informes_firmas);

		txt_firma_arbitro1_nombre = (TextView)findViewById(R.id.txt_firma_arbitro1_nombre);
		txt_firma_arbitro2_nombre = (TextView)findViewById(R.id.txt_firma_arbitro2_nombre);
		txt_firma_arbitro3_nombre = (TextView)findViewById(R.id.txt_firma_arbitro3_nombre);
		txt_firma_delegado_campo_nombre = (TextView)findViewById(R.id.txt_firma_delegado_campo_nombre);
		txt_firma_comisario_nombre = (TextView)findViewById(R.id.txt_firma_comisario_nombre);
		txt_firma_anotador_nombre = (TextView)findViewById(R.id.txt_firma_anotador_nombre);
		txt_firma_ayudante_anotador_nombre = (TextView)findViewById(R.id.txt_firma_ayudante_anotador_nombre);
		txt_firma_cronometrador_nombre = (TextView)findViewById(R.id.txt_firma_cronometrador_nombre);
		txt_firma_operador24_nombre = (TextView)findViewById(R.id.txt_firma_operador24_nombre);
		txt_firma_caller_nombre = (TextView)findViewById(R.id.txt_firma_caller_nombre);

		flyt_firma_arbitro1_preview = (FrameLayout)findViewById(R.id.flyt_firma_arbitro1_preview);
		llyt_firma_arbitro2 = (LinearLayout)findViewById(R.id.llyt_firma_arbitro2);
		llyt_firma_arbitro3 = (LinearLayout)findViewById(R.id.llyt_firma_arbitro3);
		llyt_firma_delegado_campo = (LinearLayout)findViewById(R.id.llyt_firma_delegado_campo);
		llyt_firma_comisario = (LinearLayout)findViewById(R.id.llyt_firma_comisario);
		llyt_firma_anotador = (LinearLayout)findViewById(R.id.llyt_firma_anotador);
		llyt_firma_ayudante_anotador = (LinearLayout)findViewById(R.id.llyt_firma_ayudante_anotador);
		llyt_firma_cronometrador = (LinearLayout)findViewById(R.id.llyt_firma_cronometrador);
		llyt_firma_operador24 = (LinearLayout)findViewById(R.id.llyt_firma_operador24);
		llyt_firma_caller = (LinearLayout)findViewById(R.id.llyt_firma_caller);


		llyt_informes_email_acta_formacion = (LinearLayout)findViewById(R.id.llyt_informes_email_acta_formacion);
		txt_informes_email_acta_formacion = (EditText)findViewById(R.id.txt_informes_email_acta_formacion);



		// Signature previews keyed by tag. initFirma finds a preview with tipo_firma.toString()
		// and the preview click calls Firma.TIPO_FIRMA.valueOf on the tag, so each tag must be the
		// exact name of its TIPO_FIRMA constant.
		img_firmas_preview = new HashMap<String, ImageView>();
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_arbitro1_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_arbitro2_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_arbitro3_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_delegado_campo_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_comisario_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_anotador_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_ayudante_anotador_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_cronometrador_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_operador24_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
		{
			ImageView preview = (ImageView)findViewById(R.id.img_firma_caller_preview);
			String tag = (String)preview.getTag();
			img_firmas_preview.put(tag, preview);
		}
	}

	/**
	 * Report editor: description field and label, a spacer shown in their place for protest
	 * reports, the signature preview and the buttons and title.
	 */
	private void obtenerReferenciaWidgetsEditInforme() {
		//          ---- <Formulario de edicion> ----

		edtxt_edit_informe_descripcion = (EditText)findViewById(R.id.edtxt_edit_informe_descripcion);
		txt_edit_informe_descripcion = (TextView)findViewById(R.id.txt_edit_informe_descripcion);
		vw_edit_informe_descripcion_dummy = findViewById(R.id.vw_edit_informe_descripcion_dummy);
		img_edit_informe_firma_preview = (ImageView)findViewById(R.id.img_edit_informe_firma_preview);
		btn_edit_informe_cancelar = (Button)findViewById(R.id.btn_edit_informe_cancelar);
		btn_edit_informe_aceptar = (Button)findViewById(R.id.btn_edit_informe_aceptar);
		imgbtn_edit_informe_cerrar = (ImageButton)findViewById(R.id.imgbtn_edit_informe_cerrar);
		txt_edit_informe_titulo = (TextView)findViewById(R.id.txt_edit_informe_titulo);
		//          ---- </Formulario de edicion> ----
	}

	/**
	 * Sliding signature panel and its canvas; the canvas is also used off-screen to render stored
	 * signatures into bitmaps.
	 */
	private void obtenerReferenciaWidgetsFirma() {
		flyt_contenedor_firma = (FrameLayout)findViewById(R.id.flyt_partido_contenedor_firma);
		txt_titulo_firma = (TextView)findViewById(R.id.txt_partido_titulo_firma);
		csw_signature = (CaptureSignatureWidget)findViewById(R.id.csw_partido_signature);
		imgbtn_firma_aceptar = (ImageButton)findViewById(R.id.imgbtn_partido_aceptar_firma);
		imgbtn_firma_cancelar = (ImageButton)findViewById(R.id.imgbtn_partido_cancelar_firma);
		imgbtn_firma_borrar = (ImageButton)findViewById(R.id.imgbtn_partido_borrar_firma);
	}

	/**
	 * Filter panel: category list, clear and apply buttons.
	 */
	private void obtenerReferenciaWidgetsFiltroJugadas() {
		lvw_filtro_categorias = (ListView)findViewById(R.id.lvw_filtro_categorias);
		btn_panel_filtrar_jugadas_reset = (Button)findViewById(R.id.btn_panel_filtrar_jugadas_reset);
		btn_filtro_categorias_ok = (Button)findViewById(R.id.btn_filtro_categorias_ok);
	}

	/**
	 * Attaches every listener; the references must already be taken. Handlers read
	 * partidoController only when they fire.
	 */
	private void asignarEventosWidgets() {
		asignarEventosWidgetsUndoInformes();
		asignarEventosWidgetsMarcador();
		asignarEventosWidgetsPista();
		asignarEventosWidgetsJugadores();
		asignarEventosWidgetsAcciones();
		asignarEventosWidgetsAccionesLocal();
		asignarEventosWidgetsAccionesVisit();
		asignarEventosWidgetsTiroLibre();
		asignarEventosWidgetsEditTime();
		asignarEventosJugadas();
		asignarEventosJugadasEdit();
		asignarEventosInformes();
		asignarEventosEditInforme();
		asignarEventosFirma();
		asignarEventosFiltroJugadas();
	}

	/**
	 * Scoreboard controls. Each tap handler first runs the mode checks, which show their own
	 * message and make the handler return true, consuming the touch; match state changes only from
	 * the confirmation dialogs.
	 */
	private void asignarEventosWidgetsMarcador() {
		
		// ***********************************************
		// INICIO / FIN PARTIDO
		// ***********************************************

		OnSwipeTouchListener oTouchStart = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				// || short-circuits, so when edit mode blocks the action the filter check and its
				// message are skipped.
				if (!controlAccionEditMode() || !controlAccionFilterMode()) {
					return true;
				}
				
				// The listener passed after the null is the one that starts the match; the other
				// choice has no listener and changes nothing.
				MessageDialog.ShowDialogYesNo(
						Partido3x3Activity.this,
						Partido3x3Activity.this.getString(R.string.app_name),
						Partido3x3Activity.this
								.getString(R.string.msg_partido_iniciar_partido),
						Partido3x3Activity.this.getString(R.string.NO),
						Partido3x3Activity.this.getString(R.string.SI),
						null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								try {
									
									// Inicio de partido
									partidoController.InicioPartido();
									
									// Aviso Situación Partido
									controlFadePosesion();
									// After starting, the possession arrow begins pulsing until a
									// team is chosen and the start-match pulse stops.
									controlFadeInicioPartido();
									
									// Reseteamos la última acción
									resetUltimaAccion();
									
								} catch (Exception exception) {
									
									// Mensaje al usuario
									MessageDialog
											.ShowDialog(
													Partido3x3Activity.this,
													Partido3x3Activity.this
															.getString(R.string.app_name),
													Partido3x3Activity.this
															.getString(R.string.msg_error_accion_usuario_iniciar_partido)
															+ ": "
															+ exception
																	.getMessage(),
													"OK", null, true);
									return;
								}
							}
						}, true);
				
				return true;
			}
		};
		
		// OnSwipeTouchListener is installed as a touch listener so its single-tap callback
		// decides; returning true from it consumes the tap.
		imgbtn_start_match.setOnTouchListener(oTouchStart);

		OnSwipeTouchListener oTouchFinish = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionEditMode() || !controlAccionFilterMode()) {
					return true;
				}
				
				MessageDialog.ShowDialogYesNo(
						Partido3x3Activity.this,
						Partido3x3Activity.this.getString(R.string.app_name),
						Partido3x3Activity.this
								.getString(R.string.msg_partido_finalizar_partido),
						Partido3x3Activity.this.getString(R.string.NO),
						Partido3x3Activity.this.getString(R.string.SI),
						null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								try {
									// Finishing the match clears the last-action highlight and
									// opens the reports panel (state 14), where signatures are
									// collected before closing.
									partidoController.FinalPartido();
									resetUltimaAccion();
									
									// Cerramos la actividad del partido
									configurarPantallaPartido(14);
									
								} catch (Exception exception) {
									
									// Mensaje al usuario
									MessageDialog
											.ShowDialog(
													Partido3x3Activity.this,
													Partido3x3Activity.this
															.getString(R.string.app_name),
													Partido3x3Activity.this
															.getString(R.string.msg_error_accion_usuario_finalizar_partido)
															+ ": "
															+ exception
																	.getMessage(),
													"OK", null, true);

									return;
								}
							}
						}, true);

				return true;
			}
		};
		
		imgbtn_end_match.setOnTouchListener(oTouchFinish);

		
		
		// ***********************************************
		// INICIO / FIN PERIODO
		// ***********************************************

		OnSwipeTouchListener oTouchStartPeriod = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionEditMode() || !controlAccionFilterMode()) {
					return true;
				}
				
				// Controlamos el siguiente periodo
				boolean bPeriodoExtraNoEmpate = partidoController.isNextPeriodoExtraTime() && !partidoController.isEmpate();
				// If the next period is extra time and the score is not tied, the prompt warns
				// about that instead of using the plain start-period text.
				String message = Partido3x3Activity.this.getString(R.string.msg_partido_iniciar_periodo);
				
				if (bPeriodoExtraNoEmpate) {
					message = Partido3x3Activity.this.getString(R.string.msg_partido_iniciar_periodo_extra_no_empate);
				}
				
				MessageDialog.ShowDialogYesNo(
						Partido3x3Activity.this,
						Partido3x3Activity.this.getString(R.string.app_name),
						message,
						Partido3x3Activity.this.getString(R.string.NO),
						Partido3x3Activity.this.getString(R.string.SI),
						null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								try {
									
									partidoController.InicioPeriodo();
									resetUltimaAccion();
									
								} catch (Exception e) {
									
									// Mensaje al usuario
									MessageDialog
											.ShowDialog(
													Partido3x3Activity.this,
													Partido3x3Activity.this
															.getString(R.string.app_name),
													Partido3x3Activity.this
															.getString(R.string.msg_error_accion_usuario_iniciar_periodo)
															+ ": "
															+ e.getMessage(),
													"OK", null, true);
									return;
								}
							}
						}, true);

				return true;
			}
		};

		imgbtn_start_period.setOnTouchListener(oTouchStartPeriod);
		
		
		

		// ***********************************************
		// INICIO / FIN PERIODO
		// ***********************************************

		OnSwipeTouchListener oTouchEndPeriod = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {
				
				// Mensaje restrictivo
				String message = Partido3x3Activity.this.getString(R.string.msg_partido_finalizar_periodo);
				// The message is chosen before the mode checks: with no play in the period a
				// different warning is shown.
				boolean bExisteJugadaPeriodo = partidoController.existeJugadaPeriodo();
				
				if (!bExisteJugadaPeriodo) {
					message = Partido3x3Activity.this.getString(R.string.msg_partido_finalizar_periodo_sin_jugadas);
				}
				
				// Controles Acción
				if (!controlAccionEditMode() || !controlAccionFilterMode()) {
					return true;
				}
				
				MessageDialog.ShowDialogYesNo(
						Partido3x3Activity.this,
						Partido3x3Activity.this.getString(R.string.app_name),
						message,
						Partido3x3Activity.this.getString(R.string.NO),
						Partido3x3Activity.this.getString(R.string.SI),
						null, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								
								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								try {
									
									// If the next period is extra time, the user is first asked
									// whether to finish the match; otherwise the period is closed
									// and the next one opened without further questions.
									boolean bTiempoExtra = partidoController.isNextPeriodoExtraTime();
									
									if (bTiempoExtra) {
										
										// Preguntamos si se quiere continuar el partido
										MessageDialog.ShowDialogYesNo(
												Partido3x3Activity.this,
												Partido3x3Activity.this.getString(R.string.app_name),
												Partido3x3Activity.this.getString(R.string.msg_partido_finalizar_partido),
												Partido3x3Activity.this.getString(R.string.NO),
												Partido3x3Activity.this.getString(R.string.SI),
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														
														// Comprobamos si hay siguiente periodo disponible
														boolean bPeriodoSinEmpate = partidoController.isNextPeriodoAvailable();
														
														if (bPeriodoSinEmpate) {
															
															// Si no hay empate, preguntamos si se quiere jugar el periodo extra
															boolean bEmpate = partidoController.isEmpate();
															
															// Not tied: the extra period is played only after a
															// second confirmation.
															if (!bEmpate) {
																MessageDialog.ShowDialogYesNo(
																		Partido3x3Activity.this,
																		Partido3x3Activity.this.getString(R.string.app_name),
																		Partido3x3Activity.this.getString(R.string.msg_partido_iniciar_periodo_extra_no_empate),
																		Partido3x3Activity.this.getString(R.string.NO),
																		Partido3x3Activity.this.getString(R.string.SI),
																		null, new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(DialogInterface arg0, int arg1) {
																				
																				// Desactivamos la búsqueda de la jugada anterior
																				resetJugadaActual();
																				
																				try {
																					
																					// Se cierra el periodo y se abre el siguiente periodo
																					partidoController.FinalPeriodo();
																					// FinalPeriodo runs before InicioPeriodo so the
																					// closing and opening events are recorded in that
																					// order.
																					partidoController.InicioPeriodo();
																					resetUltimaAccion();
																					
																					} catch (Exception e) {
																						
																						// Mensaje al usuario
																						MessageDialog
																								.ShowDialog(
																										Partido3x3Activity.this,
																										Partido3x3Activity.this
																												.getString(R.string.app_name),
																										Partido3x3Activity.this
																												.getString(R.string.msg_error_accion_usuario_finalizar_periodo)
																												+ ": "
																												+ e.getMessage(),
																										"OK", null, true);
																						return;
																				}
																			}
																		}, true);																
															} else {
																
																// Hay empate. Pasamos a la prórroga directamente
																
																try {
																	
																	// Se cierra el periodo y se abre el siguiente periodo
																	partidoController.FinalPeriodo();
																	partidoController.InicioPeriodo();
																	resetUltimaAccion();
																	
																	} catch (Exception e) {
																		
																		// Mensaje al usuario
																		MessageDialog
																				.ShowDialog(
																						Partido3x3Activity.this,
																						Partido3x3Activity.this
																								.getString(R.string.app_name),
																						Partido3x3Activity.this
																								.getString(R.string.msg_error_accion_usuario_finalizar_periodo)
																								+ ": "
																								+ e.getMessage(),
																						"OK", null, true);
																		return;																
																}									
															}
															
														} else {
															
															// No hay más periodos disponibles. Se cierra el periodo
															
															try {
																
																// No period left: only the current period is closed,
																// and ending the match is left to the end-match
																// button.
																partidoController.FinalPeriodo();
																resetUltimaAccion();
																
															} catch (Exception e) {
																
																// Mensaje al usuario
																MessageDialog
																		.ShowDialog(
																				Partido3x3Activity.this,
																				Partido3x3Activity.this
																						.getString(R.string.app_name),
																				Partido3x3Activity.this
																						.getString(R.string.msg_error_accion_usuario_finalizar_periodo)
																						+ ": "
																						+ e.getMessage(),
																				"OK", null, true);
																return;																		
															}
														}
													}
												}, 
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														
														// Cierre Rápido Partido
														
														try {
															
															// Quick close: the period is closed before the
															// match, then the reports panel opens.
															partidoController.FinalPeriodo();
															partidoController.FinalPartido();
															resetUltimaAccion();
															
															// Cerramos la actividad del partido
															configurarPantallaPartido(14);
															
														} catch (Exception e) {
															
															// Mensaje al usuario
															MessageDialog
																	.ShowDialog(
																			Partido3x3Activity.this,
																			Partido3x3Activity.this
																					.getString(R.string.app_name),
																			Partido3x3Activity.this
																					.getString(R.string.msg_error_accion_usuario_finalizar_partido)
																					+ ": "
																					+ e.getMessage(),
																			"OK", null, true);
															return;																		
														}
													}
												}, true);
										
									} else {
										// Regular period change: close and immediately open the
										// next one.
										partidoController.FinalPeriodo();
										
										// Inicio del siguiente periodo sin tardanza
										partidoController.InicioPeriodo();
										resetUltimaAccion();
									}

								} catch (Exception e) {
									
									// Mensaje al usuario
									MessageDialog
											.ShowDialog(
													Partido3x3Activity.this,
													Partido3x3Activity.this
															.getString(R.string.app_name),
													Partido3x3Activity.this
															.getString(R.string.msg_error_accion_usuario_finalizar_periodo)
															+ ": "
															+ e.getMessage(),
													"OK", null, true);
									return;
								}
							}
						}, true);

				return true;
			}
		};

		imgbtn_end_period.setOnTouchListener(oTouchEndPeriod);
		
		
		
		// ***********************************************
		// REINICIO DEL RELOJ
		// ***********************************************

		OnSwipeTouchListener oTouchSegZeroPeriodo = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {
				// Zeroing the seconds needs the match in play (EN_JUEGO) on top of the mode
				// checks.
				if (!controlAccionEditMode() || !controlAccionFilterMode() || !controlPartidoEnJuego()) {
					return true;
				}
				
				partidoController.segundosRelojCero();
				return true;
			}
		};

		imgbtn_seg_cero.setOnTouchListener(oTouchSegZeroPeriodo);
		
		
		// ***********************************************
		// ACTIVACIÓN EDICION DE TIEMPO JUGADA
		// ***********************************************
		
		llyt_marcador_tiempo.setOnClickListener(new View.OnClickListener() {
			
			// Counts taps on the clock. Only the first tap schedules the check, 350 ms later: by
			// then one tap toggles the clock, two taps stop it and open the clock editor, three or
			// more do nothing. The count is then reset to 0.
			int doubleClickControl = 0;
			
			@Override
			public void onClick(View view) {				
				doubleClickControl++;				
				Handler h = new Handler();				
				Runnable r = new Runnable(){					
					@Override
					public void run() {
						
						// Single tap: start or stop the clock, only outside edit mode and while in
						// play.
						if (doubleClickControl == 1) {
					    	if (controlAccionEditMode() && controlPartidoEnJuego()) {
					    		partidoController.toggleRelojPartido();
					    	}
					    	
						} else if (doubleClickControl == 2) {

							if (controlAccionEditMode() && controlPartidoEnJuego()) {
								partidoController.stopRelojPartido();
								
								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								// Ajuste del marcador
								listaEventosEditTime = new ArrayList<Evento>(0);
								// Opening the editor with an empty event list makes editTimeOK set
								// the clock without re-stamping any event.
								configurarPantallaPartido(13);
							}							
						}						
						doubleClickControl = 0;					
					}				
				};
				
				if (doubleClickControl == 1) {
					h.postDelayed(r, 350);
				}
			}
		});
		
		// ***********************************************
		// CAMBIO DE POSESION
		// ***********************************************

		OnSwipeTouchListener oTouchPosUp = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				// Up arrow, shown while no possession is set: asks for the next possession with
				// false, then marks the initial possession as chosen so the arrow stops pulsing;
				// the flag is set after the try whatever its outcome.
				if (!controlAccionEditMode() || !controlAccionFilterMode() || !controlPartidoNoFinalizado()) {
					return true;
				}

				try {					
					partidoController.SiguientePosesion(false);
					resetUltimaAccion();
					
				} catch (Exception e) {
					MessageDialog
							.ShowDialog(
									Partido3x3Activity.this,
									Partido3x3Activity.this
											.getString(R.string.app_name),
									Partido3x3Activity.this
											.getString(R.string.msg_error_accion_usuario_cambiar_posesion)
											+ ": " + e.getMessage(), "OK",
									null, true);
				}
				
				// Posesión inicial ya definida
				posesionInicial = true;
				controlFadePosesion();

				return true;
			}
		};
		imgbtn_posesion_up.setOnTouchListener(oTouchPosUp);
		
		OnSwipeTouchListener oTouchPos1 = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionEditMode() || !controlAccionFilterMode() || !controlPartidoNoFinalizado()) {
					return true;
				}

				// The left arrow passes !bLocalLeft and the right arrow passes bLocalLeft, so the
				// two arrows always send opposite values and swap meaning when the sides swap.
				try {					
					// Posesión para el equipo del lado izquierdo
					partidoController.SiguientePosesion(!bLocalLeft);			
					resetUltimaAccion();
					
				} catch (Exception exception) {
					MessageDialog
					.ShowDialog(
							Partido3x3Activity.this,
							Partido3x3Activity.this
									.getString(R.string.app_name),
							Partido3x3Activity.this
									.getString(R.string.msg_error_accion_usuario_cambiar_posesion)
									+ ": " + exception.getMessage(), "OK",
							null, true);
				}
				
				return true;

			}
		};
		imgbtn_posesion_left.setOnTouchListener(oTouchPos1);

		OnSwipeTouchListener oTouchPos2 = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionEditMode() || !controlAccionFilterMode() || !controlPartidoNoFinalizado()) {
					return true;
				}

				try {
					// Posesión para el equipo del lado derecho
					partidoController.SiguientePosesion(bLocalLeft);
					resetUltimaAccion();
					
				} catch (Exception e) {
					MessageDialog
							.ShowDialog(
									Partido3x3Activity.this,
									Partido3x3Activity.this
											.getString(R.string.app_name),
									Partido3x3Activity.this
											.getString(R.string.msg_error_accion_usuario_cambiar_posesion)
											+ ": " + e.getMessage(), "OK",
									null, true);
				}
				
				return true;

			}
		};
		imgbtn_posesion_right.setOnTouchListener(oTouchPos2);
	}	
	
	// Fin de Partido
	private void checkFinPartido3x3() {
		
		// El método sólo comprueba si se ha alcanzado el máximo de puntos
		// Se envía el mensaje de aceptación. En caso de Rechazo el partido seguirá hasta que el usuario
		// cierre el partido
		if (!isPartidoEnJuego() || bFinPartidoChecked) {
			// Only while the ball is in play and only once: after the prompt has been shown, later
			// calls return here even if the user chose to continue.
			return;
		}
		
		boolean bfinPartido = false;
		String message = "";
		
		// The local score is checked first, so if both teams have reached the limit the local team
		// is named in the prompt.
		int iPuntosLocal = partidoController.getPuntosLocal();
		
		if (iPuntosLocal >= Constants.PUNTOS_FIN_PARTIOD_3X3) {
			
			message = Partido3x3Activity.this.getString(R.string.msg_partido_3x3_finalizar_partido_check, partidoController.getEquipoLocal().getNombre(), String.valueOf(Constants.PUNTOS_FIN_PARTIOD_3X3));
			bfinPartido = true;
			
		} else if (partidoController.getPuntosVisitante() >= Constants.PUNTOS_FIN_PARTIOD_3X3) {
			
			message = Partido3x3Activity.this.getString(R.string.msg_partido_3x3_finalizar_partido_check, partidoController.getEquipoVisit().getNombre(), String.valueOf(Constants.PUNTOS_FIN_PARTIOD_3X3));
			bfinPartido = true;
		}
		
		if (bfinPartido) {
			
			// Set before the dialog appears so scoring while it is open does not show it again.
			bFinPartidoChecked = true;
			
			MessageDialog.ShowDialogYesNo(
					Partido3x3Activity.this,
					Partido3x3Activity.this.getString(R.string.app_name),
					message,
					Partido3x3Activity.this.getString(R.string.NO),
					Partido3x3Activity.this.getString(R.string.SI),
					null, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {

							try {
								// Desactivamos la búsqueda de la jugada anterior
								resetJugadaActual();
								
								// Accepting closes the period, then the match, then shows the
								// reports panel.
								partidoController.FinalPeriodo();
								partidoController.FinalPartido();
								resetUltimaAccion();
								
								// Cerramos la actividad del partido
								configurarPantallaPartido(14);
								
							} catch (Exception e) {
								MessageDialog
										.ShowDialog(
												Partido3x3Activity.this,
												Partido3x3Activity.this
														.getString(R.string.app_name),
												Partido3x3Activity.this
														.getString(R.string.msg_error_accion_usuario_finalizar_partido)
														+ ": "
														+ e.getMessage(),
												"OK", null, true);
								return;
							}
						}
					}, true);
		}
	}
	
	/**
	 * The possession arrow pulses only while the match is open, already started and no initial
	 * possession has been chosen.
	 */
	private void controlFadePosesion() {
		// Control Fade In/Out
		if (partidoController.isPartidoCerrado() || posesionInicial || Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(partidoController.getSituacionPartido())) {
			imgbtn_posesion_up.clearAnimation();			
		} else {
			// Partido abierto y posesion Inicial no hay definida
			imgbtn_posesion_up.startAnimation(animFadeInOut);
		}
	}
	
	/**
	 * The start-match button pulses only while the match is open and still pending start.
	 */
	private void controlFadeInicioPartido() {
		// Control Fade In/Out
		if (partidoController.isPartidoCerrado() || !Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(partidoController.getSituacionPartido())) {
			imgbtn_start_match.clearAnimation();			
		} else {
			imgbtn_start_match.startAnimation(animFadeInOut);
		}
	}
	
	/**
	 * Called from setInsertMode; shows and pulses the edit frame while insert or update mode is
	 * on, hides it otherwise.
	 */
	private void controlFadeEditMode() {
		// Control Fade In/Out
		if (isEditMode()) {
			flyt_frameEditMode.setVisibility(View.VISIBLE);
			flyt_frameEditMode.startAnimation(animFadeInOut);
		} else {
			flyt_frameEditMode.clearAnimation();
			flyt_frameEditMode.setVisibility(View.GONE);
		}
	}

	/**
	 * Taps on the court pick a shot location.
	 */
	private void asignarEventosWidgetsPista() {

		View.OnTouchListener oTouchPista = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The position is read first; these locals shadow the xJActual and yJActual
				// fields, which clickPista assigns.
				float xJActual = event.getX();
				float yJActual = event.getY();

				// Solo control UP para que no se duplique
				if (!(event.getAction() == MotionEvent.ACTION_UP)) {
					// DOWN and MOVE events are consumed without acting, so each tap triggers one
					// clickPista on ACTION_UP.
					return true;
				}

				// Edit mode is not checked here, so in insert mode a court tap can start the
				// action to insert; filter mode and a match not in progress block it.
				if (!controlAccionFilterMode() || !controlPartidoIniciado()) {
					return true;
				}

				try {
					clickPista(xJActual, yJActual);

				} catch (Exception e) {
					MessageDialog
							.ShowDialog(
									Partido3x3Activity.this,
									Partido3x3Activity.this
											.getString(R.string.app_name),
									Partido3x3Activity.this
											.getString(R.string.msg_error_accion_usuario_seleccion_pista)
											+ ": " + e.getMessage(), "OK",
									null, true);
				}

				return true;
			}
		};

		img_partido_pista.setOnTouchListener(oTouchPista);
	}

	/**
	 * One listener serves all main-view player buttons of both teams; clickJugador reads which one
	 * from the view's tag.
	 */
	private void asignarEventosWidgetsJugadores() {

		OnSwipeTouchListener oTouchJugador = new OnSwipeTouchListener(this) {

			@Override
			public boolean onSingleTap(View view) {

				if (!controlAccionFilterMode() || !controlPartidoIniciado()) {
					return true;
				}

				try {
					clickJugador(view);

				} catch (Exception e) {
					MessageDialog
							.ShowDialog(
									Partido3x3Activity.this,
									Partido3x3Activity.this
											.getString(R.string.app_name),
									Partido3x3Activity.this
											.getString(R.string.msg_error_accion_usuario_seleccion_jugador)
											+ ": " + e.getMessage(), "OK",
									null, true);
				}

				return true;
			}
		};

		// Needs jugadoresLocal and jugadoresVisit from the reference step.
		for (Map.Entry<String, Jugador3x3Button> entry : jugadoresLocal.entrySet()) {
			entry.getValue().setOnTouchListener(oTouchJugador);
		}

		for (Map.Entry<String, Jugador3x3Button> entry : jugadoresVisit.entrySet()) {
			entry.getValue().setOnTouchListener(oTouchJugador);
		}
	}

    /**
     * Filter panel buttons. Clearing only unchecks the adapter items; nothing is applied until OK
     * runs filtrarJugadas.
     */
    private void asignarEventosFiltroJugadas(){
        //--->boton para "limpiar" filtro
        btn_panel_filtrar_jugadas_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //------> Quitar todas las selecciones del filtro
                for(int i = 0; i<filtroCategoriasAdapter.getCount();i++){
                    filtroCategoriasAdapter.getItem(i).setChecked(false);
                }
                filtroCategoriasAdapter.notifyDataSetChanged();
            }
        });
        //--->boton para aplicar el filtro
        btn_filtro_categorias_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtrarJugadas();
            }
        });
    }
    private String getTituloFirma(Firma.TIPO_FIRMA typeFirma){
        String tituloFirma= getString(R.string.firma_titulo);
        // Each if tests one type, so at most one branch matches. With an assigned actor (non-null,
        // non-empty id) the title is the actor's full name, otherwise a per-role label; types not
        // listed keep the generic firma_titulo.
        if (Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.equals(typeFirma))
            if (this.partidoController.getArbitro1()!=null && !"".equals(partidoController.getArbitro1().getId()))
                tituloFirma=this.partidoController.getArbitro1().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_arbitro1_tipo_firma);
        if (Firma.TIPO_FIRMA.ARBITRO_515_2.equals(typeFirma))
            if (this.partidoController.getArbitro2()!=null && !"".equals(partidoController.getArbitro2().getId()))
                tituloFirma=this.partidoController.getArbitro2().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_arbitro2_tipo_firma);
        if (Firma.TIPO_FIRMA.ARBITRO_515_3.equals(typeFirma))
            if (this.partidoController.getArbitro3()!=null && !"".equals(partidoController.getArbitro3().getId()))
                tituloFirma=this.partidoController.getArbitro3().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_arbitro3_tipo_firma);
        if (Firma.TIPO_FIRMA.DELEGADO_CAMPO_536.equals(typeFirma))
            if (this.partidoController.getDelegadoCampo()!=null && !"".equals(partidoController.getDelegadoCampo().getId()))
                tituloFirma=this.partidoController.getDelegadoCampo().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_delegado_campo_tipo_firma);
        if (Firma.TIPO_FIRMA.COMISARIO_516.equals(typeFirma))
            if (this.partidoController.getComisario()!=null && !"".equals(partidoController.getComisario().getId()))
                tituloFirma=this.partidoController.getComisario().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_comisario_tipo_firma);
        if (Firma.TIPO_FIRMA.ANOTADOR_517.equals(typeFirma))
            if (this.partidoController.getAnotador()!=null && !"".equals(partidoController.getAnotador().getId()))
                tituloFirma=this.partidoController.getAnotador().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_anotador_tipo_firma);
        if (Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558.equals(typeFirma))
            if (this.partidoController.getAyudanteAnotador()!=null && !"".equals(partidoController.getAyudanteAnotador().getId()))
                tituloFirma=this.partidoController.getAyudanteAnotador().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_ayudante_anotador_tipo_firma);
        if (Firma.TIPO_FIRMA.CRONOMETRADOR_518.equals(typeFirma))
            if (this.partidoController.getCrono()!=null && !"".equals(partidoController.getCrono().getId()))
                tituloFirma=this.partidoController.getCrono().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_cronometrador_tipo_firma);
        if (Firma.TIPO_FIRMA.OPERADOR24_519.equals(typeFirma))
            if (this.partidoController.getOperador24()!=null && !"".equals(partidoController.getOperador24().getId()))
                tituloFirma=this.partidoController.getOperador24().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_operador24_tipo_firma);
        if (Firma.TIPO_FIRMA.CALLER_529.equals(typeFirma))
            if (this.partidoController.getCaller()!=null && !"".equals(partidoController.getCaller().getId()))
                tituloFirma=this.partidoController.getCaller().getNombreCompuesto();
            else
                tituloFirma=getString(R.string.informe_caller_tipo_firma);
        return tituloFirma;
    }
    /**
     * Opens the signature panel for one official slot. tipoFirma must be a TIPO_FIRMA name:
     * valueOf throws for any other string and the catch shows an error without opening the panel.
     */
    private void lanzarPanelFirma(String tipoFirma, boolean bCerrarYPublicar){
        try {
            tipoFirmaSignatureSource = tipoFirma;
            Firma.TIPO_FIRMA t=Firma.TIPO_FIRMA.valueOf(tipoFirmaSignatureSource);
            this._bFirmarYCerrar = bCerrarYPublicar;
            this.txt_titulo_firma.setText(getTituloFirma(t));
            Firma tmpFirma = this.partidoController.getFirma(t);
            // No stored signature: edit a blank one with id -1, which the accept handler then
            // treats as new.
            if (tmpFirma==null){ //-----> No existe la firma elegida: se edita una firma vacía
                firmaEdit = new Firma(-1, t,-1,-1);
                firmaEdit.setIdActor("");
                firmaEdit.setIdEquipo("");
                firmaEdit.setTimestamp("");
                firmaEdit.setSerializedFirma("");
            }else{
                // Stored signature: its fields are set on a new Firma, so the controller's object
                // changes only when the accept handler saves.
                firmaEdit = new Firma(tmpFirma.getIdFirma(), t,tmpFirma.getNumOrden(),tmpFirma.getNumSuborden());
                firmaEdit.setIdActor(tmpFirma.getIdActor());
                firmaEdit.setIdEquipo(tmpFirma.getIdEquipo());
                firmaEdit.setTimestamp(tmpFirma.getTimestamp());
                firmaEdit.setSerializedFirma(tmpFirma.getSerializedFirma());
            }
            // An empty string loads a blank canvas.
            String svgFirma=firmaEdit.getSerializedFirma();
            this.csw_signature.loadSignature(svgFirma);
            cmdMostrarPanelFirma();
        } catch (Exception e) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + e.getMessage(), "OK", null, true);
        }
    }
    /**
     * Reports panel listeners.
     */
    private void asignarEventosInformes(){
        View.OnClickListener firmaListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signature previews do nothing once the match is closed.
                if(!partidoController.isPartidoCerrado()){
                    Firma.TIPO_FIRMA tipoFirma = Firma.TIPO_FIRMA.valueOf((String)v.getTag());
                    // The first referee's signature is not taken from here: cerrarPartido requests
                    // it in closing mode, so tapping its preview only shows a notice.
                    if (Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.equals(tipoFirma)){ //--> hay que informar de que con 1º Árbitro firmado podrá cerrar el Partido.
                        MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_arbitro1_al_cerrar), getString(R.string.OK), null, true);
                    }else {
                        lanzarPanelFirma((String) v.getTag(), false);
                    }
                }
            }
        };
        // Every official preview gets the same listener; the view's tag identifies the slot.
        Iterator<Map.Entry<String, ImageView>> firmasIter = this.img_firmas_preview.entrySet().iterator();
        while (firmasIter.hasNext()) {
            Map.Entry<String, ImageView> pair = firmasIter.next();
            ImageView currentImage=pair.getValue();
            currentImage.setOnClickListener(firmaListener);
        }

        imgbtn_informes_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerrarInformes(v);
            }
        });
        btn_informes_cerrar_partido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerrarPartido(v);
            }
        });
        btn_informe_generico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuevoInformeGenerico();
            }
        });
        btn_informe_otros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuevoInformeOtros();
            }
        });
        btn_informe_protesta_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creaOEditaInformeTipo(v);
            }
        });
        btn_informe_protesta_visitante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                creaOEditaInformeTipo(v);
            }
        });
        // Choosing a template opens a new "other" report. Position 0 is the dummy with id "-1",
        // which selectPlantillaInformeOtros ignores, so the spinner's initial selection event
        // opens nothing.
        spn_informes_otros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectPlantillaInformeOtros();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        imgbtn_informe_acta_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirmation first; the download task is then posted 50 ms later.
                MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_partido_acta_download_confirmar), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    new DownloadActaTask().execute();
                                }
                            }, 50);
                        } catch (Exception e) {
                            MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage(), "OK", null, true);
                        }
                    }
                }, true);
            }
        });
    }
    /**
     * Report editor listeners.
     */
    private void asignarEventosEditInforme(){
        View.OnClickListener firmaListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The preview's tag becomes the signature source, which sends the accept
                    // handler down its report-signature path.
                    tipoFirmaSignatureSource=(String) v.getTag();
                    _bFirmarYCerrar = false;
                    String svgFirma="";
                    // Only the first signature of a report is used.
                    if(informeEdit.getFirmasInforme().size()>0 && (informeEdit.getFirmasInforme().get(0).getSerializedFirma()!=null))
                        svgFirma=informeEdit.getFirmasInforme().get(0).getSerializedFirma();
                    csw_signature.loadSignature(svgFirma);
                    // The panel title is the team's short name for protest reports and a generic
                    // title otherwise.
                    if(informeEdit.getTipoInforme()==Informe.TIPO_INFORME.PROTESTA_LOCAL){
                        txt_titulo_firma.setText(partidoController.getEquipoLocal().getShortName().trim());
                    }else if(informeEdit.getTipoInforme()==Informe.TIPO_INFORME.PROTESTA_VISITANTE){
                        txt_titulo_firma.setText(partidoController.getEquipoVisit().getShortName().trim());
                    }else{
                        txt_titulo_firma.setText(getString(R.string.firma_titulo));
                    }
                    cmdMostrarPanelFirma();
                } catch (Exception e) {
                    MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_firma)+": "+e.getMessage(), "OK", null, true);
                }
            }
        };
        img_edit_informe_firma_preview.setOnClickListener(firmaListener);

        btn_edit_informe_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelarInforme(v);
            }
        });
        imgbtn_edit_informe_cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing an editable report asks for confirmation; a read-only one closes
                // directly.
                if(!bReadOnlyEditInforme){
                    MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_partido_cancelar_informe), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelarInforme(null);
                        }
                    }, true);
                }else{
                    cancelarInforme(v);
                }
            }
        });
        btn_edit_informe_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    aceptarInforme(v);
                } catch (Exception e) {
                    MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_aceptar_informe)+": "+e.getMessage(), "OK", null, true);
                }
            }
        });
        // Every change of the description re-evaluates whether Aceptar is enabled.
        edtxt_edit_informe_descripcion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only afterTextChanged acts; the other two callbacks are required by TextWatcher.
                controlAceptarInforme();
            }
        });
    }

    /**
     * Signature panel buttons: accept, cancel and clear canvas.
     */
    private void asignarEventosFirma(){
    	imgbtn_firma_aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// No source set: just close the panel.
					if (tipoFirmaSignatureSource == null){
						firmaEdit = null;
						cmdEsconderPanelFirma();
                        return;
                    } else {

                        //Firma del informe
                        if ("FIRMA_INFORME".equals(tipoFirmaSignatureSource)) {
                            // Report signature: only informeEdit changes here, nothing is saved
                            // until the report itself is accepted. The old preview bitmap is
                            // recycled before it is replaced.
                            ImageUtils.RecycleImageView(img_edit_informe_firma_preview);
                            // A blank canvas removes the report's first signature, if there is
                            // one, and restores the placeholder.
                            if (csw_signature.IsEmpty()) {
                                if (informeEdit.getFirmasInforme().size() > 0) {
                                    StringBuilder msg = new StringBuilder("Delete Firma Informe");
                                    if (informeEdit.getTipoInforme() != null){
                                        msg.append(" ").append(informeEdit.getTipoInforme().toString());
                                    }
                                    msg.append(" (gameId = ").append(partidoController.getIdPartido()).append(")");
                                    LogsController.log(
                                            LogsController.LOG_LEVEL.INFO,
                                            msg.toString(),
                                            partidoController.getIdDevice(),
                                            true
                                    );
                                    informeEdit.getFirmasInforme().remove(0);
                                }
                                img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
                            } else {
                                StringBuilder msg = new StringBuilder("Save Firma Informe");
                                if (informeEdit.getTipoInforme() != null){
                                    msg.append(" ").append(informeEdit.getTipoInforme().toString());
                                }
                                msg.append(" (gameId = ").append(partidoController.getIdPartido()).append(")");
                                LogsController.log(
                                        LogsController.LOG_LEVEL.INFO,
                                        msg.toString(),
                                        partidoController.getIdDevice(),
                                        true
                                );
                                //Guardamos la firma del informe. Solo se usa la primera.
                                Firma firmaInforme;
                                // Existing first signature: replace its strokes. Otherwise add a
                                // new one: a captain signature with the team's id for protest
                                // reports, a generic one without team for any other type.
                                if (informeEdit.getFirmasInforme().size() > 0) {
                                    informeEdit.getFirmasInforme().get(0).setSerializedFirma(csw_signature.getSerializedSignature());
                                } else {
                                    String idEquipo = "";
                                    Firma.TIPO_FIRMA tipoFirmaNoGenerico = null;
                                    if (informeEdit.getTipoInforme().equals(Informe.TIPO_INFORME.PROTESTA_LOCAL)){
                                        idEquipo = (partidoController.getEquipoLocal() != null ? partidoController.getEquipoLocal().getId() : "");
                                        tipoFirmaNoGenerico = Firma.TIPO_FIRMA.CAPITAN_526;
                                    } else if (informeEdit.getTipoInforme().equals(Informe.TIPO_INFORME.PROTESTA_VISITANTE)){
                                        idEquipo = (partidoController.getEquipoVisit() != null ? partidoController.getEquipoVisit().getId() : "");
                                        tipoFirmaNoGenerico = Firma.TIPO_FIRMA.CAPITAN_526;
                                    } else {
                                        tipoFirmaNoGenerico = Firma.TIPO_FIRMA.GENERICA_520;
                                    }
                                    firmaInforme = new Firma(-1, tipoFirmaNoGenerico, -1, -1);
                                    firmaInforme.setIdActor("");
                                    firmaInforme.setIdEquipo(idEquipo);
                                    firmaInforme.setTimestamp();
                                    firmaInforme.setSerializedFirma(csw_signature.getSerializedSignature());
                                    firmaInforme.setIdInforme(informeEdit.getIdInforme());
                                    informeEdit.getFirmasInforme().add(firmaInforme);
                                }
                                // The preview shows the canvas bitmap as drawn.
                                img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature.getBitmap()));
                            }
                            //Salimos. Quitar seleccion firma.
                            firmaEdit = null;
                            cmdEsconderPanelFirma();
                            return;
                        }

						// In closing mode an empty canvas is refused and the panel stays open.
						if (_bFirmarYCerrar){
							if (csw_signature.IsEmpty()){
								MessageDialog.ShowDialog(
										Partido3x3Activity.this,
										getString(R.string.app_name),
										getString(R.string.msg_control_falta_firma_para_cerrar),
										getString(R.string.OK),
										null,
										true
								);
								return;
							}
						}

	                    // Official signature. The actor id is resolved only for the three
	                    // referees, the commissioner and the court delegate; for the other slots
	                    // it stays "".
	                    if (firmaEdit != null) {

	                        ImageView imgView = img_firmas_preview.get(tipoFirmaSignatureSource);

	                        String idArbitro = "";
							if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514)) {
								if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId())) {
									idArbitro = partidoController.getArbitro1().getId();
								} else {
									idArbitro = "";
								}
							} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_515_2)) {
								if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())) {
									idArbitro = partidoController.getArbitro2().getId();
								} else {
									idArbitro = "";
								}
	                        } else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_515_3)) {
								if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())) {
									idArbitro = partidoController.getArbitro3().getId();
								} else {
									idArbitro = "";
								}
	                        } else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.COMISARIO_516)) {
								if (partidoController.getComisario() != null && !"".equals(partidoController.getComisario().getId())) {
									idArbitro = partidoController.getComisario().getId();
								} else {
									idArbitro = "";
								}
							} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536)) {
								if (partidoController.getDelegadoCampo() != null && !"".equals(partidoController.getDelegadoCampo().getId())) {
									idArbitro = partidoController.getDelegadoCampo().getId();
								} else {
									idArbitro = "";
								}
							}

							// The previous preview bitmap is recycled before being replaced in
							// either branch.
							ImageUtils.RecycleImageView(imgView);
							if (csw_signature.IsEmpty()) {
								// Blank canvas: only a signature stored before (id at least 0,
								// with content) is deleted and the upload queued; either way the
								// preview returns to the placeholder.
								if (firmaEdit.getIdFirma() >= 0 && firmaEdit.getSerializedFirma().length() > 0) {
									partidoController.borrarFirma(firmaEdit.getTipoFirma());
									try {
										StringBuilder msg = new StringBuilder("Delete Firma");
										if (firmaEdit.getTipoFirma() != null){
											msg.append(" ").append(firmaEdit.getTipoFirma().toString());
										}
										if (!idArbitro.isEmpty()){
											msg.append(" idActor=").append(idArbitro);
										}
										msg.append(" (gameId = ").append(partidoController.getIdPartido()).append(")");
										LogsController.log(
												LogsController.LOG_LEVEL.INFO,
												msg.toString(),
												partidoController.getIdDevice(),
												true
										);
										partidoController.deleteFirma(partidoController.getIdPartido(), partidoController.getIdDevice(), firmaEdit, true);
										UploadDataServiceManager.StartSend(Partido3x3Activity.this, Partido3x3Activity.this);
									} catch (Exception ex) {
										MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_eliminar_firma) + ": " + ex.getMessage(), "OK", null, true);
										// Rethrown after its message, so the outer catch also
										// handles it and the rest of the handler, hiding the panel
										// included, is skipped.
										throw ex;
									}
								}
								imgView.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
							}else{
								// Non-blank canvas: stamp, set the actor, clear the team, save
								// through the controller and queue the upload.
								firmaEdit.setSerializedFirma(csw_signature.getSerializedSignature());
								firmaEdit.setTimestamp();
								firmaEdit.setIdActor(idArbitro);
								firmaEdit.setIdEquipo("");
								try {
									StringBuilder msg = new StringBuilder("Save Firma");
									if (firmaEdit.getTipoFirma() != null){
										msg.append(" ").append(firmaEdit.getTipoFirma().toString());
									}
									if (!idArbitro.isEmpty()){
										msg.append(" idActor=").append(idArbitro);
									}
									msg.append(" (gameId = ").append(partidoController.getIdPartido()).append(")");
									LogsController.log(
											LogsController.LOG_LEVEL.INFO,
											msg.toString(),
											partidoController.getIdDevice(),
											true
									);
									// saveFirma's result replaces firmaEdit, and that returned
									// object is what setFirma stores.
									firmaEdit = partidoController.saveFirma(partidoController.getIdPartido(), partidoController.getIdDevice(), firmaEdit, true);
									UploadDataServiceManager.StartSend(Partido3x3Activity.this, Partido3x3Activity.this);
								} catch (Exception ex) {
									MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_guardar_firma) + ": " + ex.getMessage(), "OK", null, true);
									throw ex;
								}

								partidoController.setFirma(firmaEdit.getTipoFirma(), firmaEdit);

								imgView.setImageDrawable(new BitmapDrawable(csw_signature.getBitmap()));
							}
                        }
                        // Cleared before hiding so a later accept without a new lanzarPanelFirma
                        // has nothing to save.
                        firmaEdit = null;
                        cmdEsconderPanelFirma();

						// After the first referee signs in closing mode, the close prompt appears
						// 50 ms later; accepting sets the status string "90" and runs
						// SaveAndExitAsyncTask.
						if (_bFirmarYCerrar) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_partido_cerrar_partido), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											partidoController.setStatus("90");
											new SaveAndExitAsyncTask().execute();
										}
									}, true);
								}
							}, 50); // pequeña espera antes de preguntar si se cierra el partido
						}
                    }

	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });

    	// Cancel discards the working copy; the stored signature and preview stay as they were.
    	imgbtn_firma_cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					firmaEdit = null;
					cmdEsconderPanelFirma();
	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });

    	// Clears only the canvas; the change is applied when accept is pressed.
    	imgbtn_firma_borrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					csw_signature.clear();
	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });
    }

    /**
     * Play-edit panel listeners.
     */
    private void asignarEventosJugadasEdit() {
    	lvw_jugadas_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
	        	// Selecting an event in the panel list makes the team, player and time controls
	        	// act on it.
	        	Evento evento = listEventosJugadaAdapter.getItem(position);
	        	listEventosJugadaAdapter.setSelected(evento.getIdEvento());
	        	listEventosJugadaAdapter.notifyDataSetChanged();                
	            
	            positionEventoJugadasEdit = position;
	            
	            seleccionarEventoEdit(evento);
	        }
        });
    	
    	View.OnClickListener _onClickJugadorJEdit = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickJugadorJEdit(view);
			}
        };
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresJugadasEdit.entrySet()) {
        	entry.getValue().setOnClickListener(_onClickJugadorJEdit);
        }
    	
        View.OnClickListener _onClickEquipoJEdit = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickEquipoJEdit(view);
			}
        };
        btn_jedit_local.setOnClickListener(_onClickEquipoJEdit);
        btn_jedit_visitante.setOnClickListener(_onClickEquipoJEdit);

        View.OnClickListener _onClickJEditNB = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// numeroEditTime is shared with the clock editor; in state 3 it also writes the
				// typed time into the selected event.
				numeroEditTime(view, jEditBotonesNumericos, jEditArrayTime, partidoController.getMinutosPeriodo());
			}
        };
        for (Map.Entry<String, Button> entry : jEditBotonesNumericos.entrySet()) {
        	entry.getValue().setOnClickListener(_onClickJEditNB);
        }
        
        btn_jedit_aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					jugadasEditAceptar();
	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_aceptar_edit) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });
        
        btn_jedit_cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					jugadasEditCancelar();
	            } catch (Exception ex) {
	                MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cancelar_edit) + ": " + ex.getMessage(), "OK", null, true);
	            }
			}
        });
    }

	/**
	 * Main play list listeners.
	 */
	private void asignarEventosJugadas() {

		this.lvw_jugadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (!Partido3x3Activity.this.partidoController.isPartidoCerrado()) {
					if (!Partido3x3Activity.this.isEditMode()) {

						Partido3x3Activity.this.resetJugadaActual();
						Evento jugada = Partido3x3Activity.this.adapterJugadas.getItem(position);

						// A tap on the play already selected toggles its warning; a tap on another
						// play only selects it. Selection is by play id, so all events of the play
						// highlight together.
						if (jugada.getIdJugada() == Partido3x3Activity.this.adapterJugadas.getSelected()) {

							Partido3x3Activity.this.positionEventoEdit = position;
							Partido3x3Activity.this.marcarWarning();

						} else {

							Partido3x3Activity.this.adapterJugadas.setSelected(jugada.getIdJugada());
							Partido3x3Activity.this.adapterJugadas.notifyDataSetChanged();

						}

					}
				}

			}
		});

		this.lvw_jugadas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				if (!Partido3x3Activity.this.partidoController.isPartidoCerrado()) {
					if (!Partido3x3Activity.this.isEditMode()) {

						// A long press stops the clock, selects the play and rebuilds the options
						// before opening the spinner.
						Partido3x3Activity.this.partidoController.stopRelojPartido();
						Partido3x3Activity.this.resetJugadaActual();

						Evento jugada = Partido3x3Activity.this.adapterJugadas.getItem(position);
						Partido3x3Activity.this.adapterJugadas.setSelected(jugada.getIdJugada());
						Partido3x3Activity.this.adapterJugadas.notifyDataSetChanged();

						Partido3x3Activity.this.positionEventoEdit = position;
						// Options: blank placeholder, mark or unmark warning, delete if the
						// category allows it, edit if it is modifiable, insert except on play id
						// 1; the last three are not offered while filtering.
						Partido3x3Activity.this.opcionesEdit.clear();
						Partido3x3Activity.this.opcionesEdit.add("");
						if (jugada.getWarning()) {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_warning_desmarcar);
						} else {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_warning_marcar);
						}

						if (Partido3x3Activity.this.partidoController.getCategoria(jugada.getTipoEvento()).isEliminable() && !Partido3x3Activity.this.isFilterMode()) {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_eliminar);
						}

						if (Partido3x3Activity.this.partidoController.getCategoria(jugada.getTipoEvento()).isModificable() && !Partido3x3Activity.this.isFilterMode()) {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_editar);
						}

						if (jugada.getIdJugada() != 1 && !Partido3x3Activity.this.isFilterMode()) {
							Partido3x3Activity.this.opcionesEdit.add(Partido3x3Activity.this.opcion_insertar);
						}

						Partido3x3Activity.this.jugadasEditAdapter.notifyDataSetChanged();
						// Resetting to position 0 means picking any real option changes the
						// selection and fires onItemSelected; re-picking the current item would
						// not fire it.
						Partido3x3Activity.this.spn_jugadasEdit.setSelection(0);
						Partido3x3Activity.this.spn_jugadasEdit.performClick();

					}
				}

				return true;
			}
		});

		// Shows the "more above" header and "more below" footer depending on the scroll position.
		this.lvw_jugadas.setOnScrollListener(new AbsListView.OnScrollListener() {
		    @Override
		    public void onScrollStateChanged(AbsListView view, int scrollState) {

		    }

		    @Override
		    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		        // Example: first visible 0, 10 visible, 25 in total: 10 < 25 so the footer shows;
		        // the header shows only once the first visible row is past 0.
		        if (firstVisibleItem + visibleItemCount < totalItemCount) {
		        	Partido3x3Activity.this.txt_jugadas_footer.setVisibility(View.VISIBLE);
		        } else {
		        	Partido3x3Activity.this.txt_jugadas_footer.setVisibility(View.INVISIBLE);
		        }
		    
		        if (firstVisibleItem > 0) {
		        	Partido3x3Activity.this.txt_jugadas_header.setVisibility(View.VISIBLE);
		        } else {
		        	Partido3x3Activity.this.txt_jugadas_header.setVisibility(View.INVISIBLE);
		        }
		    
		    }
		});

		AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				if (Partido3x3Activity.this.spn_jugadasEdit.getSelectedItem() != null) {
					// Position 0 is the blank entry and is ignored; other entries are matched by
					// text against the option strings.
					if (Partido3x3Activity.this.spn_jugadasEdit.getSelectedItemPosition() != 0) {

						String text = parent.getItemAtPosition(position).toString();
						if (text.equals(Partido3x3Activity.this.opcion_warning_marcar)
								|| text.equals(Partido3x3Activity.this.opcion_warning_desmarcar)) {

							Partido3x3Activity.this.marcarWarning();

						} else if (text.equals(Partido3x3Activity.this.opcion_eliminar)) {

							Activity thisActivity = (Activity)Partido3x3Activity.this;
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_partido_eliminar_jugada);
							MessageDialog.ShowDialogYesNo(thisActivity,
							strFormatDialog,
							strTextDialog,
							Partido3x3Activity.this.getString(R.string.NO),
							Partido3x3Activity.this.getString(R.string.SI),
							null,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int btn_id) {
									try {
										Partido3x3Activity.this.eliminarJugada();
									} catch (Exception ex) {
										String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
										String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_eliminar) + ": " + ex.getMessage();
										MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
									};
								}
							},
							true);

						} else if (text.equals(Partido3x3Activity.this.opcion_editar)) {

							Partido3x3Activity.this.adapterJugadas.getItem(Partido3x3Activity.this.positionEventoEdit);
							Partido3x3Activity.this.editarJugada();

						} else if (text.equals(Partido3x3Activity.this.opcion_insertar)) {

							Partido3x3Activity.this.insertarJugada(false);

						}

					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		};
		this.spn_jugadasEdit.setOnItemSelectedListener(spinnerListener);

		
		this.btn_filtrar_jugadas.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					// Opens the filter panel (state 16).
					Partido3x3Activity.this.configurarPantallaPartido(16);
				}
	        }
	    });
		
		this.btn_filtrar_jugadas_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					if (Partido3x3Activity.this.isFilterMode()) {
						Partido3x3Activity.this.resetJugadaActual();

						// Reset filter: clears the chosen categories and the adapter filter, and
						// hides the reset button.
						Partido3x3Activity.this.bFilterMode = false;						
						Partido3x3Activity.this.listaFiltrosCategoriasJugadas.clear();
						Partido3x3Activity.this.adapterJugadas.clearFiltroJugadas();
						Partido3x3Activity.this.adapterJugadas.notifyDataSetChanged();
						Partido3x3Activity.this.btn_filtrar_jugadas_reset.setVisibility(View.GONE);
						Partido3x3Activity.this.btn_filtrar_jugadas_reset.setEnabled(false);
					}
				}
	        }
	    });
		
		// On the list's drag strip: swipe up expands the list, swipe down collapses it, a tap
		// toggles.
		OnSwipeTouchListener onSwipeTouchListener = new OnSwipeTouchListener(this) {
			public void onSwipeUp() {
				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					Partido3x3Activity.this.expandJugadasList();
				}
			}

			public void onSwipeDown() {
				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					Partido3x3Activity.this.collapseJugadasList();
				}
			}

			
			@Override
	        public boolean onSingleTap(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					Partido3x3Activity.this.swapJugadasList();
				}

				return true;
	        }
		};
		this.lyt_swap_jugadas_list.setOnTouchListener(onSwipeTouchListener);

	}
	
	/**
	 * Undo button and the two main-view shortcuts.
	 */
	private void asignarEventosWidgetsUndoInformes() {

		this.imgbtn_undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					if (Partido3x3Activity.this.controlAccionFilterMode()) {
						if (Partido3x3Activity.this.controlPartidoNoFinalizado()) {

							// With a pending selection on the main view, undo just clears that
							// selection; otherwise it asks to undo the last play, when any play
							// exists.
							if (Partido3x3Activity.this.estadoPantalla == 0 && (Partido3x3Activity.this.accionJActual != null || Partido3x3Activity.this.jugadorJActual != null)) {

								Partido3x3Activity.this.resetJugadaActual();

							} else {
								if (Partido3x3Activity.this.partidoController.existeJugada()) {

									Activity thisActivity = (Activity)Partido3x3Activity.this;
									String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
									String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_partido_undo_confirmar);
									MessageDialog.ShowDialogYesNo(thisActivity,
									strFormatDialog,
									strTextDialog,
									Partido3x3Activity.this.getString(R.string.NO),
									Partido3x3Activity.this.getString(R.string.SI),
									null,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int btn_id) {
											try {
												Partido3x3Activity.this.clickUndo();
											} catch (Exception ex) {
												String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
												String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_undo) + ": " + ex.getMessage();
												MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
											};
										}
									},
									true);

								} else {
									// No hay ninguna JUGADA
								}
							}

						}
					}
				}

			}
	    });

		// Opens the reports panel (state 14).
		this.imgbtn_informes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					Partido3x3Activity.this.configurarPantallaPartido(14);
				}

			}
	    });

		this.imgbtn_acta_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					// The clock is stopped before asking to download the acta.
					Partido3x3Activity.this.partidoController.stopRelojPartido();
					Partido3x3Activity.this.resetJugadaActual();

					Activity thisActivity = (Activity)Partido3x3Activity.this;
					String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
					String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_partido_acta_download_confirmar);
					MessageDialog.ShowDialogYesNo(thisActivity,
					strFormatDialog,
					strTextDialog,
					Partido3x3Activity.this.getString(R.string.NO),
					Partido3x3Activity.this.getString(R.string.SI),
					null,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int btn_id) {
							try {
								
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										// asynchronously download acta
								        new DownloadActaTask().execute();
									}
								}, 50);

							} catch (Exception ex) {
								String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
								String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_acta_download) + ": " + ex.getMessage();
								MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
							};
						}
					},
					true);

				}

			}
	    });

	}
	
	/**
	 * Opens the reports panel, from where the match is closed.
	 */
	private void asignarEventosWidgetsAcciones() {

		this.btn_accion_cerrar_partido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionEditMode()) {
					Partido3x3Activity.this.resetJugadaActual();

					Partido3x3Activity.this.configurarPantallaPartido(14);
				}

			}
	    });

	}
	
	/**
	 * Local action buttons. The free-throw and U/D foul buttons need the match in progress and no
	 * filter; they become a pending action until a player is chosen.
	 */
	private void asignarEventosWidgetsAccionesLocal() {
	
		this.imgbtn_tl_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						Partido3x3Activity.this.clickTiroLibre(v);
						
					}
				}

			}
	    });

		this.imgbtn_falta_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Here the started check runs before the filter check, so which message shows
				// first differs from the other buttons.
				if (Partido3x3Activity.this.controlPartidoIniciado()) {
					if (Partido3x3Activity.this.controlAccionFilterMode()) {

						try {
							// "FALTA P/T" is matched literally in clickFaltaPT and registrarFalta.
							Partido3x3Activity.this.clickFaltaPT(v, "FALTA P/T");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_p) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.imgbtn_falta_u_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						try {
							Partido3x3Activity.this.clickFalta(v, "FALTA U");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_u) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.imgbtn_falta_d_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						try {
							Partido3x3Activity.this.clickFalta(v, "FALTA D");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_d) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.flyt_tout_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						// A timeout is allowed only while the team's timeouts in the period are
						// below 1, so one per period from this button; otherwise a message
						// explains the limit.
						if (Partido3x3Activity.this.partidoController.getTiemposLocalPeriodo() < 1) {

							Partido3x3Activity.this.clickTimeout(v);

						} else {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_control_3x3_timeout_max);
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						}

					}
				}

			}
	    });

	}
	
	/**
	 * Visiting action buttons, with the same rules as the local ones.
	 */
	private void asignarEventosWidgetsAccionesVisit() {

		this.imgbtn_tl_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						Partido3x3Activity.this.clickTiroLibre(v);
						
					}
				}

			}
	    });

		this.imgbtn_falta_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlPartidoIniciado()) {
					if (Partido3x3Activity.this.controlAccionFilterMode()) {

						try {
							Partido3x3Activity.this.clickFaltaPT(v, "FALTA P/T");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_p) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.imgbtn_falta_u_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						try {
							Partido3x3Activity.this.clickFalta(v, "FALTA U");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_u) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.imgbtn_falta_d_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						try {
							Partido3x3Activity.this.clickFalta(v, "FALTA D");
						} catch (Exception ex) {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_error_accion_usuario_falta_d) + ": " + ex.getMessage();
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						};

					}
				}

			}
	    });

		this.flyt_tout_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (Partido3x3Activity.this.controlAccionFilterMode()) {
					if (Partido3x3Activity.this.controlPartidoIniciado()) {

						if (Partido3x3Activity.this.partidoController.getTiemposVisitantePeriodo() < 1) {

							Partido3x3Activity.this.clickTimeout(v);

						} else {
							String strFormatDialog = Partido3x3Activity.this.getString(R.string.app_name);
							String strTextDialog = Partido3x3Activity.this.getString(R.string.msg_control_3x3_timeout_max);
							MessageDialog.ShowDialog(Partido3x3Activity.this, strFormatDialog, strTextDialog, "OK", null, true);
						}

					}
				}

			}
	    });

	}

	/**
	 * All six result buttons share one listener; OK records the free throws.
	 */
	private void asignarEventosWidgetsTiroLibre() {
		View.OnClickListener lnr = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					seleccionarTiroLibre(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(Partido3x3Activity.this, 
							getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + e.getMessage(), 
							"OK", 
							null, 
							true);
				}
			}
		};
		btn_tl1_si.setOnClickListener(lnr);
		btn_tl2_si.setOnClickListener(lnr);
		btn_tl1_no.setOnClickListener(lnr);
		btn_tl2_no.setOnClickListener(lnr);
		btn_tl1_x.setOnClickListener(lnr);
		btn_tl2_x.setOnClickListener(lnr);
		
		btn_tl_ok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				try {
					tiroLibre(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(Partido3x3Activity.this, 
							getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + e.getMessage(), 
							"OK", 
							null, 
							true);
				}
			}
		});
	}

	/**
	 * Clock-edit keypad and OK.
	 */
	private void asignarEventosWidgetsEditTime() {
		View.OnClickListener lnr = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				numeroEditTime(v, botonesNumericos, arrayTime, partidoController.getMinutosPeriodo());
			}
		};
		for (Map.Entry<String, Button> entry : botonesNumericos.entrySet()) {				
			entry.getValue().setOnClickListener(lnr);
		}
		btn_edit_time_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editTimeOK();
			}
		});
	}



	/**
	 * Applies the digital font to the scoreboard and both clock editors; arrayTime and
	 * jEditArrayTime must already be built.
	 */
	private void cambiarFuentesMarcador() {
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/DS-DIGI.TTF");
		txt_marcador_puntos_local.setTypeface(font);
		txt_marcador_puntos_visitante.setTypeface(font);
		txt_marcador_faltas_local.setTypeface(font);
		txt_marcador_faltas_visitante.setTypeface(font);
		txt_marcador_tout_local.setTypeface(font);
		txt_marcador_tout_visitante.setTypeface(font);
		txt_marcador_periodo.setTypeface(font);
		txt_marcador_tiempo_pos_0.setTypeface(font);
		txt_marcador_tiempo_pos_1.setTypeface(font);
		txt_marcador_tiempo_pos_2.setTypeface(font);
		txt_marcador_tiempo_pos_3.setTypeface(font);
		txt_marcador_tiempo_separator.setTypeface(font);

		for (TextView t : this.arrayTime) {
			t.setTypeface(font);
		}
		for (TextView t : this.jEditArrayTime) {
			t.setTypeface(font);
		}
		txt_edit_time_separator.setTypeface(font);
		txt_jedit_time_separator.setTypeface(font);
	}

	/**
	 * Splits the width into two 30% side columns and a central column. Example 1920x1200: sides
	 * 576 each, centre 768. If the aspect ratio exceeds ratio_max_width_screen, the centre is
	 * scaled by round(ratio*height)/width.
	 */
	private void redimensionarWidgets() {
		int anchoPantalla = metrics.widthPixels;
		int altoPantalla = metrics.heightPixels;
		float ancho = Float.valueOf(anchoPantalla); 
		float alto = Float.valueOf(altoPantalla);	
		float ratio_windows_pantalla = ancho / alto;
		TypedValue typedValue = new TypedValue();
		getResources().getValue(R.dimen.ratio_max_width_screen, typedValue, true);
		float float_ratio_windows_pantalla = typedValue.getFloat();

		
		int columna_izda_botones = (int)Math.floor(ancho*0.3F);
    	int columna_der_botones = (int)Math.floor(ancho*0.3F);
		int columna_central = anchoPantalla - columna_izda_botones - columna_der_botones;
		
		if (ratio_windows_pantalla > float_ratio_windows_pantalla) {
			// Integer arithmetic multiplies before dividing. Example with a ratio resource of 1.5
			// on 1920x1200 (ratio 1.6): 768 * 1800 / 1920 = 720.
			columna_central = columna_central*Math.round(float_ratio_windows_pantalla*alto)/anchoPantalla;
		}

		flyt_jugadas.getLayoutParams().width = columna_central;
		flyt_pista.getLayoutParams().width = columna_central;
		flyt_botones_local.getLayoutParams().width = columna_izda_botones;
		flyt_botones_visit.getLayoutParams().width = columna_der_botones;

		// The court calculator is built from the final central width, and the court image takes
		// its pixel size.
		pistaCalculator = new Pista3x3Calculator(this, columna_central);
		img_partido_pista.getLayoutParams().width = pistaCalculator.getWidthInPixels();
		img_partido_pista.getLayoutParams().height = pistaCalculator.getHeightInPixels();


		/*Ventana para la introducción de tiros libres y corrección de línea de tiempo*/
		double anchoDouble = anchoPantalla;
		// Play-edit panel: 99% width, 98% height, centred. On 1920x1200: 1900 x 1176, top margin
		// 600 - 588 = 12, left margin 960 - 950 = 10.
		int anchoJEdit = Double.valueOf(anchoDouble*0.99).intValue();
		anchoDouble = altoPantalla;
		int altoJEdit = Double.valueOf(anchoDouble*0.98).intValue();
		
		flyt_jugadas_edit.getLayoutParams().width = anchoJEdit;
		flyt_jugadas_edit.getLayoutParams().height = altoJEdit;
		FrameLayout.LayoutParams paramsJEdit = (FrameLayout.LayoutParams) flyt_jugadas_edit.getLayoutParams();		
		paramsJEdit.topMargin = altoPantalla/2 - altoJEdit/2;
		paramsJEdit.leftMargin = anchoPantalla/2 - anchoJEdit/2;
		flyt_jugadas_edit.requestLayout();

    	// Reports panel in its reduced height until initPanelInformes resizes it.
    	this.redimensionarPanelInformes(false, false);
	}

	/**
	 * Redimensiona la ventana de informes y pone sus botones con el tamaño adecuado en función de la anchura de la pantalla.
	 */
	private void redimensionarPanelInformes(boolean reset, boolean bRegenarList) {
		// Sizes the reports panel and its four buttons. reset true keeps 95% of the height; false
		// also removes 280 dp. Example height 1200 at density 2: 1140 - 560 = 580.
		int anchoPantalla = metrics.widthPixels;
		int altoPantalla = metrics.heightPixels;

		int altoCalculado = Double.valueOf(altoPantalla*0.95).intValue();
    	
    	/*Sin reset se descuenta un espacio fijo de la altura*/
    	if (!reset) {
	    	int espacioFijo = Math.round(280 * metrics.density);
	    	altoCalculado = altoCalculado - espacioFijo;
    	}
    	
    	int anchoCalculado = Double.valueOf(anchoPantalla*0.98).intValue();
    	
    	// Capped at the screen height.
    	altoCalculado = Math.min(altoCalculado, altoPantalla);
    	
		flyt_informes.getLayoutParams().width = anchoCalculado;
    	flyt_informes.getLayoutParams().height = altoCalculado;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flyt_informes.getLayoutParams();		
		params.topMargin = altoPantalla/2 - altoCalculado/2;
		params.leftMargin = anchoPantalla/2 - anchoCalculado/2;
		flyt_informes.requestLayout(); 

    	/*Calculado ancho de los botones*/
    	int anchoMaximoBoton = Math.round(190 * metrics.density);
    	int anchoCalculadoBoton = anchoCalculado - Math.round(120 * metrics.density);
    	int espacioBotones = Math.round(25 * metrics.density);

    	anchoCalculadoBoton = anchoCalculadoBoton - espacioBotones*3;
    	anchoCalculadoBoton = anchoCalculadoBoton/4;
    	
    	anchoCalculadoBoton = Math.min(anchoMaximoBoton, anchoCalculadoBoton);
    	
    	LinearLayout.LayoutParams paramsBtn = (LinearLayout.LayoutParams) btn_informe_generico.getLayoutParams();		
    	paramsBtn.width = anchoCalculadoBoton;
    	paramsBtn = (LinearLayout.LayoutParams) btn_informe_otros.getLayoutParams();		
    	paramsBtn.width = anchoCalculadoBoton;
    	paramsBtn.leftMargin = espacioBotones;
    	paramsBtn = (LinearLayout.LayoutParams) btn_informe_protesta_local.getLayoutParams();		
    	paramsBtn.width = anchoCalculadoBoton;
    	paramsBtn.leftMargin = espacioBotones;
    	paramsBtn = (LinearLayout.LayoutParams) btn_informe_protesta_visitante.getLayoutParams();		
    	paramsBtn.width = anchoCalculadoBoton;
    	paramsBtn.leftMargin = espacioBotones;
	}

	/**
	 * Runs on the background thread of LoadActivityTask: builds the controller for idPartido,
	 * derives colours, players and referee count, registers the controller listeners and loads the
	 * report templates.
	 */
	private void obtenerDatosPartido() throws Exception {
    	partidoController = new PartidoController(idPartido, this, true);
    	obtenerColorEquipos();
    	
    	obtenerJugadores();
    	obtenerNumArbitros();

    	asignarListenersPartidoController();
    	// bLocalLeft comes from the controller; cargarNombresEquipos and the possession arrows
    	// rely on it.
    	bLocalLeft = partidoController.getLocalLeft();

    	/*Primer elemento de la lista con id -1, seguido de las plantillas cargadas*/
    	PlantillaInforme dummy = new PlantillaInforme();
    	dummy.setId("-1");
    	// The dummy goes first so the template spinner's first position selects nothing.
    	listaPlantillasInformes.add(dummy);
    	listaPlantillasInformes.addAll(partidoController.loadPlantillasInformes());
	}
	
	/**
	 * Color.parseColor throws IllegalArgumentException on a malformed string; that, a missing team
	 * or a missing colour all fall back to the default.
	 */
	private void obtenerColorEquipos() {
    	if (partidoController.getEquipoLocal() != null && partidoController.getEquipoLocal().getColorRGB() != null) {
    		try {    			
    			colorLocal = Color.parseColor(partidoController.getEquipoLocal().getColorRGB());
    		}
    		catch (Exception e) {
    			colorLocal = Constants.colorLocalDefault;
    		}
    	}
    	else {
    		colorLocal = Constants.colorLocalDefault;
    	}
    	if (partidoController.getEquipoVisit() != null && partidoController.getEquipoVisit().getColorRGB() != null) {
    		try {    			
    			colorVisitante = Color.parseColor(partidoController.getEquipoVisit().getColorRGB());
    		}
    		catch (Exception e) {
    			colorVisitante = Constants.colorVisitanteDefault;
    		}
    		
    	}
    	else {
    		colorVisitante = Constants.colorVisitanteDefault;
    	}
	}
	
	/**
	 * Index of both rosters by player id; a visiting player with the same id as a local one
	 * replaces it.
	 */
	private void obtenerJugadores() {
  		jugadoresPartido = new HashMap<String, JugadorPartido>();
  		for(JugadorPartido j : partidoController.getJugadoresLocal()) {
  			jugadoresPartido.put(j.getId(), j);  			
  		}  
  		for(JugadorPartido j : partidoController.getJugadoresVisit()) {
  			jugadoresPartido.put(j.getId(), j);  			
  		}
	}

  	/**
  	 * Counts referees with an assigned, non-empty id.
  	 */
  	private void obtenerNumArbitros() {
  		numArbitros = 0;
  		if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId())) {
  			numArbitros++;
  		}
  		if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())) {
  			numArbitros++;
  		}
  		if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())) {
  			numArbitros++;
  		}  		
  	}



	/**
	 * Colours the four clock digits and the separator.
	 */
	private void setColorTiempo(int color) {
		txt_marcador_tiempo_pos_0.setTextColor(color);
		txt_marcador_tiempo_pos_1.setTextColor(color);
		txt_marcador_tiempo_separator.setTextColor(color);
		txt_marcador_tiempo_pos_2.setTextColor(color);
		txt_marcador_tiempo_pos_3.setTextColor(color);
	}

	/**
	 * Bridge from controller changes to widgets: clock, control buttons, possession, period,
	 * players on court, score, fouls and timeouts, and list reloads.
	 */
	private void asignarListenersPartidoController(){
        partidoController.setRelojPartidoChangeListener(
                new RelojPartidoChangeListener() {
                    // Remembers the previous run state so the pulse and yellow colour start only
                    // on the transition to running.
                    boolean bRelojPartidoEnFuncionamiento = false;
                    @Override
                    public void valueChanged(String sSegundosFormat, String sDecimasFormat, boolean runClock) {
                        // Each string needs at least two characters: the seconds string fills
                        // positions 0 and 1, the decimals string 2 and 3. "09" and "45" show 0 9 4
                        // 5.
                        txt_marcador_tiempo_pos_0.setText(String.valueOf(sSegundosFormat.charAt(0)));
                        txt_marcador_tiempo_pos_1.setText(String.valueOf(sSegundosFormat.charAt(1)));
                        txt_marcador_tiempo_pos_2.setText(String.valueOf(sDecimasFormat.charAt(0)));
                        txt_marcador_tiempo_pos_3.setText(String.valueOf(sDecimasFormat.charAt(1)));

                        if(runClock){
                            if(!bRelojPartidoEnFuncionamiento){
                                flyt_marcador_fade_tic.setVisibility(View.VISIBLE);
                                flyt_marcador_fade_tic.startAnimation(animSemifadeInOut);
                                setColorTiempo(getResources().getColor(R.color.amarillo_tiempo));
                            }
                        }else{
                            // Stopped: overlay hidden and digits white.
                            flyt_marcador_fade_tic.setVisibility(View.GONE);
                            flyt_marcador_fade_tic.clearAnimation();
		                    Partido3x3Activity.this.setColorTiempo(getResources().getColor(R.color.blanco));
                            txt_marcador_tiempo_pos_0.setTextColor(getResources().getColor(R.color.blanco));
                        }

                        bRelojPartidoEnFuncionamiento = runClock;
                    }
                }
        );

        //Botones cronómetro
        partidoController.setEstadoBotonesRelojChangeListener(
                new EstadoBotonesRelojChangeListener() {
                    @Override
                    public void valueChanged(boolean bShow_start_match, boolean bShow_start_period, boolean bShow_end_period, boolean bShow_ends_match) {

                        // Every match and period control is hidden once the match is closed,
                        // whatever the controller asks.
                        if(!partidoController.isPartidoCerrado() && bShow_start_match){
                            llyt_start_match.setVisibility(View.VISIBLE);
	                        Partido3x3Activity.this.controlFadeInicioPartido();
                        }else{
	                        llyt_start_match.setVisibility(View.GONE);
                        }

                        if(!partidoController.isPartidoCerrado() && bShow_ends_match){
                            llyt_end_match.setVisibility(View.VISIBLE);
                        }else{
	                        llyt_end_match.setVisibility(View.GONE);
                        }

                        if(!bShow_start_match && !bShow_ends_match){
                            vw_marcador_match.setVisibility(View.GONE);
                        }else{
                            vw_marcador_match.setVisibility(View.GONE);
                        }


                        if(!partidoController.isPartidoCerrado() && bShow_start_period){
                            llyt_start_period.setVisibility(View.VISIBLE);
                        }else{
	                        llyt_start_period.setVisibility(View.GONE);
                        }

                        if(!partidoController.isPartidoCerrado() && bShow_end_period){
                            llyt_end_period.setVisibility(View.VISIBLE);
                        }else{
	                        llyt_end_period.setVisibility(View.GONE);
                        }

                        if(!bShow_start_period && !bShow_end_period){
                            vw_marcador_period.setVisibility(View.GONE);
                        }else{
                            vw_marcador_period.setVisibility(View.GONE);
                        }

                        // The close-match button shows only when the match is finished but not yet
                        // closed.
                        if(!partidoController.isPartidoCerrado() && Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())){
	                        btn_accion_cerrar_partido.setVisibility(View.VISIBLE);
                        }else{
	                        btn_accion_cerrar_partido.setVisibility(View.INVISIBLE);
                        }
                    }
                }

        );
        partidoController.setFlechaPosesionChangeListener(
                new FlechaPosesionChangeListener() {
                    @Override
                    public void valueChanged(boolean bPointUp, boolean bPointLeft) {

                        // Up means no team has possession: side arrows hide, the label clears and
                        // the initial-possession flag drops, so the up arrow pulses again.
                        if(bPointUp){
                            imgbtn_posesion_up.setVisibility(View.VISIBLE);
	                        imgbtn_posesion_left.setVisibility(View.GONE);
	                        imgbtn_posesion_right.setVisibility(View.GONE);

                            txt_posesion_equipo.setText("");
	                        txt_posesion_equipo.setVisibility(View.INVISIBLE);
                            posesionInicial = false;

	                        Partido3x3Activity.this.controlFadePosesion();
                        }else{
                            // bPointLeft true shows the local team's short name, using the arrow
                            // on the local team's side of the screen; false does the same for the
                            // visiting team.
                            if(bPointLeft){
                                imgbtn_posesion_up.setVisibility(View.GONE);
                                if(bLocalLeft){
	                                imgbtn_posesion_left.setVisibility(View.VISIBLE);
	                                imgbtn_posesion_right.setVisibility(View.GONE);
                                }else{
		                            imgbtn_posesion_left.setVisibility(View.GONE);
	                                imgbtn_posesion_right.setVisibility(View.VISIBLE);
                                }
                                // Short names are cut to six characters by truncateString.
                                txt_posesion_equipo.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName(), 6));
	                            txt_posesion_equipo.setVisibility(View.VISIBLE);
                            }else{
	                            imgbtn_posesion_up.setVisibility(View.GONE);
                                if(bLocalLeft){
                                    imgbtn_posesion_left.setVisibility(View.GONE);
                                    imgbtn_posesion_right.setVisibility(View.VISIBLE);
                                }else{
                                    imgbtn_posesion_left.setVisibility(View.VISIBLE);
                                    imgbtn_posesion_right.setVisibility(View.GONE);
                                }
	                            txt_posesion_equipo.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName(), 6));
	                            txt_posesion_equipo.setVisibility(View.VISIBLE);
                            }

                            posesionInicial = true;
	                        Partido3x3Activity.this.controlFadePosesion();
	                    }
                    }
                }

        );
        partidoController.setPeriodoChangeListener(
                new CuartoPartidoChangeListener() {

                    @Override
                    public void valueChanged(int iCurrentPeriodo) {
                        txt_marcador_periodo.setText(String.valueOf(iCurrentPeriodo));
                    }

                }
        );

        partidoController.setJugadoresPistaChangeListener(
                new JugadoresPistaChangeListener() {

                    @Override
                    public void valueChanged(String[] enPistaLocal,
                                             String[] enPistaVisit) {
                        // Stores the on-court ids; actualizarBotonesJugadores places players into
                        // court and bench slots from them.
                        _enPistaLocal = enPistaLocal;
                        _enPistaVisit = enPistaVisit;

	                    actualizarBotonesJugadores();
                    }
                }
        );

		partidoController.setPuntosChangeListener(
                new PuntosChangeListener() {
                    @Override
                    public void valueChanged(int ptsLocal, int ptsVisit) {
                        // Below 100 points two digits, from 100 three: 7 shows "07", 105 shows
                        // "105".
                        String sFormat = ptsLocal < 100?"%02d":"%03d";
                        txt_marcador_puntos_local.setText(String.format(sFormat, ptsLocal));
                        sFormat = ptsVisit >= 100?"%03d":"%02d";
                        txt_marcador_puntos_visitante.setText(String.format(sFormat, ptsVisit));

                    }
                }
        );


		partidoController.setFaltasEquipoTiemposChangeListener(
                new FaltasEquipoTiemposChangeListener() {
                    @Override
                    public void valueChanged(int faltasLocal, int faltasVisit, int tiemposLocal, int tiemposVisit) {
					    // Displayed fouls are capped at the double-bonus count: if that count is
					    // 10, 12 fouls show "10". Background: double-bonus red at or above it,
					    // bonus red at or above getNumFouls_bonus, grey below.
					    txt_marcador_faltas_local.setText(String.format("%02d", Math.min(faltasLocal, partidoController.getNumFouls_bonus_dbl())));
                        txt_marcador_faltas_visitante.setText(String.format("%02d", Math.min(faltasVisit, partidoController.getNumFouls_bonus_dbl())));


	                    if (faltasLocal >= partidoController.getNumFouls_bonus_dbl()) {
		                    txt_marcador_faltas_local.setBackgroundColor(getResources().getColor(R.color.rojo_bonus_dbl_3x3));
	                    } else if (faltasLocal >= partidoController.getNumFouls_bonus()) {
		                    txt_marcador_faltas_local.setBackgroundColor(getResources().getColor(R.color.rojo_bonus_3x3));
	                    } else {
		                    txt_marcador_faltas_local.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
	                    }

	                    if (faltasVisit >= partidoController.getNumFouls_bonus_dbl()) {
		                    txt_marcador_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.rojo_bonus_dbl_3x3));
	                    } else if (faltasVisit >= partidoController.getNumFouls_bonus()) {
		                    txt_marcador_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.rojo_bonus_3x3));
	                    } else {
		                    txt_marcador_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
	                    }

	                    txt_marcador_tout_local.setText(String.valueOf(tiemposLocal));
	                    txt_marcador_tout_visitante.setText(String.valueOf(tiemposVisit));

					    // mostrar/ocultar botones actualizan jugadores actualizarBotonesJugadores() y actualizarJugadoresJugadasEdit()
	                    if(_enPistaLocal != null) {
		                    actualizarBotonesJugadores();
		                    actualizarJugadoresJugadasEdit();
	                    }
                    }
                }
        );


		partidoController.setListaEventosChangeListener(
                new ListaEventosChangeListener() {
				@Override
				public void valueChanged(boolean bReloadListEventos) {
					// When the controller reports no reload, the selection clears and the list
					// scrolls to the top.
					if(!bReloadListEventos) {
						adapterJugadas.clearSelection();
						lvw_jugadas.smoothScrollToPositionFromTop(0, 0, 0);
					}
				}
			}
		);
	}


	/**
	 * Fills widgets with match data on the UI thread: names, player buttons with the colours from
	 * obtenerColorEquipos, lists, reports and stored signatures.
	 */
	private void cargarDatosWidgets() throws Exception{

		// The court shows a training-mode marker for users in training mode.
		img_partido_pista.setModoFormacion(PartidoController.isModoFormacion(user), getString(R.string.txt_pista_modo_formacion));

		cargarNombresEquipos();

		// All player buttons start cleared; the controller's on-court listener fills them later.
		initJugadoresButton(jugadoresLocal);
		initJugadoresButton(jugadoresVisit);
		initJugadoresButton(jugadoresJugadasEdit);

		actualizarJugadoresJugadasEdit();

		cargarColoresEquipos();

		cargarArbitros();

		initJugadas();

		initJugadasEdit();

		initInformes();

		initFirmas();

	}


	/**
	 * The play list adapter comes from the controller; if it is null, the list stays without
	 * adapter.
	 */
	private void initJugadas(){
		adapterJugadas = partidoController.getEventosPartido3x3Adapter();
		if(adapterJugadas != null)
			lvw_jugadas.setAdapter(adapterJugadas);

		// opcionesEdit backs the spinner adapter; the long-click handler refills this same object,
		// so it must not be replaced.
		opcionesEdit = new ArrayList<String>();
		opcion_warning_marcar = getString(R.string.jugadas_marcar_warning);
		opcion_warning_desmarcar = getString(R.string.jugadas_desmarcar_warning);
		opcion_eliminar = getString(R.string.jugadas_eliminar_jugada);
		opcion_editar = getString(R.string.jugadas_editar_jugada);
		opcion_insertar = getString(R.string.jugadas_insertar_jugada);

		jugadasEditAdapter = new CustomSpinnerAdapter(Partido3x3Activity.this, android.R.layout.simple_spinner_item, opcionesEdit);
		jugadasEditAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

		jugadasEditAdapter.setTextSize(26);
		spn_jugadasEdit.setAdapter(jugadasEditAdapter);
	}

	/**
	 * lEventosJugadaEdit is handed to the adapter, and initPanelJugadasEdit clears and refills
	 * that same list, so it is not reassigned afterwards.
	 */
	private void initJugadasEdit() {
		lEventosJugadaEdit = new ArrayList<Evento>();
		listEventosJugadaAdapter = new ListEventosJugada3x3Adapter(this, lEventosJugadaEdit,
                partidoController.getEquipoLocal().getId().trim(), partidoController.getEquipoVisit().getId().trim(),
                SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName().trim(), 6),
                SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName().trim(), 6),
                partidoController );

		lvw_jugadas_edit.setAdapter(listEventosJugadaAdapter);
	}

	/**
	 * Reports list and template spinner. The listaInformes given to the adapter is the list
	 * aceptarInforme and borrarInforme change.
	 */
	private void initInformes(){
		listaInformes = partidoController.getListaInformes();

		View.OnClickListener btnOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Row buttons do nothing while the list is disabled, which is the case while the
				// editor or signature panel is on top.
				if(lvw_informes.isEnabled())
					verInforme(view);
			}
		};

		View.OnClickListener btnDeleteOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(lvw_informes.isEnabled()){
					borrarInforme(view);
				}
			}
		};
        View.OnClickListener btnUpdateOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
	            // Editing also needs an open match; viewing and deleting check only the list
	            // state.
	            if(!partidoController.isPartidoCerrado() && lvw_informes.isEnabled()){
		            editarInforme(view);
	            }
            }
        };

		adapterInformes = new ListInformesAdapter(this, listaInformes,
				partidoController.getEquipoLocal().getShortName().trim(), partidoController.getEquipoVisit().getShortName().trim(),
                btnUpdateOnClickListener, btnOnClickListener, btnDeleteOnClickListener, partidoController.isPartidoCerrado());
		lvw_informes.setAdapter(adapterInformes);

		// The report editor preview starts with the placeholder image.
		img_edit_informe_firma_preview.setImageDrawable
				(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.firma)));

		adapterPlantillasInformes = new SpinnerPlantillasInformesAdapter(this, android.R.layout.simple_spinner_item, listaPlantillasInformes);
		adapterPlantillasInformes.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);

		adapterPlantillasInformes.setTextSize(22, 22);
		spn_informes_otros.setAdapter(adapterPlantillasInformes);
	}

	/**
	 * Resets every official preview to the placeholder, then draws each stored signature.
	 */
	private void initFirmas() throws Exception {

		for (HashMap.Entry<String, ImageView> entry : img_firmas_preview.entrySet()) {
			entry.getValue().setImageDrawable
					(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),R.drawable.firma)));
		}

		initFirma(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514);
		initFirma(Firma.TIPO_FIRMA.ARBITRO_515_2);
		initFirma(Firma.TIPO_FIRMA.ARBITRO_515_3);
		initFirma(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536);
		initFirma(Firma.TIPO_FIRMA.COMISARIO_516);
		initFirma(Firma.TIPO_FIRMA.ANOTADOR_517);
		initFirma(Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558);
		initFirma(Firma.TIPO_FIRMA.CRONOMETRADOR_518);
		initFirma(Firma.TIPO_FIRMA.OPERADOR24_519);
		initFirma(Firma.TIPO_FIRMA.CALLER_529);
	}

	/**
	 * Renders one stored signature through the shared canvas. The canvas is left holding it;
	 * lanzarPanelFirma loads the right signature before showing the panel.
	 */
	private void initFirma(Firma.TIPO_FIRMA tipo_firma) throws Exception {
		Firma firma = partidoController.getFirma(tipo_firma);
		if(firma != null){
			ImageView img = img_firmas_preview.get(tipo_firma.toString());
			// Only signatures with content replace the placeholder; the bitmap is the signature
			// size constants scaled by density.
			if(firma.getSerializedFirma().length() > 0){
				ImageUtils.RecycleImageView(img);
				csw_signature.loadSignature(firma.getSerializedFirma());
				img.setImageDrawable(new BitmapDrawable(csw_signature.getBitmapFromSize((int)(Constants.SIGNATURE_IMAGE_WIDTH*metrics.density), (int)(Constants.SIGNATURE_IMAGE_HEIGHT*metrics.density))));
			}
		}
	}

	/**
	 * Carga los nombres de los árbitros y oficiales en pantalla
	 */
	private void cargarArbitros(){
		// Arbitro 1
		if(partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId())){
			// Referee rows show the full name when an id is assigned; the court officials further
			// down use a non-empty name instead. Missing actors hide the preview and show a grey
			// "not defined" label.
			String dorsal = ( partidoController.getArbitro1().getDorsal()==null )?"":partidoController.getArbitro1().getDorsal();
			String nombre = partidoController.getArbitro1().getNombreCompuesto();
			if(nombre!= null && nombre.length() >=33){
				nombre = nombre.substring(0, 32);
			}

			dorsal.isEmpty();
				
			txt_firma_arbitro1_nombre.setText(partidoController.getArbitro1().getNombreCompuesto());
		}
		else{
			img_firmas_preview.get(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.toString()).setVisibility(View.GONE);
			// For the first referee the preview frame is hidden too.
			flyt_firma_arbitro1_preview.setVisibility(View.GONE);
			txt_firma_arbitro1_nombre.setText(getString(R.string.informe_arbitro1_no_definido));
			txt_firma_arbitro1_nombre.setTextColor(getResources().getColor(R.color.gris_button_text_disabled_3x3));
			txt_firma_arbitro1_nombre.setBackgroundColor(getResources().getColor(R.color.gris_banqueta));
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

		// Court labels follow the side setting: with bLocalLeft the local name and colour are on
		// the left.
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
		
		// Protest buttons read the protest label on one line and the six-character short name on
		// the next.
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
		// Names are set before resizing so the text is fitted to them.
		txt_marcador_nombre_equipo_visit.resizeText();
	}

	/**
	 * Cambia los colores de los equipos en la interfaz de usuario
	 */
	private void cargarColoresEquipos(){

		// Local backgrounds take the local colour, visiting ones the visiting colour.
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
		// Text is white or black depending on the background colour, as chosen by
		// ColorUtils.isWhiteText.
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
	 * Walks the roster in order: each player on court takes the next court slot "J1", "J2"...,
	 * every other one the next bench slot "B1", "B2"..., with "L" or "V" appended; only slots with
	 * a button are filled. Example: roster A-E, on court B, C, D: A→B1, B→J1, C→J2, D→J3, E→B2.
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
			// The on-court array must not be null; the fouls listener guards that.
			if(containsValue(enPista,jugador.getId())) { // En pista
				boton = "J" + pos_enpista + letra;
				pos_enpista++;
			}
			else { // En banqueta
				boton = "B" + pos_banqueta + letra;
				pos_banqueta++;
			}
		
			if(botonesJugadores.containsKey(boton)){

				botonesJugadores.get(boton).setDorsal(jugador.getDorsal());
				botonesJugadores.get(boton).setCapitan(jugador.isCapitan());

				// The eliminated mark follows isDescalificado_3x3; the colour passed is red when
				// disqualified or over the bench limit, white otherwise.
				boolean bEliminado = jugador.isDescalificado_3x3();

				botonesJugadores.get(boton).setFaltas(getFaltasDU(jugador), getColorFaltaJugador(jugador));
				botonesJugadores.get(boton).setMarcarEliminado(bEliminado, getColorFaltaJugador(jugador));
				botonesJugadores.get(boton).setIdJugador(jugador.getId());

				// Only hidden buttons are switched to VISIBLE.
				if(botonesJugadores.get(boton).getVisibility() == View.GONE || botonesJugadores.get(boton).getVisibility() == View.INVISIBLE){
					botonesJugadores.get(boton).setVisibility(View.VISIBLE);
				}			
			}

		}
		
		// Ocultar el resto de los jugadores
		// Los botones de pista no utilizados se colocan en invisible
		// Los botones de banqueta no utilizados se colocan en gone si hay más de 15 en banqueta, si no en invisible
		
		for(int i = pos_enpista; i <= 5; i++){
			// Court slots after the last used one, up to J5, are cleared and made INVISIBLE,
			// keeping their space.
			String boton = "J" + i + letra;
			
			if(botonesJugadores.containsKey(boton)){
				// Limpiar datos
				botonesJugadores.get(boton).setDorsal("");
				botonesJugadores.get(boton).setCapitan(false);
				botonesJugadores.get(boton).setFaltas("", getResources().getColor(R.color.blanco));
				botonesJugadores.get(boton).setIdJugador("");
				
				// Establecer como no visible
				if(botonesJugadores.get(boton).getVisibility() == View.VISIBLE){
					botonesJugadores.get(boton).setVisibility(View.INVISIBLE);
				}
			}
		}

		// Bench slots after the last used one, up to B18, are cleared. They become GONE only when
		// pos_banqueta is above 15, that is when 15 or more bench players were placed; otherwise
		// INVISIBLE.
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

    /**
     * Fills the play-edit player buttons from the full rosters under the key position+"L"/"V".
     * Example with buttons 1L-4L and 3 local players: 1L-3L filled and enabled, 4L hidden and
     * disabled. With 6 players, 1L-4L are filled and nothing is hidden.
     */
    private void actualizarJugadoresJugadasEdit() {

        ArrayList<JugadorPartido> ListaLocal = partidoController.getJugadoresLocal();
        ArrayList<JugadorPartido> ListaVisit = partidoController.getJugadoresVisit();

        int jLocal = 0;
        int jVisit = 0;

        // Recorro los que que tengo en el equipo y le pongo los que le toque
        for (int i = 0; i < ListaLocal.size(); i++){

            String sKeyL = String.valueOf(i + 1) + "L";
            JugadorPartido jugadorTmp = ListaLocal.get(i);
            if (jugadoresJugadasEdit.containsKey(sKeyL)) {
                jugadoresJugadasEdit.get(sKeyL).setDorsal(jugadorTmp.getDorsal());
                jugadoresJugadasEdit.get(sKeyL).setIdJugador(jugadorTmp.getId());
                jugadoresJugadasEdit.get(sKeyL).setVisibility(View.VISIBLE);
                jugadoresJugadasEdit.get(sKeyL).setEnabled(true);
                jLocal++;
            }
        }
        // Anulo los que no se usan
        while (jLocal < 20) {
            // Hides and disables keys from one past the count of filled buttons up to 20; keys
            // with no button are skipped.
            jLocal = jLocal+1;
            String sKeyL = String.valueOf(jLocal) + "L";
            if (jugadoresJugadasEdit.containsKey(sKeyL)) {
                jugadoresJugadasEdit.get(sKeyL).setVisibility(View.GONE);
                jugadoresJugadasEdit.get(sKeyL).setEnabled(false);
            }
        }

        // Recorro los que que tengo en el equipo y le pongo los que le toque
        for (int i = 0; i < ListaVisit.size(); i++){

            String sKeyV = String.valueOf(i + 1) + "V";
            JugadorPartido jugadorTmp = ListaVisit.get(i);
            if (jugadoresJugadasEdit.containsKey(sKeyV)) {
                jugadoresJugadasEdit.get(sKeyV).setDorsal(jugadorTmp.getDorsal());
                jugadoresJugadasEdit.get(sKeyV).setIdJugador(jugadorTmp.getId());
                jugadoresJugadasEdit.get(sKeyV).setVisibility(View.VISIBLE);
                jugadoresJugadasEdit.get(sKeyV).setEnabled(true);
                jVisit++;
            }
        }
        // Anulo los que no se usan
        while (jVisit < 20) {
            jVisit = jVisit + 1;
            String sKeyV = String.valueOf(jVisit) + "V";
            if (jugadoresJugadasEdit.containsKey(sKeyV)) {
                jugadoresJugadasEdit.get(sKeyV).setVisibility(View.GONE);
                jugadoresJugadasEdit.get(sKeyV).setEnabled(false);
            }
        }
    }

    //Inicializa todos los botones de jugadores
    private void initJugadoresButton(HashMap<String, Jugador3x3Button> jButtons) {
        //Coloca a todos los jugadores en estado inicial
        for (Map.Entry<String, Jugador3x3Button> entry : jButtons.entrySet()) {
            // The side is decided by an "L" in the key.
            if (isJugadorLocal(entry.getKey())) {
                entry.getValue().setColorLinea(colorLocal);
            }
            else {
                entry.getValue().setColorLinea(colorVisitante);
            }

            // Clears number, captain mark, fouls, eliminated mark and id.
            entry.getValue().setDorsal("");
            entry.getValue().setCapitan(false);
            entry.getValue().setFaltas("", getResources().getColor(R.color.blanco));
            entry.getValue().setMarcarEliminado(false, getResources().getColor(R.color.negro));
            entry.getValue().setIdJugador("");
        }
    }

    //Identifica si es jugador del equipo local (en caso contrario es un jugador visitante)

    private boolean isJugadorLocal(String clave) {
        //Se identifica el nombre con el valor L (local)
        return clave.contains("L");
    }

    /**
     * Translucent overlay behind the panels; the view is looked up on every call.
     */
    private void fondoDisabled() {
        FrameLayout flyt = (FrameLayout)findViewById(R.id.flyt_efecto_disable);
        flyt.setVisibility(View.VISIBLE);
    }

    private void fondoEnabled() {
        FrameLayout flyt = (FrameLayout)findViewById(R.id.flyt_efecto_disable);
        flyt.setVisibility(View.GONE);
    }

    //region [FILTRO JUGADAS]
    private void mostrarPanelFiltroJugadas() {
        flyt_filtro_jugadas.setVisibility(View.VISIBLE);
    }

    private void esconderPanelFiltroJugadas() {
        flyt_filtro_jugadas.setVisibility(View.GONE);
    }
    //endregion

    //region [EDICION JUGADAS]
    private void mostrarPanelJugadasEdit() {
        flyt_jugadas_edit.setVisibility(View.VISIBLE);
    }

    private void esconderPanelJugadasEdit() {
        flyt_jugadas_edit.setVisibility(View.GONE);
    }
    //endregion

    //region [INFORMES]
    private void mostrarPanelInformes() {
        flyt_informes.setVisibility(View.VISIBLE);
    }

    private void esconderPanelInformes() {
        flyt_informes.setVisibility(View.GONE);
    }

    /**
     * Report panel widgets behind the editor are disabled while it is shown.
     */
    private void mostrarPanelEditInforme() {
        flyt_edit_informe.setVisibility(View.VISIBLE);
        desactivarWidgetsInformes();
    }

    /**
     * Re-enables the panel behind the editor and hides the keyboard before hiding the editor.
     */
    private void esconderPanelEditInforme() {
        activarWidgetsInformes();
        KeyboardUtils.hideKeyboard(this, edtxt_edit_informe_descripcion);
        flyt_edit_informe.setVisibility(View.GONE);
    }

    private void esconderPanelAccion(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Free throws and clock edit exclude each other: showing one hides the other.
     */
    private void mostrarPanelAccion(View view) {

        if (view.getId() != flyt_tiro_libre.getId())
            flyt_tiro_libre.setVisibility(View.GONE);

        if (view.getId() != flyt_edit_time.getId())
            flyt_edit_time.setVisibility(View.GONE);

        view.setVisibility(View.VISIBLE);
    }

    private void esconderPanelesAccion() {
        esconderPanelAccion(flyt_tiro_libre);
        esconderPanelAccion(flyt_edit_time);
    }

    //Establece la configuración de la pantalla con la nueva situación a esperar
    final void configurarPantallaPartido(int nuevoEstado) {

        // States: 0 main view, 3 play edit, 6 free throws, 13 clock edit, 14 reports, 16 filter.
        // Other values change no panel but are still stored in estadoPantalla.
        if (nuevoEstado == 0) {
            //Vista principal activa
            esconderPanelesAccion();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelFiltroJugadas();
            activarVistaPrincipal();
        }

        else if (3 == nuevoEstado) {
            //Edición de jugadas
            esconderPanelesAccion();
            desactivarVistaPrincipal();
            // initPanelJugadasEdit reads positionEventoEdit, so editarJugada sets it before
            // reaching state 3.
            initPanelJugadasEdit();
            mostrarPanelJugadasEdit();
        }
        else if (14 == nuevoEstado) {
            //Informes
            esconderPanelesAccion();
            desactivarVistaPrincipal();
            initPanelInformes();
            mostrarPanelInformes();
        }
        else if (16 == nuevoEstado) {
            //Filtro de jugadas
            esconderPanelesAccion();
            esconderPanelInformes();
            desactivarVistaPrincipal();
            initPanelFiltroJugadas();
            mostrarPanelFiltroJugadas();
        }
        else if (6 == nuevoEstado) {
            //Tiro libre
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelFiltroJugadas();
            //Desactivar widgets
            desactivarVistaPrincipal();
            // Free-throw choices are cleared on each opening, which also disables OK.
            resetPanelTiroLibre();
            mostrarPanelAccion(flyt_tiro_libre);
        }
        else if (13 == nuevoEstado) {
            //Edición del tiempo

            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelFiltroJugadas();

            //Desactivar widgets
            desactivarVistaPrincipal();

            // The clock editor starts from the scoreboard digits.
            initPanelEditTime();
            mostrarPanelAccion(flyt_edit_time);

        }

        // Read by undo and the back key (state 0), numeroEditTime (3) and controlBotonesEditTime
        // (13).
        estadoPantalla = nuevoEstado;
    }

    //EVENTOS
    //EVENTO PARA CUANDO SE DA LA TECLA ATRÁS
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key goes to keyBackEvent; super is not called and false is returned.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //Leemos el botón físico atrás para disparar su evento en vez de salir de la aplicación
            keyBackEvent();
        }

        return false;
    }

    /**
     * Evento de tecla atrás
     */
    private void keyBackEvent() {

        // Back key priority: signature panel, report editor, exit prompt on a clean main view,
        // cancel of edit modes, then clear the pending play and return to the main view.
        if (flyt_contenedor_firma.getVisibility() == View.VISIBLE) {
            //Si estamos en el panel de firma lo cerramos
            cmdEsconderPanelFirma();
            return;
        }
        else if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
            //Si estamos en el panel de edición de informe (y no se está en modo sólo lectura) avisamos al usuario que se perderá el informe si realmente desea salir
            if (!bReadOnlyEditInforme) {
                // Editable report: confirm before discarding; read-only: close directly.
                MessageDialog.ShowDialogYesNo(this,
                        getString(R.string.app_name),
                        getString(R.string.msg_partido_cancelar_informe),
                        getString(R.string.NO),
                        getString(R.string.SI), null,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                cancelarInforme(null);
                            }
                        }, true);
            }
            else {
                //Si el informe estaba en modo lectura, se cierra directamente sin preguntar al usuario
                cancelarInforme(null);
            }

            return;
        }
        //Si se está en estado inicial y no se está editando una acción, pedir al usuario confirmación para salir (guardar y finalizar actividad)
        else if (estadoPantalla == 0
                && accionJActual == null
                && jugadorJActual == null
                && !isEditMode()) {

            // Muestra el diálogo de confirmación con un pequeño retardo
            Handler handler = new Handler();
            // Exit confirmation shown 50 ms later; accepting saves the state and finishes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MessageDialog.ShowDialogYesNo(Partido3x3Activity.this,
                            getString(R.string.app_name),
                            getString(R.string.msg_partido_salir),
                            getString(R.string.NO),
                            getString(R.string.SI), null,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    guardarEstadoYSalir();
                                }
                            }, true);
                }
            }, 50);
            return;
        }
        //Si se está editando una acción anular la edición y resetear la jugada actual
        else if (isEditMode()) {

            // Insert mode with nothing pending is cancelled; if an action or player is pending,
            // only that selection is cleared below.
            if (isInsertMode() && accionJActual == null && jugadorJActual == null) {
                //Cancelar edición del panel
                setInsertMode(false, false);
                try {
                    //Cancelar edición del partidoController
                    partidoController.endEditMode(null);
                } catch (Exception e) {
                    MessageDialog.ShowDialog(this, getString(R.string.app_name),
                            getString(R.string.msg_error_accion_usuario_cancelar_insert) + ": " + e.getMessage(), "OK",
                            null, true);
                }
            }

            //Si estaba en modo actualizar
            if (isUpdateMode()) {
                //Cancelar edición del panel
                setUpdateMode(false);
                try {
                    //Cancelar edición del partidoController
                    partidoController.endEditMode(null);
                } catch (Exception e) {
                    MessageDialog.ShowDialog(this, getString(R.string.app_name),
                            getString(R.string.msg_error_accion_usuario_cancelar_edit) + ": " + e.getMessage(), "OK",
                            null, true);
                }
            }
        }

        //Cancelar los estados de las acciones registradas para dejar la aplicación lista para grabar una nueva
        resetJugadaActual();

        // Whatever branch ran, the pending play is cleared and the main view restored.
        configurarPantallaPartido(0);
    }

    //endregion

    //region Eventos y métodos principales

    /**
     * Método para guardar el estado actual del partido y salir
     */
    private void guardarEstadoYSalir() {

        // The screen closes even if saving the state fails, after the error dialog is shown.
        try {
            partidoController.saveEstadoPartido();
        } catch (Exception e) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_error_guardando_estado_partido) + ": " + e.getMessage(), "OK", null, true);
        }

        closeActivity();
    }

    /**
     * Método para salir de la actividad manualmente
     */
    private void closeActivity() {

        //Libera recursos de todas las imágenes de firmas preview
        if (img_firmas_preview != null) {
            // Preview bitmaps are recycled before finishing.
            for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet()) {
                ImageUtils.RecycleImageView(entry.getValue());
            }
        }

        //Indica resultado correcto y salida de la actividad
        Intent intent = new Intent();
        // Returns the match id to the caller and sets bFirstExecution back so the next opening
        // loads again.
        intent.putExtra("idPartido", partidoController.getIdPartido());
        setResult(RESULT_OK, intent);
        bFirstExecution = true;
        finish();
    }
    //endregion

    //region Control de pantalla global

    private void activarVistaPrincipal() {
        // Main view usable again: overlay off and every main control enabled.
        fondoEnabled();
        activarWidgetsMarcador();
        activarWidgetsPista();
        activarWidgetsJugadores();
        activarWidgetsAcciones();
        activarWidgetsJugadas();
        activarWidgetsUndo();


    }

    /**
     * Dims and disables the main view under an overlay panel.
     */
    private void desactivarVistaPrincipal() {
        fondoDisabled();
        desactivarWidgetsMarcador();
        desactivarWidgetsPista();
        desactivarWidgetsJugadores();
        desactivarWidgetsAcciones();
        desactivarWidgetsJugadas();
        desactivarWidgetsUndo();
    }

    private void activarWidgetsMarcador(){
        flyt_marcador.setEnabled(true);
        llyt_marcador_tiempo.setEnabled(true);
        imgbtn_start_match.setEnabled(true);
        imgbtn_end_match.setEnabled(true);
        imgbtn_start_period.setEnabled(true);
        imgbtn_end_period.setEnabled(true);
        imgbtn_seg_cero.setEnabled(true);
        imgbtn_posesion_up.setEnabled(true);
        imgbtn_posesion_right.setEnabled(true);
        imgbtn_posesion_left.setEnabled(true);
    }
    private void desactivarWidgetsMarcador(){
        flyt_marcador.setEnabled(false);
        llyt_marcador_tiempo.setEnabled(false);
        imgbtn_start_match.setEnabled(false);
        imgbtn_end_match.setEnabled(false);
        imgbtn_start_period.setEnabled(false);
        imgbtn_end_period.setEnabled(false);
        imgbtn_seg_cero.setEnabled(false);
        imgbtn_posesion_up.setEnabled(false);
        imgbtn_posesion_right.setEnabled(false);
        imgbtn_posesion_left.setEnabled(false);
    }

    //JUGADORES
    private void activarWidgetsJugadores(){
        activarWidgetsJugadoresLocal();
        activarWidgetsJugadoresVisit();
    }

    private void activarWidgetsJugadoresLocal(){
        //Iterar por jugadores local
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresLocal.entrySet()) {
            entry.getValue().setEnabled(true);
        }
    }

    private void activarWidgetsJugadoresVisit(){
        //Iterar por jugadores visit
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresVisit.entrySet()) {
            entry.getValue().setEnabled(true);
        }
    }

    private void desactivarWidgetsJugadores(){
        desactivarWidgetsJugadoresLocal();
        desactivarWidgetsJugadoresVisit();
    }

    private void desactivarWidgetsJugadoresLocal(){
        //Iterar por jugadores local
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresLocal.entrySet()) {
            entry.getValue().setEnabled(false);
        }
    }

    private void desactivarWidgetsJugadoresVisit(){
        //Iterar por jugadores visit
        for (Map.Entry<String, Jugador3x3Button> entry : jugadoresVisit.entrySet()) {
            entry.getValue().setEnabled(false);
        }
    }


    private void activarWidgetsPista(){
        img_partido_pista.setEnabled(true);
        // The court image is drawn at full opacity when active and at 125 of 255 when disabled.
        img_partido_pista.setImageAlpha(255);
    }
    private void desactivarWidgetsPista(){
        img_partido_pista.setEnabled(false);
        img_partido_pista.setImageAlpha(125);
    }
    /**
     * Action buttons including the close-match button.
     */
    private void activarWidgetsAcciones(){
        //ACTIVAR CONTROLES DE LAS ACCIONES
        btn_accion_cerrar_partido.setEnabled(true);
        activarWidgetsAccionesLocal();
        activarWidgetsAccionesVisit();
    }
    private void activarWidgetsAccionesLocal(){
        imgbtn_tl_local.setEnabled(true);
        imgbtn_falta_local.setEnabled(true);
        imgbtn_falta_u_local.setEnabled(true);
        imgbtn_falta_d_local.setEnabled(true);
        flyt_tout_local.setEnabled(true);
    }
    private void activarWidgetsAccionesVisit(){
        imgbtn_tl_visit.setEnabled(true);
        imgbtn_falta_visit.setEnabled(true);
        imgbtn_falta_u_visit.setEnabled(true);
        imgbtn_falta_d_visit.setEnabled(true);
        flyt_tout_visit.setEnabled(true);
    }

    private void desactivarWidgetsAcciones(){
        btn_accion_cerrar_partido.setEnabled(false);
        desactivarWidgetsAccionesLocal();
        desactivarWidgetsAccionesVisit();

    }

    private void desactivarWidgetsAccionesLocal(){
        imgbtn_tl_local.setEnabled(false);
        imgbtn_falta_local.setEnabled(false);
        imgbtn_falta_u_local.setEnabled(false);
        imgbtn_falta_d_local.setEnabled(false);
        flyt_tout_local.setEnabled(false);
    }
    private void desactivarWidgetsAccionesVisit(){
        imgbtn_tl_visit.setEnabled(false);
        imgbtn_falta_visit.setEnabled(false);
        imgbtn_falta_u_visit.setEnabled(false);
        imgbtn_falta_d_visit.setEnabled(false);
        flyt_tout_visit.setEnabled(false);
    }

    //Sólo desactiva las acciones que no pueden hacerse sin indicar jugador
    private void desactivarWidgetsAccionesSinJugador(){
        // Once a player is picked, the team foul and timeout buttons are disabled, since they take
        // no player.
        desactivarWidgetsAccionesSinJugadorLocal();
        desactivarWidgetsAccionesSinJugadorVisit();
    }

    private void desactivarWidgetsAccionesSinJugadorLocal(){
        imgbtn_falta_local.setEnabled(false);
        flyt_tout_local.setEnabled(false);
    }

    private void desactivarWidgetsAccionesSinJugadorVisit(){
        imgbtn_falta_visit.setEnabled(false);
        flyt_tout_visit.setEnabled(false);
    }

    /**
     * The filter reset button is enabled only in filter mode.
     */
    private void activarWidgetsJugadas(){
        lvw_jugadas.setEnabled(true);
        btn_filtrar_jugadas.setEnabled(true);

        if (isFilterMode()) {
            btn_filtrar_jugadas_reset.setEnabled(true);
        }
        else {
            btn_filtrar_jugadas_reset.setEnabled(false);
        }

        lyt_swap_jugadas_list.setEnabled(true);
    }
    private void desactivarWidgetsJugadas(){
        lvw_jugadas.setEnabled(false);
        btn_filtrar_jugadas.setEnabled(false);
        btn_filtrar_jugadas_reset.setEnabled(false);
        lyt_swap_jugadas_list.setEnabled(false);
    }

    private void activarWidgetsUndo(){
        imgbtn_undo.setEnabled(true);
        imgbtn_informes.setEnabled(true);
        imgbtn_acta_download.setEnabled(true);
    }
    private void desactivarWidgetsUndo(){
        imgbtn_undo.setEnabled(false);
        imgbtn_informes.setEnabled(false);
        imgbtn_acta_download.setEnabled(false);
    }

    /**
     * Guard used by many handlers: in edit mode it shows a message and returns false.
     */
    private boolean controlAccionEditMode() {

        if (isEditMode()) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_modo_edicion_accion_no), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    /**
     * Guard: in filter mode it shows a message and returns false.
     */
    private boolean controlAccionFilterMode() {

        if (isFilterMode()) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_modo_filtrado_accion_no), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    /**
     * True only when the match is open and neither pending start nor finished; otherwise a message
     * and false.
     */
    private boolean controlPartidoIniciado() {

        Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
        if (partidoController.isPartidoCerrado() ||
                Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(situacionPartido) ||
                Partido.SITUACION_PARTIDO.FINALIZADO.equals(situacionPartido)) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_partido_iniciado), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    /**
     * True when the match is open and not finished; pending start passes.
     */
    private boolean controlPartidoNoFinalizado() {

        Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
        if (partidoController.isPartidoCerrado() ||
                Partido.SITUACION_PARTIDO.FINALIZADO.equals(situacionPartido)) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_partido_no_finalizado), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    /**
     * True only when the match is open and in play (EN_JUEGO).
     */
    private boolean controlPartidoEnJuego() {

        if (partidoController.isPartidoCerrado() || !isPartidoEnJuego()) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name),
                    getString(R.string.msg_control_partido_en_juego), getString(R.string.OK), null, true);
            return false;
        }

        return true;
    }

    private boolean isPartidoEnJuego() {

        return Partido.SITUACION_PARTIDO.EN_JUEGO.equals(partidoController.getSituacionPartido());
    }
    //endregion

    private void clickUndo() throws Exception {

        //Retrocede el último cambio realizado
        partidoController.Undo();

        //Resetea los últimos estados guardados
        resetUltimaAccion();

        //Resetea la jugada actual a nula
        resetJugadaActual();
    }

	/**
	 * A player tap toggles the selected player by button tag key. If an action is already pending
	 * it completes the play: a shot is recorded, free throws open the result panel, U/D fouls are
	 * recorded. Otherwise the main view is reset and limited to the player's team.
	 */
	private void clickJugador(View v) throws Exception {

		String idJugador = (String) v.getTag();

		// Si hay algo seleccionado deseleccionamos
		if (jugadorJActual != null) {

			// Unselects the previous button.
			if (jugadoresLocal.containsKey(jugadorJActual)) jugadoresLocal.get(jugadorJActual).setSelected(false);
			else if (jugadoresVisit.containsKey(jugadorJActual)) jugadoresVisit.get(jugadorJActual).setSelected(false);

			// Si el jugador que pulsamos es el que se ha quedado seleccionado...
			if (idJugador.equals(jugadorJActual)) {

				// ...lo deseleccionamos y quitamos los datos de tiempo
				jugadorJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;
				stampAndroidJActual = null;
			}

			else {

				// no era el jugador nuestro, deseleccionamos el anterior y seleccionamos el nuevo
				v.setSelected(true);
				jugadorJActual = idJugador;

				// A different player replaces the selection and the play is re-stamped at this
				// tap.
				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();
			}
		}

		// Si no tenemos nada seleccionado
		else {

			// seleccionamos al jugador pulsado
			v.setSelected(true);
			jugadorJActual = idJugador;

			// With no player before, existing stamps are kept, so a play started from an action
			// keeps the time of that first tap.
			if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
			if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();
		}

		// Si ya hay jugador y accion generamos el evento
		if (jugadorJActual != null && accionJActual != null) {

			if ("TIRO".equals(accionJActual)) {

				actualizarJugadaActual();

				try {

					tiroDentro(false);
				} catch (Exception e) {

					MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + e.getMessage(), "OK", null, true);
				}

			} else if ("TL".equals(accionJActual)) {

				// The free-throw panel opens first, then the label shows player and action.
				configurarPantallaPartido(6);
				actualizarJugadaActual();
			}

			// Separate if, checked after the shot and free-throw branches; "FALTA P/T" is not
			// completed here, since clickFaltaPT records it when tapped.
			if ("FALTA U".equals(accionJActual) || "FALTA D".equals(accionJActual)) {

				actualizarJugadaActual();
				registrarFaltaActor();
			}

		} else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);

			// si tenemos jugador...
			if (jugadorJActual != null) {

				// solo dejamos hacer acciones del equipo del pulsado
				desactivarWidgetsAccionesSinJugador();
				// Team-only actions are disabled, and so are the other team's actions.
				if (isJugadorLocal(jugadorJActual)) desactivarWidgetsAccionesVisit();
				else desactivarWidgetsAccionesLocal();
			}

			// si no hay jugador activamos todas
			else {

				activarWidgetsAccionesLocal();
				activarWidgetsAccionesVisit();
			}

			actualizarJugadaActual();
		}
	}


	/**
	 * A court tap always sets a shot: any pending action is replaced and the stamps restart, the
	 * coordinates are stored, and with a player already chosen the shot is recorded.
	 */
	private void clickPista(float x, float y) throws Exception {

		// Si hay algo seleccionado deseleccionamos y lo dejamos todo como al principio
		if (accionJActual != null) {

			resetAcciones();

			relojPartidoJActual = null;
			relojPartidoProtocoloJActual = null;
			stampAndroidJActual = null;
		}

		accionJActual = "TIRO";

		if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
		if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
		if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();

		xJActual = x;
		yJActual = y;

		// si ya hay un jugador registramos el tiro
		if (jugadorJActual != null) {

			try {

				tiroDentro(false);
			} catch (Exception e) {

				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + e.getMessage(), "OK", null, true);
			}
		}

		else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);

			// a falta de jugador...
			desactivarWidgetsAcciones();

			// No player yet: main view reset, actions disabled, and the label and dot drawn.
			actualizarJugadaActual();
		}
	}

	/**
	 * The free-throw button toggles the free-throw action. With a player it opens the result
	 * panel; without one it locks the court and the other team until a player is picked. The clock
	 * is stopped first.
	 */
	private void clickTiroLibre(View v) {

		partidoController.stopRelojPartido();

		// Si hay algo seleccionado deseleccionamos y lo dejamos todo como al principio
		if (accionJActual != null) {

			resetAcciones();

			// resetAcciones has already unselected every action button; a second tap on free
			// throws clears the action and its stamps.
			if ("TL".equals(accionJActual)) {

				// nos estamos deseleccionando...
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;
				stampAndroidJActual = null;
			}

			else {

				// nos seleccionamos...
				accionJActual = "TL";

				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();

				// marcamos la vista pulsada
				v.setSelected(true);
			}
		}

		// seleccionamos el tiro libre
		else {

			accionJActual = "TL";
			if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
			if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();

			// marcamos la vista pulsada
			v.setSelected(true);
		}

		// Free throws carry no court point.
		xJActual = -1;
		yJActual = -1;

		if (accionJActual != null && jugadorJActual != null) {

			// pasamos al modo control de tiros libres
			configurarPantallaPartido(6);
		}

		// estado normal
		else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);

			// a falta de jugador...
			if (accionJActual != null) {

				desactivarWidgetsPista();

				boolean bEquipoLocal = false;
				// Tag "LOCAL" marks the local side; any other tag, or none, is treated as
				// visiting.
				if (v.getTag() != null) bEquipoLocal = "LOCAL".equals((String) v.getTag());

				if (bEquipoLocal) {

					desactivarWidgetsAccionesVisit();
					desactivarWidgetsJugadoresVisit();
				} else {

					desactivarWidgetsAccionesLocal();
					desactivarWidgetsJugadoresLocal();
				}
			}

			else {

				activarWidgetsPista();
				activarWidgetsAccionesLocal();
				activarWidgetsAccionesVisit();
				activarWidgetsJugadoresLocal();
				activarWidgetsJugadoresVisit();
			}
		}

		actualizarJugadaActual();
	}

	/**
	 * Timeouts need no player: stamps are taken, the player selection is dropped and the timeout
	 * is recorded at once for the team in the tag.
	 */
	private void clickTimeout(View v) {

		partidoController.stopRelojPartido();

		// Dejamos la jugada lista
		resetAcciones();

		accionJActual = "TOUT";

		relojPartidoJActual = partidoController.getRelojPartidoApp();
		relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
		stampAndroidJActual = partidoController.getStampAndroid();

		xJActual = -1;
		yJActual = -1;

		jugadorJActual = null;
		desmarcarJugadores();

		actualizarJugadaActual();

		try {

			// registrarTout expects "LOCAL" or "VISITANTE".
			String equipo = (String) v.getTag();

			registrarTout(equipo);

		} catch (Exception e) {

			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tout) + ": " + e.getMessage(), "OK", null, true);
		}
	}

	/**
	 * Same toggle as free throws, for U and D fouls; with a player chosen the foul is recorded.
	 */
	private void clickFalta(View v, String tipoFalta) throws Exception {

		partidoController.stopRelojPartido();

		// Si hay algo seleccionado deseleccionamos y lo dejamos todo como al principio
		if (accionJActual != null) {

			resetAcciones();

			if (tipoFalta.equals(accionJActual)) {

				// nos estamos deseleccionando...
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;
				stampAndroidJActual = null;
			}

			else {

				// nos seleccionamos...
				accionJActual = tipoFalta;

				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();

				// marcamos la vista pulsada
				v.setSelected(true);
			}
		}

		// seleccionamos la falta
		else {

			accionJActual = tipoFalta;
			if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
			if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();

			// marcamos la vista pulsada
			v.setSelected(true);
		}

		xJActual = -1;
		yJActual = -1;

		// Both set: record the foul, which also resets the screen.
		if (accionJActual != null && jugadorJActual != null) {

			// genera falta y salvamos
			actualizarJugadaActual();
			registrarFaltaActor();
		}

		// estado normal
		else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);
			actualizarJugadaActual();

			if (accionJActual != null) {

				desactivarWidgetsPista();

				boolean bEquipoLocal = false;
				if (v.getTag() != null) bEquipoLocal = "LOCAL".equals((String) v.getTag());

				if (bEquipoLocal) {

					desactivarWidgetsAccionesVisit();
					desactivarWidgetsJugadoresVisit();
				} else {

					desactivarWidgetsAccionesLocal();
					desactivarWidgetsJugadoresLocal();
				}
			}

			else {

				activarWidgetsPista();
				activarWidgetsAccionesLocal();
				activarWidgetsAccionesVisit();
				activarWidgetsJugadoresLocal();
				activarWidgetsJugadoresVisit();
			}
		}
	}

	/**
	 * Team foul: selecting it records the foul at once for the side in the tag, since no player is
	 * needed. Tapping while the same foul is still pending clears it instead.
	 */
	private void clickFaltaPT(View v, String tipoFalta) throws Exception {

		partidoController.stopRelojPartido();

		// Si hay algo seleccionado deseleccionamos y lo dejamos todo como al principio
		if (accionJActual != null) {

			resetAcciones();

			if (tipoFalta.equals(accionJActual)) {

				// nos estamos deseleccionando...
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;
				stampAndroidJActual = null;
			}

			else {

				// nos seleccionamos...
				accionJActual = tipoFalta;

				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();

				// marcamos la vista pulsada
				v.setSelected(true);
			}
		}

		// seleccionamos la falta
		else {

			accionJActual = tipoFalta;
			if (relojPartidoJActual == null) relojPartidoJActual = partidoController.getRelojPartidoApp();
			if (relojPartidoProtocoloJActual == null) relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			if (stampAndroidJActual == null) stampAndroidJActual = partidoController.getStampAndroid();

			// marcamos la vista pulsada
			v.setSelected(true);
		}

		xJActual = -1;
		yJActual = -1;

		// With the action set, the foul is recorded straight away.
		if (accionJActual != null) {

			// genera falta y salvamos
			actualizarJugadaActual();
			boolean bEquipoLocal = false;
			if (v.getTag() != null) bEquipoLocal = "LOCAL".equals((String) v.getTag());
			registrarFaltaPT(bEquipoLocal);
		}

		// estado normal
		else {

			// volvemos al estado inicial
			configurarPantallaPartido(0);
			actualizarJugadaActual();

			activarWidgetsPista();
			activarWidgetsAccionesLocal();
			activarWidgetsAccionesVisit();
			activarWidgetsJugadoresLocal();
			activarWidgetsJugadoresVisit();
		}
	}


	/**
	 * Builds the current-play label: number, name, team short name, " + ", action description and
	 * for shots "1p" or "2p", and draws the shot dot. The hint line says what is still needed.
	 */
	private void actualizarJugadaActual() {

		String sMessage = "";
		StringBuffer sJugada = new StringBuffer("");

		if (jugadorJActual != null) {

			Jugador3x3Button jugador3x3Button = null;
			if (jugadoresLocal.containsKey(jugadorJActual)) jugador3x3Button = jugadoresLocal.get(jugadorJActual);
			else if (jugadoresVisit.containsKey(jugadorJActual)) jugador3x3Button = jugadoresVisit.get(jugadorJActual);

			// jugadorJActual is a key of one of the two maps, because it comes from a button tag.
			sJugada.append(jugador3x3Button.getDorsal());

			sJugada.append(' ');
			String idJugador = jugador3x3Button.getIdJugador();
			// The button's player id must be in jugadoresPartido.
			JugadorPartido jugador = jugadoresPartido.get(idJugador);
			String nombreJugador = jugador.getNombreCompuesto();
			if (nombreJugador != null) {

				sJugada.append(nombreJugador);
				sJugada.append(' ');
			}

			sJugada.append((isJugadorLocal(jugadorJActual) ? partidoController.getEquipoLocal() : partidoController.getEquipoVisit()).getShortName());
		}

		if (accionJActual != null) {

			if (jugadorJActual != null) sJugada.append(" + ");

			sJugada.append(AccionPartido.getDescripcion(accionJActual));

			// A shot has coordinates: "2p" inside the two-point zone, otherwise "1p"; only
			// two-point dots carry a label.
			if (xJActual != -1) {

				String tiro = null;
				// solo los tiros de 2 llevan etiqueta junto al punto
				String tiroPunto = null;

				if (pistaCalculator.isZona2PT(xJActual, yJActual)) {

					tiro = "2p";
					tiroPunto = "2p";
				} else {

					tiro = "1p";
				}

				sJugada.append(' ');
				sJugada.append(tiro);

				// dibuja un punto donde se ha pulsado
				img_partido_pista.drawPoint(xJActual, yJActual, tiroPunto);
			}
			else {

				img_partido_pista.reset();
			}
		}

		else {

			img_partido_pista.reset();
		}

		// Player without action asks for an action; action without player asks for a player,
		// except timeouts.
		if (accionJActual != null || jugadorJActual != null) {

			if (accionJActual == null && jugadorJActual != null) sMessage = getString(R.string.msg_control_jugada_actual_necesario_accion_3x3);
			else if (accionJActual != null && jugadorJActual == null && !"TOUT".equals(accionJActual)) sMessage = getString(R.string.msg_control_jugada_actual_necesario_jugador);
		}

		txt_jugada_actual.setText(sJugada.toString());
		txt_jugada_actual_mensaje.setText(sMessage);
	}


	/**
	 * Shows a ticker message coloured by level and keeps the latest text and level.
	 */
	private void putInfoMssg(String pInfoMssg, String mssg_level) {

		if (text_switcher_info_1 != null) {

			((TextView) text_switcher_info_1.getNextView()).setTextColor(getInfoMssgColor(mssg_level));
			text_switcher_info_1.setText(pInfoMssg);
		}

		lastInfoMssg[0] = pInfoMssg;
		lastInfoLevel[0] = mssg_level;
	}

	/**
	 * Red for the error level, black otherwise.
	 */
	private int getInfoMssgColor(String infoMssgLevel) {

		if ("EVENT_LEVEL_ERROR".equals(infoMssgLevel)) return (getResources().getColor(R.color.rojo_bonus));
		else return (getResources().getColor(R.color.negro));
	}


	/**
	 * Clears the pending play: player, action, stamps and coordinates; unselects buttons,
	 * re-enables players, actions and the court, and redraws the label.
	 */
	final void resetJugadaActual() {

		jugadorJActual = null;
		desmarcarJugadores();
		activarWidgetsJugadores();

		accionJActual = null;
		relojPartidoJActual = null;
		relojPartidoProtocoloJActual = null;
		stampAndroidJActual = null;
		resetAcciones();
		xJActual = -1;
		yJActual = -1;

		actualizarJugadaActual();
	}


	/**
	 * Unselects and re-enables all action buttons and the court; the pending action field is left
	 * to the caller.
	 */
	private void resetAcciones() {

		resetAccionesLocal();
		resetAccionesVisit();

		activarWidgetsPista();
		btn_accion_cerrar_partido.setEnabled(true);
	}

	private void resetAccionesLocal() {

		imgbtn_tl_local.setEnabled(true);
		imgbtn_tl_local.setSelected(false);

		imgbtn_falta_local.setEnabled(true);
		imgbtn_falta_local.setSelected(false);

		imgbtn_falta_u_local.setEnabled(true);
		imgbtn_falta_u_local.setSelected(false);

		imgbtn_falta_d_local.setEnabled(true);
		imgbtn_falta_d_local.setSelected(false);

		flyt_tout_local.setEnabled(true);
		flyt_tout_local.setSelected(false);
	}

	private void resetAccionesVisit() {

		imgbtn_tl_visit.setEnabled(true);
		imgbtn_tl_visit.setSelected(false);

		imgbtn_falta_visit.setEnabled(true);
		imgbtn_falta_visit.setSelected(false);

		imgbtn_falta_u_visit.setEnabled(true);
		imgbtn_falta_u_visit.setSelected(false);

		imgbtn_falta_d_visit.setEnabled(true);
		imgbtn_falta_d_visit.setSelected(false);

		flyt_tout_visit.setEnabled(true);
		flyt_tout_visit.setSelected(false);
	}

	/**
	 * Unselects every main-view player button.
	 */
	private void desmarcarJugadores() {

		for (Map.Entry<String, Jugador3x3Button> entry : jugadoresLocal.entrySet()) {

			entry.getValue().setSelected(false);
		}
		for (Map.Entry<String, Jugador3x3Button> entry : jugadoresVisit.entrySet()) {

			entry.getValue().setSelected(false);
		}
	}

	/**
	 * Records a shot for the selected player; a disqualified player needs confirmation first. On
	 * success it highlights the scoring team, resets, returns to the main view and checks the
	 * points limit.
	 */
	private void tiroDentro(final boolean bForzarTiroFallado) throws Exception {

		Jugador3x3Button jugador3x3Button = null;
		if (jugadoresLocal.containsKey(jugadorJActual)) jugador3x3Button = jugadoresLocal.get(jugadorJActual);
		else if (jugadoresVisit.containsKey(jugadorJActual)) jugador3x3Button = jugadoresVisit.get(jugadorJActual);

		// Player id from the button; "" when the button has no player.
		String idActor = jugador3x3Button.getIdJugador();

		// comprobamos si el jugador puede realizar la accion
		JugadorPartido jugador = null;
		String mensajeJugador = "";
		boolean bJugadorDescalificado = false;
		if (!"".equals(idActor)) {

			jugador = jugadoresPartido.get(idActor);
			if (jugador.isDescalificado_3x3()) {

				mensajeJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
				bJugadorDescalificado = true;
			}
		}

		if (!bJugadorDescalificado) {

			registrarTiroMate(idActor, bForzarTiroFallado, "", false, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false);
			// redibujar anotaciones
			resaltarUltimaAccionPuntos((isJugadorLocal(jugadorJActual) ? true : false));
			resetJugadaActual();
			configurarPantallaPartido(0);

			checkFinPartido3x3();

		} else {
			// mostrar mensaje de que el jugador esta descalificado

			final String idActor2 = idActor;
			// The confirm listener reads jugadorJActual when tapped; it is still set because
			// nothing reset it meanwhile.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					try {

						registrarTiroMate(idActor2, bForzarTiroFallado, "", false, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false);
						// redibujar anotaciones
						resaltarUltimaAccionPuntos(isJugadorLocal(jugadorJActual));
						resetJugadaActual();
						configurarPantallaPartido(0);

						checkFinPartido3x3();

					} catch (Exception e) {

						MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + e.getMessage(),
						                         "OK", null, true);
					}
				}
			};
			MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, mensajeJugador), getString(R.string.NO),
			                              getString(R.string.SI), null, listener, true);
		}
	}


	/**
	 * Converts the pending coordinates to metres and records the shot through the controller; the
	 * returned events close insert mode if it is on. Axes are swapped: x comes from the pixel Y
	 * and y from the pixel X.
	 */
	private void registrarTiroMate(String idActor, boolean bForzarTiroFallado, String idJugadorTapon, boolean bForzarPosesionAlMarcador, String idJugadorAsistencia, PartidoController.TIROS_LIBRES_FALTA tirosLibresFalta,
			PartidoController.TIPOS_FALTA tipoFaltaPersonal, boolean bTiroInicio, boolean bTiroIntermedio, boolean bTiroFinal) throws Exception {

		// obtenemos las coordenadas en metros (primero la Y, luego la X)
		double x = 0;
		double y = 0;
		boolean bDentro2P = false;

		// Without a court point both metre values stay 0 and the shot is not a two-pointer.
		if (xJActual != -1 && yJActual != -1) {

			bDentro2P = pistaCalculator.isZona2PT(xJActual, yJActual);
			x = pistaCalculator.getYMetros(yJActual);
			y = pistaCalculator.getXMetros(xJActual);
		}

		// forzamos tiro fallado si se pide
		boolean bTiroFallado = false;
		if (bForzarTiroFallado) bTiroFallado = true;

		endAccionInsertMode(partidoController.Tiro(false, bDentro2P, idActor, x, y, bTiroFallado, idJugadorTapon, bForzarPosesionAlMarcador, idJugadorAsistencia, tirosLibresFalta, tipoFaltaPersonal, bTiroInicio,
		                                           bTiroIntermedio, bTiroFinal, false, "", "", false,
		                                           relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual));

		// If an assistant id is given and that player is disqualified, a warning follows the
		// recording.
		if (!"".equals(idJugadorAsistencia)) {

			JugadorPartido jugador = jugadoresPartido.get(idJugadorAsistencia);
			if (jugador.isDescalificado_3x3()) {

				// mostrar mensaje de que el jugador esta descalificado
				String mensajeJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas, mensajeJugador), getString(R.string.OK), null, true);
			}
		}
	}


	/**
	 * Reads the two rows: yes is 1, no is 0, neither (as with the x button) is -1. Example: first
	 * yes, second no → 1, 0. The third shot is passed as -1.
	 */
	private void registrarTiroLibre(String idActor, String idJugadorTapon, boolean bForzarPosesionAlMarcador) throws Exception {

		// pasamos Tiro 1
		// pasamos Tiro 2
		int tiro1 = -1;
		int tiro2 = -1;

		if (btn_tl1_si.isSelected()) tiro1 = 1;
		else if (btn_tl1_no.isSelected()) tiro1 = 0;

		if (btn_tl2_si.isSelected()) tiro2 = 1;
		else if (btn_tl2_no.isSelected()) tiro2 = 0;

		// el tercer tiro se pasa como -1
		endAccionInsertMode(partidoController.TiroLibre(idActor, tiro1, tiro2, -1, idJugadorTapon, bForzarPosesionAlMarcador, relojPartidoJActual, relojPartidoProtocoloJActual,
		                                                stampAndroidJActual));
	}

	/**
	 * Registra el TOUT de uno de los equipos especificado como parametro. Se espera un valor <LOCAL|VISITANTE> para este parametro
	 * @throws Exception 
	 */
	private void registrarTout(String equipo) throws Exception {
		// Records a timeout for "LOCAL" or "VISITANTE"; any other string leaves listaEventos null.
		ArrayList<Evento> listaEventos = null;
		
		if("LOCAL".equals(equipo)) {
			listaEventos = partidoController.TiempoMuertoEquipo(true, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);

		} else {
			if("VISITANTE".equals(equipo)) {
				listaEventos = partidoController.TiempoMuertoEquipo(false, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
				

			}
		}
		
		// Computed before endAccionInsertMode can turn insert mode off, so a timeout inserted
		// mid-list is not followed by the clock editor; template position 9 set to '0' also
		// disables it.
		boolean permitirEditarEvento = (!isEditMode()) && (!partidoController.isConfigTemplate(9, '0'));
		
		endAccionInsertMode(listaEventos);
		
		// Highlights the team's timeout label.
		resaltarUltimaAccionTout("LOCAL".equals(equipo));

		resetJugadaActual();
		
		// The clock editor opens with a new list of the timeout's events, so their stamps follow
		// the corrected time.
		if(permitirEditarEvento == true) {
			if(listaEventos != null) {
				listaEventosEditTime = new ArrayList<Evento>(listaEventos);
				
			} else {
				listaEventosEditTime = new ArrayList<Evento>(0);
			}
			
			configurarPantallaPartido(13);
			
		} else {
			configurarPantallaPartido(0);
		}


		
		
	}

	
	
	
	
	
	
	/**
	 * Unselects all six result buttons; OK stays disabled until two rows are chosen.
	 */
	private void resetPanelTiroLibre() {
		for(Map.Entry<String, Button> entry : botonesTiroLibre.entrySet()) {
			entry.getValue().setSelected(false);
		}
		
		btn_tl_ok.setEnabled(false);
	}
	

	/**
	 * Selects the tapped button, clears the others in its row and returns how many rows now have a
	 * choice. Rows are buttons sharing the first three tag characters, so tags need at least three
	 * characters.
	 */
	private int seleccionarBotonTiroLibre(View view) {
		int x = 0;
		String tag = (String)view.getTag();
		
		
		String jugador = tag.substring(0, 3);
		
		for(Map.Entry<String, Button> entry : botonesTiroLibre.entrySet()) {
			if(entry.getKey().startsWith(jugador)) {
				entry.getValue().setSelected(false);
				
			} else {
				if(entry.getValue().isSelected()) {
					x++;
				}
			}
		}
		
		
		// The tapped button counts as the choice of its own row.
		view.setSelected(true);
		x++;
		
		return x;
	}
		
	
	
	private void seleccionarTiroLibre(View view) throws Exception {	
		int j = seleccionarBotonTiroLibre(view);
		
		// OK is enabled only when both rows have a choice.
		if(j == 2) {
			btn_tl_ok.setEnabled(true);
			
		} else {
			btn_tl_ok.setEnabled(false);
		}

	}

	
	/**
	 * Rejects the first shot marked x while the second is not x: x then yes or no is refused, yes
	 * or no then x is allowed.
	 */
	private boolean controlSecuenciaTiroLibre() {
			/* Si está seleccionado el primer tiro libre PERO NO está seleccionado el segundo tiro libre no se permite */
		return !(btn_tl1_x.isSelected() && !btn_tl2_x.isSelected());
	}



	/**
	 * Records the free throws for the selected player after the row check, with confirmation for a
	 * disqualified player, then resets and checks the points limit.
	 */
	private void tiroLibre(View view) throws Exception {
		if(controlSecuenciaTiroLibre() == true) {
			Jugador3x3Button boton = null;
			String idJugador = null;
			
			if(jugadoresLocal.containsKey(jugadorJActual)) {
				boton = jugadoresLocal.get(jugadorJActual);
				
			} else if(jugadoresVisit.containsKey(jugadorJActual)) {
				boton = jugadoresVisit.get(jugadorJActual);
			}
			
			idJugador = boton.getIdJugador();
			

			String nombreCompuestoJugador = "";
			boolean jugadorExcedeFaltas = false;
			
			if(!"".equals(idJugador)) {
				JugadorPartido jugador = jugadoresPartido.get(idJugador);
				
				if(jugador.isDescalificado_3x3() == true) {
					nombreCompuestoJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
					jugadorExcedeFaltas = true;
				}
			}
			
			if(jugadorExcedeFaltas == true) {	
				final String idActorTiro = idJugador;
				
				MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, nombreCompuestoJugador), 
						getString(R.string.NO), 
						getString(R.string.SI), 
						null, 
						new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								registrarTiroLibre(idActorTiro, "", false);
								resaltarUltimaAccionPuntos(isJugadorLocal(jugadorJActual));
								
								resetJugadaActual();
								
								configurarPantallaPartido(0);
								
								checkFinPartido3x3();
								
							} catch(Exception ex) {
			            		MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + ex.getMessage(), "OK", null, true);
			            	}
						}
					}, true);
				
			} else {
				registrarTiroLibre(idJugador, "", false);
					
				resaltarUltimaAccionPuntos(isJugadorLocal(jugadorJActual));
				resetJugadaActual();
				configurarPantallaPartido(0);
				checkFinPartido3x3();
			}
			
			
			
			
		} else {
			MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_correlacion_tl), getString(R.string.OK), null, true);
		}
	}
	

	
	/**
	 * Records a U or D foul for the selected player; a disqualified player needs confirmation.
	 * bLocal decides which foul label is highlighted.
	 */
	private void registrarFaltaActor() throws Exception {
		Jugador3x3Button boton = null;
		String idJugador = "";
		boolean bLocal = false;
		
		
		if(jugadorJActual != null) {
			if(jugadoresLocal.containsKey(jugadorJActual)) {
				boton = jugadoresLocal.get(jugadorJActual);
				idJugador = boton.getIdJugador();
				bLocal = true;
				
			} else if(jugadoresVisit.containsKey(jugadorJActual)) {
				boton = jugadoresVisit.get(jugadorJActual);
				idJugador = boton.getIdJugador();
				bLocal = false;
				
				} else {
					bLocal = false;
				}
			
		} else {
			bLocal = false;
		}

		
		
		

		String nombreCompuestoJugador = "";
		boolean jugadorExcedeFaltas = false;
		
		if(!"".equals(idJugador)) {
			JugadorPartido jugador = jugadoresPartido.get(idJugador);
			
			if(jugador.isDescalificado_3x3() == true) {
				nombreCompuestoJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
				jugadorExcedeFaltas = true;
			}
		}
		
		
		if(jugadorExcedeFaltas == true) {
			final boolean local = bLocal;
			final String idActor = idJugador;
			
			MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, nombreCompuestoJugador), 
				getString(R.string.NO), 
				getString(R.string.SI), 
				null, 
				new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						registrarFalta(idActor, false, TIROS_LIBRES_FALTA.X, "", false, false, false);
						
						resaltarUltimaAccionFalta(local);
						resetJugadaActual();
						configurarPantallaPartido(0);
						
					} catch(Exception ex) {
	            		MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_falta) + ": " + ex.getMessage(), "OK", null, true);
	            	}
				}
			}, true);
			
		} else {		
			registrarFalta(idJugador, false, TIROS_LIBRES_FALTA.X, "", false, false, false);
			
			resaltarUltimaAccionFalta(bLocal);
			resetJugadaActual();
			configurarPantallaPartido(0);
		}
	}

	
	/**
	 * Team foul: the actor is the team id and isEquipo is true.
	 */
	private void registrarFaltaPT(boolean local) throws Exception {
		String idActor = "";
		
		if(local == true) {
			idActor = partidoController.getEquipoLocal().getId();
			
		} else {
			idActor = partidoController.getEquipoVisit().getId();
		}
			
		registrarFalta(idActor, true, TIROS_LIBRES_FALTA.X, "", false, false, false);
		
		resaltarUltimaAccionFalta(local);
		resetJugadaActual();
		configurarPantallaPartido(0);
	}
	

	
	/**
	 * Maps the pending action to a foul type, records the foul, passes the events to
	 * endAccionInsertMode, then warns when the player is disqualified or a bench exceeds its
	 * limit. Any other action passes a null type.
	 */
	final void registrarFalta(String idJugador, boolean isEquipo, TIROS_LIBRES_FALTA tl, String descripcion, boolean illegalScreen, boolean foulingHand, boolean lastMinuteFoul) throws Exception {
		TIPOS_FALTA tipoFalta = null;
		
		if("FALTA D".equals(accionJActual)) {
			tipoFalta = TIPOS_FALTA.D;
			
		} else if("FALTA P/T".equals(accionJActual)) {
			tipoFalta = TIPOS_FALTA.P;
			
		} else if("FALTA U".equals(accionJActual)) {
			tipoFalta = TIPOS_FALTA.U;
		}


		
		ArrayList<Evento> listaEventos = partidoController.Falta(idJugador, isEquipo, tipoFalta, tl, descripcion, illegalScreen, foulingHand, lastMinuteFoul, false, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
		endAccionInsertMode(listaEventos);

		if(!"".equals(idJugador) ) {
			if(isEquipo == false) {
				JugadorPartido jugador = jugadoresPartido.get(idJugador);
			
				if(jugador.isDescalificado_3x3() == true) {
					String nombreCompuestoJugador = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
					
					MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas, nombreCompuestoJugador), getString(R.string.OK), null, true);
					return;
				}
				
			} else {
				
				// Uses the local stats when the id is the local team id, otherwise the visiting
				// stats.
				if((idJugador.equals(partidoController.getEstEquipoLocal().getId()) ? partidoController.getEstEquipoLocal() : partidoController.getEstEquipoVisit()).isBanquetaExcedeFaltas_3x3() == true) {
					
					MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_banqueta_excede_faltas), getString(R.string.OK), null, true);
					return;
				}
			}
		}
	}


	/**
	 * Red when disqualified or over the bench limit, white otherwise.
	 */
	private int getColorFaltaJugador(JugadorPartido jugada) {
		int retorno;
		
		if( (jugada.isDescalificado_3x3() == true) || (jugada.isBanquetaExcedeFaltas_3x3() == true) ) {
			retorno = getResources().getColor(R.color.rojo);
			
		} else {
			retorno = getResources().getColor(R.color.blanco);
		}
		
		return retorno;
	}
	
	
	/**
	 * Letters for the button: "D" if any D foul, "U" if any U foul with the count in brackets
	 * above one. Example D=1, U=3: "DU(3)"; none: "".
	 */
	private String getFaltasDU(JugadorPartido jugada) {
		String faltas = "";
		
		if(jugada.getFaltasD() > 0) {
			faltas += "D";
		}
		
		
		if(jugada.getFaltasU() > 0) {
			faltas += "U";
			
			if(jugada.getFaltasU() > 1) {
				faltas += "(" + jugada.getFaltasU() + ")";
			}
		}
		
		
		return faltas;
	}
	
	
	/**
	 * Removes every last-action highlight from the score, timeout and foul labels.
	 */
	private void resetUltimaAccion() {
		txt_marcador_puntos_local.setTextColor(getResources().getColor(R.color.blanco));
		txt_marcador_puntos_local.setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));
		
		txt_marcador_puntos_visitante.setTextColor(getResources().getColor(R.color.blanco));
		txt_marcador_puntos_visitante.setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));
		
		txt_marcador_label_tout_local.setTextColor(getResources().getColor(R.color.marcador_etiquetas_3x3));
		txt_marcador_label_tout_local.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
		
		txt_marcador_label_tout_visitante.setTextColor(getResources().getColor(R.color.marcador_etiquetas_3x3));
		txt_marcador_label_tout_visitante.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
		
		txt_marcador_label_faltas_local.setTextColor(getResources().getColor(R.color.marcador_etiquetas_3x3));
		txt_marcador_label_faltas_local.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
		
		txt_marcador_label_faltas_visitante.setTextColor(getResources().getColor(R.color.marcador_etiquetas_3x3));
		txt_marcador_label_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
	}
	


	/**
	 * Highlights the scoring team's score; true means local.
	 */
	private void resaltarUltimaAccionPuntos(boolean equipo) {
		resetUltimaAccion();
		
		if(equipo == true) {
			txt_marcador_puntos_local.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_puntos_local.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
			
		} else {
			txt_marcador_puntos_visitante.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_puntos_visitante.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
		}

	}
	

	/**
	 * Highlights a team's timeout label; true means local.
	 */
	private void resaltarUltimaAccionTout(boolean equipo) {
		resetUltimaAccion();
		
		if(equipo == true) {
			txt_marcador_label_tout_local.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_label_tout_local.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
			
		} else {
			txt_marcador_label_tout_visitante.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_label_tout_visitante.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
		}
	}
	
	
	/**
	 * Highlights a team's fouls label; true means local.
	 */
	final void resaltarUltimaAccionFalta(boolean equipo) {
		resetUltimaAccion();
		
		if(equipo == true) {
			txt_marcador_label_faltas_local.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_label_faltas_local.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
			
		} else {
			txt_marcador_label_faltas_visitante.setTextColor(getResources().getColor(R.color.negro));
			txt_marcador_label_faltas_visitante.setBackgroundColor(getResources().getColor(R.color.ultima_jugada_back_3x3));
		}
	}
	

	/**
	 * Collects the events around positionEventoEdit sharing its play id into lEventosJugadaEdit as
	 * new Evento objects. Example: rows 3, 4 and 5 share an id and row 4 was chosen: the list
	 * holds rows 3, 4, 5 in order.
	 */
	private void initPanelJugadasEdit() {
		Evento ev 		= null;
		int idJugadaSel	= -1;
		
		
		lEventosJugadaEdit.clear();
		
		
		/* 1.- Añadir a la lista los eventos anteriores al seleccionado hasta que encuentre un evento que ya no corresponda a la misma jugada */
		
		ev = adapterJugadas.getItem(positionEventoEdit);
		idJugadaSel = ev.getIdJugada();
		
		// Walks backward until a different id or an error, inserting at index 0 to keep order.
		for(int x=(positionEventoEdit - 1), p=0; (x >= 0) && (p==0); x--) {
			try {
				Evento evento = adapterJugadas.getItem(x);
				
				if((evento != null) && (evento.getIdJugada() == idJugadaSel)) {
					lEventosJugadaEdit.add(0, new Evento(evento));
					
				} else {
					p=1;
				}
				

			
			} catch(Exception pException) {
				p=1;
			}
		}
		

		/* 2.- Añadir a la lista el evento seleccionado */
		
		lEventosJugadaEdit.add(new Evento(ev));
		

		/* 3.- Añadir a la lista los eventos posteriores al seleccionado hasta que encuentre un evento que ya no corresponda a la misma jugada */
		
		for(int y=(positionEventoEdit + 1), v=0; (y < adapterJugadas.getCount()) && (v==0); y++) {
			// Walks forward the same way, appending.
			try {
				Evento evento = adapterJugadas.getItem(y);
				
				if((evento != null) && (evento.getIdJugada() == idJugadaSel)) {
					lEventosJugadaEdit.add(new Evento(evento));
					
				} else {
					v=1;
				}
			
			} catch(Exception pException) {
				v=1;
			}
		}
		

		// The panel starts on the first event of the play.
		positionEventoJugadasEdit = 0;
		listEventosJugadaAdapter.setSelected(lEventosJugadaEdit.get(positionEventoJugadasEdit).getIdEvento());
		listEventosJugadaAdapter.notifyDataSetChanged();
		
		seleccionarEventoEdit(lEventosJugadaEdit.get(positionEventoJugadasEdit));
	}
	
	/**
	 * Sets the panel controls for one event: team buttons for team categories, team labels for
	 * player categories, player buttons with the event's player selected, and time digits from its
	 * four-character stamp.
	 */
	private void seleccionarEventoEdit(Evento evento) {
		String idLocal 		= partidoController.getEquipoLocal().getId();
		String idVisitante 	= partidoController.getEquipoVisit().getId();
		
		btn_jedit_local.setSelected(false);
		btn_jedit_visitante.setSelected(false);
		
		if( isEventoEquipo(evento) == true ) {
			btn_jedit_local.setVisibility(View.VISIBLE);
			btn_jedit_visitante.setVisibility(View.VISIBLE);
		
			// A team button is preselected only when the event has a team and no player.
			if(evento.getIdEquipo().trim().length() > 0) {
				if(evento.getIdJugador().trim().length() <= 0) {
					if(evento.getIdEquipo().trim().equalsIgnoreCase(idLocal.trim()) == true)
						btn_jedit_local.setSelected(true);
				
					else if(evento.getIdEquipo().trim().equalsIgnoreCase(idVisitante.trim()) == true)
						btn_jedit_visitante.setSelected(true);
				}
			}
		
			txt_jedit_local.setVisibility(View.GONE);
			txt_jedit_visitante.setVisibility(View.GONE);
			
		} else {
			btn_jedit_local.setVisibility(View.GONE);
			btn_jedit_visitante.setVisibility(View.GONE);
			
			if( isEventoJugadores(evento) == true ) {
				txt_jedit_local.setVisibility(View.VISIBLE);
				txt_jedit_visitante.setVisibility(View.VISIBLE);
				
			} else {
				txt_jedit_local.setVisibility(View.GONE);
				txt_jedit_visitante.setVisibility(View.GONE);
			}
		}
		
		
		if( isEventoJugadores(evento) == true ) {
			String idJugadorCheck = null;
		
			// A blank player id means no player is preselected.
			idJugadorCheck = evento.getIdJugador().trim().length() > 0 ? evento.getIdJugador().trim() : null;
			mostrarJugadoresEdit(View.VISIBLE, idJugadorCheck);
		
		} else {
			/* En este caso ocultamos todos los jugadores */
			mostrarJugadoresEdit(View.GONE, null);
		}
			
		/* Habilitar el mostrador de tiempo editable */
		lyt_jedit_panel_local.setVisibility(View.VISIBLE);
		lyt_jedit_panel_visitante.setVisibility(View.VISIBLE);
		
		/* Aquí reseteamos el campo TIEMPO a modificar*/
		if((evento.getRelojPartidoApp() != null) && (evento.getRelojPartidoApp().length() == 4)) {
			// A stamp of exactly four characters is split into the digits; otherwise 0000.
			jEditArrayTime.get(0).setText(String.valueOf(evento.getRelojPartidoApp().charAt(0)));
			jEditArrayTime.get(1).setText(String.valueOf(evento.getRelojPartidoApp().charAt(1)));
			jEditArrayTime.get(2).setText(String.valueOf(evento.getRelojPartidoApp().charAt(2)));
			jEditArrayTime.get(3).setText(String.valueOf(evento.getRelojPartidoApp().charAt(3)));
			
		} else {
			jEditArrayTime.get(0).setText("0");
			jEditArrayTime.get(1).setText("0");
			jEditArrayTime.get(2).setText("0");
			jEditArrayTime.get(3).setText("0");
		}
		
		for(int x=0; x < 4; x++) {
			jEditArrayTime.get(x).setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));
		}
		
		// The cursor starts at the first digit and the keypad is limited for it.
		posActualEditTime = 0;
		jEditArrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));
		controlBotonesEditTime(jEditBotonesNumericos, jEditArrayTime, partidoController.getMinutosPeriodo());
	}
	
	
	
	/**
	 * Only enabled buttons change visibility, so those disabled by actualizarJugadoresJugadasEdit
	 * stay hidden; selection compares ids ignoring case and surrounding spaces.
	 */
	private void mostrarJugadoresEdit(int visibilidad, String idJugadorSeleccionado) {
		for(Map.Entry<String, Jugador3x3Button> entry : jugadoresJugadasEdit.entrySet()) {
			if( entry.getValue().isEnabled() == true ) {
				entry.getValue().setVisibility(visibilidad);
			
				if(idJugadorSeleccionado != null) {
					if(idJugadorSeleccionado.equalsIgnoreCase(entry.getValue().getIdJugador().trim())) {
						entry.getValue().setSelected(true);
					
					} else {
						entry.getValue().setSelected(false);
					}
					
					
				} else {
					entry.getValue().setSelected(false);
				}
			}
		}
	}

	
	
	private void desmarcarJugadoresEdit() {
		for(Map.Entry<String, Jugador3x3Button> entry : jugadoresJugadasEdit.entrySet()) {
			entry.getValue().setSelected(false);
		}
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Categories looked up by event type decide which panel controls appear.
	 */
	private boolean isEventoJugadores(Evento evento) {
		return partidoController.getCategoria(evento.getTipoEvento()).isJugador();
	}
	
	
	
	private boolean isEventoArbitros(Evento evento) {
		return partidoController.getCategoria(evento.getTipoEvento()).necesitaArbitros();
	}
	
	
	
	private boolean isEventoEquipo(Evento evento) {
		return partidoController.getCategoria(evento.getTipoEvento()).isEquipo();
	}
	
	
	
	/**
	 * Sets the tapped player as the event's actor; the map key gives the side. Tapping the
	 * selected button keeps it selected.
	 */
	private void clickJugadorJEdit(View view) {
		Evento evento 			= listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
		String dorsalJugador 	= (String)view.getTag();
		String idJugador 		= "";
		String dorsal 			= "";
		String idEquipo 		= "";
		
		Jugador3x3Button jugador = jugadoresJugadasEdit.get(dorsalJugador);
		idJugador	= jugador.getIdJugador();
		dorsal		= jugador.getDorsal();
		idEquipo	= (isJugadorLocal(dorsalJugador) == true) ? partidoController.getEquipoLocal().getId() : partidoController.getEquipoVisit().getId();
		
		if(jugador.isSelected()) {
			jugador.setSelected(true);
			
		} else {
			desmarcarJugadoresEdit();
			
			btn_jedit_local.setSelected(false); 
			btn_jedit_visitante.setSelected(false);
			
			jugador.setSelected(true);
		}
		
		// The button's id must be in jugadoresPartido; the event gets team id, player id, number
		// and scoreboard name.
		evento.setQuien(idEquipo, idJugador, dorsal, jugadoresPartido.get(idJugador).getScoreboardName());
		listEventosJugadaAdapter.notifyDataSetChanged();
	}

    /**
     * Sets a team with no player; tag "EQUIPO_LOCAL", ignoring case, is local, anything else
     * visiting.
     */
    private void clickEquipoJEdit(View v) {
        Evento eventoJEdit = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);

        String idEquipo = null;
        Button boton = null;

        if ("EQUIPO_LOCAL".equalsIgnoreCase((String) v.getTag())) {
            idEquipo = partidoController.getEquipoLocal().getId();
            boton = btn_jedit_local;
        } else {
            idEquipo = partidoController.getEquipoVisit().getId();
            boton = btn_jedit_visitante;
        }

        if (boton.isSelected()) {
            //si el boton ya estaba seleccionado, lo dejamos como estaba
            boton.setSelected(true);
        } else {
            desmarcarJugadoresEdit();
            //deseleccionamos los 2
            btn_jedit_local.setSelected(false);
            btn_jedit_visitante.setSelected(false);

            //seleccionamos el boton
            boton.setSelected(true);
        }

        eventoJEdit.setQuien(idEquipo, "", "", "");
        listEventosJugadaAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the typed time into the selected event; if the minutes reach the period length the
     * time becomes that length with 00 seconds. Example 10-minute period: 1030 is stored as
     * "1000", 0845 as "0845".
     */
    private void actualizarTiempoEventoJEdit(ArrayList<TextView> arrayTime, int minutosPeriodo) {
        Evento eventoJEdit = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);

        //si el minuto seleccionado es el maximo del periodo le ponemos :00
        int okSeleccionado = Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) * 10 + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
        if (okSeleccionado >= minutosPeriodo) {
            eventoJEdit.setStamps("" + String.format("%02d", minutosPeriodo) + "00", eventoJEdit.getRelojPartidoProtocolo(), eventoJEdit.getStampAndroid());
        } else {
            String relojTime = "" + arrayTime.get(0).getText() + arrayTime.get(1).getText() + arrayTime.get(2).getText() + arrayTime.get(3).getText();
            eventoJEdit.setStamps(relojTime, eventoJEdit.getRelojPartidoProtocolo(), eventoJEdit.getStampAndroid());
        }
    }

    /**
     * Commits the edited play if it passes the checks; update mode is turned off before the
     * controller receives the events.
     */
    private void jugadasEditAceptar() throws Exception {
        //hay que controlar que las jugadas con todos los eventos cumplen las condiciones basicas.
        if (controlJugadaEditar(lEventosJugadaEdit)) {
            setUpdateMode(false);
            //mandamos todos los eventos editados a updatear
            partidoController.endEditMode(lEventosJugadaEdit);

            configurarPantallaPartido(0);
        }
    }

    /**
     * For free-throw plays all throws must be by the same player.
     */
    private boolean controlJugadaEditar(ArrayList<Evento> lEventosJugada) {

        if (isTiroLibre(lEventosJugada)) {
            //si son tiros libres todos para el mismo jugador?
            if (!controlTiroLibreEditar(lEventosJugada)) {
                MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_jedit_tiro_libre_mismo_jugador), getString(R.string.OK), null, true);
                return false;
            }

        }
        return true;
    }

    /**
     * True if any event has type 92 or 96.
     */
    private boolean isTiroLibre(ArrayList<Evento> lEventosJugada) {
        boolean bFound = false;
        for (Evento evento : lEventosJugada) {
            if (evento.getTipoEvento() == 92
                    || evento.getTipoEvento() == 96) {
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    /**
     * Example: throws by players A, A pass; A, B fail. Events of other types are ignored.
     */
    private boolean controlTiroLibreEditar(ArrayList<Evento> lEventosJugada) {
        boolean bOk = true;
        String primerJugador = null;
        for (Evento evento : lEventosJugada) {
            if ((evento.getTipoEvento() == 92
                    || evento.getTipoEvento() == 96)) {
                if (primerJugador == null) {
                    primerJugador = evento.getIdJugador();
                }

                if (!evento.getIdJugador().equals(primerJugador)) {
                    bOk = false;
                    break;
                }
            }
        }
        return bOk;
    }

    /**
     * Drops all panel changes.
     */
    private void jugadasEditCancelar() throws Exception {
        setUpdateMode(false);

        partidoController.endEditMode(null);
        configurarPantallaPartido(0);
    }

    /**
     * Copies the scoreboard digits, puts the cursor on 0 and limits the keypad.
     */
    private void initPanelEditTime() {
        arrayTime.get(0).setText(txt_marcador_tiempo_pos_0.getText());
        arrayTime.get(1).setText(txt_marcador_tiempo_pos_1.getText());
        arrayTime.get(2).setText(txt_marcador_tiempo_pos_2.getText());
        arrayTime.get(3).setText(txt_marcador_tiempo_pos_3.getText());

        for (int i = 0; i < 4; i++) {
            arrayTime.get(i).setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));
        }
        posActualEditTime = 0;
        arrayTime.get(0).setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));

        controlBotonesEditTime(botonesNumericos, arrayTime, partidoController.getMinutosPeriodo());
    }

    /**
     * Example digits 0 7 3 0: 7 minutes and 30 seconds go to the clock. Each pending event is then
     * re-stamped with the new clock, its minute recalculated and saved.
     */
    private void editTimeOK() {
        /*
         * Al aceptar establecemos valores en reloj partido de controller.
         * si hay algun evento en listaEventosEditTime le seteamos el stamp del reloj del partido actual.
         * */

        int valorMinutos = (Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) * 10)
                + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
        int valorSegundos = (Integer.parseInt(String.valueOf(arrayTime.get(2).getText())) * 10)
                + Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));

        //ponemos en el reloj del partido 3x3 el nuevo valor.
        this.partidoController.setValoresRelojPartido(valorMinutos, valorSegundos);

        //si hay eventos los actualizamos con los nuevos valor del reloj.
        if (listaEventosEditTime != null) {
            try {
                if (!listaEventosEditTime.isEmpty()) {

                    for (int i = 0; i < listaEventosEditTime.size(); i++) {
                        //actualizamos el evento en cuestion.
                        Evento evento = listaEventosEditTime.get(i);
                        //le asignamos el relojPartido actual de controller
                        evento.setStamps(partidoController.getRelojPartidoApp(), partidoController.getRelojPartidoProtocolo());

                        partidoController.setMinutoPartido(evento);
                        // Events are saved one by one; an error stops the loop and shows a
                        // message.
                        partidoController.modificarEventoBaseDatos(partidoController.getIdPartido(), partidoController.getIdDevice(), evento, true);
                    }

                    //ya hemos editado todos los eventos de la listaEventos, la limpiamos
                    listaEventosEditTime = null;

                    // The list is set to null only after all its events were saved.
                    adapterJugadas.notifyDataSetChanged();
                }
            } catch (Exception e) {
                MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_actualizar_reloj_evento) + ": " + e.getMessage(), "OK", null, true);
            }
        }

        configurarPantallaPartido(0);
    }

    /**
     * Writes the tapped digit at the cursor, moves the cursor (3 wraps to 0) and limits the keypad
     * again; in play edit (state 3) it also updates the selected event.
     */
    private void numeroEditTime(View v, HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo) {
        //mostraremos el numero en la seccion de tiempo con el actual color
        String numero = (String) v.getTag();

        arrayTime.get(posActualEditTime).setText(numero);

        arrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.negro_fondo_3x3));

        //ponemos el color actual en gris para decir cual es el que estamos editando
        if (posActualEditTime == 3) {
            posActualEditTime = 0;
        } else {
            posActualEditTime = posActualEditTime + 1;
        }

        arrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.gris_fondo_3x3));

        if (estadoPantalla == 3) {
            actualizarTiempoEventoJEdit(arrayTime, minutosPeriodo);
        }

        controlBotonesEditTime(botonesNumericos, arrayTime, minutosPeriodo);
    }

    /**
     * Limits the keypad for the digit under the cursor. Example 10-minute period: tens 0-1; units
     * 0 when tens is 1, else 0-9; tens of seconds 0-5, or 0 once minutes reach 10; seconds 0-9, or
     * 0 then.
     */
    private void controlBotonesEditTime(HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo) {
        int decenaMinutos = Integer.parseInt(String.valueOf(arrayTime.get(0).getText()));
        int valorMinutos = (decenaMinutos * 10) + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
        int valorSegundos = (Integer.parseInt(String.valueOf(arrayTime.get(2).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));

        //limites de cada digito segun los minutos del periodo
        int maximoDecenaMinutos = (int) Math.floor(minutosPeriodo / 10.0);
        int maximoUnidadMinutos = minutosPeriodo % 10;
        int minimaValorSegundoD;
        int minimaValorSegundoU;

        //Solo se podra seleccionar un valor hasta los minutos del periodo.
        if (valorMinutos >= minutosPeriodo) {
            minimaValorSegundoD = 0;
            minimaValorSegundoU = 0;
        } else {
            minimaValorSegundoD = 5;
            minimaValorSegundoU = 9;
        }

        if (posActualEditTime == 0) {
            activarBotonesNumeros(botonesNumericos, maximoDecenaMinutos);
        }
        if (posActualEditTime == 1) {
            if (decenaMinutos == maximoDecenaMinutos) {
                activarBotonesNumeros(botonesNumericos, maximoUnidadMinutos);
            } else {
                activarBotonesNumeros(botonesNumericos, 9);
            }
        }
        if (posActualEditTime == 2) {
            activarBotonesNumeros(botonesNumericos, minimaValorSegundoD);
        }
        if (posActualEditTime == 3) {
            activarBotonesNumeros(botonesNumericos, minimaValorSegundoU);
        }

        // In the clock editor OK is disabled past the period length: 10:30 in a 10-minute period
        // is refused, 10:00 allowed.
        if (estadoPantalla == 13) {
            if (valorMinutos > minutosPeriodo) {
                btn_edit_time_ok.setEnabled(false);
            } else {
                if (valorMinutos == minutosPeriodo && valorSegundos > 0) {
                    btn_edit_time_ok.setEnabled(false);
                } else {
                    btn_edit_time_ok.setEnabled(true);
                }
            }
        }
    }

    /**
     * Enables buttons 0 up to the given digit and disables the rest. Example 5: 0-5 on, 6-9 off.
     */
    private void activarBotonesNumeros(HashMap<String, Button> botonesTime, int valorMinimo) {
        //establecemos true hasta el mayor numero, y los de mayor a false.
        for (int i = 0; i <= valorMinimo; i++) {
            botonesTime.get(String.valueOf(i)).setEnabled(true);
        }

        for (int i = (valorMinimo + 1); i <= 9; i++) {
            botonesTime.get(String.valueOf(i)).setEnabled(false);
        }
    }

    /**
     * Insert mode: the list adapter shows it and the edit frame pulses.
     */
    private void setInsertMode(boolean bActivar, boolean bReplaceAfterInsert) {
        //activamos el modo edicion
        bInsertMode = bActivar;
        this.bReplaceAfterInsert = bReplaceAfterInsert;
        adapterJugadas.setEditMode(bInsertMode); //le pasamos el valor insert

        adapterJugadas.notifyDataSetChanged();
        controlFadeEditMode();
    }

    /**
     * Update mode only informs the list adapter.
     */
    private void setUpdateMode(boolean bActivar) {
        //activamos el modo edicion
        bUpdateMode = bActivar;
        adapterJugadas.setEditMode(bUpdateMode); //le pasamos el valor update

        adapterJugadas.notifyDataSetChanged();
    }

    private boolean isInsertMode() {
        return bInsertMode;
    }

    private boolean isUpdateMode() {
        return bUpdateMode;
    }

    private boolean isEditMode() {
        return (bInsertMode || bUpdateMode);
    }

    private boolean isFilterMode() {
        return bFilterMode;
    }

    /**
     * The next action recorded goes in at the chosen play: list collapsed, highlight cleared,
     * insert mode on and the controller told which play.
     */
    private void insertarJugada(boolean bAfter) {
        //al pulsar el boton se pone en modo insercion y se contrae jugadas
        collapseJugadasList();
        resetUltimaAccion();
        //pasamos al adapter jugadas el modo edicion
        setInsertMode(true, bAfter);

        Evento evento = adapterJugadas.getItem(positionEventoEdit);
        //ponemos en el controller el evento que se va a editar
        this.partidoController.setEditMode(evento.getIdJugada(), true, bAfter);
    }

    /**
     * Ends insert mode with the events just recorded; errors are shown, not thrown.
     */
    private void endAccionInsertMode(ArrayList<Evento> eventosLink) {
        if (isInsertMode()) {
            //desactivamos el modo edicion
            setInsertMode(false, false);

            try {
                partidoController.endEditMode(eventosLink);
            } catch (Exception ex) {
                MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_end_insert) + ": " + ex.getMessage(), "OK", null, true);
            }
        }
    }

    /**
     * Update mode on and the controller set to the play, then the play-edit panel opens.
     */
    private void editarJugada() {
        //pasamos al adapter jugadas en modo update
        setUpdateMode(true);

        Evento evento = adapterJugadas.getItem(positionEventoEdit);

        //ponemos en el controller el evento que se va a editar
        this.partidoController.setEditMode(evento.getIdJugada(), false, false);

        configurarPantallaPartido(3);
    }

    /**
     * Deletes the whole play of the chosen event and clears the selection.
     */
    private void eliminarJugada() throws Exception {

        Evento evento = adapterJugadas.getItem(positionEventoEdit);
        partidoController.eliminarJugada(evento.getIdJugada());

        adapterJugadas.clearSelection();
        adapterJugadas.notifyDataSetChanged();
    }

    /**
     * Toggles the warning of the chosen event and gives the new value to the adjacent events with
     * the same play id; afterwards positionEventoEdit is -1.
     */
    private void marcarWarning() {

        Evento evento = adapterJugadas.getItem(positionEventoEdit);
        int mIdJugada = evento.getIdJugada();
        boolean bWarningJugada = !evento.getWarning();
        evento.setWarning(bWarningJugada);

        //marcar anteriores
        boolean bFin = false;
        int i = positionEventoEdit - 1;
        while (i >= 0 && !bFin) {
            try {
                evento = adapterJugadas.getItem(i);
                if (evento != null && evento.getIdJugada() == mIdJugada) {
                    evento.setWarning(bWarningJugada);
                } else {
                    bFin = true;
                }
            } catch (Exception e) {
                bFin = true;
            }
            i--;
        }
        //marcar posteriores
        bFin = false;
        for (i = positionEventoEdit + 1; i < adapterJugadas.getCount() && !bFin; i++) {
            try {
                evento = adapterJugadas.getItem(i);
                if (evento != null && evento.getIdJugada() == mIdJugada) {
                    evento.setWarning(bWarningJugada);
                } else {
                    bFin = true;
                }
            } catch (Exception e) {
                bFin = true;
            }
        }
        positionEventoEdit = -1;
        adapterJugadas.notifyDataSetChanged();
    }

    private void swapJugadasList() {
        if (bJugadasExpanded) {
            collapseJugadasList();
        } else {
            expandJugadasList();
        }
    }

    /**
     * Expanded: the list is laid out below the scoreboard, over the court.
     */
    private void expandJugadasList() {
        //ocupa toda la pantalla
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flyt_jugadas.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.flyt_marcador);
        flyt_jugadas.requestLayout();
        bJugadasExpanded = true;
    }

    /**
     * Collapsed: the list goes below the court.
     */
    private void collapseJugadasList() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flyt_jugadas.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.flyt_pista);
        flyt_jugadas.requestLayout();
        bJugadasExpanded = false;
    }

    //*******************************************
    //************* ******CIERRE PARTIDO******************
    //*******************************************

    private void cerrarInformes(View view) {
        configurarPantallaPartido(0);
    }

    /**
     * Close match from reports: check the training email first; then, when
     * controlExisteInformeDescalifiacion fails, ask for confirmation before starting the
     * signatures.
     */
    private void cerrarPartido(View view) {
        //1.comprobar email del acta en modo formacion
        //2.buscar informe protesta: si no hay, mensaje y al aceptar se crea un informe generico
        //3.si hay descalificaciones sin informe generico, se pide confirmacion antes de lanzar las firmas
        if (!controlEmailActaFormacion()) {
            MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.txt_error_email_envio_acta_modo_formacion), getString(R.string.OK), null, true);
        } else {
            if (!controlExisteInformeProtesta()) {
                MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_falta_informe_protesta), getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nuevoInformeGenerico();
                    }
                }, true);
            } else {
                //si hay descalificaciones debe existir informe generico de partido
                if (!controlExisteInformeDescalifiacion()) {
                    MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_control_falta_informe_descalifiacion), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cerrarPartido();
                        }
                    }, true);
                } else {
                    cerrarPartido();
                }
            }
        }
    }

    /**
     * Only in training mode: an empty email passes, otherwise it must match
     * Patterns.EMAIL_ADDRESS.
     */
    private boolean controlEmailActaFormacion() {
        //si el usuario es modo formacion, el email introducido debe ser valido
        if (PartidoController.isModoFormacion(user)) {
            String txtEmail = txt_informes_email_acta_formacion.getText().toString().trim();
            if (txtEmail.length() > 0) {
                //comprobamos que lo que hay en el campo es un correo
                Pattern p = Patterns.EMAIL_ADDRESS;
                Matcher m = p.matcher(txtEmail);
                if (m.matches()) {
                    return true;
                } else {
                    return false;
                }
            } else {
                //dejamos que pueda acabar el partido sin mandar acta
                return true;
            }
        } else {
            return true;
        }

    }

    /**
     * A generic report is needed when existeJugadaFaltaDoGD or existeJugadorFaltaUT is true;
     * otherwise the check passes.
     */
    private boolean controlExisteInformeDescalifiacion() {
        boolean bExisteInforme = true;

        if (!(!partidoController.existeJugadaFaltaDoGD() && !partidoController.existeJugadorFaltaUT())) {

            bExisteInforme = existeInformeGenerico();
        }

        return bExisteInforme;
    }

    /**
     * True if any report is generic.
     */
    private boolean existeInformeGenerico() {
        boolean bExisteInforme = false;

        int i = 0;
        while (!bExisteInforme && i < listaInformes.size()) {
            Informe informe = listaInformes.get(i);

            if (Informe.TIPO_INFORME.GENERICO.equals(informe.getTipoInforme())) {
                bExisteInforme = true;
            }
            i++;
        }
        return bExisteInforme;
    }

    /**
     * True if any report is a local or visiting protest.
     */
    private boolean existeInformeProtesta() {
        //devuelve true si existe un informe de protesta
        boolean bExisteInforme = false;

        int i = 0;
        while (!bExisteInforme && i < listaInformes.size()) {
            Informe informe = listaInformes.get(i);

            if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informe.getTipoInforme())
                    || Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informe.getTipoInforme())) {
                bExisteInforme = true;
            }
            i++;
        }
        return bExisteInforme;
    }

    /**
     * When all required signatures are in place, the first referee's panel opens in closing mode;
     * otherwise the list of what is missing is shown.
     */
    private void cerrarPartido() {
        //lanzamos las firmas de arbitros
        String[] mensaje = new String[1];

        boolean bOk = comprobacionesFirmas(mensaje);
        if (bOk) {
            lanzarPanelFirma(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.toString(), true);
        } else {
            MessageDialog.ShowDialog(this, getString(R.string.app_name), mensaje[0], getString(R.string.OK), null, true);
        }
    }

    /**
     * The first referee must be assigned. Other signatures are required when their template
     * position is '1' and the actor is assigned; each missing one adds a line to mensaje[0].
     */
    private boolean comprobacionesFirmas(String[] mensaje) {
        //FALTA 1ER ARBITRO
        boolean bOk = true;
        mensaje[0] = "";

        if (partidoController.getArbitro1() == null || "".equals(partidoController.getArbitro1().getId())) {
            bOk = false;
            mensaje[0] += getString(R.string.msg_control_falta_arbitro1) + "\n";
        }

        //FALTA FIRMA 2DO ARBITRO
        if (partidoController.isConfigTemplate(11, '1')) {
            if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.ARBITRO_515_2);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_arbitro2) + "\n";
                }
            }
        }

        //FALTA FIRMA 3ER ARBITRO
        if (partidoController.isConfigTemplate(12, '1')) {
            if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.ARBITRO_515_3);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_arbitro3) + "\n";
                }
            }
        }

        //FALTA FIRMA DELEGADO CAMPO
        if (partidoController.isConfigTemplate(13, '1')) {
            if (partidoController.getDelegadoCampo() != null && !"".equals(partidoController.getDelegadoCampo().getId())
                    && !"".equals(partidoController.getDelegadoCampo().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_delegado_campo) + "\n";
                }
            }
        }

        //FALTA FIRMA COMISARIO
        if (partidoController.isConfigTemplate(14, '1')) {
            if (partidoController.getComisario() != null && !"".equals(partidoController.getComisario().getId())
                    && !"".equals(partidoController.getComisario().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.COMISARIO_516);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_comisario) + "\n";
                }
            }
        }

        //FALTA FIRMA ANOTADOR y ayudanteAnotador
        if (partidoController.isConfigTemplate(15, '1')) {
            if (partidoController.getAnotador() != null && !"".equals(partidoController.getAnotador().getId())
                    && !"".equals(partidoController.getAnotador().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.ANOTADOR_517);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_anotador) + "\n";
                }
            }
            if (partidoController.getAyudanteAnotador() != null && !"".equals(partidoController.getAyudanteAnotador().getId())
                    && !"".equals(partidoController.getAyudanteAnotador().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_ayudante_anotador) + "\n";
                }
            }
        }

        //FALTA FIRMA CRONOMETRADOR
        if (partidoController.isConfigTemplate(16, '1')) {
            if (partidoController.getCrono() != null && !"".equals(partidoController.getCrono().getId())
                    && !"".equals(partidoController.getCrono().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.CRONOMETRADOR_518);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_cronometrador) + "\n";
                }
            }
        }

        //FALTA FIRMA OPERADOR 24
        if (partidoController.isConfigTemplate(17, '1')) {
            if (partidoController.getOperador24() != null && !"".equals(partidoController.getOperador24().getId())
                    && !"".equals(partidoController.getOperador24().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.OPERADOR24_519);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_operador24) + "\n";
                }
            }
        }

        //FALTA FIRMA CALLER
        if (partidoController.isConfigTemplate(51, '1')) {
            if (partidoController.getCaller() != null && !"".equals(partidoController.getCaller().getId())
                    && !"".equals(partidoController.getCaller().getNombreCompuesto())) {
                Firma firma = partidoController.getFirma(Firma.TIPO_FIRMA.CALLER_529);
                if (firma == null || firma.getSerializedFirma().length() <= 0) {
                    bOk = false;
                    mensaje[0] += getString(R.string.msg_control_falta_firma_caller) + "\n";
                }
            }
        }

        return bOk;
    }

	/**
	 * Signatures show only when the match is finished; a closed match hides the creation buttons
	 * and email field. Protest buttons need template position 20 set to '1'.
	 */
	private void initPanelInformes() {
		boolean bPanelFirmaVisible = false;
		boolean bAmpliarTamanyo = false;
		if (Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())) {
			llyt_informes_firmas.setVisibility(View.VISIBLE);
			bPanelFirmaVisible = true;
		} else {
			llyt_informes_firmas.setVisibility(View.GONE);
		}
		if (partidoController.isPartidoCerrado()) {
			btn_informe_generico.setVisibility(View.INVISIBLE);
			btn_informe_otros.setVisibility(View.INVISIBLE);
			btn_informe_protesta_local.setVisibility(View.INVISIBLE);
			btn_informe_protesta_visitante.setVisibility(View.INVISIBLE);
			btn_informes_cerrar_partido.setVisibility(View.GONE);
			llyt_informes_email_acta_formacion.setVisibility(View.GONE);
		} else {
			btn_informe_generico.setVisibility(View.VISIBLE);
			btn_informe_otros.setVisibility(View.VISIBLE);
			if (partidoController.isConfigTemplate(20, '1')) {
				btn_informe_protesta_local.setVisibility(View.VISIBLE);
				btn_informe_protesta_visitante.setVisibility(View.VISIBLE);
			} else {
				btn_informe_protesta_local.setVisibility(View.INVISIBLE);
				btn_informe_protesta_visitante.setVisibility(View.INVISIBLE);
			}
			if (PartidoController.isModoFormacion(user)) {
				llyt_informes_email_acta_formacion.setVisibility(View.VISIBLE);
			} else {
				llyt_informes_email_acta_formacion.setVisibility(View.GONE);
			}
		}
		boolean informesPorTiempo = partidoController.isConfigTemplate(13, '1') || 
				partidoController.isConfigTemplate(13, '2') ||
				partidoController.isConfigTemplate(14, '1') || 
				partidoController.isConfigTemplate(14, '2') ||
				partidoController.isConfigTemplate(15, '1') || 
				partidoController.isConfigTemplate(15, '2') ||
				partidoController.isConfigTemplate(16, '1') || 
				partidoController.isConfigTemplate(16, '2') ||
				partidoController.isConfigTemplate(17, '1') || 
				partidoController.isConfigTemplate(17, '2');
		bAmpliarTamanyo = informesPorTiempo;
		// reset is true when signatures show, giving the panel full height.
		redimensionarPanelInformes(bPanelFirmaVisible, bAmpliarTamanyo);
	}

	/**
	 * Loads the report with idInforme into a new Informe, or creates a new one of tipoInforme with
	 * the template text. Signatures are added only for read-only viewing.
	 */
	private void initPanelEditInforme(int idInforme, Informe.TIPO_INFORME tipoInforme, boolean bReadOnlyEditInforme, PlantillaInforme plantillaInforme) {
		this.bReadOnlyEditInforme = bReadOnlyEditInforme;
		boolean bInformeEncontrado = false;
		for (int numInforme = 0; numInforme < listaInformes.size() && !bInformeEncontrado; numInforme++) {
			Informe informeAux = listaInformes.get(numInforme);
			if (informeAux.getIdInforme() == idInforme) {
				informeEdit = new Informe(informeAux.getIdInforme(), informeAux.getTipoInforme(),
						informeAux.getNumOrden(), informeAux.getNumSuborden());
				informeEdit.setDescripcion(informeAux.getDescripcion());
				informeEdit.setTimestamp(informeAux.getTimestamp());
				informeEdit.setIdActor(informeAux.getIdActor());
				informeEdit.setIdEquipo(informeAux.getIdEquipo());
				informeEdit.setPlantillaInforme(informeAux.getPlantillaInforme());
				if (bReadOnlyEditInforme) {
					informeEdit.getFirmasInforme().addAll(informeAux.getFirmasInforme());
				}
				bInformeEncontrado = true;
			}
		}
		if (!bInformeEncontrado) {
			informeEdit = new Informe(-1, tipoInforme, -1, -1);
			if (plantillaInforme!=null) {
				informeEdit.setDescripcion(plantillaInforme.getPlantilla());
				informeEdit.setPlantillaInforme(plantillaInforme);
			} else {
				informeEdit.setDescripcion("");
			}
			informeEdit.setTimestamp("");
			informeEdit.setIdActor("");
			informeEdit.setIdEquipo("");
		}

		// Protest reports have no description; a spacer takes its place.
		if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme()) ||
				Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			txt_edit_informe_descripcion.setVisibility(View.GONE);
			edtxt_edit_informe_descripcion.setVisibility(View.GONE);
			vw_edit_informe_descripcion_dummy.setVisibility(View.INVISIBLE);
		} else {
			txt_edit_informe_descripcion.setVisibility(View.VISIBLE);
			edtxt_edit_informe_descripcion.setVisibility(View.VISIBLE);
			vw_edit_informe_descripcion_dummy.setVisibility(View.GONE);
		}
		
		edtxt_edit_informe_descripcion.setText(informeEdit.getDescripcion());

		try {
			String serializedFirma = "";
			if (informeEdit.getFirmasInforme().size() > 0) {
				Firma firma = informeEdit.getFirmasInforme().get(0);
				serializedFirma = firma.getSerializedFirma();
			}

			if (serializedFirma.length() <= 0) {
				if (img_edit_informe_firma_preview != null) {
					img_edit_informe_firma_preview
							.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
				}
			} else {
				csw_signature.loadSignature(serializedFirma);
				if (img_edit_informe_firma_preview != null) {
					img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(
							csw_signature.getBitmapFromSize((int) (Constants.SIGNATURE_IMAGE_WIDTH * metrics.density), (int) (Constants.SIGNATURE_IMAGE_HEIGHT * metrics.density))));
				}
			}
		} catch (Exception exc) {
			MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
					getString(R.string.msg_error_firma) + ": " + exc.getMessage(), "OK", null, true);
		}

		// Read-only hides accept and cancel and disables input.
		if (bReadOnlyEditInforme) {
			edtxt_edit_informe_descripcion.setEnabled(false);
			if (img_edit_informe_firma_preview != null)
				img_edit_informe_firma_preview.setClickable(false);
			btn_edit_informe_aceptar.setVisibility(View.GONE);
			btn_edit_informe_cancelar.setVisibility(View.GONE);
		} else {
			edtxt_edit_informe_descripcion.setEnabled(true);
			if (img_edit_informe_firma_preview != null)
				img_edit_informe_firma_preview.setClickable(true);
			btn_edit_informe_aceptar.setVisibility(View.VISIBLE);
			btn_edit_informe_cancelar.setVisibility(View.VISIBLE);
			controlAceptarInforme();
		}

		txt_edit_informe_titulo.setText(adapterInformes.getDescTipoInforme(informeEdit));

	}

	/**
	 * Generic and other reports need a description; protests need a signature; any other type
	 * needs both.
	 */
	private void controlAceptarInforme() {
		if (Informe.TIPO_INFORME.GENERICO.equals(informeEdit.getTipoInforme()) || 
				Informe.TIPO_INFORME.OTROS.equals(informeEdit.getTipoInforme())) {
			if ("".equals(edtxt_edit_informe_descripcion.getText().toString())) {
				btn_edit_informe_aceptar.setEnabled(false);
			} else {
				btn_edit_informe_aceptar.setEnabled(true);
			}
		} else if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme()) || 
				Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			String serializedFirma = "";
			if (informeEdit.getFirmasInforme().size() > 0) {
				Firma firma = informeEdit.getFirmasInforme().get(0);
				serializedFirma = firma.getSerializedFirma();
			}
			if ("".equals(serializedFirma)) {
				btn_edit_informe_aceptar.setEnabled(false);
			} else {
				btn_edit_informe_aceptar.setEnabled(true);
			}
		} else {
			String serializedFirma = "";
			if (informeEdit.getFirmasInforme().size() > 0) {
				Firma firma = informeEdit.getFirmasInforme().get(0);
				serializedFirma = firma.getSerializedFirma();
			}
			if ("".equals(edtxt_edit_informe_descripcion.getText().toString()) || "".equals(serializedFirma)) {
				btn_edit_informe_aceptar.setEnabled(false);
			} else {
				btn_edit_informe_aceptar.setEnabled(true);	
			}
		}
	}

	/**
	 * The dummy template with id "-1" opens nothing.
	 */
	private void selectPlantillaInformeOtros() {
		PlantillaInforme plantillaInforme = null;
		if (spn_informes_otros.getSelectedItem() != null && spn_informes_otros.getSelectedItem() instanceof PlantillaInforme) {
			plantillaInforme = (PlantillaInforme) spn_informes_otros.getSelectedItem();
			if (!"-1".equals(plantillaInforme.getId())) {
				initPanelEditInforme(-1, Informe.TIPO_INFORME.OTROS, false, plantillaInforme);
				mostrarPanelEditInforme();
			}
		}
	}

	/**
	 * Opens the template spinner at the dummy entry so any choice fires a selection.
	 */
	private void nuevoInformeOtros() {
		if (listaPlantillasInformes != null && listaPlantillasInformes.size() > 0) {
			spn_informes_otros.setSelection(0);
			spn_informes_otros.performClick();
			return;
		} else {
			MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
					getString(R.string.informe_no_existen_plantillas), getString(R.string.OK), null, true);
		}

	}

	private void nuevoInformeGenerico() {
		initPanelEditInforme(-1, Informe.TIPO_INFORME.GENERICO, false, null);
		mostrarPanelEditInforme();
	}

	/**
	 * The tag is a TIPO_INFORME name; an existing report of that type is reopened, otherwise a new
	 * one is created.
	 */
	private void creaOEditaInformeTipo(View v) {
		Informe.TIPO_INFORME tipoInforme = Informe.TIPO_INFORME.valueOf((String) v.getTag());
		int idInforme = -1;
		boolean encontrado = false;
		for (int numInforme = 0; numInforme < listaInformes.size() && !encontrado; numInforme++) {
			Informe informe = listaInformes.get(numInforme);
			if (informe.getTipoInforme() == tipoInforme) {
				idInforme = informe.getIdInforme();
				encontrado = true;
			}
		}
		initPanelEditInforme(idInforme, tipoInforme, false, null);
		mostrarPanelEditInforme();
	}

	private void editarInforme(View v) {
		// Row buttons carry the report id as a String tag.
		int idInforme = Integer.parseInt((String) v.getTag());
		initPanelEditInforme(idInforme, null, false, null);
		mostrarPanelEditInforme();
	}

	private void verInforme(View v) {
		int idInforme = Integer.parseInt((String) v.getTag());
		initPanelEditInforme(idInforme, null, true, null);
		mostrarPanelEditInforme();
	}

	/**
	 * Asks before deleting; on confirm the report is removed from the list, deleted through the
	 * controller and the upload queued.
	 */
	private void borrarInforme(View v) {
		final int idInforme = Integer.parseInt((String) v.getTag());
		Informe informeAux = null;
		boolean encontrado = false;
		for (int numInforme = 0; numInforme < listaInformes.size() && !encontrado; numInforme++) {
			Informe informe = listaInformes.get(numInforme);
			if (informe.getIdInforme() == idInforme) {
				informeAux = informe;
				encontrado = true;
			}
		}
		final Informe informe = informeAux;

		MessageDialog.ShowDialogYesNo(Partido3x3Activity.this, getString(R.string.app_name),
				getString(R.string.msg_partido_borrar_informe, adapterInformes.getDescTipoInforme(informe)), getString(R.string.NO),
				getString(R.string.SI), null, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Informe itemAux;
						boolean encontrado = false;
						for (int numInforme = 0; numInforme < listaInformes.size() && !encontrado; numInforme++) {
							Informe itemInformeAux = listaInformes.get(numInforme);
							if (itemInformeAux.getIdInforme() == idInforme) {
								listaInformes.remove(numInforme);
								itemAux = itemInformeAux;
								encontrado = true;
								try {
									partidoController.deleteInforme(partidoController.getIdPartido(), partidoController.getIdDevice(),
											itemAux, true);

									UploadDataServiceManager.StartSend(Partido3x3Activity.this, Partido3x3Activity.this);
								} catch (Exception e) {
									MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
											getString(R.string.msg_error_accion_usuario_eliminar_informe) + ": " + e.getMessage(), "OK",
											null, true);
								}
							}
						}
						adapterInformes.notifyDataSetChanged();
					}
				}, true);

	}

	/**
	 * Saves the edited report: trimmed description, stamp, team for protests, controller save,
	 * upload, then updates the list entry with the same id or appends. Exceptions reach the button
	 * handler and the editor stays open.
	 */
	private void aceptarInforme(View v) throws Exception {
		String descripcion = edtxt_edit_informe_descripcion.getText().toString().trim();
		informeEdit.setDescripcion(descripcion);

		informeEdit.setTimestamp();

		if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme())) {
			informeEdit.setIdEquipo(this.partidoController.getEquipoLocal().getId());
		} else if (Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			informeEdit.setIdEquipo(this.partidoController.getEquipoVisit().getId());
		}
		informeEdit = partidoController.saveInforme(partidoController.getIdPartido(), partidoController.getIdDevice(), informeEdit, true);

		UploadDataServiceManager.StartSend(Partido3x3Activity.this, Partido3x3Activity.this);

		boolean bInformeEncontrado = false;
		for (int numInforme = 0; numInforme < listaInformes.size() && !bInformeEncontrado; numInforme++) {
			Informe informeOriginal = listaInformes.get(numInforme);
			if (informeOriginal.getIdInforme() == informeEdit.getIdInforme()) {
				informeOriginal.setDescripcion(informeEdit.getDescripcion());
				informeOriginal.setTimestamp(informeEdit.getTimestamp());
				informeOriginal.getFirmasInforme().clear();
				informeOriginal.getFirmasInforme().addAll(informeEdit.getFirmasInforme());
				informeOriginal.setIdActor(informeEdit.getIdActor());
				informeOriginal.setIdEquipo(informeEdit.getIdEquipo());
				informeOriginal.setPlantillaInforme(informeEdit.getPlantillaInforme());
				bInformeEncontrado = true;
			}
		}
		if (!bInformeEncontrado) {
			listaInformes.add(informeEdit);
		}

		esconderPanelEditInforme();

		adapterInformes.notifyDataSetChanged();
	}

	/**
	 * Drops the working copy.
	 */
	private void cancelarInforme(View v) {
		informeEdit = null;
		esconderPanelEditInforme();
	}

	/**
	 * Slides the signature panel from its current left margin to 0 over 200 ms and disables what
	 * is behind it.
	 */
	private void cmdMostrarPanelFirma() {
		int[] propiedad = new int[2];
		final FrameLayout.LayoutParams paramsContenidor = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
		propiedad[0] = paramsContenidor.leftMargin;
		propiedad[1] = 0;

		ValueAnimator animator = ValueAnimator.ofInt(propiedad);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator anim) {
				paramsContenidor.leftMargin = (int) anim.getAnimatedValue();
				flyt_contenedor_firma.requestLayout();
			}
		});

		animator.setDuration(200);

		flyt_contenedor_firma.setVisibility(View.VISIBLE);
		animator.start();

		if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
			desactivarWidgetsEditarInforme();
		} else {
			desactivarWidgetsInformes();
		}
	}

	/**
	 * Slides the panel out to the right, then parks it at minus the screen width so the next
	 * opening slides in from the left. Example width 1920: 0 → 1920, then -1920.
	 */
	private void cmdEsconderPanelFirma() {
		int[] propiedad = new int[2];
		final FrameLayout.LayoutParams paramsContenidorLeft = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
		propiedad[0] = paramsContenidorLeft.leftMargin;
		propiedad[1] = metrics.widthPixels;

		ValueAnimator animator = ValueAnimator.ofInt(propiedad);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator anim) {
				paramsContenidorLeft.leftMargin = (int) anim.getAnimatedValue();
				flyt_contenedor_firma.requestLayout();
			}
		});

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				FrameLayout.LayoutParams paramsContenidorRight = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
				paramsContenidorRight.leftMargin = -metrics.widthPixels;
				flyt_contenedor_firma.setVisibility(View.GONE);
			}
		});

		animator.setDuration(200);
		animator.start();

		if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
			activarWidgetsEditarInforme();
		} else {
			activarWidgetsInformes();
		}
	}

	private void activarWidgetsInformes() {
		imgbtn_informes_cerrar.setEnabled(true);
		btn_informes_cerrar_partido.setEnabled(true);
		for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet()) {
			entry.getValue().setClickable(true);
		}

		btn_informe_generico.setEnabled(true);
		btn_informe_otros.setEnabled(true);
		btn_informe_protesta_local.setEnabled(true);
		btn_informe_protesta_visitante.setEnabled(true);
		lvw_informes.setEnabled(true);
		imgbtn_informe_acta_download.setEnabled(true);
	}

	private void desactivarWidgetsInformes() {
		imgbtn_informes_cerrar.setEnabled(false);
		btn_informes_cerrar_partido.setEnabled(false);
		for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet()) {
			entry.getValue().setClickable(false);
		}

		btn_informe_generico.setEnabled(false);
		btn_informe_otros.setEnabled(false);
		btn_informe_protesta_local.setEnabled(false);
		btn_informe_protesta_visitante.setEnabled(false);
		lvw_informes.setEnabled(false);
		imgbtn_informe_acta_download.setEnabled(false);
	}

	/**
	 * Accept is re-evaluated instead of just enabled.
	 */
	private void activarWidgetsEditarInforme() {
		edtxt_edit_informe_descripcion.setEnabled(true);
		img_edit_informe_firma_preview.setClickable(true);
		btn_edit_informe_cancelar.setEnabled(true);
		controlAceptarInforme();
		imgbtn_edit_informe_cerrar.setEnabled(true);
	}

	private void desactivarWidgetsEditarInforme() {
		edtxt_edit_informe_descripcion.setEnabled(false);
		img_edit_informe_firma_preview.setClickable(false);
		btn_edit_informe_cancelar.setEnabled(false);
		btn_edit_informe_aceptar.setEnabled(false);
		imgbtn_edit_informe_cerrar.setEnabled(false);
	}

	/**
	 * Rebuilds the category list and checks the saved categories again via indexOf, which uses
	 * FiltroCategoria.equals.
	 */
	private void initPanelFiltroJugadas()
	{
		if (filtroCategoriasAdapter != null)
			filtroCategoriasAdapter.clear();

		// Ahora cargo los filtros disponibles
		ArrayList<FiltroCategoria> categorias = partidoController.getFiltrosCategoriasEventosPartido();

		for (int i=0;i<listaFiltrosCategoriasJugadas.size();i++)
		{
			int idx = categorias.indexOf(listaFiltrosCategoriasJugadas.get(i));

			if (idx >= 0)
				categorias.get(idx).setChecked(true);
		}

		filtroCategoriasAdapter = new ListFiltroCategorias3x3Adapter(this,categorias);
		lvw_filtro_categorias.setAdapter(filtroCategoriasAdapter);
	}
	
	// Evento para marcar una categoria como filtro de jugadas
	public void marcarFiltroCategoria(View view)
	{
		// The row's tag holds its FiltroCategoria, which is toggled.
		if (view.getTag() != null && view.getTag() instanceof FiltroCategoria)
		{
			FiltroCategoria item = (FiltroCategoria)view.getTag();

			item.setChecked(!item.isChecked());

			filtroCategoriasAdapter.notifyDataSetChanged();
		}
	}
	
	// Filtra las jugadas del partido según criterios marcados en el panel popup: filtroJugadas
	private void filtrarJugadas()
	{
		// Collects checked categories: any selected turns filtering on, none turns it off.
		listaFiltrosCategoriasJugadas.clear();		
				
		for (int i=0;i<filtroCategoriasAdapter.getCount();i++)
		{
			FiltroCategoria categoria = filtroCategoriasAdapter.getItem(i);
			
			if (categoria.isChecked())
				listaFiltrosCategoriasJugadas.add(categoria);
		}
		
		if (listaFiltrosCategoriasJugadas.size() > 0)
		{
			bFilterMode = true;
			adapterJugadas.filtrarJugadas(listaFiltrosCategoriasJugadas);
			btn_filtrar_jugadas_reset.setVisibility(View.VISIBLE);
			btn_filtrar_jugadas_reset.setEnabled(true);
		}
		else
		{
			bFilterMode = false;
			adapterJugadas.clearFiltroJugadas();
			btn_filtrar_jugadas_reset.setVisibility(View.GONE);
			btn_filtrar_jugadas_reset.setEnabled(false);
		}
		
		adapterJugadas.notifyDataSetChanged();

		configurarPantallaPartido(0);
	}
	
	// Control de los valores de la lista
	public boolean containsValue(String[] array, final String v) 
	{
		// The array must not be null, and a null element would make equals throw.
		for (String s : array)
		{
			if (s.equals(v))
				return true;
		}

		return false;
	}
	
	// Convierte de unidades SP a PX según la resolución de la pantalla
	public int spToPx(final float sp) 
	{
		// Example density 2: 10 dp gives 20 px; sp also applies the font scale.
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
	}
	// Convierte de unidades DP a PX según la resolución de la pantalla
	public int dpToPx(final float dp) 
	{ 
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	// Abre el fichero indicado con la aplicación asociada a su tipo
	public void openMedia( String path) 
	{
		try 
		{
			if (workingDialog == null) 
			{
				workingDialog = TransparentWorkingDialog.show(this, null, null);
			}
			File file = new File(path);

			if (file.exists()) 
			{
				MimeTypeMap myMime = MimeTypeMap.getSingleton();
				Intent newIntent = new Intent(Intent.ACTION_VIEW);
				String mimeType = myMime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
				if (mimeType == null)
					mimeType = "*/*";

				// Android N and later reject file Uris handed to other apps, so FileProvider is
				// used there.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					Uri contentUri = FileProvider.getUriForFile(this, "net.fbclm.actadigital.fileprovider", file);

					newIntent.setDataAndType(contentUri,mimeType);

					newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					startActivity(newIntent);
				}
				else
				{
					Uri uri = Uri.fromFile(file);

					newIntent.setDataAndType(uri,mimeType);

					newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					newIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

					startActivity(newIntent);
				}
			} 
			else 
			{
				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download_no_existe), "OK",null,true);
			}
		} 
		catch (ActivityNotFoundException e) 
		{
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download_no_app_open_media) + ": " + e.getMessage(), "OK",null,true);
		}
		catch (Exception e) 
		{
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download_mostrar_open_media) + ": " + e.getMessage(), "OK",null,true);
		}
		finally 
		{
			if (workingDialog != null) 
			{
				workingDialog.dismiss();
				workingDialog = null;
			}
		}
	}
 
	// Descarga y muestra el acta del partido
	private class DownloadActaTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Results read by onPostExecute; the login and connection flags start false and are set in
		 * doInBackground.
		 */
		boolean bError = false;
		String msgError = "";

		boolean bLoginCorrecto = false;
		boolean bConexionInternet = false;
		
		String actaDownloadedFullFileName = "";
				
		@Override
		protected void onPreExecute()
		{
			try
			{
				// Preparo el diálogo de espera
				if (workingDialog == null)
				{
					workingDialog = TransparentWorkingDialog.show(Partido3x3Activity.this, null, null);
				}

				bLoginCorrecto = false;
				bConexionInternet = false;

			} 
			catch (Exception e)
			{
				bError = true;
				msgError = e.getMessage();
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{	
				// Descargo el acta del partido en la carpeta de PDFs del usuario
				bConexionInternet = InternetConnection.isOnline(Partido3x3Activity.this);
				// Offline: nothing is downloaded and onPostExecute reports no connection.
				if (bConexionInternet)
				{
					if (user != null)
					{		
						try
						{
							// Compruebo el token
							if (user.getJwtToken() == null || "".equals(user.getJwtToken()))
							{
								// Missing token: log in with the stored credentials and keep the
								// token in the user stored in the Singleton.
								try
								{
			        				AutenticacionClient adGamServiceClient = AutenticacionClient.getClient("https://" + user.getUrl() + "/jwt/");

			    					JWTDTO jwt = adGamServiceClient.doLogin(user.getEmail(), user.getPassword());
	
			    					// Ojo sólo se realiza al logarse.
				        			if (jwt != null)
				        				user.setJwtToken(jwt.getJwt());
	
				        			// Actualizo el user almacenado
				        			Singleton.instance().put("USER", user);

				        			bLoginCorrecto = true;
			    					
								}
								catch (ServiceErrorException e)
								{
									msgError = e.getMessage();
									bLoginCorrecto = false;
								}
								catch (IOException e)
								{
									msgError = e.getMessage();
									bLoginCorrecto = false;
								}
							}
							else
								bLoginCorrecto = true;
						}
						catch(Exception e)
						{
							bLoginCorrecto = false;
							
						}

						if (bLoginCorrecto)
						{
							// Downloads the acta PDF to the user's PDF folder; the returned path
							// is opened afterwards.
							String URL = "https://" + user.getUrl() + "/ad/";
							JWTDTO jwt = new JWTDTO();
							jwt.setJwt(user.getJwtToken());
							
							AdGameClient matchScoreSheetServiceClient = AdGameClient.getClient(URL, jwt);
	        				actaDownloadedFullFileName = matchScoreSheetServiceClient.getScoreSheet(idPartido, CreateFolderUtils.getPDFFolder(Partido3x3Activity.this, user.getEmail()),false);
						}
					}
					else
					{
						bLoginCorrecto = false;
					}
				}
			}
			catch (Exception e)
			{
				bError = true;
				msgError = e.getMessage();
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			if (workingDialog != null)
			{
				workingDialog.dismiss();
				workingDialog = null;
			}

			// Checked in order: no connection, no login, error, a downloaded file, else a generic
			// error.
			if (!bConexionInternet)
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
						getString(R.string.config_comunicaciones_terminado_sin_conexion),
						"OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						;
					}
				},true);
			}
			else if (!bLoginCorrecto)
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
						getString(R.string.config_comunicaciones_terminado_no_login,msgError),
						"OK", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface arg0, int arg1)
							{
								;
							}
						},true);
			}
			else if (bError)
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download) + ":" + msgError, "OK",null,false);				
			}								
			else if (!actaDownloadedFullFileName.isEmpty())
			{
				openMedia(actaDownloadedFullFileName);
			}
			else
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download), "OK",null,false);
			}
		
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}
	}
	
	// Carga asíncrona de los datos del partido y de la pantalla
	private class LoadActivityTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Loads the match: controller and data in background, widgets set up on the UI thread from
		 * onProgressUpdate; if nothing was recorded, the match starts automatically.
		 */
		boolean bError = false;
		String msgError = "";

		// onPreExecute
		@Override
		protected void onPreExecute()
		{
			try 
			{
				if (workingDialog == null) 
				{
					workingDialog = TransparentWorkingDialog.show(Partido3x3Activity.this, null, null);
				}
	
			}
			catch (Exception e) 
			{
				bError = true;
				
				msgError = e.getMessage();
			} 
		}

		// doInBackground
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// Obtengo los datos del partido...
				obtenerDatosPartido();
						
				// publishProgress moves the widget setup to the UI thread; a failure before it
				// skips the setup.
				publishProgress(0);
			}
			catch (Exception e)
			{
				bError = true;
				msgError = e.getMessage();
			}

			return null;
		}

		// onProgressUpdate
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			try 
			{				
		    	// Obtenemos las referencias a los widgets
		    	obtenerReferenciaWidgets();
		    	
		    	// Cargar eventos de los widgets
		    	asignarEventosWidgets();

		    	cambiarFuentesMarcador();
		    	
		    	// Redimensionar widgets en función de aspectos generales
		    	redimensionarWidgets();
		    	
		    	// Cargar los datos en los widgets
		    	cargarDatosWidgets();
		    	
	    		// Inicializo el controlador del partido
			    partidoController.Init();

	    		// Mostrar animación inicio del partido
			    controlFadeInicioPartido();
			}			    	
			catch (Exception e) 
			{
				bError = true;
				msgError = e.getMessage();
			}
		}

		// onPostExecute
		@Override
		protected void onPostExecute(Void result)
		{
			if (workingDialog != null) 
			{
				workingDialog.dismiss();
				workingDialog = null;
			}

			if(!bError)
			{
			    // A closed match only shows a message; with no plays the match is started
			    // automatically.
			    if(partidoController.isPartidoCerrado())
			    {
			        MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
			                getString(R.string.msg_control_partido_cerrado), "OK", null,false);
			    }
			    else if (!partidoController.existeJugada()) 
			    {
					try
					{
						// Sin jugadas registradas: registro el inicio del partido
						partidoController.InicioPartido();
						controlFadePosesion();
						controlFadeInicioPartido();
						resetUltimaAccion();
					}
					catch (Exception e) 			
					{
						MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name),
								getString(R.string.msg_error_accion_usuario_iniciar_partido) + ": " + e.getMessage(), "OK",
								null, true);
					}
			    }
			}
			else
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.config_load_activity_error) + ": " + msgError, "OK",null,true);				
			}
		}
	}

	private boolean controlExisteInformeProtesta()
	{
		return true;
	}

	// Guardado de datos, cerrado del partido
	private class SaveAndExitAsyncTask extends AsyncTask<Void, Integer, Void>
	{
		/**
		 * Saves and closes the match in background, then finishes the screen.
		 */
		boolean bError = false;
		String msgError = "";
		boolean bSalir = true;
		boolean bEnviarFTPData = true;
		String emailEnvioActaFormacion = "";
				
		@Override
		protected void onPreExecute()
		{
			// Preparo el diálogo de espera
			if (workingDialog == null)
			{
				workingDialog = TransparentWorkingDialog.show(Partido3x3Activity.this, null, null);
			}

			// The email is read on the UI thread before the background work.
			if (PartidoController.isModoFormacion(user))
				emailEnvioActaFormacion = txt_informes_email_acta_formacion.getText().toString().trim();

			// FTP data is sent only outside training mode and when the upper-cased server URL does
			// not contain "PREPRO".
			bEnviarFTPData = (!PartidoController.isModoFormacion(user));

			// Para la config de PREPRO no envio a ningún lado
			if ((user.getUrl() != null) && (user.getUrl().toUpperCase().contains("PREPRO")))
				bEnviarFTPData = false;
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// savePartido(true) runs first, then the training email, the upload and the FTP send.
			try 
			{
				// Cierro el partido
				partidoController.savePartido(true);

				// Enviar email con el acta en formación
				if (PartidoController.isModoFormacion(user) && (emailEnvioActaFormacion.length() > 0))
					partidoController.sendEmailActaFormacion(emailEnvioActaFormacion);

				UploadDataServiceManager.StartSend(Partido3x3Activity.this,Partido3x3Activity.this);

				if (bEnviarFTPData)
				{
					// Guardo los datos FTP del partido y lanzo su envío
					partidoController.savePartidoFTPData();
					
					UploadFTPDataServiceManager.StartSend(Partido3x3Activity.this,Partido3x3Activity.this);
				}
			} 
			catch (Exception e)
			{
				bError = true;
				msgError = e.getMessage();
			}

			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}
		
		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				if (workingDialog != null && workingDialog.isShowing()) 
				{
					workingDialog.dismiss();
					workingDialog = null;
				}
	
				// On error the screen stays open with a message.
				if(bError)
				{
					MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_guardando_partido) + ": " + msgError,"OK",null,true);			
				}
				else
				{
					if (bSalir)
					{
						if (workingDialog == null)
						{
							workingDialog = TransparentWorkingDialog.show(Partido3x3Activity.this, null, null);
						}

						// Salir del partido
						closeActivity();
						
					}
					else
						MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_control_partido_guardado),"OK",null,false);					
				}
				
			}
			catch (Exception e)
			{
				MessageDialog.ShowDialog(Partido3x3Activity.this, getString(R.string.app_name), getString(R.string.msg_error_guardando_partido) + ": " + e.getMessage(),"OK",null,true);			
			}
		}
	}

}
