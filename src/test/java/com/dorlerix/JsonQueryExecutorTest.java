/*
 * Runs JsonQueryExecutor against a real SQLite file that notesDatabase creates in a temporary
 * folder. Each test passes a request map together with a JSON description of an insert, select,
 * update or delete, and values written as {%REQUEST.key%} are taken from that map. Each result
 * list starts with a map holding success "1" or "0", plus the new row id for an insert. The tests
 * then read the table back, either through the executor's select or directly through
 * DatabaseManager.executeQuery.
 */
package com.dorlerix;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.teldavo.database.DatabaseManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JSON queries insert a row from the request's values and select it back from SQLite. */
@RunWith(RobolectricTestRunner.class)
public class JsonQueryExecutorTest {

    /**
     * Gives each test its own fresh directory, so the data.sqlite of one test never carries over
     * to another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A database file with the table notes holding one row (id 1, "first"). */
    private DatabaseManager notesDatabase() {
        File file = new File(folder.getRoot(), "data.sqlite");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table is created and filled, then the connection is closed, all before
        // DatabaseManager opens the file.
        db.execSQL("CREATE TABLE notes (iNoteId INTEGER PRIMARY KEY, vTitle TEXT)");
        // The seeded row gets id 1 from the INTEGER PRIMARY KEY, so the next insert gets id 2.
        db.execSQL("INSERT INTO notes (vTitle) VALUES ('first')");
        db.close();
        return new DatabaseManager(RuntimeEnvironment.getApplication(), file.getAbsolutePath(), true);
    }

    @Test
    public void insertThenSelectByRequestValue() throws Exception {
        JsonQueryExecutor executor = new JsonQueryExecutor(RuntimeEnvironment.getApplication(), notesDatabase());
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        // A title containing double quotes checks that the value survives both the insert and the
        // where match unchanged.
        request.put("title", "He said \"hi\"");

        // field_code title takes the request value, which is written to the column named in
        // display_in_query; result_field_param names the key that the new row id is returned
        // under.
        ArrayList<Object> inserted = executor.executeQuery(request, new JSONObject(
                "{\"query\":{\"query_type\":\"insert\",\"result_field_param\":\"id\"},"
                + "\"query_tables\":{\"table_name\":\"notes\",\"table_alias\":\"n\"},"
                + "\"query_fields\":{\"insert_field\":[{\"display_in_query\":\"vTitle\",\"field_code\":\"title\","
                + "\"value\":\"{%REQUEST.title%}\"}]}}"), new LinkedHashMap<String, Object>());
        assertEquals("1", ((Map<?, ?>) inserted.get(0)).get("success"));
        // 2, because the seeded row already holds id 1.
        assertEquals("2", ((Map<?, ?>) inserted.get(0)).get("id"));

        ArrayList<Object> rows = executor.executeQuery(request, new JSONObject(
                "{\"query\":{\"query_type\":\"select\"},"
                + "\"query_tables\":{\"table_name\":\"notes\",\"table_alias\":\"n\"},"
                + "\"query_fields\":{\"select_field\":[{\"display_in_query\":\"n.iNoteId\",\"field_code\":\"id\"}],"
                + "\"where_field\":[{\"field_name\":\"vTitle\",\"display_in_query\":\"n.vTitle\",\"field_code\":\"title\","
                + "\"operator\":\"eq\",\"value\":\"{%REQUEST.title%}\",\"sql_entry\":\"no\"}]}}"),
                new LinkedHashMap<String, Object>());
        // Exactly one row matches, so the quoted title was stored exactly as given and the seeded
        // "first" row is not matched.
        assertEquals(1, rows.size());
        assertEquals("2", ((Map<?, ?>) rows.get(0)).get("id"));
    }

    @Test
    public void updateAndDeleteReportTheirOutcome() throws Exception {
        DatabaseManager database = notesDatabase();
        JsonQueryExecutor executor = new JsonQueryExecutor(RuntimeEnvironment.getApplication(), database);
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("title", "second");
        request.put("id", "1");
        // The same where part serves both the update and the delete, and picks the row whose
        // iNoteId equals the request's id, 1.
        String where = "\"where_field\":[{\"field_name\":\"iNoteId\",\"display_in_query\":\"iNoteId\",\"field_code\":\"id\","
                + "\"operator\":\"eq\",\"value\":\"{%REQUEST.id%}\",\"sql_entry\":\"no\"}]";

        ArrayList<Object> updated = executor.executeQuery(request, new JSONObject(
                "{\"query\":{\"query_type\":\"update\"},\"query_tables\":{\"table_name\":\"notes\"},"
                + "\"query_fields\":{\"update_field\":[{\"field_name\":\"vTitle\",\"field_code\":\"title\","
                + "\"value\":\"{%REQUEST.title%}\"}]," + where + "}}"), new LinkedHashMap<String, Object>());
        assertEquals("1", ((Map<?, ?>) updated.get(0)).get("success"));
        // Read through DatabaseManager rather than the executor, so the check rests on what is in
        // the table.
        assertEquals("second", ((Map<?, ?>) database.executeQuery("SELECT vTitle FROM notes").getData().get(0)).get("vTitle"));

        ArrayList<Object> deleted = executor.executeQuery(request, new JSONObject(
                "{\"query\":{\"query_type\":\"delete\"},\"query_tables\":{\"table_name\":\"notes\"},"
                + "\"query_fields\":{" + where + "}}"), new LinkedHashMap<String, Object>());
        assertEquals("1", ((Map<?, ?>) deleted.get(0)).get("success"));
        // The delete removed the only row.
        assertEquals(0, database.executeQuery("SELECT vTitle FROM notes").getData().size());

        // A table that does not exist comes back as success "0" rather than as a thrown exception.
        ArrayList<Object> failed = executor.executeQuery(request, new JSONObject(
                "{\"query\":{\"query_type\":\"delete\"},\"query_tables\":{\"table_name\":\"missing\"},"
                + "\"query_fields\":{" + where + "}}"), new LinkedHashMap<String, Object>());
        assertEquals("0", ((Map<?, ?>) failed.get(0)).get("success"));
    }

    @Test
    public void updateAppliesTheExtraCondition() throws Exception {
        DatabaseManager database = notesDatabase();
        JsonQueryExecutor executor = new JsonQueryExecutor(RuntimeEnvironment.getApplication(), database);
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("title", "second");

        // The where list is empty and only the extra condition limits the update; no row has id 2
        // (the only row has id 1), so the title must stay unchanged.
        executor.executeQuery(request, new JSONObject(
                "{\"query\":{\"query_type\":\"update\",\"extra_condition\":\"iNoteId = 2\"},"
                + "\"query_tables\":{\"table_name\":\"notes\"},"
                + "\"query_fields\":{\"update_field\":[{\"field_name\":\"vTitle\",\"field_code\":\"title\","
                + "\"value\":\"{%REQUEST.title%}\"}],\"where_field\":[]}}"), new LinkedHashMap<String, Object>());
        assertEquals("first", ((Map<?, ?>) database.executeQuery("SELECT vTitle FROM notes").getData().get(0)).get("vTitle"));
    }
}
