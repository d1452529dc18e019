/*
 * Parameterless callback: implementers react to valueChanged without receiving any value.
 */
package com.bravoria.actadigital.interfaces;

public interface EstadoAccionesChangeListener {
    void valueChanged();
}
