/*
 * Looks up categories by code through a TipoCategoriaController built on the Robolectric
 * application context, whose string resources supply the descriptions. It also checks the static
 * tests that mark an event code as a signature or as a report.
 */
package com.bravoria.actadigital.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravoria.actadigital.R;
import com.bravoria.actadigital.models.Categoria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric provides the real Context the controller needs to resolve R.string descriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class TipoCategoriaControllerTest {

    @Test
    public void lookUpByCode() {
        Context ctx = RuntimeEnvironment.getApplication();
        TipoCategoriaController tcc = new TipoCategoriaController(ctx);

        // CAT_D3 is expected to resolve to type 94, acronym D3, the localized description and
        // reference category 524.
        Categoria c = tcc.getCategoria(TipoCategoriaController.CAT_D3);
        assertEquals(94, c.getTipo());
        assertEquals("D3", c.getAcronimo());
        assertEquals(ctx.getString(R.string.categoria_canasta_de_3), c.getDescripcion());
        assertEquals(524, c.getcategoriaReferencia());

        assertEquals(TipoCategoriaController.EVENT_GROUP_INFORMES, tcc.getCategoria(535).getcategoriaReferencia());
        assertEquals("1pt", tcc.getCategoria(180).getDescripcionCorta());

        // A code outside the catalogue gives null rather than an exception, so callers must check
        // the result.
        assertNull(tcc.getCategoria(999));
    }

    @Test
    public void signatureAndReportEvents() {
        // Signature codes are recognised by the code alone: 513 and 557 match, while 523 and 93 do
        // not.
        assertTrue(TipoCategoriaController.isEventoFirma(513));
        assertTrue(TipoCategoriaController.isEventoFirma(557));
        assertFalse(TipoCategoriaController.isEventoFirma(523));
        assertFalse(TipoCategoriaController.isEventoFirma(93));

        // isEventoInforme takes the code and a reference code, with -1 for none: 535 counts on its
        // own, 600 counts through its reference 521, and 520 with reference 523 does not.
        assertTrue(TipoCategoriaController.isEventoInforme(535, -1));
        assertTrue(TipoCategoriaController.isEventoInforme(600, 521));
        assertFalse(TipoCategoriaController.isEventoInforme(93, -1));
        assertFalse(TipoCategoriaController.isEventoInforme(520, 523));
    }
}
