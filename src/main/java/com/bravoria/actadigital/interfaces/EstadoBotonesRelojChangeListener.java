/*
 * Callback passing four boolean flags together: bPlay, bStop, bInterval and bFotoFinish.
 */
package com.bravoria.actadigital.interfaces;

public interface EstadoBotonesRelojChangeListener {
    void valueChanged(boolean bPlay, boolean bStop, boolean bInterval, boolean bFotoFinish);
}
