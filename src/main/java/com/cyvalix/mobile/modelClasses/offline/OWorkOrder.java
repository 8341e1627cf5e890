/*
 * Keeps a record's string parameters and its attachment list as JSON text columns for Room, with
 * parsed copies held only in memory. Each collection setter also rewrites its JSON column. Each
 * getter returns the in-memory collection when it is non-empty, otherwise it parses the JSON and
 * falls back to a new empty collection.
 */
package com.cyvalix.mobile.modelClasses.offline;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.cyvalix.mobile.modelClasses.FormAttachment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Entity(tableName = "OWorkOrder")
    public class OWorkOrder {
        @PrimaryKey
        private int id = 0;
        private String paramJson = "";
        @Ignore
        private Map<String, String> paramMap = new LinkedHashMap<>();
        @Ignore
        private List<FormAttachment> attachments = new ArrayList<>();
        private String attachmentsJson = "";

        public List<FormAttachment> getAttachments() {
            // An empty list counts as unset: after setAttachments of an empty list, this call
            // parses the stored "[]" and returns a new empty list.
            if (attachments != null && !attachments.isEmpty()) {
                return attachments;
            }
            Type listType = new TypeToken<List<FormAttachment>>() {}.getType();
            List<FormAttachment> parsed = new Gson().fromJson(attachmentsJson, listType);
            // A null parse becomes a new empty list here. That happens with the empty default or
            // with the "null" written by setAttachments(null).
            return parsed != null ? parsed : new ArrayList<>();
        }

        public String getAttachmentsJson() {
            return attachmentsJson;
        }

        public int getId() {
            return id;
        }

        public String getParamJson() {
            return paramJson;
        }

        public Map<String, String> getParamMap() {
            if (paramMap != null && !paramMap.isEmpty()) {
                return paramMap;
            }
            Type mapType = new TypeToken<Map<String, String>>() {}.getType();
            Map<String, String> parsed = new Gson().fromJson(paramJson, mapType);
            return parsed != null ? parsed : new LinkedHashMap<>();
        }

        public void setAttachments(List<FormAttachment> attachments) {
            this.attachments = attachments;
            this.attachmentsJson = new Gson().toJson(attachments);
        }

        public void setAttachmentsJson(String attachmentsJson) {
            this.attachmentsJson = attachmentsJson;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setParamJson(String paramJson) {
            this.paramJson = paramJson;
        }

        public void setParamMap(Map<String, String> paramMap) {
            this.paramMap = paramMap;
            this.paramJson = new Gson().toJson(paramMap);
        }

    }
