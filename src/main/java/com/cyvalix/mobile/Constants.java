package com.cyvalix.mobile;

import java.util.ArrayList;
import java.util.List;

/**
 * Constants shared across the app: form field and lookup types, list load modes, request sources,
 * attachment, chart and data types, and keys of response maps.
 */
public class Constants {

    /**
     * Organization ids whose calendar needs a filter (CyvalixUtil.isCalendarFilterRequiredOrg).
     * No organization is known to need it.
     */
    public static final List<Integer> CAL_FILTER_REQ_ORGS_LIST = new ArrayList<>();

    /**
     * How a field of a custom form is shown; the server's displayType names (CustomFormFields maps
     * them, anything else is UNKNOWN).
     */
    public enum FormFieldType {
        TEXTBOX,
        TEXTAREA,
        NUMBER,
        SELECTBOX,
        DATE,
        DATETIME,
        DECISION_BOX,
        RADIO,
        LOOKUP_SIMPLE,
        REQUESTER,
        SPACECHOOSER,
        WOASSETSPACECHOOSER,
        TEAMSTAFFASSIGNMENT,
        TICKETNOTES,
        URGENCY,
        ATTACHMENT,
        FILE,
        IMAGE,
        SIGNATURE,
        UNKNOWN
    }

    /**
     * The module a lookup field picks from. NONE for fields that are no lookup, CUSTOM for any
     * module not listed. The name also keys the stored list of that module (e.g. ticket types).
     */
    public enum ReportGroupType {
        NONE,
        SITE,
        PRIORITY,
        CATEGORY,
        TICKETTYPE,
        URGENCY,
        ASSETTYPE,
        ASSETDEPARTMENT,
        CUSTOM
    }

    /**
     * How a paged list loads: FRESH the first page on open, REFRESH the first page again (pull to
     * refresh), LOADMORE the next page appended to the list.
     */
    public enum LoadMode {
        FRESH,
        REFRESH,
        LOADMORE
    }

    /**
     * The form a work order form screen shows (passed as the "FORM_BUILDER_TYPE" extra).
     */
    public enum FormType {
        WORKORDER_CREATE_FORM,
        WORKORDER_EDIT_FORM,
        APPROVAL_STATE_FORM
    }

    /**
     * The server's data type of a reading field (dataTypeEnum), compared by name.
     */
    public enum DataType {
        DECIMAL,
        BOOLEAN,
        DATE_TIME,
        ENUM
    }

    /**
     * Where a work order or request came from (its sourceType code), with its label, colour and
     * icon.
     */
    public enum RequestSource {
        EMAIL_REQUEST(1, "E-Mail Request", R.color.source_email, R.drawable.ic_source_email),
        ALARM(2, "Alarm", R.color.source_alarm, R.drawable.ic_source_alarm),
        WEB_WORK_ORDER(3, "Web Work Order", R.color.source_web, R.drawable.ic_source_web),
        MOBILE_WORK_ORDER(4, "Mobile Work Order", R.color.source_mobile, R.drawable.ic_source_mobile),
        PREVENTIVE_MAINTENANCE(5, "Preventive Maintenance", R.color.source_pm, R.drawable.ic_source_pm),
        SERVICE_PORTAL_REQUEST(6, "Service Portal Request", R.color.source_portal, R.drawable.ic_source_portal);

        private final int intVal;
        private final String stringVal;
        private final int colorCode;
        private final int icon;

        RequestSource(int intVal, String stringVal, int colorCode, int icon) {
            this.intVal = intVal;
            this.stringVal = stringVal;
            this.colorCode = colorCode;
            this.icon = icon;
        }

        public int getIntVal() {
            return intVal;
        }

        public String getStringVal() {
            return stringVal;
        }

        /** Colour resource id. */
        public int getColorCode() {
            return colorCode;
        }

        /** Drawable resource id. */
        public int getIcon() {
            return icon;
        }

        /** The source with this code, or null for an unknown code. */
        public static RequestSource getSourceType(int sourceType) {
            for (RequestSource source : values()) {
                if (source.intVal == sourceType) {
                    return source;
                }
            }
            return null;
        }
    }

    /**
     * Kind of an attachment, told by its content (MIME) type, with its icon and colour.
     */
    public enum AttachmentType {
        IMAGE(R.color.attachment_image, R.drawable.ic_attachment_image),
        PDF(R.color.attachment_pdf, R.drawable.ic_attachment_pdf),
        DOCUMENT(R.color.attachment_document, R.drawable.ic_attachment_document),
        SPREADSHEET(R.color.attachment_spreadsheet, R.drawable.ic_attachment_spreadsheet),
        VIDEO(R.color.attachment_video, R.drawable.ic_attachment_video),
        AUDIO(R.color.attachment_audio, R.drawable.ic_attachment_audio),
        TEXT(R.color.attachment_text, R.drawable.ic_attachment_text);

        private final int colorCode;
        private final int icon;

        AttachmentType(int colorCode, int icon) {
            this.colorCode = colorCode;
            this.icon = icon;
        }

        /** Colour resource id. */
        public int getColorCode() {
            return colorCode;
        }

        /** Drawable resource id. */
        public int getIcon() {
            return icon;
        }

        /** The kind's name, for logs. */
        public String getStringVal() {
            return name();
        }

        /** The kind of the given content type, or null when it is null or not known. */
        public static AttachmentType getSourceType(String contentType) {
            if (contentType == null) {
                return null;
            }
            String type = contentType.toLowerCase();
            if (type.startsWith("image/")) {
                return IMAGE;
            } else if (type.equals("application/pdf")) {
                return PDF;
            } else if (type.startsWith("video/")) {
                return VIDEO;
            } else if (type.startsWith("audio/")) {
                return AUDIO;
            } else if (type.equals("application/msword") || type.contains("wordprocessingml")
                    || type.contains("opendocument.text")) {
                return DOCUMENT;
            } else if (type.equals("application/vnd.ms-excel") || type.contains("spreadsheetml")
                    || type.contains("opendocument.spreadsheet") || type.equals("text/csv")) {
                return SPREADSHEET;
            } else if (type.startsWith("text/")) {
                return TEXT;
            }
            return null;
        }
    }

    /**
     * Chart types of a report, matched (ignoring case) against the report's chart type.
     */
    public enum ChartType {
        BAR("bar"),
        STACKEDBAR("stackedbar"),
        GROUPEDBAR("groupedbar"),
        AREA("area"),
        AREA_SPLINE("areaspline"),
        AREA_STEP("areastep"),
        PIE("pie"),
        DOUGHNUT("doughnut");

        private final String type;

        ChartType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Business hour types that stand for round-the-clock operation, with the text shown for a day.
     */
    public enum OperatingHours {
        DAYS_24_7("DAYS_24_7", "24 Hours"),
        DAYS_24_5("DAYS_24_5", "24 Hours");

        private final String type;
        private final String value;

        OperatingHours(String type, String value) {
            this.type = type;
            this.value = value;
        }

        /** The businessHourTypeEnum value of this type. */
        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Task status filters: the labels "All Tasks", "Open Tasks" and "Closed Tasks" become the task
     * status they match ("ALL" matches every task).
     */
    public static final class TaskFilterMapper {

        private TaskFilterMapper() {
        }

        public static String mapTaskFilter(String filter) {
            if ("Open Tasks".equalsIgnoreCase(filter)) {
                return "OPEN";
            } else if ("Closed Tasks".equalsIgnoreCase(filter)) {
                return "CLOSED";
            }
            return "ALL";
        }
    }
}
