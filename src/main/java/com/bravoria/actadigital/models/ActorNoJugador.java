package com.bravoria.actadigital.models;

import com.bravoria.actadigital.utils.SignaturaDades;

/**
 * Non-player participant in the match, identified by _id, with license data used to classify its
 * role.
 */
public class ActorNoJugador
{
    // Definición de clase ActorNoJugador

    // Identificador de Actor
    String _id;
    // Nombre del Actor
    String _nombre;
    // Dorsal del Actor
    String _dorsal;
    // Id de Licencia del Actor
    String _licenseId;
    // Id de Actor en el Acta
    String _gameId;
    // Nombre abreviado del Actor
    String _shortName;
    // Nombre compuesto del Actor
    String _scoreboardName;
    // Descripcion del Rol de la Licencia del Actor
    String _licenseRolDescription;
    // Identificador del Rol de la Licencia del Actor
    String _licenseRolId;
    // Descripcion del Tipo de la Licencia del Actor
    String _licenseTypeDescription;
    // Identificador del Tipo de la Licencia del Actor
    String _licenseTypeId;
    // Origen del dato S->Synergy, D->Dispositivo
    String _origen = "";

    // Identificador del Actor
    public String getId() {
        return _id;
    }
    // Nombre del Actor
    public String getNombre() {
        return _nombre;
    }
    public void setNombre(String nombre) {
        this._nombre = nombre;
    }
    // Dorsal del Actor
    public String getDorsal() {
        return _dorsal;
    }
    public void setDorsal(String dorsal) {
        this._dorsal = dorsal;
    }
    // licenseId del Actor
    public String getLicenseId() {
        return _licenseId;
    }
    public void setLicenseId(String licenseId) {
        this._licenseId = licenseId;
    }
    // gameId del Actor
    public String getGameId() {
        return _gameId;
    }
    public void setGameId(String gameId) {
        this._gameId = gameId;
    }
    // ShortName del Actor
    public String getShortName() {
        return _shortName;
    }
    public void setShortName(String shortName) {
        this._shortName = shortName;
    }
    // ScoreboardName del Actor
    public String getScoreboardName() {
        return _scoreboardName;
    }
    public void setScoreboardName(String scoreboardName) {
        this._scoreboardName = scoreboardName;
    }
    // LicenseRolDescription del Actor
    public String getLicenseRolDescription() {
        return _licenseRolDescription;
    }
    public void setLicenseRolDescription(String licenseRolDescription) {
        this._licenseRolDescription = licenseRolDescription;
    }
    // LicenseRolId del Actor
    public String getLicenseRolId() {
        return _licenseRolId;
    }
    public void setLicenseRolId(String licenseRolId) {
        this._licenseRolId = licenseRolId;
    }
    // LicenseTypeDescription del Actor
    public String getLicenseTypeDescription() {
        return _licenseTypeDescription;
    }
    public void setLicenseTypeDescription(String licenseTypeDescription) {
        this._licenseTypeDescription = licenseTypeDescription;
    }
    // LicenseTypeId del Actor
    public String getLicenseTypeId() {
        return _licenseTypeId;
    }
    public void setLicenseTypeId(String licenseTypeId) {
        this._licenseTypeId = licenseTypeId;
    }
    // Comprobaciones de tipo de licencia y rol
    public boolean isLicenciaArbitro() {
        // The license type and role checks below compare fixed codes as strings; equals on the
        // literal returns false when the field is null.
        return "205".equals(_licenseTypeId);
    }
    public boolean isRolArbitro1() {
        return "602".equals(_licenseRolId);
    }
    public boolean isRolArbitro2() {
        return "603".equals(_licenseRolId);
    }
    public boolean isRolArbitro3() {
        return "604".equals(_licenseRolId);
    }
    public boolean isLicenciaComisario() {
        return "206".equals(_licenseTypeId);
    }
    public boolean isRolComisario() {
        return "606".equals(_licenseRolId);
    }
    public boolean isLicenciaAuxiliarFEB() {
        return "700".equals(_licenseTypeId);
    }
    public boolean isRolAnotador() {
        return "607".equals(_licenseRolId);
    }
    public boolean isRolAyudanteAnotador() {
        return "610".equals(_licenseRolId);
    }
    public boolean isRolCronometrador() {
        return "608".equals(_licenseRolId);
    }
    public boolean isRolOperador24() {
        return "609".equals(_licenseRolId);
    }
    public boolean isRolCaller() {
        return "611".equals(_licenseRolId);
    }
    /**
     * Falls back to an empty string so callers never receive null even after
     * setScoreboardName(null).
     */
    public String getNombreCompuesto() {
        if (getScoreboardName() != null) {
            return getScoreboardName();
        } else {
            return "";
        }
    }
    public void setOrigen(String origen) {
        this._origen = origen;
    }
    public String getOrigen() {
        return _origen;
    }

    /**
     * Only the exact value "D" counts as device origin; an empty or null origin counts as not from
     * the device.
     */
    public boolean isOrigenDispositivo() {return "D".equals(_origen);    }

    public ActorNoJugador(String id)
    {
        _id = id;
        // Clear runs after _id is set and leaves it untouched, so a new actor keeps its id with
        // every other field empty.
        Clear();
    }

    private void Clear() {
        _nombre="";
        _dorsal="";
        _licenseId="";
        _gameId="";
        _shortName="";
        _scoreboardName="";
        _licenseRolDescription="";
        _licenseRolId="";
        _licenseTypeDescription="";
        _licenseTypeId="";
        // The default origin is "S" rather than the field's initial empty string, so a fresh actor
        // is not treated as from the device.
        _origen = "S";
    }

    /**
     * The hash covers every field, including _id and _origin, so any change to the actor changes
     * the hash.
     */
    public String getHash() throws Exception
    {
        // Fields are concatenated with no separator, so the input depends on field order; keep the
        // order when adding fields or stored hashes will no longer match.
        String hashSecundario = _id +
                _nombre +
                _dorsal +
                _licenseId +
                _gameId +
                _shortName +
                _scoreboardName +
                _licenseRolDescription +
                _licenseRolId +
                _licenseTypeDescription +
                _licenseTypeId +
                _origen;

        return SignaturaDades.getMd5Hash(hashSecundario);
    }

}
