/*
 * Holds one follower entry of a team: its name, license, license type, role, game, team and
 * origin, plus a checked flag. Every text field starts as an empty string, and the constructor
 * then calls Clear, which sets origin to "S". isOrigenDispositivo compares origin with "D".
 * getHash joins the descriptive fields into one string and hands it to SignaturaDades.getMd5Hash,
 * so changing any one of those fields changes the hashed input.
 */
package com.bravoria.actadigital.models;

import com.bravoria.actadigital.utils.SignaturaDades;

public class TeamFollower {

    String _id;
    String _nombre = "";
    String _licenseId = "";
    String _licenseTypeDescription = "";
    String _licenseTypeId = "";
    String _gameId = "";
    String _teamId = "";
    String _licenseRolDescription = "";
    String _licenseRolId = "";
    String _origen = "";

    /**
     * Kept out of getHash, so toggling the checked state leaves the hash unchanged.
     */
    boolean _checked = false;


    /**
     * Only the id is fixed here; Clear resets every other field except _teamId, which keeps its ""
     * initializer.
     */
    public TeamFollower(String _id) {
        this._id = _id;
        Clear();
    }


    private void Clear() {
        _nombre = "";
        _licenseId = "";
        _gameId = "";
        _licenseRolDescription = "";
        _licenseRolId = "";
        // Origin defaults to "S" rather than "", so a new follower returns false from
        // isOrigenDispositivo until setOrigen("D") is called.
        _origen = "S";
        _checked = false;
        _licenseTypeDescription = "";
        _licenseTypeId = "";
    }

    public String getId() {
        return _id;
    }

    public String getNombre() {
        return _nombre;
    }

    public void setNombre(String nombre) {
        this._nombre = nombre;
    }

    public String getLicenseId() {
        return _licenseId;
    }

    public void setLicenseId(String licenseId) {
        this._licenseId = licenseId;
    }

    public String getGameId() {
        return _gameId;
    }

    public void setGameId(String gameId) {
        this._gameId = gameId;
    }

    public String getLicenseRolDescription() {
        return _licenseRolDescription;
    }

    public void setLicenseRolDescription(String licenseRolDescription) {
        this._licenseRolDescription = licenseRolDescription;
    }

    public String getLicenseRolId() {
        return _licenseRolId;
    }

    public void setLicenseRolId(String licenseRolId) {
        this._licenseRolId = licenseRolId;
    }

    public void setOrigen(String origen) {
        this._origen = origen;
    }

    public String getOrigen() {
        return _origen;
    }

    public boolean isOrigenDispositivo() {
        // The constant is on the left, so a null origin gives false instead of throwing; the match
        // is case-sensitive, so "d" is also false.
        return "D".equals(_origen);
    }


    public String getTeamId() {
        return _teamId;
    }

    public void setTeamId(String teamId) {
        this._teamId = teamId;
    }

    public void setChecked(boolean checked) {
        this._checked = checked;
    }

    public boolean isChecked() {
        return _checked;
    }


    public String getLicenseTypeDescription() {
        return _licenseTypeDescription;
    }

    public void setLicenseTypeDescription(String licenseTypeDescription) {
        this._licenseTypeDescription = licenseTypeDescription;
    }

    public String getLicenseTypeId() {
        return _licenseTypeId;
    }

    public void setLicenseTypeId(String licenseTypeId) {
        this._licenseTypeId = licenseTypeId;
    }

    public String getHash() throws Exception {
        // The appends follow a fixed order with no separators, and reordering them would change
        // every hash. A field set to null is appended as the text "null".
        StringBuilder sb = new StringBuilder();
        sb.append(_id);
        sb.append(_nombre);
        sb.append(_licenseId);
        sb.append(_licenseTypeDescription);
        sb.append(_licenseTypeId);
        sb.append(_gameId);
        sb.append(_teamId);
        sb.append(_licenseRolDescription);
        sb.append(_licenseRolId);
        sb.append(_origen);
        // Exceptions from the hashing helper are not caught and reach the caller through the
        // declared throws Exception.
        return SignaturaDades.getMd5Hash(sb.toString());

    }
}
