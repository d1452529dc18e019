/*
 * Opens the app database through the static SqliteHelperActaDigital on a file under the
 * Robolectric external files folder, then checks the schema created at version 8 and the upgrade
 * from version 7. Because the helper holds static state, each open runs InitValues, then Init,
 * then GetForWrite. Each handle is given back with SqliteHelperRelease, and tearDown calls
 * SqliteHelperFinish after every test.
 */
package com.bravoria.actadigital.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SqliteHelperActaDigitalTest {

    /**
     * Runs after each test so that the next abrir starts from an uninitialised helper instead of
     * one left open by the previous test.
     */
    @After
    public void tearDown() {
        SqliteHelperActaDigital.SqliteHelperFinish();
    }

    private SQLiteDatabase abrir() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The helper receives only the absolute path string, so the nested folders are created
        // here before it is given that path.
        File path = new File(ctx.getExternalFilesDir(null), "acb/actadigital/test/database/acta_digital.db");
        path.getParentFile().mkdirs();
        SqliteHelperActaDigital.SqliteHelperInitValues(ctx, path.getAbsolutePath());
        SqliteHelperActaDigital.SqliteHelperInit();
        return SqliteHelperActaDigital.SqliteHelperGetForWrite();
    }

    @Test
    public void createsSchema() {
        SQLiteDatabase db = abrir();
        assertNotNull(db);
        assertEquals(8, db.getVersion());

        List<String> tablas = new ArrayList<>();
        // Lists the user tables by name. The NOT LIKE filters drop android_metadata and SQLite's
        // own tables such as sqlite_sequence, and the sort lets the result be compared with the
        // fixed list of eight tables.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%' ORDER BY name", null);
        while (c.moveToNext()) {
            tablas.add(c.getString(0));
        }
        c.close();
        assertEquals(Arrays.asList("ACTORES_PARTIDO", "EQUIPOS_PARTIDO", "EVENTOS_PARTIDO", "FIRMAS_PARTIDO",
                "INFORMES_PARTIDO", "OUTBOX_SYNC", "PARTIDOS", "PLANTILLAS_INFORMES"), tablas);

        // The outbox numbers its rows itself.
        ContentValues cv = new ContentValues();
        cv.put("OSYNC_METODO", "PUT_EVENT");
        cv.put("OSYNC_DATOS", "{}");
        // No id value is put in cv, so the second insert returning first + 1 shows that
        // consecutive row ids are assigned.
        long first = db.insert("OUTBOX_SYNC", null, cv);
        assertEquals(first + 1, db.insert("OUTBOX_SYNC", null, cv));

        // An event is keyed by play, event and game.
        ContentValues ev = new ContentValues();
        ev.put("EVENT_IDJUGADA", 1);
        ev.put("EVENT_IDEVENTO", 0);
        ev.put("EVENT_IDPARTIDO", "1001");
        ev.put("EVENT_NUMORDEN", 1);
        ev.put("EVENT_NUMSUBORDEN", 0);
        ev.put("EVENT_TIPO", 122);
        db.insertOrThrow("EVENTOS_PARTIDO", null, ev);
        // Changing only the game gives a distinct key, so this insert succeeds; the next one
        // repeats all three key values and must fail.
        ev.put("EVENT_IDPARTIDO", "1002");
        db.insertOrThrow("EVENTOS_PARTIDO", null, ev);
        try {
            // insertOrThrow is used because plain insert reports a constraint failure by returning
            // -1 instead of throwing.
            db.insertOrThrow("EVENTOS_PARTIDO", null, ev);
            fail("same play, event and game twice");
        } catch (SQLException expected) {
        }
        SqliteHelperActaDigital.SqliteHelperRelease(db);
    }

    @Test
    public void upgradeFromVersion7KeepsTheMatchOfficials() {
        SQLiteDatabase db = abrir();
        ContentValues partido = new ContentValues();
        partido.put("PART_IDPARTIDO", "5001");
        partido.put("PART_IDEQUIPO_LOCAL", "L");
        partido.put("PART_IDEQUIPO_VISITANTE", "V");
        partido.put("PART_CALLER", "Ana Caller");
        partido.put("PART_CLUB_SCORER", "1");
        partido.put("PART_CLUB_TIMEKEEPER", "1");
        partido.put("PART_PMIN_NORMA_ALINEACIO", 3);
        db.insertOrThrow("PARTIDOS", null, partido);
        // Setting the stored version back to 7 makes the next open treat the file as old and
        // upgrade it to 8 while the table already holds these officials' values.
        db.setVersion(7);
        SqliteHelperActaDigital.SqliteHelperRelease(db);

        // abrir runs InitValues and Init again on the same path, so the same file is reopened, now
        // marked as version 7.
        db = abrir();
        assertEquals(8, db.getVersion());
        Cursor c = db.rawQuery("SELECT PART_CALLER, PART_CLUB_SCORER, PART_CLUB_TIMEKEEPER, PART_PMIN_NORMA_ALINEACIO FROM PARTIDOS WHERE PART_IDPARTIDO = ?", new String[]{"5001"});
        // If the row were lost, moveToFirst would leave the cursor with no row and the getString
        // below would throw, so the test would still fail.
        c.moveToFirst();
        assertEquals("Ana Caller", c.getString(0));
        assertEquals("1", c.getString(1));
        assertEquals("1", c.getString(2));
        assertEquals(3, c.getInt(3));
        c.close();
        SqliteHelperActaDigital.SqliteHelperRelease(db);
    }
}
