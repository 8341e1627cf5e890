/*
 * Holds attachment fields with package-private access and no methods.
 */
package com.cyvalix.mobile.modelClasses;

public class TicketAttachment {

    long id, file_id, created_time, upload_time, parent_id;
    String content_type, file_name, preview_url;
    int attachment_type;
}
