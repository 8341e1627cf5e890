/*
 * Finds a custom field definition by name and turns a stored lookup value into an id and
 * display-text pair. findField loads the module's field list from DbHelper once and keeps it in
 * customFields, so later calls reuse that list whatever module name they pass. parseLookupValue
 * takes a field found this way and parses the JSON value only when the field's display type is the
 * simple lookup.
 */
package com.cyvalix.mobile.activities.form.helper;

import com.cyvalix.mobile.Constants.FormFieldType;
import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.util.AppUtils;
import com.cyvalix.mobile.util.DbHelper;
import com.cyvalix.mobile.util.Pair2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldValueResolver {
    private List<CustomDataFields> customFields;

    /**
     * Names match case-insensitively and the first match wins. Null is returned when nothing
     * matches, or when no list was loaded because moduleName was null on the first call.
     */
    public CustomDataFields findField(String fieldName, String moduleName) {
        if(this.customFields == null && moduleName != null) {
            customFields = DbHelper.INSTANCE.getCustomDataFields(moduleName);
        }

        if (customFields != null) {
            for (CustomDataFields field : customFields) {
                if (field.getName().equalsIgnoreCase(fieldName)) {
                    return field;
                }
            }
        }

        return null;
    }

    public Pair2 parseLookupValue(String fieldName, CustomDataFields field, String fieldValue) throws JSONException {
        // This (-1, "") default is returned when the field is null or is not a simple lookup.
        Pair2 idValuePair = Pair2.of(-1, "");
        if (field != null && field.getDisplayTypeName().equalsIgnoreCase(FormFieldType.LOOKUP_SIMPLE.toString())) {
            // fieldValue must be a JSON object string; otherwise the JSONException goes to the
            // caller.
            JSONObject lookupJson = new JSONObject(fieldValue);

            String value = lookupJson.optString("primaryValue");
            String name = lookupJson.optString("name");
            // optString and optLong read missing keys as "" and 0, so a lookup with no "id" yields
            // id 0 rather than the -1 default.
            long id = lookupJson.optLong("id");

            // Fall back to the name, then to the id
            if (AppUtils.INSTANCE.isEmptyString(value)) {
                if (!AppUtils.INSTANCE.isEmptyString(name)) {
                    value = name;
                } else {
                    value = "#" + id;
                }
            }

            idValuePair = Pair2.of(id, value);
        }
        return idValuePair;
    }
}
