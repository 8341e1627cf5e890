/*
 * Pairs a numeric id with a priority label; the constructor sets both, and there are no setters.
 */
package com.cyvalix.mobile.modelClasses;

public class Priority {
    long id = -1; String priority;

    public Priority(long id, String priority) {
        this.id = id;
        this.priority = priority;
    }

    public long getId() {
        return id;
    }
    public String getPriority() {
        return priority;
    }
}
