/*
 * Holds integer codes for the match screen's view states: the main view, the side panels, and the
 * panel shown for each game action.
 */
package com.bravoria.actadigital.utils;

public class EstadoPantallaPartido {
    // VISTA PRINCIPAL
    public static final int VISTA_PRINCIPAL = 0;

    // DISTINTOS ESTADOS DE LA VISTA EN DESPLIEGUE:
    public static final int PANEL_JUGADORES= 1;
    public static final int PANEL_ESTADISTICAS = 2;
    public static final int PANEL_JUGADAS_EDIT = 3;

    // ACCION PANEL ACTIVO
    public static final int ACCION_TIRO_CAMPO = 4;
    public static final int ACCION_TIRO_CAMPO_REBOTE = 5;
    public static final int ACCION_TIRO_LIBRE = 6;
    public static final int ACCION_FALTA = 7;
    public static final int ACCION_PERDIDA_POSESION = 8;
    public static final int ACCION_PERDIDA_POSESION_RECUPERACION = 9;
    public static final int ACCION_TIEMPO_MUERTO = 10;
    public static final int ACCION_CAMBIO = 11;
    public static final int ACCION_FALTA_MENU = 12;

    /**
     * Panel codes resume after the action codes, so a code's group can't be told by numeric range;
     * each value must stay distinct from all the others.
     */
    public static final int PANEL_EDIT_TIME = 13;
    public static final int PANEL_INFORMES = 14;
    public static final int PANEL_TOUT_DETALLE = 15;

    public static final int PANEL_FILTRO_JUGADAS = 16;

    public static final int ACCION_DEFENSA_ILEGAL = 17;

    public static final int ACCION_ASISTENCIA = 18;

    /**
     * No constant takes the value 19.
     */
    public static final int ACCION_SALTO = 20;
    public static final int ACCION_TAPON = 21;




}
