/*
 * Checks the foul, timeout and team-foul-reset values that a new Partido takes from the default
 * template of each game mode, both through the one-argument constructor and through the
 * six-argument constructor that takes a mode.
 */
package com.bravoria.actadigital.controllers;

import static org.junit.Assert.assertEquals;

import com.bravoria.actadigital.models.Partido;
import com.bravoria.actadigital.utils.Constants;

import org.junit.Test;

/**
 * The values each default template of Partido gives, read as Partido and the screens read them.
 */
public class TemplateValuesControllerTest {

    /**
     * The seven expected ints are positional, in the order of the getters below, so swapping two
     * at a call site still compiles and only shows up as a failing value.
     */
    private static void assertValores(Partido p, int modo, int bonus, int bonusDbl, int toutsPeriodo,
                                      int toutsPartido, int toutsProrroga, int reinicioFaltas) {
        assertEquals(modo, p.getGameMode());
        assertEquals(bonus, p.getNumFouls_bonus());
        assertEquals(bonusDbl, p.getNumFouls_bonus_dbl());
        assertEquals(toutsPeriodo, p.getNumToutsPeriodo());
        assertEquals(toutsPartido, p.getNumToutsPartido());
        assertEquals(toutsProrroga, p.getNumToutsProrroga());
        assertEquals(reinicioFaltas, p.getNumPeriodosReinicioFaltasEquipo());
    }

    @Test
    public void defaultTemplates() {
        // The one-argument constructor and a mode given as 1 are both expected to give bonus 4,
        // doubled bonus 0, timeouts 0 per period and 0 per game, 1 in overtime, and a reset value
        // of 1.
        assertValores(new Partido("1"), Constants.GAME_MODE_5X5, 4, 0, 0, 0, 1, 1);
        assertValores(new Partido("1", 1, true, -1, -1, -1), Constants.GAME_MODE_5X5, 4, 0, 0, 0, 1, 1);
        // The 3x3 template raises the bonus to 7 and the doubled bonus to 10, and keeps the other
        // five-a-side values.
        assertValores(new Partido("1", Constants.GAME_MODE_3X3, false, -1, -1, -1), Constants.GAME_MODE_3X3, 7, 10, 0, 0, 1, 1);
        // The mini template keeps bonus 4 and no doubled bonus, but allows 1 timeout per period
        // and 3 per game, with a reset value of 9.
        assertValores(new Partido("1", Constants.GAME_MODE_MINI, false, -1, -1, -1), Constants.GAME_MODE_MINI, 4, 0, 1, 3, 1, 9);
    }
}
