/*
 * Holds a name and a value as strings. ItemAdapter's key-value rows show them, with a placeholder
 * when the value is empty.
 */
package com.cyvalix.mobile.activities.detail.model;

public class KeyValueItem {

    String name;
    String value;

    public String getName() {

        return name;
    }

    public String getValue() {

        return value;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setValue(String value) {

        this.value = value;
    }
}
