/*
 * Robolectric tests of the DataBase singleton. A new database picks its language from the device
 * locale and falls back to en when that locale is unsupported. Config holds a single row whose
 * language column the update methods overwrite from a string, a long or ContentValues. No shared
 * instance is left when a test starts or ends.
 */
package lt.cyvania.sportoapps.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lt.cyvania.sportoapps.DataBase;

@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before and after every test, closing and dropping the static instance. Each test then
     * gets a new instance created under its own locale qualifiers instead of one left over from an
     * earlier test.
     */
    @Before
    @After
    public void dropInstance() {
        if (AppDataBase.mInstance != null) {
            AppDataBase.mInstance.close();
            AppDataBase.mInstance = null;
        }
    }

    @Test
    @Config(qualifiers = "lt")
    public void newDatabaseTakesASupportedDeviceLanguage() {
        assertEquals("lt", DataBase.getInstance(this.context).getConfigString("language"));
    }

    /**
     * fr is not a supported language, so en is expected.
     */
    @Test
    @Config(qualifiers = "fr")
    public void newDatabaseFallsBackToEnglish() {
        assertEquals("en", DataBase.getInstance(this.context).getConfigString("language"));
    }

    @Test
    public void configIsOneRowThatUpdatesChange() {
        DataBase dataBase = DataBase.getInstance(this.context);
        assertSame(dataBase, DataBase.getInstance(this.context));

        Cursor config = dataBase.getConfig();
        assertEquals(1, config.getCount());
        // The single config row is expected to have id 1.
        assertEquals("1", AppCursor.getString(config, "id"));
        config.close();

        dataBase.updateConfig("language", "de");
        assertEquals("de", dataBase.getConfigString("language"));

        // A long value reads back as its decimal text, so 7 gives "7".
        dataBase.updateConfig("language", 7L);
        assertEquals("7", dataBase.getConfigString("language"));

        ContentValues values = new ContentValues();
        values.put("language", "sv");
        dataBase.updateConfig(values);
        assertEquals("sv", dataBase.getConfigString("language"));

        // Updates must change the one row rather than add rows, so the count is still 1.
        config = dataBase.getConfig();
        assertEquals(1, config.getCount());
        config.close();
    }
}
