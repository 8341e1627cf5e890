/*
 * Turns the custom-fields response into CustomDataFields, stores the fields, operators and
 * picklist enum maps for the module, then hands the field list to the caller. A JSONException from
 * parsing reaches the caller as parser_error, while onStart and upstream errors pass through
 * unchanged.
 */
package com.cyvalix.mobile.api;

import com.cyvalix.mobile.modelClasses.CustomDataFields;
import com.cyvalix.mobile.util.async.ErrorType;
import com.cyvalix.mobile.util.async.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class CustomFieldsCallback implements ResponseCallback<String> {

    final ResponseCallback callback;
    /**
     * Passed to the field parser and to the field and enum-map inserts, so stored rows belong to
     * the requested module.
     */
    final String moduleName;


    CustomFieldsCallback(ResponseCallback callback, String moduleName) {
        this.callback = callback;
        this.moduleName = moduleName;
    }

    @Override
    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onSuccess(String respone) {
        List customFieldsList;
        try {
            customFieldsList = CustomFieldsApi.helper.parseCustomDataField(respone,moduleName);
            //save data to database
            List operatorsList = CustomFieldsApi.helper.parseOperators(respone);
            CustomFieldsApi.database.insertCustomDataList(customFieldsList,moduleName);
            CustomFieldsApi.database.inserOperatorsList(operatorsList);
            //insert Picklist enums in the database
            List enumMapList = new ArrayList<>();
            // Gathers every field's enum maps into one list for a single insert; fields whose enum
            // map list is null add nothing.
            for (int index = 0; index < customFieldsList.size(); index++){
                CustomDataFields field = (CustomDataFields) customFieldsList.get(index);
                List list = field.getEnumMapList();
                if(list != null) {
                    enumMapList.addAll(list);
                }

            }
            CustomFieldsApi.database.insertCustomEnumMapsList(enumMapList,moduleName);
            callback.onSuccess(customFieldsList);

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(ErrorType.parser_error);
        }

    }


    @Override
    public void onError(ErrorType errorType) {
        callback.onError(errorType);
    }
}
