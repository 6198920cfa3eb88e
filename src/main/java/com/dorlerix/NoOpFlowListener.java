/*
 * Event listener whose two callbacks ignore every response and event; the engine hands it to
 * FunctionCaller, so remote function calls report to nothing.
 */
package com.dorlerix;

import com.renmetra.lib.download.ResponseType;

class NoOpFlowListener implements FlowEventListener {

    final WorkflowEngine engine;

    NoOpFlowListener(WorkflowEngine engine) {
        this.engine = engine;
    }

    @Override
    public void onResponse(ResponseType type, int responseCode, String s) {

    }

    @Override
    public void onEvent(String event, int status) {

    }
}
