package com.bravoria.actadigital.utils;

import android.content.Context;

/**
 * Converts points on the 3x3 court image to metres. The image shows the FIBA 3x3 half court,
 * 15 m wide and 11 m deep, with the baseline (and the basket) at its top edge: image X runs along
 * the baseline, image Y away from it.
 */
public class Pista3x3Calculator {

    // Medidas de la pista 3x3 en metros
    private static final double ANCHO_PISTA = 15.0;
    private static final double FONDO_PISTA = 11.0;

    // Centro del aro: en mitad de la línea de fondo, a 1,575 m de ella
    private static final double X_CANASTA = ANCHO_PISTA / 2.0;
    private static final double Y_CANASTA = 1.575;

    // Línea de 2 puntos: arco de 6,75 m y rectas paralelas a 0,90 m de las bandas
    private static final double RADIO_2PT = 6.75;
    private static final double DISTANCIA_BANDA_2PT = 0.90;

    private final int widthInPixels;
    private final int heightInPixels;

    /**
     * The image takes the whole width given and the court's height for that width.
     */
    public Pista3x3Calculator(Context context, int anchoDisponible) {
        widthInPixels = anchoDisponible;
        heightInPixels = (int) Math.round(anchoDisponible * FONDO_PISTA / ANCHO_PISTA);
    }

    public int getWidthInPixels() {
        return widthInPixels;
    }

    public int getHeightInPixels() {
        return heightInPixels;
    }

    /** Metres from the left sideline. */
    public double getXMetros(float x) {
        return x * ANCHO_PISTA / widthInPixels;
    }

    /** Metres from the baseline. */
    public double getYMetros(float y) {
        return y * FONDO_PISTA / heightInPixels;
    }

    /**
     * True when the point lies beyond the two-point line: outside the 6.75 m arc or, next to the
     * baseline, between a sideline and its parallel line. A point on the line counts one point.
     */
    public boolean isZona2PT(float x, float y) {
        double xm = getXMetros(x);
        double ym = getYMetros(y);

        // Tramo recto: hasta donde el arco corta las paralelas
        double dx = X_CANASTA - DISTANCIA_BANDA_2PT;
        double yFinRectas = Y_CANASTA + Math.sqrt(RADIO_2PT * RADIO_2PT - dx * dx);
        if (ym <= yFinRectas) {
            return xm < DISTANCIA_BANDA_2PT || xm > ANCHO_PISTA - DISTANCIA_BANDA_2PT;
        }

        return Math.hypot(xm - X_CANASTA, ym - Y_CANASTA) > RADIO_2PT;
    }
}
