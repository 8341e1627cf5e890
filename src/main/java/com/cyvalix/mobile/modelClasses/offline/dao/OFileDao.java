/*
 * Room DAO for OFile rows that adds a lookup of all files with a given recordId and a delete
 * limited to one recordId and attachmentType pair.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.cyvalix.mobile.modelClasses.offline.OFile;

import java.util.List;

@Dao
public abstract class OFileDao extends BaseDao<OFile> {

    @Query("SELECT * FROM OFile WHERE recordId=:recordId")
    public abstract List<OFile> getFilesForRecordId(long recordId);

    @Query("DELETE FROM OFile WHERE recordId=:recordId AND attachmentType=:attachmentType")
    public abstract void deleteFilesForRecordId(String recordId, String attachmentType);

}
