/*
 * Stores a form as a Room row whose body lives in a JSON text column, with a parsed Form kept
 * alongside only in memory. setForm fills both the cache and the JSON, and getForm returns the
 * cache if it is set and otherwise parses the JSON.
 */
package com.cyvalix.mobile.modelClasses.offline;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.cyvalix.mobile.modelClasses.Form;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@Entity(tableName = "OForm")
    public class OForm {

        @PrimaryKey
        private int id = 0;
        private String name;
        private String formJson = "";
        @Ignore
        private Form form;

        public Form getForm() {
            if (form != null) {
                return form;
            }
            // The parsed result is not cached, so each call returns a fresh Form, and with the
            // default empty JSON Gson returns null.
            Type formType = new TypeToken<Form>() {}.getType();
            return new Gson().fromJson(formJson, formType);
        }

        public String getFormJson() {
            return formJson;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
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

        public void setName(String name) {
            this.name = name;
        }

    }
