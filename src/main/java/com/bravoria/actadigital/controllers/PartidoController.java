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
import com.bravoria.actadigital.comm.dto.EventArrayDTO;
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
import com.bravoria.actadigital.service.UploadDataServiceManager;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.CreateFolderUtils;
import com.bravoria.actadigital.utils.DTOUtils;
import com.bravoria.actadigital.utils.DateUtils;
import com.bravoria.actadigital.utils.DispositiuFisic;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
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
		dispararCambios(true, true);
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

	/** Los entrenadores (licencia 203) del equipo local, con las faltas de banquillo que dirigieron. */
	public ArrayList<JugadorPartido> getListaEntrenadoresLocal() {
		return getEntrenadores(_partido.getLocalLicenses());
	}

	public ArrayList<JugadorPartido> getListaEntrenadoresVisit() {
		return getEntrenadores(_partido.getVisitingLicenses());
	}

	private static ArrayList<JugadorPartido> getEntrenadores(ArrayList<JugadorPartido> licencias) {
		ArrayList<JugadorPartido> entrenadores = new ArrayList<>();
		for (JugadorPartido licencia : licencias)
			if (licencia.isEntrenador())
				entrenadores.add(licencia);
		return entrenadores;
	}

	/**
	 * Quién dirige al equipo desde el banquillo: 1, el entrenador (Constants.DORSAL_ENTRENADOR);
	 * 2, el asistente (DORSAL_ASISTENTE) una vez descalificado el entrenador por faltas de
	 * banquillo (C, B) o por una D.
	 */
	public int getContadorDorsalEntrenadorLocal() {
		return getContadorDorsalEntrenador(getEstEquipoLocal());
	}

	public int getContadorDorsalEntrenadorVisit() {
		return getContadorDorsalEntrenador(getEstEquipoVisit());
	}

	private static int getContadorDorsalEntrenador(JugadorPartido estEquipo) {
		boolean bDescalificado = estEquipo.isBanquetaExcedeFaltas() || estEquipo.getFaltasD() >= Constants.MAX_FALTAS_EQUIPO_D;
		return Integer.parseInt(bDescalificado ? Constants.DORSAL_ASISTENTE : Constants.DORSAL_ENTRENADOR);
	}

	/** El entrenador que dirige ahora al equipo (el principal o el asistente), o null. */
	private JugadorPartido getEntrenadorActivo(boolean bLocal) {
		Equipo equipo = bLocal ? getEquipoLocal() : getEquipoVisit();
		int dorsal = getContadorDorsalEntrenador(bLocal ? getEstEquipoLocal() : getEstEquipoVisit());
		String idEntrenador = dorsal == 1 ? equipo.getIdEntrenador() : equipo.getIdAsistente();
		ArrayList<JugadorPartido> entrenadores = bLocal ? getListaEntrenadoresLocal() : getListaEntrenadoresVisit();
		for (JugadorPartido entrenador : entrenadores)
			if (entrenador.getId().equals(idEntrenador))
				return entrenador;
		return dorsal <= entrenadores.size() ? entrenadores.get(dorsal - 1) : null;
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
		int jugado = segundosJugadosPeriodo(Integer.parseInt(evento.getPeriodo()), reloj);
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
	 * Inicio del partido: la jugada 1 (INIPAR) y la 2 (INIPER), que abre el periodo 1 con el reloj a
	 * su duración y parado. Si ya hay jugadas (o el partido está cerrado) no hace nada, porque las
	 * pantallas lo llaman también al cargar.
	 */
	public void InicioPartido() throws Exception {
		if (_partido.isPartidoCerrado() || existeJugada())
			return;
		stopRelojPartido();
		setMsReloj(_partido.getMinutosPeriodo(1) * 60000L);
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEvento(jugada, TipoCategoriaController.CAT_INIPAR, getRelojPartidoApp(), "0000", getStampAndroid());
		registrarJugada(jugada);
		jugada = new ArrayList<>();
		nuevoEvento(jugada, TipoCategoriaController.CAT_INIPER, getRelojPartidoApp(), "0000", getStampAndroid());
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

	/** El periodo actual es el último antes del cambio de campo (PART_NUMPERIDOSCHANGE). */
	public boolean isMediaParte() throws Exception {
		return _partido.getPeriodo() == _partido.getNumPeriodsChange() && _partido.getPeriodo() < _partido.getNumCuartos();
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
		boolean b3x3 = getGameMode() == Constants.GAME_MODE_3X3;
		String idFalta = b3x3 ? "" : texto(s9);
		String idAsistencia = b3x3 ? texto(s9) : (bAsistencia ? texto(idActorAsistencia) : "");
		String idTapon = b3x3 ? texto(s7) : texto(idActorTapon);
		String idRebote = b3x3 ? "" : texto(s7);
		// Con falta en el tiro, la canasta vale cuando se concede un tiro libre adicional; si no,
		// el tiro no cuenta como intento y la jugada es la falta recibida (y sus tiros libres).
		boolean bTiroFallado = idFalta.length() > 0 ? tlFalta != TIROS_LIBRES_FALTA.TL1 : bFallado;
		boolean bRegistrarTiro = idFalta.length() == 0 || !bTiroFallado;

		int tipoTiro;
		int tipoContraataque;
		if (b3x3) {
			tipoTiro = bTiroLargo ? (bTiroFallado ? TipoCategoriaController.CAT_F2 : TipoCategoriaController.CAT_D2)
					: (bTiroFallado ? TipoCategoriaController.CAT_3x3_F1 : TipoCategoriaController.CAT_3x3_D1);
		} else if (bNoCoordenadas) {
			tipoTiro = bTiroFallado ? TipoCategoriaController.CAT_MF : TipoCategoriaController.CAT_MA;
		} else {
			tipoTiro = bTiroLargo ? (bTiroFallado ? TipoCategoriaController.CAT_F3 : TipoCategoriaController.CAT_D3)
					: (bTiroFallado ? TipoCategoriaController.CAT_F2 : TipoCategoriaController.CAT_D2);
		}
		if (bTiroLargo && !b3x3 && !bNoCoordenadas)
			tipoContraataque = bTiroFallado ? TipoCategoriaController.CAT_CATQF3 : TipoCategoriaController.CAT_CATQD3;
		else
			tipoContraataque = bTiroFallado ? TipoCategoriaController.CAT_CATQF2 : TipoCategoriaController.CAT_CATQD2;

		ArrayList<Evento> jugada = new ArrayList<>();
		if (bRegistrarTiro) {
			nuevoEventoActor(jugada, tipoTiro, idActor, relojApp, relojProtocolo, stampAndroid).setDonde(x, y);
			if (bContraataque)
				nuevoEventoActor(jugada, tipoContraataque, idActor, relojApp, relojProtocolo, stampAndroid);
		}
		if (!bTiroFallado && idAsistencia.length() > 0)
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_AS, idAsistencia, relojApp, relojProtocolo, stampAndroid);
		if (bTiroFallado && idTapon.length() > 0) {
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_TP, idTapon, relojApp, relojProtocolo, stampAndroid);
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_TR, idActor, relojApp, relojProtocolo, stampAndroid);
		}
		if (idRebote.length() > 0)
			nuevoRebote(jugada, idRebote, idActor, relojApp, relojProtocolo, stampAndroid);
		if (idFalta.length() > 0) {
			nuevaFalta(jugada, idFalta, tipoFalta, tlFalta, b12, b13, b14, relojApp, relojProtocolo, stampAndroid);
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_FR, idActor, relojApp, relojProtocolo, stampAndroid);
			if (bContraataque && !bRegistrarTiro)
				nuevoEventoActor(jugada, TipoCategoriaController.CAT_CATQFR, idActor, relojApp, relojProtocolo, stampAndroid);
		}
		return registrarJugada(jugada);
	}

	private static String texto(String valor) {
		return valor == null ? "" : valor.trim();
	}

	/**
	 * Un evento nuevo de la jugada a nombre de un jugador (equipo, id, dorsal y nombre), o del
	 * equipo cuando el id es el de uno de los dos equipos; "" deja el evento sin actor.
	 */
	private Evento nuevoEventoActor(ArrayList<Evento> jugada, int tipoEvento, String idActor, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		Evento evento = nuevoEvento(jugada, tipoEvento, relojApp, relojProtocolo, stampAndroid);
		String id = texto(idActor);
		if (id.equals(getEquipoLocal().getId()) || id.equals(getEquipoVisit().getId())) {
			evento.setQuien(id, "", "", "");
		} else if (id.length() > 0) {
			JugadorPartido jugador = buscarJugador(id);
			if (jugador == null)
				throw new Exception("Jugador " + id + " no encontrado en el partido");
			evento.setQuien(jugador.getTeamId(), jugador.getId(), jugador.getDorsal(), jugador.getNombreCompuesto());
		}
		return evento;
	}

	/** El equipo de un jugador, o el id si ya es el de un equipo. */
	private String getIdEquipoActor(String idActor) {
		JugadorPartido jugador = buscarJugador(idActor);
		return jugador == null || jugador.isEquipo() ? idActor : jugador.getTeamId();
	}

	/** Rebote (del jugador o del equipo): ofensivo si es del mismo equipo que el tirador. */
	private void nuevoRebote(ArrayList<Evento> jugada, String idRebote, String idTirador, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		boolean bOfensivo = getIdEquipoActor(idRebote).equals(getIdEquipoActor(idTirador));
		nuevoEventoActor(jugada, bOfensivo ? TipoCategoriaController.CAT_RO : TipoCategoriaController.CAT_RD, idRebote, relojApp, relojProtocolo, stampAndroid);
	}

	/** La falta (su categoría según el tipo y los tiros libres) con los árbitros que la señalan. */
	private Evento nuevaFalta(ArrayList<Evento> jugada, String idActor, TIPOS_FALTA tipo, TIROS_LIBRES_FALTA tl, boolean bArbitro1, boolean bArbitro2, boolean bArbitro3,
							  String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		Evento falta = nuevoEventoActor(jugada, getCategoriaFalta(tipo, tl), idActor, relojApp, relojProtocolo, stampAndroid);
		String tiros = tl == TIROS_LIBRES_FALTA.TL1 ? "1" : tl == TIROS_LIBRES_FALTA.TL2 ? "2" : tl == TIROS_LIBRES_FALTA.TL3 ? "3" : tl == TIROS_LIBRES_FALTA.C ? "C" : "";
		falta.setQue(falta.getTipoEvento(), falta.getDescEvento(), falta.getEventoReferecia(), tiros);
		// Los árbitros marcados, uno tras otro, como los guarda la edición de jugadas.
		ArrayList<String> arbitros = new ArrayList<>();
		if (bArbitro1 && getArbitro1() != null) arbitros.add(getArbitro1().getId().trim());
		if (bArbitro2 && getArbitro2() != null) arbitros.add(getArbitro2().getId().trim());
		if (bArbitro3 && getArbitro3() != null) arbitros.add(getArbitro3().getId().trim());
		while (arbitros.size() < 3)
			arbitros.add("");
		falta.setArbitros(arbitros.get(0), arbitros.get(1), arbitros.get(2));
		return falta;
	}

	/**
	 * La categoría de una falta: en 3x3, P/T (de equipo), U o D; en 5x5, la del tipo con sus tiros
	 * libres (sin tiros, en ataque, 1, 2 o 3, compensada, sin contar para el equipo). Un tipo null
	 * cuenta como personal y unos tiros null como sin tiros.
	 */
	private int getCategoriaFalta(TIPOS_FALTA tipo, TIROS_LIBRES_FALTA tl) {
		if (getGameMode() == Constants.GAME_MODE_3X3)
			return tipo == TIPOS_FALTA.U ? TipoCategoriaController.CAT_3x3_F_U
					: tipo == TIPOS_FALTA.D ? TipoCategoriaController.CAT_3x3_F_D : TipoCategoriaController.CAT_3x3_F_PT;
		int[] categorias; // En el orden de TIROS_LIBRES_FALTA: X, ATQ, TL1, TL2, TL3, C, NO_EQUIPO
		switch (tipo == null ? TIPOS_FALTA.P : tipo) {
			case T:
				categorias = new int[]{TipoCategoriaController.CAT_TECN, TipoCategoriaController.CAT_TECN, TipoCategoriaController.CAT_TECN_1TL, TipoCategoriaController.CAT_TECN_2TL,
						TipoCategoriaController.CAT_TECN_3TL, TipoCategoriaController.CAT_TC, TipoCategoriaController.CAT_TI};
				break;
			case D:
				categorias = new int[]{TipoCategoriaController.CAT_D_NTL, TipoCategoriaController.CAT_D_NTL, TipoCategoriaController.CAT_D_1TL, TipoCategoriaController.CAT_D_2TL,
						TipoCategoriaController.CAT_D_3TL, TipoCategoriaController.CAT_D_COMP, TipoCategoriaController.CAT_DI};
				break;
			case F:
				categorias = new int[]{TipoCategoriaController.CAT_F_NTL, TipoCategoriaController.CAT_F_NTL, TipoCategoriaController.CAT_F_1TL, TipoCategoriaController.CAT_F_2TL,
						TipoCategoriaController.CAT_F_3TL, TipoCategoriaController.CAT_F_COMP, TipoCategoriaController.CAT_F_NTL};
				break;
			case C:
				categorias = new int[]{TipoCategoriaController.CAT_C, TipoCategoriaController.CAT_C, TipoCategoriaController.CAT_C_1TL, TipoCategoriaController.CAT_C_2TL,
						TipoCategoriaController.CAT_C_3TL, TipoCategoriaController.CAT_C_COMP, TipoCategoriaController.CAT_C};
				break;
			case B:
				categorias = new int[]{TipoCategoriaController.CAT_B, TipoCategoriaController.CAT_B, TipoCategoriaController.CAT_B_1TL, TipoCategoriaController.CAT_B_2TL,
						TipoCategoriaController.CAT_B_3TL, TipoCategoriaController.CAT_B_COMP, TipoCategoriaController.CAT_B};
				break;
			case B_NO:
				categorias = new int[]{TipoCategoriaController.CAT_B_NO_NTL, TipoCategoriaController.CAT_B_NO_NTL, TipoCategoriaController.CAT_B_NO_1TL, TipoCategoriaController.CAT_B_NO_2TL,
						TipoCategoriaController.CAT_B_NO_3TL, TipoCategoriaController.CAT_B_NO_COMP, TipoCategoriaController.CAT_B_NO_NTL};
				break;
			case U:
				// Una U sin tiros libres es una U compensada.
				categorias = new int[]{TipoCategoriaController.CAT_UC, TipoCategoriaController.CAT_UC, TipoCategoriaController.CAT_U1, TipoCategoriaController.CAT_U2,
						TipoCategoriaController.CAT_U3, TipoCategoriaController.CAT_UC, TipoCategoriaController.CAT_UI};
				break;
			case GD:
				return TipoCategoriaController.CAT_GD;
			case SERV:
				return TipoCategoriaController.CAT_SERV;
			default:
				categorias = new int[]{TipoCategoriaController.CAT_PNTL, TipoCategoriaController.CAT_AT, TipoCategoriaController.CAT_P1, TipoCategoriaController.CAT_P2,
						TipoCategoriaController.CAT_P3, TipoCategoriaController.CAT_PC, TipoCategoriaController.CAT_PI};
				break;
		}
		return categorias[(tl == null ? TIROS_LIBRES_FALTA.X : tl).ordinal()];
	}

	/** 5x5: 12 argumentos. tlN: 1 dentro, 0 fallado, -1 no lanzado. */
	public ArrayList<Evento> TiroLibre(String idActorTiro, int tl1, int tl2, int tl3, String idActorRebote, boolean bReboteEquipo,
									   String relojApp, String relojProtocolo, String stampAndroid,
									   String stampTL1, String stampTL2, String stampTL3) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevosTirosLibres(jugada, idActorTiro, new int[]{tl1, tl2, tl3}, new String[]{stampTL1, stampTL2, stampTL3}, relojApp, relojProtocolo, stampAndroid);
		// El rebote del último tiro fallado: de un jugador o, con bReboteEquipo, el id del equipo.
		if (texto(idActorRebote).length() > 0)
			nuevoRebote(jugada, texto(idActorRebote), idActorTiro, relojApp, relojProtocolo, stampAndroid);
		return registrarJugada(jugada);
	}

	/** Un evento por tiro lanzado (1 dentro, 0 fallado, -1 no lanzado), con su tanda "n/total". */
	private void nuevosTirosLibres(ArrayList<Evento> jugada, String idActor, int[] tiros, String[] stamps,
								   String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		int lanzados = 0;
		for (int tiro : tiros)
			if (tiro >= 0)
				lanzados++;
		int tanda = 0;
		for (int i = 0; i < tiros.length; i++) {
			if (tiros[i] < 0)
				continue;
			String stamp = stamps != null && stamps[i] != null ? stamps[i] : stampAndroid;
			Evento tiro = nuevoEventoActor(jugada, tiros[i] == 1 ? TipoCategoriaController.CAT_DTL : TipoCategoriaController.CAT_FTL,
					idActor, relojApp, relojProtocolo, stamp);
			tiro.setDatosExtra(++tanda + "/" + lanzados);
		}
	}

	/** 3x3: 9 argumentos (tl3 siempre -1). */
	public ArrayList<Evento> TiroLibre(String idActor, int tl1, int tl2, int tl3, String idJugadorTapon, boolean bForzarPosesionAlMarcador,
									   String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevosTirosLibres(jugada, idActor, new int[]{tl1, tl2, tl3}, null, relojApp, relojProtocolo, stampAndroid);
		if (texto(idJugadorTapon).length() > 0) {
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_TP, idJugadorTapon, relojApp, relojProtocolo, stampAndroid);
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_TR, idActor, relojApp, relojProtocolo, stampAndroid);
		}
		return registrarJugada(jugada);
	}

	/**
	 * 5x5: s5 = jugador que recibe la falta, b6..b8 = árbitros. 3x3: s5 = descripción, b6..b8 =
	 * illegalScreen, foulingHand, lastMinuteFoul. tipo y tl pueden llegar null.
	 */
	public ArrayList<Evento> Falta(String idActor, boolean bFaltaEquipo, TIPOS_FALTA tipo, TIROS_LIBRES_FALTA tl, String s5,
								   boolean b6, boolean b7, boolean b8, boolean bContraataque,
								   String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		// Las faltas de entrenador y banquillo llegan con el id del equipo (bFaltaEquipo).
		if (getGameMode() == Constants.GAME_MODE_3X3) {
			Evento falta = nuevaFalta(jugada, idActor, tipo, tl, false, false, false, relojApp, relojProtocolo, stampAndroid);
			falta.setDatosExtra(texto(s5));
		} else {
			nuevaFalta(jugada, idActor, tipo, tl, b6, b7, b8, relojApp, relojProtocolo, stampAndroid);
			if (texto(s5).length() > 0) {
				nuevoEventoActor(jugada, TipoCategoriaController.CAT_FR, s5, relojApp, relojProtocolo, stampAndroid);
				if (bContraataque)
					nuevoEventoActor(jugada, TipoCategoriaController.CAT_CATQFR, s5, relojApp, relojProtocolo, stampAndroid);
			}
		}
		return registrarJugada(jugada);
	}

	public ArrayList<Evento> Perdida(String idActorPerdida, boolean bPerdidaEquipo, String idActorRecuperacion, boolean bRecuperacionEquipo,
									 boolean bContraataque, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		// Pérdida y recuperación son de un jugador o, con el id del equipo, del equipo.
		nuevoEventoActor(jugada, TipoCategoriaController.CAT_PER, idActorPerdida, relojApp, relojProtocolo, stampAndroid);
		String idRecuperacion = texto(idActorRecuperacion);
		if (idRecuperacion.length() > 0)
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_REC, idRecuperacion, relojApp, relojProtocolo, stampAndroid);
		// El contraataque es del equipo que recupera el balón.
		if (bContraataque) {
			String idEquipoPerdida = getIdEquipoActor(texto(idActorPerdida));
			String idContraataque = idRecuperacion.length() > 0 ? idRecuperacion
					: (idEquipoPerdida.equals(getEquipoLocal().getId()) ? getEquipoVisit().getId() : getEquipoLocal().getId());
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_CATQPERD, idContraataque, relojApp, relojProtocolo, stampAndroid);
		}
		return registrarJugada(jugada);
	}

	public ArrayList<Evento> Asistencia(String idActorAsistencia, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEventoActor(jugada, TipoCategoriaController.CAT_AS, idActorAsistencia, relojApp, relojProtocolo, stampAndroid);
		return registrarJugada(jugada);
	}

	/** Tiempo muerto del equipo: cuenta en el periodo, en el partido y en el detalle por periodos. */
	public ArrayList<Evento> TiempoMuertoEquipo(boolean bLocal, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEventoActor(jugada, TipoCategoriaController.CAT_TM, bLocal ? getEquipoLocal().getId() : getEquipoVisit().getId(), relojApp, relojProtocolo, stampAndroid);
		return registrarJugada(jugada);
	}

	public ArrayList<Evento> TiempoMuertoTV(String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEvento(jugada, TipoCategoriaController.CAT_TMTV, relojApp, relojProtocolo, stampAndroid);
		return registrarJugada(jugada);
	}

	public ArrayList<Evento> TiempoMuertoIR(String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEvento(jugada, TipoCategoriaController.CAT_IR, relojApp, relojProtocolo, stampAndroid);
		return registrarJugada(jugada);
	}

	public ArrayList<Evento> DefensaIlegal(boolean bLocal, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEventoActor(jugada, TipoCategoriaController.CAT_DEF_IL, bLocal ? getEquipoLocal().getId() : getEquipoVisit().getId(), relojApp, relojProtocolo, stampAndroid);
		return registrarJugada(jugada);
	}

	public ArrayList<Evento> Aviso3Minutos(String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEvento(jugada, TipoCategoriaController.CAT_3MIN, relojApp, relojProtocolo, stampAndroid);
		return registrarJugada(jugada);
	}

	/** Salto entre dos: quien lo gana y quien lo pierde ("" si no se sabe); "salt" es el número de salto del partido. */
	public ArrayList<Evento> Salto(String idActorSaltoGanado, String idActorSaltoPerdido, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Integer> saltos = new ArrayList<>();
		for (Evento evento : _partido.getEventos())
			if ((evento.getTipoEvento() == TipoCategoriaController.CAT_SALTO_G || evento.getTipoEvento() == TipoCategoriaController.CAT_SALTO_P)
					&& !saltos.contains(evento.getIdJugada()))
				saltos.add(evento.getIdJugada());
		int numSalto = saltos.size() + 1;
		ArrayList<Evento> jugada = new ArrayList<>();
		if (texto(idActorSaltoGanado).length() > 0)
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_SALTO_G, idActorSaltoGanado, relojApp, relojProtocolo, stampAndroid);
		if (texto(idActorSaltoPerdido).length() > 0)
			nuevoEventoActor(jugada, TipoCategoriaController.CAT_SALTO_P, idActorSaltoPerdido, relojApp, relojProtocolo, stampAndroid);
		for (Evento evento : jugada)
			evento.setDatosExtra(String.valueOf(numSalto));
		return registrarJugada(jugada);
	}

	/**
	 * Los jugadores en pista pasan a ser los indicados: sale (OUT) quien ya no está y entra (IN)
	 * quien no estaba; la primera vez, todos entran. Sin cambios, la lista queda vacía.
	 */
	public ArrayList<Evento> JugadoresEnPista(String[] idsLocal, String[] idsVisit, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevosCambios(jugada, _partido.getEnPistaLocal(), idsLocal, relojApp, relojProtocolo, stampAndroid);
		nuevosCambios(jugada, _partido.getEnPistaVisit(), idsVisit, relojApp, relojProtocolo, stampAndroid);
		return registrarJugada(jugada);
	}

	private void nuevosCambios(ArrayList<Evento> jugada, String[] enPista, String[] nuevos, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		List<String> antes = idsEnPista(enPista);
		List<String> despues = idsEnPista(nuevos);
		for (String id : antes)
			if (!despues.contains(id))
				nuevoEventoActor(jugada, TipoCategoriaController.CAT_OUT, id, relojApp, relojProtocolo, stampAndroid);
		for (String id : despues)
			if (!antes.contains(id))
				nuevoEventoActor(jugada, TipoCategoriaController.CAT_IN, id, relojApp, relojProtocolo, stampAndroid);
	}

	private static List<String> idsEnPista(String[] ids) {
		ArrayList<String> lista = new ArrayList<>();
		if (ids != null)
			for (String id : ids)
				if (id != null && id.trim().length() > 0)
					lista.add(id.trim());
		return lista;
	}

	/** La respuesta a si el entrenador está presente al final del partido. */
	public ArrayList<Evento> EntrenadorPresente(boolean bLocal, boolean bPresente, String relojApp, String relojProtocolo, String stampAndroid) throws Exception {
		int tipo = bLocal ? (bPresente ? TipoCategoriaController.CAT_EL_SI : TipoCategoriaController.CAT_EL_NO)
				: (bPresente ? TipoCategoriaController.CAT_EV_SI : TipoCategoriaController.CAT_EV_NO);
		ArrayList<Evento> jugada = new ArrayList<>();
		nuevoEventoActor(jugada, tipo, bLocal ? getEquipoLocal().getId() : getEquipoVisit().getId(), relojApp, relojProtocolo, stampAndroid);
		return registrarJugada(jugada);
	}

	// =====================================================================================
	// I. Consultas sobre los eventos
	// =====================================================================================

	/** Hay alguna jugada registrada (también el inicio del partido). */
	public boolean existeJugada() {
		return !_partido.getEventos().isEmpty();
	}

	/** Hay alguna jugada (no una marca de inicio o final) en el periodo actual. */
	public boolean existeJugadaPeriodo() {
		for (Evento evento : _partido.getEventos()) {
			int tipo = evento.getTipoEvento();
			if (tipo == TipoCategoriaController.CAT_INIPER || tipo == TipoCategoriaController.CAT_INIPAR)
				return false;
			if (tipo != TipoCategoriaController.CAT_FINPER && tipo != TipoCategoriaController.CAT_FINPAR)
				return true;
		}
		return false;
	}

	private boolean existeEvento(int... tipos) {
		for (Evento evento : _partido.getEventos())
			for (int tipo : tipos)
				if (evento.getTipoEvento() == tipo)
					return true;
		return false;
	}

	public boolean existeEvento3Minutos() {
		return existeEvento(TipoCategoriaController.CAT_3MIN);
	}

	public boolean existeEventoSalto() {
		return existeEvento(TipoCategoriaController.CAT_SALTO_G, TipoCategoriaController.CAT_SALTO_P);
	}

	public boolean existeEventoEntrenadorPresente(boolean bLocal) {
		return bLocal ? existeEvento(TipoCategoriaController.CAT_EL_SI, TipoCategoriaController.CAT_EL_NO)
				: existeEvento(TipoCategoriaController.CAT_EV_SI, TipoCategoriaController.CAT_EV_NO);
	}

	/** Alguna falta descalificante (D, también la de 3x3) o GD: pide un informe al cerrar. */
	public boolean existeJugadaFaltaDoGD() {
		return existeEvento(TipoCategoriaController.CAT_D, TipoCategoriaController.CAT_DI, TipoCategoriaController.CAT_D_1TL,
				TipoCategoriaController.CAT_D_2TL, TipoCategoriaController.CAT_D_3TL, TipoCategoriaController.CAT_D_NTL,
				TipoCategoriaController.CAT_D_COMP, TipoCategoriaController.CAT_3x3_F_D, TipoCategoriaController.CAT_GD);
	}

	public boolean existeJugadaFaltaF() {
		return existeEvento(TipoCategoriaController.CAT_F, TipoCategoriaController.CAT_F_1TL, TipoCategoriaController.CAT_F_2TL,
				TipoCategoriaController.CAT_F_3TL, TipoCategoriaController.CAT_F_COMP, TipoCategoriaController.CAT_F_NTL);
	}

	/** Algún jugador descalificado por U+T (5x5: 2 entre U y T; 3x3: 2 U). */
	public boolean existeJugadorFaltaUT() {
		boolean b3x3 = getGameMode() == Constants.GAME_MODE_3X3;
		ArrayList<JugadorPartido> jugadores = new ArrayList<>(getJugadoresLocal());
		jugadores.addAll(getJugadoresVisit());
		for (JugadorPartido jugador : jugadores)
			if (b3x3 ? jugador.getFaltasU() >= Constants.MAX_FALTAS_JUGADOR_U_3x3
					: jugador.getFaltasU() + jugador.getFaltasT() >= Constants.MAX_FALTAS_JUGADOR_UT)
				return true;
		return false;
	}

	/** Por periodo, los jugadores que entraron en pista en él (en el orden del partido). */
	public HashMap<Integer, List<String>> getEntradasPistaXPeriodo() {
		HashMap<Integer, List<String>> entradas = new HashMap<>();
		ArrayList<Evento> eventos = _partido.getEventos();
		for (int i = eventos.size() - 1; i >= 0; i--) {
			Evento evento = eventos.get(i);
			if (evento.getTipoEvento() != TipoCategoriaController.CAT_IN || evento.getPeriodo().length() == 0)
				continue;
			Integer periodo = Integer.valueOf(evento.getPeriodo());
			if (!entradas.containsKey(periodo))
				entradas.put(periodo, new ArrayList<String>());
			if (!entradas.get(periodo).contains(evento.getIdJugador()))
				entradas.get(periodo).add(evento.getIdJugador());
		}
		return entradas;
	}

	/**
	 * Los segundos en pista de cada jugador, de sus entradas y salidas según el reloj de cada
	 * evento (lo que queda del periodo); en el periodo en juego, hasta el reloj actual.
	 */
	public void calcularSegundosEnPista() throws Exception {
		HashMap<String, Integer> entrada = new HashMap<>();
		HashMap<String, Integer> segundos = new HashMap<>();
		ArrayList<Evento> eventos = _partido.getEventos();
		int periodo = 1;
		for (int i = eventos.size() - 1; i >= 0; i--) {
			Evento evento = eventos.get(i);
			if (evento.getPeriodo().length() > 0)
				periodo = Integer.parseInt(evento.getPeriodo());
			int tipo = evento.getTipoEvento();
			int jugado = segundosJugadosPeriodo(periodo, evento.getRelojPartidoApp());
			if (tipo == TipoCategoriaController.CAT_IN) {
				entrada.put(evento.getIdJugador(), jugado);
			} else if (tipo == TipoCategoriaController.CAT_OUT && entrada.containsKey(evento.getIdJugador())) {
				sumarSegundos(segundos, evento.getIdJugador(), jugado - entrada.remove(evento.getIdJugador()));
			} else if (tipo == TipoCategoriaController.CAT_FINPER || tipo == TipoCategoriaController.CAT_FINPAR) {
				// Al acabar el periodo se cuenta hasta su final; quien sigue en pista empieza el
				// siguiente desde 0.
				for (String id : entrada.keySet()) {
					sumarSegundos(segundos, id, _partido.getMinutosPeriodo(periodo) * 60 - entrada.get(id));
					entrada.put(id, 0);
				}
			} else if (tipo == TipoCategoriaController.CAT_INIPER) {
				for (String id : entrada.keySet())
					entrada.put(id, 0);
			}
		}
		if (_partido.getSituacionPartido() == Partido.SITUACION_PARTIDO.EN_JUEGO) {
			int jugado = segundosJugadosPeriodo(_partido.getPeriodo(), getRelojPartidoApp());
			for (String id : entrada.keySet())
				sumarSegundos(segundos, id, jugado - entrada.get(id));
		}
		for (JugadorPartido jugador : buscarTodos())
			jugador.setSegundosJugados(segundos.containsKey(jugador.getId()) ? segundos.get(jugador.getId()) : 0);
	}

	/** Los segundos jugados del periodo con el reloj "MMSS" (lo que queda). */
	private int segundosJugadosPeriodo(int periodo, String reloj) {
		int duracion = _partido.getMinutosPeriodo(periodo) * 60;
		if (reloj == null || reloj.length() != 4)
			return 0;
		int restante = Integer.parseInt(reloj.substring(0, 2)) * 60 + Integer.parseInt(reloj.substring(2, 4));
		return Math.max(0, Math.min(duracion, duracion - restante));
	}

	private static void sumarSegundos(HashMap<String, Integer> segundos, String id, int mas) {
		segundos.put(id, (segundos.containsKey(id) ? segundos.get(id) : 0) + Math.max(0, mas));
	}

	/** Un filtro nuevo (sin marcar) por cada categoría que aparece en los eventos, por código. */
	public ArrayList<FiltroCategoria> getFiltrosCategoriasEventosPartido() {
		ArrayList<FiltroCategoria> filtros = new ArrayList<>();
		for (Evento evento : _partido.getEventos()) {
			FiltroCategoria filtro = new FiltroCategoria();
			filtro.setTipo(evento.getTipoEvento());
			if (filtros.contains(filtro))
				continue;
			Categoria categoria = getCategoria(evento.getTipoEvento());
			filtro.setDescripcion(categoria == null ? evento.getDescEvento() : categoria.getDescripcion());
			filtro.setDescripcionCorta(categoria == null ? "" : categoria.getDescripcionCorta());
			filtro.setChecked(false);
			int i = 0;
			while (i < filtros.size() && filtros.get(i).getTipo() < filtro.getTipo())
				i++;
			filtros.add(i, filtro);
		}
		return filtros;
	}

	/**
	 * Lo que cambia cada jugada en el estado (lo llama aplicarEvento): los puntos, las estadísticas
	 * de su jugador o equipo según su categoría, las faltas (del jugador, del equipo en el periodo,
	 * del entrenador que dirige y la descalificación), los tiempos muertos y quién está en pista.
	 */
	private void aplicarJugada(Evento evento) {
		Categoria categoria = getCategoria(evento.getTipoEvento());
		if (categoria == null)
			return;
		String idEquipo = evento.getIdEquipo() == null ? "" : evento.getIdEquipo();
		boolean bLocal = idEquipo.equals(getEquipoLocal().getId());
		boolean bVisit = idEquipo.equals(getEquipoVisit().getId());
		boolean bEquipo = evento.getIdJugador() == null || evento.getIdJugador().length() == 0;
		JugadorPartido actor = bEquipo ? (bLocal ? getEstEquipoLocal() : bVisit ? getEstEquipoVisit() : null) : buscarJugador(evento.getIdJugador());

		switch (evento.getTipoEvento()) {
			case TipoCategoriaController.CAT_TM:
				if (bLocal) {
					_partido.setTiemposLocalPeriodo(_partido.getTiemposLocalPeriodo() + 1);
					_partido.setTiemposMarcadorLocalPeriodo(_partido.getTiemposMarcadorLocalPeriodo() + 1);
					_partido.setTiemposLocalPartido(_partido.getTiemposLocalPartido() + 1);
				} else if (bVisit) {
					_partido.setTiemposVisitantePeriodo(_partido.getTiemposVisitantePeriodo() + 1);
					_partido.setTiemposMarcadorVisitantePeriodo(_partido.getTiemposMarcadorVisitantePeriodo() + 1);
					_partido.setTiemposVisitantePartido(_partido.getTiemposVisitantePartido() + 1);
				}
				if (bLocal || bVisit)
					_partido.acumularToutDetalle(bLocal);
				return;
			case TipoCategoriaController.CAT_IN:
			case TipoCategoriaController.CAT_OUT:
				String[] enPista = bLocal ? _partido.getEnPistaLocal() : bVisit ? _partido.getEnPistaVisit() : null;
				if (enPista == null)
					return;
				boolean bEntra = evento.getTipoEvento() == TipoCategoriaController.CAT_IN;
				for (int i = 0; i < enPista.length; i++) {
					boolean bLibre = enPista[i] == null || enPista[i].length() == 0;
					if (bEntra ? bLibre : evento.getIdJugador().equals(enPista[i])) {
						enPista[i] = bEntra ? evento.getIdJugador() : "";
						break;
					}
				}
				return;
			default:
				break;
		}

		// Puntos al marcador del equipo (el marcador bloqueado se fija solo en Partido).
		if (categoria.getPuntos() > 0) {
			if (bLocal)
				_partido.setPuntosLocal(_partido.getPuntosLocal() + categoria.getPuntos(), categoria.getPuntos());
			else if (bVisit)
				_partido.setPuntosVisitante(_partido.getPuntosVisitante() + categoria.getPuntos(), categoria.getPuntos());
		}
		if (actor == null)
			return;
		sumarEstadisticas(actor, categoria);

		if (categoria.getcategoriaReferencia() != 531)
			return;
		// Faltas: las de entrenador y banquillo (a nombre del equipo) no cuentan como faltas de
		// equipo en las D; en 3x3 la U y la D cuentan dos.
		int faltasEquipo = categoria.getFaltasEquipo(bEquipo);
		if (bLocal)
			_partido.setFaltasLocalCuarto(_partido.getFaltasLocalCuarto() + faltasEquipo);
		else if (bVisit)
			_partido.setFaltasVisitanteCuarto(_partido.getFaltasVisitanteCuarto() + faltasEquipo);
		actor.setFaltasEquipo(actor.getFaltasEquipo() + faltasEquipo);
		JugadorPartido entrenador = bEquipo && categoria.isEntrenador() && (bLocal || bVisit) ? getEntrenadorActivo(bLocal) : null;
		anotarFalta(actor, categoria);
		if (entrenador != null) {
			sumarEstadisticas(entrenador, categoria);
			anotarFalta(entrenador, categoria);
		}
	}

	private static void sumarEstadisticas(JugadorPartido jugador, Categoria categoria) {
		jugador.setIntentos1(jugador.getIntentos1() + categoria.getIntentos1());
		jugador.setIntentos2(jugador.getIntentos2() + categoria.getIntentos2());
		jugador.setIntentos3(jugador.getIntentos3() + categoria.getIntentos3());
		jugador.setDentro1(jugador.getDentro1() + categoria.getDentro1());
		jugador.setDentro2(jugador.getDentro2() + categoria.getDentro2());
		jugador.setDentro3(jugador.getDentro3() + categoria.getDentro3());
		jugador.setReboteDefensivo(jugador.getReboteDefensivo() + categoria.getReboteDefensivo());
		jugador.setReboteOfensivo(jugador.getReboteOfensivo() + categoria.getReboteOfensivo());
		jugador.setPerdida(jugador.getPerdida() + categoria.getPerdida());
		jugador.setRecuperadas(jugador.getRecuperadas() + categoria.getRecuperadas());
		jugador.setPuntos(jugador.getPuntos() + categoria.getPuntos());
		jugador.setFaltas(jugador.getFaltas() + categoria.getFaltas());
		jugador.setFaltasRecibidas(jugador.getFaltasRecibidas() + categoria.getFaltasRecibidas());
		jugador.setAsistencias(jugador.getAsistencias() + categoria.getAsistencias());
		jugador.setTapones(jugador.getTapones() + categoria.getTapones());
		jugador.setTaponesRecibidos(jugador.getTaponesRecibidos() + categoria.getTaponesRecibidos());
		jugador.setContrataque(jugador.getContrataque() + categoria.getContrataque());
	}

	/**
	 * La falta en su casilla de la hoja ("P" con sus tiros "2", "C" si es compensada) y en el
	 * contador de su tipo, leídos de la descripción corta de la categoría ("P 2TL", "B NO Comp",
	 * "P/T", "Serv"); después, si con ella el jugador queda descalificado.
	 */
	private void anotarFalta(JugadorPartido jugador, Categoria categoria) {
		String[] partes = categoria.getDescripcionCorta().split(" ");
		String tipo = partes[0].split("/")[0];
		boolean bBanquillo = partes.length > 1 && "NO".equals(partes[1]);
		String tiros = partes[partes.length - 1].toUpperCase(Locale.ROOT);
		tiros = partes.length == 1 ? "" : tiros.endsWith("TL") ? tiros.substring(0, 1) : tiros.startsWith("COMP") ? "C" : "";
		if ("0".equals(tiros))
			tiros = "";
		switch (tipo) {
			case "P": jugador.setFaltasP(jugador.getFaltasP() + 1); break;
			case "U": jugador.setFaltasU(jugador.getFaltasU() + 1); break;
			case "D": jugador.setFaltasD(jugador.getFaltasD() + 1); break;
			case "T": jugador.setFaltasT(jugador.getFaltasT() + 1); break;
			case "F": jugador.setFaltasF(jugador.getFaltasF() + 1); break;
			case "C": jugador.setFaltasC(jugador.getFaltasC() + 1); break;
			case "GD": jugador.setFaltasGD(jugador.getFaltasGD() + 1); break;
			case "Serv": jugador.setFaltasS(jugador.getFaltasS() + 1); tipo = "S"; break;
			case "B":
				if (bBanquillo)
					jugador.setFaltasBNO(jugador.getFaltasBNO() + 1);
				else
					jugador.setFaltasB(jugador.getFaltasB() + 1);
				break;
			default: break;
		}
		jugador.addFalta(tipo, tiros);
		boolean bDescalificado = getGameMode() == Constants.GAME_MODE_3X3 ? jugador.isDescalificado_3x3()
				: jugador.isDescalificado(getNumFouls_elim());
		jugador.setPeriodoDescalificado(bDescalificado, _partido.getPeriodo());
	}

	// =====================================================================================
	// J. Edición, deshacer, borrar
	// =====================================================================================

	// La jugada en edición (-1: ninguna), si se inserta junto a ella, y dónde.
	private int _idJugadaEdicion = -1;
	private boolean _bInsercion = false;
	private boolean _bInsertarDespues = false;
	private boolean _bSustituirJugada = false;

	/**
	 * Edita la jugada idJugada (bInsert false: endEditMode trae sus eventos editados) o inserta
	 * junto a ella la jugada que se registre a continuación: delante (5x5; con bFlag, en su lugar)
	 * o, con bFlag en 3x3, detrás. Para insertar, el estado pasa a ser el de ese momento del
	 * partido (quién está en pista, faltas, marcador), y con él se registra la jugada.
	 */
	public void setEditMode(int idJugada, boolean bInsert, boolean bFlag) {
		boolean b3x3 = getGameMode() == Constants.GAME_MODE_3X3;
		_idJugadaEdicion = idJugada;
		_bInsercion = bInsert;
		_bInsertarDespues = bInsert && b3x3 && bFlag;
		_bSustituirJugada = bInsert && !b3x3 && bFlag;
		if (bInsert) {
			int numOrden = getNumOrdenJugada(idJugada);
			recalcularEstado(_bInsertarDespues ? numOrden : numOrden - 1);
			dispararCambios(false, false);
		}
	}

	private int getNumOrdenJugada(int idJugada) {
		for (Evento evento : _partido.getEventos())
			if (evento.getIdJugada() == idJugada)
				return evento.getNumOrden();
		return Integer.MAX_VALUE;
	}

	/**
	 * Termina la edición: null la cancela; al editar, los eventos (copias editadas) sustituyen a
	 * los de la jugada; al insertar, los eventos recién registrados pasan a su lugar (y las
	 * jugadas siguientes, un puesto más allá; al sustituir, la jugada se borra). Lo que cambia se
	 * guarda y se encola, y el estado se vuelve a calcular entero.
	 */
	public void endEditMode(ArrayList<Evento> eventos) throws Exception {
		int idJugada = _idJugadaEdicion;
		boolean bInsercion = _bInsercion;
		_idJugadaEdicion = -1;
		_bInsercion = false;
		final ArrayList<Evento> guardar = new ArrayList<>();
		final ArrayList<Evento> borrar = new ArrayList<>();
		ArrayList<Evento> lista = _partido.getEventos();
		if (idJugada >= 0 && eventos != null && !bInsercion) {
			for (Evento editado : eventos)
				for (int i = 0; i < lista.size(); i++)
					if (lista.get(i).getIdJugada() == editado.getIdJugada() && lista.get(i).getIdEvento() == editado.getIdEvento()) {
						lista.set(i, editado);
						guardar.add(editado);
					}
		} else if (idJugada >= 0 && eventos != null) {
			int numOrden = getNumOrdenJugada(idJugada);
			if (_bInsertarDespues)
				numOrden++;
			for (Evento evento : lista) {
				if (eventos.contains(evento))
					continue;
				if (_bSustituirJugada && evento.getIdJugada() == idJugada) {
					borrar.add(evento);
				} else if (!_bSustituirJugada && evento.getNumOrden() >= numOrden) {
					evento.setNumOrden(evento.getNumOrden() + 1);
					guardar.add(evento);
				}
			}
			for (Evento evento : eventos) {
				evento.setNumOrden(numOrden);
				guardar.add(evento);
			}
			lista.removeAll(borrar);
			// La lista sigue de la jugada más reciente a la más antigua.
			java.util.Collections.sort(lista, (a, b) -> a.getNumOrden() != b.getNumOrden()
					? b.getNumOrden() - a.getNumOrden() : b.getNumSubOrden() - a.getNumSubOrden());
		}
		if (!guardar.isEmpty() || !borrar.isEmpty()) {
			ejecutarEnBaseDatos(db -> {
				for (Evento evento : borrar)
					borrarEvento(db, evento, true);
				for (Evento evento : guardar)
					guardarEvento(db, evento, true);
			});
		}
		recalcularEstado();
		dispararCambios(false, true);
	}

	/** Deshace la última jugada. */
	public void Undo() throws Exception {
		if (!_partido.getEventos().isEmpty())
			eliminarJugada(_partido.getEventos().get(0).getIdJugada());
	}

	/** Borra todos los eventos de la jugada (y encola su borrado) y vuelve a calcular el estado. */
	public void eliminarJugada(int idJugada) throws Exception {
		final ArrayList<Evento> jugada = new ArrayList<>();
		for (Evento evento : _partido.getEventos())
			if (evento.getIdJugada() == idJugada)
				jugada.add(evento);
		if (jugada.isEmpty())
			return;
		ejecutarEnBaseDatos(db -> {
			for (Evento evento : jugada)
				borrarEvento(db, evento, true);
		});
		_partido.getEventos().removeAll(jugada);
		recalcularEstado();
		dispararCambios(false, true);
	}

	/**
	 * Guarda el evento modificado; bEnviar lo encola como PUT_EVENT. Las pantallas pasan
	 * getIdPartido() y getIdDevice(), los que usa guardarEvento.
	 */
	public void modificarEventoBaseDatos(String idPartido, String idDevice, Evento evento, boolean bEnviar) throws Exception {
		ejecutarEnBaseDatos(db -> guardarEvento(db, evento, bEnviar));
	}

	// =====================================================================================
	// K. Firmas e informes
	// =====================================================================================

	public Firma getFirma(Firma.TIPO_FIRMA tipo) {
		return _partido.getFirma(tipo);
	}

	/** Solo en memoria (tras saveFirma). */
	public void setFirma(Firma.TIPO_FIRMA tipo, Firma firma) throws Exception {
		_partido.setFirma(tipo, firma);
	}

	/** Solo en memoria (antes de deleteFirma). */
	public void borrarFirma(Firma.TIPO_FIRMA tipo) throws Exception {
		_partido.borrarFirma(tipo);
	}

	public void addFirmaAlineacion(Firma firma) throws Exception {
		_partido.addFirmaAlineacion(firma);
	}

	public boolean existeFirmaAlineacion(int periodo, String idEquipo) {
		return _partido.existeFirmaAlineacion(periodo, idEquipo);
	}

	public Firma getFirmaAlineacion(int periodo, String idEquipo) {
		return _partido.getFirmaAlineacion(periodo, idEquipo);
	}

	/**
	 * Guarda la firma (una nueva, con id -1, recibe id y orden) y, con bEnviar, la encola con la
	 * imagen de sus trazos. No la añade a la lista del partido (setFirma, addFirmaAlineacion).
	 */
	public Firma saveFirma(String idPartido, String idDevice, Firma firma, boolean bEnviar) throws Exception {
		ejecutarEnBaseDatos(db -> {
			if (firma.getIdFirma() < 0)
				firma.setIdFirma(nuevoIdFirmaInforme(idPartido, db));
			if (firma.getNumOrden() < 0)
				ordenarFirmaInforme(firma, null);
			_saveFirma(idPartido, firma, bEnviar, db);
		});
		return firma;
	}

	/** El id siguiente de firmas e informes del partido (desde Constants.MIN_ID_FIRMAS_INFORMES). */
	private static int nuevoIdFirmaInforme(String idPartido, SQLiteDatabase db) {
		int id = Constants.MIN_ID_FIRMAS_INFORMES;
		Cursor c = db.rawQuery("SELECT MAX(FIR_IDFIRMA) FROM FIRMAS_PARTIDO WHERE FIR_IDPARTIDO=? UNION ALL "
				+ "SELECT MAX(INF_IDINFORME) FROM INFORMES_PARTIDO WHERE INF_IDPARTIDO=?", new String[]{idPartido, idPartido});
		try {
			while (c.moveToNext())
				if (!c.isNull(0))
					id = Math.max(id, c.getInt(0) + 1);
		} finally {
			c.close();
		}
		return id;
	}

	/** Firmas e informes van tras los eventos de la última jugada registrada. */
	private void ordenarFirmaInforme(Firma firma, Informe informe) {
		int numOrden = _partido.getEventos().isEmpty() ? 0 : _partido.getEventos().get(0).getNumOrden();
		if (firma != null) {
			firma.setNumOrden(numOrden);
			firma.setNumSuborden(99);
		}
		if (informe != null) {
			informe.setNumOrden(numOrden);
			informe.setNumSuborden(99);
		}
	}

	/** Borra la firma guardada y, con bEnviar, encola su borrado (borrarFirma la quita de memoria). */
	public void deleteFirma(String idPartido, String idDevice, Firma firma, boolean bEnviar) throws Exception {
		ejecutarEnBaseDatos(db -> {
			db.delete("FIRMAS_PARTIDO", "FIR_IDFIRMA=? AND FIR_IDPARTIDO=?", new String[]{String.valueOf(firma.getIdFirma()), idPartido});
			if (bEnviar)
				encolarOutbox(db, Constants.TAG_METODO_DELETE_EVENT, DTOUtils.toDTO(idPartido, idDevice, firma, _ctx));
		});
	}

	/** La lista del partido: las pantallas añaden y quitan sus informes. */
	public ArrayList<Informe> getListaInformes() {
		return _partido.getListaInformes();
	}

	/**
	 * Guarda el informe y sus firmas (los nuevos reciben id y orden) y, con bEnviar, los encola.
	 * No lo añade a getListaInformes().
	 */
	public Informe saveInforme(String idPartido, String idDevice, Informe informe, boolean bEnviar) throws Exception {
		ejecutarEnBaseDatos(db -> {
			int id = nuevoIdFirmaInforme(idPartido, db);
			if (informe.getIdInforme() < 0)
				informe.setIdInforme(id++);
			if (informe.getNumOrden() < 0)
				ordenarFirmaInforme(null, informe);
			for (Firma firma : informe.getFirmasInforme()) {
				if (firma.getIdFirma() < 0)
					firma.setIdFirma(id++);
				if (firma.getNumOrden() < 0)
					ordenarFirmaInforme(firma, null);
			}
			_saveInforme(idPartido, informe, bEnviar, db);
		});
		return informe;
	}

	/** Borra el informe y sus firmas y, con bEnviar, encola el borrado de cada uno. */
	public void deleteInforme(String idPartido, String idDevice, Informe informe, boolean bEnviar) throws Exception {
		ejecutarEnBaseDatos(db -> {
			String idInforme = String.valueOf(informe.getIdInforme());
			db.delete("INFORMES_PARTIDO", "INF_IDINFORME=? AND INF_IDPARTIDO=?", new String[]{idInforme, idPartido});
			db.delete("FIRMAS_PARTIDO", "FIR_IDINFORME=? AND FIR_IDPARTIDO=?", new String[]{idInforme, idPartido});
			if (bEnviar) {
				encolarOutbox(db, Constants.TAG_METODO_DELETE_EVENT, DTOUtils.toDTO(idPartido, idDevice, informe, _ctx));
				for (Firma firma : informe.getFirmasInforme())
					encolarOutbox(db, Constants.TAG_METODO_DELETE_EVENT, DTOUtils.toDTO(idPartido, idDevice, firma, _ctx));
			}
		});
	}

	public ArrayList<PlantillaInforme> loadPlantillasInformes() throws Exception {
		ejecutarEnBaseDatos(db -> _listaPlantillas = loadPlantillasInformes(db));
		return new ArrayList<>(_listaPlantillas);
	}

	/** Modo formación: encola la petición de que el servidor envíe el acta a ese correo. */
	public void sendEmailActaFormacion(String email) throws Exception {
		ejecutarEnBaseDatos(db -> encolarOutbox(db, Constants.TAG_METODO_SEND_SCORESHEET, DTOUtils.toScoreSheetSendDTO(_idPartido, email)));
	}

	// =====================================================================================
	// L. Guardar el partido
	// =====================================================================================

	/**
	 * Guarda el partido (su fila con estado, posesión, lado y sello, y los avisos de las jugadas)
	 * y, con bEnviar, lo encola para el servidor (CREATE_PARTIDO si se creó en el dispositivo).
	 */
	public void savePartido(boolean bEnviar) throws Exception {
		_partido.setStampModificacion();
		if (_partido.getIdDevice() == null || _partido.getIdDevice().length() == 0)
			_partido.setIdDevice(getIdDevice());
		ejecutarEnBaseDatos(db -> {
			savePartido(_partido, db, _existPartido(_idPartido, db));
			ContentValues cv = new ContentValues();
			for (Evento evento : _partido.getEventos()) {
				cv.put("EVENT_WARNING", evento.getWarning() ? 1 : 0);
				db.update("EVENTOS_PARTIDO", cv, "EVENT_IDJUGADA=? AND EVENT_IDEVENTO=? AND EVENT_IDPARTIDO=?",
						new String[]{String.valueOf(evento.getIdJugada()), String.valueOf(evento.getIdEvento()), _idPartido});
			}
			if (bEnviar)
				encolarOutbox(db, _partido.isOrigenDispositivo() ? Constants.TAG_METODO_CREATE_PARTIDO : Constants.TAG_METODO_UPDATE_PARTIDO,
						DTOUtils.toDTO(_partido));
		});
	}

	/** Al salir: guarda lo que aún no está guardado (el estado del partido, los avisos), sin enviarlo. */
	public void saveEstadoPartido() throws Exception {
		savePartido(false);
	}

	/**
	 * Deja los datos del partido para el envío por FTP en CreateFolderUtils.getFTPDataFolder, en
	 * el formato del servidor (DTOUtils): <id>_game.json (GameDTO) y <id>_events.json
	 * (EventArrayDTO: las jugadas en orden, las firmas y los informes).
	 */
	public void savePartidoFTPData() throws Exception {
		String idDevice = getIdDevice();
		EventArrayDTO eventos = new EventArrayDTO();
		ArrayList<Evento> lista = _partido.getEventos();
		for (int i = lista.size() - 1; i >= 0; i--)
			eventos.getEvents().add(DTOUtils.toDTO(_idPartido, idDevice, lista.get(i)));
		for (Firma firma : _partido.getListaFirmas())
			eventos.getEvents().add(DTOUtils.toDTO(_idPartido, idDevice, firma, _ctx));
		for (Informe informe : _partido.getListaInformes()) {
			eventos.getEvents().add(DTOUtils.toDTO(_idPartido, idDevice, informe, _ctx));
			for (Firma firma : informe.getFirmasInforme())
				eventos.getEvents().add(DTOUtils.toDTO(_idPartido, idDevice, firma, _ctx));
		}
		File carpeta = CreateFolderUtils.getFTPDataFolder(_ctx);
		Gson gson = new Gson();
		escribirFichero(new File(carpeta, _idPartido + "_game.json"), gson.toJson(DTOUtils.toDTO(_partido)));
		escribirFichero(new File(carpeta, _idPartido + "_events.json"), gson.toJson(eventos));
	}

	private static void escribirFichero(File fichero, String contenido) throws Exception {
		OutputStream salida = new FileOutputStream(fichero);
		try {
			salida.write(contenido.getBytes("UTF-8"));
		} finally {
			salida.close();
		}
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
		for (JugadorPartido jugador : buscarTodos())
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
		dispararCambios(false, true);
		return jugada;
	}

	/** Vuelve a calcular todo el estado reproduciendo los eventos desde el principio. */
	protected void recalcularEstado() {
		recalcularEstado(Integer.MAX_VALUE);
	}

	/** El estado reproduciendo desde el principio los eventos hasta la jugada de orden ultimoNumOrden. */
	private void recalcularEstado(int ultimoNumOrden) {
		reiniciarEstado();
		ArrayList<Evento> eventos = _partido.getEventos();
		for (int i = eventos.size() - 1; i >= 0; i--)
			if (eventos.get(i).getNumOrden() <= ultimoNumOrden)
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
		// Otra vez: los dos setPuntos* han dejado "0" en la casilla del periodo 1.
		_partido.initPuntosParcialesList();
		_partido.initPuntosMarcadorBloqueado();
		_partido.initToutDetalleList();
		_partido.setFaltasLocalCuarto(0);
		_partido.setFaltasVisitanteCuarto(0);
		reiniciarTiemposPeriodo();
		_partido.setTiemposLocalPartido(0);
		_partido.setTiemposVisitantePartido(0);
		// Sin nadie en pista, cada hueco es "" (las pantallas comparan cada hueco con equals).
		Arrays.fill(_partido.getEnPistaLocal(), "");
		Arrays.fill(_partido.getEnPistaVisit(), "");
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
				break;
			case TipoCategoriaController.CAT_INIPER:
				// El primero abre el periodo 1; los demás, el siguiente al que terminó.
				if (_partido.getSituacionPartido() != Partido.SITUACION_PARTIDO.PENDIENTE_INICIAR) {
					if (isReinicioFaltasEquipo(_partido.getPeriodo())) {
						_partido.setFaltasLocalCuarto(0);
						_partido.setFaltasVisitanteCuarto(0);
					}
					reiniciarTiemposPeriodo();
					_partido.setPeriodo(_partido.getPeriodo() + 1);
				}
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
				// Jugadas: puntos, faltas, tiempos muertos, cambios y estadísticas de cada categoría.
				aplicarJugada(evento);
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

	// Lo último que se mostró por cada listener (periodo, botones, flecha, pista, acciones, puntos,
	// faltas), para avisar solo de los cambios.
	private final String[] _avisos = new String[7];

	/**
	 * Avisa (en el hilo de la pantalla) a cada listener cuyo valor cambió, o a todos con bForzar;
	 * con bListaEventos también a la lista de jugadas y a los adaptadores.
	 */
	protected void dispararCambios(boolean bForzar, boolean bListaEventos) {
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
				enHiloPantalla(() -> l.valueChanged(false));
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
		String anterior = _avisos[aviso];
		_avisos[aviso] = valor;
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
			partido.setArbitro1(buscarArbitro(partido, str(c, "PART_IDARBITRO_1"), Constants.LICENSE_ROL_ARBITRO_1));
			partido.setArbitro2(buscarArbitro(partido, str(c, "PART_IDARBITRO_2"), Constants.LICENSE_ROL_ARBITRO_2));
			partido.setArbitro3(buscarArbitro(partido, str(c, "PART_IDARBITRO_3"), Constants.LICENSE_ROL_ARBITRO_3));
			partido.setComisario(buscarOficial(partido, str(c, "PART_COMISSIONER"), Constants.LICENSE_ROL_COMISARIO));
			partido.setAnotador(buscarOficial(partido, str(c, "PART_MARKER"), Constants.LICENSE_ROL_ANOTADOR));
			partido.setAyudanteAnotador(buscarOficial(partido, str(c, "PART_MARKERASSISTANT"), Constants.LICENSE_ROL_OPERADOR_AD));
			partido.setCrono(buscarOficial(partido, str(c, "PART_TIMEKEEPER"), Constants.LICENSE_ROL_CRONOMETRADOR));
			partido.setOperador24(buscarOficial(partido, str(c, "PART_SHOTCLOCKOPERATOR"), Constants.LICENSE_ROL_OPERADOR24));
			partido.setCaller(buscarOficial(partido, str(c, "PART_CALLER"), Constants.LICENSE_ROL_CALLER));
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
		saveActor(jugador.getGameId(), jugador.getId(), idEquipo, jugadorValues(jugador), db, alreadyExists);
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
	protected static void ejecutarEnBaseDatos(OperacionBaseDatos operacion) throws Exception {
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
	static void encolarOutbox(SQLiteDatabase db, String metodo, Object dto) {
		ContentValues cv = new ContentValues();
		cv.put("OSYNC_METODO", metodo);
		cv.put("OSYNC_DATOS", new Gson().toJson(dto));
		db.insertOrThrow("OUTBOX_SYNC", null, cv);
	}

	/** Inserta o actualiza el evento (clave IDJUGADA + IDEVENTO + IDPARTIDO) y, con bEnviar, lo encola. */
	protected void guardarEvento(SQLiteDatabase db, Evento evento, boolean bEnviar) throws Exception {
		db.insertWithOnConflict("EVENTOS_PARTIDO", null, eventoValues(_idPartido, evento), SQLiteDatabase.CONFLICT_REPLACE);
		if (bEnviar)
			encolarEvento(db, Constants.TAG_METODO_PUT_EVENT, evento);
	}

	/** Borra el evento y, con bEnviar, encola su borrado. */
	protected void borrarEvento(SQLiteDatabase db, Evento evento, boolean bEnviar) throws Exception {
		db.delete("EVENTOS_PARTIDO", "EVENT_IDJUGADA=? AND EVENT_IDEVENTO=? AND EVENT_IDPARTIDO=?",
				new String[]{String.valueOf(evento.getIdJugada()), String.valueOf(evento.getIdEvento()), _idPartido});
		if (bEnviar)
			encolarEvento(db, Constants.TAG_METODO_DELETE_EVENT, evento);
	}

	/**
	 * Encola el evento y pide el envío: el servicio lee la cola cuando termina esta transacción
	 * (comparten el lock) y no arranca otra pasada mientras corre una.
	 */
	private void encolarEvento(SQLiteDatabase db, String metodo, Evento evento) throws Exception {
		encolarOutbox(db, metodo, DTOUtils.toDTO(_idPartido, getIdDevice(), evento));
		UploadDataServiceManager.StartSend(_ctx, _activity);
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
					// La tabla no tiene columna para el nombre de marcador, el que muestran las
					// pantallas: ACTOR_SHORTNAME lo guarda (o, sin él, el nombre corto).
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

	private static String nombreMarcador(String scoreboardName, String shortName) {
		return scoreboardName != null && scoreboardName.length() > 0 ? scoreboardName : shortName;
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
		saveActor(idPartido, idActor, idEquipo, cv, db, _existActor(idActor, idPartido, db));
	}

	private static void saveActor(String idPartido, String idActor, String idEquipo, ContentValues cv, SQLiteDatabase db, boolean alreadyExists) {
		cv.put("ACTOR_IDEQUIPO", idEquipo);
		if (alreadyExists) {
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
		cv.put("ACTOR_SHORTNAME", nombreMarcador(jugador.getScoreboardName(), jugador.getShortName()));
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
		cv.put("ACTOR_SHORTNAME", nombreMarcador(actor.getScoreboardName(), actor.getShortName()));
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
