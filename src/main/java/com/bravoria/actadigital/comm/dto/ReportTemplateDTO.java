package com.bravoria.actadigital.comm.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one report template; typeId is the event type a report of this template is sent as.
 */
public class ReportTemplateDTO {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("contextId")
    @Expose
    private String contextId;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("typeId")
    @Expose
    private String typeId;

    public String getId() {
        return id;
    }

    public String getContextId() {
        return contextId;
    }

    public String getDescription() {
        return description;
    }

    public String getTemplate() {
        return template;
    }

    public String getTypeId() {
        return typeId;
    }
}
