/*
 * Callback passing two String arrays of jugadores, one for local and one for visitante.
 */
package com.bravoria.actadigital.interfaces;

public interface JugadoresPistaChangeListener {
    void valueChanged(String[] JugadoresLocal, String[] JugadoresVisitante);
}
