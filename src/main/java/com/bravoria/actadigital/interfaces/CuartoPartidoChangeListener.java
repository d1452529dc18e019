/*
 * Callback contract whose single method hands the implementer an int cuarto.
 */
package com.bravoria.actadigital.interfaces;

public interface CuartoPartidoChangeListener {
    void valueChanged(int cuarto);
}
