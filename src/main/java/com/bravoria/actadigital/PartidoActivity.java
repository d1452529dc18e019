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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewSwitcher;
import com.bravoria.actadigital.adapters.ListEstadisticasJugadorPartidoAdapter;
import com.bravoria.actadigital.adapters.ListEventosJugadaAdapter;
import com.bravoria.actadigital.adapters.ListFiltroCategoriasAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.adapters.SpinnerPlantillasInformesAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.FiltroCategoria;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.Singleton;
import com.bravoria.actadigital.widgets.FichaHtmlWidget;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import android.view.animation.AnimationUtils;
import android.text.method.ScrollingMovementMethod;
import android.content.DialogInterface;
import com.bravoria.actadigital.utils.OnSwipeTouchListener;
import android.view.MotionEvent;
import com.bravoria.actadigital.models.Partido;
import java.util.Map;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AdapterView;
import java.util.Iterator;
import android.graphics.drawable.BitmapDrawable;
import com.bravoria.actadigital.controllers.LogsController;
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.utils.ImageUtils;
import android.widget.AbsListView;
import android.view.View.OnClickListener;
import android.graphics.Typeface;
import android.graphics.Color;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.interfaces.CuartoPartidoChangeListener;
import com.bravoria.actadigital.interfaces.EstadoAccionesChangeListener;
import com.bravoria.actadigital.interfaces.EstadoBotonesRelojChangeListener;
import com.bravoria.actadigital.interfaces.FaltasEquipoTiemposChangeListener;
import com.bravoria.actadigital.interfaces.FlechaPosesionChangeListener;
import com.bravoria.actadigital.interfaces.JugadoresPistaChangeListener;
import com.bravoria.actadigital.interfaces.ListaEventosChangeListener;
import com.bravoria.actadigital.interfaces.PuntosChangeListener;
import com.bravoria.actadigital.interfaces.RelojPartidoChangeListener;
import com.bravoria.actadigital.models.Firma.TIPO_FIRMA;
import com.bravoria.actadigital.utils.KeyboardUtils;
import android.view.KeyEvent;
import com.bravoria.actadigital.utils.AccionPartido;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TableRow;
import java.util.Arrays;
import com.bravoria.actadigital.models.Categoria;
import android.util.Patterns;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import java.util.ListIterator;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;
import androidx.core.content.FileProvider;
import com.bravoria.actadigital.comm.AdActorClient;
import com.bravoria.actadigital.comm.AutenticacionClient;
import com.bravoria.actadigital.comm.ServiceErrorException;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.service.UploadFTPDataServiceManager;
import com.bravoria.actadigital.utils.InternetConnection;
import java.io.File;
import java.io.IOException;
import com.bravoria.actadigital.comm.AdGameClient;
import com.bravoria.actadigital.utils.CreateFolderUtils;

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
	 * Static, so it outlives any single instance: the first onResume in the process clears it, and
	 * every later instance, including a recreated one, skips the delayed load and only reruns the
	 * notice checks.
	 */
	/**
	 * Static, so it outlives this activity instance. The only assignment here is the reset to true
	 * in closeActivity, which makes the next launch see it as true again.
	 */
	/**
	 * Static, so it belongs to the class and not to an instance. It is true when the class loads
	 * and keeps the last value set across every later instance of this activity in the same
	 * process, until the process ends.
	 */
	private static boolean bFirstExecution = true;

	// Precisión decimales
    //Decimal Format. Dos decimales.
	/**
	 * Formats with at most two decimals and drops trailing zeros, using DecimalFormat's default
	 * HALF_EVEN rounding: 66.666 gives "66.67", 50.0 gives "50" and 0.125 gives "0.12". The
	 * decimal separator follows the default locale, so under a comma locale 66.666 gives "66,67".
	 * DecimalFormat is not synchronized, so this per-instance formatter should stay on one thread.
	 */
	private DecimalFormat df2 = new DecimalFormat("#.##");


	// Usuario
        /**
         * Logged-in user. Its URL gives the host for login and team-sheet requests, and the JWT is
         * cached on it after a login. PartidoController.isModoFormacion reads it to decide
         * training mode.
         */
    /**
     * Stays null until assigned; the task then reports a failed login instead of downloading.
     */
	private UserModel user = null;
	// Métricas de la pantalla
	/**
	 * Screen size in pixels and density, read by both sizing methods; a null value here makes the
	 * first dimension read throw.
	 */
	/**
	 * Used for every pixel size here: list row heights, minimum frame height and signature bitmap
	 * size all scale with density.
	 */
	/**
	 * Used to place the lineup panel at half the screen width and to scale the signature preview
	 * by density. It is dereferenced without a null check, so it must be set before
	 * initAlineacionesPeriodo runs.
	 */
	// Atributos globales
	// Informacion sobre la pantalla del dispositivo
        /**
         * Read without a null check by spToPx, dpToPx and initFichaHtmlWidget, so it must be set
         * before any of them runs.
         */
	private DisplayMetrics metrics = null;
	// Es tipo de configuración? pequeño?
	/**
	 * When true, the layout enforces minimum dp sizes for the header, menu and court, and uses
	 * smaller fixed heights for several panels.
	 */
    /**
     * Selects the smaller layout sizes in redimensionarFaltaP and is passed to the controller when
     * it is created.
     */
	/**
	 * When true, resizeListsEstadisticas skips all resizing and uses 9 visible rows instead of 13;
	 * the flag is also passed to the play-edit events adapter.
	 */
	/**
	 * False by default, so until it is set, any code that reads it treats the configuration as not
	 * small.
	 */
	private boolean bIsConfigSmall = false;

	// --------------------------------------------------------
	// ESTADO PANTALLA
	// --------------------------------------------------------
	/**
	 * Holds the last plantilla passed to configurarPantallaPartido and starts at 0. Both
	 * keyBackEvent and the plantilla 0 branch decide their behaviour from it.
	 */
	/**
	 * Current screen state set by configurarPantallaPartido; numeroEditTime and
	 * controlBotonesEditTime test it for values 3 and 13.
	 */
	private int estadoPantalla = 0;

	// Layouts
	/**
	 * Containers sized by redimensionarWidgets. Most are overlay panels whose layout params are
	 * cast to FrameLayout.LayoutParams, so those panels must sit inside a FrameLayout.
	 */
	// FLYT MAIN CONTAINERS
	private FrameLayout flyt_undo = null;
	/**
	 * Panel containers, assigned together in obtenerReferenciaWidgetsLayouts and null until that
	 * runs.
	 */
    // WIDGETS DEL MARCADOR Y DE LA PISTA.
	/**
	 * Each panel's top-level container has its own field; all start null and are independent
	 * references, so assigning one leaves the others untouched.
	 */
	private FrameLayout flyt_marcador = null;
	private FrameLayout flyt_logo = null;
	private FrameLayout flyt_jugadas = null;
	private FrameLayout flyt_pista = null;
	private FrameLayout flyt_acciones = null;
    //views
	/**
	 * Containers for the screen's panels, each toggled by its mostrar/esconder method below; they
	 * are dereferenced without checks, so they must be assigned before any of those methods run.
	 */
	private FrameLayout flyt_jugadores = null;
	private FrameLayout flyt_jugadores_grid = null;
	private FrameLayout flyt_estadisticas = null;
	private FrameLayout flyt_jugadas_edit = null;
	private FrameLayout flyt_informes = null;
	/**
	 * Report edit panel; its visibility decides which group of widgets is disabled while the full
	 * signature panel covers the screen.
	 */
	private FrameLayout flyt_edit_informe = null;

	private FrameLayout flyt_tout_detalle = null;
	private FrameLayout flyt_filtro_jugadas = null;

	// Panel alineaciones periodo
	private FrameLayout flyt_alineacion_periodo = null;
	/**
	 * Container of the summary panel; mostrarPanelAlineacionesResumen and
	 * esconderPanelAlineacionesResumen only toggle its visibility.
	 */
	private FrameLayout flyt_alineacion_resumen = null;

	/**
	 * Containers of the action-entry panels, also assigned in obtenerReferenciaWidgetsLayouts.
	 */
	private FrameLayout flyt_tiro_campo = null;
	private FrameLayout flyt_tiro_libre = null;

	private FrameLayout flyt_perdida_recuperacion = null;

	private FrameLayout flyt_tout = null;

	private FrameLayout flyt_cambio = null;

	private FrameLayout flyt_rebote = null;
	private FrameLayout flyt_falta_menu = null;
    /**
     * Floating panel whose size and centring are computed in redimensionarFaltaP from the screen
     * metrics.
     */
	private FrameLayout flyt_falta_p = null;

	private FrameLayout flyt_edit_time = null;
	// FrameLayout
	// PANEL EDIT_CHANGE (cuando cambio)
	private FrameLayout flyt_edit_time_cambio = null;
	private FrameLayout flyt_edit_time_cambio_panel = null;

	private FrameLayout flyt_perdida = null;
	private FrameLayout flyt_defensa_ilegal = null;

	private FrameLayout flyt_asistencia = null;
	private FrameLayout flyt_tapon = null;

	private FrameLayout flyt_salto = null;


	/**
	 * Filled by obtenerReferenciaWidgetsUndoInformes; of these, only imgbtn_acta_download_stats
	 * has its visibility set in this class, and that comes from the template configuration.
	 */
	// Controles varios
	// FLYT UNDO
	private ImageButton imgbtn_undo = null;

	/**
	 * Report, statistics and the two download buttons get their listeners in
	 * asignarEventosWidgetsUndoInformes; the download pair differs only in the flag passed to
	 * DownloadActaTask.
	 */
	// PANEL INFORMES
	private ImageButton imgbtn_informes = null;

	// PANEL ESTADISTICAS
	private ImageButton imgbtn_estadisticas = null;

	// ACTA
	private ImageButton imgbtn_acta_download = null;
	private ImageButton imgbtn_acta_download_stats = null;


	/**
	 * Widgets for the plays list, filled by obtenerReferenciaWidgetsJugadas, with separate header
	 * texts for the local and visiting side and two filter buttons.
	 */
	/**
	 * Main play list: a tap selects a play, and a long press opens the action menu built into
	 * opcionesEdit.
	 */
	// Controles jugadas, filtrar y acciones
	// FLYT JUGADAS
	private ListView lvw_jugadas = null;
	/**
	 * Acts as a hidden submenu: the long press fills its options and opens it with performClick,
	 * and its selection listener dispatches the chosen action.
	 */
	/**
	 * The spinner and its adapter are separate fields; the Spinner shows nothing until an adapter
	 * is set on it, so both must be assigned.
	 */
	private Spinner spn_jugadasEdit = null;
	private CustomSpinnerAdapter jugadasEditAdapter = null;

	/**
	 * The header and footer are scroll indicators, shown by the list's scroll listener only while
	 * rows are hidden above or below.
	 */
	private TextView txt_jugadas_header = null;
	private TextView txt_jugadas_footer = null;

	/**
	 * Most widgets come in local/visiting pairs. cargarNombresEquipos fills each pair from
	 * getEquipoLocal() and getEquipoVisit() respectively, whatever the value of bLocalLeft.
	 */
	private TextView txt_jugadas_header_local = null;
	private TextView txt_jugadas_header_visit = null;

	/**
	 * The reset button is hidden and disabled once a filter is cleared, so it only works while
	 * filter mode is on.
	 */
	private Button btn_filtrar_jugadas = null;
        /**
         * Visible and enabled only while at least one category filter is applied.
         */
	private Button btn_filtrar_jugadas_reset = null;

	// Textview de jugada actual
    //Views
	// FLYT PISTA
	private TextView txt_jugada_actual = null;
	/**
	 * Labels for the play being built and its accompanying message, bound in
	 * obtenerReferenciaWidgetsPista.
	 */
	private TextView txt_jugada_actual_mensaje = null;
	// ImageView de pista
    /**
     * Court view. When the teams change ends at half time, intercambiarNombreEquipos is called in
     * the same step that flips bLocalLeft, so the drawn names and the side arrows stay in
     * agreement.
     */
	/**
	 * Court image; besides receiving taps, it hit-tests and draws the change-of-side button, and
	 * it swaps the team names.
	 */
	/**
	 * Court image whose width and height are set to the last PistaCalculator result.
	 */
	// Pista de juego
	/**
	 * Court view that takes a team name and colour for each side. cargarNombresEquipos decides
	 * which team goes on which side from bLocalLeft.
	 */
	private PistaImageView img_partido_pista = null;
	/**
	 * Replaced on every fitting attempt of the court loop; after the loop it holds the size that
	 * was actually applied.
	 */
    /**
     * Geometry helper queried by actualizarJugadaActual for the three-point test and the rim
     * distance; img_partido_pista only draws the point it is given.
     */
	/**
	 * Utilidad para calcular posiciones de los jugadores en la pista
	 */
	/**
	 * The PistaImageView and the PistaCalculator are held as two separate references, each null
	 * until it is assigned.
	 */
	private PistaCalculator pistaCalculator = null;

	// Text switchers de información
	/**
	 * A TextSwitcher holds two child views and swaps between them on each setText, so its children
	 * must exist, through a factory or added views, before text is set.
	 */
	private TextSwitcher text_switcher_info_1 = null;
	/**
	 * All three switchers share one ViewFactory and the same slide animations, both set in
	 * obtenerReferenciaWidgetsPista.
	 */
	private TextSwitcher text_switcher_info_2 = null;
	private TextSwitcher text_switcher_info_3 = null;

    /**
     * Rolling history for the three info switchers: index 0 is the most recent message, index 1
     * the one before it, and lastInfoLevel holds their levels at the same indexes. Both start as
     * empty strings, so the lower lines stay blank until enough messages arrive.
     */
	/**
	 * Two-element arrays with each entry starting as an empty String. Only indexes 0 and 1 are
	 * valid, and index 2 throws ArrayIndexOutOfBoundsException.
	 */
	private String[] lastInfoMssg = { "", "" };
	private String[] lastInfoLevel = { "", "" };


	// FLYT MARCADOR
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
	/**
	 * The four digit positions and the separator of the game clock display, styled one by one.
	 */
	// DATOS_PARTIDO
	/**
	 * The four single-digit views of the displayed clock, in order: tens of minutes, minutes, tens
	 * of seconds, seconds. initPanelEditTimeCambio copies them.
	 */
	/**
	 * The time is held as four position TextViews plus a separator, not as one TextView, so each
	 * of the five references needs its own assignment.
	 */
	private TextView txt_marcador_tiempo_pos_0 = null;
	/**
	 * These three fields and pos_0 are the scoreboard clock digits, copied in order into
	 * arrayTime. Positions 0 and 1 become the minute digits and 2 and 3 the second digits when
	 * editTimeOK parses them.
	 */
	private TextView txt_marcador_tiempo_pos_1 = null;
	private TextView txt_marcador_tiempo_pos_2 = null;
	private TextView txt_marcador_tiempo_pos_3 = null;
	private TextView txt_marcador_tiempo_separator = null;

    /**
     * Clock area. Its click listener counts taps to tell a single tap, which starts or stops the
     * clock, from a double tap, which opens time editing.
     */
	private LinearLayout llyt_marcador_tiempo = null;

    /**
     * Overlay that is shown and blinks only while the game clock is running, and is hidden and
     * stopped when the clock halts.
     */
	private FrameLayout flyt_marcador_fade_tic = null;

	/**
	 * Both animations are loaded once in obtenerReferenciaWidgetsMarcador from the fade_in_out and
	 * semifade_in_out resources and kept for reuse; they stay null until that method runs.
	 */
	/**
	 * One `Animation` instance is started on the possession button, the start button and the
	 * edit-mode frame, so these views share its timing.
	 */
	private Animation animFadeInOut = null;
    /**
     * Animation applied to flyt_marcador_fade_tic by the clock listener on each stopped-to-running
     * change.
     */
	private Animation animSemifadeInOut = null;

    /**
     * Start and end buttons for the match and for the period, plus imgbtn_seg_cero, all filled by
     * the scoreboard lookup.
     */
    /**
     * Start and end of match buttons. Both ask for a yes/no confirmation before calling the
     * controller, and ending also switches to screen state 14 when the controller call succeeds.
     */
	private ImageButton imgbtn_start_match = null;
	private ImageButton imgbtn_end_match = null;
    /**
     * Start and end of period buttons. Ending a period can chain up to three dialogs, depending on
     * half time, extra time, a tie and template settings 45 and 38.
     */
	private ImageButton imgbtn_start_period = null;
	private ImageButton imgbtn_end_period = null;
    /**
     * Sets the clock seconds to zero, and only while controlPartidoEnJuego passes.
     */
	private ImageButton imgbtn_seg_cero = null;

    /**
     * Possession widgets: a container, three direction buttons (up, right, left) and a text for
     * the team.
     */
	private LinearLayout llyt_marcador_posesion = null;
    /**
     * Possession arrows. Up always passes false to SiguientePosesion, while left and right pass a
     * value derived from bLocalLeft, so their meaning follows the side the local team is on.
     */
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
    /**
     * Match-level clock view; the button-state listener sets it to GONE in both of its branches.
     */
	private View vw_marcador_match = null;
    /**
     * Period-level clock view; the button-state listener sets it to GONE in both of its branches.
     */
	private View vw_marcador_period = null;

	/**
	 * This RelativeLayout is the last reference the scoreboard lookup sets.
	 */
    /**
     * Timeouts area. A click here in edit mode clears the current play and switches to screen
     * state 15.
     */
	private RelativeLayout rlyt_marcador_touts = null;


	// Panel acciones
	/**
	 * Action buttons for assistance, turnover and timeout, each gated by the shared check chain in
	 * asignarEventosWidgetsAcciones.
	 */
    //Buttons
	// FLYT ACCIONES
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
	/**
	 * Foul image buttons; each calls clickFalta with its own fixed tag string, for example
	 * imgbtn_falta_t sends "FALTA T".
	 */
	private ImageButton imgbtn_falta_p = null;
	private ImageButton imgbtn_falta_mas = null;
    /**************************  PANEL FALTA  *************************************************/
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

    /**
     * Re-enabled in resetAcciones together with the action buttons.
     */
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


	// Barra jugadores
	// FLYT JUGADORES
	private LinearLayout llyt_barra_jugadores = null;
	private TextView txt_nombre_barra_local = null;
	private TextView txt_nombre_barra_visitante = null;

	// player buttons keyed by their tag
	/**
	 * Player buttons keyed by a `String`; every value gets the same touch listener, so map order
	 * has no effect.
	 */
	/**
	 * Each of these String-keyed maps of JugadorButton is passed to initJugadoresButton in
	 * cargarDatosWidgets, one group per kind of action.
	 */
	//Jugadores botonera
	/**
	 * Iterated by activarWidgetsJugadores and desactivarWidgetsJugadores, so it must be non-null
	 * before the main view is enabled or disabled.
	 */
	// Controles del menú de jugadores
    /**
     * Player buttons keyed by the string held in jugadorJActual; the button's getIdJugador gives
     * the key into jugadoresPartido, which supplies the name and the disqualification check.
     */
	/**
	 * Maps the string keys held in jugadorJActual and jugadorTaponJActual to their on-screen
	 * buttons; getIdJugador on a button gives the player id used as the key of jugadoresPartido.
	 */
	/**
	 * Keyed by the same string used as the button's view tag, and getIdJugador on the button gives
	 * the actor id passed to the controller; perdidaRecuperacion looks up jugadorJActual here.
	 */
	/**
	 * Keyed by the same string as `jugadorJActual`, and each button carries the player id that
	 * `tiroLibre` looks up in `jugadoresPartido`.
	 */
    /**
     * Keyed by jugadorJActual; getIdJugador() on the entry gives the id used to look up
     * jugadoresPartido.
     */
	/**
	 * Player buttons keyed by String. A HashMap keeps one value per key, so putting a second
	 * button under an existing key replaces the first, and get on an absent key returns null
	 * instead of throwing. Iteration order does not follow insertion order.
	 */
	private HashMap<String, JugadorButton> jugadores = null;
	/**
	 * The coach buttons are JugadorButton instances, but they are kept in their own fields and
	 * never put into jugadores, so a lookup by tag in that map will not find them.
	 */
	/**
	 * Head coach buttons; they show team fouls and an E-prefixed number rather than a player's
	 * data.
	 */
	/**
	 * Coach buttons; their String view tags are what entrenadorJActual stores, and handlers clear
	 * the highlight on both buttons instead of tracking which one was selected.
	 */
    /**
     * entrenadorJActual holds a coach key in place of jugadorJActual, and a foul with a coach as
     * actor is charged to that team's id instead of a player.
     */
	private JugadorButton jbtn_entrenador_local = null;
	private JugadorButton jbtn_entrenador_visitante = null;

	private ImageButton ibtn_fitxa_equip_local = null;
	private ImageButton ibtn_fitxa_equip_visitante = null;


	/**
	 * The Button fields from here to btn_tiro_tapon are filled only by
	 * obtenerReferenciaWidgetsTiroCampo.
	 */
	/**
	 * Shot-result buttons wired in asignarEventosWidgetsTiroCampo; none of their listeners runs
	 * the check chain used by the action buttons.
	 */
	// FLYT TIRO CAMPO
	private Button btn_tiro_dentro = null;
	/**
	 * Botones de tiro sin coordenadas
	 */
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
	/**
	 * Rebound panel player buttons. They share one listener with the three team and no-rebound
	 * buttons below.
	 */
	//Jugadores rebote
	/**
	 * Hash para saber que button es el jugador seleccionado (rebote o tapon)
	 */
	/**
	 * The rebound, turnover, recovery, assist, block, jump ball, substitution, P foul and
	 * play-edit maps are distinct fields. An entry stored in one is reachable through another only
	 * if the same map object is assigned to both.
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
	 * Keyed by each button's tag string, this map holds the perdida buttons of both sides: 5 j
	 * buttons plus 18 banq buttons per side, 46 in all. A tag identifies one button only if it is
	 * unique across the local and visitor sides.
	 */
	//Jugadores perdida 
	private HashMap<String, JugadorButton> jugadoresPerdida = null;
	/**
	 * One button per side, found by id rather than by tag and kept outside the map.
	 */
	private Button btn_perdida_local = null;
	/**
	 * Filled in the same step as btn_perdida_local, after all map entries are in place.
	 */
	private Button btn_perdida_visitante = null;
	/**
	 * Maps each recovery button's tag to the button, so a player button can be found by tag
	 * instead of by view id. It is filled by obtenerReferenciaWidgetsPerdidaRecuperacion, and each
	 * call replaces it with a new map.
	 */
	/**
	 * Player buttons for a recovered turnover, keyed by String. They all share a single listener,
	 * so the key plays no part in handling a click; only the clicked view is passed on to
	 * perdidaRecuperacion.
	 */
	//Jugadores recuperacion
	// Panel recuperación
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
	/**
	 * Turnover outcome buttons: no recovery, recovery by the local or the visit team, and a
	 * counter-attack toggle.
	 */
	private Button btn_perdida_sin_rec = null;
	private Button btn_perdida_rec_equipo_local = null;
	private Button btn_perdida_rec_equipo_visit = null;
	private Button btn_perdida_rec_contraataque = null;
	/**
	 * The assist panel's counterpart of jugadoresRecuperacion, keyed the same way by button tag
	 * and rebuilt on each call of obtenerReferenciaWidgetsAsistencia.
	 */
	//Jugadores asistencia
	// Panel ASISTENCIA.
	private HashMap<String, JugadorButton> jugadoresAsistencia = null;
	/**
	 * The local and visiting columns of the assist panel, assigned after that panel's player
	 * buttons have been put in the map.
	 */
	/**
	 * The home and away assist containers are never both visible, because initPanelAsistencia
	 * always shows one and hides the other.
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
	/**
	 * Same tag-keyed scheme as jugadoresRebote, filled by obtenerReferenciaWidgetsTapon. The two
	 * maps are separate, so the same tag may appear in both without a clash.
	 */
	//Jugadores tapon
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

	// Player buttons of the jump-ball screen, keyed by their tag
	/**
	 * Jump-ball player buttons. Each is keyed by the same String it carries as its view tag,
	 * because the jump listener looks the button up again with getTag().
	 */
	//Jugadores salto
	/**
	 * Jump-ball player buttons; `isJugadorLocal` on each key splits them into the local and
	 * visiting sides.
	 */
	// FLYT SALTO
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
	/**
	 * Jump-ball player chosen for each team, or null when none is chosen. Only the jump listener
	 * sets or clears these, together with the text of the matching winner button.
	 */
	/**
	 * Both jump players must be set before the winner buttons are enabled; `initPanelSalto` clears
	 * both.
	 */
	/**
	 * One JugadorPartido per side, both null until assigned; reading a member of either before
	 * that throws NullPointerException.
	 */
	private JugadorPartido jugadorSaltoLocal = null;
	private JugadorPartido jugadorSaltoVisitante = null;


	/**
	 * Uses the same tag-keyed scheme as jugadoresPerdida, but for the cambio buttons: 20 per side,
	 * 40 in all, filled by obtenerReferenciaWidgetsCambio.
	 */
	// Cambios de jugadores
	//Jugadores cambio 
	// Controles de la pantalla de cambio de jugador
	// Cambio
	// FLYT CAMBIOS
	private HashMap<String, JugadorButton> jugadoresCambio = null;
	/**
	 * Buttons for each side, stored directly in fields rather than in the map.
	 */
	/**
	 * These buttons and every button in jugadoresCambio are switched on and off together by
	 * activarWidgetsCambioFirmaAlineacion and desactivarWidgetsCambioFirmaAlineacion.
	 */
	private Button btn_cambio_sacar_todos_local = null;
	private Button btn_cambio_sacar_todos_visit = null;
	/**
	 * Confirm and cancel buttons of the cambio group, looked up together with the other cambio
	 * widgets.
	 */
	private Button btn_cambio_ok = null;
	private Button btn_cambio_cancelar = null;
	/**
	 * Text views for each side, looked up in obtenerReferenciaWidgetsCambio in visitor-then-local
	 * order.
	 */
	private TextView txt_cambio_local = null;
	private TextView txt_cambio_visitante = null;
	/**
	 * Message text view of the cambio group; nothing is called on it during lookup, so a missing
	 * id simply leaves it null.
	 */
	private TextView txt_cambio_mssg_situacion_inicial = null;
	/**
	 * Per-side buttons that are the last lookups of the cambio method.
	 */
	// Botones para la firma de alineaciones por periodo
	private Button btn_cambio_alineaciones_periodo_local = null;
	private Button btn_cambio_alineaciones_periodo_visit = null;


    	/**
    	 * Refreshed by initPanelToutDetalle, so it must be set before that method runs.
    	 */
	// FLYT TOUT DETALLE
	private ToutDetalleGridViewAdapter toutDetalleGridViewAdapter;


	/**
	 * These fields are filled by obtenerReferenciaWidgetsAlineacionesPeriodo, which also makes the
	 * norma text view scrollable.
	 */
	// FLYT ALINEACION DE PERIODO
	private Button btn_alineacion_periodo_ok = null;
	/**
	 * A layout container and an image view; each is looked up by its own id.
	 */
	private LinearLayout lyt_alineacion_periodo_firma_preview = null;
	private ImageView img_alineacion_periodo_firma_preview = null;
	/**
	 * Table layout of the periodo group, stored without any further setup.
	 */
	// Alineaciones tablet
	private TableLayout tbl_lyt_alineaciones = null;
	/**
	 * The only field in its group whose lookup result is called on at once, so its id must exist
	 * in the layout.
	 */
	// Panel ALINEACIÓN.
	private TextView txt_alineacion_periodo_norma = null;


	/**
	 * Resumen group: one OK button, then a label, a table and a norma text view per side, plus a
	 * warning text. Both norma views get their own ScrollingMovementMethod.
	 */
	// FLYT ALINEACION RESUMEN
	private Button btn_alineacion_resumen_ok = null;
	private TextView txt_alineacion_resumen_equipo_local = null;
	private TextView txt_alineacion_resumen_equipo_visit = null;
	// Panel ALINEACIONES (resumen).
	private TableLayout tbl_lyt_alineaciones_resumen_local = null;
	/**
	 * Each team's rule messages go into its own view; the view is cleared and hidden first and
	 * shown only when that team has at least one message.
	 */
	private TextView txt_alineacion_resumen_norma_local = null;
	private TableLayout tbl_lyt_alineaciones_resumen_visit = null;
	private TextView txt_alineacion_resumen_norma_visit = null;
	/**
	 * Looked up last in its method and, unlike the two norma views, left without a movement
	 * method.
	 */
	/**
	 * Visible when either team's summary has a rule message, hidden when neither does.
	 */
	private TextView txt_norma_alineacio_warning_resum = null;

	/**
	 * Appended after the name of a player whose isCapitan() is true, giving for example "  7 Name
	 * (CAP)".
	 */
	/**
	 * The leading space is part of the text, so appending it needs no extra separator: "7" +
	 * MARCA_CAPITAN_ALINEACION gives "7 (CAP)". Being static, the value is shared by all
	 * instances.
	 */
	private static String MARCA_CAPITAN_ALINEACION = " (CAP)";
	/**
	 * Right-aligns the shirt number to width 3 so names line up in the left column; "7" becomes "
	 * 7" and "12" becomes " 12".
	 */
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


	/**
	 * Four tout buttons filled by obtenerReferenciaWidgetsTout; only the first two are split by
	 * side.
	 */
	// FLYT TOUT
	private Button btn_tout_local = null;
	private Button btn_tout_visitante = null;
	/**
	 * The remaining two tout buttons are not tied to either side.
	 */
	// Panel TOUT.
	private Button btn_tout_tv = null;
	/**
	 * Both timeout buttons share one visibility, driven by template setting 21 in initPanelTout.
	 */
	private Button btn_tout_instantreplay = null;


	/**
	 * Per-side buttons filled by obtenerReferenciaWidgetsDefensaIlegal.
	 */
	// FLYT DEF ILEGAL
	private Button btn_def_ilegal_local = null;
	private Button btn_def_ilegal_visitante = null;


	// Free-throw result buttons, keyed by their tag
	/**
	 * The first three characters of each key name the throw a button belongs to, so every option
	 * of one throw shares a key prefix with the tag of its buttons.
	 */
	// FLYT TIRO LIBRE
	private HashMap<String, Button> botonesTiroLibre = null;
	/**
	 * Nine free-throw buttons, one per attempt number 1 to 3 for each of the si, no and x
	 * suffixes; each instance is stored both here and in botonesTiroLibre, so a change made
	 * through either reference shows on the same view.
	 */
	/**
	 * Botones de tiro libre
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
	// FLYT FALTA P
	private Button btn_falta_p_x = null;
	private Button btn_falta_p_atq = null;

	private Button btn_falta_p_tl1 = null;
	private Button btn_falta_p_tl2 = null;
	private Button btn_falta_p_tl3 = null;

	private Button btn_falta_p_c = null;
	private Button btn_falta_p_ne = null;

	// Player buttons of the personal-foul screen, keyed by their tag
	//Jugadores faltas personales
	/**
	 * At most one entry is selected at a time, because `seleccionarJugadorFaltaP` clears them all
	 * before toggling one.
	 */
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
	/**
	 * Personal-foul buttons, one per referee. Each shows the optional dorsal prefix followed by a
	 * name cut to 32 characters plus an ellipsis when the name is too long.
	 */
	private Button btn_falta_p_arbitro_1 = null;
	private Button btn_falta_p_arbitro_2 = null;
	private Button btn_falta_p_arbitro_3 = null;

	private Button btn_falta_p_ok = null;


	// FLYT FALTA CONTRAATAQUE
	private Button btn_falta_contraataque = null;


	/**
	 * Disqualification warning overlay and its text field, filled in by
	 * obtenerReferenciaWidgetsWarningDescalificacion.
	 */
	// DIALOG WARNING_DESCALIFICACION
	private FrameLayout flyt_warning_descalificacion = null;
	private EditText txt_warning_descalificacion_ok = null;


    /**
     * Digit buttons of the time editor, keyed by each button's tag string. The field stays null
     * until obtenerReferenciaWidgetsEditTime runs, so any lookup before then throws
     * NullPointerException.
     */
	// Definición de botonería numérica 
	// ArrayList
	// FLYT EDITOR DE TIEMPO
	private HashMap<String, Button> botonesNumericos = null;
	private Button btn_edit_time_ok = null;
    /**
     * The time editor's four digit display positions, in list order, so index 0 holds the view
     * with id txt_edit_time_pos_0 and index 3 the one with id txt_edit_time_pos_3.
     */
	/**
	 * The four editable clock cells of the panel, indexed 0 to 3 in the same order as
	 * txt_marcador_tiempo_pos_0..3. Both methods index 0 to 3 directly, so the list must hold at
	 * least four TextViews. It is passed with botonesNumericos to controlBotonesEditTime.
	 */
	/**
	 * ArrayList keeps insertion order, so index i is the i-th TextView added; reading at or past
	 * size() throws IndexOutOfBoundsException.
	 */
	private ArrayList<TextView> arrayTime = null;
	private TextView txt_edit_time_separator = null;


    /**
     * These fields mirror the time editor fields above, but for the change-time panel. Its buttons
     * and positions come from their own ids, so filling one panel never overwrites the other's
     * references.
     */
	// Definición de botonería numérica 
	/**
	 * Keypad buttons for the change-time panel, keyed by the digit text "0" to "9" so that
	 * activarBotonesNumeros can look them up by number.
	 */
	// FLYT EDITOR DE TIEMPO DE CAMBIO
	private HashMap<String, Button> botonesNumericosCambio = null;
	private Button btn_edit_time_cambio_ok = null;
	/**
	 * Four digit views of the change-time panel, in the same minute and second order as the clock
	 * views; every one must hold a single digit, or Integer.parseInt throws.
	 */
	private ArrayList<TextView> arrayTimeCambio = null;
	private TextView txt_edit_time_cambio_separator = null;


    /**
     * Filled by obtenerReferenciaWidgetsEditMode and null until then.
     */
	private FrameLayout flyt_frameEditMode = null;


	/* JUGADAS EDIT */

	/**
	 * Local and visiting containers of the editing panel, each paired below with its own button
	 * and label for that side.
	 */
	//Edit Jugadas
	// PANEL JUGADAS EDIT
	private LinearLayout lyt_jedit_panel_local = null;
	private LinearLayout lyt_jedit_panel_visitante = null;

	// BOTONES SELECCION EQUIPO
	private Button btn_jedit_local = null;
	private Button btn_jedit_visitante = null;
	private TextView txt_jedit_local = null;
	private TextView txt_jedit_visitante = null;

	// Edicion jugada
	/**
	 * Every player button in this map gets the same listener, so clickJugadorJEdit has to tell
	 * them apart by the view it receives.
	 */
	//jugadores edit jugadas
	/**
	 * Player buttons keyed by their view tag; clickJugadorJEdit looks buttons up by that same tag
	 * and passes it to isJugadorLocal to pick the team.
	 */
	// BOTONES JUGADORES E ENTRENADOR
	private HashMap<String, JugadorButton> jugadoresJugadasEdit = null;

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
	/**
	 * The keypad buttons and the time digit views are always passed together to numeroEditTime, so
	 * the keypad writes into jEditArrayTime.
	 */
	/**
	 * Numeric keypad buttons keyed by string; passed with jEditArrayTime to controlBotonesEditTime
	 * so the keypad can be limited by the period length.
	 */
	/**
	 * The play editor's own keypad map, separate from the two time editors' maps above.
	 */
	private HashMap<String, Button> jEditBotonesNumericos = null;

	/**
	 * Four time-digit labels in position order: get(0) is txt_jedit_time_pos_0 and get(3) is
	 * txt_jedit_time_pos_3.
	 */
	/**
	 * Digit views of the jedit time editor, which gets the same font as the other two editors.
	 */
	/**
	 * Four TextViews, one digit each of the four-character RelojPartidoApp value;
	 * posActualEditTime indexes the digit being edited.
	 */
	/**
	 * Play-editor digit views in insertion order, held apart from arrayTime and arrayTimeCambio.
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
	/**
	 * There is one edit button per referee. When that referee is defined, cargarArbitros labels it
	 * with the dorsal prefix and full name and makes it VISIBLE; otherwise it sets the button to
	 * GONE.
	 */
	private Button btn_jedit_arbitro_1 = null;
	private Button btn_jedit_arbitro_2 = null;
	private Button btn_jedit_arbitro_3 = null;

	/**
	 * List view of the play-editing panel; it is assigned only in
	 * obtenerReferenciaWidgetsJugadasEdit, so it stays null until that method has run.
	 */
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

	// Estadisticas
	// GRID PARCIALES DE PUNTOS
	private GridView grid_estad_parciales = null;
	/**
	 * Only notified here, after the coach rows are replaced, and never recomputed by this code.
	 */
	private EstadParcialesGridViewAdapter estadParcialesGridViewAdapter;

	// ListView
	// LVW JUGADORES
	private ListView lvw_estad_local = null;
	/**
	 * Both lists are forced visible by initPanelEstadisticas if they are GONE.
	 */
	private ListView lvw_estad_visitante = null;

	// TextView
	// TEXTVIEW INFERIOR EQUIPO LOCAL
	private TextView txt_estad_totales_local_puntos = null;
	/**
	 * Summary row for the local team. Each cell receives either a positive count or an empty
	 * string, never "0".
	 */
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

	/**
	 * Mirror of the local summary row, filled by the second half of initPanelEstadisticas from the
	 * visitor adapter.
	 */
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
     * Signature preview images of the reports panel, keyed by each image's tag string, with one
     * entry per signer whose tags are distinct.
     */
	/**
	 * Only the values are used. Each preview's tag must be a Firma.TIPO_FIRMA constant name,
	 * because the click listener parses it with valueOf.
	 */
	/**
	 * Preview images for official signatures, looked up with the tipoFirmaSignatureSource value
	 * when the full panel is accepted.
	 */
	// Informes
	/**
	 * Signature previews keyed by Firma.TIPO_FIRMA.toString(). cargarArbitros expects an entry for
	 * every type it may hide: get on a missing key returns null, and the setVisibility call that
	 * follows would then throw.
	 */
	/**
	 * Stays null until filled elsewhere. closeActivity skips recycling while it is null.
	 */
	/**
	 * Signature previews keyed by string; they are all made clickable or unclickable together.
	 */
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

	// Lista
	/**
	 * Supplies the titles shown for reports and must be notified after every change to
	 * listaInformes.
	 */
	/**
	 * The report list adapter and the ListView are separate fields; the list shows no rows until
	 * an adapter is set on it.
	 */
	private ListInformesAdapter adapterInformes = null;
	private ListView lvw_informes = null;
	private ImageButton imgbtn_informe_acta_download = null;
	private ImageButton imgbtn_informe_acta_download_stats = null;
	/**
	 * Holds the report templates; an entry whose id is "-1" is treated as no choice.
	 */
	private Spinner spn_informes_otros = null;

	private LinearLayout llyt_informes_email_acta_formacion = null;
        /**
         * Read only in training mode when saving; its text is trimmed, and an empty result means
         * no email is sent.
         */
	private EditText txt_informes_email_acta_formacion = null;

	private LinearLayout llyt_informes_firmas = null;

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
     * The first signer's preview container is a FrameLayout, while every other signer row below is
     * held as a LinearLayout. Code that uses these fields cannot treat them as one type.
     */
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


	/* FIRMAS */

	// WorkingDialog
        /**
         * One busy dialog shared by openMedia and all tasks; null means none is showing. Callers
         * show it only when null and reset it to null after dismissing, so two overlapping
         * operations never stack two dialogs.
         */
    /**
     * Shared by all tasks: one is created only when none exists, and the first task to finish
     * dismisses it and sets it back to null.
     */
	private TransparentWorkingDialog workingDialog;

	/**
	 * Starts empty in initJugadasEdit and is handed to listEventosJugadaAdapter as its backing
	 * list.
	 */
	/**
	 * Events that share the selected row's idJugada, in adapter order; rebuilt from scratch by
	 * initPanelJugadasEdit each time.
	 */
/**
 * Events of the play under edit; they are validated and handed to endEditMode on accept.
 */
	/**
	 * No initializer, which for an object field is the same as null, so it must be assigned before
	 * it is iterated or read.
	 */
	private ArrayList<Evento> lEventosJugadaEdit;

	/**
	 * Working copy edited by the signature panel, rebuilt on every `lanzarPanelFirma` call so the
	 * controller's stored `Firma` object is not the one being edited.
	 */
	/**
	 * Official signature being edited; every accept that completes and every cancel sets it back
	 * to null.
	 */
	/**
	 * firmaEdit and tipoFirmaSignatureSource also have no initializer, so both start null.
	 */
	private Firma firmaEdit;
	/**
	 * Holds either a `Firma.TIPO_FIRMA` constant name or the tag of the tapped preview view.
	 */
	/**
	 * Holds the tag of the signature preview last tapped in the editor.
	 */
	/**
	 * Selects what the open panel is signing: null discards the strokes, "FIRMA_INFORME" and
	 * "FIRMA_ALINEACION" get their own handling, and any other value is used as a key into
	 * img_firmas_preview.
	 */
	private String tipoFirmaSignatureSource;

	/**
	 * Turns a serialized signature into a bitmap for the edit panel preview; after a report is
	 * loaded it keeps that report's signature.
	 */
	/**
	 * Two signature capture widgets, and below them two container FrameLayouts. All four are
	 * independent references that start null.
	 */
	private CaptureSignatureWidget csw_signature;
	// Layout
	// Widget firma
	private CaptureSignatureWidget csw_signature_half;

    /**
     * Full-size signature overlay: container, title, capture widget and accept, cancel and clear
     * buttons, filled by obtenerReferenciaWidgetsFirma.
     */
	/**
	 * Full-width signature container: it is shown at leftMargin 0 and parked off screen at
	 * -widthPixels when hidden.
	 */
	private FrameLayout flyt_contenedor_firma;
    /**
     * A second, separate set of the same overlay widgets under the "_half" ids, so the two capture
     * widgets keep their own strokes.
     */
	/**
	 * Half-screen signature container, resized to half the display width each time it is shown and
	 * slid to the left or right half.
	 */
	private FrameLayout flyt_contenedor_firma_half;


	/*
	 * Runs the match screen: it sets up a full-screen layout, takes the match id from the launching
	 * intent and the user from Singleton, and shows service broadcasts as time-stamped messages.
	 * onCreate prepares fields and the broadcast receiver but loads no match data. onResume registers
	 * the receiver. On the first resume in the process it also sets orientation from saved preferences
	 * and posts LoadActivityTask after 50 ms; on later resumes it only reruns the possession and
	 * game-start notice checks. onPause unregisters the receiver, so every registration is paired with
	 * one unregistration. The obtenerReferenciaWidgets helpers look up each panel and control by id;
	 * they need setContentView to have run, and the court helper also needs partidoController to be
	 * set.
	 */
	/**
	 * Screen state is kept in instance fields so the panel callbacks can share it rather than pass it
	 * between calls; most references stay null until the widget lookup helpers or the load step assign
	 * them.
	 */
	
	
	// Layout que ha llamado al panel de firma
	private LinearLayout llyt_firma_caller = null;

	// Panel de detalle de Tout
	private TextView txt_tout_detalle_local = null;
	/**
	 * Widgets of the tout detail panel, bound by obtenerReferenciaWidgetsToutDetalle.
	 */
	private TextView txt_tout_detalle_visitante = null;
	private GridView grid_tout_detalle = null;
	private ImageView imgbtn_tout_detalle_cerrar = null;
	
        /**
         * Holds the working selection, whose checkboxes the user can toggle without applying them
         * yet.
         */
	// Panel de filtrado de jugada
	private ListFiltroCategoriasAdapter filtroCategoriasAdapter = null;
	/**
	 * Category filter state for the plays list: the filter list starts empty rather than null, and
	 * bFilterMode starts false.
	 */
	private ListView lvw_filtro_categorias = null;
	private Button btn_filtro_categorias_ok = null;
	private Button btn_panel_filtrar_jugadas_reset = null;
	/**
	 * Category filters for the play list; the reset button empties this list together with the
	 * adapter's filter.
	 */
        /**
         * Categories applied by the last filtrarJugadas call. initPanelFiltroJugadas uses this
         * list to restore the checks when it rebuilds the panel.
         */
	private ArrayList<FiltroCategoria> listaFiltrosCategoriasJugadas = new ArrayList<FiltroCategoria>();
	/**
	 * While true, the long-press menu offers no delete, edit or insert option, and undo is blocked
	 * through controlAccionFilterMode.
	 */
        /**
         * True while at least one category filter is applied to adapterJugadas.
         */
	private boolean bFilterMode = false;
	
	//EditText del panel de edición del informe descriptivo
	// Edición de informes
	private EditText edtxt_edit_informe_descripcion = null;
	/**
	 * Report editing widgets; bReadOnlyEditInforme below records when the report under edit is
	 * opened read-only.
	 */
	private TextView txt_edit_informe_descripcion = null;
	private View vw_edit_informe_descripcion_dummy = null;
	/**
	 * Checked for null before each use while a report is being loaded into the panel.
	 */
	private ImageView img_edit_informe_firma_preview = null;
	private Button btn_edit_informe_cancelar = null;	
	private Button btn_edit_informe_aceptar = null;
	private ImageButton imgbtn_edit_informe_cerrar = null;
	private TextView txt_edit_informe_titulo = null;
	private ImageButton ibtn_edit_informe_fitxa_equip_local = null;
	private ImageButton ibtn_edit_informe_fitxa_equip_visitante = null;
	/**
	 * Team-name labels in the report editor, filled with the full team name rather than the short
	 * one.
	 */
	private TextView txt_edit_informe_nombre_equip_local = null;
	private TextView txt_edit_informe_nombre_equip_visitante = null;
	
	// Botones de la pantalla de firma
	private ImageButton imgbtn_firma_aceptar = null;
	/**
	 * Signature panel controls; a second set with the _half suffix follows.
	 */
	private ImageButton imgbtn_firma_cancelar = null;
	private ImageButton imgbtn_firma_borrar = null;
	private TextView txt_titulo_firma = null;
	
	private ImageButton imgbtn_firma_aceptar_half = null;
	private ImageButton imgbtn_firma_cancelar_half = null;
	private ImageButton imgbtn_firma_borrar_half = null;
	private TextView txt_titulo_firma_half = null;
	
    //Identificador del partido
        /**
         * Match id sent with the team-sheet request; it is empty by default.
         */
    /**
     * Game id sent with the download request.
     */
	// Partido seleccionado
	private String idPartido = "";
	
	/**
	 * Consulted in obtenerReferenciaWidgetsUndoInformes; it must be non-null before that method
	 * runs, otherwise the isConfigTemplate call throws a NullPointerException.
	 */
    /**
     * obtenerReferenciaWidgetsInformes calls into this controller, so it must be non-null before
     * that method runs.
     */
    // CONTROLADOR DEL PARTIDO.
    //controllers
	// --------------------------------------------------------
	// MEMBER VAR CONTROLLER
	// --------------------------------------------------------
	/**
	 * Controller queried through isConfigTemplate by the inside-shot button; the TIPOS_FALTA
	 * constants are reached through the class name rather than this instance.
	 */
	/**
	 * Source of the timeout counts and limits, the current period, the number of quarters and the
	 * template options read by these handlers.
	 */
	/**
	 * Supplies the period length, which the keypad listeners read at each click rather than once
	 * at setup, so later presses see any new value.
	 */
	/**
	 * Supplies configuration template flags by position, the game mode passed to PistaCalculator
	 * and the number of quarters used for the tout panel width.
	 */
    //Objeto controlador del partido
	/**
	 * Source of every team, official and template value read in this class. Neither method checks
	 * it or its getters' Equipo results for null.
	 */
	/**
	 * Source of every player list, on-court state, clock and configuration value read here; it is
	 * used without null checks, so it must be set before any refresh or dialog method runs.
	 */
    //Controllers
	/**
	 * Supplies teams, players, signatures, per-period court entries and period counts, and records
	 * every event registered here.
	 */
	// Adapter
        /**
         * Source of teams, filter categories, saving and loading. Almost every method uses it
         * without a null check.
         */
	// Controladora
	private PartidoController partidoController = null;
	
    //Color del equipo local en el partido
	// INTERNAL VARS
	/**
	 * Colours passed to the court view together with each team's name. They travel with their team
	 * when bLocalLeft swaps the sides.
	 */
	//Color del equipo local
	// Color de los equipos
	private int colorLocal = Constants.colorLocalDefault;
    //Color del equipo visitante en el partido
	/**
	 * Line colour for visiting-team buttons, applied by initJugadoresButton to every key that
	 * contains no L.
	 */
	/**
	 * Both team colours start at the Constants defaults until other code replaces them.
	 */
	private int colorVisitante = Constants.colorVisitanteDefault;
	
    //Número de árbitros en el partido
	/**
	 * With two or more referees, the foul panel can ask which referee called the foul.
	 */
	/**
	 * Referee selection in the edit panel is only shown when this is greater than 1.
	 */
	// Número de árbitros del partido
	private int numArbitros = 0;
	
    //Array con los jugadores en pista del equipo local
	/**
	 * Player IDs currently on court for the home side; a player whose ID is in this array gets a J
	 * slot, any other player gets a B slot.
	 */
	// Jugadores en pista de cada equipo
	private String[] _enPistaLocal = null;
    //Array con los jugadores en pista del equipo visitante
	/**
	 * Same role as _enPistaLocal for the visiting side.
	 */
	/**
	 * Players on court for each team; these arrays stay null until they are assigned elsewhere.
	 */
	private String[] _enPistaVisit = null;
	
    // Indica si el equipo local esta en el lado izquierdo de la pista.
	//for left - right dashboard alternate positions
    //Si el equipo local está a la izquierda o no
	//Indica si el equipo local se muestra a la izquierda
	/**
	 * Whether the home team is drawn on the left; registrarTiroMate inverts it for a visiting
	 * shooter before converting coordinates.
	 */
	// Posición inicial de local
	private boolean bLocalLeft = true;
    // Indica si ya se ha marcado la posesion inicial.
	/**
	 * While false, and the template check passes, the possession button keeps fading once the
	 * match has started.
	 */
	//controls the possession button animation
    //Indica que se ha establecido la posesión inicial
	/**
	 * bLocalLeft starts true and posesionInicial starts false.
	 */
	private boolean posesionInicial = false;
	
	/**
	 * Match players keyed by JugadorButton.getIdJugador(). The jump listener uses it to turn a
	 * clicked button into its JugadorPartido.
	 */
    //Para búsquedas rápidas entre los jugadores
    //Variables
	/**
	 * Keyed by player id, not by button key. Every foul-limit check reads its player from here, so
	 * an id missing from this map makes get return null and the following isDescalificado call
	 * throw.
	 */
	/**
	 * Keyed by player id; read to check whether a player already exceeds `getNumFouls_elim()`
	 * fouls.
	 */
	/**
	 * Match player state keyed by player id; also the source of the disqualification checks.
	 */
	// HashMap con todos los jugadores del partido
	private HashMap<String, JugadorPartido> jugadoresPartido = null;
		
	// --------------------------------------------------------
	// JUGADAS
    //Adaptadores
	/**
	 * Notified by editTimeOK after restamped events are saved, so the play list redraws with the
	 * new clock values.
	 */
        /**
         * List of plays. filtrarJugadas switches it between the filtered view and the full view.
         */
	// Array adapter para la lista de antiguas jugadas
	private ListJugadasPartidoAdapter adapterJugadas = null;
	
	// --------------------------------------------------------
	// JUGADAS - EDIT
	/**
	 * Adapter index of the row chosen for editing; -1 means none, and it must point at a valid row
	 * before initPanelJugadasEdit runs.
	 */
	/**
	 * Adapter row of the selected play; -1 means no row, and marcarWarning resets it to that
	 * value.
	 */
	// Position de edición de evento
	private int positionEventoEdit = -1;
	
	/**
	 * Backs the edit panel's event list; its selection is tracked by event id, and the row index
	 * is kept separately in positionEventoJugadasEdit.
	 */
	// Lista de opciones del modo de edición
	private ListEventosJugadaAdapter listEventosJugadaAdapter = null;
	
	/**
	 * Created empty in initJugadas and bound to spn_jugadasEdit through jugadasEditAdapter; the
	 * opcion_* strings below are loaded at the same time but not added to it there.
	 */
	// Array de opciones de edición
	private ArrayList<String> opcionesEdit = null;
	
	/**
	 * The spinner listener matches on these label strings with equals and checks the warning
	 * labels first, so every label must be distinct for each action to be reachable.
	 */
	// Opciones de tipos de warning
	private String opcion_warning_marcar = null;
	private String opcion_warning_desmarcar = null;
	
	// Opciones de insert / update, edito / elimino
	private String opcion_eliminar = null;
	/**
	 * Labels for the edit menu options and the mode flags that go with them; all three flags start
	 * false.
	 */
	private String opcion_editar = null;
	private String opcion_insertar = null;
	private boolean bInsertMode = false;
	private boolean bUpdateMode = false;
	/**
	 * Only read in keyBackEvent. Together with estadoPantalla 11, it lets back end insert mode
	 * even while a player or action is still selected.
	 */
	/**
	 * When true in edit mode, a substitution that inserts no events asks for confirmation before
	 * it finishes.
	 */
	/**
	 * Second flag given to setInsertMode; it is passed to the controller as the auto-update option
	 * of an insert.
	 */
	private boolean bReplaceAfterInsert = false;
	
	// Posición del evento seleccionado en la lista de edición
	/**
	 * Index into lEventosJugadaEdit of the event shown in the edit controls.
	 */
	/**
	 * Row of listEventosJugadaAdapter that the click handlers modify; starts at -1, so a row must
	 * be chosen before any handler runs.
	 */
	// Position de edición del evento de jugadas
	private int positionEventoJugadasEdit = -1;
	
	/**
	 * Reset to 0 each time initPanelEditTime opens the panel, which matches the white background
	 * placed on cell 0.
	 */
	// Posicion del TextView posEdit_time
	/**
	 * Cursor of the clock keypad, cycling 0..3 over the digit views; only the highlighted view
	 * receives the next key.
	 */
	// Edición de tiempo
	private int posActualEditTime = 0;
	
	/**
	 * Separate cursor for the change-time keypad, so the two panels never move each other's
	 * position.
	 */
	// Edición de tiempo del cambio de quintetos
	private int posActualEditTimeCambio = 0;
	
	// donde se insertan los nuevos valores
	// (1ª q posicion)
	// Array adapters para las listas de estadísticas de jugadores local y visitante
	private ListEstadisticasJugadorPartidoAdapter adapterEstadisticasLocal = null;
	/**
	 * These two adapters are the data source of the totals. Their getCount and getItem rows are
	 * summed, and their calcularPorcentaje formats the shooting percentages.
	 */
	/**
	 * Separate statistics adapters for the home and visiting teams.
	 */
	private ListEstadisticasJugadorPartidoAdapter adapterEstadisticasVisitante = null;
	
	/**
	 * Set from `lanzarPanelFirma`'s argument; the period-lineup preview always resets it to false.
	 */
	/**
	 * Set to false whenever the editor's signature preview is tapped.
	 */
	/**
	 * When true, accepting the full panel with an empty canvas is refused, and a completed accept
	 * is followed by the close-match question.
	 */
	// Flag para indicar si debe cerrar el panel de firmas cuando termina o no
	private boolean _bFirmarYCerrar = false;
	
	/**
	 * Report open in the editor. It must be set before its signature preview is tapped, since that
	 * handler reads its signatures and type without a null check.
	 */
	/**
	 * Report whose first signature the full panel edits when the source is "FIRMA_INFORME".
	 */
	/**
	 * Working copy of the report being shown, never the list element itself, so edits reach
	 * listaInformes only in aceptarInforme; cancelarInforme sets it back to null.
	 */
	// Objeto que guarda el informe en edición.
	private Informe informeEdit = null;
	
	// Informes
	/**
	 * Reports already written for the match; the existeInforme* scans need it to be non-null.
	 */
	/**
	 * The match's reports as shown by adapterInformes; every lookup is a linear scan by id or by
	 * type.
	 */
	// Lista de informes
	private ArrayList<Informe> listaInformes = null;
	
	/**
	 * When true, the editor's close button cancels at once without asking for confirmation.
	 */
	/**
	 * When true, back closes the informe panel straight away and shows no confirmation dialog.
	 */
	/**
	 * Records whether the edit panel was last opened in read-only mode.
	 */
	// Flag que indica que el informe está en edición de modo solo lectura
	private boolean bReadOnlyEditInforme = false;
	
    //Lista con las plantillas de informe disponibles
	/**
	 * Non-null from construction so the template spinner adapter can be built in initInformes
	 * before any templates are loaded.
	 */
	/**
	 * When this list is empty, nuevoInformeOtros shows a message instead of opening the template
	 * spinner.
	 */
	// Lista de plantillas de informes y su adapter
	private ArrayList<PlantillaInforme> listaPlantillasInformes = new ArrayList<PlantillaInforme>();
	/**
	 * Adapter for the report template spinner; the template list it draws from starts empty, not
	 * null.
	 */
	private SpinnerPlantillasInformesAdapter adapterPlantillasInformes = null;
	
	// Receiver que escucha los eventos del servicio
	private BroadcastReceiver activityReceiver = null;
	
	// ***********************************************************************
	// Alineaciones inicial y jugadores en pista
	// ***********************************************************************
	
	//Auxiliar para indicar la actuación del botón Alineación
	/**
	 * ORed with the next flag and passed as esCambio to aplicaNormaAlineacio, so the current
	 * period is taken from the change selection instead of the stored signature.
	 */
	// Flag que indica si cambió la alineación en algún momento durante el partido
	private boolean bCambioFirmasAlineaciones = false;
	
	/**
	 * Set by initPanelCambio when the period requires no signing but has no lineup signatures yet;
	 * finalizarCambio then stores unsigned lineup records for both sides.
	 */
	// Flag que indica si cambió la alineación en los últimos periodos
	private boolean bFirmasAlineacionesEnUltimosPeriodos = false;

	/**
	 * Chooses which team's working lineup signature the preview loads: true means local, false
	 * means visitor.
	 */
	/**
	 * Picks which team's lineup signature the half panel writes: true for the local team, false
	 * for the visitor.
	 */
	/**
	 * Side whose lineup panel initAlineacionesPeriodo opened last.
	 */
	// Flag que indica si las alineaciones del periodo son las de local o las de visitante
	private boolean bLocalAlineacionesPerido = false;
	
	/**
	 * Working lineup signatures, one per team; these handlers only set or clear them and never
	 * persist them.
	 */
	/**
	 * Signatures collected during the current substitution; initPanelCambio sets both to null each
	 * time it runs in a signing mode, and only finalizarCambio with the event list saves them.
	 */
	// Alineaciones iniciales del periodo en curso, sin firmar
	private Firma firmaAlineacionLocalWrk = null;
	private Firma firmaAlineacionVisitWrk = null;
	
	// ***********************************************************************
	// Editar tiempos, cambio de roles, tiros libres, warning
	// ***********************************************************************
	
    // Este arraylist contiene los eventos de un tiempo que cambia.
	/**
	 * Events produced by the last timeout, copied here for the time-edit screen; empty rather than
	 * null when the controller returned nothing.
	 */
	// Eventos cuyo reloj se actualiza al confirmar la edicion del tiempo
	private ArrayList<Evento> listaEventosEditTime = null;
	
    // Estas dos variables indican si se debe mostrar el aviso del cambio de color de las banderas de falta/personal.
	/**
	 * Variables de control para la visualización de mensajes
	 */
	/**
	 * Each team's bonus-flag warning is shown once; the code here only ever turns these flags off.
	 */
	// Bandera de avisos
	private boolean bAvisarColorBanderaLocal = true;
    /**
     * Both flags are set back to true together whenever the controller reports that team fouls
     * reset for the next period, right before that period change is applied. This lets each team's
     * warning be shown again in the new period.
     */
	/**
	 * One-time flags: the team-foul bonus notice is shown once per team, then registrarTiroMate
	 * clears the matching flag.
	 */
	/**
	 * All three warning flags start true.
	 */
	private boolean bAvisarColorBanderaVisit = true;
    /**
     * One-shot flag for the locked-scoreboard warning in mode 39 '1': after that dialog is shown
     * it becomes false, and nothing in this class sets it back to true, so the warning appears at
     * most once per activity instance.
     */
	private boolean bAvisarMarcadorBloqueado = true;
	
	/**
	 * Set by the coach-presence dialogs, where true means the answer for that side was NO; both
	 * are reset at the start of each question chain and read only at its end by
	 * lanzarInformeEntrenadorNoPresente.
	 */
	// Para saber si hay que generar el informe de entrenador no presente local / visitante
	private boolean bGenerarInformeEntrenadorNoPresenteLocal = false;
	/**
	 * Both flags start false.
	 */
	private boolean bGenerarInformeEntrenadorNoPresenteVisitante = false;
	
	/**
	 * May stay null until a team card is first opened, so both toggles check it before calling
	 * isOpen.
	 */
        /**
         * Created lazily by openFichaHtml on first use and reused afterwards.
         */
	// ***********************************************************************
	// Widget Ficha html
	// ***********************************************************************
	private FichaHtmlWidget fichaHtmlWidget = null;
	
	// ***********************************************************************
	// Jugada actual
	// ***********************************************************************
	
	// Jugada actual de edición
	/**
	 * These three fields together describe the play being entered. keyBackEvent treats all three
	 * being null as having nothing in progress.
	 */
	//Datos para control de jugada en curso
    //Jugada Actual
	/**
	 * Variables que almacenan la información de la jugada
	 */
	// Jugada/Jugadas Actual
	/**
	 * Current player and action; initPanelAsistencia and the assist click handlers compare the
	 * action with "TIRO" and "MATE".
	 */
	//Jugada en curso
	private String jugadorJActual = null;
	/**
	 * If any of these three fields is non-null, undo counts it as a play in progress and discards
	 * it instead of undoing a stored play.
	 */
	/**
	 * Action tag of the play in progress; clickJugador compares it with "TIRO", "MATE", "TL",
	 * "PER", "AS", "FALTA P" and "FALTA +", and null means no action has been chosen yet.
	 */
    /**
     * Action code of the play, such as "AS", "TOUT" or "FALTA +"; null means no action is chosen
     * yet. Click handlers compare against it to decide between deselecting, switching to another
     * action or starting fresh.
     */
	/**
	 * Action code of the pending play; this class compares it against "MATE", "TIRO" and "TL" to
	 * pick how a rebound or shot is registered.
	 */
	/**
	 * Compared case-insensitively against texts such as "TIRO", "MATE", "FALTA P" and "FALTA T" to
	 * decide which options the foul panel shows and requires.
	 */
	/**
	 * Action code of the current play, e.g. "FALTA P" or "TIRO"/"MATE"; it picks both the
	 * registration path and the foul type.
	 */
	/**
	 * Parts of the play being built: the strings start null and the court coordinates xJActual and
	 * yJActual start at -1.
	 */
	private String accionJActual = null;
	/**
	 * The three clock values are always captured together, on the first click of a play, and kept
	 * while later clicks complete it, so the play carries the time of its first tap; they are
	 * nulled whenever a selection is toggled off.
	 */
    /**
     * The three clock readings are taken when the action is chosen, so the play carries the moment
     * of the tap rather than the moment it is finally recorded; the toggles clear all three
     * together whenever the action is deselected.
     */
	/**
	 * Clock readings and the device stamp captured for the pending play; they are passed unchanged
	 * to every controller call.
	 */
	/**
	 * Clock and timestamp of the current play, forwarded unchanged to JugadoresEnPista.
	 */
	/**
	 * These three values are passed unchanged to every controller event call in registrarTout and
	 * registrarDefensaIlegal.
	 */
	/**
	 * Clock strings cached from the controller in app and protocol formats, refreshed whenever
	 * editTimeCambioOK sets the clock.
	 */
	private String relojPartidoJActual = null;
	private String relojPartidoProtocoloJActual = null;
	private String stampAndroidJActual = null;
	/**
	 * One stamp per free throw; registrarTiroLibre chooses the latest non-null one as the stamp of
	 * the whole play.
	 */
	/**
	 * One stamp per free throw, taken the first time one of that throw's yes/no buttons is tapped
	 * and kept if the answer is changed later.
	 */
	private String stampAndroidTiroLibre1 = null;
	private String stampAndroidTiroLibre2 = null;
	private String stampAndroidTiroLibre3 = null;
	/**
	 * -1 marks a play with no court position; only clickPista stores real coordinates, while the
	 * free throw, dunk and turnover handlers reset both to -1.
	 */
    /**
     * -1 in both coordinates means no court position; actualizarJugadaActual tests xJActual
     * against -1 to decide between drawing a point and resetting the court image. Every action
     * click shown sets them back to -1.
     */
	/**
	 * -1 in either coordinate means no court point was tapped; registrarTiroMate then sends X and
	 * Y as 0.0 and scores no three-pointer.
	 */
	private float xJActual = -1;
	private float yJActual = -1;
	/**
	 * Tag of the selected coach; the player and coach handlers each clear the other selection, so
	 * this and jugadorJActual are never both set after a click.
	 */
    //Jugada Actual Extension
	/**
	 * Set when the foul is charged to a coach/bench; jugadorJActual takes precedence when both are
	 * set.
	 */
	private String entrenadorJActual = null;
	/**
	 * Shot details that clickPista nulls on every new court tap, so a new shot never inherits them
	 * from an earlier one.
	 */
    //Lanzamiento de tiro
	/**
	 * Foul type chosen through tiroFalta, kept for the next screen of the play.
	 */
	/**
	 * The assist click handlers register a made shot only while this is null.
	 */
	/**
	 * When this is U during a shot, `mostrarOpcionesTirosFaltaP` hides the X option.
	 */
	/**
	 * Only passed on the shot/dunk path; registrarFalta derives its own type from accionJActual.
	 */
	private PartidoController.TIPOS_FALTA tipoFaltaTiroJActual = null;
    //Perdida equipo
	/**
	 * Holds "EQUIPO_LOCAL", "EQUIPO_VISIT" or null; null means the turnover belongs to the player
	 * whose key is in jugadorJActual.
	 */
	/**
	 * Non-null means a whole team lost the ball: "EQUIPO_LOCAL" means the local team, and any
	 * other non-null value means the visiting team.
	 */
	private String perdidaEquipoJActual = null;
	/**
	 * Tag of the last player clicked in the block panel. It is stored before
	 * configurarPantallaPartido(5) is called, so it already holds that tag when the screen
	 * changes.
	 */
    //Jugador Tapon
	/**
	 * Button key of the player credited with a block, or null; rebote turns it into an id and
	 * passes it as the block actor.
	 */
	private String jugadorTaponJActual = null;
    //Si el tiro hacia canasta es en contraataque
	/**
	 * Counter-attack flag for the pending play, flipped by toggleContraataque and sent with shots
	 * and turnovers.
	 */
	private boolean bContraataqueJActual = false;
	
	// Cambio
	/**
	 * Has no access modifier, so any class in the same package can reach it.
	 */
	List<String[]> jugadoresSeleccionadosCambio = null;
	
	// ****************************************************
	// ****************************************************
	// CICLE DE VIDA
	// ****************************************************
	// ****************************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, otherwise Android throws, so the
		// window is configured first.
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The fullscreen flag is applied before the layout is inflated, so the layout gets the
		// whole display.
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_partido);
		
		// Obtenemos las métricas de la pantalla
		metrics = new DisplayMetrics();
		// getMetrics fills the metrics object in place with the default display's size and
		// density.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Detectamos la configuración de la pantalla
		if(findViewById(R.id.isConfigSmall) != null) 
			bIsConfigSmall = true;
		
		// Redondeamos siempre los decimales hacia arriba
		df2.setRoundingMode(RoundingMode.CEILING);
		
		// Seleccionamos el partido a jugar
		Bundle extras = getIntent().getExtras();
		// The id starts empty and is replaced only by a non-null extra, trimmed, so a missing
		// bundle or key leaves "".
		idPartido = "";
		if(extras != null){
			String idPartidoExtra = extras.getString("ID_PARTIDO");
			if(idPartidoExtra != null)
				idPartido = idPartidoExtra.trim();
		}
		
		// Nos guardamos el usuario
		Object objUser = Singleton.instance().get("USER");
		// The cast runs only when the stored object is a UserModel; otherwise user stays null.
		if(objUser != null && objUser instanceof UserModel){
			user = (UserModel)objUser;
		}
		
		// Configuramos el BroadcastReceiver que escuchará los eventos del servicio
		activityReceiver = new BroadcastReceiver(){

			// A receiver registered with registerReceiver and no Handler runs onReceive on the
			// main thread, so putInfoMssg can update views directly.
			@Override
			public void onReceive(Context context, Intent intent) {
				
				if(intent != null){
					
					String eventLevel = intent.getStringExtra("EVENT_LEVEL");
					
					// Only status-level events are skipped; any other level is shown, including a
					// missing one, because equals(null) is false.
					if(!"EVENT_LEVEL_STATUS".equals(eventLevel)){
						
						// EVENT_MSSG carries a string resource id, which getString resolves; the
						// default is 0 when the extra is absent.
						int msgId = intent.getIntExtra("EVENT_MSSG", 0);					
						String msg = getString(msgId);
						
						// Prefixes the local time, so a message arriving at 21:05:09 becomes
						// "21:05:09 " followed by the text.
						SimpleDateFormat  format = new SimpleDateFormat("HH:mm:ss");
						
						if(msg != null)
							msg = format.format(new Date()) + " " + msg;
						else
							msg = "";
	
						// Sends the level together with the text so putInfoMssg receives both.
						putInfoMssg(msg, eventLevel);
					}
				}
			}
			
		};
	}

	@Override
	protected void onPause() {
		// Undoes the registration made in onResume, keeping registrations paired across each pause
		// and resume cycle.
		super.onPause();
		
		// Dejamos de escuchar los CallBacks del Task
		unregisterReceiver(activityReceiver);
		
	}

	@Override
	protected void onResume() {
		// Everything runs inside one try, so any failure during resume becomes an error dialog
		// that includes the exception message instead of a crash.
		try{
		
			super.onResume();
			
			// Escuchamos los CallBacks del Task cada vez que se crea el Partido Activity
			IntentFilter filter = new IntentFilter("ACTION_EVENT_SERVICE_AD");
			// Registered here rather than in onCreate, so service events arrive only while the
			// activity is in the foreground.
			registerReceiver(activityReceiver, filter);
			
			if(bFirstExecution){
				
				// Las siguientes veces ya no será la primera ejecución
				bFirstExecution = false;
				
				// Recuperamos las SharedPrefs
				SharedPreferences preferences = getSharedPreferences("ACBAD_PREFERENCES", Context.MODE_PRIVATE);
				
				// Leemos la preferencia de reverse screen
				String reverseScreen = preferences.getString("reverse_screen", "0");
				// The stored value is trimmed, so " 1 " still selects reverse landscape; any value
				// other than "1", including the default "0", gives normal landscape.
				reverseScreen = reverseScreen.trim();
				
				if(reverseScreen.equals("1"))
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				else
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					
				// Lanzamos la carga en segundo plano con un pequeño retardo
				Handler handler = new Handler();
				// The Handler is created on the main thread, so the Runnable runs on the main
				// looper 50 ms later, after onResume has returned.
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
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_iniciar_activity) + ":" + ex.getMessage(), "OK", null, false);
			
		}finally{
		
			// Cerramos el working dialog
			if(workingDialog != null){
				// Runs on every path through onResume; clearing the reference means a dialog is
				// dismissed only once.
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
		
		// Each helper binds one panel's widgets; all of them need setContentView to have run,
		// because findViewById returns null before the layout exists.
		obtenerReferenciaWidgetsLayouts();
		obtenerReferenciaWidgetsPista();
		obtenerReferenciaWidgetsMarcador();
		obtenerReferenciaWidgetsJugadores();
		obtenerReferenciaWidgetsUndoInformes();
		obtenerReferenciaWidgetsJugadas();
		obtenerReferenciaWidgetsJugadasEdit();
		obtenerReferenciaWidgetsAcciones();
		obtenerReferenciaWidgetsTiroCampo();
		obtenerReferenciaWidgetsRebote();
		obtenerReferenciaWidgetsPerdida();
		obtenerReferenciaWidgetsPerdidaRecuperacion();
		obtenerReferenciaWidgetsFaltaMenu();
		obtenerReferenciaWidgetsCambio();
		obtenerReferenciaWidgetsTout();
		obtenerReferenciaWidgetsDefensaIlegal();
		obtenerReferenciaWidgetsAsistencia();
		obtenerReferenciaWidgetsTapon();
		obtenerReferenciaWidgetsSalto();
		obtenerReferenciaWidgetsTiroLibre();
		obtenerReferenciaWidgetsFaltaP();
		obtenerReferenciaWidgetsWarningDescalificacion();
		obtenerReferenciaWidgetsEditTime();
		obtenerReferenciaWidgetsEditTimeCambio();
		obtenerReferenciaWidgetsEditMode();
		obtenerReferenciaWidgetsEstadisticas();
		obtenerReferenciaWidgetsInformes();
		obtenerReferenciaWidgetsEditInforme();
		obtenerReferenciaWidgetsFirma();
		obtenerReferenciaWidgetsToutDetalle();
		obtenerReferenciaWidgetsFiltroJugadas();
		obtenerReferenciaWidgetsAlineacionesPeriodo();
		obtenerReferenciaWidgetsAlineacionesResumen();
		
	}

	private void asignarEventosWidgets(){
		
		asignarEventosWidgetsMarcador();
		asignarEventosWidgetsPista();
		asignarEventosWidgetsJugadores();
		asignarEventosWidgetsUndoInformes();
		asignarEventosJugadas();
		asignarEventosJugadasEdit();
		asignarEventosWidgetsAcciones();
		asignarEventosWidgetsTiroCampo();
		asignarEventosWidgetsRebote();
		asignarEventosWidgetsPerdida();
		asignarEventosWidgetsPerdidaRecuperacion();
		asignarEventosWidgetsCambio();
		asignarEventosWidgetsTout();
		asignarEventosWidgetsDefensaIlegal();
		asignarEventosWidgetsAsistencia();
		asignarEventosWidgetsTapon();
		asignarEventosWidgetsSalto();
		asignarEventosWidgetsTiroLibre();
		asignarEventosWidgetsFaltaP();
		asignarEventosWarningDescalificacion();
		asignarEventosWidgetsEditTime();
		asignarEventosWidgetsEditTimeCambio();
		asignarEventosEstadisticas();
		asignarEventosInformes();
		asignarEventosEditInforme();
		asignarEventosFirma();
		asignarEventosToutDetalle();
		asignarEventosFiltroJugadas();
		asignarEventosAlineacionesPeriodo();
		asignarEventosAlineacionesResumen();
		
	}
	
	/**
	 * Each lookup casts to FrameLayout, so the view with that id in the layout must be a
	 * FrameLayout or the cast throws.
	 */
	private void obtenerReferenciaWidgetsLayouts() {
		
		// Layouts
		flyt_undo = (FrameLayout)findViewById(R.id.flyt_undo);
		flyt_marcador = (FrameLayout)findViewById(R.id.flyt_marcador);
		flyt_logo = (FrameLayout)findViewById(R.id.flyt_logo);
		flyt_jugadas = (FrameLayout)findViewById(R.id.flyt_jugadas);
		flyt_pista = (FrameLayout)findViewById(R.id.flyt_pista);
		flyt_acciones = (FrameLayout)findViewById(R.id.flyt_acciones);
		flyt_jugadores = (FrameLayout)findViewById(R.id.flyt_jugadores);
		flyt_jugadores_grid = (FrameLayout)findViewById(R.id.flyt_jugadores_grid);
		flyt_estadisticas = (FrameLayout)findViewById(R.id.flyt_estadisticas);
		flyt_jugadas_edit = (FrameLayout)findViewById(R.id.flyt_jugadas_edit);
		flyt_informes = (FrameLayout)findViewById(R.id.flyt_informes);
		flyt_edit_informe = (FrameLayout)findViewById(R.id.flyt_edit_informe);
		flyt_tout_detalle = (FrameLayout)findViewById(R.id.flyt_tout_detalle);
		flyt_filtro_jugadas = (FrameLayout)findViewById(R.id.flyt_filtro_jugadas);
		flyt_alineacion_periodo = (FrameLayout)findViewById(R.id.flyt_alineacion_periodo);
		flyt_alineacion_resumen = (FrameLayout)findViewById(R.id.flyt_alineacion_resumen);
		
		flyt_tiro_campo = (FrameLayout)findViewById(R.id.flyt_tiro_campo);
		flyt_tiro_libre = (FrameLayout)findViewById(R.id.flyt_tiro_libre);
		flyt_perdida_recuperacion = (FrameLayout)findViewById(R.id.flyt_perdida_recuperacion);
		flyt_tout = (FrameLayout)findViewById(R.id.flyt_tout);
		flyt_cambio = (FrameLayout)findViewById(R.id.flyt_cambio);
		flyt_rebote = (FrameLayout)findViewById(R.id.flyt_rebote);
		flyt_falta_menu = (FrameLayout)findViewById(R.id.flyt_falta_menu);
		flyt_falta_p = (FrameLayout)findViewById(R.id.flyt_falta_p);
		flyt_edit_time = (FrameLayout)findViewById(R.id.flyt_edit_time);
		flyt_edit_time_cambio = (FrameLayout)findViewById(R.id.flyt_edit_time_cambio);
		flyt_edit_time_cambio_panel = (FrameLayout)findViewById(R.id.flyt_edit_time_cambio_panel);
		flyt_perdida = (FrameLayout)findViewById(R.id.flyt_perdida);
		flyt_defensa_ilegal = (FrameLayout)findViewById(R.id.flyt_defensa_ilegal);
		flyt_asistencia = (FrameLayout)findViewById(R.id.flyt_asistencia);
		flyt_tapon = (FrameLayout)findViewById(R.id.flyt_tapon);
		flyt_salto = (FrameLayout)findViewById(R.id.flyt_salto);
		
	}

	private void obtenerReferenciaWidgetsPista(){
		
		// The court view is cast to PistaImageView, so the layout must declare that custom view
		// under this id.
		img_partido_pista = (PistaImageView)findViewById(R.id.img_partido_pista);
		txt_jugada_actual = (TextView)findViewById(R.id.txt_jugada_actual);
		txt_jugada_actual_mensaje = (TextView)findViewById(R.id.txt_jugada_actual_mensaje);
		
		// Text switcher
		text_switcher_info_1 = (TextSwitcher)findViewById(R.id.text_switcher_info_1);
		text_switcher_info_2 = (TextSwitcher)findViewById(R.id.text_switcher_info_2);
		text_switcher_info_3 = (TextSwitcher)findViewById(R.id.text_switcher_info_3);
		
		// Factorys
		ViewSwitcher.ViewFactory vF = new ViewSwitcher.ViewFactory() {
			
			// A TextSwitcher calls the factory to create its two child views; text size is 11 on
			// the small configuration and 16 otherwise, and long text is cut with an ellipsis at
			// the end.
			@Override
			public View makeView() {
				TextView myView = new TextView(PartidoActivity.this);
				
				if(bIsConfigSmall)
					myView.setTextSize(11);
				else
					myView.setTextSize(16);
				
				myView.setTextColor(getResources().getColor(R.color.negro));
				myView.setEllipsize(TextUtils.TruncateAt.END);
				return myView;
			}
		};
		
		// Animations
		text_switcher_info_1.setFactory(vF);
		// The factory has to be set before setText, because setText writes into the switcher's
		// next child, and the factory is what creates those children.
		text_switcher_info_2.setFactory(vF);
		text_switcher_info_3.setFactory(vF);
		
		// Incoming text slides in from the left and outgoing text slides out to the right, the
		// same on all three switchers.
		text_switcher_info_1.setInAnimation(this, android.R.anim.slide_in_left);
		text_switcher_info_1.setOutAnimation(this, android.R.anim.slide_out_right);
		
		text_switcher_info_2.setInAnimation(this, android.R.anim.slide_in_left);
		text_switcher_info_2.setOutAnimation(this, android.R.anim.slide_out_right);
		
		text_switcher_info_3.setInAnimation(this, android.R.anim.slide_in_left);
		text_switcher_info_3.setOutAnimation(this, android.R.anim.slide_out_right);
		
		// Textos por defecto
		text_switcher_info_1.setText("");
		// Starts each switcher with empty text so nothing shows until the first message arrives.
		text_switcher_info_2.setText("");
		text_switcher_info_3.setText("");
		
		// Con el modo de juego 3 cambiamos la imagen de la pista
		if(partidoController.getGameMode() == Constants.GAME_MODE_MINI){
			
			// In game mode 3 the court image is replaced with pista_mini; every other mode keeps
			// the layout's image. This line reads partidoController, so the controller must
			// already be assigned.
			img_partido_pista.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pista_mini));
			
		}
		
	}
	

	/*
	 * Keeps references to the widgets of a match screen, grouped as a scoreboard, a player bar, a list
	 * of plays and a row of undo and report buttons, and fills them through four private lookup
	 * methods that each call findViewById against the current content view. Every field starts as null
	 * and is shared state that other code reads, so a lookup method must run after the layout holding
	 * these ids is set, or the references stay null or the player lookup throws. The undo/report
	 * lookup also asks partidoController whether to show the stats download button, so the controller
	 * must be assigned before that method runs.
	 */
	/**
	 * Every widget field stays null until the matching obtenerReferencia method has been called.
	 */

	
	// Marcador
	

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

	/*
	 * Caches references to the widgets of a match screen so that other code can reach them through
	 * fields instead of repeated lookups. There are three groups: the play-editing panel, the actions
	 * panel and the fouls menu, and each group has its own private method that calls findViewById by
	 * resource id. Player buttons and keypad digit buttons are stored in maps keyed by each view's
	 * String tag, and the four time-digit labels go into a list in position order. Every field starts
	 * as null and only gets a value when its group's method runs, and each method only finds views in
	 * the layout currently set on the activity.
	 */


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


	/*
	 * Finds and keeps the Android views of two selection panels on a match screen: one for choosing
	 * who recovers the ball after a loss, and one for choosing who made an assist. Each panel method
	 * builds a new map from each player button's string tag to that button. A map covers five court
	 * slots and eighteen bench slots for each of the two teams. The method then stores the two team
	 * column layouts and the panel's other controls in fields. Both methods use findViewById, so they
	 * work only after the activity's content view holding these ids has been set; until the matching
	 * method runs, its fields stay null.
	 */
	/**
	 * The widgets are kept as instance fields so each is looked up once and reused. Every field starts
	 * as null and is assigned only inside the two lookup methods, so any code that reads a field
	 * before its method has run gets null.
	 */

	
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

	/*
	 * Looks up the widgets of one screen once and keeps them in fields, so later code can reach them
	 * without searching the view tree again. Three private methods each fill one group: the tiro
	 * buttons and contraataque layout, the rebote player buttons with three extra buttons, and the
	 * tapon player buttons with per-team layouts and labels. Player buttons go into HashMaps keyed by
	 * each view's String tag rather than by resource ID. Every field starts null and stays null until
	 * its method runs, and that method needs a content view containing these IDs already set.
	 */
	/**
	 * An Activity, so findViewById here searches the hierarchy set as this Activity's content view; a
	 * method called before that finds nothing and fails on its first getTag call.
	 */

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

	/*
	 * Collects references to the views of the activity's layout into fields, so later code can use
	 * them without looking them up again. Each private method covers one group of ids. Two of them
	 * also build a HashMap from each JugadorButton's String tag to the button: one map for the perdida
	 * buttons and one for the cambio buttons, each holding both the local and the visitor buttons. The
	 * other methods fill plain Button, TextView, TableLayout, LinearLayout and ImageView fields, and
	 * some of them give TextViews a ScrollingMovementMethod. Every method depends on the layout that
	 * contains its ids already being set on the activity.
	 */
	/**
	 * Every widget field below is null from construction until its matching obtenerReferencia method
	 * has run, so code that reads a field before its lookup gets null.
	 */
	
	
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

	/*
	 * Collects references to the widgets of several match-entry screens: jump ball, free throws,
	 * personal foul and a disqualification warning. Each obtenerReferenciaWidgets method looks its
	 * views up with findViewById and stores them in fields. Player buttons and free-throw buttons are
	 * also indexed in HashMaps by their String tag, so a handler holding only a tag can reach the
	 * matching button. Every lookup reads the current content view, so a method must run only after
	 * the layout holding its ids is set; otherwise findViewById returns null and the following getTag
	 * call throws NullPointerException.
	 */
	/**
	 * Every widget field starts as null and is filled only when its group's lookup method runs, so
	 * code that reads a field before that call sees null.
	 */
	
	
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
	

	/*
	 * Looks up the match screen's widgets by resource id and stores them in fields, with one private
	 * method per panel. None of these methods sets content or registers listeners. They can only run
	 * once the activity's layout is in place, because findViewById searches the current content view
	 * and returns null for ids it does not contain. Digit buttons and signature previews are gathered
	 * into maps keyed by each view's tag string, so other code can pick a widget by tag without
	 * knowing its id. The reports method also reads partidoController, so that field must be assigned
	 * before that method is called.
	 */
	// View-lookup helpers that bind the match screen's widgets (time editing, reports,
	// signatures, report editing, tout details and play filters), and the fields they fill.


    /**
     * Binds the time editor: the separator, four position views, the OK button and ten digit
     * buttons. Every lookup assumes the id exists in the current layout. A missing digit button
     * makes btn.getTag() throw NullPointerException, and a view of another class makes its cast
     * throw ClassCastException.
     */
    private void obtenerReferenciaWidgetsEditTime() {

        txt_edit_time_separator = (TextView)findViewById(R.id.txt_edit_time_separator);

        // The capacity of 4 is only the initial size of the list. The order of the add calls below
        // is what fixes each position's index.
        arrayTime = new ArrayList<TextView>(4);

        TextView txt_edit_time_pos_0 = (TextView)findViewById(R.id.txt_edit_time_pos_0);
        arrayTime.add(txt_edit_time_pos_0);
        TextView txt_edit_time_pos_1 = (TextView)findViewById(R.id.txt_edit_time_pos_1);
        arrayTime.add(txt_edit_time_pos_1);
        TextView txt_edit_time_pos_2 = (TextView)findViewById(R.id.txt_edit_time_pos_2);
        arrayTime.add(txt_edit_time_pos_2);
        TextView txt_edit_time_pos_3 = (TextView)findViewById(R.id.txt_edit_time_pos_3);
        arrayTime.add(txt_edit_time_pos_3);

        btn_edit_time_ok = (Button)findViewById(R.id.btn_edit_time_ok);

        // Each button is stored under its own tag rather than its id. A tag that is not a String
        // throws ClassCastException. A missing tag becomes a null key, which HashMap accepts. Two
        // buttons with equal tags leave only the later one in the map, so the map would then hold
        // fewer than ten entries.
        botonesNumericos = new HashMap<String, Button>();
        Button btn = (Button)findViewById(R.id.btn_edit_time_0);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_1);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_2);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_3);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_4);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_5);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_6);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_7);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_8);
        botonesNumericos.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_9);
        botonesNumericos.put((String)btn.getTag(), btn);

    } //obtenerReferenciaWidgetsEditTime

    /**
     * Same steps as obtenerReferenciaWidgetsEditTime, reading the "_cambio_" ids into the
     * change-time fields. The local position variables reuse the editor's names but point to the
     * change-time views.
     */
    private void obtenerReferenciaWidgetsEditTimeCambio() {

        txt_edit_time_cambio_separator = (TextView)findViewById(R.id.txt_edit_time_cambio_separator);

        // Positions are added in order 0 to 3, so arrayTimeCambio.get(i) is the view with id
        // txt_edit_time_cambio_pos_i.
        arrayTimeCambio = new ArrayList<TextView>(4);

        TextView txt_edit_time_pos_0 = (TextView)findViewById(R.id.txt_edit_time_cambio_pos_0);
        arrayTimeCambio.add(txt_edit_time_pos_0);
        TextView txt_edit_time_pos_1 = (TextView)findViewById(R.id.txt_edit_time_cambio_pos_1);
        arrayTimeCambio.add(txt_edit_time_pos_1);
        TextView txt_edit_time_pos_2 = (TextView)findViewById(R.id.txt_edit_time_cambio_pos_2);
        arrayTimeCambio.add(txt_edit_time_pos_2);
        TextView txt_edit_time_pos_3 = (TextView)findViewById(R.id.txt_edit_time_cambio_pos_3);
        arrayTimeCambio.add(txt_edit_time_pos_3);

        btn_edit_time_cambio_ok = (Button)findViewById(R.id.btn_edit_time_cambio_ok);

        // This map is keyed by tags just like botonesNumericos. Equal tag strings in both panels
        // do not clash, because each map is its own object.
        botonesNumericosCambio = new HashMap<String, Button>();
        Button btn = (Button)findViewById(R.id.btn_edit_time_cambio_0);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_1);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_2);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_3);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_4);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_5);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_6);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_7);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_8);
        botonesNumericosCambio.put((String)btn.getTag(), btn);
        btn = (Button)findViewById(R.id.btn_edit_time_cambio_9);
        botonesNumericosCambio.put((String)btn.getTag(), btn);

    } //obtenerReferenciaWidgetsEditTimeCambio

    /**
     * Only fills flyt_frameEditMode, and the field is null if the layout lacks that id.
     */
    private void obtenerReferenciaWidgetsEditMode() {
        flyt_frameEditMode = (FrameLayout)findViewById(R.id.flyt_frameEditMode);
    } //obtenerReferenciaWidgetsEditMode

    private void obtenerReferenciaWidgetsEstadisticas() {
        imgbtn_estad_cerrar = (ImageButton)findViewById(R.id.imgbtn_estad_cerrar);
        txt_estad_local = (TextView)findViewById(R.id.txt_estad_local);
        txt_estad_visitante = (TextView)findViewById(R.id.txt_estad_visitante);
        txt_estad_parciales_local = (TextView)findViewById(R.id.txt_estad_parciales_local);
        txt_estad_parciales_visitante = (TextView)findViewById(R.id.txt_estad_parciales_visitante);
        txt_estad_puntos_total_local = (TextView)findViewById(R.id.txt_estad_puntos_total_local);
        txt_estad_puntos_total_visitante = (TextView)findViewById(R.id.txt_estad_puntos_total_visitante);
        grid_estad_parciales = (GridView)findViewById(R.id.grid_estad_parciales);
        lvw_estad_local = (ListView)findViewById(R.id.lvw_estad_local);
        lvw_estad_visitante = (ListView)findViewById(R.id.lvw_estad_visitante);
        txt_estad_totales_local_puntos = (TextView)findViewById(R.id.txt_estad_totales_local_puntos);
        txt_estad_totales_local_2pDentro = (TextView)findViewById(R.id.txt_estad_totales_local_2pDentro);
        txt_estad_totales_local_2pIntentos = (TextView)findViewById(R.id.txt_estad_totales_local_2pIntentos);
        txt_estad_totales_local_2pPorcentaje = (TextView)findViewById(R.id.txt_estad_totales_local_2pPorcentaje);
        txt_estad_totales_local_3pDentro = (TextView)findViewById(R.id.txt_estad_totales_local_3pDentro);
        txt_estad_totales_local_3pIntentos = (TextView)findViewById(R.id.txt_estad_totales_local_3pIntentos);
        txt_estad_totales_local_3pPorcentaje = (TextView)findViewById(R.id.txt_estad_totales_local_3pPorcentaje);
        txt_estad_totales_local_1pDentro = (TextView)findViewById(R.id.txt_estad_totales_local_1pDentro);
        txt_estad_totales_local_1pIntentos = (TextView)findViewById(R.id.txt_estad_totales_local_1pIntentos);
        txt_estad_totales_local_1pPorcentaje = (TextView)findViewById(R.id.txt_estad_totales_local_1pPorcentaje);
        txt_estad_totales_local_RebotesOfensivos = (TextView)findViewById(R.id.txt_estad_totales_local_RebotesOfensivos);
        txt_estad_totales_local_RebotesDefensivos = (TextView)findViewById(R.id.txt_estad_totales_local_RebotesDefensivos);
        txt_estad_totales_local_RebotesTotales = (TextView)findViewById(R.id.txt_estad_totales_local_RebotesTotales);
        txt_estad_totales_local_FaltasRecibidas = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasRecibidas);
        txt_estad_totales_local_FaltasCometidas = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasCometidas);
        txt_estad_totales_local_Perdidas = (TextView)findViewById(R.id.txt_estad_totales_local_Perdidas);
        txt_estad_totales_local_Recuperaciones = (TextView)findViewById(R.id.txt_estad_totales_local_Recuperaciones);
        txt_estad_totales_local_Asistencias = (TextView)findViewById(R.id.txt_estad_totales_local_Asistencias);
        txt_estad_totales_local_FaltasTipoP = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasTipoP);
        txt_estad_totales_local_FaltasTipoU = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasTipoU);
        txt_estad_totales_local_FaltasTipoD = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasTipoD);
        txt_estad_totales_local_FaltasTipoT = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasTipoT);
        txt_estad_totales_local_FaltasTipoF = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasTipoF);
        txt_estad_totales_local_FaltasTipoC = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasTipoC);
        txt_estad_totales_local_FaltasTipoB = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasTipoB);
        txt_estad_totales_local_FaltasTipoGD = (TextView)findViewById(R.id.txt_estad_totales_local_FaltasTipoGD);
        txt_estad_totales_visit_puntos = (TextView)findViewById(R.id.txt_estad_totales_visit_puntos);
        txt_estad_totales_visit_2pDentro = (TextView)findViewById(R.id.txt_estad_totales_visit_2pDentro);
        txt_estad_totales_visit_2pIntentos = (TextView)findViewById(R.id.txt_estad_totales_visit_2pIntentos);
        txt_estad_totales_visit_2pPorcentaje = (TextView)findViewById(R.id.txt_estad_totales_visit_2pPorcentaje);
        txt_estad_totales_visit_3pDentro = (TextView)findViewById(R.id.txt_estad_totales_visit_3pDentro);
        txt_estad_totales_visit_3pIntentos = (TextView)findViewById(R.id.txt_estad_totales_visit_3pIntentos);
        txt_estad_totales_visit_3pPorcentaje = (TextView)findViewById(R.id.txt_estad_totales_visit_3pPorcentaje);
        txt_estad_totales_visit_1pDentro = (TextView)findViewById(R.id.txt_estad_totales_visit_1pDentro);
        txt_estad_totales_visit_1pIntentos = (TextView)findViewById(R.id.txt_estad_totales_visit_1pIntentos);
        txt_estad_totales_visit_1pPorcentaje = (TextView)findViewById(R.id.txt_estad_totales_visit_1pPorcentaje);
        txt_estad_totales_visit_RebotesOfensivos = (TextView)findViewById(R.id.txt_estad_totales_visit_RebotesOfensivos);
        txt_estad_totales_visit_RebotesDefensivos = (TextView)findViewById(R.id.txt_estad_totales_visit_RebotesDefensivos);
        txt_estad_totales_visit_RebotesTotales = (TextView)findViewById(R.id.txt_estad_totales_visit_RebotesTotales);
        txt_estad_totales_visit_FaltasRecibidas = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasRecibidas);
        txt_estad_totales_visit_FaltasCometidas = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasCometidas);
        txt_estad_totales_visit_Perdidas = (TextView)findViewById(R.id.txt_estad_totales_visit_Perdidas);
        txt_estad_totales_visit_Recuperaciones = (TextView)findViewById(R.id.txt_estad_totales_visit_Recuperaciones);
        txt_estad_totales_visit_Asistencias = (TextView)findViewById(R.id.txt_estad_totales_visit_Asistencias);
        txt_estad_totales_visit_FaltasTipoP = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasTipoP);
        txt_estad_totales_visit_FaltasTipoU = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasTipoU);
        txt_estad_totales_visit_FaltasTipoD = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasTipoD);
        txt_estad_totales_visit_FaltasTipoT = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasTipoT);
        txt_estad_totales_visit_FaltasTipoF = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasTipoF);
        txt_estad_totales_visit_FaltasTipoC = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasTipoC);
        txt_estad_totales_visit_FaltasTipoB = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasTipoB);
        txt_estad_totales_visit_FaltasTipoGD = (TextView)findViewById(R.id.txt_estad_totales_visit_FaltasTipoGD);
    } //obtenerReferenciaWidgetsEstadisticas


    /**
     * Binds the reports panel: action buttons, the report list, download buttons, the "otros"
     * spinner, the email row, every signer's name text and container, and the signature preview
     * map. At the end it sets the stats download button's visibility from the controller. This
     * step needs partidoController to be non-null and imgbtn_informe_acta_download_stats to have
     * been found above, or a NullPointerException follows.
     */
    private void obtenerReferenciaWidgetsInformes() {
        imgbtn_informes_cerrar = (ImageButton)findViewById(R.id.imgbtn_informes_cerrar);
        btn_informes_cerrar_partido = (Button)findViewById(R.id.btn_informes_cerrar_partido);
        btn_informe_generico = (Button)findViewById(R.id.btn_informe_generico);
        btn_informe_otros = (Button)findViewById(R.id.btn_informe_otros);
        btn_informe_protesta_local = (Button)findViewById(R.id.btn_informe_protesta_local);
        btn_informe_protesta_visitante = (Button)findViewById(R.id.btn_informe_protesta_visitante);
        btn_informe_alineaciones_resumen = (Button)findViewById(R.id.btn_informe_alineaciones_resumen);
        lvw_informes = (ListView)findViewById(R.id.lvw_informes);

        imgbtn_informe_acta_download = (ImageButton)findViewById(R.id.imgbtn_informe_acta_download);
        imgbtn_informe_acta_download_stats = (ImageButton)findViewById(R.id.imgbtn_informe_acta_download_stats);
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

        // The first signer's preview is bound as a FrameLayout, while the other signers are bound
        // by their row LinearLayouts.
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

        // The map is rebuilt on each call, so calling this method again drops the old references
        // and keys the current layout's images.
        img_firmas_preview = new HashMap<String, ImageView>();
        ImageView img_firma_preview = (ImageView)findViewById(R.id.img_firma_arbitro1_preview);
        // The key is the image's tag, not its id. Code that reads img_firmas_preview must use the
        // tag strings set in the layout, and two images sharing a tag leave only the later one.
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_arbitro2_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_arbitro3_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_delegado_campo_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_comisario_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_anotador_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_ayudante_anotador_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_cronometrador_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_operador24_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);
        img_firma_preview = (ImageView)findViewById(R.id.img_firma_caller_preview);
        img_firmas_preview.put((String)img_firma_preview.getTag(), img_firma_preview);

        // The stats download button is shown only when template position 49 is set to '1'
        if(partidoController.isConfigTemplate(49, '1'))
            imgbtn_informe_acta_download_stats.setVisibility(View.VISIBLE);
        else
            imgbtn_informe_acta_download_stats.setVisibility(View.GONE);

    } //obtenerReferenciaWidgetsInformes


    /**
     * Binds the report editor: the editable and read-only description views, a plain View for the
     * dummy id, the signature preview, accept, cancel and close controls, the title, and a sheet
     * button and name text for each team. It does no checks, so any id missing from the layout
     * leaves its field null.
     */
    private void obtenerReferenciaWidgetsEditInforme() {
        edtxt_edit_informe_descripcion = (EditText)findViewById(R.id.edtxt_edit_informe_descripcion);
        txt_edit_informe_descripcion = (TextView)findViewById(R.id.txt_edit_informe_descripcion);
        // The cast to View accepts any widget type, so this lookup cannot fail with
        // ClassCastException.
        vw_edit_informe_descripcion_dummy = findViewById(R.id.vw_edit_informe_descripcion_dummy);
        img_edit_informe_firma_preview = (ImageView)findViewById(R.id.img_edit_informe_firma_preview);
        btn_edit_informe_cancelar = (Button)findViewById(R.id.btn_edit_informe_cancelar);
        btn_edit_informe_aceptar = (Button)findViewById(R.id.btn_edit_informe_aceptar);
        imgbtn_edit_informe_cerrar = (ImageButton)findViewById(R.id.imgbtn_edit_informe_cerrar);
        txt_edit_informe_titulo = (TextView)findViewById(R.id.txt_edit_informe_titulo);
        ibtn_edit_informe_fitxa_equip_local = (ImageButton)findViewById(R.id.ibtn_edit_informe_fitxa_equip_local);
        ibtn_edit_informe_fitxa_equip_visitante = (ImageButton)findViewById(R.id.ibtn_edit_informe_fitxa_equip_visitante);
        txt_edit_informe_nombre_equip_local = (TextView)findViewById(R.id.txt_edit_informe_nombre_equip_local);
        txt_edit_informe_nombre_equip_visitante = (TextView)findViewById(R.id.txt_edit_informe_nombre_equip_visitante);
    } //obtenerReferenciaWidgetsEditInforme


    /**
     * Binds both signature overlays. The full-size one reads the "partido_" ids and the second
     * reads the matching "_half" ids. The two sets are independent, so showing, clearing or
     * accepting one overlay does not touch the other's widgets.
     */
    private void obtenerReferenciaWidgetsFirma() {
        flyt_contenedor_firma = (FrameLayout)findViewById(R.id.flyt_partido_contenedor_firma);
        txt_titulo_firma = (TextView)findViewById(R.id.txt_partido_titulo_firma);
        // The cast requires the layout to declare this id as a CaptureSignatureWidget. Any other
        // view type throws ClassCastException here.
        csw_signature = (CaptureSignatureWidget)findViewById(R.id.csw_partido_signature);
        imgbtn_firma_aceptar = (ImageButton)findViewById(R.id.imgbtn_partido_aceptar_firma);
        imgbtn_firma_cancelar = (ImageButton)findViewById(R.id.imgbtn_partido_cancelar_firma);
        imgbtn_firma_borrar = (ImageButton)findViewById(R.id.imgbtn_partido_borrar_firma);

        flyt_contenedor_firma_half = (FrameLayout)findViewById(R.id.flyt_partido_contenedor_firma_half);
        txt_titulo_firma_half = (TextView)findViewById(R.id.txt_partido_titulo_firma_half);
        csw_signature_half = (CaptureSignatureWidget)findViewById(R.id.csw_partido_signature_half);
        imgbtn_firma_aceptar_half = (ImageButton)findViewById(R.id.imgbtn_partido_aceptar_firma_half);
        imgbtn_firma_cancelar_half = (ImageButton)findViewById(R.id.imgbtn_partido_cancelar_firma_half);
        imgbtn_firma_borrar_half = (ImageButton)findViewById(R.id.imgbtn_partido_borrar_firma_half);
    } //obtenerReferenciaWidgetsFirma


    /**
     * Binds the tout detail panel: close control, local and visitor texts, and the grid.
     */
    private void obtenerReferenciaWidgetsToutDetalle() {
        // The result is cast to ImageButton but stored in an ImageView field. This compiles
        // because ImageButton extends ImageView, and code using the field sees only ImageView
        // methods.
        imgbtn_tout_detalle_cerrar = (ImageButton) findViewById(R.id.imgbtn_tout_detalle_cerrar);
        txt_tout_detalle_local = (TextView)findViewById(R.id.txt_tout_detalle_local);
        txt_tout_detalle_visitante = (TextView)findViewById(R.id.txt_tout_detalle_visitante);
        grid_tout_detalle = (GridView)findViewById(R.id.grid_tout_detalle);
    } //obtenerReferenciaWidgetsToutDetalle

    /**
     * Binds the play filter panel: the category list plus the reset and OK buttons. Like the other
     * binders it only stores references, and it leaves these fields null when the layout lacks the
     * ids.
     */
    private void obtenerReferenciaWidgetsFiltroJugadas() {
        lvw_filtro_categorias = (ListView)findViewById(R.id.lvw_filtro_categorias);
        btn_panel_filtrar_jugadas_reset = (Button)findViewById(R.id.btn_panel_filtrar_jugadas_reset);
        btn_filtro_categorias_ok = (Button)findViewById(R.id.btn_filtro_categorias_ok);
    } //obtenerReferenciaWidgetsFiltroJugadas


	/*
	 * Wires the match scoreboard widgets to a PartidoController. Each listener checks guard methods,
	 * often asks for a yes/no confirmation through MessageDialog, and then starts or ends the match or
	 * a period, zeroes the clock seconds, toggles or edits the clock, advances possession, or opens
	 * the timeout screen. Activity fields carry shared state: bLocalLeft decides what the side arrows
	 * send and is flipped when the teams change ends. The two flag-warning booleans are re-armed
	 * whenever team fouls reset. Each action catches controller exceptions and shows them in a dialog
	 * with the exception message appended.
	 */
	/**
	 * Holds the widget references and match-side state that the listeners registered in
	 * asignarEventosWidgetsMarcador read and change. Those listeners run from Android touch and click
	 * callbacks, and the delayed clock check is posted through a Handler on the same thread.
	 */
    
    // *************************************************************************
    // * 
    // * DECLARACION DE VARIABLES GLOBALES A LA CLASE
    // * 
    // *************************************************************************
    
    
    // *************************************************************************************************************************
    private void asignarEventosWidgetsMarcador() {
        // *********************************************************************
        // * ZONA DE EVENTOS PARA LOS WIDGETS DEL MARCADOR                     *
        // *********************************************************************
        
        // MARCADOR
        OnSwipeTouchListener onSwipeMarcador = new OnSwipeTouchListener(PartidoActivity.this) {

            // A swipe down switches to screen state 2, but only in edit mode and when template
            // setting 38 is '0'. The same handler is repeated in every gesture listener below, so
            // a swipe that lands on any of these buttons behaves the same as one on the frame.
            @Override
            public void onSwipeDown() {
                // Segun la configuracion 38 del template, se cambia la pantalla del partido al estado 2.
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

        };
        // Registered as a touch listener, not a click listener, so OnSwipeTouchListener receives
        // the raw motion events that its swipe and tap callbacks are built from.
        flyt_marcador.setOnTouchListener(onSwipeMarcador);
        
        // INICIO DE PARTIDO
        OnSwipeTouchListener onSwipeInicioPartido = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap to start the match. The edit-mode and filter-mode guards must both pass before
            // the confirmation appears. The method returns true in every case, including when a
            // guard fails and nothing is shown.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode()) {
                    
                    // Este mensaje requiere respuesta del usuario.
                    MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                  getString(R.string.app_name), 
                                                  getString(R.string.msg_partido_iniciar_partido), 
                                                  getString(R.string.NO), 
                                                  getString(R.string.SI), 
                                                  null,
                                                  new DialogInterface.OnClickListener() {
                                                      // Accion que realiza segun respuesta Si en el MessageDialog.
                                                      // se inicia el partido.
                                                      // controlar errores de la accion.
                                                      @Override
                                                      public void onClick(DialogInterface arg0, int arg1) {
                                                          // Runs only on the SI answer. The NO slot is null,
                                                          // so declining runs no code of this class and leaves
                                                          // the match unstarted.
                                                          try {
                                                              // If InicioPartido throws, the two fade updates are
                                                              // skipped and the error dialog is shown instead. The
                                                              // possession and start-of-match indicators therefore
                                                              // only change after a successful start.
                                                              partidoController.InicioPartido();
                                                              controlFadePosesion();
                                                              controlFadeInicioPartido();
                                                          } catch (Exception e) {
                                                              // The error text is the fixed resource prefix, then
                                                              // ": ", then the exception message. A null message
                                                              // appears as the word null, through Java string
                                                              // concatenation.
                                                              MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_iniciar_partido) + ": " + e.getMessage(),
                                                                                       "OK", null, true);
                                                          }
                                                      }
                                                  }, 
                                                  true
                                                  );
                }

                return true;
            }

        };
        imgbtn_start_match.setOnTouchListener(onSwipeInicioPartido);
        
        // FIN DE PARTIDO
        OnSwipeTouchListener onSwipeFinPartido = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap to end the match. With template setting 38 at '1' the confirmation includes the
            // final score. Any other value uses the plain end-of-match text. The swipe-down
            // handlers act on '0', so they and this score text never apply together.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode()) {

                    // Se prepara el mensaje segun parametro para mostrar puntuacion.
                    String sMensaje = getString(R.string.msg_partido_finalizar_partido);
                    if (partidoController.isConfigTemplate(38, '1')) {
                        // Para mostrar el mensaje con la informacion del resultado final...
                        int iPuntosLocal     = partidoController.getPuntosLocal();
                        // Example of the adjustment below: the live score is 62-58, the locked
                        // scoreboard is active and setting 39 is '1' or '2'. If the locked local
                        // points are below the locked visitor points, the visitor becomes
                        // 62+50=112 and the text reads 62 - 112. Otherwise the local becomes
                        // 58+50=108, reading 108 - 58. Equal locked points fall into the else
                        // branch, which favours the local team.
                        int iPuntosVisitante = partidoController.getPuntosVisitante();
                        // Tener en cuenta si el partido tiene marcador bloqueado, para mostrar en la puntuacion final.
                        if (partidoController.isMarcadorBloqueado() && (partidoController.isConfigTemplate(39, '1') || partidoController.isConfigTemplate(39, '2'))) {
                            // 50 puntos de ventaja segun el marcador bloqueado.
                            if (partidoController.getPuntosMarcadorBloqueadoLocal() < partidoController.getPuntosMarcadorBloqueadoVisitante()) {
                                // Only one side is overwritten and the other keeps its live total,
                                // so the displayed gap is exactly 50 whatever the live score was.
                                iPuntosVisitante = (iPuntosLocal + 50);
                            } else {
                                iPuntosLocal = (iPuntosVisitante + 50);
                            }
                        }
                        // The score is passed as a single format argument, local first, in the
                        // form "local - visitor".
                        sMensaje = getString(R.string.msg_partido_finalizar_partido_puntos, iPuntosLocal + " - " + iPuntosVisitante);
                    }
                    
                    MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                  getString(R.string.app_name), 
                                                  sMensaje, 
                                                  getString(R.string.NO), 
                                                  getString(R.string.SI), 
                                                  null,
                                                  new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface arg0, int arg1) {
                                                          // resetJugadaActual runs before the try, so the
                                                          // current play is cleared even if FinalPartido then
                                                          // throws.
                                                          resetJugadaActual();
                                                          try {
                                                              partidoController.FinalPartido();
                                                              
                                                              // Reached only when FinalPartido returns normally.
                                                              // On an exception the screen state stays as it was
                                                              // and the error dialog is shown instead.
                                                              configurarPantallaPartido(14);
                                                          } catch (Exception e) {
                                                              MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_partido) + ": " + e.getMessage(), "OK", null,
                                                                                       true);
                                                          }
                                                      }
                                                  }, 
                                                  true
                                                  );
                }

                return true;
            }

        };
        imgbtn_end_match.setOnTouchListener(onSwipeFinPartido);
        
        // INICIO DE PERIODO
        OnSwipeTouchListener onSwipeInicioPeriodo = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap to start a period. The text warns of an extra period without a tie only when the
            // next period is extra time and the score is not level. A tied extra period, or any
            // regular period, uses the normal start text.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode()) {
                    
                    // Se prepara segun el tipo de periodo que se quiere iniciar.
                    boolean bShowMsgPeriodoExtra = partidoController.isNextPeriodoExtraTime() && !partidoController.isEmpate() ? true : false;
                    // NORMAL
                    String sMensaje = getString(R.string.msg_partido_iniciar_periodo);
                    // EXTRA
                    if (bShowMsgPeriodoExtra) {
                        sMensaje = getString(R.string.msg_partido_iniciar_periodo_extra_no_empate);
                    }
                    
                    MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                  getString(R.string.app_name), 
                                                  sMensaje, 
                                                  getString(R.string.NO), 
                                                  getString(R.string.SI), 
                                                  null,
                                                  new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface arg0, int arg1) {
                                                          // The current play is cleared before InicioPeriodo
                                                          // and outside the try, so it is discarded even when
                                                          // starting the period fails.
                                                          resetJugadaActual();
                                                          try {
                                                              // After a successful start, template setting 25 with
                                                              // value '1', '2' or '3' opens the changes dialog
                                                              // through clickCambio straight away. Any other value
                                                              // leaves it closed. An exception from InicioPeriodo
                                                              // jumps to the catch, so clickCambio is then never
                                                              // reached.
                                                              partidoController.InicioPeriodo();
                                                              
                                                              // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                              if (partidoController.isConfigTemplate(25, '1') ||
                                                                  partidoController.isConfigTemplate(25, '2') ||
                                                                  partidoController.isConfigTemplate(25, '3')) {
                                                                  clickCambio();
                                                              }
                                                              
                                                          } catch (Exception e) {
                                                              MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_iniciar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                       true);
                                                          }
                                                      }
                                                  }, 
                                                  true
                                                  );

                }
                return true;           
            }

        };
        imgbtn_start_period.setOnTouchListener(onSwipeInicioPeriodo);
        
        // FIN DE PERIODO
        OnSwipeTouchListener onSwipeFinPeriodo = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap to end the period. The confirmation only changes its wording here:
            // existeJugadaPeriodo returning false selects the text for a period with no plays. The
            // real branching happens after SI, in three cases: half time, next period is extra
            // time, or any other period.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode()) {

                    // Se prepara segun si existe algun evento de tipo jugada en el periodo actual.
                    boolean bExisteJugadaPeriodoActual = partidoController.existeJugadaPeriodo();
                    // Si hay jugadas.
                    String sMensaje = getString(R.string.msg_partido_finalizar_periodo);
                    // Si no hay jugadas.
                    if (!bExisteJugadaPeriodoActual) {
                        // This wording difference is the only effect of existeJugadaPeriodo. The
                        // actions after SI are the same whether or not the period had plays.
                        sMensaje = getString(R.string.msg_partido_finalizar_periodo_sin_jugadas);
                    }
                    
                    MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                  getString(R.string.app_name), 
                                                  sMensaje, 
                                                  getString(R.string.NO), 
                                                  getString(R.string.SI), 
                                                  null,
                                                  new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface arg0, int arg1) {
                                                          // Borrar la jugada actual si esta en marcha.
                                                          resetJugadaActual();
                                                          
                                                          // This try directly covers the half-time and
                                                          // ordinary branches. The extra-time branch only
                                                          // builds dialogs here, and their listeners run
                                                          // later, outside this try, which is why each of them
                                                          // has its own try/catch.
                                                          try {
                                                              // Se prepara segun el tipo de periodo que se quiere finalizar.
                                                              boolean bMediaParte   = partidoController.isMediaParte();
                                                              
                                                              // Half time: the period is closed and the next one
                                                              // opened immediately, before asking about changing
                                                              // ends. The new period has therefore already started
                                                              // whichever answer is given.
                                                              if (bMediaParte) {
                                                                  
                                                                  // Se indica si se resetean las faltas actuales.
                                                                  if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                      bAvisarColorBanderaLocal = true;
                                                                      bAvisarColorBanderaVisit = true;
                                                                  }
                                                                  
                                                                  // Finalizar el periodo y volver a inicar el nuevo.
                                                                  partidoController.FinalPeriodo();
                                                                  // If FinalPeriodo throws, InicioPeriodo is not
                                                                  // reached and the change-of-ends dialog is never
                                                                  // shown. If InicioPeriodo throws, the period has
                                                                  // already been closed. In both cases the outer catch
                                                                  // shows the end-of-period error text.
                                                                  partidoController.InicioPeriodo();
                                                                  // Mostrar siguiente dialogo si se quiere cambiar el campo o no.
                                                                  MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                                                                getString(R.string.app_name), 
                                                                                                getString(R.string.msg_partido_cambiar_campo), 
                                                                                                getString(R.string.NO), 
                                                                                                getString(R.string.SI), 
                                                                                                new DialogInterface.OnClickListener() {
                                                                                                    // NO to changing ends: the sides stay as they are,
                                                                                                    // and only the template 25 check for opening the
                                                                                                    // changes dialog runs.
                                                                                                    @Override
                                                                                                    public void onClick(DialogInterface dialog,
                                                                                                                        int which) {
                                                                                                        // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                        if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                            partidoController.isConfigTemplate(25, '2') ||
                                                                                                            partidoController.isConfigTemplate(25, '3')) {
                                                                                                            clickCambio();
                                                                                                        }
                                                                                                    }
                                                                                                }, 
                                                                                                new DialogInterface.OnClickListener() {
                                                                                                    // SI to changing ends: the court view names are
                                                                                                    // swapped, bLocalLeft is flipped and the new value
                                                                                                    // is pushed to the controller, so all three agree.
                                                                                                    // Example: with bLocalLeft true, the left arrow
                                                                                                    // passed false to SiguientePosesion; after this swap
                                                                                                    // it passes true.
                                                                                                    @Override
                                                                                                    public void onClick(DialogInterface dialog,
                                                                                                                        int which) {
                                                                                                        // Girar los nombres de los equipos y cambiar de lado.
                                                                                                        img_partido_pista.intercambiarNombreEquipos();
                                                                                                        // This is a flip, not an assignment, so answering SI
                                                                                                        // at every half time alternates the sides each time
                                                                                                        // rather than fixing them.
                                                                                                        bLocalLeft = !bLocalLeft;
                                                                                                        partidoController.setLocalLeft(bLocalLeft);

                                                                                                        // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                        if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                            partidoController.isConfigTemplate(25, '2') ||
                                                                                                            partidoController.isConfigTemplate(25, '3')) {
                                                                                                            clickCambio();
                                                                                                        }
                                                                                                    }
                                                                                                },
                                                                                                true
                                                                                                );
                                                              } else if (partidoController.isNextPeriodoExtraTime()) {
                                                                  // Se prepara segun si hay o no empate.
                                                                  if (partidoController.isEmpate() && partidoController.isConfigTemplate(45, '0')) {
                                                                      // A tie with template setting 45 at '0': the user is
                                                                      // not asked a question, only told that an extra
                                                                      // period is needed, with the score shown. Pressing
                                                                      // OK is what actually closes this period and opens
                                                                      // the next one.
                                                                      int iPuntosLocal     = partidoController.getPuntosLocal();
                                                                      int iPuntosVisitante = partidoController.getPuntosVisitante();
                                                                      // Tener en cuenta si el partido tiene marcador bloqueado, para mostrar en la puntuacion final.
                                                                      if (partidoController.isMarcadorBloqueado() && (partidoController.isConfigTemplate(39, '1') || partidoController.isConfigTemplate(39, '2'))) {
                                                                          // 50 puntos de ventaja segun el marcador bloqueado.
                                                                          if (partidoController.getPuntosMarcadorBloqueadoLocal() < partidoController.getPuntosMarcadorBloqueadoVisitante()) {
                                                                              // Same locked-scoreboard rule as for ending the
                                                                              // match: the side ahead on the locked score gets the
                                                                              // other side's live total plus 50. Example: live
                                                                              // 80-80 with locked 10-30 becomes 80 - 130.
                                                                              iPuntosVisitante = (iPuntosLocal + 50);
                                                                          } else {
                                                                              iPuntosLocal = (iPuntosVisitante + 50);
                                                                          }
                                                                      }
                                                                      // Formatted as "local - visitor" from the possibly
                                                                      // adjusted values.
                                                                      String sMensajePeriodoExtraNecesario = getString(R.string.msg_partido_periodo_extra_necesario, iPuntosLocal + " - " + iPuntosVisitante);
                                                                      
                                                                      // Aviso de la necesidad de un periodo extra.
                                                                      MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), sMensajePeriodoExtraNecesario, "OK",
                                                                                               new DialogInterface.OnClickListener() {

                                                                                                   // OK listener: it clears the current play, then
                                                                                                   // checks fouls, closes and opens the period and
                                                                                                   // applies the template 25 rule. This dialog passes
                                                                                                   // false as its last argument, where the other
                                                                                                   // dialogs here pass true.
                                                                                                   @Override
                                                                                                   public void onClick(DialogInterface arg0,
                                                                                                                       int arg1) {
                                                                                                       // Called again because this listener runs later,
                                                                                                       // when OK is pressed. The earlier reset happened
                                                                                                       // when the end-of-period confirmation was accepted.
                                                                                                       resetJugadaActual();
                                                                                          
                                                                                                       try {
                                                                                                           // Se indica si se resetean las faltas actuales.
                                                                                                           if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                                                               bAvisarColorBanderaLocal = true;
                                                                                                               bAvisarColorBanderaVisit = true;
                                                                                                           }
                                                                                                           
                                                                                                           // Finalizar el periodo y volver a inicar el nuevo.
                                                                                                           partidoController.FinalPeriodo();
                                                                                                           partidoController.InicioPeriodo();
                                                                                          
                                                                                                           // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                           if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                               partidoController.isConfigTemplate(25, '2') ||
                                                                                                               partidoController.isConfigTemplate(25, '3')) {
                                                                                                               clickCambio();
                                                                                                           }
                                                                                                       } catch (Exception e) {
                                                                                                           // Errors here surface only when OK is pressed, long
                                                                                                           // after the outer catch has finished, so this catch
                                                                                                           // is their only handler.
                                                                                                           MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                                                                    true);
                                                                                                       }
                                                                                                   }
                                                                                          
                                                                                               }, 
                                                                                               false
                                                                                               );
                                                                  } else {
                                                                      // Se da la opcion al usuario de finalizar el partido o iniciar otro periodo adicional.
                                                                      String sThirdMsg = getString(R.string.msg_partido_finalizar_partido);
                                                                      // Reached when there is no tie, or a tie with
                                                                      // setting 45 other than '0'. The user is offered to
                                                                      // end the match. The text is the end-of-match
                                                                      // message, with the score when setting 38 is '1',
                                                                      // built exactly as on the end-of-match button.
                                                                      if (partidoController.isConfigTemplate(38, '1')) {
                                                                          // Para mostrar el mensaje con la informacion del resultado final...
                                                                          int iPuntosLocal     = partidoController.getPuntosLocal();
                                                                          int iPuntosVisitante = partidoController.getPuntosVisitante();
                                                                          // Tener en cuenta si el partido tiene marcador bloqueado, para mostrar en la puntuacion final.
                                                                          if (partidoController.isMarcadorBloqueado() && (partidoController.isConfigTemplate(39, '1') || partidoController.isConfigTemplate(39, '2'))) {
                                                                              // 50 puntos de ventaja segun el marcador bloqueado.
                                                                              if (partidoController.getPuntosMarcadorBloqueadoLocal() < partidoController.getPuntosMarcadorBloqueadoVisitante()) {
                                                                                  // The same 50-point rule appears in three places in
                                                                                  // this method. All copies must be kept in step if
                                                                                  // the rule changes.
                                                                                  iPuntosVisitante = (iPuntosLocal + 50);
                                                                              } else {
                                                                                  iPuntosLocal = (iPuntosVisitante + 50);
                                                                              }
                                                                          }
                                                                          sThirdMsg = getString(R.string.msg_partido_finalizar_partido_puntos, iPuntosLocal + " - " + iPuntosVisitante);
                                                                      }
                                                                      // The listener order follows the other yes/no
                                                                      // dialogs: the first listener is for NO (do not end
                                                                      // the match) and the second for SI (end it).
                                                                      MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                                                                    getString(R.string.app_name),
                                                                                                    sThirdMsg,
                                                                                                    getString(R.string.NO),
                                                                                                    getString(R.string.SI),
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        
                                                                                                        // NO: if the score is not tied, the user must
                                                                                                        // confirm again before an extra period starts
                                                                                                        // without a tie. If it is tied, the next period
                                                                                                        // starts directly with no further question.
                                                                                                        @Override
                                                                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                                                                            // si no hay empate preguntar si se quiere iniciar un periodo extra
                                                                                                            if (!partidoController.isEmpate()) {
                                                                                                                // Second confirmation. Its NO slot is null, so
                                                                                                                // declining leaves this code without closing the
                                                                                                                // period or ending the match.
                                                                                                                MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
                                                                                                                                              getString(R.string.app_name),
                                                                                                                                              getString(R.string.msg_partido_iniciar_periodo_extra_no_empate),
                                                                                                                                              getString(R.string.NO),
                                                                                                                                              getString(R.string.SI),
                                                                                                                                              null,
                                                                                                                                              new DialogInterface.OnClickListener() {
                                                                                                                                                  
                                                                                                                                                  @Override
                                                                                                                                                  public void onClick(DialogInterface arg0, int arg1) {
                                                                                                                                                      resetJugadaActual();
                                                                                                                                                      try {
                                                                                                                                                          // si hay que resetear las faltas del equipo al ser un nuevo periodo se deberá avisar el cambio de color.
                                                                                                                                                          if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                                                                                                              bAvisarColorBanderaLocal = true;
                                                                                                                                                              bAvisarColorBanderaVisit = true;
                                                                                                                                                          }
                                                                      
                                                                                                                                                          // finalizar el periodo y volver a inicar el nuevo
                                                                                                                                                          partidoController.FinalPeriodo();
                                                                                                                                                          // Same check-then-advance order as the other
                                                                                                                                                          // branches, so the foul flags are re-armed before
                                                                                                                                                          // the period change is applied.
                                                                                                                                                          partidoController.InicioPeriodo();
                                                                      
                                                                                                                                                          // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                                                                          if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                                                                              partidoController.isConfigTemplate(25, '2') ||
                                                                                                                                                              partidoController.isConfigTemplate(25, '3')) {
                                                                                                                                                              clickCambio();
                                                                                                                                                          }
                                                                                                                                                      } catch (Exception e) {
                                                                                                                                                          MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                                                                                                                   true);
                                                                                                                                                      }
                                                                                                                                                  }
                                                                                                                                              },
                                                                                                                                              true
                                                                                                                                              );
                                                                                                            } else {
                                                                                                                // si se produce un empate, iniciaremos otro periodo extra
                                                                                                                try {
                                                                                                                
                                                                                                                    // si hay que resetear las faltas del equipo al ser un nuevo periodo se deberá avisar el cambio de color.
                                                                                                                    if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                                                                        // Tied-score path: no extra confirmation is shown.
                                                                                                                        // The current play was cleared when the
                                                                                                                        // end-of-period confirmation was accepted and is not
                                                                                                                        // cleared again here.
                                                                                                                        bAvisarColorBanderaLocal = true;
                                                                                                                        bAvisarColorBanderaVisit = true;
                                                                                                                    }
                                                                                                                    
                                                                                                                    // finalizar el periodo y volver a inicar el nuevo
                                                                                                                    partidoController.FinalPeriodo();
                                                                                                                    partidoController.InicioPeriodo();
                                                                                    
                                                                                                                    // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                                                                    if (partidoController.isConfigTemplate(25, '1') ||
                                                                                                                        partidoController.isConfigTemplate(25, '2') ||
                                                                                                                        partidoController.isConfigTemplate(25, '3')) {
                                                                                                                        clickCambio();
                                                                                                                    }
                                                                                                                } catch (Exception e) {
                                                                                                                    MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                                                                             true);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }, 
                                                                                                    new DialogInterface.OnClickListener() {
                                                                                                        
                                                                                                        // SI: FinalPeriodo is called before FinalPartido, so
                                                                                                        // the running period is closed first. If either call
                                                                                                        // throws, the rest is skipped and the end-of-match
                                                                                                        // error text is shown.
                                                                                                        @Override
                                                                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                                                                            try {
                                                                                                                partidoController.FinalPeriodo();
                                                                                                                partidoController.FinalPartido();
                                                                                                                
                                                                                                                // Screen state 14 is set only when both calls return
                                                                                                                // normally, just as on the end-of-match button.
                                                                                                                configurarPantallaPartido(14);
                                                                                                            } catch (Exception e) {
                                                                                                                MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_partido) + ": " + e.getMessage(), "OK", null,
                                                                                                                                         true);
                                                                                                            }
                                                                                                        }
                                                                                                    },
                                                                                                    true
                                                                                                    );
                                                                  }
                                                              } else {
                                                                  // Se indica si se resetean las faltas actuales.
                                                                  if (partidoController.isReinicioFaltasEquipoNextPeriodo()) {
                                                                      // Any other period (not half time, and the next
                                                                      // period is not extra time): no further dialog. It
                                                                      // checks fouls, closes and opens the period, then
                                                                      // applies the template 25 rule, all inside the outer
                                                                      // try.
                                                                      bAvisarColorBanderaLocal = true;
                                                                      bAvisarColorBanderaVisit = true;
                                                                  }
                                                                  
                                                                  // finalizar el periodo y volver a inicar el nuevo
                                                                  partidoController.FinalPeriodo();
                                                                  partidoController.InicioPeriodo(); 
                                                              
                                                                  // Segun la configuracion 25 del template, mostrar directamente el dialogo de los cambios.
                                                                  if (partidoController.isConfigTemplate(25, '1') ||
                                                                      partidoController.isConfigTemplate(25, '2') ||
                                                                      partidoController.isConfigTemplate(25, '3')) {
                                                                      clickCambio();
                                                                  }                                   
                                                              }

                                                          } catch (Exception e) {
                                                              // Catches failures from the half-time and ordinary
                                                              // branches and from building the extra-time dialogs.
                                                              // Failures inside those dialogs' listeners are
                                                              // handled by their own catches.
                                                              MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_finalizar_periodo) + ": " + e.getMessage(), "OK", null,
                                                                                       true);
                                                          }
                                                      }
                                                  }, 
                                                  true
                                                  );
                }
                return true;            
            }

        };
        // Every nested listener reaches partidoController and the flags through the activity
        // instance, so each one reads the values current when it is pressed, not when its dialog
        // was built.
        imgbtn_end_period.setOnTouchListener(onSwipeFinPeriodo);
        
        // 0 SEGUNDOS
        OnSwipeTouchListener onSwipeSegCero = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Tap sets the clock seconds to zero. Besides edit and filter mode it needs
            // controlPartidoEnJuego, and it shows neither a confirmation nor an error dialog.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoEnJuego()) {
                    
                    // Tan fácil como cargar los segundos del reloj a 0.
                    partidoController.segundosRelojCero();
                }
                return true;            
            }

        };
        imgbtn_seg_cero.setOnTouchListener(onSwipeSegCero);
       
        // RELOJ
        llyt_marcador_tiempo.setOnClickListener(new View.OnClickListener() {
            
            // Esta variable es para el onDobleClick que requerimos en este evento.
            int doubleClickControl = 0;
            
            // Counts taps in a field of this listener object. Only the first tap posts the check,
            // 350 ms later; later taps inside that window just raise the count. Example: two taps
            // 200 ms apart give 2 when the check runs, so time editing opens, while a single tap
            // gives 1 and toggles the clock. Three or more taps reach neither branch and do
            // nothing, but the count is still reset.
            @Override
            public void onClick(View v) {
                // Obtener y Almacenar el numero de click.
                doubleClickControl++;
                
                // Control del Delay rápido entre el primer click y un posible 2 click, para ejecutar el correspondiente evento.
                Handler handler = new Handler();
                // A Handler is created on every tap, but a Runnable is posted only for the first.
                // The Runnable reads the counter when it runs, not when it was created, which is
                // what lets later taps change the outcome.
                Runnable r = new Runnable() {

                    @Override
                    public void run() {
                        // Ejecuciones de 1 y 2 clicks segun control.
                        if (doubleClickControl == 1) {
                            // Single tap: needs edit mode and a match in play, but not filter
                            // mode, unlike the buttons.
                            if (controlAccionEditMode() && controlPartidoEnJuego()) {
                                // Accion de arrancar el cronometro si estaba parado o viceversa.
                                partidoController.toggleRelojPartido();
                            }
                        } else if (doubleClickControl == 2) {
                            // Double tap: the clock is stopped first so the time holds still while
                            // being edited. The current play is then cleared, and a new empty list
                            // replaces any list from a previous edit before screen state 13 is
                            // shown.
                            if (controlAccionEditMode() && controlPartidoEnJuego()) {
                                // Accion de mostrar la pantalla de edicion de tiempo del partido.
                                partidoController.stopRelojPartido();
                                resetJugadaActual();
                                // El arraylist contendrá los cambios de tiempo que se vayan realizando.
                                listaEventosEditTime = new ArrayList<>(0);
                                configurarPantallaPartido(13);
                            }
                        }
                        
                        // Siempre se vuelve a empezar el control de dobles clicks.
                        doubleClickControl = 0;
                    }
                    
                };
                // Despues de 350 milisegundos se ejecutará el evento segun click. 1 o 2 clicks.
                if (doubleClickControl == 1) {
                    // Guarded so only the first tap schedules a check. Without this guard a double
                    // tap would post two Runnables: the first would see 2, act and reset the
                    // counter, and the second would then see 0.
                    handler.postDelayed(r, 350);
                }

            }
        });
        
        // POSESION HACIA ARRIBA
        OnSwipeTouchListener onSwipePosesionUp = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Up arrow: it always passes false, whatever the sides. It is the only arrow that sets
            // posesionInicial and refreshes the possession display through controlFadePosesion.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoNoFinalizado()) {
                    try {
                        partidoController.SiguientePosesion(false);
                    } catch (Exception e) {
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambiar_posesion) + ": " + e.getMessage(), "OK", null, true);
                    }
                    
                    // Set after the try/catch, so it becomes true even when SiguientePosesion
                    // throws, and controlFadePosesion then runs in both cases.
                    posesionInicial = true;
                    
                    // Mostrar la posesion de quien le toque en ese momento en el marcador.
                    controlFadePosesion();
                }
                
                return true;
            }

        };
        imgbtn_posesion_up.setOnTouchListener(onSwipePosesionUp);
        
        // POSESION HACIA IZQUIERDA
        OnSwipeTouchListener onSwipePosesionLeft = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Left arrow passes !bLocalLeft: false while the local team is on the left, true after
            // the ends are swapped. It neither sets posesionInicial nor calls controlFadePosesion.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoNoFinalizado()) {
                    try {
                        partidoController.SiguientePosesion(!bLocalLeft);
                    } catch (Exception e) {
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambiar_posesion) + ": " + e.getMessage(), "OK", null, true);
                    }
                }
                return true;
            }

        };
        imgbtn_posesion_left.setOnTouchListener(onSwipePosesionLeft);
        
        // POSESION HACIA DERECHA
        OnSwipeTouchListener onSwipePosesionRight = new OnSwipeTouchListener(PartidoActivity.this) {

            @Override
            public void onSwipeDown() {
                if (controlAccionEditMode() && partidoController.isConfigTemplate(38, '0')) {
                    configurarPantallaPartido(2);
                }
            }

            // Right arrow mirrors the left: it passes bLocalLeft, which is true while the local
            // team is on the left. The two side arrows therefore always send opposite values.
            public boolean onSingleTap(View v) {
                if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoNoFinalizado()) {
                    try {
                        partidoController.SiguientePosesion(bLocalLeft);
                    } catch (Exception e) {
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambiar_posesion) + ": " + e.getMessage(), "OK", null, true);
                    }
                }
                return true;
            }

        };
        imgbtn_posesion_right.setOnTouchListener(onSwipePosesionRight);
        
        // TIEMPOS FUERA
        rlyt_marcador_touts.setOnClickListener(new View.OnClickListener() {  
            // A plain click listener, so there is no swipe handling here. Only the edit-mode guard
            // applies, not filter mode, and the current play is cleared before switching to screen
            // state 15.
            @Override
            public void onClick(View v) {
                if (controlAccionEditMode()) {
                    resetJugadaActual();
                    configurarPantallaPartido(15);
                }
            }
        });  
        
        // *********************************************************************
    }

	/*
	 * Wires the touch and click handlers of a match screen and keeps its fade animations in step with
	 * the match state reported by `PartidoController`. Taps on the court image and on the player and
	 * coach buttons are acted on only after four checks pass in turn. Swipes on the player bar switch
	 * the screen layout. Each signature panel is opened by loading a signature into a capture widget.
	 * `lanzarPanelFirma` first builds a working `Firma` copied from the stored one. It also records
	 * the signature type and close behaviour in fields that later panel code reads.
	 */

	
	//Variables de instancia COMUNES

	
	/**
	 * Does nothing unless the template check passes, so with that option off, any running
	 * animation is left as it is.
	 */
	private void controlFadePosesion(){
		if(partidoController.isConfigTemplate(36, '1')){
			
			// Fades only when all three hold; for example, a match that is not closed, has
			// `posesionInicial` false and a situation other than `PENDIENTE_INICIAR` fades, while
			// any other combination clears.
			if(!partidoController.isPartidoCerrado() && !this.posesionInicial && !Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(partidoController.getSituacionPartido())){
				this.imgbtn_posesion_up.startAnimation(this.animFadeInOut);
			}
			else {
				this.imgbtn_posesion_up.clearAnimation();
			}
		}
	}

	private void controlFadeInicioPartido(){
		
		// The opposite condition on `PENDIENTE_INICIAR` to the possession fade, so for an open
		// match at most one of the two buttons fades.
		if(!partidoController.isPartidoCerrado() && Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(partidoController.getSituacionPartido())){
			this.imgbtn_start_match.startAnimation(this.animFadeInOut);
		}
		else {
			this.imgbtn_start_match.clearAnimation();
		}
	}
	
	private void controlFadeEditMode() {
		if (this.isEditMode()){
			// Made visible before the animation starts, and set to `GONE` only after clearing, so
			// a hidden frame never keeps animating.
			this.flyt_frameEditMode.setVisibility(View.VISIBLE);
			this.flyt_frameEditMode.startAnimation(this.animFadeInOut);
		}
		else {
			this.flyt_frameEditMode.clearAnimation();
			this.flyt_frameEditMode.setVisibility(View.GONE);
		}
	}
	
	private void asignarEventosWidgetsPista() {
		
	       //### TouchPista
		
		View.OnTouchListener onTouchPistaListener = new View.OnTouchListener() {
	         
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {	        	
		    	//obtenim les coordenades
        		float xJActual = event.getX();
		      	float yJActual = event.getY();
		      	int actionEvent = event.getAction();
		      	
		      	// Only `ACTION_DOWN` and `ACTION_UP` are handled; move and cancel events are
		      	// ignored but still consumed by the `true` below.
		      	switch(actionEvent) {
			         case MotionEvent.ACTION_DOWN:
			         {
			        	 // `ACTION_DOWN` only marks the button pressed; nothing runs until
			        	 // release.
			        	 if(img_partido_pista.isCambioCampoButton(xJActual,yJActual)){
			        		 img_partido_pista.setCambioCampoButtonPressed(true);
			        	 }
			        	 break;
			         }
			         
			         case MotionEvent.ACTION_UP:
			         {
				         // Coordinates are tested again on release, so lifting outside the button
				         // goes to the court-click path even if the press began on it.
				         if(img_partido_pista.isCambioCampoButton(xJActual,yJActual)){
				    		// Only the "yes" listener is passed (the "no" one is null), so
				    		// declining does nothing.
				    		MessageDialog.ShowDialogYesNo(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_partido_cambiar_campo), getString(R.string.NO), getString(R.string.SI)	, null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The names are swapped, the side flag is toggled and saved
									// through the controller, and the current play is reset, so a
									// play started on the old layout is not kept.
									img_partido_pista.intercambiarNombreEquipos();
									//actualizamos el flag y lo memorizamos
					    			bLocalLeft = !bLocalLeft;
					    			partidoController.setLocalLeft(bLocalLeft);
					    			//reseteamos la jugada actual
					    			resetJugadaActual();
								}
						    		}, true);
				    	}
				    	else {
							
				    		// `&&` stops at the first check that returns false, so later checks
				    		// are not run once an earlier one fails.
				    		if (controlAccionFilterMode() && controlPartidoIniciado()  && controlEventoSalto() && controlFirmasAlineacion() ){
				    			
				    	    	// Any exception from `clickPista` is shown in a dialog with its
				    	    	// message appended instead of escaping the touch handler.
				    	    	try{
				    	    	   	clickPista(xJActual,yJActual);
					      		} 
				    	    	catch(Exception e){
				    	    		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
				    	    	    		getString(R.string.msg_error_accion_usuario_seleccion_pista)+": "+e.getMessage(), "OK", null, true);
				    	    	}	
				    		}
				    		
				    		
				    	}
				         
				         // The pressed state is cleared on every `ACTION_UP`, whichever branch
				         // ran.
				         img_partido_pista.setCambioCampoButtonPressed(false);
				        	 break;
			         }
			      }
		      			    	
	    		// Returning true for `ACTION_DOWN` is what makes Android deliver the later
	    		// `ACTION_UP` to this listener.
	    		return true;
	    	}
		};
		
		img_partido_pista.setOnTouchListener(onTouchPistaListener);
	}
	
	private void asignarEventosWidgetsJugadores() {
		
		//### BARRA DE JUGADOR
	       
        OnSwipeTouchListener onSwipeListener = new OnSwipeTouchListener(this){
        	
        	@Override
        	public void onSwipeUp() {
        		// Swipe up passes 1 and swipe down passes 0 to `configurarPantallaPartido`; every
        		// swipe listener here uses the same mapping.
        		configurarPantallaPartido(1);
            }
				
    		@Override
            public void onSwipeDown() {		
        		configurarPantallaPartido(0);
    		}
        };

		// One listener instance serves both the bar and the player frame, so swipes behave the
		// same on either.
		llyt_barra_jugadores.setOnTouchListener(onSwipeListener);
		flyt_jugadores.setOnTouchListener(onSwipeListener);
		
	
		//JugadorButton
		OnSwipeTouchListener jugadorSwipetListener = new OnSwipeTouchListener(this){
			
		    // The tapped view is passed on, which lets `clickJugador` tell which of the
		    // shared-listener buttons was hit.
		    public boolean onSingleTap(View v){

		    	if (controlAccionFilterMode() && controlPartidoIniciado()  && controlEventoSalto() && controlFirmasAlineacion() ){
			    	
		    		try{
			    		clickJugador(v);
		    		} 
		    		catch(Exception e){
		    			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
		    	    	    		getString(R.string.msg_error_accion_usuario_seleccion_jugador)+": "+e.getMessage(), "OK", null, true);
		    		}
		    	}
		    	return true;
		    }
		    
		    public void onSwipeUp() {		
		    	configurarPantallaPartido(1);
		    }

		    public void  onSwipeDown() {		
		    	configurarPantallaPartido(0);
		    }
		};		
		
		for (Map.Entry<String, JugadorButton> entry : jugadores.entrySet())
		{
			entry.getValue().setOnTouchListener(jugadorSwipetListener);
		}
		
		//JugadorButton ENTRENADOR
				
		OnSwipeTouchListener jugadorEnrenadorSwipetListener = new OnSwipeTouchListener(this){
			
		    public boolean onSingleTap(View v){

		    	// Coach taps go through the same four checks, in the same order, as player taps.
		    	if (controlAccionFilterMode() && controlPartidoIniciado()  && controlEventoSalto() && controlFirmasAlineacion() ){
		    		clickEntrenador(v);
		    	}
		    	return true;
		    }
		    
		    public void onSwipeUp() {		
		    	configurarPantallaPartido(1);
		    }

		    public void  onSwipeDown() {		
		    	configurarPantallaPartido(0);
		    }
		};	
		this.jbtn_entrenador_local.setOnTouchListener(jugadorEnrenadorSwipetListener);		
		this.jbtn_entrenador_visitante.setOnTouchListener(jugadorEnrenadorSwipetListener);
		
		
		//ibtn_fitxa_equip_local
		this.ibtn_fitxa_equip_local.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// The button toggles: if the team sheet widget exists and is open it closes,
				// otherwise it opens after a 50 ms delay.
				if(fichaHtmlWidget != null && fichaHtmlWidget.isOpen()) {
					fichaHtmlWidget.close();
				}
				else {
					// `new Handler()` binds to the looper of the thread that creates it, here the
					// UI thread running the click, so the task is started from that thread.
					new Handler().postDelayed(new Runnable(){
	    				public void run() {
			            	//esperamos para abrir todo
	    					new OpenFichaEquipoAsyncTask(true,false).execute();
	    				}
	    			    }, 50);
				}
			}
		});
		
		//ibtn_fitxa_equip_visitante
		this.ibtn_fitxa_equip_visitante.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// Same toggle as the local button; only the first constructor argument differs
				// (false here, true there).
				if(fichaHtmlWidget != null && fichaHtmlWidget.isOpen()) {
					fichaHtmlWidget.close();
				}
				else {
					new Handler().postDelayed(new Runnable(){
	    				public void run() {
			            	//esperamos para abrir todo
	    					new OpenFichaEquipoAsyncTask(false,false).execute();
	    				}
	    			    }, 50);
				}	
			}
		});
		
	}
	
	private void asignarEventosEstadisticas() {
		
		//### Estadisticas
		this.imgbtn_estad_cerrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cerrarEstadisticas();
			}
		});
	}
	
	private void asignarEventosToutDetalle() {
		
		//### Tout detalle
		this.imgbtn_tout_detalle_cerrar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cerrarToutDetalle();
			}
		});
	}
	
	private void asignarEventosFiltroJugadas() {
		
		//### Filtro jugadas
		this.btn_panel_filtrar_jugadas_reset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset only unchecks every category and redraws the list; the filter is applied
				// only when OK calls `filtrarJugadas`.
				for (int i = 0; i < PartidoActivity.this.filtroCategoriasAdapter.getCount(); i++) {
				    PartidoActivity.this.filtroCategoriasAdapter.getItem(i).setChecked(false);
				}
				PartidoActivity.this.filtroCategoriasAdapter.notifyDataSetChanged();
			}
		});
		
		this.btn_filtro_categorias_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				filtrarJugadas();
			}
		});
	}
	
	private void asignarEventosAlineacionesPeriodo() {
		
		//boton ok
		this.btn_alineacion_periodo_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				esconderPanelAlineacionesPeriodo();
			}
		});
		
		//preview de firmas
		View.OnClickListener firmaPreviewOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try{
					// The tapped view's tag must be a `String`; any other type throws
					// `ClassCastException`, which is caught below and shown as a signature error.
					tipoFirmaSignatureSource = (String) v.getTag();
					_bFirmarYCerrar = false;
					
					// Defaults to an empty string when there is no working signature or it has no
					// serialized data, so `loadSignature` never receives null.
					String firmaPreview = "";
                    if(bLocalAlineacionesPerido){
                    	//equipo local, firma local
                        if(firmaAlineacionLocalWrk != null && firmaAlineacionLocalWrk.getSerializedFirma() != null) {
                            firmaPreview = firmaAlineacionLocalWrk.getSerializedFirma();
                        }
                    	
                    }
                    else {
                    	//equipo visitante, firma visitante
                        if(firmaAlineacionVisitWrk != null && firmaAlineacionVisitWrk.getSerializedFirma() != null) {
                            firmaPreview = firmaAlineacionVisitWrk.getSerializedFirma();
                        }
                    	
                    }
                    
                    // This path uses the half-size widget and title; `lanzarPanelFirma` uses the
                    // full-size pair.
                    csw_signature_half.loadSignature(firmaPreview); 
					
					txt_titulo_firma_half.setText(getString(R.string.firma_titulo));
		    		
					cmdMostrarPanelFirmaHalf(bLocalAlineacionesPerido);
					
				} 
				catch(Exception e){
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
	    	    	    		getString(R.string.msg_error_firma)+": "+e.getMessage(), "OK", null, true);
				}
				
			}
		};
		
		this.img_alineacion_periodo_firma_preview.setOnClickListener(firmaPreviewOnClickListener);
	}
	
	private void asignarEventosAlineacionesResumen() {
		
		//boton ok
		this.btn_alineacion_resumen_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				esconderPanelAlineacionesResumen();					
			}
		});
	}
	
	/**
	 * Starts from the generic title, and each matching type replaces it with the person's composed
	 * name when that person exists and has a non-empty id. Otherwise the type-specific label is
	 * used. For example, `ANOTADOR_517` with no anotador gives the `informe_anotador_tipo_firma`
	 * string. Types not listed keep the generic title, and so does a null argument, because
	 * `equals` on a constant returns false.
	 */
	private String getTituloFirma(Firma.TIPO_FIRMA tipofirma){
		String tituloFirma = getString(R.string.firma_titulo);
		
		if (Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.equals(tipofirma)){
			tituloFirma = (partidoController.getArbitro1()!=null && !"".equals(partidoController.getArbitro1().getId()))? partidoController.getArbitro1().getNombreCompuesto(): getString(R.string.informe_arbitro1_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.ARBITRO_515_2.equals(tipofirma)){
			tituloFirma = (partidoController.getArbitro2()!=null && !"".equals(partidoController.getArbitro2().getId()))? partidoController.getArbitro2().getNombreCompuesto(): getString(R.string.informe_arbitro2_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.ARBITRO_515_3.equals(tipofirma)){
			tituloFirma = (partidoController.getArbitro3()!=null && !"".equals(partidoController.getArbitro3().getId()))? partidoController.getArbitro3().getNombreCompuesto(): getString(R.string.informe_arbitro3_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.DELEGADO_CAMPO_536.equals(tipofirma)){
			tituloFirma = (partidoController.getDelegadoCampo()!=null && !"".equals(partidoController.getDelegadoCampo().getId()))? partidoController.getDelegadoCampo().getNombreCompuesto(): getString(R.string.informe_delegado_campo_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.COMISARIO_516.equals(tipofirma)){
			tituloFirma = (partidoController.getComisario()!=null && !"".equals(partidoController.getComisario().getId()))? partidoController.getComisario().getNombreCompuesto(): getString(R.string.informe_comisario_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.ANOTADOR_517.equals(tipofirma)){
			tituloFirma = (partidoController.getAnotador()!=null && !"".equals(partidoController.getAnotador().getId()))? partidoController.getAnotador().getNombreCompuesto(): getString(R.string.informe_anotador_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558.equals(tipofirma)){
			tituloFirma = (partidoController.getAyudanteAnotador()!=null && !"".equals(partidoController.getAyudanteAnotador().getId()))? partidoController.getAyudanteAnotador().getNombreCompuesto(): getString(R.string.informe_ayudante_anotador_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.CRONOMETRADOR_518.equals(tipofirma)){
			tituloFirma = (partidoController.getCrono()!=null && !"".equals(partidoController.getCrono().getId()))? partidoController.getCrono().getNombreCompuesto(): getString(R.string.informe_cronometrador_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.OPERADOR24_519.equals(tipofirma)){
			tituloFirma = (partidoController.getOperador24()!=null && !"".equals(partidoController.getOperador24().getId()))? partidoController.getOperador24().getNombreCompuesto(): getString(R.string.informe_operador24_tipo_firma);
		}
		if (Firma.TIPO_FIRMA.CALLER_529.equals(tipofirma)){
			tituloFirma = (partidoController.getCaller()!=null && !"".equals(partidoController.getCaller().getId()))? partidoController.getCaller().getNombreCompuesto(): getString(R.string.informe_caller_tipo_firma);
		}
		
		return tituloFirma;
	}
	
	private void lanzarPanelFirma(String tipofirma, boolean bFirmarYCerrar){
    	try{
    		// Assigned before `valueOf`, so this field is already updated even if the name turns
    		// out to be invalid.
    		this.tipoFirmaSignatureSource = tipofirma;
    		// The string must match a constant name exactly; otherwise `valueOf` throws
    		// `IllegalArgumentException` (`NullPointerException` for null), which is caught below
    		// and shown as a signature error.
    		Firma.TIPO_FIRMA tipo = Firma.TIPO_FIRMA.valueOf(tipofirma);
    		this._bFirmarYCerrar = bFirmarYCerrar;
    		
    		//titulo
    		this.txt_titulo_firma.setText(this.getTituloFirma(tipo));
    		
    		Firma firmaActual = this.partidoController.getFirma(tipo); 
    		
            // With no stored signature, a blank one is built with -1 ids and empty strings, so the
            // widget loads an empty string.
            if (firmaActual == null) {
            	//Creamos la firma vacia
            	firmaEdit = new Firma(-1,tipo,-1,-1);
            	firmaEdit.setIdActor("");
            	firmaEdit.setIdEquipo("");
            	firmaEdit.setTimestamp("");
            	firmaEdit.setSerializedFirma("");
            }
            else {
            	// A new object with every field copied, so setters called on `firmaEdit` do not
            	// change `firmaActual`.
            	firmaEdit = new Firma(firmaActual.getIdFirma(),tipo,firmaActual.getNumOrden(),firmaActual.getNumSuborden());
            	firmaEdit.setIdActor(firmaActual.getIdActor());
            	firmaEdit.setIdEquipo(firmaActual.getIdEquipo());
            	firmaEdit.setTimestamp(firmaActual.getTimestamp());
            	firmaEdit.setSerializedFirma(firmaActual.getSerializedFirma());
            }
            
            String firmaPreview = firmaEdit.getSerializedFirma();
            
            csw_signature.loadSignature(firmaPreview);
            // The panel is shown only after the widget has its signature loaded; if any earlier
            // step throws, it is never shown.
            this.cmdMostrarPanelFirma();
            
		} 
		catch(Exception e){
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
    	    		getString(R.string.msg_error_firma)+": "+e.getMessage(), "OK", null, true);
		}
	}
	

	/*
	 * Wires the listeners of the match screen's reports panel and of its report editor to this
	 * activity's handlers. asignarEventosInformes covers the signature previews, the close-match and
	 * new-report buttons, the report-template spinner and the two record downloads.
	 * asignarEventosEditInforme covers the editor's signature preview, cancel, close and accept
	 * buttons, the description field and the two team-card toggles. Every view field must be assigned
	 * before either method runs, since each is dereferenced without a null check. The handlers share
	 * state through informeEdit, bReadOnlyEditInforme, tipoFirmaSignatureSource and _bFirmarYCerrar.
	 */


	private void asignarEventosInformes() {

		// One listener serves every signature preview. Once the match is closed, taps are ignored.
		View.OnClickListener firmaClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!partidoController.isPartidoCerrado()) {

					// valueOf throws IllegalArgumentException if the tag is not exactly a constant
					// name.
					Firma.TIPO_FIRMA tipoF = Firma.TIPO_FIRMA.valueOf((String) v.getTag());
					// The principal referee's signature is not taken from this panel
					if (Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.equals(tipoF)) {
						MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
								PartidoActivity.this.getString(R.string.msg_control_arbitro1_al_cerrar)
								, PartidoActivity.this.getString(R.string.OK), null, true);
					} else {
						lanzarPanelFirma((String) v.getTag(), false);
					}

				}
			}
		};

		// Attaches the shared listener to every preview in the map. Previews added to it
		// afterwards get no listener.
		Iterator<Map.Entry<String, ImageView>> it = img_firmas_preview.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ImageView> pairs = it.next();
			pairs.getValue().setOnClickListener(firmaClickListener);
		}

			imgbtn_informes_cerrar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cerrarInformes(view);
				}
			});
			btn_informes_cerrar_partido.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					cerrarPartido(view);
				}
			});
			btn_informe_generico.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nuevoInformeGenerico();
				}
			});
			btn_informe_otros.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					nuevoInformeOtros();
				}
			});
			// Both protest buttons call the same method, which receives the tapped view so it can
			// tell local from visiting.
			btn_informe_protesta_local.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					creaOEditaInformeTipo(view);
				}
			});
			btn_informe_protesta_visitante.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					creaOEditaInformeTipo(view);
				}
			});
			btn_informe_alineaciones_resumen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The summary is initialised before its panel is shown, so the panel never
					// displays stale data.
					initAlineacionesResumen();
					mostrarPanelAlineacionesResumen();
				}
			});
			spn_informes_otros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Any selection reloads the template, so choosing the same item again has no
					// effect.
					selectPlantillaInformeOtros();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			imgbtn_informe_acta_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// The listener passed after the null argument starts the full-record download.
					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_partido_acta_download_confirmar),
							PartidoActivity.this.getString(R.string.NO),
							PartidoActivity.this.getString(R.string.SI),
							null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									try {
										// The Handler binds to the calling thread's looper, so the
										// task starts about 50 ms later on a later pass of that
										// loop, after this dialog callback has returned.
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												// false requests the plain record; the stats button
												// below passes true.
												new DownloadActaTask(false).execute();
											}
										}, 50);
									} catch (Exception e) {
										MessageDialog.ShowDialog(PartidoActivity.this,
												PartidoActivity.this.getString(R.string.app_name),
												PartidoActivity.this.getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage()
												, "OK", null, true);
									}
								}
							}, true);
				}
			});
			imgbtn_informe_acta_download_stats.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_partido_acta_download_stats_confirmar),
							PartidoActivity.this.getString(R.string.NO),
							PartidoActivity.this.getString(R.string.SI),
							null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									try {
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												// Same flow as the plain download, but true selects
												// the statistics variant.
												new DownloadActaTask(true).execute();
											}
										}, 50);
									} catch (Exception e) {
										MessageDialog.ShowDialog(PartidoActivity.this,
												PartidoActivity.this.getString(R.string.app_name),
												PartidoActivity.this.getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage()
												, "OK", null, true);
									}
								}
							}, true);
				}
			});
		}

	private void asignarEventosEditInforme() {

		View.OnClickListener firmaPreviewClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// Remembered so later signature handling knows which preview started it.
					tipoFirmaSignatureSource = (String) v.getTag();
					_bFirmarYCerrar = false;
					// Only the first signature of the report is loaded. With an empty list, or a
					// null serialized value, "" is passed and the pad starts blank.
					String serializedFirma = (informeEdit.getFirmasInforme().size() > 0 && informeEdit.getFirmasInforme().get(0).getSerializedFirma() != null) ? informeEdit.getFirmasInforme().get(0).getSerializedFirma() : "";
					csw_signature.loadSignature(serializedFirma);
					// The pad title is the local team's trimmed short name for a local protest,
					// the visiting team's for a visiting protest, and the generic signature title
					// otherwise.
					if (informeEdit.getTipoInforme() == Informe.TIPO_INFORME.PROTESTA_LOCAL) {
						txt_titulo_firma.setText(partidoController.getEquipoLocal().getShortName().trim());
					} else if (informeEdit.getTipoInforme() == Informe.TIPO_INFORME.PROTESTA_VISITANTE) {
						txt_titulo_firma.setText(partidoController.getEquipoVisit().getShortName().trim());
					} else
						txt_titulo_firma.setText(PartidoActivity.this.getString(R.string.firma_titulo));
					// The panel is shown only after the signature and title are set, so it never
					// appears with the previous report's data.
					cmdMostrarPanelFirma();
				} catch (Exception e) {
					// Any Exception, including a null informeEdit, is reported in a dialog with
					// its message instead of ending the activity.
					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_firma) + ": " + e.getMessage()
							, "OK", null, true);
				} catch (Throwable e1) {
					throw e1;
				}
			}
		};

		// Unlike the reports panel, the editor has a single preview and a single listener.
		img_edit_informe_firma_preview.setOnClickListener(firmaPreviewClickListener);

		btn_edit_informe_cancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelarInforme(view);
			}
		});
		imgbtn_edit_informe_cerrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Editable reports ask for confirmation before discarding. Read-only ones close
				// immediately, since nothing can be lost.
				if (!bReadOnlyEditInforme)
					MessageDialog.ShowDialogYesNo(PartidoActivity.this,
							PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_partido_cancelar_informe),
							PartidoActivity.this.getString(R.string.NO),
							PartidoActivity.this.getString(R.string.SI),
							null,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									// Passes null because the dialog button is not the view that
									// opened the editor.
									cancelarInforme(null);
								}
							},
							true
					);
				else
					cancelarInforme(view);
			}
		});

		btn_edit_informe_aceptar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Exceptions thrown while accepting are shown in a dialog with their message,
					// and the editor stays open.
					aceptarInforme(view);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this,
							PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_aceptar_informe) + ": " + e.getMessage()
							, "OK", null, true);
				}
			}
		});
		edtxt_edit_informe_descripcion.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Re-evaluated after every edit, so the accept control follows the description as
				// it is typed or cleared.
				controlAceptarInforme();
			}
		});

		ibtn_edit_informe_fitxa_equip_local.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The same button either closes whatever team card is open, whichever team it
				// shows, or opens this team's card.
				if (fichaHtmlWidget != null && fichaHtmlWidget.isOpen())
					fichaHtmlWidget.close();
				else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// The first argument selects the local team here and the visiting team
							// below. The delayed post starts the task on a later pass of the loop.
							new OpenFichaEquipoAsyncTask(true, true).execute();
						}
					}, 50);

				}
			}
		});
		ibtn_edit_informe_fitxa_equip_visitante.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (fichaHtmlWidget != null && fichaHtmlWidget.isOpen())
					fichaHtmlWidget.close();
				else {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Same as the local toggle, with false selecting the visiting team.
							new OpenFichaEquipoAsyncTask(false, true).execute();
						}
					}, 50);
				}
			}
		});

	}


	/*
	 * Handles the two signature panels of a match screen. The full panel, with csw_signature, takes
	 * report (Informe) signatures and official signatures; the half panel, with csw_signature_half,
	 * takes per-period lineup signatures. asignarEventosFirma attaches accept, cancel and clear
	 * listeners to the six panel buttons, and the accept handlers read tipoFirmaSignatureSource to
	 * decide what the drawn strokes belong to. Official signatures are saved or deleted through
	 * PartidoController and then sent by UploadDataServiceManager. Report signatures edit
	 * informeEdit's list in place, and lineup signatures go only into the two working fields. Each
	 * accept that completes clears firmaEdit and hides its panel.
	 */
	
	
	/**
	 * Must run after all six buttons are assigned, because setOnClickListener is called on each
	 * field and a null one throws. The listeners read the fields at click time, so they act on
	 * whatever panel state was set before the panel was opened.
	 */
	private void asignarEventosFirma() {
        imgbtn_firma_aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// A null source means nothing is bound to the panel, so the strokes are thrown
                	// away and the panel closes.
                	if (tipoFirmaSignatureSource == null) {
                		firmaEdit = null;
                		cmdEsconderPanelFirma();
                		return;
                	}
                	
                	if ("FIRMA_INFORME".equals(tipoFirmaSignatureSource)) {
                		// The old preview bitmap is recycled before either branch sets a new
                		// drawable on the same view.
                		ImageUtils.RecycleImageView(img_edit_informe_firma_preview);
                		
	                	// An empty canvas means deletion: only the first signature in the report's
	                	// list is removed. A report with no signatures is left as is, but its
	                	// preview still goes back to the placeholder.
	                	if (csw_signature.IsEmpty()) {
	                		//Borrar la firma
	                    	if (informeEdit.getFirmasInforme().size() > 0) {
	                    		String str = "Delete Firma Informe";
	                    		if (informeEdit.getTipoInforme() != null)
	                    			str += " " + informeEdit.getTipoInforme().toString();
	                    		str += " (gameId = " + partidoController.getIdPartido() + ")";
	                    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
	                    		informeEdit.getFirmasInforme().remove(0);	//edit
	                    	}
                    		img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
	                	} else {
	                		//Guardar la firma
	                		String str = "Save Firma Informe";
	                		if (informeEdit.getTipoInforme() != null)
	                			str += " " + informeEdit.getTipoInforme().toString();
	                		str += " (gameId = " + partidoController.getIdPartido() + ")";
	                		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
	                		
	                		// Only index 0 is ever used. An existing first signature gets the new
	                		// strokes in place, keeping its timestamp and ids; otherwise a new one
	                		// is created.
	                		if (informeEdit.getFirmasInforme().size() > 0) {
	                			//edit
	                			Firma firma = informeEdit.getFirmasInforme().get(0);
	                			firma.setSerializedFirma(csw_signature.getSerializedSignature());	//Modificación por referencia
	                    	} else {
	                    		String idEquipo = "";
	                			// Reports default to GENERICA_520. A local or visiting protest
	                			// becomes CAPITAN_526, tied to that team's id, or to "" when the
	                			// controller has no such team.
	                			Firma.TIPO_FIRMA tipoFirma = Firma.TIPO_FIRMA.GENERICA_520;
					
					if (informeEdit.getTipoInforme().equals(Informe.TIPO_INFORME.PROTESTA_LOCAL)) {
							idEquipo = (partidoController.getEquipoLocal() != null ? partidoController.getEquipoLocal().getId() : "");
									tipoFirma = Firma.TIPO_FIRMA.CAPITAN_526;
								
							} else if (informeEdit.getTipoInforme().equals(Informe.TIPO_INFORME.PROTESTA_VISITANTE)) {
								idEquipo = (partidoController.getEquipoVisit() != null ? partidoController.getEquipoVisit().getId() : "");
								tipoFirma = Firma.TIPO_FIRMA.CAPITAN_526;
							}
							
	                    		// The -1 ids mark a signature not yet stored. It is linked to the
	                    		// report by its id and added to the report's list, but it is not
	                    		// saved through the controller here.
	                    		Firma firma = new Firma(-1, tipoFirma, -1, -1);
	                    		firma.setIdActor("");
	                    		firma.setIdEquipo(idEquipo);
	                    		firma.setTimestamp();
	                    		firma.setSerializedFirma(csw_signature.getSerializedSignature());
	                    		firma.setIdInforme(informeEdit.getIdInforme());
	                    		informeEdit.getFirmasInforme().add(firma);
	                    	}
	                		
                    		img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature.getBitmap()));
	                	}
	                	
	                	//Cerramos la firma
                		firmaEdit = null;
                		cmdEsconderPanelFirma();
	                	// Report signatures return here, so they never reach the close-match logic
	                	// below.
	                	return;
                	}
                	
                	//Firma de datos diferente de un Informe...
                	
	        		if (_bFirmarYCerrar && csw_signature.IsEmpty()) {
	            		//Si se pulsó sobre [Firmar y Cerrar] y no se ha almacenado la firma, no saldremos sin completar las firmas
	            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_falta_firma_para_cerrar), getString(R.string.OK), null, true);
	            		return;
	            	}
	        		
                	// With no firmaEdit nothing is saved or deleted, but the panel still closes
                	// and the close question may still follow.
                	if (firmaEdit != null) {
                		ImageView img = img_firmas_preview.get(tipoFirmaSignatureSource);
	                    String idActor = "";
                		
	                    // The actor id comes from the controller person that matches the signature
	                    // type. Other types, a missing person or an empty id leave it "". For
	                    // example, ARBITRO_515_2 with getArbitro2() id "R2" gives idActor "R2".
	                    if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514)) {
		                    if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId()))
		                    	idActor = partidoController.getArbitro1().getId();
                		} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_515_2)) {
		                    if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId()))
		                    	idActor = partidoController.getArbitro2().getId();
                		} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.ARBITRO_515_3)) {
		                    if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId()))
		                    	idActor = partidoController.getArbitro3().getId();
                		} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.COMISARIO_516)) {
		                    if (partidoController.getComisario() != null && !"".equals(partidoController.getComisario().getId()))
		                    	idActor = partidoController.getComisario().getId();
                		} else if (firmaEdit.getTipoFirma().equals(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536)) {
								if (partidoController.getDelegadoCampo() != null && !"".equals(partidoController.getDelegadoCampo().getId()))
		                    	idActor = partidoController.getDelegadoCampo().getId();
						}
		                    
                        ImageUtils.RecycleImageView(img);
	                    
	                    if (csw_signature.IsEmpty()) {
	                    	//Firma en blanco, borramos la firma en caso de existir
	                    	if (firmaEdit.getIdFirma() >= 0 && firmaEdit.getSerializedFirma().length() > 0) {
								// The controller's own copy is dropped first; the deletion is then
								// persisted for this game and device, and the upload service is
								// started.
								partidoController.borrarFirma(firmaEdit.getTipoFirma());
		                        
		                        try {
		            	    		String str = "Delete Firma";
		            	    		if (firmaEdit.getTipoFirma() != null)
		            	    			str += " " + firmaEdit.getTipoFirma().toString();
		            	    		if (!idActor.isEmpty())
			                        	str += " idActor=" + idActor;
		            	    		str += " (gameId = " + partidoController.getIdPartido() + ")";
		            	    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
		                        	
		                            partidoController.deleteFirma(partidoController.getIdPartido(), partidoController.getIdDevice(), firmaEdit, true);
	    	                        
	    	                        //Enviamos los datos en segundo plano.
	    	                        UploadDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);
		                                		                        	
	                            } catch (Exception exUser) {
	                            	// The error is shown and rethrown, so the outer catch shows a
	                            	// second, generic error dialog and the panel stays open.
	                            	MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_error_accion_usuario_eliminar_firma) + ": " + exUser.getMessage(), "OK", null, true);
	                                throw exUser;
	                            }
	                        }
	                    	
	                        img.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
	                    } else {
	                    	//Guardar la firma
	                    	firmaEdit.setSerializedFirma(csw_signature.getSerializedSignature());
	                    	firmaEdit.setTimestamp();
	                    	firmaEdit.setIdActor(idActor);
	                    	firmaEdit.setIdEquipo("");
	                    	
	                        try {
	            	    		String str = "Save Firma";
	            	    		if (firmaEdit.getTipoFirma() != null)
	            	    			str += " " + firmaEdit.getTipoFirma().toString();
	            	    		if (!idActor.isEmpty())
	                            	str += " idActor=" + idActor;
	            	    		str += " (gameId = " + partidoController.getIdPartido() + ")";
	            	    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
	                        
		                        //Guardar la firma (utilizando el id del partido que tenemos para qeu la información quede almacenada en el partido correcto
		                        firmaEdit = partidoController.saveFirma(partidoController.getIdPartido(), partidoController.getIdDevice(), firmaEdit, true);
		                        
		                        //Enviamos los datos en segundo plano.
		                        UploadDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);
		                        
	                        } catch (Exception exUser) {
                            	MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_error_accion_usuario_guardar_firma) + ": " + exUser.getMessage(), "OK", null, true);
                                throw exUser;
	                        }                        
	                        
	                        // Reached only when the save succeeded, because a failure is rethrown
	                        // above.
	                        partidoController.setFirma(firmaEdit.getTipoFirma(), firmaEdit);	//Actualizamos la variable interna
	                    	img.setImageDrawable(new BitmapDrawable(csw_signature.getBitmap()));
	                    }
                	}
                	
	            	//Cerramos la firma
            		firmaEdit = null;
                	cmdEsconderPanelFirma();
	                    
                	// The close question is posted on a new Handler with a 50 ms delay, after the
                	// panel has already been hidden.
                	if (_bFirmarYCerrar) {
	                    //Cerrar el partido
	            	    Handler handler = new Handler();
	            	    //Preguntamos por el cierre del partido pasados 50 ms
	            	    handler.postDelayed(new Runnable() { public void run() {
		            		MessageDialog.ShowDialogYesNo(
		            				PartidoActivity.this, 
		                        PartidoActivity.this.getString(R.string.app_name), 
		                        PartidoActivity.this.getString(R.string.msg_partido_cerrar_partido), 
		                        PartidoActivity.this.getString(R.string.NO), 
		                        PartidoActivity.this.getString(R.string.SI), 
		                        null,
		                        new DialogInterface.OnClickListener() {
		                            @Override
		                            public void onClick(DialogInterface dialog, int which) {
		                                partidoController.setStatus("90");
		                                new SaveAndExitAsyncTask().execute();	//Guarda y cierra
		                            }
		
		                        }
		                    ,true);
	            	    	}
	            	    }, 50);
            	    }	            	    
                } catch (Exception ex) {
            		// Any failure, including rethrown save or delete errors, ends in this generic
            		// dialog and skips hiding the panel.
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

        imgbtn_firma_aceptar_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// As on the full panel, a null source discards the strokes and closes the half
                	// panel.
                	if (tipoFirmaSignatureSource == null) {
                		firmaEdit = null;
                		cmdEsconderPanelFirmaHalf();
                		return;
                	}
                	
                	// Only "FIRMA_ALINEACION" is handled; any other non-null source leaves the
                	// half panel open with nothing changed.
                	if ("FIRMA_ALINEACION".equals(tipoFirmaSignatureSource)) {
                		ImageUtils.RecycleImageView(img_alineacion_periodo_firma_preview);
                		
	                	// Clearing only drops the working signature for the side chosen by
	                	// bLocalAlineacionesPerido; nothing is sent to the controller.
	                	if (csw_signature_half.IsEmpty()) {
	                		//Borrar la firma
                    		String idPartido = partidoController.getIdPartido();
                    		String str = "Delete Firma Alineación (gameId = " + idPartido + ")";
                    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
                    		
                    		if (bLocalAlineacionesPerido)
                    			firmaAlineacionLocalWrk = null;
                    		else
                    			firmaAlineacionVisitWrk = null;
                    		
                    		img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
                    		
	                	} else {
	                		//Guardar la firma
                    		String idPartido = partidoController.getIdPartido();
                    		String str = "Save Firma Alineación (gameId = " + idPartido + ")";
                    		LogsController.log(LogsController.LOG_LEVEL.INFO, str, partidoController.getIdDevice(), true);
	                			                		
                    		Firma.TIPO_FIRMA tipoFirma = Firma.TIPO_FIRMA.ALINEACION_557;
                    		String idActor = "";
                    		String idEquipo = "";
                    		
                    		if (bLocalAlineacionesPerido) {
                    			idEquipo = (partidoController.getEquipoLocal() != null ? partidoController.getEquipoLocal().getId() : "");
                    		} else {
                    			idEquipo = (partidoController.getEquipoVisit() != null ? partidoController.getEquipoVisit().getId() : "");
                    		}
                    		
                    		// A fresh ALINEACION_557 signature is built each time, with no actor,
                    		// the chosen team's id, no report and the controller's current period.
                    		Firma firma = new Firma(-1, tipoFirma, -1, -1);
                    		firma.setIdActor(idActor);
                    		firma.setIdEquipo(idEquipo);
                    		firma.setTimestamp();
                    		firma.setSerializedFirma(csw_signature_half.getSerializedSignature());
                    		firma.setIdInforme(-1);
                    		firma.setPeriodo(partidoController.getPeriodoActual());
							
							// The selected players come as two arrays, index 0 for local and index
							// 1 for visitor. The chosen side is joined with commas, so
							// {"4","12","15"} becomes "4,12,15", and an empty array leaves "".
							List<String[]> cambios = getJugadoresCambioSeleccionados();
							
							String strCambios = "";
							if (bLocalAlineacionesPerido) {
								if (cambios.get(0).length > 0)
									strCambios = TextUtils.join(",", cambios.get(0));
								
							} else {
								if (cambios.get(1).length > 0)
									strCambios = TextUtils.join(",", cambios.get(1));
							}

							firma.setAlineacion(strCambios);
							
                    		// If a working signature already exists for the side, only its
                    		// timestamp and strokes are updated. Its earlier lineup string and
                    		// period are kept, and the firma built above is dropped.
                    		if (bLocalAlineacionesPerido) {
                    			if (firmaAlineacionLocalWrk != null) {
                    				firmaAlineacionLocalWrk.setTimestamp();
                    				firmaAlineacionLocalWrk.setSerializedFirma(csw_signature_half.getSerializedSignature());
                    			} else
                    				firmaAlineacionLocalWrk = firma;
                    		} else {
                    			if (firmaAlineacionVisitWrk != null) {
                    				firmaAlineacionVisitWrk.setTimestamp();
                    				firmaAlineacionVisitWrk.setSerializedFirma(csw_signature_half.getSerializedSignature());
                    			} else
                    				firmaAlineacionVisitWrk = firma;
                    		}
	                		
                    		img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature_half.getBitmap()));
                    		                    		
	                	}
	                	
	                	//Cerramos la firma
                		firmaEdit = null;
	            		cmdEsconderPanelFirmaHalf();
                	}
	            		
                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

        imgbtn_firma_cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// Cancel discards firmaEdit without touching stored signatures, report
                	// signatures or the lineup working fields.
                	firmaEdit = null;
                	cmdEsconderPanelFirma();

                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});
        
        imgbtn_firma_cancelar_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// Cancelling the half panel likewise leaves both lineup working signatures as
                	// they were.
                	firmaEdit = null;
                	cmdEsconderPanelFirmaHalf();

                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

        imgbtn_firma_borrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// Only the canvas is emptied; a stored signature is removed only if accept is
                	// then pressed on the empty canvas.
                	csw_signature.clear();

                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

        imgbtn_firma_borrar_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                	// Emptying the half canvas changes nothing until accept is pressed, which then
                	// clears the chosen side's working signature.
                	csw_signature_half.clear();

                } catch (Exception ex) {
            		MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + ex.getMessage(), "OK", null, true);
                }
            }
		});

	}
	

	/*
	 * Wires up every user interaction on a match play-by-play screen: the list of plays, its
	 * long-press action menu, the play editor panel with player, coach, team, referee and time keypad
	 * buttons, the play filters, undo, reports, statistics and record download. Each handler first
	 * checks guards such as closed match, edit mode, filter mode and finished match, then hands off to
	 * activity methods or to `partidoController`. The handlers share state through the adapters'
	 * selected ids, the stored row positions, the current-play fields and `bFilterMode`. The
	 * `asignarEventos*` methods dereference every widget and adapter field, so they must run only
	 * after those are assigned.
	 */

	
	// --------------------------------------------------------
	// WIDGETS APP
	// --------------------------------------------------------
	
	// --------------------------------------------------------
	// JUGADAS
	
	
	// --------------------------------------------------------
	// INFORME JUGADAS FILTROS

	
	// --------------------------------------------------------
	// ADAPTER APP
	// --------------------------------------------------------
	
	
	// --------------------------------------------------------
	// JUGADAS - EDIT
	
	
	// --------------------------------------------------------
	// COLOCACIÓN WIDGETS
	// --------------------------------------------------------
	private void asignarEventosJugadasEdit() {
		// ---------------------------------------------------------
		// JUGADAS - EDIT
		// ---------------------------------------------------------

		// --- LISTA EVENTOS JUGADA ---
		lvw_jugadas_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Highlights the tapped event by its id, redraws the list, keeps the row position,
			// then loads the event into the editor through seleccionarEventoEdit.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Evento evento = listEventosJugadaAdapter.getItem(position);
				listEventosJugadaAdapter.setSelected(evento.getIdEvento());
				listEventosJugadaAdapter.notifyDataSetChanged();
				positionEventoJugadasEdit = position;
				seleccionarEventoEdit(evento);
			}
		});

		// --- JUGADORES ---
		View.OnClickListener clickListenerJugador = new View.OnClickListener() {
			public void onClick(View v) {
				clickJugadorJEdit(v);
			}
		};
		for (Map.Entry<String, JugadorButton> entry : jugadoresJugadasEdit.entrySet()) {
			entry.getValue().setOnClickListener(clickListenerJugador);
		}

		// --- ENTRENADORES ---
		View.OnClickListener clickListenerEntrenador = new View.OnClickListener() {
			public void onClick(View v) {
				clickEntrenadorJEdit(v);
			}
		};
		jbtn_jedit_entrenador_local.setOnClickListener(clickListenerEntrenador);
		jbtn_jedit_entrenador_visitante.setOnClickListener(clickListenerEntrenador);

		// --- EQUIPOS ---
		View.OnClickListener clickListenerEquipo = new View.OnClickListener() {
			public void onClick(View v) {
				clickEquipoJEdit(v);
			}
		};
		btn_jedit_local.setOnClickListener(clickListenerEquipo);
		btn_jedit_visitante.setOnClickListener(clickListenerEquipo);

		// --- TECLADO NUMÉRICO TIEMPO ---
		View.OnClickListener clickListenerNumero = new View.OnClickListener() {
			public void onClick(View v) {
				// The period length is read from the controller on each key press, not once when
				// the listener is wired, so a later change to it still applies.
				numeroEditTime(v, jEditBotonesNumericos, jEditArrayTime, partidoController.getMinutosPeriodo());
			}
		};
		for (Map.Entry<String, Button> entry : jEditBotonesNumericos.entrySet()) {
			entry.getValue().setOnClickListener(clickListenerNumero);
		}

		// --- ÁRBITROS ---
		View.OnClickListener clickListenerArbitro = new View.OnClickListener() {
			public void onClick(View v) {
				clickArbitroJEdit(v);
			}
		};
		// All three referee buttons share one listener, so clickArbitroJEdit works out which one
		// was pressed from the view.
		btn_jedit_arbitro_1.setOnClickListener(clickListenerArbitro);
		btn_jedit_arbitro_2.setOnClickListener(clickListenerArbitro);
		btn_jedit_arbitro_3.setOnClickListener(clickListenerArbitro);

		// --- ACEPTAR / CANCELAR ---
		btn_jedit_aceptar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any exception from accepting the edit is caught and shown in a dialog with its
				// message appended, so it does not propagate out of the click handler.
				try {
					jugadasEditAceptar();
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this ,
					getString(R.string.app_name),
					getString(R.string.msg_error_accion_usuario_aceptar_edit) + ": " + e.getMessage(),
					"OK",
					null,
					true);
				}
			}
		});

		btn_jedit_cancelar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel gets the same treatment as accept: a failure is reported in a dialog with
				// its own message text.
				try {
					jugadasEditCancelar();
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this ,
					getString(R.string.app_name),
					getString(R.string.msg_error_accion_usuario_cancelar_edit) + ": " + e.getMessage(),
					"OK",
					null,
					true);
				}
			}
		});
	}

	/**
	 * Sets up the play list's tap, long-press and scroll listeners, the action spinner's
	 * dispatcher and the two filter buttons.
	 */
	private void asignarEventosJugadas() {
		// ---------------------------------------------------------
		// JUGADAS
		// ---------------------------------------------------------

		// --- WIDGET EVENTO JUGADA---
		lvw_jugadas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// Taps are ignored once the match is closed or while in edit mode. The first tap
            	// on a play selects it; a second tap on the play that is already selected toggles
            	// its warning. For example, tapping play 7 twice selects it and then marks it.
            	if (!partidoController.isPartidoCerrado() && !isEditMode()) {
	            	// Any half-entered play is discarded before the selection changes, so it
	            	// cannot end up attached to a different row.
	            	resetJugadaActual();
	            	Evento evento = adapterJugadas.getItem(position);
	            	if (evento.getIdJugada() == adapterJugadas.getSelected()) {
	            		positionEventoEdit = position;
	            		marcarWarning();
	            	} else {
	            		adapterJugadas.setSelected(evento.getIdJugada());
	            		adapterJugadas.notifyDataSetChanged();
	            	}
            	}
            }
        });   
		
		lvw_jugadas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
            	// A long press applies the same guards as a tap, but it also stops the match clock
            	// before building the menu.
            	if (!partidoController.isPartidoCerrado() && !isEditMode()) {
            		// Parar reloj
            		partidoController.stopRelojPartido();
            		
	            	resetJugadaActual();
	            	
	            	// Marcar evento en Lista
	            	Evento evento = adapterJugadas.getItem(position);
	            	adapterJugadas.setSelected(evento.getIdJugada());
	            	adapterJugadas.notifyDataSetChanged();	            	
	            	positionEventoEdit = position;
	            	
	            	// DEFINICION ITEMS MENU
	        		opcionesEdit.clear();
		            // The blank first entry is a placeholder at index 0, which the spinner
		            // listener ignores. This lets the code reset the spinner to 0 without starting
		            // an action.
		            opcionesEdit.add("");
		            
		            // Marcar / Desmarcar Warning
		            if (evento.getWarning()) {
		            	opcionesEdit.add(opcion_warning_desmarcar);
		            } else {
		            	opcionesEdit.add(opcion_warning_marcar);
		            }
		            
		            // Si evento involucrado en un cambio de Jugador --> No Editar ni Eliminar
		            boolean controlConCambioUltimaJugada = isEventoCambio(evento);
		            
					// Eliminar / Modificar Evento
		            if (partidoController.getCategoria(evento.getTipoEvento()).isEliminable() &&
		            	(!isFilterMode() && !controlConCambioUltimaJugada)) {
		            	opcionesEdit.add(opcion_eliminar);
		            }
		            if (partidoController.getCategoria(evento.getTipoEvento()).isModificable() &&
			            (!isFilterMode() && !controlConCambioUltimaJugada)) {		            
		            	opcionesEdit.add(opcion_editar);
		            }
		            
		            // Insertar nueva jugada (no antes de la primera)
		            if ((evento.getIdJugada() != 1) && (!isFilterMode())) {
		            	opcionesEdit.add(opcion_insertar);
		            }
		            
		            // Fijar Opciones
                    jugadasEditAdapter.notifyDataSetChanged();
	                // The spinner is moved back to the blank placeholder first, and performClick
	                // then opens its dropdown so the user can pick from the rebuilt options.
	                spn_jugadasEdit.setSelection(0);
	                spn_jugadasEdit.performClick(); 
            	}
            	
				// Returning true consumes the long press, so the list does not also deliver a
				// normal item click for the same gesture.
				return true;
			}

		});
		    	            
		// --------------------------------------------------------
		// JUGADAS - LISTVIEW SCROLL
		// --------------------------------------------------------
		lvw_jugadas.setOnScrollListener(new AbsListView.OnScrollListener() {
	        @Override
	        public void onScrollStateChanged(AbsListView view, int scrollState) {
	        }
	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	            // The footer shows while rows remain below the visible window: with first=10,
	            // visible=8 and total=20, 18 < 20, so it is visible.
	            if ((visibleItemCount + firstVisibleItem) < totalItemCount) {
	            	txt_jugadas_footer.setVisibility(View.VISIBLE);
	            } else {
	            	txt_jugadas_footer.setVisibility(View.INVISIBLE);
	            }
	            
	            // The header shows as soon as the first visible row is not row 0.
	            if (firstVisibleItem > 0) {
	            	txt_jugadas_header.setVisibility(View.VISIBLE);
	            } else {
	            	txt_jugadas_header.setVisibility(View.INVISIBLE);
	            }
	        }
	    });
		
		// --------------------------------------------------------
		// JUGADAS - SPINNER ACCIONES
		// --------------------------------------------------------
		AdapterView.OnItemSelectedListener spnJugadasEditListener = new AdapterView.OnItemSelectedListener() {
            @Override
			public void onItemSelected(final AdapterView<?> parent, View view, int position, long id) {
            	
				// Built on each selection but used only by the delete confirmation; any exception
				// from eliminarJugada is caught and shown in a dialog.
				final DialogInterface.OnClickListener clickListenerAceptar = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
	                	try {
	                		eliminarJugada();
	                	} catch (Exception e) {
					    	MessageDialog.ShowDialog(PartidoActivity.this ,
							getString(R.string.app_name),
							getString(R.string.msg_error_accion_usuario_eliminar) + ": " + e.getMessage(),
							"OK",
							null,
							true);
	                	}
					}
				};
            	
            	// Spinner se utiliza como submenu para acciones sobre el evento seleccionado
            	if (spn_jugadasEdit.getSelectedItem() != null && spn_jugadasEdit.getSelectedItemPosition() != 0) {
                    // Dispatches on the option text at the chosen position, not on the position
                    // itself, because the menu's contents change from one event to the next.
                    String item = parent.getItemAtPosition(position).toString();
                    
                    if (item.equals(opcion_warning_marcar) || item.equals(opcion_warning_desmarcar)) {
                    	marcarWarning();
                    } else if (item.equals(opcion_eliminar)) {
    					// The play is deleted only after the user confirms in this yes/no dialog,
    					// through clickListenerAceptar.
    					MessageDialog.ShowDialogYesNo(PartidoActivity.this ,
                        getString(R.string.app_name),
                        getString(R.string.msg_partido_eliminar_jugada),
                        getString(R.string.NO),
                        getString(R.string.SI),
                        null,
                        clickListenerAceptar,
                        true);
                    } else if (item.equals(opcion_editar)) {
                    	// Reads the event at positionEventoEdit, which the long press set. A
                    	// substitution event goes to insertarJugada(true) instead of editarJugada.
                    	Evento evento = adapterJugadas.getItem(positionEventoEdit);
                    	boolean controlConCambioUltimaJugada = isEventoCambio(evento);
                    	
                    	// Evento con cambio: se edita como inserción
                    	if (!controlConCambioUltimaJugada) {
                    		editarJugada();
                    	} else {
                    		insertarJugada(true);
                    	}
                    } else if (item.equals(opcion_insertar)) {
                    	// A plain insert passes false, which keeps it apart from the
                    	// edit-as-insert path used for substitution events.
                    	insertarJugada(false);
                    }
                }				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
            }
        };		
		
		spn_jugadasEdit.setOnItemSelectedListener(spnJugadasEditListener);

		// --------------------------------------------------------
		// FILTROS
		// --------------------------------------------------------
		btn_filtrar_jugadas.setOnClickListener(new View.OnClickListener()
		{
	       	public void onClick(View view)
	       	{
	       		// Opening the filter screen needs controlAccionEditMode to allow it, and it
	       		// discards any play in progress first.
	       		if (controlAccionEditMode()) {
	       			resetJugadaActual();
	       			configurarPantallaPartido(16);
	       		}
	       	}
		});
		
		btn_filtrar_jugadas_reset.setOnClickListener(new View.OnClickListener()
		{
	       	public void onClick(View view)
	       	{
	       		// Reset works only in filter mode: it clears the flag, the category list and the
	       		// adapter filter, redraws the list, then hides the button with GONE and disables
	       		// it.
	       		if (controlAccionEditMode() && isFilterMode()) {
	       			resetJugadaActual();	       			
	       			bFilterMode = false;
	       			listaFiltrosCategoriasJugadas.clear();
	       			adapterJugadas.clearFiltroJugadas();
	       	    	adapterJugadas.notifyDataSetChanged();
	       	    	
	       	    	// Ocultar botón reset
       	    		btn_filtrar_jugadas_reset.setVisibility(View.GONE);
       	    		btn_filtrar_jugadas_reset.setEnabled(false);
	       		}
	       	}
		});
	}
	
	/**
	 * Sets up undo, reports, statistics and the two record download buttons, then attaches them to
	 * their image buttons.
	 */
	private void asignarEventosWidgetsUndoInformes() {
		// --------------------------------------------------------
		// UNDO 
		// --------------------------------------------------------
		View.OnClickListener clickListenerUndoRefresh = new View.OnClickListener()
		{
	       	public void onClick(View v)
	       	{
	       		// Undo needs all three guards to pass: not in edit mode, not in filter mode and
	       		// match not finished.
	       		if (controlAccionEditMode() && controlAccionFilterMode() && controlPartidoNoFinalizado()) {

	       			boolean bJugadaEnCurso = false;
	       			bJugadaEnCurso = (accionJActual != null || jugadorJActual != null || entrenadorJActual != null);
	       			
	       			// With estadoPantalla 0 and a play in progress, undo only discards that play.
	       			// Otherwise it asks for confirmation and calls clickUndo, but only if the
	       			// controller reports a stored play. If neither case holds, nothing happens.
	       			if (estadoPantalla == 0 && bJugadaEnCurso) {
	       				// Jugada en curso: solo se descarta
	       				resetJugadaActual();	       				
		            } else if (partidoController.existeJugada()) {
		            	
						MessageDialog.ShowDialogYesNo(PartidoActivity.this ,
							getString(R.string.app_name),
							getString(R.string.msg_partido_undo_confirmar),
							getString(R.string.NO),
							getString(R.string.SI),
							null,
			                new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
				                	try {
				                		clickUndo();
				                	} catch (Exception e) {
								    	MessageDialog.ShowDialog(PartidoActivity.this ,
										getString(R.string.app_name),
										getString(R.string.msg_error_accion_usuario_undo) + ": " + e.getMessage(),
										"OK",
										null,
										true);
				                	}
								}
							},
							true);
		            }
	       		}
	       	}
		};
		
		// --------------------------------------------------------
		// INFORMES 
		// --------------------------------------------------------       	
       	View.OnClickListener clickListenerInformes = new View.OnClickListener()
       	{
       		public void onClick(View v)
       		{
       			// Opening reports discards any play in progress before switching the screen state.
       			if (controlAccionEditMode()) {
	        		resetJugadaActual();
	        		configurarPantallaPartido(14);
       			}
       		}
       	}; 
		
		// --------------------------------------------------------
		// ESTADISTICAS 
		// --------------------------------------------------------       	
       	View.OnClickListener clickListenerEstadisticas = new View.OnClickListener()
       	{
       		public void onClick(View v)
       		{
       			if (controlAccionEditMode()) {
       				// Statistics open only when isConfigTemplate(38, '0') returns true; otherwise
       				// the tap does nothing.
       				if (partidoController.isConfigTemplate(38, '0')) {
       					configurarPantallaPartido(2);
       				}
       			}
       		}
       	};	       	
		
 		// --------------------------------------------------------
        // DOWNLOAD 
        // --------------------------------------------------------
       	View.OnClickListener clickListenerDownload = new View.OnClickListener()
      	{
      		public void onClick(View v)
      		{
      			if (controlAccionEditMode()) {
      				// The clock is stopped and any play in progress discarded before the
      				// confirmation dialog, so the match cannot advance while the user decides.
      				partidoController.stopRelojPartido();   				
      				resetJugadaActual();
      				
    				MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
    					getString(R.string.app_name),
    					getString(R.string.msg_partido_acta_download_confirmar),
    					getString(R.string.NO),
    					getString(R.string.SI),
    					null,
    		            new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    			            	try {
    			            		// The Handler is created inside the dialog callback and starts
    			            		// the task 50 ms later. The surrounding try covers only the
    			            		// scheduling, so an exception thrown later inside run() is not
    			            		// caught here.
    			            		Handler handler = new Handler();
    			            		handler.postDelayed(new Runnable() {
    			            		    public void run() {
    			            		    	new DownloadActaTask(false).execute();       		    		    
    			            		    }
    			            		}, 50);
    			            	} catch (Exception e) {
    			            		MessageDialog.ShowDialog(PartidoActivity.this, 
    			            				getString(R.string.app_name),
    							    		getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage(), 
    		                               "OK", 
    		                               null, 
    	                               true);
    			            	}
    						}
    					},
    					true);  				
      			}
      		}
      	};

      	View.OnClickListener clickListenerDownloadStats = new View.OnClickListener()
      	{
      		public void onClick(View v)
      		{
      			if (controlAccionEditMode()) {
      				partidoController.stopRelojPartido();   				
      				resetJugadaActual();
      				
    				MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
    					getString(R.string.app_name),
    					getString(R.string.msg_partido_acta_download_stats_confirmar),
    					getString(R.string.NO),
    					getString(R.string.SI),
    					null,
    		            new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    			            	try {
    			            		Handler handler = new Handler();
    			            		handler.postDelayed(new Runnable() {
    			            		    public void run() {
    			            		    	// Same flow as the plain download, but
    			            		    	// DownloadActaTask receives true for the statistics
    			            		    	// variant.
    			            		    	new DownloadActaTask(true).execute();       		    		    
    			            		    }
    			            		}, 50);
    			            	} catch (Exception e) {
    			            		MessageDialog.ShowDialog(PartidoActivity.this, 
    			            				getString(R.string.app_name),
    							    		getString(R.string.msg_error_accion_usuario_acta_download) + ": " + e.getMessage(), 
    		                               "OK", 
    		                               null, 
    	                               true);
    			            	}
    						}
    					},
    					true);  				
      			}
      		}
      	};
      	
      	// --------------------------------------------------------
      	// SETUP LISTENERS
    	// --------------------------------------------------------       	
		imgbtn_undo.setOnClickListener(clickListenerUndoRefresh);		
		// Each image button gets exactly one of the listeners built above; reports and statistics
		// do not share a listener.
		imgbtn_informes.setOnClickListener(clickListenerInformes);

		imgbtn_estadisticas.setOnClickListener(clickListenerEstadisticas);
		
		imgbtn_acta_download.setOnClickListener(clickListenerDownload);
		imgbtn_acta_download_stats.setOnClickListener(clickListenerDownloadStats);
	}
	

	/*
	 * Wires the click handlers of a match screen so that each button either records a game action or
	 * switches the screen layout. Action buttons run a chain of boolean checks in a fixed order. The
	 * first check that returns false ends the click, and the matching click or tiro method is called
	 * only when every check passes. Exceptions thrown by those methods are caught in the listener and
	 * shown to the user as a dialog, built from a localized message plus the exception text. Shot-type
	 * and turnover buttons carry no checks of their own and call straight into the shot, foul and
	 * recovery methods. The widget fields and the controller are shared instance state that must be
	 * assigned before any of the assignment methods run.
	 */
	/**
	 * Activity whose fields hold the match screen's buttons. Every widget field starts null, and the
	 * listener-assignment methods dereference them directly. Each one must therefore be bound to its
	 * view before those methods are called, or the call fails with a NullPointerException.
	 */
	
	
	/**
	 * Método que asigna los eventos onClick a los botones de acciones de juego.
	 */
	private void asignarEventosWidgetsAcciones(){		
		// Standard check order for this listener and most below: filter mode, match started, jump
		// ball, controlFirmasAlineacion, then the action. Each check returns false to stop, so a
		// failing earlier check keeps the later ones from running at all.
		btn_accion_asist.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				// An exception from clickAsistencia becomes a dialog titled with the app name,
				// whose text is the localized message, then ": ", then e.getMessage(). For
				// example, a failure with message "x" shows "<asistencia text>: x", and the
				// listener returns.
				try {
					clickAsistencia(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_asistencia)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
					
			}
		});

		// Same four checks as the assistance button; its error dialog reuses the
		// perdida_sin_recuperacion message string rather than having one of its own.
		btn_accion_per.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickPerdidaPosesion(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_sin_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});

		// Free-throw button: same filter-first check chain, after which clickTiroLibre receives
		// the clicked view.
		btn_accion_tl.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				clickTiroLibre(v);
			}
		}); 
		
		// Same check chain as the assistance button, ending in clickMate with its own localized
		// error message.
		btn_accion_mate.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickMate(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_seleccion_mate)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		
		// Timeout button: same check chain, then clickTimeout receives the clicked view.
		btn_accion_tout.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				clickTimeout(v);
			}
		});
		
		// Unlike the filter-first buttons, this one checks match started and jump ball first, then
		// controlPartidoEnJuego, and only then filter mode and controlFirmasAlineacion. The extra
		// controlPartidoEnJuego check is shared only with the P foul button.
		btn_accion_def_ilegal.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				//Comprobamos que no se haya producido el pitido final.
				if(!controlPartidoEnJuego()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				clickDefensaIlegal(v);
			}
		});
		
		// The 3-minute button runs neither controlEventoSalto nor controlFirmasAlineacion. Instead
		// it requires controlAccionEditMode between the started and filter checks, so no recorded
		// jump ball is needed for it to pass.
		btn_accion_3_minutos.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionEditMode()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				try {
					click3Minutos(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_3_minutos)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
				
			}
		});
		
		// The jump button checks only that the match started and the filter mode. It does not call
		// controlEventoSalto, the check that other buttons use to require a prior jump.
		btn_accion_salto.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}				
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				try {
					// clickSalto takes no view argument, unlike the other click methods in these
					// listeners.
					clickSalto();
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_salto)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		
		// Substitution does not call controlPartidoIniciado. It runs only
		// controlPartidoNoFinalizado, filter mode and controlAccionCambioEditMode, in that order,
		// so it can pass before the match has started.
		btn_accion_cambio.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido no haya finalizado
				if (!controlPartidoNoFinalizado()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionCambioEditMode()){
					return ;
				}
				
				clickCambio();
			}
		});
		
		// Same check chain as the assistance button; clickFaltaMas receives only the view, without
		// the fixed tag strings the other foul buttons pass.
		imgbtn_falta_mas.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				clickFaltaMas(v);
			}
		});		
		
		// The P foul button uses the longer order shared with the illegal-defence button: started,
		// jump, controlPartidoEnJuego, filter mode, then controlFirmasAlineacion.
		imgbtn_falta_p.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				//Comprobamos que no se haya producido el pitido final.
				if(!controlPartidoEnJuego()){
					return ;
				}
				
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA P");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_p)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		// The remaining foul buttons share the filter-first chain and all call clickFalta with the
		// clicked view plus a tag. Only the tag and the localized error string differ between
		// them.
		imgbtn_falta_t.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA T");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_t)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_d.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA D");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_d)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_f.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA F");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_f)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_c.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA C");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_c)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_b.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA B");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_b)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_b_no.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					// "FALTA B NO" is a separate tag from "FALTA B", so clickFalta receives
					// distinct strings for these two buttons.
					clickFalta(v, "FALTA B NO");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_b_no)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_u.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA U");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_u)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_gd.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					clickFalta(v, "FALTA GD");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_gd)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		imgbtn_falta_servei.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionFilterMode()){
					return ;
				}
				//Comprobamos que el partido haya sido iniciado
				if (!controlPartidoIniciado()){
					return ;
				}
				//Comprobamos si se produjo el salto inicial.
				if (!controlEventoSalto()){
					return ;
				}
				
				if (!controlFirmasAlineacion()){
					return ;
				}
				
				try {
					// The servei button sends "FALTA S", so its tag letter does not match the
					// field's suffix.
					clickFalta(v, "FALTA S");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_falta_servei)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});
		
		// Closing the match checks only controlAccionEditMode, not started, jump or filter mode.
		// resetJugadaActual runs before configurarPantallaPartido(14), so the screen change always
		// follows a reset of the current play.
		btn_accion_cerrar_partido.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Comprobamos que pueda realizarse la acción
				if (!controlAccionEditMode()){
					return ;
				}
				//Reseteamos la jugada actual
				resetJugadaActual();
				//Configuramos la pantalla para cerrar el partido
				configurarPantallaPartido(14);
			}
		});
	}
	
	/**
	 * Método que asigna los eventos onClick a los botones de tipos de tiro en campo.
	 */
	private void asignarEventosWidgetsTiroCampo(){
		// Shot-result listeners run no gate checks of their own; they call the shot methods as
		// soon as they are pressed.
		btn_tiro_dentro.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				// When template option 43 equals '1', the press only switches to screen 18 and
				// registers nothing here. Otherwise the shot is registered at once through
				// tiroDentro(false, false, "").
				if(partidoController.isConfigTemplate(43, '1')){
					//Según la plantilla, cambiamos la pantalla actual antes de registrar el tiro
					configurarPantallaPartido(18);	
				}else{
					try {
						tiroDentro(false, false, "");
					} catch (Exception e) {
						MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
								getString(R.string.msg_error_accion_usuario_tiro_dentro)+": "+e.getMessage(), "OK", null, true);
						return ;
					}
				}				
			}
		}); 
		btn_tiro_fuera.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				try {
					// The outside-shot button shares tiroDentro with the inside button. Only the
					// first flag changes to true; the other two arguments stay false and the empty
					// string.
					tiroDentro(true, false, "");
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_tiro_fuera)+": "+e.getMessage(), "OK", null, true);
					return ;
				}				
			}
		});
		btn_tiro_rebote.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Configuramos la pantalla del rebote.
				configurarPantallaPartido(5);
			}
		});
		btn_tiro_tapon.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				//Configuramos la pantalla del tapón.
				configurarPantallaPartido(21);
			}
		});
		btn_tiro_contraataque.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				// The button itself is passed so that toggleContraataque acts on the one pressed.
				// The turnover screen's own counter-attack button is wired the same way with its
				// own field.
				toggleContraataque(btn_tiro_contraataque);
			}
		});
		btn_tiro_falta_p.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				// Each foul-shot button maps to one TIPOS_FALTA constant, P, D or U. tiroFalta
				// takes the enum rather than the tag strings that clickFalta receives.
				tiroFalta(PartidoController.TIPOS_FALTA.P);				
			}
		});
		btn_tiro_falta_d.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				tiroFalta(PartidoController.TIPOS_FALTA.D);
			}
		});
		btn_tiro_falta_u.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				tiroFalta(PartidoController.TIPOS_FALTA.U);
			}
		});
	}

	/**
	 * Método que asigna los eventos onClick a los botones de recuperación o no recuperación de la posesión. 
	 */
	private void asignarEventosWidgetsPerdidaRecuperacion(){
		//Controlamos el evento click de todos los jugadores
		OnClickListener clickJugador = new OnClickListener() {
			// One listener instance serves every player button; the clicked view v is the only
			// thing that distinguishes them when it is passed to perdidaRecuperacion.
			public void onClick(View v){
				try {
					perdidaRecuperacion(v);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_con_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		};
		// jugadoresRecuperacion must be filled before this method runs: a null map throws here,
		// and buttons put into the map afterwards get no listener. HashMap iteration order is
		// unspecified, which does not matter because every button receives the same listener.
		for (Map.Entry<String, JugadorButton> entry : jugadoresRecuperacion.entrySet()) {
		    JugadorButton fld = entry.getValue();
		    fld.setOnClickListener(clickJugador);
		}		
		
		// No recovery: perdidaSinRecuperacion takes no argument, since no player or team is
		// chosen.
		btn_perdida_sin_rec.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				try {
					perdidaSinRecuperacion();
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_sin_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				}				
			}
		});
		
		// true selects the local team and false the visit team. Both team buttons and the
		// no-recovery button show the same perdida_sin_recuperacion error string on failure.
		btn_perdida_rec_equipo_local.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				try {
					perdidaRecuperacionEquipo(true);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_sin_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				} 
			}
		});
		
		btn_perdida_rec_equipo_visit.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				try {
					perdidaRecuperacionEquipo(false);
				} catch (Exception e) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
							getString(R.string.msg_error_accion_usuario_perdida_sin_recuperacion)+": "+e.getMessage(), "OK", null, true);
					return ;
				}
			}
		});		
		
		// Same toggle as the shot screen's counter-attack button, applied to this screen's own
		// button so each screen keeps its own toggle target.
		btn_perdida_rec_contraataque.setOnClickListener (new OnClickListener() {
			public void onClick(View v){
				toggleContraataque(btn_perdida_rec_contraataque);
			}
		});		
	}
	

	/*
	 * Wires the click handlers for the match screen's entry panels: assists, blocks, jump balls,
	 * rebounds, turnovers, substitutions, timeouts, illegal defence, free throws and personal fouls.
	 * Each asignarEventosWidgets method builds one listener, sets it on every player button in that
	 * panel's HashMap and on the panel's team buttons, and hands the clicked view to an activity
	 * method that does the work. Most handlers catch any exception and show it in a MessageDialog with
	 * a message specific to the panel, so one failed click does not end the activity. The views and
	 * maps must be assigned before these methods run, because each loop and setOnClickListener call
	 * uses fields that start as null. The jump-ball choices, the blocked player's tag and the
	 * jugadoresPartido lookups are shared between handlers, and controlToutsPeriodo checks timeout
	 * limits against counts read from PartidoController.
	 */


	/**
	 * One listener instance serves every assist player button and passes the clicked view to
	 * clickJugadorAsistencia. The no-assist button gets its own handler with a different error
	 * message.
	 */
	private void asignarEventosWidgetsAsistencia() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.clickJugadorAsistencia(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_click_jugador_asistencia) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		// If the map is empty, no player buttons get the listener and only btn_sin_asistencia
		// responds.
		for (Map.Entry<String, JugadorButton> entry : this.jugadoresAsistencia.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		this.btn_sin_asistencia.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.clickSinAsistencia();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_click_sin_asistencia) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		});

	}

	/**
	 * Block panel: a click records which player was clicked and then switches the screen. No
	 * action is registered here.
	 */
	private void asignarEventosWidgetsTapon() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					// The tag is cast to String. A tag of any other type throws
					// ClassCastException, which the catch below reports.
					String jugadorTapon = (String)_view.getTag();

					PartidoActivity.this.jugadorTaponJActual = jugadorTapon;

					// estado de pantalla 5: panel de tapon
					PartidoActivity.this.configurarPantallaPartido(5);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_tiro_tapon) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresTapon.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

	}

	/**
	 * Jump ball: each team's player buttons toggle that team's jumper, the two winner buttons
	 * behave as a pair, and OK and cancel close the panel.
	 */
	private void asignarEventosWidgetsSalto() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					// The selection is read before desmarcarJugadoresSalto runs, and the toggle
					// below uses that saved value. Clicking a player who was already selected
					// therefore ends with that player deselected.
					boolean selected = _view.isSelected();
					String jugadorSaltoTag = (String)_view.getTag();
					boolean esLocal = PartidoActivity.this.isJugadorLocal(jugadorSaltoTag);

					PartidoActivity.this.desmarcarJugadoresSalto(esLocal);
					
					_view.setSelected(!selected);

					// This is a two-step lookup: tag to JugadorButton, then its id to
					// JugadorPartido. A missing entry at either step causes a NullPointerException
					// here or at getDorsal, and the catch shows it.
					JugadorPartido jugador = PartidoActivity.this.jugadoresPartido.get(PartidoActivity.this.jugadoresSalto.get(jugadorSaltoTag).getIdJugador());

					// The clicked team's winner button shows the jumper's dorsal. For example,
					// selecting a local player with dorsal "7" sets btn_salto_gana_local to "7"
					// and jugadorSaltoLocal to that player. Deselecting blanks the text and sets
					// the field to null.
					if (esLocal) {

						if (_view.isSelected()) {

							PartidoActivity.this.btn_salto_gana_local.setText(jugador.getDorsal());
							PartidoActivity.this.jugadorSaltoLocal = jugador;

						} else {

							PartidoActivity.this.btn_salto_gana_local.setText("");
							PartidoActivity.this.jugadorSaltoLocal = null;

						}

					} else {

						if (_view.isSelected()) {

							PartidoActivity.this.btn_salto_gana_visitante.setText(jugador.getDorsal());
							PartidoActivity.this.jugadorSaltoVisitante = jugador;

						} else {

							PartidoActivity.this.btn_salto_gana_visitante.setText("");
							PartidoActivity.this.jugadorSaltoVisitante = null;

						}

					}

					// Any change of jumpers clears both winner buttons, so the winner has to be
					// chosen again before comprobarValoresSalto can see a complete set of values.
					PartidoActivity.this.btn_salto_gana_local.setSelected(false);
					PartidoActivity.this.btn_salto_gana_visitante.setSelected(false);

					PartidoActivity.this.comprobarValoresSalto();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_salto) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresSalto.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		// Only the tag "EQUIPO_LOCAL" counts as local. Any other tag, including null, clears the
		// local button, so the two winner buttons are never selected together.
		View.OnClickListener l2 = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					_view.setSelected(true);

					String ganaTag = (String)_view.getTag();

					if ("EQUIPO_LOCAL".equals(ganaTag)) {

						PartidoActivity.this.btn_salto_gana_visitante.setSelected(false);

					} else {

						PartidoActivity.this.btn_salto_gana_local.setSelected(false);

					}

					PartidoActivity.this.comprobarValoresSalto();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_salto) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		this.btn_salto_gana_local.setOnClickListener(l2);
		this.btn_salto_gana_visitante.setOnClickListener(l2);

		this.btn_salto_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.aceptarSalto();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_salto) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		});

		// Cancel has no try/catch, so an exception in cancelarSalto is not turned into a dialog.
		this.btn_salto_cancelar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.cancelarSalto();

			}
		});

	}

	/**
	 * All rebound buttons, whether player, team or no-rebound, go through one listener. The rebote
	 * method receives the view and must tell these cases apart.
	 */
	private void asignarEventosWidgetsRebote() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.rebote(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_rebote) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresRebote.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		this.btn_sin_rebote.setOnClickListener(l);
		this.btn_rebote_local.setOnClickListener(l);
		this.btn_rebote_visitante.setOnClickListener(l);

	}

	/**
	 * Turnovers follow the same pattern: player buttons and the two team buttons share a listener
	 * that passes the view to perdida.
	 */
	private void asignarEventosWidgetsPerdida() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.perdida(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_perdida) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresPerdida.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		this.btn_perdida_local.setOnClickListener(l);
		this.btn_perdida_visitante.setOnClickListener(l);

	}

	/**
	 * None of the substitution handlers use try/catch. Each one first checks whether the affected
	 * team already has a lineup signature for the period, and only then changes players.
	 */
	private void asignarEventosWidgetsCambio() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				// Declared final so the dialog listener below can capture it. isJugadorLocal turns
				// this tag into the team flag that is passed to both the check and the reset.
				final String codigoCompeticionJugador = (String) _view.getTag();

				if (PartidoActivity.this.isAlertFirmasAlineacionPeriodo(PartidoActivity.this.isJugadorLocal(codigoCompeticionJugador))) {

					// The confirmation dialog gets the NO and SI labels, null for one button and a
					// listener for the other. That listener resets the team's lineup signature and
					// only then runs cambiarJugador, so the change is never made with the old
					// signature still in place.
					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_control_aviso_existe_firma_alineacion),
							PartidoActivity.this.getString(R.string.NO), PartidoActivity.this.getString(R.string.SI), null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									PartidoActivity.this.resetFirmaAlineacion(PartidoActivity.this.isJugadorLocal(codigoCompeticionJugador));
									PartidoActivity.this.cambiarJugador(codigoCompeticionJugador);
								}
							}, true);

				} else {

						// With no signature to warn about, the change is applied straight away
						// without a dialog.
						PartidoActivity.this.cambiarJugador(codigoCompeticionJugador);

				}

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresCambio.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		// Removing all players uses the same signature guard, with the team given directly as true
		// for local and false for visitor.
		this.btn_cambio_sacar_todos_local.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				if (PartidoActivity.this.isAlertFirmasAlineacionPeriodo(true)) {

					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_control_aviso_existe_firma_alineacion),
							PartidoActivity.this.getString(R.string.NO), PartidoActivity.this.getString(R.string.SI), null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									PartidoActivity.this.resetFirmaAlineacion(true);
									PartidoActivity.this.sacarTodos(true);
								}
							}, true);

				} else {

					PartidoActivity.this.sacarTodos(true);

				}

			}
		});

		this.btn_cambio_sacar_todos_visit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				if (PartidoActivity.this.isAlertFirmasAlineacionPeriodo(false)) {

					MessageDialog.ShowDialogYesNo(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name), PartidoActivity.this.getString(R.string.msg_control_aviso_existe_firma_alineacion),
							PartidoActivity.this.getString(R.string.NO), PartidoActivity.this.getString(R.string.SI), null, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface _dialog, int _which) {
									PartidoActivity.this.resetFirmaAlineacion(false);
									PartidoActivity.this.sacarTodos(false);
								}
							}, true);

				} else {

					PartidoActivity.this.sacarTodos(false);

				}

			}
		});

		this.btn_cambio_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				// fuera del modo edicion, con la opcion 10 del template distinta de '0' se pide antes el tiempo del cambio
				if (!PartidoActivity.this.isEditMode() && !PartidoActivity.this.partidoController.isConfigTemplate(10, '0')) {

					PartidoActivity.this.initPanelEditTimeCambio();
					PartidoActivity.this.mostrarPanelEditTimeCambio();

				} else {

					// In edit mode, or when template option 10 is '0', the change is committed
					// immediately with no time panel.
					PartidoActivity.this.realizarCambio();

				}

			}
		});

		this.btn_cambio_cancelar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.cancelarCambio();
			}
		});

		// initAlineacionesPeriodo runs before mostrarPanelAlineacionesPeriodo, so the panel is
		// filled for the chosen team before it is shown.
		this.btn_cambio_alineaciones_periodo_local.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.initAlineacionesPeriodo(true);
				PartidoActivity.this.mostrarPanelAlineacionesPeriodo(true);

			}
		});

		this.btn_cambio_alineaciones_periodo_visit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.initAlineacionesPeriodo(false);
				PartidoActivity.this.mostrarPanelAlineacionesPeriodo(false);

			}
		});

	}

	/**
	 * Local, visitor, TV and instant-replay timeouts share one listener keyed by the button's tag.
	 * Only tags that controlToutsPeriodo limits can be refused.
	 */
	private void asignarEventosWidgetsTout() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					String equipoTag = (String)_view.getTag();

					if (PartidoActivity.this.controlToutsPeriodo(equipoTag)) {

						PartidoActivity.this.registrarTout(equipoTag);

					} else {

						PartidoActivity.this.resetJugadaActual();

						PartidoActivity.this.configurarPantallaPartido(0);

						MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
								PartidoActivity.this.getString(R.string.msg_control_timeout_max),"OK", null, true);

					}

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_tout) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		this.btn_tout_local.setOnClickListener(l);
		this.btn_tout_visitante.setOnClickListener(l);
		this.btn_tout_tv.setOnClickListener(l);
		this.btn_tout_instantreplay.setOnClickListener(l);

	}

	/**
	 * Illegal defence is recorded straight from the team tag, with no limit check.
	 */
	private void asignarEventosWidgetsDefensaIlegal() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					String equipoTag = (String)_view.getTag();

					PartidoActivity.this.registrarDefensaIlegal(equipoTag);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_defensa_ilegal) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		this.btn_def_ilegal_local.setOnClickListener(l);
		this.btn_def_ilegal_visitante.setOnClickListener(l);

	}

	/**
	 * Comprueba si el equipo aun puede pedir un tiempo muerto en el periodo actual.
	 * Para tags que no son LOCAL ni VISITANTE siempre devuelve true.
	 * @param _equipoTimeOut tag del equipo que pide el tiempo muerto
	 * @return true si el tiempo muerto esta permitido
	 */
	private boolean controlToutsPeriodo(String _equipoTimeOut) {

		// The method starts from "allowed". Only the limit tests below can change this to false.
		boolean ret = true;
		int numToutsEquipoPeriodo = 0;
		int numToutsEquipoPartido = 0;

		if ("LOCAL".equals(_equipoTimeOut)) {

			numToutsEquipoPeriodo = this.partidoController.getTiemposLocalPeriodo();
			numToutsEquipoPartido = this.partidoController.getTiemposLocalPartido();

		} else if ("VISITANTE".equals(_equipoTimeOut)) {

			numToutsEquipoPeriodo = this.partidoController.getTiemposVisitantePeriodo();
			numToutsEquipoPartido = this.partidoController.getTiemposVisitantePartido();

		} else {

			// Tags other than LOCAL and VISITANTE return here before any limits are read, so they
			// are never refused.
			return ret;

		}

		int NumToutsPorPeriodo = this.partidoController.getNumToutsPeriodo();
		int NumToutsPorPartido = this.partidoController.getNumToutsPartido();
		int NumToutsPorProrroga = this.partidoController.getNumToutsProrroga();

		//si el template de numero de tout es 0 quiere decir que no hay limite
		if (NumToutsPorPeriodo == 0) {

			// Integer.MAX_VALUE makes the matching >= test below unreachable for any real count.
			NumToutsPorPeriodo = Integer.MAX_VALUE;

		}

		if (NumToutsPorPartido == 0) {

			NumToutsPorPartido = Integer.MAX_VALUE;

		}

		if (NumToutsPorProrroga == 0) {

			NumToutsPorProrroga = Integer.MAX_VALUE;

		}

		//comprobar si es prorroga
		if (this.partidoController.getPeriodoActual() > this.partidoController.getNumCuartos()) {

			// In overtime, only this period's count is compared with the overtime limit and the
			// match total is ignored. For example, with 4 quarters and period 5, a team that has
			// used 1 timeout against an overtime limit of 1 is refused.
			if (numToutsEquipoPeriodo >= NumToutsPorProrroga) {

				ret = false;

			}

		} else {

			// In regulation time, either limit is enough to refuse. For example, with limits of 2
			// per period and 5 per match, a team with 1 timeout this period but 5 in the match
			// gets false.
			if ((numToutsEquipoPeriodo >= NumToutsPorPeriodo) || (numToutsEquipoPartido >= NumToutsPorPartido)) {

				ret = false;

			}

		}

		return ret;

	}

	/**
	 * The nine free-throw buttons (yes, no and x for throws 1 to 3) share one listener that passes
	 * the view to seleccionarTiroLibre. The OK button commits the result through tiroLibre.
	 */
	private void asignarEventosWidgetsTiroLibre() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.seleccionarTiroLibre(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		};

		this.btn_tl1_si.setOnClickListener(l);
		this.btn_tl2_si.setOnClickListener(l);
		this.btn_tl3_si.setOnClickListener(l);

		this.btn_tl1_no.setOnClickListener(l);
		this.btn_tl2_no.setOnClickListener(l);
		this.btn_tl3_no.setOnClickListener(l);

		this.btn_tl1_x.setOnClickListener(l);
		this.btn_tl2_x.setOnClickListener(l);
		this.btn_tl3_x.setOnClickListener(l);

		this.btn_tl_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.tiroLibre(_view);

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_tiro_libre) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		});

	}

	/**
	 * Personal foul panel: separate listeners pick the player, the shot or foul type and the
	 * referee. Only the OK handler catches exceptions, so errors in the selection handlers are not
	 * shown as dialogs.
	 */
	private void asignarEventosWidgetsFaltaP() {

		View.OnClickListener l = new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.seleccionarJugadorFaltaP(_view);

			}
		};

		for (Map.Entry<String, JugadorButton> entry : this.jugadoresFaltaP.entrySet()) {

			entry.getValue().setOnClickListener(l);

		}

		View.OnClickListener l2 = new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.seleccionarTirosFaltaP(_view);

			}
		};

		this.btn_falta_p_x.setOnClickListener(l2);
		this.btn_falta_p_atq.setOnClickListener(l2);
		this.btn_falta_p_tl1.setOnClickListener(l2);
		this.btn_falta_p_tl2.setOnClickListener(l2);
		this.btn_falta_p_tl3.setOnClickListener(l2);
		this.btn_falta_p_c.setOnClickListener(l2);
		this.btn_falta_p_ne.setOnClickListener(l2);

		View.OnClickListener l3 = new View.OnClickListener() {

			public void onClick(View _view) {

				PartidoActivity.this.seleccionarArbitroFaltaP(_view);

			}
		};

		this.btn_falta_p_arbitro_1.setOnClickListener(l3);
		this.btn_falta_p_arbitro_2.setOnClickListener(l3);
		this.btn_falta_p_arbitro_3.setOnClickListener(l3);

		this.btn_falta_p_ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				try {

					PartidoActivity.this.registrarFaltaClickOk();

				} catch (Exception ex) {

					MessageDialog.ShowDialog(PartidoActivity.this, PartidoActivity.this.getString(R.string.app_name),
							PartidoActivity.this.getString(R.string.msg_error_accion_usuario_falta) + ": " + ex.getMessage(),"OK", null, true);

				}

			}
		});

		this.btn_falta_contraataque.setOnClickListener(new View.OnClickListener() {

			public void onClick(View _view) {

				// The handler passes the field rather than _view. They are the same button,
				// because this listener is set only on btn_falta_contraataque.
				PartidoActivity.this.toggleContraataque(PartidoActivity.this.btn_falta_contraataque);

			}
		});

	}


	/*
	 * An Android activity that gives the match scoreboard a digital font and wires up three input
	 * panels: two time-entry keypads and a disqualification warning field. In each keypad, every
	 * number button shares one click listener. That listener passes the pressed view, the keypad's
	 * button map, its digit views and the controller's period minutes to a handler, and each keypad's
	 * OK button calls its own confirm method. The warning field closes its panel once its trimmed text
	 * reads OK in any case. Every widget field and the controller must be assigned before these setup
	 * methods run, because all of them are dereferenced.
	 */

	
	/////////////////////////////////////////////
	// Variables sobre los botones numéricos
	// Para edit time
	
	
	// Para edit time cambio
	
	
	/**
	 * Cambia las fuentes del marcador y de los editores de tiempo
	 */
	private void cambiarFuentesMarcador() {
		// One Typeface is loaded and shared by every view below; the asset must exist at this path
		// for the load to succeed.
		Typeface tf = Typeface.createFromAsset(this.getAssets(), "fonts/DS-DIGI.TTF");
		
		txt_marcador_puntos_local.setTypeface(tf);
		txt_marcador_puntos_visitante.setTypeface(tf);

		txt_marcador_faltas_local.setTypeface(tf);
		txt_marcador_faltas_visitante.setTypeface(tf);

		txt_marcador_tout_local.setTypeface(tf);
		txt_marcador_tout_visitante.setTypeface(tf);

		txt_marcador_periodo.setTypeface(tf);
		
		txt_marcador_tiempo_pos_0.setTypeface(tf);
		txt_marcador_tiempo_pos_1.setTypeface(tf);
		txt_marcador_tiempo_pos_2.setTypeface(tf);
		txt_marcador_tiempo_pos_3.setTypeface(tf);
		txt_marcador_tiempo_separator.setTypeface(tf);
		
		// Each list must be non-null; an empty list simply styles nothing.
		for ( TextView tmp : arrayTime ) {
			   tmp.setTypeface(tf);
		} 
		
		for ( TextView tmp : this.jEditArrayTime ) {
			   tmp.setTypeface(tf);
		} 
		
		
		for ( TextView tmp : arrayTimeCambio ) {
			   tmp.setTypeface(tf);
		} 
		
		
		txt_edit_time_separator.setTypeface(tf);
		txt_jedit_time_separator.setTypeface(tf);
		txt_edit_time_cambio_separator.setTypeface(tf);
		
		
	}
	

	/**
	 * Asigna los oyentes a TODOS los botones relativos al edit time
	 */
	private void asignarEventosWidgetsEditTime() {
		// One listener instance serves all the digit buttons; the handler tells them apart by the
		// view v it receives.
		View.OnClickListener listener = new View.OnClickListener() {
		   
			@Override
			public void onClick(View v) {
				PartidoActivity.this.numeroEditTime(v, botonesNumericos, arrayTime, partidoController.getMinutosPeriodo());
			}
		};
		
		// Asignamos los listeners para todos los botones
		for (Map.Entry<String, Button> entry : botonesNumericos.entrySet()) {
		  Button btn = entry.getValue();
		  btn.setOnClickListener(listener);
		}
		
		
		///////////////
		// AceptarButton
		///////////////
		btn_edit_time_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PartidoActivity.this.editTimeOK();
			}
		});

		
	}
	
	
	/**
	 * Asigna los oyentes a TODOS los botones relativos al edit time_cambio
	 */
	private void asignarEventosWidgetsEditTimeCambio() {
		// Same pattern as the edit-time keypad, but bound to the cambio map, digit views and OK
		// handler, so the two editors keep separate state.
		View.OnClickListener listener = new View.OnClickListener() {
			   
			@Override
			public void onClick(View v) {
				PartidoActivity.this.numeroEditTimeCambio(v, botonesNumericosCambio, arrayTimeCambio, partidoController.getMinutosPeriodo());
			}
		};
		
		// Asignamos los listeners para todos los botones
		for (Map.Entry<String, Button> entry : botonesNumericosCambio.entrySet()) {
		  Button btn = entry.getValue();
		  btn.setOnClickListener(listener);
		}
		
		
		///////////////////
		// Aceptar Button
		//////////////////
		btn_edit_time_cambio_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PartidoActivity.this.editTimeCambioOK();
			}
		});

		
	}
	
	/**
	 * Cierra el panel de warning de descalificación cuando se escribe "OK"
	 */
	private void asignarEventosWarningDescalificacion() {
		txt_warning_descalificacion_ok.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field itself rather than s, and the trim means " ok " also matches.
				String texto = txt_warning_descalificacion_ok.getText().toString().trim();
				
				// Putting the constant first keeps the check null-safe, and the case-insensitive
				// match lets "ok" or "Ok" close the panel. The check runs after every edit, so
				// each further edit that leaves the text matching calls the close again.
				if ("OK".equalsIgnoreCase(texto)) {
					PartidoActivity.this.cerrarPanelWarningDescalificacion();
				} 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
	}
	

	/*
	 * Sizes the widgets of a match screen from the display metrics. redimensionarWidgets splits the
	 * screen into a header row over three columns: menu, court and a right-hand column. It then sizes
	 * the square menu buttons and shrinks the court image until it fits. Finally it sizes a long
	 * series of overlay panels and centres each one on the screen, calling redimensionarPanelInformes
	 * for the reports panel. Both methods read the shared metrics, bIsConfigSmall and
	 * partidoController fields, so these and every view field must be assigned before either method
	 * runs.
	 */

	
	/*
	 * ------------------------------------------------------------------------------
	 * REDIMENSIONAR ESTRUCTURA DE WIDGETS
	 * ------------------------------------------------------------------------------
	 */
	private void redimensionarWidgets() {
		//Medios para el cáclulo
		int iAnchoTotal = metrics.widthPixels;
		int iAltoTotal = metrics.heightPixels;
		// Proportional split: menu 15% and right column 18% of the width, with the court taking
		// the rest. For example, 1280x800 gives a menu of 192, a right column of 230 (floor of
		// 230.4), a court of 858 and a header of 120.
		int iAnchoMenu = (int)Math.floor(iAnchoTotal * 0.15f);
		int iAnchoMarcador = (int)Math.floor(iAnchoTotal * 0.18f);
		int iAnchoPista = iAnchoTotal - iAnchoMenu - iAnchoMarcador;
		int iAltoCabecera = (int)Math.floor(iAltoTotal * 0.15f);
		//Calculamos el tamaño las zonas
		/*
		 * Si el alto de la cabecera o el ancho del menú o de la pista es inferior al mínimo, se establece el mínimo.
		 * El ancho restante será para la columna derecha
		 */
		if ( this.bIsConfigSmall ) {
			if ( iAltoCabecera < dpToPx(85) ) iAltoCabecera = dpToPx(85);
			if ( iAnchoMenu < dpToPx(140) ) iAnchoMenu = dpToPx(140);
			if ( iAnchoPista < dpToPx(540) ) iAnchoPista = dpToPx(540);
			// The right column absorbs whatever width is left after the minimums, so the three
			// column widths still add up to the screen width.
			iAnchoMarcador = iAnchoTotal - iAnchoMenu - iAnchoPista;	
		}
		int iAltoTempPista = (int)Math.floor(iAltoTotal * 0.17f);
		// The area under the header is split into the court and a strip of 17% of the height for
		// the player grid. For 800 px: strip 136, court 800 - 120 - 136 = 544.
		int iAltoPista = iAltoTotal - iAltoCabecera - iAltoTempPista;
		//Configuramos ancho y altura la zona del menu
		flyt_undo.getLayoutParams().width = iAnchoMenu;
		flyt_undo.getLayoutParams().height = iAltoCabecera;
		//Configuramos ancho y altura la zona del marcador
		flyt_marcador.getLayoutParams().width = iAnchoPista;
		flyt_marcador.getLayoutParams().height = iAltoCabecera;
		//Configuramos flyt de tempanteos y faltas del panel
		flyt_logo.getLayoutParams().width = iAnchoMarcador;
		flyt_logo.getLayoutParams().height = iAltoCabecera;
		//Configuramos ancho de zona del menu
		flyt_jugadas.getLayoutParams().width = iAnchoMenu;
		// The menu and right columns span the full height below the header, while the court column
		// is split into court plus grid.
		flyt_jugadas.getLayoutParams().height = iAltoTotal - iAltoCabecera;
		//Configuramos ancho de zona pista
		flyt_pista.getLayoutParams().width = iAnchoPista;
		flyt_pista.getLayoutParams().height = iAltoPista;
		//Configuramos ancho de zona panel de tanteos/faltas
		flyt_acciones.getLayoutParams().width = iAnchoMarcador;
		flyt_acciones.getLayoutParams().height = iAltoTotal - iAltoCabecera;
		//Configuramos grid de jugadores bajo la pista
		flyt_jugadores_grid.getLayoutParams().width = iAnchoPista;
		flyt_jugadores_grid.getLayoutParams().height = iAltoTempPista;
		//Padding para simular márgenes internos
		flyt_logo.setPadding(5,5,5,5);
		//MENU-----------------------------------------------------
		int iMargen = Math.round(5 * metrics.density);
		
		//Número de botones por fila sobre los que calculamos el tamaño:
		//3 si la plantilla lo indica (posición 49), si no 2
		int iNumBotonesEnPantalla;
		// Template flag 49 set to '1' means three buttons per row; otherwise two.
		if ( partidoController.isConfigTemplate(49, '1') ) {	
			iNumBotonesEnPantalla = 3;			
		}
		else {
			iNumBotonesEnPantalla = 2;
		}
		
		// Each button takes its share of the menu width minus a margin on both sides. With a 192
		// px menu and a 5 px margin: two per row gives (192 - 20) / 2 = 86, three per row gives
		// (192 - 30) / 3 = 54.
		int iAnchoBoton = (iAnchoMenu - (iNumBotonesEnPantalla * 2 * iMargen)) / iNumBotonesEnPantalla;
		//Los botones de deshacer y estadísticas se calculan a dos por fila
		int iAnchoBotonUndo = (iAnchoMenu - (4 * iMargen)) / 2;
		// The undo and statistics buttons are laid out two per row and two rows in the header.
		// With a 120 px header this gives (120 - 20) / 2 = 50.
		int iAltoBotonUndo = (iAltoCabecera - (4 * iMargen)) / 2;
		int iAnchoReal = 0;
		// Square buttons are capped by half the header height, so with the numbers above both
		// sizes become min(86, 50) = 50.
		iAnchoReal = Math.min(iAnchoBoton, iAltoBotonUndo);
		int iAnchoUndo = Math.min(iAnchoBotonUndo, iAltoBotonUndo);
		// These casts assume the buttons' parents are LinearLayouts; a different parent type
		// throws ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imgbtn_undo.getLayoutParams();
	    params.width = iAnchoUndo;
	    params.height = iAnchoUndo;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;	    
    	params = (LinearLayout.LayoutParams)imgbtn_informes.getLayoutParams();
	    params.width = iAnchoReal;
	    params.height = iAnchoReal;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;	 
	    params = (LinearLayout.LayoutParams)imgbtn_estadisticas.getLayoutParams();
	    params.width = iAnchoUndo;
	    params.height = iAnchoUndo;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;
    	params = (LinearLayout.LayoutParams)imgbtn_acta_download.getLayoutParams();
	    params.width = iAnchoReal;
	    params.height = iAnchoReal;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;
    	params = (LinearLayout.LayoutParams)imgbtn_acta_download_stats.getLayoutParams();
	    params.width = iAnchoReal;
	    params.height = iAnchoReal;	
	    params.leftMargin = iMargen;
	    params.rightMargin = iMargen;
	    params.topMargin = iMargen;
	    params.bottomMargin = iMargen;
	    //PISTA-----------------------------------------------------
	    //Hay que calcular el tamaño máximo que puede ocupar el imageview de la pista
	    //dentro del FrameLayout que la contiene, que tiene unas determinadas dimensiones
	    if ( this.bIsConfigSmall ) {
	    	//Margen que se resta al ancho de la pista
		    int iMargenPista = 10;
		    //Alto máximo que puede ocupar la pista
		    int iAnchoPistaMax = iAltoPista - dpToPx(50);
		    //Calculamos el alto de la pista a partir de su ancho
		    //con la relación ancho/alto de la imagen del objeto pistaCalculator
		    pistaCalculator = new PistaCalculator(this, Math.round(iAnchoPista)-iMargenPista, partidoController.getGameMode());
		    int iAltoPistaCalc = pistaCalculator.getHeightInPixels();
		    int iAnchoPistaCalc = (Math.round(iAnchoPista)-iMargenPista);
		    //Mientras el alto calculado sea mayor que el alto máximo, bucle
		    int iTemp = 0;
		    // Each pass narrows the width by 10 px and asks the calculator for the matching
		    // height. The pass counter caps this at 100 passes (1000 px narrower). If the height
		    // still exceeds the limit after that, the last computed size is applied anyway.
		    while(iAltoPistaCalc > iAnchoPistaMax && iTemp < 100) {
		    	//reducimos en 10 pixeles el ancho y recalculamos el alto
		    	iAnchoPistaCalc -= 10;
		    	pistaCalculator = new PistaCalculator(this, iAnchoPistaCalc, partidoController.getGameMode());
		    	iAltoPistaCalc = pistaCalculator.getHeightInPixels();
		    	iTemp++;
			}
		    // The applied size comes from the calculator's own width and height, not from
		    // iAnchoPistaCalc, so any rounding inside PistaCalculator is respected.
		    img_partido_pista.getLayoutParams().width = pistaCalculator.getWidthInPixels();
		    img_partido_pista.getLayoutParams().height = pistaCalculator.getHeightInPixels();
	    }
	    else {
	    	//Margen que se resta al ancho de la pista
		    int iMargenPista = 10;
		    //Alto máximo que puede ocupar la pista
		    int iAnchoPistaMax = iAltoPista - dpToPx(55);
		    //Calculamos el alto de la pista a partir de su ancho
		    //con la relación ancho/alto de la imagen del objeto pistaCalculator
		    pistaCalculator = new PistaCalculator(this, Math.round(iAnchoPista)-iMargenPista, partidoController.getGameMode());
		    int iAltoPistaCalc = pistaCalculator.getHeightInPixels();
		    int iAnchoPistaCalc = (Math.round(iAnchoPista)-iMargenPista);
		    //Mientras el alto calculado sea mayor que el alto máximo, bucle
		    int iTemp = 0;
		    while(iAltoPistaCalc > iAnchoPistaMax && iTemp < 100) {
		    	//reducimos en 10 pixeles el ancho y recalculamos el alto
		    	iAnchoPistaCalc -= 10;
		    	pistaCalculator = new PistaCalculator(this, iAnchoPistaCalc, partidoController.getGameMode());
		    	iAltoPistaCalc = pistaCalculator.getHeightInPixels();
		    	iTemp++;
			}
		    img_partido_pista.getLayoutParams().width = pistaCalculator.getWidthInPixels();
		    img_partido_pista.getLayoutParams().height = pistaCalculator.getHeightInPixels();
		    
	    }	    
		//-------------------------------------------------------
		//SELECTOR DE JUGADORES
		flyt_jugadores.getLayoutParams().width = iAnchoPista;
		// The player selector is twice the grid strip height and is placed with absolute margins.
		// Its top is the header plus court height (120 + 544 = 664) and its left edge is the menu
		// width (192).
		flyt_jugadores.getLayoutParams().height = iAltoTempPista * 2;
		FrameLayout.LayoutParams paramsListaImagenes = (FrameLayout.LayoutParams)flyt_jugadores.getLayoutParams();
		//Se coloca justo debajo de la pista
		paramsListaImagenes.topMargin = iAltoCabecera + iAltoPista;
		paramsListaImagenes.leftMargin = iAnchoMenu; //Sumamos el ancho del menú
		// requestLayout is needed because the layout params were changed in place rather than
		// through setLayoutParams.
		flyt_jugadores.requestLayout();
		flyt_jugadores.setVisibility(View.VISIBLE);
		//ESTADÍSTICAS
		flyt_estadisticas.getLayoutParams().width = (int)(iAnchoTotal * 0.96);
		flyt_estadisticas.getLayoutParams().height = iAltoTotal;
		FrameLayout.LayoutParams paramsEstadisticas = (FrameLayout.LayoutParams)flyt_estadisticas.getLayoutParams();
		// The statistics panel uses the full height, so its top margin is 0. At 96% of 1280 it is
		// 1228 wide, giving a left margin of 640 - 614 = 26.
		paramsEstadisticas.topMargin = (iAltoTotal/2) - (flyt_estadisticas.getLayoutParams().height/2);
		paramsEstadisticas.leftMargin = (iAnchoTotal/2) - (flyt_estadisticas.getLayoutParams().width/2);			
		flyt_estadisticas.requestLayout();
		//EL EDITOR DE LA JUGADA POR DETALLE
		flyt_jugadas_edit.getLayoutParams().width = (int)(iAnchoTotal * 0.99);
		// The play editor covers 99% by 98% of the screen and is centred with the same half-screen
		// minus half-panel formula.
		flyt_jugadas_edit.getLayoutParams().height = (int)(iAltoTotal * 0.98);
		FrameLayout.LayoutParams paramsEditJugada = (FrameLayout.LayoutParams)flyt_jugadas_edit.getLayoutParams();
		paramsEditJugada.topMargin = (iAltoTotal/2) - (flyt_jugadas_edit.getLayoutParams().height/2);
		paramsEditJugada.leftMargin = (iAnchoTotal/2) - (flyt_jugadas_edit.getLayoutParams().width/2);			
		flyt_jugadas_edit.requestLayout();
		//EL PANEL DE INFORMES 
		redimensionarPanelInformes(false, false);
		//EL PANEL DE selección del jugador CUANDO SE HACE TOUT
		flyt_tout_detalle.getLayoutParams().width = Math.min(Math.round((50 * partidoController.getNumCuartos() + 390) * metrics.density),iAnchoTotal);
		flyt_tout_detalle.getLayoutParams().height = Math.min(Math.round(220 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsInformes = (FrameLayout.LayoutParams)flyt_tout_detalle.getLayoutParams();
		paramsInformes.topMargin = (iAltoTotal/2) - (flyt_tout_detalle.getLayoutParams().height/2);
		// Every centred panel is first capped to the screen size, so these half-difference margins
		// are never negative. For example, a 302x520 panel on 1280x800 gets top 400 - 260 = 140
		// and left 640 - 151 = 489.
		paramsInformes.leftMargin = (iAnchoTotal/2) - (flyt_tout_detalle.getLayoutParams().width/2);			
		flyt_tout_detalle.requestLayout();
		//ELEGIR EL EQUIPO TIRO CAMPO
		flyt_tiro_campo.getLayoutParams().width = Math.min(Math.round(300 * metrics.density),iAnchoTotal);
		// The height in dp depends on template flags 0 and 1: neither set gives 100 + 100 = 200,
		// only 0 gives 200, only 1 gives 100 + 300 = 400, and both give 200 + 300 = 500. Flag 48
		// adds 50 more in every case.
		int iAltoTiroCampo = 100;
		if ( partidoController.isConfigTemplate(0, '1') ) {
			iAltoTiroCampo = 200;
		}
		if (partidoController.isConfigTemplate(1, '1')){
			iAltoTiroCampo = iAltoTiroCampo + 300;
		}
		if (!partidoController.isConfigTemplate(0, '1') && !partidoController.isConfigTemplate(1, '1')) {
			iAltoTiroCampo = iAltoTiroCampo + 100;
		}		
		if ( partidoController.isConfigTemplate(48, '1') ) {	
			iAltoTiroCampo += 50;			
		}
		flyt_tiro_campo.getLayoutParams().height = Math.min(Math.round(iAltoTiroCampo * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsTiroCampo = (FrameLayout.LayoutParams)flyt_tiro_campo.getLayoutParams();
		paramsTiroCampo.topMargin = (iAltoTotal/2) - (flyt_tiro_campo.getLayoutParams().height/2);
		paramsTiroCampo.leftMargin = (iAnchoTotal/2) - (flyt_tiro_campo.getLayoutParams().width/2);	
		flyt_tiro_campo.requestLayout();
		//ELEGIR EL JUGADOR EN EL TIRO LIBRE
		if ( this.bIsConfigSmall ) {
			flyt_tiro_libre.getLayoutParams().width = Math.min(Math.round(242 * metrics.density),iAnchoTotal);
			flyt_tiro_libre.getLayoutParams().height = Math.min(Math.round(420 * metrics.density),iAltoTotal);
		}
		else {
			flyt_tiro_libre.getLayoutParams().width = Math.min(Math.round(302 * metrics.density),iAnchoTotal);
			flyt_tiro_libre.getLayoutParams().height = Math.min(Math.round(520 * metrics.density),iAltoTotal);
		}		
		FrameLayout.LayoutParams paramsTiroLibr = (FrameLayout.LayoutParams)flyt_tiro_libre.getLayoutParams();
		paramsTiroLibr.topMargin = (iAltoTotal/2) - (flyt_tiro_libre.getLayoutParams().height/2);
		paramsTiroLibr.leftMargin = (iAnchoTotal/2) - (flyt_tiro_libre.getLayoutParams().width/2);	
		flyt_tiro_libre.requestLayout();
		//PÉRDIDA Y RECUPERACIÓN
		flyt_perdida_recuperacion.getLayoutParams().width = Math.min(Math.round(500 * metrics.density),iAnchoTotal);
		// The base height is 450 dp, grown to 530 dp when template flag 48 is '1'.
		int iAltoPerdircumf = 450;
		if ( partidoController.isConfigTemplate(48, '1') ) {	
			iAltoPerdircumf += 80;			
		}
		flyt_perdida_recuperacion.getLayoutParams().height = Math.min(Math.round(iAltoPerdircumf * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsPerdircumf = (FrameLayout.LayoutParams)flyt_perdida_recuperacion.getLayoutParams();
		paramsPerdircumf.topMargin = (iAltoTotal/2) - (flyt_perdida_recuperacion.getLayoutParams().height/2);
		paramsPerdircumf.leftMargin = (iAnchoTotal/2) - (flyt_perdida_recuperacion.getLayoutParams().width/2);			
		flyt_perdida_recuperacion.requestLayout();
		//PERDIDA
		flyt_perdida.getLayoutParams().width = Math.min(Math.round(80 * metrics.density) + iAnchoPista,iAnchoTotal);
		flyt_perdida.getLayoutParams().height = Math.min(Math.round(400 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsPerdida = (FrameLayout.LayoutParams)flyt_perdida.getLayoutParams();
		paramsPerdida.topMargin = (iAltoTotal/2) - (flyt_perdida.getLayoutParams().height/2);
		paramsPerdida.leftMargin = (iAnchoTotal/2) - (flyt_perdida.getLayoutParams().width/2);	
		flyt_perdida.requestLayout();
		//TOUT
		flyt_tout.getLayoutParams().width = Math.min(Math.round(130 * metrics.density) + iAnchoPista,iAnchoTotal);
		flyt_tout.getLayoutParams().height = Math.min(Math.round(155 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsTout = (FrameLayout.LayoutParams)flyt_tout.getLayoutParams();
		paramsTout.topMargin = (iAltoTotal/2) - (flyt_tout.getLayoutParams().height/2);
		paramsTout.leftMargin = (iAnchoTotal/2) - (flyt_tout.getLayoutParams().width/2);	
		flyt_tout.requestLayout();
		//defensa ilegal
		flyt_defensa_ilegal.getLayoutParams().width = Math.min(Math.round(130 * metrics.density) + iAnchoPista,iAnchoTotal);
		flyt_defensa_ilegal.getLayoutParams().height = Math.min(Math.round(155 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsDefensaIlegal = (FrameLayout.LayoutParams)flyt_defensa_ilegal.getLayoutParams();
		paramsDefensaIlegal.topMargin = (iAltoTotal/2) - (flyt_defensa_ilegal.getLayoutParams().height/2);
		paramsDefensaIlegal.leftMargin = (iAnchoTotal/2) - (flyt_defensa_ilegal.getLayoutParams().width/2);	
		flyt_defensa_ilegal.requestLayout();
		//Asistencia
		flyt_asistencia.getLayoutParams().width = Math.min(Math.round(480 * metrics.density),iAnchoTotal);
		flyt_asistencia.getLayoutParams().height = Math.min(Math.round(450 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsAsis = (FrameLayout.LayoutParams)flyt_asistencia.getLayoutParams();
		paramsAsis.topMargin = (iAltoTotal/2) - (flyt_asistencia.getLayoutParams().height/2);
		paramsAsis.leftMargin = (iAnchoTotal/2) - (flyt_asistencia.getLayoutParams().width/2);	
		flyt_asistencia.requestLayout();
		//Tapon
		flyt_tapon.getLayoutParams().width = Math.min(Math.round(480 * metrics.density),iAnchoTotal);
		flyt_tapon.getLayoutParams().height = Math.min(Math.round(450 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsTapon = (FrameLayout.LayoutParams)flyt_tapon.getLayoutParams();
		paramsTapon.topMargin = (iAltoTotal/2) - (flyt_tapon.getLayoutParams().height/2);
		paramsTapon.leftMargin = (iAnchoTotal/2) - (flyt_tapon.getLayoutParams().width/2);	
		flyt_tapon.requestLayout();
		//LOS CAMBIOS
		flyt_cambio.getLayoutParams().width = Math.min(Math.round(200 * metrics.density) + iAnchoPista,iAnchoTotal);
		if ( this.bIsConfigSmall ) {
			flyt_cambio.getLayoutParams().height = Math.min(Math.round(480 * metrics.density),iAltoTotal);
		}
		else {
			flyt_cambio.getLayoutParams().height = Math.min(Math.round(645 * metrics.density),iAltoTotal);
		}
		FrameLayout.LayoutParams paramsCambios = (FrameLayout.LayoutParams)flyt_cambio.getLayoutParams();
		paramsCambios.topMargin = (iAltoTotal/2) - (flyt_cambio.getLayoutParams().height/2);
		paramsCambios.leftMargin = (iAnchoTotal/2) - (flyt_cambio.getLayoutParams().width/2);
		flyt_cambio.requestLayout();
		//PANTALLA DE ALINEACIONES
		flyt_alineacion_periodo.getLayoutParams().width = iAnchoTotal/2;
		flyt_alineacion_periodo.getLayoutParams().height = iAltoTotal;
		flyt_alineacion_periodo.requestLayout();
		
		flyt_alineacion_resumen.getLayoutParams().width = iAnchoTotal;
		flyt_alineacion_resumen.getLayoutParams().height = iAltoTotal;
		flyt_alineacion_resumen.requestLayout();
		
		//EL REBOTE
		flyt_rebote.getLayoutParams().width = Math.min(iAnchoPista + Math.round(80 * metrics.density),iAnchoTotal);
		flyt_rebote.getLayoutParams().height = Math.min(Math.round(400 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsMenuCircles = (FrameLayout.LayoutParams)flyt_rebote.getLayoutParams();
		paramsMenuCircles.topMargin = (iAltoTotal/2) - (flyt_rebote.getLayoutParams().height/2);
		paramsMenuCircles.leftMargin = (iAnchoTotal/2) - (flyt_rebote.getLayoutParams().width/2);	
		flyt_rebote.requestLayout();
		//SALTO
		if (this.bIsConfigSmall) {
			flyt_salto.getLayoutParams().width = Math.min(iAnchoPista + Math.round(80 * metrics.density),iAnchoTotal);
			flyt_salto.getLayoutParams().height = Math.min(Math.round(480 * metrics.density),iAltoTotal);
		}
		else {
			flyt_salto.getLayoutParams().width = Math.min(iAnchoPista + Math.round(80 * metrics.density),iAnchoTotal);
			flyt_salto.getLayoutParams().height = Math.min(Math.round(645 * metrics.density),iAltoTotal);
		}
		FrameLayout.LayoutParams paramsSalto = (FrameLayout.LayoutParams)flyt_salto.getLayoutParams();
		paramsSalto.topMargin = (iAltoTotal/2) - (flyt_salto.getLayoutParams().height/2);
		paramsSalto.leftMargin = (iAnchoTotal/2) - (flyt_salto.getLayoutParams().width/2);
		flyt_salto.requestLayout();
		//MENÚ DE FALTAS
		flyt_falta_menu.getLayoutParams().width = Math.min(Math.round(250 * metrics.density),iAnchoTotal);
		flyt_falta_menu.getLayoutParams().height = Math.min(Math.round(450 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsFaltaMenu = (FrameLayout.LayoutParams)flyt_falta_menu.getLayoutParams();
		paramsFaltaMenu.topMargin = (iAltoTotal/2) - (flyt_falta_menu.getLayoutParams().height/2);
		paramsFaltaMenu.leftMargin = (iAnchoTotal/2) - (flyt_falta_menu.getLayoutParams().width/2);	
		flyt_falta_menu.requestLayout();
		// Called right after the foul menu is sized, with true as its argument.
		redimensionarFaltaP(true);
		//Editar el tiempo de juego. Panel relativo
		flyt_edit_time.getLayoutParams().width = Math.min(Math.round(800 * metrics.density),iAnchoTotal);
		flyt_edit_time.getLayoutParams().height = Math.min(Math.round(475 * metrics.density),iAltoTotal);
		FrameLayout.LayoutParams paramsEditTime = (FrameLayout.LayoutParams)flyt_edit_time.getLayoutParams();
		paramsEditTime.topMargin = (iAltoTotal/2) - (flyt_edit_time.getLayoutParams().height/2);
		paramsEditTime.leftMargin = (iAnchoTotal/2) - (flyt_edit_time.getLayoutParams().width/2);	
		flyt_edit_time.requestLayout();	
		//Panel de edición de cambios
		flyt_edit_time_cambio_panel.getLayoutParams().width = Math.min(Math.round(800 * metrics.density),iAnchoTotal);
		flyt_edit_time_cambio_panel.getLayoutParams().height = Math.min(Math.round(475 * metrics.density),iAltoTotal);
		flyt_edit_time_cambio_panel.requestLayout();
	}
	
	/**
	 * Sizes the reports panel and its row of five buttons. The height depends on what the panel
	 * shows: bPuntosVisible only matters when bMarcadorVisible is true. Because it only reads
	 * metrics and the view fields, it can be called again whenever that visibility changes.
	 */
	private void redimensionarPanelInformes(boolean bMarcadorVisible, boolean bPuntosVisible){
		//Medios para el cáclulo
		int iAnchoTotal = metrics.widthPixels;
		int iAltoTotal = metrics.heightPixels;
		int iAltoTemp = 0;
		//EL PANEL DE INFORMES 
		//Según lo que se muestre se resta más o menos alto al panel
		if (bMarcadorVisible) {
			// With the scoreboard visible, the panel is 95% of the height, minus 160 dp unless the
			// points are also shown or the configuration is small.
			iAltoTemp = (int)(iAltoTotal * 0.95);
			if(!bPuntosVisible && !this.bIsConfigSmall) {
				iAltoTemp -= Math.round(160 * metrics.density);
			}
		}
		else {
			//Para el caso de resolucion low. Se le resta menos tamaño
			if(this.bIsConfigSmall) {
				// Without the scoreboard, the panel is 95% of the height minus 200 dp (small) or
				// 350 dp (otherwise). For 800 px at density 1: 760 - 350 = 410.
				iAltoTemp = (int)(iAltoTotal * 0.95) - Math.round(200 * metrics.density);
			}
			else {
				iAltoTemp = (int)(iAltoTotal * 0.95) - Math.round(350 * metrics.density);
			}				
		}	
		flyt_informes.getLayoutParams().width = (int)(iAnchoTotal * 0.98);
		// The result is capped at the screen height so the centring margin below cannot go
		// negative.
		flyt_informes.getLayoutParams().height = Math.min(iAltoTemp,iAltoTotal);
		FrameLayout.LayoutParams paramsInformes = (FrameLayout.LayoutParams)flyt_informes.getLayoutParams();
		paramsInformes.topMargin = (iAltoTotal/2) - (flyt_informes.getLayoutParams().height/2);
		paramsInformes.leftMargin = (iAnchoTotal/2) - (flyt_informes.getLayoutParams().width/2);
		flyt_informes.requestLayout();
		// The button width starts at the dimension resource value and is converted to whole
		// pixels.
		int iAnchoBotones = Math.round(getResources().getDimension(R.dimen.informes_button_default));
		int iAnchoBotonesPanel = flyt_informes.getLayoutParams().width - Math.round(120 * metrics.density);
		int iMargenBotones = Math.round(25 * metrics.density);
		// The button row is the panel width minus 120 dp, less three 25 dp gaps. For 1280 px at
		// density 1: panel 1254, row 1134, after gaps 1059.
		int iAnchoTotalConMargenes = iAnchoBotonesPanel - (3 * iMargenBotones);
		//Deberá caber 5 botones siempre así que depende del ancho total
		iAnchoBotones = Math.min(iAnchoBotones, iAnchoTotalConMargenes/5);
		//Aplicamos margen izquierdo y ancho a cada botón
		android.widget.LinearLayout.LayoutParams paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_generico.getLayoutParams();
		// The first button gets only a width and no left margin; each later button gets the 25 dp
		// gap as its left margin.
		paramsBoton.width = iAnchoBotones;
		paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_otros.getLayoutParams();
		paramsBoton.width = iAnchoBotones;
		paramsBoton.leftMargin = iMargenBotones;
		paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_protesta_local.getLayoutParams();
		paramsBoton.width = iAnchoBotones;
		paramsBoton.leftMargin = iMargenBotones;
		paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_protesta_visitante.getLayoutParams();
		paramsBoton.width = iAnchoBotones;
		paramsBoton.leftMargin = iMargenBotones;
		paramsBoton = (android.widget.LinearLayout.LayoutParams)btn_informe_alineaciones_resumen.getLayoutParams();
		paramsBoton.width = iAnchoBotones;
		paramsBoton.leftMargin = iMargenBotones;
	}

	/*
	 * Drives the match screen of the digital scoresheet: it builds a PartidoController for the current
	 * match id, derives team colours, a player lookup map, the referee count and the report-template
	 * list from it, and then registers listeners through which the controller pushes every change back
	 * to the screen. Those listeners are the only path by which clock digits, period, score, team
	 * fouls, timeouts, the possession arrow, the clock/period buttons and the event list are
	 * refreshed, so the views they touch must be bound before the controller can fire them. State
	 * shared between listeners, such as the on-court arrays, bLocalLeft and posesionInicial, lives in
	 * fields of the activity.
	 */
	/**
	 * Activity whose fields hold the bound views plus the match state that the controller listeners
	 * read and update; all listener callbacks write to these views directly.
	 */

    //#region Miembros


    //#endregion

    private void redimensionarFaltaP(boolean bMostrarEstadisticas){
        // The panel height is chosen in dp and converted to pixels with the screen density, while
        // the screen size is already in pixels and serves as the upper limit and as the base for
        // centring.
        int _width = metrics.widthPixels;
        int _height = metrics.heightPixels;

        // Base height in dp: 480 for the small configuration, 570 otherwise. The width is fixed at
        // 770 dp.
        int _h = bIsConfigSmall ? 480 : 570;
        int _w = 770;

        // With fewer than two referees, or when template position 2 is '0', the base height drops
        // to 410/460 dp. Example: normal size, one referee and statistics shown gives 460 dp.
        if (this.numArbitros < 2 || partidoController.isConfigTemplate(2, '0'))
        {
            //Si no son 2 o más árbitros o la aplicación lo tiene configurado así,
            //la pantalla se ajusta de otra forma y por tanto cambia el tamaño
            _h = bIsConfigSmall ? 410 : 460;
        }

        // Hiding statistics subtracts 180 dp in the small configuration or 240 dp otherwise, so a
        // small screen with one referee and no statistics ends at 410 − 180 = 230 dp.
        if (!bMostrarEstadisticas)
        {
            //Si no mostramos el bloque de estadísticas el tamaño de la ventana es menor
            _h -= bIsConfigSmall ? 180 : 240;
        }

        // Each size is converted to pixels and capped at the screen size. Example: density 2.0
        // gives 770 × 2 = 1540 px for the width, which becomes 1280 on a 1280 px wide screen.
        flyt_falta_p.getLayoutParams().width = Math.min(Math.round(_w * metrics.density), _width);
        flyt_falta_p.getLayoutParams().height = Math.min(Math.round(_h * metrics.density), _height);
        FrameLayout.LayoutParams mLayoutParams = (FrameLayout.LayoutParams) flyt_falta_p.getLayoutParams();
        // Margins centre the panel; they are computed from the already capped pixel sizes, so a
        // panel that fills the screen gets a margin of 0. Integer division can leave it one pixel
        // off centre.
        mLayoutParams.topMargin = _height / 2 - flyt_falta_p.getLayoutParams().height / 2;
        mLayoutParams.leftMargin = _width / 2 - flyt_falta_p.getLayoutParams().width / 2;
        // requestLayout is needed because changing the LayoutParams fields in place does not
        // trigger a new layout pass by itself.
        flyt_falta_p.requestLayout();
    }

    /**
     * Order matters here: the controller must exist before the helpers that read from it, and the
     * listeners are registered only after colours, players and referee count are set, because the
     * callbacks use those values. Any exception from the controller constructor or the template
     * load propagates to the caller.
     */
    private void obtenerDatosPartido() throws Exception{

        //Creamos el objeto controlador del partido
        partidoController = new PartidoController(
                idPartido
                , PartidoActivity.this
                , bIsConfigSmall
        );

        //Inicializamos los valores y listeners para el objeto controlador
        obtenerColorEquipos();
        // Fills jugadoresPartido from both rosters so that players can be looked up by id.
        obtenerJugadores();
        // Must run before redimensionarFaltaP is used, since the panel height depends on
        // numArbitros.
        obtenerNumArbitros();
        // From this point on, controller events update the screen through the listeners registered
        // here.
        asignarListenersPartidoController();

        // Read after the listeners are registered; the possession listener reads bLocalLeft each
        // time it fires, not when it is registered.
        bLocalLeft = partidoController.getLocalLeft();

        // A template with id "-1" always occupies index 0, so the list is never empty and loaded
        // templates start at index 1.
        PlantillaInforme plantillaInforme = new PlantillaInforme();
        plantillaInforme.setId("-1");
        listaPlantillasInformes.add(plantillaInforme);
        // listaPlantillasInformes is initialised once and only appended to, so a second call would
        // add the "-1" entry and the loaded templates again.
        listaPlantillasInformes.addAll(partidoController.loadPlantillasInformes());
    }

    /**
     * Each team colour comes from its colour string through Color.parseColor; a missing team, a
     * null string or a string parseColor rejects (it throws IllegalArgumentException, for example
     * on a malformed "#12") falls back to the matching default in Constants.
     */
    private void obtenerColorEquipos(){
        //Recuperamos los colores asociados a los equipos para el partido.
        //Cada equipo tiene un color RGB específico, si no lo tiene
        //definido usaremos unos colores por defecto.
        //Para el equipo local
        if(partidoController.getEquipoLocal() != null && partidoController.getEquipoLocal().getColorRGB() != null){
            //Si tiene color RGB definido lo intentamos obtener
            try{
                // A string in a format parseColor accepts, such as "#RRGGBB" or "#AARRGGBB", is
                // used as the local colour.
                colorLocal = Color.parseColor(partidoController.getEquipoLocal().getColorRGB());
            }
            catch (Exception ex){
                //Ante cualquier error (fundamentalmente por no tener el color con el formato correcto)
                //establecemos el color por defecto para el equipo local
                colorLocal = Constants.colorLocalDefault;
            }
        }
        else {
            //Si no tiene color RGB definido establecemos el de por defecto
            colorLocal = Constants.colorLocalDefault;
        }
        //Para el equipo visitante
        if (partidoController.getEquipoVisit() != null && partidoController.getEquipoVisit().getColorRGB() != null) {
            //Si tiene color RGB definido lo intentamos obtener
            try{
                // Same handling for the visiting team, with its own default.
                colorVisitante = Color.parseColor(partidoController.getEquipoVisit().getColorRGB());
            }
            catch (Exception ex){
                //Ante cualquier error (fundamentalmente por no tener el color con el formato correcto)
                //establecemos el color por defecto para el equipo visitante
                colorVisitante = Constants.colorVisitanteDefault;
            }
        }
        else {
            //Si no tiene color RGB definido establecemos el de por defecto
            colorVisitante = Constants.colorVisitanteDefault;
        }
    }

    /**
     * A new map is built on every call, so a repeated call drops entries from any earlier rosters.
     */
    private void obtenerJugadores(){
        //Para hacer búsquedas rápidas sobre los jugadores
        jugadoresPartido = new HashMap<>();
        // Keys are player ids; if an id appears twice, put replaces the earlier entry.
        for(JugadorPartido mJugador: partidoController.getJugadoresLocal()){
            jugadoresPartido.put(mJugador.getId(), mJugador);
        }
        // Visiting players are added after local ones, so a visiting player whose id matches a
        // local one replaces the local entry.
        for(JugadorPartido mJugador: partidoController.getJugadoresVisit()){
            jugadoresPartido.put(mJugador.getId(), mJugador);
        }
    }

    /**
     * Counts the referee slots that are non-null and have a non-empty id, which gives a value from
     * 0 to 3; the reset to 0 keeps repeated calls from adding to an earlier count.
     */
    private void obtenerNumArbitros(){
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

    //Para cambiar el color del reloj y puntos separadores
    private void setColorTiempo(int color){
        // Applies one colour to the four clock digits and the separator, so minutes and seconds
        // always change colour together.
        txt_marcador_tiempo_pos_0.setTextColor(color);
        txt_marcador_tiempo_pos_1.setTextColor(color);
        txt_marcador_tiempo_separator.setTextColor(color);
        txt_marcador_tiempo_pos_2.setTextColor(color);
        txt_marcador_tiempo_pos_3.setTextColor(color);
    }

    //Asignamos los listeners pata recibir eventos desde la capa de gestión del partido
    private void asignarListenersPartidoController(){

        //Para recibir cambios en el valor del reloj principal
        partidoController.setRelojPartidoChangeListener(new RelojPartidoChangeListener() {
            //Me indica si estaba en funcionamiento antes de producirse el cambio
            boolean bRelojPartidoEnFuncionamiento = false;

            // s0 holds minutes and s1 seconds; each must have at least two characters or charAt
            // throws. Example: "09" and "45" fill the four boxes with 0, 9, 4 and 5.
            @Override
            public void valueChanged(String s0, String s1, boolean bReloj_en_marcha) {

                //Siempre que se produzca un cambio en la información de tiempo
                //actualizamos los correspondientes campos en la pantalla

                //Actualizamos los valores de los minutos y segundos
                txt_marcador_tiempo_pos_0.setText(String.valueOf(s0.charAt(0)));
                // Only the first two characters of each string are shown; any further characters
                // are ignored.
                txt_marcador_tiempo_pos_1.setText(String.valueOf(s0.charAt(1)));

                txt_marcador_tiempo_pos_2.setText(String.valueOf(s1.charAt(0)));
                txt_marcador_tiempo_pos_3.setText(String.valueOf(s1.charAt(1)));

                // bRelojPartidoEnFuncionamiento stores the previous running state, so the blink
                // starts only on a change from stopped to running; restarting it on every tick
                // while the clock runs would restart the animation each time.
                if(bReloj_en_marcha){
                    if(!bRelojPartidoEnFuncionamiento){
                        //Si antes de este cambio estaba parado y ahora se ha vuelto a
                        //poner en marcha hay que iniciar las correspondientes animaciones gráficas

                        //Título: Semifade -> Mostramos y empezamos a hacer parpadear
                        flyt_marcador_fade_tic.setVisibility(View.VISIBLE);
                        // The overlay is made visible before the animation starts, and the digits
                        // turn yellow while the clock runs.
                        flyt_marcador_fade_tic.startAnimation(animSemifadeInOut);
                        //En el texto ponemos el color amarillo
                        setColorTiempo(getResources().getColor(R.color.amarillo_tiempo));
                    }
                }
                else{
                    //Si ha dejado de estar en funcionamiento se ocultan y eliminan las
                    //animaciones que hubiera lanzadas
                    flyt_marcador_fade_tic.setVisibility(View.GONE);
                    // Every stopped notification hides the overlay, clears its animation and sets
                    // the digits back to white, even if the clock was already stopped.
                    flyt_marcador_fade_tic.clearAnimation();
                    //En el texto ponemos el color por defecto
                    setColorTiempo(getResources().getColor(R.color.blanco));
                    txt_marcador_tiempo_pos_0.setTextColor(getResources().getColor(R.color.blanco));
                }

                // Stored last, so the next call compares against the state from this notification.
                bRelojPartidoEnFuncionamiento = bReloj_en_marcha;
            }
        });

        //Para indicar qué botones se deberán ver habilitados en la pantalla
        partidoController.setEstadoBotonesRelojChangeListener(new EstadoBotonesRelojChangeListener() {

            // Decides which clock and period controls are visible; on a closed match every
            // start/end button is hidden, whatever the controller flags say.
            @Override
            public void valueChanged(boolean bStartMatch, boolean bStartPeriod, boolean bEndPeriod, boolean bEndMatch) {
                // The blink for the start-match control is set up only when that control is shown.
                if(!partidoController.isPartidoCerrado() && bStartMatch){
                    //Comenzar partido
                    llyt_start_match.setVisibility(View.VISIBLE);

                    //Para hacer titilar el botón
                    controlFadeInicioPartido();

                }
                else {
                    //Ninguna opción sobre el reloj
                    llyt_start_match.setVisibility(View.GONE);
                }

                if(!partidoController.isPartidoCerrado() && bEndMatch){
                    //Terminar partido
                    llyt_end_match.setVisibility(View.VISIBLE);
                }
                else {
                    //Ninguna opción sobre el reloj
                    llyt_end_match.setVisibility(View.GONE);
                }

                if (!bStartMatch && !bEndMatch){
                    //Si no hay opción de comenzar ni de finalizar ocultamos la vista
                    vw_marcador_match.setVisibility(View.GONE);
                }
                else{
                    //En este caso también se oculta
                    vw_marcador_match.setVisibility(View.GONE);
                }

                // Start of period is offered only on an open match where the controller allows it.
                if(!partidoController.isPartidoCerrado() && bStartPeriod){
                    //Comenzar período
                    llyt_start_period.setVisibility(View.VISIBLE);
                }
                else{
                    //Ninguna opción sobre el reloj
                    llyt_start_period.setVisibility(View.GONE);
                }
                // End of period follows the same rule with its own flag.
                if(!partidoController.isPartidoCerrado() && bEndPeriod){
                    //Terminar período
                    llyt_end_period.setVisibility(View.VISIBLE);
                }
                else{
                    //Ninguna opción sobre el reloj
                    llyt_end_period.setVisibility(View.GONE);
                }

                if (!bStartPeriod && !bEndPeriod){
                    vw_marcador_period.setVisibility(View.GONE);
                }
                else{
                    vw_marcador_period.setVisibility(View.GONE);
                }

                // The close-match button appears only when the match is still open and its
                // situation is FINALIZADO. INVISIBLE rather than GONE keeps its space, so the
                // nearby buttons do not move.
                if(!partidoController.isPartidoCerrado() && Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())){
                    //Cerrar partido
                    btn_accion_cerrar_partido.setVisibility(View.VISIBLE);
                }
                else{
                    //Ocultamos el botón manteniendo su posición en la pantalla
                    btn_accion_cerrar_partido.setVisibility(View.INVISIBLE);
                }

            }

        });

        //Listener para controlar la posición de la flecha de posesión
        partidoController.setFlechaPosesionChangeListener(new FlechaPosesionChangeListener() {
            // bAlternar takes priority: when it is true the arrow points up, whatever bLocal says.
            // Otherwise the arrow points toward the side where the team with possession is drawn.
            @Override
            public void valueChanged(boolean bAlternar, boolean bLocal) {
                //Si bAlternar es verdad la flecha apunta hacia arriba
                //En otro caso la flecha apunta hacia el lado del equipo que tiene la posesión
                if (bAlternar){
                    //Si aplica alternar flecha
                    //Apuntamos hacia arriba
                    imgbtn_posesion_up.setVisibility(View.VISIBLE);
                    // Only one of the three arrow buttons is visible at any time.
                    imgbtn_posesion_left.setVisibility(View.GONE);
                    imgbtn_posesion_right.setVisibility(View.GONE);
                    //Eliminamos el nombre del equipo que antes debió quedar referenciado
                    txt_posesion_equipo.setText("");
                    // INVISIBLE keeps the label's space, so the arrow does not move when the team
                    // name disappears.
                    txt_posesion_equipo.setVisibility(View.INVISIBLE);
                    //Indicamos que no hay información de posesión inicial
                    posesionInicial = false;

                    //Para hacer titilar la flecha de posesión
                    controlFadePosesion();
                }
                else{
                    //Si indican que es posesión
                    if (bLocal){
                        //Si ahora tiene posesión el equipo local
                        //La flecha debe apuntar al equipo local
                        imgbtn_posesion_up.setVisibility(View.GONE);
                        // The screen side depends on bLocalLeft: local possession points left when
                        // local is on the left and right otherwise. For the visiting team it is
                        // the reverse.
                        if (bLocalLeft){
                            //Como el equipo local está a la izquierda apuntamos hacia la izquierda
                            imgbtn_posesion_left.setVisibility(View.VISIBLE);
                            imgbtn_posesion_right.setVisibility(View.GONE);
                        }
                        else{
                            //Como el equipo local está a la derecha apuntamos hacia la derecha
                            imgbtn_posesion_left.setVisibility(View.GONE);
                            imgbtn_posesion_right.setVisibility(View.VISIBLE);
                        }
                        //Incluimos el nombre del equipo que tiene ahora la posesión
                        txt_posesion_equipo.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName(),6));
                        // Shows the local short name after truncateString with a limit of 6; a
                        // null local team here would throw.
                        txt_posesion_equipo.setVisibility(View.VISIBLE);
                    }
                    else {
                        //Si ahora tiene posesión el equipo visitante
                        //La flecha debe apuntar al equipo visitante
                        imgbtn_posesion_up.setVisibility(View.GONE);
                        // Visiting possession points away from the local side: right when local is
                        // on the left, left otherwise.
                        if (bLocalLeft){
                            //Como el equipo local está a la izquierda apuntamos hacia la derecha
                            imgbtn_posesion_left.setVisibility(View.GONE);
                            imgbtn_posesion_right.setVisibility(View.VISIBLE);
                        }
                        else {
                            //Como el equipo local está a la derecha apuntamos hacia la izquierda
                            imgbtn_posesion_left.setVisibility(View.VISIBLE);
                            imgbtn_posesion_right.setVisibility(View.GONE);
                        }
                        //Incluimos el nombre del equipo que tiene ahora la posesión
                        txt_posesion_equipo.setText(SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit().getShortName(),6));
                        // Shows the visiting short name, shortened in the same way.
                        txt_posesion_equipo.setVisibility(View.VISIBLE);
                    }
                    //Indicamos que se ha definido la posesión inicial
                    posesionInicial = true;

                    //Para hacer titilar la flecha de posesión
                    controlFadePosesion();
                }
            }
        });

        //Listener para controlar el número de período que estamos jugando
        partidoController.setPeriodoChangeListener(new CuartoPartidoChangeListener() {
            @Override
            public void valueChanged(int periodo) {
                // The period number is shown as a plain integer with no padding.
                txt_marcador_periodo.setText(String.valueOf(periodo));
            }
        });

        //Listener que nos notifica la actualización de la lista de jugadores en pista
        partidoController.setJugadoresPistaChangeListener(new JugadoresPistaChangeListener() {
            @Override
            public void valueChanged(String[] enPistaLocal, String[] enPistaVisit) {
                // The arrays are kept as received, not copied; the fouls listener uses
                // _enPistaLocal being non-null as its sign that the on-court lists have arrived.
                _enPistaLocal = enPistaLocal;
                _enPistaVisit = enPistaVisit;
                //Actualizamos la información de los botones para el equipo local y para el equipo visitante
                actualizarBotonesJugadores();
            }
        });

        partidoController.setEstadoAccionesChangeListener(new EstadoAccionesChangeListener() {
            // Works only when template position 47 is '1'; otherwise both buttons keep their
            // visibility. Before the 3-minute event exists only the 3-minute button shows, and
            // after it exists the jump-ball button replaces it.
            @Override
            public void valueChanged() {
                //Controlar para hacer el botón de 3 minutos visible o no
                if(partidoController.isConfigTemplate(47, '1')){
                    if(!partidoController.existeEvento3Minutos()){
                        //Podremos pulsar 3 minutos
                        btn_accion_3_minutos.setVisibility(View.VISIBLE);

                        //Ocultamos el botón Salto
                        btn_accion_salto.setVisibility(View.GONE);
                    }
                    else
                    {
                        //No poder pulsar 3 minutos
                        btn_accion_3_minutos.setVisibility(View.GONE);

                        //Mostramos el botón Salto
                        btn_accion_salto.setVisibility(View.VISIBLE);

                        //El botón Salto cambia de título en función del evento Salto inicial
                        if (!partidoController.existeEventoSalto()){
                            //Si todavía no se ha registrado ningún evento de salto el título del botón es "Salto inicial"
                            btn_accion_salto.setText(getString(R.string.accion_salto_inicial));
                        }
                        else{
                            // Once any jump-ball event exists, the button uses the plain jump-ball
                            // title instead of the initial-jump title.
                            btn_accion_salto.setText(getString(R.string.accion_salto));
                        }
                    }
                }
            }
        });

        //Se notifica cada vez que cambian los puntos, de esta forma actualizamos los campos
        //donde se muestra el número de puntos del partido
        partidoController.setPuntosChangeListener(new PuntosChangeListener() {
            @Override
            public void valueChanged(int puntosLocal, int puntosVisitante) {
                //Modificamos el texto de los puntos a mostrar en función de su valor
                String format = puntosLocal < 100 ? "%02d" : "%03d";
                txt_marcador_puntos_local.setText(String.format(format, puntosLocal));
                format = puntosVisitante < 100 ? "%02d" : "%03d";
                txt_marcador_puntos_visitante.setText(String.format(format, puntosVisitante));

                //También actulizamos los puntos en las estadísticas
                txt_estad_puntos_total_local.setText(String.valueOf(puntosLocal));
                // The statistics totals use the same values without padding.
                txt_estad_puntos_total_visitante.setText(String.valueOf(puntosVisitante));

                // The lock warnings apply only to an open, not finished match where template
                // position 38 is '0', the controller reports the scoreboard locked, and position
                // 39 is '1' or '2'.
                if (!partidoController.isPartidoCerrado()
                        && !Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())
                        && partidoController.isConfigTemplate(38, '0')
                        && partidoController.isMarcadorBloqueado() //Y en este caso el marcador está bloqueado
                        && (partidoController.isConfigTemplate(39, '1')
                        || partidoController.isConfigTemplate(39, '2')))
                {
                    // Mode '1' only informs the user, and only the first time, because of
                    // bAvisarMarcadorBloqueado.
                    if(partidoController.isConfigTemplate(39, '1')){

                        if(bAvisarMarcadorBloqueado)
                        {
                            // The value 50 is passed into the message string as its format
                            // argument.
                            MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name)
                                    , getString(R.string.msg_marcador_bloqueado, String.valueOf(50))
                                    , getString(R.string.OK)
                                    , null
                                    , true
                            );

                            bAvisarMarcadorBloqueado = false;
                        }
                    }
                    else if (partidoController.isConfigTemplate(39, '2')
                            && Partido.SITUACION_PARTIDO.EN_JUEGO.equals(partidoController.getSituacionPartido()))
                    {
                        // Mode '2' has no one-shot flag and requires the EN_JUEGO situation, so
                        // the dialog is shown again on every score change while play continues.
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name)
                                , getString(R.string.msg_marcador_bloqueado_finalizar, String.valueOf(50))
                                , getString(R.string.OK)
                                , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Ends the match only if both checks return true;
                                        // otherwise pressing OK does nothing more.
                                        if (controlAccionEditMode() && controlAccionFilterMode())
                                        {
                                            try
                                            {
                                                // The period is closed before the match, and if
                                                // FinalPeriodo throws, FinalPartido is not called.
                                                partidoController.FinalPeriodo();
                                                partidoController.FinalPartido();

                                                // Screen setup code 14 is applied only after both
                                                // end calls succeed.
                                                configurarPantallaPartido(14);
                                            }
                                            catch (Exception ex)
                                            {
                                                // Any failure is reported with the exception message
                                                // added after the fixed error text.
                                                MessageDialog.ShowDialog(PartidoActivity.this
                                                        , getString(R.string.app_name)
                                                        , getString(R.string.msg_error_accion_usuario_finalizar_partido)
                                                        + ": "
                                                        + ex.getMessage()
                                                        ,"OK"
                                                        , null
                                                        , true
                                                );
                                            }
                                        }
                                    }
                                }
                                ,true
                        );
                    }
                }
            }
        });

        //Se notifica cada vez que cambian los valores de las faltas o tiempos muertos
        partidoController.setFaltasEquipoTiemposChangeListener(new FaltasEquipoTiemposChangeListener() {
            // The displayed team fouls are capped at the bonus limit plus one. Example: with a
            // bonus limit of 4 and 6 fouls, the screen shows "05".
            @Override
            public void valueChanged(int faltasLocal, int faltasVisitante, int toutLocal, int toutVisitante) {

                //Limitamos el número de faltas de equipo a N + 1
                txt_marcador_faltas_local.setText(String
                        .format("%02d", Math.min(faltasLocal, partidoController.getNumFouls_bonus() + 1)));
                txt_marcador_faltas_visitante.setText(String
                        .format("%02d", Math.min(faltasVisitante, partidoController.getNumFouls_bonus() + 1)));

                //Si estamos en bonus las faltas se muestran sobre fondo rojo
                if (faltasLocal >= partidoController.getNumFouls_bonus()) {
                    // The red background starts at the bonus limit itself (4 fouls with a limit of
                    // 4), and below it the grey scoreboard background is used.
                    txt_marcador_faltas_local.setBackgroundColor(getResources()
                            .getColor(R.color.rojo_bonus));
                } else {
                    txt_marcador_faltas_local.setBackgroundColor(getResources()
                            .getColor(R.color.gris_marcador));
                }
                if (faltasVisitante >= partidoController.getNumFouls_bonus()) {
                    // The visiting side uses the same threshold and colours.
                    txt_marcador_faltas_visitante.setBackgroundColor(getResources()
                            .getColor(R.color.rojo_bonus));
                } else {
                    txt_marcador_faltas_visitante.setBackgroundColor(getResources()
                            .getColor(R.color.gris_marcador));
                }

                // Timeouts are shown unpadded.
                txt_marcador_tout_local.setText(String.valueOf(toutLocal));
                txt_marcador_tout_visitante.setText(String.valueOf(toutVisitante));

                //Y también actualizamos la información de los botones
                if (_enPistaLocal != null) {
                    // The player-dependent views are refreshed only after the on-court listener
                    // has stored _enPistaLocal; before that they are skipped.
                    actualizarBotonesJugadores();
                    actualizarJugadoresCambio();
                    actualizarJugadoresJugadasEdit();
                }
            }
        });

        partidoController.setListaEventosChangeListener(new ListaEventosChangeListener() {
            @Override
            public void valueChanged(boolean muestraModificaciones) {
                // When the change does not show modifications, the selection is cleared and the
                // list jumps back to its first row; a duration of 0 makes the scroll immediate.
                // When it does show modifications, the list is left as it is.
                if(!muestraModificaciones)
                {
                    //Quitamos la selección de la lista
                    adapterJugadas.clearSelection();

                    //Volvemos a poner la lista en la posición 0 para verla desde el inicio
                    lvw_jugadas.smoothScrollToPositionFromTop(0,0,0);
                }
            }
        });
    }


	/*
	 * Sets up the match screen. cargarDatosWidgets reads template configuration flags from the shared
	 * PartidoController to show or hide action buttons. It then fills the player and coach buttons and
	 * binds the play, play-edit, statistics, report and detail lists to adapters that the controller
	 * supplies. The controller, user, metrics and most widget fields must already be assigned when it
	 * runs, since only the spacer views and the three-action container are checked for null.
	 * Statistics lists are sized from row counts and screen density, and stored signatures are redrawn
	 * one at a time through a single shared CaptureSignatureWidget.
	 */


	// Shows or hides the action widgets by template config and initialises buttons and lists
	private void cargarDatosWidgets() throws Exception {

		// Unlike the other flags, the statistics button is shown when config 38 is '0', not '1'.
		if (partidoController.isConfigTemplate(38, '0')) {
			imgbtn_estadisticas.setVisibility(Button.VISIBLE);
		} else {
			imgbtn_estadisticas.setVisibility(Button.INVISIBLE);
		}
		if (partidoController.isConfigTemplate(43, '1')) {
			btn_accion_asist.setVisibility(Button.VISIBLE);
			// Spacer views may be null, so each is checked, and a spacer always takes the opposite
			// visibility of its button when present.
			if (vw_accion_asist_dummy != null) {
				vw_accion_asist_dummy.setVisibility(View.GONE);
			}
		} else {
			btn_accion_asist.setVisibility(Button.GONE);
			if (vw_accion_asist_dummy != null) {
				vw_accion_asist_dummy.setVisibility(View.VISIBLE);
			}
		}
		if (partidoController.isConfigTemplate(7, '1')) {
			btn_accion_per.setVisibility(Button.VISIBLE);
			if (vw_accion_per_dummy != null) {
				vw_accion_per_dummy.setVisibility(View.GONE);
			}
		} else {
			btn_accion_per.setVisibility(Button.GONE);
			if (vw_accion_per_dummy != null) {
				vw_accion_per_dummy.setVisibility(View.VISIBLE);
			}
		}

		if (partidoController.isConfigTemplate(18, '1')) {
			// Hidden with INVISIBLE rather than GONE, so the button still keeps its layout space.
			btn_accion_mate.setVisibility(Button.VISIBLE);

		} else {
			btn_accion_mate.setVisibility(Button.INVISIBLE);
		}

		// The container is shown if either of its two flags is set; the buttons inside are then
		// toggled one by one below.
		if ((partidoController.isConfigTemplate(46, '1'))
				|| (partidoController.isConfigTemplate(47, '1'))) {
			if (lyt_acciones_def_ilegal_3_min_salto != null) {
				lyt_acciones_def_ilegal_3_min_salto.setVisibility(View.VISIBLE);
			}
		} else {
			if (lyt_acciones_def_ilegal_3_min_salto != null) {
				lyt_acciones_def_ilegal_3_min_salto.setVisibility(View.GONE);
			}
		}

		if (partidoController.isConfigTemplate(46, '1')) {
			btn_accion_def_ilegal.setVisibility(Button.VISIBLE);
			if (vw_accion_def_ilegal_dummy != null) {
				vw_accion_def_ilegal_dummy.setVisibility(View.GONE);
			}
		} else {
			btn_accion_def_ilegal.setVisibility(Button.GONE);
			if (vw_accion_def_ilegal_dummy != null) {
				vw_accion_def_ilegal_dummy.setVisibility(View.VISIBLE);
			}
		}
		if (partidoController.isConfigTemplate(47, '1')) {
			btn_accion_3_minutos.setVisibility(Button.VISIBLE);
			// btn_accion_salto ends up GONE in both branches.
			btn_accion_salto.setVisibility(Button.GONE);
			if (vw_accion_3_minutos_salto_dummy != null) {
				vw_accion_3_minutos_salto_dummy.setVisibility(View.GONE);
			}
		} else {
			btn_accion_3_minutos.setVisibility(Button.GONE);
			btn_accion_salto.setVisibility(Button.GONE);
			if (vw_accion_3_minutos_salto_dummy != null) {
				vw_accion_3_minutos_salto_dummy.setVisibility(View.VISIBLE);
			}
		}

		if (partidoController.isConfigTemplate(36, '1')) {
			llyt_marcador_posesion.setVisibility(LinearLayout.VISIBLE);
		} else {
			llyt_marcador_posesion.setVisibility(LinearLayout.GONE);
		}

		// The court view is put into training mode from the user, with a label taken from
		// resources.
		img_partido_pista.setModoFormacion(PartidoController.isModoFormacion(user),
				getString(R.string.txt_pista_modo_formacion));
		cargarNombresEquipos();
		// Every button group is initialised before actualizarJugadoresCambio and
		// actualizarJugadoresJugadasEdit refresh the substitution and play-edit groups.
		initJugadoresButton(jugadores);
		initJugadoresButton(jugadoresRebote);
		initJugadoresButton(jugadoresPerdida);
		initJugadoresButton(jugadoresCambio);
		initJugadoresButton(jugadoresJugadasEdit);
		initJugadoresButton(jugadoresRecuperacion);
		initJugadoresButton(jugadoresAsistencia);
		initJugadoresButton(jugadoresTapon);
		initJugadoresButton(jugadoresSalto);
		initJugadoresButton(jugadoresFaltaP);
		actualizarJugadoresCambio();
		actualizarJugadoresJugadasEdit();
		// Main coach buttons show "E" plus a per-team counter from the controller, while the
		// play-edit coach buttons below show only "E". All of them get an empty foul text in black
		// and the team id as their player id.
		jbtn_entrenador_local.setColorLinea(colorLocal);
		jbtn_entrenador_local.setDorsal("E" + partidoController.getContadorDorsalEntrenadorLocal());
		jbtn_entrenador_local.setCapitan(false);
		jbtn_entrenador_local.setFaltas("", getResources().getColor(R.color.negro));
		jbtn_entrenador_local.setIdJugador(partidoController.getEquipoLocal().getId());
		jbtn_entrenador_visitante.setColorLinea(colorVisitante);
		jbtn_entrenador_visitante.setDorsal("E" + partidoController.getContadorDorsalEntrenadorVisit());
		jbtn_entrenador_visitante.setCapitan(false);
		jbtn_entrenador_visitante.setFaltas("", getResources().getColor(R.color.negro));
		jbtn_entrenador_visitante.setIdJugador(partidoController.getEquipoVisit().getId());
		jbtn_jedit_entrenador_local.setColorLinea(colorLocal);
		jbtn_jedit_entrenador_local.setDorsal("E");
		jbtn_jedit_entrenador_local.setCapitan(false);
		jbtn_jedit_entrenador_local.setFaltas("", getResources().getColor(R.color.negro));
		jbtn_jedit_entrenador_local.setIdJugador(partidoController.getEquipoLocal().getId());
		jbtn_jedit_entrenador_visitante.setColorLinea(colorVisitante);
		jbtn_jedit_entrenador_visitante.setDorsal("E");
		jbtn_jedit_entrenador_visitante.setCapitan(false);
		jbtn_jedit_entrenador_visitante.setFaltas("", getResources().getColor(R.color.negro));
		jbtn_jedit_entrenador_visitante.setIdJugador(partidoController.getEquipoVisit().getId());
		// The init calls run last, after the buttons are ready; initFirmas may throw, which
		// propagates out of this method.
		cargarArbitros();
		initJugadas();
		initJugadasEdit();
		initEstadisticas();
		initInformes();
		initFirmas();
		initToutDetalle();
	}

	// *******************************************************************************************+
	// Inicializar Listas
	// *******************************************************************************************+
	// initJugadas()
	private void initJugadas() {
		// The controller may return null, in which case the list keeps whatever adapter it had.
		adapterJugadas = partidoController.getEventosPartidoAdapter();
		if (adapterJugadas != null) {
			lvw_jugadas.setAdapter(adapterJugadas);
		}
		opcionesEdit = new ArrayList<String>();
		opcion_warning_marcar = getString(R.string.jugadas_marcar_warning);
		opcion_warning_desmarcar = getString(R.string.jugadas_desmarcar_warning);
		opcion_eliminar = getString(R.string.jugadas_eliminar_jugada);
		opcion_editar = getString(R.string.jugadas_editar_jugada);
		opcion_insertar = getString(R.string.jugadas_insertar_jugada);
		jugadasEditAdapter = new CustomSpinnerAdapter(PartidoActivity.this,
				android.R.layout.simple_spinner_item, opcionesEdit);
		jugadasEditAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
		// The edit-options spinner uses larger text (26) than the report template spinner (22).
		jugadasEditAdapter.setTextSize(26f);
		spn_jugadasEdit.setAdapter(jugadasEditAdapter);
	}

	// initJugadasEdit()
	private void initJugadasEdit() {
		lEventosJugadaEdit = new ArrayList<Evento>();
		// Team ids are trimmed, and short names are trimmed and then cut by truncateString to 6,
		// so both teams get labels of the same bounded length.
		listEventosJugadaAdapter = new ListEventosJugadaAdapter(PartidoActivity.this, lEventosJugadaEdit,
				partidoController.getEquipoLocal().getId().trim(), partidoController.getEquipoVisit().getId()
						.trim(), SqliteHelperActaDigital.truncateString(partidoController.getEquipoLocal().getShortName()
						.trim(), 6), SqliteHelperActaDigital.truncateString(partidoController.getEquipoVisit()
						.getShortName().trim(), 6), partidoController, bIsConfigSmall);

		lvw_jugadas_edit.setAdapter(listEventosJugadaAdapter);
	}

	// initEstadisticas()
	private void initEstadisticas() {
		this.adapterEstadisticasLocal = partidoController.getEstadisticasLocalAdapter();
		this.adapterEstadisticasVisitante = partidoController.getEstadisticasVisitanteAdapter();
		this.estadParcialesGridViewAdapter = partidoController.getEstadisticasParcialesAdapter();
		// Runs after the adapter fields are assigned and before they are bound, because the sizing
		// reads getCount from those fields.
		resizeListsEstadisticas();
		// Each null adapter is skipped and leaves its view unbound.
		if (this.adapterEstadisticasLocal != null) {
			lvw_estad_local.setAdapter(adapterEstadisticasLocal);
			this.adapterEstadisticasLocal.notifyDataSetChanged();
		}
		if (this.adapterEstadisticasVisitante != null) {
			lvw_estad_visitante.setAdapter(adapterEstadisticasVisitante);
			this.adapterEstadisticasVisitante.notifyDataSetChanged();
		}
		if (this.estadParcialesGridViewAdapter != null) {
			grid_estad_parciales.setAdapter(estadParcialesGridViewAdapter);
			this.estadParcialesGridViewAdapter.notifyDataSetChanged();
		}
	}

	// Sizes the statistics lists by their row count, limited by the frame height
	private void resizeListsEstadisticas() {
		// Each row is 20 dp. The local list is sized first, and the visitor list then gets what
		// the frame allows after the local list and a 230 dp minimum for the rest. With density 2,
		// rows are 40 px, the cap is 13 × 40 = 520 px and the minimum is 460 px. Ten local rows
		// give 40 × 10 + 2 = 402 px. Fifteen visitor rows give 602 px, capped to 520. In a 1200 px
		// frame, 460 + 402 + 520 = 1382 exceeds 1200, so the visitor list becomes 1200 − (402 +
		// 460) = 338 px.
		int availHeight = metrics.heightPixels;
		int iFilaHeight = Math.round(metrics.density * 20);
		int nListRowsVisible = 13;
		if (bIsConfigSmall) {
			nListRowsVisible = 9;
		}
		int iListMaxHeight = iFilaHeight * nListRowsVisible;
		int iMinTotalHeight = Math.round(metrics.density * 230);
		// Stays 0 when the local adapter is null, so the visitor calculation then counts no local
		// height.
		int iListLocalHeight = 0;
		if (!bIsConfigSmall) {
			if (adapterEstadisticasLocal != null) {
				int iListRows = adapterEstadisticasLocal.getCount();
				iListLocalHeight = iFilaHeight * iListRows + Math.round(metrics.density * 1);
				iListLocalHeight = Math.min(iListLocalHeight, iListMaxHeight);
				LinearLayout.LayoutParams llpList = (LinearLayout.LayoutParams) lvw_estad_local.getLayoutParams();
				// Each height is also capped at the full screen height.
				llpList.height = Math.min(iListLocalHeight, availHeight);
				lvw_estad_local.setLayoutParams(llpList);
			}
			if (adapterEstadisticasVisitante != null) {
				int iListRows = adapterEstadisticasVisitante.getCount();
				int iListVisitanteHeight = iFilaHeight * iListRows + Math.round(metrics.density * 1);
				iListVisitanteHeight = Math.min(iListVisitanteHeight, iListMaxHeight);
				// The comparison uses the frame's layout-param height as set, not its measured
				// height.
				if (flyt_estadisticas.getLayoutParams().height < iMinTotalHeight + iListLocalHeight
						+ iListVisitanteHeight) {
					iListVisitanteHeight = flyt_estadisticas.getLayoutParams().height
							- (iListLocalHeight + Math.round(metrics.density * 230));
				}
				LinearLayout.LayoutParams llpList = (LinearLayout.LayoutParams) lvw_estad_visitante.getLayoutParams();
				llpList.height = Math.min(iListVisitanteHeight, availHeight);
				lvw_estad_visitante.setLayoutParams(llpList);
			}
		}
	}

	private void initToutDetalle() {
		toutDetalleGridViewAdapter = partidoController.getToutDetalleGridViewAdapter();
		grid_tout_detalle.setAdapter(toutDetalleGridViewAdapter);
	}

	// initInformes()
	private void initInformes() {
		listaInformes = partidoController.getListaInformes();
		// All three report actions do nothing while lvw_informes is disabled, so disabling the
		// list blocks them without removing listeners.
		View.OnClickListener infoVerListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PartidoActivity.this.lvw_informes.isEnabled()) {
					verInforme(v);
				}
			}
		};
		View.OnClickListener infoBorrarListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PartidoActivity.this.lvw_informes.isEnabled()) {
					borrarInforme(v);
				}
			}
		};
		View.OnClickListener infoEditarListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Editing also requires the match not to be closed; the adapter is told the same
				// closed state when it is built.
				if (!partidoController.isPartidoCerrado()) {
					if (PartidoActivity.this.lvw_informes.isEnabled()) {
						editarInforme(v);
					}
				}
			}
		};
		adapterInformes = new ListInformesAdapter(this, listaInformes, partidoController.getEquipoLocal()
				.getShortName().trim(), partidoController.getEquipoVisit().getShortName().trim(), infoEditarListener,
				infoVerListener, infoBorrarListener, partidoController.isPartidoCerrado());
		lvw_informes
				.setAdapter(adapterInformes);
		// The edit preview starts with the default signature drawable until a report signature
		// replaces it.
		img_edit_informe_firma_preview
				.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
		adapterPlantillasInformes = new SpinnerPlantillasInformesAdapter(PartidoActivity.this,
				android.R.layout.simple_spinner_item, listaPlantillasInformes);
		adapterPlantillasInformes.setDropDownViewResource(R.layout.custom_spinner_dropdown_item);
		adapterPlantillasInformes.setTextSize(22, 22);
		spn_informes_otros.setAdapter(adapterPlantillasInformes);
	}

	// initFirmas()
	private void initFirmas() throws Exception {
		// Resets every preview to the default drawable first, so a type with no stored signature
		// keeps the placeholder after the initFirma calls below.
		Iterator<Map.Entry<String, ImageView>> it = img_firmas_preview.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ImageView> pair = it.next();
			ImageView imgFirmaPreview = pair.getValue();
			imgFirmaPreview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(),
					R.drawable.firma)));
		}
		initFirma(TIPO_FIRMA.ARBITRO_PRINCIPAL_514);
		initFirma(TIPO_FIRMA.ARBITRO_515_2);
		initFirma(TIPO_FIRMA.ARBITRO_515_3);
		initFirma(TIPO_FIRMA.DELEGADO_CAMPO_536);
		initFirma(TIPO_FIRMA.COMISARIO_516);
		initFirma(TIPO_FIRMA.ANOTADOR_517);
		initFirma(TIPO_FIRMA.AYUDANTE_ANOTADOR_558);
		initFirma(TIPO_FIRMA.CRONOMETRADOR_518);
		initFirma(TIPO_FIRMA.OPERADOR24_519);
		initFirma(TIPO_FIRMA.CALLER_529);
	}

	/**
	 * Loads the stored signature for one type into the shared csw_signature and copies a bitmap of
	 * it to that type's preview straight away, before the next call overwrites the widget. A null
	 * Firma or an empty serialized string leaves the placeholder. The bitmap is 1024 × 420 dp, so
	 * with density 2 it is 2048 × 840 px. The previous preview image is recycled before the new
	 * drawable is set.
	 */
	private void initFirma(TIPO_FIRMA tipoFirmaTecnicoSplit) throws Exception {
		Firma oFirma = partidoController.getFirma(tipoFirmaTecnicoSplit);
		if (oFirma != null) {
			ImageView imgFirmaPreview = null;
			imgFirmaPreview = img_firmas_preview.get(tipoFirmaTecnicoSplit.toString());
			if (oFirma.getSerializedFirma().length() > 0) {
				ImageUtils.RecycleImageView(imgFirmaPreview);
				csw_signature.loadSignature(oFirma.getSerializedFirma());
				imgFirmaPreview.setImageDrawable(new BitmapDrawable(csw_signature.getBitmapFromSize(
						(int) (metrics.density * Constants.SIGNATURE_IMAGE_WIDTH), (int) (metrics.density * Constants.SIGNATURE_IMAGE_HEIGHT))));
			}
		}
	}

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


	/*
	 * Keeps the match screen's player buttons and side panels in step with the state held by the
	 * PartidoController. Each player grid is a map from slot keys (a prefix, a number and the team
	 * letter L or V) to JugadorButton. The refresh methods walk the controller's home and visiting
	 * player lists in order, fill slots, then blank and hide the slots left over. The on-court ID
	 * arrays decide whether a player takes a court slot or a bench slot. Panels are shown or hidden by
	 * visibility, or by a vertical slide for the player panel, and opening the reports panel after a
	 * finished match can start a chain of coach-presence dialogs that may end in a generic report.
	 */
	
	
	/**
	 * Actualiza los botones de los jugadores y entrenadores.
	 */

	private void actualizarBotonesJugadores() {
		
		//Actualizar jugador
		actualizarBotonesJugadores(jugadores, partidoController.getJugadoresLocal(), _enPistaLocal, true);
		// Each action map is filled twice, once per team; because keys end in L or V, the two
		// calls write disjoint slots of the same map.
		actualizarBotonesJugadores(jugadores, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Rebote
		actualizarBotonesJugadores(jugadoresRebote, partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresRebote, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Perdida
		actualizarBotonesJugadores(jugadoresPerdida,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresPerdida, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Recuperacion
		actualizarBotonesJugadores(jugadoresRecuperacion,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresRecuperacion, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Asistencia
		actualizarBotonesJugadores(jugadoresAsistencia,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresAsistencia, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Tapon
		actualizarBotonesJugadores(jugadoresTapon,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresTapon, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Salto
				actualizarBotonesJugadores(jugadoresSalto,partidoController.getJugadoresLocal(), _enPistaLocal,true);
				actualizarBotonesJugadores(jugadoresSalto, partidoController.getJugadoresVisit(), _enPistaVisit, false);
		//Faltas Personales
		actualizarBotonesJugadores(jugadoresFaltaP,partidoController.getJugadoresLocal(), _enPistaLocal,true);
		actualizarBotonesJugadores(jugadoresFaltaP, partidoController.getJugadoresVisit(), _enPistaVisit, false);			
		
		// Coach buttons carry the team's total fouls, coloured from the team stats, and pass an
		// explicit 16.0F size argument that the player buttons' two-argument setFaltas calls do
		// not pass.
		jbtn_entrenador_local.setFaltas(getFaltasEquipo(partidoController.getEstEquipoLocal()),
				getColorFaltaJugador(partidoController.getEstEquipoLocal()), 
				16.0F);
		jbtn_entrenador_visitante.setFaltas(getFaltasEquipo(partidoController.getEstEquipoVisit()),
				getColorFaltaJugador(partidoController.getEstEquipoVisit()), 
				16.0F);
		
		//Actualizar dorsal técnicos
		
		jbtn_entrenador_local.setDorsal("E" + partidoController.getContadorDorsalEntrenadorLocal());
		// Coach labels are E followed by the controller's counter for that side, so a counter of 2
		// shows E2.
		jbtn_entrenador_visitante.setDorsal("E" + partidoController.getContadorDorsalEntrenadorVisit());
	}
	
	/**
	 * Actualiza los botones de los jugadores locales o visitantes según las listas de jugadores.
	 * @param botones Lista de botones de jugadores a actualizar.
	 * @param listaJugadores Lista de jugadores de la que tomar la información.
	 * @param enPista IDs de los jugadores en pista.
	 * @param esLocal TRUE si los jugadores son del equipo local.
	 */
	private void actualizarBotonesJugadores(HashMap<String, JugadorButton> botones,
			ArrayList<JugadorPartido> listaJugadores, String[] enPista, boolean esLocal){
		boolean bJugadorEnPista = false;
		// Slot limits: court slots run J1 to J5 and bench slots run B1 to B18, and every unused
		// slot up to these limits is cleared after the fill loop.
		final int MAX_JUGADORES_PISTA = 5;
		final int MAX_JUGADORES = 18;
		// base counts court slots and banquillo counts bench slots; both start at 1, and after the
		// loop each holds the first unused number in its group.
		int base = 1;
		String equipo = "V";
		int banquillo = base;
		
		if (esLocal){
			equipo = "L";
		}
		
		// Players are placed in list order, so the controller's ordering decides each player's
		// slot. Example: a home list of 12 with 5 IDs in _enPistaLocal fills J1L to J5L and B1L to
		// B7L, which leaves base at 6 and banquillo at 8.
		for (int i = 0; i < listaJugadores.size(); i++) {
			JugadorPartido jugador = listaJugadores.get(i);
			if (containsValue(enPista, jugador.getId())){
				bJugadorEnPista = true;
			}else{
				bJugadorEnPista = false;
			}
			String idBoton = "";
			if (bJugadorEnPista){
				idBoton = "J" + base +  equipo;
				base++;
			}else{
				idBoton = "B" + banquillo +  equipo;
				banquillo++;
			}
			// A key absent from this map is skipped, but its counter has already advanced, so the
			// numbering of the players after it is unaffected.
			if (botones.containsKey(idBoton)){
				botones.get(idBoton).setDorsal(jugador.getDorsal());
				
				botones.get(idBoton).setCapitan(jugador.isCapitan());
				// The foul figure adds getFaltasTU to the player's own count, and the colour comes
				// from getColorFaltaJugador.
				botones.get(idBoton).setFaltas(
						jugador.getFaltas() + getFaltasTU(jugador),
						getColorFaltaJugador(jugador));
				botones.get(idBoton).setIdJugador(jugador.getId());
				
				//Hacer visible si está en invisible
				if ((botones.get(idBoton).getVisibility() == View.GONE) ||
						(botones.get(idBoton).getVisibility() == View.INVISIBLE)){
					// The button is made visible only if it was hidden, so a slot emptied by an
					// earlier refresh comes back once a player fills it again.
					botones.get(idBoton).setVisibility(View.VISIBLE);
				}
				
			}
		}
		// Leftover court slots, from base up to 5, get an empty dorsal and ID and black empty
		// fouls text, then become INVISIBLE so they keep their place in the layout.
		for (int j = base; j <=MAX_JUGADORES_PISTA; j++){
			String idBoton = "J" + j +  equipo;
			if (botones.containsKey(idBoton)){
				botones.get(idBoton).setDorsal("");
				botones.get(idBoton).setCapitan(false);
				botones.get(idBoton).setFaltas("", getResources().getColor(R.color.negro));
				botones.get(idBoton).setIdJugador("");
				
				//Hacer invisible si es visible
				if (botones.get(idBoton).getVisibility() == View.VISIBLE){
					botones.get(idBoton).setVisibility(View.INVISIBLE);
				}
			}
		}
		// Leftover bench slots, from banquillo up to 18, are blanked the same way.
		for (int j = banquillo; j <=MAX_JUGADORES; j++){
			String idBoton = "B" + j + equipo;
			if (botones.containsKey(idBoton)){
				botones.get(idBoton).setDorsal("");
				botones.get(idBoton).setCapitan(false);
				botones.get(idBoton).setFaltas("", getResources().getColor(R.color.negro));
				botones.get(idBoton).setIdJugador("");
				
				//Hacer invisible si es visible
				if (botones.get(idBoton).getVisibility() == View.VISIBLE){
					// The test uses banquillo, the first free bench number, and not j, so every
					// leftover slot in one call gets the same state: with 16 bench players
					// banquillo is 17 and B17 and B18 become GONE, while with 7 it is 8 and B8 to
					// B18 become INVISIBLE.
					if (banquillo > 15){
						botones.get(idBoton).setVisibility(View.GONE);
					}else{
						botones.get(idBoton).setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Fills the substitution grid, whose keys are a plain number plus the team letter (1L to 20L,
	 * 1V to 20V), in list order, and marks players as eliminated using the controller's
	 * elimination foul count.
	 */
	private void actualizarJugadoresCambio(){
		ArrayList<JugadorPartido> listaJugadoresLocal = partidoController.getJugadoresLocal();
		ArrayList<JugadorPartido> listaJugadoresVisit = partidoController.getJugadoresVisit();
		// base is 0, so the first player in each list goes to key 1L or 1V.
		int base =  0;
		String idBoton = "";
		int i;
		String equipo = "";
		int cxEquipo = 0;
		
		for (i = 0; i < listaJugadoresLocal.size(); i++) {
			equipo = "L";
			idBoton = String.valueOf(i + base + 1) + equipo;
			JugadorPartido jugador = listaJugadoresLocal.get(i);
			if (jugadoresCambio.containsKey(idBoton)){
				jugadoresCambio.get(idBoton).setDorsal(jugador.getDorsal());
				jugadoresCambio.get(idBoton).setCapitan(jugador.isCapitan());
				
				jugadoresCambio.get(idBoton).setFaltas(jugador.getFaltas() + getFaltasTU(jugador),
						getColorFaltaJugador(jugador));
				
				// A player for whom isDescalificado returns true with the controller's foul limit
				// is drawn as eliminated, in that player's foul colour.
				jugadoresCambio.get(idBoton).setMarcarEliminado(
						jugador.isDescalificado(partidoController.getNumFouls_elim()),
						getColorFaltaJugador(jugador));
				
				jugadoresCambio.get(idBoton).setIdJugador(jugador.getId());
				
				jugadoresCambio.get(idBoton).setVisibility(View.VISIBLE);
				
				// Counts only the slots actually written, so when every key exists the hiding loop
				// starts just after the last filled number.
				cxEquipo ++;
			}
		}
		
		// Slots above the team size, up to 20, become INVISIBLE; only their visibility changes, so
		// they keep their old dorsal and ID. Example: 12 home players leaves 13L to 20L hidden.
		for (i = cxEquipo; i<20; i++){
			equipo = "L";
			idBoton = String.valueOf(i + 1) + equipo;
			if (jugadoresCambio.containsKey(idBoton)){
				//Hacer invisible
				jugadoresCambio.get(idBoton).setVisibility(View.INVISIBLE);
			}
		}
		
		// Reset so the visiting team is counted from zero.
		cxEquipo = 0;
		
		for (i = 0; i < listaJugadoresVisit.size(); i++) {
			equipo = "V";
			idBoton = String.valueOf(i + base + 1) + equipo;
			JugadorPartido jugador = listaJugadoresVisit.get(i);
			if (jugadoresCambio.containsKey(idBoton)){
				jugadoresCambio.get(idBoton).setDorsal(jugador.getDorsal());
				jugadoresCambio.get(idBoton).setCapitan(jugador.isCapitan());
				
				jugadoresCambio.get(idBoton).setFaltas(jugador.getFaltas() + getFaltasTU(jugador),
						getColorFaltaJugador(jugador));
				
				jugadoresCambio.get(idBoton).setMarcarEliminado(
						jugador.isDescalificado(partidoController.getNumFouls_elim()),
						getColorFaltaJugador(jugador));
				
				jugadoresCambio.get(idBoton).setIdJugador(jugador.getId());
				
				jugadoresCambio.get(idBoton).setVisibility(View.VISIBLE);
				
				cxEquipo ++;
			}
		}
		
		for (i = cxEquipo; i<20; i++){
			equipo = "V";
			idBoton = String.valueOf(i + 1) + equipo;
			if (jugadoresCambio.containsKey(idBoton)){
				//Hacer invisible
				jugadoresCambio.get(idBoton).setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	/**
	 * Actualiza los botones de los jugadores (locales o visitantes) de la pantalla de edición de eventos (flyt_jugadas_edit).
	 */
	private void actualizarJugadoresJugadasEdit(){
		ArrayList<JugadorPartido> listaJugadoresLocal = partidoController.getJugadoresLocal();
		ArrayList<JugadorPartido> listaJugadoresVisit = partidoController.getJugadoresVisit();
		int base =  0;
		String idBoton = "";
		int i;
		String equipo = "";
		int cxEquipo = 0;
		
		for (i = 0; i < listaJugadoresLocal.size(); i++) {
			equipo = "L";
			idBoton = String.valueOf(i + base + 1) + equipo;
			JugadorPartido jugador = listaJugadoresLocal.get(i);
			// Uses the same numbered keys as the substitution grid, but only the dorsal and ID are
			// set; captain and foul marks are not shown on this panel.
			if (jugadoresJugadasEdit.containsKey(idBoton)){
				jugadoresJugadasEdit.get(idBoton).setDorsal(jugador.getDorsal());
				jugadoresJugadasEdit.get(idBoton).setIdJugador(jugador.getId());
				
					jugadoresJugadasEdit.get(idBoton).setVisibility(View.VISIBLE);
					// Re-enabled because an earlier refresh may have disabled this slot when the
					// team list was shorter.
					jugadoresJugadasEdit.get(idBoton).setEnabled(true);
				
				cxEquipo ++;
			}
		}
		
		// Unused slots become GONE and disabled, so they take no space and receive no clicks.
		for (i = cxEquipo; i<20; i++){
			equipo = "L";
			idBoton = String.valueOf(i + 1) + equipo;
			if (jugadoresJugadasEdit.containsKey(idBoton)){
				//Ocultar y deshabilitar
				     jugadoresJugadasEdit.get(idBoton).setVisibility(View.GONE);
				jugadoresJugadasEdit.get(idBoton).setEnabled(false);
			}
		}
		
		cxEquipo = 0;
		
		for (i = 0; i < listaJugadoresVisit.size(); i++) {
			equipo = "V";
			idBoton = String.valueOf(i + base + 1) + equipo;
			JugadorPartido jugador = listaJugadoresVisit.get(i);
			if (jugadoresJugadasEdit.containsKey(idBoton)){
				jugadoresJugadasEdit.get(idBoton).setDorsal(jugador.getDorsal());
				jugadoresJugadasEdit.get(idBoton).setIdJugador(jugador.getId());
				
					jugadoresJugadasEdit.get(idBoton).setVisibility(View.VISIBLE);
					jugadoresJugadasEdit.get(idBoton).setEnabled(true);
				
				cxEquipo ++;
			}
		}
		
		for (i = cxEquipo; i<20; i++){
			equipo = "V";
			idBoton = String.valueOf(i + 1) + equipo;
			if (jugadoresJugadasEdit.containsKey(idBoton)){
				//Ocultar y deshabilitar
				    jugadoresJugadasEdit.get(idBoton).setVisibility(View.GONE);
					jugadoresJugadasEdit.get(idBoton).setEnabled(false);
			}
		}
		
	}
	
	/**
	 * Inicializa todos los jugadores de una determinada lista de botones.
	 * @param jugadores map con la lista de botones.
	 */
	private void initJugadoresButton(HashMap<String, JugadorButton> jugadores){
		// Resets every slot in one map, whatever its prefix: no dorsal, captain mark, fouls,
		// eliminated mark or ID; the line colour is chosen from the team letter in the key.
		for (Map.Entry<String, JugadorButton> entry : jugadores.entrySet()) {
			if (isJugadorLocal(entry.getKey())){
				entry.getValue().setColorLinea(colorLocal);
			}else{
				entry.getValue().setColorLinea(colorVisitante);
			}
			
			entry.getValue().setDorsal("");
			entry.getValue().setCapitan(false);
			entry.getValue().setFaltas("", getResources().getColor(R.color.negro));
			entry.getValue().setMarcarEliminado(false, getResources().getColor(R.color.negro));
			entry.getValue().setIdJugador("");
		}
	}
	
	/**
	 * Indica si un jugador está en el equipo local a partir de su ID
	 * @param idJugador ID del jugador
	 */
	private boolean isJugadorLocal(String idJugador){
		// Any L anywhere in the key counts as local, so keys must use L only as the team suffix;
		// the J, B and digit prefixes used here contain none.
		int result = idJugador.indexOf("L");
		if (result >= 0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Identifica si un determinado jugador se encuentra en pista o no.
	 * @param jugador Jugador del que se desea conocer su situación.
	 * @param esLocal Indica si el jugador es o no del equipo local.
	 * @return TRUE si el jugador se encuentra en pista o FALSE en caso de no estar en la pista.
	 */
	private boolean isJugadorPista(JugadorButton jugador, boolean esLocal){
		// The result follows the button's current player ID, so it is only meaningful after a
		// refresh has assigned IDs to the slots.
		if (esLocal){
			if (containsValue(_enPistaLocal, jugador.getIdJugador())){
				return true;
			}else{
				return false;
			}
		}else{
			if (containsValue(_enPistaVisit, jugador.getIdJugador())){
				return true;
			}else{
				return false;
			}
		}
	}
	
	/**
	 * Muestra el panel de deshabilitado (grisáceo)
	 */
	private void fondoDisabled(){
		((FrameLayout)findViewById(R.id.flyt_efecto_disable)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel de deshabilitado (grisáceo)
	 */
	private void fondoEnabled(){
		((FrameLayout)findViewById(R.id.flyt_efecto_disable)).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de deshabilitado (grisáceo) con jugadores.
	 */
	private void fondoDisabledConJugadores(){
		((FrameLayout)findViewById(R.id.flyt_efecto_disable_con_jugadores)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel de deshabilitado (grisáceo) con jugadores.
	 */
	private void fondoEnabledConJugadores(){
		((FrameLayout)findViewById(R.id.flyt_efecto_disable_con_jugadores)).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel jugadores
	 */
	private void mostrarPanelJugadores(){
		// Slides the panel up by half its layout height, so a height of 600 px moves it to -300;
		// only the translation changes, so its layout bounds stay where they are.
		flyt_jugadores.animate().translationY(flyt_jugadores.getLayoutParams().height / -2 );
	}
	
	/**
	 * Oculta el panel jugadores
	 */
	private void esconderPanelJugadores(){
		// Setting the translation back to 0 returns the panel to its laid-out position.
		flyt_jugadores.animate().translationY(0);
	}
	
	/**
	 * Muestra el panel estadisticas
	 */
	private void mostrarPanelEstadisticas(){
		((View)flyt_estadisticas).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel estadisticas
	 */
	private void esconderPanelEstadisticas(){
		((View)flyt_estadisticas).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de detalle de tiempo muerto
	 */
	private void mostrarPanelToutDetalle(){
		((View)flyt_tout_detalle).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel de detalle de tiempo muerto
	 */
	private void esconderPanelToutDetalle(){
		((View)flyt_tout_detalle).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de filtro de jugadas
	 */
	private void mostrarPanelFiltroJugadas(){
		((View)flyt_filtro_jugadas).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel de filtro de jugadas
	 */
	private void esconderPanelFiltroJugadas(){
		((View)flyt_filtro_jugadas).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel edición de jugadas.
	 */
	private void mostrarPanelJugadasEdit(){
		((View)flyt_jugadas_edit).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Oculta el panel edición de jugadas
	 */
	private void esconderPanelJugadasEdit(){
		((View)flyt_jugadas_edit).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de informes
	 */
	private void mostrarPanelInformes(){
		((View)flyt_informes).setVisibility(View.VISIBLE);
		//Preguntar por los entrenadores presentes si el partido ha finalizado y no se ha registrado su presencia.
		if ((!partidoController.isPartidoCerrado()) && 
				(Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido()))){
			// Coach presence is asked only when template setting 42 is '1' or '2'; only '2' later
			// turns an absence into a report.
			if (partidoController.isConfigTemplate(42, '1') || partidoController.isConfigTemplate(42, '2')){
				boolean bExisteEntrenadorPresenteLocal = partidoController.existeEventoEntrenadorPresente(true);
				boolean bExisteEntrenadorPresenteVisitante = partidoController.existeEventoEntrenadorPresente(false);
				// If either side lacks the event, both questions run, so a side that is already
				// recorded is asked again.
				if ((!bExisteEntrenadorPresenteLocal) || (!bExisteEntrenadorPresenteVisitante)){
					//Preguntar existencia entrenador
					lanzarPreguntasEntrenadoresPresentes();
				}
			}
		}
	}
	
	/**
	 * Starts the dialog chain: home question, then visitor question, then the report step. Each
	 * step is launched from the previous dialog's button handler, so they always run in that
	 * order.
	 */
	private void lanzarPreguntasEntrenadoresPresentes(){
		// Cleared first so answers from an earlier chain cannot produce a report.
		bGenerarInformeEntrenadorNoPresenteLocal = false;
		bGenerarInformeEntrenadorNoPresenteVisitante = false;
		
		MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
				getString(R.string.app_name), 
				getString(R.string.msg_pregunta_entrenador_presente_local), 
				getString(R.string.NO), 
				getString(R.string.SI),
				new DialogInterface.OnClickListener() { 
					// The first listener belongs to the NO button; it records the home coach as
					// absent with the current app clock, protocol clock and Android stamp.
					public void onClick(DialogInterface dialog, int which) {
					//Cancel 
						try{
							partidoController.EntrenadorPresente(true, 
									false, partidoController.getRelojPartidoApp(), 
									partidoController.getRelojPartidoProtocolo(), 
									partidoController.getStampAndroid());
						}catch (Exception ex){
							MessageDialog.ShowDialog(PartidoActivity.this, 
									getString(R.string.app_name), 
									getString(R.string.msg_error_entrenador_presente) + ": "+ ex.getMessage(), 
									"OK", null, true);
						}
						// The flag is set and the chain continues even when recording threw, once
						// the error dialog has been shown.
						bGenerarInformeEntrenadorNoPresenteLocal = true;
						lanzarPreguntaEntrenadorVisitante();
					} },
				new DialogInterface.OnClickListener() { 
					// SI button: records the home coach as present and leaves the flag false.
					public void onClick(DialogInterface dialog, int which) {
					//OK
						try{
							partidoController.EntrenadorPresente(true, 
									true, partidoController.getRelojPartidoApp(), 
									partidoController.getRelojPartidoProtocolo(), 
									partidoController.getStampAndroid());
						}catch (Exception ex){
							MessageDialog.ShowDialog(PartidoActivity.this, 
									getString(R.string.app_name), 
									getString(R.string.msg_error_entrenador_presente) + ": "+ ex.getMessage(), 
									"OK", null, true);
						}
						bGenerarInformeEntrenadorNoPresenteLocal = false;
						lanzarPreguntaEntrenadorVisitante();
					} }, true);
	}
	
	/**
	 * Second step; mirrors the home question but passes false as the first argument to
	 * EntrenadorPresente.
	 */
	private void lanzarPreguntaEntrenadorVisitante(){
		MessageDialog.ShowDialogYesNo(PartidoActivity.this, 
				getString(R.string.app_name), 
				getString(R.string.msg_pregunta_entrenador_presente_visitante), 
				getString(R.string.NO), 
				getString(R.string.SI),
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
					//Cancel 
						try{
							partidoController.EntrenadorPresente(false, 
									false, partidoController.getRelojPartidoApp(), 
									partidoController.getRelojPartidoProtocolo(), 
									partidoController.getStampAndroid());
						}catch (Exception ex){
							MessageDialog.ShowDialog(PartidoActivity.this, 
									getString(R.string.app_name), 
									getString(R.string.msg_error_entrenador_presente) + ": "+ ex.getMessage(), 
									"OK", null, true);
						}
						bGenerarInformeEntrenadorNoPresenteVisitante = true;
						lanzarInformeEntrenadorNoPresente();
					} },
				new DialogInterface.OnClickListener() { 
					public void onClick(DialogInterface dialog, int which) {
					//OK
						try{
							partidoController.EntrenadorPresente(false, 
									true, partidoController.getRelojPartidoApp(), 
									partidoController.getRelojPartidoProtocolo(), 
									partidoController.getStampAndroid());
						}catch (Exception ex){
							MessageDialog.ShowDialog(PartidoActivity.this, 
									getString(R.string.app_name), 
									getString(R.string.msg_error_entrenador_presente) + ": "+ ex.getMessage(), 
									"OK", null, true);
						}
						bGenerarInformeEntrenadorNoPresenteVisitante = false;
						lanzarInformeEntrenadorNoPresente();
					} }, true);
	}
	
	/**
	 * Final step; builds the report text from the two flags, and only when setting 42 is '2'.
	 */
	private void lanzarInformeEntrenadorNoPresente(){
		//Generar informe si es aplicable
		if (partidoController.isConfigTemplate(42, '2')){
			if ((bGenerarInformeEntrenadorNoPresenteLocal) || (bGenerarInformeEntrenadorNoPresenteVisitante)){
				String desc = "";
				if (bGenerarInformeEntrenadorNoPresenteLocal){
					desc = desc + getString(R.string.informe_entrenador_no_presente_local);
				}
				
				// The separator follows the home text whenever it is present. Example: both absent
				// gives the home text, four newlines and the visitor text; only the visitor gives
				// the visitor text alone; only home gives the home text followed by four newlines.
				if (desc.length() > 0){
					desc = desc + "\n\n\n\n";
				}
				
				nuevoInformeGenericoTxtDefault(bGenerarInformeEntrenadorNoPresenteVisitante
						? desc + getString(R.string.informe_entrenador_no_presente_visitante) : desc);
			}
		}
	}
	
	/**
	 * Oculta el panel de informes
	 */
	private void esconderPanelInformes(){
		((View)flyt_informes).setVisibility(View.GONE);
	}
	
	/**
	 * Muestra el panel de edición de informe descriptivo
	 */
	private void mostrarPanelEditInforme(){
		
		//Mostrar panel edición
		((View)flyt_edit_informe).setVisibility(View.VISIBLE);
		// Report widgets are disabled here and re-enabled only in esconderPanelEditInforme.
		desactivarWidgetsInformes();
	}
	
	/**
	 * Oculta el panel de edición de informe descriptivo.
	 */
	private void esconderPanelEditInforme(){
		activarWidgetsInformes();
		
		//Ocultar este panel edición de informes desciptivos.
		KeyboardUtils.hideKeyboard(PartidoActivity.this, edtxt_edit_informe_descripcion);
		// The keyboard, found through the description field, is dismissed before the panel goes so
		// it is not left open over the other panels.
		flyt_edit_informe.setVisibility(View.GONE);
		
	}
	
	/**
	 * Oculta el panel indicado
	 * @param panel Layout del pánel a ocultar
	 */
	private void esconderPanelAccion(View panel){
		// GONE, so the hidden panel also frees its layout space.
		panel.setVisibility(View.GONE);
	}


	/*
	 * Drives the match-recording screen: it decides which overlay panel is on top of the court,
	 * scoreboard and player bar, and whether that main view can be used. configurarPantallaPartido is
	 * the single entry point for changing screens. It hides the panels that don't belong, dims or
	 * enables the main view, prepares the target panel and records the chosen value in estadoPantalla.
	 * keyBackEvent reads that value, the visible overlays and the current play selection to decide
	 * what the back key closes or cancels. The activar/desactivar helpers toggle the enabled state of
	 * the fixed set of widget fields, so those fields must already hold their views.
	 */


	/**
	 * Panels are matched by view id, not by reference, so each action panel needs a distinct id.
	 * Every one of the fourteen panels whose id differs from ctrl is set to GONE, then ctrl is
	 * shown. For example, passing flyt_rebote hides the other thirteen and leaves only flyt_rebote
	 * visible.
	 */
	private void mostrarPanelAccion(View ctrl)
	{
		if(ctrl.getId()!=flyt_tiro_campo.getId())
			flyt_tiro_campo.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_tiro_libre.getId())
			flyt_tiro_libre.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_perdida_recuperacion.getId())
			flyt_perdida_recuperacion.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_perdida.getId())
			flyt_perdida.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_tout.getId())
			flyt_tout.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_cambio.getId())
			flyt_cambio.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_rebote.getId())
			flyt_rebote.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_falta_menu.getId())
			flyt_falta_menu.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_falta_p.getId())
			flyt_falta_p.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_edit_time.getId())
			flyt_edit_time.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_defensa_ilegal.getId())
			flyt_defensa_ilegal.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_asistencia.getId())
			flyt_asistencia.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_tapon.getId())
			flyt_tapon.setVisibility(View.GONE);
		if(ctrl.getId()!=flyt_salto.getId())
			flyt_salto.setVisibility(View.GONE);

		// Runs after the loop of checks, so ctrl ends up VISIBLE even if it was hidden before. A
		// view outside the fourteen would be shown with all fourteen hidden.
		ctrl.setVisibility(View.VISIBLE);
	}
	/**
	 * Covers the same fourteen panels as mostrarPanelAccion, through esconderPanelAccion. A new
	 * action panel has to be added to both lists, or it will stay on screen.
	 */
	private void esconderPanelesAccion()
	{
		esconderPanelAccion(flyt_tiro_campo);
		esconderPanelAccion(flyt_tiro_libre);
		esconderPanelAccion(flyt_perdida_recuperacion);
		esconderPanelAccion(flyt_perdida);
		esconderPanelAccion(flyt_tout);
		esconderPanelAccion(flyt_cambio);
		esconderPanelAccion(flyt_rebote);
		esconderPanelAccion(flyt_falta_menu);
		esconderPanelAccion(flyt_falta_p);
		esconderPanelAccion(flyt_edit_time);
		esconderPanelAccion(flyt_defensa_ilegal);
		esconderPanelAccion(flyt_asistencia);
		esconderPanelAccion(flyt_tapon);
		esconderPanelAccion(flyt_salto);
	}

	// plantilla: 0 partido, 1 seleccion de jugadores, 2 estadisticas, 3 edicion de jugadas,
	// 4..13, 17, 18, 20, 21 paneles de accion, 14 informes, 15 detalle de tiempos muertos, 16 filtro de jugadas
	private void configurarPantallaPartido(int plantilla)
	{
        // Each branch hides the non-action panels that shouldn't overlap, disables the main view,
        // runs the panel's init or reset, and only then shows it. No branch matches a value
        // outside the listed ones, so the screen stays unchanged, but the value is still stored in
        // estadoPantalla.
        if(0==plantilla)
        {
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            // Coming from plantilla 1, desactivarVistaPrincipal(false) never disabled the player
            // widgets. Passing false here skips re-enabling them; every other origin re-enables
            // them.
            if(1==estadoPantalla)
                activarVistaPrincipal(false);
            else
                activarVistaPrincipal(true);
        }
        else if(2==plantilla)
        {
            esconderPanelesAccion();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            // A dialog left from an earlier statistics request is reused rather than shown a
            // second time.
            if( null==workingDialog )
                workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null,null);

            // The Handler binds to this thread's looper, so LoadEstadisticasTask starts 50 ms
            // later on the same thread. That happens after this call has returned and the dialog
            // request has been queued.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new LoadEstadisticasTask().execute();
                }
            }, 50);
        }
        else if(1==plantilla)
        {
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            // Passing false picks fondoDisabledConJugadores and leaves the player widgets enabled,
            // because this screen is where players are picked.
            desactivarVistaPrincipal(false);

            mostrarPanelJugadores();
        }
        else if(3==plantilla)
        {
            // Unlike the statistics and action branches, this branch does not hide the informes or
            // filtro panels, so either keeps its visibility while the jugadas editor opens.
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelToutDetalle();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true); //Aqui lo dejo en true para que quede oscurecido xfavor

            initPanelJugadasEdit();

            mostrarPanelJugadasEdit();

        }
        else if(14==plantilla)
        {
            // The jugadas edit and filtro panels are not hidden here, so they keep whatever
            // visibility they had under the informes panel.
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelToutDetalle();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelInformes();

            mostrarPanelInformes();
        }
        else if(16==plantilla)
        {
            // The jugadas edit panel is left as it was. The filtro can therefore open from the
            // editor without closing it.
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelFiltroJugadas();

            mostrarPanelFiltroJugadas();
        }
        else if(15==plantilla)
        {
            // Neither the jugadas edit panel nor the informes panel is hidden, so the tiempos
            // muertos detail opens on top of whichever one is visible.
            esconderPanelesAccion();
            esconderPanelEstadisticas();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelToutDetalle();

            mostrarPanelToutDetalle();
        }
        else if(4==plantilla)
        {
            // The action branches don't call esconderPanelesAccion, because mostrarPanelAccion
            // hides the other action panels itself.
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelTiroCampo();

            mostrarPanelAccion(flyt_tiro_campo);
        }
        else if(5==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            // No init call, so the rebote panel shows with the state it was last left in.
            mostrarPanelAccion(flyt_rebote);
        }
        else if(6==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            // The tiro libre panel is reset rather than initialised, so a new free throw starts
            // from the reset state.
            resetPanelTiroLibre();

            mostrarPanelAccion(flyt_tiro_libre);
        }
        else if(7==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelFaltaP();

            mostrarPanelAccion(flyt_falta_p);
        }
        else if(12==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            esconderPanelToutDetalle();
            desactivarVistaPrincipal(true);

            initPanelFaltaMenu();

            mostrarPanelAccion(flyt_falta_menu);
        }
        else if(8==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            // Like rebote, the perdida panel is shown without any init or reset.
            mostrarPanelAccion(flyt_perdida);
        }
        else if(9==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelRecuperacion();

            mostrarPanelAccion(flyt_perdida_recuperacion);
        }
        else if(10==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelTout();

            mostrarPanelAccion(flyt_tout);
        }
        else if(11==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelCambio();

            mostrarPanelAccion(flyt_cambio);
        }
        else if(13==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelEditTime();

            mostrarPanelAccion(flyt_edit_time);
        }
        else if(17==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();
            desactivarVistaPrincipal(true);

            initPanelDefensaIlegal();

            mostrarPanelAccion(flyt_defensa_ilegal);
        }
        else if(20==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelSalto();

            mostrarPanelAccion(flyt_salto);
        }
        else if(18==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelAsistencia();

            mostrarPanelAccion(flyt_asistencia);
        }
        else if(21==plantilla)
        {
            esconderPanelEstadisticas();
            esconderPanelJugadasEdit();
            esconderPanelInformes();
            esconderPanelToutDetalle();
            esconderPanelFiltroJugadas();
            esconderPanelJugadores();

            desactivarVistaPrincipal(true);

            initPanelTapon();

            mostrarPanelAccion(flyt_tapon);
        }

		// Stored after whichever branch ran, even for an unmatched value. keyBackEvent compares it
		// with 0 and 11.
		estadoPantalla = plantilla;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on. Every key, back included, returns false, and
		// super.onKeyDown is never called.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) { //Back key pressed
			keyBackEvent();
		}
		return false;
	}

	/**
	 * Closes one thing per press, checking in a fixed priority: signature panels, then line-up
	 * panels, then the cambio time editor, then the HTML ficha, then the informe. Only when none
	 * of these is open does it fall through to the play and screen-state logic, so the order of
	 * these checks decides what back dismisses first.
	 */
	private void keyBackEvent()
	{
		if( flyt_contenedor_firma.getVisibility()==View.VISIBLE )
		{
			cmdEsconderPanelFirma();
		}
		else if( flyt_contenedor_firma_half.getVisibility()==View.VISIBLE)
		{
			cmdEsconderPanelFirmaHalf();
		}
		else if( flyt_alineacion_periodo.getVisibility()==View.VISIBLE)
		{
			esconderPanelAlineacionesPeriodo();
		}
		else if( flyt_alineacion_resumen.getVisibility()==View.VISIBLE)
		{
			esconderPanelAlineacionesResumen();
		}
		else if( flyt_edit_time_cambio.getVisibility()==View.VISIBLE)
		{
			esconderPanelEditTimeCambio();
		}
		else if(null!=fichaHtmlWidget && fichaHtmlWidget.isOpen())
		{
			fichaHtmlWidget.close();
		}
		else if( flyt_edit_informe.getVisibility()==View.VISIBLE)
		{
			// For an editable informe, cancelarInforme runs only from the listener passed after
			// the null listener, when the user confirms the dialog.
			if(!bReadOnlyEditInforme)//Si estoy en ReadOnly no mostrar dialogo de confirmacion
			{
				MessageDialog.ShowDialogYesNo(PartidoActivity.this,
                        getString(R.string.app_name),
                        getString(R.string.msg_partido_cancelar_informe),
                        getString(R.string.NO),
                        getString(R.string.SI),
                        null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                PartidoActivity.this.cancelarInforme(null);
                            }
                        }
				,true);
			}
			else
				cancelarInforme(null);
		}
		else if( flyt_warning_descalificacion.getVisibility()==View.VISIBLE)
		{
			//No hacer nada
		}
		else
		{

			// The exit prompt appears only when the main screen is idle: state 0, no player,
			// action or coach selected, and no edit mode. The 50 ms post shows the dialog after
			// the current key handling returns.
			if(0==estadoPantalla && null==accionJActual && null==jugadorJActual && null==entrenadorJActual && !isEditMode())
			{
				new Handler().postDelayed(new Runnable() {
					public void run() {
						MessageDialog.ShowDialogYesNo(PartidoActivity.this,
                                getString(R.string.app_name),
                                getString(R.string.msg_partido_salir),
                                getString(R.string.NO),
                                getString(R.string.SI),
                                null,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        guardarEstadoYSalir();
                                    }
                                }
						,true);

					}
				}, 50);
			}
			else
			{
				// Back here aborts the current step. In insert mode, insertion ends only when
				// nothing is selected, or in the cambio panel (state 11) with bReplaceAfterInsert
				// set; otherwise insert mode stays on and only the selection is cleared. Update
				// mode is always ended.
				if(isEditMode())
				{
					if(isInsertMode())
					{
						if( (null==accionJActual && null==jugadorJActual && null==entrenadorJActual) ||
                                (11==estadoPantalla && bReplaceAfterInsert))
						{
							// The flag is cleared before endEditMode, so it is already off even if
							// endEditMode throws and the error dialog is shown.
							setInsertMode(false, false);
							try
							{
								partidoController.endEditMode(null);
							}
							catch(Exception e)
							{
								MessageDialog.ShowDialog(PartidoActivity.this,
                                        getString(R.string.app_name),
                                        getString(R.string.msg_error_accion_usuario_cancelar_insert)+": "+e.getMessage(),
                                        "OK",null,true);
							}
						}
					}
					if(isUpdateMode())
					{
						// As with insert, the flag drops first. A failure in endEditMode is only
						// reported, and the reset below still runs.
						setUpdateMode(false);
						try
						{
							partidoController.endEditMode(null);
						}
						catch(Exception e)
						{
							MessageDialog.ShowDialog(PartidoActivity.this,
                                    getString(R.string.app_name),
                                    getString(R.string.msg_error_accion_usuario_cancelar_edit)+": "+e.getMessage(),
                                    "OK",null,true);
						}
					}
				}
				// Whatever the edit-mode outcome, the selection is cleared and the screen returns
				// to plantilla 0, which may re-enable the whole main view.
				resetJugadaActual();
				configurarPantallaPartido(0);
			}
		}
	}

	/**
	 * closeActivity runs after the try block whether saveEstadoPartido succeeds or not. A save
	 * error produces a message but does not keep the activity open.
	 */
	private void guardarEstadoYSalir()
	{
		try
		{
			partidoController.saveEstadoPartido();
		}
		catch(Exception e)
		{
			MessageDialog.ShowDialog(PartidoActivity.this,
					getString(R.string.app_name),
					getString(R.string.msg_error_guardando_estado_partido)+": "+e.getMessage(),
					"OK",null,true);
		}

		closeActivity();
	}

	private void closeActivity()
	{
		//Liberar todos los bitmaps generados para las firmas
		if( null!=img_firmas_preview)
		{
			// Every preview ImageView is passed to ImageUtils.RecycleImageView before the activity
			// finishes.
			for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet())
			{
				ImageUtils.RecycleImageView( entry.getValue() );
			}
		}

		// The caller receives RESULT_OK with the match id under the key "idPartido", on every path
		// through closeActivity.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("idPartido",partidoController.getIdPartido());
		setResult(Activity.RESULT_OK, returnIntent);
		bFirstExecution = true;
		finish();
	}


	/**
	 * Always re-enables the background, scoreboard, court, actions, plays and undo. Player buttons
	 * are only re-enabled when bEnableJugadores is true, which mirrors desactivarVistaPrincipal
	 * leaving them enabled when bOscurecer was false.
	 */
	private void activarVistaPrincipal(boolean bEnableJugadores)
	{
		fondoEnabled();
		fondoEnabledConJugadores();

		activarWidgetsMarcador();
		activarWidgetsPista();
		if(bEnableJugadores)
		{
			activarWidgetsJugadores();
		}
		activarWidgetsAcciones();
		activarWidgetsJugadas();
		activarWidgetsUndo();
	}
	/**
	 * bOscurecer picks the background and whether players are disabled. With false, as in
	 * plantilla 1, fondoDisabledConJugadores is used and the player bar stays usable while
	 * everything else is disabled.
	 */
	private void desactivarVistaPrincipal(boolean bOscurecer)
	{
		if(bOscurecer)
			fondoDisabled();
		else
			fondoDisabledConJugadores();

		desactivarWidgetsMarcador();
		desactivarWidgetsPista();
		if(bOscurecer)
		{
			desactivarWidgetsJugadores();
		}
		desactivarWidgetsAcciones();
		desactivarWidgetsJugadas();
		desactivarWidgetsUndo();
	}
	/**
	 * The widgets here must match desactivarWidgetsMarcador exactly, or a control would stay
	 * disabled, or stay enabled, after switching screens.
	 */
	private void activarWidgetsMarcador()
	{
		flyt_marcador.setEnabled(true);
		llyt_barra_estadisticas.setEnabled(true);
		llyt_marcador_tiempo.setEnabled(true);
		imgbtn_start_match.setEnabled(true);
		imgbtn_end_match.setEnabled(true);
		imgbtn_start_period.setEnabled(true);
		imgbtn_end_period.setEnabled(true);
		imgbtn_seg_cero.setEnabled(true);
		imgbtn_posesion_up.setEnabled(true);
		imgbtn_posesion_right.setEnabled(true);
		imgbtn_posesion_left.setEnabled(true);
		rlyt_marcador_touts.setEnabled(true);
	}
	private void desactivarWidgetsMarcador()
	{
		flyt_marcador.setEnabled(false);
		llyt_barra_estadisticas.setEnabled(false);
		llyt_marcador_tiempo.setEnabled(false);
		imgbtn_start_match.setEnabled(false);
		imgbtn_end_match.setEnabled(false);
		imgbtn_start_period.setEnabled(false);
		imgbtn_end_period.setEnabled(false);
		imgbtn_seg_cero.setEnabled(false);
		imgbtn_posesion_up.setEnabled(false);
		imgbtn_posesion_right.setEnabled(false);
		imgbtn_posesion_left.setEnabled(false);
		rlyt_marcador_touts.setEnabled(false);
	}
	/**
	 * Enables every JugadorButton in the map plus the coach and team-sheet buttons. An empty map
	 * still enables the fixed buttons; a null map throws.
	 */
	private void activarWidgetsJugadores()
	{
		for (Map.Entry<String, JugadorButton> entry : jugadores.entrySet())
		{
			entry.getValue().setEnabled(true);
		}
		flyt_jugadores.setEnabled(true);
		llyt_barra_jugadores.setEnabled(true);
		jbtn_entrenador_local.setEnabled(true);
		jbtn_entrenador_visitante.setEnabled(true);
		ibtn_fitxa_equip_local.setEnabled(true);
		ibtn_fitxa_equip_visitante.setEnabled(true);
	}
	/**
	 * The mirror of activarWidgetsJugadores; it is only reached when desactivarVistaPrincipal is
	 * called with bOscurecer true.
	 */
	private void desactivarWidgetsJugadores()
	{
		for (Map.Entry<String, JugadorButton> entry : jugadores.entrySet())
		{
			entry.getValue().setEnabled(false);
		}
		flyt_jugadores.setEnabled(false);
		llyt_barra_jugadores.setEnabled(false);
		jbtn_entrenador_local.setEnabled(false);
		jbtn_entrenador_visitante.setEnabled(false);
		ibtn_fitxa_equip_local.setEnabled(false);
		ibtn_fitxa_equip_visitante.setEnabled(false);
	}
	private void activarWidgetsPista()
	{
		img_partido_pista.setEnabled(true);
	}
	private void desactivarWidgetsPista()
	{
		img_partido_pista.setEnabled(false);
	}
	/**
	 * Enables the twelve action buttons in one pass, with no check against the match or edit-mode
	 * state.
	 */
	private void activarWidgetsAcciones()
	{
		btn_accion_asist.setEnabled(true);
		btn_accion_per.setEnabled(true);
		btn_accion_tout.setEnabled(true);
		imgbtn_falta_p.setEnabled(true);
		btn_accion_tl.setEnabled(true);
		btn_accion_cambio.setEnabled(true);
		btn_accion_mate.setEnabled(true);
		imgbtn_falta_mas.setEnabled(true);
		btn_accion_cerrar_partido.setEnabled(true);
		btn_accion_def_ilegal.setEnabled(true);
		btn_accion_3_minutos.setEnabled(true);
		btn_accion_salto.setEnabled(true);
	}

	/*
	 * Drives the match-recording screen, where taps on players, coaches, the court and action buttons
	 * build up one play in progress before it is recorded. The fields ending in JActual hold that
	 * shared play: who it belongs to, which action tag it has, where on the court it happened, and
	 * three clock values stamped when its first part is chosen. Each click handler toggles its own
	 * selection and fills or clears those fields. It then either opens a follow-up screen through
	 * configurarPantallaPartido, records at once through tiroDentro, perdidaSinRecuperacion or
	 * asistencia, or returns to screen 0 and enables or disables groups of widgets. Guard methods
	 * query PartidoController for edit mode, filter mode and match state, and show a dialog when they
	 * refuse.
	 */

	// ---------------------------------------------------------------------------------------
	// ------------------------------------- CONTROLES ---------------------------------------
	// ---------------------------------------------------------------------------------------

		
	// ---------------------------------------------------------------------------------------
	// -------------------------------------- ATRIBUTOS --------------------------------------
	// ---------------------------------------------------------------------------------------

	
	// ---------------------------------------------------------------------------------------
	// -------------------------------------- CONTROLES PARTIDO ------------------------------
	// ---------------------------------------------------------------------------------------

	/**
	 * Desactiva todos los widgets de la zona de acciones
	 */
	private void desactivarWidgetsAcciones() {
		// Only action-zone buttons are touched; the court, coaches, play list and top bar keep
		// whatever state they had.
		btn_accion_asist.setEnabled(false);
		btn_accion_per.setEnabled(false);
		btn_accion_tout.setEnabled(false);
		imgbtn_falta_p.setEnabled(false);
		btn_accion_tl.setEnabled(false);
		btn_accion_cambio.setEnabled(false);
		btn_accion_mate.setEnabled(false);
		imgbtn_falta_mas.setEnabled(false);
		btn_accion_cerrar_partido.setEnabled(false);
		btn_accion_def_ilegal.setEnabled(false);
		btn_accion_3_minutos.setEnabled(false);
		btn_accion_salto.setEnabled(false);
	}
	
	/**
	 * Desactiva los widgets para la zona de acciones (click en entrenador) : sólo dejar Faltas +
	 */
	private void desactivarWidgetsAccionesClickEntrenador() {
		desactivarWidgetsAcciones();
		// A selected coach may only take the Faltas + action, so that one button is turned back on
		// after the blanket disable, and the court is disabled as well.
		imgbtn_falta_mas.setEnabled(true);
		desactivarWidgetsPista();
	}

	/**
	 * Activa los widgets para la zona de acciones (click en entrenador)
	 */
	private void activarWidgetsAccionesClickEntrenador() {
		// Reverse of desactivarWidgetsAccionesClickEntrenador, used when the coach is deselected.
		activarWidgetsAcciones();
		activarWidgetsPista();	
	}
	
	/**
	 * Desactiva los entrenadores
	 */
	private void desactivarEntrenadores() {
		// Deselecting as well as disabling ensures no coach stays highlighted while coaches cannot
		// be picked.
		jbtn_entrenador_local.setEnabled(false);
		jbtn_entrenador_local.setSelected(false);
		
		jbtn_entrenador_visitante.setEnabled(false);
		jbtn_entrenador_visitante.setSelected(false);
	}
	
	/**
	 * Activa los entrenadores
	 */
	private void activarEntrenadores() {
		jbtn_entrenador_local.setEnabled(true);
		jbtn_entrenador_local.setSelected(false);
		
		jbtn_entrenador_visitante.setEnabled(true);
		jbtn_entrenador_visitante.setSelected(false);
	}
			
	/**
	 * Activa los widgets de las jugadas
	 */
	private void activarWidgetsJugadas() {
		lvw_jugadas.setEnabled(true);
		btn_filtrar_jugadas.setEnabled(true);
		
		// The reset button is only useful while a filter is applied, so its state follows
		// isFilterMode on every activation.
		if (isFilterMode()) {
			btn_filtrar_jugadas_reset.setEnabled(true);
		} else {
			btn_filtrar_jugadas_reset.setEnabled(false);
		}
	}

	/**
	 * <p>Desactiva los widgets de las jugadas</p>
	 */
	private void desactivarWidgetsJugadas() {
		lvw_jugadas.setEnabled(false);
		btn_filtrar_jugadas.setEnabled(false);
		btn_filtrar_jugadas_reset.setEnabled(false);
	}

	/**
	 *  <p>Activa los widgets de la parte superior (undo, informes, estadisticas...)</p>
	 */
	private void activarWidgetsUndo() {
		imgbtn_undo.setEnabled(true);
		imgbtn_informes.setEnabled(true);
		imgbtn_estadisticas.setEnabled(true);
		imgbtn_acta_download.setEnabled(true);
		imgbtn_acta_download_stats.setEnabled(true);
	}
	
	/**
	 * <p>Desactiva los widgets de la parte superior (undo, informes, estadisticas...)</p>
	 */
	private void desactivarWidgetsUndo() {
		imgbtn_undo.setEnabled(false);
		imgbtn_informes.setEnabled(false);
		imgbtn_estadisticas.setEnabled(false);
		imgbtn_acta_download.setEnabled(false);
		imgbtn_acta_download_stats.setEnabled(false);
	}

	/**
	 * <p>Desactiva los widgets de la pantalla de la firma de la alineación/cambios</p>
	 */
	private void desactivarWidgetsCambioFirmaAlineacion() {
		btn_cambio_ok.setEnabled(false);
		btn_cambio_cancelar.setEnabled(false);
		
		btn_cambio_alineaciones_periodo_local.setEnabled(false);
		btn_cambio_alineaciones_periodo_visit.setEnabled(false);
		btn_cambio_sacar_todos_local.setEnabled(false);
		btn_cambio_sacar_todos_visit.setEnabled(false);
		
		// Loops over every entry of jugadoresCambio, so that map must be filled before this runs;
		// a null map would throw here.
		for (Map.Entry<String,JugadorButton> jugador:jugadoresCambio.entrySet()) {
			jugador.getValue().setEnabled(false);
		}
	}

	/**
	 * <p>Activa los widgets de la pantalla de la firma de la alineación/cambios</p>
	 */
	private void activarWidgetsCambioFirmaAlineacion() {
		btn_cambio_ok.setEnabled(true);
		btn_cambio_cancelar.setEnabled(true);
		
		btn_cambio_alineaciones_periodo_local.setEnabled(true);
		btn_cambio_alineaciones_periodo_visit.setEnabled(true);
		btn_cambio_sacar_todos_local.setEnabled(true);
		btn_cambio_sacar_todos_visit.setEnabled(true);		
		
		for (Map.Entry<String,JugadorButton> jugador:jugadoresCambio.entrySet()) {
			jugador.getValue().setEnabled(true);
		}
	}

	/**
	 * Comprobamos que el partido no está en modo edición
	 * @return true si no está en modo edición
	 */
	private boolean controlAccionEditMode() {
		// Shows the refusal dialog itself; callers only need to stop when false is returned.
		if (isEditMode()) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_modo_edicion_accion_no), getString(R.string.OK), null, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Comprobamos que el partido no está en modo edición antes de una acción de cambio
	 * @return true si no está en modo edición
	 */
	private boolean controlAccionCambioEditMode() {
		// Same test and message as controlAccionEditMode, so both return the same result for any
		// state.
		if (isEditMode()) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_modo_edicion_accion_no), getString(R.string.OK), null, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Comprobamos que el partido no esté en filtrado
	 * @return true si no está en modo filtrado
	 */
	private boolean controlAccionFilterMode() {
		if (isFilterMode()) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_modo_filtrado_accion_no), getString(R.string.OK), null, true);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Comprobamos que el partido está iniciado
	 * @return true si el partido está iniciado
	 */
	private boolean controlPartidoIniciado() {
		Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
		
		// Refused when the match is closed, still pending start, or finished; every other
		// situation, EN_JUEGO included, passes.
		if (partidoController.isPartidoCerrado() || Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR.equals(situacionPartido) || Partido.SITUACION_PARTIDO.FINALIZADO.equals(situacionPartido) ) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_partido_iniciado), getString(R.string.OK), null, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Comprobamos que el partido no ha finalizado
	 * @return true si el partido no ha finalizado
	 */
	private boolean controlPartidoNoFinalizado() {
		Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
		
		// Unlike controlPartidoIniciado, a match in PENDIENTE_INICIAR passes this check; only a
		// closed or finished match is refused.
		if (partidoController.isPartidoCerrado()  || Partido.SITUACION_PARTIDO.FINALIZADO.equals(situacionPartido)) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_partido_no_finalizado), getString(R.string.OK), null, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Comprobamos que el partido está en juego
	 * @return true si el partido está en juego
	 */
	private boolean controlPartidoEnJuego() {
		// Stricter than the two checks above: only EN_JUEGO on a match that is not closed passes.
		if (partidoController.isPartidoCerrado() || !isPartidoEnJuego()) {
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_partido_en_juego), getString(R.string.OK), null, true);
			return false;
		}
		return true;
	}
	
	/**
	 * Comprobamos si la situación del partido es EN_JUEGO
	 * @return true si el partido está en juego
	 */
	private boolean isPartidoEnJuego() {
		Partido.SITUACION_PARTIDO situacionPartido = partidoController.getSituacionPartido();
		return Partido.SITUACION_PARTIDO.EN_JUEGO.equals(situacionPartido);
	}
	
	/**
	 * Comprobamos que hay evento salto si configTemplate 47
	 * @return true si no hace falta el evento salto o ya existe
	 */
	private boolean controlEventoSalto()
	{
		// The jump-event requirement only applies when template position 47 holds '1'; otherwise
		// existeEventoSalto is never queried and the check passes.
		if ( partidoController.isConfigTemplate(47, '1') )
		{
			if (!partidoController.existeEventoSalto())
			{
				MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_salto_no_existe), getString(R.string.OK), null, true);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Se ha hecho click en el botón de undo
	 * @throws Exception
	 */
	private void clickUndo() throws Exception {
		// The controller undoes first and the pending selections are cleared afterwards, so no
		// half-built play survives the removal of the last record.
		partidoController.Undo();
		resetJugadaActual();
	}
	
	/**
	 * Se ha hecho click en un jugador
	 * @param view
	 * @throws Exception
	 */
	private void clickJugador(View view) throws Exception {
		// Player buttons must carry String tags equal to the keys of jugadores, or the cast fails
		// and deselection by key misses.
		String tagJugador = (String)view.getTag();
		
		// Si había un entrenador seleccionado, se deselecciona
		if (entrenadorJActual != null) {
			jbtn_entrenador_local.setSelected(false);
			jbtn_entrenador_visitante.setSelected(false);
			
			entrenadorJActual = null;
			relojPartidoJActual = null;	
			relojPartidoProtocoloJActual = null;			
			stampAndroidJActual = null;
		}
		
		if (jugadorJActual != null) {
			
			// A tag missing from the map is simply not un-highlighted; the rest of the toggle
			// logic still runs.
			if (jugadores.containsKey(jugadorJActual)) {
				jugadores.get(jugadorJActual).setSelected(false);
			}
			
			// Tapping the same player again clears the selection and its clocks; tapping a
			// different one restamps the clocks at this tap.
			if (tagJugador.equals(jugadorJActual)) {
				jugadorJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;				
				stampAndroidJActual =null;
			} else {
				view.setSelected(true);
				jugadorJActual = tagJugador;
				relojPartidoJActual = partidoController.getRelojPartidoApp();				
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();				
			}
		} else {
			view.setSelected(true);
			jugadorJActual = tagJugador;
			// On a first selection the clocks are only filled when empty, so if a court tap at
			// time t1 came before this player tap at t2, the play keeps t1.
			if (relojPartidoJActual == null) {
				relojPartidoJActual = partidoController.getRelojPartidoApp();
			}
			if (relojPartidoProtocoloJActual==null)
			{
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			}			
			if (stampAndroidJActual == null) {
				stampAndroidJActual = partidoController.getStampAndroid();
			}    		    		
		}		

		// Cambiar la pantalla dependiendo de lo seleccionado por la acción actual
		if (jugadorJActual != null && accionJActual != null) {
			if ("TIRO".equals(accionJActual) || "MATE".equals(accionJActual)) {
				
				// Si hacemos click sobre un jugador y luego click sobre un tiro, y luego click sobre otro jugador pasa esto
				// Control de ese caso
				if (partidoController.isConfigTemplate(0, '2') && partidoController.isConfigTemplate(1, '0')) {
					if (partidoController.isConfigTemplate(43, '1')) {
						configurarPantallaPartido(18);				
					} else {
						// Sin resumen del registro a sustituir
						try {
							tiroDentro(false, false, "");
						} catch (Exception ex) {
							// A failure while recording is shown with its message and the method
							// returns, leaving the selected player and action in place.
							MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + ex.getMessage(), "OK", null, true);
							return;
						}
					}
				} else {
					configurarPantallaPartido(4); // Pantalla de tipo de tiro
					actualizarJugadaActual();
				}
			} else {
				if ("TL".equals(accionJActual)) {
					configurarPantallaPartido(6); // Tiros libres
					actualizarJugadaActual();
				} else {
					if ("PER".equals(accionJActual)) {
						if (partidoController.isConfigTemplate(8, '1')) {
							//Cargar los tipos de perdida
							configurarPantallaPartido(9);
							actualizarJugadaActual();
						} else {
							// When template position 8 is not '1', the turnover is recorded at
							// once without choosing its type.
							perdidaSinRecuperacion();
						}
					}else if ("AS".equals(accionJActual)) {
						// An assist needs no further screen; it is recorded as soon as the player
						// is known.
						asistencia();
					} else {
						// Control por si pulsamos sobra la falta p y luego sobre un jugador
						if ("FALTA P".equals(accionJActual)) {
							configurarPantallaPartido(7); // Tipo de falta personal						
							actualizarJugadaActual();
						} else {
							// Control por si pulsamos sobra la falta + y luego sobre un jugador
							if ("FALTA +".equals(accionJActual)) {
								clickFaltaMenu();
								actualizarJugadaActual();
							}
						}
					}
				}
			}
		} else {
			// Time-out, illegal defence, 3 minutes and jump are disabled while a player is
			// selected and re-enabled once no player is.
			configurarPantallaPartido(0);

			if (jugadorJActual != null) {
				btn_accion_tout.setEnabled(false);
				btn_accion_def_ilegal.setEnabled(false);
				btn_accion_3_minutos.setEnabled(false);
				btn_accion_salto.setEnabled(false);
			} else {
				btn_accion_tout.setEnabled(true);
				btn_accion_def_ilegal.setEnabled(true);
				btn_accion_3_minutos.setEnabled(true);
				btn_accion_salto.setEnabled(true);
			}
	
			actualizarJugadaActual();				
		}		
	}
	
	/**
	 * Se ha hecho click en uno de los entrenadores
	 * @param v
	 */
	private void clickEntrenador(View v) {
		String tagEntrenador = (String)v.getTag();

		// Seleccionaremos o deseleccionaremos al entrenador
		if (jugadorJActual != null && jugadores.containsKey(jugadorJActual)) {
			jugadores.get(jugadorJActual).setSelected(false);
			jugadorJActual = null;
			relojPartidoJActual = null;
			relojPartidoProtocoloJActual = null;				
			stampAndroidJActual = null;
		}

		if (entrenadorJActual != null) {
			jbtn_entrenador_local.setSelected(false);
			jbtn_entrenador_visitante.setSelected(false);

			// Desmarcamos el click
			if (tagEntrenador.equals(entrenadorJActual)) {
				entrenadorJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;				
				stampAndroidJActual = null;				
			} else {	        	// Volvemos a marcarlo
				v.setSelected(true);
				entrenadorJActual = tagEntrenador;
				relojPartidoJActual = partidoController.getRelojPartidoApp();					
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();					
			}
		} else { // Primera vez que pulsamos sobre el entrenador
			v.setSelected(true);
			entrenadorJActual = tagEntrenador;

			// Actualizar los controles de tiempo
			if (relojPartidoJActual == null) {
				relojPartidoJActual = partidoController.getRelojPartidoApp();
			}			
			if (relojPartidoProtocoloJActual == null) {
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
			}			
			if (stampAndroidJActual == null) {
				stampAndroidJActual = partidoController.getStampAndroid();
			}    		    		
		}

		// Cambiar la pantalla dependiendo de lo seleccionado por la acción actual
		if (entrenadorJActual != null && accionJActual != null) {
			// With a coach and an action both set, only FALTA + leads anywhere; any other action
			// just refreshes the play display below.
			if ("FALTA +".equals(accionJActual)) {
				clickFaltaMenu();
			}
		} else {
			configurarPantallaPartido(0);

			// While a coach is selected, the action zone is cut down to Faltas + and the court is
			// disabled; deselecting restores both.
			if (entrenadorJActual != null) {
				desactivarWidgetsAccionesClickEntrenador();
			} else {
				activarWidgetsAccionesClickEntrenador();
			}			
		}

		actualizarJugadaActual();
	}
	
	/**
	 * Se ha hecho click sobre la pista
	 * @param xPista
	 * @param yPista
	 * @throws Exception
	 */
	private void clickPista(float xPista, float yPista) throws Exception {
		// A court tap always starts a fresh shot: an earlier action is reset with its clocks, so
		// the stamp comes from this tap unless a player was already selected.
		if (accionJActual != null) {
			resetAcciones();
			relojPartidoJActual = null;
			relojPartidoProtocoloJActual = null;							
			stampAndroidJActual = null;
		}
		
		// Any court tap is treated as a shot, whatever action was chosen before.
		accionJActual = "TIRO";

		// Guardamos el estado de los relojes en caso de que sea null. Si no es null lo dejamos porque el tiempo es el que se cogió del primer click
		if (relojPartidoJActual == null) {
			relojPartidoJActual = partidoController.getRelojPartidoApp();
		}
		if (relojPartidoProtocoloJActual == null) {
			relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
		}	
		if (stampAndroidJActual == null) {
			stampAndroidJActual = partidoController.getStampAndroid();
		}
		
		xJActual = xPista;
		yJActual = yPista;
		
		tipoFaltaTiroJActual = null;
		jugadorTaponJActual	 = null;

		if (jugadorJActual != null) {
			// This direct-record path runs whenever template position 1 is not '1', which differs
			// from the position 1 == '0' test in clickJugador when that position holds any other
			// value.
			if (partidoController.isConfigTemplate(0, '2') && !partidoController.isConfigTemplate(1, '1')) {
				if (partidoController.isConfigTemplate(43, '1')) {
					configurarPantallaPartido(18);
				} else {
					// Sin resumen del registro a sustituir
					try {
						tiroDentro(false, false, "");
					} catch (Exception ex) {
						MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + ex.getMessage(), "OK", null, true);
						return;
					}
				}
			} else {
				configurarPantallaPartido(4); // Pantalla de tipo de tiro
				actualizarJugadaActual();
			}
		} else {
			// With no player selected yet, actions and coaches are disabled so the next tap has to
			// be a player.
			configurarPantallaPartido(0);
			desactivarWidgetsAcciones();
			desactivarEntrenadores();
			actualizarJugadaActual();
		}
	}
	
	/**
	 * Se ha hecho click en el tiro libre
	 * @param view
	 */
	private void clickTiroLibre(View view) {
		// Pararemos el reloj para que no se actualice
		partidoController.stopRelojPartido();

		// A second tap on TL clears the action; a tap after a different action switches to TL and
		// restamps the clocks at this tap.
		if (accionJActual != null) {
			resetAcciones();

			if ("TL".equals(accionJActual)) {
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;							
				stampAndroidJActual = null;
			} else {
				accionJActual = "TL";
				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();				
				view.setSelected(true);
			}
		} else {
			accionJActual = "TL";
			
	    	// Guardamos el estado de los relojes en caso de que sea null. Si no es null lo dejamos porque el tiempo es el que se cogió del primer click
	        if (relojPartidoJActual == null) {
	        	relojPartidoJActual = partidoController.getRelojPartidoApp();
	        }	        
	        if (relojPartidoProtocoloJActual == null) {
	        	relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
	        }
	        if (stampAndroidJActual == null) {
	        	stampAndroidJActual = partidoController.getStampAndroid();
	        }
	        
			view.setSelected(true);
		}

		// A free throw carries no court position.
		xJActual = -1;
		yJActual = -1;

		if (accionJActual != null && jugadorJActual != null) {
			configurarPantallaPartido(6); // Tiros libres
		} else {
			configurarPantallaPartido(0);
			// A free throw chosen before a player disables the court and coaches; clearing it
			// turns them back on.
			if (accionJActual != null) {
				desactivarWidgetsPista();
				desactivarEntrenadores();
			} else {
				activarWidgetsPista();
				activarEntrenadores();	
			}
		}
		
		actualizarJugadaActual();
	}

	/**
	 * Se ha hecho click en mate
	 * @param view
	 * @throws Exception
	 */
	private void clickMate(View view) throws Exception {
		// Same toggle rules as clickTiroLibre, but the match clock is not stopped here.
		if (accionJActual != null) {
			resetAcciones();
			
			if ("MATE".equals(accionJActual)) {
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;							
				stampAndroidJActual = null;
			} else {
				accionJActual = "MATE";
				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();
				view.setSelected(true);
			}
		} else {
			accionJActual = "MATE";
	    	// Guardamos el estado de los relojes en caso de que sea null. Si no es null lo dejamos porque el tiempo es el que se cogió del primer click
	        if (relojPartidoJActual == null) {
	        	relojPartidoJActual = partidoController.getRelojPartidoApp();
	        }
	        if (relojPartidoProtocoloJActual == null) {
	        	relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
	        }			
	        if (stampAndroidJActual == null) {
	        	stampAndroidJActual = partidoController.getStampAndroid();
	        }
			
			view.setSelected(true);
		}
		
		xJActual = -1;
		yJActual = -1;

		// Same recording route as clickPista once a player is known: direct record, screen 18, or
		// the shot-type screen, depending on template positions 0, 1 and 43.
		if (accionJActual != null && jugadorJActual != null) {
			if (partidoController.isConfigTemplate(0, '2') && !partidoController.isConfigTemplate(1, '1')) {
				if (partidoController.isConfigTemplate(43, '1')) {
					configurarPantallaPartido(18);
				} else {
					// Sin resumen del registro a sustituir
					try {
						tiroDentro(false, false, "");
					} catch (Exception ex) {
						MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + ex.getMessage(), "OK", null, true);
						return;
					}
				}
			} else {
				configurarPantallaPartido(4); // Pantalla de tipo de tiro
				actualizarJugadaActual();
			}
		} else {
			configurarPantallaPartido(0);
			// A dunk chosen before a player locks the court and coaches until a player is picked
			// or the dunk is cleared.
			if (accionJActual != null) {
				desactivarWidgetsPista();
				desactivarEntrenadores();
			} else {
				activarWidgetsPista();
				activarEntrenadores();
			}
			actualizarJugadaActual();
		}
	}

	/**
	 * Se ha hecho click en uno de los botones de pérdida de posesión
	 * @param view
	 * @throws Exception
	 */
	private void clickPerdidaPosesion(View view) throws Exception {
		// A second tap on PER clears it; a tap after another action switches to PER with fresh
		// clock stamps.
		if (accionJActual != null) {
			resetAcciones();
			if ("PER".equals(accionJActual)) {
				accionJActual = null;
				relojPartidoJActual = null;
				relojPartidoProtocoloJActual = null;							
				stampAndroidJActual = null;
			} else {
				accionJActual = "PER";
				relojPartidoJActual = partidoController.getRelojPartidoApp();
				relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				stampAndroidJActual = partidoController.getStampAndroid();
				view.setSelected(true);
			}
		} else {
			accionJActual = "PER";
	    	// Guardamos el estado de los relojes en caso de que sea null. Si no es null lo dejamos porque el tiempo es el que se cogió del primer click
	        if (relojPartidoJActual == null) {
	        	relojPartidoJActual = partidoController.getRelojPartidoApp();
	        }
	        if (relojPartidoProtocoloJActual == null) {
	        	relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
	        }			
	        if (stampAndroidJActual == null) {
	        	stampAndroidJActual = partidoController.getStampAndroid();
	        }
			view.setSelected(true);
		}

		xJActual = -1;
		yJActual = -1;

		if (accionJActual != null && jugadorJActual != null) {
			// Template position 8 at '1' sends the user to pick a turnover type first.
			if (partidoController.isConfigTemplate(8, '1')) {
				//Cargar los tipos de perdida
				configurarPantallaPartido(9);
				actualizarJugadaActual();
			} else {
				perdidaSinRecuperacion();	
			}
		} else {
			// A turnover chosen without a player opens screen 8, not screen 0, and leaves the
			// court and coaches as they were; clearing it restores screen 0 and re-enables both.
			if (accionJActual != null) {
				configurarPantallaPartido(8);				
			} else {
				configurarPantallaPartido(0);
				activarWidgetsPista();
				activarEntrenadores();
			}

			actualizarJugadaActual();
		}        
	}
	
	
	/*
	 * Lets the scorer build one play at a time from taps on action, foul, player and coach buttons,
	 * then records it through PartidoController. The fields ending in JActual hold the play in
	 * progress: the action code, the player or coach key, the clock readings taken when the action was
	 * picked, and a court position. Each click handler either toggles its action on and off or starts
	 * a fixed clock-stopping action. It then records the play at once when action and actor are both
	 * present, or asks configurarPantallaPartido for another screen and refreshes the summary text.
	 * resetJugadaActual clears the whole play after recording, and putInfoMssg keeps a three-line
	 * rolling log of messages.
	 */


    /**
     * Toggles the assist action. If another action is already chosen, the buttons are reset and
     * "AS" replaces it with fresh clock readings, while a second tap on "AS" clears the action and
     * its readings. If nothing is chosen, readings already held for the play are kept and only the
     * missing ones are read from the controller.
     */
    private void clickAsistencia(View v) throws Exception {
        if (accionJActual != null) {//Hay una accion seleccionada
            resetAcciones();

            //La seleccionada es la misma.
            if ("AS".equals(accionJActual)) {
                //Desseleccionamos
                accionJActual = null;
                relojPartidoJActual = null;
                relojPartidoProtocoloJActual = null;
                stampAndroidJActual = null;
            } else {
                accionJActual = "AS";
                relojPartidoJActual = partidoController.getRelojPartidoApp();
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
                stampAndroidJActual = partidoController.getStampAndroid();
                v.setSelected(true);
            }
        } else {//No hay niguna accion seleccionada
            accionJActual = "AS";
            if (relojPartidoJActual == null)
                relojPartidoJActual = partidoController.getRelojPartidoApp();
            if (relojPartidoProtocoloJActual == null)
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
            if (stampAndroidJActual == null)
                stampAndroidJActual = partidoController.getStampAndroid();
            v.setSelected(true);
        }

        xJActual = -1f;
        yJActual = -1f;

        // An assist needs both an action and a player; with both present asistencia records it,
        // otherwise the screen waits for the missing part.
        if (accionJActual != null && jugadorJActual != null) { //Hay Jugador y Accion. Registramos la asistencia.
            asistencia();
        } else {//No hay jugador o no hay accion
            configurarPantallaPartido(0);

            // While the assist is pending, the court and coach buttons are disabled because it
            // only takes a player; deselecting enables them again.
            if (accionJActual != null) {
                desactivarWidgetsPista();
                desactivarEntrenadores();
            } else {
                activarWidgetsPista();
                activarEntrenadores();
            }

            actualizarJugadaActual();
        }
    }

    /**
     * Timeout, illegal defence, jump ball and substitution share one shape: stop the clock,
     * replace any chosen action, stamp fresh readings and drop any actor. A repeated tap does not
     * toggle; it restarts the play with new readings. Recording continues on the screen chosen
     * through configurarPantallaPartido.
     */
    private void clickTimeout(View v) {
        //Paramos el reloj
        partidoController.stopRelojPartido();

        resetAcciones();
        accionJActual = "TOUT";
        relojPartidoJActual = partidoController.getRelojPartidoApp();
        relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
        stampAndroidJActual = partidoController.getStampAndroid();
        xJActual = -1f;
        yJActual = -1f;

        jugadorJActual = null;
        entrenadorJActual = null;

        desmarcarJugadores();
        resetEntrenadores();

        configurarPantallaPartido(10);

        actualizarJugadaActual();
    }

    /**
     * Same flow as clickTimeout, with the action code "DEF_IL" and its own screen number.
     */
    private void clickDefensaIlegal(View v) {
        //Paramos el reloj
        partidoController.stopRelojPartido();

        resetAcciones();
        accionJActual = "DEF_IL";
        relojPartidoJActual = partidoController.getRelojPartidoApp();
        relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
        stampAndroidJActual = partidoController.getStampAndroid();
        xJActual = -1f;
        yJActual = -1f;

        jugadorJActual = null;
        entrenadorJActual = null;

        desmarcarJugadores();
        resetEntrenadores();

        configurarPantallaPartido(17);

        actualizarJugadaActual();
    }

    /**
     * Toggles the three-minute notice like clickAsistencia, but it never takes an actor, so player
     * and coach are cleared. If the toggle leaves "3MIN" chosen, the notice is recorded at once
     * with Aviso3Minutos and the play is reset. If it was a second tap that deselected it, only
     * the screen and the summary are refreshed.
     */
    private void click3Minutos(View v) throws Exception {
        if (accionJActual != null) {//Hay una accion seleccionada
            resetAcciones();

            //La seleccionada es la misma.
            if ("3MIN".equals(accionJActual)) {
                //Desseleccionamos
                accionJActual = null;
                relojPartidoJActual = null;
                relojPartidoProtocoloJActual = null;
                stampAndroidJActual = null;
            } else {
                accionJActual = "3MIN";
                relojPartidoJActual = partidoController.getRelojPartidoApp();
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
                stampAndroidJActual = partidoController.getStampAndroid();
                v.setSelected(true);
            }
        } else {//No hay niguna accion seleccionada
            accionJActual = "3MIN";
            if (relojPartidoJActual == null)
                relojPartidoJActual = partidoController.getRelojPartidoApp();
            if (relojPartidoProtocoloJActual == null)
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
            if (stampAndroidJActual == null)
                stampAndroidJActual = partidoController.getStampAndroid();
            v.setSelected(true);
        }

        xJActual = -1f;
        yJActual = -1f;
        jugadorJActual = null;
        entrenadorJActual = null;

        if (accionJActual != null) {//Hay accion. Registramos la accion.
            // These are the readings stamped just above: a switch from another action uses the
            // current clock, while a first selection may reuse readings already held for the play.
            endAccionInsertMode(partidoController.Aviso3Minutos(relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual));
            resetJugadaActual();
            configurarPantallaPartido(0);
        } else {//No hay accion
            configurarPantallaPartido(0);
            actualizarJugadaActual();
        }
    }

    /**
     * Same flow as clickTimeout with "SALTO", which is also one of the codes
     * actualizarJugadaActual accepts without an actor.
     */
    private void clickSalto() {
        //Paramos el reloj
        partidoController.stopRelojPartido();

        resetAcciones();
        accionJActual = "SALTO";
        relojPartidoJActual = partidoController.getRelojPartidoApp();
        relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
        stampAndroidJActual = partidoController.getStampAndroid();
        xJActual = -1f;
        yJActual = -1f;

        jugadorJActual = null;
        entrenadorJActual = null;

        desmarcarJugadores();
        resetEntrenadores();

        configurarPantallaPartido(20);

        actualizarJugadaActual();
    }

    /**
     * Same flow as clickTimeout with "CAMBIO"; the player and coach buttons are deselected so the
     * substitution screen starts with no actor.
     */
    private void clickCambio() {
        //Paramos el reloj
        partidoController.stopRelojPartido();

        resetAcciones();
        accionJActual = "CAMBIO";
        relojPartidoJActual = partidoController.getRelojPartidoApp();
        relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
        stampAndroidJActual = partidoController.getStampAndroid();
        xJActual = -1f;
        yJActual = -1f;

        jugadorJActual = null;
        entrenadorJActual = null;

        desmarcarJugadores();
        resetEntrenadores();

        configurarPantallaPartido(11);

        actualizarJugadaActual();
    }

    /**
     * Only switches the screen; the foul action and the actor stay in the JActual fields for the
     * next foul button.
     */
    private void clickFaltaMenu() {
        configurarPantallaPartido(12);
    }

    /**
     * Toggles "FALTA +" in the same way as clickAsistencia. When the template check passes, the
     * clock is stopped before the toggle, so even a tap that deselects the action leaves the clock
     * stopped.
     */
    private void clickFaltaMas(View v) {
        //Paramos el reloj si el Template lo tiene configurado
        if (partidoController.isConfigTemplate(40, '1'))
            partidoController.stopRelojPartido();

        if (accionJActual != null) {//Hay una accion seleccionada
            resetAcciones();

            if ("FALTA +".equals(accionJActual)) {
                //Desseleccionamos
                accionJActual = null;
                relojPartidoJActual = null;
                relojPartidoProtocoloJActual = null;
                stampAndroidJActual = null;
            } else {
                accionJActual = "FALTA +";
                relojPartidoJActual = partidoController.getRelojPartidoApp();
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
                stampAndroidJActual = partidoController.getStampAndroid();
                v.setSelected(true);
            }
        } else {//No hay niguna accion seleccionada
            accionJActual = "FALTA +";
            if (relojPartidoJActual == null)
                relojPartidoJActual = partidoController.getRelojPartidoApp();
            if (relojPartidoProtocoloJActual == null)
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
            if (stampAndroidJActual == null)
                stampAndroidJActual = partidoController.getStampAndroid();

            v.setSelected(true);
        }

        xJActual = -1f;
        yJActual = -1f;

        // A player or a coach is enough here; with either one present, the foul menu opens so the
        // specific foul type can be picked next.
        if (accionJActual != null && (jugadorJActual != null || entrenadorJActual != null)) {//Necesario Jugador y Accion. Redireccionamos a las acciones de falta
            clickFaltaMenu();
            actualizarJugadaActual();
        } else {
            configurarPantallaPartido(0);
            actualizarJugadaActual();

            // Court widgets are disabled while the foul is pending; coach buttons stay enabled in
            // both branches because a coach may be the actor.
            if (accionJActual != null) {
                desactivarWidgetsPista();
                activarEntrenadores();
            } else {
                activarWidgetsPista();
                activarEntrenadores();
            }
        }
    }

    /**
     * Handles every specific foul button, with accion carrying that button's code. With no action
     * chosen, it takes accion and keeps any clock readings already held. Otherwise the buttons are
     * reset: a tap on the same foul deselects it, and a different code, including a "FALTA +"
     * chosen before, is replaced with fresh readings. With an actor present, "FALTA GD" and "FALTA
     * S" are recorded at once and every other foul moves on to another screen.
     */
    private void clickFalta(View v, String accion) throws Exception {
        //Paramos el reloj si el Template lo tiene configurado
        if (partidoController.isConfigTemplate(40, '1'))
            partidoController.stopRelojPartido();

        if (accionJActual == null && !"FALTA +".equals(accionJActual)) {
            accionJActual = accion;
            if (relojPartidoJActual == null)
                relojPartidoJActual = partidoController.getRelojPartidoApp();
            if (relojPartidoProtocoloJActual == null)
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
            if (stampAndroidJActual == null)
                stampAndroidJActual = partidoController.getStampAndroid();
            v.setSelected(true);
        } else {
            resetAcciones();
            if (accion.equals(accionJActual)) {//La seleccionada es la misma.
                //Desseleccionamos
                accionJActual = null;
                relojPartidoJActual = null;
                relojPartidoProtocoloJActual = null;
                stampAndroidJActual = null;
            } else {
                accionJActual = accion;
                relojPartidoJActual = partidoController.getRelojPartidoApp();
                relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
                stampAndroidJActual = partidoController.getStampAndroid();
                v.setSelected(true);
            }
        }

        xJActual = -1f;
        yJActual = -1f;

        if (accionJActual != null && (jugadorJActual != null || entrenadorJActual != null)) {
            // These two codes are recorded immediately with TIROS_LIBRES_FALTA.X and an empty
            // text, skipping the free-throw choice.
            if ("FALTA GD".equals(accionJActual) || "FALTA S".equals(accionJActual)) {
                //En este caso, no se muestra el popup de Tiros libres con los datos y ya se inserta directamente la accion FALTA
                String strProtocoloIdFalta = "";
                boolean bFaltaEquipo = false;
                String strFaltaAddTextInfo = "";
                boolean bFaltaExcede = false;

                // A player actor gives the player's id. A coach actor gives the id of the team on
                // the side isJugadorLocal reports for the coach key, and marks the foul as a team
                // foul, so the disqualification check below is skipped.
                if (jugadorJActual != null) {
                    strProtocoloIdFalta = jugadores.get(jugadorJActual).getIdJugador();
                    bFaltaEquipo = false;
                } else if (entrenadorJActual != null) {
                    strProtocoloIdFalta = isJugadorLocal(entrenadorJActual) ? partidoController.getEquipoLocal().getId() : partidoController.getEquipoVisit().getId();
                    bFaltaEquipo = true;
                }

                JugadorPartido jugador = null;
                // Only an individual foul is checked against getNumFouls_elim; when
                // isDescalificado is true, the dorsal and name are kept for the confirmation text.
                if (!bFaltaEquipo && !"".equals(strProtocoloIdFalta)) {
                    jugador = jugadoresPartido.get(strProtocoloIdFalta);
                    if (jugador.isDescalificado(this.partidoController.getNumFouls_elim())) {
                        bFaltaExcede = true;
                        strFaltaAddTextInfo = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
                    }
                }

                //Controlamos que la falta al usuario no puede exceder el numero maximo de faltas
                if (bFaltaExcede) {
                    // Copied into final locals because the anonymous listener below can only
                    // capture final or effectively final variables, and the originals are
                    // reassigned above.
                    final String idActor = strProtocoloIdFalta;
                    final boolean bFaltaEquipo_ = bFaltaEquipo;
                    // For a player over the limit, the foul is recorded only when the dialog
                    // invokes this listener. An exception inside the listener is shown as an error
                    // dialog, because it runs from the dialog rather than from clickFalta's
                    // caller.
                    MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, strFaltaAddTextInfo), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                //Realizamos la falta con una supresion de lanzamientos.
                                boolean bResulteCmdJugadorFaltaDescalificar = registrarFalta(idActor, bFaltaEquipo_, PartidoController.TIROS_LIBRES_FALTA.X, "", false, false, false);

                                //Se realiza correctamente
                                resetJugadaActual();
                                configurarPantallaPartido(0);

                                // When registrarFalta returns true, the warning panel is shown
                                // after the play has already been cleared.
                                if (bResulteCmdJugadorFaltaDescalificar) {
                                    //Mostramos el panel de Warnings
                                    mostrarPanelWarningDescalificacion();
                                }
                            } catch (Exception ex) {

                                MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_falta_gd) + ": " + ex.getMessage(), "OK", null, true);
                            }
                        }
                    }, true);
                } else {
                    // Same recording as in the dialog listener, but here an exception propagates
                    // to the caller, because clickFalta is declared to throw.
                    boolean bResultCmdJugadorFaltaDescalificar = registrarFalta(strProtocoloIdFalta, bFaltaEquipo, PartidoController.TIROS_LIBRES_FALTA.X, "", false, false, false);

                    //Se realiza correctamente
                    resetJugadaActual();
                    configurarPantallaPartido(0);

                    if (bResultCmdJugadorFaltaDescalificar) {
                        //Mostramos el panel de Warnings
                        mostrarPanelWarningDescalificacion();
                    }
                }
            } else {
                // Any other foul with an actor keeps the play and moves to another screen, so the
                // free-throw details can be added before recording.
                configurarPantallaPartido(7);
                actualizarJugadaActual();
            }
        } else {
            configurarPantallaPartido(0);
            actualizarJugadaActual();
            if (accionJActual != null) {
                desactivarWidgetsPista();
                // Without an actor yet, coach buttons are enabled only for the codes C, B, B NO,
                // GD and D; every other foul waits for a player.
                if ("FALTA C".equals(accionJActual) || "FALTA B".equals(accionJActual) || "FALTA B NO".equals(accionJActual) || "FALTA GD".equals(accionJActual) || "FALTA D".equals(accionJActual)) {
                    activarEntrenadores();
                } else {
                    desactivarEntrenadores();
                }
            } else {
                activarWidgetsPista();
                activarEntrenadores();
            }
        }
    }

    /**
     * Rebuilds the summary and hint lines from the JActual fields and keeps the court image in
     * step. A player adds dorsal, name if present and team name, and a coach adds only the team
     * name. The action adds " + " and its description, and a court position adds the zone and the
     * rim distance, for example "2p[6.13m]".
     */
    private void actualizarJugadaActual() {
        StringBuffer str = new StringBuffer("");
        String jugadaActualMensaje = "";
        if (jugadorJActual != null) {
            str.append(jugadores.get(jugadorJActual).getDorsal());
            str.append(' ');
            String jugadorPartidoId = jugadores.get(jugadorJActual).getIdJugador();
            String nombreCompuesto = jugadoresPartido.get(jugadorPartidoId).getNombreCompuesto();
            if (nombreCompuesto != null) {
                str.append(nombreCompuesto);
                str.append(' ');
            }
            // The team comes from isJugadorLocal on the same key used for the button lookup, so
            // local and visiting players each show their own team name.
            str.append((isJugadorLocal(jugadorJActual) ? partidoController.getEquipoLocal() : partidoController.getEquipoVisit()).getNombre());
        }

        if (entrenadorJActual != null)
            str.append((isJugadorLocal(entrenadorJActual) ? partidoController.getEquipoLocal() : partidoController.getEquipoVisit()).getNombre());

        if (accionJActual != null) {
            if (jugadorJActual != null || entrenadorJActual != null) {
                str.append(" + ");
            }
            str.append(AccionPartido.getDescripcion(accionJActual));

            //Marcamos el punto en la pista si hay posicion
            if (xJActual != -1) {
                String tipoPunto = null;
                String texto = null;
                // A point counts as "3p" only when isTriple is true for both flag values;
                // otherwise the text is "2p" and tipoPunto stays null when drawn.
                if (pistaCalculator.isTriple(xJActual, yJActual, true) && pistaCalculator.isTriple(xJActual, yJActual, false)) {
                    tipoPunto = "3p";
                    texto = "3p";
                } else
                    texto = "2p";

                // The smaller of the two distances is shown, so a shot 6.4 m from one rim and 22 m
                // from the other reads "[6.4m]".
                float distancia = Math.min(pistaCalculator.getDistanciaAro(xJActual, yJActual, true), pistaCalculator.getDistanciaAro(xJActual, yJActual, false));

                str.append(' ');
                str.append(texto);
                str.append('[');
                str.append(df2.format(distancia));
                str.append("m]");

                img_partido_pista.drawPoint(xJActual, yJActual, tipoPunto);
            } else {
                img_partido_pista.reset();
            }
        } else {
            img_partido_pista.reset();
        }

        // The hint asks for an action when only an actor is chosen. It asks for a player when an
        // action has no actor, except for TOUT, CAMBIO, DEF_IL, 3MIN and SALTO, which need none.
        // In every other case it is empty.
        if (accionJActual != null || jugadorJActual != null || entrenadorJActual != null) {
            if (accionJActual == null && (jugadorJActual != null || entrenadorJActual != null)) {
                jugadaActualMensaje = getString(R.string.msg_control_jugada_actual_necesario_accion);
            } else if (accionJActual != null && jugadorJActual == null && entrenadorJActual == null
                    && !"TOUT".equals(accionJActual) && !"CAMBIO".equals(accionJActual) && !"DEF_IL".equals(accionJActual)
                    && !"3MIN".equals(accionJActual) && !"SALTO".equals(accionJActual)) {
                jugadaActualMensaje = getString(R.string.msg_control_jugada_actual_necesario_jugador);
            }
        }

        txt_jugada_actual.setText(str.toString());
        txt_jugada_actual_mensaje.setText(jugadaActualMensaje);
    }

    /**
     * Shifts the info log down by one: the older remembered message goes to the third switcher,
     * the newer one to the second, and mssg to the first. After messages A, B and C, the switchers
     * show C, B and A from top to bottom.
     */
    private void putInfoMssg(String mssg, String level) {
        // When the switchers are not set up, nothing is shown, but the history below is still
        // updated, so the order stays right once they exist.
        if (text_switcher_info_1 != null && text_switcher_info_2 != null && text_switcher_info_3 != null) {
            //El penúltimo mensaje a la última vista.
            TextView text_view_info_3 = (TextView) this.text_switcher_info_3.getNextView(); //Color según el nivel del mensaje
            // The colour is set on the view the switcher shows next, because TextSwitcher.setText
            // writes into that view and brings it in; colouring the current view would only affect
            // the outgoing text.
            text_view_info_3.setTextColor(this.getInfoMssgColor(lastInfoLevel[1]));
            text_switcher_info_3.setText(lastInfoMssg[1]);

            //El último mensaje anterior a la vista intermedia.
            TextView text_view_info_2 = (TextView) this.text_switcher_info_2.getNextView(); //Color según el nivel del mensaje
            text_view_info_2.setTextColor(this.getInfoMssgColor(lastInfoLevel[0]));
            text_switcher_info_2.setText(lastInfoMssg[0]);

            //El mensaje nuevo a la primera vista.
            TextView text_view_info_1 = (TextView) this.text_switcher_info_1.getNextView(); //Color según el nivel del mensaje
            text_view_info_1.setTextColor(this.getInfoMssgColor(level));
            text_switcher_info_1.setText(mssg);
        }

        // Order matters: index 1 must take the old index 0 before index 0 is overwritten, or the
        // previous message would be lost.
        lastInfoMssg[1] = lastInfoMssg[0];
        lastInfoLevel[1] = lastInfoLevel[0];
        lastInfoMssg[0] = mssg;
        lastInfoLevel[0] = level;
    }

    /**
     * Only "EVENT_LEVEL_ERROR" maps to the red colour; any other level, including null or the
     * empty level of unfilled history slots, gets black.
     */
    private int getInfoMssgColor(String level) {
        int color = R.color.negro;

        if ("EVENT_LEVEL_ERROR".equals(level)) {
            color = R.color.rojo_bonus;
        }

        return getResources().getColor(color);
    }

    /**
     * Ends the play by clearing the actor, action, clock readings, foul, block, turnover and
     * counterattack data and the position. It also resets the buttons and calls
     * actualizarJugadaActual last, so the summary and court image show the empty play.
     */
    private void resetJugadaActual() {
        jugadorJActual = null;
        entrenadorJActual = null;
        desmarcarJugadores();
        resetEntrenadores();
        accionJActual = null;
        relojPartidoJActual = null;
        relojPartidoProtocoloJActual = null;
        stampAndroidJActual = null;
        tipoFaltaTiroJActual = null;
        jugadorTaponJActual = null;
        bContraataqueJActual = false;
        resetAcciones();
        xJActual = -1f;
        yJActual = -1f;
        perdidaEquipoJActual = null;
        actualizarJugadaActual();
    }

    /**
     * Enables and deselects every action and foul button and the court widgets. It leaves
     * accionJActual and the clock readings untouched, so callers must keep those in step
     * themselves.
     */
    private void resetAcciones() {
        btn_accion_asist.setEnabled(true);
        btn_accion_asist.setSelected(false);
        btn_accion_per.setEnabled(true);
        btn_accion_per.setSelected(false);
        btn_accion_tout.setEnabled(true);
        btn_accion_tout.setSelected(false);

        imgbtn_falta_p.setEnabled(true);
        imgbtn_falta_p.setSelected(false);
        btn_accion_tl.setEnabled(true);
        btn_accion_tl.setSelected(false);
        btn_accion_mate.setEnabled(true);
        btn_accion_mate.setSelected(false);
        btn_accion_cambio.setEnabled(true);
        btn_accion_cambio.setSelected(false);

        imgbtn_falta_mas.setEnabled(true);
        imgbtn_falta_mas.setSelected(false);
        imgbtn_falta_t.setEnabled(true);
        imgbtn_falta_t.setSelected(false);
        imgbtn_falta_d.setEnabled(true);
        imgbtn_falta_d.setSelected(false);
        imgbtn_falta_f.setEnabled(true);
        imgbtn_falta_f.setSelected(false);
        imgbtn_falta_c.setEnabled(true);
        imgbtn_falta_c.setSelected(false);
        imgbtn_falta_b.setEnabled(true);
        imgbtn_falta_b.setSelected(false);
        imgbtn_falta_b_no.setEnabled(true);
        imgbtn_falta_b_no.setSelected(false);
        imgbtn_falta_servei.setEnabled(true);
        imgbtn_falta_servei.setSelected(false);
        imgbtn_falta_u.setEnabled(true);
        imgbtn_falta_u.setSelected(false);
        imgbtn_falta_gd.setEnabled(true);
        imgbtn_falta_gd.setSelected(false);

        btn_accion_def_ilegal.setEnabled(true);
        btn_accion_def_ilegal.setSelected(false);
        btn_accion_3_minutos.setEnabled(true);
        btn_accion_3_minutos.setSelected(false);
        btn_accion_salto.setEnabled(true);
        btn_accion_salto.setSelected(false);

        activarWidgetsPista();

        btn_accion_cerrar_partido.setEnabled(true);
    }

    /**
     * Deselects and enables both coach buttons; entrenadorJActual is left to the caller.
     */
    private void resetEntrenadores() {
        jbtn_entrenador_local.setSelected(false);
        jbtn_entrenador_local.setEnabled(true);
        jbtn_entrenador_visitante.setSelected(false);
        jbtn_entrenador_visitante.setEnabled(true);
    }

    /**
     * Only clears the selected state of each player button; the enabled state and jugadorJActual
     * are untouched.
     */
    private void desmarcarJugadores() {
        for (Map.Entry<String, JugadorButton> jbview : jugadores.entrySet()) {
            jbview.getValue().setSelected(false);
        }
    }

	/*
	 * Records game actions (shots and dunks, rebounds, free throws, assists, and turnovers with
	 * optional recovery) entered on the match screen, and passes them to PartidoController. Panels
	 * fill the *JActual fields step by step. A register method then reads them, converts the tapped
	 * court point to metres with PistaCalculator, and hands everything to a controller call whose
	 * result goes to endAccionInsertMode. Before recording, every player involved is checked against
	 * the controller's elimination foul count; if any has reached it, a yes/no dialog is shown and the
	 * recording moves into its listener. Each completed registration ends with resetJugadaActual and
	 * configurarPantallaPartido(0).
	 */
	
		
	/**
	 * Shows or hides the shot-panel options from the template flags. Flag 0 controls rebound and
	 * block, and flag 1 controls the foul buttons. The "out" button appears only when both flags
	 * are off. For example, with both off, btn_tiro_fuera is visible and rebound, block and all
	 * foul buttons are gone.
	 */
	private void initPanelTiroCampo()
	{
		if( partidoController.isConfigTemplate(0, '1') )
		{
			this.btn_tiro_rebote.setVisibility(View.VISIBLE);
			this.btn_tiro_tapon.setVisibility(View.VISIBLE);
		}
		else
		{
			this.btn_tiro_rebote.setVisibility(View.GONE);
			this.btn_tiro_tapon.setVisibility(View.GONE);
		}

		if( partidoController.isConfigTemplate(1, '1') )
		{
			this.btn_tiro_falta_d.setVisibility(View.VISIBLE); 
			this.btn_tiro_falta_u.setVisibility(View.VISIBLE);
		}
		else
		{
			this.btn_tiro_falta_d.setVisibility(View.GONE);
			this.btn_tiro_falta_u.setVisibility(View.GONE);
		}

		// The P foul button also needs the match to be in play, so with flag 1 on and play
		// stopped, D and U show while P stays hidden.
		if( partidoController.isConfigTemplate(1, '1') && this.isPartidoEnJuego() )
		{	
			this.btn_tiro_falta_p.setVisibility(View.VISIBLE);
		}
		else
		{
			this.btn_tiro_falta_p.setVisibility(View.GONE);
		}

		if( partidoController.isConfigTemplate(0, '1') ||
				partidoController.isConfigTemplate(1, '1') )
		{
			this.btn_tiro_fuera.setVisibility(View.GONE);
		}
		else
		{
			this.btn_tiro_fuera.setVisibility(View.VISIBLE);
		}
		
		
		// Flag 48 enables the counter-attack toggle.
		if( partidoController.isConfigTemplate(48, '1') )
		{
			this.lyt_tiro_contraataque.setVisibility(View.VISIBLE);
			// This only resets the button's text and selected state to "no"; bContraataqueJActual
			// is not changed here.
			setContraataqueButton(this.btn_tiro_contraataque, false);
		}
		else
		{
			this.lyt_tiro_contraataque.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Registers the current shot with no rebound and no foul: empty fouler, free-throw value X and
	 * foul type P. It may include an assist. bForzarTiroFallado is passed straight through as the
	 * missed flag.
	 */
	private void tiroDentro(boolean bForzarTiroFallado, boolean bAsistencia, String idActorAsistencia) throws Exception
	{
		// The field map must be read on this line, because the local StringBuilder named jugadores
		// hides it for the rest of the method.
		String idActor = jugadores.get(jugadorJActual).getIdJugador();

		final StringBuilder jugadores = new StringBuilder();
		boolean bMsgJugadoresExcedenFaltas = false;

		// An empty id skips the foul-limit check; otherwise the player must exist in
		// jugadoresPartido.
		if( !"".equals(idActor) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActor);
			
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim())  )
			{
				bMsgJugadoresExcedenFaltas = true;
				jugadores.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}

		// The assistant is checked only when an assist is flagged. Names of over-limit players are
		// joined with "/", for example "4 A/11 B".
		if( bAsistencia && !"".equals(idActorAsistencia) )
		{
			JugadorPartido jugadorPartidoAsist = this.jugadoresPartido.get(idActorAsistencia);
			if( jugadorPartidoAsist.isDescalificado(this.partidoController.getNumFouls_elim())  )
			{
				bMsgJugadoresExcedenFaltas = true;
				if( jugadores.length() > 0 )
				{
					jugadores.append("/");
				}
				jugadores.append(jugadorPartidoAsist.getDorsal()).append(" ").append(jugadorPartidoAsist.getNombreCompuesto());
			}
		}
		
		
		if( bMsgJugadoresExcedenFaltas )
		{
			// The listener passed after the null one performs the registration, reset and screen
			// change. They therefore run when the user answers the dialog, not when tiroDentro
			// returns.
			MessageDialog.ShowDialogYesNo(this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_jugador_excede_faltas_continuar, jugadores.toString()),
			  		getString(R.string.NO), 
			  		getString(R.string.SI), 
			  		null, 
			  		new DialogInterface.OnClickListener() 
					 	    {

								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									try
									{
										boolean bWarning = registrarTiroMate(idActor, bForzarTiroFallado, "", false, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false, bAsistencia, idActorAsistencia, "");

										resetJugadaActual();
										configurarPantallaPartido(0);
										
										if( bWarning )
										{
											mostrarPanelWarningDescalificacion();
										}
									}
									catch( Exception e )
									{
										MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
										   	 				    getString(R.string.msg_error_accion_usuario_tiro_dentro) + ": " + e.getMessage(),
																"OK", null, true);
									}
								}
							},
							true);	
		}
		else
		{
			// No one is over the limit, so the shot is recorded at once, followed by the same
			// reset and return to screen 0 as in the dialog path.
			boolean bWarning = registrarTiroMate(idActor, bForzarTiroFallado, "", false, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false, bAsistencia, idActorAsistencia, "");
			
			resetJugadaActual();
			configurarPantallaPartido(0);
			
			if( bWarning )
			{
				mostrarPanelWarningDescalificacion();
			}
		}
	}
	
	
	/**
	 * Registers nothing itself. It stores the foul type, optionally stops the match clock
	 * (template flag 40) and opens screen 7 to carry on the play.
	 */
	private void tiroFalta(PartidoController.TIPOS_FALTA tipoFalta) 
	{
		this.tipoFaltaTiroJActual = tipoFalta;
		
		if( partidoController.isConfigTemplate(40, '1') )
		{
			this.partidoController.stopRelojPartido();
		}
		
		configurarPantallaPartido(7);
	}
	
	
	/**
	 * Converts the pending shot's position and sends it to PartidoController.Tiro together with
	 * the clock and stamp fields. If a fouler is given, it then shows the foul-limit and
	 * team-bonus notices. The dunk action skips coordinates entirely, and the counter-attack flag
	 * comes from bContraataqueJActual rather than from a parameter.
	 */
	private boolean registrarTiroMate(String idActor, 
									  boolean bFallado, 
									  String idActorRebote,
									  boolean bReboteEquipo, 
				  					  String idActorFalta, 
				  					  PartidoController.TIROS_LIBRES_FALTA tirosLibresFalta, 
				  					  PartidoController.TIPOS_FALTA tipoFalta, 
				  					  boolean bFlagA, 
				  					  boolean bFlagB, 
				  					  boolean bFlagC,
				  					  boolean bAsistencia,
				  					  String idActorAsistencia,
				  					  String idActorTapon
				  					  	) throws Exception
	{
		double X = 0.0;
		double Y = 0.0;
		int bTriple= 0;
		
		boolean bNoCoordenadas = false;
		boolean bDescFalta = false;
		
		// A dunk is sent as having no coordinates, so any tapped point is ignored and X, Y stay
		// 0.0.
		if( "MATE".equals(this.accionJActual) )
		{
			bNoCoordenadas = true;
		}
		else if(  xJActual != -1  &&  yJActual != -1 )
		{
			boolean bLocalIzquierda = bLocalLeft;

			// The flag is taken from the shooter's team's side. Example: with bLocalLeft true and
			// a visiting shooter, the calculator receives false.
			if( !isJugadorLocal(jugadorJActual) )
			{
				bLocalIzquierda = !bLocalIzquierda;
			}
			
			X = this.pistaCalculator.getXMetros(xJActual, bLocalIzquierda);
			Y = this.pistaCalculator.getYMetros(yJActual);
			
			// bTriple is an int but reaches the controller as bTriple>0, so only 0 or 1 matter.
			if ( this.pistaCalculator.isTriple(xJActual, yJActual, bLocalIzquierda) )
			{
				bTriple = 1;
			}
		}
		
		
		// The controller call must come before the foul checks below, so those checks read counts
		// that already include this foul.
		endAccionInsertMode(this.partidoController.Tiro( bNoCoordenadas, 
		                                                 bTriple>0, 
		                                                 idActor, 
		                                                 X, 
		                                                 Y, 
		                                                 bFallado, 
		                                                 idActorRebote, 
		                                                 bReboteEquipo, 
		                                                 idActorFalta, 
		                                                 tirosLibresFalta, 
		                                                 tipoFalta,
		                                                 bFlagA, 
		                                                 bFlagB, 
		                                                 bFlagC,
		                                                 bAsistencia,
		                                                 idActorAsistencia,
		                                                 idActorTapon,
		                                                 bContraataqueJActual,
		                                                 relojPartidoJActual,
		                                                 relojPartidoProtocoloJActual,
		                                                 stampAndroidJActual));
		
		
		/**
		 * Control de jugadores expulsados
		 */
		if( !"".equals(idActorFalta) )
		{
			// tiroDentro and rebote both pass an empty idActorFalta, so this block runs only for
			// callers that pass a fouler.
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorFalta);

			boolean bDescalificado = jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim());
			bDescFalta = jugadorPartido.isWarningDescalificado();

			if( bDescalificado )
			{
				MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
										 getString(R.string.msg_control_jugador_excede_faltas, jugadorPartido.getDorsal() + 
																						" " +
																						jugadorPartido.getNombreCompuesto()),
										 getString(R.string.OK), null, true);
			}
			
			
			boolean bFaltaEquipo = false;
			// Team side is taken from the current play's player in jugadorJActual, not from the
			// fouler.
			final boolean bEsLocal = isJugadorLocal(jugadorJActual); 
			
			// The notice fires only when the quarter's team fouls exactly equal the bonus count.
			// Example: with bonus 4, the fourth foul triggers it; after that the cleared flag
			// suppresses it.
			if(  (bEsLocal && partidoController.getFaltasLocalCuarto()==this.partidoController.getNumFouls_bonus()) ||
				 (!bEsLocal && partidoController.getFaltasVisitanteCuarto()==this.partidoController.getNumFouls_bonus())  )
			{
				bFaltaEquipo = true;
			}

			if( bFaltaEquipo )
			{
				if( bEsLocal && bAvisarColorBanderaLocal )
				{
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_bandera_faltas_equipo), 
																									  	  getString(R.string.OK), 
																									  	  null, 
																									  	  true);
					bAvisarColorBanderaLocal = false;
				}
				else if( !bEsLocal && bAvisarColorBanderaVisit )
				{
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_bandera_faltas_equipo), 
																								     getString(R.string.OK), 
																								     null, 
																								     true);
					bAvisarColorBanderaVisit = false;
				}
			}
		}

		return bDescFalta;
	}
	
	
	/**
	 * Flips the pending play's counter-attack state and keeps the button's text and selection in
	 * step with it.
	 */
	private void toggleContraataque(Button button_contraataque) 
	{
		bContraataqueJActual  = !bContraataqueJActual;
		setContraataqueButton(button_contraataque, bContraataqueJActual);
	}
	
	
	private void setContraataqueButton(Button button, boolean bContraataque)
	{
		if( bContraataque )
		{
			button.setText(R.string.jugada_en_contraataque_si);
		}
		else
		{
			button.setText(R.string.jugada_en_contraataque_no);
		}
		
		button.setSelected(bContraataque);
	}

	
	/**
	 * Completes a missed shot or free throw with the rebound chosen by the tapped view. Its tag is
	 * a team constant, "SIN_REBOTE" for no rebound, or a key into jugadoresRebote.
	 */
	private void rebote( View v ) throws Exception 
	{
		String  jugadorRebote_id  = (String)v.getTag();
		
		String idActorTiro = jugadores.get(jugadorJActual).getIdJugador();
		// A null block key becomes an empty id, which skips the block player's foul check below.
		String idActorFalta = jugadorTaponJActual == null ? "" : jugadores.get(jugadorTaponJActual).getIdJugador();
		
		String idActor  = "";
		boolean bReboteEquipo = false;
		
		// Team rebounds carry the team id with bReboteEquipo set; "SIN_REBOTE" leaves both empty
		// and false.
		if( "EQUIPO_LOCAL".equalsIgnoreCase( jugadorRebote_id ) )
		{
			idActor = partidoController.getEquipoLocal().getId();
			bReboteEquipo = true;
		}
		else if( "EQUIPO_VISIT".equalsIgnoreCase( jugadorRebote_id ) )
		{
			idActor = partidoController.getEquipoVisit().getId();
			bReboteEquipo = true;
		}
		else if( "SIN_REBOTE".equalsIgnoreCase( jugadorRebote_id ) )
		{
			idActor = "";
			bReboteEquipo = false;
		}
		else
		{
			// Any other tag must be a key of jugadoresRebote, or the get returns null and this
			// line throws.
			idActor = jugadoresRebote.get(jugadorRebote_id).getIdJugador();
			bReboteEquipo = false;
		}
		
		
		// idActor and bReboteEquipo are reassigned above, so they cannot be captured by the dialog
		// listener; these single-assignment copies can.
		String idActorRebote = idActor;
		boolean bReboteEquipoRebote = bReboteEquipo;
		
		
		/**
		 * Control de jugadores expulsados
		 */
		final StringBuilder jugadores = new StringBuilder();
		boolean bMsgJugadoresExcedenFaltas = false;
		
		if( !"".equals(idActorTiro) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorTiro);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				jugadores.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		// A team rebound holds a team id, not a player id, so the foul-limit lookup is skipped for
		// it.
		if( !bReboteEquipo && !"".equals(idActorRebote) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorRebote);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				if( jugadores.length() > 0 )
				{
					jugadores.append("/");
				}
				jugadores.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		if( !"".equals(idActorFalta) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorFalta);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				if( jugadores.length() > 0 )
				{
					jugadores.append("/");
				}
				jugadores.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		
		if( bMsgJugadoresExcedenFaltas )
		{
			MessageDialog.ShowDialogYesNo(this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_jugador_excede_faltas_continuar, jugadores.toString()),
			  		getString(R.string.NO), 
			  		getString(R.string.SI), 
			  		null, 
			  		new DialogInterface.OnClickListener() 
					 	    {
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									try
									{
										boolean bWarning = false;
										// Shots and dunks are registered as missed with the
										// rebound and block actors. "TL" goes to the free-throw
										// path. Any other action code registers nothing but still
										// resets the play.
										if( "MATE".equals(accionJActual) || "TIRO".equals(accionJActual) )
										{
											bWarning = registrarTiroMate(idActorTiro, true, idActorRebote, bReboteEquipoRebote, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false, false, "", idActorFalta);
										}
										else if( "TL".equals(accionJActual) )
										{
											registrarTiroLibre(idActorTiro, idActorRebote, bReboteEquipoRebote);
										}
										
										resetJugadaActual();
										configurarPantallaPartido(0);
										
										if( bWarning )
										{
											mostrarPanelWarningDescalificacion();
										}
									}
									catch( Exception e )
									{
										MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
										   	 				    getString(R.string.msg_error_accion_usuario_perdida) + ": " + e.getMessage(),
																"OK", null, true);
									}
								}
							},
							true);
		}
		else
		{
			boolean bWarning = false;
			if( "MATE".equals(accionJActual) || "TIRO".equals(accionJActual) )
			{
				// Here idActorFalta (the blocker) is passed as the last, block-actor argument,
				// while the fouler argument stays empty.
				bWarning = registrarTiroMate(idActorTiro, true, idActorRebote, bReboteEquipoRebote, "", PartidoController.TIROS_LIBRES_FALTA.X, PartidoController.TIPOS_FALTA.P, false, false, false, false, "", idActorFalta);
			}
			else if( "TL".equals(accionJActual) )
			{
				registrarTiroLibre(idActorTiro, idActorRebote, bReboteEquipoRebote);
			}
			
			resetJugadaActual();
			configurarPantallaPartido(0);
			
			if( bWarning )
			{
				mostrarPanelWarningDescalificacion();
			}
		}
	}
	
	
	/**
	 * Reads each free throw's outcome from its pair of buttons as 1 (scored), 0 (missed) or -1
	 * (not marked), then sends all three with the rebound to PartidoController.TiroLibre.
	 */
	private void registrarTiroLibre(String idActorTiro, String idActorRebote, boolean bReboteEquipo) throws Exception
	{
		// Control de tiro libre
		int tl_1 = -1;
		if( btn_tl1_si.isSelected() )
		{
			tl_1 = 1;
		}
		else if( btn_tl1_no.isSelected() )
		{
			tl_1 = 0;
		}
		else
		{
			tl_1 = -1;
		}
		
		int tl_2 = -1;
		if( btn_tl2_si.isSelected() )
		{
			tl_2 = 1;
		}
		else if( btn_tl2_no.isSelected() )
		{
			tl_2 = 0;
		}
		else
		{
			tl_2 = -1;
		}
		
		int tl_3 = -1;
		if( btn_tl3_si.isSelected() )
		{
			tl_3 = 1;
		}
		else if( btn_tl3_no.isSelected() )
		{
			tl_3 = 0;
		}
		else
		{
			tl_3 = -1;
		}

		
		// Only the first unmarked throw's stamp is cleared, and the chain stops there.
		if( tl_1 == -1 )
		{
			this.stampAndroidTiroLibre1 = null;
		}
		else if( tl_2 == -1 )
		{
			this.stampAndroidTiroLibre2 = null;
		}
		else if( tl_3 == -1 )
		{
			this.stampAndroidTiroLibre3 = null;
		}
		
		// The latest set stamp becomes the play's stamp. Example: throws 1 and 2 marked and throw
		// 3 unmarked give stamp 3 null, so stampAndroidJActual takes stamp 2. If all three are
		// null, the earlier value is kept.
		if( stampAndroidTiroLibre3 != null )
		{
			this.stampAndroidJActual = stampAndroidTiroLibre3;
		}
		else if( stampAndroidTiroLibre2 != null )
		{
			this.stampAndroidJActual = stampAndroidTiroLibre2;
		}
		else if( stampAndroidTiroLibre1 != null )
		{
			this.stampAndroidJActual = stampAndroidTiroLibre1;
		}
		
		
		endAccionInsertMode(this.partidoController.TiroLibre(idActorTiro,
														     tl_1,           
														     tl_2,           
														     tl_3,           
														     idActorRebote,
														     bReboteEquipo,
														     this.relojPartidoJActual,
														     this.relojPartidoProtocoloJActual,
														     this.stampAndroidJActual,
														     this.stampAndroidTiroLibre1, 
														     this.stampAndroidTiroLibre2,
														     this.stampAndroidTiroLibre3));
	}
	

	/**
	 * Credits an assist to the player in jugadorJActual.
	 */
	private void asistencia() throws Exception 
	{
		String idActorAsistencia = jugadores.get(jugadorJActual).getIdJugador();

		registrarAsistencia(idActorAsistencia);
	}
	
	
	private void registrarAsistencia(final String idActorAsistencia) throws Exception 
	{
		/**
		 * Control de jugadores expulsados
		 */
		final StringBuilder jugador = new StringBuilder();
		boolean bMsgJugadoresExcedenFaltas = false;
		
		// An empty id skips the check and goes straight to registration.
		if( !"".equals(idActorAsistencia) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorAsistencia);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				jugador.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		
		if( bMsgJugadoresExcedenFaltas )
		{
			MessageDialog.ShowDialogYesNo(this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_jugador_excede_faltas_continuar, jugador.toString()),
			  		getString(R.string.NO), 
			  		getString(R.string.SI), 
			  		null, 
			  		new DialogInterface.OnClickListener() 
					 	    {
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									try
									{
										// Runs after the user answers the dialog; a controller
										// error is shown as a message instead of being thrown.
										endRegistrarAsistencia(idActorAsistencia);
										resetJugadaActual();
										configurarPantallaPartido(0);
									}
									catch( Exception e )
									{
										MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
								   	 				    getString(R.string.msg_error_accion_usuario_asistencia) + ": " + e.getMessage(),
														"OK", null, true);
									}
								}
							},
							true);
		}
		else
		{
			endRegistrarAsistencia(idActorAsistencia);
			resetJugadaActual();
			configurarPantallaPartido(0);
		}
	}
	
	
	/**
	 * The controller call and endAccionInsertMode only; callers do the reset and screen change
	 * afterwards.
	 */
	private void endRegistrarAsistencia(String idActorAsistencia) throws Exception
	{
		endAccionInsertMode(this.partidoController.Asistencia(idActorAsistencia, this.relojPartidoJActual, this.relojPartidoProtocoloJActual, this.stampAndroidJActual));
	}
	
	
	/**
	 * The view's tag is either a team constant or a player key; a player key also becomes
	 * jugadorJActual. With template flag 8 on, screen 9 is opened to choose a recovery, and
	 * nothing is registered yet.
	 */
	private void perdida(View v) throws Exception
	{
		String perdidaEquipo = (String)v.getTag();
		
		if( "EQUIPO_LOCAL".equalsIgnoreCase(perdidaEquipo) )
		{
			this.perdidaEquipoJActual = "EQUIPO_LOCAL";
		}
		else if( "EQUIPO_VISIT".equalsIgnoreCase(perdidaEquipo) )
		{
			this.perdidaEquipoJActual = "EQUIPO_VISIT";
		}
		else
		{
			this.perdidaEquipoJActual = null;
			this.jugadorJActual = perdidaEquipo;
		}

		if( partidoController.isConfigTemplate(8, '1') )
		{
			configurarPantallaPartido(9);
			actualizarJugadaActual();
		}
		else
		{
			// Without flag 8, the turnover is registered at once with no recovery.
			perdidaSinRecuperacion();
		}
	}

	
	/**
	 * Registers the stored turnover with an empty recovery actor, so only the losing side can
	 * trigger the foul-limit dialog.
	 */
	private void perdidaSinRecuperacion() throws Exception
	{
		String idActor  = "";
		boolean bPerdidaEquipo = false;

		if( perdidaEquipoJActual != null )
		{
			if ( "EQUIPO_LOCAL".equals(perdidaEquipoJActual) )
			{
				idActor = partidoController.getEquipoLocal().getId();
			}
			else
			{
				idActor = partidoController.getEquipoVisit().getId();
			}

			bPerdidaEquipo = true;
		}
		else
		{
			JugadorButton v = jugadores.get(jugadorJActual);
			idActor = v.getIdJugador();

			bPerdidaEquipo  = false;
		}

		registrarPerdida(idActor, bPerdidaEquipo, "", false);
	}
	
	
	/**
	 * Registers the stored turnover with the recovery credited to a team, never to a player.
	 * bEsLocal selects which team's id is used.
	 */
	private void perdidaRecuperacionEquipo(boolean bEsLocal) throws Exception
	{
		String idActorQuePierde = "";
		String idActorQueRecupera = "";
		boolean bPerdidaEquipo = false;
		boolean bRecuperacionEquipo = false;

		if( perdidaEquipoJActual != null )
		{
			if ( "EQUIPO_LOCAL".equals(perdidaEquipoJActual) )
			{
				idActorQuePierde = partidoController.getEquipoLocal().getId();
			}
			else
			{
				idActorQuePierde = partidoController.getEquipoVisit().getId();
			}
			
			bPerdidaEquipo = true;
		}
		else
		{
			JugadorButton v = jugadores.get(jugadorJActual);
			idActorQuePierde = v.getIdJugador();

			bPerdidaEquipo  = false;
		}

		
		if( bEsLocal )
		{
			idActorQueRecupera = partidoController.getEquipoLocal().getId();
			bRecuperacionEquipo = true;
		}
		else
		{
			idActorQueRecupera = partidoController.getEquipoVisit().getId();
			bRecuperacionEquipo = true;
		}

		
		// bRecuperacionEquipo is always true here, so registrarPerdida skips the foul check for
		// the recovering side.
		registrarPerdida(idActorQuePierde, bPerdidaEquipo, idActorQueRecupera, bRecuperacionEquipo);
	}
	
	
	/**
	 * Checks the losing and recovering players against the elimination foul count; team actors are
	 * skipped. It then records the turnover directly or through the confirmation dialog's
	 * listener. Over-limit names are joined with "/".
	 */
	private void registrarPerdida(String idActorPerdida, 
			                      boolean bPerdidaEquipo,
			                      String idActorRecuperacion, 
			                      boolean bRecuperacionEquipo) throws Exception
	{
		/**
		 * Control de jugadores expulsados
		 */
		final StringBuilder jugador = new StringBuilder();
		boolean bMsgJugadoresExcedenFaltas = false;
		
		if( !bPerdidaEquipo && !"".equals(idActorPerdida) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorPerdida);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				jugador.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}
		
		if( !bRecuperacionEquipo && !"".equals(idActorRecuperacion) )
		{
			JugadorPartido jugadorPartido = this.jugadoresPartido.get(idActorRecuperacion);
			if( jugadorPartido.isDescalificado(this.partidoController.getNumFouls_elim()) )
			{
				bMsgJugadoresExcedenFaltas = true;
				if( jugador.length() > 0 )
				{
					jugador.append("/");
				}
				jugador.append(jugadorPartido.getDorsal()).append(" ").append(jugadorPartido.getNombreCompuesto());
			}
		}		
		
		
		if( bMsgJugadoresExcedenFaltas )
		{
			MessageDialog.ShowDialogYesNo(this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_jugador_excede_faltas_continuar, jugador.toString()),
			  		getString(R.string.NO), 
			  		getString(R.string.SI), 
			  		null, 
			  		new DialogInterface.OnClickListener() 
					 	    {
								@Override
								public void onClick(DialogInterface dialog, int which) 
								{
									try
									{
										// Parameters are captured by the listener; this works
										// because none of them is reassigned in this method.
										endRegistrarPerdida(idActorPerdida, bPerdidaEquipo, idActorRecuperacion, bRecuperacionEquipo);
										resetJugadaActual();
										configurarPantallaPartido(0);
									}
									catch( Exception e )
									{
										MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
								   	 				    getString(R.string.msg_error_accion_usuario_perdida) + ": " + e.getMessage(),
														"OK", null, true);
									}
								}
							},
							true);
		}
		else
		{
			endRegistrarPerdida(idActorPerdida, bPerdidaEquipo, idActorRecuperacion, bRecuperacionEquipo);
			resetJugadaActual();

			configurarPantallaPartido(0);
		}
	}

	
	/**
	 * Sends the turnover with the pending play's counter-attack flag, clock readings and stamp.
	 */
	private void endRegistrarPerdida(String idActorPerdida, 
											boolean bPerdidaEquipo,
											String idActorRecuperacion, 
											boolean bRecuperacionEquipo) throws Exception
	{
		endAccionInsertMode(this.partidoController.Perdida(idActorPerdida, 
														  bPerdidaEquipo,
														  idActorRecuperacion,
														  bRecuperacionEquipo,
														  this.bContraataqueJActual,
														  this.relojPartidoJActual,
														  this.relojPartidoProtocoloJActual,
														  this.stampAndroidJActual));
	}

	/*
	 * Runs the in-match screen panels for three flows. After a ball loss, it shows the opposing side's
	 * recovery panel and records who lost and who recovered the ball. For a substitution, it
	 * preselects the players on court, checks each side's count and registers the new on-court
	 * players. It also asks for a lineup signature per period, or stores unsigned lineup records,
	 * depending on template option 25. The methods share the current-play fields, the working
	 * signatures and the signing flags. initPanelCambio must run before realizarCambio and
	 * finalizarCambio, because it resets the working signatures and sets the flags they read.
	 */
	/**
	 * The activity keeps the match screen state in fields, and most methods pass results to each other
	 * only through them, so a method's outcome depends on which panel was initialised last.
	 */


	/**
	 * Shows only the recovering side, which is always the opposite of the side that lost the ball.
	 * A team loss takes the side from perdidaEquipoJActual and a player loss takes it from
	 * jugadorJActual; for example, a loss by the local team or a local player shows the visiting
	 * panel and button.
	 */
	private void initPanelRecuperacion(){
		if (perdidaEquipoJActual != null) {
			if ("EQUIPO_LOCAL".equals(perdidaEquipoJActual)) {
				llyt_perdida_recuperacion_local.setVisibility(View.GONE);
				llyt_perdida_recuperacion_visit.setVisibility(View.VISIBLE);
				btn_perdida_rec_equipo_local.setVisibility(View.GONE);
				btn_perdida_rec_equipo_visit.setVisibility(View.VISIBLE);
			} else {
				llyt_perdida_recuperacion_local.setVisibility(View.VISIBLE);
				llyt_perdida_recuperacion_visit.setVisibility(View.GONE);
				btn_perdida_rec_equipo_local.setVisibility(View.VISIBLE);
				btn_perdida_rec_equipo_visit.setVisibility(View.GONE);
			}
		} else {
			if (isJugadorLocal(jugadorJActual)) {
				llyt_perdida_recuperacion_local.setVisibility(View.GONE);
				llyt_perdida_recuperacion_visit.setVisibility(View.VISIBLE);
				btn_perdida_rec_equipo_local.setVisibility(View.GONE);
				btn_perdida_rec_equipo_visit.setVisibility(View.VISIBLE);
			} else {
				llyt_perdida_recuperacion_local.setVisibility(View.VISIBLE);
				llyt_perdida_recuperacion_visit.setVisibility(View.GONE);
				btn_perdida_rec_equipo_local.setVisibility(View.VISIBLE);
				btn_perdida_rec_equipo_visit.setVisibility(View.GONE);
			}
		}
		// The counterattack button is shown only when template option 48 is '1', and it is
		// initialised with false every time the panel opens.
		if (partidoController.isConfigTemplate(48, '1')) {
			btn_perdida_rec_contraataque.setVisibility(View.VISIBLE);

			setContraataqueButton(btn_perdida_rec_contraataque, false);
		} else
			btn_perdida_rec_contraataque.setVisibility(View.GONE);
	}

	/**
	 * Acción al clicar en un Jugador del panel de Recuperación
	 */
	private void perdidaRecuperacion(View v) throws Exception {
		// The recovering actor is the button found by the clicked view's tag. The losing actor is
		// a team id, flagged as a team loss, or else the current play's player id; the final false
		// is passed unchanged to registrarPerdida.
		boolean bRecuperacionEquipo = false;
		String idActorPerdida = null;
		String idActorRecupera = (String) v.getTag();
		JugadorButton jb = jugadoresRecuperacion.get(idActorRecupera);
		idActorRecupera = jb.getIdJugador();

		if (perdidaEquipoJActual != null) {
			if ("EQUIPO_LOCAL".equals(perdidaEquipoJActual)) {
				idActorPerdida = partidoController.getEquipoLocal().getId();
			} else {
				idActorPerdida = partidoController.getEquipoVisit().getId();
			}
			bRecuperacionEquipo = true;
		} else {
			// In this branch jugadorJActual must be a key of jugadores, otherwise jbp is null and
			// getIdJugador throws.
			JugadorButton jbp = jugadores.get(jugadorJActual);
			idActorPerdida = jbp.getIdJugador();
		}

		registrarPerdida(idActorPerdida, bRecuperacionEquipo, idActorRecupera, false);
	}

	/**
	 * Preselects each substitution button from whether that player is on court for their side,
	 * then decides whether the lineup buttons request signatures.
	 */
	private void initPanelCambio() {
		for (Map.Entry<String, JugadorButton> entry: jugadoresCambio.entrySet()) {
			boolean bLocal = isJugadorLocal(entry.getKey());

			if (isJugadorPista(entry.getValue(), bLocal)) {
				entry.getValue().setSelected(true);
			} else {
				entry.getValue().setSelected(false);
			}
		}

		if (isEditMode()) {
			txt_cambio_mssg_situacion_inicial.setVisibility(View.VISIBLE);
		} else {
			txt_cambio_mssg_situacion_inicial.setVisibility(View.INVISIBLE);
		}

		// Lineup signing applies only when option 25 is '1', '2' or '3'; clearing both working
		// signatures here makes each new substitution start unsigned.
		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2') || partidoController.isConfigTemplate(25, '3')) {
			//Inicializamos los widgets con texto
			boolean bFirmarAlineaciones = false;

			firmaAlineacionLocalWrk = null;
			firmaAlineacionVisitWrk = null;

			// Worked example with getNumCuartos() = 4: in period 3 with no lineup signatures,
			// signing is requested; in period 4 or later, it is not, and unsigned lineups are
			// stored instead.
			if (partidoController.isConfigTemplate(25, '2')) {
				//Si periodo actual es mayor o igual al numcuartos, tenemos -> (Período Prórroga!)
				boolean bIsPeriodoProrroga = (partidoController.getPeriodoActual() >= partidoController.getNumCuartos());

				//Se solicitan las firmas solo si no existen firmas de alineación para el periodo actual y no es prórroga;
				//en prórroga sin firmas se guardan las alineaciones sin firma
				bFirmarAlineaciones = !existenFirmasAlineacionPeriodo() && !bIsPeriodoProrroga;
				bFirmasAlineacionesEnUltimosPeriodos = (!existenFirmasAlineacionPeriodo() && bIsPeriodoProrroga);
			} else if (partidoController.isConfigTemplate(25, '3')){

				//Si periodo actual es mayor o igual al (numcuartos-1), tenemos -> (4 Periodo o Prórroga)
				boolean bIsPeriodoProrroga = (partidoController.getPeriodoActual() >= (partidoController.getNumCuartos() - 1));

				//Se solicitan las firmas solo si no existen firmas de alineación para el periodo actual y no es 4 periodo o prórroga;
				//en esos periodos sin firmas se guardan las alineaciones sin firma
				bFirmarAlineaciones = !existenFirmasAlineacionPeriodo() && !bIsPeriodoProrroga;
				// With getNumCuartos() = 4, period 3 already counts as a final period in this
				// mode, so a substitution there without signatures stores unsigned lineups instead
				// of asking.
				bFirmasAlineacionesEnUltimosPeriodos = (!existenFirmasAlineacionPeriodo() && bIsPeriodoProrroga);
			} else {
				// With 4 quarters, signing is requested in periods up to 4 when none exist; later
				// periods neither ask nor store unsigned lineups.
				boolean bIsCuartoModificacionPeriodos = (partidoController.getPeriodoActual() <= partidoController.getNumCuartos());

				//Se solicitan las firmas si no existe ninguna firma de alineación para el periodo actual y bIsCuartoModificacionPeriodos=true
				bFirmarAlineaciones = !existenFirmasAlineacionPeriodo() && bIsCuartoModificacionPeriodos;
				bFirmasAlineacionesEnUltimosPeriodos = false;
			}

			// This flag also decides whether initAlineacionesPeriodo shows the signature preview
			// and whether finalizarCambio blocks on missing signatures, and it switches the button
			// label between plain and signing text.
			if(!bFirmarAlineaciones){
				bCambioFirmasAlineaciones = false;
				btn_cambio_alineaciones_periodo_local.setText(R.string.cambio_alineaciones_periodos);
				btn_cambio_alineaciones_periodo_visit.setText(R.string.cambio_alineaciones_periodos);
			} else {
				bCambioFirmasAlineaciones = true;
				btn_cambio_alineaciones_periodo_local.setText(R.string.cambio_alineaciones_periodos_firmar);
				btn_cambio_alineaciones_periodo_visit.setText(R.string.cambio_alineaciones_periodos_firmar);
			}

			btn_cambio_alineaciones_periodo_local.setVisibility(View.VISIBLE);
			btn_cambio_alineaciones_periodo_visit.setVisibility(View.VISIBLE);
		} else {
			btn_cambio_alineaciones_periodo_local.setVisibility(View.GONE);
			btn_cambio_alineaciones_periodo_visit.setVisibility(View.GONE);
		}
	}

	/**
	 * True only in a signing mode with the flag on and a non-empty working signature for the
	 * requested side; every other configuration returns false.
	 */
	private boolean isAlertFirmasAlineacionPeriodo(boolean bLocal){
		//Si hay que realizar cambios de la firma de alineación
		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2') || partidoController.isConfigTemplate(25, '3')){
			if (bCambioFirmasAlineaciones) {
				if (bLocal) {
					return firmaAlineacionLocalWrk != null && !firmaAlineacionLocalWrk.getSerializedFirma().isEmpty();
				} else {
					return firmaAlineacionVisitWrk != null && !firmaAlineacionVisitWrk.getSerializedFirma().isEmpty();
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Drops the side's working signature and restores the placeholder image. The capture widget is
	 * cleared only while its container is visible, and a failure there is shown in a dialog
	 * instead of being thrown.
	 */
	private void resetFirmaAlineacion(boolean bLocal){
		if (bLocal) {
			firmaAlineacionLocalWrk = null;
		} else {
			firmaAlineacionVisitWrk = null;
		}

		img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
		if (flyt_contenedor_firma_half.getVisibility() == View.VISIBLE) {
			try {
				csw_signature_half.clear();
			} catch (Exception e) {
				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + e.getMessage(), "OK", null, true);
			}
		}
	}

	// Cambio
	/**
	 * Deselecciona todos los jugadores del equipo local (b=true) o visitante (b=false)
	 */
	private void sacarTodos(boolean b) {
		for(Map.Entry<String, JugadorButton> entry : jugadoresCambio.entrySet()) {
			boolean bJugadorLocal = isJugadorLocal(entry.getKey());

			// Keeps only entries of the requested side: b true matches local players, and b false
			// matches visiting players.
			if ((b&&bJugadorLocal) || (!b&&!bJugadorLocal))
				entry.getValue().setSelected(false);
		}
	}

	/**
	 * Invierte la selección del jugador indicado
	 */
	private void cambiarJugador(String idActorJugador) {
		// idActorJugador must be a key of jugadoresCambio, otherwise jb is null and the toggle
		// throws.
		JugadorButton jb = jugadoresCambio.get(idActorJugador);

		jb.setSelected(!jb.isSelected());
	}

	/**
	 * Devuelve los jugadores seleccionados y visibles: [0] locales, [1] visitantes
	 */
	private List<String[]> getJugadoresCambioSeleccionados(){
		// Selected buttons that are not VISIBLE are skipped, so they never count. Order within
		// each array follows HashMap iteration, not screen order.
		List<String[]> jugadoresSeleccionados = new ArrayList<String[]>(2);
		ArrayList<String> jugadoresLocales = new ArrayList<String>();
		ArrayList<String> jugadoresVisit = new ArrayList<String>();

		for(Map.Entry<String, JugadorButton> entry: jugadoresCambio.entrySet()) {
			if(entry.getValue().isSelected() && entry.getValue().getVisibility() == View.VISIBLE) {
				if (isJugadorLocal(entry.getKey())) {
					jugadoresLocales.add(entry.getValue().getIdJugador());
				} else {
					jugadoresVisit.add(entry.getValue().getIdJugador());
				}
			}

		}

		String[] jugLocales = jugadoresLocales.toArray(new String[jugadoresLocales.size()]);
		String[] jugVisit = jugadoresVisit.toArray(new String[jugadoresVisit.size()]);
		jugadoresSeleccionados.add(jugLocales);
		jugadoresSeleccionados.add(jugVisit);

		return jugadoresSeleccionados;
	}

	/**
	 * Valida el número de jugadores en pista de cada equipo y finaliza el cambio
	 */
	private void realizarCambio() {
		jugadoresSeleccionadosCambio =  getJugadoresCambioSeleccionados();

		// Each side needs between 2 and 5 selected players; for example, 5 local and 1 visiting is
		// rejected here and nothing is recorded.
		if( jugadoresSeleccionadosCambio.get(0).length < 2 ||
				jugadoresSeleccionadosCambio.get(1).length < 2 ||
				jugadoresSeleccionadosCambio.get(0).length > 5 ||
				jugadoresSeleccionadosCambio.get(1).length > 5 ) {
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_min_max_jugadores_cambio), getString(R.string.OK), null, true);

			return;
		}

		// From 2 to 4 players on a side is allowed only after confirmation; only the second
		// listener continues to finalizarCambio, and the other is null, so the panel stays open.
		if( jugadoresSeleccionadosCambio.get(0).length < 5 ||
				jugadoresSeleccionadosCambio.get(1).length < 5 ) {
			MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_partido_num_jugadores_pista_menor),
					getString(R.string.NO), getString(R.string.SI),
					null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								finalizarCambio();
							} catch (Exception e) {
								MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambio) + ": " + e.getMessage(), "OK", null, true);
								return;
							}
						}
					}, true);
		} else {
			try {
				finalizarCambio();
			} catch (Exception e) {
				MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambio) + ": " + e.getMessage(), "OK", null, true);
				return;
			}
		}
	}

	/**
	 * Comprueba las firmas de alineación pendientes y registra los jugadores en pista
	 */
	private void finalizarCambio() throws Exception {
		// In signing mode both sides must have a non-empty working signature; one missing
		// signature is enough to block the whole substitution.
		boolean bPendingSignature = false;
		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2')|| partidoController.isConfigTemplate(25, '3')) {
			if (bCambioFirmasAlineaciones) {
				if(firmaAlineacionLocalWrk == null || firmaAlineacionLocalWrk.getSerializedFirma().isEmpty()){
					bPendingSignature = true;
				}
				if(firmaAlineacionVisitWrk == null || firmaAlineacionVisitWrk.getSerializedFirma().isEmpty()){
					bPendingSignature = true;
				}
			} //Si no hay realizar cambios no hay bloqueo
		}


		if (bPendingSignature) {
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_control_faltan_firmas_alineacion_aceptar_cambio), getString(R.string.OK), null, true);

			return;
		}

		// The controller registers the on-court players using the current play's clock values and
		// returns the events it inserted.
		ArrayList<Evento> listaEventosInsert = this.partidoController.JugadoresEnPista(jugadoresSeleccionadosCambio.get(0), jugadoresSeleccionadosCambio.get(1), relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);

		// In edit mode with bReplaceAfterInsert, an empty event list needs confirmation first; the
		// callback reuses the same local list.
		if (this.isEditMode() && bReplaceAfterInsert && listaEventosInsert.isEmpty()) {
			MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), getString(R.string.msg_partido_edit_no_cambio_eliminar),
					getString(R.string.NO), getString(R.string.SI),
					null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								finalizarCambio(listaEventosInsert);
							} catch (Exception e) {
								MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_cambio) + ": " + e.getMessage(), "OK", null, true);
								return;
							}
						}
					}, true);
		} else {
			finalizarCambio(listaEventosInsert);
		}
	}

	private void finalizarCambio(ArrayList<Evento> listaEventosInsert) throws Exception {
		// Events are closed and the current play is reset before any signature is saved, so an
		// exception from saveFirma leaves the events already recorded.
		endAccionInsertMode(listaEventosInsert);
		resetJugadaActual();

		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2')|| partidoController.isConfigTemplate(25, '3')) {
			if(bCambioFirmasAlineaciones){
				if (firmaAlineacionLocalWrk != null) {
					// The result of saveFirma replaces the working copy before it is added to the
					// controller's lineup signatures; the upload starts only after both sides are
					// saved.
					firmaAlineacionLocalWrk = this.partidoController.saveFirma(this.partidoController.getIdPartido(), this.partidoController.getIdDevice(), firmaAlineacionLocalWrk, true);

					this.partidoController.addFirmaAlineacion(firmaAlineacionLocalWrk);
				}

				if (firmaAlineacionVisitWrk != null) {
					firmaAlineacionVisitWrk = this.partidoController.saveFirma(this.partidoController.getIdPartido(), this.partidoController.getIdDevice(), firmaAlineacionVisitWrk, true);

					this.partidoController.addFirmaAlineacion(firmaAlineacionVisitWrk);
				}
				// Lanzar el envío de datos
				UploadDataServiceManager.StartSend(this,	this);
			} else if (bFirmasAlineacionesEnUltimosPeriodos) {
				//Create Firmas Auxiliares 557 (bFirmasAlineacionesEnUltimosPeriodos and !bCambioFirmasAlineaciones)
				List<String[]> jugadoresActualesPeridoActual = getJugadoresCambioSeleccionados();

				String idEquipo = (partidoController.getEquipoLocal() != null) ? partidoController.getEquipoLocal().getId() : "";
				String alineacion = (jugadoresActualesPeridoActual.get(0).length > 0) ? TextUtils.join(",", jugadoresActualesPeridoActual.get(0)) : "";

				Firma firmaAux = new Firma(-1, Firma.TIPO_FIRMA.ALINEACION_557, -1, -1);
				firmaAux.setIdActor("");
				firmaAux.setIdEquipo(idEquipo);
				firmaAux.setTimestamp();
				firmaAux.setSerializedFirma("");
				firmaAux.setIdInforme(-1);
				firmaAux.setPeriodo(partidoController.getPeriodoActual());
				firmaAux.setAlineacion(alineacion);

				firmaAux = this.partidoController.saveFirma(this.partidoController.getIdPartido(), this.partidoController.getIdDevice(), firmaAux, true);
				this.partidoController.addFirmaAlineacion(firmaAux);

				//----------------
				idEquipo = (partidoController.getEquipoLocal() != null) ? partidoController.getEquipoVisit().getId() : "";
				alineacion = (jugadoresActualesPeridoActual.get(1).length > 0) ? TextUtils.join(",", jugadoresActualesPeridoActual.get(1)) : "";

				firmaAux = new Firma(-1, Firma.TIPO_FIRMA.ALINEACION_557, -1, -1);
				firmaAux.setIdActor("");
				firmaAux.setIdEquipo(idEquipo);
				firmaAux.setTimestamp();
				firmaAux.setSerializedFirma("");
				firmaAux.setIdInforme(-1);
				firmaAux.setPeriodo(partidoController.getPeriodoActual());
				firmaAux.setAlineacion(alineacion);

				firmaAux = this.partidoController.saveFirma(this.partidoController.getIdPartido(), this.partidoController.getIdDevice(), firmaAux, true);
				this.partidoController.addFirmaAlineacion(firmaAux);

				//-----------
				// Lanzar el envío de datos
				UploadDataServiceManager.StartSend(this,	this);
			}
		} //No proceder a guardar (no hay cambios firmas alineación)

		// Runs in every path that reaches this point, whether or not signatures were handled.
		configurarPantallaPartido(0);
	}

	/**
	 * Cancela el cambio como si se pulsara atrás
	 */
	private void cancelarCambio() {
		// Cancelling goes through the same path as the back key, so no selection is saved.
		keyBackEvent();
	}

	/**
	 * Showing the panel disables the substitution's signature widgets, and
	 * esconderPanelAlineacionesPeriodo re-enables them before hiding it, so the two calls must
	 * come in pairs.
	 */
	private void mostrarPanelAlineacionesPeriodo(boolean bLocal){
		flyt_alineacion_periodo.setVisibility(View.VISIBLE);

		desactivarWidgetsCambioFirmaAlineacion();
	}

	private void esconderPanelAlineacionesPeriodo(){
		activarWidgetsCambioFirmaAlineacion();

		flyt_alineacion_periodo.setVisibility(View.GONE);
	}

	/**
	 * Measures the text bounds with a default Paint at a fixed text size of 50 pixels, so the
	 * width does not follow any view's font or scale.
	 */
	private int obtenerAnchoPixelesTexto(String text)
	{
		Paint p = new Paint();
		Rect bounds = new Rect();
		p.setTextSize(50);
		p.getTextBounds(text, 0, text.length(), bounds);

		return bounds.width();
	}

	/**
	 * The local panel starts at half the screen width, for example at a left margin of 640 on a
	 * 1280-pixel-wide screen, and the visiting panel starts at the left edge; requestLayout makes
	 * the changed margins take effect.
	 */
	private void initAlineacionesPeriodo(boolean bLocal){
		bLocalAlineacionesPerido = bLocal;

		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)flyt_alineacion_periodo.getLayoutParams();

		if (bLocal) {
			layout.topMargin = 0;
			layout.leftMargin = (metrics.widthPixels/2);
		} else {
			layout.topMargin = 0;
			layout.leftMargin = 0;
		}

		flyt_alineacion_periodo.requestLayout();


		buildAlineacionesPeriodos(bLocal);
		aplicaNormaAlineacioPeriodos(bLocal);

		if (!bCambioFirmasAlineaciones) {
			// Hide the signature widget
			lyt_alineacion_periodo_firma_preview.setVisibility(View.GONE);
		} else {
			// Show the signature widget
			lyt_alineacion_periodo_firma_preview.setVisibility(View.VISIBLE);
			// In signing mode the preview shows the side's working signature, loaded into
			// csw_signature_half and rendered at 512×210 dp in pixels (density 2 gives 1024×420),
			// or else the placeholder drawable. Loading leaves the widget holding this side's
			// strokes, and any error is shown in a dialog.
			try {
				if (bLocal) {
					if (firmaAlineacionLocalWrk != null){
						csw_signature_half.loadSignature(firmaAlineacionLocalWrk.getSerializedFirma());
						if (img_alineacion_periodo_firma_preview != null) {
							img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature_half.getBitmapFromSize((int)(Constants.SIGNATURE_HALF_IMAGE_WIDTH*metrics.density), (int)(Constants.SIGNATURE_HALF_IMAGE_HEIGHT*metrics.density))));
						}
					} else {
						if (img_alineacion_periodo_firma_preview != null) {
							img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
						}
					}
				} else {
					if (firmaAlineacionVisitWrk != null){
						csw_signature_half.loadSignature(firmaAlineacionVisitWrk.getSerializedFirma());
						if (img_alineacion_periodo_firma_preview != null) {
							img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature_half.getBitmapFromSize((int)(Constants.SIGNATURE_HALF_IMAGE_WIDTH*metrics.density), (int)(Constants.SIGNATURE_HALF_IMAGE_HEIGHT*metrics.density))));
						}
					}  else {
						if (img_alineacion_periodo_firma_preview != null) {
							img_alineacion_periodo_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
						}
					}
				}
			} catch (Exception e) {
				MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.msg_error_firma) + ": " + e.getMessage(), "OK", null, true);
			}
		}
	}

	/**
	 * Builds the shared lineup table for the given side, passing the signing flag and the current
	 * period.
	 */
	private void buildAlineacionesPeriodos(boolean bLocal){
		buildAlineaciones(bLocal, tbl_lyt_alineaciones, bCambioFirmasAlineaciones, partidoController.getPeriodoActual());
	}

	/*
	 * Builds per-period lineup tables for the home and away teams, checks a lineup rule that counts
	 * each player's periods against minimum and maximum thresholds, and shows the resulting messages
	 * in text views. It also decides whether missing lineup signatures block play, records timeouts
	 * and illegal-defence events, and routes made shots to the with-assist or without-assist path.
	 * Lineups come from two sources: the controller's stored signatures, or the on-screen change
	 * selection when a change is in progress. The current play (player, action, clock strings, foul
	 * type) lives in fields. The event methods read these fields, hand them to the controller, and
	 * then call resetJugadaActual before switching screens.
	 */


	//----
	// ALINEACIÓN: Imprime la alineación de un equipo de un partido.
	//----
	private void buildAlineaciones(boolean isLocal, TableLayout tableLayout_aliniaciones, boolean isCambio, int cuartoAlineacion) {
		// Reused as the loop counter for the signature loop, the header loop and each player's
		// cell loop.
		int cuarto;
		String strIdJugador = null;
		String strIdEquipo = null;

		// Maps a period number to the ids of players who entered the court in that period; it
		// feeds the red mark in a non-starter cell.
		HashMap<Integer, List<String>> idsJugadoresPista = null;
		ArrayList<JugadorPartido> jugadoresPartido = null;

		List<String> idsJugadoresTitularesCuarto = null;
		List<String> jugadoresEnPistaCuarto = null;
		// Maps a period number to the ids listed as starters. A period with no signature, or with
		// an empty change selection, has no entry, and its cells then read as not starting.
		HashMap<Integer, List<String>> firmaAlineacionesAnteriores = new HashMap<>();

		String strDorsalJugador = null;
		String strNombreJugador = null;
		StringBuffer strbNombreCompletoJugador = null;

		TableRow tableRowIzquierda = null;
		TextView controlTextViewIzquierda = null;
		TableRow.LayoutParams paramsLyTextViewIzquierda = null;

		TextView controlTextView = null;
		TableRow.LayoutParams paramsLyTextView = null;

		boolean bTitular;

		idsJugadoresPista = partidoController.getEntradasPistaXPeriodo();

		// Recorro los periodos hasta al actual y almaceno en las alineaciones de los periodos anteriores.
		int cuartoMax = Math.min(cuartoAlineacion, partidoController.getNumCuartos());

		// Identificador del equipo local o visitante.
		strIdEquipo = isLocal ? partidoController.getEquipoLocal().getId() : partidoController.getEquipoVisit().getId();

		// cuartoMax caps the columns at the regulation count. With cuartoAlineacion 5 and 4
		// quarters, only periods 1 to 4 are built.
		for (cuarto = 1; cuarto <= cuartoMax; cuarto++) {
			// In change mode the last period comes from the on-screen selection, because its
			// signature has not been stored yet.
			if (isCambio && (cuarto == cuartoAlineacion)) {
				// Si es un CAMBIO y el 'cuarto' actual es igual a 'cuartoAlineacion', se usan los jugadores seleccionados en el cambio.
				List<String[]> idsJugadoresTitularesCuartoCambio = getJugadoresCambioSeleccionados();

				// Index 0 of the selection holds the home ids and index 1 the away ids; an empty
				// array leaves the period without an entry.
				if (isLocal) {
					if (idsJugadoresTitularesCuartoCambio.get(0).length > 0)
						firmaAlineacionesAnteriores.put(cuarto, new ArrayList<>(Arrays.asList(idsJugadoresTitularesCuartoCambio.get(0))));
				} else {
					if (idsJugadoresTitularesCuartoCambio.get(1).length > 0)
						firmaAlineacionesAnteriores.put(cuarto, new ArrayList<>(Arrays.asList(idsJugadoresTitularesCuartoCambio.get(1))));
				}
			} else {
				// Obtener 'los titulares' de los periodos anteriores al actual.
				Firma firmaAlineacionesAnterior = partidoController.getFirmaAlineacion(cuarto, strIdEquipo);

				// The stored lineup is one comma-separated string, and the regex also strips
				// spaces around the commas: "12, 7 ,3" becomes [12, 7, 3].
				if ((firmaAlineacionesAnterior != null) && (firmaAlineacionesAnterior.getAlineacion() != null))
					firmaAlineacionesAnteriores.put(cuarto, new ArrayList<>(Arrays.asList(firmaAlineacionesAnterior.getAlineacion().split("\\s*,\\s*"))));
			}
		}

		// Si 'tableLayout' donde voy a imprimir 'la alineación del partido' no está vacio, lo limpio.
		if (tableLayout_aliniaciones != null)
			tableLayout_aliniaciones.removeAllViews();

		// Inicializo la línea de 'la cabecera'. Tengo tantas columnas como CUARTOS.
		tableRowIzquierda = new TableRow(this);
		// The header row is a blank corner cell followed by one numbered cell per period;
		// cuartoMax 4 gives " ", 1, 2, 3, 4.
		tableRowIzquierda.setLayoutParams(new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT));

		// Celda A0 (izquierda).

		// Inicializo la celda 'A0' (izquierda) de la fila 'la cabecera'.
		paramsLyTextViewIzquierda = new TableRow.LayoutParams(
				TableRow.LayoutParams.WRAP_CONTENT,
				TableRow.LayoutParams.WRAP_CONTENT);

		// Inicializo el control (txt_cabecera) de la fila 'la cabecera'.
		controlTextViewIzquierda = new TextView(this);
		controlTextViewIzquierda.setText(" ");
		controlTextViewIzquierda.setGravity(Gravity.CENTER_HORIZONTAL);
		controlTextViewIzquierda.setTextAppearance(this, R.style.CeldaAlineacionStyle);
		controlTextViewIzquierda.setBackgroundResource(R.drawable.celda_alineacion_cabecera_background);
		controlTextViewIzquierda.setLayoutParams(paramsLyTextViewIzquierda);

		// Le añado el control (CABECERA) a la fila.
		tableRowIzquierda.addView(controlTextViewIzquierda);

		// Celda A0 (derecha).
		for (cuarto = 1; cuarto <= cuartoMax; cuarto++) {
			// Inicializo la celda de la fila 'la cabecera'.
			paramsLyTextView = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);

			// Inicializo el control (txt_cabecera) de la fila 'la cabecera'.
			controlTextView = new TextView(this);
			controlTextView.setText(String.valueOf(cuarto));
			controlTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			controlTextView.setTextAppearance(this, R.style.CeldaAlineacionStyle);
			controlTextView.setBackgroundResource(R.drawable.celda_alineacion_cabecera_background);
			controlTextView.setLayoutParams(paramsLyTextView);

			// Le añado el control (CABECERA) a la fila.
			tableRowIzquierda.addView(controlTextView);
		}

		// Añado la 'La cabecera' a la tabla.
		tableLayout_aliniaciones.addView(tableRowIzquierda);

		// Obtengo la 'lista de jugadores'.
		if (isLocal)
			jugadoresPartido = partidoController.getJugadoresLocal();
		else
			jugadoresPartido = partidoController.getJugadoresVisit();

		// Inicializo los 'dorsales y los nombres de los jugadores inscritos en el partido (equipo local o visitante)'.
		for (int pos = 0; pos < jugadoresPartido.size(); pos++) {
			// Obtengo el 'id', dorsal' y nombre del Jugador.
			strIdJugador = jugadoresPartido.get(pos).getId();

			// The padded number and the name form the row label, for example "  7 Name", plus the
			// captain suffix when it applies.
			strDorsalJugador = String.format(FORMAT_DORSAL_ALINEACION, jugadoresPartido.get(pos).getDorsal());
			strNombreJugador = jugadoresPartido.get(pos).getNombreCompuesto();

			strbNombreCompletoJugador = new StringBuffer(strDorsalJugador).append(' ').append(strNombreJugador);

			if (jugadoresPartido.get(pos).isCapitan())
				// Si es el capitán le marco.
				strbNombreCompletoJugador.append(MARCA_CAPITAN_ALINEACION);

			// Celda A1 (izquierda).

			// Inicializo la fila.
			tableRowIzquierda = new TableRow(this);
			// One row per registered player, in the order returned by the controller; the first
			// cell is the label, then one cell per period.
			tableRowIzquierda.setLayoutParams(new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT));

			// Inicializo la nueva celda (de izquierda de la fila).
			paramsLyTextViewIzquierda = new TableRow.LayoutParams(
					TableRow.LayoutParams.WRAP_CONTENT,
					TableRow.LayoutParams.WRAP_CONTENT);

			// Inicializo el control con el dorsal y el nombre del jugador.
			controlTextViewIzquierda = new TextView(this);
			controlTextViewIzquierda.setText(strbNombreCompletoJugador.toString());
			controlTextViewIzquierda.setGravity(Gravity.LEFT);
			controlTextViewIzquierda.setTextAppearance(this, R.style.CeldaAlineacionStyle);
			controlTextViewIzquierda.setBackgroundResource(R.drawable.celda_alineacion_background);
			controlTextViewIzquierda.setLayoutParams(paramsLyTextViewIzquierda);

			// Le añado el control (celda) a la fila.
			tableRowIzquierda.addView(controlTextViewIzquierda);

			// Celda A1 (derecha).
			for (cuarto = 1; cuarto <= cuartoMax; cuarto++) {
				// Inicializo la celda de la fila.
				paramsLyTextView = new TableRow.LayoutParams(
						TableRow.LayoutParams.WRAP_CONTENT,
						TableRow.LayoutParams.WRAP_CONTENT);

				// En el primer cuarto cuenta si el jugador está inscrito como titular.
				if (cuarto == 1)
					bTitular = jugadoresPartido.get(pos).isTitular();
				else {
					// Hay firma de alineación para ese cuarto.
					idsJugadoresTitularesCuarto = firmaAlineacionesAnteriores.get(cuarto);
					// Period 1 uses the isTitular flag from registration, not a signature; later
					// periods are starters only if that period has an entry containing this id.
					bTitular = (idsJugadoresTitularesCuarto != null) && idsJugadoresTitularesCuarto.contains(strIdJugador);
				}

				controlTextView = new TextView(this);
				controlTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				controlTextView.setTextAppearance(this, R.style.CeldaAlineacionStyle);
				controlTextView.setBackgroundResource(R.drawable.celda_alineacion_background);
				controlTextView.setLayoutParams(paramsLyTextView);

				// A starter always shows "X", even if they also appear in that period's court
				// entries; the red mark is only for players who did not start.
				if (bTitular)
					strbNombreCompletoJugador = new StringBuffer("X");
				else {
					// A missing period in the court-entry map counts as no entry, so the cell
					// stays empty.
					jugadoresEnPistaCuarto = idsJugadoresPista.get(cuarto);
					if ((jugadoresEnPistaCuarto != null) && jugadoresEnPistaCuarto.contains(strIdJugador)) {
						// Si el jugador entró en pista en ese cuarto, se marca con una 'copita' en rojo.
						controlTextView.setTextColor(Color.RED);
						strbNombreCompletoJugador = new StringBuffer("©");
					} else
						strbNombreCompletoJugador = new StringBuffer("");
				}

				// The label buffer is reused for the cell text; this is harmless because the label
				// cell was already added with its own string.
				controlTextView.setText(strbNombreCompletoJugador.toString());

				// Le añado el control (celda) a la fila.
				tableRowIzquierda.addView(controlTextView);
			}

			// Añado la FILA al la TABLA (nueva fila).
			tableLayout_aliniaciones.addView(tableRowIzquierda);
		}
	}

	//----
	// ALINEACIÓN: Comprueba la norma de alineación hasta el periodo actual.
	//----
	private void aplicaNormaAlineacioPeriodos(boolean isLocal) {
		// Recomputes the rule for one team up to the current period and shows it in the lineup
		// panel's message view.
		ArrayList<String[]> listaMssgNormaAlineacio = null;

		// Clears and hides first, so an earlier warning does not stay on screen when the check now
		// passes.
		txt_alineacion_periodo_norma.setText("");
		txt_alineacion_periodo_norma.setVisibility(View.GONE);

		// bResultado is false, so a header uses the in-progress wording while the current period
		// is still within the checked periods.
		listaMssgNormaAlineacio = aplicaNormaAlineacio(
				isLocal,
				bCambioFirmasAlineaciones || bFirmasAlineacionesEnUltimosPeriodos,
				partidoController.getPeriodoActual(), false);

		if (listaMssgNormaAlineacio.size() > 0) {
			txt_alineacion_periodo_norma.setText(buildMssgNormaAlineacio(listaMssgNormaAlineacio));
			txt_alineacion_periodo_norma.setVisibility(View.VISIBLE);

			// The scroll is posted so it runs after the new text is laid out, leaving the view at
			// its top.
			txt_alineacion_periodo_norma.post(new Runnable() {
				@Override
				public void run() {
					txt_alineacion_periodo_norma.scrollTo(0, 0);
				}
			});
		}
	}

	/**
	 * Plain-text form of the same message layout: header, line break, body, with a blank line
	 * between entries.
	 */
	private String buildMssgNormaAlineacio__(ArrayList<String[]> listaMssgNormaAlineacio) {
		StringBuilder string = new StringBuilder();

		for (int i = 0; i < listaMssgNormaAlineacio.size(); i++) {
			String[] strings = listaMssgNormaAlineacio.get(i);

			if (string.length() > 0) {
				string.append(System.lineSeparator());
				string.append(System.lineSeparator());
			}

			string.append(strings[0]);
			string.append(System.lineSeparator());
			string.append(strings[1]);
		}

		return string.toString();
	}

	/**
	 * Lays out each [header, body] pair as header, line break, body, with a blank line between
	 * pairs: two pairs give "H1\nB1\n\nH2\nB2". Only the body gets a colour span; the header keeps
	 * the view's own text colour.
	 */
	private SpannableStringBuilder buildMssgNormaAlineacio(ArrayList<String[]> listaMssgNormaAlineacio) {
		SpannableStringBuilder string = new SpannableStringBuilder();
		SpannableString stringSpan = null;

		for (int i = 0; i < listaMssgNormaAlineacio.size(); i++) {
			String[] strings = listaMssgNormaAlineacio.get(i);

			if (string.length() > 0) {
				string.append(System.lineSeparator());
				string.append(System.lineSeparator());
			}

			stringSpan = new SpannableString(strings[0]);
			string.append(stringSpan);

			string.append(System.lineSeparator());

			stringSpan = new SpannableString(strings[1]);
			// The span covers the body from index 0 to its full length, and the exclusive flags
			// keep it from spreading to text appended later.
			stringSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.negro)), 0, strings[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			string.append(stringSpan);
		}

		return string;
	}

	//----
	// ALINEACIÓN: Comprueba la norma de alineación de un equipo hasta el periodo indicado.
	//----
	private ArrayList<String[]> aplicaNormaAlineacio(
			boolean esLocal, boolean esCambio, int periodo, boolean bResultado) {
		// Returns [header, body] pairs: at most one for players under the minimum and one for
		// players over the maximum, with the minimum pair first.
		String strIdEquipo = null;
		// Per-player counters, reset before each player is counted.
		int numPeridosComprobNormaAlineacionMaxim = 0;
		int numPeridosComprobNormaAlineacionMinim = 0;

		int pCuarto = 0;

		ArrayList<String[]> salidaNormaAlineacion = new ArrayList<String[]>();
		ArrayList<String> mssgNormasAlineacioMinims = new ArrayList<String>();
		ArrayList<String> mssgNormasAlineacioMaxims = new ArrayList<String>();

		// Same period-to-starter-ids map as in buildAlineaciones, but built with Arrays.asList
		// views instead of copies.
		HashMap<Integer, List<String>> idsJugadoresTitularesPeriodo = new HashMap<>();
		HashMap<Integer, List<String>> entradasPistaXPeriodo = null;
		List<String[]> listaCambios = null;

		List<String> jugadoresTitularesCuarto = null;
		List<String> jugadoresEnPistaCuarto = null;

		ArrayList<JugadorPartido> listaJugadoresPartido = null;
		JugadorPartido controlJugadorPartido = null;
		String strNombreCompletoJugador = null;

		boolean bDescalificado = false;
		int periodoDescalificado = 0;
		boolean bAplicaNormaMinims = false;
		boolean bAplicaNormaMaxims = false;
		boolean bTitular = false;
		boolean bEnPista = false;
		int numPeridosMinimsNormaAlineacio = 0;
		int numPeridosMaximsNormaAlineacio = 0;
		int numPeridosComprobNormaAlineacio = 0;
		int numFalta_elim = 0;

		// Identificador del equipo local o visitante.
		strIdEquipo = (esLocal) ? partidoController.getEquipoLocal().getId() : partidoController.getEquipoVisit().getId();

		// Obtengo la 'lista de jugadores' del equipo local o visitante.
		listaJugadoresPartido = (esLocal) ? partidoController.getJugadoresLocal() : partidoController.getJugadoresVisit();

		// Nùmero de periodos MINIMOS y MAXIMOS para aplicar la norma alineaciones.
		numPeridosMinimsNormaAlineacio = partidoController.getPartido().getPMinimsNormaAlineacio();
		numPeridosMaximsNormaAlineacio = partidoController.getPartido().getPMaximsNormaAlineacio();

		// Número de periodos en los que se comprueba la norma de alineaciones.
		numPeridosComprobNormaAlineacio = partidoController.getPartido().getPComprovarNormaAlineacio();

		// The rule runs only when at least one threshold is positive and the number of checked
		// periods is positive; otherwise an empty list is returned.
		if (((numPeridosMinimsNormaAlineacio > 0) || (numPeridosMaximsNormaAlineacio > 0)) && (numPeridosComprobNormaAlineacio > 0)) {
			entradasPistaXPeriodo = partidoController.getEntradasPistaXPeriodo();

			// Recorro los periodos hasta al actual y almaceno en las alineaciones de los periodos anteriores.
			for (pCuarto = 1; pCuarto <= periodo; pCuarto++) {
				// In change mode the last period uses the selection, as the signature for it does
				// not exist yet.
				if (esCambio && (pCuarto == periodo)) {
					// Si es un CAMBIO, en el último periodo se usan los jugadores seleccionados en el cambio.
					listaCambios = getJugadoresCambioSeleccionados();

					if (esLocal) {
						// An empty selection for the team leaves the period absent, so nobody
						// counts as starting it.
						if (listaCambios.get(0).length > 0)
							idsJugadoresTitularesPeriodo.put(pCuarto, Arrays.asList(listaCambios.get(0)));
					} else {
						if (listaCambios.get(1).length > 0)
							idsJugadoresTitularesPeriodo.put(pCuarto, Arrays.asList(listaCambios.get(1)));
					}
				} else {
					// Obtener 'los titulares' de la firma de alineación del periodo.
					Firma firmaAlineacion = partidoController.getFirmaAlineacion(pCuarto, strIdEquipo);

					// Splits the comma-separated signature, ignoring spaces around the commas.
					if ((firmaAlineacion != null) && (firmaAlineacion.getAlineacion() != null))
						idsJugadoresTitularesPeriodo.put(pCuarto, Arrays.asList(firmaAlineacion.getAlineacion().split("\\s*,\\s*")));
				}
			}

			// Every registered player of the team is checked, and offenders are collected into two
			// name lists.
			for (int i = 0; i < listaJugadoresPartido.size(); i++) {
				controlJugadorPartido = listaJugadoresPartido.get(i);

				// Label used in the message body; names are joined with " - ".
				strNombreCompletoJugador = new StringBuffer(controlJugadorPartido.getDorsal()).append(' ').append(controlJugadorPartido.getNombreCompuesto()).toString();

				// Número de faltas para que un jugador sea KO.
				numFalta_elim = partidoController.getNumFouls_elim();

				bDescalificado = controlJugadorPartido.isDescalificado(numFalta_elim);
				// Disqualification in period p exempts the player from the maximum check when p is
				// at most the maximum, and from the minimum check when p is at most the checked
				// periods. A period of 0 never exempts. Example: maximum 2, three checked periods,
				// disqualified in period 3: still checked for the maximum, exempt from the
				// minimum.
				periodoDescalificado = controlJugadorPartido.getPeriodoDescalificado();

				// Si el jugador fue DESCALIFICADO dentro de los periodos de la norma, no se le aplica.
				bAplicaNormaMaxims = !(bDescalificado && (periodoDescalificado > 0) && (periodoDescalificado <= numPeridosMaximsNormaAlineacio));
				bAplicaNormaMinims = !(bDescalificado && (periodoDescalificado > 0) && (periodoDescalificado <= numPeridosComprobNormaAlineacio));

				// Nº de periodos donde puede saltar la alerta de los mínimos.
				if (bAplicaNormaMinims && (periodo > (numPeridosComprobNormaAlineacio - numPeridosMinimsNormaAlineacio))) {
					// Reached only when periodo is greater than checked periods minus minimum;
					// with 3 checked periods and a minimum of 1, checking starts at period 3.
					numPeridosComprobNormaAlineacionMinim = 0;

					// Counts starts over all checked periods, including ones after periodo. Those
					// have no entry and count as not started, except period 1, which uses
					// isTitular.
					for (int pComprob = 1; pComprob <= numPeridosComprobNormaAlineacio; pComprob++) {
						// En el primer cuarto cuenta si el jugador está inscrito como titular.
						if (pComprob == 1)
							bTitular = controlJugadorPartido.isTitular();
						else {
							jugadoresTitularesCuarto = idsJugadoresTitularesPeriodo.get(pComprob);
							bTitular = (jugadoresTitularesCuarto != null) && jugadoresTitularesCuarto.contains(controlJugadorPartido.getId());
						}

						if (bTitular)
							numPeridosComprobNormaAlineacionMinim++;
					}

					// A player with fewer starts than the minimum is listed; with a minimum of 1,
					// a player who started no checked period is listed.
					if (numPeridosComprobNormaAlineacionMinim < numPeridosMinimsNormaAlineacio)
						mssgNormasAlineacioMinims.add(strNombreCompletoJugador);
				}

				// Runs only once periodo is past the maximum; a maximum of 2 is first checked in
				// period 3.
				if (bAplicaNormaMaxims && (numPeridosMaximsNormaAlineacio > 0) && (periodo > numPeridosMaximsNormaAlineacio)) {
					numPeridosComprobNormaAlineacionMaxim = 0;

					// Counts a checked period if the player started it or appears in its court
					// entries.
					for (int pComprob = 1; pComprob <= numPeridosComprobNormaAlineacio; pComprob++) {
						// En el primer cuarto cuenta si el jugador está inscrito como titular.
						if (pComprob == 1)
							bTitular = controlJugadorPartido.isTitular();
						else {
							jugadoresTitularesCuarto = idsJugadoresTitularesPeriodo.get(pComprob);
							bTitular = (jugadoresTitularesCuarto != null) && jugadoresTitularesCuarto.contains(controlJugadorPartido.getId());
						}

						// Cuenta el periodo si es titular o si entró en pista en ese periodo.
						bEnPista = bTitular;
						if (!bEnPista) {
							// Court entries come from the controller's per-period map, not from
							// signatures; a missing period counts as no entry.
							jugadoresEnPistaCuarto = entradasPistaXPeriodo.get(pComprob);
							bEnPista = (jugadoresEnPistaCuarto != null) && jugadoresEnPistaCuarto.contains(controlJugadorPartido.getId());
						}

						if (bEnPista)
							numPeridosComprobNormaAlineacionMaxim++;
					}

					// Only strictly more than the maximum is listed: with a maximum of 2,
					// appearing in periods 1, 2 and 3 gives 3 and is listed.
					if (numPeridosComprobNormaAlineacionMaxim > numPeridosMaximsNormaAlineacio)
						mssgNormasAlineacioMaxims.add(strNombreCompletoJugador);
				}
			}

			// Header choice: mssg_1 while this is not a final result and periodo is within the
			// checked periods, otherwise mssg_2; both receive the minimum and the checked-period
			// count.
			if (mssgNormasAlineacioMinims.size() > 0) {
				String[] mssgAdd = new String[2];

				// Jugadores por debajo del mínimo de periodos.
				// MENSAJE DE CABECERA.
				if (!bResultado && (periodo <= numPeridosComprobNormaAlineacio))
					mssgAdd[0] = getString(R.string.norma_alineacio_minims_mssg_1, String.valueOf(numPeridosMinimsNormaAlineacio), String.valueOf(numPeridosComprobNormaAlineacio));
				else
					mssgAdd[0] = getString(R.string.norma_alineacio_minims_mssg_2, String.valueOf(numPeridosMinimsNormaAlineacio), String.valueOf(numPeridosComprobNormaAlineacio));

				// MENSAJE DE CUERPO. Los jugadores son:
				mssgAdd[1] = String.join(" - ", mssgNormasAlineacioMinims);

				// The body is every listed name joined with " - ".
				salidaNormaAlineacion.add(mssgAdd);
			}

			// For the maximum, mssg_1 receives only the maximum, while mssg_2 also receives the
			// checked-period count.
			if (mssgNormasAlineacioMaxims.size() > 0) {
				String[] mssgAdd = new String[2];

				// Jugadores por encima del máximo de periodos.
				// MENSAJE DE CABECERA.
				if (!bResultado && (periodo <= numPeridosComprobNormaAlineacio))
					mssgAdd[0] = getString(R.string.norma_alineacio_maxims_mssg_1, String.valueOf(numPeridosMaximsNormaAlineacio));
				else // Periodo final.
					mssgAdd[0] = getString(R.string.norma_alineacio_maxims_mssg_2, String.valueOf(numPeridosMaximsNormaAlineacio), String.valueOf(numPeridosComprobNormaAlineacio));

				// MENSAJE DE CUERPO. Los jugadores son:
				mssgAdd[1] = String.join(" - ", mssgNormasAlineacioMaxims);

				// Added after the minimum pair, so callers always see the order minimum, maximum.
				salidaNormaAlineacion.add(mssgAdd);
			}
		}

		// Empty whenever the rule is off or no player is listed.
		return salidaNormaAlineacion;
	}

	//----
	// ALINEACIÓN: Firmas de alineación del periodo actual.
	//----
	private boolean existenFirmasAlineacionPeriodo() {
		// Period 1 always counts as signed without consulting the controller; later periods need
		// signatures from both teams.
		if (partidoController.getPeriodoActual() == 1)
			// Firmas de alineaciones del primer periodo.
			return true;
		else
			if (partidoController.existeFirmaAlineacion(partidoController.getPeriodoActual(), partidoController.getEquipoLocal().getId()) &&
				partidoController.existeFirmaAlineacion(partidoController.getPeriodoActual(), partidoController.getEquipoVisit().getId()))
				return true;
			else
				return false;
	}

	/**
	 * Returns false after showing a dialog when template setting 25 demands signatures the current
	 * period lacks. Otherwise it returns true, including when setting 25 is any other value. With
	 * 4 quarters: '2' checks periods 2 to 3, '3' checks period 2 only, and '1' checks periods 2 to
	 * 4, since period 1 always passes.
	 */
	private boolean controlFirmasAlineacion() {
		// Control de las firmas de alineación según la configuración (25) de la plantilla.
		if (partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2') || partidoController.isConfigTemplate(25, '3')) {
			boolean existenFirmasAlineacionPeriodo = true;

			boolean bControlPorNumPeridos = false;
			boolean bMandarMssgAlineacionNoAlineado = false;

			// Obtener las firmas de las alineaciones correspondientes al 'periodo actual'.
			if (partidoController.isConfigTemplate(25, '2')) {
				// No se controla a partir del último cuarto.
				bControlPorNumPeridos = partidoController.getPeriodoActual() >= partidoController.getNumCuartos(); // Número de cuartos a jugar.
				// With '2', the check stops from the last regulation quarter onward.
				existenFirmasAlineacionPeriodo = existenFirmasAlineacionPeriodo();

				if (!existenFirmasAlineacionPeriodo && !bControlPorNumPeridos)
					bMandarMssgAlineacionNoAlineado = true;
			} else
				if (partidoController.isConfigTemplate(25, '3')) {
					// No se controla a partir del penúltimo cuarto.
					bControlPorNumPeridos = partidoController.getPeriodoActual() >= (partidoController.getNumCuartos() - 1); // Número de cuartos a jugar menos uno.
					// With '3', the check stops one quarter earlier, from the penultimate one.
					existenFirmasAlineacionPeriodo = existenFirmasAlineacionPeriodo();

					if (!existenFirmasAlineacionPeriodo && !bControlPorNumPeridos)
						bMandarMssgAlineacionNoAlineado = true;
				} else {
					// Se controlan todos los cuartos.
					existenFirmasAlineacionPeriodo = existenFirmasAlineacionPeriodo();

					// Puede haber periodos extras, que no se controlan.
					if (!existenFirmasAlineacionPeriodo && (partidoController.getPeriodoActual() <= partidoController.getNumCuartos()))
						bMandarMssgAlineacionNoAlineado = true;
				}

			// The dialog is shown before returning false, so the caller only needs to stop on a
			// false result.
			if (bMandarMssgAlineacionNoAlineado) {
				// MENSAJE. Faltan las firmas de las alineaciones.
				MessageDialog.ShowDialog(this,
						getString(R.string.app_name), getString(R.string.msg_control_faltan_firmas_alineacion),
						getString(R.string.OK), null, true);

				return false;
			} else
				return true;
		} else
			return true;
	}

	//----
	// ALINEACIONES (resumen): Imprimir las alineaciones para mostrar en el resumen de ALINEACIONES.
	//----
	private void mostrarPanelAlineacionesResumen() {
		// Muestro el panel de ALINEACIONES (resumen).
		flyt_alineacion_resumen.setVisibility(View.VISIBLE);
	}

	private void esconderPanelAlineacionesResumen() {
		// Escondo el panel de ALINEACIONES (resumen).
		flyt_alineacion_resumen.setVisibility(View.GONE);
	}

	/**
	 * Builds both tables first and then checks the rule; both steps use the full number of
	 * quarters.
	 */
	private void initAlineacionesResumen() {
		// ALINEACIÓN: Imprime la alineación de los dos equipos.
		buildAlineacionesResumen();

		// Se comprueba la norma de alineación.
		aplicaNormaAlineacioResumen();
	}

	/**
	 * isCambio is false, so every period, including the last, is read from stored signatures.
	 */
	private void buildAlineacionesResumen() {
		// LOCAL.
		buildAlineaciones(true, tbl_lyt_alineaciones_resumen_local, false, partidoController.getNumCuartos());

		// VISITANTE.
		buildAlineaciones(false, tbl_lyt_alineaciones_resumen_visit, false, partidoController.getNumCuartos());
	}

	/**
	 * Runs the rule for each team over all quarters with bResultado true, so every header uses the
	 * final wording.
	 */
	private void aplicaNormaAlineacioResumen() {
		// LOCAL.

		// Se limpia la zona dedicada a la comprobación de la norma de alineación.
		txt_alineacion_resumen_norma_local.setText("");
		// Cleared and hidden before recomputing, so an old message is not left visible.
		txt_alineacion_resumen_norma_local.setVisibility(View.GONE);

		ArrayList<String[]> listaMssgNormaAlineacioLocal = aplicaNormaAlineacio(true, false, partidoController.getNumCuartos(), true);

		// Shown only when the home team has messages; the scroll is posted so it runs after the
		// new text is laid out.
		if (listaMssgNormaAlineacioLocal.size() > 0) {
			txt_alineacion_resumen_norma_local.setText(buildMssgNormaAlineacio(listaMssgNormaAlineacioLocal));
			txt_alineacion_resumen_norma_local.setVisibility(View.VISIBLE);

			txt_alineacion_resumen_norma_local.post(new Runnable() {
				@Override
				public void run() {
					txt_alineacion_resumen_norma_local.scrollTo(0, 0);
				}
			});
		}

		// VISITANTE.

		// Se limpia la zona dedicada a la comprobación de la norma de alineación.
		txt_alineacion_resumen_norma_visit.setText("");
		// Same steps as for the home team, written to the away view.
		txt_alineacion_resumen_norma_visit.setVisibility(View.GONE);

		ArrayList<String[]> listaMssgNormaAlineacioVisit = aplicaNormaAlineacio(false, false, partidoController.getNumCuartos(), true);

		if (listaMssgNormaAlineacioVisit.size() > 0) {
			txt_alineacion_resumen_norma_visit.setText(buildMssgNormaAlineacio(listaMssgNormaAlineacioVisit));
			txt_alineacion_resumen_norma_visit.setVisibility(View.VISIBLE);

			txt_alineacion_resumen_norma_visit.post(new Runnable() {
				@Override
				public void run() {
					txt_alineacion_resumen_norma_visit.scrollTo(0, 0);
				}
			});
		}

		// The shared warning reflects both teams and is hidden when neither has messages.
		if ((listaMssgNormaAlineacioLocal.size() > 0) || (listaMssgNormaAlineacioVisit.size() > 0))
			txt_norma_alineacio_warning_resum.setVisibility(View.VISIBLE);
		else
			txt_norma_alineacio_warning_resum.setVisibility(View.GONE);
	}

	//----
	// PANEL TOUT.
	//----
	private void initPanelTout() {
		// Se muestran (ocultan) los botones de los 'touts' TV e INSTANT REPLAY según la configuración (21) de la plantilla.
		if (partidoController.isConfigTemplate(21, '0')) {
			// Value '0' of setting 21 hides both buttons; any other value shows them.
			btn_tout_tv.setVisibility(View.GONE);
			btn_tout_instantreplay.setVisibility(View.GONE);
		} else {
			btn_tout_tv.setVisibility(View.VISIBLE);
			btn_tout_instantreplay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * strTipoTout must be "LOCAL", "VISITANTE", "TV" or "INSTANTREPLAY". Any other value leaves
	 * listaTout null, which still goes through endAccionInsertMode and gives an empty edit list.
	 */
	private void registrarTout(String strTipoTout) throws Exception {
		ArrayList<Evento> listaTout = null;

		if ("LOCAL".equals(strTipoTout))
			listaTout = partidoController.TiempoMuertoEquipo(true, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
		else
			if ("VISITANTE".equals(strTipoTout))
				listaTout = partidoController.TiempoMuertoEquipo(false, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
			else
				if ("TV".equals(strTipoTout))
					listaTout = partidoController.TiempoMuertoTV(relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
				else
					if ("INSTANTREPLAY".equals(strTipoTout))
						listaTout = partidoController.TiempoMuertoIR(relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);

		// Evaluated before endAccionInsertMode and resetJugadaActual run, so it reads the mode as
		// it was before those calls.
		boolean canEdit = !(isEditMode() || partidoController.isConfigTemplate(9, '0'));

		// Receives the controller's events, or null when the type was not recognised.
		endAccionInsertMode(listaTout);

		// Una vez gestionada la acción, se resetean los valores de la jugada actual.
		resetJugadaActual();

		// Si no se está en modo edición y la plantilla no tiene la configuración (9) a '0', ...
		if (canEdit) {
			// Preparar la lista de eventos para la Edición de Tiempo.
			if (listaTout != null)
				listaEventosEditTime = new ArrayList<Evento>(listaTout);
			else
				listaEventosEditTime = new ArrayList<Evento>(0);

			// Ir al panel de Edición de Tiempo.
			configurarPantallaPartido(13);
		} else
			// Restaurar la pantalla del partido.
			configurarPantallaPartido(0);
	}

	//----
	// PANEL DEFENSA ILEGAL.
	//----
	private void registrarDefensaIlegal(String strTipoEquipo) throws Exception {
		// Only "LOCAL" and "VISITANTE" are recognised; any other value passes null to
		// endAccionInsertMode.
		ArrayList<Evento> listaDI = null;

		if ("LOCAL".equals(strTipoEquipo))
			listaDI = partidoController.DefensaIlegal(true, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);
		else
			if ("VISITANTE".equals(strTipoEquipo))
				listaDI = partidoController.DefensaIlegal(false, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual);

		// Unlike a timeout, an illegal defence never opens the time-edit screen; it always
		// restores screen 0.
		endAccionInsertMode(listaDI);

		// Una vez gestionada la acción, se resetean los valores de la jugada actual.
		resetJugadaActual();

		// Restaurar la pantalla del partido.
		configurarPantallaPartido(0);
	}

	//----
	// PANEL ASISTENCIA.
	//----
	private void initPanelAsistencia() {
		// Whether the current play's player belongs to the home team.
		boolean bTiroEquipoLocal = isJugadorLocal(jugadorJActual);

		// For a shot or dunk the shooter's own team is shown; for any other action the opposing
		// team is shown. Example: an away player's "TIRO" gives false, so the away panel is shown.
		if (("TIRO".equals(accionJActual) || "MATE".equals(accionJActual)) ? bTiroEquipoLocal : !bTiroEquipoLocal) {
			llyt_asistencia_local.setVisibility(View.VISIBLE);
			llyt_asistencia_visit.setVisibility(View.GONE);

			txt_asistencia_equipo_local.setVisibility(View.VISIBLE);
			txt_asistencia_equipo_visit.setVisibility(View.GONE);
		} else {
			llyt_asistencia_local.setVisibility(View.GONE);
			llyt_asistencia_visit.setVisibility(View.VISIBLE);

			txt_asistencia_equipo_local.setVisibility(View.GONE);
			txt_asistencia_equipo_visit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Any exception from tiroDentro is caught and shown in a dialog with its message appended, so
	 * it does not reach the caller.
	 */
	private void tiroDentroSinAsistencia() throws Exception {
		try {
			// Un 'TIRO DENTRO' sin 'ASISTENCIA'.
			tiroDentro(false, false, "");
		} catch (Exception e) {
			MessageDialog.ShowDialog(this,
					getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_sin_asistencia) + ": " + e.getMessage(),
					"OK", null, true);
		}
	}

	/**
	 * The clicked view's tag is the key into jugadoresAsistencia, and that button's player id is
	 * passed as the assister. A tag that is not a key raises a NullPointerException, which is
	 * caught and shown like any other error.
	 */
	private void tiroDentroConAsistencia(View view) throws Exception {
		try {
			// Un 'TIRO DENTRO' con 'ASISTENCIA'.
			tiroDentro(false, true, jugadoresAsistencia.get((String) view.getTag()).getIdJugador());
		} catch (Exception e) {
			MessageDialog.ShowDialog(this,
					getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_tiro_asistencia) + ": " + e.getMessage(),
					"OK", null, true);
		}
	}

	/**
	 * Ignored unless the action is "TIRO" or "MATE" and no foul type is pending.
	 */
	private void clickJugadorAsistencia(View view) throws Exception {
		if (("TIRO".equals(accionJActual)||"MATE".equals(accionJActual)) && (tipoFaltaTiroJActual == null)) {
			// Un 'TIRO DENTRO' con 'ASISTENCIA'.
			tiroDentroConAsistencia(view);
		}
	}

	/**
	 * Same guard as the assist click, for the no-assist choice.
	 */
	private void clickSinAsistencia() throws Exception {
		if (("TIRO".equals(accionJActual)||"MATE".equals(accionJActual)) && (tipoFaltaTiroJActual == null)) {
			// Un 'TIRO DENTRO' sin 'ASISTENCIA'.
			tiroDentroSinAsistencia();
		}
	}

	/*
	 * Drives the recording of match plays on several panels: jump ball, block, free throws, and a foul
	 * panel opened for fouls or after a missed free throw. The play being recorded is kept in the
	 * `JActual` fields (player key, action text, clock strings, Android stamps). Each panel keeps its
	 * choices only in the selected state of its buttons, and a matching check method enables the
	 * panel's OK button. Accepting a panel passes the data to `PartidoController`. If a player
	 * involved is already over the elimination foul limit, a yes/no dialog asks first. After
	 * registering, the play is cleared and screen 0 is shown.
	 */


	/**
	 * Shows only the opposing team's list and label: a local current player shows the visiting
	 * side, and any other player shows the local side.
	 */
	private void initPanelTapon() {

		if (isJugadorLocal(jugadorJActual)) {
			llyt_tapon_local.setVisibility(View.GONE);
			llyt_tapon_visit.setVisibility(View.VISIBLE);
			txt_tapon_equipo_local.setVisibility(View.GONE);
			txt_tapon_equipo_visit.setVisibility(View.VISIBLE);
		} else {
			llyt_tapon_local.setVisibility(View.VISIBLE);
			llyt_tapon_visit.setVisibility(View.GONE);
			txt_tapon_equipo_local.setVisibility(View.VISIBLE);
			txt_tapon_equipo_visit.setVisibility(View.GONE);
		}

	}

	/**
	 * Clears both picks and all selections, then disables the winner and OK buttons until
	 * `comprobarValoresSalto` enables them again.
	 */
	private void initPanelSalto() {

		jugadorSaltoLocal = null;
		jugadorSaltoVisitante = null;

		desmarcarJugadoresSalto(true);
		desmarcarJugadoresSalto(false);

		btn_salto_gana_local.setText("");
		btn_salto_gana_visitante.setText("");

		btn_salto_gana_local.setSelected(false);
		btn_salto_gana_visitante.setSelected(false);

		btn_salto_gana_local.setEnabled(false);
		btn_salto_gana_visitante.setEnabled(false);

		btn_salto_ok.setEnabled(false);

	}

	/**
	 * Winner buttons are enabled only once both players are chosen, and OK also needs one winner
	 * selected. So the order is players first, then winner, then OK.
	 */
	private void comprobarValoresSalto() {

		if (jugadorSaltoLocal == null || jugadorSaltoVisitante == null) {
			btn_salto_gana_local.setEnabled(false);
			btn_salto_gana_visitante.setEnabled(false);
			btn_salto_ok.setEnabled(false);
		} else {
			btn_salto_gana_local.setEnabled(true);
			btn_salto_gana_visitante.setEnabled(true);

			if (btn_salto_gana_local.isSelected()
					|| btn_salto_gana_visitante.isSelected()) {
				btn_salto_ok.setEnabled(true);
			} else {
				btn_salto_ok.setEnabled(false);
			}
		}

	}

	/**
	 * Clears only one side, so a new pick on one team leaves the other team's pick selected.
	 */
	private void desmarcarJugadoresSalto(boolean local) {
		Iterator<Map.Entry<String, JugadorButton>> it2 = jugadoresSalto
				.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<String, JugadorButton> p2 = it2
					.next();
			if (local && isJugadorLocal(p2.getKey()))
				p2.getValue().setSelected(false);
			else if (!local && !isJugadorLocal(p2.getKey()))
				p2.getValue().setSelected(false);
		}
	}

	private void cancelarSalto() {
		keyBackEvent();
	}

	/**
	 * Checks the same rule as `comprobarValoresSalto` again before saving. If it fails, only a
	 * message is shown and nothing is registered.
	 */
	private void aceptarSalto() throws Exception {

		// Control
		if (jugadorSaltoLocal == null
				|| jugadorSaltoVisitante == null
				|| !(btn_salto_gana_local.isSelected()
						|| btn_salto_gana_visitante.isSelected())) {
			MessageDialog.ShowDialog(
					this,
					getString(R.string.app_name),
					getString(R.string.msg_control_jugadores_salto),
					getString(R.string.OK), null, true);
			return;
		}

		String idActorSaltoGanado;
		String idActorSaltoPerdido;

		// The selected winner button decides the order of the ids; for example, with the visiting
		// button selected the visiting player goes first as winner.
		if (btn_salto_gana_local.isSelected()) {

			idActorSaltoGanado = jugadorSaltoLocal.getId();
			idActorSaltoPerdido = jugadorSaltoVisitante.getId();

		} else {

			idActorSaltoGanado = jugadorSaltoVisitante.getId();
			idActorSaltoPerdido = jugadorSaltoLocal.getId();

		}

		// control descalificados
		registrarSalto(idActorSaltoGanado, idActorSaltoPerdido);

	}

	/**
	 * Builds a list of "dorsal name" entries for players over the elimination limit, joined with
	 * "/"; for example, both players over the limit give "4 X/7 Y". An empty id is skipped.
	 */
	private void registrarSalto(final String idActorSaltoGanado,
			final String idActorSaltoPerdido) throws Exception {

		String msgDescalificados = "";
		boolean descalificado = false;
		String idActorSalto = "";
		JugadorPartido actorSalto = null;
		if (!"".equals(idActorSaltoGanado)) {
			idActorSalto = idActorSaltoGanado;
			actorSalto = jugadoresPartido.get(idActorSalto);
			if (actorSalto.isDescalificado(partidoController
					.getNumFouls_elim())) {
				msgDescalificados = actorSalto.getDorsal() + " "
						+ actorSalto.getNombreCompuesto();
				descalificado = true;
			}
		}
		if (!"".equals(idActorSaltoPerdido)) {
			idActorSalto = idActorSaltoPerdido;
			actorSalto = jugadoresPartido.get(idActorSalto);
			if (actorSalto.isDescalificado(partidoController
					.getNumFouls_elim())) {
				if (msgDescalificados.length() > 0)
					msgDescalificados += "/";
				msgDescalificados += actorSalto.getDorsal() + " "
						+ actorSalto.getNombreCompuesto();
				descalificado = true;
			}
		}

		// si hay algun descalificado confirmar
		if (descalificado) {

			// Registration, reset and the return to screen 0 run only from the listener given to
			// the dialog. The other button gets null and registers nothing.
			MessageDialog.ShowDialogYesNo(
					this,
					getString(R.string.app_name),
					getString(
							R.string.msg_control_jugador_excede_faltas_continuar,
							msgDescalificados), getString(R.string.NO),
					getString(R.string.SI), null,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {

							try {

								endRegistrarSalto(idActorSaltoGanado,
										idActorSaltoPerdido);

								resetJugadaActual();

								configurarPantallaPartido(0);

							} catch (Exception err) {

								// `onClick` cannot throw checked exceptions, so failures here are
								// shown in a dialog with the exception text, not passed to the
								// caller.
								MessageDialog
										.ShowDialog(
												PartidoActivity.this,
												getString(R.string.app_name),
												getString(R.string.msg_error_accion_usuario_salto)
														+ ": "
														+ err.getMessage(),
												"OK", null, true);

							}

						}
					}, true);

		} else {

			// With no one over the limit, the same three steps run at once, and exceptions go to
			// the caller of `aceptarSalto`.
			endRegistrarSalto(idActorSaltoGanado, idActorSaltoPerdido);

			resetJugadaActual();

			configurarPantallaPartido(0);

		}

	}

	private void endRegistrarSalto(String idActorSaltoGanado,
			String idActorSaltoPerdido) throws Exception {

		// Uses the clock and stamp saved for the current play, not new ones, and passes the
		// controller's result to `endAccionInsertMode`.
		endAccionInsertMode(partidoController.Salto(idActorSaltoGanado,
				idActorSaltoPerdido, relojPartidoJActual,
				relojPartidoProtocoloJActual, stampAndroidJActual));

	}

	private void resetPanelTiroLibre() {

		// Clearing the stamps lets the next taps on each throw record fresh stamps.
		stampAndroidTiroLibre1 = null;
		stampAndroidTiroLibre2 = null;
		stampAndroidTiroLibre3 = null;

		Iterator<Map.Entry<String, Button>> it = botonesTiroLibre.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Button> p = it.next();
			p.getValue().setSelected(false);
		}

		btn_tl_ok.setEnabled(false);

	}

	/**
	 * Works like radio buttons inside one throw: it clears the throw's options, counts selected
	 * buttons of the other throws, and selects the tapped view. It returns how many throws now
	 * have an answer; for example, with throws 1 and 3 answered, a tap on throw 2 counts 2 and
	 * returns 3.
	 */
	private int seleccionarBotonTiroLibre(View view) {

		// The view's tag must have at least three characters.
		String tlId = ((String) view.getTag()).substring(0, 3);

		int tlSelected = 0;
		Iterator<Map.Entry<String, Button>> it = botonesTiroLibre.entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Button> p = it.next();
			if (p.getKey().startsWith(tlId)) {
				p.getValue().setSelected(false);
			} else {
				if (p.getValue().isSelected())
					tlSelected += 1;
			}
		}

		view.setSelected(true);

		return tlSelected + 1;

	}

	private void seleccionarTiroLibre(View view) throws Exception {

		// Only one stamp can be set per tap, for the throw the button belongs to. The null test
		// keeps the first tap's stamp when the answer changes.
		if (stampAndroidTiroLibre1 == null
				&& (view.getId() == R.id.btn_tl1_si || view.getId() == R.id.btn_tl1_no))
			stampAndroidTiroLibre1 = partidoController.getStampAndroid();
		else if (stampAndroidTiroLibre2 == null
				&& (view.getId() == R.id.btn_tl2_si || view.getId() == R.id.btn_tl2_no))
			stampAndroidTiroLibre2 = partidoController.getStampAndroid();
		else if (stampAndroidTiroLibre3 == null
				&& (view.getId() == R.id.btn_tl3_si || view.getId() == R.id.btn_tl3_no))
			stampAndroidTiroLibre3 = partidoController.getStampAndroid();

		int tlSelected = seleccionarBotonTiroLibre(view);

		// OK is enabled only when all three throws have an answer.
		if (tlSelected == 3) {
			btn_tl_ok.setEnabled(true);
		} else {
			btn_tl_ok.setEnabled(false);
		}

	}
	
	/**
	 * Annulled (X) throws must be the last ones in the sequence: valid cases are none, only 3, or
	 * 2 and 3. For example, X on throw 2 alone, or on 1 and 3, fails. All three annulled also
	 * fails.
	 */
	private boolean controlSecuenciaTiroLibre() {
		
		if (btn_tl1_x.isSelected() && (!btn_tl2_x.isSelected() || !btn_tl3_x.isSelected()))
			return false;
		
		if (btn_tl2_x.isSelected() && !btn_tl3_x.isSelected())
			return false;
		
		// No pueden estar anulados los tres tiros libres
		return !btn_tl1_x.isSelected() || !btn_tl2_x.isSelected() || !btn_tl3_x.isSelected();
	
	}
	
	private void tiroLibre(View view) throws Exception {
		
		if (controlSecuenciaTiroLibre()) {
			
			// Se mira el último tiro libre no anulado
			boolean bSetPanelFaltaP = false;
			// Looks at the last throw that is not annulled; if it was missed (its "no" is
			// selected), the foul panel opens. For example, with 3 annulled and 2 missed, the
			// panel opens.
			if (!btn_tl3_x.isSelected()) {
				bSetPanelFaltaP = btn_tl3_no.isSelected();
			} else {
				if (!btn_tl2_x.isSelected())
					bSetPanelFaltaP = btn_tl2_no.isSelected();   
				else
					bSetPanelFaltaP = btn_tl1_no.isSelected();
			}
			
			// Template position 0 set to '0' or '2' turns off the jump to the foul panel after a
			// missed throw.
			if (partidoController.isConfigTemplate(0, '0') || partidoController.isConfigTemplate(0, '2'))
				bSetPanelFaltaP = false;
			
			if (bSetPanelFaltaP) {
				
				// Screen 5 collects the data for the foul panel, and the free throw is not
				// registered here.
				configurarPantallaPartido(5);
				
			} else { 
				
				// Control descalificación
				String idActorTiro = "";
				String msgDescalificados = "";
				boolean descalificado = false;
				// The shooter's id comes from the button of the current player, not from the
				// selection in `botonesTiroLibre`.
				idActorTiro = jugadores.get(jugadorJActual).getIdJugador();
				JugadorPartido actorTiro = null;
				if (!"".equals(idActorTiro)) {
					actorTiro = jugadoresPartido.get(idActorTiro);
					if (actorTiro.isDescalificado(partidoController.getNumFouls_elim())) {
						msgDescalificados = actorTiro.getDorsal() + " "
								+ actorTiro.getNombreCompuesto();
						descalificado = true;
					}
				}
				
				if (descalificado) {
					
					// The listener needs a final copy of the id.
					final String idActorTiroF = idActorTiro;
					
					MessageDialog.ShowDialogYesNo(
							PartidoActivity.this,
							getString(R.string.app_name),
							getString(
									R.string.msg_control_jugador_excede_faltas_continuar,
									msgDescalificados), getString(R.string.NO),
							getString(R.string.SI), null,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int id) {

									try {
										
										registrarTiroLibre(idActorTiroF, "", false);
										
										resetJugadaActual();
										
										configurarPantallaPartido(0);

									} catch (Exception err) {

										MessageDialog
												.ShowDialog(
														PartidoActivity.this,
														getString(R.string.app_name),
														getString(R.string.msg_error_accion_usuario_tiro_libre)
																+ ": "
																+ err.getMessage(),
														"OK", null, true);

									}

								}
							}, true);
					
				} else {
					
					registrarTiroLibre(idActorTiro, "", false);
					
					resetJugadaActual();
					
					configurarPantallaPartido(0);					
					
				}
			
			}
		
		} else {
			
			// An invalid annulment sequence only shows a message, and the panel keeps its
			// selections.
			MessageDialog.ShowDialog(PartidoActivity.this, 
					getString(R.string.app_name), 
					getString(R.string.msg_control_correlacion_tl), 
					getString(R.string.OK),	null, true);
			
		}

	}
	
	/**
	 * Clears the buttons of both teams, hidden ones too.
	 */
	private void desmarcarJugadoresFaltaP() {
		Iterator<Map.Entry<String, JugadorButton>> it2 = jugadoresFaltaP
				.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<String, JugadorButton> p2 = it2
					.next();
			p2.getValue().setSelected(false);

		}
	}

	private void desmarcarTirosFaltaP() {
		btn_falta_p_x.setSelected(false);
		btn_falta_p_atq.setSelected(false);
		btn_falta_p_tl1.setSelected(false);
		btn_falta_p_tl2.setSelected(false);
		btn_falta_p_tl3.setSelected(false);
		btn_falta_p_c.setSelected(false);
		btn_falta_p_ne.setSelected(false);
    
	}

	private void marcarTiorsFaltaPXDefecto() {

		// Only a "FALTA P" gets X selected by default, and X is always visible for that action.
		// This must run after `desmarcarTirosFaltaP`, or the default would be cleared.
		if ("FALTA P".equalsIgnoreCase(accionJActual)) {
			btn_falta_p_x.setSelected(true);
		}

	}

	private boolean isJugadoresFaltaPSelected() {
		boolean jugadorSelected = false;
		Iterator<Map.Entry<String, JugadorButton>> it2 = jugadoresFaltaP
				.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<String, JugadorButton> p2 = it2
					.next();
			if (p2.getValue().isSelected()) {
				jugadorSelected = true;
			}
		}
		return jugadorSelected;

	}

	/**
	 * Returns the first selected button in hash order, which is the only one under the
	 * single-selection rule. It returns an empty string if none is selected.
	 */
	private String getIdJugadorFaltaPSelected() {
		
		String idJugadorSelected = "";
		
		Iterator<Map.Entry<String, JugadorButton>> it2 = jugadoresFaltaP
				.entrySet().iterator();
		while (it2.hasNext()) {
			Map.Entry<String, JugadorButton> p2 = it2
					.next();
			if (p2.getValue().isSelected() ) {
				idJugadorSelected = p2.getValue().getIdJugador();
				break;
			}
		}
		return idJugadorSelected;

	}
	
	private boolean isTirosFaltaPSelected() {

		return (btn_falta_p_x.isSelected() || btn_falta_p_atq.isSelected()
				|| btn_falta_p_tl1.isSelected()
				|| btn_falta_p_tl2.isSelected()
				|| btn_falta_p_tl3.isSelected() || btn_falta_p_c.isSelected() || 
				btn_falta_p_ne.isSelected());

	}
	
	private PartidoController.TIROS_LIBRES_FALTA getTirosFaltaPSelected() {

		// Options are checked in a fixed priority order, and null means none is chosen.
		// `seleccionarTirosFaltaP` keeps at most one selected.
		if (btn_falta_p_x.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.X;
		else if (btn_falta_p_atq.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.ATQ;
		else if (btn_falta_p_tl1.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.TL1;
		else if (btn_falta_p_tl2.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.TL2;
		else if (btn_falta_p_tl3.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.TL3;
		else if (btn_falta_p_c.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.C;
		else if (btn_falta_p_ne.isSelected())
			return PartidoController.TIROS_LIBRES_FALTA.NO_EQUIPO;
		else
		    return null;

	}

	private boolean isArbitroFaltaPSelected() {

		return (btn_falta_p_arbitro_1.isSelected()
				|| btn_falta_p_arbitro_2.isSelected()
				|| btn_falta_p_arbitro_3.isSelected());

	}

	/**
	 * ATQ appears only for "FALTA P". X is hidden for U, T, C and B fouls and for a shot whose
	 * foul type is U. NO_EQUIPO is hidden for F, C, B and "B NO". C is always shown.
	 */
	private void mostrarOpcionesTirosFaltaP(boolean tiro) {

		// ATTACK FOUL
		if ("FALTA P".equalsIgnoreCase(accionJActual))
			btn_falta_p_atq.setVisibility(View.VISIBLE);
		else
			btn_falta_p_atq.setVisibility(View.GONE);

		// X
		if ("FALTA U".equalsIgnoreCase(accionJActual)
				|| (tiro && (tipoFaltaTiroJActual != null && PartidoController.TIPOS_FALTA.U
						.equals(tipoFaltaTiroJActual)))
				|| "FALTA T".equalsIgnoreCase(accionJActual)
				|| "FALTA C".equalsIgnoreCase(accionJActual)
				|| "FALTA B".equalsIgnoreCase(accionJActual)) {
			btn_falta_p_x.setVisibility(View.GONE);
		} else {
			btn_falta_p_x.setVisibility(View.VISIBLE);
		}

		// NO EQUIPO
		if ("FALTA F".equalsIgnoreCase(accionJActual)
				|| "FALTA C".equalsIgnoreCase(accionJActual)
				|| "FALTA B".equalsIgnoreCase(accionJActual)
				|| "FALTA B NO".equalsIgnoreCase(accionJActual)) {
			btn_falta_p_ne.setVisibility(View.GONE);
		} else {
			btn_falta_p_ne.setVisibility(View.VISIBLE);
		}

		// C
		btn_falta_p_c.setVisibility(View.VISIBLE);

	}

	private void initPanelFaltaP() {

		boolean tiro = false;
		// On a shot or dunk, the list picks the player who commits the foul; otherwise it picks
		// the player who receives it.
		if ("TIRO".equalsIgnoreCase(accionJActual)
				|| "MATE".equalsIgnoreCase(accionJActual)) {
			tiro = true;
			txt_falta_p_jugadores_label
					.setText(getString(R.string.falta_p_jugador_comete));
		} else {
			txt_falta_p_jugadores_label
					.setText(getString(R.string.falta_p_jugador_recibe));
		}

		boolean mostrarSelectJugador = true;
		// Outside shots, template positions 3 to 6 set to '0' hide the player list for P, D, F and
		// U fouls.
		if ((!tiro)
				&& (("FALTA P".equalsIgnoreCase(accionJActual) && partidoController
						.isConfigTemplate(3, '0'))
						|| ("FALTA D".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(4, '0'))
						|| ("FALTA F".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(5, '0')) 
						|| ("FALTA U".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(6, '0')) )
				)
			       mostrarSelectJugador = false;

		// The list is also hidden for coach fouls and for "FALTA T".
		if (entrenadorJActual == null && !"FALTA T".equalsIgnoreCase(accionJActual) && mostrarSelectJugador) {

			redimensionarFaltaP(true);

			// Shows the team opposing the current player; with no current player, the local list
			// is shown.
			if (jugadorJActual != null && isJugadorLocal(jugadorJActual)) {
				llyt_falta_p_local.setVisibility(View.GONE);
				llyt_falta_p_visit.setVisibility(View.VISIBLE);
			} else {
				llyt_falta_p_local.setVisibility(View.VISIBLE);
				llyt_falta_p_visit.setVisibility(View.GONE);
			}

			txt_falta_p_jugadores_label.setVisibility(View.VISIBLE);

		} else {

			llyt_falta_p_local.setVisibility(View.GONE);
			llyt_falta_p_visit.setVisibility(View.GONE);
			txt_falta_p_jugadores_label.setVisibility(View.GONE);

			redimensionarFaltaP(false);

		}

		// Clears every earlier choice, so reopening the panel never keeps a previous foul's
		// selections.
		desmarcarJugadoresFaltaP();

		desmarcarTirosFaltaP();
		mostrarOpcionesTirosFaltaP(tiro);
		marcarTiorsFaltaPXDefecto();
		btn_falta_contraataque.setVisibility(View.GONE);
		bContraataqueJActual = false;
		
		btn_falta_p_arbitro_1.setSelected(false);
		btn_falta_p_arbitro_2.setSelected(false);
		btn_falta_p_arbitro_3.setSelected(false);
		// With two or more referees and template position 2 not '0', only referees with a
		// non-empty id are offered. Otherwise the panel is hidden and every such referee is
		// preselected.
		if (numArbitros >= 2
				&& !partidoController.isConfigTemplate(2, '0')) {
			llyt_falta_p_arbitros.setVisibility(View.VISIBLE);
			if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId()))
				btn_falta_p_arbitro_1.setVisibility(View.VISIBLE);
			else btn_falta_p_arbitro_1.setVisibility(View.GONE);
			if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId()))
				btn_falta_p_arbitro_2.setVisibility(View.VISIBLE);
			else btn_falta_p_arbitro_2.setVisibility(View.GONE);
			if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId()))
				btn_falta_p_arbitro_3.setVisibility(View.VISIBLE);
			else btn_falta_p_arbitro_3.setVisibility(View.GONE);
		} else {
			llyt_falta_p_arbitros.setVisibility(View.GONE);
			if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId()))
				btn_falta_p_arbitro_1.setSelected(true);
			if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId()))
				btn_falta_p_arbitro_2.setSelected(true);
			if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId()))
				btn_falta_p_arbitro_3.setSelected(true);
		}
		
		// OK stays disabled until `comprobarValoresFaltaP` finds every required choice after a
		// tap.
		btn_falta_p_ok.setEnabled(false);

	}

	private void seleccionarTirosFaltaP(View view) {

		desmarcarTirosFaltaP();

		// Single choice: the tapped option becomes the only one selected.
		view.setSelected(true);

		comprobarValoresFaltaP();

	}

	private void seleccionarJugadorFaltaP(View view) {

		boolean selected = view.isSelected();

		desmarcarJugadoresFaltaP();

		// Tapping the selected player clears it, and tapping another moves the selection to that
		// player.
		view.setSelected(!selected);

		comprobarValoresFaltaP();

	}

	private void seleccionarArbitroFaltaP(View view) {
		
		boolean selected = view.isSelected();

		// Referees toggle on their own, so more than one can be selected.
		view.setSelected(!selected);

		comprobarValoresFaltaP();

	}

	private void comprobarValoresFaltaP() {

		boolean tiros = isTirosFaltaPSelected();

		boolean jugadores = true; // Por defecto se puede pasar la validación
		boolean tiro = false;
		if ("TIRO".equalsIgnoreCase(accionJActual)
				|| "MATE".equalsIgnoreCase(accionJActual)) {
			tiro = true;
		}

		// Template positions 3 to 6 set to '1' make the player required for P, D, F and U fouls. A
		// value other than '0' or '1' shows the list but lets it stay empty.
		boolean controlJugador = tiro; // Si es TIRO se debe controlar el jugador
		if (!tiro
				&& (("FALTA P".equalsIgnoreCase(accionJActual) && partidoController
						.isConfigTemplate(3, '1'))
						|| ("FALTA D".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(4, '1'))
						|| ("FALTA F".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(5, '1'))
						|| ("FALTA U".equalsIgnoreCase(accionJActual) && partidoController
								.isConfigTemplate(6, '1'))
						) ) {
			// For "FALTA D" the player is required only when no coach is set; for example, a D
			// foul with `entrenadorJActual` set passes with no player.
			if ("FALTA D".equalsIgnoreCase(accionJActual)
					&& partidoController.isConfigTemplate(4, '1')) {
				if (entrenadorJActual == null) {
					controlJugador = true;
				}
			} else {
				controlJugador = true;
			}
		}

		if (controlJugador)
			jugadores = isJugadoresFaltaPSelected();

		boolean arbitro = true; // Por defecto se puede pasar la validación
		// A referee is required only with two or more referees and template position 2 neither '0'
		// nor '2'. With '2' the list is shown, but a choice is optional.
		if (numArbitros >= 2
				&& !partidoController.isConfigTemplate(2, '0')
				&& !partidoController.isConfigTemplate(2, '2')) {
			arbitro = isArbitroFaltaPSelected();
		}

		// OK needs a throw option in every case, plus the player and referee when required.
		if (tiros && jugadores && arbitro) {
			btn_falta_p_ok.setEnabled(true);
		} else {
			btn_falta_p_ok.setEnabled(false);
		}

	}
	

	/*
	 * Manages the recording and editing of fouls during a match, using the shared "jugada en curso"
	 * fields (actor, action, clocks, coach, shot foul type, fast-break flag) as the input for each
	 * registration. registrarFaltaClickOk reads the foul panel's selections and, if an involved player
	 * is already disqualified, asks for confirmation first. It then sends the foul either to
	 * registrarTiroMate (shot or dunk fouls) or to registrarFalta, which calls PartidoController.Falta
	 * and shows the follow-up warnings. After either path it resets the current play and redraws the
	 * screen. initPanelJugadasEdit gathers every event of the selected play from the plays adapter and
	 * hands the first one to seleccionarEventoEdit, which sets the team, coach, player, referee and
	 * clock edit controls from it.
	 */
	
	
    //*******************************************************************************************/

    
	/**
	 * Warns before registering when a player already over the elimination limit is involved; the
	 * registration then runs from the dialog listener, otherwise it runs straight away.
	 */
	private void registrarFaltaClickOk() throws Exception {
		boolean terminarJugada = false; 
		boolean faltaEquipo = false;
		boolean faltaAviso = false;
		
		// Panel selections are read into locals before any dialog opens, so the listener uses the
		// values from this moment.
		String idActorFalta = getIdJugadorFaltaPSelected();
		PartidoController.TIROS_LIBRES_FALTA tirosLibresGenerados = getTirosFaltaPSelected();
		boolean arbitro1 = btn_falta_p_arbitro_1.isSelected();
		boolean arbitro2 = btn_falta_p_arbitro_2.isSelected();
		boolean arbitro3 = btn_falta_p_arbitro_3.isSelected();
		
		//Comprobar que los jugadores no estan descalificados
		String mensaje = "";
		JugadorPartido jugador = null;
					
		//.- Aviso sobre si el jugador ha cometido esta nueva falta
		String idFalta = "";		
		// A player foul wins over a coach foul; if neither is set, idFalta stays "" and no
		// foul-count warning is possible.
		if (jugadorJActual != null) {
			idFalta = jugadores.get(jugadorJActual).getIdJugador();
			faltaEquipo = false;
		} else if (entrenadorJActual != null) {
			if (isJugadorLocal(entrenadorJActual)) {
				idFalta = partidoController.getEquipoLocal().getId();
			} else {
				idFalta = partidoController.getEquipoVisit().getId();
			}
			
			faltaEquipo = true;			
		}
		
		// Bench fouls skip the per-player check; the bench limit is reported later by
		// registrarFalta.
		if (!faltaEquipo && !"".equals(idFalta)) {
			String nombreCompFalta = "";
			jugador = jugadoresPartido.get(idFalta);
			// Runs before the new foul is added, so this flags a player who is already at or over
			// the elimination count.
			if (jugador.isDescalificado(partidoController.getNumFouls_elim())) {
				nombreCompFalta = jugador.getDorsal() + " " + jugador.getNombreCompuesto();
				mensaje = nombreCompFalta;
				faltaAviso = true;
			}
		}
		
		//.- Aviso sobre si el jugador ha recibido o dado falta de otro jugador
		if (!"".equals(idActorFalta)) {
			JugadorPartido jugadorFaltaRecibida = jugadoresPartido.get(idActorFalta);			
			if (jugadorFaltaRecibida.isDescalificado(partidoController.getNumFouls_elim())) {
				// Names are joined with "/", e.g. "5 NAME1/12 NAME2" when both players are over
				// the limit.
				if (mensaje.length() > 0) mensaje += "/";
				String nombreCompFalta = jugadorFaltaRecibida.getDorsal() + " " + jugadorFaltaRecibida.getNombreCompuesto();			
				mensaje += nombreCompFalta;
				faltaAviso = true;
			}
		}
		
		if (faltaAviso) {
			// Final copies so the anonymous listener can read the actor and team flag.
			final String idActor = idFalta;
			final boolean bFaltaEquipo = faltaEquipo;
			
			MessageDialog.ShowDialogYesNo(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas_continuar, mensaje), getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						boolean descFalta = false;
						//Para las faltas asociadas a los tiros, se utiliza otro metodo
						if ("TIRO".equals(accionJActual) || "MATE".equals(accionJActual)) { 
							descFalta = registrarTiroMate(idActor, false, "", false, idActorFalta, tirosLibresGenerados, tipoFaltaTiroJActual, arbitro1, arbitro2, arbitro3, false, "", "");
						} else {
							descFalta = registrarFalta(idActor, bFaltaEquipo, tirosLibresGenerados, idActorFalta, arbitro1, arbitro2, arbitro3);
						}					
						// Reset only after registration, because both registration methods read
						// the current-play fields.
						resetJugadaActual();
						configurarPantallaPartido(0);
						
						if (descFalta) {
							mostrarPanelWarningDescalificacion();
						}
					} catch (Exception e) {
						MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_falta)+ ": " + e.getMessage(), "OK", null, true);
					}					
				}
			}, true);
		} else {
		
			//Para las faltas asociadas a los tiros, se utiliza otro metodo
			if ("TIRO".equals(accionJActual) || "MATE".equals(accionJActual)) { 
				terminarJugada = registrarTiroMate(idFalta, false, "", false, idActorFalta, tirosLibresGenerados, tipoFaltaTiroJActual, arbitro1, arbitro2, arbitro3, false, "", "");
			} else {
				terminarJugada = registrarFalta(idFalta, faltaEquipo, tirosLibresGenerados, idActorFalta, arbitro1, arbitro2, arbitro3);
			}		
				
			resetJugadaActual();
			configurarPantallaPartido(0);
			
			if (terminarJugada) {
				mostrarPanelWarningDescalificacion();
			}
		}
	}
	
	/**
	 * Maps the action code to a TIPOS_FALTA, records the foul with the current clocks and stamp,
	 * then warns about player, bench and team-bonus limits. An unmatched code leaves tipoFalta
	 * null for the controller.
	 */
	private boolean registrarFalta(String idFalta, boolean faltaEquipo, PartidoController.TIROS_LIBRES_FALTA tirosLibresGenerados, String idActorFalta, boolean arbitro1, boolean arbitro2, boolean arbitro3) throws Exception {
		PartidoController.TIPOS_FALTA tipoFalta = null;
		boolean bDescFalta = false;
		
		if ("FALTA P".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.P;
		} else if ("FALTA T".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.T;
		} else if ("FALTA D".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.D;
		} else if ("FALTA F".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.F;
		} else if ("FALTA C".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.C;
		} else if ("FALTA B".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.B;
		} else if ("FALTA B NO".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.B_NO;
		} else if ("FALTA U".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.U;
		} else if ("FALTA GD".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.GD;		
		} else if ("FALTA S".equals(accionJActual)) {
			tipoFalta = PartidoController.TIPOS_FALTA.SERV;		
		}
		
		// The controller result goes to endAccionInsertMode, so the play is recorded before any
		// warning below reads the updated counts.
		endAccionInsertMode(partidoController.Falta(idFalta, faltaEquipo, tipoFalta, tirosLibresGenerados, idActorFalta, arbitro1, arbitro2, arbitro3, bContraataqueJActual, relojPartidoJActual, relojPartidoProtocoloJActual, stampAndroidJActual));
		
		//.- Aviso sobre si el jugador o la banqueta exceden las faltas permitidas
		if (!"".equals(idFalta)) {
			JugadorPartido jugador = null;
			boolean isJugLocal = true;
			
			if (!faltaEquipo) {			
				jugador = jugadoresPartido.get(idFalta);
				// The side is taken from the current player key, not from idFalta.
				isJugLocal = isJugadorLocal(jugadorJActual);
				// Now evaluated after the foul, so this catches the foul that reached the
				// elimination count.
				boolean isDescalificadoNueva = jugador.isDescalificado(partidoController.getNumFouls_elim());
				bDescFalta = jugador.isWarningDescalificado();
				if (isDescalificadoNueva) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_jugador_excede_faltas, jugador.getDorsal() + " " + jugador.getNombreCompuesto()), getString(R.string.OK), null, true);
				}
			} else {
				// Bench fouls carry the team id, matched against the local team's statistics entry
				// to pick the team's record and side.
				if (idFalta.equals(partidoController.getEstEquipoLocal().getId())) {
					jugador = partidoController.getEstEquipoLocal(); 
					isJugLocal = true;
				} else {
					jugador = partidoController.getEstEquipoVisit(); 
					isJugLocal = false;
				}
				
				boolean isDescalificadoNueva = jugador.isBanquetaExcedeFaltas();
				bDescFalta = jugador.isWarningDescalificado();
				if (isDescalificadoNueva) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_control_banqueta_excede_faltas), getString(R.string.OK), null, true);
				}
			}			
			
			// Team fouls in the current quarter for the side found above.
			int faltasEquipoCuarto = 0;
			//Bandera de equipo 
			if (isJugLocal) {
				faltasEquipoCuarto = partidoController.getFaltasLocalCuarto();
			} else {
				faltasEquipoCuarto = partidoController.getFaltasVisitanteCuarto();
			}
			// Exact equality: with a bonus of 4, the fourth team foul triggers the notice, and
			// each side's flag then keeps it from repeating.
			if (faltasEquipoCuarto == partidoController.getNumFouls_bonus()) {
				if (isJugLocal && bAvisarColorBanderaLocal) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_bandera_faltas_equipo), getString(R.string.OK), null, true);
					bAvisarColorBanderaLocal = false;
				}
				if (!isJugLocal && bAvisarColorBanderaVisit) {
					MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_bandera_faltas_equipo), getString(R.string.OK), null, true);
					bAvisarColorBanderaVisit = false;
				}
			}			
		}
		
		return bDescFalta;
	}
    
	/**
	 * Enables the foul types that apply to the actor and clears every selection. For a coach: C,
	 * B, B NO, D and GD, with S hidden. For a player: T, D, F, U, S and GD, with B NO hidden.
	 */
	private void initPanelFaltaMenu() {
    	if (entrenadorJActual != null) {
	    	imgbtn_falta_c.setEnabled(true);
	    	imgbtn_falta_c.setSelected(false);
	 		imgbtn_falta_b.setEnabled(true);
	 		imgbtn_falta_b.setSelected(false);
	 		imgbtn_falta_b_no.setVisibility(View.VISIBLE);
	 		imgbtn_falta_b_no.setEnabled(true);
	 		imgbtn_falta_b_no.setSelected(false);
	 		imgbtn_falta_servei.setVisibility(View.GONE);
	 		imgbtn_falta_servei.setEnabled(false);
	 		imgbtn_falta_servei.setSelected(false);
	 		imgbtn_falta_t.setEnabled(false);
	 		imgbtn_falta_t.setSelected(false);
	 		imgbtn_falta_d.setEnabled(true);
	 		imgbtn_falta_d.setSelected(false);
	 		imgbtn_falta_f.setEnabled(false);
	 		imgbtn_falta_f.setSelected(false);
	 		imgbtn_falta_u.setEnabled(false);
	 		imgbtn_falta_u.setSelected(false);    			
    	} else {
    		imgbtn_falta_c.setEnabled(false);
	    	imgbtn_falta_c.setSelected(false);
	 		imgbtn_falta_b.setEnabled(false);
	 		imgbtn_falta_b.setSelected(false);
	 		imgbtn_falta_b_no.setVisibility(View.GONE);
	 		imgbtn_falta_b_no.setEnabled(false);
	 		imgbtn_falta_b_no.setSelected(false);
	 		imgbtn_falta_servei.setVisibility(View.VISIBLE);
	 		imgbtn_falta_servei.setEnabled(true);
	 		imgbtn_falta_servei.setSelected(false);
	 		imgbtn_falta_t.setEnabled(true);
	 		imgbtn_falta_t.setSelected(false);
	 		imgbtn_falta_d.setEnabled(true);
	 		imgbtn_falta_d.setSelected(false);
	 		imgbtn_falta_f.setEnabled(true);
	 		imgbtn_falta_f.setSelected(false);
	 		imgbtn_falta_u.setEnabled(true);
	 		imgbtn_falta_u.setSelected(false);
    	}
 		// GD applies to both kinds of actor.
 		imgbtn_falta_gd.setEnabled(true);
 		imgbtn_falta_gd.setSelected(false);
    }
    
    /**
     * Red when the player is over the elimination count or the bench is over its limit; black
     * otherwise.
     */
    private int getColorFaltaJugador(JugadorPartido jugador) {
    	if (jugador.isDescalificado(partidoController.getNumFouls_elim()) || jugador.isBanquetaExcedeFaltas()) {
    		return getResources().getColor(R.color.rojo);
    	} else {
    		return getResources().getColor(R.color.negro);
    	}
    }
    
    /**
     * Builds "T", "U", "TU" or "" from whether any T or U fouls exist; counts are not shown.
     */
    private String getFaltasTU(JugadorPartido jugador) {
    	String result = "";
    	
		if (jugador.getFaltasT() > 0) {
			result += "T";
		}
		if (jugador.getFaltasU() > 0) {
			result += "U";
		}
		
		return result;
    }
    
    /**
     * B first, then C, with a count only above one: B=2,C=1 gives "B(2)C"; B=1,C=3 gives "BC(3)";
     * none gives "".
     */
    private String getFaltasEquipo(JugadorPartido jugador) {
    	String result = "";
    	
		if (jugador.getFaltasB() > 0) {
			if (jugador.getFaltasB() > 1) {
				result += "B(" + jugador.getFaltasB() + ")";
			} else {
				result += "B"; 
			}
		}
		if (jugador.getFaltasC() > 0) {
			result += "C";
			if (jugador.getFaltasC() > 1) {
				result += "(" + jugador.getFaltasC() + ")";
			}
		}
		
		return result;
    }
    
    /**
     * Clears and focuses the confirmation field so a new entry is needed each time the panel is
     * shown.
     */
    private void mostrarPanelWarningDescalificacion() {
    	txt_warning_descalificacion_ok.setText("");
    	txt_warning_descalificacion_ok.requestFocus();
		flyt_warning_descalificacion.setVisibility(View.VISIBLE);
    }

    private void cerrarPanelWarningDescalificacion() {
    	// Hides the keyboard tied to the confirmation field before hiding the panel.
    	KeyboardUtils.hideKeyboard(PartidoActivity.this, txt_warning_descalificacion_ok);
		flyt_warning_descalificacion.setVisibility(View.GONE);
    }
    
    /**
     * Gathers the contiguous run of adapter rows that share the selected row's idJugada. With rows
     * whose idJugada are 7,9,9,9,4 and row 2 selected, the result is rows 1,2,3 in that order.
     */
    private void initPanelJugadasEdit() {
    	lEventosJugadaEdit.clear();
    	
    	Evento e0 = adapterJugadas.getItem(positionEventoEdit);
		int idJugada0 = e0.getIdJugada();
		//Hacia ATRAS
		boolean fin_lista = false;
		// Walks backwards, adding at index 0 to keep adapter order; a different id, a null row or
		// an exception ends the walk.
		for (int i = positionEventoEdit-1; (i >= 0) && !fin_lista; i--) {
			try {
				Evento ei = adapterJugadas.getItem(i);	
				if (ei != null && ei.getIdJugada() == idJugada0) {				
					lEventosJugadaEdit.add(0, new Evento(ei));	
				} else {
					fin_lista = true;
				}
			} catch (Exception e) {
				fin_lista = true;
			}				
		}
		
		// Each row is added as a new Evento built from the adapter item.
		lEventosJugadaEdit.add(new Evento(e0));	//Metemos el evento de la fila seleccionada
		
		//Hacia DELANTE
		fin_lista = false;
		// Walks forwards until the end of the adapter or the first row outside the play.
		for (int i = positionEventoEdit+1; (i < adapterJugadas.getCount()) && !fin_lista; i++) {			
			try {
				Evento ei = adapterJugadas.getItem(i);	
				if (ei != null && ei.getIdJugada() == idJugada0) {
					lEventosJugadaEdit.add(new Evento(ei));
				} else {
					fin_lista = true;
				}			
			} catch(Exception e) {
				fin_lista = true;
			}
		}
		
		// The edit view always opens on the play's first event, not on the row that was tapped.
		positionEventoJugadasEdit = 0;
		
		listEventosJugadaAdapter.setSelected(lEventosJugadaEdit.get(0).getIdEvento());
		listEventosJugadaAdapter.notifyDataSetChanged();
		
		Evento eventoSelected = lEventosJugadaEdit.get(positionEventoJugadasEdit);
		seleccionarEventoEdit(eventoSelected);
    }
    
    /**
     * Shows only the controls that apply to this kind of event and preloads them from its team,
     * player, referees and clock.
     */
    private void seleccionarEventoEdit(Evento evento) {
    	String idEquipoLocal = partidoController.getEquipoLocal().getId();
		String idEquipoVisitante = partidoController.getEquipoVisit().getId();
		
		//Mostrar equipo       
        btn_jedit_local.setSelected(false);
        btn_jedit_visitante.setSelected(false);
        // A team button is selected only when the event has a team id and no player id; ids are
        // trimmed and compared without case.
        if (isEventoEquipo(evento)) {
	    	btn_jedit_local.setVisibility(View.VISIBLE);
	    	btn_jedit_visitante.setVisibility(View.VISIBLE);
	    	if (evento.getIdEquipo().trim().length() > 0 && evento.getIdJugador().trim().length() <= 0) {
	    		if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoLocal.trim())) {
		    		btn_jedit_local.setSelected(true);
		    	} else if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoVisitante.trim())) {
		    		btn_jedit_visitante.setSelected(true);
		    	}
	    	}
	    	txt_jedit_local.setVisibility(View.GONE);
	    	txt_jedit_visitante.setVisibility(View.GONE);
        } else {
        	btn_jedit_local.setVisibility(View.GONE);
	    	btn_jedit_visitante.setVisibility(View.GONE);
	    	
	    	// The team labels stay as headers when coach or player controls are shown.
	    	if (isEventoEntrenador(evento) || isEventoJugadores(evento)) {
	    		txt_jedit_local.setVisibility(View.VISIBLE);
		    	txt_jedit_visitante.setVisibility(View.VISIBLE);
	    	} else {
	    		txt_jedit_local.setVisibility(View.GONE);
		    	txt_jedit_visitante.setVisibility(View.GONE);
	    	}
        }
        
        //Mostrar entrenador
        jbtn_jedit_entrenador_local.setSelected(false);
        jbtn_jedit_entrenador_visitante.setSelected(false);
        if (isEventoEntrenador(evento)) {
	    	jbtn_jedit_entrenador_local.setVisibility(View.VISIBLE);
	    	jbtn_jedit_entrenador_visitante.setVisibility(View.VISIBLE);
	    	
	    	if (evento.getIdEquipo().trim().length() > 0 && evento.getIdJugador().trim().length() <= 0) {
	    		if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoLocal.trim())) {
		    		jbtn_jedit_entrenador_local.setSelected(true);
		    	} else if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoVisitante.trim())) {
		    		jbtn_jedit_entrenador_visitante.setSelected(true);
		    	}
	    	}
	    	
        } else {
        	jbtn_jedit_entrenador_local.setVisibility(View.GONE);
	    	jbtn_jedit_entrenador_visitante.setVisibility(View.GONE);
        }
        
        
        //Controles para los jugadores
        if (isEventoJugadores(evento)) {
        	String idJugador = null;
        	if (evento.getIdJugador().trim().length() > 0) {
        		idJugador = evento.getIdJugador().trim();
        	}
            int panelVisibilidad = View.VISIBLE;
            
            mostrarJugadoresEdit(panelVisibilidad, idJugador);
        } else {
        	mostrarJugadoresEdit(View.GONE, null);
        }
        
        
    	//Mostrar panel de jugadores
        if (isEventoCambio(evento)) {
        	if (evento.getIdEquipo().trim().equalsIgnoreCase(idEquipoLocal.trim())) {
            	lyt_jedit_panel_local.setVisibility(View.VISIBLE);
            	lyt_jedit_panel_visitante.setVisibility(View.INVISIBLE);
            } else {
            	lyt_jedit_panel_local.setVisibility(View.INVISIBLE);
            	lyt_jedit_panel_visitante.setVisibility(View.VISIBLE);
            }
        } else {
        	lyt_jedit_panel_local.setVisibility(View.VISIBLE);
        	lyt_jedit_panel_visitante.setVisibility(View.VISIBLE);
        }
    	
    	//Panel de arbitros
    	if (numArbitros > 1 && isEventoArbitros(evento)) {
    		btn_jedit_arbitro_1.setSelected(false);
        	btn_jedit_arbitro_2.setSelected(false);
        	btn_jedit_arbitro_3.setSelected(false);
    		llyt_jedit_panel_arbitros.setVisibility(View.VISIBLE);
    		
    		// Non-empty referee ids are packed into the first free slots: arbitro1 "", arbitro2
    		// "A", arbitro3 "B" gives {"A","B",""}.
    		String[] IdsArbitros = {"","",""};
    		int pos = 0;   
    		if (evento.getArbitro1() != null && !"".equalsIgnoreCase(evento.getArbitro1())) {
    			IdsArbitros[pos] = evento.getArbitro1().trim();
    			pos++;
    		}
    		if (evento.getArbitro2() != null && !"".equalsIgnoreCase(evento.getArbitro2())) {
    			IdsArbitros[pos] = evento.getArbitro2().trim();
    			pos++;
    		}
    		if (evento.getArbitro3() != null && !"".equalsIgnoreCase(evento.getArbitro3())) {
    			IdsArbitros[pos] = evento.getArbitro3().trim();
    		}
    		
    		// A match referee's button is selected when its trimmed id appears in any slot,
    		// whatever order the event stored it in.
    		if (partidoController.getArbitro1() != null && !"".equals(partidoController.getArbitro1().getId())) {
    			String id1 = partidoController.getArbitro1().getId().trim();
    			if (id1.equals(IdsArbitros[0]) || id1.equals(IdsArbitros[1]) || id1.equals(IdsArbitros[2])) {
    				btn_jedit_arbitro_1.setSelected(true);
    			} 
    		}
    		if (partidoController.getArbitro2() != null && !"".equals(partidoController.getArbitro2().getId())) {
    			String id2 = partidoController.getArbitro2().getId().trim();
    			if (id2.equals(IdsArbitros[0]) || id2.equals(IdsArbitros[1]) || id2.equals(IdsArbitros[2])) {
    				btn_jedit_arbitro_2.setSelected(true);
    			} 
    		}
    		if (partidoController.getArbitro3() != null && !"".equals(partidoController.getArbitro3().getId())) {
    			String id3 = partidoController.getArbitro3().getId().trim();
    			if (id3.equals(IdsArbitros[0]) || id3.equals(IdsArbitros[1]) || id3.equals(IdsArbitros[2])) {
    				btn_jedit_arbitro_3.setSelected(true);
    			}
    		}    		
    	} else {
    		llyt_jedit_panel_arbitros.setVisibility(View.GONE);
    	}
    	
    	//Mostrar RelojPartido  -> "0000"
    	if (evento.getRelojPartidoApp() != null && evento.getRelojPartidoApp().length() == 4) {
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
    	// All digit boxes get the grey background, then the first box is marked white as the
    	// current edit position.
    	for (int i = 0; i < 4; i++) {
    		jEditArrayTime.get(i).setBackgroundColor(getResources().getColor(R.color.gris_fondo));
    	}
        
        posActualEditTime = 0;
        jEditArrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.blanco));
                
        // Updates the keypad for the digits now shown, within the period length in minutes.
        controlBotonesEditTime(jEditBotonesNumericos, jEditArrayTime, partidoController.getMinutosPeriodo());
    }

	/*
	 * Edits one play, a list of Evento objects, on the match screen. The user picks an event row in
	 * listEventosJugadaAdapter, whose index is kept in positionEventoJugadasEdit, then taps player,
	 * coach, team or referee buttons; each click handler rewrites who the event belongs to and
	 * refreshes the list. Player, coach and team buttons form one selection group, while referee
	 * buttons toggle independently. Accepting runs checks over lEventosJugadaEdit and passes the list
	 * to partidoController.endEditMode only when they pass; cancelling passes null. Every handler
	 * reads the event at positionEventoJugadasEdit, so that index must point at a real row before any
	 * button is tapped.
	 */
	
	
	/**
	 * Only enabled buttons get the new visibility and selection; disabled ones are left as they
	 * are. With a null idJugador every enabled button is deselected; otherwise only the button
	 * whose trimmed id equals idJugador ignoring case is selected, e.g. a button id "A12 " matches
	 * "a12".
	 */
	private void mostrarJugadoresEdit(int visibility, String idJugador)
	{				
		for (Map.Entry<String, JugadorButton> pair : jugadoresJugadasEdit.entrySet()){
			//Only the players in the acta are active
			if(pair.getValue().isEnabled()){
				pair.getValue().setVisibility(visibility);
				
				if(idJugador != null){	
					//Marcar el jugador indicado
					if(idJugador.equalsIgnoreCase(pair.getValue().getIdJugador().trim()))
						pair.getValue().setSelected(true);	
					else
						pair.getValue().setSelected(false);
				}
				else
					pair.getValue().setSelected(false);
	        }
		}	
	}
	
	
	/**
	 * Unlike mostrarJugadoresEdit, this clears enabled and disabled player buttons alike.
	 */
	private void desmarcarJugadoresEdit()
	{				
		for (Map.Entry<String, JugadorButton> pair : jugadoresJugadasEdit.entrySet()){
	
			pair.getValue().setSelected(false);
			
        }    
	}


	/**
	 * These checks classify an event through the Categoria of its type from partidoController;
	 * isEventoCambio instead tests the fixed codes 112 and 115, the same pair isCambio and
	 * controlCambioEditar use.
	 */
	private boolean isEventoJugadores(Evento tipoEvento)
	{
		return partidoController.getCategoria(tipoEvento.getTipoEvento()).isJugador();
	}
	
	private boolean isEventoCambio(Evento tipoEvento)
	{
		return (tipoEvento.getTipoEvento() == 112 || tipoEvento.getTipoEvento() == 115);
	}
	
	private boolean isEventoArbitros(Evento tipoEvento)
	{
		return partidoController.getCategoria(tipoEvento.getTipoEvento()).necesitaArbitros();
	}
	
	private boolean isEventoEntrenador(Evento tipoEvento)
	{
		return partidoController.getCategoria(tipoEvento.getTipoEvento()).isEntrenador();
	}
	
	private boolean isEventoEquipo(Evento tipoEvento)
	{
		return partidoController.getCategoria(tipoEvento.getTipoEvento()).isEquipo();
	}
	
	private void clickJugadorJEdit(View button)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
		String tag = (String) button.getTag();
		JugadorButton jbtn = jugadoresJugadasEdit.get(tag);
		String idJugador = jbtn.getIdJugador();
		String dorsal = jbtn.getDorsal();
		String idEquipo;
		if(isJugadorLocal(tag))
			idEquipo = partidoController.getEquipoLocal().getId();
		else	
			idEquipo = partidoController.getEquipoVisit().getId();
		
		// Tapping an already selected button leaves it selected; otherwise every player, team and
		// coach button is cleared first, so only one of them stays lit.
		if(jbtn.isSelected()){
			jbtn.setSelected(true);
			
		}
		else {
			desmarcarJugadoresEdit();
			//Despintar todos los demas botones
			btn_jedit_local.setSelected(false);
			btn_jedit_visitante.setSelected(false);
			jbtn_jedit_entrenador_local.setSelected(false);
			jbtn_jedit_entrenador_visitante.setSelected(false);
			
			jbtn.setSelected(true);
		}
		
		// Si cambia el equipo de un rebote, se cambia el evento por su gemelo
		procesarEventoRebote(eventoJugada, idEquipo, eventoJugada.getIdEquipo());
			
		// The scoreboard name is read from jugadoresPartido using the tapped button's player id.
		eventoJugada.setQuien(idEquipo,idJugador,dorsal,(jugadoresPartido.get(idJugador)).getScoreboardName());
		
		listEventosJugadaAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Acts only on types 104 and 101, and only when the newly chosen team differs from the one
	 * already on the event. Example: a type 104 event for team A reassigned to a team B player
	 * becomes type 101, and setQue copies type, description and reference category from that
	 * Categoria with an empty last argument. Callers must run this before setQuien; afterwards
	 * both team ids are equal and no swap happens.
	 */
	private void procesarEventoRebote(Evento eventoJugada,String idEquipo ,String idEquipoQuien){
		
		int tipoEvento =  eventoJugada.getTipoEvento();
		
		if( (104 == tipoEvento ||
			 101 == tipoEvento) &&
			!idEquipoQuien.equals(idEquipo)){
			
			tipoEvento = (104 == tipoEvento)? 101: 104; //Cambiamos el que hay por su gemelo
			
			Categoria categoria = partidoController.getCategoria(tipoEvento);
			
			eventoJugada.setQue(categoria.getTipo(),  categoria.getDescripcion(), categoria.getcategoriaReferencia(), "");
		}
		
	}
	
	/**
	 * Assigns the event to the coach's team with empty player id, dorsal and name. Unlike the
	 * player and team handlers, it does not call procesarEventoRebote.
	 */
	private void clickEntrenadorJEdit(View button)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
		
		JugadorButton jbtn;
		
		String idEquipo;
		if(isJugadorLocal((String) button.getTag())){
			jbtn = jbtn_jedit_entrenador_local;
			idEquipo = partidoController.getEquipoLocal().getId();
		}
		else{
			jbtn = jbtn_jedit_entrenador_visitante;
			idEquipo = partidoController.getEquipoVisit().getId();
		}	
		
		
		if(jbtn.isSelected()){
			jbtn.setSelected(true);
		}
		else {
			
			desmarcarJugadoresEdit();
			//Despintar todos los demas botones
			btn_jedit_local.setSelected(false);
			btn_jedit_visitante.setSelected(false);
			jbtn_jedit_entrenador_local.setSelected(false);
			jbtn_jedit_entrenador_visitante.setSelected(false);
			
			jbtn.setSelected(true);
			
		}
		
		eventoJugada.setQuien(idEquipo, "", "","");
		
		listEventosJugadaAdapter.notifyDataSetChanged();
	}
			
	private void clickEquipoJEdit(View button)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
		
		Button btn;
		
		String idEquipo;
		// A tag of "EQUIPO_LOCAL", in any letter case, means the local team; any other tag means
		// the visiting team.
		if("EQUIPO_LOCAL".equalsIgnoreCase((String) button.getTag())){
			btn = btn_jedit_local;
			idEquipo = partidoController.getEquipoLocal().getId();
		}
		else{
			btn = btn_jedit_visitante;
			idEquipo = partidoController.getEquipoVisit().getId();
		}
		
		
		if(btn.isSelected()){
			btn.setSelected(true);
		}
		else {
			
			desmarcarJugadoresEdit();
			//Despintar todos los demas botones
			btn_jedit_local.setSelected(false);
			btn_jedit_visitante.setSelected(false);
			jbtn_jedit_entrenador_local.setSelected(false);
			jbtn_jedit_entrenador_visitante.setSelected(false);
			
			btn.setSelected(true);
			
		}
		
		// Si cambia el equipo de un rebote, se cambia el evento por su gemelo
		procesarEventoRebote(eventoJugada, idEquipo, eventoJugada.getIdEquipo());
		
		
		eventoJugada.setQuien(idEquipo, "", "","");		
		
		listEventosJugadaAdapter.notifyDataSetChanged();
	}

	/**
	 * Referee buttons toggle on their own and do not clear the other groups. Selected referees are
	 * packed to the front in the order 1, 2, 3. Example: referees 1 and 3 selected gives ("id1",
	 * "id3", ""). A referee that partidoController returns as null is skipped even if its button
	 * is selected.
	 */
	private void clickArbitroJEdit(View button)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);

		if(button.isSelected()){
			button.setSelected(false);
			
		}
		else {
			
			button.setSelected(true);
		}
		
		int arbitros = 0;
		String[] listArbitrosEditados = new String[3];
		
		listArbitrosEditados[0] = ""; 
		listArbitrosEditados[1] = ""; 
		listArbitrosEditados[2] = ""; 
				
		if(btn_jedit_arbitro_1.isSelected() && partidoController.getArbitro1() !=null){
			listArbitrosEditados[arbitros] = partidoController.getArbitro1().getId().trim(); 		
			arbitros++;
			
		}
		
		if(btn_jedit_arbitro_2.isSelected() && partidoController.getArbitro2() !=null){
			listArbitrosEditados[arbitros] = partidoController.getArbitro2().getId().trim(); 		
			arbitros++;
			
		}
		
		if(btn_jedit_arbitro_3.isSelected() && partidoController.getArbitro3() !=null){
			listArbitrosEditados[arbitros] = partidoController.getArbitro3().getId().trim(); 		
			arbitros++;		
			
		}
				
		eventoJugada.setArbitros(listArbitrosEditados[0],listArbitrosEditados[1],listArbitrosEditados[2]);
		
	}

	/**
	 * The first two TextViews are read as the tens and units of the minutes, and only they are
	 * compared with maxMinute. Example: with maxMinute 10, digits 0,9,4,5 give "0945", and digits
	 * 1,0,3,0 give 10 >= 10, so the time becomes "1000". Text that is not a digit makes parseInt
	 * throw NumberFormatException. The protocol and Android stamps are kept unchanged.
	 */
	private void actualizarTiempoEventoJEdit(ArrayList<TextView> listRelojTime, int maxMinute)
	{
		Evento eventoJugada = listEventosJugadaAdapter.getItem(positionEventoJugadasEdit);
									
		
		//Si los minutos llegan al maximo, el tiempo se fija a maxMinute:00
		String tiempo;
		if(Integer.parseInt(String.valueOf(listRelojTime.get(0).getText()))*10 + Integer.parseInt(String.valueOf(listRelojTime.get(1).getText())) >= maxMinute)
		{
			tiempo = String.format("%02d", maxMinute) + "00";
		}
		else
			tiempo =   listRelojTime.get(0).getText() + "" 
					 + listRelojTime.get(1).getText() + "" 
					 + listRelojTime.get(2).getText() + "" 
					 + listRelojTime.get(3).getText();
		
		eventoJugada.setStamps(tiempo, eventoJugada.getRelojPartidoProtocolo(), eventoJugada.getStampAndroid());	
		
	}
	
	/**
	 * When a check fails, controlJugadaEditar has already shown a dialog and edit mode stays open
	 * with the edits intact.
	 */
	private void jugadasEditAceptar() throws Exception{
		
		//Realizar algunos controles antes de poder dar por valida la jugada
		if(controlJugadaEditar(lEventosJugadaEdit))
		{
			//Enviamos lEventosJugadaEdit, indicando que se haya terminado de editar y desea aceptar
			setUpdateMode(false);
			partidoController.endEditMode(lEventosJugadaEdit);
			configurarPantallaPartido(0);
				
		}
	}
	
	//Controles antes de enviar modificaciones realizadas en la jugada
	private boolean controlJugadaEditar(ArrayList<Evento> lEventosJugadaEdit)
	{
		
		// The checks run in a fixed order: free throws, substitutions, then timeouts. The first
		// failure shows its own message and returns, so at most one dialog appears.
		if (isTiroLibre(lEventosJugadaEdit)) {
			if (!controlTiroLibreEditar(lEventosJugadaEdit)) {
			
				//Ha habido un error y el mensaje se sacara por pantalla
				MessageDialog.ShowDialog(this,
											getString(R.string.app_name),
											getString(R.string.msg_control_jedit_tiro_libre_mismo_jugador),
											getString(R.string.OK),
											null,
											true);
				return false;
			}
			
		}
			
		if (isCambio(lEventosJugadaEdit)) {
			if (!controlCambioEditar(lEventosJugadaEdit)) {
			
				//Ha habido un error y el mensaje se sacara por pantalla
				MessageDialog.ShowDialog(this,
											getString(R.string.app_name),
											getString(R.string.msg_control_jedit_cambio_mismo_jugador),
											getString(R.string.OK),
											null,
											true);
				return false;
			}
			
		}
		
		if (isTM(lEventosJugadaEdit)) {
			if (!controlToutsPeriodo(lEventosJugadaEdit)) {
			
				//Ha habido un error y el mensaje se sacara por pantalla
				MessageDialog.ShowDialog(this,
											getString(R.string.app_name),
											getString(R.string.msg_control_timeout_max),
											"OK",
											null,
											true);
				return false;
			}
			
		}
		return true;
	}
	
	
	/**
	 * The last type 113 event with a non-empty team id matching the local or visiting team decides
	 * "LOCAL" or "VISITANTE"; if there is none, "" is passed to the String overload.
	 */
	private boolean controlToutsPeriodo(ArrayList<Evento> lEventos){
		String idEquipoLocal = partidoController.getEquipoLocal().getId();
		String idEquipoVisit = partidoController.getEquipoVisit().getId();
		String local = "";
		
		for(Evento evento: lEventos){
			if(evento.getTipoEvento() == 113){
				if(evento.getIdEquipo().length() > 0 && evento.getIdEquipo().equals(idEquipoLocal)) local = "LOCAL";
				else if(evento.getIdEquipo().length() > 0 && evento.getIdEquipo().equals(idEquipoVisit)) local = "VISITANTE";
			}
		}
		return controlToutsPeriodo(local);
		
	}
	
	private boolean isTiroLibre(ArrayList<Evento> lEventos){
		for(Evento evento: lEventos)
			if(evento.getTipoEvento() == 92 || evento.getTipoEvento() == 96)
				return true;
		return false;
	}
	
	private boolean isCambio(ArrayList<Evento> lEventos){
		for(Evento evento: lEventos)
			if(evento.getTipoEvento() == 112 || evento.getTipoEvento() == 115)
				return true;
		return false;
	}
	
	private boolean isTM(ArrayList<Evento> lEventos){
		for(Evento evento: lEventos)
			if(evento.getTipoEvento() == 113)
				return true;
		return false;
	}
	
	/**
	 * Every event of type 92 or 96 must carry the same player id as the first such event. Example:
	 * ids P1, P1, P2 fail at the third event.
	 */
	private boolean controlTiroLibreEditar(ArrayList<Evento> lEventosEditar)
	{
		String idJugador = null;
		for(Evento evento: lEventosEditar){
			if(evento.getTipoEvento() == 92 || evento.getTipoEvento() == 96){
				if(idJugador == null) idJugador = evento.getIdJugador();
				if(!(evento.getIdJugador()).equals(idJugador)) return false;
			}
		}
		return true;
	}
	
	/**
	 * No player id may appear in two events of type 112 or 115. The map serves only as a set, and
	 * its values are never read. Example: ids P4 and P4 fail on the second one.
	 */
	private boolean controlCambioEditar(ArrayList<Evento> lEventos)
	{
		HashMap<String, Integer> idsJugadores = new HashMap<String, Integer>(lEventos.size());
		for(Evento evento: lEventos){
			if(evento.getTipoEvento() == 112 || evento.getTipoEvento() == 115){
				String key = evento.getIdJugador();
				if(idsJugadores.containsKey(key)) return false;
				idsJugadores.put(key, 1);
			}
		}
		return true;
	}
	
	/**
	 * Cancelling skips every check and signals the discard by passing null to endEditMode.
	 */
	private void jugadasEditCancelar() throws Exception
	{
		//Se llama al controlador con null para indicar que se ha cancelado la edicion
		setUpdateMode(false);
		partidoController.endEditMode(null);
		configurarPantallaPartido(0);
	}
		
	/**
	 * Returns to screen configuration 0, the same screen shown after accepting or cancelling an
	 * edit.
	 */
	public void cerrarEstadisticas()
	{
		configurarPantallaPartido(0);
		
	}

	/*
	 * Drives a basketball match screen with two jobs: it totals each team's statistics rows into a
	 * fixed grid of summary TextViews, and it runs a panel for editing the game clock.
	 * initPanelEstadisticas reads every row from the local and visitor statistics adapters, sums them
	 * into one set of counters per team, and writes each total, leaving the cell blank when the total
	 * is zero. For the clock, initPanelEditTime copies the four scoreboard digits into the editable
	 * cells in arrayTime, and editTimeOK later parses those cells back into minutes and seconds.
	 * editTimeOK then stores the time in partidoController, restamps and saves any events in
	 * listaEventosEditTime, and restores the main screen. The view fields start as null and are used
	 * without checks, so they must be assigned before any of these methods run, and initPanelEditTime
	 * must run before editTimeOK so that arrayTime holds digits.
	 */
	/**
	 * Keeps view references, adapters and the edit-clock state as instance fields, so every method
	 * below works on the same widgets and the same partidoController.
	 */


	/**
	 * Refreshes both statistics lists, then recomputes and writes every team total. It can be
	 * called repeatedly because every cell is overwritten on each call, either with a value or
	 * with an empty string.
	 */
	private void initPanelEstadisticas() {

		// Only GONE is switched to VISIBLE; a list that is INVISIBLE keeps that state.
		if (lvw_estad_local.getVisibility() == View.GONE) {
			lvw_estad_local.setVisibility(View.VISIBLE);
		}
		if (lvw_estad_visitante.getVisibility() == View.GONE) {
			lvw_estad_visitante.setVisibility(View.VISIBLE);
		}


		// The coach rows are replaced first, so the resize and notify calls below, and the sums,
		// all see the current coach list.
		adapterEstadisticasLocal.replaceEntrenadores(partidoController
				.getListaEntrenadoresLocal());
		adapterEstadisticasVisitante.replaceEntrenadores(partidoController
				.getListaEntrenadoresVisit());

		// Runs after the coach rows change and before the notify calls, so it works on the updated
		// item counts.
		resizeListsEstadisticas();

		// Actualizamos las listas
		adapterEstadisticasLocal.notifyDataSetChanged();
		// The three adapters are notified before summing, but the sums read the adapters directly
		// through getCount and getItem, not through the views.
		adapterEstadisticasVisitante.notifyDataSetChanged();
		estadParcialesGridViewAdapter.notifyDataSetChanged();

		// Running counters for one team. They are used for the local team first, then zeroed and
		// reused for the visitor, so despite the Local suffix they hold visitor values in the
		// second half.
		int iCanastasLocal_2P = 0;
		int iIntentosLocal_2P = 0;
		int iCanastasLocal_3P = 0;
		int iIntentosLocal_3P = 0;
		int iCanastasLocal_1P = 0;
		int iIntentosLocal_1P = 0;

		// The variable names do not follow the getters. iFaltasTipo_Ataque sums getFaltasU and is
		// shown in FaltasTipoU, and likewise Defensa maps to D, Rebote to T and Tecnica to F; the
		// display always follows the getter letter.
		int iFaltasTipo_Punto = 0;
		int iFaltasTipo_Ataque = 0;
		int iFaltasTipo_Defensa = 0;
		int iFaltasTipo_Rebote = 0;
		int iFaltasTipo_Tecnica = 0;

		int iReboteOfensivoLocal = 0;
		int iReboteDefensivoLocal = 0;
		int iFaltaRealizadaLocal = 0;
		int iFaltasRecibidasLocal = 0;
		int iPerdidaLocal = 0;
		int iRecuperadaLocal = 0;
		int iAsistenciaLocal = 0;
		int iFaltasTipo_C = 0;
		int iFaltasTipo_B = 0;
		int iFaltasTipo_GD = 0;

		// Reused for both loops and only read, never modified.
		JugadorPartido jug;
		int iPuntos = 0;
		// Uses two filters on each row. Shooting, points and fouls P/U/D/T/F count only rows that
		// are neither team nor coach. Rebounds, committed and received fouls, turnovers, steals,
		// assists and fouls C/B/GD count every non-coach row, so the team row adds to them. For
		// example, one player with 3 of 5 twos plus a team row with 2 offensive rebounds gives 3/5
		// twos and includes those 2 rebounds. The points cell stays blank for zero points as well
		// as in the locked-scoreboard case.
		for (int j = 0; j < adapterEstadisticasLocal.getCount(); j++) {
			jug = adapterEstadisticasLocal.getItem(j);
			if (!jug.isEquipo() && !jug.isEntrenador()) {
				iCanastasLocal_2P += jug.getDentro2();
				iIntentosLocal_2P += jug.getIntentos2();
				iCanastasLocal_3P += jug.getDentro3();
				iIntentosLocal_3P += jug.getIntentos3();
				iCanastasLocal_1P += jug.getDentro1();
				iIntentosLocal_1P += jug.getIntentos1();
				iPuntos += jug.getPuntos();
				iFaltasTipo_Punto += jug.getFaltasP();
				iFaltasTipo_Ataque += jug.getFaltasU();
				iFaltasTipo_Defensa += jug.getFaltasD();
				iFaltasTipo_Rebote += jug.getFaltasT();
				iFaltasTipo_Tecnica += jug.getFaltasF();
			}
			// Evaluated separately from the first filter, so a regular player row falls into both
			// blocks.
			if (!jug.isEntrenador()) {
				iReboteOfensivoLocal += jug.getReboteOfensivo();
				iReboteDefensivoLocal += jug.getReboteDefensivo();
				iFaltaRealizadaLocal += jug.getFaltas();
				iFaltasRecibidasLocal += jug.getFaltasRecibidas();
				iPerdidaLocal += jug.getPerdida();
				iRecuperadaLocal += jug.getRecuperadas();
				iAsistenciaLocal += jug.getAsistencias();
                iFaltasTipo_C += jug.getFaltasC();
                iFaltasTipo_B += jug.getFaltasB();
                iFaltasTipo_GD += jug.getFaltasGD();
            }
		}

		// Puntos.
		if (iPuntos > 0) {
			// Con el marcador bloqueado y la plantilla 1 o 2 se ocultan los puntos
			if (partidoController.isMarcadorBloqueado()
									&& (partidoController.isConfigTemplate(
									39,
									'1') || partidoController.isConfigTemplate(
									39,
									'2')))
				this.txt_estad_totales_local_puntos.setText("");
			else this.txt_estad_totales_local_puntos.setText(String.valueOf(iPuntos));
		}
		else this.txt_estad_totales_local_puntos.setText("");

		// 2 puntos.
		if (iIntentosLocal_2P > 0) {
			// The whole two-point group is blanked when there are no attempts, so
			// calcularPorcentaje is never called with zero attempts. Made shots alone cannot show
			// a value.
			this.txt_estad_totales_local_2pDentro.setText(String.valueOf(iCanastasLocal_2P));
			this.txt_estad_totales_local_2pIntentos.setText(String.valueOf(iIntentosLocal_2P));
			this.txt_estad_totales_local_2pPorcentaje.setText((String.valueOf(adapterEstadisticasLocal.calcularPorcentaje(iCanastasLocal_2P,
					iIntentosLocal_2P)) + "%"));
		}
		else {
			this.txt_estad_totales_local_2pDentro.setText("");
			this.txt_estad_totales_local_2pIntentos.setText("");
			this.txt_estad_totales_local_2pPorcentaje.setText("");
		}

		// 3 puntos.
		if (iIntentosLocal_3P > 0) {
			// Follows the same rule as the two-point group. Five attempts with no makes still
			// shows "0", "5" and a percentage, because the test is on attempts, not on makes.
			this.txt_estad_totales_local_3pDentro.setText(String.valueOf(iCanastasLocal_3P));
			this.txt_estad_totales_local_3pIntentos.setText(String.valueOf(iIntentosLocal_3P));
			this.txt_estad_totales_local_3pPorcentaje.setText((String.valueOf(adapterEstadisticasLocal.calcularPorcentaje(iCanastasLocal_3P,
					iIntentosLocal_3P)) + "%"));
		}
		else {
			this.txt_estad_totales_local_3pDentro.setText("");
			this.txt_estad_totales_local_3pIntentos.setText("");
			this.txt_estad_totales_local_3pPorcentaje.setText("");
		}

		// 1 punto.
		if (iIntentosLocal_1P > 0) {
			// The free-throw group follows the same attempts-gated rule as the two- and
			// three-point groups.
			this.txt_estad_totales_local_1pDentro.setText(String.valueOf(iCanastasLocal_1P));
			this.txt_estad_totales_local_1pIntentos.setText(String.valueOf(iIntentosLocal_1P));
			this.txt_estad_totales_local_1pPorcentaje.setText((String.valueOf(adapterEstadisticasLocal.calcularPorcentaje(iCanastasLocal_1P,
					iIntentosLocal_1P)) + "%"));
		}
		else {
			this.txt_estad_totales_local_1pDentro.setText("");
			this.txt_estad_totales_local_1pIntentos.setText("");
			this.txt_estad_totales_local_1pPorcentaje.setText("");
		}

		// Rebotes.
		if (iReboteOfensivoLocal > 0 || iReboteDefensivoLocal > 0) {
			// The group shows if either rebound count is positive, and the total is their sum. For
			// example, 3 offensive and 5 defensive rebounds give 8, while 3 and 0 show "3", "0"
			// and "3".
			this.txt_estad_totales_local_RebotesOfensivos.setText(String.valueOf(iReboteOfensivoLocal));
			this.txt_estad_totales_local_RebotesDefensivos.setText(String.valueOf(iReboteDefensivoLocal));
			this.txt_estad_totales_local_RebotesTotales.setText(String.valueOf(iReboteOfensivoLocal + iReboteDefensivoLocal));
		}
		else {
			this.txt_estad_totales_local_RebotesOfensivos.setText("");
			this.txt_estad_totales_local_RebotesDefensivos.setText("");
			this.txt_estad_totales_local_RebotesTotales.setText("");
		}

		// Faltas.
		if (iFaltaRealizadaLocal > 0) this.txt_estad_totales_local_FaltasCometidas.setText(String.valueOf(iFaltaRealizadaLocal));
		else this.txt_estad_totales_local_FaltasCometidas.setText("");

		// Received fouls are tested independently of committed fouls, so either cell can be blank
		// while the other holds a value.
		if (iFaltasRecibidasLocal > 0) this.txt_estad_totales_local_FaltasRecibidas.setText(String.valueOf(iFaltasRecibidasLocal));
		else this.txt_estad_totales_local_FaltasRecibidas.setText("");

		// Perdidas.
		if (iPerdidaLocal > 0) this.txt_estad_totales_local_Perdidas.setText(String.valueOf(iPerdidaLocal));
		else this.txt_estad_totales_local_Perdidas.setText("");

		// Recuperadas.
		if (iRecuperadaLocal > 0) this.txt_estad_totales_local_Recuperaciones.setText(String.valueOf(iRecuperadaLocal));
		else this.txt_estad_totales_local_Recuperaciones.setText("");

		// Asistencias.
		if (iAsistenciaLocal > 0) this.txt_estad_totales_local_Asistencias.setText(String.valueOf(iAsistenciaLocal));
		else this.txt_estad_totales_local_Asistencias.setText("");

		// Faltas tipo P.
		if (iFaltasTipo_Punto > 0) this.txt_estad_totales_local_FaltasTipoP.setText(String.valueOf(iFaltasTipo_Punto));
		else this.txt_estad_totales_local_FaltasTipoP.setText("");

		// Faltas tipo U.
		if (iFaltasTipo_Ataque > 0) this.txt_estad_totales_local_FaltasTipoU.setText(String.valueOf(iFaltasTipo_Ataque));
		else this.txt_estad_totales_local_FaltasTipoU.setText("");

		// Faltas tipo D.
		if (iFaltasTipo_Defensa > 0) this.txt_estad_totales_local_FaltasTipoD.setText(String.valueOf(iFaltasTipo_Defensa));
		else this.txt_estad_totales_local_FaltasTipoD.setText("");

		// Faltas tipo T.
		if (iFaltasTipo_Rebote > 0) this.txt_estad_totales_local_FaltasTipoT.setText(String.valueOf(iFaltasTipo_Rebote));
		else this.txt_estad_totales_local_FaltasTipoT.setText("");

		// Faltas tipo F.
		if (iFaltasTipo_Tecnica > 0) this.txt_estad_totales_local_FaltasTipoF.setText(String.valueOf(iFaltasTipo_Tecnica));
		else this.txt_estad_totales_local_FaltasTipoF.setText("");

        // Faltas tipo C.
        if (iFaltasTipo_C > 0) this.txt_estad_totales_local_FaltasTipoC.setText(String.valueOf(iFaltasTipo_C));
        else this.txt_estad_totales_local_FaltasTipoC.setText("");

        // Faltas tipo B.
        if (iFaltasTipo_B > 0) this.txt_estad_totales_local_FaltasTipoB.setText(String.valueOf(iFaltasTipo_B));
        else this.txt_estad_totales_local_FaltasTipoB.setText("");

        // Faltas tipo GD.
        if (iFaltasTipo_GD > 0) this.txt_estad_totales_local_FaltasTipoGD.setText(String.valueOf(iFaltasTipo_GD));
        else this.txt_estad_totales_local_FaltasTipoGD.setText("");

        // The counters must be zeroed here because the visitor loop reuses them. Without this,
        // every visitor total would include the local sums.
        iCanastasLocal_2P = 0;
		iIntentosLocal_2P = 0;
		iCanastasLocal_3P = 0;
		iIntentosLocal_3P = 0;
		iCanastasLocal_1P = 0;
		iIntentosLocal_1P = 0;

		iFaltasTipo_Punto = 0;
		iFaltasTipo_Ataque = 0;
		iFaltasTipo_Defensa = 0;
		iFaltasTipo_Rebote = 0;
		iFaltasTipo_Tecnica = 0;

		iReboteOfensivoLocal = 0;
		iReboteDefensivoLocal = 0;
		iFaltaRealizadaLocal = 0;
		iFaltasRecibidasLocal = 0;
		iPerdidaLocal = 0;
		iRecuperadaLocal = 0;
		iAsistenciaLocal = 0;
        iFaltasTipo_C = 0;
        iFaltasTipo_B = 0;
        iFaltasTipo_GD = 0;

		iPuntos = 0;
		// The visitor loop applies the same two row filters as the local one.
		for (int j = 0; j < adapterEstadisticasVisitante.getCount(); j++) {
			jug = adapterEstadisticasVisitante.getItem(j);
			if (!jug.isEquipo() && !jug.isEntrenador()) {
				iCanastasLocal_2P += jug.getDentro2();
				iIntentosLocal_2P += jug.getIntentos2();
				iCanastasLocal_3P += jug.getDentro3();
				iIntentosLocal_3P += jug.getIntentos3();
				iCanastasLocal_1P += jug.getDentro1();
				iIntentosLocal_1P += jug.getIntentos1();
				iPuntos += jug.getPuntos();
				iFaltasTipo_Punto += jug.getFaltasP();
				iFaltasTipo_Ataque += jug.getFaltasU();
				iFaltasTipo_Defensa += jug.getFaltasD();
				iFaltasTipo_Rebote += jug.getFaltasT();
				iFaltasTipo_Tecnica += jug.getFaltasF();
			}
			// As in the local loop, the team row contributes here but not to shooting or points.
			if (!jug.isEntrenador()) {
				iReboteOfensivoLocal += jug.getReboteOfensivo();
				iReboteDefensivoLocal += jug.getReboteDefensivo();
				iFaltaRealizadaLocal += jug.getFaltas();
				iFaltasRecibidasLocal += jug.getFaltasRecibidas();
				iPerdidaLocal += jug.getPerdida();
				iRecuperadaLocal += jug.getRecuperadas();
				iAsistenciaLocal += jug.getAsistencias();
                iFaltasTipo_C += jug.getFaltasC();
                iFaltasTipo_B += jug.getFaltasB();
                iFaltasTipo_GD += jug.getFaltasGD();
            }
		}

		// Puntos.
		if (iPuntos > 0) {
			// Con el marcador bloqueado y la plantilla 1 o 2 se ocultan los puntos
			if (partidoController.isMarcadorBloqueado()
									&& (partidoController.isConfigTemplate(
									39,
									'1') || partidoController.isConfigTemplate(
									39,
									'2')))
				this.txt_estad_totales_visit_puntos.setText("");
			else this.txt_estad_totales_visit_puntos.setText(String.valueOf(iPuntos));
		}
		else this.txt_estad_totales_visit_puntos.setText("");

		// 2 puntos.
		if (iIntentosLocal_2P > 0) {
			// The visitor percentages go through the visitor adapter's calcularPorcentaje, using
			// the same attempts-gated rule.
			this.txt_estad_totales_visit_2pDentro.setText(String.valueOf(iCanastasLocal_2P));
			this.txt_estad_totales_visit_2pIntentos.setText(String.valueOf(iIntentosLocal_2P));
			this.txt_estad_totales_visit_2pPorcentaje.setText((String.valueOf(adapterEstadisticasVisitante.calcularPorcentaje(iCanastasLocal_2P,
					iIntentosLocal_2P)) + "%"));
		}
		else {
			this.txt_estad_totales_visit_2pDentro.setText("");
			this.txt_estad_totales_visit_2pIntentos.setText("");
			this.txt_estad_totales_visit_2pPorcentaje.setText("");
		}

		// 3 puntos.
		if (iIntentosLocal_3P > 0) {
			this.txt_estad_totales_visit_3pDentro.setText(String.valueOf(iCanastasLocal_3P));
			this.txt_estad_totales_visit_3pIntentos.setText(String.valueOf(iIntentosLocal_3P));
			this.txt_estad_totales_visit_3pPorcentaje.setText((String.valueOf(adapterEstadisticasVisitante.calcularPorcentaje(iCanastasLocal_3P,
					iIntentosLocal_3P)) + "%"));
		}
		else {
			this.txt_estad_totales_visit_3pDentro.setText("");
			this.txt_estad_totales_visit_3pIntentos.setText("");
			this.txt_estad_totales_visit_3pPorcentaje.setText("");
		}

		// 1 punto.
		if (iIntentosLocal_1P > 0) {
			this.txt_estad_totales_visit_1pDentro.setText(String.valueOf(iCanastasLocal_1P));
			this.txt_estad_totales_visit_1pIntentos.setText(String.valueOf(iIntentosLocal_1P));
			this.txt_estad_totales_visit_1pPorcentaje.setText((String.valueOf(adapterEstadisticasVisitante.calcularPorcentaje(iCanastasLocal_1P,
					iIntentosLocal_1P)) + "%"));
		}
		else {
			this.txt_estad_totales_visit_1pDentro.setText("");
			this.txt_estad_totales_visit_1pIntentos.setText("");
			this.txt_estad_totales_visit_1pPorcentaje.setText("");
		}

		// Rebotes.
		if (iReboteOfensivoLocal > 0 || iReboteDefensivoLocal > 0) {
			// The visitor rebound total is the sum of the reused counters, shown only if either
			// count is positive.
			this.txt_estad_totales_visit_RebotesOfensivos.setText(String.valueOf(iReboteOfensivoLocal));
			this.txt_estad_totales_visit_RebotesDefensivos.setText(String.valueOf(iReboteDefensivoLocal));
			this.txt_estad_totales_visit_RebotesTotales.setText(String.valueOf(iReboteOfensivoLocal + iReboteDefensivoLocal));
		}
		else {
			this.txt_estad_totales_visit_RebotesOfensivos.setText("");
			this.txt_estad_totales_visit_RebotesDefensivos.setText("");
			this.txt_estad_totales_visit_RebotesTotales.setText("");
		}

		// Faltas.
		if (iFaltaRealizadaLocal > 0) this.txt_estad_totales_visit_FaltasCometidas.setText(String.valueOf(iFaltaRealizadaLocal));
		else this.txt_estad_totales_visit_FaltasCometidas.setText("");

		// The received-fouls cell is filled from the same reused counter used for the local team.
		if (iFaltasRecibidasLocal > 0) this.txt_estad_totales_visit_FaltasRecibidas.setText(String.valueOf(iFaltasRecibidasLocal));
		else this.txt_estad_totales_visit_FaltasRecibidas.setText("");

		// Perdidas.
		if (iPerdidaLocal > 0) this.txt_estad_totales_visit_Perdidas.setText(String.valueOf(iPerdidaLocal));
		else this.txt_estad_totales_visit_Perdidas.setText("");

		// Recuperadas.
		if (iRecuperadaLocal > 0) this.txt_estad_totales_visit_Recuperaciones.setText(String.valueOf(iRecuperadaLocal));
		else this.txt_estad_totales_visit_Recuperaciones.setText("");

		// Asistencias.
		if (iAsistenciaLocal > 0) this.txt_estad_totales_visit_Asistencias.setText(String.valueOf(iAsistenciaLocal));
		else this.txt_estad_totales_visit_Asistencias.setText("");

		// Faltas tipo P.
		if (iFaltasTipo_Punto > 0) this.txt_estad_totales_visit_FaltasTipoP.setText(String.valueOf(iFaltasTipo_Punto));
		else this.txt_estad_totales_visit_FaltasTipoP.setText("");

		// Faltas tipo U.
		if (iFaltasTipo_Ataque > 0) this.txt_estad_totales_visit_FaltasTipoU.setText(String.valueOf(iFaltasTipo_Ataque));
		else this.txt_estad_totales_visit_FaltasTipoU.setText("");

		// Faltas tipo D.
		if (iFaltasTipo_Defensa > 0) this.txt_estad_totales_visit_FaltasTipoD.setText(String.valueOf(iFaltasTipo_Defensa));
		else this.txt_estad_totales_visit_FaltasTipoD.setText("");

		// Faltas tipo T.
		if (iFaltasTipo_Rebote > 0) this.txt_estad_totales_visit_FaltasTipoT.setText(String.valueOf(iFaltasTipo_Rebote));
		else this.txt_estad_totales_visit_FaltasTipoT.setText("");

		// Faltas tipo F.
		if (iFaltasTipo_Tecnica > 0) this.txt_estad_totales_visit_FaltasTipoF.setText(String.valueOf(iFaltasTipo_Tecnica));
		else this.txt_estad_totales_visit_FaltasTipoF.setText("");

        // Faltas tipo C.
        if (iFaltasTipo_C > 0) this.txt_estad_totales_visit_FaltasTipoC.setText(String.valueOf(iFaltasTipo_C));
        else this.txt_estad_totales_visit_FaltasTipoC.setText("");

        // Faltas tipo B.
        if (iFaltasTipo_B > 0) this.txt_estad_totales_visit_FaltasTipoB.setText(String.valueOf(iFaltasTipo_B));
        else this.txt_estad_totales_visit_FaltasTipoB.setText("");

        // Faltas tipo GD.
        if (iFaltasTipo_GD > 0) this.txt_estad_totales_visit_FaltasTipoGD.setText(String.valueOf(iFaltasTipo_GD));
        else this.txt_estad_totales_visit_FaltasTipoGD.setText("");
    }

	/**
	 * Prepares the clock editor: it mirrors the scoreboard digits, resets the cell highlighting
	 * and the insertion position, and then lets controlBotonesEditTime set which numeric buttons
	 * are enabled, given the period length from partidoController.
	 */
	private void initPanelEditTime() {
		// Componemos el texto a mostrar en el panel.
		arrayTime.get(0).setText(txt_marcador_tiempo_pos_0.getText());
		// The text is copied as-is, so the cells start with exactly what the scoreboard shows,
		// which editTimeOK later parses.
		arrayTime.get(1).setText(txt_marcador_tiempo_pos_1.getText());
		arrayTime.get(2).setText(txt_marcador_tiempo_pos_2.getText());
		arrayTime.get(3).setText(txt_marcador_tiempo_pos_3.getText());

		// Colocamos todos los textos a su antiguo color.
		for (int iPos = 0; iPos < 4; iPos++) {
			// All four cells are reset to the grey background first and then cell 0 is made white;
			// reversing the order would erase the highlight on the insertion point.
			arrayTime.get(iPos).setBackgroundColor(getResources().getColor(R.color.gris_fondo));
		}
		// Iniciamos la posicion de edicion.
		posActualEditTime = 0;
		// Marcamos con color blanco el texto a rellenar.
		arrayTime.get(0).setBackgroundColor(getResources().getColor(R.color.blanco));
		// Controlamos los botones que están habilitados o no
		controlBotonesEditTime(this.botonesNumericos, this.arrayTime, partidoController.getMinutosPeriodo());
	}

	/**
	 * Each cell is read as one digit: minutes are cell 0 times 10 plus cell 1. For example, cells
	 * "0","9","4","5" give 9 minutes and 45 seconds. Integer.parseInt throws NumberFormatException
	 * on an empty or non-numeric cell, and this parsing sits outside the try below, so every cell
	 * must hold a digit.
	 */
	private void editTimeOK() {
		// Estraemos el texto a mostrar en el panel.
		int iMinutes = Integer.parseInt(String.valueOf(arrayTime.get(0)
				.getText()))
				* 10
				+ Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
		// Seconds are built the same way from cells 2 and 3; no range check is made here before
		// the values go to setValoresRelojPartido.
		int iSeconds = Integer.parseInt(String.valueOf(arrayTime.get(2)
				.getText()))
				* 10
				+ Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));

		// Guardamos el tiempo en el controlador del partido.
		this.partidoController.setValoresRelojPartido(iMinutes, iSeconds);

		// Modificamos los reloj a todos los eventos modificados.
		if (this.listaEventosEditTime != null) {
			// Only the event update is guarded. A failure shows a dialog, and
			// configurarPantallaPartido(0) still runs afterwards.
			try {
				// An empty list is left non-null and the play list is not notified.
				if (!this.listaEventosEditTime.isEmpty()) {
					// Pasamos por todos los eventos y los modificamos.
					for (int i = 0; i < this.listaEventosEditTime.size(); i++) {
						// The stamps are read after setValoresRelojPartido, so every event gets
						// the newly entered clock values. setMinutoPartido runs on each event
						// before modificarEventoBaseDatos saves it.
						Evento evento = this.listaEventosEditTime.get(i);
						evento.setStamps(
								this.partidoController.getRelojPartidoApp(),
								this.partidoController
										.getRelojPartidoProtocolo());
						this.partidoController.setMinutoPartido(evento);
						this.partidoController.modificarEventoBaseDatos(
								this.partidoController.getIdPartido(),
								this.partidoController.getIdDevice(), evento, true);
					}
					// The list is cleared only after every event has been saved. If an exception
					// stops the loop, the events already processed stay saved and the list is
					// kept.
					this.listaEventosEditTime = null;
					// Notified so the plays list redraws the events with their new times.
					this.adapterJugadas.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// The dialog text is the resource message followed by the exception's getMessage.
				String sAux = getString(R.string.msg_error_actualizar_reloj_evento) + ": ";
				sAux += e.getMessage();
				MessageDialog.ShowDialog(PartidoActivity.this,
						getString(R.string.app_name),
						sAux, "OK", null, true);
			}
		}

		// Volvemos al estado de pantalla original.
		configurarPantallaPartido(0);
	}

	private void mostrarPanelEditTimeCambio() {
		// VISIBLE shows the change panel; esconderPanelEditTimeCambio undoes this.
		flyt_edit_time_cambio.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE also removes the panel from layout, not just from view, unlike INVISIBLE.
	 */
	private void esconderPanelEditTimeCambio() {
		flyt_edit_time_cambio.setVisibility(View.GONE);
	}

	/*
	 * Drives a basketball match screen: it edits the match clock digit by digit, manages insert,
	 * update, delete and warning actions on the list of plays, and runs the checks before a match can
	 * be closed. Screen state lives in estadoPantalla, and configurarPantallaPartido switches it (0
	 * and 3 are used here; 13 changes how the clock keypad enables its OK button). Play actions share
	 * positionEventoEdit as the selected adapter row, and the insert and update flags keep the adapter
	 * and PartidoController in step. Closing runs in order: the email, protest and disqualification
	 * report checks, then the signature checks, then the main signature panel.
	 */
	
	
	/**
	 * Copies the current clock digits into the change panel so that editing starts from the shown
	 * time, puts the cursor on the first digit, and sets the keypad limits for that position.
	 */
	private void initPanelEditTimeCambio(){
		arrayTimeCambio.get(0).setText(txt_marcador_tiempo_pos_0.getText());
		arrayTimeCambio.get(1).setText(txt_marcador_tiempo_pos_1.getText());
		arrayTimeCambio.get(2).setText(txt_marcador_tiempo_pos_2.getText());
		arrayTimeCambio.get(3).setText(txt_marcador_tiempo_pos_3.getText());
		
		// All four views are reset to grey first, so only the cursor view ends up white, even if
		// the panel was left mid-edit.
		for(int i=0; i<4; i++) arrayTimeCambio.get(i).setBackgroundColor(getResources().getColor(R.color.gris_fondo)); 
		posActualEditTimeCambio = 0;
		arrayTimeCambio.get(posActualEditTimeCambio).setBackgroundColor(getResources().getColor(R.color.blanco));
		
		// Must follow the cursor reset, because the limits depend on posActualEditTimeCambio being
		// 0.
		controlBotonesEditTimeCambio(botonesNumericosCambio, arrayTimeCambio, partidoController.getMinutosPeriodo());
	}
	
	
	/**
	 * Turns the four digits into minutes and seconds (digits 0,8,3,0 give 8 minutes and 30
	 * seconds), sets the match clock, caches its strings, then closes the panel and performs the
	 * change.
	 */
	private void editTimeCambioOK(){
		int minutos =  (Integer.parseInt(String.valueOf(arrayTimeCambio.get(0).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTimeCambio.get(1).getText()));
		int segundos = (Integer.parseInt(String.valueOf(arrayTimeCambio.get(2).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTimeCambio.get(3).getText()));
		
		// Actualizamos el cronometro 
		partidoController.setValoresRelojPartido(minutos, segundos);
		// Read back after setValoresRelojPartido so the cached strings match the clock that
		// realizarCambio will run with.
		relojPartidoJActual = partidoController.getRelojPartidoApp();
		relojPartidoProtocoloJActual = partidoController.getRelojPartidoProtocolo();
				
		esconderPanelEditTimeCambio();
		realizarCambio();
	}
	
	
	// Controla la entrada del tiempo digito a digito
	private void numeroEditTime(View view, HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo){
		// Each key's tag holds its digit as text, so one handler serves all ten buttons.
		String strTexto = (String)view.getTag();
		arrayTime.get(posActualEditTime).setText(strTexto);
		arrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.gris_fondo));

		// The cursor wraps from the last digit back to the first, so typing never runs past index
		// 3.
		if(posActualEditTime == 3) posActualEditTime = 0;
		else posActualEditTime++;
		arrayTime.get(posActualEditTime).setBackgroundColor(getResources().getColor(R.color.blanco));
		
		
		// In state 3 a play is being edited, so every keystroke is pushed to that play's time
		// right away.
		if(estadoPantalla == 3) actualizarTiempoEventoJEdit(arrayTime, minutosPeriodo);
				
		// Runs after the cursor moves, so the limits apply to the next digit to be typed, not the
		// one just written.
		controlBotonesEditTime(botonesNumericos, arrayTime, minutosPeriodo);
	}
	
	
	// Permite controlar los numeros clicables del teclado en base a los minutos del periodo
	private void controlBotonesEditTime(HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo){
		// Minutes and seconds are read from the current digits, so the limits reflect partly typed
		// values as well.
		int minutos =  (Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
		int segundos = (Integer.parseInt(String.valueOf(arrayTime.get(2).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));
		
		// Splits the period length into digit limits; with 10 minutes the first digit may be 0-1,
		// and the second is held to 0 only when the first is 1.
		int digitoDecenasMinutosLimite = (int)Math.floor(minutosPeriodo / 10.0);
		int digitoMinutosLimite = minutosPeriodo % 10;
		
		// Outside the period-limit case, the tens-of-seconds position allows 0-5 and the last
		// position 0-9.
		int digitoSegundosLimite = 5;
		int digitoDecenasSegundosLimite = 9;
		// Once the minutes reach the period length, both seconds positions allow only 0; with
		// period 10 and digits 1,0 only 10:00 can be typed.
		if(minutos >= minutosPeriodo){
			digitoSegundosLimite = 0;
			digitoDecenasSegundosLimite = 0;
		}

		
		if(posActualEditTime == 0) activarBotonesNumeros(botonesNumericos, digitoDecenasMinutosLimite);
		
		if(posActualEditTime == 1){
			if(Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) == digitoDecenasMinutosLimite){				// La decena de minutos es igual a la del limite
				activarBotonesNumeros(botonesNumericos, digitoMinutosLimite);
			}else{
				activarBotonesNumeros(botonesNumericos, 9);
			}
		}
		if(posActualEditTime == 2) activarBotonesNumeros(botonesNumericos, digitoSegundosLimite);
		if(posActualEditTime == 3) activarBotonesNumeros(botonesNumericos, digitoDecenasSegundosLimite);
		
		if(estadoPantalla == 13){
			// Only in state 13 does the OK button follow the limit: with period 10, 10:30 or a
			// transient 19:00 disables it and 10:00 enables it.
			if(minutos > minutosPeriodo) btn_edit_time_ok.setEnabled(false);	
			else if((minutos == minutosPeriodo) && (segundos > 0)) btn_edit_time_ok.setEnabled(false);
			else btn_edit_time_ok.setEnabled(true);
		}
	}
	
	
	// Controla la entrada del tiempo digito a digito
		private void numeroEditTimeCambio(View view, HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo){
			// Same keystroke flow as numeroEditTime but with its own cursor; no play is updated
			// here, because the value is used only on OK.
			String strTexto = (String)view.getTag();
			arrayTime.get(posActualEditTimeCambio).setText(strTexto);
			arrayTime.get(posActualEditTimeCambio).setBackgroundColor(getResources().getColor(R.color.gris_fondo));
				
			if(posActualEditTimeCambio == 3) posActualEditTimeCambio = 0;
			else posActualEditTimeCambio++;
			arrayTime.get(posActualEditTimeCambio).setBackgroundColor(getResources().getColor(R.color.blanco));
			
			controlBotonesEditTimeCambio(botonesNumericos, arrayTime, minutosPeriodo);
		}
		
	
	// Permite controlar los numeros clicables del teclado en base a los minutos del periodo
	private void controlBotonesEditTimeCambio(HashMap<String, Button> botonesNumericos, ArrayList<TextView> arrayTime, int minutosPeriodo){
		// Same limit rules as controlBotonesEditTime, but it always sets the change panel's OK
		// button, whatever the screen state.
		int minutos =  (Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(1).getText()));
		int segundos = (Integer.parseInt(String.valueOf(arrayTime.get(2).getText())) * 10) + Integer.parseInt(String.valueOf(arrayTime.get(3).getText()));
						
		int digitoDecenasMinutosLimite = (int)Math.floor(minutosPeriodo / 10.0);
		int digitoMinutosLimite = minutosPeriodo % 10;
		
		int digitoSegundosLimite = 5;
		int digitoDecenasSegundosLimite = 9;

		if(minutos >= minutosPeriodo){
			digitoSegundosLimite = 0;
			digitoDecenasSegundosLimite = 0;
		}
		
		if(posActualEditTimeCambio == 0) activarBotonesNumeros(botonesNumericos, digitoDecenasMinutosLimite);
		
		if(posActualEditTimeCambio == 1){
			if(Integer.parseInt(String.valueOf(arrayTime.get(0).getText())) == digitoDecenasMinutosLimite){				// La decena de minutos es igual a la del limite
				activarBotonesNumeros(botonesNumericos, digitoMinutosLimite);
			}else{
				activarBotonesNumeros(botonesNumericos, 9);
			}
		}
		if(posActualEditTimeCambio == 2) activarBotonesNumeros(botonesNumericos, digitoSegundosLimite);
		if(posActualEditTimeCambio == 3) activarBotonesNumeros(botonesNumericos, digitoDecenasSegundosLimite);
		
		// The OK button is disabled for any time past the end of the period; the exact end, such
		// as 10:00, is allowed.
		if(minutos > minutosPeriodo) btn_edit_time_cambio_ok.setEnabled(false);	
		else if((minutos == minutosPeriodo) && (segundos > 0)) btn_edit_time_cambio_ok.setEnabled(false);	
		else btn_edit_time_cambio_ok.setEnabled(true);
	}
	
	
	/**
	 * Enables digits 0 to digitoLimite and disables the rest; a limit of 9 enables all ten and a
	 * limit below 0 disables all. It expects a button under each key "0" to "9".
	 */
	private void activarBotonesNumeros(HashMap<String, Button> botonesNumericos, int digitoLimite){
		for(int i=0; i<=digitoLimite; i++) botonesNumericos.get(String.valueOf(i)).setEnabled(true);		
		for(int i=(digitoLimite+1); i<=9; i++) botonesNumericos.get(String.valueOf(i)).setEnabled(false);
	}
	
	
	/**
	 * Keeps both insert flags, switches the adapter into or out of edit mode and redraws it, then
	 * updates the fade shown while editing.
	 */
	private void setInsertMode(boolean bInsert, boolean bAutoUpdateAfterInsert){
		this.bInsertMode = bInsert;
		this.bReplaceAfterInsert = bAutoUpdateAfterInsert;
		this.adapterJugadas.setEditMode(bInsert);
		this.adapterJugadas.notifyDataSetChanged();
		this.controlFadeEditMode();
	}

	
	/**
	 * Unlike setInsertMode, it stores no replace flag and calls no fade update.
	 */
	private void setUpdateMode(boolean bUpdate){
		this.bUpdateMode = bUpdate;
		this.adapterJugadas.setEditMode(bUpdate);
		this.adapterJugadas.notifyDataSetChanged();
	}

	
	private boolean isInsertMode(){
		return(this.bInsertMode);
	}
	
	
	private boolean isUpdateMode(){
		return(bUpdateMode);
	}
	
	
	/**
	 * True while an insert or an update is in progress; the two flags are set separately.
	 */
	private boolean isEditMode(){
		return(bInsertMode || bUpdateMode);
	}
	
	
	private boolean isFilterMode(){
		return(bFilterMode);
	}
	
	
	/**
	 * Needs positionEventoEdit to be a valid row. The selected play's id tells the controller
	 * where the insert goes; true marks it as an insert, not an update.
	 */
	private void insertarJugada(boolean autoUpdateAfterInsert){
		setInsertMode(true, autoUpdateAfterInsert);
		
		Evento eventoInsercion = adapterJugadas.getItem(positionEventoEdit);	//Obtenemos jugada para controlar el orden y datos de insercion
		partidoController.setEditMode(eventoInsercion.getIdJugada(), true, autoUpdateAfterInsert);
		
		// Si la jugada es un cambio, se abre directamente el cambio
		if(autoUpdateAfterInsert && isEventoCambio(eventoInsercion)) clickCambio();
	}


	// Para el modo de insercion
	private void endAccionInsertMode(ArrayList<Evento> arrayEvento){
		// Does nothing unless an insert is active, so a repeated call cannot end the controller
		// edit twice.
		if(isInsertMode()){
			// Insert mode is cleared before the controller call, so the list leaves edit mode even
			// if endEditMode throws; the error is only shown in a dialog.
			setInsertMode(false, false);
			try{
				partidoController.endEditMode(arrayEvento);
			}catch(Exception exc){
				MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_end_insert) + ": " + exc.getMessage(), "OK", null, true);
			}
		}
	}
	
	
	/**
	 * Puts the list in update mode, tells the controller to edit the selected play (false, false:
	 * not an insert, no auto-update), and moves to screen state 3, where keypad digits go to that
	 * play.
	 */
	private void editarJugada(){
		setUpdateMode(true);
		
		Evento eventoEdicion = adapterJugadas.getItem(positionEventoEdit);	//Obtenemos jugada para controlar el orden y datos de insercion
		partidoController.setEditMode(eventoEdicion.getIdJugada(), false, false);
		
		configurarPantallaPartido(3);
	}
	
	
	/**
	 * Errors from the controller are passed to the caller, and in that case the selection stays as
	 * it was.
	 */
	private void eliminarJugada() throws Exception{
		Evento eventoBorrado = adapterJugadas.getItem(positionEventoEdit);
		partidoController.eliminarJugada(eventoBorrado.getIdJugada());
		adapterJugadas.clearSelection();
		adapterJugadas.notifyDataSetChanged();
	}
	
	
	/**
	 * Flips the warning of the selected play and gives the same new value to the adjacent rows
	 * that share its play id. Rows 4-6 with id 12 and row 3 with id 11: selecting row 5 sets 5, 4
	 * and 6, and stops at 3 and at row 7.
	 */
	private void marcarWarning(){
		Evento evento = adapterJugadas.getItem(positionEventoEdit);
		int idJugada = evento.getIdJugada();
		// Every row in the run gets this one value; they are not toggled one by one, so rows that
		// differed end up the same.
		boolean warning = !evento.getWarning();
		evento.setWarning(warning);
		
		// Antes
		boolean controlAntes = false;
		int iAntes = positionEventoEdit - 1;
		while((iAntes >= 0) && !controlAntes){
			try{
				evento = adapterJugadas.getItem(iAntes);
				if((evento != null) && (evento.getIdJugada() == idJugada)){
					evento.setWarning(warning);
				}else{
					controlAntes = true;
				}
			}catch(Exception exc){
				controlAntes = true;
			}
			--iAntes;	
		}
		
		// Despues
		boolean controlDespues = false;
		int iDespues = positionEventoEdit + 1;

		while((iDespues < adapterJugadas.getCount()) && !controlDespues){
			try{
				evento = adapterJugadas.getItem(iDespues);
				if((evento != null) && (evento.getIdJugada() == idJugada)){
					evento.setWarning(warning);
				}else{
					controlDespues = true;
				}
			}catch(Exception exc){
				controlDespues = true;
			}
			++iDespues;
		}
		

		// The selection is cleared after the toggle, so a later action needs a new row choice.
		positionEventoEdit = -1;
		adapterJugadas.notifyDataSetChanged();	
	}
	
	
	/**
	 * Leaving the reports panel always goes back to screen state 0.
	 */
	private void cerrarInformes(View view){
		configurarPantallaPartido(0);
	}


	/**
	 * Runs the checks in a fixed order and stops at the first failure. A bad email blocks closing,
	 * a missing protest report offers to write a generic one, and a missing disqualification
	 * report lets the user confirm and close anyway.
	 */
	private void cerrarPartido(View view){
		String mensajeError = null;
		
		// Controles previos
		if(controlEmailActaFormacion() == false){
			mensajeError = getString(R.string.txt_error_email_envio_acta_modo_formacion);
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), mensajeError, getString(R.string.OK), null, true);
			return;
		}else if(controlExisteInformeProtesta() == false){
			mensajeError = getString(R.string.msg_control_falta_informe_protesta);
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), 
									 mensajeError, getString(R.string.OK), new DialogInterface.OnClickListener() {
													    @Override
													    public void onClick(DialogInterface dialog, int which) {
															nuevoInformeGenerico();
														}
													}, true);
			return;
		}else if(controlExisteInformeDescalifiacion() == false){
			mensajeError = getString(R.string.msg_control_falta_informe_descalifiacion);
			// Only one button has a listener; it closes the match despite the missing report, and
			// the other button just closes the dialog.
			MessageDialog.ShowDialogYesNo(this, getString(R.string.app_name), mensajeError, getString(R.string.NO), getString(R.string.SI), null, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					cerrarPartido();
				}
			}, true);
			
			return;
		}
		

		// Cierre sin mas controles	
		cerrarPartido();
	}


	/**
	 * Applies only in training mode; an empty field passes, and any other text must match
	 * Patterns.EMAIL_ADDRESS after trimming.
	 */
	private boolean controlEmailActaFormacion(){
		boolean bOk = true;

		if(PartidoController.isModoFormacion(user)){
			String emailFIABAtmp = txt_informes_email_acta_formacion.getText().toString().trim();
			if(emailFIABAtmp.length() > 0){
				if(Patterns.EMAIL_ADDRESS.matcher(emailFIABAtmp).matches() == false) bOk = false;
			}
		}
		
		return(bOk);
	}


	/**
	 * Fails only when the controller reports one of the three checked plays and no GENERICO or
	 * OTROS report exists; with none of those plays it always passes.
	 */
	private boolean controlExisteInformeDescalifiacion(){
		boolean bOk = true;
		
		if(partidoController.existeJugadaFaltaDoGD() || partidoController.existeJugadorFaltaUT() || partidoController.existeJugadaFaltaF()){
			if((existeInformeGenerico() == false) && (existeInformeOtros() == false)) bOk = false;
		}
		
		return(bOk);
	}
	
	
	/**
	 * Linear scan that stops at the first GENERICO report; an empty list gives false.
	 */
	private boolean existeInformeGenerico(){
		boolean bInfGenerico = false; 
		int i=0;
		
		while((i < listaInformes.size()) && (bInfGenerico == false)){
			Informe informe = listaInformes.get(i);
			if(Informe.TIPO_INFORME.GENERICO.equals(informe.getTipoInforme())){
				bInfGenerico = true;
			}
			
			++i;
		}
		
		return(bInfGenerico);
	}
	
	
	/**
	 * Same scan as existeInformeGenerico, for OTROS reports.
	 */
	private boolean existeInformeOtros(){
		boolean bInfOtros = false; 
		int i=0;
		
		while((i < listaInformes.size()) && (bInfOtros == false)){
			Informe informe = listaInformes.get(i);
			if(Informe.TIPO_INFORME.OTROS.equals(informe.getTipoInforme())){
				bInfOtros = true;
			}
			
			++i;
		}
		
		return(bInfOtros);
	}
	
	
	/**
	 * Matches either a local or a visiting protest report; an empty list gives false.
	 */
	private boolean existeInformeProtesta(){
		boolean bInfProtesta = false; 
		int i=0;
		
		while((i < listaInformes.size()) && (bInfProtesta == false)){
			Informe informe = listaInformes.get(i);
			if(Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informe.getTipoInforme()) || 
			   Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informe.getTipoInforme())){
				bInfProtesta = true;
			}
			
			++i;
		}
		
		return(bInfProtesta);
	}


	/**
	 * Second stage of closing: every missing signature is reported in one dialog, and only when
	 * none is missing does the main signature panel open, skipping the player choice.
	 */
	private void cerrarPartido(){
		String[] mensajeError = new String[1];
		
		// Controles previos
		if(comprobacionesFirmas(mensajeError) == false){
			MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), mensajeError[0], getString(R.string.OK), null, true);
			return;
		}
		
		// Mostramos firma
		String tipoFirma = Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.toString(); 
		boolean bSaltarSeleccionJugador = true;
		lanzarPanelFirma(tipoFirma, bSaltarSeleccionJugador);
	}


	/**
	 * Collects every missing item as newline-separated messages, not just the first, so the user
	 * sees them all at once. mensajeError must hold at least one slot, and slot 0 is always
	 * written, with "" when all pass.
	 */
	private boolean comprobacionesFirmas(String[] mensajeError){
		boolean bOk = true;
		Firma firma = null;
		String mensajeErrorTmp = "";
		
		// The first referee is required whatever the template says; only this check asks for a
		// person, not for a signature.
		if((partidoController.getArbitro1() == null) || "".equals(partidoController.getArbitro1().getId())){
			mensajeErrorTmp += getString(R.string.msg_control_falta_arbitro1) + "\n";
			bOk = false;
		}
		
		
		// Each later check applies only when its template position is '1' and the person is set
		// with a non-empty id; then a stored signature with non-empty serialized text is needed.
		if(partidoController.isConfigTemplate(11, '1') && (partidoController.getArbitro2() != null) && !"".equals(partidoController.getArbitro2().getId())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.ARBITRO_515_2);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_arbitro2) + "\n";
				bOk = false;
			}
		}
			
		
		if(partidoController.isConfigTemplate(12, '1') && (partidoController.getArbitro3() != null) && !"".equals(partidoController.getArbitro3().getId())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.ARBITRO_515_3);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_arbitro3) + "\n";
				bOk = false;
			}
		}
		
		// From here on, the person must also have a non-empty composed name before the signature
		// is asked for.
		if(partidoController.isConfigTemplate(13, '1') && (partidoController.getDelegadoCampo() != null) && !"".equals(partidoController.getDelegadoCampo().getId()) && !"".equals(partidoController.getDelegadoCampo().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.DELEGADO_CAMPO_536);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_delegado_campo) + "\n";
				bOk = false;
			}
		}
		
		if(partidoController.isConfigTemplate(14, '1') && (partidoController.getComisario() != null) && !"".equals(partidoController.getComisario().getId()) && !"".equals(partidoController.getComisario().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.COMISARIO_516);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_comisario) + "\n";
				bOk = false;
			}
		}
			
		
		// One template position covers two people, each checked on their own, so both can add a
		// message.
		if(partidoController.isConfigTemplate(15, '1')){
			if((partidoController.getAnotador() != null) && !"".equals(partidoController.getAnotador().getId()) && !"".equals(partidoController.getAnotador().getNombreCompuesto())){
				firma = partidoController.getFirma(Firma.TIPO_FIRMA.ANOTADOR_517);
				if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
					mensajeErrorTmp += getString(R.string.msg_control_falta_firma_anotador) + "\n";
					bOk = false;
				}
			}
			
			if((partidoController.getAyudanteAnotador() != null) && !"".equals(partidoController.getAyudanteAnotador().getId()) && !"".equals(partidoController.getAyudanteAnotador().getNombreCompuesto())){
				firma = partidoController.getFirma(Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558);
				if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
					mensajeErrorTmp += getString(R.string.msg_control_falta_firma_ayudante_anotador) + "\n";
					bOk = false;
				}
			}
		}
		
		if(partidoController.isConfigTemplate(16, '1') && (partidoController.getCrono() != null) && !"".equals(partidoController.getCrono().getId()) && !"".equals(partidoController.getCrono().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.CRONOMETRADOR_518);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_cronometrador) + "\n";
				bOk = false;
			}
		}
		
		if(partidoController.isConfigTemplate(17, '1') && (partidoController.getOperador24() != null) && !"".equals(partidoController.getOperador24().getId()) && !"".equals(partidoController.getOperador24().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.OPERADOR24_519);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_operador24) + "\n";
				bOk = false;
			}
		}
		
		if(partidoController.isConfigTemplate(51, '1') && (partidoController.getCaller() != null) && !"".equals(partidoController.getCaller().getId()) && !"".equals(partidoController.getCaller().getNombreCompuesto())){
			firma = partidoController.getFirma(Firma.TIPO_FIRMA.CALLER_529);
			if((firma == null) || (firma.getSerializedFirma().length() <= 0)){
				mensajeErrorTmp += getString(R.string.msg_control_falta_firma_caller) + "\n";
				bOk = false;
			}
		}
		
		// Slot 0 is written last, so it holds every message added above.
		mensajeError[0] = mensajeErrorTmp;
		
		return(bOk);
	}
	
	
	/**
	 * Lays out the reports panel from the match state. Signatures appear only once the match is
	 * FINALIZADO. A closed match hides every report button, where INVISIBLE keeps the space and
	 * GONE collapses it.
	 */
	private void initPanelInformes(){
		boolean bPanelFirmas = false;
		boolean bPanelAnotaciones = false; 

		if(Partido.SITUACION_PARTIDO.FINALIZADO.equals(partidoController.getSituacionPartido())){
			llyt_informes_firmas.setVisibility(View.VISIBLE);
			bPanelFirmas = true;
		}else{
			llyt_informes_firmas.setVisibility(View.GONE);
		}
		
		
		if(partidoController.isPartidoCerrado()){
			btn_informe_generico.setVisibility(View.INVISIBLE);
			btn_informe_otros.setVisibility(View.INVISIBLE);
			btn_informe_protesta_local.setVisibility(View.INVISIBLE);
			btn_informe_protesta_visitante.setVisibility(View.INVISIBLE);
			btn_informe_alineaciones_resumen.setVisibility(View.INVISIBLE);
			btn_informes_cerrar_partido.setVisibility(View.GONE);
			llyt_informes_email_acta_formacion.setVisibility(View.GONE);
		}else{
			btn_informe_generico.setVisibility(View.VISIBLE);
			btn_informe_otros.setVisibility(View.VISIBLE);
			// Protest buttons depend only on template position 20 being '1'.
			if(partidoController.isConfigTemplate(20, '1')){
				btn_informe_protesta_local.setVisibility(View.VISIBLE);
				btn_informe_protesta_visitante.setVisibility(View.VISIBLE);
			}else{
				btn_informe_protesta_local.setVisibility(View.INVISIBLE);
				btn_informe_protesta_visitante.setVisibility(View.INVISIBLE);
			}
			// The lineup summary needs both the finished-match signature panel and template
			// position 25 set to '1', '2' or '3'.
			if(bPanelFirmas){
				if(partidoController.isConfigTemplate(25, '1') || partidoController.isConfigTemplate(25, '2') || partidoController.isConfigTemplate(25, '3')){
					btn_informe_alineaciones_resumen.setVisibility(View.VISIBLE);
				}else{
					btn_informe_alineaciones_resumen.setVisibility(View.INVISIBLE);
				}
			}else{
				btn_informe_alineaciones_resumen.setVisibility(View.INVISIBLE);
			}

			if(PartidoController.isModoFormacion(user)){
				llyt_informes_email_acta_formacion.setVisibility(View.VISIBLE);
			}else{
				llyt_informes_email_acta_formacion.setVisibility(View.GONE);
			}
		}
		

		// Vemos si se muestra panel con los datos del protocolo de las anotaciones
		bPanelAnotaciones = partidoController.isConfigTemplate(13, '1') || partidoController.isConfigTemplate(13, '2') ||
				partidoController.isConfigTemplate(14, '1') || partidoController.isConfigTemplate(14, '2') ||
				partidoController.isConfigTemplate(15, '1') || partidoController.isConfigTemplate(15, '2') ||
				partidoController.isConfigTemplate(16, '1') || partidoController.isConfigTemplate(16, '2') ||
				partidoController.isConfigTemplate(17, '1') || partidoController.isConfigTemplate(17, '2');

		// Resizing runs last, once both panel flags are final.
		redimensionarPanelInformes(bPanelFirmas, bPanelAnotaciones);
	}


	/*
	 * Runs the screen that lists a match's reports and the slide-in panels used to create, view, edit,
	 * delete and sign them. The report buttons, the list rows and the template spinner all go through
	 * initPanelEditInforme, which builds a working copy in informeEdit from listaInformes or from a
	 * template or default text. It also sets field visibility, read-only state and the accept button.
	 * aceptarInforme saves that copy through partidoController, starts the upload service, merges the
	 * saved copy back into listaInformes and refreshes adapterInformes, while cancelarInforme just
	 * drops the copy. The signature panels slide by animating their leftMargin and disable the widgets
	 * of whichever panel lies beneath. The view fields, metrics and partidoController are used
	 * directly, so they must be assigned before any of these methods run.
	 */
	/**
	 * Silences deprecation warnings, such as the one for the single-argument BitmapDrawable
	 * constructor used for the signature preview.
	 */
	
	
	/**
	 * Fills the edit panel. It copies the stored report whose id matches idInforme, or builds a
	 * new report of pTipo when no stored report has that id, as with the -1 passed by the
	 * new-report helpers. It then sets visibility, the description, the signature preview, the
	 * read-only state and the title.
	 */
	private void initPanelEditInforme(int idInforme, Informe.TIPO_INFORME pTipo, boolean pReadOnly, PlantillaInforme pPlantilla, String pDescripDefecto) {
		Informe inf;

		String serialFirma;

		this.bReadOnlyEditInforme = pReadOnly;

		boolean encontrado = false;
		// The !encontrado condition stops the scan at the first report with a matching id.
		for (int índice=0; índice < this.listaInformes.size() && !encontrado; índice++) {
		    inf = this.listaInformes.get(índice);
		    if(inf.getIdInforme() == idInforme) {
		    	encontrado = true;
				// The copy carries the ids, order numbers and fields but takes signatures only in
				// read-only mode. Editing therefore starts with no signature: a stored protest
				// report opens with the placeholder image and its accept button disabled until it
				// is signed again.
				informeEdit = new Informe(inf.getIdInforme(), inf.getTipoInforme(), inf.getNumOrden(),  inf.getNumSuborden());
				informeEdit.setDescripcion(inf.getDescripcion());
				informeEdit.setTimestamp(inf.getTimestamp());
				informeEdit.setIdActor(inf.getIdActor());
				informeEdit.setIdEquipo(inf.getIdEquipo());
				informeEdit.setPlantillaInforme(inf.getPlantillaInforme());
				if (pReadOnly) informeEdit.getFirmasInforme().addAll(inf.getFirmasInforme());
		    }
		}
		if (!encontrado) {
			// A new report gets its description from the template first, then from the trimmed
			// default text, then "". For example, "  hola " becomes "hola", while "   " falls
			// through to "".
			informeEdit = new Informe(-1, pTipo, -1, -1);
			if (pPlantilla != null) {
				informeEdit.setDescripcion(pPlantilla.getPlantilla());
				informeEdit.setPlantillaInforme(pPlantilla);
			} else if (pDescripDefecto != null && pDescripDefecto.trim().length()> 0) {
				informeEdit.setDescripcion(pDescripDefecto.trim());
			} else {
				informeEdit.setDescripcion("");
			}
			// Blank metadata for a new report; aceptarInforme later stamps the time and, for
			// protests, the team.
			informeEdit.setTimestamp("");
			informeEdit.setIdActor("");
			informeEdit.setIdEquipo("");
		}
		
		// Los informes de protesta no muestran el campo de descripción
		if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme()) || Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			txt_edit_informe_descripcion.setVisibility(View.GONE);
			edtxt_edit_informe_descripcion.setVisibility(View.GONE);
			// Protest reports make the placeholder view INVISIBLE so it keeps its layout space
			// where the hidden field was. Other types remove it with GONE.
			vw_edit_informe_descripcion_dummy.setVisibility(View.INVISIBLE);
		} else {
			txt_edit_informe_descripcion.setVisibility(View.VISIBLE);
			edtxt_edit_informe_descripcion.setVisibility(View.VISIBLE);
			vw_edit_informe_descripcion_dummy.setVisibility(View.GONE);
		}
		
	    //Mostramos la descripción
	    edtxt_edit_informe_descripcion.setText(informeEdit.getDescripcion());
		// A signature that fails to load is reported in a dialog, and the rest of the panel setup
		// still runs.
		try{
		    serialFirma = "";
		    // Only the first signature of the report is shown or checked.
		    if (informeEdit.getFirmasInforme().size() > 0) serialFirma = informeEdit.getFirmasInforme().get(0).getSerializedFirma();
		    if (serialFirma.length() <= 0) {
		    		if (img_edit_informe_firma_preview != null)
						img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.firma)));
			} else {
				// The preview size is 1024 by 420 scaled by screen density; at density 2.0 the
				// bitmap is 2048 by 840 pixels.
				csw_signature.loadSignature(serialFirma);
				if (img_edit_informe_firma_preview != null)
					img_edit_informe_firma_preview.setImageDrawable(new BitmapDrawable(csw_signature.getBitmapFromSize((int)(Constants.SIGNATURE_IMAGE_WIDTH * metrics.density), (int)(Constants.SIGNATURE_IMAGE_HEIGHT * metrics.density))));
		    }
			
		} catch (Exception e) {
			MessageDialog.ShowDialog(PartidoActivity.this,  getString(R.string.app_name), getString(R.string.msg_error_firma) +  ": " + e.getMessage(), "OK", null, true);
		}
		//Configuramos si es de sólo lectura o editable
		if (pReadOnly) {
			//Configuramos para que no permita obtener el foco ni responder cualquier tipo de evento
			edtxt_edit_informe_descripcion.setEnabled(false);
			// In read-only mode the preview cannot be tapped, so the report cannot be signed again
			// from this panel.
			if (img_edit_informe_firma_preview != null) img_edit_informe_firma_preview.setClickable(false); 			
			//Configuramos para que no se vean los botones de aceptar/cancelar
			btn_edit_informe_aceptar.setVisibility(View.GONE);
			btn_edit_informe_cancelar.setVisibility(View.GONE);
			
		} else {
			//Configuramos para que permita obtener el foco y responder cualquier tipo de evento
			edtxt_edit_informe_descripcion.setEnabled(true);
			if (img_edit_informe_firma_preview != null) img_edit_informe_firma_preview.setClickable(true); 			
			//Configuramos para que se vean los botones de aceptar/cancelar
			btn_edit_informe_aceptar.setVisibility(View.VISIBLE);
			btn_edit_informe_cancelar.setVisibility(View.VISIBLE);
			//Configuramos si podemos o no aceptar el contenido editado
			controlAceptarInforme();
		}

		//Mostramos el título con la descripción del tipo de informe
		txt_edit_informe_titulo.setText(adapterInformes.getDescTipoInforme(informeEdit));
	}

	/**
	 * Enables accept according to report type. Generic and "otros" reports need a non-empty
	 * description, protests need a non-empty first signature, and every other type needs both. It
	 * is called when a panel opens in edit mode and when the edit widgets are re-enabled.
	 */
	private void controlAceptarInforme() {
		String ultimaFirma;
		if (Informe.TIPO_INFORME.GENERICO.equals(informeEdit.getTipoInforme()) || Informe.TIPO_INFORME.OTROS.equals(informeEdit.getTipoInforme())) {
			if (!"".equals((edtxt_edit_informe_descripcion.getText().toString()))) {
				btn_edit_informe_aceptar.setEnabled(true);
			} else {
				btn_edit_informe_aceptar.setEnabled(false);
			}
		} else if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme()) || Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
		    ultimaFirma = "";
		    // A report with no signatures counts as unsigned, the same as an empty serialized
		    // signature.
		    if (informeEdit.getFirmasInforme().size() > 0) ultimaFirma = informeEdit.getFirmasInforme().get(0).getSerializedFirma();
			if (!"".equals(ultimaFirma)) {
				btn_edit_informe_aceptar.setEnabled(true);
			} else {
				btn_edit_informe_aceptar.setEnabled(false);
			}
		} else {
		    ultimaFirma = "";
		    if (informeEdit.getFirmasInforme().size() > 0) ultimaFirma = informeEdit.getFirmasInforme().get(0).getSerializedFirma();
			if (!"".equals(edtxt_edit_informe_descripcion.getText().toString()) && !"".equals(ultimaFirma)) {
				btn_edit_informe_aceptar.setEnabled(true);
			} else {
				btn_edit_informe_aceptar.setEnabled(false);
			}
		}
	}

	/**
	 * Opens a new "otros" report built from the template chosen in the spinner. It does nothing
	 * when nothing is selected, when the item is not a PlantillaInforme, or when the chosen item
	 * has id "-1".
	 */
	private void selectPlantillaInformeOtros() {
		PlantillaInforme plantillaInforme;	
		if (spn_informes_otros.getSelectedItem() != null && spn_informes_otros.getSelectedItem() instanceof PlantillaInforme) {
			plantillaInforme = (PlantillaInforme) spn_informes_otros.getSelectedItem();
			if (!"-1".equals(plantillaInforme.getId())) {
				this.initPanelEditInforme(-1, Informe.TIPO_INFORME.OTROS, false, plantillaInforme, "");
				mostrarPanelEditInforme();
			}
		}
	}

	/**
	 * With no templates it only warns. Otherwise it resets the spinner to its first item before
	 * opening the dropdown, so choosing the same template as last time still counts as a new
	 * selection.
	 */
	private void nuevoInformeOtros() {
		//Comprobamos si existen plantillas de informes definidas, en caso negativo producimos un mensaje y no hacemos nada
		if (listaPlantillasInformes == null || listaPlantillasInformes.size() <= 0) {
			MessageDialog.ShowDialog(this, getString(R.string.app_name), getString(R.string.informe_no_existen_plantillas), getString(R.string.OK), null, true);
		} else {
			spn_informes_otros.setSelection(0);
			spn_informes_otros.performClick();
		}
	}

	/**
	 * A new generic report with an empty description, since "" falls through to the empty default.
	 */
	private void nuevoInformeGenerico() {
		this.initPanelEditInforme(-1, Informe.TIPO_INFORME.GENERICO, false, null, "");
		mostrarPanelEditInforme();
	}
	
	/**
	 * A new generic report prefilled with pTxtDefault trimmed; blank or null text leaves the
	 * description empty.
	 */
	private void nuevoInformeGenericoTxtDefault(String pTxtDefault) {
		this.initPanelEditInforme(-1, Informe.TIPO_INFORME.GENERICO, false, null, pTxtDefault);
		mostrarPanelEditInforme();
	}

	/**
	 * The button tag must hold a TIPO_INFORME constant name, or valueOf throws
	 * IllegalArgumentException. If a report of that type already exists, its panel opens for
	 * editing instead of a second report of that type being created.
	 */
	private void creaOEditaInformeTipo(View v) {
		int idInforme;
		Informe inf;
		Informe.TIPO_INFORME tipOinforme = Informe.TIPO_INFORME.valueOf((String) v.getTag());

		idInforme = -1;
		boolean encontrado = false;
		for (int índice=0; índice < this.listaInformes.size() && !encontrado; índice++) {
		    inf = this.listaInformes.get(índice);
		    if(inf.getTipoInforme() == tipOinforme) {
		    	encontrado = true;	
		    	idInforme = inf.getIdInforme();
		    }
		}
		this.initPanelEditInforme(idInforme, tipOinforme, false, null, "");
		mostrarPanelEditInforme();
	}

	/**
	 * The row tag holds the report id as a decimal string. Because pTipo is null, an id missing
	 * from the list would produce a new report with no type.
	 */
	private void editarInforme(View v) {
		this.initPanelEditInforme(Integer.parseInt((String) v.getTag()), null, false, null, "");
		mostrarPanelEditInforme();
	}
	
	/**
	 * Same lookup as editarInforme but read-only, so the stored signatures are copied and can be
	 * previewed.
	 */
	private void verInforme(View v) {
		this.initPanelEditInforme(Integer.parseInt((String) v.getTag()), null, true, null, "");
		mostrarPanelEditInforme();
	}
	
	/**
	 * This first lookup only supplies the report type for the confirmation text, and inf stays
	 * null when the id is absent. The removal is done later in the listener given to the dialog.
	 */
	private void borrarInforme(View v) {
		Informe inf = null;
		final int idInforme = Integer.parseInt((String) v.getTag());
		ListIterator<Informe> li = this.listaInformes.listIterator();
		//Buscamos el informe con el id indicado para saber a qué tipo de informe pertenece
		boolean encontrado = false;
		while (li.hasNext() && !encontrado) { 
			Informe actual = li.next();
			if(actual.getIdInforme() == idInforme) {
				inf = actual;
				encontrado  = true;
			}
		}
		//¿Estamos seguros de que se tiene que borrar el informe...?
		MessageDialog.ShowDialogYesNo(this, 
                getString(R.string.app_name), 
                getString(R.string.msg_partido_borrar_informe, adapterInformes.getDescTipoInforme(inf)),
                getString(R.string.NO),
                getString(R.string.SI),
                null,  //drawable
                new DialogInterface.OnClickListener() {
                			public void onClick(DialogInterface dialog,int which) {
                				//Borramos el informe con el id seleccionado
                				ListIterator<Informe> li = listaInformes.listIterator();
                				boolean encontrado = false;
                				while (li.hasNext() && !encontrado) { 
                					Informe inf = li.next();
                					if(inf.getIdInforme() == idInforme) {
                						// The report leaves the list before the database delete.
                						// If the delete throws, it stays out of the list and only
                						// an error dialog is shown.
                						li.remove();
                						encontrado  = true;
                						//Borramos el informe desde el punto de vista de la BBDD
                						try {
	                            			partidoController.deleteInforme(partidoController.getIdPartido(), partidoController.getIdDevice(), inf, true);
	                                		// The upload is started only after the deletion has
	                                		// been recorded.
	                                		UploadDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);
                						} catch (Exception e) {
                							MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_eliminar_informe) +  ": " + e.getMessage(), "OK", null, true);
                						}
                					}
                				}
                				//Actualizamos la lista con los informes pertenecientes al partido
                				adapterInformes.notifyDataSetChanged();
                			}
                	}, true);
	}

	/**
	 * Commits the edit panel in a fixed order: copy the trimmed text, stamp, set the team for
	 * protests, save, upload, merge into the list, hide the panel and refresh. If saveInforme
	 * throws, the exception reaches the caller before the list is touched and the panel stays
	 * open.
	 */
	private void aceptarInforme(View v) throws Exception {
		Informe infNew;
		int ind;
		//Actualizamos la descripción y cerramos la ventana de edición
		String descripcion = edtxt_edit_informe_descripcion.getText().toString().trim();
		informeEdit.setDescripcion(descripcion);  
		informeEdit.setTimestamp();
		//Asignación del idEquipo para los dos tipos de informe de protestas
		if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(informeEdit.getTipoInforme())) {
			// Protest reports take their team from the match controller rather than from the
			// panel.
			informeEdit.setIdEquipo(partidoController.getEquipoLocal().getId());
		} else if (Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(informeEdit.getTipoInforme())) {
			informeEdit.setIdEquipo(partidoController.getEquipoVisit().getId());
		}

		//Persistir el informe en la BBDD
		this.informeEdit = partidoController.saveInforme(partidoController.getIdPartido(), partidoController.getIdDevice(), informeEdit, true);					

		//Invocar al servicio del upload
		UploadDataServiceManager.StartSend(this, this);
		
		//buscamos y reemplazamos el objeto editado en nuestra lista de informes
		infNew = null;
		boolean encontrado = false;
		// Fields are copied into the existing list element so the adapter keeps the same object.
		// Its signature list is replaced as a whole, not appended to.
		for (ind=0; ind< this.listaInformes.size() && !encontrado; ind++){
			infNew = this.listaInformes.get(ind);
		    if (infNew.getIdInforme() == informeEdit.getIdInforme()) {
		    	encontrado = true;
		    	infNew.setDescripcion(informeEdit.getDescripcion());
		    	infNew.setTimestamp(informeEdit.getTimestamp());
		    	//Copiar los datos de la firma
		        infNew.getFirmasInforme().clear();
		        infNew.getFirmasInforme().addAll(informeEdit.getFirmasInforme());
		        infNew.setIdActor(informeEdit.getIdActor());
		        infNew.setIdEquipo(informeEdit.getIdEquipo());
		        infNew.setPlantillaInforme(informeEdit.getPlantillaInforme());
		    }
		}
		
		//Si no hemos encontrado el registro en la lista, lo insertamos
		if (!encontrado) this.listaInformes.add(informeEdit);
		// The panel is hidden before the adapter refresh and before the optional confirmation
		// dialog.
		this.esconderPanelEditInforme();
		
		//Invocar a hacer el refresh.
		adapterInformes.notifyDataSetChanged();

		if (partidoController.isConfigTemplate(41, '1')) {
			MessageDialog.ShowDialog(this, 
									this.getString(R.string.app_name), 
									getString(R.string.msg_informe_generado),
									"OK", null, false);
		}

	}
	
	/**
	 * Drops the working copy and leaves the stored report unchanged, since initPanelEditInforme
	 * only ever edits a copy.
	 */
	private void cancelarInforme(View v) { this.informeEdit = null; this.esconderPanelEditInforme();	}
	
	
	/**
	 * Slides the full signature panel in by animating leftMargin from its current value to 0 over
	 * 200 ms, asking for a layout on every frame. The panel becomes visible before the animation
	 * starts, so it is drawn from the first frame.
	 */
	private void cmdMostrarPanelFirma() {
		FrameLayout.LayoutParams paramsContenidor = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
		ValueAnimator widthAnimator = ValueAnimator.ofInt(paramsContenidor.leftMargin, 0);

		widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				paramsContenidor.leftMargin = ((Integer) animation.getAnimatedValue()).intValue();
				flyt_contenedor_firma.requestLayout();
			}
		});
		widthAnimator.setDuration(200);		
		flyt_contenedor_firma.setVisibility(View.VISIBLE);
		widthAnimator.start();
		
		//Deshabilitamos la navegación por los posibles controles presentes en pantalla
		if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
			desactivarWidgetsEditarInforme();
		} else {
			desactivarWidgetsInformes();
		}
	}
	
	
	/**
	 * Slides the panel out to the right edge, for example from 0 to 1280 on a 1280-pixel screen.
	 * When the animation ends, the panel is parked at -1280 and set to GONE, so the next show
	 * slides in from the left.
	 */
	private void cmdEsconderPanelFirma() {
		final FrameLayout.LayoutParams paramsContenidorLeft = (FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams();
		ValueAnimator widthAnimator = ValueAnimator.ofInt(paramsContenidorLeft.leftMargin, metrics.widthPixels);
		
		widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				paramsContenidorLeft.leftMargin = ((Integer) animation.getAnimatedValue()).intValue();
				flyt_contenedor_firma.requestLayout();
			}
		});
		widthAnimator.addListener(new AnimatorListenerAdapter() {
		    public void onAnimationEnd(Animator animation) {
		    	((FrameLayout.LayoutParams) flyt_contenedor_firma.getLayoutParams()).leftMargin = -metrics.widthPixels;
		    	flyt_contenedor_firma.setVisibility(View.GONE);
		    }
		});
		widthAnimator.setDuration(200);
		widthAnimator.start();
		
		//Habilitamos la navegación por los posibles controles presentes en pantalla
		if (flyt_edit_informe.getVisibility() == View.VISIBLE) {
			activarWidgetsEditarInforme();
		} else {
			activarWidgetsInformes();
		}
	}


	/**
	 * The panel is sized to half the screen width and the full height, then slid to leftMargin 0
	 * for the left half or widthPixels / 2 for the right. On a 1280-pixel screen it is 640 wide,
	 * with a right-hand target of 640.
	 */
	private void cmdMostrarPanelFirmaHalf(final boolean pIzquierda) {
		FrameLayout.LayoutParams paramsContenidor = (FrameLayout.LayoutParams) flyt_contenedor_firma_half.getLayoutParams();
		ValueAnimator widthAnimator;
		
		paramsContenidor.width = metrics.widthPixels / 2;
		paramsContenidor.height = metrics.heightPixels;
		if (!pIzquierda) {
			paramsContenidor.topMargin = 0;
			// Both branches reset topMargin to 0, so only the horizontal target depends on
			// pIzquierda.
			widthAnimator = ValueAnimator.ofInt(paramsContenidor.leftMargin, metrics.widthPixels / 2);
		} else {
			paramsContenidor.topMargin = 0;
			widthAnimator = ValueAnimator.ofInt(paramsContenidor.leftMargin, 0);
		}
		
		widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				paramsContenidor.leftMargin = ((Integer) animation.getAnimatedValue()).intValue();
				flyt_contenedor_firma_half.requestLayout();
			}
		});
		widthAnimator.setDuration(200);		
		flyt_contenedor_firma_half.setVisibility(View.VISIBLE);
		widthAnimator.start();
	}
	
	
	/**
	 * Hides the half panel the same way as cmdEsconderPanelFirma, but leaves the widgets beneath
	 * unchanged.
	 */
	private void cmdEsconderPanelFirmaHalf() {
		final FrameLayout.LayoutParams paramsContenidorLeft = (FrameLayout.LayoutParams) flyt_contenedor_firma_half.getLayoutParams();
		ValueAnimator widthAnimator = ValueAnimator.ofInt(paramsContenidorLeft.leftMargin, metrics.widthPixels);
		
		widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				paramsContenidorLeft.leftMargin = ((Integer) animation.getAnimatedValue()).intValue();
				flyt_contenedor_firma_half.requestLayout();
			}
		});
		widthAnimator.addListener(new AnimatorListenerAdapter() {
		    public void onAnimationEnd(Animator animation) {
		    	((FrameLayout.LayoutParams) flyt_contenedor_firma_half.getLayoutParams()).leftMargin = -metrics.widthPixels;
				flyt_contenedor_firma_half.setVisibility(View.GONE);
		    }
		});
		widthAnimator.setDuration(200);
		widthAnimator.start();
	}


	/**
	 * Mirror of desactivarWidgetsInformes; the two must cover the same widgets, or some would stay
	 * disabled after the signature panel closes.
	 */
	private void activarWidgetsInformes() {
		imgbtn_informes_cerrar.setEnabled(true);
		btn_informes_cerrar_partido.setEnabled(true);
		for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet())
			entry.getValue().setClickable(true);
		btn_informe_generico.setEnabled(true);
		btn_informe_otros.setEnabled(true);
		btn_informe_protesta_local.setEnabled(true);
		btn_informe_protesta_visitante.setEnabled(true);
		btn_informe_alineaciones_resumen.setEnabled(true);
		lvw_informes.setEnabled(true);
		imgbtn_informe_acta_download.setEnabled(true);
		imgbtn_informe_acta_download_stats.setEnabled(true);
	}

	private void desactivarWidgetsInformes() {
		imgbtn_informes_cerrar.setEnabled(false);
		btn_informes_cerrar_partido.setEnabled(false);
		for (Map.Entry<String, ImageView> entry : img_firmas_preview.entrySet())
			entry.getValue().setClickable(false);
		btn_informe_generico.setEnabled(false);
		btn_informe_otros.setEnabled(false);
		btn_informe_protesta_local.setEnabled(false);
		btn_informe_protesta_visitante.setEnabled(false);
		btn_informe_alineaciones_resumen.setEnabled(false);
		lvw_informes.setEnabled(false);
		imgbtn_informe_acta_download.setEnabled(false);
		imgbtn_informe_acta_download_stats.setEnabled(false);
	}

	/**
	 * Re-enables the edit widgets, but leaves accept to controlAceptarInforme so the type rules
	 * still apply after signing.
	 */
	private void activarWidgetsEditarInforme() {
		//Configuramos para que permita obtener el foco y responder cualquier tipo de evento
		edtxt_edit_informe_descripcion.setEnabled(true);
		img_edit_informe_firma_preview.setClickable(true);
		btn_edit_informe_cancelar.setEnabled(true);
		//Configuramos si podemos o no aceptar el contenido editado
		controlAceptarInforme();
		imgbtn_edit_informe_cerrar.setEnabled(true);
		ibtn_edit_informe_fitxa_equip_local.setEnabled(true);
		ibtn_edit_informe_fitxa_equip_visitante.setEnabled(true);
	}

	/**
	 * Accept is disabled directly here, whatever the report type, while the signature panel is
	 * open.
	 */
	private void desactivarWidgetsEditarInforme() {
		//Configuramos para que no permita obtener el foco ni responder cualquier tipo de evento
		edtxt_edit_informe_descripcion.setEnabled(false);
		img_edit_informe_firma_preview.setClickable(false);
		btn_edit_informe_cancelar.setEnabled(false);
		btn_edit_informe_aceptar.setEnabled(false);
		imgbtn_edit_informe_cerrar.setEnabled(false);
		ibtn_edit_informe_fitxa_equip_local.setEnabled(false);
		ibtn_edit_informe_fitxa_equip_visitante.setEnabled(false);
	}

	
	/*
	 * Runs a match-recording screen: it filters the list of plays by category, opens stored files in
	 * an outside viewer, fetches a team sheet as HTML from the user's server and shows it in a widget,
	 * and loads and saves the match through a shared PartidoController. Long work goes through
	 * AsyncTask subclasses. Their onPreExecute shows the shared busy dialog on the UI thread,
	 * doInBackground calls the controller or the network clients, and onPostExecute dismisses the
	 * dialog and reports errors in a message dialog. The workingDialog field is shared by every task
	 * and by openMedia. The applied category filter is kept in listaFiltrosCategoriasJugadas, so it
	 * survives a rebuild of the filter panel.
	 */


        /**
         * Rebuilds the filter panel from the controller's current category list and re-checks the
         * categories that were last applied. Toggles that were never applied are lost. Matching
         * uses indexOf, so a category counts as applied when it equals an entry in
         * listaFiltrosCategoriasJugadas, even if it is a different object. Example: applied [A, C]
         * and a new list [A, B, C] leave A and C checked, while B keeps whatever state the
         * controller gave it.
         */
        private void initPanelFiltroJugadas()
        {
            if (filtroCategoriasAdapter != null)
            {
                filtroCategoriasAdapter.clear();
            }

            ArrayList<FiltroCategoria> listaFiltrosCategorias = partidoController.getFiltrosCategoriasEventosPartido();

            // Recupera la selección de filtros ya aplicada
            for (int i = 0; i < listaFiltrosCategoriasJugadas.size(); i++)
            {
                // A previously applied category missing from the new list gives -1 and is skipped.
                int index = listaFiltrosCategorias.indexOf(listaFiltrosCategoriasJugadas.get(i));
                if (index >= 0)
                {
                    listaFiltrosCategorias.get(index).setChecked(true);
                }
            }

            // A new adapter is built each time rather than the old one being refilled; the old one
            // was cleared above.
            filtroCategoriasAdapter = new ListFiltroCategoriasAdapter(this, listaFiltrosCategorias);

            lvw_filtro_categorias.setAdapter(filtroCategoriasAdapter);
        }

        /**
         * Toggles the checked flag of the FiltroCategoria held in the view's tag and redraws the
         * list. Views whose tag is missing or of another type are ignored. The play list does not
         * change until filtrarJugadas applies the selection.
         */
        public void marcarFiltroCategoria(View view)
        {
            if (view.getTag() != null)
            {
                if (view.getTag() instanceof FiltroCategoria)
                {
                    FiltroCategoria filtro = (FiltroCategoria) view.getTag();

                    filtro.setChecked(!filtro.isChecked());

                    filtroCategoriasAdapter.notifyDataSetChanged();
                }
            }
        }


        /**
         * Applies the checked categories to the play list. The applied list is cleared first, so
         * unchecked categories drop out, and it is then refilled from the adapter's checked items.
         * Example: 2 of 5 categories checked gives a list of size 2, filter mode on and the reset
         * button visible. 0 checked clears the filter and hides the button.
         */
        private void filtrarJugadas()
        {
            listaFiltrosCategoriasJugadas.clear();

            FiltroCategoria filtroCategoria = null;
            // Requires initPanelFiltroJugadas to have created the adapter; there is no null check
            // here.
            for (int i=0; i < filtroCategoriasAdapter.getCount(); i++)
            {
                filtroCategoria = filtroCategoriasAdapter.getItem(i);
                if (filtroCategoria.isChecked())
                    listaFiltrosCategoriasJugadas.add(filtroCategoria);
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

            // Redraw after either branch, since both change what adapterJugadas shows.
            adapterJugadas.notifyDataSetChanged();

            // Ends in the same screen configuration, 0, that cerrarToutDetalle switches to.
            configurarPantallaPartido(0);
        }


        public void cerrarToutDetalle() {configurarPantallaPartido(0);}

        private void initPanelToutDetalle() {

            toutDetalleGridViewAdapter.notifyDataSetChanged();

        }

        /**
         * Builds the team-sheet widget. A missing team or team name becomes an empty string, so
         * the widget never receives null names.
         */
        private void initFichaHtmlWidget()
        {
            String equipoLocal = "";
            String equipoVisit = "";

            if (partidoController.getEquipoLocal() != null)
            {
                if (partidoController.getEquipoLocal().getNombre() != null)
                    equipoLocal = partidoController.getEquipoLocal().getNombre();
            }
            if (partidoController.getEquipoVisit() != null)
            {
                if (partidoController.getEquipoVisit().getNombre() != null)
                    equipoVisit = partidoController.getEquipoVisit().getNombre();
            }

            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;

            // Integer arithmetic multiplies before dividing. For a 1920×1080 screen this passes
            // 1280, 1080 and 640; for a width of 1000 it passes 666 and 333.
            fichaHtmlWidget = new FichaHtmlWidget(this, metrics, equipoLocal, equipoVisit, widthPixels*2/3, heightPixels, widthPixels / 3);
        }

        /**
         * Creates the widget on first use only. The team names read at that moment stay in the
         * reused widget for later calls.
         */
        private void openFichaHtml(boolean bLocal, String htmlFicha, boolean bDialogMode)
        {
            if (fichaHtmlWidget == null)
                initFichaHtmlWidget();

            fichaHtmlWidget.openFichaHtml(bLocal, htmlFicha, bDialogMode);
         }

        /**
         * Linear search that returns true at the first element equal to s. An empty array gives
         * false, and a null s gives false because equals(null) is false.
         */
        public boolean containsValue(String[] valores, String s)
        {
            for(String value : valores){
                if(value.equals(s)){
                    return true;
                }
            }
            return false;
        }


    private void initPanelDefensaIlegal() {
    }

        private boolean controlExisteInformeProtesta()
        {
            return true;
        }

        /**
         * applyDimension multiplies sp by the scaled density, and the int cast truncates toward
         * zero. Example: 15 sp at a scaled density of 1.5 is 22.5, which becomes 22.
         */
        public int spToPx(float sp) {

            return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
        }

        public int dpToPx(float dp) {

            // Same conversion for dp using the screen density. Example: 3 dp at density 1.5 is
            // 4.5, which becomes 4.
            return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        }


        /**
         * Opens a stored file with whatever app handles its MIME type. A missing file, no matching
         * app or any other failure each shows its own message. The finally block always dismisses
         * the busy dialog, right after startActivity returns or after the error message.
         */
        public void openMedia(String pathFicheroStorage)
            {
                try
                {
                    if (workingDialog == null)
                        workingDialog = TransparentWorkingDialog.show(this, null, null);


                    File mediaFile = new File(pathFicheroStorage);

            if (mediaFile.exists())
            {
                // The extension comes from the file name. A name without a recognisable extension
                // leads to a null MIME type, which is handled just below.
                String extension = MimeTypeMap.getFileExtensionFromUrl(mediaFile.getName());
                String mediaMimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(extension);
                // The generic type lets the system offer any app rather than fail outright.
                if (mediaMimeType == null) mediaMimeType = "*/*";

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    // The authority must match a provider declared for the app, and the file must
                    // lie under one of its configured paths. Otherwise getUriForFile throws
                    // IllegalArgumentException, which the generic catch reports.
                    Uri apkURI = FileProvider.getUriForFile(
                            PartidoActivity.this,
                            "net.fbclm.actadigital.fileprovider", mediaFile);

                    Intent openFile = new Intent(Intent.ACTION_VIEW);
                    openFile.setDataAndType(apkURI, mediaMimeType);
                    // The receiving app can read the content URI only through this temporary
                    // grant.
                    openFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Keeps the viewer off the back stack once the user leaves it.
                    openFile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(openFile);
                } else {

                    // Older versions accept a plain file URI, so no permission grant is needed.
                    Uri apkURI = Uri.fromFile(mediaFile);

                    Intent openFile = new Intent(Intent.ACTION_VIEW);
                    openFile.setDataAndType(apkURI, mediaMimeType);
                    openFile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    openFile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(openFile);
                }

                    }
                    else
                    {
                        String strTitleInfo = getString(R.string.app_name);
                        String strMsgInfo = getString(R.string.msg_error_accion_usuario_acta_download_no_existe);
                        String btnTextInfo = "OK";
                        MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
                    }
                }
                catch (ActivityNotFoundException ex)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.msg_error_accion_usuario_acta_download_no_app_open_media) + ": " + ex.getMessage();
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
                }
                catch (Exception ex)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.msg_error_accion_usuario_acta_download_mostrar_open_media) + ": " + ex.getMessage();
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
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

            private class SaveAndExitAsyncTask extends AsyncTask<Void, Integer, Void>
            {
                boolean bError = false;
                String msgError = "";
                /**
                 * Chooses in onPostExecute between closing the activity and only reporting that
                 * the match was saved.
                 */
                boolean bSalir = true;
                /**
                 * Decided in onPreExecute: false in training mode or when the user's URL contains
                 * "PREPRO" in any letter case.
                 */
                boolean bEnviarFTPData = true;
                String emailEnvioActaFormacion = "";

                @Override
                protected void onPreExecute()
                {
                    // Everything the background step needs is captured here on the UI thread,
                    // including the email text, because views must not be read from
                    // doInBackground.
                    if (workingDialog == null)
                        workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);

                    if (PartidoController.isModoFormacion(user))
                    {
                        emailEnvioActaFormacion = txt_informes_email_acta_formacion.getText().toString().trim();
                    }

                    // En preproducción no se envían datos por FTP
                    bEnviarFTPData = !PartidoController.isModoFormacion(user);
                    // Dereferences user, so user must not be null here, unlike in
                    // OpenFichaEquipoAsyncTask, which checks it.
                    if (user.getUrl() != null)
                        if (user.getUrl().toUpperCase().contains("PREPRO"))
                            bEnviarFTPData = false;
                }

                @Override
                protected Void doInBackground(Void... params)
                {
                    try
                    {
                        // Saving comes first so that the email and the uploads work on saved data.
                        // If it throws, the email and both uploads are skipped and bError is set.
                        partidoController.savePartido(true);

                        if (PartidoController.isModoFormacion(user) && (emailEnvioActaFormacion.length() > 0))
                        {
                            partidoController.sendEmailActaFormacion(emailEnvioActaFormacion);
                        }

                        // Starts the regular upload on every successful save; the FTP upload below
                        // is extra.
                        UploadDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);


                        if (bEnviarFTPData)
                        {
                            // FTP data is written before the FTP sender starts so that the sender
                            // finds it.
                            partidoController.savePartidoFTPData();

                            UploadFTPDataServiceManager.StartSend(PartidoActivity.this, PartidoActivity.this);
                        }

                    }
                    catch (Exception ex)
                    {
                        // Only the message is kept; onPostExecute shows it on the UI thread.
                        bError = true;
                        msgError = ex.getMessage();
                    }
                    finally
                    {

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
                        // Dismissed only when it is showing. A dialog that was not showing keeps
                        // its reference.
                        if (workingDialog != null)
                            if (workingDialog.isShowing())
                            {
                                workingDialog.dismiss();
                                workingDialog = null;
                            }

                        if (bError)
                        {
                            MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
                                    getString(R.string.msg_error_guardando_partido) + ": " + msgError, "OK", null, true);
                        }
                        else
                        {
                            if (bSalir)
                            {
                                // A fresh busy dialog covers the screen while closeActivity runs.
                                if (workingDialog == null)
                                    workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);

                                closeActivity();
                            }
                            else

                                MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
                                        getString(R.string.msg_control_partido_guardado), "OK", null, false);
                        }
                    }
                    catch (Exception ex)
                    {
                        // Covers failures while showing dialogs or closing, reported with the same
                        // save-error text.
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name),
                                getString(R.string.msg_error_guardando_partido) + ": " + ex.getMessage(), "OK", null, true);
                    }
                    finally
                    {

                    }
                }

            }

        //-------------- AsyncTask --------------------------------------------
        private class OpenFichaEquipoAsyncTask extends AsyncTask<Object, Integer, Boolean>
        {
            /**
             * Fetches one team's sheet as HTML. The task checks connectivity, makes sure a JWT
             * exists by reusing it or logging in, and requests the sheet for the local or visiting
             * team. onPostExecute checks the connection flag, then the login flag, then bError, so
             * the earliest failed stage decides the message.
             */
            boolean bError = false;
            String msgError = "";

            boolean bLoginCorrecto = false;
            boolean bConexionInternet = false;

            /**
             * True requests the local team ("L"), false the visiting team ("V").
             */
            boolean bLocal;

            String htmlFicha = "";

            /**
             * Passed unchanged to the widget's openFichaHtml.
             */
            boolean bDialogMode;
            public OpenFichaEquipoAsyncTask(boolean bLocal, boolean bDialogMode)
            {
                this.bLocal = bLocal;
                this.bDialogMode = bDialogMode;
            }

            @Override
            protected void onPreExecute()
            {
                if (workingDialog == null)
                    workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);

                // Both flags start false, so an exception before they are set reports no
                // connection or a failed login.
                bLoginCorrecto = false;
                bConexionInternet = false;
            }

            @Override
            protected Boolean doInBackground(Object... params)
            {
                boolean cancel = false;
                try
                {
                    // When offline, nothing else runs and onPostExecute reports the missing
                    // connection.
                    bConexionInternet = InternetConnection.isOnline(PartidoActivity.this);

                    if (bConexionInternet)
                    {
                        if (user != null)
                        {
                            try
                            {
                                // Si ya hay JWT se reutiliza; si no, se hace login
                                if (user.getJwtToken() != null && !"".equals(user.getJwtToken()))
                                {
                                    // A non-empty token is reused as is, with no login request.
                                    bLoginCorrecto = true;
                                }
                                else
                                {
                                    try
                                    {
                                        JWTDTO jwt = null;

                                        String host = "https://" + user.getUrl() + "/jwt/";

                                        jwt = AutenticacionClient.getClient(host).doLogin(user.getEmail(), user.getPassword());

                                        // A null response leaves the token unchanged, but the
                                        // login is still counted as correct. The sheet request
                                        // then goes out with the old token.
                                        if (jwt != null)
                                        {
                                            user.setJwtToken(jwt.getJwt());
                                        }

                                        // Stores the user with its new token under "USER" in the
                                        // shared Singleton.
                                        Singleton.instance().put("USER", user);

                                        bLoginCorrecto = true;
                                    }
                                    catch (ServiceErrorException ex)
                                    {
                                        msgError = ex.getMessage();
                                        bLoginCorrecto = false;
                                    }
                                    catch (IOException ex)
                                    {
                                        msgError = ex.getMessage();
                                        bLoginCorrecto = false;
                                    }
                                }
                            }
                            catch (Exception ex)
                            {
                                // Any other exception marks the login failed and leaves msgError
                                // as it was.
                                bLoginCorrecto = false;
                            }
                            finally
                            {
                            }

                            if (bLoginCorrecto)
                            {
                                try
                                {
                                    // The sheet request uses the same host with the "/ad/" path
                                    // and the cached token.
                                    String host = "https://" + user.getUrl() + "/ad/";

                                    JWTDTO jwt = new JWTDTO();
                                    jwt.setJwt(user.getJwtToken());

                                    // This local shadows the field and is copied into it only when
                                    // non-null, so a null response reaches onPostExecute as a
                                    // "sheet not found" error.
                                    String htmlFicha = AdActorClient.getClient(host, jwt)
                                            .getFitxaEquip(PartidoActivity.this.idPartido, bLocal ? "L" : "V");
                                    if (htmlFicha != null)
                                    {
                                        this.htmlFicha = htmlFicha;
                                    }
                                    else
                                    {
                                        bError = true;
                                        msgError = getString(R.string.msg_control_ficha_no_encontrada);
                                    }
                                }
                                catch (ServiceErrorException ex)
                                {
                                    bError = true;
                                    msgError = getString(R.string.msg_control_ficha_no_encontrada) + "\n" + ex.getMessage();
                                }
                                catch (Exception ex)
                                {
                                    bError = true;
                                    // Unexpected errors carry only the exception message after a
                                    // line break.
                                    msgError = "\n" + ex.getMessage();
                                }
                                finally
                                {
                                }
                            }

                        }
                        else
                            bLoginCorrecto = false;
                    }


                    cancel = false;
                }
                catch (Exception ex)
                {
                    // Reached only by exceptions outside the inner handlers. bConexionInternet may
                    // still be false then, in which case the no-connection message wins.
                    bError = true;
                    msgError = ex.getMessage();
                    cancel = true;
                }
                finally
                {
                }

                return cancel;
            }

            @Override
            protected void onProgressUpdate(Integer... values)
            {
            }

            @Override
            protected void onPostExecute(Boolean cancel)
            {
                // The busy dialog is removed before any result dialog appears.
                if (workingDialog != null)
                {
                    workingDialog.dismiss();
                    workingDialog = null;
                }

                if (!bConexionInternet)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.config_comunicaciones_terminado_sin_conexion);
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }, true);
                }
                else if (!bLoginCorrecto)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    // msgError fills the format argument of the no-login message and may be empty.
                    String strMsgInfo = getString(R.string.config_comunicaciones_terminado_no_login, msgError);
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }, true);
                }
                else if (bError)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.config_comunicaciones_error) + ":" + msgError;
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, false);
                }
                else
                {
                    // Success path, run on the UI thread. It creates the widget on first use.
                    openFichaHtml(this.bLocal, this.htmlFicha, this.bDialogMode);
                }
            }
        }

        private class LoadEstadisticasTask extends AsyncTask<Void, Integer, Void>
        {
            /**
             * Computes time on court in the background and then builds and shows the statistics
             * panel. A failure at any stage sets bError and replaces the panel with an error
             * message.
             */
            boolean bError = false;
            String msgError = "";

            @Override
            protected void onPreExecute()
            {
                try
                {
                    if (workingDialog == null)
                        workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    partidoController.calcularSegundosEnPista();

                    // Hands control to onProgressUpdate on the UI thread so the panel is built
                    // there. If the calculation throws, this is skipped and the panel is never
                    // built.
                    publishProgress(0);
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values)
            {
                try
                {
                    initPanelEstadisticas();
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
            }

            @Override
            protected void onPostExecute(Void result)
            {
                if (bError)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.msg_error_accion_usuario_estadisticas) + ":" + msgError;
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, false);
                }
                else
                {
                    // The panel is shown only when both the calculation and the panel build
                    // succeeded.
                    mostrarPanelEstadisticas();
                }

                // Dismissed last, after the panel or the error message is already up.
                if (workingDialog != null)
                {
                    workingDialog.dismiss();
                    workingDialog = null;
                }
            }
        }

        private class LoadActivityTask extends AsyncTask<Void, Integer, Void>
        {
            /**
             * Loads the match data in the background, then sets up the widgets and the controller
             * on the UI thread, and finally either reports an error, notes that the match is
             * closed, or starts the match when no play exists yet.
             */
            boolean bError = false;
            String msgError = "";

            @Override
            protected void onPreExecute()
            {
                try
                {
                    if (workingDialog == null)
                        workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }
            }

            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    // A failure here skips publishProgress, so no widget setup runs and the load
                    // error is shown.
                    obtenerDatosPartido();

                    publishProgress(0);
                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values)
            {
                try
                {
                    // Widget references are fetched first because every following step uses them.
                    // Events, fonts, sizes and data follow in that order.
                    obtenerReferenciaWidgets();
                    asignarEventosWidgets();
                    cambiarFuentesMarcador();
                    redimensionarWidgets();
                    cargarDatosWidgets();

                    // Controller setup runs only after the widgets hold their data.
                    partidoController.Init();

                    //Control jugada de inicio
                    controlFadeInicioPartido();

                }
                catch (Exception ex)
                {
                    bError = true;
                    msgError = ex.getMessage();
                }
                finally
                {
                }
            }

            @Override
            protected void onPostExecute(Void result)
            {
                if (workingDialog != null)
                {
                    workingDialog.dismiss();
                    workingDialog = null;
                }

                if (bError)
                {
                    String strTitleInfo = getString(R.string.app_name);
                    String strMsgInfo = getString(R.string.config_load_activity_error) + ": " + msgError;
                    String btnTextInfo = "OK";
                    MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
                }
                else
                {

                    // A closed match gets only an informational message, and nothing is started.
                    if (partidoController.isPartidoCerrado())
                    {
                        String strTitleInfo = getString(R.string.app_name);
                        String strMsgInfo = getString(R.string.msg_control_partido_cerrado);
                        String btnTextInfo = "OK";
                        MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, false);
                    }
                    else if (!partidoController.existeJugada())
                    {
                        try
                        {
                            // With no recorded play yet, the match is started here and the
                            // possession and opening-play fades are updated. A failure is shown in
                            // a dialog.
                            partidoController.InicioPartido();

                            controlFadePosesion();

                            //Control jugada de inicio
                            controlFadeInicioPartido();
                        }
                        catch (Exception ex)
                        {
                            String strTitleInfo = getString(R.string.app_name);
                            String strMsgInfo = getString(R.string.msg_error_accion_usuario_iniciar_partido) + ": " + ex.getMessage();
                            String btnTextInfo = "OK";
                            MessageDialog.ShowDialog(PartidoActivity.this, strTitleInfo, strMsgInfo, btnTextInfo, null, true);
                        }
                    }
                }
            }
        }

	/*
	 * Downloads a game's score sheet in the background and opens it once it is saved. A task nested in
	 * the activity shows a shared working dialog, checks connectivity, reuses the user's stored JWT or
	 * logs in to get one, then asks the game client to save the sheet into the user's PDF folder.
	 * Results pass back through the task's flags (connection, login, error, file name), which
	 * onPostExecute reads on the UI thread to choose one dialog or open the file. The activity's user
	 * and idPartido must be set before the task runs.
	 */


    /**
     * Fields are written in onPreExecute and doInBackground and read in onPostExecute, which
     * AsyncTask runs in that order.
     */
    private class DownloadActaTask extends AsyncTask<Void, Integer, Void> {

        boolean bError = false;
        String msgError = "";
        boolean bLoginCorrecto = false;
        boolean bConexionInternet = false;
        /**
         * Stays empty unless the download returns a name; onPostExecute treats empty as a failed
         * download.
         */
        String  actaDownloadedFullFileName="";
        boolean bDownloadStats;

        public DownloadActaTask(boolean _bDownloadStats)
        {
            bDownloadStats= _bDownloadStats;
        }

        @Override
        protected void onPreExecute() {


            try{
                // display a progress dialog for good user experiance
              if(workingDialog == null) {
                     workingDialog = TransparentWorkingDialog.show(PartidoActivity.this, null, null);

              }

                // Reset on each run so the flags reflect only this attempt.
                bLoginCorrecto = false;
                bConexionInternet = false;

            }
            catch(Exception oEx)
            {
                bError = true;
                msgError = oEx.getMessage() ;
            }
        }


        @Override
        protected Void doInBackground(Void... voids) {
            try {


                // Offline, nothing else runs; the connection check comes first in onPostExecute,
                // so only the no-connection message is shown.
                bConexionInternet =  InternetConnection.isOnline(PartidoActivity.this);
                if(bConexionInternet) {
                    //1- hacemos login
                    if(user!=null) {
                        try{
                            // Any non-empty stored token counts as a successful login, and no
                            // server call is made.
                            if (user.getJwtToken() != null && !"".equals(user.getJwtToken())){
                                bLoginCorrecto = true;
                            }else{
                                try {
                                    // LOGIN ASINCRONO
                                    String baseUrl = "https://" + user.getUrl() + "/jwt/";
                                    JWTDTO jwt = AutenticacionClient.getClient(baseUrl).doLogin(user.getEmail(), user.getPassword());
                                    if (jwt != null){
                                        user.setJwtToken(jwt.getJwt());
                                    }
                                    // Stores the user under "USER" once the login call returns
                                    // without throwing, so the token obtained here can be reused.
                                    Singleton.instance().put("USER", user);
                                    bLoginCorrecto = true;
                                }catch(ServiceErrorException oEx){
                                    // Kept so onPostExecute can insert it into the no-login
                                    // message.
                                    msgError =  oEx.getMessage();
                                    bLoginCorrecto = false;
                                }catch(IOException oEx1){
                                    msgError =  oEx1.getMessage();
                                    bLoginCorrecto = false;
                                }
                            }
                        }catch(Exception ex){
                            bLoginCorrecto = false;
                        }

                        if (bLoginCorrecto){

                            // CONFIGURAMOS LA URL CORRECTA
                            String adBaseUrl = "https://" + user.getUrl() + "/ad/";
                            // Built from the user's token, whether it was stored or just obtained.
                            JWTDTO jwt = new JWTDTO();
                            jwt.setJwt(user.getJwtToken());
                            // Any exception from the download reaches the outer catch and sets
                            // bError.
                            actaDownloadedFullFileName = AdGameClient.getClient(adBaseUrl, jwt).getScoreSheet(idPartido, CreateFolderUtils.getPDFFolder(PartidoActivity.this, user.getEmail()), bDownloadStats);

                        }
                    }else
                    {
                        bLoginCorrecto = false;
                    }
                }

            }catch(Exception oEx){
                // Also catches failures from the connectivity check, before any login attempt.
                bError = true;
                msgError = oEx.getMessage() ;
            }
            return null;
        }

        /** The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground() */

        @Override
        protected void onPostExecute(Void result) {

            //ponemos el progressdialog en cero.
            if(workingDialog != null) {
                workingDialog.dismiss();		// Desactivamos el "esperando..."
                workingDialog = null;
            }
            // Checks run in order: connection, then login, then error, then file name. For
            // example, a successful login followed by a download that throws shows only the
            // download error.
            if(!bConexionInternet)
            {
                MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.config_comunicaciones_terminado_sin_conexion), "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, true);
            }else
            {
                if(!bLoginCorrecto)
                {
                    MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.config_comunicaciones_terminado_no_login, msgError), "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, true);
                }else
                {
                    // bError can also come from a failure in onPreExecute.
                    if(bError)
                    {
                        MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download) + ":" +   msgError, "OK", null, false);

                    }else
                    {
                        // A non-empty name is passed to openMedia on the UI thread.
                        if (!actaDownloadedFullFileName.isEmpty()){
                            openMedia(actaDownloadedFullFileName);
                        }else{
                            MessageDialog.ShowDialog(PartidoActivity.this, getString(R.string.app_name), getString(R.string.msg_error_accion_usuario_acta_download), "OK", null, false);
                        }

                    }
                }
            }

        }

        /**
         * Nothing publishes progress, so this is never given work.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }
}
