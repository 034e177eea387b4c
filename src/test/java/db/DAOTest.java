/*
 * Exercises the settings DAO against Robolectric's SQLite. The raw create_tables script runs over
 * an explicitly opened connection, and it seeds defaults such as 80 for the full level. Each
 * variable is then inserted, updated, read and deleted through the DAO's own calls, which need no
 * explicit open. Paths with single quotes check that values survive quoting. A statement on a
 * table that does not exist makes executeQuery report false.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.raj.bcw.R;

import constants.EVariable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DAOTest {

    @Test
    public void createTablesThenInsertUpdateReadAndDeleteValuesWithQuotes() {
        DAO dao = new DAO(RuntimeEnvironment.getApplication());
        dao.openConnection();
        dao.readSQLFile(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.create_tables));
        dao.closeConnection();
        assertEquals("80", dao.getVariableValue(EVariable.CHARGING_LEVEL));
        assertEquals("DEFAULT TONE", dao.getVariableValue(EVariable.VARIABLE4));

        dao.prepareAndFireInsertQuery(EVariable.BATTERY_LOW_ALARM_TONE, "/sdcard/it's.mp3");
        assertEquals("/sdcard/it's.mp3", dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE));
        dao.prepareAndFireUpdateQuery(EVariable.BATTERY_LOW_ALARM_TONE, "/sdcard/O'Brien's 'tone'.mp3");
        assertEquals("/sdcard/O'Brien's 'tone'.mp3", dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE));
        dao.deleteVariable(EVariable.BATTERY_LOW_ALARM_TONE);
        assertNull(dao.getVariableValue(EVariable.BATTERY_LOW_ALARM_TONE));
        assertFalse(dao.executeQuery("UPDATE NO_SUCH_TABLE SET VARVALUE = 'x'"));
    }
}
