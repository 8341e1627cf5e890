package com.cyvalix.mobile.util;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.UserSelectedFields;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclassing TypeToken keeps List<UserSelectedFields> available to Gson at run time, for the saved
 * field selections restored after login.
 */
class UserSelectedFieldsTypeToken extends TypeToken<List<UserSelectedFields>> {
    final JsonParser outer;

    UserSelectedFieldsTypeToken(JsonParser jsonParser) {
        outer = jsonParser;
    }
}
