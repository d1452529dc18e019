package com.bravoria.actadigital.models;

import com.bravoria.actadigital.utils.SignaturaDades;

/**
 * A single recorded match event: who, what, where and when, with the referees and its order within
 * the play.
 */
public class Evento {

    // Identificador de la Jugada
    int _idJugada;
    // Identificador del Evento
    int _idEvento;
    // Quien (ID de equipo y jugador y dorsal y nombre)
    String _idEquipo;
    String _idJugador;
    String _dorsalJugador;
    String _nombreJugador;
    // Que es
    int _tipoEvento;
    // Descripcion del evento
    String _descEvento;
    // Evento de referencia
    int _eventoReferecia;
    // Tiros libres provocados por el evento
    String _tirosLibresProvocados;
    // Donde: ejeX y ejeY
    double _coordX;
    double _coordY;
    // Eliminado
    boolean _bEliminado;
    // Stamp Android
    String _stampAndroid;
    // Stamp (reloj partido)
    String _relojPartidoApp;
    // Stamp (reloj partido oficial)
    String _relojPartidoProtocolo;
    String _periodo;
    String _minutoPartido;
    String _metadata;
    // Arbitro1
    String _arbitro1;
    // Arbitro2
    String _arbitro2;
    // Arbitro3
    String _arbitro3;
    // Publicado con Warning
    boolean _bWarning;
    // Orden dentro del evento
    int _numOrden;
    // SubOrden dentro del evento
    int _numSubOrden;

    // Accessores
    public int getIdJugada() { return _idJugada;    }
    public void setIdJugada(int idJugada) {
        this._idJugada = idJugada;
    }
    public int getIdEvento() {
        return _idEvento;
    }
    public String getIdEquipo() {
        return _idEquipo;
    }
    public String getIdJugador() {
        return _idJugador;
    }
    public void setDorsalJugador(String dorsalJugador) {
        this._dorsalJugador = dorsalJugador;
    }
    public String getDorsalJugador() {
        return _dorsalJugador;
    }
    public String getNombreJugador() {
        return _nombreJugador;
    }
    public int getTipoEvento() {
        return _tipoEvento;
    }
    public String getDescEvento() {
        return _descEvento;
    }
    /**
     * Returns 0 when the event has no reference event, because Clear sets it to 0.
     */
    public int getEventoReferecia() {
        return _eventoReferecia;
    }
    public String getTirosLibresProvocados() {
        return _tirosLibresProvocados;
    }
    public double getCoordX() {
        return _coordX;
    }
    public double getCoordY() {
        return _coordY;
    }
    public boolean isEliminado() {        return _bEliminado;    }
    public String getStampAndroid() {
        return _stampAndroid;
    }
    public String getRelojPartidoApp() {
        return _relojPartidoApp;
    }
    public String getRelojPartidoProtocolo() {
        return _relojPartidoProtocolo;
    }
    public String getPeriodo() {        return _periodo;    }
    public String getMinutoPartido() {        return _minutoPartido;    }

    public String getDatosExtra() {        return _metadata;    }
    public String getArbitro1() {
        return _arbitro1;
    }
    public String getArbitro2() {
        return _arbitro2;
    }
    public String getArbitro3() {
        return _arbitro3;
    }
    public void setWarning(boolean bWarning) {        this._bWarning = bWarning;    }
    public boolean getWarning() {        return _bWarning;    }
    public int getNumOrden() {        return _numOrden;    }
    public void setNumOrden(int numOrden) {        _numOrden = numOrden;   }
    public int getNumSubOrden() {        return _numSubOrden;    }
    public void setNumSubOrden(int numSubOrden) {        _numSubOrden = numSubOrden;    }

    // Constructora de Copia
    public Evento(Evento source){
        _idJugada = -1;
        _idEvento = -1;
        _idEquipo = "";
        _idJugador = "";
        _dorsalJugador = "";
        _nombreJugador = "";
        _tipoEvento = 0;
        _descEvento ="";
        _eventoReferecia = 0;
        _tirosLibresProvocados = "";
        _coordX = 0;
        _coordY = 0;
        _bEliminado = false;
        // Stamp Android
        _stampAndroid = "";
        // Stamp (reloj partido)
        _relojPartidoApp = "";
        // Stamp (reloj partido oficial)
        _relojPartidoProtocolo = "";
        _periodo = "";
        _minutoPartido = "";
        _metadata = "";
        // Arbitro1
        _arbitro1 = "";
        _arbitro2 = "";
        _arbitro3 = "";
        // Publicado con Warning
        _bWarning = false;
        // Orden dentro del evento
        _numOrden  = -1;
        // SubOrden dentro del evento
        _numSubOrden = -1;

        // These assignments overwrite all the defaults above, so the result matches source field
        // for field, including the removed and warning flags.
        _idJugada = source._idJugada;
        _idEvento = source._idEvento;
        _idEquipo = source._idEquipo;
        _idJugador = source._idJugador;
        _dorsalJugador = source._dorsalJugador;
        _nombreJugador = source._nombreJugador;
        _tipoEvento = source._tipoEvento;
        _descEvento = source._descEvento;
        _eventoReferecia = source._eventoReferecia;
        _tirosLibresProvocados = source._tirosLibresProvocados;
        _coordX = source._coordX;
        _coordY = source._coordY;
        _bEliminado = source._bEliminado;
        // Stamp Android
        _stampAndroid = source._stampAndroid;
        // Stamp (reloj partido)
        _relojPartidoApp = source._relojPartidoApp;
        // Stamp (reloj partido oficial)
        _relojPartidoProtocolo = source._relojPartidoProtocolo;
        _periodo = source._periodo;
        _minutoPartido = source._minutoPartido;
        _metadata = source._metadata;
        // Arbitro1
        _arbitro1 = source._arbitro1;
        _arbitro2 = source._arbitro2;
        _arbitro3 = source._arbitro3;
        // Publicado con Warning
        _bWarning = source._bWarning;
        // Orden dentro del evento
        _numOrden  = source._numOrden;
        // SubOrden dentro del evento
        _numSubOrden = source._numSubOrden;
    }

    /**
     * Constructora por defecto con parametros
     * @param idJugada int con el identificador de la Jugada
     * @param idEvento int con el identificador del Evento
     */
    public Evento(int idJugada, int idEvento, int numOrden, int numSubOrden)
    {
        _idEquipo = "";
        _idJugador = "";
        _dorsalJugador = "";
        _nombreJugador = "";
        _tipoEvento = 0;
        _descEvento ="";
        _eventoReferecia = 0;
        _tirosLibresProvocados = "";
        _coordX = 0;
        _coordY = 0;
        _bEliminado = false;
        // Stamp Android
        _stampAndroid = "";
        // Stamp (reloj partido)
        _relojPartidoApp = "";
        // Stamp (reloj partido oficial)
        _relojPartidoProtocolo = "";
        _periodo = "";
        _minutoPartido = "";
        _metadata = "";
        // Arbitro1
        _arbitro1 = "";
        _arbitro2 = "";
        _arbitro3 = "";
        // Publicado con Warning
        _bWarning = false;

        _idJugada = idJugada;
        _idEvento = idEvento;
        _numOrden  = numOrden;
        _numSubOrden = numSubOrden;
        // Clear does not touch _idJugada, _idEvento, _numOrden or _numSubOrden, so the constructor
        // arguments survive this call.
        Clear();
    }


    /**
     * Limpia los datos de la instancia de Evento
     */
    public void Clear() {
        _idEquipo = "";
        _idJugador = "";
        _dorsalJugador = "";
        _nombreJugador = "";
        _tipoEvento = 0;
        _descEvento ="";
        _eventoReferecia = 0;
        _tirosLibresProvocados = "";
        _coordX = 0;
        _coordY = 0;
        _bEliminado = false;
        // Stamp Android
        _stampAndroid = "";
        // Stamp (reloj partido)
        _relojPartidoApp = "";
        // Stamp (reloj partido oficial)
        _relojPartidoProtocolo = "";
        _periodo = "";
        _minutoPartido = "";
        _metadata = "";
        // Arbitro1
        _arbitro1 = "";
        _arbitro2 = "";
        _arbitro3 = "";
        // Publicado con Warning
        _bWarning = false;
    }

    public void setQuien(String idEquipo, String idJugador, String dorsalJugador, String nombreJugador) {
        _idEquipo = idEquipo;
        _idJugador = idJugador;
        _dorsalJugador = dorsalJugador;
        _nombreJugador = nombreJugador;
    }

    public void setQue(int tipoEvento, String descEvento, int eventoReferecia, String tirosLibresProvocados) {
        _tipoEvento = tipoEvento;
        _descEvento = descEvento;
        _eventoReferecia = eventoReferecia;
        _tirosLibresProvocados = tirosLibresProvocados;
    }

    public void setDonde(double coordX, double coordY) {
        _coordX = coordX;
        _coordY = coordY;
    }

    public void setEliminado(boolean bEliminado) {
        _bEliminado = bEliminado;
    }

    /**
     * Both overloads take the match clock first and the official clock second; this one also
     * replaces the device stamp.
     */
    public void setStamps(String relojPartidoApp, String relojPartidoProtocolo, String stampAndroid) {
        // Stamp Android
        _stampAndroid = stampAndroid;
        // Stamp (reloj partido)
        _relojPartidoApp = relojPartidoApp;
        // Stamp (reloj partido oficial)
        _relojPartidoProtocolo = relojPartidoProtocolo;
    }

    /**
     * This overload leaves _stampAndroid unchanged.
     */
    public void setStamps(String relojPartidoApp, String relojPartidoProtocolo) {
        // Stamp (reloj partido)
        _relojPartidoApp = relojPartidoApp;
        // Stamp (reloj partido oficial)
        _relojPartidoProtocolo = relojPartidoProtocolo;
    }

    public void setMinutoPartido(String minutoPartido) {
        _minutoPartido = minutoPartido;
    }

    public void setPeriodo(String periodo) {
        _periodo = periodo;
    }

    public void setArbitros(String arbitro1, String arbitro2, String arbitro3) {
        _arbitro1 = arbitro1;
        _arbitro2 = arbitro2;
        _arbitro3 = arbitro3;
    }

    public void setDatosExtra(String metadata) {
        this._metadata = metadata;
    }

    /**
     * Da un hash MD5 de los datos del Evento
     * @return Devuelve un String con el hash MD5
     * @throws Exception Si falla el calculo del hash
     */
    public String getHash() throws Exception
    {
        // The leading empty string makes the whole expression a string, so the ints are appended
        // as digits instead of added. For example, _idJugada 3 followed by _idEvento 12 gives
        // "312", and doubles and booleans appear as text such as "0.0" and "false".
        String hashSecundario = "" + _idJugada +
                _idEvento +
                _idEquipo +
                _idJugador +
                _dorsalJugador +
                _nombreJugador +
                _tipoEvento +
                _descEvento +
                _eventoReferecia +
                _tirosLibresProvocados +
                _coordX +
                _coordY +
                _bEliminado +
                _stampAndroid +
                _relojPartidoApp +
                _relojPartidoProtocolo +
                _periodo +
                _minutoPartido +
                _metadata +
                _arbitro1 +
                _arbitro2 +
                _arbitro3 +
                _bWarning +
                _numOrden +
                _numSubOrden;
        return SignaturaDades.getMd5Hash(hashSecundario);
    }
}
