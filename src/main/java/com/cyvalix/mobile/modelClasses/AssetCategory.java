/*
 * Holds an asset category's id and name. They are read from server JSON by fromJson or from a
 * table row by getAssetCategoryFromCursor, and written back as ac_id and ac_name by
 * toContentProviderOperation.
 */
package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import org.json.JSONObject;

public class AssetCategory {
	String name;
	long id;

	public AssetCategory fromJson(JSONObject obj) {
		setId(obj.optLong("id"));
		setName(obj.optString("name"));
		return this;
	}

	/**
	 * Returns null for a null or empty cursor; otherwise reads the current row, so the caller must
	 * move the cursor onto a row first.
	 */
	public AssetCategory getAssetCategoryFromCursor(Cursor cursor) {
		if (cursor != null && cursor.getCount() != 0) {

			setId(cursor.getLong(cursor.getColumnIndex("ac_id")));
			setName(cursor.getString(cursor.getColumnIndex("ac_name")));
			return this;
		} else {
			return null;
		}
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("ac_id", id);
		builder.withValue("ac_name", name);
		return builder;
	}
}
