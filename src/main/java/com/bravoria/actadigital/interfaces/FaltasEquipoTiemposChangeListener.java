/*
 * Callback delivering four int counts: faltas and tiempos, each for local and for visitante.
 */
package com.bravoria.actadigital.interfaces;

public interface FaltasEquipoTiemposChangeListener {
    void valueChanged(int FaltasLocal, int FaltasVisitante, int TiemposLocal, int TiemposVisitante);
}
