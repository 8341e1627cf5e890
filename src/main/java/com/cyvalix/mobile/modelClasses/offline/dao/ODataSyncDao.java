/*
 * Room DAO for ODataSync rows that adds deleting a single row by id to the whole-table operations
 * inherited from BaseDao.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cyvalix.mobile.modelClasses.offline.ODataSync;

@Dao
public abstract class ODataSyncDao extends BaseDao<ODataSync> {


    @Query("DELETE FROM ODataSync WHERE id=:syncRowId")
    public abstract void deleteSyncDataById(int syncRowId);
}
