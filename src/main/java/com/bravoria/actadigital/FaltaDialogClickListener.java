/*
 * Handles the confirming click of a foul dialog in a 3x3 match: it records a foul for the stored
 * actor through the activity, marks that last action for the home or away side, clears the current
 * play and redraws the match screen. Any exception raised along the way is shown in an error
 * dialog rather than thrown.
 */
package com.bravoria.actadigital;

import android.content.DialogInterface;

import com.bravoria.actadigital.controllers.PartidoController;
import com.bravoria.actadigital.utils.MessageDialog;

import com.bravoria.actadigital.R;

class FaltaDialogClickListener implements DialogInterface.OnClickListener {
    final Partido3x3Activity partido3x3Activity;
    final String idActor;
    final boolean bLocal;

    FaltaDialogClickListener(Partido3x3Activity partido3x3Activity, String idActor, boolean bLocal) {
        this.partido3x3Activity = partido3x3Activity;
        this.idActor = idActor;
        this.bLocal = bLocal;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            partido3x3Activity.registrarFalta(idActor, true, PartidoController.TIROS_LIBRES_FALTA.X, "", false, false, false);
            partido3x3Activity.resaltarUltimaAccionFalta(bLocal);

            partido3x3Activity.resetJugadaActual();
            partido3x3Activity.configurarPantallaPartido(0);

        }
        catch (Exception e) {
            // The message appends the exception text to a localized prefix.
            MessageDialog.ShowDialog(partido3x3Activity,partido3x3Activity.getString(R.string.app_name),partido3x3Activity.getString(R.string.msg_error_accion_usuario_falta) + ": " + e.getMessage(), "OK",null,true);
        }
    }
}
