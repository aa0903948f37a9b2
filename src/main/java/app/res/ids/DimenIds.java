/*
 * Holds dimension resource ids as public static final int fields, grouped by name prefix into
 * compat and notification entries.
 */
package app.res.ids;

// Dimension resource IDs
public final class DimenIds {
    public static final int compat_button_inset_horizontal_material = 2131165985;
    public static final int compat_button_inset_vertical_material = 2131165986;
    public static final int compat_button_padding_horizontal_material = 2131165987;
    public static final int compat_button_padding_vertical_material = 2131165988;
    public static final int compat_control_corner_material = 2131165989;
    /**
     * This and the next field are blank finals given their values in the static block. Java
     * requires each blank static final to be assigned exactly once there, and reads of them are
     * ordinary static reads rather than constant expressions.
     */
    public static final int compat_notification_large_icon_max_height;
    public static final int compat_notification_large_icon_max_width;
    public static final int notification_action_icon_size = 2131166661;
    public static final int notification_action_text_size = 2131166662;
    public static final int notification_big_circle_margin = 2131166663;
    public static final int notification_content_margin_start = 2131166664;
    public static final int notification_large_icon_height = 2131166667;
    public static final int notification_large_icon_width = 2131166668;
    public static final int notification_main_column_padding_top = 2131166669;
    public static final int notification_media_narrow_margin = 2131166670;
    public static final int notification_right_icon_size = 2131166671;
    public static final int notification_right_side_padding_top = 2131166672;
    public static final int notification_small_icon_background_padding = 2131166673;
    public static final int notification_small_icon_size_as_large = 2131166674;
    public static final int notification_subtext_size = 2131166675;
    public static final int notification_top_pad = 2131166676;
    public static final int notification_top_pad_large_text = 2131166677;

    static {
        // Runs once when the class initializes, before any read of these two fields can see them.
        // The other fields already hold their values as constant expressions, and reading those
        // does not trigger class initialization.
        compat_notification_large_icon_max_height = 2131165990;
        compat_notification_large_icon_max_width = 2131165991;
    }
}
