/*
 * Tests AppTime's relative "ago" texts by setting the default locale and passing a duration in
 * milliseconds with a null context. The tests cover band edges, singular and plural, word order
 * per language, the fallback texts for unlisted languages, and negative durations. The locale is
 * restored after each test.
 */
package lt.cyvania.sportoapps.utils;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class AppTimeTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /**
     * A month here means 31 days, matching the band edge the tests probe.
     */
    private static final long MONTH = 31 * DAY;

    /**
     * Captured when the test instance is created, before any test changes the default.
     */
    private final Locale initialLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(this.initialLocale);
    }

    private static String ago(String language, long duration) {
        // AppTime takes its language from the default locale, so it is set before each call.
        Locale.setDefault(new Locale(language));

        return AppTime.getRelativeTimeSpanString(null, duration).toString();
    }

    @Test
    public void englishBandsWithSingularAndPlural() {
        assertEquals("1 min. ago", ago("en", MINUTE));
        // HOUR - 1 is 3,599,999 ms, still counted in whole minutes: 59.
        assertEquals("59 min. ago", ago("en", HOUR - 1));
        // Counts are truncated, so an hour plus 59 minutes still reads 1 hour.
        assertEquals("1 hour ago", ago("en", HOUR + 59 * MINUTE));
        assertEquals("23 hours ago", ago("en", DAY - 1));
        assertEquals("1 day ago", ago("en", DAY));
        // MONTH - 1 is just under 31 days, so it truncates to 30 days.
        assertEquals("30 days ago", ago("en", MONTH - 1));
        assertEquals("1 month ago", ago("en", MONTH));
        assertEquals("2 months ago", ago("en", 2 * MONTH));
    }

    @Test
    public void lithuanianTextStandsBeforeTheNumber() {
        assertEquals("prieš 5 min.", ago("lt", 5 * MINUTE));
        assertEquals("prieš 3 val.", ago("lt", 3 * HOUR));
        assertEquals("prieš 2 d.", ago("lt", 2 * DAY));
        assertEquals("prieš 1 mėn.", ago("lt", MONTH));
    }

    @Test
    public void unlistedLanguageGetsRussianTexts() {
        // fr is not listed, so the Russian texts are expected.
        assertEquals("5 мин. назад", ago("fr", 5 * MINUTE));
        assertEquals("2 м. назад", ago("fr", 2 * MONTH));
    }

    @Test
    public void negativeDurationOfASecondOrMoreIsEmpty() {
        // Any duration of minus one second or less gives empty text, whatever the language.
        assertEquals("", ago("en", -1000));
        assertEquals("", ago("fr", -DAY));
    }
}
