package com.px;

/**
 * Names some screens use for app resources. Each field is the app resource of the same name: the
 * drawable names stand for colours, the bool for the distance unit list.
 */
public final class R {

    public static final class drawable {
        public static final int abc_switch_thumb_material = daily.yoga.workouts.beginner.R.color.abc_switch_thumb_material;
        public static final int abc_spinner_textfield_background_material = daily.yoga.workouts.beginner.R.color.abc_spinner_textfield_background_material;
        public static final int abc_seekbar_track_material = daily.yoga.workouts.beginner.R.color.abc_seekbar_track_material;
        public static final int abc_seekbar_thumb_material = daily.yoga.workouts.beginner.R.color.abc_seekbar_thumb_material;
        public static final int abc_scrubber_control_off_mtrl_alpha = daily.yoga.workouts.beginner.R.color.abc_scrubber_control_off_mtrl_alpha;
        public static final int abc_scrubber_track_mtrl_alpha = daily.yoga.workouts.beginner.R.color.abc_scrubber_track_mtrl_alpha;
        public static final int abc_list_selector_disabled_holo_light = daily.yoga.workouts.beginner.R.color.abc_list_selector_disabled_holo_light;
        public static final int abc_popup_background_mtrl_mult = daily.yoga.workouts.beginner.R.color.abc_popup_background_mtrl_mult;
        public static final int notification_template_icon_bg = daily.yoga.workouts.beginner.R.color.notification_template_icon_bg;
        public static final int notification_template_icon_low_bg = daily.yoga.workouts.beginner.R.color.notification_template_icon_low_bg;
        public static final int notification_tile_bg = daily.yoga.workouts.beginner.R.color.notification_tile_bg;
        public static final int notification_icon_background = daily.yoga.workouts.beginner.R.color.notification_icon_background;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = daily.yoga.workouts.beginner.R.array.abc_action_bar_embed_tabs;
    }
}
