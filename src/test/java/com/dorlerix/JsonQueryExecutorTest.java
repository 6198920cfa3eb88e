package com.dorlerix;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void insertThenSelectByRequestValue() throws Exception {
        File file = new File(folder.getRoot(), "data.sqlite");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE notes (iNoteId INTEGER PRIMARY KEY, vTitle TEXT)");
        db.execSQL("INSERT INTO notes (vTitle) VALUES ('first')");
        db.close();
        Context context = RuntimeEnvironment.getApplication();
        JsonQueryExecutor executor = new JsonQueryExecutor(context, new DatabaseManager(context, file.getAbsolutePath(), true));
        Map<String, Object> request = new LinkedHashMap<String, Object>();
        request.put("title", "He said \"hi\"");

        ArrayList<Object> inserted = executor.executeQuery(request, new JSONObject(
                "{\"query\":{\"query_type\":\"insert\",\"result_field_param\":\"id\"},"
                + "\"query_tables\":{\"table_name\":\"notes\",\"table_alias\":\"n\"},"
                + "\"query_fields\":{\"insert_field\":[{\"display_in_query\":\"vTitle\",\"field_code\":\"title\","
                + "\"value\":\"{%REQUEST.title%}\"}]}}"), new LinkedHashMap<String, Object>());
        assertEquals("1", ((Map<?, ?>) inserted.get(0)).get("success"));
        assertEquals("2", ((Map<?, ?>) inserted.get(0)).get("id"));

        ArrayList<Object> rows = executor.executeQuery(request, new JSONObject(
                "{\"query\":{\"query_type\":\"select\"},"
                + "\"query_tables\":{\"table_name\":\"notes\",\"table_alias\":\"n\"},"
                + "\"query_fields\":{\"select_field\":[{\"display_in_query\":\"n.iNoteId\",\"field_code\":\"id\"}],"
                + "\"where_field\":[{\"field_name\":\"vTitle\",\"display_in_query\":\"n.vTitle\",\"field_code\":\"title\","
                + "\"operator\":\"eq\",\"value\":\"{%REQUEST.title%}\",\"sql_entry\":\"no\"}]}}"),
                new LinkedHashMap<String, Object>());
        assertEquals(1, rows.size());
        assertEquals("2", ((Map<?, ?>) rows.get(0)).get("id"));
    }
}
