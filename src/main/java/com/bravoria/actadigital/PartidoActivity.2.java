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
package com.bravoria.actadigital;

import android.app.Activity;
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;
import com.bravoria.actadigital.adapters.ListEstadisticasJugadorPartidoAdapter;
import com.bravoria.actadigital.adapters.ListEventosJugadaAdapter;
import com.bravoria.actadigital.adapters.ListFiltroCategoriasAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.adapters.SpinnerPlantillasInformesAdapter;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.FiltroCategoria;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.MessageDialog;
import com.bravoria.actadigital.utils.Singleton;
import com.bravoria.actadigital.widgets.FichaHtmlWidget;
import com.bravoria.actadigital.widgets.PistaImageView;
import com.bravoria.actadigital.widgets.TransparentWorkingDialog;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen state is kept in instance fields so the panel callbacks can share it rather than pass it
 * between calls; most references stay null until the widget lookup helpers or the load step assign
 * them.
 */
public class PartidoActivity extends Activity {
	
	/**
	 * Static, so it outlives any single instance: the first onResume in the process clears it, and
	 * every later instance, including a recreated one, skips the delayed load and only reruns the
	 * notice checks.
	 */
	private static boolean bFirstExecution = true;
	
	// WorkingDialog
	private TransparentWorkingDialog workingDialog;
	
	// Precisión decimales
	private DecimalFormat 	df2 = new DecimalFormat("#.##");
	
	// Usuario
	private UserModel user = null;
	
	// Métricas de la pantalla
	private DisplayMetrics metrics = null;
	
	// Es tipo de configuración? pequeño?
	private boolean bIsConfigSmall = false;

	// Layouts
	private FrameLayout flyt_undo = null;
	/**
	 * Panel containers, assigned together in obtenerReferenciaWidgetsLayouts and null until that
	 * runs.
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
	private FrameLayout flyt_falta_p = null;
	private FrameLayout flyt_edit_time = null;
	private FrameLayout flyt_edit_time_cambio = null;
	private FrameLayout flyt_edit_time_cambio_panel = null;
	private FrameLayout flyt_perdida = null;
	private FrameLayout flyt_defensa_ilegal = null;
	private FrameLayout flyt_asistencia = null;
	private FrameLayout flyt_tapon = null;
	private FrameLayout flyt_salto = null;
	
	// Textview de jugada actual
	private TextView txt_jugada_actual = null;
	/**
	 * Labels for the play being built and its accompanying message, bound in
	 * obtenerReferenciaWidgetsPista.
	 */
	private TextView txt_jugada_actual_mensaje = null;
	
	// ImageView de pista
	private PistaImageView img_partido_pista = null;
	
	// Text switchers de información
	private TextSwitcher text_switcher_info_1 = null;
	/**
	 * All three switchers share one ViewFactory and the same slide animations, both set in
	 * obtenerReferenciaWidgetsPista.
	 */
	private TextSwitcher text_switcher_info_2 = null;
	private TextSwitcher text_switcher_info_3 = null;
	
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
	
	// Panel de filtrado de jugada
	private ListFiltroCategoriasAdapter filtroCategoriasAdapter = null;
	/**
	 * Category filter state for the plays list: the filter list starts empty rather than null, and
	 * bFilterMode starts false.
	 */
	private ListView lvw_filtro_categorias = null;
	private Button btn_filtro_categorias_ok = null;
	private Button btn_panel_filtrar_jugadas_reset = null;
	private ArrayList<FiltroCategoria> listaFiltrosCategoriasJugadas = new ArrayList<FiltroCategoria>();
	private boolean bFilterMode = false;
	
	// Edición de informes
	private EditText edtxt_edit_informe_descripcion = null;
	/**
	 * Report editing widgets; bReadOnlyEditInforme below records when the report under edit is
	 * opened read-only.
	 */
	private TextView txt_edit_informe_descripcion = null;
	private View vw_edit_informe_descripcion_dummy = null;
	private ImageView img_edit_informe_firma_preview = null;
	private Button btn_edit_informe_cancelar = null;	
	private Button btn_edit_informe_aceptar = null;
	private ImageButton imgbtn_edit_informe_cerrar = null;
	private TextView txt_edit_informe_titulo = null;
	private ImageButton ibtn_edit_informe_fitxa_equip_local = null;
	private ImageButton ibtn_edit_informe_fitxa_equip_visitante = null;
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
	
	// Partido seleccionado
	private String idPartido = "";
	
	// Controladora
	private PartidoController partidoController = null;
	
	// Color de los equipos
	private int colorLocal = Constants.colorLocalDefault;
	/**
	 * Both team colours start at the Constants defaults until other code replaces them.
	 */
	private int colorVisitante = Constants.colorVisitanteDefault;
	
	// Número de árbitros del partido
	private int numArbitros = 0;
	
	// Jugadores en pista de cada equipo
	private String[] _enPistaLocal = null;
	/**
	 * Players on court for each team; these arrays stay null until they are assigned elsewhere.
	 */
	private String[] _enPistaVisit = null;
	
	// Posición inicial de local
	private boolean bLocalLeft = true;
	/**
	 * bLocalLeft starts true and posesionInicial starts false.
	 */
	private boolean posesionInicial = false;
	
	// HashMap con todos los jugadores del partido
	private HashMap<String, JugadorPartido> jugadoresPartido = null;
		
	// Array adapter para la lista de antiguas jugadas
	private ListJugadasPartidoAdapter adapterJugadas = null;
	
	// Position de edición de evento
	private int positionEventoEdit = -1;
	
	// Lista de opciones del modo de edición
	private ListEventosJugadaAdapter listEventosJugadaAdapter = null;
	
	// Array de opciones de edición
	private ArrayList<String> opcionesEdit = null;
	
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
	private boolean bReplaceAfterInsert = false;
	
	// Position de edición del evento de jugadas
	private int positionEventoJugadasEdit = -1;
	
	// Edición de tiempo
	private int posActualEditTime = 0;
	
	// Edición de tiempo del cambio de quintetos
	private int posActualEditTimeCambio = 0;
	
	// Array adapters para las listas de estadísticas de jugadores local y visitante
	private ListEstadisticasJugadorPartidoAdapter adapterEstadisticasLocal = null;
	/**
	 * Separate statistics adapters for the home and visiting teams.
	 */
	private ListEstadisticasJugadorPartidoAdapter adapterEstadisticasVisitante = null;
	
	// Flag para indicar si debe cerrar el panel de firmas cuando termina o no
	private boolean _bFirmarYCerrar = false;
	
	// Objeto que guarda el informe en edición.
	private Informe informeEdit = null;
	
	// Lista de informes
	private ArrayList<Informe> listaInformes = null;
	
	// Flag que indica que el informe está en edición de modo solo lectura
	private boolean bReadOnlyEditInforme = false;
	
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
	
	// Flag que indica si cambió la alineación en algún momento durante el partido
	private boolean bCambioFirmasAlineaciones = false;
	
	// Flag que indica si cambió la alineación en los últimos periodos
	private boolean bFirmasAlineacionesEnUltimosPeriodos = false;

	// Flag que indica si las alineaciones del periodo son las de local o las de visitante
	private boolean bLocalAlineacionesPerido = false;
	
	// Alineaciones iniciales del periodo en curso, sin firmar
	private Firma firmaAlineacionLocalWrk = null;
	private Firma firmaAlineacionVisitWrk = null;
	
	// ***********************************************************************
	// Editar tiempos, cambio de roles, tiros libres, warning
	// ***********************************************************************
	
	private ArrayList<Evento> listaEventosEditTime = null;
	
	// Bandera de avisos
	private boolean bAvisarColorBanderaLocal = true;
	/**
	 * All three warning flags start true.
	 */
	private boolean bAvisarColorBanderaVisit = true;
	private boolean bAvisarMarcadorBloqueado = true;
	
	// Para saber si hay que generar el informe de entrenador no presente local / visitante
	private boolean bGenerarInformeEntrenadorNoPresenteLocal = false;
	/**
	 * Both flags start false.
	 */
	private boolean bGenerarInformeEntrenadorNoPresenteVisitante = false;
	
	// ***********************************************************************
	// Widget Ficha html
	// ***********************************************************************
	private FichaHtmlWidget fichaHtmlWidget = null;
	
	// ***********************************************************************
	// Jugada actual
	// ***********************************************************************
	
	private String jugadorJActual = null;
	/**
	 * Parts of the play being built: the strings start null and the court coordinates xJActual and
	 * yJActual start at -1.
	 */
	private String accionJActual = null;
	private String relojPartidoJActual = null;
	private String relojPartidoProtocoloJActual = null;
	private String stampAndroidJActual = null;
	private String stampAndroidTiroLibre1 = null;
	private String stampAndroidTiroLibre2 = null;
	private String stampAndroidTiroLibre3 = null;
	private float xJActual = -1;
	private float yJActual = -1;
	private String entrenadorJActual = null;
	private PartidoController.TIPOS_FALTA tipoFaltaTiroJActual = null;
	private String perdidaEquipoJActual = null;
	private String jugadorTaponJActual = null;
	private boolean bContraataqueJActual = false;
	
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
		if(partidoController.getGameMode() == 3){
			
			// In game mode 3 the court image is replaced with pista_mini; every other mode keeps
			// the layout's image. This line reads partidoController, so the controller must
			// already be assigned.
			img_partido_pista.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pista_mini));
			
		}
		
	}
	
}
