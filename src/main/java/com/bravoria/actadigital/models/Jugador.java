/*
 * Minimal player record: an id fixed at construction, plus a name and shirt number that start as
 * empty strings and are set afterwards.
 */
package com.bravoria.actadigital.models;

public class Jugador {
    String _id;
    String _nombre = "";
    String _dorsal = "";

    public Jugador(String idJugador) {
        _id = idJugador;
        Clear();
    }

    private void Clear() {
        _nombre = "";
        _dorsal = "";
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
}
