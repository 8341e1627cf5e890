/*
 * Room DAO for OForm rows that adds deleting every row whose name equals the given value.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cyvalix.mobile.modelClasses.offline.OForm;

@Dao
public abstract class OFormDao extends BaseDao<OForm> {

    @Query("DELETE FROM OForm WHERE name=:formName")
    public abstract void deleteFormByName(String formName);
}
