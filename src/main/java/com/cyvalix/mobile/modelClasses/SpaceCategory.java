package com.cyvalix.mobile.modelClasses;

import android.content.ContentProviderOperation;

/**
 * Space category row (id and name), stored in the local space category table.
 */
public class SpaceCategory {
	long id;
	String name;

	public SpaceCategory(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Adds this row's values to an insert into the space category table.
	 */
	public ContentProviderOperation.Builder toContentProviderOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("spc_id", id);
		builder.withValue("spc_name", name);
		return builder;
	}
}
