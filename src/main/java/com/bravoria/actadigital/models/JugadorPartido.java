/*
 * Represents one participant in a game, either an individual or a team-level entry (bEquipo). It
 * holds playing-time, shot and play counters, foul counters by letter, up to ten recorded foul
 * slots, license data and an origin flag. Counters are plain setters with no cross-checking, and
 * the disqualification and warning methods read them with separate rules for individuals and for
 * the team entry. getHash concatenates every field in a fixed order and passes the result to
 * SignaturaDades.getMd5Hash. ClearDatosEstadisticos resets the game statistics and keeps identity
 * and license data.
 */
package com.bravoria.actadigital.models;

import com.bravoria.actadigital.utils.SignaturaDades;

public class JugadorPartido {
    String _id;
    String _nombre = "";
    String _dorsal = "";
    /**
     * True for the team-level entry rather than an individual. It is fixed at construction, has no
     * setter, and selects which branch the disqualification and warning checks take.
     */
    boolean _bEquipo;
    boolean _bTitular = false;
    boolean _bCapitan = false;
    /**
     * The counters below are raw values supplied by callers; none is recalculated from another, so
     * for example _puntos is not derived from the _dentro fields.
     */
    int _segundosJugados = 0;
    int _intentos1 = 0;
    int _intentos2 = 0;
    int _intentos3 = 0;
    int _dentro1 = 0;
    int _dentro2 = 0;
    int _dentro3 = 0;
    int _reboteDefensivo = 0;
    int _reboteOfensivo = 0;
    int _perdida = 0;
    int _recuperadas = 0;
    int _faltasRecibidas = 0;
    int _asistencias = 0;
    int _tapones = 0;
    int _puntos = 0;
    int _faltas = 0;
    int _periodoDescalificado = -1; // Será igual al periodo si está descalificado
    int _faltasP = 0;
    int _faltasS = 0;
    /**
     * Parallel ten-slot arrays: slot i of _faltasTipo and slot i of _faltasTipoTiro describe the
     * same foul, and addFalta fills them in order.
     */
    String[] _faltasTipo;
    String[] _faltasTipoTiro;
    int _faltasU = 0;
    int _faltasD = 0;
    int _faltasT = 0;
    int _faltasF = 0;
    int _faltasC = 0;
    int _faltasB = 0;
    int _faltasB_NO = 0;
    int _faltasGD = 0;
    int _faltasEquipo = 0;
    int _taponesRecibidos = 0;
    int _contrataque = 0;

    String _licenseId = "";
    String _licenseRolDescription = "";
    String _licenseRolId = "";
    String _licenseTypeDescription = "";
    String _licenseTypeId = "";
    String _shortName = "";
    String _scoreboardName = "";
    boolean _convocado = false;
    String _gameId = "";
    String _teamId = "";
    /**
     * Defaults to true, so an entry counts as local until setLocal(false) is called.
     */
    boolean _bLocal = true;

    /**
     * Clear sets this to "S"; isOrigenDispositivo reports true only when it is "D".
     */
    String _origen = "";


    public JugadorPartido(String idJugador, boolean bEquipo) {
        _id = idJugador;
        _bEquipo = bEquipo;
        // Clear leaves _bCapitan and the license, call-up, game and team fields at their
        // initializer values.
        Clear();
    }

    private void Clear() {
        _nombre = "";
        _dorsal = "";
        _bTitular = false;

        _origen = "S";

        ClearDatosEstadisticos();
    }

    /**
     * Public so callers can zero a participant's statistics after construction. It resets the
     * counters, puts the disqualification period back to -1 and replaces both foul-slot arrays,
     * but leaves name, number, starter flag, captain, license and origin unchanged.
     */
    public void ClearDatosEstadisticos() {
        _segundosJugados = 0;
        _intentos1 = 0;
        _intentos2 = 0;
        _intentos3 = 0;
        _dentro1 = 0;
        _dentro2 = 0;
        _dentro3 = 0;
        _reboteDefensivo = 0;
        _reboteOfensivo = 0;
        _perdida = 0;
        _recuperadas = 0;
        _faltasRecibidas = 0;
        _asistencias = 0;
        _tapones = 0;
        _puntos = 0;
        _faltas = 0;
        _periodoDescalificado = -1;
        // New arrays are allocated rather than blanked in place, so an array obtained earlier
        // through getFaltasTipo keeps its old contents.
        _faltasTipo = new String[] { "", "", "", "", "", "", "", "", "", "" };
        _faltasTipoTiro = new String[] { "", "", "", "", "", "", "", "", "", "" };
        _faltasP = 0;
        _faltasS = 0;
        _faltasU = 0;
        _faltasD = 0;
        _faltasT = 0;
        _faltasF = 0;
        _faltasC = 0;
        _faltasB = 0;
        _faltasB_NO = 0;
        _faltasGD = 0;
        _faltasEquipo = 0;
        _taponesRecibidos = 0;
        _contrataque = 0;
    }

    public String getId() {
        return _id;
    }

    public String getNombre() {
        return _nombre;
    }
    public void setNombre(String nombre) {
        _nombre = nombre;
    }

    public String getDorsal() {
        return _dorsal;
    }
    public void setDorsal(String dorsal) {
        _dorsal = dorsal;
    }

    public boolean isTitular() {
        return _bTitular;
    }
    public void setTitular(boolean bTitular) {
        _bTitular = bTitular;
    }

    public int getSegundosJugados() {
        return _segundosJugados;
    }
    public void setSegundosJugados(int segundosJugados) {
        _segundosJugados = segundosJugados;
    }

    public int getIntentos1() {
        return _intentos1;
    }
    public void setIntentos1(int intentos1) {
        _intentos1 = intentos1;
    }

    public int getIntentos2() {
        return _intentos2;
    }
    public void setIntentos2(int intentos2) {
        _intentos2 = intentos2;
    }

    public int getIntentos3() {
        return _intentos3;
    }
    public void setIntentos3(int intentos3) {
        _intentos3 = intentos3;
    }

    public int getDentro1() {
        return _dentro1;
    }
    public void setDentro1(int dentro1) {
        _dentro1 = dentro1;
    }

    public int getDentro2() {
        return _dentro2;
    }
    public void setDentro2(int dentro2) {
        _dentro2 = dentro2;
    }

    public int getDentro3() {
        return _dentro3;
    }
    public void setDentro3(int dentro3) {
        _dentro3 = dentro3;
    }

    public int getReboteDefensivo() {
        return _reboteDefensivo;
    }
    public void setReboteDefensivo(int reboteDefensivo) {
        _reboteDefensivo = reboteDefensivo;
    }

    public int getReboteOfensivo() {
        return _reboteOfensivo;
    }
    public void setReboteOfensivo(int reboteOfensivo) {
        _reboteOfensivo = reboteOfensivo;
    }

    public int getPerdida() {
        return _perdida;
    }
    public void setPerdida(int perdida) {
        _perdida = perdida;
    }

    public int getRecuperadas() {
        return _recuperadas;
    }
    public void setRecuperadas(int recuperadas) {
        _recuperadas = recuperadas;
    }

    public int getFaltasRecibidas() {
        return _faltasRecibidas;
    }
    public void setFaltasRecibidas(int faltasRecibidas) {
        _faltasRecibidas = faltasRecibidas;
    }

    public int getAsistencias() {
        return _asistencias;
    }
    public void setAsistencias(int asistencias) {
        _asistencias = asistencias;
    }

    public int getTapones() {
        return _tapones;
    }
    public void setTapones(int tapones) {
        _tapones = tapones;
    }

    public int getPuntos() {
        return _puntos;
    }
    public void setPuntos(int puntos) {
        _puntos = puntos;
    }

    public int getFaltas() {
        return _faltas;
    }
    public void setFaltas(int faltas) {
        _faltas = faltas;
    }


    public int getPeriodoDescalificado() {
        return _periodoDescalificado;
    }
    // Conserva el primer periodo en que se descalificó
    public void setPeriodoDescalificado(boolean bDescalificado, int periodo) {
        // Any false call erases the stored period. Trace: (true, 2) stores 2, a later (true, 3)
        // keeps 2, then (false, 4) resets to -1, and the next (true, 4) stores 4.
        if (bDescalificado != true) {
            _periodoDescalificado = -1;
        } else {
            if (_periodoDescalificado == -1) {
                _periodoDescalificado = periodo;
            }
        }
    }


    public int getFaltasP() {
        return _faltasP;
    }
    public void setFaltasP(int faltasP) {
        _faltasP = faltasP;
    }

    public int getFaltasS() {
        return _faltasS;
    }
    public void setFaltasS(int faltasS) {
        _faltasS = faltasS;
    }

    public String[] getFaltasTipo() {
        return _faltasTipo;
    }
    public void setFaltasTipo(String[] faltasTipo) {
        // Stores the array reference as given. addFalta trims each element it scans and writes the
        // same index into _faltasTipoTiro, so a null slot, or a tiro array shorter than the chosen
        // position, raises an exception there.
        _faltasTipo = faltasTipo;
    }
    public void clearFaltasTipo() {
        _faltasTipo = new String[] { "", "", "", "", "", "", "", "", "", "" };
    }

    public String[] getFaltasTipoTiro() {
        return _faltasTipoTiro;
    }
    public void setFaltasTipoTiro(String[] faltasTipoTiro) {
        _faltasTipoTiro = faltasTipoTiro;
    }
    public void clearFaltasTipoTiro() {
        _faltasTipoTiro = new String[] { "", "", "", "", "", "", "", "", "", "" };
    }

    /**
     * Writes into the first slot whose foul text is empty or only spaces, storing both values at
     * the same index. Example: with slots 0 and 1 filled, a new foul goes to slot 2; when all ten
     * slots are filled, the foul is dropped without error. No foul counter changes here; counters
     * change only through their setters.
     */
    public void addFalta(String falta, String faltaTipoTiro) {
        int pos = -1;
        for(int i = 0;  i < _faltasTipo.length; i++) {
            if(_faltasTipo[i].trim().length() == 0) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            _faltasTipo[pos] = falta;
            _faltasTipoTiro[pos] = faltaTipoTiro;
        }
    }
    public int getFaltasU() {
        return _faltasU;
    }
    public void setFaltasU(int faltasU) {
        _faltasU = faltasU;
    }

    public int getFaltasD() {
        return _faltasD;
    }
    public void setFaltasD(int faltasD) {
        _faltasD = faltasD;
    }

    public int getFaltasT() {
        return _faltasT;
    }
    public void setFaltasT(int faltasT) {
        _faltasT = faltasT;
    }

    public int getFaltasF() {
        return _faltasF;
    }
    public void setFaltasF(int faltasF) {
        _faltasF = faltasF;
    }

    public int getFaltasC() {
        return _faltasC;
    }
    public void setFaltasC(int faltasC) {
        _faltasC = faltasC;
    }

    public int getFaltasB() {
        return _faltasB;
    }
    public void setFaltasB(int faltasB) {
        _faltasB = faltasB;
    }

    public int getFaltasBNO() {
        return _faltasB_NO;
    }
    public void setFaltasBNO(int faltasBNO) {
        _faltasB_NO = faltasBNO;
    }

    public int getFaltasGD() {
        return _faltasGD;
    }
    public void setFaltasGD(int faltasGD) {
        _faltasGD = faltasGD;
    }

    public int getFaltasEquipo() {
        return _faltasEquipo;
    }
    public void setFaltasEquipo(int faltasEquipo) {
        _faltasEquipo = faltasEquipo;
    }

    public int getTaponesRecibidos() {
        return _taponesRecibidos;
    }
    public void setTaponesRecibidos(int taponesRecibidos) {
        _taponesRecibidos = taponesRecibidos;
    }

    public int getContrataque() {
        return _contrataque;
    }
    public void setContrataque(int contrataque) {
        _contrataque = contrataque;
    }

    public boolean isEquipo() {
        return _bEquipo;
    }

    public void setCapitan(boolean bCapitan) {
        _bCapitan = bCapitan;
    }

    public boolean isCapitan() {
        return _bCapitan;
    }

    public void setLicenseId(String licenseId) {
        _licenseId = licenseId;
    }
    public String getLicenseId() {
        return _licenseId;
    }

    public void setLicenseRolDescription(String licenseRolDescription) {
        _licenseRolDescription = licenseRolDescription;
    }
    public String getLicenseRolDescription() {
        return _licenseRolDescription;
    }

    public void setLicenseRolId(String licenseRolId) {
        _licenseRolId = licenseRolId;
    }
    public String getLicenseRolId() {
        return _licenseRolId;
    }

    public void setLicenseTypeDescription(String licenseTypeDescription) {
        _licenseTypeDescription = licenseTypeDescription;
    }
    public String getLicenseTypeDescription() {
        return _licenseTypeDescription;
    }

    public void setLicenseTypeId(String licenseTypeId) {
        _licenseTypeId = licenseTypeId;
    }
    public String getLicenseTypeId() {
        return _licenseTypeId;
    }

    public void setShortName(String shortName) {
        _shortName = shortName;
    }
    public String getShortName() {
        return _shortName;
    }

    public void setScoreboardName(String scoreboardName) {
        _scoreboardName = scoreboardName;
    }
    public String getScoreboardName() {
        return _scoreboardName;
    }

    public void setConvocado(boolean bConvocado) {
        _convocado = bConvocado;
    }
    public boolean isConvocado() {
        return _convocado;
    }

    public void setGameId(String gameId) {
        _gameId = gameId;
    }
    public String getGameId() {
        return _gameId;
    }

    public void setTeamId(String teamId) {
        _teamId = teamId;
    }
    public String getTeamId() {
        return _teamId;
    }

    public boolean isJugador() {
        // Exact string comparison against the license type id, so a null or differently padded id
        // yields false; the same holds for the three checks below.
        return "202".equals(_licenseTypeId) ? true : false;
    }

    public boolean isEntrenador() {
        return "203".equals(_licenseTypeId) ? true: false;
    }

    public boolean isDelegadoEquipo() {
        return "204".equals(_licenseTypeId) ? true: false;
    }

    public boolean isDelegadoCampo() {
        return "208".equals(_licenseTypeId) ? true: false;
    }

    public boolean isExtranjero() {
        // True when the license role id equals any of the three listed codes; a null role id
        // yields false.
        return "705".equals(_licenseRolId) || "708".equals(_licenseRolId) || "709".equals(_licenseRolId) ? true: false;
    }

    public void setLocal(boolean bLocal) {
        _bLocal = bLocal;
    }
    public boolean isLocal() {
        return _bLocal;
    }

    public String getNombreCompuesto() {
        // Uses only the scoreboard name and falls back to "", so the result is never null.
        String nombreCompuesto = "";
        if (getScoreboardName() != null) nombreCompuesto = getScoreboardName();
        return nombreCompuesto;
    }

    public void setOrigen(String origen) {
        _origen = origen;
    }
    public String getOrigen() {
        return _origen;
    }
    public boolean isOrigenDispositivo() {
        return "D".equals(_origen);
    }

    public String getHash() throws Exception {
        // Values are appended with no separators in a fixed order: booleans become "true" or
        // "false", null strings become "null", and the foul arrays are added last only when they
        // are non-null. Reordering, adding or removing an append changes every hash produced. Any
        // exception comes from getMd5Hash.
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(_id);
        strBuilder.append(_nombre);
        strBuilder.append(_dorsal);
        strBuilder.append(_bTitular);
        strBuilder.append(_bEquipo);
        strBuilder.append(_bCapitan);

        strBuilder.append(_segundosJugados);
        strBuilder.append(_intentos1);
        strBuilder.append(_intentos2);
        strBuilder.append(_intentos3);
        strBuilder.append(_dentro1);
        strBuilder.append(_dentro2);
        strBuilder.append(_dentro3);
        strBuilder.append(_reboteDefensivo);
        strBuilder.append(_reboteOfensivo);
        strBuilder.append(_perdida);
        strBuilder.append(_recuperadas);
        strBuilder.append(_faltasRecibidas);
        strBuilder.append(_asistencias);
        strBuilder.append(_tapones);
        strBuilder.append(_puntos);
        strBuilder.append(_faltas);
        strBuilder.append(_periodoDescalificado);

        strBuilder.append(_faltasP);
        strBuilder.append(_faltasS);

        strBuilder.append(_faltasU);
        strBuilder.append(_faltasD);
        strBuilder.append(_faltasT);
        strBuilder.append(_faltasF);
        strBuilder.append(_faltasC);
        strBuilder.append(_faltasB);
        strBuilder.append(_faltasB_NO);
        strBuilder.append(_faltasGD);
        strBuilder.append(_faltasEquipo);

        strBuilder.append(_taponesRecibidos);
        strBuilder.append(_contrataque);

        strBuilder.append(_licenseId);
        strBuilder.append(_licenseRolDescription);
        strBuilder.append(_licenseRolId);
        strBuilder.append(_licenseTypeDescription);
        strBuilder.append(_licenseTypeId);
        strBuilder.append(_shortName);
        strBuilder.append(_scoreboardName);
        strBuilder.append(_convocado);
        strBuilder.append(_gameId);
        strBuilder.append(_teamId);
        strBuilder.append(_bLocal);

        strBuilder.append(_origen);

        // Every slot is appended, including empty ones, which add nothing to the string.
        if (_faltasTipo != null) for (int i = 0; i < _faltasTipo.length; i++) strBuilder.append(_faltasTipo[i]);

        if (_faltasTipoTiro != null) for (int i = 0; i < _faltasTipoTiro.length; i++) strBuilder.append(_faltasTipoTiro[i]);

        return SignaturaDades.getMd5Hash(strBuilder.toString());
    }

    public boolean isDescalificado_3x3() {
        // 1. Jugador individual descalificado por 2 faltas U o una D.
        // 2. No se descalifica al equipo.
        boolean bDescalificado = false;
        // Team entries never return true here. Example: _faltasU 1 and _faltasD 0 give false;
        // _faltasU 2 or _faltasD 1 gives true.
        if (isEquipo()==false) {
            if (_faltasU >= 2) {
                bDescalificado = true;
            }
            else if(_faltasD >= 1 ) {
                bDescalificado = true;
            }
        }
        return bDescalificado;
    }

    public boolean isDescalificado(int numMaximoFaltas) {
        // 1. Jugadores y entrenadores se descalifican por máximo de faltas PERO ADEMÁS...
        // 2. Jugadores y entrenadores se descalifican por 2 (U+T)
        // 3. Jugadores y entrenadores y equipo se descalifican por 1 (D)
        // 4. Jugadores y entrenadores se descalifican por 1 (F)
        // 5. Equipo se descalifica por 1 (GD)
        boolean bDescalificado = false;
        if (isEquipo() == false) {
            // Branches are tried in order and the first match wins. A numMaximoFaltas of 0 or less
            // disqualifies every individual, since _faltas starts at 0. Example with a limit of 5:
            // _faltas 4, _faltasU 1 and _faltasT 1 give true through the U+T test.
            if (_faltas >= numMaximoFaltas) {
                bDescalificado = true;
            }
            else if (_faltasU + _faltasT >= 2) {
                bDescalificado = true;
            } else if(_faltasD >= 1 ) {
                bDescalificado = true;
            }
            else if(_faltasF >= 1 ) {
                bDescalificado = true;
            }
        } else {
            // For the team entry, numMaximoFaltas and the U, T and F counters are ignored.
            if (_faltasD >= 1) {
                bDescalificado = true;
            } else if(_faltasGD >= 1) {
                bDescalificado = true;
            }
        }
        return bDescalificado;
    }

    public boolean isWarningDescalificado() {
        // For individuals the warning fires on the same U+T threshold that isDescalificado uses.
        if (isEquipo()==false) {
            if (_faltasU + _faltasT >= 2) return true;
        } else {
            // The team warning uses the same thresholds as isBanquetaExcedeFaltas. Example: B 2
            // and C 1 trip the sum test, while B 1 and C 1 return false.
            if (_faltasB >= 3 || _faltasC >= 2 ) return true;
            if (_faltasB + _faltasC >= 3 ) return true;
        }
        return false;
    }

    public boolean isBanquetaExcedeFaltas() {
        // Individual entries always return false, whatever their counters hold.
        if (isEquipo()) {
            if (_faltasB >= 3 || _faltasC >= 2 ) return true;
            if (_faltasB + _faltasC >= 3 ) return true;
        }
        return false;
    }

    public boolean isBanquetaExcedeFaltas_3x3() {
        // Always returns false, whatever the counters hold.
        return false;
    }
}
