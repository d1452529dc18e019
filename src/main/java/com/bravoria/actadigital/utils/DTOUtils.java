/*
 * Converts between the network DTOs and the app's local models in both directions. It handles a
 * game with its template settings, teams, arena and license lists, plus play events, signatures
 * and reports that all travel as generic event DTOs. Inbound, toModel(GameDTO) fans out to the
 * per-actor, team and arena converters and replaces absent strings with empty text; outbound,
 * toDTO(Partido) does the reverse and turns empty id fields into null. Composite ids and ordering
 * numbers are packed as high*100+low and split back the same way, and the "TF" team-follower id
 * prefix added inbound is stripped outbound. Signature and report conversion look up event
 * categories through TipoCategoriaController, and createId builds numeric ids from a device hash
 * plus the current time.
 */
package com.bravoria.actadigital.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.bravoria.actadigital.comm.dto.ActorDTO;
import com.bravoria.actadigital.comm.dto.ArenaDTO;
import com.bravoria.actadigital.comm.dto.EventDTO;
import com.bravoria.actadigital.comm.dto.EventDataDTO;
import com.bravoria.actadigital.comm.dto.ExtraDataDTO;
import com.bravoria.actadigital.comm.dto.FieldDataDTO;
import com.bravoria.actadigital.comm.dto.GameDTO;
import com.bravoria.actadigital.comm.dto.ReportDataDTO;
import com.bravoria.actadigital.comm.dto.ReportTemplateDTO;
import com.bravoria.actadigital.comm.dto.ScoreSheetSendDTO;
import com.bravoria.actadigital.comm.dto.SignatureDataDTO;
import com.bravoria.actadigital.comm.dto.TeamDTO;
import com.bravoria.actadigital.comm.dto.TemplateConfigDTO;
import com.bravoria.actadigital.controllers.TemplateValuesController;
import com.bravoria.actadigital.controllers.TipoCategoriaController;
import com.bravoria.actadigital.models.ActorNoJugador;
import com.bravoria.actadigital.models.Categoria;
import com.bravoria.actadigital.models.Equipo;
import com.bravoria.actadigital.models.Evento;
import com.bravoria.actadigital.models.Firma;
import com.bravoria.actadigital.models.Informe;
import com.bravoria.actadigital.models.JugadorPartido;
import com.bravoria.actadigital.models.Pabellon;
import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.models.PlantillaInforme;
import com.bravoria.actadigital.models.TeamFollower;
import com.bravoria.actadigital.widgets.CaptureSignatureWidget;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Every member is static, and the only field is the constant used by keyHash, so calls share no
 * mutable state.
 */
public class DTOUtils {

    /**
     * Builds a Partido from a server game. Each nested DTO list is optional: a null list adds
     * nothing to the matching model list. The team-follower loops come after the license loops
     * because they compare follower ids against the license lists read there.
     */
    public static Partido toModel(GameDTO gameDTO) {

        TemplateConfigDTO templateConfig = gameDTO.getTemplateConfig();

        // Game mode stays 1 unless the template config carries an app template, from which
        // TemplateValuesController derives the mode.
        int modoPartido = 1;

        if (templateConfig != null && templateConfig.getAppTemplate() != null) {
            modoPartido = TemplateValuesController.getGameMode(templateConfig.getAppTemplate());
        }

        Partido aux = new Partido(gameDTO.getId(), modoPartido, false, -1, -1, -1);
        // Every string copied from the DTO goes through replaceNullString, so the model holds ""
        // rather than null for absent values; outbound, formatEmptyInt turns those "" ids back
        // into null.
        aux.setGameId(replaceNullString(gameDTO.getGameId()));

        aux.setLocalTeamColor(replaceNullString(gameDTO.getLocalTeamColor()));
        aux.setVisitingTeamColor(replaceNullString(gameDTO.getVisitingTeamColor()));

        aux.setCompeticion(replaceNullString(gameDTO.getSeason()));
        aux.setJornada(replaceNullString(gameDTO.getWeek()));
        aux.setGameNumber(replaceNullString(gameDTO.getGameNumber()));

        // toModel(ArenaDTO) never returns null, so the Partido always gets an arena even when the
        // DTO has none.
        aux.setPabellon(toModel(gameDTO.getArena()));

        // The date arrives as Unix seconds in text and the hour as "HH:mm"; dateToModel and
        // hourToModel reshape them to yyyyMMdd and HHmm, and an absent value becomes "" in both.
        aux.setFecha(dateToModel(replaceNullString(gameDTO.getDate())));
        aux.setHora(hourToModel(replaceNullString(gameDTO.getHour())));
        aux.setScoreBoardCode(replaceNullString(gameDTO.getScoreboardCode()));
        aux.setStatus(replaceNullString(gameDTO.getStatus()));

        // Origin letter: "D" when the DTO is flagged new, "S" otherwise. The same rule is applied
        // to every actor converted further down.
        aux.setOrigen(gameDTO.getIsNew() ? "D" : "S");

        aux.setClubScorer(gameDTO.getClubScorer());
        aux.setClubTimekeeper(gameDTO.getClubTimekeeper());

        // Without a template config, none of the numeric settings below are touched, so the
        // Partido keeps its own values for all of them.
        if (templateConfig != null) {
            aux.setIdTemplateConfig(replaceNullString(templateConfig.getId()));
            aux.setDescriptionTemplateConfig(replaceNullString(templateConfig.getDescription()));

            // Two fallback styles follow. Some settings become 0 on a missing or non-numeric
            // value, while quarter minutes, the foul limit, periods change and quarter count keep
            // whatever the Partido already held. For example minExtratimes "abc" gives 0, but
            // minQuarters "abc" leaves the earlier value.
            if (templateConfig.getMinExtratimes() != null) {
                try {
                    aux.setMinutosOT(Integer.parseInt(templateConfig.getMinExtratimes()));
                } catch (NumberFormatException e) {
                    aux.setMinutosOT(0);
                }
            } else {
                aux.setMinutosOT(0);
            }

            if (templateConfig.getMinQuarters() != null) {
                try {
                    aux.setMinutosCuarto(Integer.parseInt(templateConfig.getMinQuarters()));
                } catch (NumberFormatException e) {
                    //Se queda con el valor por defecto
                }
            }

            if (templateConfig.getNumExtratimes() != null) {
                try {
                    aux.setNumExtraTimes(Integer.parseInt(templateConfig.getNumExtratimes()));
                } catch (NumberFormatException e) {
                    aux.setNumExtraTimes(0);
                }
            } else {
                aux.setNumExtraTimes(0);
            }

            if (templateConfig.getNumFouls_elim() != null) {
                try {
                    aux.setNumFouls_elim(Integer.parseInt(templateConfig.getNumFouls_elim()));
                } catch (NumberFormatException e) {
                    //Se queda con el valor por defecto
                }
            }

            if (templateConfig.getNumPeriodsChange() != null) {
                try {
                    aux.setNumPeriodsChange(Integer.parseInt(templateConfig.getNumPeriodsChange()));
                } catch (NumberFormatException e) {
                    //Se queda con el valor por defecto
                }
            }

            if (templateConfig.getNumQuarters() != null) {
                try {
                    aux.setNumCuartos(Integer.parseInt(templateConfig.getNumQuarters()));
                } catch (NumberFormatException e) {
                    //Se queda con el valor por defecto
                }
            }

            // The license count is capped at 20 and falls back to 12: "25" becomes 20, "15" stays
            // 15, and "x" or a missing value becomes 12.
            if (templateConfig.getNumLicensesAllowed() != null) {
                try {
                    aux.setNumLicensesAllowed(Math.min(Integer.parseInt(templateConfig.getNumLicensesAllowed()), 20));
                } catch (NumberFormatException e) {
                    aux.setNumLicensesAllowed(12);
                }
            } else {
                aux.setNumLicensesAllowed(12);
            }

            if (templateConfig.getMaxTeamFollowers() != null) {
                try {
                    aux.setMaxTeamFollowers(Integer.parseInt(templateConfig.getMaxTeamFollowers()));
                } catch (NumberFormatException e) {
                    aux.setMaxTeamFollowers(0);
                }
            } else {
                aux.setMaxTeamFollowers(0);
            }

            if (templateConfig.getMaxNonParticipantPlayers() != null) {
                try {
                    aux.setMaxNonParticipantPlayers(Integer.parseInt(templateConfig.getMaxNonParticipantPlayers()));
                } catch (NumberFormatException e) {
                    aux.setMaxNonParticipantPlayers(0);
                }
            } else {
                aux.setMaxNonParticipantPlayers(0);
            }

            // The three lineup-rule settings use the zero fallback, so a template without them
            // yields 0 for minimum, maximum and check periods.
            if (templateConfig.getLineupRuleMinPeriods() != null) {
                try {
                    aux.setPMinimsNormaAlineacio(Integer.parseInt(templateConfig.getLineupRuleMinPeriods()));
                } catch (NumberFormatException e) {
                    aux.setPMinimsNormaAlineacio(0);
                }
            } else {
                aux.setPMinimsNormaAlineacio(0);
            }

            if (templateConfig.getLineupRuleMaxPeriods() != null) {
                try {
                    aux.setPMaximsNormaAlineacio(Integer.parseInt(templateConfig.getLineupRuleMaxPeriods()));
                } catch (NumberFormatException e) {
                    aux.setPMaximsNormaAlineacio(0);
                }
            } else {
                aux.setPMaximsNormaAlineacio(0);
            }

            if (templateConfig.getLineupRuleCheckPeriods() != null) {
                try {
                    aux.setPComprovarNormaAlineacio(Integer.parseInt(templateConfig.getLineupRuleCheckPeriods()));
                } catch (NumberFormatException e) {
                    aux.setPComprovarNormaAlineacio(0);
                }
            } else {
                aux.setPComprovarNormaAlineacio(0);
            }

            // The raw app template is kept on the Partido as well, which lets toDTO(Partido) send
            // it back through setAppTemplate.
            if (templateConfig.getAppTemplate() != null) {
                aux.setTemplateValues(templateConfig.getAppTemplate());
            }
        }

        // toModel(TeamDTO) never returns null, so both teams are always set; a missing team
        // becomes an Equipo with an empty id.
        aux.setEquipoLocal(toModel(gameDTO.getLocalTeam()));
        aux.setEquipoVisitante(toModel(gameDTO.getVisitingTeam()));

        // Each official gets a new ActorNoJugador with an empty id and only a name. The caller
        // gets an empty name, and the assistant scorer and the three referees get no name set
        // here.
        ActorNoJugador actNJ = new ActorNoJugador("");
        actNJ.setNombre(replaceNullString(gameDTO.getCommissioner()));
        aux.setComisario(actNJ);

        actNJ = new ActorNoJugador("");
        actNJ.setNombre(replaceNullString(gameDTO.getMarker()));
        aux.setAnotador(actNJ);

        actNJ = new ActorNoJugador("");
        actNJ.setNombre(replaceNullString(gameDTO.getShotclockoperator()));
        aux.setOperador24(actNJ);

        actNJ = new ActorNoJugador("");
        actNJ.setNombre(replaceNullString(gameDTO.getTimekeeper()));
        aux.setCrono(actNJ);

        actNJ = new ActorNoJugador("");
        actNJ.setNombre("");
        aux.setCaller(actNJ);

        // ayudante de anotador
        actNJ = new ActorNoJugador("");
        aux.setAyudanteAnotador(actNJ);

        // arbitro 1
        actNJ = new ActorNoJugador("");
        aux.setArbitro1(actNJ);

        // arbitro 2
        actNJ = new ActorNoJugador("");
        aux.setArbitro2(actNJ);

        // arbitro 3
        actNJ = new ActorNoJugador("");
        aux.setArbitro3(actNJ);

        // The raw local license list is kept in this variable because the local team-follower loop
        // checks it later.
        List<ActorDTO> localLicenses = gameDTO.getLocalLicenses();
        if (localLicenses != null) {
            for (int e = 0; e < localLicenses.size(); e++) {
                ActorDTO jugadorDTO = localLicenses.get(e);
                // toModelJugadorPartido never returns null, so a null entry in the list still adds
                // a placeholder player with an empty id.
                JugadorPartido jugador = toModelJugadorPartido(jugadorDTO);
                aux.getLocalLicenses().add(jugador);
            }
        }

        List<ActorDTO> visitingLicenses = gameDTO.getVisitingLicenses();
        if (visitingLicenses != null) {
            for (int e = 0; e < visitingLicenses.size(); e++) {
                ActorDTO jugadorDTO = visitingLicenses.get(e);
                JugadorPartido jugador = toModelJugadorPartido(jugadorDTO);
                aux.getVisitingLicenses().add(jugador);
            }
        }

        // Referee licenses keep their own id (swapId false). The actors list below uses swapId
        // true, so for those actors the server license id becomes the model id.
        List<ActorDTO> refereesLicenses = gameDTO.getRefereesLicenses();
        if (refereesLicenses != null) {
            for (int e = 0; e < refereesLicenses.size(); e++) {
                ActorDTO jugadorDTO = refereesLicenses.get(e);
                ActorNoJugador actorNJ = toModelActorNoJugador(jugadorDTO, false);
                aux.getRefereesLicenses().add(actorNJ);
            }
        }

        List<ActorDTO> actorsFEBLicenses = gameDTO.getActors();
        if (actorsFEBLicenses != null) {
            for (int e = 0; e < actorsFEBLicenses.size(); e++) {
                ActorDTO actorFEB = actorsFEBLicenses.get(e);
                ActorNoJugador actorNJ = toModelActorNoJugador(actorFEB, true);
                aux.getActorsFEBLicenses().add(actorNJ);
            }
        }

        List<ActorDTO> localTeamFollowers = gameDTO.getLocalTeamFollowers();
        if (localTeamFollowers != null) {
            for (int e = 0; e < localTeamFollowers.size(); e++) {
                ActorDTO teamFollowerDTO = localTeamFollowers.get(e);
                //comprobamos que no sean licencias y cambiamos el id del teamfollower en la app para comprobar después
                if (containsActor(localLicenses, teamFollowerDTO)) {
                    // The DTO itself is changed in place: a follower whose id "57" matches a local
                    // license id becomes "TF57" in the model, and toDTO(TeamFollower) strips the
                    // prefix again on the way out.
                    teamFollowerDTO.setId("TF" + teamFollowerDTO.getId());
                }
                TeamFollower teamFollower = toModelTeamFollower(teamFollowerDTO);
                aux.getLocalTeamFollowers().add(teamFollower);
            }
        }

        List<ActorDTO> visitingTeamFollowers = gameDTO.getVisitingTeamFollowers();
        if (visitingTeamFollowers != null) {
            for (int e = 0; e < visitingTeamFollowers.size(); e++) {
                ActorDTO teamFollowerDTO = visitingTeamFollowers.get(e);
                // Visiting followers are checked only against visiting licenses, so an id that
                // matches a license on the other side is not prefixed.
                if (containsActor(visitingLicenses, teamFollowerDTO)) {
                    teamFollowerDTO.setId("TF" + teamFollowerDTO.getId());
                }
                TeamFollower teamFollower = toModelTeamFollower(teamFollowerDTO);
                aux.getVisitingTeamFollowers().add(teamFollower);
            }
        }

        return aux;
    }

    /**
     * Converts one player license. Captain and starting flags default to false when the DTO leaves
     * them null, and a null DTO yields a JugadorPartido with an empty id, so the result is never
     * null.
     */
    public static JugadorPartido toModelJugadorPartido(ActorDTO jugadorDTO) {
        if (jugadorDTO != null) {
            JugadorPartido jugador = new JugadorPartido(jugadorDTO.getId(), false);
            jugador.setLicenseId(replaceNullString(jugadorDTO.getLicenseId()));
            jugador.setGameId(replaceNullString(jugadorDTO.getGameId()));
            jugador.setTeamId(replaceNullString(jugadorDTO.getTeamId()));
            jugador.setNombre(replaceNullString(jugadorDTO.getName()));
            jugador.setShortName(replaceNullString(jugadorDTO.getShortName()));
            jugador.setScoreboardName(replaceNullString(jugadorDTO.getScoreboardName()));
            jugador.setDorsal(replaceNullString(jugadorDTO.getNumber()));
            jugador.setLicenseRolDescription(replaceNullString(jugadorDTO.getLicenseRolDescription()));
            jugador.setLicenseRolId(replaceNullString(jugadorDTO.getLicenseRolId()));
            jugador.setLicenseTypeDescription(replaceNullString(jugadorDTO.getLicenseTypeDescription()));
            jugador.setLicenseTypeId(replaceNullString(jugadorDTO.getLicenseTypeId()));
            jugador.setCapitan(replaceNullBoolean(jugadorDTO.getCaptain()));
            jugador.setTitular(replaceNullBoolean(jugadorDTO.getStarting()));
            jugador.setOrigen(jugadorDTO.getIsNew() ? "D" : "S");
            return jugador;
        }
        return new JugadorPartido("", false);
    }

    /**
     * Same shape as the player converter, but without short name, scoreboard name, number or
     * flags. A null DTO yields a TeamFollower with an empty id.
     */
    public static TeamFollower toModelTeamFollower(ActorDTO teamFollowerDTO) {
        if (teamFollowerDTO != null) {
            TeamFollower teamFollower = new TeamFollower(teamFollowerDTO.getId());
            teamFollower.setLicenseId(replaceNullString(teamFollowerDTO.getLicenseId()));
            teamFollower.setGameId(replaceNullString(teamFollowerDTO.getGameId()));
            teamFollower.setTeamId(replaceNullString(teamFollowerDTO.getTeamId()));
            teamFollower.setNombre(replaceNullString(teamFollowerDTO.getName()));
            teamFollower.setLicenseRolDescription(replaceNullString(teamFollowerDTO.getLicenseRolDescription()));
            teamFollower.setLicenseRolId(replaceNullString(teamFollowerDTO.getLicenseRolId()));
            teamFollower.setOrigen(teamFollowerDTO.getIsNew() ? "D" : "S");
            teamFollower.setLicenseTypeDescription(replaceNullString(teamFollowerDTO.getLicenseTypeDescription()));
            teamFollower.setLicenseTypeId(replaceNullString(teamFollowerDTO.getLicenseTypeId()));
            return teamFollower;
        }
        return new TeamFollower("");
    }

    /**
     * swapId exchanges id and license id. With swapId true, a DTO with id "8" and license "42"
     * becomes a model with id "42" and license id "8". toDTO(ActorNoJugador, true) swaps them
     * back, so both directions must use the same flag for a list.
     */
    public static ActorNoJugador toModelActorNoJugador(ActorDTO actorDTO, boolean swapId) {
        if (actorDTO != null) {
            ActorNoJugador actorNoJugador;
            if (swapId) {
                actorNoJugador = new ActorNoJugador(replaceNullString(actorDTO.getLicenseId()));
                actorNoJugador.setLicenseId(replaceNullString(actorDTO.getId()));
            } else {
                actorNoJugador = new ActorNoJugador(actorDTO.getId());
                actorNoJugador.setLicenseId(replaceNullString(actorDTO.getLicenseId()));
            }
            actorNoJugador.setGameId(replaceNullString(actorDTO.getGameId()));
            actorNoJugador.setNombre(replaceNullString(actorDTO.getName()));
            actorNoJugador.setShortName(replaceNullString(actorDTO.getShortName()));
            actorNoJugador.setScoreboardName(replaceNullString(actorDTO.getScoreboardName()));
            actorNoJugador.setDorsal(replaceNullString(actorDTO.getNumber()));
            actorNoJugador.setLicenseRolDescription(replaceNullString(actorDTO.getLicenseRolDescription()));
            actorNoJugador.setLicenseRolId(replaceNullString(actorDTO.getLicenseRolId()));
            actorNoJugador.setLicenseTypeDescription(replaceNullString(actorDTO.getLicenseTypeDescription()));
            actorNoJugador.setLicenseTypeId(replaceNullString(actorDTO.getLicenseTypeId()));
            actorNoJugador.setOrigen(actorDTO.getIsNew() ? "D" : "S");
            return actorNoJugador;
        }
        return new ActorNoJugador("");
    }

    /**
     * Always returns a PlantillaInforme; for a null template it comes back with nothing set.
     */
    public static PlantillaInforme toModel(ReportTemplateDTO reportTemplate) {
        PlantillaInforme plantillaInforme = new PlantillaInforme();

        if (reportTemplate != null) {
            plantillaInforme.setId(reportTemplate.getId());
            plantillaInforme.setContextId(replaceNullString(reportTemplate.getContextId()));
            plantillaInforme.setDescripcion(replaceNullString(reportTemplate.getDescription()));
            plantillaInforme.setPlantilla(replaceNullString(reportTemplate.getTemplate()));
            plantillaInforme.setIdTipo(replaceNullString(reportTemplate.getTypeId()));
        }

        return plantillaInforme;
    }

    /**
     * Outbound mirror of toModelActorNoJugador. Id-like fields pass through formatEmptyInt, so ""
     * is sent as null, while names and descriptions go out as stored. isNew comes from the model's
     * device-origin flag.
     */
    public static ActorDTO toDTO(ActorNoJugador actorNoJugador, boolean swapId) {
        ActorDTO actorDTO = new ActorDTO();
        if (swapId) {
            actorDTO.setId(formatEmptyInt(actorNoJugador.getLicenseId()));
            actorDTO.setLicenseId(formatEmptyInt(actorNoJugador.getId()));
        } else {
            actorDTO.setId(formatEmptyInt(actorNoJugador.getId()));
            actorDTO.setLicenseId(formatEmptyInt(actorNoJugador.getLicenseId()));
        }
        actorDTO.setName(actorNoJugador.getNombre());
        actorDTO.setGameId(formatEmptyInt(actorNoJugador.getGameId()));
        actorDTO.setShortName(actorNoJugador.getShortName());
        actorDTO.setScoreboardName(actorNoJugador.getScoreboardName());
        actorDTO.setNumber(actorNoJugador.getDorsal());
        actorDTO.setLicenseRolDescription(actorNoJugador.getLicenseRolDescription());
        actorDTO.setLicenseRolId(formatEmptyInt(actorNoJugador.getLicenseRolId()));
        actorDTO.setLicenseTypeDescription(actorNoJugador.getLicenseTypeDescription());
        actorDTO.setLicenseTypeId(formatEmptyInt(actorNoJugador.getLicenseTypeId()));
        actorDTO.setIsNew(actorNoJugador.isOrigenDispositivo());
        return actorDTO;
    }

    /**
     * Outbound player license. Id fields become null when empty, and the captain and starting
     * flags are sent as the model holds them.
     */
    public static ActorDTO toDTO(JugadorPartido jugador) {
        ActorDTO jugadorDTO = new ActorDTO();
        jugadorDTO.setId(formatEmptyInt(jugador.getId()));
        jugadorDTO.setLicenseId(formatEmptyInt(jugador.getLicenseId()));
        jugadorDTO.setGameId(formatEmptyInt(jugador.getGameId()));
        jugadorDTO.setTeamId(formatEmptyInt(jugador.getTeamId()));
        jugadorDTO.setName(jugador.getNombre());
        jugadorDTO.setShortName(jugador.getShortName());
        jugadorDTO.setScoreboardName(jugador.getScoreboardName());
        // For players, the number goes out only when the player is called up (isConvocado);
        // otherwise an empty number is sent. Licenses that are not players always send their
        // dorsal.
        if (jugador.isJugador()) {
            jugadorDTO.setNumber(jugador.isConvocado() ? jugador.getDorsal() : "");
        } else {
            jugadorDTO.setNumber(jugador.getDorsal());
        }
        jugadorDTO.setLicenseRolDescription(jugador.getLicenseRolDescription());
        jugadorDTO.setLicenseRolId(formatEmptyInt(jugador.getLicenseRolId()));
        jugadorDTO.setLicenseTypeDescription(jugador.getLicenseTypeDescription());
        jugadorDTO.setLicenseTypeId(formatEmptyInt(jugador.getLicenseTypeId()));
        jugadorDTO.setCaptain(jugador.isCapitan());
        jugadorDTO.setStarting(jugador.isTitular());
        jugadorDTO.setIsNew(jugador.isOrigenDispositivo());
        return jugadorDTO;
    }

    /**
     * Converts a follower back to an ActorDTO; the id fields use formatEmptyInt like the other
     * actor converters.
     */
    public static ActorDTO toDTO(TeamFollower teamFollower) {
        ActorDTO teamFollowerDTO = new ActorDTO();
        teamFollowerDTO.setId(formatEmptyInt(teamFollower.getId()));
        // Undoes the "TF" prefix added by toModel(GameDTO), so "TF57" is sent as "57". The null
        // check is needed because formatEmptyInt turns an empty id into null.
        if (teamFollowerDTO.getId() != null && teamFollowerDTO.getId().startsWith("TF")) {
            teamFollowerDTO.setId(teamFollowerDTO.getId().substring(2));
        }
        teamFollowerDTO.setLicenseId(formatEmptyInt(teamFollower.getLicenseId()));
        teamFollowerDTO.setGameId(formatEmptyInt(teamFollower.getGameId()));
        teamFollowerDTO.setTeamId(formatEmptyInt(teamFollower.getTeamId()));
        teamFollowerDTO.setName(teamFollower.getNombre());
        teamFollowerDTO.setLicenseRolDescription(teamFollower.getLicenseRolDescription());
        teamFollowerDTO.setLicenseRolId(formatEmptyInt(teamFollower.getLicenseRolId()));
        teamFollowerDTO.setIsNew(teamFollower.isOrigenDispositivo());
        teamFollowerDTO.setLicenseTypeDescription(teamFollower.getLicenseTypeDescription());
        teamFollowerDTO.setLicenseTypeId(formatEmptyInt(teamFollower.getLicenseTypeId()));
        return teamFollowerDTO;
    }

    /**
     * Builds the upload payload from a Partido. The arena, both teams and the template config are
     * stamped with the game's id and the game's own isNew flag rather than their own.
     */
    public static GameDTO toDTO(Partido partido) {
        GameDTO gameDTO = new GameDTO();
        gameDTO.setId(formatEmptyInt(partido.getIdPartido()));
        // The device id is copied as is, without formatEmptyInt.
        gameDTO.setDeviceId(partido.getIdDevice());
        gameDTO.setGameId(formatEmptyInt(partido.getGameId()));
        gameDTO.setLocalTeamColor(partido.getLocalTeamColor());
        gameDTO.setVisitingTeamColor(partido.getVisitingTeamColor());
        gameDTO.setSeason(partido.getCompeticion());
        gameDTO.setWeek(formatEmptyInt(partido.getJornada()));
        gameDTO.setGameNumber(formatEmptyInt(partido.getGameNumber()));

        // toDTO(Pabellon) reads the arena's fields directly, so the Partido must hold a non-null
        // arena.
        ArenaDTO arenaDTO = toDTO(partido.getPabellon());
        arenaDTO.setGameId(formatEmptyInt(partido.getIdPartido()));
        arenaDTO.setIsNew(partido.isOrigenDispositivo());
        gameDTO.setArena(arenaDTO);

        // dateToDTO reads yyyyMMdd as midnight UTC and sends Unix seconds; an unparsable date is
        // sent as "". hourToDTO turns HHmm back into "HH:mm".
        gameDTO.setDate(dateToDTO(partido.getFecha()));
        gameDTO.setHour(hourToDTO(partido.getHora()));
        gameDTO.setScoreboardCode(formatEmptyInt(partido.getScoreBoardCode()));
        gameDTO.setStatus(formatEmptyInt(partido.getStatus()));
        gameDTO.setIsNew(partido.isOrigenDispositivo());
        gameDTO.setClubScorer(partido.isClubScorer());
        gameDTO.setClubTimekeeper(partido.isClubTimekeeper());

        TemplateConfigDTO templateConfigDTO = new TemplateConfigDTO();
        templateConfigDTO.setId(formatEmptyInt(partido.getIdTemplateConfig()));
        templateConfigDTO.setDescription(partido.getDescriptionTemplateConfig());

        // Integer settings are sent as decimal text through String.valueOf, so they are never
        // empty and formatEmptyInt leaves them unchanged; a value of 0 goes out as "0", not null.
        templateConfigDTO.setMinExtratimes(formatEmptyInt(String.valueOf(partido.getMinutosOT())));
        templateConfigDTO.setMinQuarters(formatEmptyInt(String.valueOf(partido.getMinutosCuarto())));
        templateConfigDTO.setNumExtratimes(formatEmptyInt(String.valueOf(partido.getNumExtraTimes())));
        templateConfigDTO.setNumFouls_elim(formatEmptyInt(String.valueOf(partido.getNumFouls_elim())));
        templateConfigDTO.setNumPeriodsChange(formatEmptyInt(String.valueOf(partido.getNumPeriodsChange())));
        templateConfigDTO.setNumQuarters(formatEmptyInt(String.valueOf(partido.getNumCuartos())));
        templateConfigDTO.setAppTemplate(partido.getTemplateValues());
        templateConfigDTO.setIsNew(partido.isOrigenDispositivo());

        templateConfigDTO.setNumLicensesAllowed(formatEmptyInt(String.valueOf(partido.getNumLicensesAllowed())));
        templateConfigDTO.setMaxTeamFollowers(formatEmptyInt(String.valueOf(partido.getMaxTeamFollowers())));
        templateConfigDTO.setMaxNonParticipantPlayers(formatEmptyInt(String.valueOf(partido.getMaxNonParticipantPlayers())));

        templateConfigDTO.setLineupRuleMinPeriods(formatEmptyInt(String.valueOf(partido.getPMinimsNormaAlineacio())));
        templateConfigDTO.setLineupRuleMaxPeriods(formatEmptyInt(String.valueOf(partido.getPMaximsNormaAlineacio())));
        templateConfigDTO.setLineupRuleCheckPeriods(formatEmptyInt(String.valueOf(partido.getPComprovarNormaAlineacio())));

        gameDTO.setTemplateConfig(templateConfigDTO);

        // toDTO(Equipo) dereferences the team, so both teams must be non-null; toModel(GameDTO)
        // always sets them.
        TeamDTO localTeam = toDTO(partido.getEquipoLocal());
        localTeam.setGameId(formatEmptyInt(partido.getIdPartido()));
        localTeam.setIsNew(partido.isOrigenDispositivo());
        gameDTO.setLocalTeam(localTeam);

        TeamDTO visitingTeam = toDTO(partido.getEquipoVisitante());
        visitingTeam.setGameId(formatEmptyInt(partido.getIdPartido()));
        visitingTeam.setIsNew(partido.isOrigenDispositivo());
        gameDTO.setVisitingTeam(visitingTeam);

        // Entries from the server are always sent. Entries created on the device are sent only
        // with a non-blank name or scoreboard name, so blank rows added on the device are dropped.
        // For example, a device entry with name "  " and scoreboard name "" is skipped.
        List<ActorDTO> localLicenses = new ArrayList<>();
        ArrayList<JugadorPartido> localLicensesDispositivo = partido.getLocalLicenses();
        if (localLicensesDispositivo != null) {
            for (int c = 0; c < localLicensesDispositivo.size(); c++) {
                JugadorPartido jugadorDispositivo = localLicensesDispositivo.get(c);
                if (!jugadorDispositivo.isOrigenDispositivo()
                        || (jugadorDispositivo.getNombre() != null && jugadorDispositivo.getNombre().trim().length() > 0)
                        || (jugadorDispositivo.getScoreboardName() != null && jugadorDispositivo.getScoreboardName().trim().length() > 0)) {
                    ActorDTO jugadorDTO = toDTO(jugadorDispositivo);
                    localLicenses.add(jugadorDTO);
                }
            }
        }
        gameDTO.setLocalLicenses(localLicenses);

        // Visiting licenses use the same inclusion rule as local ones.
        List<ActorDTO> visitingLicenses = new ArrayList<>();
        ArrayList<JugadorPartido> visitingLicensesDispositivo = partido.getVisitingLicenses();
        if (visitingLicensesDispositivo != null) {
            for (int c = 0; c < visitingLicensesDispositivo.size(); c++) {
                JugadorPartido jugadorDispositivo = visitingLicensesDispositivo.get(c);
                if (!jugadorDispositivo.isOrigenDispositivo()
                        || (jugadorDispositivo.getNombre() != null && jugadorDispositivo.getNombre().trim().length() > 0)
                        || (jugadorDispositivo.getScoreboardName() != null && jugadorDispositivo.getScoreboardName().trim().length() > 0)) {
                    ActorDTO jugadorDTO = toDTO(jugadorDispositivo);
                    visitingLicenses.add(jugadorDTO);
                }
            }
        }
        gameDTO.setVisitingLicenses(visitingLicenses);

        // Referees use the same inclusion rule and keep their ids unswapped, matching the inbound
        // conversion.
        List<ActorDTO> refereesLicenses = new ArrayList<>();
        ArrayList<ActorNoJugador> refereesLicensesDispositivo = partido.getRefereesLicenses();
        if (refereesLicensesDispositivo != null) {
            for (int d = 0; d < refereesLicensesDispositivo.size(); d++) {
                ActorNoJugador refereeLicense = refereesLicensesDispositivo.get(d);
                if (!refereeLicense.isOrigenDispositivo()
                        || (refereeLicense.getNombre() != null && refereeLicense.getNombre().trim().length() > 0)
                        || (refereeLicense.getScoreboardName() != null && refereeLicense.getScoreboardName().trim().length() > 0)) {
                    // arbitros
                    ActorDTO refereeDTO = toDTO(refereeLicense, false);
                    refereesLicenses.add(refereeDTO);
                }
            }
        }
        gameDTO.setRefereesLicenses(refereesLicenses);

        // The actors list is converted with swapId true, which restores the id exchange made when
        // the game was read.
        List<ActorDTO> actorsFEBLicenses = new ArrayList<>();
        ArrayList<ActorNoJugador> actorsFEBLicensesDispositivo = partido.getActorsFEBLicenses();
        if (actorsFEBLicensesDispositivo != null) {
            for (int f = 0; f < actorsFEBLicensesDispositivo.size(); f++) {
                ActorNoJugador actorDispositivo = actorsFEBLicensesDispositivo.get(f);
                if (!actorDispositivo.isOrigenDispositivo()
                        || (actorDispositivo.getNombre() != null && actorDispositivo.getNombre().trim().length() > 0)
                        || (actorDispositivo.getScoreboardName() != null && actorDispositivo.getScoreboardName().trim().length() > 0)) {
                    ActorDTO actorDTO = toDTO(actorDispositivo, true);
                    actorsFEBLicenses.add(actorDTO);
                }
            }
        }
        gameDTO.setActors(actorsFEBLicenses);

        // Followers are filtered on name alone because they carry no scoreboard name.
        List<ActorDTO> localTeamFollowers = new ArrayList<>();
        ArrayList<TeamFollower> localTeamFollowersDispositivo = partido.getLocalTeamFollowers();
        if (localTeamFollowersDispositivo != null) {
            for (int e = 0; e < localTeamFollowersDispositivo.size(); e++) {
                TeamFollower localTeamFollower = localTeamFollowersDispositivo.get(e);
                if (!localTeamFollower.isOrigenDispositivo()
                        || (localTeamFollower.getNombre() != null && localTeamFollower.getNombre().trim().length() > 0)) {

                    ActorDTO localTeamFollowerDTO = toDTO(localTeamFollower);
                    localTeamFollowers.add(localTeamFollowerDTO);

                }
            }
        }
        gameDTO.setLocalTeamFollowers(localTeamFollowers);

        List<ActorDTO> visitingTeamFollowers = new ArrayList<>();
        ArrayList<TeamFollower> visitingTeamFollowersDispositivo = partido.getVisitingTeamFollowers();
        if (visitingTeamFollowersDispositivo != null) {
            for (int e = 0; e < visitingTeamFollowersDispositivo.size(); e++) {
                TeamFollower visitingTeamFollower = visitingTeamFollowersDispositivo.get(e);
                if (!visitingTeamFollower.isOrigenDispositivo()
                        || (visitingTeamFollower.getNombre() != null && visitingTeamFollower.getNombre().trim().length() > 0)) {
                    ActorDTO visitingTeamFollowerDTO = toDTO(visitingTeamFollower);
                    visitingTeamFollowers.add(visitingTeamFollowerDTO);
                }
            }
        }
        gameDTO.setVisitingTeamFollowers(visitingTeamFollowers);

        return gameDTO;
    }

    /**
     * A null team DTO yields an Equipo with an empty id, and every string field defaults to "".
     */
    public static Equipo toModel(TeamDTO teamDTO) {
        if (teamDTO != null) {
            Equipo equipo = new Equipo(teamDTO.getId());
            equipo.setNombre(replaceNullString(teamDTO.getName()));
            equipo.setTeamId(replaceNullString(teamDTO.getTeamId()));
            equipo.setShortName(replaceNullString(teamDTO.getShortName()));
            equipo.setColor(replaceNullString(teamDTO.getColor()));
            equipo.setColorRGB(replaceNullString(teamDTO.getColorRgb()));
            return equipo;
        }
        return new Equipo("");
    }

    /**
     * Id fields go through formatEmptyInt; name, short name and both colors are sent as stored.
     */
    public static TeamDTO toDTO(Equipo equipo) {
        TeamDTO equipoDTO = new TeamDTO();
        equipoDTO.setId(formatEmptyInt(equipo.getId()));
        equipoDTO.setName(equipo.getNombre());
        equipoDTO.setTeamId(formatEmptyInt(equipo.getTeamId()));
        equipoDTO.setShortName(equipo.getShortName());
        equipoDTO.setColor(equipo.getColor());
        equipoDTO.setColorRgb(equipo.getColorRGB());
        return equipoDTO;
    }

    /**
     * A null arena DTO yields a Pabellon with an empty id.
     */
    public static Pabellon toModel(ArenaDTO arenaDTO) {
        if (arenaDTO != null) {
            Pabellon pabellon = new Pabellon(arenaDTO.getId());
            pabellon.setNombre(replaceNullString(arenaDTO.getName()));
            pabellon.setArenaId(replaceNullString(arenaDTO.getArenaId()));
            return pabellon;
        }
        return new Pabellon("");
    }

    /**
     * The arena's game id and isNew flag are left unset here; toDTO(Partido) fills them in after
     * this call.
     */
    public static ArenaDTO toDTO(Pabellon pabellon) {
        ArenaDTO pabellonDTO = new ArenaDTO();
        pabellonDTO.setId(formatEmptyInt(pabellon.getId()));
        pabellonDTO.setName(pabellon.getNombre());
        pabellonDTO.setArenaId(formatEmptyInt(pabellon.getArenaId()));
        return pabellonDTO;
    }

    /**
     * Packs a play event. The id is idJugada*100+idEvento and the event number is
     * numOrden*100+numSubOrden, so play 12, event 3, order 45, sub-order 7 give id "1203" and
     * eventNum "4507". The context id is always "1".
     */
    public static EventDTO toDTO(String gameId, String deviceId, Evento evento) {
        EventDTO eventoDTO = new EventDTO();
        eventoDTO.setId(String.valueOf(calcEventId(evento.getIdJugada(), evento.getIdEvento())));
        eventoDTO.setEventNum(String.valueOf(calcEventNum(evento.getNumOrden(), evento.getNumSubOrden())));
        eventoDTO.setGameId(gameId);
        eventoDTO.setType(String.valueOf(evento.getTipoEvento()));
        eventoDTO.setDeviceId(deviceId);
        eventoDTO.setContextId("1");

        EventDataDTO data = new EventDataDTO();
        // The model's strings are read with length(), so unset fields must hold "" rather than
        // null. Each optional field is set only when its string is non-empty, and stays unset in
        // the DTO otherwise.
        if (evento.getStampAndroid().length() > 0) {
            data.setTimestamp(evento.getStampAndroid());
        }
        // The app clock is a four-character mmss string. Each half is parsed to drop leading
        // zeros, so "0905" is sent as minute "9" and second "5"; any other length leaves both
        // unset.
        if (evento.getRelojPartidoApp().length() == 4) {
            data.setMinute(Integer.valueOf(evento.getRelojPartidoApp().substring(0, 2)).toString());
            data.setSecond(Integer.valueOf(evento.getRelojPartidoApp().substring(2, 4)).toString());
        }
        // The period must be integer text when present, or parseInt throws NumberFormatException.
        if (evento.getPeriodo().length() > 0) {
            data.setPeriod(Integer.parseInt(evento.getPeriodo()));
        }
        FieldDataDTO fieldDataDTO = new FieldDataDTO();
        if (evento.getIdJugador().length() > 0) {
            fieldDataDTO.setActorId(evento.getIdJugador());
        }
        if (evento.getIdEquipo().length() > 0) {
            fieldDataDTO.setTeamId(evento.getIdEquipo());
        }
        // Coordinates are sent as whole thousandths: 0.4567 becomes 457. toModelEvento divides by
        // 1000, so anything past three decimals is lost.
        fieldDataDTO.setPosX(String.valueOf(Math.round(evento.getCoordX() * 1000.0)));
        fieldDataDTO.setPosY(String.valueOf(Math.round(evento.getCoordY() * 1000.0)));

        // Only referee slots with non-empty ids are listed, in slot order 1 to 3, and the list is
        // attached only when at least one exists.
        List<ActorDTO> referees = new ArrayList<>();
        if (evento.getArbitro1().length() > 0) {
            ActorDTO refereeDTO = new ActorDTO();
            refereeDTO.setId(evento.getArbitro1());
            referees.add(refereeDTO);
        }
        if (evento.getArbitro2().length() > 0) {
            ActorDTO refereeDTO = new ActorDTO();
            refereeDTO.setId(evento.getArbitro2());
            referees.add(refereeDTO);
        }
        if (evento.getArbitro3().length() > 0) {
            ActorDTO refereeDTO = new ActorDTO();
            refereeDTO.setId(evento.getArbitro3());
            referees.add(refereeDTO);
        }
        if (referees.size() > 0) {
            fieldDataDTO.setReferees(referees);
        }
        data.setField(fieldDataDTO);

        // Types 92 and 96 carry the extra data under key "tanda", and types 178 and 179 under key
        // "salt". Either block replaces the extra list on data, and no type matches both.
        if (evento.getTipoEvento() == 92 || evento.getTipoEvento() == 96) {
            List<ExtraDataDTO> listExtra = new ArrayList<>();
            ExtraDataDTO extra = new ExtraDataDTO();
            extra.setGameId(gameId);
            extra.setKey("tanda");
            extra.setValue(evento.getDatosExtra());
            listExtra.add(extra);
            data.setExtra(listExtra);
        }

        if (evento.getTipoEvento() == 178 || evento.getTipoEvento() == 179) {
            List<ExtraDataDTO> listExtra = new ArrayList<>();
            ExtraDataDTO extra = new ExtraDataDTO();
            extra.setGameId(gameId);
            extra.setKey("salt");
            extra.setValue(evento.getDatosExtra());
            listExtra.add(extra);
            data.setExtra(listExtra);
        }

        eventoDTO.setData(data);

        return eventoDTO;
    }

    /**
     * Packs a signature as an event. Its type is the Categoria found for the number getEventoFirma
     * gives, so coach signatures for both sides share 513 and referees 2 and 3 share 515.
     * toModelFirma recovers the side from the team id and the referee slot from the referee
     * licenses.
     */
    public static EventDTO toDTO(String gameId, String deviceId, Firma firma, Context ctx) {
        EventDTO eventoDTO = new EventDTO();
        TipoCategoriaController tipoCategoriaController = new TipoCategoriaController(ctx);
        Categoria categoria = tipoCategoriaController.getCategoria(getEventoFirma(firma.getTipoFirma()));
        // Unlike play events, the signature id is sent as is, without the *100 packing.
        eventoDTO.setId(String.valueOf(firma.getIdFirma()));
        eventoDTO.setEventNum(String.valueOf(calcEventNum(firma.getNumOrden(), firma.getNumSuborden())));
        eventoDTO.setGameId(gameId);
        eventoDTO.setType(String.valueOf(categoria.getTipo()));
        eventoDTO.setDeviceId(deviceId);
        eventoDTO.setContextId("1");

        EventDataDTO data = new EventDataDTO();
        if (firma.getTimestamp().length() > 0) {
            data.setTimestamp(firma.getTimestamp());
        }
        if (firma.getIdEquipo().length() > 0) {
            FieldDataDTO fieldDataDTO = new FieldDataDTO();
            fieldDataDTO.setTeamId(firma.getIdEquipo());
            data.setField(fieldDataDTO);
        }

        SignatureDataDTO signatureDataDTO = new SignatureDataDTO();
        signatureDataDTO.setActor(formatEmptyInt(firma.getIdActor()));
        signatureDataDTO.setGame(gameId);
        if (firma.getSerializedFirma().length() > 0) {

            // Lineup and coach signatures are rendered at the half-size dimensions; every other
            // type uses the full size from Constants.
            int width = Constants.SIGNATURE_IMAGE_WIDTH;
            int height = Constants.SIGNATURE_IMAGE_HEIGHT;

            if (Firma.TIPO_FIRMA.ALINEACION_557.equals(firma.getTipoFirma())
                    || Firma.TIPO_FIRMA.ENTRENADOR_513_LOCAL.equals(firma.getTipoFirma())
                    || Firma.TIPO_FIRMA.ENTRENADOR_513_VISIT.equals(firma.getTipoFirma())) {
                width = Constants.SIGNATURE_HALF_IMAGE_WIDTH;
                height = Constants.SIGNATURE_HALF_IMAGE_HEIGHT;
            }

            // Both the rendered JPEG in Base64 and the raw serialized points are sent. If
            // rendering fails, formatSignature returns "" but the points still go out.
            signatureDataDTO.setSignature(formatSignature(firma.getSerializedFirma(), ctx, width, height));
            signatureDataDTO.setSignaturePoints(firma.getSerializedFirma());
        }
        // A report link is sent only for a positive report id; toModelFirma uses -1 when there is
        // none.
        if (firma.getIdInforme() > 0) {
            signatureDataDTO.setReport(String.valueOf(firma.getIdInforme()));
        }
        data.setSignature(signatureDataDTO);

        // Lineup signatures also carry their period and lineup text as the extras "periodo" and
        // "alineacion", which toModelFirma reads back by those keys.
        if (Firma.TIPO_FIRMA.ALINEACION_557.equals(firma.getTipoFirma())) {
            List<ExtraDataDTO> listExtra = new ArrayList<>();

            ExtraDataDTO extra = new ExtraDataDTO();
            extra.setGameId(gameId);
            extra.setKey("periodo");
            extra.setValue(String.valueOf(firma.getPeriodo()));
            listExtra.add(extra);

            extra = new ExtraDataDTO();
            extra.setGameId(gameId);
            extra.setKey("alineacion");
            extra.setValue(firma.getAlineacion());
            listExtra.add(extra);

            data.setExtra(listExtra);
        }

        eventoDTO.setData(data);

        return eventoDTO;
    }

    /**
     * Packs a report as an event. getEventoInforme resolves the type, and a template id is
     * attached, trimmed, only when the report has a template with a non-blank id.
     */
    public static EventDTO toDTO(String gameId, String deviceId, Informe informe, Context ctx) {
        EventDTO eventoDTO = new EventDTO();
        eventoDTO.setId(String.valueOf(informe.getIdInforme()));
        eventoDTO.setEventNum(String.valueOf(calcEventNum(informe.getNumOrden(), informe.getNumSuborden())));
        eventoDTO.setGameId(gameId);
        eventoDTO.setType(getEventoInforme(informe, ctx));
        eventoDTO.setDeviceId(deviceId);
        eventoDTO.setContextId("1");

        EventDataDTO data = new EventDataDTO();
        if (informe.getTimestamp().length() > 0) {
            data.setTimestamp(informe.getTimestamp());
        }
        if (informe.getIdEquipo().length() > 0) {
            FieldDataDTO fieldDataDTO = new FieldDataDTO();
            fieldDataDTO.setTeamId(informe.getIdEquipo());
            data.setField(fieldDataDTO);
        }

        ReportDataDTO reportDataDTO = new ReportDataDTO();
        // The description is copied as is, so a null description is sent as null.
        reportDataDTO.setTxt(informe.getDescripcion());

        if (informe.getPlantillaInforme() != null && informe.getPlantillaInforme().getId() != null && informe.getPlantillaInforme().getId().trim().length() > 0) {
            reportDataDTO.setTmpl(informe.getPlantillaInforme().getId().trim());
        }

        data.setReport(reportDataDTO);

        eventoDTO.setData(data);

        return eventoDTO;
    }

    /**
     * Wraps a game id and an email address for the score-sheet send request; neither value is
     * checked.
     */
    public static ScoreSheetSendDTO toScoreSheetSendDTO(String idPartido, String email) {
        ScoreSheetSendDTO scoreSheetSendDTO = new ScoreSheetSendDTO();
        scoreSheetSendDTO.setGameId(idPartido);
        scoreSheetSendDTO.setEmail(email);
        return scoreSheetSendDTO;
    }

    /**
     * Reverse of the event packing. The id, event number and type must be integer text, because a
     * non-numeric value makes Integer.parseInt throw NumberFormatException, which is not caught
     * here. For example, id "1203" splits into play 12 and event 3.
     */
    public static Evento toModelEvento(EventDTO eventoDTO, Partido partido, Context ctx) {

        int idEvento = Integer.parseInt(eventoDTO.getId());
        int idJugada = DTOUtils.calcIdJugada(idEvento);
        int idJugadaEvento = DTOUtils.calcIdEvento(idEvento);

        int numOrden = Integer.parseInt(eventoDTO.getEventNum());
        int idNumOrden = DTOUtils.calcNumOrden(numOrden);
        int idNumSubOrden = DTOUtils.calcNumSubOrden(numOrden);

        Evento aux = new Evento(idJugada, idJugadaEvento, idNumOrden, idNumSubOrden);

        TipoCategoriaController tipoCategoriaController = new TipoCategoriaController(ctx);
        Categoria categoria = tipoCategoriaController.getCategoria(Integer.parseInt(eventoDTO.getType()));
        // The event's type, description and reference category all come from the Categoria found
        // for the DTO's type number.
        aux.setQue(categoria.getTipo(), categoria.getDescripcion(), categoria.getcategoriaReferencia(), "");

        EventDataDTO data = eventoDTO.getData();
        if (data != null) {
            int minutos = 0;
            if (data.getMinute() != null && !data.getMinute().isEmpty()) {
                minutos = Integer.parseInt(data.getMinute());
            }
            int segundos = 0;
            if (data.getSecond() != null && !data.getSecond().isEmpty()) {
                segundos = Integer.parseInt(data.getSecond());
            }
            String timestamp = "";
            if (data.getTimestamp() != null) {
                timestamp = data.getTimestamp();
            }
            // Minutes and seconds are zero-padded back into mmss, so minute "9" and second "5"
            // give "0905"; a missing part counts as 0.
            aux.setStamps(String.format("%02d", minutos) + String.format("%02d", segundos), "", timestamp);
            FieldDataDTO field = data.getField();
            if (field != null) {
                String idEquipo = "";
                if (field.getTeamId() != null) {
                    idEquipo = field.getTeamId();
                }
                String idJugador = "";
                if (field.getActorId() != null) {
                    idJugador = field.getActorId();
                }
                String dorsal = "";
                String shortName = "";
                // The number and scoreboard name are found by player id, searching local licenses
                // first and then visiting ones and taking the first match. An unknown id leaves
                // both as "".
                if (!idJugador.isEmpty()) {
                    ArrayList<JugadorPartido> allJugadores = new ArrayList<>(partido.getLocalLicenses());
                    allJugadores.addAll(partido.getVisitingLicenses());
                    for (int i = 0; i < allJugadores.size(); i++) {
                        // buscamos el jugador para coger el dorsal (para mostrarlo)
                        if (idJugador.equals(allJugadores.get(i).getId())) {
                            dorsal = allJugadores.get(i).getDorsal();
                            shortName = allJugadores.get(i).getScoreboardName();
                            break;
                        }
                    }
                }
                aux.setQuien(idEquipo, idJugador, dorsal, shortName);
                double coordX = 0;
                // Positions arrive in thousandths, so "457" becomes 0.457, and a missing value
                // becomes 0.
                if (field.getPosX() != null && !field.getPosX().isEmpty()) {
                    coordX = Double.parseDouble(field.getPosX()) / 1000;
                }
                double coordY = 0;
                if (field.getPosY() != null && !field.getPosY().isEmpty()) {
                    coordY = Double.parseDouble(field.getPosY()) / 1000;
                }

                aux.setDonde(coordX, coordY);

                // inicializamos los arbitros
                String[] referees = new String[3];
                referees[0] = "";
                referees[1] = "";
                referees[2] = "";
                // obtenemos referees del evento
                List<ActorDTO> eventReferees = field.getReferees();
                if (eventReferees != null) {
                    // Referee ids fill the slots in list order; slots without a referee stay "".
                    for (int f = 0, i = 0; f < eventReferees.size(); f++, i++) {
                        ActorDTO eventReferee = eventReferees.get(f);
                        referees[i] = eventReferee.getId();
                    }
                }

                aux.setArbitros(referees[0], referees[1], referees[2]);
            }

            // Only the "tanda" extra is read back, and only for types 92 and 96; other keys are
            // ignored. A null value leaves the event's extra data as it was.
            List<ExtraDataDTO> listExtra = data.getExtra();
            if (listExtra != null) {
                for (int b = 0; b < listExtra.size(); b++) {
                    ExtraDataDTO extra = listExtra.get(b);
                    if ("tanda".equals(extra.getKey())
                            && (aux.getTipoEvento() == 92 || aux.getTipoEvento() == 96)) {
                        String value = extra.getValue();
                        if (value != null) {
                            aux.setDatosExtra(value);
                        }
                    }
                }
            }
        }

        return aux;
    }

    /**
     * Rebuilds a signature from an event DTO. Type 513 becomes the local or visiting coach
     * signature depending on whether the team id equals the local team's id. Type 515 becomes
     * referee 2 or 3 from the referee licenses. Numeric fields must parse, or
     * NumberFormatException propagates.
     */
    public static Firma toModelFirma(EventDTO eventoDTO, Partido partido) {

        int idFirma = Integer.parseInt(eventoDTO.getId());

        int numOrden = Integer.parseInt(eventoDTO.getEventNum());
        int idNumOrden = DTOUtils.calcNumOrden(numOrden);
        int idNumSubOrden = DTOUtils.calcNumSubOrden(numOrden);

        String timestamp = "";
        String idEquipo = "";
        String idActor = "";
        String serializedFirma = "";
        int idInforme = -1;

        // nEquipo becomes 1 only when the team id equals the local team's id; 0 covers the
        // visiting team and the case of no team.
        int nEquipo = 0;
        // Defaults to referee 2. It switches to 3 only when the matching referee license has role
        // 3 without role 2, so an actor not found among the licenses stays referee 2.
        boolean isArbitro2 = true;
        int alineacionPeriod = -1;
        String alineacionLineup = "";

        EventDataDTO data = eventoDTO.getData();
        if (data != null) {
            if (data.getTimestamp() != null) {
                timestamp = data.getTimestamp();
            }
            FieldDataDTO field = data.getField();
            if (field != null) {
                if (field.getTeamId() != null && !field.getTeamId().isEmpty()) {
                    idEquipo = field.getTeamId();
                    if (partido.getEquipoLocal() != null && idEquipo.equals(partido.getEquipoLocal().getId())) {
                        nEquipo = 1;
                    }
                }
            }

            SignatureDataDTO signature = data.getSignature();
            if (signature != null) {
                if (signature.getActor() != null && !signature.getActor().isEmpty()) {
                    idActor = signature.getActor();

                    // miramos si el actor es arbitro 2/3 para saber su tipo
                    // por defecto le ponemos que es arbitro 2
                    ArrayList<ActorNoJugador> refereesLicenses = partido.getRefereesLicenses();
                    // The referee license list must be non-null here; the search stops at the
                    // first license with the actor's id.
                    for (int i = 0; i < refereesLicenses.size(); i++) {
                        if (idActor.equals(refereesLicenses.get(i).getId())) {
                            isArbitro2 = true;
                            if (!refereesLicenses.get(i).isRolArbitro2() && refereesLicenses.get(i).isRolArbitro3()) {
                                isArbitro2 = false;
                            }
                            break;
                        }
                    }
                }
                if (signature.getSignaturePoints() != null) {
                    serializedFirma = signature.getSignaturePoints();
                }
                // The report id stays -1 when absent; a value that is present but not numeric
                // throws.
                if (signature.getReport() != null && !signature.getReport().isEmpty()) {
                    idInforme = Integer.parseInt(signature.getReport());
                }
            }

            List<ExtraDataDTO> listExtra = data.getExtra();
            if (listExtra != null) {
                for (int b = 0; b < listExtra.size(); b++) {
                    ExtraDataDTO extra = listExtra.get(b);
                    // A non-numeric "periodo" keeps -1 because the exception is swallowed, while
                    // the lineup text is trimmed.
                    if ("periodo".equals(extra.getKey())) {
                        alineacionPeriod = -1; // valor por defecto
                        try {
                            alineacionPeriod = Integer.parseInt(extra.getValue());
                        } catch (Exception e) {
                            // -1 por defecto
                        }
                    } else if ("alineacion".equals(extra.getKey())) {
                        String value = extra.getValue();
                        if (value != null) {
                            alineacionLineup = value.trim();
                        }
                    }
                }
            }
        }

        // The type number must parse. A number getTipoFirma does not recognise gives a null
        // TIPO_FIRMA, which goes straight into the Firma constructor.
        Firma.TIPO_FIRMA tipoFirma = getTipoFirma(Integer.parseInt(eventoDTO.getType()), nEquipo != 0, isArbitro2 ? 2 : 3);
        Firma aux = new Firma(idFirma, tipoFirma, idNumOrden, idNumSubOrden);

        aux.setTimestamp(timestamp);
        aux.setIdActor(idActor);
        aux.setIdEquipo(idEquipo);
        aux.setIdInforme(idInforme);
        aux.setSerializedFirma(serializedFirma);
        aux.setPeriodo(alineacionPeriod);
        aux.setAlineacion(alineacionLineup);

        return aux;
    }

    /**
     * Rebuilds a report. Any team id marks it as a protest, so type 535 with a team becomes a
     * local or visiting protest, 535 without a team becomes generic, and every other type becomes
     * OTROS. For OTROS, the first template whose type id equals the event type, ignoring case, is
     * attached.
     */
    public static Informe toModelInforme(EventDTO eventoDTO, Partido partido, ArrayList<PlantillaInforme> plantillas) {

        int idInforme = Integer.parseInt(eventoDTO.getId());

        int numOrden = Integer.parseInt(eventoDTO.getEventNum());
        int idNumOrden = DTOUtils.calcNumOrden(numOrden);
        int idNumSubOrden = DTOUtils.calcNumSubOrden(numOrden);

        String timestamp = "";
        String idEquipo = "";
        String descripcion = "";

        boolean isProtesta = false;
        boolean isEquipoLocal = false;

        EventDataDTO data = eventoDTO.getData();
        if (data != null) {

            if (data.getTimestamp() != null) {
                timestamp = data.getTimestamp();
            }
            FieldDataDTO field = data.getField();
            if (field != null) {
                if (field.getTeamId() != null && !field.getTeamId().isEmpty()) {
                    idEquipo = field.getTeamId();
                    // The local flag needs a non-null local team whose id equals the field's team
                    // id; any other team id counts as visiting.
                    isEquipoLocal = partido.getEquipoLocal() != null && idEquipo.equals(partido.getEquipoLocal().getId());
                    isProtesta = true;
                }
            }

            ReportDataDTO report = data.getReport();
            if (report != null) {
                if (report.getTxt() != null && !report.getTxt().isEmpty()) {
                    descripcion = report.getTxt();
                }
            }
        }

        // categoria tipo_evento
        Informe.TIPO_INFORME tipoInforme = getTipoInforme(Integer.parseInt(eventoDTO.getType()), isProtesta, isEquipoLocal);
        Informe aux = new Informe(idInforme, tipoInforme, idNumOrden, idNumSubOrden);

        aux.setDescripcion(descripcion);
        aux.setIdEquipo(idEquipo);
        aux.setTimestamp(timestamp);

        // plantillas is iterated directly, so it must be non-null when the type is OTROS; if no
        // template matches, none is attached.
        if (Informe.TIPO_INFORME.OTROS.equals(tipoInforme)) {
            for (int f = 0; f < plantillas.size(); f++) {
                PlantillaInforme aux2 = plantillas.get(f);
                if (aux2.getIdTipo() != null && aux2.getIdTipo().equalsIgnoreCase(eventoDTO.getType())) {
                    aux.setPlantillaInforme(aux2);
                    break;
                }
            }
        }

        return aux;
    }

    /**
     * Treats the text as Unix seconds and formats that instant as yyyyMMdd in the device's default
     * time zone. "" stays "", and non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    private static String dateToModel(String dateDTO) {
        if (!"".equals(dateDTO)) {
            long unixSeconds = Long.parseLong(dateDTO);
            Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            return dateFormat.format(date);
        }

        return "";
    }

    /**
     * Parses yyyyMMdd as midnight UTC and returns the epoch seconds as text. An unparsable string
     * prints its stack trace and returns "".
     */
    private static String dateToDTO(String dateModel) {

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = format.parse(dateModel);
            return String.valueOf(date.getTime() / 1000L);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Delegates to the plain reformatting variant, which applies no time-zone shift.
     */
    private static String hourToModel(String hourDTO) {
        return hourToModelDefault(hourDTO);
    }

    private static String hourToDTO(String hourModel) {
        return hourToDTODefault(hourModel);
    }

    /**
     * Drops the colon from a five-character "HH:mm", so "18:30" becomes "1830". Any other length
     * yields "", and the digits themselves are not checked.
     */
    private static String hourToModelDefault(String hourDTO) {
        if (!"".equals(hourDTO) && hourDTO.length() == 5) {
            return hourDTO.substring(0, 2) + hourDTO.substring(3, 5);
        }
        return "";
    }

    /**
     * Inserts a colon into a four-character HHmm, so "1830" becomes "18:30"; any other length
     * yields "".
     */
    private static String hourToDTODefault(String hourModel) {
        if (!"".equals(hourModel) && hourModel.length() == 4) {
            return hourModel.substring(0, 2) + ":" + hourModel.substring(2, 4);
        }
        return "";
    }

    /**
     * Sets today's hour and minute on a UTC calendar, then formats that instant as HHmm in the
     * default time zone, so the result shifts by the device's UTC offset. At an offset of +1 h,
     * "18:30" becomes "1930".
     */
    private static String hourToModelACB(String hourDTO) {
        if (!"".equals(hourDTO) && hourDTO.length() == 5) {
            Calendar now = Calendar.getInstance();
            now.setTimeZone(TimeZone.getTimeZone("UTC"));
            now.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourDTO.substring(0, 2)));
            now.set(Calendar.MINUTE, Integer.parseInt(hourDTO.substring(3, 5)));
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
            return dateFormat.format(now.getTime());
        }
        return "";
    }

    /**
     * Shifts the other way: it sets hour and minute on a calendar in the default time zone and
     * formats the instant as HH:mm in UTC. At +1 h, "1930" becomes "18:30".
     */
    private static String hourToDTOACB(String hourModel) {
        if (!"".equals(hourModel) && hourModel.length() == 4) {
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourModel.substring(0, 2)));
            now.set(Calendar.MINUTE, Integer.parseInt(hourModel.substring(2, 4)));
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);

            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return dateFormat.format(now.getTime());
        }
        return "";
    }

    /**
     * Maps null to "" so the model setters never receive null strings from the DTOs.
     */
    private static String replaceNullString(String entrada) {
        return entrada != null ? entrada : "";
    }

    /**
     * Unboxes a nullable Boolean, treating null as false.
     */
    private static boolean replaceNullBoolean(Boolean entrada) {
        return entrada != null ? entrada : false;
    }

    /**
     * Maps "" to null so empty ids are sent as absent; null and non-empty strings pass through,
     * and a blank string such as " " is left as it is.
     */
    private static String formatEmptyInt(String entrada) {
        return entrada != null && entrada.isEmpty() ? null : entrada;
    }

    /**
     * Replays the serialized points on a new CaptureSignatureWidget and renders a bitmap scaled by
     * screen density; for example, 300 by 100 at density 2.0 gives 600 by 200 pixels. The context
     * must be an Activity: the cast sits inside the try, so any other context, like any rendering
     * failure, yields "".
     */
    private static String formatSignature(String signaturePoints, Context context, int targetWidth, int targetHeight) {

        // creamos la firma con los puntos serializados
        CaptureSignatureWidget csw = new CaptureSignatureWidget(context);
        csw.loadSignature(signaturePoints);

        // sacamos el bitmap de la firma
        Bitmap bitmap = null;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            bitmap = csw.getBitmapFromSize((int) (targetWidth * dm.density), (int) (targetHeight * dm.density));

            csw.clear();
        } catch (Exception e) {
            bitmap = null;
        }

        // codificamos el bitmap a base64
        String imageEncoded = "";
        if (bitmap != null) {
            imageEncoded = encodeToBase64(bitmap, Bitmap.CompressFormat.JPEG, 100);

            // The bitmap is recycled right after encoding and must not be used afterwards.
            bitmap.recycle();
        }

        return imageEncoded;
    }

    // -----------------------------------//
    // Proceso de Conversión de datos     //
    // -----------------------------------//
    private static String encodeToBase64(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        // Compresses the bitmap into memory and encodes it with Base64.DEFAULT, whose output is
        // split into lines.
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        bitmap.compress(compressFormat, quality, byteArrayOS);
        return android.util.Base64.encodeToString(byteArrayOS.toByteArray(), android.util.Base64.DEFAULT);
    }

    /**
     * High part of a packed order value: 4507 / 100 = 45.
     */
    private static int calcNumOrden(int valor) {
        return valor / 100;
    }

    /**
     * Low part of a packed order value: 4507 % 100 = 7. Only sub-orders from 0 to 99 survive the
     * packing.
     */
    private static int calcNumSubOrden(int valor) {
        return valor % 100;
    }

    /**
     * Integer division already truncates before the Double is built, so 1203 gives 12.
     */
    private static int calcIdJugada(int id) {
        // double -> con el valor as int obtenemos solo la parte entera
        return Double.valueOf(id / 100).intValue();
    }

    /**
     * Low part of a packed event id: 1203 % 100 = 3.
     */
    private static int calcIdEvento(int id) {
        return id % 100;
    }

    /**
     * Maps each signature type to its event number. Both coach sides share 513 and both referee
     * slots share 515, and any type not listed here, including null, yields 0.
     */
    private static int getEventoFirma(Firma.TIPO_FIRMA tipo) {
        if (Firma.TIPO_FIRMA.ENTRENADOR_513_LOCAL.equals(tipo)) {
            return 513;
        }
        if (Firma.TIPO_FIRMA.ENTRENADOR_513_VISIT.equals(tipo)) {
            return 513;
        }
        if (Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514.equals(tipo)) {
            return 514;
        }
        if (Firma.TIPO_FIRMA.ARBITRO_515_2.equals(tipo)) {
            return 515;
        }
        if (Firma.TIPO_FIRMA.ARBITRO_515_3.equals(tipo)) {
            return 515;
        }
        if (Firma.TIPO_FIRMA.DELEGADO_CAMPO_536.equals(tipo)) {
            return 536;
        }
        if (Firma.TIPO_FIRMA.COMISARIO_516.equals(tipo)) {
            return 516;
        }
        if (Firma.TIPO_FIRMA.ANOTADOR_517.equals(tipo)) {
            return 517;
        }
        if (Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558.equals(tipo)) {
            return 558;
        }
        if (Firma.TIPO_FIRMA.CRONOMETRADOR_518.equals(tipo)) {
            return 518;
        }
        if (Firma.TIPO_FIRMA.OPERADOR24_519.equals(tipo)) {
            return 519;
        }
        if (Firma.TIPO_FIRMA.CALLER_529.equals(tipo)) {
            return 529;
        }
        if (Firma.TIPO_FIRMA.GENERICA_520.equals(tipo)) {
            return 520;
        }
        if (Firma.TIPO_FIRMA.CAPITAN_526.equals(tipo)) {
            return 526;
        }
        if (Firma.TIPO_FIRMA.ALINEACION_557.equals(tipo)) {
            return 557;
        }
        return 0;
    }

    /**
     * Inverse of getEventoFirma. For 513 the side flag picks local or visiting, and for 515 the
     * index picks referee 2 or 3. Unknown numbers, or 515 with an index other than 2 or 3, return
     * null.
     */
    private static Firma.TIPO_FIRMA getTipoFirma(int tipoEvento, boolean isEquipoLocal, int indexArbitro) {
        if (tipoEvento == 514) {
            return Firma.TIPO_FIRMA.ARBITRO_PRINCIPAL_514;
        } else if (tipoEvento == 536) {
            return Firma.TIPO_FIRMA.DELEGADO_CAMPO_536;
        } else if (tipoEvento == 516) {
            return Firma.TIPO_FIRMA.COMISARIO_516;
        } else if (tipoEvento == 517) {
            return Firma.TIPO_FIRMA.ANOTADOR_517;
        } else if (tipoEvento == 558) {
            return Firma.TIPO_FIRMA.AYUDANTE_ANOTADOR_558;
        } else if (tipoEvento == 518) {
            return Firma.TIPO_FIRMA.CRONOMETRADOR_518;
        } else if (tipoEvento == 519) {
            return Firma.TIPO_FIRMA.OPERADOR24_519;
        } else if (tipoEvento == 529) {
            return Firma.TIPO_FIRMA.CALLER_529;
        } else if (tipoEvento == 520) {
            return Firma.TIPO_FIRMA.GENERICA_520;
        } else if (tipoEvento == 526) {
            return Firma.TIPO_FIRMA.CAPITAN_526;
        } else if (tipoEvento == 513) {
            if (isEquipoLocal) {
                return Firma.TIPO_FIRMA.ENTRENADOR_513_LOCAL;
            }
            return Firma.TIPO_FIRMA.ENTRENADOR_513_VISIT;
        } else if (tipoEvento == 515) {
            if (indexArbitro == 2) {
                return Firma.TIPO_FIRMA.ARBITRO_515_2;
            } else if (indexArbitro == 3) {
                return Firma.TIPO_FIRMA.ARBITRO_515_3;
            }
        } else if (tipoEvento == 557) {
            return Firma.TIPO_FIRMA.ALINEACION_557;
        }
        return null;
    }

    /**
     * Returns the event type as text. Generic reports and both protest types use the type of
     * Categoria 535. OTROS uses its template's trimmed type id when present and otherwise falls
     * back to Categoria 535. A null or unlisted report type returns "0".
     */
    private static String getEventoInforme(Informe informe, Context ctx) {
        TipoCategoriaController tipoCategoriaController = new TipoCategoriaController(ctx);

        Informe.TIPO_INFORME tipoInforme = informe.getTipoInforme();
        if (Informe.TIPO_INFORME.GENERICO.equals(tipoInforme)) {
            Categoria categoria = tipoCategoriaController.getCategoria(535);
            return String.valueOf(categoria.getTipo());
        } else if (Informe.TIPO_INFORME.OTROS.equals(tipoInforme)) {
            if (informe.getPlantillaInforme() != null && informe.getPlantillaInforme().getIdTipo() != null && informe.getPlantillaInforme().getIdTipo().trim().length() > 0) {
                return informe.getPlantillaInforme().getIdTipo().trim();
            }

            // por defecto categoria genérica
            Categoria categoria535 = tipoCategoriaController.getCategoria(535);
            return String.valueOf(categoria535.getTipo());
        } else if (Informe.TIPO_INFORME.PROTESTA_LOCAL.equals(tipoInforme)) {
            Categoria categoria = tipoCategoriaController.getCategoria(535);
            return String.valueOf(categoria.getTipo());
        } else if (Informe.TIPO_INFORME.PROTESTA_VISITANTE.equals(tipoInforme)) {
            Categoria categoria = tipoCategoriaController.getCategoria(535);
            return String.valueOf(categoria.getTipo());
        }

        return "0";
    }

    /**
     * 535 with a team is a protest, 535 without a team is generic, and every other number maps to
     * OTROS.
     */
    private static Informe.TIPO_INFORME getTipoInforme(int tipoEvento, boolean isProtesta, boolean isEquipoLocal) {
        if (tipoEvento == 535) {
            if (isProtesta) {
                return isEquipoLocal ? Informe.TIPO_INFORME.PROTESTA_LOCAL : Informe.TIPO_INFORME.PROTESTA_VISITANTE;
            }
            return Informe.TIPO_INFORME.GENERICO;
        }
        return Informe.TIPO_INFORME.OTROS;
    }

    /**
     * Packs two parts as a*100+b; b must stay between 0 and 99 for calcIdJugada and calcIdEvento
     * to recover both parts.
     */
    private static int calcEventId(int a, int b) {
        return a * 100 + b;
    }

    /**
     * Same packing for ordering: order 45 and sub-order 7 give 4507.
     */
    private static int calcEventNum(int a, int b) {
        return a * 100 + b;
    }

    /**
     * keyHash reduces its running sum modulo this value, which keeps the device prefix of createId
     * to at most six digits.
     */
    private static final int MAX_HASH_DEV_ID = 922336;

    /**
     * Concatenates the device hash digits with the current epoch milliseconds and parses the
     * result, so hash 98 and time 1234 would give 981234. Two calls on the same device within the
     * same millisecond return the same id.
     */
    public static long createId(String deviceId) {
        long timestamp = System.currentTimeMillis();
        return Long.parseLong(String.valueOf(keyHash(deviceId)) + String.valueOf(timestamp));
    }

    /**
     * Weighted character sum: each character code is multiplied by its position and the running
     * total is reduced modulo MAX_HASH_DEV_ID at each step. The first character has weight 0, so
     * "ab" hashes to 98 ('b' times 1), the same as "xb". A null device id throws.
     */
    private static int keyHash(String deviceId) {
        int totalHash = 0;
        int devIdLen = deviceId.length();
        for (int c = 0; c < devIdLen; c++) {
            totalHash = (totalHash + (deviceId.charAt(c) * c)) % MAX_HASH_DEV_ID;
        }
        return totalHash;
    }

    /**
     * Case-insensitive id match that stops at the first hit. Both the list and every actor id in
     * it must be non-null, since size() and equalsIgnoreCase are called on them.
     */
    private static boolean containsActor(List<ActorDTO> actors, ActorDTO actorToFind) {
        boolean isContain = false;
        for (int d = 0; d < actors.size() && !isContain; d++) {
            ActorDTO actor = actors.get(d);
            if (actor.getId().equalsIgnoreCase(actorToFind.getId())) {
                isContain = true;
            }
        }
        return isContain;
    }
}
