package com.bravoria.actadigital.comm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravoria.actadigital.comm.dto.EventDTO;
import com.bravoria.actadigital.comm.dto.GameDTO;
import com.bravoria.actadigital.comm.dto.JWTDTO;
import com.bravoria.actadigital.comm.dto.LogDTO;
import com.bravoria.actadigital.comm.dto.ScoreSheetSendDTO;
import com.bravoria.actadigital.data.SqliteHelperActaDigital;
import com.bravoria.actadigital.utils.Constants;
import com.google.gson.Gson;

/**
 * Envía al servidor la cola OUTBOX_SYNC, una fila por llamada y de la más antigua a la más nueva.
 */
public class UploadOutbox {

    public interface OnUploadDataListener {
        void dataUpload(String tag);
    }

    private OnUploadDataListener _listener = null;

    public void setOnUploadDataListener(OnUploadDataListener listener) {
        this._listener = listener;
    }

    /**
     * Envía la fila más antigua con el cliente de su método y la borra una vez enviada; si el envío
     * falla, la excepción sale y la fila sigue en la cola para el próximo envío.
     * @param db conexión abierta del llamador, o null para abrir una propia
     * @return true mientras quedan filas; false con la cola vacía
     */
    public boolean UploadElement(SQLiteDatabase db, String adBaseUrl, String jwt) throws Exception {
        long idFila;
        String metodo;
        String datos;

        synchronized (SqliteHelperActaDigital.lock) {
            SQLiteDatabase dbLectura = db != null ? db : SqliteHelperActaDigital.SqliteHelperGetForWrite();
            try {
                Cursor c = dbLectura.rawQuery("SELECT OSYNC_ID, OSYNC_METODO, OSYNC_DATOS FROM OUTBOX_SYNC ORDER BY OSYNC_ID LIMIT 1", null);
                try {
                    if (!c.moveToFirst())
                        return false;
                    idFila = c.getLong(0);
                    metodo = c.getString(1);
                    datos = c.getString(2);
                } finally {
                    c.close();
                }
            } finally {
                if (db == null)
                    SqliteHelperActaDigital.SqliteHelperRelease(dbLectura);
            }
        }

        enviar(metodo, datos, adBaseUrl, jwt);

        synchronized (SqliteHelperActaDigital.lock) {
            SQLiteDatabase dbEscritura = db != null ? db : SqliteHelperActaDigital.SqliteHelperGetForWrite();
            try {
                dbEscritura.delete("OUTBOX_SYNC", "OSYNC_ID=?", new String[]{String.valueOf(idFila)});
            } finally {
                if (db == null)
                    SqliteHelperActaDigital.SqliteHelperRelease(dbEscritura);
            }
        }

        if (_listener != null)
            _listener.dataUpload(metodo);
        return true;
    }

    private void enviar(String metodo, String datos, String adBaseUrl, String jwt) throws Exception {
        Gson gson = new Gson();
        JWTDTO jwtdto = new JWTDTO();
        jwtdto.setJwt(jwt);

        if (Constants.TAG_METODO_PUT_EVENT.equals(metodo)) {
            AdEventClient.getClient(adBaseUrl, jwtdto).putEvent(gson.fromJson(datos, EventDTO.class));
        } else if (Constants.TAG_METODO_DELETE_EVENT.equals(metodo)) {
            AdEventClient.getClient(adBaseUrl, jwtdto).deleteEvent(gson.fromJson(datos, EventDTO.class));
        } else if (Constants.TAG_METODO_CREATE_PARTIDO.equals(metodo)) {
            AdGameClient.getClient(adBaseUrl, jwtdto).createGame(gson.fromJson(datos, GameDTO.class));
        } else if (Constants.TAG_METODO_UPDATE_PARTIDO.equals(metodo)) {
            AdGameClient.getClient(adBaseUrl, jwtdto).updateGame(gson.fromJson(datos, GameDTO.class));
        } else if (Constants.TAG_METODO_SEND_SCORESHEET.equals(metodo)) {
            AdGameClient.getClient(adBaseUrl, jwtdto).sendScoreSheet(gson.fromJson(datos, ScoreSheetSendDTO.class));
        } else if (Constants.TAG_METODO_POST_LOG.equals(metodo)) {
            AdLogsClient.getClient(adBaseUrl, jwtdto).postLog(gson.fromJson(datos, LogDTO.class));
        } else {
            throw new Exception("Método de envío desconocido: " + metodo);
        }
    }
}
