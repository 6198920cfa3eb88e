package com.dorlerix;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.teldavo.database.DatabaseManager;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.Map;

/**
 * Runs executeWorkflow off the UI thread and delivers the result to its caller's listener on the
 * UI thread.
 */
class FlowExecuteTask extends AsyncTask<Void, Integer, Map<String, Object>> {

    final WorkflowEngine engine;

    private String dataSourceName;

    private Map<String, Object> params;

    private String tag;

    private DatabaseManager dbHelper;

    private FlowCallback listener;

    private String requestTag;

    private ControlWidget controlWidget;

    private EventType eventType;

    private ProgressDialog progressDialog;

    public FlowExecuteTask(WorkflowEngine engine, String dataSourceName, Map<String, Object> params, DatabaseManager dbHelper, FlowCallback listener, String tag) {
        this.engine = engine;
        this.dataSourceName = dataSourceName;
        this.tag = tag;
        this.params = params;
        this.dbHelper = dbHelper;
        this.listener = listener;
        this.requestTag = engine.requestTag;
        this.controlWidget = engine.controlWidget;
        this.eventType = engine.eventType;
        this.progressDialog = engine.progressDialog;
        // Replaces the listener shared by every caller of the engine.
        engine.listener = listener;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param voids The parameters of the task.
     * @return A result, defined by the subclass of this task.
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected Map<String, Object> doInBackground(Void... voids) {
        // The tag argument carries the base URL.
        return engine.executeWorkflow(dataSourceName, params, dbHelper, listener, tag);
    }


    @Override
    protected void onPostExecute(Map<String, Object> stringObjectMap) {
        super.onPostExecute(stringObjectMap);
        // With no listener the result is dropped. The request objects are the ones stored by the
        // runAsync call that created this task.
        if (listener != null) {
            listener.onFlowComplete(requestTag, dataSourceName, stringObjectMap, controlWidget, eventType, progressDialog);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
