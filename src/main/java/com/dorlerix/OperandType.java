package com.dorlerix;

/**
 * Where a condition operand's value comes from, from operand_1/operand_2 upper-cased with
 * Locale.US: VARIABLE a params entry, DEVICEINFO a DeviceInfoType name, FLOW whether an earlier
 * node's result holds records, STATIC the value as written.
 */
enum OperandType {
    VARIABLE,
    DEVICEINFO,
    FLOW,
    STATIC
}
