/*
 * Holds the complete state of one match: teams, officials, licences, lineups, events, clock,
 * scores, timeouts and signatures, plus rule settings that the constructor picks from a
 * competition type. Scoring goes through setPuntosLocal and setPuntosVisitante. Each stores the
 * new team total, checks the 50-point scoreboard lock, and adds the scored points to the current
 * period's row in the partial-score table. That table and the timeout table start empty. Build
 * them with initPuntosParcialesList and initToutDetalleList once the period count is final, and
 * before any scoring or timeout call, or the row lookups throw. Rule counts such as bonus fouls
 * and timeouts are read from the template string through TemplateValuesController, and getHash
 * folds most of the state into one digest string.
 */
package com.bravoria.actadigital.models;

import com.bravoria.actadigital.controllers.TemplateValuesController;
import com.bravoria.actadigital.utils.DateUtils;
import com.bravoria.actadigital.utils.SignaturaDades;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Nothing here is synchronized, and every list and array getter returns the internal object
 * itself, so callers that add, remove or overwrite entries change this match directly.
 */
public class Partido {

    /**
     * Set only by the constructor, with no setter. Clear does not touch it, so the id stays fixed
     * for the object's lifetime.
     */
    String _idPartido = "";
    Equipo _equipoLocal;
    Equipo _equipoVisitante;
    String _competicion = "";
    String _fecha = "";
    String _hora = "";
    String _localidad = "";
    String _jornada = "";
    ActorNoJugador _arbitro1;
    ActorNoJugador _arbitro2;
    ActorNoJugador _arbitro3;
    boolean _bLocalLeft = true;
    JugadorPartido _delegadoCampo;
    ActorNoJugador _comisario;
    ActorNoJugador _anotador;
    ActorNoJugador _ayudanteAnotador;
    ActorNoJugador _crono;

    ActorNoJugador _operador24;
    ActorNoJugador _caller;
    boolean clubScorer = false;
    boolean clubTimekeeper = false;
    String _gameId = ""; // gamecode.
    String _localTeamColor = "";  // primary_color.
    String _visitingTeamColor = "";  // secondary_color.
    String _gameNumber = "";
    String _scoreBoardCode = "";

    // Comun:
    String _status = "";
    // Origen (S --> Servidor,  D --> Dispositivo)
    String _origen = "";
    String _stampModificacion = ""; //STRING_STAMP (yyyyMMddHHmmss)
    String _idDevice = "";

    Pabellon _pabellon;

    /**
     * Besides its meaning for the clock, this value sets how many rows the two init table methods
     * build and how _periodo maps onto those rows. If it changes after the tables are built,
     * scores land in different rows.
     */
    int _numCuartos = 4;
    int _minutosCuarto = 10;
    /**
     * getMinutosPeriodo returns this for every period numbered above _numCuartos.
     */
    int _minutosOT = 5;
    String _descriptionTemplateConfig = "";
    String _idTemplateConfig = "";
    /**
     * Only the competition type 2 branch of the constructor changes this default; otherwise it
     * moves only through its setter.
     */
    int _numExtraTimes = -1;
    int _numFouls_elim = 5;
    int _numPeriodsChange = 4;
    /**
     * Every constructor path overwrites this initial value. The template getters near the end pass
     * this string to TemplateValuesController on each call, so replacing it changes those rule
     * counts at once.
     */
    String _templateValues = "0000000001122022221000111010400000011100111011010010";

    int _numLicensesAllowed = 12;
    int _maxTeamFollowers = 1000;
    int _maxNonParticipantPlayers = 1000;
    /**
     * These three alignment-rule values stay 0 unless competition type 3 sets them to 2, 5 and 6,
     * or a setter is used.
     */
    int _pminNormaAlineacio = 0;
    int _pmaxNormaAlineacio = 0;
    int _pcompNormaAlineacio = 0;
    /**
     * Starts at -1 and is changed only by setEmpatPermes; nothing in this class reads it except
     * getHash.
     */
    int _empatPermes = -1;
    int _puntsAnadaLocal = 0;
    int _puntsAnadaVisitant = 0;

    /**
     * Both player lists are replaced with new empty lists by Clear, and the getters hand out these
     * same objects.
     */
    ArrayList<JugadorPartido>	_lJugadoresLocal;
    ArrayList<JugadorPartido>	_lJugadoresVisit;
    /**
     * Not reset by Clear and starting as null. getHash skips them while they are null.
     */
    JugadorPartido 				_estEquipoLocal;
    JugadorPartido 				_estEquipoVisit;

    /**
     * Clear creates each array with five slots, all null. getHash appends every slot, so an empty
     * slot contributes the text "null".
     */
    String[] _enPistaLocal;
    String[] _enPistaVisit;
    ArrayList<Evento> _lEventos;

    /**
     * Team totals are written only through setPuntosLocal and setPuntosVisitante, which also feed
     * the partial-score table and the lock check.
     */
    int _puntos_local = 0;
    int _puntos_visitante = 0;
    /**
     * Plain counters set from outside; no code in this class resets them when _periodo changes.
     */
    int _faltas_local_cuarto = 0;
    int _faltas_visitante_cuarto = 0;
    /**
     * These timeout counters are independent of _toutDetalleList. acumularToutDetalle does not
     * update them, and the setters do not touch the table, so callers must keep both in step.
     */
    int _tiempos_local_periodo = 0;
    int _tiempos_visitante_periodo = 0;
    int _tiempos_marcador_local_periodo = 0;
    int _tiempos_marcador_visitante_periodo = 0;
    int _tiempos_local_partido = 0;
    int _tiempos_visitante_partido = 0;
    // Marcador Bloqueado cuando dif ptos --> 50 puntos.
    boolean bMarcadorBloqueado = false;
    /**
     * A snapshot of both totals taken at the moment the lock triggered; later scoring leaves these
     * values unchanged.
     */
    int _puntos_marcador_bloqueado_local = 0;
    int _puntos_marcador_bloqueado_visitante = 0;
    /**
     * initToutDetalleList fills this with exactly _numCuartos rows and no overtime row. Overtime
     * timeouts are folded into the last regular row.
     */
    ArrayList<String[]> _toutDetalleList = new ArrayList<>(); // Pares --> 0. Periodo, 1. LOC, 2. VIS
    /**
     * initPuntosParcialesList fills this with _numCuartos numbered rows plus a final PRG row.
     * Cells hold running sums as text, and an empty string means nothing has been recorded yet.
     */
    ArrayList<String[]> _puntosParcialesList = new ArrayList<>(); // Pares --> 0. Periodo, 1. LOC, 2. VIS

    /**
     *  Relojes del partido
     */
    private int _minutosReloj = 0;
    private int _segundosReloj = 0;
    /**
     * 1-based. The points and timeout methods subtract one to turn it into a row index, so the
     * first period maps to row 0.
     */
    private int _periodo = 1;

    public enum SITUACION_PARTIDO {
        PENDIENTE_INICIAR,
        EN_JUEGO,
        INTERPERIODO,
        FINALIZADO
    };
    /**
     * Changed only through setSituacionPartido; this class applies no transition rules between the
     * states.
     */
    private SITUACION_PARTIDO _situacionPartido = SITUACION_PARTIDO.PENDIENTE_INICIAR;

    public enum SIGUIENTE_POSESION {
        INDETERMINADO,
        LOCAL,
        VISITANTE
    };
    /**
     * Only this initializer sets INDETERMINADO, because Clear leaves the possession field alone.
     */
    SIGUIENTE_POSESION _siguientePosesion = SIGUIENTE_POSESION.INDETERMINADO;

    /**
     * All four licence lists and both follower lists are recreated by Clear, so they are never
     * null after construction.
     */
    ArrayList<JugadorPartido> _localLicenses;
    ArrayList<JugadorPartido> _visitingLicenses;
    ArrayList<ActorNoJugador> _refereesLicenses;
    ArrayList<ActorNoJugador> _actorsFEBLicenses;
    ArrayList<TeamFollower> _localTeamFollowers;
    ArrayList<TeamFollower> _visitingTeamFollowers;

    /**
     * Created by their initializers and never reset by Clear. Neither list is part of getHash.
     */
    private ArrayList<Informe> _listaInformes = new ArrayList<Informe>();
    private ArrayList<Firma> _listaFirmas = new ArrayList<Firma>();

    /**
     * Chooses rule settings by typeCompetition. Types 2 and 3 have their own templates and return
     * early, and any other value uses the default or dual template. For the period, minute and
     * overtime arguments, -1 keeps the field default. Two parameters share field names, which is
     * why the assignments need this. Example: new Partido("A", 3, false, -1, 12, -1) keeps 4
     * periods, sets 12-minute periods, keeps 5 overtime minutes, and sets alignment values 2, 5
     * and 6.
     */
    public Partido(String idPartido, int typeCompetition, boolean useDualTemplate, int _numCuartos, int minutosCuarto, int _minutosOT) {
        this._idPartido = idPartido;

        // Clear resets only match data and lists, not the rule or template fields. What each type
        // branch below assigns is therefore final for construction.
        Clear();

        // Type 2 ignores all numeric arguments and useDualTemplate. It forces one period, one
        // extra time and zero overtime minutes, and _minutosCuarto keeps its default of 10.
        if (typeCompetition==2) {
            _templateValues = "0000101001010001111000100020710000011100111011010010";
            this._numCuartos = 1;
            this._numExtraTimes = 1;
            this._minutosOT = 0;
            return;
        }

        // Type 3 ignores useDualTemplate but applies the numeric arguments the same way as the
        // general path, then fixes the three alignment-rule values.
        if (typeCompetition==3) {
            _templateValues = "0000000001120002221000110230400010310901012011110010";
            if (_numCuartos != -1)
                this._numCuartos = _numCuartos;
            if (minutosCuarto != -1)
                this._minutosCuarto = minutosCuarto;
            if (_minutosOT != -1)
                this._minutosOT = _minutosOT;
            _pminNormaAlineacio = 2;
            _pmaxNormaAlineacio = 5;
            _pcompNormaAlineacio = 6;
            return;
        }

        // useDualTemplate matters only on this general path, where it merely chooses which
        // template string is stored.
        if (useDualTemplate)
            _templateValues = "1101121111122022221000111010400000011100111111011110";
        else
            _templateValues = "0000000001122022221000111010400000011100111011010010";

        // -1 conserva el valor por defecto
        if (_numCuartos!=-1)
            this._numCuartos = _numCuartos;

        // Each argument is tested on its own. For example, 4, -1, 3 gives 4 periods of the default
        // 10 minutes with 3-minute overtimes.
        if (minutosCuarto!=-1)
            this._minutosCuarto = minutosCuarto;
        if (_minutosOT!=-1)
            this._minutosOT = _minutosOT;
    }

    /**
     * Equivalent to type 1 without the dual template and with every default kept: 4 periods of 10
     * minutes and 5 overtime minutes.
     */
    public Partido(String idPartido) {
        this(idPartido, 1, false, -1, -1, -1);
    }

    // Condiciones iniciales partido
    private void Clear()
    {
        // Resets match data to a blank start. It leaves _idPartido, the rule and template fields,
        // _estEquipoLocal, _estEquipoVisit, _siguientePosesion, the scoreboard lock, reports and
        // signatures as they were.
        _equipoLocal		 = null;
        _equipoVisitante	 = null;
        _competicion 		 =	"";
        _fecha 				 =  "";
        _hora 				 =  "";
        _localidad 		     =  "";
        _jornada 			 =  "";
        _arbitro1 			 = null;
        _arbitro2 			 = null;
        _arbitro3 			 = null;
        _bLocalLeft 		 = true;
        _delegadoCampo		 = null;
        _comisario			 = null;
        _anotador			 = null;
        _ayudanteAnotador	 = null;
        _crono			 	 = null;
        _operador24			 = null;
        _caller			 	 = null;
        clubScorer			 = false;
        clubTimekeeper		 = false;
        _pabellon			 = null;

        _faltas_local_cuarto 	= 0;
        _faltas_visitante_cuarto= 0;
        _puntos_local 			= 0;
        _puntos_visitante 		= 0;
        // The partial-score list is emptied but not rebuilt. Until initPuntosParcialesList runs,
        // any points getter or setter fails on its row lookup.
        _puntosParcialesList.clear();

        _tiempos_local_periodo 				= 0;
        _tiempos_visitante_periodo 			= 0;
        _tiempos_marcador_local_periodo 	= 0;
        _tiempos_marcador_visitante_periodo = 0;
        _tiempos_local_partido 				= 0;
        _tiempos_visitante_partido 			= 0;
        // Emptied the same way, so acumularToutDetalle also needs initToutDetalleList first.
        _toutDetalleList.clear();

        _minutosReloj	= 0;
        _segundosReloj	= 0;
        // Period returns to 1, the value the table methods expect for the first row.
        _periodo 			= 1;

        // New list objects replace the old ones rather than clearing them, so any list obtained
        // before this call is no longer attached to the match.
        _localLicenses = new ArrayList<JugadorPartido>();
        _visitingLicenses = new ArrayList<JugadorPartido>();
        _refereesLicenses = new ArrayList<ActorNoJugador>();
        _actorsFEBLicenses = new ArrayList<ActorNoJugador>();

        _lJugadoresLocal  = new ArrayList<JugadorPartido>();
        _lJugadoresVisit  = new ArrayList<JugadorPartido>();

        _localTeamFollowers = new ArrayList<TeamFollower>();
        _visitingTeamFollowers = new ArrayList<TeamFollower>();

        // Five null slots per side; getHash relies on the arrays existing and walks all five.
        _enPistaLocal = new String[5];
        _enPistaVisit = new String[5];
        _lEventos	= new ArrayList<Evento>();

        _situacionPartido = SITUACION_PARTIDO.PENDIENTE_INICIAR;

        _gameId = "";
        _localTeamColor = "";
        _visitingTeamColor = "";
        _gameNumber = "";
        _scoreBoardCode = "";
        _status = "";
        // _origen becomes "S" here instead of keeping its initializer's empty string. A new match
        // therefore reports isOrigenDispositivo as false until setOrigen is called.
        _origen = "S";
        _stampModificacion = "";
        _idDevice = "";
    }

    public String getIdPartido() {
        return _idPartido;
    }

    public Equipo getEquipoLocal() {
        return _equipoLocal;
    }

    public void setEquipoLocal(Equipo equipoLocal) {
        this._equipoLocal = equipoLocal;
    }

    public Equipo getEquipoVisitante() {
        return _equipoVisitante;
    }

    public void setEquipoVisitante(Equipo equipoVisitante) {
        this._equipoVisitante = equipoVisitante;
    }

    public String getCompeticion() {
        return _competicion;
    }

    public void setCompeticion(String competicion) {
        this._competicion = competicion;
    }

    public String getFecha() {
        return _fecha;
    }

    public void setFecha(String fecha) {
        this._fecha = fecha;
    }

    public String getHora() {
        return _hora;
    }

    public void setHora(String hora) {
        this._hora = hora;
    }

    public String getLocalidad() {
        return _localidad;
    }

    public void setLocalidad(String localidad) {
        this._localidad = localidad;
    }

    public String getJornada() {
        return _jornada;
    }

    public void setJornada(String jornada) {
        this._jornada = jornada;
    }

    public ActorNoJugador getArbitro1() {
        return _arbitro1;
    }

    public void setArbitro1(ActorNoJugador arbitro1) {
        this._arbitro1 = arbitro1;
    }

    public ActorNoJugador getArbitro2() {
        return _arbitro2;
    }

    public void setArbitro2(ActorNoJugador arbitro2) {
        this._arbitro2 = arbitro2;
    }

    public ActorNoJugador getArbitro3() {
        return _arbitro3;
    }

    public void setArbitro3(ActorNoJugador arbitro3) {
        this._arbitro3 = arbitro3;
    }

    public JugadorPartido getDelegadoCampo() {
        return _delegadoCampo;
    }

    public void setDelegadoCampo(JugadorPartido delegadoCampo) {
        this._delegadoCampo = delegadoCampo;
    }

    public ActorNoJugador getComisario() {
        return _comisario;
    }

    public void setComisario(ActorNoJugador comisario) {
        this._comisario = comisario;
    }

    public ActorNoJugador getAnotador() {
        return _anotador;
    }

    public void setAnotador(ActorNoJugador anotador) {
        this._anotador = anotador;
    }

    public ActorNoJugador getAyudanteAnotador() {
        return _ayudanteAnotador;
    }

    public void setAyudanteAnotador(ActorNoJugador ayudanteAnotador) {
        this._ayudanteAnotador = ayudanteAnotador;
    }

    public ActorNoJugador getCrono() {
        return _crono;
    }

    public void setCrono(ActorNoJugador crono) {
        this._crono = crono;
    }

    public ActorNoJugador getOperador24() {
        return _operador24;
    }

    public void setOperador24(ActorNoJugador operador24) {
        this._operador24 = operador24;
    }

    public ActorNoJugador getCaller() {
        return _caller;
    }

    public void setCaller(ActorNoJugador caller) {
        this._caller = caller;
    }

    public boolean isClubScorer() {
        return clubScorer;
    }

    public void setClubScorer(boolean clubScorer) {
        this.clubScorer = clubScorer;
    }

    public boolean isClubTimekeeper() {
        return clubTimekeeper;
    }

    public void setClubTimekeeper(boolean clubTimekeeper) {
        this.clubTimekeeper = clubTimekeeper;
    }

    public Pabellon getPabellon() {
        return _pabellon;
    }

    public void setPabellon(Pabellon pabellon) {
        this._pabellon = pabellon;
    }

    public int getFaltasLocalCuarto() {
        return _faltas_local_cuarto;
    }

    public void setFaltasLocalCuarto(int faltas_local_cuarto) {
        this._faltas_local_cuarto = faltas_local_cuarto;
    }

    public int getFaltasVisitanteCuarto() {
        return _faltas_visitante_cuarto;
    }

    public void setFaltasVisitanteCuarto(int faltas_visitante_cuarto) {
        this._faltas_visitante_cuarto = faltas_visitante_cuarto;
    }

    public int getPuntosLocal() {
        return _puntos_local;
    }
    /**
     * Reads the local column of the current period's row. Periods 1 to _numCuartos map to row
     * periodo-1, clamped to 0 when periodo is 0 or less, and any later period reads the last row,
     * which after initPuntosParcialesList is the PRG row. With 4 periods, period 2 reads row 1 and
     * period 6 reads row 4. An empty cell returns 0.
     */
    public int getPuntosPeridoActualLocal() {
        String puntosPeriodoAcum[];
        int indice=0;

        if(_periodo <= _numCuartos) {
            indice = _periodo - 1;
            if (indice<0)
                indice = 0;
        }
        else
            indice = _puntosParcialesList.size()-1;
        puntosPeriodoAcum = _puntosParcialesList.get(indice);
        if (puntosPeriodoAcum[1].isEmpty())
            return 0;
        else
            return Integer.parseInt(puntosPeriodoAcum[1]);
    }

    /**
     * puntosEquipo replaces the team total outright, while puntos is added to the current period's
     * cell, so callers pass both the new total and the change. Example: going from 20 to 22 means
     * calling (22, 2), which turns an empty cell into "2"; a later (25, 3) makes the cell "5". The
     * total and the cell are never checked against each other.
     */
    public void setPuntosLocal(int puntosEquipo, int puntos) {
        this._puntos_local = puntosEquipo;
        // The lock check uses only the two totals, so running it before the period bookkeeping
        // gives the same result as running it after.
        calcPuntosBloquarMarcador();

        // Apuntamos Puntos de Periodo
        int periodo = 0;
        String puntosPeriodoAcum[];
        int indice=0;

        // Same row mapping as the getter. Every overtime period writes into the one last row, so
        // all overtime points share a single cell.
        if(_periodo <= _numCuartos) {
            indice = _periodo - 1;
            if (indice<0)
                indice = 0;
        }
        else
            indice = _puntosParcialesList.size()-1;
        puntosPeriodoAcum = _puntosParcialesList.get(indice);
        // parseInt runs only on non-empty text; an empty cell is simply replaced by the change. A
        // negative puntos lowers the running sum.
        if (puntosPeriodoAcum[1].isEmpty())
            puntosPeriodoAcum[1] = String.valueOf(puntos);
        else {
            periodo = Integer.parseInt(puntosPeriodoAcum[1]);
            periodo+=puntos;
            puntosPeriodoAcum[1] = String.valueOf(periodo);
        }
    }

    public int getPuntosVisitante() {
        return _puntos_visitante;
    }
    /**
     * Same mapping as the local getter, written as a decrement of a copy of _periodo, but it reads
     * column 2. An empty cell returns 0.
     */
    public int getPuntosPeridoActualVisitante() {
        String puntosPeriodo[];
        int indice=0;

        indice = _periodo;
        if(indice <= _numCuartos) {
            indice--;
            if (indice<0)
                indice = 0;
        }
        else
            indice = _puntosParcialesList.size()-1;
        puntosPeriodo = _puntosParcialesList.get(indice);
        if (puntosPeriodo[2].isEmpty())
            return 0;
        else
            return Integer.parseInt(puntosPeriodo[2]);
    }

    /**
     * Mirrors setPuntosLocal for the visitor column. It replaces the visitor total, runs the lock
     * check, then adds puntos to column 2 of the mapped row.
     */
    public void setPuntosVisitante(int puntosEquipo, int puntos) {
        _puntos_visitante = puntosEquipo;
        calcPuntosBloquarMarcador();

        // Apuntamos Puntos de Periodo
        int puntosPeriodo = 0;
        String puntosPeriodoAcum[];
        int indice=0;

        indice = _periodo;
        if(indice <= _numCuartos) {
            indice--;
            if (indice<0)
                indice = 0;
        }
        else
            indice = _puntosParcialesList.size()-1;
        puntosPeriodoAcum = _puntosParcialesList.get(indice);
        if (puntosPeriodoAcum[2].isEmpty())
            puntosPeriodoAcum[2] = String.valueOf(puntos);
        else {
            puntosPeriodo = Integer.parseInt(puntosPeriodoAcum[2]);
            puntosPeriodo+=puntos;
            puntosPeriodoAcum[2] = String.valueOf(puntosPeriodo);
        }
    }

    /**
     * The only way to release the scoreboard lock. The constructor does not call it, and Clear
     * does not repeat its work.
     */
    public void initPuntosMarcadorBloqueado() {
        bMarcadorBloqueado = false;
        _puntos_marcador_bloqueado_local = 0;
        _puntos_marcador_bloqueado_visitante = 0;
    }
    /**
     * While unlocked, it locks when the absolute gap reaches 50 and snapshots both totals.
     * Example: 80 to 30 gives 50, so it locks with snapshot 80 and 30; 79 to 30 gives 49 and does
     * not lock. Once locked, later changes, even ones that narrow the gap, neither unlock it nor
     * refresh the snapshot.
     */
    private void calcPuntosBloquarMarcador() {
        int difPtos;

        if (!bMarcadorBloqueado) {
            // Comprobamos si se supera dif. 50 puntos
            difPtos = Math.abs(_puntos_local - _puntos_visitante);
            if (difPtos >= 50) {
                bMarcadorBloqueado = true;
                _puntos_marcador_bloqueado_local = _puntos_local;
                _puntos_marcador_bloqueado_visitante = _puntos_visitante;
            }
        }
    }
    public boolean isMarcadorBloqueado() {
        return bMarcadorBloqueado;
    }
    /**
     * These return the totals frozen at the last lock. They read 0 if no lock has happened since
     * construction or since the last initPuntosMarcadorBloqueado call.
     */
    public int getPuntosMarcadorBloqueadoLocal() {
        return _puntos_marcador_bloqueado_local;
    }
    public int getPuntosMarcadorBloqueadoVisitante() {
        return _puntos_marcador_bloqueado_visitante;
    }

    /**
     * Discards any recorded partial scores and rebuilds the table from the current _numCuartos.
     * With 4 periods you get five rows, labelled "1" to "4" plus "PRG". Call it after the period
     * count is final so the row mapping matches.
     */
    public void initPuntosParcialesList() {
        String puntosPeriodoAcum[];

        _puntosParcialesList.clear();
        // With _numCuartos at 0 or below, no numbered rows are added and only the PRG row exists.
        // Every period then maps to it, because the index becomes size minus one, which is 0.
        for (int i=0;i<_numCuartos;i++) {
            puntosPeriodoAcum = new String[3]; // Periodo, Local, Visitante
            puntosPeriodoAcum[0] = String.valueOf(i+1);
            puntosPeriodoAcum[1] = "";
            puntosPeriodoAcum[2] = "";
            _puntosParcialesList.add(puntosPeriodoAcum);
        }
        // Ultimo apuntado es para guardar los 'PRG'.
        puntosPeriodoAcum = new String[3]; // Periodo, Local, Visitante
        puntosPeriodoAcum[0] = "PRG";
        puntosPeriodoAcum[1] = "";
        puntosPeriodoAcum[2] = "";
        _puntosParcialesList.add(puntosPeriodoAcum);

    }
    /**
     * Returns the live table, so caller edits to the rows change the stored partial scores.
     */
    public ArrayList<String[]> getPuntosParcialesList() {
        return _puntosParcialesList;
    }

    public int getTiemposLocalPeriodo() {
        return _tiempos_local_periodo;
    }

    public void setTiemposLocalPeriodo(int tiempos_local_periodo) {
        this._tiempos_local_periodo = tiempos_local_periodo;
    }

    public int getTiemposVisitantePeriodo() {
        return _tiempos_visitante_periodo;
    }

    public void setTiemposVisitantePeriodo(int tiempos_visitante_periodo) {
        this._tiempos_visitante_periodo = tiempos_visitante_periodo;
    }

    public int getTiemposMarcadorLocalPeriodo() {
        return _tiempos_marcador_local_periodo;
    }

    public void setTiemposMarcadorLocalPeriodo(int tiempos_marcador_local_periodo) {
        this._tiempos_marcador_local_periodo = tiempos_marcador_local_periodo;
    }

    public int getTiemposMarcadorVisitantePeriodo() {
        return _tiempos_marcador_visitante_periodo;
    }

    public void setTiemposMarcadorVisitantePeriodo(int tiempos_marcador_visitante_periodo) {
        this._tiempos_marcador_visitante_periodo = tiempos_marcador_visitante_periodo;
    }

    public int getTiemposLocalPartido() {
        return _tiempos_local_partido;
    }

    public void setTiemposLocalPartido (int tiempos) {
        this._tiempos_local_partido = tiempos;
    }

    public int getTiemposVisitantePartido () {
        return _tiempos_visitante_partido;
    }

    public void setTiemposVisitantePartido (int tiempos) {
        this._tiempos_visitante_partido = tiempos;
    }

    /**
     * Unlike the points table, this one gets no extra row after the _numCuartos period rows.
     * Calling it discards earlier timeout counts.
     */
    public void initToutDetalleList() {
        String toutPeriodo[];

        _toutDetalleList.clear();
        for (int i=0;i<_numCuartos;i++) {
            toutPeriodo = new String[3]; // Periodo, Local, Visitante
            toutPeriodo[0] = String.valueOf(i+1);
            toutPeriodo[1] = "";
            toutPeriodo[2] = "";
            _toutDetalleList.add(toutPeriodo);
        }
    }

    /**
     * A true argument counts one timeout in the local column and false counts one in the visitor
     * column. The first count turns an empty cell into "1", and later ones increment the parsed
     * value. With 4 periods, a timeout in period 5 is added to the row labelled "4".
     */
    public void acumularToutDetalle(boolean tout) {
        String toutPeriodoPos[];
        int indice=0;

        // Apuntamos Tiempo en Periodo correspondiente
        if(_periodo <= _numCuartos)
            indice = _periodo-1;
        else
            indice = _numCuartos-1;
        // There is no clamp at 0 here, unlike the points methods, so _periodo must be at least 1
        // and the table must already be built.
        toutPeriodoPos = _toutDetalleList.get(indice);
        if (tout) {
            if (toutPeriodoPos[1].isEmpty())
                toutPeriodoPos[1] = "1";
            else
                toutPeriodoPos[1] = String.valueOf(Integer.parseInt(toutPeriodoPos[1])+1);
        } else {
            if (toutPeriodoPos[2].isEmpty())
                toutPeriodoPos[2] = "1";
            else
                toutPeriodoPos[2] = String.valueOf(Integer.parseInt(toutPeriodoPos[2])+1);
        }
    }
    public ArrayList<String[]> getToutDetalleList() {
        return _toutDetalleList;
    }

    /**
     * Returns the internal list; adding or removing players here changes the match and its hash.
     */
    public ArrayList<JugadorPartido> getJugadoresLocal() {
        return _lJugadoresLocal;
    }

    public ArrayList<JugadorPartido> getJugadoresVisit() {
        return _lJugadoresVisit;
    }

    public ArrayList<Evento> getEventos() {
        return _lEventos;
    }

    public JugadorPartido getEstEquipoLocal() {
        return _estEquipoLocal;
    }

    public void setEstEquipoLocal(JugadorPartido estEquipoLocal) {
        this._estEquipoLocal = estEquipoLocal;
    }

    public JugadorPartido getEstEquipoVisit() {
        return _estEquipoVisit;
    }

    public void setEstEquipoVisit(JugadorPartido estEquipoVisit) {
        this._estEquipoVisit = estEquipoVisit;
    }
    /**
     * Returns the array itself, so writing a slot changes this match's stored state.
     */
    public String[] getEnPistaLocal() {
        return _enPistaLocal;
    }

    public String[] getEnPistaVisit() {
        return _enPistaVisit;
    }

    public int getMinutosReloj() {
        return _minutosReloj;
    }

    public void setMinutosReloj(int _minutos) {
        this._minutosReloj = _minutos;
    }

    public int getSegundosReloj() {
        return _segundosReloj;
    }

    public void setSegundosReloj(int _segundos) {
        this._segundosReloj = _segundos;
    }

    public int getPeriodo() {
        return _periodo;
    }

    public void setPeriodo(int _periodo) {
        this._periodo = _periodo;
    }

    public int getNumCuartos() {
        return _numCuartos;
    }

    public void setNumCuartos(int _numcuartos) {
        this._numCuartos = _numcuartos;
    }

    public int getMinutosCuarto() {
        return _minutosCuarto;
    }

    public void setMinutosCuarto(int _minutosCuarto) {
        this._minutosCuarto = _minutosCuarto;
    }

    public int getMinutosOT() {
        return _minutosOT;
    }

    public void setMinutosOT(int _minutosOT) {
        this._minutosOT = _minutosOT;
    }
    /**
     * Periods beyond _numCuartos use the overtime length. With the defaults, period 3 gives 10 and
     * period 5 gives 5; under competition type 2, period 2 gives 0.
     */
    public int getMinutosPeriodo(int periodo) {
        int minutosCuartoNumerico = this._minutosCuarto;
        if (periodo>this._numCuartos) {
            minutosCuartoNumerico = this._minutosOT;
        }
        return minutosCuartoNumerico;
    }

    public String getDescriptionTemplateConfig() {
        return _descriptionTemplateConfig;
    }

    public void setDescriptionTemplateConfig(String _descriptionTemplateConfig) {
        this._descriptionTemplateConfig = _descriptionTemplateConfig;
    }

    public String getTemplateValues() {
        return _templateValues;
    }

    public void setTemplateValues(String _templateValues) {
        this._templateValues = _templateValues;
    }

    public String getIdTemplateConfig() {
        return _idTemplateConfig;
    }

    public void setIdTemplateConfig(String _idTemplateConfig) {
        this._idTemplateConfig = _idTemplateConfig;
    }

    public int getNumExtraTimes() {
        return _numExtraTimes;
    }

    public void setNumExtraTimes(int _numExtraTimes) {
        this._numExtraTimes = _numExtraTimes;
    }

    public int getNumFouls_elim() {
        return _numFouls_elim;
    }

    public void setNumFouls_elim(int _numFouls_elim) {
        this._numFouls_elim = _numFouls_elim;
    }

    public int getNumPeriodsChange() {
        return _numPeriodsChange;
    }

    public void setNumPeriodsChange(int _numPeriodsChange) {
        this._numPeriodsChange = _numPeriodsChange;
    }

    public SITUACION_PARTIDO getSituacionPartido() {
        return _situacionPartido;
    }

    public void setSituacionPartido(SITUACION_PARTIDO situacionPartido) {
        this._situacionPartido = situacionPartido;
    }

    public SIGUIENTE_POSESION getSiguientePosesion() {
        return _siguientePosesion;
    }

    public void setLocalLeft(boolean izquierdaLocal) {this._bLocalLeft = izquierdaLocal;}
    public boolean getLocalLeft() {
        return _bLocalLeft;
    }

    public void setSiguientePosesion(SIGUIENTE_POSESION _siguientePosesion) {
        this._siguientePosesion = _siguientePosesion;
    }

    public void setGameId(String _gameId) { this._gameId = _gameId; }
    public String getGameId() { return _gameId; }

    public void setLocalTeamColor(String _localTeamColor) { this._localTeamColor = _localTeamColor; }
    public String getLocalTeamColor() { return _localTeamColor; }

    public void setVisitingTeamColor(String _visitingTeamColor) { this._visitingTeamColor = _visitingTeamColor; }
    public String getVisitingTeamColor() { return _visitingTeamColor; }

    public void setGameNumber(String _gameNumber) { this._gameNumber = _gameNumber; }
    public String getGameNumber() { return _gameNumber; }

    public void setScoreBoardCode(String scoreBoardCode) { this._scoreBoardCode = scoreBoardCode; }
    public String getScoreBoardCode() { return _scoreBoardCode; }

    public void setStatus(String _status) { this._status = _status; }
    public String getStatus() { return _status; }

    public void setOrigen(String _origen) { this._origen = _origen; }
    public String getOrigen() { return _origen; }
    /**
     * Compares with the constant first, so a null _origen yields false instead of throwing.
     */
    public boolean isOrigenDispositivo() {
        boolean origenDevice = false;

        if ("D".equals(this._origen))
            origenDevice = true;
        return  origenDevice;
    }

    public void setStampModificacion(String _stampModificacion) {
        this._stampModificacion = _stampModificacion;
    }
    /**
     * Stamps the current time through DateUtils; the one-argument overload stores any text
     * unchanged.
     */
    public void setStampModificacion() {
        this._stampModificacion = DateUtils.getDateNowAAAAMMDDHHMMSS();
    }
    public String getStampModificacion() { return _stampModificacion; }

    public void setIdDevice(String _idDevice) { this._idDevice = _idDevice; }
    public String getIdDevice() {return _idDevice; }

    /**
     * Live lists. Nothing in this class checks their sizes against _numLicensesAllowed or the
     * follower limits.
     */
    public ArrayList<JugadorPartido> getLocalLicenses() {
        return _localLicenses;
    }

    public ArrayList<JugadorPartido> getVisitingLicenses() {
        return _visitingLicenses;
    }

    public ArrayList<ActorNoJugador> getRefereesLicenses() {
        return _refereesLicenses;
    }

    public ArrayList<ActorNoJugador> getActorsFEBLicenses() {
        return _actorsFEBLicenses;
    }

    public ArrayList<TeamFollower> getLocalTeamFollowers() {
        return _localTeamFollowers;
    }

    public ArrayList<TeamFollower> getVisitingTeamFollowers() {
        return _visitingTeamFollowers;
    }

    /**
     * This limit and the two that follow are only stored and returned here; no method in this
     * class enforces them.
     */
    public int getNumLicensesAllowed () {
        return this._numLicensesAllowed;
    }
    public void setNumLicensesAllowed (int numLicencias) { this._numLicensesAllowed = numLicencias;}

    public int getMaxTeamFollowers () { return this._maxTeamFollowers;}
    public void setMaxTeamFollowers (int maxTeamFollowers) { this._maxTeamFollowers = maxTeamFollowers;}

    public int getMaxNonParticipantPlayers () { return this._maxNonParticipantPlayers;}
    public void setMaxNonParticipantPlayers (int maxNonParticipantPlayers) { this._maxNonParticipantPlayers = maxNonParticipantPlayers;}

    public int getPMinimsNormaAlineacio() { return this._pminNormaAlineacio;}
    public void setPMinimsNormaAlineacio(int minims) { this._pminNormaAlineacio = minims;}

    public int getPMaximsNormaAlineacio() { return this._pmaxNormaAlineacio;}
    public void setPMaximsNormaAlineacio(int maxims) { this._pmaxNormaAlineacio = maxims;}

    public int getEmpatPermes() { return this._empatPermes;}
    public void setEmpatPermes(int empat) { this._empatPermes = empat;}

    public int getPuntsAnadaLocal() { return this._puntsAnadaLocal;}
    public void setPuntsAnadaLocal(int pAnada) { this._puntsAnadaLocal = pAnada;}

    public int getPuntsAnadaVisitant() { return this._puntsAnadaVisitant;}
    public void setPuntsAnadaVisitant(int pAnada) { this._puntsAnadaVisitant = pAnada;}

    public int getPComprovarNormaAlineacio() { return this._pcompNormaAlineacio;}
    public void setPComprovarNormaAlineacio(int val) { this._pcompNormaAlineacio = val;}

    /**
     * These getters parse _templateValues on every call instead of caching, so a setTemplateValues
     * call changes their results immediately.
     */
    public int getGameMode() {return TemplateValuesController.getGameMode(this._templateValues);}
    public int getNumFouls_bonus() {return TemplateValuesController.getNumFouls_bonus(this._templateValues);}
    public int getNumFouls_bonus_dbl() {return TemplateValuesController.getNumFouls_bonus_dbl(this._templateValues);}

    public int getNumToutsPeriodo() {return TemplateValuesController.getNumToutsPeriodo(this._templateValues);}
    public int getNumToutsPartido() {return TemplateValuesController.getNumToutsPartido(this._templateValues);}
    public int getNumToutsProrroga() {return TemplateValuesController.getNumToutsProrroga(this._templateValues);}
    /**
     * Also derived from the template at call time; no stored field holds this count.
     */
    public int getNumPeriodosReinicioFaltasEquipo() {
        return TemplateValuesController.getNumPeriodosReinicioFaltasEquipo(this._templateValues);
    }

    /**
     * Builds one long string from the match fields in a fixed order, then passes it to
     * SignaturaDades.getMd5Hash. Values are appended back to back with no separators, so the
     * result depends on both content and this exact order. Partial scores, the timeout table, the
     * lock state and snapshots, reports and signatures are not part of it.
     */
    public String getHash()
            throws Exception
    {
        int contador = 0;
        StringBuilder stringBuilderPlayerLicenses = new StringBuilder();

        stringBuilderPlayerLicenses.append(this._idPartido);
        // Null references are skipped and contribute nothing. Non-null ones contribute their own
        // getHash result, which can throw the declared Exception.
        if (_equipoLocal!=null)
            stringBuilderPlayerLicenses.append(this._equipoLocal.getHash());
        if (_equipoVisitante!=null)
            stringBuilderPlayerLicenses.append(this._equipoVisitante.getHash());
        stringBuilderPlayerLicenses.append(this._competicion);
        stringBuilderPlayerLicenses.append(this._fecha);
        stringBuilderPlayerLicenses.append(this._hora);
        stringBuilderPlayerLicenses.append(this._localidad);
        stringBuilderPlayerLicenses.append(this._jornada);
        if (this._arbitro1!=null)
            stringBuilderPlayerLicenses.append(this._arbitro1.getHash());
        if (this._arbitro2!=null)
            stringBuilderPlayerLicenses.append(this._arbitro2.getHash());
        if (this._arbitro3!=null)
            stringBuilderPlayerLicenses.append(this._arbitro3.getHash());
        // Booleans append as "true" or "false", and ints as decimal text.
        stringBuilderPlayerLicenses.append(this._bLocalLeft);
        if (this._delegadoCampo!=null)
            stringBuilderPlayerLicenses.append(this._delegadoCampo.getHash());
        if (this._comisario!=null)
            stringBuilderPlayerLicenses.append(this._comisario.getHash());
        if (this._anotador!=null)
            stringBuilderPlayerLicenses.append(this._anotador.getHash());
        if (this._ayudanteAnotador!=null)
            stringBuilderPlayerLicenses.append(this._ayudanteAnotador.getHash());
        if (this._crono!=null)
            stringBuilderPlayerLicenses.append(this._crono.getHash());
        if (this._operador24!=null)
            stringBuilderPlayerLicenses.append(this._operador24.getHash());
        if (this._caller!=null)
            stringBuilderPlayerLicenses.append(this._caller.getHash());
        if (this._pabellon!=null)
            stringBuilderPlayerLicenses.append(this._pabellon.getHash());
        stringBuilderPlayerLicenses.append(this.clubScorer);
        stringBuilderPlayerLicenses.append(this.clubTimekeeper);
        stringBuilderPlayerLicenses.append(this._gameId);
        stringBuilderPlayerLicenses.append(this._localTeamColor);
        stringBuilderPlayerLicenses.append(this._visitingTeamColor);
        stringBuilderPlayerLicenses.append(this._gameNumber);
        stringBuilderPlayerLicenses.append(this._scoreBoardCode);
        stringBuilderPlayerLicenses.append(this._status);
        stringBuilderPlayerLicenses.append(this._origen);
        stringBuilderPlayerLicenses.append(this._stampModificacion);
        stringBuilderPlayerLicenses.append(this._idDevice);
        stringBuilderPlayerLicenses.append(this._numCuartos);
        stringBuilderPlayerLicenses.append(this._minutosCuarto);
        stringBuilderPlayerLicenses.append(this._minutosOT);
        stringBuilderPlayerLicenses.append(this._descriptionTemplateConfig);
        stringBuilderPlayerLicenses.append(this._idTemplateConfig);
        stringBuilderPlayerLicenses.append(this._numExtraTimes);
        stringBuilderPlayerLicenses.append(this._numFouls_elim);
        stringBuilderPlayerLicenses.append(this._numPeriodsChange);
        stringBuilderPlayerLicenses.append(this._templateValues);
        stringBuilderPlayerLicenses.append(this._numLicensesAllowed);
        stringBuilderPlayerLicenses.append(this._maxTeamFollowers);
        stringBuilderPlayerLicenses.append(this._maxNonParticipantPlayers);
        stringBuilderPlayerLicenses.append(this._pminNormaAlineacio);
        stringBuilderPlayerLicenses.append(this._pmaxNormaAlineacio);
        stringBuilderPlayerLicenses.append(this._pcompNormaAlineacio);
        stringBuilderPlayerLicenses.append(this._empatPermes);
        stringBuilderPlayerLicenses.append(this._puntsAnadaLocal);
        stringBuilderPlayerLicenses.append(this._puntsAnadaVisitant);
        if (this._estEquipoLocal!=null)
            stringBuilderPlayerLicenses.append(this._estEquipoLocal.getHash());
        if (this._estEquipoVisit!=null)
            stringBuilderPlayerLicenses.append(this._estEquipoVisit.getHash());
        stringBuilderPlayerLicenses.append(this._puntos_local);
        stringBuilderPlayerLicenses.append(this._puntos_visitante);
        stringBuilderPlayerLicenses.append(this._faltas_local_cuarto);
        stringBuilderPlayerLicenses.append(this._faltas_visitante_cuarto);
        stringBuilderPlayerLicenses.append(this._tiempos_local_periodo);
        stringBuilderPlayerLicenses.append(this._tiempos_visitante_periodo);
        stringBuilderPlayerLicenses.append(this._tiempos_marcador_local_periodo);
        stringBuilderPlayerLicenses.append(this._tiempos_marcador_visitante_periodo);
        stringBuilderPlayerLicenses.append(this._tiempos_local_partido);
        stringBuilderPlayerLicenses.append(this._tiempos_visitante_partido);
        stringBuilderPlayerLicenses.append(this._minutosReloj);
        stringBuilderPlayerLicenses.append(this._segundosReloj);
        stringBuilderPlayerLicenses.append(this._periodo);
        // Enum values append their constant names, because neither enum overrides toString.
        stringBuilderPlayerLicenses.append(this._situacionPartido);
        stringBuilderPlayerLicenses.append(this._siguientePosesion);
        // Elements are hashed in index order, so reordering a list changes the result. A null
        // element would throw here, because getHash is called on it.
        if (this._localLicenses!= null) {
            for (contador=0;contador<this._localLicenses.size();contador++) {
                stringBuilderPlayerLicenses.append(this._localLicenses.get(contador).getHash());
            }
        }
        if (this._visitingLicenses!= null) {
            for (contador=0;contador<this._visitingLicenses.size();contador++) {
                stringBuilderPlayerLicenses.append(this._visitingLicenses.get(contador).getHash());
            }
        }
        if (this._refereesLicenses!= null) {
            for (contador = 0; contador < this._refereesLicenses.size(); contador++) {
                stringBuilderPlayerLicenses.append(this._refereesLicenses.get(contador).getHash());
            }
        }
        if (this._actorsFEBLicenses!= null) {
            for (contador=0;contador<this._actorsFEBLicenses.size();contador++) {
                stringBuilderPlayerLicenses.append(this._actorsFEBLicenses.get(contador).getHash());
            }
        }
        if (this._lJugadoresLocal!= null) {
            for (contador=0;contador<this._lJugadoresLocal.size();contador++) {
                stringBuilderPlayerLicenses.append(this._lJugadoresLocal.get(contador).getHash());
            }
        }
        if (this._lJugadoresVisit!= null) {
            for (contador=0;contador<this._lJugadoresVisit.size();contador++) {
                stringBuilderPlayerLicenses.append(this._lJugadoresVisit.get(contador).getHash());
            }
        }
        // A null slot appends the text "null", so an empty lineup still changes the string.
        if (this._enPistaLocal!= null) {
            for (contador=0;contador<this._enPistaLocal.length;contador++) {
                stringBuilderPlayerLicenses.append(this._enPistaLocal[contador]);
            }
        }
        if (this._enPistaVisit!= null) {
            for (contador=0;contador<this._enPistaVisit.length;contador++) {
                stringBuilderPlayerLicenses.append(this._enPistaVisit[contador]);
            }
        }
        if (this._lEventos!= null) {
            for (contador=0;contador<this._lEventos.size();contador++) {
                stringBuilderPlayerLicenses.append(this._lEventos.get(contador).getHash());
            }
        }
        if (this._localTeamFollowers!= null) {
            for (contador=0;contador<this._localTeamFollowers.size();contador++) {
                stringBuilderPlayerLicenses.append(this._localTeamFollowers.get(contador).getHash());
            }
        }
        if (this._visitingTeamFollowers!= null) {
            for (contador=0;contador<this._visitingTeamFollowers.size();contador++) {
                stringBuilderPlayerLicenses.append(this._visitingTeamFollowers.get(contador).getHash());
            }
        }
        // Any change to an included field, or to the order of the appends above, produces a
        // different digest.
        return SignaturaDades.getMd5Hash(stringBuilderPlayerLicenses.toString());
    }

    // Informes
    public ArrayList<Informe> getListaInformes() {
        return this._listaInformes;
    }

    // Firmas
    public ArrayList<Firma> getListaFirmas() {
        return this._listaFirmas;
    }

    /**
     * Returns the first signature whose type equals tipoFirma, or null if none matches. tipoFirma
     * must not be null, because equals is called on it.
     */
    public Firma getFirma(Firma.TIPO_FIRMA tipoFirma) {
        Firma localFirma = null;
        Firma firma;
        boolean encontrado = false;

        for (int i=0;i<_listaFirmas.size() && !encontrado;i++) {
            firma = _listaFirmas.get(i);
            if (tipoFirma.equals(firma.getTipoFirma())) {
                localFirma = firma;
                encontrado = true;
            }
        }
        return localFirma;
    }

    /**
     * Removes only the first entry of that type. Enum constants are singletons, so == behaves like
     * equals here. The iterator's remove is used because it is the allowed way to delete while
     * walking the list.
     */
    public void borrarFirma(Firma.TIPO_FIRMA tipoFirma) {
        boolean encontrado = false;

        ListIterator<Firma> iterator = _listaFirmas.listIterator();
        while (iterator.hasNext() && !encontrado) {
            if (iterator.next().getTipoFirma() == tipoFirma) {
                iterator.remove();
                encontrado = true;
            }
        }
    }

    /**
     * setFirma.
     * Si existe ya una firma para el mismo tipo de firma se actualizará el contenido
     * sino se añadirá la nueva firma.
     */
    public void setFirma(Firma.TIPO_FIRMA tipoFirma, Firma nuevaFirma) {
        // When a match exists, the stored object is updated in place with only the actor, team,
        // timestamp and serialized data; other properties such as the period keep their old values
        // and nuevaFirma itself is not stored. Only the first matching entry is updated.
        Firma firma;
        boolean encontrado = false;

        for (int i=0;i<_listaFirmas.size() && !encontrado;i++)  {
            firma = _listaFirmas.get(i);
            if (tipoFirma.equals(firma.getTipoFirma())) {
                // Actualziamos firma
                firma.setIdActor(nuevaFirma.getIdActor());
                firma.setIdEquipo(nuevaFirma.getIdEquipo());
                firma.setTimestamp(nuevaFirma.getTimestamp());
                firma.setSerializedFirma(nuevaFirma.getSerializedFirma());
                encontrado = true;
            }
        }
        if (!encontrado) {
            this._listaFirmas.add(nuevaFirma);
        }
    }

    /**
     * Appends without any lookup, so several entries for the same period and team can pile up. The
     * alignment lookups below act only on the first one.
     */
    public void addFirmaAlineacion(Firma nuevaFirma) {
        this._listaFirmas.add(nuevaFirma);
    }

    /**
     * An entry matches only when it has type ALINEACION_557, the given team id and the given
     * period. Because of the && order, getIdEquipo is called only on ALINEACION_557 entries, and a
     * null idEquipo never matches.
     */
    public boolean existeFirmaAlineacion(int periodo, String idEquipo) {
        Firma firma;
        boolean encontrado = false;

        for (int i=0;i<_listaFirmas.size() && !encontrado;i++)  {
            firma = _listaFirmas.get(i);
            if (Firma.TIPO_FIRMA.ALINEACION_557.equals(firma.getTipoFirma()) &&
                    firma.getIdEquipo().equals(idEquipo) &&
                        firma.getPeriodo() == periodo) {
                encontrado = true;
            }
        }
        return encontrado;
    }
    /**
     * Uses the same three-part match as existeFirmaAlineacion but removes just the first matching
     * entry, leaving any duplicates.
     */
    public void borrarFirmaAlineacion(int periodo, String idEquipo) {
        Firma firma;
        boolean encontrado = false;;

        ListIterator<Firma> iterator = _listaFirmas.listIterator();
        while (iterator.hasNext() && !encontrado) {
            firma = iterator.next();
            if (Firma.TIPO_FIRMA.ALINEACION_557.equals(firma.getTipoFirma()) &&
                    firma.getIdEquipo().equals(idEquipo) &&
                        firma.getPeriodo() == periodo) {
                iterator.remove();
                encontrado = true;
            }
        }
    }

    /**
     * The null check in the loop condition stops the scan at the first match. The result is null
     * when no entry has this type, team and period.
     */
    public Firma getFirmaAlineacion(int periodo, String idEquipo) {
        Firma firmaAlineacion = null;
        Firma firma;

        for (int i=0;i<_listaFirmas.size() && firmaAlineacion==null;i++)  {
            firma = _listaFirmas.get(i);
            if (Firma.TIPO_FIRMA.ALINEACION_557.equals(firma.getTipoFirma()) &&
                    firma.getIdEquipo().equals(idEquipo) &&
                        firma.getPeriodo() == periodo) {
                firmaAlineacion = firma;
            }
        }
        return firmaAlineacion;
    }

    /**
     * Returns true only when _status is exactly the string "90". The constant-first equals makes a
     * null status return false.
     */
    public boolean isPartidoCerrado() {
        boolean isPartidoCerrado = false;
        if ("90".equals(this._status))
            isPartidoCerrado = true;
        return isPartidoCerrado;
    }
}
