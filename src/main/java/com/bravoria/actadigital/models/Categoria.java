/*
 * Holds one category, identified by the int tipo given at construction, with its texts, a
 * reference to another category, per-category statistic counts, target flags and edit permissions.
 * The constructor stores tipo and then calls Clear, which sets the texts to empty strings, the
 * reference to -1 and the flags to false. After that, each group of fields is filled only through
 * its own setter: setDescripcion and similar, setTarget, setPermisos or setDatosEstadisticos.
 * Getters return the stored values, except getFaltasEquipo, which can report zero for a fixed set
 * of tipo values.
 */
package com.bravoria.actadigital.models;

public class Categoria {

    // Identificador
    private int _tipo;
    // Descripción
    private String _descripcion;
    // Descripcion corta
    private String _descripcionCorta;
    // Acronimo
    private String _acronimo;
    // Referencia primaria <-> secundaria
    private int _categoriaReferencia;

    // Estadisticas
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
    int _puntos = 0;
    int _faltas = 0;
    int _faltasEquipo = 0;
    int _faltasRecibidas = 0;
    int _asistencias = 0;
    int _tapones = 0;
    int _taponesRecibidos = 0;
    int _contrataque = 0;

    /**
     * The target flags start false and change only through setTarget, which overwrites all four
     * together.
     */
    boolean _isJugador = false;
    boolean _isEquipo = false;
    boolean _isEntrenador = false;
    boolean _necesitaArbitros = false;

    // Flag que indica que se puede modificar
    boolean _isModificable = false;
    // Flag que indica que se puede eliminar
    boolean _isEliminable = false;

    // Accessores
    public int getTipo(){
        return _tipo;
    }
    public String getDescripcion() {
        return _descripcion;
    }
    public void setDescripcion(String descripcion) {
        this._descripcion = descripcion;
    }
    public String getDescripcionCorta() {
        return _descripcionCorta;
    }
    public void setDescripcionCorta(String descripcionCorta) {
        this._descripcionCorta = descripcionCorta;
    }
    public int getcategoriaReferencia() {
        return _categoriaReferencia;
    }
    public void setAcronimo(String acronimo) {
        this._acronimo = acronimo;
    }
    public String getAcronimo() {
        return _acronimo;
    }
    public void setcategoriaReferencia(int categoriaReferencia) {
        this._categoriaReferencia = categoriaReferencia;
    }


    /**
     * Overwrites both permission flags at once. Because Clear resets them to false, a new
     * Categoria reports neither modificable nor eliminable until this is called.
     */
    public void setPermisos(boolean isModificable, boolean isEliminable) {
        _isModificable = isModificable;
        _isEliminable = isEliminable;
    }
    public void setTarget(boolean isJugador, boolean isEquipo, boolean isEntrenador, boolean necesitaArbitros) {
        _isJugador = isJugador;
        _isEquipo = isEquipo;
        _isEntrenador = isEntrenador;
        _necesitaArbitros = necesitaArbitros;
    }

    /**
     * Replaces all eighteen counters in one call, following the parameter order shown. Nothing
     * checks that order, so a swapped argument lands in the wrong field, and values are stored
     * exactly as given.
     */
    public void setDatosEstadisticos(int intentos1, int intentos2, int intentos3, int dentro1, int dentro2,
                                     int dentro3, int reboteDefensivo, int reboteOfensivo, int perdida,
                                     int recuperadas, int puntos, int faltas, int faltasEquipo,
                                     int faltasRecibidas, int asistencias,
                                     int tapones, int taponesRecibidos, int contrataque) {
        _intentos1 = intentos1;
        _intentos2 = intentos2;
        _intentos3 = intentos3;
        _dentro1 = dentro1;
        _dentro2 = dentro2;
        _dentro3 = dentro3;
        _reboteDefensivo = reboteDefensivo;
        _reboteOfensivo = reboteOfensivo;
        _perdida = perdida;
        _recuperadas = recuperadas;
        _puntos = puntos;
        _faltas = faltas;
        _faltasEquipo = faltasEquipo;
        _faltasRecibidas = faltasRecibidas;
        _asistencias = asistencias;
        _tapones = tapones;
        _taponesRecibidos = taponesRecibidos;
        _contrataque = contrataque;
    }

    public int getIntentos1() {        return _intentos1;    }
    public int getIntentos2() {        return _intentos2;    }
    public int getIntentos3() {        return _intentos3;    }
    public int getDentro1() {        return _dentro1;    }
    public int getDentro2() {        return _dentro2;    }
    public int getDentro3() {        return _dentro3;    }
    public int getReboteDefensivo() {        return _reboteDefensivo;    }
    public int getReboteOfensivo() {        return _reboteOfensivo;    }
    public int getPerdida() {    return _perdida;    }
    public int getRecuperadas() {        return _recuperadas;    }
    public int getPuntos() {        return _puntos;    }
    public int getFaltas() {        return _faltas;    }

    /**
     * When bOmitirFaltasEspeciales is true, a tipo of 548, 549, 550, 551, 563 or 171 yields 0
     * whatever count was stored. Any other tipo, or a false flag, returns the stored count. For
     * example, tipo 550 with faltasEquipo 1 gives 0 when the flag is true and 1 when it is false.
     */
    public int getFaltasEquipo(boolean bOmitirFaltasEspeciales) {
        if (bOmitirFaltasEspeciales) {
            if (_tipo == 548 ||
                    _tipo == 549 ||
                    _tipo == 550 ||
                    _tipo == 551 ||
                    _tipo == 563 ||
                    _tipo == 171) {
                // No las contabilizamos
                return 0;
            } else {
                return _faltasEquipo;
            }
        } else {
            return _faltasEquipo;
        }
    }

    public int getFaltasRecibidas() {        return _faltasRecibidas;    }
    public int getAsistencias() {        return _asistencias;    }
    public int getTapones() {        return _tapones;    }
    public int getTaponesRecibidos() {        return _taponesRecibidos;    }
    public int getContrataque() {        return _contrataque;    }

    public boolean isJugador() {        return _isJugador;    }
    public boolean isEquipo() {        return _isEquipo;    }
    public boolean isEntrenador() {        return _isEntrenador;    }
    public boolean necesitaArbitros() {        return _necesitaArbitros;    }

    public boolean isModificable() {        return _isModificable;    }
    public boolean isEliminable() {        return _isEliminable;    }


    /**
     * Constructora con parametros
     * @param tipo int con el tipo de la Categoria
     */
    public Categoria(int tipo) {
        // No setter exists for _tipo, so the value given here is kept for the object's lifetime
        // and decides the getFaltasEquipo filtering.
        _tipo = tipo;
        // Clear leaves _tipo alone. It also does not reset the statistic counters or
        // _necesitaArbitros, which keep their declared initial values of 0 and false.
        Clear();
    }

    /**
     * Limpia los datos de la Categoria
     */
    private void Clear() {
        _descripcion = "";
        _descripcionCorta = "";
        _acronimo = "";
        // -1 is what getcategoriaReferencia returns until setcategoriaReferencia stores another
        // value.
        _categoriaReferencia = -1;
        _isJugador = false;
        _isEquipo = false;
        _isEntrenador = false;
        _isModificable = false;
        _isEliminable = false;
    }
}
