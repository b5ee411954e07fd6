/*
 * Robolectric tests of AppPreferences. Values saved through one instance must read back through
 * another, so they persist beyond the instance that wrote them. Keys never saved give fixed
 * defaults. The version name comes from the test build's manifest, and asking with a null context
 * yields null.
 */
package lt.cyvania.sportoapps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedValuesReadBackThroughANewInstance() {
        AppPreferences preferences = new AppPreferences(this.context);
        preferences.saveStageId("42");
        preferences.saveIsNewsRefresh(true);
        preferences.saveScreenX(1080);
        preferences.saveScreenY(1920);

        // A new instance proves the values were stored, not just held in fields of the first one.
        AppPreferences again = new AppPreferences(this.context);
        assertEquals("42", again.getStageId());
        assertTrue(again.getIsNewsRefresh());
        assertEquals(1080, again.getScreenX());
        assertEquals(1920, again.getScreenY());
    }

    @Test
    public void neverSavedKeysGiveDefaults() {
        AppPreferences preferences = new AppPreferences(this.context);

        // Defaults differ by type: empty text for the league id, false, 0 and null for the version
        // name.
        assertEquals("", preferences.getLeagueId());
        assertFalse(preferences.getIsLanguageRefresh());
        assertEquals(0, preferences.getScreenX());
        assertNull(preferences.getAppVersionName());
    }

    @Test
    public void versionNameComesFromTheManifestAndIsKept() {
        String versionName = AppPreferences.determineCurrentAppVersionName(this.context);
        // The test build's manifest is expected to carry version name 1.0.
        assertEquals("1.0", versionName);
        // A null context is expected to give null rather than throw.
        assertNull(AppPreferences.determineCurrentAppVersionName(null));

        new AppPreferences(this.context).saveAppVersionName(versionName);
        assertEquals("1.0", new AppPreferences(this.context).getAppVersionName());
    }
}
