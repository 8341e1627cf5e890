/*
 * Status DAO contract: BaseDao operations plus display-name lookup by id and delete by module.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import com.cyvalix.mobile.modelClasses.Status;

public abstract class StatusDao extends BaseDao<Status> {

    public abstract String getStatusDisplayNameById(long statusId);

    public abstract void deleteStatusByModule(String moduleName);
}
