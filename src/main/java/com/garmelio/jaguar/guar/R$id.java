/*
 * Holds a flat table of int identifiers, each a public static final field with a literal value and
 * no methods, state or behaviour. There are three groups: a single field named AdTimer, a block of
 * fields whose names are resId followed by their own value, and a block of mbridge-prefixed fields
 * whose values run consecutively. Callers only read these numbers. Because each field is a
 * constant variable in Java, code that references one gets a copy of the number at compile time
 * rather than reading this class at run time. No two fields share a value, so each number names
 * exactly one entry.
 */
package com.garmelio.jaguar.guar;

/**
 * The class is final and declares no constructor, so the implicit public no-argument constructor
 * exists but builds an object with no instance state. Every member is static and is read through
 * the class name. Final only stops subclassing. It does not stop new fields being added, and any
 * added field should keep to the group rules noted below.
 */
public final class R$id {
    /**
     * AdTimer is the only field outside the two naming patterns. Its value, 2131232217, lies above
     * the whole mbridge block, which ends at 2131232055, and matches none of the resId values, so
     * it collides with neither group.
     */
    public static final int AdTimer = 2131232217;
    /**
     * Fields in this group carry their value in their name: resId2131232483 holds 2131232483. This
     * pairing has to be kept. If a value ever changed without its name, the name would claim one
     * number while holding another. Java forbids two fields with the same name, so the pairing
     * also guarantees that no two resId fields share a value.
     */
    public static final int resId2131232483 = 2131232483;
    public static final int resId2131231057 = 2131231057;
    public static final int resId2131232263 = 2131232263;
    public static final int resId2131232247 = 2131232247;
    public static final int resId2131231034 = 2131231034;
    public static final int resId2131232251 = 2131232251;
    public static final int resId2131231126 = 2131231126;
    public static final int resId2131230892 = 2131230892;
    public static final int resId2131231789 = 2131231789;
    public static final int resId2131232487 = 2131232487;
    public static final int resId2131230886 = 2131230886;
    public static final int resId2131232508 = 2131232508;
    public static final int resId2131232502 = 2131232502;
    public static final int resId2131232563 = 2131232563;
    /**
     * The resId entries are in no numeric order; for example, 2131232563 sits directly above
     * 2131231807. Code must not rely on field order or use neighbouring fields to infer a range.
     * Each value has to be reached by its own name.
     */
    public static final int resId2131231807 = 2131231807;
    public static final int resId2131232252 = 2131232252;
    public static final int resId2131230877 = 2131230877;
    public static final int resId2131231105 = 2131231105;
    public static final int resId2131232475 = 2131232475;
    public static final int resId2131231781 = 2131231781;
    public static final int resId2131231089 = 2131231089;
    public static final int resId2131232499 = 2131232499;
    public static final int resId2131231107 = 2131231107;
    public static final int resId2131231155 = 2131231155;
    /**
     * Being final, none of these fields can be reassigned at run time. Being constant variables, a
     * value edited here reaches other code only when that code is compiled again. Any class built
     * earlier keeps the number it copied.
     */
    public static final int resId2131230898 = 2131230898;
    public static final int resId2131231147 = 2131231147;
    public static final int resId2131230878 = 2131230878;
    public static final int resId2131231058 = 2131231058;
    public static final int resId2131231156 = 2131231156;
    public static final int resId2131232496 = 2131232496;
    public static final int resId2131230957 = 2131230957;
    public static final int resId2131232516 = 2131232516;
    public static final int resId2131231808 = 2131231808;
    public static final int resId2131232507 = 2131232507;
    public static final int resId2131230906 = 2131230906;
    public static final int resId2131232494 = 2131232494;
    public static final int resId2131232248 = 2131232248;
    public static final int resId2131231785 = 2131231785;
    public static final int resId2131232512 = 2131232512;
    /**
     * Values in this group fall in two bands. The lower band runs from 2131230839 to 2131231836,
     * below the mbridge block. The upper band runs from 2131232139 to 2131232565, above it. None
     * falls inside 2131231861 through 2131232055, so a new resId entry cannot take a number in
     * that span without matching an mbridge field.
     */
    public static final int resId2131231113 = 2131231113;
    public static final int resId2131230972 = 2131230972;
    public static final int resId2131232253 = 2131232253;
    public static final int resId2131232262 = 2131232262;
    public static final int resId2131232553 = 2131232553;
    public static final int resId2131232534 = 2131232534;
    public static final int resId2131231095 = 2131231095;
    public static final int resId2131232250 = 2131232250;
    public static final int resId2131231108 = 2131231108;
    public static final int resId2131231122 = 2131231122;
    public static final int resId2131231118 = 2131231118;
    public static final int resId2131230910 = 2131230910;
    public static final int resId2131231024 = 2131231024;
    public static final int resId2131232561 = 2131232561;
    public static final int resId2131232559 = 2131232559;
    public static final int resId2131231806 = 2131231806;
    public static final int resId2131232551 = 2131232551;
    public static final int resId2131232500 = 2131232500;
    public static final int resId2131232517 = 2131232517;
    public static final int resId2131232564 = 2131232564;
    public static final int resId2131231150 = 2131231150;
    public static final int resId2131231836 = 2131231836;
    public static final int resId2131232519 = 2131232519;
    public static final int resId2131230973 = 2131230973;
    public static final int resId2131232518 = 2131232518;
    public static final int resId2131230881 = 2131230881;
    public static final int resId2131230880 = 2131230880;
    /**
     * 2131232565 is the largest value in the whole table. A new entry numbered above it cannot
     * collide with any existing field.
     */
    public static final int resId2131232565 = 2131232565;
    public static final int resId2131230950 = 2131230950;
    public static final int resId2131231810 = 2131231810;
    public static final int resId2131232498 = 2131232498;
    public static final int resId2131230901 = 2131230901;
    public static final int resId2131231111 = 2131231111;
    public static final int resId2131231106 = 2131231106;
    public static final int resId2131231123 = 2131231123;
    public static final int resId2131232254 = 2131232254;
    public static final int resId2131232259 = 2131232259;
    public static final int resId2131230885 = 2131230885;
    public static final int resId2131231817 = 2131231817;
    public static final int resId2131231827 = 2131231827;
    public static final int resId2131231792 = 2131231792;
    public static final int resId2131232139 = 2131232139;
    /**
     * 2131230839 is the smallest value in the whole table, well below the next lowest resId values
     * around 2131230877. So the lower band is sparse, not a contiguous run.
     */
    public static final int resId2131230839 = 2131230839;
    public static final int resId2131230949 = 2131230949;
    public static final int resId2131230912 = 2131230912;
    public static final int resId2131232560 = 2131232560;
    public static final int resId2131230900 = 2131230900;
    public static final int resId2131230907 = 2131230907;
    public static final int resId2131231787 = 2131231787;
    public static final int resId2131231094 = 2131231094;
    public static final int resId2131230884 = 2131230884;
    public static final int resId2131232493 = 2131232493;
    public static final int resId2131232460 = 2131232460;
    public static final int resId2131231157 = 2131231157;
    public static final int resId2131232258 = 2131232258;
    public static final int resId2131232495 = 2131232495;
    public static final int resId2131231110 = 2131231110;
    public static final int resId2131232260 = 2131232260;
    public static final int resId2131232513 = 2131232513;
    public static final int resId2131232505 = 2131232505;
    public static final int resId2131230904 = 2131230904;
    public static final int resId2131232198 = 2131232198;
    public static final int resId2131232255 = 2131232255;
    public static final int resId2131230967 = 2131230967;
    public static final int resId2131230905 = 2131230905;
    public static final int resId2131231788 = 2131231788;
    public static final int resId2131231093 = 2131231093;
    public static final int resId2131232256 = 2131232256;
    public static final int resId2131231109 = 2131231109;
    public static final int resId2131232147 = 2131232147;
    public static final int resId2131232261 = 2131232261;
    /**
     * Last resId entry. The mbridge block that follows is ordered and contiguous, unlike the
     * entries above. A new resId field belongs in this group and keeps the resId-plus-value
     * naming; it is not mixed into the mbridge block.
     */
    public static final int resId2131231148 = 2131231148;

    /**
     * The mbridge fields are sorted by name and numbered in step. They start at 2131231861 and add
     * one per field, so mbridgeAttached is 2131231861, mbridgeClicked is 2131231862 and
     * mbridgeDetached is 2131231863. The sort uses character codes, so mbridgeAttached, with a
     * capital A, comes before mbridge_animation_click_view, because 'A' is below '_'. The block
     * holds 195 fields and ends at 2131232055.
     */
    public static final int mbridgeAttached = 2131231861;
    public static final int mbridgeClicked = 2131231862;
    public static final int mbridgeDetached = 2131231863;
    public static final int mbridge_animation_click_view = 2131231864;
    public static final int mbridge_bottom_finger_bg = 2131231865;
    public static final int mbridge_bottom_icon_iv = 2131231866;
    public static final int mbridge_bottom_item_rl = 2131231867;
    public static final int mbridge_bottom_iv = 2131231868;
    public static final int mbridge_bottom_play_bg = 2131231869;
    public static final int mbridge_bottom_ration = 2131231870;
    public static final int mbridge_bottom_title_tv = 2131231871;
    public static final int mbridge_bt_container = 2131231872;
    public static final int mbridge_bt_container_root = 2131231873;
    public static final int mbridge_center_view = 2131231874;
    public static final int mbridge_choice_frl = 2131231875;
    public static final int mbridge_choice_one_countdown_tv = 2131231876;
    public static final int mbridge_cta_layout = 2131231877;
    public static final int mbridge_download_notify_continue = 2131231878;
    public static final int mbridge_download_notify_download_icon = 2131231879;
    public static final int mbridge_download_notify_parent_view = 2131231880;
    public static final int mbridge_download_notify_pause = 2131231881;
    public static final int mbridge_download_notify_progress = 2131231882;
    /**
     * Names are used exactly as spelled. mbridge_download_notify_progress_progess is a field
     * separate from mbridge_download_notify_progress just above, and holds the next value,
     * 2131231883 against 2131231882. Mistyping one for the other still compiles but selects a
     * different identifier.
     */
    public static final int mbridge_download_notify_progress_progess = 2131231883;
    public static final int mbridge_download_notify_progress_status = 2131231884;
    public static final int mbridge_download_notify_target_icon = 2131231885;
    public static final int mbridge_download_notify_target_name = 2131231886;
    public static final int mbridge_ec_layout_center = 2131231887;
    public static final int mbridge_ec_layout_top = 2131231888;
    public static final int mbridge_fb_mediaview_layout = 2131231889;
    public static final int mbridge_full_animation_content = 2131231890;
    public static final int mbridge_full_animation_player = 2131231891;
    public static final int mbridge_full_iv_close = 2131231892;
    public static final int mbridge_full_pb_loading = 2131231893;
    public static final int mbridge_full_player_parent = 2131231894;
    public static final int mbridge_full_rl_close = 2131231895;
    public static final int mbridge_full_rl_playcontainer = 2131231896;
    public static final int mbridge_full_tv_display_content = 2131231897;
    public static final int mbridge_full_tv_display_description = 2131231898;
    public static final int mbridge_full_tv_display_icon = 2131231899;
    public static final int mbridge_full_tv_display_title = 2131231900;
    public static final int mbridge_full_tv_feeds_star = 2131231901;
    public static final int mbridge_full_tv_install = 2131231902;
    /**
     * The step rule can be checked by position. mbridge_interstitial_iv_close is the 43rd field of
     * the block, so its value is 2131231861 plus 42, which gives 2131231903. Any field whose value
     * breaks this count would mean the block is no longer contiguous.
     */
    public static final int mbridge_interstitial_iv_close = 2131231903;
    public static final int mbridge_interstitial_pb = 2131231904;
    public static final int mbridge_interstitial_wv = 2131231905;
    public static final int mbridge_iv_adbanner = 2131231906;
    public static final int mbridge_iv_adbanner_bg = 2131231907;
    public static final int mbridge_iv_appicon = 2131231908;
    public static final int mbridge_iv_close = 2131231909;
    public static final int mbridge_iv_flag = 2131231910;
    public static final int mbridge_iv_icon = 2131231911;
    public static final int mbridge_iv_iconbg = 2131231912;
    public static final int mbridge_iv_link = 2131231913;
    public static final int mbridge_iv_logo = 2131231914;
    public static final int mbridge_iv_pause = 2131231915;
    public static final int mbridge_iv_play = 2131231916;
    public static final int mbridge_iv_playend_pic = 2131231917;
    public static final int mbridge_iv_sound = 2131231918;
    public static final int mbridge_iv_sound_animation = 2131231919;
    public static final int mbridge_iv_vastclose = 2131231920;
    public static final int mbridge_iv_vastok = 2131231921;
    public static final int mbridge_jscommon_checkBox = 2131231922;
    public static final int mbridge_jscommon_okbutton = 2131231923;
    public static final int mbridge_jscommon_webcontent = 2131231924;
    public static final int mbridge_layout_bottomLayout = 2131231925;
    public static final int mbridge_linescroll = 2131231926;
    /**
     * Inserting a new field in sorted position inside this block keeps the pattern only if every
     * later field's value also moves up by one. Callers built against the old values would keep
     * the old numbers until they are compiled again.
     */
    public static final int mbridge_ll_loading = 2131231927;
    public static final int mbridge_ll_playerview_container = 2131231928;
    public static final int mbridge_lv_desc_tv = 2131231929;
    public static final int mbridge_lv_icon_iv = 2131231930;
    public static final int mbridge_lv_item_rl = 2131231931;
    public static final int mbridge_lv_iv = 2131231932;
    public static final int mbridge_lv_iv_bg = 2131231933;
    public static final int mbridge_lv_iv_burl = 2131231934;
    public static final int mbridge_lv_iv_cover = 2131231935;
    public static final int mbridge_lv_sv_starlevel = 2131231936;
    public static final int mbridge_lv_title_tv = 2131231937;
    public static final int mbridge_lv_tv_install = 2131231938;
    public static final int mbridge_more_offer_ll_item = 2131231939;
    public static final int mbridge_moreoffer_hls = 2131231940;
    public static final int mbridge_my_big_img = 2131231941;
    public static final int mbridge_native_ec_controller = 2131231942;
    public static final int mbridge_native_ec_layer_layout = 2131231943;
    public static final int mbridge_native_ec_layout = 2131231944;
    public static final int mbridge_native_endcard_feed_btn = 2131231945;
    public static final int mbridge_native_order_camp_controller = 2131231946;
    public static final int mbridge_native_order_camp_feed_btn = 2131231947;
    public static final int mbridge_native_pb = 2131231948;
    public static final int mbridge_native_rl_root = 2131231949;
    public static final int mbridge_nativex_webview_layout = 2131231950;
    public static final int mbridge_nativex_webview_layout_webview = 2131231951;
    public static final int mbridge_order_view_h_lv = 2131231952;
    public static final int mbridge_order_view_iv_close = 2131231953;
    public static final int mbridge_order_view_lv = 2131231954;
    public static final int mbridge_order_viewed_tv = 2131231955;
    public static final int mbridge_playercommon_ll_loading = 2131231956;
    public static final int mbridge_playercommon_ll_sur_container = 2131231957;
    public static final int mbridge_playercommon_rl_root = 2131231958;
    public static final int mbridge_progress = 2131231959;
    /**
     * mbridge_progressBar and mbridge_progressBar1 differ only by a trailing digit and hold
     * adjacent values, 2131231960 and 2131231961. They are two distinct identifiers, so swapping
     * one name for the other points at a different entry.
     */
    public static final int mbridge_progressBar = 2131231960;
    public static final int mbridge_progressBar1 = 2131231961;
    public static final int mbridge_reward_bottom_widget = 2131231962;
    public static final int mbridge_reward_choice_one_like_iv = 2131231963;
    public static final int mbridge_reward_click_tv = 2131231964;
    public static final int mbridge_reward_cta_layout = 2131231965;
    public static final int mbridge_reward_desc_tv = 2131231966;
    public static final int mbridge_reward_end_card_item_iv = 2131231967;
    public static final int mbridge_reward_end_card_item_title_tv = 2131231968;
    public static final int mbridge_reward_end_card_like_tv = 2131231969;
    public static final int mbridge_reward_end_card_more_offer_rl = 2131231970;
    public static final int mbridge_reward_end_card_offer_title_rl = 2131231971;
    public static final int mbridge_reward_icon_riv = 2131231972;
    public static final int mbridge_reward_logo_iv = 2131231973;
    public static final int mbridge_reward_popview = 2131231974;
    public static final int mbridge_reward_root_container = 2131231975;
    public static final int mbridge_reward_segment_progressbar = 2131231976;
    public static final int mbridge_reward_stars_mllv = 2131231977;
    public static final int mbridge_reward_title_tv = 2131231978;
    public static final int mbridge_rl_content = 2131231979;
    public static final int mbridge_rl_mediaview_root = 2131231980;
    public static final int mbridge_rl_playing_close = 2131231981;
    public static final int mbridge_same_download_mbprogress_progress = 2131231982;
    public static final int mbridge_same_download_mbprogress_status_desc = 2131231983;
    public static final int mbridge_same_download_mbprogress_status_icon = 2131231984;
    public static final int mbridge_same_download_mbprogress_status_layout = 2131231985;
    public static final int mbridge_sound_switch = 2131231986;
    public static final int mbridge_splash_feedback = 2131231987;
    public static final int mbridge_splash_iv_foregroundimage = 2131231988;
    public static final int mbridge_splash_iv_icon = 2131231989;
    public static final int mbridge_splash_iv_image = 2131231990;
    public static final int mbridge_splash_iv_image_bg = 2131231991;
    public static final int mbridge_splash_iv_link = 2131231992;
    public static final int mbridge_splash_landscape_foreground = 2131231993;
    public static final int mbridge_splash_layout_appinfo = 2131231994;
    public static final int mbridge_splash_layout_foreground = 2131231995;
    public static final int mbridge_splash_topcontroller = 2131231996;
    /**
     * mbridge_splash_tv_adcircle and mbridge_splash_tv_adrect sort by their first differing
     * character, 'c' before 'r'. That is why adcircle has the lower value, 2131231997, and adrect
     * the next, 2131231998.
     */
    public static final int mbridge_splash_tv_adcircle = 2131231997;
    public static final int mbridge_splash_tv_adrect = 2131231998;
    public static final int mbridge_splash_tv_appinfo = 2131231999;
    public static final int mbridge_splash_tv_click = 2131232000;
    public static final int mbridge_splash_tv_permission = 2131232001;
    public static final int mbridge_splash_tv_privacy = 2131232002;
    public static final int mbridge_splash_tv_skip = 2131232003;
    public static final int mbridge_splash_tv_title = 2131232004;
    public static final int mbridge_sv_starlevel = 2131232005;
    public static final int mbridge_tag_icon = 2131232006;
    public static final int mbridge_tag_title = 2131232007;
    public static final int mbridge_temp_container = 2131232008;
    public static final int mbridge_textView = 2131232009;
    public static final int mbridge_text_layout = 2131232010;
    public static final int mbridge_textureview = 2131232011;
    public static final int mbridge_title_layout = 2131232012;
    public static final int mbridge_top_control = 2131232013;
    public static final int mbridge_top_finger_bg = 2131232014;
    public static final int mbridge_top_icon_iv = 2131232015;
    public static final int mbridge_top_item_rl = 2131232016;
    public static final int mbridge_top_iv = 2131232017;
    public static final int mbridge_top_play_bg = 2131232018;
    public static final int mbridge_top_ration = 2131232019;
    public static final int mbridge_top_title_tv = 2131232020;
    public static final int mbridge_tv_appdesc = 2131232021;
    public static final int mbridge_tv_apptitle = 2131232022;
    public static final int mbridge_tv_count = 2131232023;
    public static final int mbridge_tv_cta = 2131232024;
    public static final int mbridge_tv_desc = 2131232025;
    public static final int mbridge_tv_install = 2131232026;
    public static final int mbridge_tv_number = 2131232027;
    public static final int mbridge_tv_number_layout = 2131232028;
    public static final int mbridge_tv_reward_status = 2131232029;
    public static final int mbridge_tv_title = 2131232030;
    public static final int mbridge_tv_vasttag = 2131232031;
    public static final int mbridge_tv_vasttitle = 2131232032;
    public static final int mbridge_vec_btn = 2131232033;
    public static final int mbridge_vec_iv_close = 2131232034;
    public static final int mbridge_vec_iv_icon = 2131232035;
    public static final int mbridge_vec_tv_desc = 2131232036;
    public static final int mbridge_vec_tv_title = 2131232037;
    public static final int mbridge_vfpv = 2131232038;
    public static final int mbridge_vfpv_fl = 2131232039;
    /**
     * Fields with a shared prefix, such as the six mbridge_video_common_alertview ones, are
     * adjacent only because of the name sort. Their consecutive values say nothing about how the
     * items they identify relate to one another.
     */
    public static final int mbridge_video_common_alertview_cancel_button = 2131232040;
    public static final int mbridge_video_common_alertview_confirm_button = 2131232041;
    public static final int mbridge_video_common_alertview_contentview = 2131232042;
    public static final int mbridge_video_common_alertview_contentview_scrollview = 2131232043;
    public static final int mbridge_video_common_alertview_line = 2131232044;
    public static final int mbridge_video_common_alertview_titleview = 2131232045;
    public static final int mbridge_video_progress_bar = 2131232046;
    public static final int mbridge_video_templete_container = 2131232047;
    public static final int mbridge_video_templete_progressbar = 2131232048;
    public static final int mbridge_video_templete_videoview = 2131232049;
    public static final int mbridge_video_templete_webview_parent = 2131232050;
    public static final int mbridge_videoview_bg = 2131232051;
    public static final int mbridge_view_cover = 2131232052;
    public static final int mbridge_viewgroup_ctaroot = 2131232053;
    public static final int mbridge_windwv_close = 2131232054;
    /**
     * This is the highest value in the mbridge block, 2131232055. A field appended after it in
     * sort order would take 2131232056, which is still below the smallest upper-band resId value,
     * 2131232139. That leaves the 83 values from 2131232056 to 2131232138 free before the block
     * would meet an existing resId number.
     */
    public static final int mbridge_windwv_content_rl = 2131232055;
}
