/*
 * Describes a form: its name, display name and id, the module it belongs to, and its list of
 * CustomFormFields. fromJSON parses the field array, dropping simple lookup fields whose lookup
 * module is NONE, and then reads the optional module object. The result can be passed through a
 * Parcel. The fields list starts as an empty list.
 */
package com.cyvalix.mobile.modelClasses;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvalix.mobile.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Form implements Parcelable {

    List<CustomFormFields> fields = new ArrayList<>();
    String name, displayName;
    long formId;
    boolean isCustomModule;
    String moduleName, moduleDisplayName;

    public Form() {
    }

    /**
     * Fills this instance and returns it. When the fields array is absent or empty, setFields is
     * not called, so the existing list is kept.
     */
    public Form fromJSON(JSONObject jsonObject) {

        setName(jsonObject.optString("name"));
        setDisplayName(jsonObject.optString("displayName"));
        setFormId(jsonObject.optLong("id"));

        JSONArray fieldsArray = jsonObject.optJSONArray("fields");
        List<CustomFormFields> fields = new ArrayList<>();
        if (fieldsArray != null && fieldsArray.length() > 0) {

            CustomFormFields fieldsModel;
            for (int i = 0; i < fieldsArray.length(); i++) {
                // Each element is parsed in full before the check below decides whether to keep
                // it.
                fieldsModel = new CustomFormFields().fromJSONObject(fieldsArray.optJSONObject(i));
                // simple lookups without a lookup module are skipped
                if (fieldsModel.getDisplayTypeEnum() == Constants.FormFieldType.LOOKUP_SIMPLE) {
                    // Both conditions must hold for a field to be skipped, so a simple lookup with
                    // a real lookup module is kept, as is any other field type.
                    if (fieldsModel.getLookUpModuleName() == Constants.ReportGroupType.NONE) {
                        continue;
                    }
                }
                fields.add(fieldsModel);
            }

            setFields(fields);

        }

        JSONObject moduleObject = jsonObject.optJSONObject("module");

        // Without a module object, the module name, module display name and custom flag keep their
        // previous values.
        if (moduleObject != null) {
            setModuleName(moduleObject.optString("name"));
            setModuleDisplayName(moduleObject.optString("displayName"));
            setCustomModule(moduleObject.optBoolean("custom"));
        }

        return this;

    }

    public String getDisplayName() {
        return displayName;
    }

    public List<CustomFormFields> getFields() {
        return fields;
    }

    public long getFormId() {
        return formId;
    }

    public String getModuleDisplayName() {
        return moduleDisplayName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getName() {
        return name;
    }

    public boolean isCustomModule() {
        return isCustomModule;
    }

    public void setCustomModule(boolean customModule) {
        isCustomModule = customModule;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFields(List<CustomFormFields> fields) {
        this.fields = fields;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setModuleDisplayName(String moduleDisplayName) {
        this.moduleDisplayName = moduleDisplayName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.displayName);
        dest.writeLong(this.formId);
        dest.writeString(this.moduleName);
        dest.writeString(this.moduleDisplayName);
        // The field list is written between the module display name and the custom flag, and the
        // Parcel constructor must read it at that same position.
        dest.writeList(this.fields);
        dest.writeByte(this.isCustomModule ? (byte) 1 : (byte) 0);
    }

    protected Form(Parcel in) {
        this.name = in.readString();
        this.displayName = in.readString();
        this.formId = in.readLong();
        this.moduleName = in.readString();
        this.moduleDisplayName = in.readString();
        // Reads into the list made by the field initializer, appending the parcelled fields to it.
        in.readList(this.fields, Form.class.getClassLoader());
        this.isCustomModule = in.readByte() != 0;
    }

    public static final Creator<Form> CREATOR = new Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel source) {
            return new Form(source);
        }

        @Override
        public Form[] newArray(int size) {
            return new Form[size];
        }
    };
}
