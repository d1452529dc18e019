/*
 * Callback passing two int puntos values, one for local and one for visitante.
 */
package com.bravoria.actadigital.interfaces;

public interface PuntosChangeListener {
    void valueChanged(int PuntosLocal, int PuntosVisitante);
}
