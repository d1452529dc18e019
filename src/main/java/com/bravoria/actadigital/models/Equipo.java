package com.bravoria.actadigital.models;

import com.bravoria.actadigital.utils.SignaturaDades;

/**
 * Team data with optional ids of its coach, delegate and assistant; an empty id means none is set.
 */
public class Equipo
{
    // Definición de clase Equipo

    // Identificador del Equipo
    String _id;
    // Nombre del Equipo
    String _nombre;
    // ID del Equipo
    String _teamId;
    // Nombre abreviado del Equipo
    String _shortName;
    // Nombre del color del Equipo
    String _color;
    // RGB del Equipo
    String _colorRGB;
    // Id de tu posible Entrenador
    String _idEntrenador;
    // Id de tu posible Delegado
    String _idDelegado;
    // Id de tu posible Asistente
    String _idAsistente;

    // Accessores
    public String getId() {
        return _id;
    }
    public String getNombre() {
        return _nombre;
    }
    public void setNombre(String nombre) {
        this._nombre = nombre;
    }
    public String getTeamId() {
        return _teamId;
    }
    public void setTeamId(String teamId) {
        this._teamId = teamId;
    }
    public String getShortName() {
        return _shortName;
    }
    public void setShortName(String shortName) {
        this._shortName = shortName;
    }
    public String getColor() {
        return _color;
    }
    public void setColor(String color) {
        this._color = color;
    }
    public String getColorRGB() {
        return _colorRGB;
    }
    public void setColorRGB(String colorRGB) {
        this._colorRGB = colorRGB;
    }
    public String getIdEntrenador() {
        return _idEntrenador;
    }
    public void setIdEntrenador(String idEntrenador) {
        this._idEntrenador = idEntrenador;
    }
    public String getIdDelegado() {
        return _idDelegado;
    }
    public void setIdDelegado(String idDelegado) {
        this._idDelegado = idDelegado;
    }
    public String getIdAsistente() {
        return _idAsistente;
    }
    public void setIdAsistente(String idAsistente) {
        this._idAsistente = idAsistente;
    }


    /**
     * Constructora con parametros
     * @param id Identificador del Equipo
     */
    public Equipo(String id)
    {
        _id = id;
        // Every field except _id starts as an empty string, so getHash never concatenates null for
        // a new team.
        Clear();
    }

    /**
     * Limpia los datos de la instancia de Equipo
     */
    private void Clear() {
        _nombre = "";
        _teamId = "";
        _shortName = "";
        _color = "";
        _colorRGB = "";
        _idEntrenador = "";
        _idDelegado = "";
        _idAsistente ="";
    }

    /**
     * Da un hash MD5 de los datos del Equipo
     * @return Devuelve un String con el hash MD5
     * @throws Exception Si falla el calculo del hash
     */
    public String getHash() throws Exception
    {
        String hashSecundario = _id +
                _nombre +
                _teamId +
                _shortName +
                _color +
                _colorRGB +
                _idEntrenador +
                _idDelegado +
                _idAsistente;
        return SignaturaDades.getMd5Hash(hashSecundario);
    }
}
