/*
 * Adds a full read and a single-row insert for UserSelectedFields to BaseDao's bulk insert and
 * table-wide delete.
 */
package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao;

import com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.model.UserSelectedFields;

import java.util.List;

public abstract class UserSelectedFieldsDao extends BaseDao<UserSelectedFields> {

	public abstract List<UserSelectedFields> getData();

	public abstract void insert(UserSelectedFields userSelectedFields);
}
