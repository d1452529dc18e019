package com.bravoria.actadigital.controllers;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravoria.actadigital.adapters.EstadParcialesGridViewAdapter;
import com.bravoria.actadigital.adapters.ListEstadisticasJugadorPartidoAdapter;
import com.bravoria.actadigital.adapters.ListJugadasPartido3x3Adapter;
import com.bravoria.actadigital.adapters.ListJugadasPartidoAdapter;
import com.bravoria.actadigital.adapters.ToutDetalleGridViewAdapter;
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
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.models.UserModel;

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

	/**
	 * Instancia de las pantallas de partido: carga el partido entero de la base de datos.
	 */
	public PartidoController(String idPartido, Activity activity, boolean bIsConfigSmall) throws Exception {
		this._ctx = activity;
		this._activity = activity;
		this._idPartido = idPartido;
		this._bIsConfigSmall = bIsConfigSmall;
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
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
		throw new UnsupportedOperationException("PartidoController (2 of 4)");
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
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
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

	public void modificarEventoBaseDatos(String idPartido, String idDevice, Evento evento, boolean bEnviar) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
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
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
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
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public Partido _loadPartido(String idPartido, SQLiteDatabase db) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void deleteDataPartido(SQLiteDatabase db, String idPartido) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void savePartido(Partido partido, SQLiteDatabase db, boolean alreadyExists) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _addEventoBaseDatos(String idPartido, Evento evento, SQLiteDatabase db) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _saveFirma(String idPartido, Firma firma, boolean bEnviar, SQLiteDatabase db) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _saveInforme(String idPartido, Informe informe, boolean bEnviar, SQLiteDatabase db) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public boolean _existActor(String idActor, String idPartido, SQLiteDatabase db) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _saveActorEquipo(JugadorPartido jugador, String idEquipo, SQLiteDatabase db, boolean alreadyExists) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public boolean _existPlantillaInforme(String id, SQLiteDatabase db) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _savePlantillaInforme(PlantillaInforme plantillaInforme, SQLiteDatabase db, boolean alreadyExists) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _updateRetrPartido(String idPartido, SQLiteDatabase db, int retr) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _updateRetrEquipo(String idPartido, String idEquipo, SQLiteDatabase db, int retr) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _updateRetrActor(String idPartido, String idActor, SQLiteDatabase db, int retr) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _updateRetrPlantillaInforme(String id, SQLiteDatabase db, int retr) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _deleteEquiposRETR(String idPartido, SQLiteDatabase db) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _deleteActoresRETR(String idPartido, SQLiteDatabase db) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}

	public void _deletePlantillasInformesRETR(SQLiteDatabase db) throws Exception {
		throw new UnsupportedOperationException("PartidoController (1 of 4)");
	}
}
