/*
 * Turns a JSON query description into SQL, runs it through DatabaseManager and returns rows or a
 * one-row status list. executeQuery reads the 'query', 'query_tables' and 'query_fields' objects
 * and dispatches on query_type to builders that share buildJoinClause, buildWhereClause and
 * buildConditions, while inserts bind values through ContentValues. Placeholders like
 * {%REQUEST.x%} and DATETIME(...) are filled from the request map by resolveValue. Paged selects
 * first run a COUNT query and write page numbers into the resultInfo map, which executeQuery
 * stores beforehand. evaluateConditions compares request, device-info or flow operands without
 * running any SQL.
 */
package com.dorlerix;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.teldavo.database.DatabaseManager;
import com.teldavo.database.ResultBean;
import com.renmetra.lib.common2.DeviceInfoHelper;
import com.renmetra.lib.common2.DeviceInfoType;
import com.renmetra.lib.common2.MediaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonQueryExecutor {

    /**
     * Every SELECT, COUNT, insert, statement compile, update and delete in this class goes through
     * this one manager.
     */
    private DatabaseManager database;
    /**
     * These three JSON parts are overwritten at the start of each executeQuery call; the builders
     * receive them as arguments rather than reading the fields.
     */
    private JSONObject queryObject;
    private JSONObject tablesObject;
    private JSONObject fieldsObject;
    /**
     * Caller-owned map that buildLimitClause fills with "count", "curr_page", "prev_page" and
     * "next_page"; it is only assigned in executeQuery, so paging needs that call to have set it
     * first.
     */
    private LinkedHashMap<String, Object> resultInfo;
    /**
     * Read only by the DEVICEINFO operand branch of resolveOperand.
     */
    Context context;

    private Locale locale;

    public JsonQueryExecutor(Context context, DatabaseManager database) {
        // Upper-casing JSON names with a fixed US locale keeps enum lookups such as "eq" to EQ
        // from being altered by locale-specific case rules on the device.
        locale = Locale.US;
        this.context = context;
        this.database = database;
    }

    /**
     * Reparses value with the first pattern and prints it with the second; if any of the three
     * strings is empty, or parsing fails, the input is returned unchanged, so callers passing null
     * formats get their value back as is.
     */
    @SuppressLint("SimpleDateFormat")
    private String convertDateFormat(String value, String fromDateformat, String toDateFormat) {
        String date = value;
        if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(fromDateformat) && !TextUtils.isEmpty(toDateFormat)) {
            try {
                date = new SimpleDateFormat(toDateFormat).format(new SimpleDateFormat(fromDateformat).parse(value));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Resolves a JSON "value" entry: DATETIME forms give the current time or a reformatted request
     * value, {%REQUEST.x%} forms give a request parameter, and any other text, including a plain
     * literal, yields the empty string. When field is non-empty the request map is looked up by
     * field rather than by the name inside the placeholder.
     */
    private String resolveValue(String value, Map<String, Object> params, String field) {
        String result = "";
        if (!TextUtils.isEmpty(value)) {
            if (value.contains("DATETIME")) {
                if (!value.contains("{%REQUEST")) {
                    // DATETIME(format) without a request reference: current time in the given format
                    String strFormat = value
                            .replace("DATETIME(", "")
                            .replace(")", "");

                    // "DATETIME()" strips down to an empty pattern, so the full date-time pattern
                    // is used instead.
                    if (TextUtils.isEmpty(strFormat)) {
                        strFormat = "yyyy-MM-dd HH:mm:ss";
                    }

                    Date dateTime = new Date();
                    result = new SimpleDateFormat(strFormat).format(dateTime);
                } else if (value.contains("%")) {
                    // For "DATETIME('{%REQUEST.dob%}','dd/MM/yyyy','yyyy-MM-dd')" the comma split
                    // gives the placeholder, the source pattern and the target pattern with its
                    // closing bracket in three pieces; fewer than three pieces makes the index
                    // access throw.
                    String[] obj = value.split(",");
                    if (obj != null) {

                        // Removing "DATETIME(" and the single quotes leaves the bare placeholder
                        // "{%REQUEST.dob%}".
                        String fld = obj[0].replace("DATETIME(", "")
                                .trim()
                                .replace("'", "")
                                .trim();

                        String fromFormat = obj[1];
                        String toFormat = obj[2];
                        if (!TextUtils.isEmpty(fromFormat)) {
                            fromFormat = fromFormat.replaceAll("'", "").trim();
                        }

                        // Quotes and the closing bracket are removed from the target pattern only
                        // when a source pattern is present.
                        if (!TextUtils.isEmpty(fromFormat)) {
                            toFormat = toFormat.replaceAll("'", "").trim().replace(")", "").trim();
                        }
                        // The inner call yields the raw parameter with no formats of its own, and
                        // the outer convertDateFormat applies the two patterns parsed here.
                        result = convertDateFormat(resolveRequestParam(fld, params, field), fromFormat, toFormat);
                    }
                }
            } else if (value.contains("{%REQUEST") && value.contains(".")) {

                String fromFormat = null;
                String toFormat = null;
                // Only callers passing an empty field get the placeholder parsed; buildConditions,
                // buildUpdateSql and buildContentValues always pass a field code, so for them no
                // formats are read and no date conversion happens.
                if (TextUtils.isEmpty(field)) {
                    // "{%REQUEST.name,'from','to'%}": parameter name and optional date formats
                    String fld = value.substring(value.indexOf('.') + 1, value.length());
                    // For a plain "{%REQUEST.name%}" the text after the dot is "name%}", which
                    // splits into one piece, so subs[1] throws, the catch absorbs it and both
                    // formats stay null.
                    try {
                        String[] subs = fld.split(",");
                        fromFormat = subs[1];
                        toFormat = subs[2];
                        fromFormat = fromFormat.replaceAll("'", "").trim();
                        toFormat = toFormat.replaceAll("'", "").trim();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Cutting at the first '%' turns "name%}" into the key "name".
                    if (!TextUtils.isEmpty(fld) && fld.contains("%")) {
                        fld = fld.substring(0, fld.indexOf('%'));
                    }
                    field = fld;

                }

                // A missing key or a null map leaves the result as the empty string.
                if (params != null && params.containsKey(field)) {
                    value = String.valueOf(params.get(field));
                    result = convertDateFormat(value, fromFormat, toFormat);
                }

            }
        }
        return result;
    }

    /**
     * Same placeholder resolution as the REQUEST branch of resolveValue, except that text without
     * "{%REQUEST" is returned unchanged, which lets the DATETIME branch pass through a literal
     * value as well as a placeholder.
     */
    private String resolveRequestParam(String value, Map<String, Object> params, String field) {
        String result = "";
        if (!TextUtils.isEmpty(value)) {
            if (!value.contains("{%REQUEST")) {
                result = value;
            } else if (value.contains("{%REQUEST") && value.contains(".")) {

                String fromFormat = null;
                String toFormat = null;
                if (TextUtils.isEmpty(field)) {
                    String fld = value.substring(value.indexOf('.') + 1, value.length());
                    try {
                        String[] subs = fld.split(",");
                        fromFormat = subs[1];
                        toFormat = subs[2];
                        fromFormat = fromFormat.replaceAll("'", "").trim();
                        toFormat = toFormat.replaceAll("'", "").trim();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(fld) && fld.contains("%")) {
                        fld = fld.substring(0, fld.indexOf('%'));
                    }
                    field = fld;

                }
                // With formats still null, convertDateFormat returns the parameter's string form
                // as is; a key not in the map gives the empty string.
                if (params != null && params.containsKey(field)) {
                    value = String.valueOf(params.get(field));
                    result = convertDateFormat(value, fromFormat, toFormat);
                }
            }
        }
        return result;
    }

    /**
     * Returns {"SELECT ", field list, FROM-and-later text}. Keeping the field list apart lets
     * buildLimitClause reuse parts 0 and 2 around COUNT(*) for the paging count without
     * re-resolving the tail.
     */
    private String[] buildSelectParts(Map<String, Object> requestParams, JSONObject queryObject,
                                      JSONObject tableObject, JSONObject fieldObject) {
        String[] parts = new String[3];
        StringBuilder conditions = new StringBuilder();
        StringBuilder selectedFields = new StringBuilder();
        parts[0] = "SELECT ";
        try {

            JSONArray fieldArray = fieldObject.optJSONArray("select_field");
            if (fieldArray != null && fieldArray.length() > 0) {
                int len = fieldArray.length();
                for (int i = 0; i < len; i++) {

                    JSONObject obj = fieldArray.optJSONObject(i);
                    // The column alias is field_code, falling back to the selected expression
                    // itself when field_code is empty.
                    String fieldName = !TextUtils.isEmpty(obj.optString("field_code")) ?
                            obj.optString("field_code") :
                            obj.optString("display_in_query");

                    selectedFields
                            .append(" ")
                            .append(obj.optString("display_in_query"))
                            .append(" ")
                            .append("AS")
                            .append(" ")
                            .append(fieldName)
                            .append(" ")
                            .append(",")
                            .append(" ");
                }
                // Each entry adds " expr AS name , ", so dropping the last two characters removes
                // the final ", "; one entry with display_in_query "t.name" and field_code "NAME"
                // becomes " t.name AS NAME ".
                selectedFields = new StringBuilder(selectedFields.substring(0, selectedFields.length() - 2));

            } else {
                // A missing or empty select_field list selects every column.
                selectedFields.append(" ").append("*").append(" ");
            }
            parts[1] = selectedFields.toString();
            // The whole FROM, JOIN, WHERE, GROUP BY, HAVING and ORDER BY tail comes from
            // buildFromSql; conditions is empty beforehand, so this is just that text.
            parts[2] = conditions.append(buildFromSql(requestParams, queryObject, tableObject, fieldObject)).toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return parts;
    }

    /**
     * Builds " ORDER BY ..." from entries with a non-empty display_in_query, using each entry's
     * "value" as the direction or ASC when it is absent or empty; params is not read.
     */
    private String buildOrderByClause(JSONArray fieldsArray, Map<String, Object> params) {
        StringBuilder conditions = new StringBuilder();
        if (fieldsArray != null && fieldsArray.length() > 0) {
            try {
                conditions.append(" ")
                        .append("ORDER BY")
                        .append(" ");
                int len = fieldsArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = fieldsArray.getJSONObject(i);
                    if (obj != null && obj.has("display_in_query")
                            && !TextUtils.isEmpty(obj.getString("display_in_query"))) {
                        conditions.append("  ");
                        conditions.append(obj.getString("display_in_query"));
                        // Entry {"display_in_query":"t.date","value":"DESC"} then
                        // {"display_in_query":"t.id"} gives " ORDER BY   t.date  DESC ,  t.id ASC"
                        // after the trailing " ," is cut below.
                        if (obj.has("value") && !TextUtils.isEmpty(obj.getString("value"))) {

                            conditions
                                    .append("  ")
                                    .append(obj.getString("value"))
                                    .append(" ").append(",");
                        } else {
                            conditions
                                    .append(" ")
                                    .append("ASC")
                                    .append(" ")
                                    .append(",");
                        }
                    }
                }

                if (!TextUtils.isEmpty(conditions.toString())) {
                    conditions = new StringBuilder(conditions.substring(0, conditions.length() - 2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return conditions.toString();
    }

    /**
     * Prefixes " HAVING  " to the conditions built from display_in_query names (real is false),
     * joined by the having_operator passed in from buildFromSql; an empty or null array gives "".
     */
    private String buildHavingClause(JSONArray fieldsArray, Map<String, Object> params, String operator) {
        StringBuilder conditions = new StringBuilder();
        if (fieldsArray != null && fieldsArray.length() > 0) {
            conditions.append(" ")
                    .append("HAVING")
                    .append(" ")
                    .append(" ")
                    .append(buildConditions(fieldsArray, params, false, operator));
        }
        return conditions.toString();
    }

    /**
     * Joins one condition per entry as "name op value", with operator between entries. real picks
     * field_name, as UPDATE needs, over display_in_query. Each entry must hold sql_entry, the
     * chosen name key and field_code, because getString throws on a missing key; the JSONException
     * is caught and the text built so far is returned.
     */
    private String buildConditions(JSONArray fieldArray, Map<String, Object> requestParams, boolean real, String operator) {
        StringBuilder conditions = new StringBuilder();
        if (fieldArray != null && fieldArray.length() > 0) {
            try {

                int len = fieldArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = fieldArray.getJSONObject(i);

                    // values that are not raw SQL entries are wrapped in quotes
                    boolean addQuotes = !obj.getString("sql_entry")
                            .equalsIgnoreCase("yes");
                    String dispInQuery = real ?
                            obj.getString("field_name") :
                            obj.getString("display_in_query");

                    // This code, not the name in the placeholder, is the request-map key
                    // resolveValue looks up.
                    String fieldCode = !TextUtils.isEmpty(obj.getString("field_code")) ?
                            obj.getString("field_code") :
                            obj.getString("display_in_query");

                    conditions.append(dispInQuery);

                    // The SQL text comes from getSqlOperator for the upper-cased name; an unknown
                    // name makes valueOf throw IllegalArgumentException, which the JSONException
                    // handler here does not catch, so it reaches the caller.
                    if (obj.has("operator")) {
                        conditions.append(" ")
                                .append(ComparisonOperator
                                        .valueOf(obj.getString("operator")
                                                .toUpperCase(locale))
                                        .getSqlOperator());
                    }

                    // Quoted values get embedded double quotes doubled so the value stays inside
                    // its quotes; with sql_entry "yes" the resolved text is inserted bare, so it
                    // must already be valid SQL.
                    if (obj.has("value")) {
                        conditions.append(!addQuotes ? "" : " \"");
                        String value = resolveValue(obj.getString("value"), requestParams, fieldCode);
                        conditions.append(addQuotes ? escapeQuotedLiteral(value) : value);
                        conditions.append(!addQuotes ? "" : "\" ");

                    }

                    // No separator follows the last entry; an empty operator leaves two spaces
                    // between entries.
                    if (i < (len - 1)) {
                        conditions.append(" ");
                        if (!TextUtils.isEmpty(operator)) {
                            conditions.append(operator);
                        }

                        conditions.append(" ");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return conditions.toString();
    }

    /**
     * Builds DELETE FROM with the table name only, no alias, then any joins, then WHERE from
     * display_in_query names joined by where_operator, then extra_condition added with WHERE or
     * AND depending on whether a WHERE was already written. Any exception is caught and the text
     * built so far is returned.
     */
    private String buildDeleteSql(Map<String, Object> requestParamsMap, JSONObject queryObject, JSONObject tablesObject, JSONObject fieldsObject) {
        StringBuilder builder = new StringBuilder();
        try {
            builder
                    .append(" ")
                    .append("DELETE")
                    .append(" ")
                    .append("FROM")
                    .append(" ")
                    .append(tablesObject.getString("table_name"));

            if (tablesObject.has("relation_tables") && !tablesObject.isNull("relation_tables")) {
                Object relationObject = tablesObject.get("relation_tables");
                if (relationObject != null && JSONArray.class.isInstance(relationObject)) {
                    JSONArray array = (JSONArray) relationObject;
                    String relations = buildJoinClause(array);
                    if (!TextUtils.isEmpty(relations)) {
                        builder.append(relations);
                    }
                }
            }

            String operator = queryObject.optString("where_operator");
            // where_field is optional here; without it buildWhereClause returns "" and
            // extra_condition alone opens the WHERE.
            JSONArray whereArray = fieldsObject.has("where_field") ?
                    fieldsObject.getJSONArray("where_field") : null;

            String whereClause = buildWhereClause(whereArray, requestParamsMap, false, operator);
            if (!TextUtils.isEmpty(whereClause)) {
                builder.append(TextUtils.isEmpty(whereClause) ? whereClause : whereClause);
            }

            if (queryObject != null && !TextUtils.isEmpty(queryObject.optString("extra_condition"))) {
                builder
                        .append(TextUtils.isEmpty(whereClause) ? " WHERE " : " AND ")
                        .append(queryObject.getString("extra_condition"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return builder.toString();
    }


    /**
     * Produces a parameterised "INSERT INTO t(a,b) VALUES (?,?)" whose placeholder count matches
     * the field list, so the caller's compiled statement can be reused for every row; an empty or
     * null list leaves only "INSERT INTO t(".
     */
    private String buildInsertSql(ArrayList<String> fieldList, String tableName) {

        StringBuilder builder = new StringBuilder();
        builder
                .append("INSERT INTO " + tableName);

        builder.append("(");

        StringBuilder fieldsBuilder = new StringBuilder();
        StringBuilder valuesBuilder = new StringBuilder();
        try {

            if (fieldList != null && fieldList.size() > 0) {

                int len = fieldList.size();
                // The first field is written without a leading comma; fields ["a","b"] give "a,b"
                // and "?,?".
                for (int offset = 0; offset < len; offset++) {
                    String fieldName = fieldList.get(offset);
                    if (offset == 0) {
                        fieldsBuilder.append(fieldName);
                        valuesBuilder.append("?");
                    } else {
                        fieldsBuilder.append("," + fieldName);
                        valuesBuilder.append(",?");
                    }
                }

                builder.append(fieldsBuilder.toString());
                builder.append(")");
                builder.append(" VALUES (" + valuesBuilder.toString() + ")");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Builds UPDATE table SET f = "v" pairs from update_field, then WHERE from where_field using
     * field_name keys (real is true), then extra_condition. Both update_field and where_field are
     * read with getJSONArray, so a missing one throws; the catch returns whatever had been built
     * by then.
     */
    private String buildUpdateSql(Map<String, Object> requestParamsMap, JSONObject qcObject, JSONObject tablesObject, JSONObject fieldsObject) {
        StringBuilder builder = new StringBuilder();

        builder.append("UPDATE ");

        try {
            builder.append(tablesObject.getString("table_name"));
            builder.append(" ").append("SET").append(" ");
            JSONArray jsonArray = fieldsObject.getJSONArray("update_field");
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    builder.append(" ");
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String fieldCode = !TextUtils.isEmpty(obj.getString("field_code")) ?
                            obj.getString("field_code") :
                            obj.getString("display_in_query");
                    String strValue = resolveValue(obj.getString("value"),
                            requestParamsMap, fieldCode);
                    // An empty resolved value is written as the empty literal "" rather than NULL.
                    builder.append(obj.getString("field_name"))
                            .append(" = ")
                            .append(TextUtils.isEmpty(strValue) ? "\"\" , " : "\"" + escapeQuotedLiteral(strValue) + "\" , ");

                }
                // Each pair ends with " , "; cutting two characters removes the final ", " before
                // WHERE is appended.
                builder = new StringBuilder(builder.substring(0, builder.length() - 2));

                String operator = qcObject.optString("where_operator");
                JSONArray whereArray = fieldsObject.getJSONArray("where_field");
                String whereClause = buildWhereClause(whereArray, requestParamsMap, true, operator);
                if (!TextUtils.isEmpty(whereClause)) {
                    builder.append(" ").append(whereClause);
                }

                // extra_condition opens the WHERE when no where_field conditions were produced,
                // otherwise it is ANDed on.
                if (qcObject != null && qcObject.has("extra_condition")
                        && !qcObject.isNull("extra_condition")
                        && !TextUtils.isEmpty(qcObject.getString("extra_condition"))) {

                    String extraCondition = qcObject.getString("extra_condition");
                    builder
                            .append(TextUtils.isEmpty(whereClause) ?
                                    " WHERE " + extraCondition : " AND " + extraCondition);
                }

            } else {
                // An empty update_field array yields "", which executeQuery still passes to
                // executeUpdate.
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Builds " GROUP BY " from entries with a non-empty display_in_query; params is not read.
     */
    private String buildGroupByClause(JSONArray fieldsArray, Map<String, Object> params) {
        StringBuilder conditions = new StringBuilder();

        try {
            if (fieldsArray != null && fieldsArray.length() > 0) {

                conditions
                        .append(" ")
                        .append("GROUP BY").append(" ");
                int len = fieldsArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = fieldsArray.getJSONObject(i);
                    if (obj != null && obj.has("display_in_query")
                            && !TextUtils.isEmpty(obj.getString("display_in_query"))) {
                        conditions.append(" ");
                        conditions.append(obj.getString("display_in_query"));
                        conditions.append(" ,");
                    }
                }

            }
            if (!TextUtils.isEmpty(conditions.toString())) {
                // Each item adds " expr ,"; for "a" and "b" the text " GROUP BY  a , b ," loses
                // its last " ," here.
                conditions = new StringBuilder(conditions.substring(0, conditions.length() - 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conditions.toString();
    }


    /**
     * Runs a COUNT(*) over the same FROM tail, derives the page from request "page_index" and
     * rec_limit, records page numbers in resultInfo and returns " LIMIT offset , limit", which in
     * SQLite reads as an offset followed by a row count. An empty count result, a non-numeric
     * limit or any other exception gives "".
     */
    private String buildLimitClause(String[] queryParts, Map<String, Object> requestParams, JSONObject queryCriteria) {
        String result = "";
        try {
            if (queryParts != null) {

                String countQuery = "";
                // parts[0] and parts[2] wrap "COUNT(*) AS RECORD_COUNT" in place of the field
                // list, so the count sees the same joins and filters as the real query.
                countQuery += queryParts[0] + " COUNT(*) AS RECORD_COUNT " +
                        queryParts[2];

                ResultBean resultBean = database.executeQuery(countQuery);
                ArrayList<Object> list = resultBean.getData();

                if (list != null && !list.isEmpty()) {
                    int count = list.size();
                    if (count > 0) {
                        // count starts as the number of rows returned and is replaced by
                        // RECORD_COUNT from the first row when that column is present and
                        // non-empty.
                        LinkedHashMap<String, Object> countMap = (LinkedHashMap<String, Object>) list.get(0);
                        if (countMap.containsKey("RECORD_COUNT")) {
                            String rc = String.valueOf(countMap.get("RECORD_COUNT"));
                            if (!TextUtils.isEmpty(rc)) {
                                count = Integer.parseInt("" + countMap.get("RECORD_COUNT"));
                                resultInfo.put("count", "" + countMap.get("RECORD_COUNT"));
                            }
                        }
                    }

                    int limit = Integer.parseInt(queryCriteria.getString("rec_limit"));
                    int pageIndex = 0;
                    if (requestParams.containsKey("page_index") &&
                            !TextUtils.isEmpty(String.valueOf(requestParams.get("page_index")))) {

                        // A negative page index is clamped to 0; a non-numeric one throws and the
                        // catch returns no LIMIT.
                        pageIndex = Integer.parseInt(String.valueOf(requestParams.get("page_index")));
                        if (pageIndex < 0) {
                            pageIndex = 0;
                        } else {
                            pageIndex = Integer.parseInt(String.valueOf(requestParams.get("page_index")));
                        }
                    }

                    // With count 45 and limit 20 there are (45+19)/20 = 3 pages; page_index 1
                    // gives offset 20, curr_page 2, prev_page 0 and next_page 2.
                    int pageCount = computePageCount(count, limit);
                    int offset = pageIndex * limit;
                    // An offset at or past the count still gets a LIMIT, which returns no rows,
                    // but no page numbers are written to resultInfo.
                    if (offset >= count) {
                        result = " LIMIT " + offset + " , " + limit;
                    } else {
                        resultInfo.put("curr_page", pageIndex + 1);
                        resultInfo.put("prev_page", pageIndex - 1);

                        int nextPageIndex = pageIndex + 1;
                        // The last page wraps next_page to 0: with 3 pages, page_index 2 gives
                        // next index 3, which is not below 3, so 0 is stored.
                        nextPageIndex = nextPageIndex < pageCount ?
                                nextPageIndex :
                                0;
                        resultInfo.put("next_page", nextPageIndex);

                        result = " LIMIT " + offset + " , " + limit;

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Appends the SELECT tail in the order SQL requires: FROM table alias, joins, WHERE from
     * display_in_query names, extra_condition, GROUP BY, HAVING and ORDER BY. table_name and
     * table_alias are read with getString, so a missing one throws and the JSONException handler
     * returns the partial text.
     */
    private String buildFromSql(Map<String, Object> requestParamsMap, JSONObject queryObject, JSONObject tablesObject, JSONObject fieldsObject) {
        StringBuilder builder = new StringBuilder();
        try {
            builder
                    .append(" ")
                    .append("FROM")
                    .append(" ")
                    .append(tablesObject.getString("table_name"))
                    .append(" ")
                    .append(tablesObject.getString("table_alias"));

            // relation_tables is used only when present, non-null and an array; a single object is
            // ignored.
            if (tablesObject.has("relation_tables") && !tablesObject.isNull("relation_tables")) {
                Object relationObject = tablesObject.opt("relation_tables");
                if (relationObject != null && JSONArray.class.isInstance(relationObject)) {
                    JSONArray array = (JSONArray) relationObject;
                    String relations = buildJoinClause(array);
                    if (!TextUtils.isEmpty(relations)) {
                        builder.append(relations);
                    }
                }
            }

            String operator = queryObject.optString("where_operator");
            JSONArray whereArray = fieldsObject.has("where_field") ?
                    fieldsObject.getJSONArray("where_field") : null;

            // The WHERE clause is built before extra_condition so the latter can tell whether to
            // open with WHERE or AND.
            String whereClause = buildWhereClause(whereArray, requestParamsMap, false, operator);
            if (!TextUtils.isEmpty(whereClause)) {
                builder.append(TextUtils.isEmpty(whereClause) ? whereClause : whereClause);
            }

            if (queryObject != null && queryObject.has("extra_condition")
                    && !queryObject.isNull("extra_condition")
                    && !TextUtils.isEmpty(queryObject.getString("extra_condition"))) {

                String extraCondition = queryObject.getString("extra_condition");
                builder
                        .append(TextUtils.isEmpty(whereClause) ?
                                " WHERE " + extraCondition : " AND " + extraCondition);
            }


            // group_field, having_field and order_field each need to be arrays; another JSON type
            // is skipped.
            if (fieldsObject.has("group_field")) {

                Object groupObject = fieldsObject.get("group_field");
                if (groupObject != null && JSONArray.class.isInstance(groupObject)) {
                    JSONArray array = (JSONArray) groupObject;
                    String groupByClause = buildGroupByClause(array, requestParamsMap);
                    if (!TextUtils.isEmpty(groupByClause)) {
                        builder
                                .append(" ")
                                .append(groupByClause);
                    }
                }
            }

            // The operator variable is reused: from here on it joins HAVING conditions with
            // having_operator instead of where_operator.
            operator = queryObject.optString("having_operator");

            if (fieldsObject.has("having_field")) {

                Object havingObject = fieldsObject.get("having_field");
                if (havingObject != null && JSONArray.class.isInstance(havingObject)) {
                    JSONArray array = (JSONArray) havingObject;
                    String havingClause = buildHavingClause(array, requestParamsMap, operator);
                    if (!TextUtils.isEmpty(havingClause)) {
                        builder
                                .append(" ")
                                .append(havingClause);
                    }
                }
            }


            if (fieldsObject.has("order_field")) {

                Object orderByObject = fieldsObject.get("order_field");
                if (orderByObject != null && JSONArray.class.isInstance(orderByObject)) {
                    JSONArray array = (JSONArray) orderByObject;
                    String orderByClause = buildOrderByClause(array, requestParamsMap);
                    if (!TextUtils.isEmpty(orderByClause)) {
                        builder
                                .append(" ")
                                .append(orderByClause);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Returns " WHERE " plus the joined conditions, or "" for a null or empty array, so callers
     * can test emptiness to choose between WHERE and AND.
     */
    private String buildWhereClause(JSONArray fieldArray, Map<String, Object> params, boolean real, String operator) {
        StringBuilder conditions = new StringBuilder();
        if (fieldArray != null && fieldArray.length() > 0) {
            conditions.append(" WHERE")
                    .append(" ")
                    .append(buildConditions(fieldArray, params, real, operator));
        }
        return conditions.toString();
    }

    /**
     * Renders each relation as "<join_type> JOIN table alias  ON condition [extra] ". Any entry
     * missing join_type, table_name, table_alias or join_condition makes getString throw, and the
     * catch discards every join built so far and returns "".
     */
    private String buildJoinClause(JSONArray joinArray) {
        try {
            if (joinArray != null && joinArray.length() > 0) {
                int len = joinArray.length();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = joinArray.getJSONObject(i);
                    builder
                            .append(obj.getString("join_type") + " JOIN ")
                            .append(obj.getString("table_name") + " ")
                            .append(obj.getString("table_alias") + " ")
                            .append(" ON ")
                            .append(obj.getString("join_condition") + " ");

                    if (obj.has("extra_join_condition") && !obj.isNull("extra_join_condition")) {
                        builder
                                .append(obj.getString("extra_join_condition") + " ");
                    }
                }
                return builder.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the string for operand 1 or 2 of a condition, chosen by isOp1, from the type in
     * operand_1/operand_2 and the data in value_1/value_2. A missing or empty type leaves
     * operandType null, so the switch throws and the outer catch returns "".
     */
    private String resolveOperand(JSONObject obj, Map<String, Object> requestParams, boolean isOp1) {
        String value = "";
        if (obj != null) {
            try {

                String valKey = "value_1";
                OperandType operandType = null;

                if (isOp1) {
                    if (obj.has("operand_1") && (obj.has("operand_1")
                            && !TextUtils.isEmpty(obj.getString("operand_1")))) {
                        operandType = OperandType
                                .valueOf(obj
                                        .getString("operand_1")
                                        .toUpperCase(locale));
                    }
                    valKey = "value_1";
                } else {
                    if (obj.has("operand_2") && (obj.has("operand_2")
                            && !TextUtils.isEmpty(obj.getString("operand_2")))) {
                        operandType = OperandType
                                .valueOf(obj
                                        .getString("operand_2")
                                        .toUpperCase(locale));
                    }
                    valKey = "value_2";
                }

                switch (operandType) {
                    case VARIABLE:
                        // VARIABLE treats value_x as a request-map key; an absent key gives "".
                        if (requestParams.containsKey(obj.optString(valKey))) {
                            value = String.valueOf(requestParams.get(obj.optString(valKey)));
                        }
                        break;
                    case DEVICEINFO:
                        try {
                            // DEVICEINFO maps value_x to a DeviceInfoType name as written, without
                            // upper-casing; an unknown name is caught and gives "".
                            DeviceInfoType deviceInfoType = DeviceInfoType.valueOf(obj.optString(valKey));
                            value = DeviceInfoHelper.getDeviceInfo(context, deviceInfoType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Any other operand type uses value_x itself as the literal operand.
                    default:
                        try {
                            value = obj.optString(valKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case FLOW:
                        // "1" when the referenced flow result holds records or succeeded, else "0"
                        try {
                            // FLOW reads value_x as a request-map key whose entry is a list of row
                            // maps. If the key is absent, or the entry is not such a list, value
                            // stays the key name itself.
                            value = obj.getString(valKey);

                            if (requestParams.containsKey(value)) {
                                ArrayList<LinkedHashMap<String, Object>> resultList = (ArrayList<LinkedHashMap<String, Object>>) requestParams.get(value);
                                if (resultList == null || resultList.isEmpty()) {
                                    value = "0";
                                } else if (resultList.size() >= 2) {
                                    value = "1";
                                } else if (resultList.size() == 1) {
                                    LinkedHashMap<String, Object> result = resultList.get(0);
                                    if (result == null || !(result.containsKey("success") && "0".equalsIgnoreCase(String.valueOf(result.get("success"))))) {
                                        value = "1";
                                    } else {
                                        value = "0";
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * EQ and NE compare case-insensitively as strings; NU and NN test only whether operand1 is
     * empty; LE, LT, GE and GT parse both sides as floats. A non-numeric operand, a null operand
     * or operator, or an operator not listed here gives false.
     */
    public boolean compareValues(ComparisonOperator operator, String operand1, String operand2) {
        try {
            switch (operator) {
                case EQ:
                    return operand1.equalsIgnoreCase(operand2);
                case NE:
                    return (!operand1.equalsIgnoreCase(operand2));
                case NU:
                    return (TextUtils.isEmpty(operand1));
                case NN:
                    return (!TextUtils.isEmpty(operand1));
                case LE:
                    return (Float.parseFloat(operand1) <= Float.parseFloat(operand2));
                case LT:
                    return (Float.parseFloat(operand1) < Float.parseFloat(operand2));
                case GE:
                    return (Float.parseFloat(operand1) >= Float.parseFloat(operand2));
                case GT:
                    return (Float.parseFloat(operand1) > Float.parseFloat(operand2));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * "all" stops at the first false and "any" at the first true by setting i to len; with any
     * other operator every condition is evaluated and the last one decides. A null or empty array
     * returns true. For results true, false, true: "all" gives false, "any" gives true, and ""
     * gives true.
     */
    protected boolean evaluateConditions(JSONArray conditions, Map<String, Object> requestParams, String operator) {

        boolean result = true;
        if (conditions != null) {
            try {
                int len = conditions.length();
                for (int i = 0; i < len; i++) {
                    result = evaluateCondition(conditions.getJSONObject(i), requestParams);
                    if ("all".equalsIgnoreCase(operator) && !result) {
                        i = len;
                        result = false;
                    } else if ("any".equalsIgnoreCase(operator) && result) {
                        i = len;
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Both operands are resolved before the operator is parsed; a missing "operator" key or an
     * unknown name is caught and gives false.
     */
    public boolean evaluateCondition(JSONObject conditions, Map<String, Object> requestParams) {
        boolean result = false;
        try {
            String operand1 = resolveOperand(conditions, requestParams, true);
            String operand2 = resolveOperand(conditions, requestParams, false);
            final ComparisonOperator operator = ComparisonOperator.valueOf(conditions.getString("operator")
                    .toUpperCase(locale));

            result = compareValues(operator, operand1, operand2);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Stores the JSON parts and resultInfo in fields, then runs the query type. SELECT returns the
     * rows; INSERT, UPDATE, DELETE and custom_query return a one-map status list. A null
     * jsonObject, an unknown query_type, a missing table_name or any uncaught exception returns
     * null.
     */
    public ArrayList<Object> executeQuery(Map<String, Object> requestParams, JSONObject jsonObject, LinkedHashMap<String, Object> resultInfo) {
        ArrayList<Object> resultList;
        try {
            // Must precede the SELECT branch, since buildLimitClause writes page data into this
            // field.
            this.resultInfo = resultInfo;
            if (jsonObject != null) {

                queryObject = jsonObject.optJSONObject("query");
                tablesObject = jsonObject.optJSONObject("query_tables");
                fieldsObject = jsonObject.optJSONObject("query_fields");

                if (queryObject != null && queryObject.has("query_type")) {
                    String queryType = String.valueOf(queryObject.optString("query_type")).toUpperCase(locale);
                    QueryType type = QueryType.valueOf(queryType);

                    switch (type) {
                        case SELECT:
                            String[] queryParts = buildSelectParts(requestParams, queryObject, tablesObject, fieldsObject);

                            // The concatenation puts the field list between "SELECT " and the FROM
                            // tail.
                            String query = queryParts[0] + queryParts[1] + queryParts[2];

                            // Paging needs both "paging" and "rec_limit" present and non-empty;
                            // "paging" is only tested for presence, not for a particular value.
                            if (queryObject.has("paging") && queryObject.has("rec_limit")
                                    && !TextUtils.isEmpty(queryObject.optString("paging"))
                                    && !TextUtils.isEmpty(queryObject.optString("rec_limit"))
                                    ) {
                                String limitClause = buildLimitClause(queryParts, requestParams, queryObject);
                                if (!TextUtils.isEmpty(limitClause)) {
                                    query = query + " " + limitClause;
                                }
                            }
                            ResultBean resultBean = database.executeQuery(query);
                            resultList = resultBean.getData();
                            // With max_rec "1" the first row gets "message" and "success" added,
                            // or a status row is appended when no rows came back, so callers can
                            // read success from row 0 either way.
                            if("1".equalsIgnoreCase(queryObject.optString("max_rec"))){
                                if(resultList!=null){
                                    int count = resultList.size();
                                    LinkedHashMap<String, Object> success = new LinkedHashMap<>();
                                    if(count > 0){
                                        success = (LinkedHashMap<String, Object>) resultList.get(0);
                                        success =  putSuccess(true,"Record found!",success);
                                        resultList.set(0, success);
                                    } else {
                                        success =  putSuccess(false,"Record not found!",
                                                success);
                                        resultList.add(success);
                                    }
                                }
                            }
                            return resultList;
                        case INSERT:
                            if (tablesObject.has("table_name")
                                    && !tablesObject.isNull("table_name")
                                    ) {
                                resultBean=null;
                                ArrayList<LinkedHashMap<String, Object>> listData;
                                String listName;
                                try {
                                    // A non-empty batch_looping_key switches to a batch insert of
                                    // the records the request holds under that key.
                                    listName = queryObject.optString("batch_looping_key");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listName=null;
                                }

                                if (!TextUtils.isEmpty(listName)) {
                                    // batch insert of every record found under the looping key
                                    try {
                                        listData = new ArrayList<>();
                                        // MediaUtils returns a single map or a list; a single map
                                        // is wrapped so both cases run through the same loop.
                                        Object listObj = new MediaUtils().getChildMapData(requestParams, listName);
                                        if(LinkedHashMap.class.isInstance(listObj)){
                                            listData.add((LinkedHashMap<String, Object>)listObj);
                                        }else {
                                            listData = (ArrayList<LinkedHashMap<String, Object>>)listObj;
                                        }
                                        ArrayList<String> fieldList = getInsertFields(fieldsObject);
                                        String tableName = tablesObject.optString("table_name");
                                        String sql = buildInsertSql(fieldList, tableName);
                                        // The INSERT is compiled once and reused for every record;
                                        // each record's ContentValues uses the same
                                        // display_in_query names that getInsertFields puts in
                                        // fieldList.
                                        SQLiteStatement stmt = database.compile(sql);
                                        List<ContentValues> valueList = new ArrayList<>();
                                        for (LinkedHashMap<String, Object> map : listData) {
                                            valueList.add(buildContentValues(map, queryObject, tablesObject, fieldsObject));
                                        }
                                        resultBean = database.insertWithStatement(tablesObject.getString("table_name"),
                                                fieldList, stmt, valueList);

                                    } catch (Exception e) {
                                        // A failure anywhere in the batch leaves resultBean null,
                                        // which is reported below as the failure message.
                                        e.printStackTrace();
                                    }

                                } else {
                                    // Without a looping key the request map itself supplies the
                                    // single row.
                                    resultBean = database.insert(tablesObject.getString("table_name"),
                                            buildContentValues(requestParams, queryObject, tablesObject, fieldsObject));
                                }

                                if (resultBean != null && resultBean.getStatus().equalsIgnoreCase("1")) {
                                    // result_field_param is read with getString, so a query
                                    // without it throws and executeQuery returns null even after a
                                    // successful insert.
                                    final LinkedHashMap<String, Object> resultMap = buildInsertResult(queryObject.getString("result_field_param"),
                                            "Records inserted successfully.");
                                    resultList = new ArrayList<>();
                                    resultList.add(resultMap);
                                } else {
                                    resultList = buildResultMessage(false,"No Records Found.");
                                }
                                return resultList;
                            }
                            break;
                        case UPDATE:
                            if (tablesObject.has("table_name")
                                    && !tablesObject.isNull("table_name")
                                    ) {
                                // UPDATE and DELETE report through executeUpdate's status; the
                                // rows in getData are replaced by the status list either way.
                                String sql = buildUpdateSql(requestParams, queryObject, tablesObject, fieldsObject);
                                resultBean = database.executeUpdate(sql);
                                resultList = resultBean.getData();
                                if ("1".equals(resultBean.getStatus())) {
                                    resultList = buildResultMessage(true,"Records inserted successfully.");
                                } else {
                                    resultList = buildResultMessage(false, TextUtils.isEmpty(resultBean.getMessage()) ?
                                            "Error on updating record" : resultBean.getMessage());
                                }
                                return resultList;
                            }
                            break;
                        case DELETE:
                            if (tablesObject.has("table_name")
                                    && !tablesObject.isNull("table_name")
                                    ) {

                                String sql = buildDeleteSql(requestParams, queryObject, tablesObject, fieldsObject);
                                resultBean = database.executeUpdate(sql);
                                resultList = resultBean.getData();
                                if ("1".equals(resultBean.getStatus())) {
                                    resultList = buildResultMessage(true,"Records deleted successfully.");
                                } else {
                                    // A failure uses the manager's message when it has one,
                                    // otherwise a fixed text.
                                    resultList = buildResultMessage(false, TextUtils.isEmpty(resultBean.getMessage()) ?
                                            "No records deleted." : resultBean.getMessage());
                                }
                                return resultList;
                            }
                            break;
                        default:
                            break;
                    }
                } else if (queryObject.has("custom_query")) {
                    try {
                        String query = queryObject.optString("custom_query");
                        ResultBean resultBean = database.execute(query);
                        if (resultBean != null) {
                            resultList = resultBean.getData();
                            // Success here is judged by the result data being non-empty, not by
                            // the status field.
                            if (resultList != null && !resultList.isEmpty() && resultList.size() > 0) {
                                resultList = buildResultMessage(true,"Records inserted successfully.");
                            } else {
                                resultList = buildResultMessage(false, TextUtils.isEmpty(resultBean.getMessage()) ?
                                        "Error on updating record" : resultBean.getMessage());
                            }
                            return resultList;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Adds "message" and "success" ("1" or "0") to the given row map, creating one when it is
     * null; an existing row keeps its other columns.
     */
    private LinkedHashMap<String, Object> putSuccess(boolean success, String message, LinkedHashMap<String, Object> resultMap) {
        if (resultMap == null) {
            resultMap = new LinkedHashMap<>();
        }
        resultMap.put("message", message);
        resultMap.put("success", success ? "1" : "0");
        return resultMap;
    }

    /**
     * Wraps a single status map with "count" fixed at "1" in a list, the shape the non-SELECT
     * branches return.
     */
    private ArrayList<Object> buildResultMessage(boolean success, String message) {
        LinkedHashMap<String, Object> resultMap = new LinkedHashMap<>();
        resultMap.put("message", message);
        resultMap.put("success", success ? "1" : "0");
        resultMap.put("count","1");
        ArrayList<Object> result = new ArrayList<>();
        result.add(resultMap);
        return result;
    }
    /**
     * Reports a successful insert and, when fieldCode is non-empty, stores the new row id under
     * that key. It calls SQLite's last_insert_rowid(), which reports the most recent insert on the
     * same connection, so it must run right after the insert.
     */
    private LinkedHashMap<String, Object> buildInsertResult(String fieldCode, String message) {
        LinkedHashMap<String, Object> resultMap =
                new LinkedHashMap<String, Object>();
        try {
            String query = " SELECT last_insert_rowid() ";
            ResultBean resultBean = database.executeQuery(query);
            ArrayList<Object> list = resultBean.getData();
            resultMap.put("success", "1");
            resultMap.put("message", message);

            if (!TextUtils.isEmpty(fieldCode)) {

                if (list != null && !list.isEmpty() && list.size() > 0) {
                    LinkedHashMap<String, Object> insertId = (LinkedHashMap<String, Object>) list.get(0);
                    // The result column is named after the expression text "last_insert_rowid()";
                    // an empty result stores "" under fieldCode instead.
                    if (insertId != null && insertId.containsKey("last_insert_rowid()")) {
                        resultMap.put(fieldCode, String.valueOf(insertId.get("last_insert_rowid()")));
                    }
                } else {
                    resultMap.put(fieldCode, "");
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultMap;
    }

    /**
     * Collects display_in_query of every insert_field entry in array order; a missing insert_field
     * array is caught and gives an empty list.
     */
    private ArrayList<String> getInsertFields(JSONObject fieldsObject) {
        ArrayList<String> fieldList = new ArrayList<>();
        try {
            JSONArray jsonArray = fieldsObject.getJSONArray("insert_field");
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    fieldList.add(obj.optString("display_in_query"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fieldList;
    }

    /**
     * Maps each insert_field entry's display_in_query column to its resolved value; the request
     * key is field_code or, if empty, display_in_query. A missing "value" or "display_in_query"
     * throws and stops the loop, leaving the columns added so far.
     */
    private ContentValues buildContentValues(Map<String, Object> requestParams,
                                             JSONObject qcObject, JSONObject tableObject, JSONObject fieldsObject) {
        ContentValues values = new ContentValues();

        try {
            JSONArray jsonArray = fieldsObject.getJSONArray("insert_field");
            if (jsonArray != null && jsonArray.length() > 0) {
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {

                    JSONObject object = jsonArray.getJSONObject(i);

                    String fieldCode = !TextUtils.isEmpty(object.optString("field_code")) ?
                            object.optString("field_code") :
                            object.optString("display_in_query");

                    String value = resolveValue(object.getString("value"),
                            requestParams, fieldCode);
                    String dispInQuery = object.getString("display_in_query");
                    // Unresolved values are stored as "" rather than NULL.
                    values.put(dispInQuery, TextUtils.isEmpty(value) ? "" : value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Doubling embedded double quotes keeps a value inside the double-quoted literals built by
     * buildConditions and buildUpdateSql: say "hi" becomes say ""hi""; null becomes "".
     */
    private String escapeQuotedLiteral(String value) {
        return value == null ? "" : value.replace("\"", "\"\"");
    }

    /**
     * Rounds total/limit up with integer arithmetic: total 45, limit 20 gives 64/20 = 3. A limit
     * of 0 throws ArithmeticException, which buildLimitClause catches and answers with no LIMIT.
     */
    public int computePageCount(int total, int limit) {
        int pageCount = 0;
        pageCount = (total + limit - 1) / limit;
        // A total of 0 rounds to 0 pages and is raised to 1, so an empty result still counts as a
        // single page.
        pageCount = pageCount == 0 ? 1 : pageCount;
        return pageCount;
    }

}
