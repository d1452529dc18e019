package com.bravoria.actadigital.controllers;

import com.bravoria.actadigital.utils.Constants;

/**
 * Reads the numeric values of a game's template: the 52-character string (appTemplate on the
 * wire, PART_TEMPLATE_VALUES in the database) whose positions switch features on and off.
 *
 * The screens read the single-character flags themselves (isConfigTemplate). Those positions are
 * 0-18, 20, 21, 25, 36, 38-43, 45-49 and 51: which buttons and panels exist (0, 1, 3-8, 18, 21,
 * 36, 43, 46-49), time editing (9, 10), referees (2), which signatures are needed (11-17, 51,
 * lineups 25), reports and coach questions (20, 41, 42), statistics and the locked scoreboard
 * (38, 39), stopping the clock on fouls (40) and ties (45).
 *
 * The numbers lie among the other positions. They were worked out from the default templates in
 * Partido (5x5, 3x3, mini: the game mode is the only 1/2/3 digit that follows the type of
 * competition, and 7 and 10 are the 3x3 team-foul limits) and from what the callers do with them
 * (bonus colours and caps, timeout limits where 0 means none):
 * <pre>
 *                                          5x5  3x3  mini
 *   26     game mode                         1    2    3   (Constants.GAME_MODE_*)
 *   27-28  team fouls for the bonus         04   07   04
 *   29-30  team fouls for the double bonus  00   10   00   (3x3 only)
 *   31-32  timeouts per period              00   00   01   (0 = no limit)
 *   33-34  timeouts per game                00   00   03
 *   35     timeouts per extra period         1    1    1
 *   37     team fouls reset every n periods  1    1    9   (9: never within a game)
 * </pre>
 * Positions 19, 22-24, 44 and 50 are read by no caller.
 */
public class TemplateValuesController {

    public static int getGameMode(String template) {
        return getValor(template, 26, 1, Constants.GAME_MODE_5X5);
    }

    public static int getNumFouls_bonus(String template) {
        return getValor(template, 27, 2, 0);
    }

    public static int getNumFouls_bonus_dbl(String template) {
        return getValor(template, 29, 2, 0);
    }

    public static int getNumToutsPeriodo(String template) {
        return getValor(template, 31, 2, 0);
    }

    public static int getNumToutsPartido(String template) {
        return getValor(template, 33, 2, 0);
    }

    public static int getNumToutsProrroga(String template) {
        return getValor(template, 35, 1, 0);
    }

    public static int getNumPeriodosReinicioFaltasEquipo(String template) {
        return getValor(template, 37, 1, 1);
    }

    /**
     * The decimal number written in the given positions, or the default when the template is too
     * short or holds no number there (a template from the server may be of another shape).
     */
    private static int getValor(String template, int posicion, int longitud, int defecto) {
        if (template == null || template.length() < posicion + longitud) {
            return defecto;
        }
        try {
            return Integer.parseInt(template.substring(posicion, posicion + longitud));
        } catch (NumberFormatException e) {
            return defecto;
        }
    }
}
