/*
 * Builds the asset movement tab from fixed JSON literals: onCreateView inflates an
 * AssetMovementTabView, parses a JSON array of movement records and a JSON object of rules, and
 * turns each record into an AssetMovement. The parsed records collect in the movements field, and
 * the whole list is then handed to the view. All records come from string literals inside
 * onCreateView. A JSON parse error is printed, and the view's root is still returned, but nothing
 * is passed to showAssetMovements.
 */
package com.cyvalix.mobile.activities.assetmovement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvalix.mobile.Fragments.BaseFragment;
import com.cyvalix.mobile.activities.assetmovement2.AssetMovementTabView;
import com.cyvalix.mobile.activities.assetmovement2.AssetMovementView;
import com.cyvalix.mobile.modelClasses.AssetMovement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared as an AssetMovementView.ViewHost, with onCreateView as the only method defined here.
 */
public class AssetMovementFragment extends BaseFragment implements AssetMovementView.ViewHost {

    LayoutInflater inflater;
    /**
     * Gets one AssetMovement per array element, in array order. It is never cleared, so calling
     * onCreateView again on the same instance appends to the entries from earlier calls.
     */
    List<AssetMovement> movements=new ArrayList<>();


    /**
     * Set in onCreateView. Its root view becomes the fragment's content, and it receives the
     * parsed list.
     */
    AssetMovementView movementView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater=inflater;

        // The view must exist before getRootView and showAssetMovements are called below, because
        // both go through this field.
        movementView=new AssetMovementTabView(inflater,container);

        View view=movementView.getRootView();

        JSONArray movementJsons = null;
        try {
            // This parse is the first step that can throw JSONException. If it throws, the loop
            // never runs. The array holds two movement records that differ in id (1 and 2),
            // moduleState id (15 and 12) and the created and modified times.
            movementJsons = new JSONArray("[{\"approvalNeeded\":true,\"assetId\":6,\"currentTime\":1566368495817,\"data\":null,\"deleted\":false,\"formId\":-1,\"fromGeoLocation\":null,\"fromSite\":0,\"fromSpace\":0,\"id\":1,\"localId\":0,\"moduleId\":218,\"moduleState\":{\"currentTime\":1566368495817,\"data\":null,\"deleted\":false,\"displayName\":null,\"formId\":-1,\"id\":15,\"localId\":0,\"moduleId\":-1,\"moduleState\":null,\"offlineModifiedTime\":-1,\"orgId\":-1,\"parentModuleId\":-1,\"primaryValue\":null,\"recordLocked\":null,\"requestedState\":null,\"siteId\":-1,\"stateFlowId\":0,\"status\":null,\"sysCreatedBy\":null,\"sysCreatedTime\":-1,\"sysDeletedBy\":null,\"sysDeletedTime\":-1,\"sysModifiedBy\":null,\"sysModifiedTime\":-1,\"timerEnabled\":null,\"type\":null,\"typeCode\":0},\"offlineModifiedTime\":-1,\"orgId\":1,\"primaryValue\":null,\"requestedBy\":{\"accessibleSpace\":null,\"active\":false,\"avatarUrl\":null,\"city\":null,\"country\":null,\"defaultOrg\":false,\"domainName\":null,\"email\":null,\"facilioAuth\":false,\"groups\":null,\"id\":1,\"inviteAcceptStatus\":false,\"invitedTime\":0,\"isDefaultOrg\":null,\"language\":null,\"license\":0,\"licenseEnum\":null,\"mobile\":null,\"name\":null,\"orgId\":0,\"originalUrl\":null,\"ouid\":1,\"phone\":null,\"photoId\":0,\"portalId\":0,\"portalUser\":false,\"portal_verified\":false,\"role\":null,\"roleId\":0,\"state\":null,\"street\":null,\"timezone\":null,\"uid\":0,\"userStatus\":null,\"userType\":0,\"userVerified\":false,\"zip\":null},\"siteId\":-1,\"stateFlowId\":34,\"sysCreatedBy\":{\"active\":false,\"avatarUrl\":null,\"city\":null,\"country\":null,\"defaultOrg\":false,\"domainName\":null,\"email\":null,\"id\":1,\"isDefaultOrg\":null,\"language\":null,\"mobile\":null,\"name\":null,\"orgId\":0,\"originalUrl\":null,\"phone\":null,\"photoId\":0,\"state\":null,\"street\":null,\"timezone\":null,\"uid\":1,\"userStatus\":null,\"userVerified\":false,\"zip\":null},\"sysCreatedTime\":1566335409922,\"sysDeletedBy\":null,\"sysDeletedTime\":-1,\"sysModifiedBy\":{\"active\":false,\"avatarUrl\":null,\"city\":null,\"country\":null,\"defaultOrg\":false,\"domainName\":null,\"email\":null,\"id\":1,\"isDefaultOrg\":null,\"language\":null,\"mobile\":null,\"name\":null,\"orgId\":0,\"originalUrl\":null,\"phone\":null,\"photoId\":0,\"state\":null,\"street\":null,\"timezone\":null,\"uid\":1,\"userStatus\":null,\"userVerified\":false,\"zip\":null},\"sysModifiedTime\":1566368447035,\"toGeoLocation\":null,\"toSite\":3,\"toSpace\":5},{\"approvalNeeded\":true,\"assetId\":6,\"currentTime\":1566368495817,\"data\":null,\"deleted\":false,\"formId\":-1,\"fromGeoLocation\":null,\"fromSite\":0,\"fromSpace\":0,\"id\":2,\"localId\":0,\"moduleId\":218,\"moduleState\":{\"currentTime\":1566368495817,\"data\":null,\"deleted\":false,\"displayName\":null,\"formId\":-1,\"id\":12,\"localId\":0,\"moduleId\":-1,\"moduleState\":null,\"offlineModifiedTime\":-1,\"orgId\":-1,\"parentModuleId\":-1,\"primaryValue\":null,\"recordLocked\":null,\"requestedState\":null,\"siteId\":-1,\"stateFlowId\":0,\"status\":null,\"sysCreatedBy\":null,\"sysCreatedTime\":-1,\"sysDeletedBy\":null,\"sysDeletedTime\":-1,\"sysModifiedBy\":null,\"sysModifiedTime\":-1,\"timerEnabled\":null,\"type\":null,\"typeCode\":0},\"offlineModifiedTime\":-1,\"orgId\":1,\"primaryValue\":null,\"requestedBy\":{\"accessibleSpace\":null,\"active\":false,\"avatarUrl\":null,\"city\":null,\"country\":null,\"defaultOrg\":false,\"domainName\":null,\"email\":null,\"facilioAuth\":false,\"groups\":null,\"id\":1,\"inviteAcceptStatus\":false,\"invitedTime\":0,\"isDefaultOrg\":null,\"language\":null,\"license\":0,\"licenseEnum\":null,\"mobile\":null,\"name\":null,\"orgId\":0,\"originalUrl\":null,\"ouid\":1,\"phone\":null,\"photoId\":0,\"portalId\":0,\"portalUser\":false,\"portal_verified\":false,\"role\":null,\"roleId\":0,\"state\":null,\"street\":null,\"timezone\":null,\"uid\":0,\"userStatus\":null,\"userType\":0,\"userVerified\":false,\"zip\":null},\"siteId\":-1,\"stateFlowId\":34,\"sysCreatedBy\":{\"active\":false,\"avatarUrl\":null,\"city\":null,\"country\":null,\"defaultOrg\":false,\"domainName\":null,\"email\":null,\"id\":1,\"isDefaultOrg\":null,\"language\":null,\"mobile\":null,\"name\":null,\"orgId\":0,\"originalUrl\":null,\"phone\":null,\"photoId\":0,\"state\":null,\"street\":null,\"timezone\":null,\"uid\":1,\"userStatus\":null,\"userVerified\":false,\"zip\":null},\"sysCreatedTime\":1566336560463,\"sysDeletedBy\":null,\"sysDeletedTime\":-1,\"sysModifiedBy\":{\"active\":false,\"avatarUrl\":null,\"city\":null,\"country\":null,\"defaultOrg\":false,\"domainName\":null,\"email\":null,\"id\":1,\"isDefaultOrg\":null,\"language\":null,\"mobile\":null,\"name\":null,\"orgId\":0,\"originalUrl\":null,\"phone\":null,\"photoId\":0,\"state\":null,\"street\":null,\"timezone\":null,\"uid\":1,\"userStatus\":null,\"userVerified\":false,\"zip\":null},\"sysModifiedTime\":1566338260691,\"toGeoLocation\":null,\"toSite\":3,\"toSpace\":5}]");


            // One AssetMovement is built per element, so with the literal above the loop runs
            // twice.
            for(int i = 0; i < movementJsons.length(); i++) {
                // optJSONObject returns null instead of throwing when an element is not an object,
                // so such an element would reach fromJSON as null.
                JSONObject movementJson = movementJsons.optJSONObject(i);


                // The rules object is parsed again on each pass, so each AssetMovement gets its
                // own JSONObject instance. It has one key, "34_12", which maps to two rules named
                // Approve and Reject. Both rules have stateFlowId 34 and fromStateId 12, with
                // toStateId 13 and 14 respectively.
                JSONObject rules = new JSONObject("{\"34_12\":[{\"actions\":null,\"active\":true,\"allApprovalRequired\":false,\"approvalOrder\":-1,\"approvalOrderEnum\":null,\"approvers\":null,\"buttonType\":-1,\"createdTime\":1566364618818,\"criteria\":null,\"criteriaId\":-1,\"dateField\":null,\"dateFieldId\":-1,\"description\":null,\"event\":{\"activityType\":4194304,\"activityTypeEnum\":\"STATE_TRANSITION\",\"id\":15,\"module\":{\"createdBy\":null,\"createdTime\":0,\"custom\":false,\"dataInterval\":-1,\"description\":null,\"displayName\":\"Asset Movement\",\"extendModule\":null,\"extendedModuleIds\":[218],\"fields\":null,\"moduleId\":218,\"name\":\"assetmovement\",\"orgId\":1,\"parentModule\":null,\"showAsView\":false,\"tableName\":\"Asset_Movement\",\"trashEnabled\":true,\"type\":18,\"typeEnum\":\"SUB_ENTITY\"},\"moduleId\":218,\"moduleName\":\"assetmovement\",\"orgId\":1},\"eventId\":15,\"executionOrder\":-1,\"fields\":null,\"form\":null,\"formId\":-1,\"fromStateId\":12,\"id\":36,\"interval\":-1,\"latestVersion\":true,\"modifiedTime\":1566364618818,\"moduleId\":218,\"name\":\"Approve\",\"onSuccess\":false,\"orgId\":1,\"parentId\":0,\"parentRule\":null,\"parentRuleId\":-1,\"parentRuleName\":null,\"reportBreakdown\":false,\"ruleType\":28,\"ruleTypeEnum\":\"STATE_RULE\",\"schedule\":null,\"scheduleJson\":null,\"scheduleTime\":-1,\"scheduleType\":-1,\"scheduleTypeEnum\":null,\"siteId\":-1,\"stateFlowId\":34,\"status\":true,\"terminateExecution\":false,\"time\":null,\"timeObj\":null,\"toStateId\":13,\"type\":1,\"typeEnum\":\"NORMAL\",\"validations\":[],\"versionGroupId\":-1,\"versionNumber\":-1,\"workflow\":null,\"workflowId\":-1},{\"actions\":null,\"active\":true,\"allApprovalRequired\":false,\"approvalOrder\":-1,\"approvalOrderEnum\":null,\"approvers\":null,\"buttonType\":-1,\"createdTime\":1566364631206,\"criteria\":null,\"criteriaId\":-1,\"dateField\":null,\"dateFieldId\":-1,\"description\":null,\"event\":{\"activityType\":4194304,\"activityTypeEnum\":\"STATE_TRANSITION\",\"id\":15,\"module\":{\"createdBy\":null,\"createdTime\":0,\"custom\":false,\"dataInterval\":-1,\"description\":null,\"displayName\":\"Asset Movement\",\"extendModule\":null,\"extendedModuleIds\":[218],\"fields\":null,\"moduleId\":218,\"name\":\"assetmovement\",\"orgId\":1,\"parentModule\":null,\"showAsView\":false,\"tableName\":\"Asset_Movement\",\"trashEnabled\":true,\"type\":18,\"typeEnum\":\"SUB_ENTITY\"},\"moduleId\":218,\"moduleName\":\"assetmovement\",\"orgId\":1},\"eventId\":15,\"executionOrder\":-1,\"fields\":null,\"form\":null,\"formId\":-1,\"fromStateId\":12,\"id\":37,\"interval\":-1,\"latestVersion\":true,\"modifiedTime\":1566364631206,\"moduleId\":218,\"name\":\"Reject\",\"onSuccess\":false,\"orgId\":1,\"parentId\":0,\"parentRule\":null,\"parentRuleId\":-1,\"parentRuleName\":null,\"reportBreakdown\":false,\"ruleType\":28,\"ruleTypeEnum\":\"STATE_RULE\",\"schedule\":null,\"scheduleJson\":null,\"scheduleTime\":-1,\"scheduleType\":-1,\"scheduleTypeEnum\":null,\"siteId\":-1,\"stateFlowId\":34,\"status\":true,\"terminateExecution\":false,\"time\":null,\"timeObj\":null,\"toStateId\":14,\"type\":3,\"typeEnum\":\"CONDITIONED\",\"validations\":[],\"versionGroupId\":-1,\"versionNumber\":-1,\"workflow\":null,\"workflowId\":-1}]}");

                // The value returned by fromJSON is what gets stored. AssetMovement decides how
                // the rules relate to the record.
                AssetMovement assetMovement = new AssetMovement().fromJSON(movementJson,rules);

                movements.add(assetMovement);

            }

            // With the literal above, the list is non-empty and the view is called. An empty list
            // skips the call and leaves the view as it was inflated.
            if(movements!=null && !movements.isEmpty())
            {
                // How the boolean argument changes the display is decided by the AssetMovementView
                // implementation.
                movementView.showAssetMovements(movements,true);
            }

        } catch (JSONException e) {
            // Any parse failure lands here. Because the showAssetMovements call sits inside the
            // same try, records parsed before the failure stay in the list but are not shown.
            e.printStackTrace();
        }



        // Returned whether or not parsing succeeded.
        return view;
    }


}
