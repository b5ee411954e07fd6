/*
 * Wraps one language code, stored as given without checks, and returns it through a getter.
 */
package lt.cyvania.sportoapps.classificator;

/**
 * A language the application supports
 */
public class LanguageClassificator {
    protected String mAbreviation;

    public LanguageClassificator(String abreviation) {
        this.mAbreviation = abreviation;
    }

    public String getAbreviation() {
        return this.mAbreviation;
    }
}
