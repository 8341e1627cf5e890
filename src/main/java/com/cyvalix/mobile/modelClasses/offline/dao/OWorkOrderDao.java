/*
 * OWorkOrder DAO contract: the BaseDao operations plus a query returning every stored work order.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import com.cyvalix.mobile.modelClasses.offline.OWorkOrder;

import java.util.List;

public abstract class OWorkOrderDao extends BaseDao<OWorkOrder> {

    public abstract List<OWorkOrder> getOfflineWorkOrders();
}
