/*
 * Builds two int tables indexed by enum ordinal when the class is first loaded: one for
 * Constants.ReportGroupType and one for Constants.FormFieldType. Each listed constant gets its own
 * case number, counting up from 1 in the order written. A switch can then branch on
 * table[value.ordinal()] instead of on the enum itself. Any constant not listed keeps the default
 * 0, which matches no numbered case.
 */
package com.cyvalix.mobile.util;

import com.cyvalix.mobile.Constants;

// Ordinal lookup tables used when switching over the Constants enums
class EnumSwitchMaps {
    /**
     * Sized by ReportGroupType.values().length, so every ordinal is a valid index; entries run
     * from 1 for PRIORITY to 7 for TICKETTYPE, e.g. a lookup for URGENCY yields 3.
     */
    static final int[] lookupTypeMap = new int[Constants.ReportGroupType.values().length];
    /**
     * Final with no initializer, so the static block below must assign it exactly once, after the
     * report-group entries are filled.
     */
    static final int[] displayTypeMap;

    static {
        // Each assignment sits in its own try, so if a constant is absent from the loaded enum and
        // NoSuchFieldError is thrown, only that slot stays 0 and the later constants are still
        // filled.
        try {
            lookupTypeMap[Constants.ReportGroupType.PRIORITY.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lookupTypeMap[Constants.ReportGroupType.CATEGORY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lookupTypeMap[Constants.ReportGroupType.URGENCY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lookupTypeMap[Constants.ReportGroupType.SITE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lookupTypeMap[Constants.ReportGroupType.ASSETTYPE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lookupTypeMap[Constants.ReportGroupType.ASSETDEPARTMENT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            lookupTypeMap[Constants.ReportGroupType.TICKETTYPE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        // Same pattern for FormFieldType: nineteen constants map to 1 through 19, e.g. TEXTAREA to
        // 3 and FILE to 19.
        displayTypeMap = new int[Constants.FormFieldType.values().length];

        try {
            displayTypeMap[Constants.FormFieldType.TEXTBOX.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.NUMBER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.TEXTAREA.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.WOASSETSPACECHOOSER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.SPACECHOOSER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.TEAMSTAFFASSIGNMENT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.LOOKUP_SIMPLE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.URGENCY.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.DATETIME.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.IMAGE.ordinal()] = 10;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.ATTACHMENT.ordinal()] = 11;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.TICKETNOTES.ordinal()] = 12;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            // DATE (13) and DATETIME (9) get separate numbers, so a switch on this table can treat
            // them differently.
            displayTypeMap[Constants.FormFieldType.DATE.ordinal()] = 13;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.SELECTBOX.ordinal()] = 14;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.DECISION_BOX.ordinal()] = 15;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.RADIO.ordinal()] = 16;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.REQUESTER.ordinal()] = 17;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.SIGNATURE.ordinal()] = 18;
        } catch (NoSuchFieldError ignored) {
        }

        try {
            displayTypeMap[Constants.FormFieldType.FILE.ordinal()] = 19;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
