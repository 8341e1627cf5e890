/*
 * Declares the Room database for offline data, with one abstract accessor per DAO.
 * OfflineDatabase_Impl supplies each accessor and the table schema, and
 * OfflineDbInteraction.getDbInstance builds an instance by passing this class to
 * Room.databaseBuilder.
 */
package com.cyvalix.mobile.modelClasses.offline.database;

import androidx.room.RoomDatabase;

import com.cyvalix.mobile.modelClasses.offline.dao.ODataSyncDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OFileDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OFormDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OFormTemplateDao;
import com.cyvalix.mobile.modelClasses.offline.dao.OWorkOrderDao;
import com.cyvalix.mobile.modelClasses.offline.dao.StatusDao;

public abstract class OfflineDatabase extends RoomDatabase {

    public abstract StatusDao statusDao();

    public abstract OWorkOrderDao oWorkOrderDao();

    public abstract OFormTemplateDao oFormTemplateDao();

    public abstract OFileDao oFileDao();

    public abstract OFormDao oFormDao();

    public abstract ODataSyncDao oDataSyncDao();
}
