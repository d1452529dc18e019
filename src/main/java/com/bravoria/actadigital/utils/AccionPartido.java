/*
 * Translates the short action codes recorded for a match into the text labels shown for them. The
 * public ACCION_* strings are the codes and the private DESC_ACCION_* strings are the labels.
 * getDescripcion pairs them by comparing the trimmed input with each code in turn, ignoring case.
 * The class holds no state, so the lookup needs no setup, and input that matches no code comes
 * back unchanged.
 */
package com.bravoria.actadigital.utils;

public class AccionPartido {
    /**
     * Labels returned by getDescripcion; each is reached only through the branch that tests its
     * matching ACCION_* code.
     */
    private static final String DESC_ACCION_TIRO_CAMPO = "Tiro Campo";
    private static final String DESC_ACCION_TIRO_LIBRE = "Tiro Libre";
    private static final String DESC_ACCION_PERDIDA_POSESION = "Pérdida";
    private static final String DESC_ACCION_ASISTENCIA = "Asistencia";
    private static final String DESC_ACCION_MATE = "Mate";
    /**
     * TOUT, CAMBIO, DEF_IL and 3MIN map to empty labels, so getDescripcion returns an empty string
     * for them, whereas an unknown code is echoed back as received.
     */
    private static final String DESC_ACCION_TOUT = "";
    private static final String DESC_ACCION_CAMBIO = "";
    private static final String DESC_ACCION_FALTA_P = "Falta Personal";
    private static final String DESC_ACCION_FALTA_P_T = "Falta T";
    private static final String DESC_ACCION_FALTA_T = "Falta T";
    private static final String DESC_ACCION_FALTA_U = "Falta U";
    private static final String DESC_ACCION_FALTA_D = "Falta D";
    private static final String DESC_ACCION_FALTA_F = "Falta F";
    private static final String DESC_ACCION_FALTA_C = "Falta C";
    private static final String DESC_ACCION_FALTA_B = "Falta B";
    private static final String DESC_ACCION_FALTA_B_NO = "Falta B NO";
    private static final String DESC_ACCION_FALTA_GD = "Falta GD";
    private static final String DESC_ACCION_FALTA_SERVEI = "Falta S";
    private static final String DESC_ACCION_FALTA_MAS = "Falta";
    private static final String DESC_ACCION_DEFENSA_ILEGAL = "";
    private static final String DESC_ACCION_3_MINUTOS = "";
    private static final String DESC_ACCION_SALTO = "Salto";

    /**
     * Codes as stored for an action; getDescripcion trims the input and ignores case, so "tiro"
     * and " TIRO " both match TIRO.
     */
    public static final String ACCION_TIRO_CAMPO = "TIRO";
    public static final String ACCION_TIRO_LIBRE = "TL";
    public static final String ACCION_PERDIDA_POSESION= "PER";
    public static final String ACCION_ASISTENCIA = "AS";
    public static final String ACCION_MATE = "MATE";
    public static final String ACCION_TOUT = "TOUT";
    public static final String ACCION_CAMBIO = "CAMBIO";
    /**
     * Some foul codes contain inner spaces or symbols ("FALTA P/T", "FALTA +"). Only the ends of
     * the input are trimmed, so inner spacing must match exactly: "FALTA  P" with two spaces
     * matches no code.
     */
    public static final String ACCION_FALTA_P = "FALTA P";
    public static final String ACCION_FALTA_P_T = "FALTA P/T";
    public static final String ACCION_FALTA_T = "FALTA T";
    public static final String ACCION_FALTA_U = "FALTA U";
    public static final String ACCION_FALTA_D = "FALTA D";
    public static final String ACCION_FALTA_F = "FALTA F";
    public static final String ACCION_FALTA_C = "FALTA C";
    public static final String ACCION_FALTA_B = "FALTA B";
    /**
     * Each test compares whole strings, so "FALTA B NO" never matches the FALTA B branch, and the
     * order of the branches in getDescripcion does not change any result.
     */
    public static final String ACCION_FALTA_B_NO = "FALTA B NO";
    public static final String ACCION_FALTA_GD = "FALTA GD";
    public static final String ACCION_FALTA_SERVEI = "FALTA S";
    public static final String ACCION_FALTA_MAS = "FALTA +";
    public static final String ACCION_DEFENSA_ILEGAL = "DEF_IL";
    public static final String ACCION_3_MINUTOS = "3MIN";
    public static final String ACCION_SALTO = "SALTO";


    /**
     * Este método obtiene la descripción de la acción.
     * Si la acción no es conocida, devuelve la acción recibida.
     * */
    public static String getDescripcion ( String accion ){

        // accion must not be null, because trim() on null throws NullPointerException before any
        // comparison. For example, " tl " trims to "tl", which equals "TL" ignoring case and
        // yields "Tiro Libre".
        if (accion.trim().equalsIgnoreCase(ACCION_TIRO_CAMPO)) {
            return DESC_ACCION_TIRO_CAMPO;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_TIRO_LIBRE)) {
            return DESC_ACCION_TIRO_LIBRE;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_PERDIDA_POSESION)) {
            return DESC_ACCION_PERDIDA_POSESION;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_ASISTENCIA)) {
            return DESC_ACCION_ASISTENCIA;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_MATE)) {
            return DESC_ACCION_MATE;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_TOUT)) {
            return DESC_ACCION_TOUT;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_CAMBIO)) {
            return DESC_ACCION_CAMBIO;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_P)) {
            return DESC_ACCION_FALTA_P;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_T)) {
            return DESC_ACCION_FALTA_T;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_D)) {
            return DESC_ACCION_FALTA_D;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_F)) {
            return DESC_ACCION_FALTA_F;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_C)) {
            return DESC_ACCION_FALTA_C;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_B)) {
            return DESC_ACCION_FALTA_B;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_B_NO)) {
            return DESC_ACCION_FALTA_B_NO;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_U)) {
            return DESC_ACCION_FALTA_U;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_GD)) {
            return DESC_ACCION_FALTA_GD;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_SERVEI)) {
            return DESC_ACCION_FALTA_SERVEI;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_MAS)) {
            return DESC_ACCION_FALTA_MAS;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_FALTA_P_T)) {
            return DESC_ACCION_FALTA_P_T;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_DEFENSA_ILEGAL)) {
            return DESC_ACCION_DEFENSA_ILEGAL;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_3_MINUTOS)) {
            return DESC_ACCION_3_MINUTOS;
        }
        else if (accion.trim().equalsIgnoreCase(ACCION_SALTO)) {
            return DESC_ACCION_SALTO;
        }
        else{
            // The fallback returns the argument as received, untrimmed: "XYZ " comes back as "XYZ
            // " with its trailing space, not as a label.
            return accion;
        }

    }
}
