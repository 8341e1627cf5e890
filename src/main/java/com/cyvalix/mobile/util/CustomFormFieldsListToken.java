/*
 * Captures ArrayList<CustomFormFields> as a Gson type token, so JSON arrays can be read back into
 * typed form-field lists.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.CustomFormFields;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CustomFormFieldsListToken extends TypeToken<ArrayList<CustomFormFields>> {
    final CustomFormView owner;
    CustomFormFieldsListToken(CustomFormView owner){
        super();
        this.owner = owner;
    }
}
