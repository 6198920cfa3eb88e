/*
 * Runs a workflow stored in database tables. executeWorkflow looks up the master row for a data
 * source name and its first flow row. runFlow then walks the nodes by following child flow ids,
 * and each node reads its JSON settings and reads or writes one shared params map. Nodes run
 * queries, evaluate conditions, call remote functions and iterate over lists; a FINISH node shapes
 * the map into data and settings entries. Instance fields carry per-run state such as the base
 * URL, the db helper and the gathered output settings, so executeWorkflow sets them before runFlow
 * starts.
 */
package com.dorlerix;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.teldavo.database.DatabaseManager;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.download.JsonListParser;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowEngine {

    /* Key holding the record count of a loop list */
    final String listCountKey = "@@##listdataCount@@##";
    /* Input Data which are pass to execute data source. */
    private Map<String, Object> inputParams;

    /* Base URL of application */
    private String baseUrl;

    /* Data Source name */
    private String dataSourceName;

    /* All the available workflow details, WS master, WS Flow and WS Messages. */
    private LinkedHashMap<String, Object> wsData;

    /* New data source fields and output alias and filters for display into UI. */
    private LinkedHashMap<String, Object> flowSettings;

    /* Listener of flow task completed or fail */
    FlowCallback listener;

    /* Object for no operation listener */
    private FlowEventListener eventListener = new NoOpFlowListener(this);

    /* Db helper */
    private DatabaseManager dbHelper;

    /**
     * Replaced by a new executor for each node in runFlow, built from the current context and
     * dbHelper; QUERY, CONDITION, BREAK and CONTINUE nodes use it.
     */
    private JsonQueryExecutor queryExecutor;

    /**
     * Shared engine returned by getInstance; each runAsync or executeWorkflow call overwrites its
     * per-run fields.
     */
    private static WorkflowEngine instance = null;

    /**
     * Handed to every JsonQueryExecutor created in runFlow.
     */
    private Context context;

    /**
     * Fixed so that flow and iteration type names uppercase the same on every device before
     * valueOf; under a Turkish default locale, for example, the "i" in "condition" would become a
     * dotted capital and match no constant.
     */
    private Locale locale = Locale.US;

    /**
     * Set by runAsync and copied, with requestTag and progressDialog, by the FlowExecuteTask
     * constructor, which passes them back unchanged through FlowCallback.onFlowComplete.
     */
    ControlWidget controlWidget;

    EventType eventType;

    ProgressDialog progressDialog;

    String requestTag;

    /**
     * Creates an engine separate from the shared one; its per-run fields stay unset until runAsync
     * or executeWorkflow fills them.
     */
    public WorkflowEngine(Context context) {
        this.context = context;
    }

    /**
     * The context is used only on the first call; later calls return the existing engine whatever
     * context they pass.
     */
    public static WorkflowEngine getInstance(Context context) {
        if (instance == null) {
            instance = new WorkflowEngine(context);
        }
        return instance;
    }

    /* Renames keys using the alias map, recursing into nested maps and lists. */
    private Object applyAliases(Object data, LinkedHashMap<String, Object> aliases, ArrayList<Object> filters) {
        // Strings are kept as they are, maps and lists are walked recursively, and any other value
        // is returned unchanged. Maps must be LinkedHashMap, since any other Map type fails the
        // cast and reaches the catch.
        try {
            if (Map.class.isInstance(data)) {
                LinkedHashMap<String, Object> localData = new LinkedHashMap<>();
                // Renames go into one clone while the loop walks the keys of a second clone, so
                // keys can be added and removed without disturbing iteration; the incoming map's
                // own keys stay as they were.
                localData = (LinkedHashMap<String, Object>) ((LinkedHashMap<String, Object>) data).clone();
                LinkedHashMap<String, Object> tempLocalData = (LinkedHashMap<String, Object>) (((LinkedHashMap<String, Object>) data).clone());
                for (String key : tempLocalData.keySet()) {
                    Object localValue = localData.get(key);
                    // With aliases {"name":"title"}, the value under "name" moves to "title" and
                    // "name" is dropped. With {"id":"ID"} the two names match ignoring case, so
                    // both "id" and "ID" stay in the copy.
                    if (aliases.containsKey(key)) {
                        String rename = "" + aliases.get(key);
                        localData.put(rename, localValue);
                        if (!key.equalsIgnoreCase(rename)) {
                            localData.remove(key);
                        }
                        // The key now names the renamed entry, so a nested result below is written
                        // under the new name.
                        key = "" + aliases.get(key);
                    }
                    // A null value also takes this path and is put back as null.
                    if (!String.class.isInstance(localValue)) {
                        localValue = applyAliases(localValue, aliases, filters);
                        localData.put(key, localValue);
                    }
                }
                data = localData;
            } else if (ArrayList.class.isInstance(data)) {
                // Lists are changed in place: each element is replaced by its aliased version
                // inside the list object that was passed in.
                ArrayList<Object> localData = (ArrayList<Object>) data;
                if (localData != null && !localData.isEmpty()) {
                    int length = localData.size();
                    for (int i = 0; i < length; i++) {
                        Object renameValue = localData.get(i);
                        renameValue = applyAliases(renameValue, aliases, filters);
                        localData.set(i, renameValue);
                    }
                }
            }
        } catch (Exception e) {
            // On failure the input is returned as it was, except that list elements already
            // replaced stay replaced.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns "" when the master row is missing or has no iWSMasterId; the later queries in
     * loadWorkflowData then match on an empty id.
     */
    private String getMasterId(LinkedHashMap<String, Object> ws_master) {
        String masterId = "";
        if (ws_master != null && ws_master.containsKey("iWSMasterId")) {
            masterId = "" + ws_master.get("iWSMasterId");
        }
        return masterId;
    }

    /**
     * A true flag reads iChildTrueFlowId and a false one reads iChildFalseFlowId; a missing key
     * gives "", which runFlow treats as the end of the chain.
     */
    private String getChildFlowId(LinkedHashMap<String, Object> currentFlow, boolean flag) {
        String flowId = "";
        if (flag) {
            if (currentFlow.containsKey("iChildTrueFlowId")) {
                flowId = "" + currentFlow.get("iChildTrueFlowId");
            }
        } else {
            if (currentFlow.containsKey("iChildFalseFlowId")) {
                flowId = "" + currentFlow.get("iChildFalseFlowId");
            }
        }

        return flowId;
    }

    /**
     * Runs one node, then calls itself for the chosen child with the same map, so a chain of n
     * nodes nests n calls and the result is the map left by the last node. Any exception in a node
     * is printed, and the map is returned as filled so far, which ends that chain.
     */
    private Map<String, Object> runFlow(String flowId, Map<String, Object> params) {
        try {
            String childFlowId = "";
            // When no row exists for the id, including an empty id, params come back untouched.
            LinkedHashMap<String, Object> currentFlow = loadFlow(flowId);
            if (currentFlow != null && !currentFlow.isEmpty() && currentFlow.size() > 0) {
                // For example "startLoop" becomes STARTLOOP; a type with no matching constant
                // makes valueOf throw IllegalArgumentException, and the catch below turns that
                // into the end of the chain.
                FlowType eFlow = FlowType.valueOf(String.valueOf(currentFlow.get("eFlowType")).toUpperCase(locale));
                String jSettings = "";
                if (currentFlow.containsKey("tSettingsJSON")) {
                    jSettings = "" + currentFlow.get("tSettingsJSON");
                }
                // This local holds the node's own settings and shadows the field
                // this.flowSettings, which gathers output settings across nodes. It is null when
                // tSettingsJSON is absent or malformed; FINISH checks for that, while CONDITION,
                // STARTLOOP, FUNCTION, RAC, BREAK and CONTINUE dereference it and fall into the
                // catch.
                JSONObject flowSettings = parseJson(jSettings);
                // Every node resets these marker keys: the node's batch looping key, plus false
                // break and continue flags. A true flag set by BREAK or CONTINUE therefore reaches
                // processLoopRecords only when no further node runs after it on the same map.
                params.put("batch_opertaionXXXXXX", getBatchLoopKey(currentFlow));
                params.put("isBreakPointXXXXXXX", false);
                params.put("isContinuePointXXXXXXX", false);
                queryExecutor = new JsonQueryExecutor(context, dbHelper);
                switch (eFlow) {
                    case QUERY: {
                        // The rows are stored under the node's vFlowLabel, where later conditions,
                        // loop_name settings and map_params can find them; the true child always
                        // follows.
                        ArrayList<Object> rows = queryExecutor.executeQuery(params, flowSettings, this.flowSettings);
                        params.put("" + currentFlow.get("vFlowLabel"), rows);
                        childFlowId = getChildFlowId(currentFlow, true);
                        break;
                    }
                    case CONDITION: {
                        // The satisfy mode comes from settings.type.satisfy. Without both
                        // conditions and type no child is chosen, and the chain ends here.
                        if (flowSettings.has("conditions") && flowSettings.has("type")) {
                            JSONObject jSatisfy = flowSettings.optJSONObject("type");
                            String satisfy = jSatisfy.optString("satisfy");
                            JSONArray jConditions = flowSettings.getJSONArray("conditions");
                            boolean isChildTrue = queryExecutor.evaluateConditions(jConditions, params, satisfy);
                            childFlowId = getChildFlowId(currentFlow, isChildTrue);
                        }
                        break;
                    }
                    case STARTLOOP: {
                        JSONObject jLoop = flowSettings.optJSONObject("loop");
                        if (jLoop != null && jLoop.has("loop_name")) {
                            // startLoop runs the loop body, which is this node's true-child chain
                            // up to ENDLOOP, over the list and puts the results back in params.
                            // Execution then resumes at the true child of the ENDLOOP row named by
                            // end_id, so this chain does not run the body again.
                            startLoop(currentFlow, params, jLoop);
                            LinkedHashMap<String, Object> currentEndFlow = loadFlow(jLoop.getString("end_id"));
                            if (currentEndFlow != null && !currentEndFlow.isEmpty() && currentEndFlow.size() > 0) {
                                /* Next Flow Id */
                                childFlowId = getChildFlowId(currentEndFlow, true);
                            }
                        }
                        break;
                    }
                    case ENDLOOP: {
                        // Ending here without following a child hands each body run's map back to
                        // processLoopRecords; the path after the loop is taken from the STARTLOOP
                        // node instead.
                        return params;
                    }
                    case FUNCTION:
                    case RAC: {
                        long mStartTime = System.currentTimeMillis();
                        // getJSONObject throws when "function" is missing, which ends the chain;
                        // map_params may be absent, giving an empty parameter map.
                        JSONObject racSettings = flowSettings.getJSONObject("function");
                        String functionName = "";
                        if (racSettings != null && racSettings.has("function_name")) {
                            functionName = racSettings.getString("function_name");
                        }
                        JSONArray mapParams = racSettings.optJSONArray("map_params");
                        FunctionCaller functionCaller = new FunctionCaller(eventListener);
                        // Relative function names get baseUrl prepended; each map_params entry
                        // copies one params value under a request key.
                        FunctionResult response = functionCaller.call(resolveUrl(functionName),
                                buildMappedParams(params, mapParams));
                        Log.e("TIME_____", "" + (System.currentTimeMillis() - mStartTime));

                        // An empty response ends the chain. Only a JSON response is parsed into
                        // rows, merged with settings by MediaUtils and stored under vFlowLabel;
                        // other response types go on to the true child without storing anything.
                        if (!TextUtils.isEmpty(response.content)) {
                            ArrayList<Object> rows;
                            switch (response.responseType) {
                                case JSON:
                                    rows = new JsonListParser().parseList(response.content);
                                    MediaUtils utils = new MediaUtils();
                                    rows = utils.mergeSettingsIntoData(rows);
                                    params.put("" + currentFlow.get("vFlowLabel"), rows);
                                    break;
                            }
                            childFlowId = getChildFlowId(currentFlow, true);
                        }
                        break;
                    }
                    // FINISH sets no child, so the chain ends here and the shaped map is returned.
                    case FINISH: {
                        try {
                            // The loop markers are removed first, then every String or Integer
                            // value, so only lists, maps and other types reach the output. For
                            // example, {"userId":5,"name":"a","orders":[...]} keeps only "orders";
                            // a Long or Boolean value is not removed by this check.
                            params.remove("batch_opertaionXXXXXX");
                            params.remove("isBreakPointXXXXXXX");
                            params.remove("isContinuePointXXXXXXX");
                            // The cast needs a LinkedHashMap; with another map type it throws, and
                            // the catch skips the removal. Keys are gathered first and removed
                            // afterwards, because removing through the map while iterating its key
                            // set would make the iterator fail.
                            Iterator<String> keys = ((LinkedHashMap<String, Object>) params).keySet().iterator();
                            ArrayList<String> mRemoveIndexs = new ArrayList<>();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (String.class.isInstance(params.get(key)) || Integer.class.isInstance(params.get(key))) {
                                    mRemoveIndexs.add(key);
                                }
                            }
                            for (String key : mRemoveIndexs) {
                                params.remove(key);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (flowSettings != null) {
                            // output_fields is stored under "fields" only when it holds at least
                            // one entry.
                            if (flowSettings.has("output_fields") && !flowSettings.isNull("output_fields")) {
                                JSONArray fields = flowSettings.getJSONArray("output_fields");
                                if (fields != null && fields.length() > 0) {
                                    this.flowSettings.put("fields", JsonUtils.toList(flowSettings.getJSONArray("output_fields")));
                                }
                            }
                            // Each setting_fields entry is copied as text to the top level of
                            // this.flowSettings, beside fields.
                            if (flowSettings.has("setting_fields")) {
                                JSONObject mSettingFields = flowSettings.getJSONObject("setting_fields");
                                Iterator<String> keysSetting = mSettingFields.keys();
                                while (keysSetting.hasNext()) {
                                    String key = keysSetting.next();
                                    this.flowSettings.put(key, mSettingFields.getString(key));
                                }
                            }
                            // output_alias is kept only when it is a non-empty JSON object;
                            // applyOutputFilters reads it from this.flowSettings to rename keys.
                            if (flowSettings.has("output_alias") && flowSettings.isNull("output_alias") == false && JSONObject.class.isInstance(flowSettings.get("output_alias"))) {
                                JSONObject alias = flowSettings.getJSONObject("output_alias");
                                if (alias != null && alias.length() > 0) {
                                    this.flowSettings.put("output_alias", JsonUtils.toMap(alias));
                                }
                            }
                            // The node's JSON supplies output_keys; the shaped map replaces params
                            // and is what this call returns.
                            params = applyOutputFilters(flowSettings, params, this.flowSettings);
                        }
                        break;
                    }
                    // When the conditions hold, the break flag is set and the false child is
                    // followed; otherwise the true child runs.
                    case BREAK: {
                        if (flowSettings.has("conditions") && flowSettings.has("type")) {
                            JSONObject jSatisfy = flowSettings.optJSONObject("type");
                            String satisfy = jSatisfy.optString("satisfy");
                            JSONArray jConditions = flowSettings.getJSONArray("conditions");
                            boolean isChildTrue = queryExecutor.evaluateConditions(jConditions, params, satisfy);
                            params.put("isBreakPointXXXXXXX", isChildTrue);
                            childFlowId = getChildFlowId(currentFlow, !isChildTrue);
                        }
                        break;
                    }
                    // Works like BREAK, but a true result marks the record to be left out instead
                    // of ending the loop.
                    case CONTINUE: {
                        if (flowSettings.has("conditions") && flowSettings.has("type")) {
                            JSONObject jSatisfy = flowSettings.optJSONObject("type");
                            String satisfy = jSatisfy.optString("satisfy");
                            JSONArray jConditions = flowSettings.getJSONArray("conditions");
                            boolean isChildTrue = queryExecutor.evaluateConditions(jConditions, params, satisfy);
                            params.put("isContinuePointXXXXXXX", isChildTrue);
                            childFlowId = getChildFlowId(currentFlow, !isChildTrue);
                        }
                        break;
                    }
                }
                // The child's result becomes this node's result, so the map returned at the top is
                // the one left by the last node.
                if (!TextUtils.isEmpty(childFlowId)) {
                    params = runFlow(childFlowId, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /* Build the array of params to be sent */
    private Map<String, Object> buildMappedParams(Map<String, Object> params, JSONArray mapParams) {
        // Each entry {"code":c,"value":v} copies params[v] as text under c; for example,
        // [{"code":"user_id","value":"userId"}] with params {"userId":7} gives {"user_id":"7"}.
        // Entries without "value", or whose value key is not in params, are skipped. A malformed
        // entry stops the loop but keeps the entries already copied.
        Map<String, Object> mappedParams = new LinkedHashMap<>();
        try {
            if (mapParams != null && mapParams.length() > 0) {
                int length = mapParams.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jParam = mapParams.getJSONObject(i);
                    if (jParam.has("value") && params.containsKey(jParam.getString("value"))) {
                        mappedParams.put(jParam.getString("code"), String.valueOf(params.get(jParam.getString("value"))));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mappedParams;
    }

    /**
     * Keys not named in output_keys are dropped. If exactly one key remains, aliases are applied
     * and that key's value becomes data, with a map value wrapped in a one-element list:
     * {"orders":{"id":1}} becomes {"data":[{"id":1}],"settings":{...}}. With any other count the
     * whole map goes under data without aliases, so {"a":[...],"b":[...]} becomes
     * {"data":{"a":[...],"b":[...]},"settings":{...}}.
     */
    private Map<String, Object> applyOutputFilters(JSONObject resData, Map<String, Object> data, LinkedHashMap<String, Object> newConfig) {
        try {

            // aliases is null when FINISH stored no output_alias; it is used only in the
            // single-key branch, after a check that the key exists.
            LinkedHashMap<String, Object> aliases = (LinkedHashMap<String, Object>) newConfig.get("output_alias");
            /* Output fields */
            ArrayList<Object> filters = (ArrayList<Object>) newConfig.get("fields");


            if (data == null) {
                return data;
            }
            if (resData != null && resData.has("output_keys")) {
                JSONArray newKeys = resData.optJSONArray("output_keys");
                if (newKeys != null) {
                    ArrayList<String> keysToRemove = new ArrayList<String>();
                    // For output_keys ["orders"], a map {"orders":[...],"total":[...]} loses
                    // "total". The keys to drop are collected first and removed after the loop
                    // over the key set.
                    List<Object> keys = JsonUtils.toList(newKeys);

                    if (data != null && keys != null) {
                        for (String key : data.keySet()) {
                            if (!keys.contains(key)) {
                                if (data.containsKey(key)) {
                                    keysToRemove.add(key);
                                }
                            }
                        }
                        if (keysToRemove != null) {
                            for (String key1 : keysToRemove) {
                                data.remove(key1);
                            }
                        }
                    }
                }
            }
            if (data != null && data.size() != 1) {
                LinkedHashMap<String, Object> localData = new LinkedHashMap<>();
                localData.putAll(data);
                data.clear();
                data.put("data", localData);
                // output_alias is removed from the settings before they are stored, so the
                // returned settings never carry it. The settings entry is the engine's
                // flowSettings map itself, not a copy.
                newConfig.remove("output_alias");
                data.put("settings", newConfig);
            } else {
                if (newConfig.containsKey("output_alias")) {
                    // For a LinkedHashMap this returns a renamed copy, so data may no longer be
                    // the map that was passed in.
                    data = (Map<String, Object>) applyAliases(data, aliases, filters);
                    newConfig.remove("output_alias");
                }
                if (data != null) {
                    // With a single key the loop runs once, replacing that key with "data" and
                    // "settings".
                    Iterator<String> keys = data.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object dValue = data.get(key);
                        if (Map.class.isInstance(dValue)) {
                            ArrayList<Object> rows = new ArrayList<Object>();
                            rows.add(dValue);
                            dValue = rows;
                        }
                        data.remove(key);
                        data.put("data", dValue);
                        data.put("settings", newConfig);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged with an empty tag and message, and data is returned as it stood.
            Log.e("", "");
        }
        return data;
    }

    /**
     * Runs the loop body, the flow's true child, over the chosen records and appends each result
     * to mAddedResults. Without a batch key each record runs separately; with one, the body runs
     * once with the whole list under that key.
     */
    private void processLoopRecords(ArrayList<Object> records, LinkedHashMap<String, Object> flow, Map<String, Object> params, ArrayList<Object> mAddedResults) {
        try {
            if (records != null && records.size() != 0) {
                String batch_key = getBatchLoopKey(flow);
                if (TextUtils.isEmpty(batch_key)) {
                    // Records must be LinkedHashMap; another element type throws
                    // ClassCastException into the catch, which keeps the results gathered so far.
                    for (LinkedHashMap<String, Object> record : (ArrayList<LinkedHashMap<String, Object>>) (ArrayList<?>) records) {
                        // Each record is changed in place: params are merged into it and overwrite
                        // record fields with the same name, so the body sees both.
                        record.putAll(params);
                        String flowId = getChildFlowId(flow, true);
                        Map<String, Object> result = runFlow(flowId, record);
                        // With three records and a break on the second, only the first result is
                        // kept; a continue on the second keeps the first and third.
                        if (result.containsKey("isBreakPointXXXXXXX") && (Boolean) result.get("isBreakPointXXXXXXX")) {
                            Logger.info("LocalWS", "Break!! From this record : ");
                            break;
                        }
                        if (result.containsKey("isContinuePointXXXXXXX") && (Boolean) result.get("isContinuePointXXXXXXX")) {
                            Logger.info("LocalWS", "Contiue!! This record not added : ");
                            continue;
                        }
                        mAddedResults.add(result);
                    }
                } else {
                    LinkedHashMap<String, Object> loopParams = new LinkedHashMap<String, Object>();
                    loopParams.put(batch_key, records);
                    // Params are added after the list, so a params entry named like the batch key
                    // replaces it.
                    loopParams.putAll(params);
                    String flowId = getChildFlowId(flow, true);
                    Map<String, Object> result = runFlow(flowId, loopParams);
                    mAddedResults.add(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loop list is params[loop_name]. When it is not an ArrayList or is empty, nothing runs
     * and params keep the original list; a missing iterate_type means ARRAY.
     */
    private void startLoop(LinkedHashMap<String, Object> flow, Map<String, Object> params, JSONObject jLoop) {
        try {
            String loopName = jLoop.optString("loop_name");
            if (ArrayList.class.isInstance(params.get(loopName))) {
            String iterate_type = jLoop.optString("iterate_type");
            if (TextUtils.isEmpty(iterate_type)) {
                iterate_type = IterateType.ARRAY.name();
            }
                    final IterateType eIterateType = IterateType.valueOf(String.valueOf(iterate_type).toUpperCase(locale));
                    Logger.info("LocaleWS", "Iteration Type ==" + iterate_type);
                    ArrayList<Object> loopData = (ArrayList<Object>) params.get(loopName);
                    ArrayList<Object> mAddedResults = new ArrayList<Object>();
                    ArrayList<Object> mAddRecords = new ArrayList<Object>();
                    if (loopData != null && !loopData.isEmpty()) {
                    int mRemoveCount = 0;
                    int mlength = loopData.size();
                    // A first row carrying listCountKey with a count of 0 is a placeholder, so
                    // mRemoveCount = 1 makes NUMBER start after it; ARRAY and CUSTOM still pass
                    // that row on. A count that is not an integer reaches the outer catch, and the
                    // loop does not run.
                    if (mlength > 0 && loopData.get(0) instanceof LinkedHashMap) {
                        LinkedHashMap<String, Object> mEntry = (LinkedHashMap<String, Object>) loopData.get(0);
                        if (mEntry != null && mEntry.containsKey(listCountKey)) {
                            int rowCount = Integer.parseInt("" + mEntry.get(listCountKey));
                            if (rowCount == 0) {
                                mRemoveCount = 1;
                            }
                        }
                    }
                    switch (eIterateType) {
                        case ARRAY: {
                            mAddRecords.addAll(loopData);
                            break;
                        }
                        case NUMBER: {
                            try {
                                // optString turns a nested object into its JSON text, so number
                                // and end_point parse whether they are stored as objects or as
                                // JSON strings. With 10 records and end_point.value 3, records 0
                                // to 2 run; a value above 10 is capped at 10, and a missing value
                                // gives 0 and no records.
                                JSONObject mNumber = new JSONObject(jLoop.optString("number"));
                                JSONObject mEndPoint = new JSONObject(mNumber.optString("end_point"));
                                int endPoint = mEndPoint.optInt("value");
                                if (endPoint > mlength) {
                                    endPoint = mlength;
                                }
                                for (int i = mRemoveCount; i < endPoint; i++) {
                                    mAddRecords.add(loopData.get(i));
                                }
                            } catch (Exception e) {
                                // A parse failure leaves no records, so the loop list below
                                // becomes empty.
                                e.printStackTrace();
                            }
                            break;
                        }
                        case CUSTOM: {
                            try {
                                // A parse failure here happens before the addAll and leaves no
                                // records; otherwise the whole list is passed on.
                                JSONObject mCustom = new JSONObject(jLoop.optString("custom"));
                                JSONObject mStartPoint = new JSONObject(mCustom.optString("start_point"));
                                int startPoint = 0;
                                if (mStartPoint.optString("type").equals("static")) {
                                    startPoint = mStartPoint.optInt("value");
                                } else {
                                    startPoint = mlength;
                                }
                                JSONObject mEndPoint = new JSONObject(mCustom.optString("end_point"));
                                int endPoint = 0;
                                if (mEndPoint.optString("type").equals("static")) {
                                    endPoint = mEndPoint.optInt("value");
                                } else {
                                    endPoint = mlength;
                                }

                                if (startPoint >= mlength) {
                                    startPoint = mlength - 1;
                                }
                                String operator = mCustom.optString("operator");
                                mAddRecords.addAll(loopData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                    processLoopRecords(mAddRecords, flow, params, mAddedResults);
                    // The list under loop_name is replaced by the maps returned from the body
                    // runs, minus those dropped by break or continue; later nodes read this list.
                    params.put(loopName, mAddedResults);
                }
            }
        } catch (Exception e) {
            // Any failure logs the loop settings; params may then keep the original list.
            Logger.info("LocaleWS", "Error jSetting ==" + jLoop);
        }
    }

    /* Convert path to base url. If path contain the protocol so dont add base url */
    private String resolveUrl(String path) {
        // A relative name such as "getOrders" becomes baseUrl + "getOrders" with no separator
        // added, so baseUrl must end with its own. http and https URLs pass through unchanged, as
        // does an empty name.
        String requestURL = path;
        if (!TextUtils.isEmpty(requestURL) && (!URLUtil.isHttpsUrl(path) && !URLUtil.isHttpUrl(path))) {
            requestURL = baseUrl + requestURL;
        }
        return requestURL;
    }

    /**
     * Returns "" when the row or its iWSFlowId is missing, which gives runFlow nothing to load.
     */
    private String getFlowId(LinkedHashMap<String, Object> ws_flow) {
        String flowId = "";
        if (ws_flow != null && ws_flow.containsKey("iWSFlowId")) {
            flowId = "" + ws_flow.get("iWSFlowId");
        }
        return flowId;
    }

    /**
     * batch_looping_key is returned only when batch_insert is "yes" in any case. Otherwise, and
     * also when the settings are absent or malformed, the result is "", which selects per-record
     * looping.
     */
    private String getBatchLoopKey(LinkedHashMap<String, Object> flow) {
        String loop_key = "";
        try {
            String jSettings = "";
            if (flow.containsKey("tSettingsJSON")) {
                jSettings = "" + flow.get("tSettingsJSON");
            }
            JSONObject flowSettings = parseJson(jSettings);
            if ("yes".equalsIgnoreCase(flowSettings.optString("batch_insert"))) {
                loop_key = flowSettings.optString("batch_looping_key");
                if (TextUtils.isEmpty(loop_key)) {
                    loop_key = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loop_key;
    }

    /**
     * Returns null, not an empty object, for empty text or malformed JSON.
     */
    private JSONObject parseJson(String jString) {
        JSONObject flowSettings = null;
        try {
            if (!TextUtils.isEmpty(jString)) {
                flowSettings = new JSONObject(jString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flowSettings;
    }

    private LinkedHashMap<String, Object> loadFlow(String flowId) {
        try {
            // Only the first matching row is used; no match or a failing query gives null, which
            // runFlow treats as the end of the chain.
            ArrayList<Object> wsFlows = dbHelper.executeQuery("SELECT * FROM sys_ws_flow flow WHERE flow.iWSFlowId = " + flowId).getData();
            if (wsFlows != null && !wsFlows.isEmpty()) {
                return (LinkedHashMap<String, Object>) wsFlows.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /* Loads the workflow data of the current data source name. */
    public LinkedHashMap<String, Object> loadWorkflowData(String dataSourceName) {
        // The lookup uses the field this.dataSourceName, escaped as an SQL literal, and not the
        // argument, so the field must be set first, as executeWorkflow does. ws_master, ws_flow
        // and ws_messages each hold only the first row found and are left out when there is none.
        LinkedHashMap<String, Object> results = new LinkedHashMap<>();
        try {
            ArrayList<Object> wsMaster = null;
            ArrayList<Object> wsFlows = null;
            String masterId = "";
            wsMaster = dbHelper.executeQuery("SELECT * FROM sys_ws_master WHERE vWSFunction  = " + DatabaseUtils.sqlEscapeString(this.dataSourceName)).getData();
            if (wsMaster != null && !wsMaster.isEmpty()) {
                results.put("ws_master", wsMaster.get(0));
                masterId = getMasterId((LinkedHashMap<String, Object>) wsMaster.get(0));
            }
            // ws_flow becomes the first node run; with no master the id is empty and these queries
            // match on ''.
            wsFlows = dbHelper.executeQuery("SELECT * FROM sys_ws_flow flow WHERE flow.iWSMasterId ='" + masterId + "'").getData();
            if (wsFlows != null && !wsFlows.isEmpty()) {
                results.put("ws_flow", wsFlows.get(0));
            }
            ArrayList<Object> wsMessages = dbHelper.executeQuery("SELECT * FROM sys_ws_params flow WHERE flow.iWSMasterId = '" + masterId + "'").getData();
            if (wsMessages != null && !wsMessages.isEmpty()) {
                results.put("ws_messages", wsMessages.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * The UI objects are stored on the shared engine; FlowExecuteTask takes them at creation and
     * passes them to the callback.
     */
    public void runAsync(String requestTag, String dataSourceName, Map<String, Object> inputParams, DatabaseManager dbHelper, FlowCallback listener, String baseUrl, ControlWidget controlWidget, EventType eventType, ProgressDialog progressDialog) {
        // The fields are set before the task is built, because its constructor copies requestTag
        // and the UI objects from this engine. baseUrl goes in as the task's tag argument, which
        // doInBackground passes to executeWorkflow as the base URL.
        this.requestTag = requestTag;
        this.dataSourceName = dataSourceName;
        this.baseUrl = baseUrl;
        this.inputParams = inputParams;
        this.listener = listener;
        this.dbHelper = dbHelper;
        this.controlWidget = controlWidget;
        this.eventType = eventType;
        this.progressDialog = progressDialog;
        FlowExecuteTask task = new FlowExecuteTask(this, dataSourceName, inputParams, dbHelper, listener, baseUrl);
        // execute runs executeWorkflow on a background thread; the listener then gets the result
        // on the UI thread.
        task.execute();
    }

    /**
     * Runs on the caller's thread and returns the final params map. It returns null when the name
     * is empty, when no master row exists or when an error reaches this catch. The listener is
     * stored but not called here; FlowExecuteTask calls it.
     */
    public Map<String, Object> executeWorkflow(String dataSourceName, Map<String, Object> inputParams, DatabaseManager dbHelper, FlowCallback listener, String baseUrl) {
        try {
            // Thrown only to reach the catch below, so an empty name returns null.
            if (TextUtils.isEmpty(dataSourceName)) {
                throw new Exception("Data source name is null or empty");
            }
            this.dataSourceName = dataSourceName;
            this.baseUrl = baseUrl;
            // A data source without parameters gives none; the nodes still need a map to fill.
            this.inputParams = inputParams != null ? inputParams : new LinkedHashMap<String, Object>();
            this.listener = listener;
            this.dbHelper = dbHelper;
            wsData = loadWorkflowData(this.dataSourceName);
            // Output settings start empty for each run, so FINISH nodes fill them afresh.
            flowSettings = new LinkedHashMap<>();
            if (wsData != null && wsData.containsKey("ws_master")) {
                LinkedHashMap<String, Object> ws_flow = (LinkedHashMap<String, Object>) wsData.get("ws_flow");
                String flowId = "";
                if (ws_flow != null && !ws_flow.isEmpty()) {
                    flowId = getFlowId(ws_flow);
                }
                // The nodes write into this same map, so the caller's inputParams is filled in
                // place; with no ws_flow row the id is empty and the map comes back as given.
                return runFlow(flowId, this.inputParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
