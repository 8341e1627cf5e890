/*
 * Uses the same JSON-backed storage as OForm but has no name column. setForm writes both the
 * in-memory Form and its JSON, and getForm returns the cached Form or parses formJson again on
 * each call.
 */
package com.cyvalix.mobile.modelClasses.offline;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.cyvalix.mobile.modelClasses.Form;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@Entity(tableName = "OFormTemplate")
    public class OFormTemplate {

        @PrimaryKey
        private int id = 0;
        private String formJson = "";
        /**
         * Room skips this field, so rows read back from the table start with it null and getForm
         * falls through to parsing formJson.
         */
        @Ignore
        private Form form;

        public Form getForm() {
            if (form != null) {
                return form;
            }
            Type formType = new TypeToken<Form>() {}.getType();
            return new Gson().fromJson(formJson, formType);
        }

        public String getFormJson() {
            return formJson;
        }

        public int getId() {
            return id;
        }


        public void setForm(Form form) {
            this.form = form;
            this.formJson = new Gson().toJson(form);
        }

        public void setFormJson(String formJson) {
            this.formJson = formJson;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
