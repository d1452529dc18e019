/*
 * Callbacks keyed by Firma.TIPO_FIRMA: valueChanged also passes a file string, and valueDeleted
 * passes only the type.
 */
package com.bravoria.actadigital.interfaces;

import com.bravoria.actadigital.models.Firma;

public interface FirmaChangeListener {
    void valueChanged(Firma.TIPO_FIRMA tipoFirma, String archivo);
    void valueDeleted(Firma.TIPO_FIRMA tipoFirma);
}
