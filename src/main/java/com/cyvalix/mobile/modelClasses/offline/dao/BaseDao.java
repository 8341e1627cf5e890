package com.cyvalix.mobile.modelClasses.offline.dao;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Objects;

/**
 * Shared operations for the offline tables, built on raw SQL against a table named after the
 * entity class.
 */
public abstract class BaseDao<T> {

    // The entity class is the type argument of BaseDao, read from the generated DAO's superclass.
    private String getTableName() {
        // This works only when the runtime class sits two levels below BaseDao. The table name
        // must equal the entity's simple name, e.g. entity ODataSync maps to table ODataSync.
        Class<?> modelClass = (Class<?>) ((ParameterizedType) Objects.requireNonNull(Objects.requireNonNull(getClass().getSuperclass()).getGenericSuperclass())).getActualTypeArguments()[0];
        return modelClass.getSimpleName();
    }

    /**
     * SaveAllTask runs the delete and the insert in one transaction. nukeTable swallows a failed
     * delete, so the insert still runs.
     */
    public void clearAndInsertAll(List<T> modelList) {
       nukeTable();
       insertAll(modelList);
    }

    public List<T> getAll() {
        String sql = "SELECT * FROM " + getTableName();
        SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(sql);
        return doFindAllValid(simpleSQLiteQuery);
    }

    @NonNull
    protected abstract List<T> doFindAllValid(SupportSQLiteQuery simpleSQLiteQuery);

    public abstract void insert(T model);
    public abstract void insertAll(List<T> modelList);

    protected abstract int doDeleteAll(SupportSQLiteQuery simpleSQLiteQuery);

    public int nukeTable() {
        int numRow = -1;
        try {
            String query = "DELETE FROM " + getTableName();
            SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(query);
            numRow = doDeleteAll(sqLiteQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns -1 when the delete threw; otherwise returns whatever doDeleteAll read back.
        return numRow;
    }
}
