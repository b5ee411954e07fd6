/*
 * Supplies the application's Activity and a static list of language codes, each wrapped in a
 * LanguageClassificator and built as a new list on every call.
 */
package lt.cyvania.sportoapps;

import android.app.Activity;

import java.util.ArrayList;

import lt.cyvania.sportoapps.classificator.LanguageClassificator;

/**
 * The application's Activity
 */
public class AppActivity extends Activity {

    /**
     * Languages AppTime writes texts for, and ru for its default branch
     *
     * @return
     */
    public static ArrayList<LanguageClassificator> getSupportedLanguages() {
        ArrayList<LanguageClassificator> languages = new ArrayList<LanguageClassificator>();

        // Callers get the codes in this order, with ru last.
        for (String abreviation : new String[]{ "en", "lt", "sl", "sv", "de", "lv", "cs", "et", "ru" }) {
            languages.add(new LanguageClassificator(abreviation));
        }

        return languages;
    }
}
