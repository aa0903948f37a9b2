/*
 * Declares a flat table of public static final int fields and nothing else: no methods and no
 * instance state. Sorting the field names by character code and sorting the values numerically
 * give the same order for every entry, so each value lies between its neighbours' values. Most
 * fields get their value at the declaration. The eight stats_lifetime fields are blank finals that
 * get theirs in the static initializer at the end of the class.
 */
package app.common;

/**
 * Because the class is final it cannot be subclassed. It declares no constructor, so Java supplies
 * a public default one, but an instance carries nothing because every member is static.
 */
public final class ViewIds {
    /**
     * Each field given a literal at its declaration is a compile-time constant, so javac copies
     * the value into every class that reads it; a changed value reaches those readers only after
     * they are recompiled as well.
     */
    public static final int about_app_desc = 2131361817;
    public static final int about_app_icon = 2131361818;
    public static final int about_app_name = 2131361819;
    public static final int about_app_thumb = 2131361820;
    public static final int about_app_ver = 2131361821;
    /**
     * Values are not contiguous. They jump from 2131361821 to 2131361856 between about_app_ver and
     * actbar_progress, and similar gaps appear further down, so adjacent names need not differ by
     * one.
     */
    public static final int actbar_progress = 2131361856;
    public static final int action0 = 2131361857;
    public static final int action_bar = 2131361861;
    public static final int action_bar_activity_content = 2131361862;
    public static final int action_bar_container = 2131361863;
    public static final int action_bar_root = 2131361864;
    public static final int action_bar_spinner = 2131361865;
    public static final int action_bar_subtitle = 2131361866;
    public static final int action_bar_title = 2131361867;
    public static final int action_container = 2131361868;
    public static final int action_context_bar = 2131361869;
    public static final int action_divider = 2131361870;
    public static final int action_image = 2131361871;
    public static final int action_menu_divider = 2131361872;
    public static final int action_menu_presenter = 2131361873;
    public static final int action_mode_bar = 2131361874;
    public static final int action_mode_bar_stub = 2131361875;
    public static final int action_mode_close_button = 2131361876;
    public static final int action_text = 2131361877;
    /**
     * The order is by character code. actions follows action_text because '_' (95) sorts before
     * 's' (115), and activity_chooser_view_content follows actions because 'o' sorts before 'v'.
     */
    public static final int actions = 2131361878;
    public static final int activity_chooser_view_content = 2131361879;
    public static final int add = 2131361894;
    public static final int alertTitle = 2131361900;
    public static final int app_info_layout = 2131361913;
    public static final int async = 2131361916;
    public static final int auto = 2131361917;
    public static final int blocking = 2131361935;
    public static final int bottom = 2131361943;
    public static final int buttonPanel = 2131361969;
    public static final int cancel_action = 2131361973;
    public static final int center = 2131361982;
    public static final int checkbox = 2131361990;
    public static final int chronometer = 2131361992;
    public static final int container = 2131362010;
    public static final int contentPanel = 2131362012;
    public static final int coordinator = 2131362016;
    public static final int custom = 2131362030;
    public static final int customPanel = 2131362031;
    public static final int decor_content_parent = 2131362038;
    public static final int default_activity_button = 2131362039;
    public static final int design_bottom_sheet = 2131362042;
    public static final int design_menu_item_action_area = 2131362043;
    public static final int design_menu_item_action_area_stub = 2131362044;
    public static final int design_menu_item_text = 2131362045;
    public static final int design_navigation_view = 2131362046;
    public static final int edit_query = 2131362075;
    public static final int end = 2131362080;
    public static final int end_padder = 2131362082;
    public static final int expand_activities_button = 2131362089;
    public static final int expanded_menu = 2131362090;
    public static final int fill = 2131362094;
    public static final int fixed = 2131362106;
    public static final int forever = 2131362114;
    public static final int fragment_view_root = 2131362116;
    public static final int ghost_view = 2131362127;
    public static final int home = 2131362154;
    public static final int horizontal = 2131362158;
    public static final int icon = 2131362167;
    public static final int icon_group = 2131362168;
    public static final int image = 2131362179;
    public static final int info = 2131362204;
    public static final int italic = 2131362207;
    public static final int item_touch_helper_previous_elevation = 2131362212;
    public static final int left = 2131362238;
    public static final int line1 = 2131362249;
    public static final int line3 = 2131362250;
    /**
     * listMode precedes list_item because uppercase 'M' (77) sorts before '_' (95); their values
     * 2131362254 and 2131362255 follow the same order.
     */
    public static final int listMode = 2131362254;
    public static final int list_item = 2131362255;
    public static final int loading = 2131362258;
    public static final int masked = 2131362271;
    public static final int media_actions = 2131362311;
    public static final int message = 2131362312;
    public static final int mini = 2131362314;
    public static final int multiply = 2131362346;
    public static final int navigation_header_container = 2131362364;
    public static final int none = 2131362371;
    public static final int normal = 2131362372;
    public static final int notification_background = 2131362375;
    public static final int notification_main_column = 2131362376;
    public static final int notification_main_column_container = 2131362377;
    public static final int parallax = 2131362410;
    public static final int parentPanel = 2131362412;
    public static final int parent_matrix = 2131362414;
    public static final int pin = 2131362430;
    public static final int progress_circular = 2131362440;
    public static final int progress_horizontal = 2131362441;
    public static final int radio = 2131362444;
    public static final int right = 2131362496;
    public static final int right_icon = 2131362498;
    public static final int right_side = 2131362499;
    public static final int save_non_transition_alpha = 2131362512;
    public static final int screen = 2131362517;
    public static final int scrollIndicatorDown = 2131362519;
    public static final int scrollIndicatorUp = 2131362520;
    public static final int scrollView = 2131362521;
    public static final int scrollable = 2131362522;
    /**
     * search_badge to search_src_text are consecutive except that 2131362525 is skipped between
     * search_bar and search_button; search_voice_btn then jumps to 2131362546.
     */
    public static final int search_badge = 2131362523;
    public static final int search_bar = 2131362524;
    public static final int search_button = 2131362526;
    public static final int search_close_btn = 2131362527;
    public static final int search_edit_frame = 2131362528;
    public static final int search_go_btn = 2131362529;
    public static final int search_mag_icon = 2131362530;
    public static final int search_plate = 2131362531;
    public static final int search_src_text = 2131362532;
    public static final int search_voice_btn = 2131362546;
    public static final int select_dialog_listview = 2131362550;
    public static final int selection_group = 2131362554;
    /**
     * selection_group precedes selections_layout because '_' sorts before 's'; their values are
     * 2131362554 and then 2131362556.
     */
    public static final int selections_layout = 2131362556;
    /**
     * setting_desc through setting_switch, followed by settings_container, take the thirteen
     * consecutive values 2131362558 to 2131362570 with no gap.
     */
    public static final int setting_desc = 2131362558;
    public static final int setting_edit = 2131362559;
    public static final int setting_edit_image_button = 2131362560;
    public static final int setting_icon = 2131362561;
    public static final int setting_icon_stub = 2131362562;
    public static final int setting_label = 2131362563;
    public static final int setting_line_1 = 2131362564;
    public static final int setting_root = 2131362565;
    public static final int setting_seek_bar = 2131362566;
    public static final int setting_seek_value = 2131362567;
    public static final int setting_stub = 2131362568;
    public static final int setting_switch = 2131362569;
    public static final int settings_container = 2131362570;
    public static final int shortcut = 2131362575;
    public static final int snackbar_action = 2131362587;
    public static final int snackbar_text = 2131362588;
    public static final int spacer = 2131362593;
    public static final int split_action_bar = 2131362596;
    public static final int src_atop = 2131362601;
    public static final int src_in = 2131362602;
    public static final int src_over = 2131362603;
    public static final int start = 2131362605;
    /**
     * This is a blank final with no initializer here, so Java requires the static block below to
     * assign it exactly once before class initialization finishes; the same holds for the next
     * seven fields.
     */
    public static final int stats_lifetime_day;
    public static final int stats_lifetime_day_label;
    public static final int stats_lifetime_hour;
    public static final int stats_lifetime_hour_label;
    public static final int stats_lifetime_min;
    public static final int stats_lifetime_min_label;
    public static final int stats_lifetime_sec;
    public static final int stats_lifetime_sec_label;
    /**
     * The eight stats_lifetime fields fill 2131362612 to 2131362619, between start (2131362605)
     * and this field (2131362620). That leaves 2131362606 to 2131362611 unassigned in this class.
     */
    public static final int status_bar_latest_event_content = 2131362620;
    public static final int submenuarrow = 2131362629;
    public static final int submit_area = 2131362630;
    public static final int tabMode = 2131362646;
    public static final int tag_transition_group = 2131362656;
    public static final int text = 2131362661;
    public static final int text2 = 2131362662;
    public static final int textSpacerNoButtons = 2131362664;
    public static final int textSpacerNoTitle = 2131362665;
    public static final int textinput_counter = 2131362682;
    public static final int textinput_error = 2131362683;
    /**
     * titleDividerNoCustom (2131362694) comes before title_layout (2131362695) because 'D' (68)
     * sorts before '_' (95).
     */
    public static final int time = 2131362691;
    public static final int title = 2131362692;
    public static final int titleDividerNoCustom = 2131362694;
    public static final int title_layout = 2131362695;
    public static final int title_template = 2131362696;
    public static final int top = 2131362700;
    public static final int topPanel = 2131362701;
    public static final int touch_outside = 2131362703;
    public static final int transition_current_scene = 2131362706;
    public static final int transition_layout_save = 2131362707;
    public static final int transition_position = 2131362708;
    public static final int transition_scene_layoutid_cache = 2131362709;
    public static final int transition_transform = 2131362710;
    /**
     * transition_transform at 2131362710 is followed by a gap of 44 up to uniform at 2131362754.
     */
    public static final int uniform = 2131362754;
    public static final int up = 2131362756;
    public static final int upper_layout = 2131362758;
    public static final int vertical = 2131362761;
    public static final int view_offset_helper = 2131362768;
    public static final int visible = 2131362774;
    /**
     * This is the largest value in the table, and about_app_desc at 2131361817 is the smallest, a
     * span of 969; both lie well inside the int maximum of 2147483647.
     */
    public static final int wrap_content = 2131362786;

    static {
        // Runs once, when ViewIds is initialized. Because these eight values are assigned here and
        // not at their declarations, they are not compile-time constants. Readers therefore fetch
        // them from this class at run time instead of inlining them, and the fields cannot be used
        // as switch case labels.
        stats_lifetime_day = 2131362612;
        stats_lifetime_day_label = 2131362613;
        stats_lifetime_hour = 2131362614;
        stats_lifetime_hour_label = 2131362615;
        stats_lifetime_min = 2131362616;
        stats_lifetime_min_label = 2131362617;
        stats_lifetime_sec = 2131362618;
        stats_lifetime_sec_label = 2131362619;
    }
}
