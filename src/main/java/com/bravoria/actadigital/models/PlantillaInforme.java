package com.bravoria.actadigital.models;

import com.bravoria.actadigital.utils.DateUtils;

/**
 * Report template downloaded from the server, stored in PLANTILLAS_INFORMES (PLTINF_ID,
 * PLTINF_CONTEXT_ID, PLTINF_DESCRIPCION, PLTINF_PLANTILLA, PLTINF_IDTIPO, PLTINF_STAMP_ULTIMA_MOD).
 * idTipo is the event type a report of this template is sent as. Fields start as "", never null,
 * because the adapters trim the id and the description.
 */
public class PlantillaInforme {

    String _id = "";
    String _contextId = "";
    String _descripcion = "";
    String _plantilla = "";
    String _idTipo = "";
    String _stampModificacion = ""; //STRING_STAMP (yyyyMMddHHmmss)

    public PlantillaInforme() {
    }

    public String getId() {
        return _id;
    }
    public void setId(String id) {
        _id = id;
    }

    public String getContextId() {
        return _contextId;
    }
    public void setContextId(String contextId) {
        _contextId = contextId;
    }

    public String getDescripcion() {
        return _descripcion;
    }
    public void setDescripcion(String descripcion) {
        _descripcion = descripcion;
    }

    public String getPlantilla() {
        return _plantilla;
    }
    public void setPlantilla(String plantilla) {
        _plantilla = plantilla;
    }

    public String getIdTipo() {
        return _idTipo;
    }
    public void setIdTipo(String idTipo) {
        _idTipo = idTipo;
    }

    public String getStampModificacion() {
        return _stampModificacion;
    }
    public void setStampModificacion(String stampModificacion) {
        _stampModificacion = stampModificacion;
    }
    /**
     * Stamps the current time in the yyyyMMddHHmmss form used by this field.
     */
    public void setStampModificacion() {
        _stampModificacion = DateUtils.getDateNowAAAAMMDDHHMMSS();
    }
}
