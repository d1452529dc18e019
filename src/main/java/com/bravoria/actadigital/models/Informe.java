/*
 * Models a report with a type, order keys and a text description, and owns the list of Firma
 * objects signed on it. Strings start as "", the template as null and the signature list as empty.
 * The only way to add signatures is to change the list returned by getFirmasInforme, because there
 * is no setter for it.
 */
package com.bravoria.actadigital.models;

import com.bravoria.actadigital.utils.DateUtils;

import java.util.ArrayList;

public class Informe {

    public enum TIPO_INFORME {
        GENERICO,
        OTROS,
        PROTESTA_LOCAL,
        PROTESTA_VISITANTE
    }

    /**
     * These start at -1, but the constructor always overwrites them with its arguments.
     */
    int _idInforme = -1;
    int _numOrden = -1;
    int _numSuborden = -1;

    String _descripcion = "";
    ArrayList<Firma> _firmasInforme = new ArrayList<>(0);
    String _timestamp = "";
    String _idActor = "";
    String _idEquipo = "";

    /**
     * Stays null until setPlantillaInforme is called, so readers must handle null.
     */
    PlantillaInforme _plantillaInforme = null;

    TIPO_INFORME _tipoInforme;

    public Informe(int idInforme, TIPO_INFORME tipoInforme, int numOrden, int numSuborden) {
        _idInforme = idInforme;
        _tipoInforme = tipoInforme;
        _numOrden = numOrden;
        _numSuborden = numSuborden;
        // Runs after the identity fields are set, and replaces the initializer's list with a fresh
        // empty one.
        Clear();
    }

    private void Clear() {
        _descripcion = "";
        _firmasInforme = new ArrayList<Firma>();
        _timestamp = "";
        _idActor = "";
        _idEquipo = "";
        _plantillaInforme = null;
    }

    public int getIdInforme() {
        return _idInforme;
    }
    public void setIdInforme(int idInforme) {
        _idInforme = idInforme;
    }

    public TIPO_INFORME getTipoInforme() {
        return _tipoInforme;
    }
    public void setTipoInforme(TIPO_INFORME tipoInforme) {
        _tipoInforme = tipoInforme;
    }

    public String getDescripcion() {
        return _descripcion;
    }
    public void setDescripcion(String descripcion) {
        _descripcion = descripcion;
    }

    /**
     * Returns the internal list itself, not a copy, so adding or removing elements here changes
     * this report's signatures directly.
     */
    public ArrayList<Firma> getFirmasInforme() {
        return _firmasInforme;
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
     * Sets the timestamp to the current time through DateUtils instead of a caller-supplied value.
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

    public PlantillaInforme getPlantillaInforme() {
        return _plantillaInforme;
    }
    public void setPlantillaInforme(PlantillaInforme plantillaInforme) {
        _plantillaInforme  = plantillaInforme;
    }

}
