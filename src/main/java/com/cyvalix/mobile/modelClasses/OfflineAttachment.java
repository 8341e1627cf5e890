/*
 * Plain holder of five package-private fields, with no methods or parcel support.
 */
package com.cyvalix.mobile.modelClasses;

public class OfflineAttachment {
    String contentType;
    Long createdTime;
    Long fileSize;
    String storedPath;
    String uploadedBy;
}
