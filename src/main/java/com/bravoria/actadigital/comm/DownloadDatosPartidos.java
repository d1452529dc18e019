/*
 * Downloads a referee's assigned games, report templates and game events from the server and
 * merges them into the local SQLite database inside a single transaction, reporting progress to an
 * optional listener. Download marks stored games, teams, actors and templates with -1 and clears
 * the mark to 0 for each item in the download, then asks PartidoController to delete rows still
 * marked. Games that already exist are loaded and merged field by field, so local-only data is
 * kept. DownloadRoster re-fetches one team's players for a single game and runs the same mark,
 * delete and merge steps for that team.
 */
package com.bravoria.actadigital.comm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bravoria.actadigital.comm.dto.ActorArrayDTO;
import com.bravoria.actadigital.comm.dto.ActorDTO;
import com.bravoria.actadigital.comm.dto.EventArrayDTO;
import com.bravoria.actadigital.comm.dto.EventDTO;
import com.bravoria.actadigital.comm.dto.GameArrayDTO;
import com.bravoria.actadigital.comm.dto.GameDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.dto.ReportTemplateArrayDTO;
import com.bravoria.actadigital.comm.dto.ReportTemplateDTO;
import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.controllers.TipoCategoriaController;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.models.ActorNoJugador;
import com.bravoria.actadigital.models.Equipo;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.models.TeamFollower;
import com.bravoria.actadigital.utils.DTOUtils;
import com.bravoria.actadigital.utils.DispositiuFisic;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

/**
 * Holds the connection settings and a PartidoController, plus templates collected during Download
 * that downloadEvents later needs. Call setCustomEventListener before Download if progress is
 * wanted.
 */
public class DownloadDatosPartidos {

    /**
     * Progress receiver; while it is null, Download sends no progress at all.
     */
    protected OverallProgressListener mListener = null;

    PartidoController _partidoController = null;

    /**
     * Filled by Download before any game events are read, so report events in the same run can be
     * linked to their templates; the shown code adds to this list but never clears it.
     */
    private ArrayList<PlantillaInforme> _listaPlantillas = null;
    private String _baseUrl;
    private String _jwtToken;
    /**
     * When true, assigned games are not requested and only report templates are synced.
     */
    private boolean _isModoFormacion = false;

    private Context _ctx;


    /**
     * The base URL and JWT are reused for every client this object creates; building the
     * PartidoController may throw, which is passed to the caller.
     */
    public DownloadDatosPartidos(Context ctx, String url, String jwt, boolean isModoFormacion) throws Exception {
        super();

        this._jwtToken = jwt;
        this._baseUrl = url;
        this._ctx = ctx;
        _partidoController = new PartidoController(_ctx);
        this._listaPlantillas = new ArrayList<>();
        this._isModoFormacion = isModoFormacion;
    }


    /**
     * Returns true once every template and game has been written and the transaction committed;
     * any exception is rethrown after the transaction is ended without being marked successful, so
     * nothing from this run is kept.
     */
    public boolean Download() throws Exception {

        GameArrayDTO games = null;
        //Set le plantilles
        ReportTemplateArrayDTO templates = null;

        JWTDTO jwtdto = new JWTDTO();
        jwtdto.setJwt(_jwtToken);
        // The same JWT wrapper is built again in downloadEvents and DownloadRoster, as each client
        // is obtained separately.
        AdGameClient client = AdGameClient.getClient(_baseUrl, jwtdto);

        //retrieve les donnees via l'API
        if (!_isModoFormacion) { //No trucamos al service si se trata del Juego Ejemplo
            // Network requests run before the database lock is taken, so the lock is held only for
            // the local writes.
            games = client.getAssignedGames();
        }

        templates = client.getReportTemplates();


        // 20 means both downloads have finished; the game loop reports values from 20 up to just
        // under 80.
        if (mListener != null)
            mListener.OverallProgressChanged(20);

        //prepara a edició a la base de dades
        SQLiteDatabase db = null;
        // Every write below runs under the shared helper lock and inside one transaction, so other
        // code that uses the same lock never sees a half-synced database.
        synchronized (SqliteHelperActaDigital.lock) {
            try {

                db = SqliteHelperActaDigital.SqliteHelperGetForWrite();
                db.beginTransaction();

                //Se resetea la marca borrado,
                actualizarMarcaBorrado(db);

                // Templates are stored before games because downloadEvents resolves report events
                // against _listaPlantillas.
                if (templates != null) {
                    List<ReportTemplateDTO> plantillas = templates.getReportTemplates();
                    if (plantillas != null) {
                        for (int i=0; i < plantillas.size(); i++) {
                            ReportTemplateDTO dto = plantillas.get(i);

                            //if there are data, it is treated
                            if (!"".equals(dto.getId())) {
                                //transform le class de data transfer object (DTO)
                                PlantillaInforme plantillaI = DTOUtils.toModel(dto);


                                // The existence check tells the save call whether to update an
                                // existing row or insert a new one.
                                boolean alreadyExists = _partidoController._existPlantillaInforme(plantillaI.getId(), db);
                                plantillaI.setStampModificacion();
                                _partidoController._savePlantillaInforme(plantillaI, db, alreadyExists);
                                //se marcan como no borrados
                                actualizarMarcaNoBorrado(plantillaI, db);
                                _listaPlantillas.add(plantillaI);
                            }
                        }
                    }
                }


                if (games != null) {
                    List<GameDTO> partidos = games.getGames();

                    if (partidos != null) {

                        // Progress is spread from 20 toward 80 by position; for example, with 4
                        // games, i = 2 gives 20 + (int)(60.0 * 2 / 4) = 50.
                        for (int i = 0; i < partidos.size(); i++) {

                            if (mListener != null)
                                mListener.OverallProgressChanged(20 + (int) (60.0 * ((float) i) / ((float) partidos.size())));

                            GameDTO dto = partidos.get(i);

                            //if there are data, it is treated
                            if (!"".equals(dto.getId())) {
                                //transform le class de data transfer object (DTO)
                                Partido partido = DTOUtils.toModel(dto);
                                // A reset flag from the server makes the game be treated as new:
                                // local data is deleted first, and then the game and its events
                                // are downloaded again.
                                boolean fRETR = dto.getResetGame();
                                boolean alreadyExists = _partidoController._existPartido(partido.getIdPartido(), db);

                                if (fRETR) { //si FRETR es true
                                    _partidoController.deleteDataPartido(db, partido.getIdPartido()); //se borran les dades locals de les taules
                                    alreadyExists = false;
                                }

                                //save to the database
                                processData(partido, db, alreadyExists);

                                //esborre els elements marcats per borrar
                                borrarMarcados(partido.getIdPartido(), db);

                                //download events
                                //si FRETR es true, se vuelven a traer les actuaciones y los eventos
                                if ( !alreadyExists || (alreadyExists && fRETR) ) {

                                    if (downloadEvents(partido, db)) {
                                        // Call-up flags are set only when at least one event with
                                        // a type was stored.
                                        actualizarJugadoresConvocados(partido, db);
                                    }
                                }
                            }
                        }
                    }
                }


                //Se eliminan las plantillas borradas
                borrarPlantillasInformeMarcados(db);

                // Only reached when nothing threw, so endTransaction in the finally block commits;
                // on any earlier exception it rolls back.
                db.setTransactionSuccessful();
                return true;
            } catch (Exception e) {
                throw e;
            } finally {
                if (db != null)
                    db.endTransaction();
                // Runs whether or not the transaction succeeded, and also when db is still null.
                SqliteHelperActaDigital.SqliteHelperRelease(db);
            }
        }
    }

    /**
     * Marks as called up every player on either side whose dorsal is non-empty, and saves each one
     * with the exists flag set to true, so the save is an update. Both license lists must be
     * non-null.
     */
    private void actualizarJugadoresConvocados(Partido partido, SQLiteDatabase db) throws Exception {

        // Equip local
        ArrayList<JugadorPartido> jugadoresL = partido.getLocalLicenses();

        for (int i = 0; i < jugadoresL.size(); i++) {
            JugadorPartido jugadorPartido = jugadoresL.get(i);

            // Si tiene número de dorsal es un jugador convocado
            if (jugadorPartido.getDorsal() != null && !jugadorPartido.getDorsal().isEmpty()) {
                jugadorPartido.setConvocado(true);
                _partidoController._saveActorEquipo(jugadorPartido, jugadorPartido.getTeamId(), db, true);
            }
        }

        // Equip visitant
        ArrayList<JugadorPartido> jugadoresV = partido.getVisitingLicenses();

        for (int i = 0; i < jugadoresV.size(); i++) {
            JugadorPartido jugadorPartido = jugadoresV.get(i);

            // Si tiene número de dorsal es un jugador convocado
            if (jugadorPartido.getDorsal() != null && !jugadorPartido.getDorsal().isEmpty()) {
                jugadorPartido.setConvocado(true);
                _partidoController._saveActorEquipo(jugadorPartido, jugadorPartido.getTeamId(), db, true);
            }
        }
    }



    /**
     * Fetches the events of one game and sends each one to the report, signature or plain event
     * store according to its type and group. Returns true if at least one event with a non-empty
     * type was stored, and false when the response or its list is null or no event has a type.
     */
    private boolean downloadEvents(Partido partido, SQLiteDatabase db) throws Exception {

        //request le eventos del partido
        EventArrayDTO events = null;
        AdEventClient client;

        JWTDTO jwtdto = new JWTDTO();
        jwtdto.setJwt(_jwtToken);
        // A new event client is created for every game, and its request runs while the database
        // lock and transaction held by Download are still open.
        client = AdEventClient.getClient(_baseUrl, jwtdto);
        events = client.getGameEvents(partido.getIdPartido());

        if (events != null) {
            List<EventDTO> listaActuaciones = events.getEvents();
            // A null event list from the server is treated as no events, so the sync goes on.
            if (listaActuaciones == null)
                return false;

            //afegisc el boolea per a retornar un altre dada al cridador
            boolean res = false;


            for (int i = 0; i < listaActuaciones.size(); i++) {
                EventDTO dto = listaActuaciones.get(i);

                //if there are data, it is treated
                if (dto.getType() != null && !dto.getType().isEmpty()) {
                    // A non-numeric type or group throws NumberFormatException, which aborts the
                    // whole Download and rolls back its transaction.
                    int tipoEvento = Integer.parseInt(dto.getType());
                    // -1 stands for a missing event group when the category is checked.
                    int tipoCategoria = -1;
                    if (dto.getEventGroup() != null && !dto.getEventGroup().isEmpty() )
                        tipoCategoria = Integer.parseInt(dto.getEventGroup());

                    //transform le class de data transfer object (DTO)
                    if (TipoCategoriaController.isEventoInforme(tipoEvento, tipoCategoria)) {
                        // Report events are linked to templates from _listaPlantillas, which is
                        // filled earlier in the same Download.
                        Informe informe = DTOUtils.toModelInforme(dto, partido, _listaPlantillas);
                        _partidoController._saveInforme(partido.getIdPartido(), informe, false, db);
                    }
                    else if (TipoCategoriaController.isEventoFirma(tipoEvento)) {
                        Firma firma = DTOUtils.toModelFirma(dto, partido);
                        _partidoController._saveFirma(partido.getIdPartido(), firma, false, db);
                    }
                    else {
                        Evento evento = DTOUtils.toModelEvento(dto, partido, _ctx);
                        String idPartido = partido.getIdPartido();
                        _partidoController._addEventoBaseDatos(idPartido, evento, db);
                    }

                    //devolvemos que ha encontrado alguna actuacion
                    res = true;
                }
            }
            return res;
        }
        return false;
    }

    /**
     * Deletes this game's teams and then its actors that still carry the deletion mark once
     * processData has unmarked those in the download.
     */
    private void borrarMarcados(String idPartido, SQLiteDatabase db) throws Exception {
        _partidoController._deleteEquiposRETR(idPartido, db);
        _partidoController._deleteActoresRETR(idPartido, db);
    }

    private void borrarPlantillasInformeMarcados(SQLiteDatabase db) throws Exception {
        _partidoController._deletePlantillasInformesRETR(db);
    }

    /**
     * Sets -1 on all games, teams, actors and templates by passing null ids; each item found in
     * the download is later set back to 0 by actualizarMarcaNoBorrado.
     */
    private void actualizarMarcaBorrado(SQLiteDatabase db) throws Exception {
        //se pone la marca de borrado a todos los objetos
        _partidoController._updateRetrPartido(null, db, -1);
        _partidoController._updateRetrEquipo(null, null, db, -1);
        _partidoController._updateRetrActor(null, null, db, -1);

        _partidoController._updateRetrPlantillaInforme(null, db, -1);
    }

    /**
     * Clears the deletion mark for the game, for each team that is present, and for every player,
     * referee, other actor and follower in its lists, skipping any list that is null.
     */
    private void actualizarMarcaNoBorrado(Partido partido, SQLiteDatabase db) throws Exception {
        //se quita la marca de borrado a los objetos del partido
        _partidoController._updateRetrPartido(partido.getIdPartido(), db, 0);

        //Equipos
        if (partido.getEquipoLocal() != null)
            _partidoController._updateRetrEquipo(partido.getIdPartido(), partido.getEquipoLocal().getId(), db, 0);
        if (partido.getEquipoVisitante() != null)
            _partidoController._updateRetrEquipo(partido.getIdPartido(), partido.getEquipoVisitante().getId(), db, 0);

        //JugadoresPartido
        ArrayList<JugadorPartido> jugadoresLocales = partido.getLocalLicenses();
        if (jugadoresLocales != null) {
            for (int jp = 0; jp < jugadoresLocales.size(); jp++)
                _partidoController._updateRetrActor(partido.getIdPartido(), jugadoresLocales.get(jp).getId(), db, 0);
        }
        ArrayList<JugadorPartido> jugadoresVisitantes = partido.getVisitingLicenses();
        if (jugadoresVisitantes != null) {
            for (int jp = 0; jp < jugadoresVisitantes.size(); jp++)
                _partidoController._updateRetrActor(partido.getIdPartido(), jugadoresVisitantes.get(jp).getId(), db, 0);
        }
        ArrayList<ActorNoJugador> arbitros = partido.getRefereesLicenses();
        if (arbitros != null) {
            for (int jp = 0; jp < arbitros.size(); jp++)
                _partidoController._updateRetrActor(partido.getIdPartido(), arbitros.get(jp).getId(), db, 0);
        }
        ArrayList<ActorNoJugador> actorsFEB = partido.getActorsFEBLicenses();
        if (actorsFEB != null) {
            for (int jp = 0; jp < actorsFEB.size(); jp++)
                _partidoController._updateRetrActor(partido.getIdPartido(), actorsFEB.get(jp).getId(), db, 0);
        }

        //Seguidores
        ArrayList<TeamFollower> followersL = partido.getLocalTeamFollowers();
        if (followersL != null) {
            for (int jp = 0; jp < followersL.size(); jp++)
                _partidoController._updateRetrActor(partido.getIdPartido(), followersL.get(jp).getId(), db, 0);
        }
        ArrayList<TeamFollower> followersV = partido.getVisitingTeamFollowers();
        if (followersV != null) {
            for (int jp = 0; jp < followersV.size(); jp++)
                _partidoController._updateRetrActor(partido.getIdPartido(), followersV.get(jp).getId(), db, 0);
        }
    }

    /**
     * Overload for a single template, called as each one is saved.
     */
    private void actualizarMarcaNoBorrado(PlantillaInforme  plantillaInforme, SQLiteDatabase db) throws Exception {
        _partidoController._updateRetrPlantillaInforme(plantillaInforme.getId(), db, 0);
    }




    /**
     * For an existing game, the stored copy is loaded and the server values are merged into it, so
     * fields the server does not send keep their local values. A new game is saved as downloaded.
     * In both cases the saved object is then unmarked, and the timestamp and device id are set
     * first so the saved row carries them.
     */
    private void processData(Partido partido, SQLiteDatabase db, boolean alreadyExists) throws Exception {

        if (alreadyExists) {
            //se deben actualizar los objetos que existan con la info de la BBDD en la base de datos local
            Partido dbPartido = _partidoController._loadPartido(partido.getIdPartido(), db);

            //se actualiza el objeto db con los datos nuevos del objeto traido del servidor (partido)
            mergePartidoDownload(partido, dbPartido);

            dbPartido.setStampModificacion();
            dbPartido.setIdDevice(DispositiuFisic.getID(_ctx));

            //se guarda en la base de datos local
            _partidoController.savePartido(dbPartido, db, alreadyExists);

            //Se resetea la marca borrado
            actualizarMarcaNoBorrado(dbPartido, db);
        } else {
            partido.setStampModificacion();
            partido.setIdDevice(DispositiuFisic.getID(_ctx));
            _partidoController.savePartido(partido, db, alreadyExists);
            actualizarMarcaNoBorrado(partido, db);
        }

    }

    /**
     * Copies the header fields from the download, then rebuilds each actor list in download order.
     * Stored actors are matched by id and updated in place, and actors absent from the download
     * drop out of the object. For example, stored players A, B and a download of B, C give [B
     * merged, C]. Both teams and their ids must be non-null on both objects.
     */
    private void mergePartidoDownload(Partido partidoDownload, Partido partidoDb) {
        partidoDb.setGameId(partidoDownload.getGameId());
        partidoDb.setCompeticion(partidoDownload.getCompeticion());
        partidoDb.setJornada(partidoDownload.getJornada());
        partidoDb.setGameNumber(partidoDownload.getGameNumber());
        partidoDb.setPabellon(partidoDownload.getPabellon());
        partidoDb.setTemplateValues(partidoDownload.getTemplateValues());
        partidoDb.setScoreBoardCode(partidoDownload.getScoreBoardCode());
        partidoDb.setClubScorer(partidoDownload.isClubScorer());
        partidoDb.setClubTimekeeper(partidoDownload.isClubTimekeeper());

        //Equipos
        if (partidoDownload.getEquipoLocal().getId().equals(partidoDb.getEquipoLocal().getId()))
            mergeEquipoDownload(partidoDownload.getEquipoLocal(), partidoDb.getEquipoLocal());
        else
            partidoDb.setEquipoLocal(partidoDownload.getEquipoLocal());
        if (partidoDownload.getEquipoVisitante().getId().equals(partidoDb.getEquipoVisitante().getId()))
            mergeEquipoDownload(partidoDownload.getEquipoVisitante(), partidoDb.getEquipoVisitante());
        else
            partidoDb.setEquipoVisitante(partidoDownload.getEquipoVisitante());

        //JugadoresPartido
        ArrayList<JugadorPartido> jugadoresLocales = partidoDownload.getLocalLicenses();
        ArrayList<JugadorPartido> jugadoresLocalesOut = new ArrayList<>();
        for (int i = 0; i < jugadoresLocales.size(); i++) {
            JugadorPartido jugadorDw = jugadoresLocales.get(i);
            JugadorPartido jugadorDb = findJugador(jugadorDw, partidoDb.getLocalLicenses());
            if (jugadorDb != null) {
                mergeJugadorDownload(jugadorDw, jugadorDb);
                jugadoresLocalesOut.add(jugadorDb);
            } else
                jugadoresLocalesOut.add(jugadorDw);
        }
        // The list returned by the getter is emptied and refilled, which changes partidoDb itself;
        // this relies on the getter returning the list the object holds.
        partidoDb.getLocalLicenses().clear();
        partidoDb.getLocalLicenses().addAll(jugadoresLocalesOut);

        ArrayList<JugadorPartido> jugadoresVisit = partidoDownload.getVisitingLicenses();
        ArrayList<JugadorPartido> jugadoresVisitOut = new ArrayList<>();
        for (int i = 0; i < jugadoresVisit.size(); i++) {
            JugadorPartido jugadorDw = jugadoresVisit.get(i);
            JugadorPartido jugadorDb = findJugador(jugadorDw, partidoDb.getVisitingLicenses());
            if (jugadorDb != null) {
                mergeJugadorDownload(jugadorDw, jugadorDb);
                jugadoresVisitOut.add(jugadorDb);
            } else
                jugadoresVisitOut.add(jugadorDw);
        }
        partidoDb.getVisitingLicenses().clear();
        partidoDb.getVisitingLicenses().addAll(jugadoresVisitOut);

        ArrayList<ActorNoJugador> arbitrosDw = partidoDownload.getRefereesLicenses();
        ArrayList<ActorNoJugador> arbitrosOut = new ArrayList<>();
        for (int i = 0; i < arbitrosDw.size(); i++) {
            ActorNoJugador arbitroDw = arbitrosDw.get(i);
            ActorNoJugador arbitroDb = findActorNoJugador(arbitroDw, partidoDb.getRefereesLicenses());
            if (arbitroDb != null) {
                mergeActorNoJugadorDownload(arbitroDw, arbitroDb);
                arbitrosOut.add(arbitroDb);
            } else
                arbitrosOut.add(arbitroDw);
        }
        partidoDb.getRefereesLicenses().clear();
        partidoDb.getRefereesLicenses().addAll(arbitrosOut);

        ArrayList<ActorNoJugador> actorsFEBDw = partidoDownload.getActorsFEBLicenses();
        ArrayList<ActorNoJugador> actorsFEBOut = new ArrayList<>();
        for (int i = 0; i < actorsFEBDw.size(); i++) {
            ActorNoJugador actorFEBDw = actorsFEBDw.get(i);
            ActorNoJugador actorFEBDb = findActorNoJugador(actorFEBDw, partidoDb.getActorsFEBLicenses());
            if (actorFEBDb != null) {
                mergeActorNoJugadorDownload(actorFEBDw, actorFEBDb);
                actorsFEBOut.add(actorFEBDb);
            } else
                actorsFEBOut.add(actorFEBDw);
        }
        partidoDb.getActorsFEBLicenses().clear();
        partidoDb.getActorsFEBLicenses().addAll(actorsFEBOut);


        //Seguidores
        ArrayList<TeamFollower> followersL = partidoDownload.getLocalTeamFollowers();
        ArrayList<TeamFollower> followersLOut = new ArrayList<>();
        for (int i = 0; i < followersL.size(); i++) {
            TeamFollower followerlDw = followersL.get(i);
            TeamFollower followerDb = findTeamFollower(followerlDw, partidoDb.getLocalTeamFollowers());
            if (followerDb != null) {
                mergeTeamFollowerDownload(followerlDw, followerDb);
                followersLOut.add(followerDb);
            } else
                followersLOut.add(followerlDw);
        }
        partidoDb.getLocalTeamFollowers().clear();
        partidoDb.getLocalTeamFollowers().addAll(followersLOut);


        ArrayList<TeamFollower> followersV = partidoDownload.getVisitingTeamFollowers();
        ArrayList<TeamFollower> followersVOut = new ArrayList<>();
        for (int i = 0; i < followersV.size(); i++) {
            TeamFollower followerlDw = followersV.get(i);
            TeamFollower followerDb = findTeamFollower(followerlDw, partidoDb.getVisitingTeamFollowers());
            if (followerDb != null) {
                mergeTeamFollowerDownload(followerlDw, followerDb);
                followersVOut.add(followerDb);
            } else
                followersVOut.add(followerlDw);
        }
        partidoDb.getVisitingTeamFollowers().clear();
        partidoDb.getVisitingTeamFollowers().addAll(followersVOut);
    }

    /**
     * Copies license and name fields onto the stored actor. The role id is taken from the server
     * only when the stored actor is not a referee license, so a referee keeps its locally stored
     * role id.
     */
    private void mergeActorNoJugadorDownload(ActorNoJugador actorDw, ActorNoJugador actorDb) {
        actorDb.setLicenseId(actorDw.getLicenseId());
        actorDb.setLicenseTypeDescription(actorDw.getLicenseTypeDescription());
        actorDb.setLicenseTypeId(actorDw.getLicenseTypeId());
        actorDb.setNombre(actorDw.getNombre());
        actorDb.setShortName(actorDw.getShortName());
        actorDb.setScoreboardName(actorDw.getScoreboardName());
        actorDb.setLicenseRolDescription(actorDw.getLicenseRolDescription());
        //Se deja el de base de datos para los arbitros
        if (!actorDb.isLicenciaArbitro())
            actorDb.setLicenseRolId(actorDw.getLicenseRolId());
    }

    /**
     * Copies license, name and team fields from the download; fields not set here keep their
     * stored values.
     */
    private void mergeJugadorDownload(JugadorPartido jugadorDw, JugadorPartido jugadorDb) {
        jugadorDb.setLicenseId(jugadorDw.getLicenseId());
        jugadorDb.setLicenseRolDescription(jugadorDw.getLicenseRolDescription());
        jugadorDb.setLicenseRolId(jugadorDw.getLicenseRolId());
        jugadorDb.setLicenseTypeDescription(jugadorDw.getLicenseTypeDescription());
        jugadorDb.setLicenseTypeId(jugadorDw.getLicenseTypeId());
        jugadorDb.setNombre(jugadorDw.getNombre());
        jugadorDb.setShortName(jugadorDw.getShortName());
        jugadorDb.setScoreboardName(jugadorDw.getScoreboardName());
        jugadorDb.setTeamId(jugadorDw.getTeamId());
    }

    /**
     * Same field merge as for players, for a team follower; the stored object keeps every field
     * not copied here.
     */
    private void mergeTeamFollowerDownload(TeamFollower followerDw, TeamFollower followerDb) {
        followerDb.setLicenseId(followerDw.getLicenseId());
        followerDb.setLicenseRolDescription(followerDw.getLicenseRolDescription());
        followerDb.setLicenseRolId(followerDw.getLicenseRolId());
        followerDb.setNombre(followerDw.getNombre());
        followerDb.setTeamId(followerDw.getTeamId());
        followerDb.setLicenseTypeDescription(followerDw.getLicenseTypeDescription());
        followerDb.setLicenseTypeId(followerDw.getLicenseTypeId());
    }

    /**
     * Linear search by id that returns the first stored player with an equal id, or null. getId()
     * of each list element must be non-null.
     */
    private JugadorPartido findJugador(JugadorPartido jugadorSearch, ArrayList<JugadorPartido> jugadores) {
        for (int i = 0; i < jugadores.size(); i++) {
            JugadorPartido jugador = jugadores.get(i);
            if (jugador.getId().equals(jugadorSearch.getId()))
                return jugador;
        }
        return null;
    }

    /**
     * Linear search by id over followers, returning the first match or null.
     */
    private TeamFollower findTeamFollower(TeamFollower followerSearch, ArrayList<TeamFollower> followers) {
        for (int i = 0; i < followers.size(); i++) {
            TeamFollower follower = followers.get(i);
            if (follower.getId().equals(followerSearch.getId()))
                return follower;
        }
        return null;
    }

    /**
     * Linear search by id over non-player actors, returning the first match or null.
     */
    private ActorNoJugador findActorNoJugador(ActorNoJugador actorSearch, ArrayList<ActorNoJugador> actores) {
        for (int i = 0; i < actores.size(); i++) {
            ActorNoJugador actor = actores.get(i);
            if (actor.getId().equals(actorSearch.getId()))
                return actor;
        }
        return null;
    }

    /**
     * Updates the stored team's display fields only; its id and any other data are left as stored.
     */
    private void mergeEquipoDownload(Equipo equipo, Equipo dbTeam) {
        dbTeam.setNombre(equipo.getNombre());
        dbTeam.setShortName(equipo.getShortName());
        dbTeam.setTeamId(equipo.getTeamId());
        dbTeam.setColor(equipo.getColor());
        dbTeam.setColorRGB(equipo.getColorRGB());
    }


    /**
     * Receives overall progress values from Download, which sends 20 and then values between 20
     * and 80 as games are processed.
     */
    public interface OverallProgressListener extends EventListener {
        public void OverallProgressChanged(int iOverallProgress);
    }

    /**
     * Replaces any earlier listener; passing null turns progress reports off.
     */
    public void setCustomEventListener(OverallProgressListener listener) {
        this.mListener = listener;
    }

    /**
     * @param partidoReload En aquest objecte hi ha el codi de partit que volem actualitzar
     */
    public boolean DownloadRoster(Partido partidoReload, boolean isEquipoLocal) throws Exception {

        ActorArrayDTO actors = null;
        AdActorClient client = null;

        // The side is sent to the server as "L" for local or "V" for visiting.
        String equipoReload = isEquipoLocal ? "L" : "V";

        JWTDTO jwtdto = new JWTDTO();
        jwtdto.setJwt(_jwtToken);
        client=AdActorClient.getClient(_baseUrl, jwtdto);

        //retrieve les donnees via l'API
        actors = client.getReloadLicensesEquip(partidoReload.getIdPartido(), equipoReload);

        //prepara a edició a la base de dades
        synchronized (SqliteHelperActaDigital.lock) {

            SQLiteDatabase db = null;
            try {

                db = SqliteHelperActaDigital.SqliteHelperGetForWrite();
                db.beginTransaction();

                boolean isData = false;
                // The server's total count decides whether the actor list is read at all.
                if (actors != null && // si hem obtingut resposta del servidor
                        actors.getTotal() > 0) { // i hi han dades al servidor

                    List<ActorDTO> actoresEquipo = actors.getActors();
                    ArrayList<JugadorPartido> jugadoresEquipoDwn = new ArrayList<>();

                    if (actoresEquipo != null) {
                        for (int i = 0; i < actoresEquipo.size(); i++) {
                            ActorDTO actorDto = actoresEquipo.get(i);
                            if (!"".equals(actorDto.getId())) //if there are data, it is treated
                            {
                                //transform le class de data transfer object (DTO)
                                jugadoresEquipoDwn.add(DTOUtils.toModelJugadorPartido(actorDto));
                                isData = true;
                            }
                        }
                    }

                    // The existing players are replaced only when at least one usable player was
                    // downloaded, so an empty reply never wipes the roster.
                    if (jugadoresEquipoDwn.size() > 0) {

                        ArrayList<JugadorPartido> jugadoresDb = isEquipoLocal?partidoReload.getLocalLicenses():partidoReload.getVisitingLicenses();

                        //Marquem tots el jugadors del equip com borrats
                        for (int j = 0; j < jugadoresDb.size(); j++) {
                            JugadorPartido jugadorE = jugadoresDb.get(j);
                            // Every player of this side currently in partidoReload is marked -1
                            // before the delete call below.
                            _partidoController._updateRetrActor(partidoReload.getIdPartido(), jugadorE.getId(), db, -1);
                        }


                        // A partir d'aquest punt, es borraran tots els jugadors marcats, per todos los que ya estaban en base de datos y en
                        // el servicio
                        _partidoController._deleteActoresRETR(partidoReload.getIdPartido(), db);


                        //Processem les dades, generant els objectes a intentar guardar
                        //si son aquells mersges, es guardara un jugador amb aquesta id. En cas contrari, el jugador es descartara
                        //de la llista
                        processDownloadRosterData(db, partidoReload, jugadoresEquipoDwn, isEquipoLocal);
                    }
                }
                db.setTransactionSuccessful();
                // Commits even when isData is false; any exception skips this line, so the
                // transaction is rolled back in the finally block.
                return isData;
            } catch (Exception e) {
                throw e;
            } finally {
                if (db != null)
                    db.endTransaction();
                SqliteHelperActaDigital.SqliteHelperRelease(db);
            }
        }
    }

    /**
     * Matches downloaded players against the in-memory list of the chosen side, which still holds
     * the objects read before the delete. Matches are merged and kept, unknown players are added,
     * and players missing from the download drop out. The side's list is then replaced and each
     * player is saved and unmarked.
     */
    private void processDownloadRosterData(SQLiteDatabase db, Partido partidoReload, ArrayList<JugadorPartido> jugadoresDwn, boolean isEquipoLocal) throws Exception {
        //se actualiza el objeto db con los datos nuevos del objeto traido del servidor (partido)
        ArrayList<JugadorPartido> jugadoresOut = new ArrayList<JugadorPartido>();
        for (int i = 0; i < jugadoresDwn.size(); i++) {
            JugadorPartido jugadorDw = jugadoresDwn.get(i);
            //Busquem el jugador a les taules locals
            JugadorPartido jugadorDb = null;
            if (isEquipoLocal) {
                jugadorDb = findJugador(jugadorDw, partidoReload.getLocalLicenses());
            }else{
                jugadorDb = findJugador(jugadorDw, partidoReload.getVisitingLicenses());
            }

            //Si l'ha trobat, actualitzem els camps necessaris
            if (jugadorDb != null) {
                mergeJugadorDownload(jugadorDw, jugadorDb);
                jugadoresOut.add(jugadorDb);
            } else
                //sino, incluim el jugador que hem resuperat, per a que es guardi a la base de dades
                jugadoresOut.add(jugadorDw);
        }

        //guardem els jugadors a la base de dades.
        //A partir d'ara, les  llistes es sobreescriuran. Aixó es fa perque hem d'eliminar del partit aquells
        //jugadors que s'hagin descartat com a no correctes
        if (isEquipoLocal){
            // Replaces the caller's list in place, so the Partido passed in reflects the new
            // roster when the method returns.
            partidoReload.getLocalLicenses().clear();
            partidoReload.getLocalLicenses().addAll(jugadoresOut);
        }else{
            partidoReload.getVisitingLicenses().clear();
            partidoReload.getVisitingLicenses().addAll(jugadoresOut);
        }

        for (int j = 0; j < jugadoresOut.size(); j++) {
            JugadorPartido jugadorE = jugadoresOut.get(j);

            //save the items
            boolean alreadyExistsActor = _partidoController._existActor(jugadorE.getId(), jugadorE.getGameId(), db);
            _partidoController._saveActorEquipo(jugadorE, jugadorE.getTeamId(), db, alreadyExistsActor);

            //Desmarquem el jugador com esborrat
            _partidoController._updateRetrActor(partidoReload.getIdPartido(), jugadorE.getId(), db, 0);
        }
    }
}
