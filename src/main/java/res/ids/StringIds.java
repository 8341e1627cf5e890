/*
 * Maps string names to fixed int ids read as static fields; the class has no methods. Unlike the
 * other id classes, declaration order does not follow value. Fields are grouped by use, such as
 * the shortcut labels and the capital on/off pair. The 29 values are all distinct: 27 fill every
 * number from 2131820555 to 2131820581, and the other two are 2131821155 and 2131821206.
 */
package res.ids;

/**
 * String resource ids.
 */
public final class StringIds {

	/**
	 * All ten shortcut-label fields are blank finals set in the static block. Their values run
	 * from 2131820563 to 2131820572, but not in the order declared here. For example,
	 * abc_prepend_shortcut_label is declared first yet gets the top value, 2131820572.
	 */
	public static final int abc_prepend_shortcut_label;
	public static final int abc_menu_meta_shortcut_label;
	public static final int abc_menu_ctrl_shortcut_label;
	public static final int abc_menu_alt_shortcut_label;
	public static final int abc_menu_shift_shortcut_label;
	public static final int abc_menu_sym_shortcut_label;
	public static final int abc_menu_function_shortcut_label;
	public static final int abc_menu_space_shortcut_label;
	public static final int abc_menu_enter_shortcut_label;
	public static final int abc_menu_delete_shortcut_label;

	/**
	 * abc_capital_on is declared first, but abc_capital_off has the lower value (2131820561
	 * against 2131820562).
	 */
	public static final int abc_capital_on = 2131820562;
	public static final int abc_capital_off = 2131820561;

	public static final int search_menu_title = 2131821155;
	public static final int status_bar_notification_info_overflow = 2131821206;
	public static final int abc_action_mode_done = 2131820558;
	public static final int abc_action_bar_home_description = 2131820555;
	public static final int abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description = 2131820557;
	public static final int abc_toolbar_collapse_description = 2131820581;
	public static final int abc_search_hint = 2131820573;
	public static final int abc_searchview_description_search;
	public static final int abc_searchview_description_query = 2131820575;
	public static final int abc_searchview_description_clear = 2131820574;
	public static final int abc_searchview_description_submit = 2131820577;
	public static final int abc_searchview_description_voice = 2131820578;
	public static final int abc_shareactionprovider_share_with_application = 2131820580;
	public static final int abc_shareactionprovider_share_with = 2131820579;
	public static final int abc_activitychooserview_choose_application = 2131820560;

	public static final int abc_activity_chooser_view_see_all = 2131820559;

	static {
		// Runs once at class initialization. It sets each of the eleven blank fields exactly once,
		// ordered by value, which here also puts the names in alphabetical order.
		abc_action_bar_up_description = 2131820556;
		abc_menu_alt_shortcut_label = 2131820563;
		abc_menu_ctrl_shortcut_label = 2131820564;
		abc_menu_delete_shortcut_label = 2131820565;
		abc_menu_enter_shortcut_label = 2131820566;
		abc_menu_function_shortcut_label = 2131820567;
		abc_menu_meta_shortcut_label = 2131820568;
		abc_menu_shift_shortcut_label = 2131820569;
		abc_menu_space_shortcut_label = 2131820570;
		abc_menu_sym_shortcut_label = 2131820571;
		abc_prepend_shortcut_label = 2131820572;
		abc_searchview_description_search = 2131820576;
	}

}
