/*
 * Holds one signature entry: a fixed identity (id, TIPO_FIRMA, order and sub-order) given at
 * construction, plus a payload of serialized signature text, timestamp, actor, team, report id,
 * period and line-up text that is filled in through setters. The payload uses "" for unset strings
 * and -1 for unset ints, so callers test for those values rather than for null.
 */
package com.bravoria.actadigital.models;

import com.bravoria.actadigital.utils.DateUtils;

public class Firma {
    /**
     * Role of the signer; it is stored as given and never checked against the other fields.
     */
    public enum TIPO_FIRMA {
        ENTRENADOR_513_LOCAL,
        ENTRENADOR_513_VISIT,
        ARBITRO_PRINCIPAL_514,
        ARBITRO_515_2,
        ARBITRO_515_3,
        COMISARIO_516,
        ANOTADOR_517,
        AYUDANTE_ANOTADOR_558,
        CRONOMETRADOR_518,
        OPERADOR24_519,
        CALLER_529,
        GENERICA_520,
        CAPITAN_526,
        DELEGADO_CAMPO_536,
        ALINEACION_557
    }

    String _serializedFirma = "";
    String _timestamp = "";
    String _idActor = "";
    String _idEquipo = "";
    /**
     * -1 means the signature is not attached to any report id.
     */
    int _idInforme = -1;
    /**
     * -1 means no period has been set.
     */
    int _periodo = -1;
    String _alineacion = "";

    int _idFirma;
    TIPO_FIRMA _tipoFirma;
    int _numOrden;
    int _numSuborden;

    public Firma(int idFirma, TIPO_FIRMA tipofirma, int numOrden, int numSuborden) {
        _idFirma = idFirma;
        _tipoFirma = tipofirma;
        _numOrden = numOrden;
        _numSuborden = numSuborden;
        // Resets only the payload; the four identity fields assigned just above keep the values
        // passed in.
        Clear();
    }

    /**
     * Restores the same defaults as the field initializers, so a freshly built Firma always has ""
     * and -1 throughout its payload.
     */
    private void Clear() {
        _serializedFirma = "";
        _timestamp = "";
        _idActor = "";
        _idEquipo = "";
        _idInforme = -1;
        _periodo = -1;
        _alineacion = "";
    }

    public int getIdFirma() {
        return _idFirma;
    }
    public void setIdFirma(int idFirma) {
        _idFirma = idFirma;
    }

    public TIPO_FIRMA getTipoFirma() {
        return _tipoFirma;
    }
    public void setTipoFirma(TIPO_FIRMA tipoFirma) {
        _tipoFirma = tipoFirma;
    }

    public String getSerializedFirma() {
        return _serializedFirma;
    }
    public void setSerializedFirma(String serializedFirma) {
        _serializedFirma = serializedFirma;
    }

    public int getNumOrden() {
        return _numOrden;
    }
    public void setNumOrden(int numOrden) {
        _numOrden = numOrden;
    }

    public int getNumSuborden() {
        return _numSuborden;
    }
    public void setNumSuborden(int numSuborden) {
        _numSuborden = numSuborden;
    }

    public String getTimestamp() {
        return _timestamp;
    }
    public void setTimestamp(String timestamp) {
        _timestamp = timestamp;
    }
    /**
     * Overload that stamps the current time from DateUtils instead of taking a caller-supplied
     * string; the stored format is whatever that helper returns.
     */
    public void setTimestamp() {
        _timestamp = DateUtils.getDateNowAAAAMMDDHHMMSS();
    }

    public String getIdActor() {
        return _idActor;
    }
    public void setIdActor(String idActor) {
        _idActor = idActor;
    }

    public String getIdEquipo() {
        return _idEquipo;
    }
    public void setIdEquipo(String idEquipo) {
        _idEquipo = idEquipo;
    }

    public int getIdInforme() {
        return _idInforme;
    }
    public void setIdInforme(int idInforme) {
        _idInforme = idInforme;
    }

    public int getPeriodo() {
        return _periodo;
    }
    public void setPeriodo(int periodo) {
        _periodo = periodo;
    }

    public String getAlineacion() {
        return _alineacion;
    }
    public void setAlineacion(String alineacion) {
            _alineacion = alineacion;
        }

}
