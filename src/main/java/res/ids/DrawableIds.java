/*
 * Maps drawable names to fixed int ids that callers read directly as static fields; the class has
 * no methods and no instance state. The fields come in two kinds: those with an inline value are
 * compile-time constants, and those declared blank get their value from the static block when the
 * class is initialized. Either way every value is fixed once initialization ends. Values rise
 * strictly in declaration order, from 2131165191 to 2131165567, and no two fields share one. A new
 * entry needs an unused value that keeps this order, and must choose one of the two styles.
 */
package res.ids;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {

	/**
	 * Blank final: its value, 2131165191, is set in the static block below. Because the
	 * declaration has no initializer, this field is not a constant variable. So it cannot serve as
	 * a switch case label or an annotation element value. Other classes read it when the program
	 * runs and do not copy it at compile time.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha;
	/**
	 * An inline initializer makes this a compile-time constant. The compiler copies 2131165192
	 * into every class that refers to it, so changing the number here has no effect on those
	 * classes until they are recompiled.
	 */
	public static final int abc_action_bar_item_background_material = 2131165192;
	public static final int abc_btn_borderless_material;
	public static final int abc_btn_check_material;
	public static final int abc_btn_check_material_anim;
	/**
	 * The inline and blank styles alternate, but the numbering stays consecutive.
	 * abc_btn_check_material_anim gets 2131165195 in the static block, and this field takes
	 * 2131165196.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165196;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165197;
	public static final int abc_btn_colored_material;
	public static final int abc_btn_default_mtrl_shape;
	public static final int abc_btn_radio_material;
	public static final int abc_btn_radio_material_anim;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165202;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165203;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165204;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165205;
	public static final int abc_cab_background_internal_bg;
	public static final int abc_cab_background_top_material;
	public static final int abc_cab_background_top_mtrl_alpha;
	public static final int abc_control_background_material = 2131165209;
	public static final int abc_dialog_material_background;
	public static final int abc_edit_text_material;
	public static final int abc_ic_ab_back_material;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165213;
	public static final int abc_ic_clear_material = 2131165214;
	public static final int abc_ic_commit_search_api_mtrl_alpha;
	public static final int abc_ic_go_search_api_material = 2131165216;
	public static final int abc_ic_menu_copy_mtrl_am_alpha;
	public static final int abc_ic_menu_cut_mtrl_alpha;
	public static final int abc_ic_menu_overflow_material = 2131165219;
	public static final int abc_ic_menu_paste_mtrl_am_alpha;
	public static final int abc_ic_menu_selectall_mtrl_alpha;
	public static final int abc_ic_menu_share_mtrl_alpha;
	public static final int abc_ic_search_api_material = 2131165223;
	public static final int abc_ic_star_black_16dp = 2131165224;
	public static final int abc_ic_star_black_36dp = 2131165225;
	public static final int abc_ic_star_black_48dp = 2131165226;
	public static final int abc_ic_star_half_black_16dp = 2131165227;
	public static final int abc_ic_star_half_black_36dp = 2131165228;
	public static final int abc_ic_star_half_black_48dp = 2131165229;
	public static final int abc_ic_voice_search_api_material = 2131165230;
	public static final int abc_item_background_holo_dark = 2131165231;
	public static final int abc_item_background_holo_light = 2131165232;
	public static final int abc_list_divider_material = 2131165233;
	/**
	 * Declared blank between two inline neighbours. Its value, 2131165234, is set in the static
	 * block and sits between abc_list_divider_material (2131165233) and abc_list_focused_holo
	 * (2131165235).
	 */
	public static final int abc_list_divider_mtrl_alpha;
	public static final int abc_list_focused_holo = 2131165235;
	public static final int abc_list_longpressed_holo = 2131165236;
	public static final int abc_list_pressed_holo_dark = 2131165237;
	public static final int abc_list_pressed_holo_light = 2131165238;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165239;
	public static final int abc_list_selector_background_transition_holo_light = 2131165240;
	public static final int abc_list_selector_disabled_holo_dark = 2131165241;
	public static final int abc_list_selector_disabled_holo_light = 2131165242;
	public static final int abc_list_selector_holo_dark = 2131165243;
	public static final int abc_list_selector_holo_light = 2131165244;
	public static final int abc_menu_hardkey_panel_mtrl_mult;
	public static final int abc_popup_background_mtrl_mult;
	public static final int abc_ratingbar_indicator_material;
	public static final int abc_ratingbar_material;
	public static final int abc_ratingbar_small_material;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165250;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165251;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165252;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165253;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165254;
	public static final int abc_seekbar_thumb_material;
	public static final int abc_seekbar_tick_mark_material;
	public static final int abc_seekbar_track_material;
	public static final int abc_spinner_mtrl_am_alpha;
	public static final int abc_spinner_textfield_background_material;
	public static final int abc_switch_thumb_material;
	public static final int abc_switch_track_mtrl_alpha;
	public static final int abc_tab_indicator_material;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165263;
	public static final int abc_text_cursor_material;
	public static final int abc_text_select_handle_left_mtrl_dark;
	public static final int abc_text_select_handle_left_mtrl_light;
	public static final int abc_text_select_handle_middle_mtrl_dark;
	public static final int abc_text_select_handle_middle_mtrl_light;
	public static final int abc_text_select_handle_right_mtrl_dark;
	public static final int abc_text_select_handle_right_mtrl_light;
	public static final int abc_textfield_activated_mtrl_alpha;
	public static final int abc_textfield_default_mtrl_alpha;
	public static final int abc_textfield_search_activated_mtrl_alpha;
	public static final int abc_textfield_search_default_mtrl_alpha;
	public static final int abc_textfield_search_material;
	/**
	 * This is the last abc_ entry, at 2131165276. The btn_ group that follows starts at
	 * 2131165290. Ascending order still holds across the jump, but values in this class are not
	 * contiguous.
	 */
	public static final int abc_vector_test = 2131165276;
	public static final int btn_checkbox_checked_mtrl = 2131165290;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165291;
	public static final int btn_checkbox_unchecked_mtrl = 2131165292;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165293;
	public static final int btn_radio_off_mtrl = 2131165294;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165295;
	public static final int btn_radio_on_mtrl = 2131165296;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165297;
	/**
	 * Notification ids skip a step: this one is 2131165528 and notification_bg is 2131165530. No
	 * field in this class uses 2131165529.
	 */
	public static final int notification_action_background = 2131165528;
	public static final int notification_bg = 2131165530;
	public static final int notification_bg_low = 2131165531;
	public static final int notification_bg_low_normal = 2131165532;
	public static final int notification_bg_low_pressed = 2131165533;
	public static final int notification_bg_normal = 2131165534;
	public static final int notification_bg_normal_pressed = 2131165535;
	public static final int notification_icon_background = 2131165536;
	public static final int notification_template_icon_bg = 2131165537;
	public static final int notification_template_icon_low_bg = 2131165538;
	public static final int notification_tile_bg = 2131165539;
	public static final int notify_panel_notification_icon_bg = 2131165540;
	/**
	 * The two tooltip frames hold the largest values in the class, 2131165566 and 2131165567.
	 */
	public static final int tooltip_frame_dark = 2131165566;
	public static final int tooltip_frame_light = 2131165567;

	static {
		// Runs once, when the class is initialized, before any of these fields can be read. Each
		// blank final declared above must be assigned exactly once here. Leaving one out, or
		// assigning one twice, stops the class from compiling. The assignments follow ascending
		// value, which matches their declaration order.
		abc_ab_share_pack_mtrl_alpha = 2131165191;
		abc_btn_borderless_material = 2131165193;
		abc_btn_check_material = 2131165194;
		abc_btn_check_material_anim = 2131165195;
		abc_btn_colored_material = 2131165198;
		abc_btn_default_mtrl_shape = 2131165199;
		abc_btn_radio_material = 2131165200;
		abc_btn_radio_material_anim = 2131165201;
		abc_cab_background_internal_bg = 2131165206;
		abc_cab_background_top_material = 2131165207;
		abc_cab_background_top_mtrl_alpha = 2131165208;
		abc_dialog_material_background = 2131165210;
		abc_edit_text_material = 2131165211;
		abc_ic_ab_back_material = 2131165212;
		abc_ic_commit_search_api_mtrl_alpha = 2131165215;
		abc_ic_menu_copy_mtrl_am_alpha = 2131165217;
		abc_ic_menu_cut_mtrl_alpha = 2131165218;
		abc_ic_menu_paste_mtrl_am_alpha = 2131165220;
		abc_ic_menu_selectall_mtrl_alpha = 2131165221;
		abc_ic_menu_share_mtrl_alpha = 2131165222;
		abc_list_divider_mtrl_alpha = 2131165234;
		abc_menu_hardkey_panel_mtrl_mult = 2131165245;
		abc_popup_background_mtrl_mult = 2131165246;
		abc_ratingbar_indicator_material = 2131165247;
		abc_ratingbar_material = 2131165248;
		abc_ratingbar_small_material = 2131165249;
		abc_seekbar_thumb_material = 2131165255;
		abc_seekbar_tick_mark_material = 2131165256;
		abc_seekbar_track_material = 2131165257;
		abc_spinner_mtrl_am_alpha = 2131165258;
		abc_spinner_textfield_background_material = 2131165259;
		abc_switch_thumb_material = 2131165260;
		abc_switch_track_mtrl_alpha = 2131165261;
		abc_tab_indicator_material = 2131165262;
		abc_text_cursor_material = 2131165264;
		abc_text_select_handle_left_mtrl_dark = 2131165265;
		abc_text_select_handle_left_mtrl_light = 2131165266;
		abc_text_select_handle_middle_mtrl_dark = 2131165267;
		abc_text_select_handle_middle_mtrl_light = 2131165268;
		abc_text_select_handle_right_mtrl_dark = 2131165269;
		abc_text_select_handle_right_mtrl_light = 2131165270;
		abc_textfield_activated_mtrl_alpha = 2131165271;
		abc_textfield_default_mtrl_alpha = 2131165272;
		abc_textfield_search_activated_mtrl_alpha = 2131165273;
		abc_textfield_search_default_mtrl_alpha = 2131165274;
		// This is the last blank assignment. A new blank field added above needs its own line in
		// this block.
		abc_textfield_search_material = 2131165275;
	}

}
