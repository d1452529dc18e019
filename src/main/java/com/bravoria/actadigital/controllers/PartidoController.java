package com.bravoria.actadigital.controllers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bravoria.actadigital.adapters.EstadParcialesGridViewAdapter;
import com.bravoria.actadigital.adapters.ListEstadisticasJugadorPartidoAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartido3x3Adapter;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.adapters.ToutDetalleGridViewAdapter;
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
import com.bravoria.actadigital.models.ActorNoJugador;
import com.bravoria.actadigital.models.Categoria;
import com.bravoria.actadigital.models.Equipo;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.FiltroCategoria;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.Pabellon;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.models.TeamFollower;
import com.bravoria.actadigital.models.UserModel;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.DTOUtils;
import com.bravoria.actadigital.utils.DateUtils;
import com.bravoria.actadigital.utils.DispositiuFisic;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Controlador del partido: el estado del partido en juego (reconstruido al cargar reproduciendo
 * sus eventos), el reloj, los listeners de las pantallas y la persistencia en SQLite y en la cola
 * de envío OUTBOX_SYNC.
 */
public class PartidoController {

	// =====================================================================================
	// B. Tipos anidados
	// =====================================================================================

	public enum TIPOS_FALTA { P, T, D, F, C, B, B_NO, U, GD, SERV }

	public enum TIROS_LIBRES_FALTA { X, ATQ, TL1, TL2, TL3, C, NO_EQUIPO }

	// =====================================================================================
	// A. Construcción y miembros estáticos
	// =====================================================================================

	private Context _ctx;
	private Activity _activity;
	private boolean _bIsConfigSmall;
	private Partido _partido;
	private String _idPartido;
	private TipoCategoriaController _tipoCategoriaController;
	private ArrayList<PlantillaInforme> _listaPlantillas = new ArrayList<>();
	/** Los eventos tal como se leyeron de la base de datos, en orden de juego. */
	private ArrayList<Evento> _eventosCargados = new ArrayList<>();

	/**
	 * Instancia de las pantallas de partido (en segundo plano): carga el partido entero de la base
	 * de datos (equipos, actores, eventos, firmas, informes y plantillas) y reconstruye su estado
	 * reproduciendo los eventos. No toca vistas ni avisa a los listeners (eso lo hace Init).
	 */
	public PartidoController(String idPartido, Activity activity, boolean bIsConfigSmall) throws Exception {
		this._ctx = activity;
		this._activity = activity;
		this._idPartido = idPartido;
		this._bIsConfigSmall = bIsConfigSmall;
		this._tipoCategoriaController = new TipoCategoriaController(activity);
		ejecutarEnBaseDatos(db -> {
			_listaPlantillas = loadPlantillasInformes(db);
			_partido = _loadPartido(idPartido, db);
			loadFirmasInformes(_partido, _listaPlantillas, db);
			_eventosCargados = loadEventos(idPartido, db);
		});

		prepararPlantillas();
		// La lista de eventos del partido va de la jugada más reciente a la más antigua.
		for (Evento evento : _eventosCargados)
			_partido.getEventos().add(0, evento);
		recalcularEstado();
		restaurarReloj();
	}

	/**
	 * Instancia solo de persistencia (descarga del servidor): no carga ningún partido.
	 */
	public PartidoController(Context ctx) throws Exception {
		this._ctx = ctx;
	}

	/**
	 * Modo formación: el usuario trabaja contra un servidor de formación, cuya dirección lo nombra.
	 */
	public static boolean isModoFormacion(UserModel user) {
		return user != null && user.getUrl() != null && user.getUrl().toUpperCase().contains("FORMACION");
	}

	// =====================================================================================
	// C. Ciclo de vida y listeners
	// =====================================================================================

	private RelojPartidoChangeListener _relojPartidoChangeListener;
	private EstadoBotonesRelojChangeListener _estadoBotonesRelojChangeListener;
	private FlechaPosesionChangeListener _flechaPosesionChangeListener;
	private CuartoPartidoChangeListener _periodoChangeListener;
	private JugadoresPistaChangeListener _jugadoresPistaChangeListener;
	private EstadoAccionesChangeListener _estadoAccionesChangeListener;
	private PuntosChangeListener _puntosChangeListener;
	private FaltasEquipoTiemposChangeListener _faltasEquipoTiemposChangeListener;
	private ListaEventosChangeListener _listaEventosChangeListener;

	/**
	 * En el hilo de la pantalla, con las vistas ya enlazadas: pasa todo el estado por todos los
	 * listeners (el reloj, parado).
	 */
	public void Init() throws Exception {
		dispararCambios(true, true, false);
		dispararReloj();
	}

	public void setRelojPartidoChangeListener(RelojPartidoChangeListener l) {
		_relojPartidoChangeListener = l;
	}

	public void setEstadoBotonesRelojChangeListener(EstadoBotonesRelojChangeListener l) {
		_estadoBotonesRelojChangeListener = l;
	}

	public void setFlechaPosesionChangeListener(FlechaPosesionChangeListener l) {
		_flechaPosesionChangeListener = l;
	}

	public void setPeriodoChangeListener(CuartoPartidoChangeListener l) {
		_periodoChangeListener = l;
	}

	public void setJugadoresPistaChangeListener(JugadoresPistaChangeListener l) {
		_jugadoresPistaChangeListener = l;
	}

	public void setEstadoAccionesChangeListener(EstadoAccionesChangeListener l) {
		_estadoAccionesChangeListener = l;
	}

	public void setPuntosChangeListener(PuntosChangeListener l) {
		_puntosChangeListener = l;
	}

	public void setFaltasEquipoTiemposChangeListener(FaltasEquipoTiemposChangeListener l) {
		_faltasEquipoTiemposChangeListener = l;
	}

	public void setListaEventosChangeListener(ListaEventosChangeListener l) {
		_listaEventosChangeListener = l;
	}

	// =====================================================================================
	// D. Identidad, participantes, configuración
	// =====================================================================================

	public String getIdPartido() {
		return _idPartido;
	}

	public String getIdDevice() throws Exception {
		return DispositiuFisic.getID(_ctx);
	}

	public Partido getPartido() {
		return _partido;
	}

	public Equipo getEquipoLocal() {
		return _partido.getEquipoLocal();
	}

	public Equipo getEquipoVisit() {
		return _partido.getEquipoVisitante();
	}

	/** La plantilla del partido; las pantallas guardan estas mismas instancias. */
	public ArrayList<JugadorPartido> getJugadoresLocal() {
		return _partido.getJugadoresLocal();
	}

	public ArrayList<JugadorPartido> getJugadoresVisit() {
		return _partido.getJugadoresVisit();
	}

	public JugadorPartido getEstEquipoLocal() {
		return _partido.getEstEquipoLocal();
	}

	public JugadorPartido getEstEquipoVisit() {
		return _partido.getEstEquipoVisit();
	}

	public ArrayList<JugadorPartido> getListaEntrenadoresLocal() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<JugadorPartido> getListaEntrenadoresVisit() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getContadorDorsalEntrenadorLocal() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getContadorDorsalEntrenadorVisit() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ActorNoJugador getArbitro1() {
		return _partido.getArbitro1();
	}

	public ActorNoJugador getArbitro2() {
		return _partido.getArbitro2();
	}

	public ActorNoJugador getArbitro3() {
		return _partido.getArbitro3();
	}

	public ActorNoJugador getComisario() {
		return _partido.getComisario();
	}

	public ActorNoJugador getAnotador() {
		return _partido.getAnotador();
	}

	public ActorNoJugador getAyudanteAnotador() {
		return _partido.getAyudanteAnotador();
	}

	public ActorNoJugador getCrono() {
		return _partido.getCrono();
	}

	public ActorNoJugador getOperador24() {
		return _partido.getOperador24();
	}

	public ActorNoJugador getCaller() {
		return _partido.getCaller();
	}

	public JugadorPartido getDelegadoCampo() {
		return _partido.getDelegadoCampo();
	}

	public int getGameMode() {
		return _partido.getGameMode();
	}

	/** La posición de la plantilla de configuración (52 caracteres) tiene ese valor. */
	public boolean isConfigTemplate(int position, char value) {
		String plantilla = _partido.getTemplateValues();
		return plantilla != null && position < plantilla.length() && plantilla.charAt(position) == value;
	}

	public int getNumCuartos() {
		return _partido.getNumCuartos();
	}

	/** Duración del periodo actual (cuarto o prórroga). */
	public int getMinutosPeriodo() {
		return _partido.getMinutosPeriodo(_partido.getPeriodo());
	}

	public int getNumFouls_elim() {
		return _partido.getNumFouls_elim();
	}

	public int getNumFouls_bonus() {
		return _partido.getNumFouls_bonus();
	}

	public int getNumFouls_bonus_dbl() {
		return _partido.getNumFouls_bonus_dbl();
	}

	public int getNumToutsPeriodo() {
		return _partido.getNumToutsPeriodo();
	}

	public int getNumToutsPartido() {
		return _partido.getNumToutsPartido();
	}

	public int getNumToutsProrroga() {
		return _partido.getNumToutsProrroga();
	}

	public Categoria getCategoria(int tipoEvento) {
		return _tipoCategoriaController.getCategoria(tipoEvento);
	}

	public boolean getLocalLeft() throws Exception {
		return _partido.getLocalLeft();
	}

	public void setLocalLeft(boolean bLocalLeft) {
		_partido.setLocalLeft(bLocalLeft);
	}

	// =====================================================================================
	// E. Reloj
	// =====================================================================================

	/** Lo que queda del periodo, en milisegundos, cuando el reloj se paró o se puso en marcha. */
	private long _msReloj = 0;
	private long _uptimeInicioReloj = 0;
	private boolean _bRelojEnMarcha = false;
	private Handler _handlerReloj;
	private final Runnable _tickReloj = new Runnable() {
		@Override
		public void run() {
			if (!_bRelojEnMarcha)
				return;
			long restante = getMsRestantes();
			if (restante <= 0) {
				_msReloj = 0;
				_bRelojEnMarcha = false;
				dispararReloj();
				return;
			}
			dispararReloj();
			// El próximo aviso, cuando cambie lo que se muestra (segundos o décimas).
			long paso = getGameMode() == Constants.GAME_MODE_3X3 && restante < 60000 ? 100 : 1000;
			long espera = restante % paso;
			_handlerReloj.postDelayed(this, espera == 0 ? paso : espera);
		}
	};

	/** El reloj del partido (lo que queda del periodo) como "MMSS". */
	public String getRelojPartidoApp() {
		long segundos = (getMsRestantes() + 999) / 1000;
		return String.format(Locale.ROOT, "%02d%02d", segundos / 60, segundos % 60);
	}

	/** El tiempo jugado del periodo como "MMSS". */
	public String getRelojPartidoProtocolo() {
		long jugado = Math.max(0, getMinutosPeriodo() * 60000L - getMsRestantes());
		long segundos = jugado / 1000;
		return String.format(Locale.ROOT, "%02d%02d", segundos / 60, segundos % 60);
	}

	public String getStampAndroid() {
		return DateUtils.getDateNowAAAAMMDDHHMMSS();
	}

	public void stopRelojPartido() {
		if (_bRelojEnMarcha) {
			_msReloj = getMsRestantes();
			_bRelojEnMarcha = false;
			getHandlerReloj().removeCallbacks(_tickReloj);
			dispararReloj();
		}
	}

	public void toggleRelojPartido() {
		if (_bRelojEnMarcha) {
			stopRelojPartido();
		} else if (_msReloj > 0) {
			_uptimeInicioReloj = SystemClock.uptimeMillis();
			_bRelojEnMarcha = true;
			getHandlerReloj().removeCallbacks(_tickReloj);
			getHandlerReloj().post(_tickReloj);
		}
	}

	/** Deja los segundos del reloj a 0 y conserva los minutos que se muestran. */
	public void segundosRelojCero() {
		long segundos = (getMsRestantes() + 999) / 1000;
		setMsReloj((segundos / 60) * 60000L);
	}

	public void setValoresRelojPartido(int minutos, int segundos) {
		setMsReloj((minutos * 60L + segundos) * 1000L);
	}

	/**
	 * El periodo y el minuto de juego del evento ("P2 8'" en la lista) según su reloj.
	 */
	public void setMinutoPartido(Evento evento) throws Exception {
		if (evento.getPeriodo() == null || evento.getPeriodo().length() == 0)
			evento.setPeriodo(String.valueOf(_partido.getPeriodo()));
		String reloj = evento.getRelojPartidoApp();
		if (reloj == null || reloj.length() != 4) {
			evento.setMinutoPartido("");
			return;
		}
		int restante = Integer.parseInt(reloj.substring(0, 2)) * 60 + Integer.parseInt(reloj.substring(2, 4));
		int jugado = Math.max(0, _partido.getMinutosPeriodo(Integer.parseInt(evento.getPeriodo())) * 60 - restante);
		evento.setMinutoPartido(String.valueOf((jugado + 59) / 60));
	}

	private long getMsRestantes() {
		if (!_bRelojEnMarcha)
			return _msReloj;
		return Math.max(0, _msReloj - (SystemClock.uptimeMillis() - _uptimeInicioReloj));
	}

	private void setMsReloj(long ms) {
		_msReloj = Math.max(0, ms);
		_uptimeInicioReloj = SystemClock.uptimeMillis();
		if (_bRelojEnMarcha && _msReloj == 0) {
			_bRelojEnMarcha = false;
			getHandlerReloj().removeCallbacks(_tickReloj);
		}
		dispararReloj();
	}

	private Handler getHandlerReloj() {
		if (_handlerReloj == null)
			_handlerReloj = new Handler(Looper.getMainLooper());
		return _handlerReloj;
	}

	/**
	 * 5x5: minutos y segundos. 3x3: minutos y segundos hasta el último minuto; en él, segundos y
	 * centésimas (en pasos de una décima).
	 */
	private void dispararReloj() {
		final RelojPartidoChangeListener listener = _relojPartidoChangeListener;
		if (listener == null)
			return;
		long restante = getMsRestantes();
		final String s0;
		final String s1;
		if (getGameMode() == Constants.GAME_MODE_3X3 && restante < 60000) {
			s0 = String.format(Locale.ROOT, "%02d", restante / 1000);
			s1 = String.format(Locale.ROOT, "%02d", (restante % 1000) / 10);
		} else {
			long segundos = (restante + 999) / 1000;
			s0 = String.format(Locale.ROOT, "%02d", segundos / 60);
			s1 = String.format(Locale.ROOT, "%02d", segundos % 60);
		}
		final boolean bEnMarcha = _bRelojEnMarcha;
		enHiloPantalla(() -> listener.valueChanged(s0, s1, bEnMarcha));
	}

	/** El reloj tras cargar: el del último evento registrado (la tabla no guarda el reloj). */
	private void restaurarReloj() {
		_bRelojEnMarcha = false;
		_msReloj = getMinutosPeriodo() * 60000L;
		if (_partido.getEventos().size() > 0) {
			String reloj = _partido.getEventos().get(0).getRelojPartidoApp();
			if (reloj != null && reloj.matches("\\d{4}"))
				_msReloj = (Integer.parseInt(reloj.substring(0, 2)) * 60L + Integer.parseInt(reloj.substring(2, 4))) * 1000L;
		}
	}

	// =====================================================================================
	// F. Desarrollo del partido y situación
	// =====================================================================================

	/**
	 * Inicio del partido: la jugada 1 (INIPAR) abre el periodo 1. Si el partido ya empezó (o está
	 * cerrado) no hace nada, porque las pantallas lo llaman también al cargar.
	 */
	public void InicioPartido() throws Exception {
		if (_partido.isPartidoCerrado() || _partido.getSituacionPartido() != Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR)
			return;
		stopRelojPartido();
		setMsReloj(_partido.getMinutosPeriodo(1) * 60000L);
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEvento(jugada, TipoCategoriaController.CAT_INIPAR, getRelojPartidoApp(), getRelojPartidoProtocolo(), getStampAndroid());
		registrarJugada(jugada);
	}

	/** Abre el periodo siguiente (tras FinalPeriodo), con el reloj a su duración y parado. */
	public void InicioPeriodo() throws Exception {
		if (_partido.getSituacionPartido() != Partido.SITUACION_PARTIDO.INTERPERIODO)
			throw new Exception("El periodo " + _partido.getPeriodo() + " no ha finalizado");
		stopRelojPartido();
		setMsReloj(_partido.getMinutosPeriodo(_partido.getPeriodo() + 1) * 60000L);
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEvento(jugada, TipoCategoriaController.CAT_INIPER, getRelojPartidoApp(), "0000", getStampAndroid());
		registrarJugada(jugada);
	}

	public void FinalPeriodo() throws Exception {
		if (_partido.getSituacionPartido() != Partido.SITUACION_PARTIDO.EN_JUEGO)
			throw new Exception("No hay ningún periodo en juego");
		stopRelojPartido();
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEvento(jugada, TipoCategoriaController.CAT_FINPER, getRelojPartidoApp(), getRelojPartidoProtocolo(), getStampAndroid());
		registrarJugada(jugada);
	}

	public void FinalPartido() throws Exception {
		if (_partido.getSituacionPartido() == Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR
				|| _partido.getSituacionPartido() == Partido.SITUACION_PARTIDO.FINALIZADO)
			throw new Exception("El partido no está en juego");
		stopRelojPartido();
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEvento(jugada, TipoCategoriaController.CAT_FINPAR, getRelojPartidoApp(), getRelojPartidoProtocolo(), getStampAndroid());
		registrarJugada(jugada);
	}

	public Partido.SITUACION_PARTIDO getSituacionPartido() {
		return _partido.getSituacionPartido();
	}

	public int getPeriodoActual() {
		return _partido.getPeriodo();
	}

	public boolean isPartidoCerrado() {
		return _partido.isPartidoCerrado();
	}

	/** El estado del partido ("90" = cerrado); se guarda con savePartido. */
	public void setStatus(String status) {
		_partido.setStatus(status);
	}

	public boolean isEmpate() {
		return _partido.getPuntosLocal() == _partido.getPuntosVisitante();
	}

	/** El periodo siguiente sería una prórroga. */
	public boolean isNextPeriodoExtraTime() {
		return _partido.getPeriodo() >= _partido.getNumCuartos();
	}

	/** Aún se puede jugar otro periodo: los reglamentarios y las prórrogas permitidas (negativo: sin límite). */
	public boolean isNextPeriodoAvailable() {
		int siguiente = _partido.getPeriodo() + 1;
		return siguiente <= _partido.getNumCuartos()
				|| _partido.getNumExtraTimes() < 0
				|| siguiente - _partido.getNumCuartos() <= _partido.getNumExtraTimes();
	}

	/** Termina la primera mitad de los periodos tras los que se cambia de campo. */
	public boolean isMediaParte() throws Exception {
		int mitad = _partido.getNumPeriodsChange() / 2;
		return mitad > 0 && _partido.getPeriodo() == mitad;
	}

	/**
	 * Las faltas de equipo vuelven a 0 al empezar el periodo siguiente: cada n periodos
	 * reglamentarios según la plantilla; las prórrogas siguen con las del último periodo.
	 */
	public boolean isReinicioFaltasEquipoNextPeriodo() throws Exception {
		return isReinicioFaltasEquipo(_partido.getPeriodo());
	}

	/** La flecha de posesión alterna pasa al equipo local (true) o visitante (false). */
	public void SiguientePosesion(boolean bLocal) throws Exception {
		if (_partido.getSituacionPartido() == Partido.SITUACION_PARTIDO.FINALIZADO)
			throw new Exception("El partido ha finalizado");
		ArrayList<Evento> jugada = new ArrayList<>();
		Evento evento = nuevoEvento(jugada, TipoCategoriaController.CAT_SIGPOS, getRelojPartidoApp(), getRelojPartidoProtocolo(), getStampAndroid());
		evento.setQuien(bLocal ? getEquipoLocal().getId() : getEquipoVisit().getId(), "", "", "");
		registrarJugada(jugada);
	}

	public boolean isMarcadorBloqueado() {
		return _partido.isMarcadorBloqueado();
	}

	public int getPuntosMarcadorBloqueadoLocal() {
		return _partido.getPuntosMarcadorBloqueadoLocal();
	}

	public int getPuntosMarcadorBloqueadoVisitante() {
		return _partido.getPuntosMarcadorBloqueadoVisitante();
	}

	// =====================================================================================
	// G. Marcador, faltas y tiempos muertos
	// =====================================================================================

	public int getPuntosLocal() {
		return _partido.getPuntosLocal();
	}

	public int getPuntosVisitante() {
		return _partido.getPuntosVisitante();
	}

	public int getFaltasLocalCuarto() throws Exception {
		return _partido.getFaltasLocalCuarto();
	}

	public int getFaltasVisitanteCuarto() throws Exception {
		return _partido.getFaltasVisitanteCuarto();
	}

	public int getTiemposLocalPeriodo() {
		return _partido.getTiemposLocalPeriodo();
	}

	public int getTiemposVisitantePeriodo() {
		return _partido.getTiemposVisitantePeriodo();
	}

	public int getTiemposLocalPartido() {
		return _partido.getTiemposLocalPartido();
	}

	public int getTiemposVisitantePartido() {
		return _partido.getTiemposVisitantePartido();
	}

	// =====================================================================================
	// H. Registro de jugadas (devuelven los eventos creados)
	// =====================================================================================

	/**
	 * 5x5: bTiroLargo = triple, s7 = rebote, b8 = rebote de equipo, s9 = quien hace la falta,
	 * b12..b14 = árbitros que la señalan, bNoCoordenadas = mate. 3x3: bTiroLargo = zona de 2,
	 * s7 = tapón, b8 = forzar posesión al marcador, s9 = asistencia, b12..b14 = tiro de inicio,
	 * intermedio y final.
	 */
	public ArrayList<Evento> Tiro(boolean bNoCoordenadas, boolean bTiroLargo, String idActor, double x, double y, boolean bFallado,
								  String s7, boolean b8, String s9, TIROS_LIBRES_FALTA tlFalta, TIPOS_FALTA tipoFalta,
								  boolean b12, boolean b13, boolean b14, boolean bAsistencia, String idActorAsistencia,
								  String idActorTapon, boolean bContraataque, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	/** 5x5: 12 argumentos. tlN: 1 dentro, 0 fallado, -1 no lanzado. */
	public ArrayList<Evento> TiroLibre(String idActorTiro, int tl1, int tl2, int tl3, String idActorRebote, boolean bReboteEquipo,
									   String relojApp, String relojProtocolo, String stampAndroid,
									   String stampTL1, String stampTL2, String stampTL3) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	/** 3x3: 9 argumentos (tl3 siempre -1). */
	public ArrayList<Evento> TiroLibre(String idActor, int tl1, int tl2, int tl3, String idJugadorTapon, boolean bForzarPosesionAlMarcador,
									   String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	/**
	 * 5x5: s5 = jugador que recibe la falta, b6..b8 = árbitros. 3x3: s5 = descripción, b6..b8 =
	 * illegalScreen, foulingHand, lastMinuteFoul. tipo y tl pueden llegar null.
	 */
	public ArrayList<Evento> Falta(String idActor, boolean bFaltaEquipo, TIPOS_FALTA tipo, TIROS_LIBRES_FALTA tl, String s5,
								   boolean b6, boolean b7, boolean b8, boolean bContraataque,
								   String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> Perdida(String idActorPerdida, boolean bPerdidaEquipo, String idActorRecuperacion, boolean bRecuperacionEquipo,
									 boolean bContraataque, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> Asistencia(String idActorAsistencia, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> TiempoMuertoEquipo(boolean bLocal, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> TiempoMuertoTV(String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> TiempoMuertoIR(String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> DefensaIlegal(boolean bLocal, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> Aviso3Minutos(String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> Salto(String idActorSaltoGanado, String idActorSaltoPerdido, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> JugadoresEnPista(String[] idsLocal, String[] idsVisit, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<Evento> EntrenadorPresente(boolean bLocal, boolean bPresente, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	// =====================================================================================
	// I. Consultas sobre los eventos
	// =====================================================================================

	/** Hay alguna jugada registrada (también el inicio del partido). */
	public boolean existeJugada() {
		return !_partido.getEventos().isEmpty();
	}

	public boolean existeJugadaPeriodo() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public boolean existeEvento3Minutos() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public boolean existeEventoSalto() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public boolean existeEventoEntrenadorPresente(boolean bLocal) {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public boolean existeJugadaFaltaDoGD() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public boolean existeJugadaFaltaF() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public boolean existeJugadorFaltaUT() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public HashMap<Integer, List<String>> getEntradasPistaXPeriodo() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public void calcularSegundosEnPista() throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public ArrayList<FiltroCategoria> getFiltrosCategoriasEventosPartido() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	// =====================================================================================
	// J. Edición, deshacer, borrar
	// =====================================================================================

	/** 5x5: bFlag = reemplazar la jugada ancla tras insertar. 3x3: bFlag = insertar después. */
	public void setEditMode(int idJugada, boolean bInsert, boolean bFlag) {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void endEditMode(ArrayList<Evento> eventos) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void Undo() throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void eliminarJugada(int idJugada) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	/** UPDATE del evento (clave IDJUGADA + IDEVENTO + IDPARTIDO); bEnviar lo encola como PUT_EVENT. */
	public void modificarEventoBaseDatos(String idPartido, String idDevice, Evento evento, boolean bEnviar) throws Exception {
		ejecutarEnBaseDatos(db -> {
			ContentValues cv = eventoValues(idPartido, evento);
			db.update("EVENTOS_PARTIDO", cv, "EVENT_IDJUGADA=? AND EVENT_IDEVENTO=? AND EVENT_IDPARTIDO=?",
					new String[]{String.valueOf(evento.getIdJugada()), String.valueOf(evento.getIdEvento()), idPartido});
			if (bEnviar)
				encolarOutbox(db, Constants.TAG_METODO_PUT_EVENT, DTOUtils.toDTO(idPartido, idDevice, evento));
		});
	}

	// =====================================================================================
	// K. Firmas e informes
	// =====================================================================================

	public Firma getFirma(Firma.TIPO_FIRMA tipo) {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void setFirma(Firma.TIPO_FIRMA tipo, Firma firma) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void borrarFirma(Firma.TIPO_FIRMA tipo) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void addFirmaAlineacion(Firma firma) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public boolean existeFirmaAlineacion(int periodo, String idEquipo) {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public Firma getFirmaAlineacion(int periodo, String idEquipo) {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public Firma saveFirma(String idPartido, String idDevice, Firma firma, boolean bEnviar) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void deleteFirma(String idPartido, String idDevice, Firma firma, boolean bEnviar) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public ArrayList<Informe> getListaInformes() {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public Informe saveInforme(String idPartido, String idDevice, Informe informe, boolean bEnviar) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void deleteInforme(String idPartido, String idDevice, Informe informe, boolean bEnviar) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public ArrayList<PlantillaInforme> loadPlantillasInformes() throws Exception {
		ejecutarEnBaseDatos(db -> _listaPlantillas = loadPlantillasInformes(db));
		return new ArrayList<>(_listaPlantillas);
	}

	public void sendEmailActaFormacion(String email) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	// =====================================================================================
	// L. Guardar el partido
	// =====================================================================================

	public void savePartido(boolean bEnviar) throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void saveEstadoPartido() throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	public void savePartidoFTPData() throws Exception {
		throw new UnsupportedOperationException("PartidoController (4 of 4)");
	}

	// =====================================================================================
	// M. Adaptadores para las pantallas
	// =====================================================================================

	private ListJugadasPartidoAdapter _eventosPartidoAdapter;
	private ListJugadasPartido3x3Adapter _eventosPartido3x3Adapter;
	private ListEstadisticasJugadorPartidoAdapter _estadisticasLocalAdapter;
	private ListEstadisticasJugadorPartidoAdapter _estadisticasVisitanteAdapter;
	private EstadParcialesGridViewAdapter _estadisticasParcialesAdapter;
	private ToutDetalleGridViewAdapter _toutDetalleGridViewAdapter;

	/** La lista de jugadas (la más reciente primero) sobre los mismos eventos del controlador. */
	public ListJugadasPartidoAdapter getEventosPartidoAdapter() {
		if (_eventosPartidoAdapter == null)
			_eventosPartidoAdapter = new ListJugadasPartidoAdapter(_activity, _partido.getEventos(),
					getEquipoLocal().getId(), getEquipoVisit().getId(), getEquipoLocal().getShortName(), getEquipoVisit().getShortName(),
					_tipoCategoriaController, _partido, _bIsConfigSmall);
		return _eventosPartidoAdapter;
	}

	public ListJugadasPartido3x3Adapter getEventosPartido3x3Adapter() {
		if (_eventosPartido3x3Adapter == null)
			_eventosPartido3x3Adapter = new ListJugadasPartido3x3Adapter(_activity, _partido.getEventos(),
					getEquipoLocal().getId(), getEquipoVisit().getId(), getEquipoLocal().getShortName(), getEquipoVisit().getShortName(),
					_tipoCategoriaController, _partido);
		return _eventosPartido3x3Adapter;
	}

	/** Los jugadores del equipo local y, al final, el equipo. */
	public ListEstadisticasJugadorPartidoAdapter getEstadisticasLocalAdapter() {
		if (_estadisticasLocalAdapter == null) {
			ArrayList<JugadorPartido> filas = new ArrayList<>(getJugadoresLocal());
			filas.add(getEstEquipoLocal());
			_estadisticasLocalAdapter = new ListEstadisticasJugadorPartidoAdapter(_activity, filas);
		}
		return _estadisticasLocalAdapter;
	}

	public ListEstadisticasJugadorPartidoAdapter getEstadisticasVisitanteAdapter() {
		if (_estadisticasVisitanteAdapter == null) {
			ArrayList<JugadorPartido> filas = new ArrayList<>(getJugadoresVisit());
			filas.add(getEstEquipoVisit());
			_estadisticasVisitanteAdapter = new ListEstadisticasJugadorPartidoAdapter(_activity, filas);
		}
		return _estadisticasVisitanteAdapter;
	}

	/** Los puntos de cada periodo (la última fila, las prórrogas). */
	public EstadParcialesGridViewAdapter getEstadisticasParcialesAdapter() {
		if (_estadisticasParcialesAdapter == null)
			_estadisticasParcialesAdapter = new EstadParcialesGridViewAdapter(_activity, _partido.getPuntosParcialesList());
		return _estadisticasParcialesAdapter;
	}

	/** Los tiempos muertos de cada periodo. */
	public ToutDetalleGridViewAdapter getToutDetalleGridViewAdapter() {
		if (_toutDetalleGridViewAdapter == null)
			_toutDetalleGridViewAdapter = new ToutDetalleGridViewAdapter(_activity, _partido.getToutDetalleList());
		return _toutDetalleGridViewAdapter;
	}

	// =====================================================================================
	// O. Estado del partido: registro de jugadas, reproducción de eventos y avisos
	// =====================================================================================

	/**
	 * Un evento nuevo de la jugada que se está formando: ids y orden a continuación de la última
	 * jugada, categoría, relojes, periodo y minuto. Se añade a la lista jugada.
	 */
	protected Evento nuevoEvento(ArrayList<Evento> jugada, int tipoEvento, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		int idJugada = 1;
		int numOrden = 1;
		for (Evento evento : _partido.getEventos()) {
			idJugada = Math.max(idJugada, evento.getIdJugada() + 1);
			numOrden = Math.max(numOrden, evento.getNumOrden() + 1);
		}
		Evento evento = new Evento(idJugada, jugada.size() + 1, numOrden, jugada.size() + 1);
		Categoria categoria = getCategoria(tipoEvento);
		evento.setQue(tipoEvento, categoria == null ? "" : categoria.getDescripcion(), categoria == null ? -1 : categoria.getcategoriaReferencia(), "");
		evento.setStamps(relojApp, relojProtocolo, stampAndroid);
		jugada.add(evento);
		return evento;
	}

	/** El jugador (o el equipo, o un miembro de la plantilla) con ese id, o null. */
	protected JugadorPartido buscarJugador(String idActor) {
		ArrayList<JugadorPartido> todos = new ArrayList<>(_partido.getLocalLicenses());
		todos.addAll(_partido.getVisitingLicenses());
		todos.add(getEstEquipoLocal());
		todos.add(getEstEquipoVisit());
		for (JugadorPartido jugador : todos)
			if (jugador.getId().equals(idActor))
				return jugador;
		return null;
	}

	/**
	 * Guarda la jugada (y la encola para el servidor), la pone al principio de la lista, la aplica
	 * al estado y avisa a los listeners de lo que cambió. Devuelve los mismos eventos.
	 */
	protected ArrayList<Evento> registrarJugada(final ArrayList<Evento> jugada) throws Exception {
		if (jugada.isEmpty())
			return jugada;
		for (Evento evento : jugada) {
			_partido.getEventos().add(0, evento);
			aplicarEvento(evento);
		}
		try {
			ejecutarEnBaseDatos(db -> {
				for (Evento evento : jugada)
					guardarEvento(db, evento, true);
			});
		} catch (Exception e) {
			_partido.getEventos().removeAll(jugada);
			recalcularEstado();
			throw e;
		}
		dispararCambios(false, true, false);
		return jugada;
	}

	/** Vuelve a calcular todo el estado reproduciendo los eventos desde el principio. */
	protected void recalcularEstado() {
		reiniciarEstado();
		ArrayList<Evento> eventos = _partido.getEventos();
		for (int i = eventos.size() - 1; i >= 0; i--)
			aplicarEvento(eventos.get(i));
	}

	/** El estado antes del primer evento. */
	private void reiniciarEstado() {
		_partido.setPeriodo(1);
		_partido.setSituacionPartido(Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR);
		_partido.setSiguientePosesion(Partido.SIGUIENTE_POSESION.INDETERMINADO);
		_partido.initPuntosParcialesList();
		_partido.setPuntosLocal(0, 0);
		_partido.setPuntosVisitante(0, 0);
		_partido.initPuntosParcialesList();
		_partido.initPuntosMarcadorBloqueado();
		_partido.initToutDetalleList();
		_partido.setFaltasLocalCuarto(0);
		_partido.setFaltasVisitanteCuarto(0);
		reiniciarTiemposPeriodo();
		_partido.setTiemposLocalPartido(0);
		_partido.setTiemposVisitantePartido(0);
		Arrays.fill(_partido.getEnPistaLocal(), null);
		Arrays.fill(_partido.getEnPistaVisit(), null);
		for (JugadorPartido jugador : _partido.getLocalLicenses())
			jugador.ClearDatosEstadisticos();
		for (JugadorPartido jugador : _partido.getVisitingLicenses())
			jugador.ClearDatosEstadisticos();
		getEstEquipoLocal().ClearDatosEstadisticos();
		getEstEquipoVisit().ClearDatosEstadisticos();
	}

	/**
	 * Aplica un evento al estado del partido, en el orden en que se jugó: la única regla de cómo
	 * cambia el estado con cada categoría, tanto al registrar una jugada como al reproducir.
	 */
	protected void aplicarEvento(Evento evento) {
		switch (evento.getTipoEvento()) {
			case TipoCategoriaController.CAT_INIPAR:
				_partido.setPeriodo(1);
				_partido.setSituacionPartido(Partido.SITUACION_PARTIDO.EN_JUEGO);
				break;
			case TipoCategoriaController.CAT_INIPER:
				if (isReinicioFaltasEquipo(_partido.getPeriodo())) {
					_partido.setFaltasLocalCuarto(0);
					_partido.setFaltasVisitanteCuarto(0);
				}
				reiniciarTiemposPeriodo();
				_partido.setPeriodo(_partido.getPeriodo() + 1);
				_partido.setSituacionPartido(Partido.SITUACION_PARTIDO.EN_JUEGO);
				break;
			case TipoCategoriaController.CAT_FINPER:
				_partido.setSituacionPartido(Partido.SITUACION_PARTIDO.INTERPERIODO);
				break;
			case TipoCategoriaController.CAT_FINPAR:
				_partido.setSituacionPartido(Partido.SITUACION_PARTIDO.FINALIZADO);
				break;
			case TipoCategoriaController.CAT_SIGPOS:
				_partido.setSiguientePosesion(getEquipoLocal().getId().equals(evento.getIdEquipo())
						? Partido.SIGUIENTE_POSESION.LOCAL : Partido.SIGUIENTE_POSESION.VISITANTE);
				break;
			default:
				// Jugadas: puntos, faltas, tiempos muertos, cambios y estadísticas de cada categoría
				// (PartidoController 3 of 4).
				break;
		}
		evento.setPeriodo(String.valueOf(_partido.getPeriodo()));
		try {
			setMinutoPartido(evento);
		} catch (Exception e) {
			evento.setMinutoPartido("");
		}
	}

	private boolean isReinicioFaltasEquipo(int periodoQueTermina) {
		int cadaPeriodos = _partido.getNumPeriodosReinicioFaltasEquipo();
		return cadaPeriodos > 0 && periodoQueTermina < _partido.getNumCuartos() && periodoQueTermina % cadaPeriodos == 0;
	}

	private void reiniciarTiemposPeriodo() {
		_partido.setTiemposLocalPeriodo(0);
		_partido.setTiemposVisitantePeriodo(0);
		_partido.setTiemposMarcadorLocalPeriodo(0);
		_partido.setTiemposMarcadorVisitantePeriodo(0);
	}

	/** La plantilla de cada equipo (jugadores con dorsal o convocados) y sus entradas de equipo. */
	private void prepararPlantillas() {
		Equipo local = getEquipoLocal();
		Equipo visit = getEquipoVisit();
		_partido.getJugadoresLocal().clear();
		_partido.getJugadoresVisit().clear();
		for (JugadorPartido jugador : _partido.getLocalLicenses())
			if (jugador.isJugador() && (jugador.isConvocado() || jugador.getDorsal().length() > 0))
				_partido.getJugadoresLocal().add(jugador);
		for (JugadorPartido jugador : _partido.getVisitingLicenses())
			if (jugador.isJugador() && (jugador.isConvocado() || jugador.getDorsal().length() > 0))
				_partido.getJugadoresVisit().add(jugador);
		_partido.setEstEquipoLocal(crearEstEquipo(local, true));
		_partido.setEstEquipoVisit(crearEstEquipo(visit, false));
	}

	private JugadorPartido crearEstEquipo(Equipo equipo, boolean bLocal) {
		JugadorPartido estEquipo = new JugadorPartido(equipo.getId(), true);
		estEquipo.setNombre(equipo.getNombre());
		estEquipo.setShortName(equipo.getShortName());
		estEquipo.setScoreboardName(equipo.getShortName());
		estEquipo.setTeamId(equipo.getId());
		estEquipo.setGameId(_idPartido);
		estEquipo.setLocal(bLocal);
		return estEquipo;
	}

	// Lo último que se mostró por cada listener, para avisar solo de los cambios.
	private String _avisoPeriodo, _avisoBotones, _avisoFlecha, _avisoPista, _avisoAcciones, _avisoPuntos, _avisoFaltas;

	/**
	 * Avisa (en el hilo de la pantalla) a cada listener cuyo valor cambió, o a todos con bForzar;
	 * con bListaEventos también a la lista de jugadas (bWarning: cambios de edición) y a los
	 * adaptadores.
	 */
	protected void dispararCambios(boolean bForzar, boolean bListaEventos, boolean bWarning) {
		final Partido partido = _partido;
		final int periodo = partido.getPeriodo();
		if (cambia(bForzar, "" + periodo, 0) && _periodoChangeListener != null) {
			final CuartoPartidoChangeListener l = _periodoChangeListener;
			enHiloPantalla(() -> l.valueChanged(periodo));
		}
		final Partido.SITUACION_PARTIDO situacion = partido.getSituacionPartido();
		if (cambia(bForzar, situacion.name(), 1) && _estadoBotonesRelojChangeListener != null) {
			final EstadoBotonesRelojChangeListener l = _estadoBotonesRelojChangeListener;
			enHiloPantalla(() -> l.valueChanged(situacion == Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR,
					situacion == Partido.SITUACION_PARTIDO.INTERPERIODO,
					situacion == Partido.SITUACION_PARTIDO.EN_JUEGO,
					situacion == Partido.SITUACION_PARTIDO.INTERPERIODO));
		}
		final Partido.SIGUIENTE_POSESION posesion = partido.getSiguientePosesion();
		if (cambia(bForzar, posesion.name(), 2) && _flechaPosesionChangeListener != null) {
			final FlechaPosesionChangeListener l = _flechaPosesionChangeListener;
			enHiloPantalla(() -> l.valueChanged(posesion == Partido.SIGUIENTE_POSESION.INDETERMINADO,
					posesion == Partido.SIGUIENTE_POSESION.LOCAL));
		}
		final String[] pistaLocal = partido.getEnPistaLocal();
		final String[] pistaVisit = partido.getEnPistaVisit();
		if (cambia(bForzar, Arrays.toString(pistaLocal) + Arrays.toString(pistaVisit), 3) && _jugadoresPistaChangeListener != null) {
			final JugadoresPistaChangeListener l = _jugadoresPistaChangeListener;
			enHiloPantalla(() -> l.valueChanged(pistaLocal, pistaVisit));
		}
		int acciones = 0;
		for (Evento evento : partido.getEventos())
			if (evento.getTipoEvento() == TipoCategoriaController.CAT_3MIN || evento.getTipoEvento() == TipoCategoriaController.CAT_SALTO_G
					|| evento.getTipoEvento() == TipoCategoriaController.CAT_SALTO_P)
				acciones++;
		if (cambia(bForzar, "" + acciones, 4) && _estadoAccionesChangeListener != null) {
			final EstadoAccionesChangeListener l = _estadoAccionesChangeListener;
			enHiloPantalla(l::valueChanged);
		}
		final int puntosLocal = partido.getPuntosLocal();
		final int puntosVisit = partido.getPuntosVisitante();
		if (cambia(bForzar, puntosLocal + "-" + puntosVisit, 5) && _puntosChangeListener != null) {
			final PuntosChangeListener l = _puntosChangeListener;
			enHiloPantalla(() -> l.valueChanged(puntosLocal, puntosVisit));
		}
		final int faltasLocal = partido.getFaltasLocalCuarto();
		final int faltasVisit = partido.getFaltasVisitanteCuarto();
		final int tiemposLocal = partido.getTiemposMarcadorLocalPeriodo();
		final int tiemposVisit = partido.getTiemposMarcadorVisitantePeriodo();
		StringBuilder faltasJugadores = new StringBuilder();
		for (JugadorPartido jugador : buscarTodos())
			faltasJugadores.append(jugador.getFaltas()).append(jugador.getPeriodoDescalificado()).append(',');
		if (cambia(bForzar, faltasLocal + "/" + faltasVisit + "/" + tiemposLocal + "/" + tiemposVisit + "/" + faltasJugadores, 6)
				&& _faltasEquipoTiemposChangeListener != null) {
			final FaltasEquipoTiemposChangeListener l = _faltasEquipoTiemposChangeListener;
			enHiloPantalla(() -> l.valueChanged(faltasLocal, faltasVisit, tiemposLocal, tiemposVisit));
		}
		if (bListaEventos) {
			enHiloPantalla(() -> {
				if (_eventosPartidoAdapter != null) _eventosPartidoAdapter.notifyDataSetChanged();
				if (_eventosPartido3x3Adapter != null) _eventosPartido3x3Adapter.notifyDataSetChanged();
				if (_estadisticasLocalAdapter != null) _estadisticasLocalAdapter.notifyDataSetChanged();
				if (_estadisticasVisitanteAdapter != null) _estadisticasVisitanteAdapter.notifyDataSetChanged();
				if (_estadisticasParcialesAdapter != null) _estadisticasParcialesAdapter.notifyDataSetChanged();
				if (_toutDetalleGridViewAdapter != null) _toutDetalleGridViewAdapter.notifyDataSetChanged();
			});
			if (_listaEventosChangeListener != null) {
				final ListaEventosChangeListener l = _listaEventosChangeListener;
				enHiloPantalla(() -> l.valueChanged(bWarning));
			}
		}
	}

	private ArrayList<JugadorPartido> buscarTodos() {
		ArrayList<JugadorPartido> todos = new ArrayList<>(_partido.getLocalLicenses());
		todos.addAll(_partido.getVisitingLicenses());
		todos.add(getEstEquipoLocal());
		todos.add(getEstEquipoVisit());
		return todos;
	}

	private boolean cambia(boolean bForzar, String valor, int aviso) {
		String anterior;
		switch (aviso) {
			case 0: anterior = _avisoPeriodo; _avisoPeriodo = valor; break;
			case 1: anterior = _avisoBotones; _avisoBotones = valor; break;
			case 2: anterior = _avisoFlecha; _avisoFlecha = valor; break;
			case 3: anterior = _avisoPista; _avisoPista = valor; break;
			case 4: anterior = _avisoAcciones; _avisoAcciones = valor; break;
			case 5: anterior = _avisoPuntos; _avisoPuntos = valor; break;
			default: anterior = _avisoFaltas; _avisoFaltas = valor; break;
		}
		return bForzar || !valor.equals(anterior);
	}

	/** Las vistas solo se tocan en el hilo de la pantalla (el reloj avanza en otro momento). */
	private void enHiloPantalla(Runnable accion) {
		if (_activity != null)
			_activity.runOnUiThread(accion);
		else
			accion.run();
	}

	// =====================================================================================
	// N. Persistencia de la descarga (en la transacción del llamador)
	// =====================================================================================

	public boolean _existPartido(String idPartido, SQLiteDatabase db) throws Exception {
		return existeFila(db, "SELECT 1 FROM PARTIDOS WHERE PART_IDPARTIDO=?", idPartido);
	}

	/**
	 * El partido con sus equipos y todos sus actores (licencias, árbitros, oficiales, seguidores).
	 */
	public Partido _loadPartido(String idPartido, SQLiteDatabase db) throws Exception {
		Cursor c = db.rawQuery("SELECT * FROM PARTIDOS WHERE PART_IDPARTIDO=?", new String[]{idPartido});
		try {
			if (!c.moveToFirst())
				throw new Exception("Partido " + idPartido + " no encontrado");
			Partido partido = new Partido(idPartido);
			partido.setGameId(str(c, "PART_GAMEID"));
			partido.setEquipoLocal(loadEquipo(idPartido, str(c, "PART_IDEQUIPO_LOCAL"), db));
			partido.setEquipoVisitante(loadEquipo(idPartido, str(c, "PART_IDEQUIPO_VISITANTE"), db));
			partido.setLocalTeamColor(str(c, "PART_LOCALTEAMCOLOR"));
			partido.setVisitingTeamColor(str(c, "PART_VISITINGTEAMCOLOR"));
			partido.setCompeticion(str(c, "PART_SEASON"));
			partido.setJornada(str(c, "PART_WEEK"));
			partido.setGameNumber(str(c, "PART_GAMENUMBER"));
			Pabellon pabellon = new Pabellon(str(c, "PART_IDPABELLON"));
			pabellon.setArenaId(str(c, "PART_ARENAID"));
			pabellon.setNombre(str(c, "PART_NOMBRE_PABELLON"));
			partido.setPabellon(pabellon);
			partido.setFecha(str(c, "PART_DATE"));
			partido.setHora(str(c, "PART_HOUR"));
			partido.setIdTemplateConfig(str(c, "PART_IDTEMPLATECONFIG"));
			partido.setDescriptionTemplateConfig(str(c, "PART_DESCTEMPLATECONFIG"));
			partido.setNumCuartos(entero(c, "PART_NUMCUARTOS", partido.getNumCuartos()));
			partido.setMinutosCuarto(entero(c, "PART_MINCUARTO", partido.getMinutosCuarto()));
			partido.setMinutosOT(entero(c, "PART_MINEXTRATIME", partido.getMinutosOT()));
			partido.setNumExtraTimes(entero(c, "PART_NUMEXTRATIMES", partido.getNumExtraTimes()));
			partido.setNumFouls_elim(entero(c, "PART_NUMFOULSELIM", partido.getNumFouls_elim()));
			partido.setNumPeriodsChange(entero(c, "PART_NUMPERIDOSCHANGE", partido.getNumPeriodsChange()));
			partido.setNumLicensesAllowed(entero(c, "PART_NUMLICENSESALLOWED", partido.getNumLicensesAllowed()));
			partido.setMaxTeamFollowers(entero(c, "PART_MAXTEAMFOLLOWERS", partido.getMaxTeamFollowers()));
			partido.setMaxNonParticipantPlayers(entero(c, "PART_MAXNONPARTICIPANTPLAYERS", partido.getMaxNonParticipantPlayers()));
			partido.setPMinimsNormaAlineacio(entero(c, "PART_PMIN_NORMA_ALINEACIO", 0));
			partido.setPMaximsNormaAlineacio(entero(c, "PART_PMAX_NORMA_ALINEACIO", 0));
			partido.setPComprovarNormaAlineacio(entero(c, "PART_PCOMP_NORMA_ALINEACIO", 0));
			if (str(c, "PART_TEMPLATE_VALUES").length() > 0)
				partido.setTemplateValues(str(c, "PART_TEMPLATE_VALUES"));
			partido.setClubScorer("1".equals(str(c, "PART_CLUB_SCORER")));
			partido.setClubTimekeeper("1".equals(str(c, "PART_CLUB_TIMEKEEPER")));
			partido.setScoreBoardCode(str(c, "PART_SCOREBOARDCODE"));
			if (str(c, "PART_SIGUIENTE_POSESION").length() > 0)
				partido.setSiguientePosesion(Partido.SIGUIENTE_POSESION.valueOf(str(c, "PART_SIGUIENTE_POSESION")));
			partido.setLocalLeft(!"0".equals(str(c, "PART_LOCAL_LEFT")));
			partido.setStatus(str(c, "PART_STATUS"));
			partido.setOrigen(str(c, "PART_ORIGEN"));
			partido.setStampModificacion(str(c, "PART_STAMP_ULTIMA_MOD"));
			partido.setIdDevice(str(c, "PART_IDDEVICE"));

			loadActores(partido, db);

			// Árbitros por el id guardado o, si no lo hay, por su rol; oficiales por su rol o por el
			// nombre guardado.
			partido.setArbitro1(buscarArbitro(partido, str(c, "PART_IDARBITRO_1"), "602"));
			partido.setArbitro2(buscarArbitro(partido, str(c, "PART_IDARBITRO_2"), "603"));
			partido.setArbitro3(buscarArbitro(partido, str(c, "PART_IDARBITRO_3"), "604"));
			partido.setComisario(buscarOficial(partido, str(c, "PART_COMISSIONER"), "606"));
			partido.setAnotador(buscarOficial(partido, str(c, "PART_MARKER"), "607"));
			partido.setAyudanteAnotador(buscarOficial(partido, str(c, "PART_MARKERASSISTANT"), "610"));
			partido.setCrono(buscarOficial(partido, str(c, "PART_TIMEKEEPER"), "608"));
			partido.setOperador24(buscarOficial(partido, str(c, "PART_SHOTCLOCKOPERATOR"), "609"));
			partido.setCaller(buscarOficial(partido, str(c, "PART_CALLER"), "611"));
			return partido;
		} finally {
			c.close();
		}
	}

	/**
	 * Reinicio pedido por el servidor: borra todos los datos locales del partido.
	 */
	public void deleteDataPartido(SQLiteDatabase db, String idPartido) throws Exception {
		String[] args = new String[]{idPartido};
		db.delete("EVENTOS_PARTIDO", "EVENT_IDPARTIDO=?", args);
		db.delete("FIRMAS_PARTIDO", "FIR_IDPARTIDO=?", args);
		db.delete("INFORMES_PARTIDO", "INF_IDPARTIDO=?", args);
		db.delete("ACTORES_PARTIDO", "ACTOR_IDPARTIDO=?", args);
		db.delete("EQUIPOS_PARTIDO", "EQUIP_IDPARTIDO=?", args);
		db.delete("PARTIDOS", "PART_IDPARTIDO=?", args);
	}

	/**
	 * La fila de PARTIDOS con sus equipos y actores, en la transacción del llamador.
	 */
	public void savePartido(Partido partido, SQLiteDatabase db, boolean alreadyExists) throws Exception {
		String idPartido = partido.getIdPartido();
		ContentValues cv = new ContentValues();
		cv.put("PART_IDPARTIDO", idPartido);
		cv.put("PART_GAMEID", partido.getGameId());
		cv.put("PART_IDEQUIPO_LOCAL", partido.getEquipoLocal().getId());
		cv.put("PART_IDEQUIPO_VISITANTE", partido.getEquipoVisitante().getId());
		cv.put("PART_LOCALTEAMCOLOR", partido.getLocalTeamColor());
		cv.put("PART_VISITINGTEAMCOLOR", partido.getVisitingTeamColor());
		cv.put("PART_SEASON", partido.getCompeticion());
		cv.put("PART_WEEK", partido.getJornada());
		cv.put("PART_GAMENUMBER", partido.getGameNumber());
		if (partido.getPabellon() != null) {
			cv.put("PART_IDPABELLON", partido.getPabellon().getId());
			cv.put("PART_ARENAID", partido.getPabellon().getArenaId());
			cv.put("PART_NOMBRE_PABELLON", partido.getPabellon().getNombre());
		}
		cv.put("PART_DATE", partido.getFecha());
		cv.put("PART_HOUR", partido.getHora());
		cv.put("PART_IDTEMPLATECONFIG", partido.getIdTemplateConfig());
		cv.put("PART_DESCTEMPLATECONFIG", partido.getDescriptionTemplateConfig());
		cv.put("PART_NUMCUARTOS", partido.getNumCuartos());
		cv.put("PART_MINCUARTO", partido.getMinutosCuarto());
		cv.put("PART_MINEXTRATIME", partido.getMinutosOT());
		cv.put("PART_NUMEXTRATIMES", partido.getNumExtraTimes());
		cv.put("PART_NUMFOULSELIM", partido.getNumFouls_elim());
		cv.put("PART_NUMPERIDOSCHANGE", partido.getNumPeriodsChange());
		cv.put("PART_NUMLICENSESALLOWED", partido.getNumLicensesAllowed());
		cv.put("PART_MAXTEAMFOLLOWERS", partido.getMaxTeamFollowers());
		cv.put("PART_MAXNONPARTICIPANTPLAYERS", partido.getMaxNonParticipantPlayers());
		cv.put("PART_PMIN_NORMA_ALINEACIO", partido.getPMinimsNormaAlineacio());
		cv.put("PART_PMAX_NORMA_ALINEACIO", partido.getPMaximsNormaAlineacio());
		cv.put("PART_PCOMP_NORMA_ALINEACIO", partido.getPComprovarNormaAlineacio());
		cv.put("PART_TEMPLATE_VALUES", partido.getTemplateValues());
		cv.put("PART_COMISSIONER", nombreActor(partido.getComisario()));
		cv.put("PART_MARKER", nombreActor(partido.getAnotador()));
		cv.put("PART_MARKERASSISTANT", nombreActor(partido.getAyudanteAnotador()));
		cv.put("PART_SHOTCLOCKOPERATOR", nombreActor(partido.getOperador24()));
		cv.put("PART_TIMEKEEPER", nombreActor(partido.getCrono()));
		cv.put("PART_CALLER", nombreActor(partido.getCaller()));
		cv.put("PART_CLUB_SCORER", partido.isClubScorer() ? "1" : "0");
		cv.put("PART_CLUB_TIMEKEEPER", partido.isClubTimekeeper() ? "1" : "0");
		cv.put("PART_SCOREBOARDCODE", partido.getScoreBoardCode());
		cv.put("PART_IDARBITRO_1", partido.getArbitro1() == null ? "" : partido.getArbitro1().getId());
		cv.put("PART_IDARBITRO_2", partido.getArbitro2() == null ? "" : partido.getArbitro2().getId());
		cv.put("PART_IDARBITRO_3", partido.getArbitro3() == null ? "" : partido.getArbitro3().getId());
		cv.put("PART_SIGUIENTE_POSESION", partido.getSiguientePosesion().name());
		cv.put("PART_LOCAL_LEFT", partido.getLocalLeft() ? "1" : "0");
		cv.put("PART_STATUS", partido.getStatus());
		cv.put("PART_ORIGEN", partido.getOrigen());
		cv.put("PART_STAMP_ULTIMA_MOD", partido.getStampModificacion());
		cv.put("PART_IDDEVICE", partido.getIdDevice());
		if (alreadyExists) {
			db.update("PARTIDOS", cv, "PART_IDPARTIDO=?", new String[]{idPartido});
		} else {
			cv.put("PART_RETR", 0);
			db.insertOrThrow("PARTIDOS", null, cv);
		}

		saveEquipo(idPartido, partido.getEquipoLocal(), db);
		saveEquipo(idPartido, partido.getEquipoVisitante(), db);

		String idLocal = partido.getEquipoLocal().getId();
		String idVisit = partido.getEquipoVisitante().getId();
		for (JugadorPartido jugador : partido.getLocalLicenses())
			saveJugador(idPartido, jugador, idLocal, db);
		for (JugadorPartido jugador : partido.getVisitingLicenses())
			saveJugador(idPartido, jugador, idVisit, db);
		for (ActorNoJugador actor : partido.getRefereesLicenses())
			saveActor(idPartido, actor.getId(), null, actorValues(actor), db);
		for (ActorNoJugador actor : partido.getActorsFEBLicenses())
			saveActor(idPartido, actor.getId(), null, actorValues(actor), db);
		for (TeamFollower follower : partido.getLocalTeamFollowers())
			saveActor(idPartido, follower.getId(), idLocal, followerValues(follower), db);
		for (TeamFollower follower : partido.getVisitingTeamFollowers())
			saveActor(idPartido, follower.getId(), idVisit, followerValues(follower), db);
	}

	/** Un evento descargado del servidor: no se encola. */
	public void _addEventoBaseDatos(String idPartido, Evento evento, SQLiteDatabase db) throws Exception {
		db.insertWithOnConflict("EVENTOS_PARTIDO", null, eventoValues(idPartido, evento), SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void _saveFirma(String idPartido, Firma firma, boolean bEnviar, SQLiteDatabase db) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("FIR_IDFIRMA", firma.getIdFirma());
		cv.put("FIR_IDPARTIDO", idPartido);
		cv.put("FIR_TIPO", firma.getTipoFirma() == null ? "" : firma.getTipoFirma().name());
		cv.put("FIR_IDACTOR", firma.getIdActor());
		cv.put("FIR_IDEQUIPO", firma.getIdEquipo());
		cv.put("FIR_FIRMA", firma.getSerializedFirma());
		cv.put("FIR_STAMP", firma.getTimestamp());
		cv.put("FIR_NUMORDEN", firma.getNumOrden());
		cv.put("FIR_NUMSUBORDEN", firma.getNumSuborden());
		cv.put("FIR_IDINFORME", firma.getIdInforme());
		cv.put("FIR_PERIODO", firma.getPeriodo());
		cv.put("FIR_ALINEACION", firma.getAlineacion());
		cv.put("FIR_RETR", 0);
		db.insertWithOnConflict("FIRMAS_PARTIDO", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		if (bEnviar)
			encolarOutbox(db, Constants.TAG_METODO_PUT_EVENT, DTOUtils.toDTO(idPartido, getIdDevice(), firma, _ctx));
	}

	/** El informe y sus firmas (FIR_IDINFORME = id del informe). */
	public void _saveInforme(String idPartido, Informe informe, boolean bEnviar, SQLiteDatabase db) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("INF_IDINFORME", informe.getIdInforme());
		cv.put("INF_IDPARTIDO", idPartido);
		cv.put("INF_TIPO", informe.getTipoInforme() == null ? "" : informe.getTipoInforme().name());
		cv.put("INF_DESCRIPCION", informe.getDescripcion());
		cv.put("INF_IDACTOR", informe.getIdActor());
		cv.put("INF_IDEQUIPO", informe.getIdEquipo());
		cv.put("INF_STAMP", informe.getTimestamp());
		cv.put("INF_NUMORDEN", informe.getNumOrden());
		cv.put("INF_NUMSUBORDEN", informe.getNumSuborden());
		cv.put("INF_RETR", 0);
		PlantillaInforme plantilla = informe.getPlantillaInforme();
		if (plantilla != null && plantilla.getId() != null && plantilla.getId().trim().matches("-?\\d+"))
			cv.put("INF_PLANTILLA_ID", Integer.parseInt(plantilla.getId().trim()));
		else
			cv.putNull("INF_PLANTILLA_ID");
		db.insertWithOnConflict("INFORMES_PARTIDO", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
		if (bEnviar)
			encolarOutbox(db, Constants.TAG_METODO_PUT_EVENT, DTOUtils.toDTO(idPartido, getIdDevice(), informe, _ctx));
		for (Firma firma : informe.getFirmasInforme()) {
			firma.setIdInforme(informe.getIdInforme());
			_saveFirma(idPartido, firma, bEnviar, db);
		}
	}

	public boolean _existActor(String idActor, String idPartido, SQLiteDatabase db) throws Exception {
		return existeFila(db, "SELECT 1 FROM ACTORES_PARTIDO WHERE ACTOR_IDACTOR=? AND ACTOR_IDPARTIDO=?", idActor, idPartido);
	}

	/** El partido del actor es jugador.getGameId(). */
	public void _saveActorEquipo(JugadorPartido jugador, String idEquipo, SQLiteDatabase db, boolean alreadyExists) throws Exception {
		ContentValues cv = jugadorValues(jugador);
		cv.put("ACTOR_IDEQUIPO", idEquipo);
		if (alreadyExists) {
			db.update("ACTORES_PARTIDO", cv, "ACTOR_IDACTOR=? AND ACTOR_IDPARTIDO=?", new String[]{jugador.getId(), jugador.getGameId()});
		} else {
			cv.put("ACTOR_IDACTOR", jugador.getId());
			cv.put("ACTOR_IDPARTIDO", jugador.getGameId());
			cv.put("ACTOR_RETR", 0);
			db.insertOrThrow("ACTORES_PARTIDO", null, cv);
		}
	}

	public boolean _existPlantillaInforme(String id, SQLiteDatabase db) throws Exception {
		return existeFila(db, "SELECT 1 FROM PLANTILLAS_INFORMES WHERE PLTINF_ID=?", id);
	}

	public void _savePlantillaInforme(PlantillaInforme plantillaInforme, SQLiteDatabase db, boolean alreadyExists) throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("PLTINF_CONTEXT_ID", plantillaInforme.getContextId());
		cv.put("PLTINF_DESCRIPCION", plantillaInforme.getDescripcion());
		cv.put("PLTINF_PLANTILLA", plantillaInforme.getPlantilla());
		cv.put("PLTINF_IDTIPO", plantillaInforme.getIdTipo());
		cv.put("PLTINF_STAMP_ULTIMA_MOD", plantillaInforme.getStampModificacion());
		if (alreadyExists) {
			db.update("PLANTILLAS_INFORMES", cv, "PLTINF_ID=?", new String[]{plantillaInforme.getId()});
		} else {
			cv.put("PLTINF_ID", Integer.parseInt(plantillaInforme.getId().trim()));
			cv.put("PLTINF_RETR", 0);
			db.insertOrThrow("PLANTILLAS_INFORMES", null, cv);
		}
	}

	/** idPartido null: todos los partidos. */
	public void _updateRetrPartido(String idPartido, SQLiteDatabase db, int retr) throws Exception {
		updateRetr(db, "PARTIDOS", "PART_RETR", retr, new String[]{"PART_IDPARTIDO"}, idPartido);
	}

	public void _updateRetrEquipo(String idPartido, String idEquipo, SQLiteDatabase db, int retr) throws Exception {
		updateRetr(db, "EQUIPOS_PARTIDO", "EQUIP_RETR", retr, new String[]{"EQUIP_IDPARTIDO", "EQUIP_IDEQUIPO"}, idPartido, idEquipo);
	}

	public void _updateRetrActor(String idPartido, String idActor, SQLiteDatabase db, int retr) throws Exception {
		updateRetr(db, "ACTORES_PARTIDO", "ACTOR_RETR", retr, new String[]{"ACTOR_IDPARTIDO", "ACTOR_IDACTOR"}, idPartido, idActor);
	}

	public void _updateRetrPlantillaInforme(String id, SQLiteDatabase db, int retr) throws Exception {
		updateRetr(db, "PLANTILLAS_INFORMES", "PLTINF_RETR", retr, new String[]{"PLTINF_ID"}, id);
	}

	public void _deleteEquiposRETR(String idPartido, SQLiteDatabase db) throws Exception {
		db.delete("EQUIPOS_PARTIDO", "EQUIP_IDPARTIDO=? AND EQUIP_RETR=-1", new String[]{idPartido});
	}

	public void _deleteActoresRETR(String idPartido, SQLiteDatabase db) throws Exception {
		db.delete("ACTORES_PARTIDO", "ACTOR_IDPARTIDO=? AND ACTOR_RETR=-1", new String[]{idPartido});
	}

	public void _deletePlantillasInformesRETR(SQLiteDatabase db) throws Exception {
		db.delete("PLANTILLAS_INFORMES", "PLTINF_RETR=-1", null);
	}

	// --- Acceso a la base de datos: conexión propia bajo SqliteHelperActaDigital.lock ---

	protected interface OperacionBaseDatos {
		void ejecutar(SQLiteDatabase db) throws Exception;
	}

	/**
	 * Ejecuta la operación en una transacción con su propia conexión, bajo el lock compartido.
	 */
	protected void ejecutarEnBaseDatos(OperacionBaseDatos operacion) throws Exception {
		synchronized (SqliteHelperActaDigital.lock) {
			SQLiteDatabase db = null;
			try {
				db = SqliteHelperActaDigital.SqliteHelperGetForWrite();
				if (db == null)
					throw new Exception("Base de datos no disponible");
				db.beginTransaction();
				operacion.ejecutar(db);
				db.setTransactionSuccessful();
			} finally {
				if (db != null)
					db.endTransaction();
				SqliteHelperActaDigital.SqliteHelperRelease(db);
			}
		}
	}

	/**
	 * Deja en OUTBOX_SYNC un envío al servidor: el método y el DTO en JSON.
	 */
	protected void encolarOutbox(SQLiteDatabase db, String metodo, Object dto) {
		ContentValues cv = new ContentValues();
		cv.put("OSYNC_METODO", metodo);
		cv.put("OSYNC_DATOS", new Gson().toJson(dto));
		db.insertOrThrow("OUTBOX_SYNC", null, cv);
	}

	/** Inserta o actualiza el evento (clave IDJUGADA + IDEVENTO + IDPARTIDO) y, con bEnviar, lo encola. */
	protected void guardarEvento(SQLiteDatabase db, Evento evento, boolean bEnviar) throws Exception {
		db.insertWithOnConflict("EVENTOS_PARTIDO", null, eventoValues(_idPartido, evento), SQLiteDatabase.CONFLICT_REPLACE);
		if (bEnviar)
			encolarOutbox(db, Constants.TAG_METODO_PUT_EVENT, DTOUtils.toDTO(_idPartido, getIdDevice(), evento));
	}

	/** Borra el evento y, con bEnviar, encola su borrado. */
	protected void borrarEvento(SQLiteDatabase db, Evento evento, boolean bEnviar) throws Exception {
		db.delete("EVENTOS_PARTIDO", "EVENT_IDJUGADA=? AND EVENT_IDEVENTO=? AND EVENT_IDPARTIDO=?",
				new String[]{String.valueOf(evento.getIdJugada()), String.valueOf(evento.getIdEvento()), _idPartido});
		if (bEnviar)
			encolarOutbox(db, Constants.TAG_METODO_DELETE_EVENT, DTOUtils.toDTO(_idPartido, getIdDevice(), evento));
	}

	private static ContentValues eventoValues(String idPartido, Evento evento) {
		ContentValues cv = new ContentValues();
		cv.put("EVENT_IDJUGADA", evento.getIdJugada());
		cv.put("EVENT_IDEVENTO", evento.getIdEvento());
		cv.put("EVENT_IDPARTIDO", idPartido);
		cv.put("EVENT_NUMORDEN", evento.getNumOrden());
		cv.put("EVENT_NUMSUBORDEN", evento.getNumSubOrden());
		cv.put("EVENT_TIPO", evento.getTipoEvento());
		cv.put("EVENT_DESCRIPCION", evento.getDescEvento());
		cv.put("EVENT_REFERENCIA", evento.getEventoReferecia());
		cv.put("EVENT_IDEQUIPO", evento.getIdEquipo());
		cv.put("EVENT_IDJUGADOR", evento.getIdJugador());
		cv.put("EVENT_DORSAL_JUGADOR", evento.getDorsalJugador());
		cv.put("EVENT_NOMBRE_JUGADOR", evento.getNombreJugador());
		cv.put("EVENT_TIROS_LIBRES", evento.getTirosLibresProvocados());
		cv.put("EVENT_COORD_X", String.valueOf(evento.getCoordX()));
		cv.put("EVENT_COORD_Y", String.valueOf(evento.getCoordY()));
		cv.put("EVENT_STAMP", evento.getStampAndroid());
		cv.put("EVENT_RELOJ_APP", evento.getRelojPartidoApp());
		cv.put("EVENT_RELOJ_PROTOCOLO", evento.getRelojPartidoProtocolo());
		cv.put("EVENT_METADATA", evento.getDatosExtra());
		cv.put("EVENT_ARBITRO_1", evento.getArbitro1());
		cv.put("EVENT_ARBITRO_2", evento.getArbitro2());
		cv.put("EVENT_ARBITRO_3", evento.getArbitro3());
		cv.put("EVENT_WARNING", evento.getWarning() ? 1 : 0);
		cv.put("EVENT_RETR", 0);
		return cv;
	}

	private static Evento cursorToEvento(Cursor c) {
		Evento evento = new Evento(entero(c, "EVENT_IDJUGADA", 0), entero(c, "EVENT_IDEVENTO", 0),
				entero(c, "EVENT_NUMORDEN", 0), entero(c, "EVENT_NUMSUBORDEN", 0));
		evento.setQuien(str(c, "EVENT_IDEQUIPO"), str(c, "EVENT_IDJUGADOR"), str(c, "EVENT_DORSAL_JUGADOR"), str(c, "EVENT_NOMBRE_JUGADOR"));
		evento.setQue(entero(c, "EVENT_TIPO", 0), str(c, "EVENT_DESCRIPCION"), entero(c, "EVENT_REFERENCIA", 0), str(c, "EVENT_TIROS_LIBRES"));
		evento.setDonde(decimal(c, "EVENT_COORD_X"), decimal(c, "EVENT_COORD_Y"));
		evento.setStamps(str(c, "EVENT_RELOJ_APP"), str(c, "EVENT_RELOJ_PROTOCOLO"), str(c, "EVENT_STAMP"));
		evento.setDatosExtra(str(c, "EVENT_METADATA"));
		evento.setArbitros(str(c, "EVENT_ARBITRO_1"), str(c, "EVENT_ARBITRO_2"), str(c, "EVENT_ARBITRO_3"));
		evento.setWarning(entero(c, "EVENT_WARNING", 0) == 1);
		return evento;
	}

	/** Los eventos del partido en el orden en que se jugaron (NUMORDEN, NUMSUBORDEN). */
	protected static ArrayList<Evento> loadEventos(String idPartido, SQLiteDatabase db) {
		ArrayList<Evento> eventos = new ArrayList<>();
		Cursor c = db.rawQuery("SELECT * FROM EVENTOS_PARTIDO WHERE EVENT_IDPARTIDO=? ORDER BY EVENT_NUMORDEN, EVENT_NUMSUBORDEN", new String[]{idPartido});
		try {
			while (c.moveToNext())
				eventos.add(cursorToEvento(c));
		} finally {
			c.close();
		}
		return eventos;
	}

	/** Las firmas del partido y, dentro de cada informe, las suyas. */
	protected static void loadFirmasInformes(Partido partido, ArrayList<PlantillaInforme> plantillas, SQLiteDatabase db) {
		String[] args = new String[]{partido.getIdPartido()};
		HashMap<Integer, Informe> informes = new HashMap<>();
		Cursor c = db.rawQuery("SELECT * FROM INFORMES_PARTIDO WHERE INF_IDPARTIDO=? ORDER BY INF_NUMORDEN, INF_NUMSUBORDEN", args);
		try {
			while (c.moveToNext()) {
				Informe informe = new Informe(entero(c, "INF_IDINFORME", -1), enumValor(Informe.TIPO_INFORME.class, str(c, "INF_TIPO")),
						entero(c, "INF_NUMORDEN", -1), entero(c, "INF_NUMSUBORDEN", -1));
				informe.setDescripcion(str(c, "INF_DESCRIPCION"));
				informe.setIdActor(str(c, "INF_IDACTOR"));
				informe.setIdEquipo(str(c, "INF_IDEQUIPO"));
				informe.setTimestamp(str(c, "INF_STAMP"));
				String idPlantilla = str(c, "INF_PLANTILLA_ID");
				for (PlantillaInforme plantilla : plantillas)
					if (idPlantilla.equals(plantilla.getId()))
						informe.setPlantillaInforme(plantilla);
				informes.put(informe.getIdInforme(), informe);
				partido.getListaInformes().add(informe);
			}
		} finally {
			c.close();
		}
		c = db.rawQuery("SELECT * FROM FIRMAS_PARTIDO WHERE FIR_IDPARTIDO=? ORDER BY FIR_NUMORDEN, FIR_NUMSUBORDEN", args);
		try {
			while (c.moveToNext()) {
				Firma firma = new Firma(entero(c, "FIR_IDFIRMA", -1), enumValor(Firma.TIPO_FIRMA.class, str(c, "FIR_TIPO")),
						entero(c, "FIR_NUMORDEN", -1), entero(c, "FIR_NUMSUBORDEN", -1));
				firma.setIdActor(str(c, "FIR_IDACTOR"));
				firma.setIdEquipo(str(c, "FIR_IDEQUIPO"));
				firma.setSerializedFirma(str(c, "FIR_FIRMA"));
				firma.setTimestamp(str(c, "FIR_STAMP"));
				firma.setIdInforme(entero(c, "FIR_IDINFORME", -1));
				firma.setPeriodo(entero(c, "FIR_PERIODO", -1));
				firma.setAlineacion(str(c, "FIR_ALINEACION"));
				Informe informe = informes.get(firma.getIdInforme());
				if (firma.getIdInforme() > 0 && informe != null)
					informe.getFirmasInforme().add(firma);
				else
					partido.getListaFirmas().add(firma);
			}
		} finally {
			c.close();
		}
	}

	protected static ArrayList<PlantillaInforme> loadPlantillasInformes(SQLiteDatabase db) {
		ArrayList<PlantillaInforme> plantillas = new ArrayList<>();
		Cursor c = db.rawQuery("SELECT * FROM PLANTILLAS_INFORMES ORDER BY PLTINF_ID", null);
		try {
			while (c.moveToNext()) {
				PlantillaInforme plantilla = new PlantillaInforme();
				plantilla.setId(str(c, "PLTINF_ID"));
				plantilla.setContextId(str(c, "PLTINF_CONTEXT_ID"));
				plantilla.setDescripcion(str(c, "PLTINF_DESCRIPCION"));
				plantilla.setPlantilla(str(c, "PLTINF_PLANTILLA"));
				plantilla.setIdTipo(str(c, "PLTINF_IDTIPO"));
				plantilla.setStampModificacion(str(c, "PLTINF_STAMP_ULTIMA_MOD"));
				plantillas.add(plantilla);
			}
		} finally {
			c.close();
		}
		return plantillas;
	}

	private static Equipo loadEquipo(String idPartido, String idEquipo, SQLiteDatabase db) {
		Equipo equipo = new Equipo(idEquipo);
		Cursor c = db.rawQuery("SELECT * FROM EQUIPOS_PARTIDO WHERE EQUIP_IDPARTIDO=? AND EQUIP_IDEQUIPO=?", new String[]{idPartido, idEquipo});
		try {
			if (c.moveToFirst()) {
				equipo.setNombre(str(c, "EQUIP_NAME"));
				equipo.setTeamId(str(c, "EQUIP_TEAMID"));
				equipo.setShortName(str(c, "EQUIP_SHORTNAME"));
				equipo.setColor(str(c, "EQUIP_COLOR"));
				equipo.setColorRGB(str(c, "EQUIP_COLORRGB"));
				equipo.setIdEntrenador(str(c, "EQUIP_IDENTRENADOR"));
				equipo.setIdDelegado(str(c, "EQUIP_IDDELEGADO"));
				equipo.setIdAsistente(str(c, "EQUIP_IDASISTENTE"));
			}
		} finally {
			c.close();
		}
		return equipo;
	}

	private static void saveEquipo(String idPartido, Equipo equipo, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("EQUIP_TEAMID", equipo.getTeamId());
		cv.put("EQUIP_NAME", equipo.getNombre());
		cv.put("EQUIP_SHORTNAME", equipo.getShortName());
		cv.put("EQUIP_COLOR", equipo.getColor());
		cv.put("EQUIP_COLORRGB", equipo.getColorRGB());
		cv.put("EQUIP_IDENTRENADOR", equipo.getIdEntrenador());
		cv.put("EQUIP_IDDELEGADO", equipo.getIdDelegado());
		cv.put("EQUIP_IDASISTENTE", equipo.getIdAsistente());
		String[] clave = new String[]{equipo.getId(), idPartido};
		if (db.update("EQUIPOS_PARTIDO", cv, "EQUIP_IDEQUIPO=? AND EQUIP_IDPARTIDO=?", clave) == 0) {
			cv.put("EQUIP_IDEQUIPO", equipo.getId());
			cv.put("EQUIP_IDPARTIDO", idPartido);
			cv.put("EQUIP_RETR", 0);
			db.insertOrThrow("EQUIPOS_PARTIDO", null, cv);
		}
	}

	/**
	 * Licencias de los equipos (jugadores y cuerpo técnico), seguidores (roles 801/802), árbitros
	 * (licencia 205) y oficiales, en el orden en que se guardaron.
	 */
	private static void loadActores(Partido partido, SQLiteDatabase db) {
		String idLocal = partido.getEquipoLocal().getId();
		Cursor c = db.rawQuery("SELECT * FROM ACTORES_PARTIDO WHERE ACTOR_IDPARTIDO=? ORDER BY rowid", new String[]{partido.getIdPartido()});
		try {
			while (c.moveToNext()) {
				String idEquipo = str(c, "ACTOR_IDEQUIPO");
				String rol = str(c, "ACTOR_LICENSEROLID");
				if (idEquipo.length() > 0 && (Constants.LICENSE_ROL_TEAM_FOLLOWER.equals(rol) || Constants.LICENSE_ROL_NON_PARTICIPANT_PLAYER.equals(rol))) {
					TeamFollower follower = new TeamFollower(str(c, "ACTOR_IDACTOR"));
					follower.setLicenseId(str(c, "ACTOR_LICENSEID"));
					follower.setGameId(partido.getIdPartido());
					follower.setTeamId(idEquipo);
					follower.setNombre(str(c, "ACTOR_NAME"));
					follower.setLicenseRolDescription(str(c, "ACTOR_LICENSEROLDESCRIPTION"));
					follower.setLicenseRolId(rol);
					follower.setLicenseTypeDescription(str(c, "ACTOR_LICENSETYPEDESCRIPTION"));
					follower.setLicenseTypeId(str(c, "ACTOR_LICENSETYPEID"));
					follower.setOrigen(str(c, "ACTOR_ORIGEN"));
					(idEquipo.equals(idLocal) ? partido.getLocalTeamFollowers() : partido.getVisitingTeamFollowers()).add(follower);
				} else if (idEquipo.length() > 0) {
					JugadorPartido jugador = new JugadorPartido(str(c, "ACTOR_IDACTOR"), false);
					jugador.setLicenseId(str(c, "ACTOR_LICENSEID"));
					jugador.setGameId(partido.getIdPartido());
					jugador.setTeamId(idEquipo);
					jugador.setNombre(str(c, "ACTOR_NAME"));
					jugador.setShortName(str(c, "ACTOR_SHORTNAME"));
					// La tabla no tiene columna para el nombre de marcador: se muestra el nombre corto.
					jugador.setScoreboardName(str(c, "ACTOR_SHORTNAME"));
					jugador.setDorsal(str(c, "ACTOR_NUMBER"));
					jugador.setLicenseRolDescription(str(c, "ACTOR_LICENSEROLDESCRIPTION"));
					jugador.setLicenseRolId(rol);
					jugador.setLicenseTypeDescription(str(c, "ACTOR_LICENSETYPEDESCRIPTION"));
					jugador.setLicenseTypeId(str(c, "ACTOR_LICENSETYPEID"));
					jugador.setConvocado("1".equals(str(c, "ACTOR_CONVOCADO")));
					jugador.setCapitan("1".equals(str(c, "ACTOR_CAPTAIN")));
					jugador.setTitular("1".equals(str(c, "ACTOR_STARTING")));
					jugador.setOrigen(str(c, "ACTOR_ORIGEN"));
					jugador.setLocal(idEquipo.equals(idLocal));
					(idEquipo.equals(idLocal) ? partido.getLocalLicenses() : partido.getVisitingLicenses()).add(jugador);
					if (jugador.isDelegadoCampo() && partido.getDelegadoCampo() == null)
						partido.setDelegadoCampo(jugador);
				} else {
					ActorNoJugador actor = new ActorNoJugador(str(c, "ACTOR_IDACTOR"));
					actor.setLicenseId(str(c, "ACTOR_LICENSEID"));
					actor.setGameId(partido.getIdPartido());
					actor.setNombre(str(c, "ACTOR_NAME"));
					actor.setShortName(str(c, "ACTOR_SHORTNAME"));
					actor.setScoreboardName(str(c, "ACTOR_SHORTNAME"));
					actor.setDorsal(str(c, "ACTOR_NUMBER"));
					actor.setLicenseRolDescription(str(c, "ACTOR_LICENSEROLDESCRIPTION"));
					actor.setLicenseRolId(rol);
					actor.setLicenseTypeDescription(str(c, "ACTOR_LICENSETYPEDESCRIPTION"));
					actor.setLicenseTypeId(str(c, "ACTOR_LICENSETYPEID"));
					actor.setOrigen(str(c, "ACTOR_ORIGEN"));
					(actor.isLicenciaArbitro() ? partido.getRefereesLicenses() : partido.getActorsFEBLicenses()).add(actor);
				}
			}
		} finally {
			c.close();
		}
	}

	private static ActorNoJugador buscarArbitro(Partido partido, String idArbitro, String rol) {
		for (ActorNoJugador arbitro : partido.getRefereesLicenses())
			if (idArbitro.length() > 0 ? idArbitro.equals(arbitro.getId()) : rol.equals(arbitro.getLicenseRolId()))
				return arbitro;
		return new ActorNoJugador("");
	}

	private static ActorNoJugador buscarOficial(Partido partido, String nombre, String rol) {
		ArrayList<ActorNoJugador> actores = new ArrayList<>(partido.getActorsFEBLicenses());
		actores.addAll(partido.getRefereesLicenses());
		for (ActorNoJugador actor : actores)
			if (rol.equals(actor.getLicenseRolId()))
				return actor;
		ActorNoJugador oficial = new ActorNoJugador("");
		oficial.setNombre(nombre);
		oficial.setScoreboardName(nombre);
		return oficial;
	}

	private static String nombreActor(ActorNoJugador actor) {
		return actor == null ? "" : actor.getNombre();
	}

	private void saveJugador(String idPartido, JugadorPartido jugador, String idEquipo, SQLiteDatabase db) throws Exception {
		if (jugador.getGameId() == null || jugador.getGameId().length() == 0)
			jugador.setGameId(idPartido);
		_saveActorEquipo(jugador, idEquipo, db, _existActor(jugador.getId(), idPartido, db));
	}

	private void saveActor(String idPartido, String idActor, String idEquipo, ContentValues cv, SQLiteDatabase db) throws Exception {
		cv.put("ACTOR_IDEQUIPO", idEquipo);
		if (_existActor(idActor, idPartido, db)) {
			db.update("ACTORES_PARTIDO", cv, "ACTOR_IDACTOR=? AND ACTOR_IDPARTIDO=?", new String[]{idActor, idPartido});
		} else {
			cv.put("ACTOR_IDACTOR", idActor);
			cv.put("ACTOR_IDPARTIDO", idPartido);
			cv.put("ACTOR_RETR", 0);
			db.insertOrThrow("ACTORES_PARTIDO", null, cv);
		}
	}

	private static ContentValues jugadorValues(JugadorPartido jugador) {
		ContentValues cv = new ContentValues();
		cv.put("ACTOR_LICENSEID", jugador.getLicenseId());
		cv.put("ACTOR_LICENSEROLDESCRIPTION", jugador.getLicenseRolDescription());
		cv.put("ACTOR_LICENSEROLID", jugador.getLicenseRolId());
		cv.put("ACTOR_LICENSETYPEDESCRIPTION", jugador.getLicenseTypeDescription());
		cv.put("ACTOR_LICENSETYPEID", jugador.getLicenseTypeId());
		cv.put("ACTOR_NAME", jugador.getNombre());
		cv.put("ACTOR_SHORTNAME", jugador.getShortName().length() > 0 ? jugador.getShortName() : jugador.getScoreboardName());
		cv.put("ACTOR_NUMBER", jugador.getDorsal());
		cv.put("ACTOR_CONVOCADO", jugador.isConvocado() ? "1" : "0");
		cv.put("ACTOR_CAPTAIN", jugador.isCapitan() ? "1" : "0");
		cv.put("ACTOR_STARTING", jugador.isTitular() ? "1" : "0");
		cv.put("ACTOR_ORIGEN", jugador.getOrigen());
		return cv;
	}

	private static ContentValues actorValues(ActorNoJugador actor) {
		ContentValues cv = new ContentValues();
		cv.put("ACTOR_LICENSEID", actor.getLicenseId());
		cv.put("ACTOR_LICENSEROLDESCRIPTION", actor.getLicenseRolDescription());
		cv.put("ACTOR_LICENSEROLID", actor.getLicenseRolId());
		cv.put("ACTOR_LICENSETYPEDESCRIPTION", actor.getLicenseTypeDescription());
		cv.put("ACTOR_LICENSETYPEID", actor.getLicenseTypeId());
		cv.put("ACTOR_NAME", actor.getNombre());
		cv.put("ACTOR_SHORTNAME", actor.getShortName().length() > 0 ? actor.getShortName() : actor.getScoreboardName());
		cv.put("ACTOR_NUMBER", actor.getDorsal());
		cv.put("ACTOR_ORIGEN", actor.getOrigen());
		return cv;
	}

	private static ContentValues followerValues(TeamFollower follower) {
		ContentValues cv = new ContentValues();
		cv.put("ACTOR_LICENSEID", follower.getLicenseId());
		cv.put("ACTOR_LICENSEROLDESCRIPTION", follower.getLicenseRolDescription());
		cv.put("ACTOR_LICENSEROLID", follower.getLicenseRolId());
		cv.put("ACTOR_LICENSETYPEDESCRIPTION", follower.getLicenseTypeDescription());
		cv.put("ACTOR_LICENSETYPEID", follower.getLicenseTypeId());
		cv.put("ACTOR_NAME", follower.getNombre());
		cv.put("ACTOR_ORIGEN", follower.getOrigen());
		return cv;
	}

	/**
	 * UPDATE de la marca de borrado; cada clave null deja de filtrar (null en todas: todas las filas).
	 */
	private static void updateRetr(SQLiteDatabase db, String tabla, String columnaRetr, int retr, String[] columnas, String... valores) {
		ContentValues cv = new ContentValues();
		cv.put(columnaRetr, retr);
		StringBuilder where = new StringBuilder();
		ArrayList<String> args = new ArrayList<>();
		for (int i = 0; i < columnas.length; i++) {
			if (valores[i] != null) {
				if (where.length() > 0)
					where.append(" AND ");
				where.append(columnas[i]).append("=?");
				args.add(valores[i]);
			}
		}
		db.update(tabla, cv, where.length() > 0 ? where.toString() : null, args.toArray(new String[0]));
	}

	private static boolean existeFila(SQLiteDatabase db, String sql, String... args) {
		Cursor c = db.rawQuery(sql, args);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private static String str(Cursor c, String columna) {
		int i = c.getColumnIndexOrThrow(columna);
		return c.isNull(i) ? "" : c.getString(i);
	}

	private static int entero(Cursor c, String columna, int porDefecto) {
		int i = c.getColumnIndexOrThrow(columna);
		return c.isNull(i) ? porDefecto : c.getInt(i);
	}

	private static double decimal(Cursor c, String columna) {
		try {
			return Double.parseDouble(str(c, columna));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static <E extends Enum<E>> E enumValor(Class<E> tipo, String nombre) {
		try {
			return Enum.valueOf(tipo, nombre);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
