package com.bravoria.actadigital.controllers;

import android.util.Log;

import com.bravoria.actadigital.comm.dto.LogDTO;
import com.bravoria.actadigital.utils.Constants;
import com.bravoria.actadigital.utils.DateUtils;

/**
 * Registro de la aplicación: cada línea va al log del dispositivo y, si se pide, a la cola de
 * envío OUTBOX_SYNC para el servidor.
 */
public class LogsController {

    public enum LOG_LEVEL { INFO }

    private static final String TAG = "ActaDigital";

    /**
     * @param bEnviar la línea se encola (POST_LOG) para enviarla al servidor
     */
    public static void log(LOG_LEVEL level, String message, String idDevice, boolean bEnviar) throws Exception {
        Log.i(TAG, message);
        if (!bEnviar)
            return;

        LogDTO logDTO = new LogDTO();
        logDTO.setLevel(level.name());
        logDTO.setMessage(message);
        logDTO.setDeviceId(idDevice);
        logDTO.setTimestamp(DateUtils.getDateNowAAAAMMDDHHMMSS());

        PartidoController.ejecutarEnBaseDatos(db -> PartidoController.encolarOutbox(db, Constants.TAG_METODO_POST_LOG, logDTO));
    }
}
