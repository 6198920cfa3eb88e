/*
 * Holds a nested-map configuration whose root carries a "controls" map and a "data_sources" map.
 * The root is built empty, loaded from a named asset file, or taken as given. Each constructor
 * then caches the root's controls map in a field, and getDataSources caches its data-sources map,
 * so later lookups and the add methods read and change those same shared maps. Control lookups
 * chain getControl, getEvents and getCases, and response parameters go through getDataSources and
 * getDataSource.
 */
package com.renmetra.lib.common2;

import android.text.TextUtils;

import com.torririo.livepreviw.ContextProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ControlConfig {
    private String fileName;
    private String baseDir;
    private ContextProvider context;
    private LinkedHashMap<String, Object> root;
    /**
     * Same map object as root's "controls" entry once loadControls finds one, so later edits
     * through addControls also show up in root.
     */
    private LinkedHashMap<String, Object> controls;
    /**
     * Scratch field that both getEvents and getCases overwrite on every call; between calls it
     * holds whatever the last lookup left.
     */
    private LinkedHashMap<String, Object> eventsMap;
    /**
     * Cache refreshed by getDataSources; it keeps its previous value when root has no map under
     * "data_sources".
     */
    LinkedHashMap<String, Object> dataSources = null;
    private static List<String> keyCache = null;

    public ControlConfig(ContextProvider context) {
        this.context = context;
        root = createEmptyConfig();
        loadControls();
    }

    public ControlConfig(ContextProvider context, String fileName, String baseDir) {
        // The suffix is added before the check below, which tests the raw argument, so an empty or
        // null name leaves both root and controls null.
        this.fileName = fileName + ".json";
        this.baseDir = baseDir;
        this.context = context;
        MediaUtils mu = new MediaUtils();
        if (!TextUtils.isEmpty(fileName)) {
            root = mu.loadAssetMap(context, this.fileName, this.baseDir);
            loadControls();
        }
    }

    public ControlConfig(ContextProvider context, LinkedHashMap<String, Object> root) {
        this.context = context;
        this.root = root;
        loadControls();
    }

    private void loadControls() {
        // Only a LinkedHashMap value is taken; otherwise controls keeps its prior value, which is
        // null when each constructor calls this.
        if (root != null && root.containsKey("controls")) {
            Object obj = root.get("controls");
            if (obj != null && LinkedHashMap.class.isInstance(obj)) {
                controls = (LinkedHashMap<String, Object>) root
                        .get("controls");
            }
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<LinkedHashMap<String, Object>> getCases(String controlId,
                                                             String eventId) {
        ArrayList<LinkedHashMap<String, Object>> returnMe = null;
        // getEvents returns the control map itself when the control has no "events" key, and in
        // that case eventId is looked up among the control's own keys.
        eventsMap = getEvents(controlId);
        if (eventsMap != null) {
            if (eventsMap.containsKey(eventId)) {
                // The event entry must be a map; its "cases" list is returned as the stored
                // object, not a copy.
                eventsMap = (LinkedHashMap<String, Object>) eventsMap
                        .get(eventId);
                if (eventsMap.containsKey("cases")) {
                    returnMe = (ArrayList<LinkedHashMap<String, Object>>) eventsMap
                            .get("cases");
                }
            }
        }
        return returnMe;
    }

    public LinkedHashMap<String, Object> getControls() {
        return controls;
    }

    public LinkedHashMap<String, Object> getControl(String controlId) {
        LinkedHashMap<String, Object> ctrls = null;
        // Gives null for an empty id, an unknown id, or when no controls map exists yet.
        if (controls != null && !TextUtils.isEmpty(controlId)) {
            if (controls.containsKey(controlId)) {
                ctrls = (LinkedHashMap<String, Object>) controls.get(controlId);
            }
        }
        return ctrls;
    }

    public void addControls(LinkedHashMap<String, Object> contros) {
        // A map created here is not put into root, so root does not see these controls.
        if (controls == null) {
            controls = new LinkedHashMap<String, Object>();
        }
        // Incoming entries overwrite existing controls that share a key.
        controls.putAll(contros);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<LinkedHashMap<String, Object>> getResponseParameters(
            String controlId) {
        ArrayList<LinkedHashMap<String, Object>> returnMe = null;
        if (!TextUtils.isEmpty(controlId)) {
            // The control id doubles as the data-source id. Because getDataSource falls back to
            // the whole data-sources map, an unknown id makes this look up a data source keyed
            // "responseparameters".
            LinkedHashMap<String, Object> apiSource = getDataSource(controlId);
            if (apiSource != null) {
                if (apiSource.containsKey("responseparameters"))
                    returnMe = (ArrayList<LinkedHashMap<String, Object>>) apiSource
                            .get("responseparameters");
            }
        }
        return returnMe;
    }

    public LinkedHashMap<String, Object> createEmptyConfig() {
        LinkedHashMap<String, Object> returnMe = new LinkedHashMap<String, Object>();
        returnMe.put("controls", new LinkedHashMap<String, Object>());
        returnMe.put("data_sources", new LinkedHashMap<String, Object>());
        return returnMe;
    }

    public void addDataSources(LinkedHashMap<String, Object> ds) {
        // This local shadows the field; when it is root's own map, putAll writes straight into
        // root.
        LinkedHashMap<String, Object> dataSources = getDataSources();
        if (dataSources == null) {
            dataSources = new LinkedHashMap<String, Object>();
        }
        dataSources.putAll(ds);
        // A new map is stored only when root lacks a "data_sources" key; otherwise it is not
        // stored in root.
        if (root != null) {
            if (!root.containsKey("data_sources")) {
                root.put("data_sources", dataSources);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public String getStaticSourceValue(LinkedHashMap<String, Object> datasource) {
        if (datasource.containsKey("parameter")) {
            LinkedHashMap<String, Object> parameter = (LinkedHashMap<String, Object>) datasource
                    .get("parameter");
            if (parameter.containsKey("datasource")) {
                LinkedHashMap<String, Object> sourceType = (LinkedHashMap<String, Object>) parameter
                        .get("datasource");
                if (sourceType.containsKey("source_type")
                        && sourceType.containsKey("source_value")) {
                    // Example: parameter.datasource {source_type: "STATIC", source_value: 42}
                    // gives "42". Any other type or any missing level gives the empty string.
                    if (String.valueOf(sourceType.get("source_type"))
                            .equalsIgnoreCase("Static")) {
                        if (sourceType.containsKey("source_value")) {
                            return String.valueOf(sourceType
                                    .get("source_value"));
                        }
                    }
                }
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, Object> getDataSources() {
        if (root != null) {
            if (root.containsKey("data_sources")) {
                Object obj = root.get("data_sources");
                // A missing or non-map entry leaves the cached field unchanged, so an earlier
                // result can be returned.
                if (obj != null && LinkedHashMap.class.isInstance(obj)) {
                    dataSources = (LinkedHashMap<String, Object>) root
                            .get("data_sources");
                }
            }
        }
        return dataSources;
    }

    @SuppressWarnings("unchecked")
    public LinkedHashMap<String, Object> getEvents(String controlId) {
        eventsMap = getControl(controlId);
        if (eventsMap != null) {
            if (eventsMap.containsKey("events")) {
                // A non-map "events" value yields a new empty map, so callers get no events rather
                // than a cast failure.
                if (LinkedHashMap.class.isInstance(eventsMap.get("events"))) {
                    eventsMap = (LinkedHashMap<String, Object>) eventsMap
                            .get("events");
                } else {
                    return new LinkedHashMap<String, Object>();
                }
            }
        }
        return eventsMap;
    }

    /**
     * Returns the data source with the given id, or all data sources when
     * no data source has that id.
     */
    public LinkedHashMap<String, Object> getDataSource(String dataSourceId) {
        LinkedHashMap<String, Object> dataSource = null;
        // Null comes back only when no data-sources map is available; a matched value that is not
        // a LinkedHashMap fails the cast below.
        LinkedHashMap<String, Object> dataSources = getDataSources();
        if (dataSources != null) {
            if (dataSources.containsKey(dataSourceId)) {
                dataSource = (LinkedHashMap<String, Object>) dataSources
                        .get(dataSourceId);
            } else {
                dataSource = dataSources;
            }
        }
        return dataSource;
    }

}
