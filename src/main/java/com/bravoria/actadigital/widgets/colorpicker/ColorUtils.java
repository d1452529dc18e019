package com.bravoria.actadigital.widgets.colorpicker;

import android.graphics.Color;

public class ColorUtils {

    /**
     * Whether text on a background of this colour reads better in white: true for dark colours,
     * by the colour's perceived brightness (0.299 R + 0.587 G + 0.114 B below half of 255).
     */
    public static boolean isWhiteText(int color) {
        double brillo = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return brillo < 128;
    }
}
