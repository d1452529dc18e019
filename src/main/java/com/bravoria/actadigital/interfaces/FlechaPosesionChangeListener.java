/*
 * Callback passing two booleans, one for local and one for visitante.
 */
package com.bravoria.actadigital.interfaces;

public interface FlechaPosesionChangeListener {
    void valueChanged(boolean bLocal, boolean bVisitante);
}
