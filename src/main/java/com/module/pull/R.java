package com.module.pull;

public final class R {
    public static final class attr {
        public static final int cpv_animAutostart = 2130772132;
        public static final int cpv_animDuration = 2130772126;
        public static final int cpv_animSteps = 2130772133;
        public static final int cpv_animSwoopDuration = 2130772127;
        public static final int cpv_animSyncDuration = 2130772128;
        public static final int cpv_color = 2130772129;
        public static final int cpv_indeterminate = 2130772131;
        public static final int cpv_maxProgress = 2130772125;
        public static final int cpv_progress = 2130772124;
        public static final int cpv_startAngle = 2130772134;
        public static final int cpv_thickness = 2130772130;
    }

    public static final class bool {
        public static final int cpv_default_anim_autostart = 2131230728;
        public static final int cpv_default_is_indeterminate = 2131230729;
    }

    public static final class color {
        public static final int cpv_default_color = 2131492896;
    }

    public static final class dimen {
        public static final int cpv_default_thickness = 2131296325;
        public static final int pciture_view_pager_margin = 2131296335;
        public static final int picture_action_bar_button_margin = 2131296336;
        public static final int picture_action_bar_height = 2131296337;
        public static final int picture_action_bar_page_index_text_size = 2131296338;
        public static final int picture_album_column_margin = 2131296339;
        public static final int picture_album_item_title_height = 2131296340;
        public static final int picture_album_text_margin = 2131296341;
        public static final int picture_album_title_text_size = 2131296342;
        public static final int picture_album_top_margin = 2131296343;
        public static final int picture_album_view_margin = 2131296344;
        public static final int picture_album_view_margin_bottom = 2131296345;
        public static final int picture_count_text_size = 2131296346;
        public static final int picture_loading_text_top_margin = 2131296347;
        public static final int picture_pull_to_refresh_footer_height = 2131296348;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 2131296349;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 2131296350;
        public static final int picture_pull_to_refresh_loading_text_size = 2131296351;
        public static final int picture_reload_text_size = 2131296352;
        public static final int picture_user_guide_margin = 2131296353;
    }

    public static final class id {
        public static final int pull_to_load_footer_content = 2131558719;
        public static final int pull_to_load_footer_hint_textview = 2131558721;
        public static final int pull_to_load_footer_progressbar = 2131558720;
        public static final int pull_to_refresh_header_arrow = 2131558727;
        public static final int pull_to_refresh_header_content = 2131558722;
        public static final int pull_to_refresh_header_hint_textview = 2131558724;
        public static final int pull_to_refresh_header_progressbar = 2131558728;
        public static final int pull_to_refresh_header_text = 2131558723;
        public static final int pull_to_refresh_header_time = 2131558726;
        public static final int pull_to_refresh_last_update_time_text = 2131558725;
        public static final int pull_webview = 2131558718;
    }

    public static final class integer {
        public static final int cpv_default_anim_duration = 2131427332;
        public static final int cpv_default_anim_steps = 2131427333;
        public static final int cpv_default_anim_swoop_duration = 2131427334;
        public static final int cpv_default_anim_sync_duration = 2131427335;
        public static final int cpv_default_max_progress = 2131427336;
        public static final int cpv_default_progress = 2131427337;
        public static final int cpv_default_start_angle = 2131427338;
    }

    public static final class layout {
        public static final int pull_refresh_webview = 2130968678;
        public static final int pull_to_load_footer = 2130968679;
        public static final int pull_to_refresh_header = 2130968680;
        public static final int pull_to_refresh_header2 = 2130968681;
    }

    public static final class mipmap {
        public static final int xsearch_msg_pull_arrow_down = 2130903123;
    }

    public static final class string {
        public static final int app_call = 2131165320;
        public static final int app_exit = 2131165322;
        public static final int app_name = 2131165323;
        public static final int picture_image_loading = 2131165335;
        public static final int picture_load_image_failed = 2131165336;
        public static final int pull_to_refresh_footer_hint_ready = 2131165337;
        public static final int pull_to_refresh_header_hint_loading = 2131165338;
        public static final int pull_to_refresh_header_hint_normal = 2131165339;
        public static final int pull_to_refresh_header_hint_normal2 = 2131165340;
        public static final int pull_to_refresh_header_hint_ready = 2131165341;
        public static final int pull_to_refresh_header_last_time = 2131165342;
        public static final int pull_to_refresh_network_error = 2131165343;
        public static final int pull_to_refresh_no_more_data = 2131165344;
        public static final int pull_to_refresh_refreshing_label = 2131165345;
        public static final int pushmsg_center_load_more_ongoing_text = 2131165346;
        public static final int pushmsg_center_no_more_msg = 2131165347;
        public static final int pushmsg_center_pull_down_text = 2131165348;
        public static final int pushmsg_center_pull_down_update_time = 2131165349;
        public static final int pushmsg_center_pull_release_text = 2131165350;
        public static final int pushmsg_center_pull_up_text = 2131165351;
        public static final int xsearch_loading = 2131165359;
    }

    public static final class styleable {
        public static final int[] CircularProgressView = new int[]{attr.cpv_progress, attr.cpv_maxProgress, attr.cpv_animDuration, attr.cpv_animSwoopDuration, attr.cpv_animSyncDuration, attr.cpv_color, attr.cpv_thickness, attr.cpv_indeterminate, attr.cpv_animAutostart, attr.cpv_animSteps, attr.cpv_startAngle};
        public static final int CircularProgressView_cpv_animAutostart = 8;
        public static final int CircularProgressView_cpv_animDuration = 2;
        public static final int CircularProgressView_cpv_animSteps = 9;
        public static final int CircularProgressView_cpv_animSwoopDuration = 3;
        public static final int CircularProgressView_cpv_animSyncDuration = 4;
        public static final int CircularProgressView_cpv_color = 5;
        public static final int CircularProgressView_cpv_indeterminate = 7;
        public static final int CircularProgressView_cpv_maxProgress = 1;
        public static final int CircularProgressView_cpv_progress = 0;
        public static final int CircularProgressView_cpv_startAngle = 10;
        public static final int CircularProgressView_cpv_thickness = 6;
    }
}
