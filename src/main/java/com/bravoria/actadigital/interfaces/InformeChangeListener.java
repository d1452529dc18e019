/*
 * Callbacks keyed by Informe.TIPO_INFORME: valueChanged also passes the Informe object, and
 * valueDeleted passes only the type.
 */
package com.bravoria.actadigital.interfaces;

import com.bravoria.actadigital.models.Informe;

public interface InformeChangeListener {
    void valueChanged(Informe informe, Informe.TIPO_INFORME tipoInforme);
    void valueDeleted(Informe.TIPO_INFORME tipoInforme);
}
