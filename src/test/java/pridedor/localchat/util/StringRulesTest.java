/*
 * Pins two text helpers. With 1, applyAllFilters lowers all-caps, cuts a run of one letter to
 * three and capitalises the start, while 6 leaves the text alone. disolveString with -1 keeps
 * text, and with 1 it dots letters and digits.
 */
package pridedor.localchat.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class StringRulesTest
{
    @Test
    void filterLowersShoutingCutsRunsAndRaisesTheFirstLetter()
    {
        assertEquals("Stop that", StringFilter.applyAllFilters("STOP THAT", (byte) 1));
        assertEquals("Nooo", StringFilter.applyAllFilters("nooooooo", (byte) 1));
        assertEquals("waves", StringFilter.applyAllFilters("waves", (byte) 6));
    }

    @Test
    void disolverKeepsOrBlanksLettersAndDigits()
    {
        assertEquals("Hi 42!", StringDisolver.disolveString("Hi 42!", -1));
        assertEquals(".. ..!", StringDisolver.disolveString("Hi 42!", 1));
    }
}
