package com.cyvalix.mobile.modelClasses.cyvalixDBWrapper.dao;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Objects;

/**
 * The simple class name of T is used as the table name. The entity's table must therefore carry
 * that exact name, as UserSelectedFields does.
 */
public abstract class BaseDao<T> {

	public abstract void insertAll(List<T> list);

	// Table name is the simple name of the entity type given to BaseDao by the generated DAO's superclass
	private String getTableName() {
		// Example: on UserSelectedFieldsDao_Impl the superclass is UserSelectedFieldsDao, whose
		// generic superclass BaseDao<UserSelectedFields> yields "UserSelectedFields".
		return ((Class<?>) ((ParameterizedType) Objects.requireNonNull(Objects.requireNonNull(this.getClass().getSuperclass()).getGenericSuperclass())).getActualTypeArguments()[0]).getSimpleName();
	}

	public int nukeTable() {
		// -1 is returned when building or running the delete throws; the exception is only
		// printed.
		int count = -1;
		try {
			final SupportSQLiteQuery query = new SimpleSQLiteQuery("DELETE FROM " + this.getTableName());
			count = this.doDeleteAll(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	protected abstract int doDeleteAll( final SupportSQLiteQuery query);

}
