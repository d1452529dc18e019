/*
 * Converts date and time strings between fixed-position digit layouts and builds stamps of the
 * current date and time, all as static helpers with no shared state. The converters cut substrings
 * at fixed offsets rather than parsing, so they never check that the digits form a real date. Each
 * method catches every exception and returns an empty string instead, so a null or too-short input
 * never throws to the caller. The methods that read the clock format the current moment with a
 * SimpleDateFormat in the locale held by LocaleSpanish.spanish.
 */
package com.bravoria.actadigital.utils;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {

    // FORMATEAR LA FECHA DE AAAAMMDD A DD/MM/AAAA
    public static String formatAAAAMMDDtoDDMMAAAA( String data )
    {
        String txt;
        try {

            // Reorders by offset, so "12345678" becomes "78/56/1234"; input shorter than 8
            // characters throws inside the try and yields "".
            txt = data.substring(6, 8) + "/" + data.substring(4, 6) + "/" + data.substring(0, 4);

        } catch (Exception ex) {
            txt = "";
        }

        return txt;


    }

    // FORMATEAR FECHA DE  DD/MM/AAAA A AAAAMMDD
    public static String formatDDMMAAAtoAAAAMMDD( String data )
    {
        String txt;
        try {
            // Inputs shorter than 10 characters come back unchanged; "12/34/5678" becomes
            // "56783412", and anything past the tenth character is ignored.
            if ( data.length() >= 10 )
                txt = data.substring(6, 10) + data.substring(3, 5) + data.substring(0, 2);
            else
                txt = data;

        } catch (Exception ex) {
            txt = "";
        }

        return txt;


    }


    // FORMATEAR LA FECHA DE AAAAMMDD A LONGDATE
    public static String formatAAAAMMDDtoLongDate( String data )
    {
        String txt;
        try {

            //AAAAMMDD converts to dd de Mmmm yyyy
            //Do conversio del mes

            String mes = (new DateFormatSymbols(LocaleSpanish.spanish).getMonths())[Integer.parseInt(data.substring(4,6))-1];
            // The month digits in positions 4–6, minus one, index the locale's month names, so
            // "00" throws and yields ""; the first letter of the name is then upper-cased, e.g.
            // month "01" gives the first month name capitalised.
            String newMes = mes.substring(0,1).toUpperCase(LocaleSpanish.spanish)+mes.substring(1);
            txt = data.substring(6, 8) + " de " + newMes + " " + data.substring(0, 4);

        } catch (Exception ex) {
            txt = "";
        }

        return txt;
    }


    // FECHA ACTUAL EN AAAAMMDD
    public static String getDateNowAAAAMMDD( )
    {
        String txt;
        try {
            Calendar ahora = Calendar.getInstance();
            // A new formatter is built on every call; the pattern gives an 8-digit stamp from the
            // default calendar's current time.
            SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd", LocaleSpanish.spanish);
            txt = format1.format(ahora.getTime());

        } catch (Exception ex) {
            txt = "";
        }

        return txt;
    }

    // FECHA ACTUAL EN AAAAMMDDHHMMSS
    public static String getDateNowAAAAMMDDHHMMSS( )
    {
        String txt;
        try {
            Calendar ahora = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMddHHmmss", LocaleSpanish.spanish);
            txt = format1.format(ahora.getTime());

        } catch (Exception ex) {
            txt = "";
        }

        return txt;
    }

    // HORA ACTUAL EN HHMMSS
    public static String getHourNowHHMMSS( )
    {
        String txt;
        try {
            Calendar ahora = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("HHmmss", LocaleSpanish.spanish);
            txt = format1.format(ahora.getTime());

        } catch (Exception ex) {
            txt = "";
        }

        return txt;
    }

    // FORMATEAR HORA A HH:MM:SS
    public static String formatHourHHMMSS( String hora )
    {
        String txt;
        try {
            if ( hora.length()>= 4 )  {
                txt = hora.substring(0, 2) + ":" + hora.substring(2, 4);

                // Everything from the fifth character on is appended whole, so "123456" gives
                // "12:34:56", but a 5-character "12345" stays "12:34".
                if ( hora.length() >= 6 )
                    txt += ":" + hora.substring(4);
            } else {
                txt = hora;
            }

        } catch (Exception ex) {
            txt = "";
        }

        return txt;
    }

    // HORA ACTUAL EN HHMM
    public static String getHourNowHHMM( )
    {
        String txt;
        try {
            Calendar ahora = Calendar.getInstance();
            SimpleDateFormat format1 = new SimpleDateFormat("HHmm", LocaleSpanish.spanish);
            txt = format1.format(ahora.getTime());

        } catch (Exception ex) {
            txt = "";
        }

        return txt;
    }

    // FORMATEAR HORA A HH:MM
    public static String formatHourHHMM( String hora )
    {
        String txt;
        try {
            if ( hora.length()>= 4 )  {
                // Characters after the fourth are dropped, so "123456" gives "12:34".
                txt = hora.substring(0, 2) + ":" + hora.substring(2, 4);
            } else {
                txt = hora;
            }

        } catch (Exception ex) {
            txt = "";
        }

        return txt;
    }




}
