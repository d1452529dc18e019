/*
 * Venue record with an id fixed at construction, plus a name, capacity and arena id; getHash
 * fingerprints these four values.
 */
package com.bravoria.actadigital.models;

import com.bravoria.actadigital.utils.SignaturaDades;

public class Pabellon {

    String _id;
    String _nombre = "";
    int _capacidad = 0;
    String _arenaId = "";

    public Pabellon(String idPabellon) {
        _id = idPabellon;
        Clear();
    }

    private void Clear() {
        _nombre = "";
        _capacidad = 0;
        _arenaId = "";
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

    public int getCapacidad() {
        return _capacidad;
    }
    public void setCapacidad(int capacidad) {
        _capacidad = capacidad;
    }

    public String getArenaId() {
        return _arenaId;
    }
    public void setArenaId(String arenaId) {
        _arenaId = arenaId;
    }

    public String getHash() throws Exception {
        // The values are joined without separators: id "A1", name "X", capacity 500 and arena "7"
        // give "A1X5007", the string passed to getMd5Hash.
        String strHash = _id + _nombre + _capacidad + _arenaId;
        return SignaturaDades.getMd5Hash(strHash);
    }
}
