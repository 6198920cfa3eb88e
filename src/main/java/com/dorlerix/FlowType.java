/*
 * Node kinds named by a flow row's eFlowType, on which runFlow dispatches.
 */
package com.dorlerix;

enum FlowType {
    QUERY,
    NOTIFY_EMAIL,
    PUSH_NOTIFICATION_1,
    FUNCTION,
    CONDITION,
    FINISH,
    STARTLOOP,
    ENDLOOP,
    RAC,
    BREAK,
    CONTINUE,
}
