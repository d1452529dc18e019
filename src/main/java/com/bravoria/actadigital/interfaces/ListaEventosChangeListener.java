/*
 * Callback whose single method passes one boolean, bWarning.
 */
package com.bravoria.actadigital.interfaces;

public interface ListaEventosChangeListener {
    void valueChanged(boolean bWarning);
}
