/*
 * Picks the DAO in an OfflineDatabase that matches a class given at construction, so code holding
 * only a Class<T> can reach a BaseDao<T>.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import com.cyvalix.mobile.modelClasses.offline.ODataSync;
import com.cyvalix.mobile.modelClasses.offline.OFile;
import com.cyvalix.mobile.modelClasses.offline.OForm;
import com.cyvalix.mobile.modelClasses.offline.OFormTemplate;
import com.cyvalix.mobile.modelClasses.offline.OWorkOrder;
import com.cyvalix.mobile.modelClasses.offline.database.OfflineDatabase;

public class OfflineFindDao<T> {

    /**
     * Entity class whose DAO findDao looks up; set once by the constructor.
     */
    private Class<T> type;

    public OfflineFindDao(Class<T> type) {
        this.type = type;
    }

    private Class<T> getType() {
        return this.type;
    }

    public BaseDao<T> findDao(OfflineDatabase offlineDatabase) {

        // Classes are compared by identity, so a subclass of a listed entity does not match. Any
        // other class returns null, which callers must check. The casts are unchecked and hold
        // only because each branch pairs a class with its own DAO.
        if (getType() == OWorkOrder.class) {

            return (BaseDao<T>) offlineDatabase.oWorkOrderDao();
        } else if (getType() == OFormTemplate.class) {

            return (BaseDao<T>) offlineDatabase.oFormTemplateDao();
        } else if (getType() == OForm.class) {

            return (BaseDao<T>) offlineDatabase.oFormDao();
        } else if (getType() == OFile.class) {
            return (BaseDao<T>) offlineDatabase.oFileDao();
        } else if (getType() == ODataSync.class) {
            return (BaseDao<T>) offlineDatabase.oDataSyncDao();
        } else {
            return null;
        }
    }
}
