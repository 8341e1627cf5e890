/*
 * Creates and rebuilds the app's local SQLite cache. SQLiteOpenHelper calls onCreate on the first
 * open of a fresh file, and onUpgrade when the stored version is below the one passed to the
 * constructor. Both paths go through createTables, which issues one CREATE TABLE per table.
 * onUpgrade first runs dropTables, whose DROP TABLE IF EXISTS statements match those creates one
 * for one. No table declares foreign keys, so the order of creating and dropping carries no
 * constraint; the two lists only have to name the same tables, and no row survives an upgrade.
 */
package com.cyvalix.mobile.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the schema of cyvalix.db. Every table gets an _id INTEGER PRIMARY KEY AUTOINCREMENT, the
 * column name Android cursor adapters expect. AUTOINCREMENT means an _id is never reused after its
 * row is deleted, until the table is dropped on upgrade.
 */
public class CyvalixDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Only records the file name and version here; the file is opened or created lazily by the
     * first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
     * onUpgrade runs.
     */
    public CyvalixDatabaseHelper(Context context) {
        // Version 63 decides which callback runs. A file with no stored version gets onCreate, and
        // a stored version below 63 gets onUpgrade, e.g. 62 to 63 drops and recreates every table.
        // A schema edit here only reaches installed copies once this number is raised. A stored
        // version above 63 goes to the base onDowngrade, which is not overridden here and throws.
        super(context, "cyvalix.db", null, 63);
    }

    /**
     * Delegates straight to the base close, which closes the database handle the helper holds; the
     * next get call opens the file again.
     */
    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The platform runs this inside a transaction on an empty file, so the plain CREATE TABLE
        // statements cannot meet existing tables. If one throws, the transaction is rolled back
        // and no version is recorded.
        createTables(db);
    }

    // Upgrades discard all cached data and rebuild the schema
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping must come first because createTables uses plain CREATE TABLE, which throws on a
        // table that still exists. IF EXISTS in every drop lets this run against an older file
        // that never had some of these tables.
        dropTables(db);
        // After this the upgraded file holds the same empty schema a fresh install gets from
        // onCreate.
        createTables(db);
    }

    /**
     * Adding a table means adding its builder call here and its drop call in dropTables. A table
     * created here but missing from dropTables would still exist at the next upgrade; its CREATE
     * TABLE would then throw and abort that upgrade.
     */
    private void createTables(SQLiteDatabase db) {
        task(db);
        user(db);
        ticket_priority(db);
        ticket_category(db);
        ticket_status(db);
        group(db);
        asset_category(db);
        asset_department(db);
        asset_type(db);
        asset(db);
        workrequest(db);
        alarm_severity(db);
        alarm(db);
        SyncModuleTime(db);
        baseSpace(db);
        NewWOAttachment(db);
        customDataFields(db);
        site(db);
        building(db);
        asset_readings(db);
        approvals(db);
        section(db);
        ticket_types(db);
        custom_enum_map(db);
        wo_view(db);
        space_categories(db);
        asset_state(db);
        reading_units(db);
        operators(db);
    }

    /**
     * Each statement uses IF EXISTS, so running this twice, or on a file where only some tables
     * exist, does not throw.
     */
    private void dropTables(SQLiteDatabase db){
        drop_task(db);
        drop_user(db);
        drop_ticket_priority(db);
        drop_ticket_category(db);
        drop_ticket_status(db);
        drop_group(db);
        drop_asset_category(db);
        drop_asset_department(db);
        drop_asset_type(db);
        drop_asset(db);
        drop_workrequest(db);
        drop_alarm_severity(db);
        drop_alarm(db);
        drop_newModuleTime(db);
        drop_basespace(db);
        drop_NewWOAttachment(db);
        drop_customDataFields(db);
        drop_site(db);
        drop_building(db);
        drop_asset_readings(db);
        drop_approvals(db);
        drop_section(db);
        drop_ticket_type(db);
        drop_custom_enum_mapping(db);
        drop_wo_view(db);
        drop_space_categories(db);
        drop_asset_state(db);
        drop_reading_units(db);
        drop_operators(db);
    }

    //Task
    private void task(SQLiteDatabase db) {
        // Boolean-like columns are written as 'flag INTEGER DEFAULT 0'. SQLite takes 'flag
        // INTEGER' as the declared type, which contains INT and so gets integer affinity, and a
        // row inserted without the column reads back 0. Every fragment but the last ends with a
        // comma. A column added at the end needs a comma after task_enum_type_str first, or its
        // name is parsed as part of that type.
        String workorder_tasks = "CREATE TABLE workorder_tasks_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "task_id INTEGER," +
                "task_input_type INTEGER," +
                "task_last_reading INTEGER," +
                "task_parent_id INTEGER," +
                "task_resource TEXT," +
                "task_subject TEXT," +
                "task_input_value TEXT," +
                "task_options TEXT," +
                "task_status_id INTEGER," +
                "task_status TEXT," +
                "task_no_of_attachments INTEGER," +
                "task_reading_field TEXT," +
                "task_section_id INTEGER," +
                "task_section_name TEXT," +
                "task_remarks TEXT," +
                "task_is_attachement_required INTEGER," +
                "task_is_remarks_required INTEGER," +
                "task_offline_data TEXT," +
                "task_reading_field_id INTEGER," +
                "task_input_time INTEGER," +
                "task_resource_type TEXT," +
                "task_is_changed flag INTEGER DEFAULT 0," +
                "task_prerequest flag INTEGER DEFAULT 0," +
                "task_input_true TEXT," +
                "task_input_false TEXT," +
                "task_metric INTEGER," +
                "task_reading_field_unit INTEGER," +
                "task_description TEXT," +
                "task_modified_time INTEGER," +
                "task_datatype_enum TEXT,"+
                "task_enum_type_str TEXT" +
                " )";
        // execSQL runs a single statement and throws SQLException on a syntax error or an existing
        // table; the exception propagates out of onCreate or onUpgrade.
        db.execSQL(workorder_tasks);
    }

    private void drop_task(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS workorder_tasks_table");
    }

    // USER TABLE
    private void user(SQLiteDatabase db) {
        // None of the *_id columns in any table is UNIQUE. Inserting the same user_id twice gives
        // two rows with different _id values, so a refresh has to delete or update rather than
        // insert again.
        String user = "CREATE TABLE user_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "user_id INTEGER," +
                "user_name TEXT," +
                "user_email TEXT," +
                "user_role TEXT," +
                "user_role_id INTEGER " +
                ")";
        db.execSQL(user);
    }

    private void drop_user(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS user_table");
    }

    // TICKET PRIORITY TABLE
    private void ticket_priority(SQLiteDatabase db) {
        String ticket_priority = "CREATE TABLE ticket_priority_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "tp_id INTEGER," +
                "tp_name TEXT," +
                "tp_color_code TEXT " +
                ")";
        db.execSQL(ticket_priority);
    }

    private void drop_ticket_priority(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS ticket_priority_table");
    }

    // TICKET CATEGORY TABLE
    private void ticket_category(SQLiteDatabase db) {
        String ticket_category = "CREATE TABLE ticket_category_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "tc_id INTEGER," +
                "tc_name TEXT " +
                ")";
        db.execSQL(ticket_category);
    }

    private void drop_ticket_category(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS ticket_category_table");
    }

    // TICKET STATUS TABLE
    private void ticket_status(SQLiteDatabase db) {
        // ts_type_code is the only integer column besides ts_id. Under SQLite's affinity rules, a
        // number written into one of the TEXT columns such as ts_record_locked is converted and
        // stored as text.
        String ticket_status = "CREATE TABLE ticket_status_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "ts_id INTEGER," +
                "ts_name TEXT," +
                "ts_display_name TEXT," +
                "ts_record_locked TEXT," +
                "ts_requested_state TEXT," +
                "ts_timer_enabled TEXT," +
                "ts_type TEXT," +
                "ts_type_code INTEGER " +
                ")";
        db.execSQL(ticket_status);
    }

    private void drop_ticket_status(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS ticket_status_table");
    }

    // GROUP TABLE
    private void group(SQLiteDatabase db) {
        // A bare name group would be the SQL keyword GROUP and need quoting in every statement;
        // group_table avoids that.
        String group = "CREATE TABLE group_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "group_id INTEGER," +
                "group_name TEXT " +
                ")";
        db.execSQL(group);
    }

    private void drop_group(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS group_table");
    }

    // ASSET CATEGORY TABLE
    private void asset_category(SQLiteDatabase db) {
        // This table, asset_department and asset_type carry no _table suffix, unlike most tables
        // here, so queries must use these exact names.
        String asset_category = "CREATE TABLE asset_category (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "ac_id INTEGER," +
                "ac_name TEXT " +
                ")";
        db.execSQL(asset_category);
    }

    private void drop_asset_category(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS asset_category");
    }

    // ASSET DEPARTMENT TABLE
    private void asset_department(SQLiteDatabase db) {
        String asset_department = "CREATE TABLE asset_department (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "ad_id INTEGER," +
                "ad_name TEXT " +
                ")";
        db.execSQL(asset_department);
    }

    private void drop_asset_department(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS asset_department");
    }

    // ASSET TYPE TABLE
    private void asset_type(SQLiteDatabase db) {
        String asset_type = "CREATE TABLE asset_type (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "at_id INTEGER," +
                "at_name TEXT " +
                ")";
        db.execSQL(asset_type);
    }

    private void drop_asset_type(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS asset_type");
    }

    // ASSET TABLE
    private void asset(SQLiteDatabase db) {

        // ast_type_id is TEXT while the category and department ids beside it are INTEGER, so a
        // number inserted there is kept as text. ast_unit_price has integer affinity, yet a
        // fractional value such as 12.5 stays a REAL because it cannot convert to an integer
        // without loss; 12.0 is stored as 12.
        String asset =  "CREATE TABLE asset_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "ast_id INTEGER," +
                "ast_name TEXT," +
                "ast_category_id INTEGER," +
                "ast_department_id INTEGER," +
                "ast_type_id TEXT," +
                "ast_space_id INTEGER," +
                "ast_warranty_expire_date INTEGER," +
                "ast_movable TEXT," +
                "ast_parent_category_id INTEGER," +
                "ast_description TEXT," +
                "ast_model TEXT," +
                "ast_tag_no TEXT," +
                "ast_serial_no TEXT," +
                "ast_manufacturer TEXT," +
                "ast_supplier TEXT," +
                "ast_unit_price INTEGER," +
                "ast_purchase_date INTEGER," +
                "ast_retire_date INTEGER," +
                "ast_view_name TEXT," +
                "ast_state INTEGER," +
                "ast_site_id INTEGER," +
                "ast_avatar_url TEXT," +
                "ast_geo_location TEXT," +
                "ast_current_location INTEGER,"+
                "ast_data_object TEXT,"+
                "ast_is_geo_location_enabled flag INTEGER DEFAULT 0," +
                "ast_moved flag INTEGER DEFAULT 0," +
                "ast_border_radius INTEGER," +
                "ast_distance_moved INTEGER," +
                "ast_space_name TEXT," +
                "ast_building_id INTEGER," +
                "ast_op_hrs INTEGER," +
                "ast_is_connected flag INTEGER DEFAULT 0" +
                " )";
        db.execSQL(asset);
    }

    private void drop_asset(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS asset_table");
    }

    //workrequest
    private void workrequest(SQLiteDatabase db) {
        // Like the asset lookup tables and the two custom_* tables, this one has no _table suffix.
        // wr_is_changed reads back 0 for rows inserted without it.
        String workrequest = "CREATE TABLE workrequest (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "wr_id INTEGER," +
                "wr_serial_no INTEGER," +
                "wr_subject TEXT," +
                "wr_priority_id INTEGER," +
                "wr_resource_name TEXT," +
                "wr_resource_type TEXT," +
                "wr_space_type_enum TEXT," +
                "wr_request_status_val TEXT," +
                "wr_assigned_to_id INTEGER," +
                "wr_assugned_group_id INTEGER," +
                "wr_created_time INTEGER," +
                "wr_category_id INTEGER," +
                "wr_no_of_notes INTEGER," +
                "wr_requester_name TEXT," +
                "wr_resource_id INTEGER," +
                "wr_description TEXT," +
                "wr_reuester_id INTEGER," +
                "wr_view_name TEXT," +
                "wr_site_id INTEGER," +
                "wr_is_changed flag INTEGER DEFAULT 0" +
                " )";
        db.execSQL(workrequest);
    }

    private void drop_workrequest(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS workrequest");
    }

    // Alarm severity
    private void alarm_severity(SQLiteDatabase db) {
        String alarm_severity = "CREATE TABLE alarm_severity_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "as_id INTEGER," +
                "as_name TEXT " +
                ")";
        db.execSQL(alarm_severity);
    }

    private void drop_alarm_severity(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS alarm_severity_table");
    }

    // Alarm
    private void alarm(SQLiteDatabase db) {
        // The time columns are INTEGER, and SQLite integers take up to eight bytes, so any Java
        // long fits without truncation. al_is_acknowledged is plain TEXT, not one of the flag
        // columns with a default.
        String alarm = "CREATE TABLE alarm_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "al_id INTEGER," +
                "al_subject TEXT," +
                "al_serial_number INTEGER," +
                "al_category_id INTEGER," +
                "al_created_time INTEGER," +
                "al_modified_time INTEGER," +
                "al_acknowledged_time INTEGER," +
                "al_acknowledged_by INTEGER," +
                "al_is_acknowledged TEXT," +
                "al_severity_id INTEGER," +
                "al_source TEXT," +
                "al_entity TEXT," +
                "al_resource_type TEXT," +
                "al_resource_name TEXT," +
                "al_no_of_notes INTEGER," +
                "al_cleared_time INTEGER," +
                "al_view_name TEXT," +
                "al_possible_causes TEXT," +
                "al_problems TEXT," +
                "al_recommendations TEXT," +
                "al_site_id INTEGER," +
                "al_wo_id INTEGER," +
                "al_resource_id INTEGER," +
                "al_description TEXT," +
                "al_rule_description TEXT," +
                "al_last_created_time INTEGER," +
                "al_last_occured_time INTEGER," +
                "al_last_cleared_time INTEGER," +
                "al_reading_fld_id INTEGER," +
                "al_last_occurence_id INTEGER," +
                "al_rule_id INTEGER," +
                "al_space_id INTEGER" +
                " )";
        db.execSQL(alarm);
    }

    private void drop_alarm(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS alarm_table");
    }

    // Last Module Sync Time.
    private void SyncModuleTime(SQLiteDatabase db) {
        // Nothing makes lst_module_name unique. Inserting a second time for the same name adds
        // another row instead of replacing the first, so which time a reader sees depends on the
        // query's filter and ordering.
        String lastSync = "CREATE TABLE last_sync_module_time_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "lst_module_name TEXT," +
                "lst_sync_time INTEGER" +
                " )";
        db.execSQL(lastSync);
    }

    private void drop_newModuleTime(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS last_sync_module_time_table");
    }

    //space
    private void baseSpace(SQLiteDatabase db) {
        // bs_site_id is a plain INTEGER with no REFERENCES clause. A row may point at a site_id
        // absent from site_table, and deleting a site leaves its spaces in place; the same holds
        // for building_site_id.
        String table = "CREATE TABLE basespace_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "bs_id INTEGER," +
                "bs_name TEXT," +
                "bs_site_id INTEGER," +
                "bs_space_type_enum TEXT" +
                " )";
        db.execSQL(table);
    }

    private void drop_basespace(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS basespace_table");
    }

    // new Wo attachment
    private void NewWOAttachment(SQLiteDatabase db) {
        // Only adat_path and adat_preview_url strings are kept, not file contents. adat_file_size
        // is INTEGER, so any size within the Java long range fits.
        String table = "CREATE TABLE add_new_wo_attachment_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "adat_wo_id INTEGER," +
                "adat_path TEXT," +
                "adat_preview_url TEXT," +
                "adat_fieldName TEXT," +
                "adat_created_by TEXT," +
                "adat_contentType TEXT," +
                "adat_created_time INTEGER," +
                "adat_file_size INTEGER," +
                "adat_modulename TEXT" +
                " )";
        db.execSQL(table);
    }

    private void drop_NewWOAttachment(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS add_new_wo_attachment_table");
    }

    //Custom data fields
    private void customDataFields(SQLiteDatabase db) {
        // cf_is_custom_field is the only flag column here, and rows inserted without it read back
        // 0.
        String table = "CREATE TABLE custom_data_fields (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "cf_field_id INTEGER," +
                "cf_name TEXT," +
                "cf_display_name TEXT," +
                "cf_data_type INTEGER," +
                "cf_data_type_name TEXT," +
                "cf_display_type_val INTEGER," +
                "cf_dispay_type_name TEXT," +
                "cf_moduleName TEXT," +
                "cf_special_type TEXT," +
                "cf_lookup_module_name TEXT," +
                "cf_true_val TEXT," +
                "cf_false_val TEXT," +
                "cf_is_custom_field flag INTEGER DEFAULT 0" +
                " )";
        db.execSQL(table);
    }

    private void drop_customDataFields(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS custom_data_fields");
    }

    //Site
    private void site(SQLiteDatabase db) {
        String table = "CREATE TABLE site_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "site_id INTEGER," +
                "site_name TEXT," +
                "site_avatar_url TEXT" +
                " )";
        db.execSQL(table);
    }

    private void drop_site(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS site_table");
    }

    //Building
    private void building(SQLiteDatabase db) {
        String table = "CREATE TABLE building_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "building_id INTEGER," +
                "building_name TEXT," +
                "building_site_id INTEGER" +
                " )";
        db.execSQL(table);
    }

    private void drop_building(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS building_table");
    }

    private void asset_readings(SQLiteDatabase db) {
        // Every column uses the ART_ prefix in capitals, but SQLite matches column names
        // case-insensitively, so art_unit in a query finds ART_unit. ART_actual_value is TEXT, so
        // readings come back as strings and sort as text, e.g. '10' before '9'.
        String table = "CREATE TABLE asset_readings_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "ART_id INTEGER," +
                "ART_field_id INTEGER," +
                "ART_display_name TEXT," +
                "ART_actual_value TEXT," +
                "ART_unit TEXT," +
                "ART_last_recorded_time INTEGER," +
                "ART_metric_enum TEXT," +
                "ART_field TEXT," +
                "ART_datatype_enum TEXT"+
                ")";
        db.execSQL(table);
    }

    private void drop_asset_readings(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS asset_readings_table");
    }

    private void approvals(SQLiteDatabase db) {
        // ap_resource_type is INTEGER, while the resource type columns of the task, work request
        // and alarm tables are TEXT. A value copied between them is converted by SQLite affinity
        // on insert.
        String table = "CREATE TABLE approvals_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "ap_id INTEGER," +
                "ap_serial_no INTEGER," +
                "ap_approval_state INTEGER," +
                "ap_assigned_to INTEGER," +
                "ap_assigned_group INTEGER," +
                "ap_subject TEXT," +
                "ap_description TEXT," +
                "ap_requester_name TEXT," +
                "ap_created_time INTEGER," +
                "ap_due_date INTEGER," +
                "ap_can_user_approve TEXT," +
                "ap_category_id INTEGER," +
                "ap_priority_id INTEGER," +
                "ap_site_id INTEGER," +
                "ap_status_id INTEGER," +
                "ap_resource_id INTEGER," +
                "ap_resource_type INTEGER," +
                "ap_resource_name TEXT," +
                "ap_urgency INTEGER," +
                "ap_no_of_notes INTEGER," +
                "ap_source_type INTEGER," +
                "ap_approve_button TEXT," +
                "ap_reject_button TEXT," +
                "ap_approval_form TEXT," +
                "ap_rejection_form TEXT," +
                "ap_view_name TEXT,"+
                "ap_requester_id INTEGER,"+
                "ap_string TEXT"+
                " )";
        db.execSQL(table);
    }

    private void drop_approvals(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS approvals_table");
    }

    private void section(SQLiteDatabase db) {
        // tst_sequence_number is INTEGER, so ORDER BY on it sorts numerically, e.g. 2 before 10.
        // tst_parent_id is TEXT, so the same ordering on it sorts as text, putting '10' before
        // '2'.
        String table = "CREATE TABLE task_section_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "tst_id INTEGER," +
                "tst_name TEXT," +
                "tst_parent_id TEXT," +
                "tst_sequence_number INTEGER," +
                "tst_prerequest flag INTEGER DEFAULT 0" +
                " )";
        db.execSQL(table);
    }



    private void drop_section(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS task_section_table");
    }

    //Ticket Type
    private void ticket_types(SQLiteDatabase db) {
        String table = "CREATE TABLE ticket_type_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "tt_id INTEGER," +
                "tt_name TEXT," +
                "tt_display_name TEXT" +
                " )";
        db.execSQL(table);
    }

    private void drop_ticket_type(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS ticket_type_table");
    }

    // Custom Enum Map
    private void custom_enum_map(SQLiteDatabase db) {
        // Apart from _id, the only integer column is cem_is_visible. No column is unique, so the
        // same cem_name, cem_moduleName and cem_key inserted twice yields two rows.
        String table = "CREATE TABLE custom_enum_map (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "cem_name TEXT," +
                "cem_moduleName TEXT," +
                "cem_key TEXT," +
                "cem_value TEXT," +
                "cem_is_visible INTEGER" +
                " )";
        db.execSQL(table);
    }

    private void drop_custom_enum_mapping(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS custom_enum_map");
    }

    // WorkOrder View
    private void wo_view(SQLiteDatabase db) {
        // module_name and module_key lack the woview_ prefix of the other columns, and
        // wo_view_grp_display uses a different one, so queries must spell each name as declared.
        // woview_is_default is TEXT, not a flag column with a default.
        String table = "CREATE TABLE wo_view_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "woview_id INTEGER," +
                "woview_seq_id INTEGER," +
                "woview_name TEXT," +
                "woview_display TEXT," +
                "woview_parent_grp TEXT," +
                "wo_view_grp_display TEXT," +
                "woview_is_default TEXT," +
                "module_name TEXT," +
                "module_key TEXT" +
                " )";
        db.execSQL(table);
    }

    private void drop_wo_view(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS wo_view_table");
    }

    //Space Category Table
    private void space_categories(SQLiteDatabase db) {
        String table = "CREATE TABLE space_category_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "spc_id INTEGER," +
                "spc_name TEXT" +
                " )";
        db.execSQL(table);
    }

    private void drop_space_categories(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS space_category_table");
    }

    // asset state table
    private void asset_state(SQLiteDatabase db) {
        // These ast_state_* columns share the ast_ prefix with asset_table, but no name is
        // repeated between the two tables, so a join between them needs no table qualifiers.
        String table = "CREATE TABLE asset_state_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "ast_state_id INTEGER," +
                "ast_state_name TEXT," +
                "ast_state_status TEXT," +
                "ast_state_type TEXT" +
                " )";
        db.execSQL(table);
    }

    private void drop_asset_state(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS asset_state_table");
    }

    // reading units table
    private void reading_units(SQLiteDatabase db) {
        // ru_metric_key is INTEGER, while the metric column of asset_readings_table,
        // ART_metric_enum, is TEXT. A comparison between the two goes through SQLite affinity
        // conversion.
        String table = "CREATE TABLE reading_units_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "ru_id INTEGER," +
                "ru_name TEXT," +
                "ru_display_name TEXT," +
                "ru_symbol TEXT," +
                "ru_metric_key INTEGER" +
                " )";
        db.execSQL(table);
    }

    private void drop_reading_units(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS reading_units_table");
    }

    //Operator Table
    private void operators(SQLiteDatabase db) {
        // op_id is TEXT, unlike the integer *_id columns of the other tables, so an id written as
        // the number 3 is stored as '3'. op_value_needed has no default, so an omitted value reads
        // back NULL rather than 0.
        String table = "CREATE TABLE operators_table (_id INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "op_id TEXT," +
                "op_operator INTEGER," +
                "op_value_needed INTEGER," +
                "op_name TEXT," +
                "op_operator_type TEXT" +
                " )";
        db.execSQL(table);
    }

    private void drop_operators(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS operators_table");
    }

}
