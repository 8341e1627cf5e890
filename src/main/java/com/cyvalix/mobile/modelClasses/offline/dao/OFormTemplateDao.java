/*
 * DAO contract for OFormTemplate that declares nothing beyond BaseDao.
 */
package com.cyvalix.mobile.modelClasses.offline.dao;

import com.cyvalix.mobile.modelClasses.offline.OFormTemplate;

public abstract class OFormTemplateDao extends BaseDao<OFormTemplate> {
}
