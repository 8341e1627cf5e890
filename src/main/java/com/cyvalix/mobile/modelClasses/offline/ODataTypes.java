/*
 * Declares four distinct public int constants, 1 through 4, for use as type codes.
 */
package com.cyvalix.mobile.modelClasses.offline;

public class ODataTypes {

    public static final int WO_UPDATE = 1;
    public static final int TASK_STATUS_UPDATE = 2;
    public static final int TASK_INPUT_UPDATE = 3;
    public static final int TASK_CLOSE_ALL = 4;
}
