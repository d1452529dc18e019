/*
 * Callback passing minutos and segundos as strings, plus a bMinutoInicio boolean.
 */
package com.bravoria.actadigital.interfaces;

public interface RelojPartidoChangeListener {
    void valueChanged(String minutos, String segundos, boolean bMinutoInicio);
}
