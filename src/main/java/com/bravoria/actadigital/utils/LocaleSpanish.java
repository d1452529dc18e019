package com.bravoria.actadigital.utils;

import java.util.Locale;

/**
 * The Spanish locale used for dates, month names and upper-casing folder keys.
 */
public class LocaleSpanish {

    public static final Locale spanish = new Locale("es", "ES");
}
