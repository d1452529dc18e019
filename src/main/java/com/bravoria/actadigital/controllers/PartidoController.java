package com.bravoria.actadigital.controllers;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
import com.bravoria.actadigital.utils.DispositiuFisic;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
	 * de datos (equipos, actores, eventos, firmas, informes y plantillas). No toca vistas.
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

	public void Init() throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setRelojPartidoChangeListener(RelojPartidoChangeListener l) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setEstadoBotonesRelojChangeListener(EstadoBotonesRelojChangeListener l) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setFlechaPosesionChangeListener(FlechaPosesionChangeListener l) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setPeriodoChangeListener(CuartoPartidoChangeListener l) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setJugadoresPistaChangeListener(JugadoresPistaChangeListener l) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setEstadoAccionesChangeListener(EstadoAccionesChangeListener l) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setPuntosChangeListener(PuntosChangeListener l) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setFaltasEquipoTiemposChangeListener(FaltasEquipoTiemposChangeListener l) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setListaEventosChangeListener(ListaEventosChangeListener l) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	// =====================================================================================
	// D. Identidad, participantes, configuración
	// =====================================================================================

	public String getIdPartido() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public String getIdDevice() throws Exception {
		return DispositiuFisic.getID(_ctx);
	}

	public Partido getPartido() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public Equipo getEquipoLocal() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public Equipo getEquipoVisit() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ArrayList<JugadorPartido> getJugadoresLocal() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ArrayList<JugadorPartido> getJugadoresVisit() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public JugadorPartido getEstEquipoLocal() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public JugadorPartido getEstEquipoVisit() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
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
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ActorNoJugador getArbitro2() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ActorNoJugador getArbitro3() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ActorNoJugador getComisario() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ActorNoJugador getAnotador() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ActorNoJugador getAyudanteAnotador() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ActorNoJugador getCrono() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ActorNoJugador getOperador24() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ActorNoJugador getCaller() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public JugadorPartido getDelegadoCampo() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getGameMode() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public boolean isConfigTemplate(int position, char value) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getNumCuartos() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getMinutosPeriodo() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getNumFouls_elim() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getNumFouls_bonus() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getNumFouls_bonus_dbl() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getNumToutsPeriodo() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getNumToutsPartido() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getNumToutsProrroga() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public Categoria getCategoria(int tipoEvento) {
		return _tipoCategoriaController.getCategoria(tipoEvento);
	}

	public boolean getLocalLeft() throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setLocalLeft(boolean bLocalLeft) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	// =====================================================================================
	// E. Reloj
	// =====================================================================================

	public String getRelojPartidoApp() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public String getRelojPartidoProtocolo() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public String getStampAndroid() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void stopRelojPartido() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void toggleRelojPartido() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void segundosRelojCero() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setValoresRelojPartido(int minutos, int segundos) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setMinutoPartido(Evento evento) throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	// =====================================================================================
	// F. Desarrollo del partido y situación
	// =====================================================================================

	public void InicioPartido() throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void InicioPeriodo() throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void FinalPeriodo() throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void FinalPartido() throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public Partido.SITUACION_PARTIDO getSituacionPartido() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public int getPeriodoActual() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public boolean isPartidoCerrado() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void setStatus(String status) {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public boolean isEmpate() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public boolean isNextPeriodoExtraTime() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public boolean isNextPeriodoAvailable() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public boolean isMediaParte() throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public boolean isReinicioFaltasEquipoNextPeriodo() throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public void SiguientePosesion(boolean bLocal) throws Exception {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public boolean isMarcadorBloqueado() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getPuntosMarcadorBloqueadoLocal() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getPuntosMarcadorBloqueadoVisitante() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	// =====================================================================================
	// G. Marcador, faltas y tiempos muertos
	// =====================================================================================

	public int getPuntosLocal() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getPuntosVisitante() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getFaltasLocalCuarto() throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getFaltasVisitanteCuarto() throws Exception {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getTiemposLocalPeriodo() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getTiemposVisitantePeriodo() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getTiemposLocalPartido() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
	}

	public int getTiemposVisitantePartido() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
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

	public boolean existeJugada() {
		throw new UnsupportedOperationException("PartidoController (3 of 4)");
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

	public ListJugadasPartidoAdapter getEventosPartidoAdapter() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ListJugadasPartido3x3Adapter getEventosPartido3x3Adapter() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ListEstadisticasJugadorPartidoAdapter getEstadisticasLocalAdapter() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ListEstadisticasJugadorPartidoAdapter getEstadisticasVisitanteAdapter() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public EstadParcialesGridViewAdapter getEstadisticasParcialesAdapter() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
	}

	public ToutDetalleGridViewAdapter getToutDetalleGridViewAdapter() {
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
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
