/*
 * Holds 732 named int constants and nothing else: there are no methods, no instance fields and no
 * logic beyond assigning each value. Every value has the same upper 16 bits, 0x7f08, and the lower
 * part runs from 0x0001 to 0x061f, rising strictly from each declaration to the next, so no two
 * names share a value. Names are declared in ascending character order: digits sort before
 * uppercase letters, uppercase letters before the underscore, and the underscore before lowercase
 * letters. Values follow that order, with gaps. Callers only read these fields, and because each
 * is a compile-time constant, its number is copied into the calling code when that code is
 * compiled.
 */
package com.hp.salesout;

/**
 * The class is final, so it cannot be extended. It declares no constructor, so Java supplies a
 * default public one, but an instance would carry no state because every member is static; callers
 * read fields as ViewIds.name. Because the fields are constant variables, a changed value here
 * does not reach classes that were already compiled against the old value until those classes are
 * compiled again. That matters wherever code elsewhere compares against these numbers or uses them
 * as switch labels.
 */
final public class ViewIds {

    /**
     * Lowest value in the class, 0x7f080001. The four names starting with 'B' and the three
     * starting with 'T' come first, because uppercase letters (0x41 to 0x5a) sort before every
     * lowercase letter. This group takes 0x01 to 0x04 in the low part. The next constant jumps to
     * 0x0a, so no field here holds 0x05 through 0x09.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f080001;
    public static final int BaseQuickAdapter_dragging_support = 0x7f080002;
    public static final int BaseQuickAdapter_swiping_support = 0x7f080003;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f080004;
    /**
     * The three TAG names hold 0x0a, 0x0b and 0x0c, one apart, and they close the block of
     * uppercase-initial names. Since every value in the class is distinct, these three, or any mix
     * of fields from this class, can sit together as case labels in one switch without a
     * duplicate-label compile error.
     */
    public static final int TAG_PERMISSION_CLICK_OPERATE_CODE = 0x7f08000a;
    public static final int TAG_PERMISSION_CLICK_SERVICE_CODE = 0x7f08000b;
    public static final int TAG_SINGLE_CLICK_ID = 0x7f08000c;
    /**
     * After the shared prefix accessibility_, this name's next letter 'a' sorts before the 'c' of
     * the custom-action names. That places it at 0x0d, directly before the run that starts at
     * 0x0e.
     */
    public static final int accessibility_action_clickable_span = 0x7f08000d;
    /**
     * The 32 custom-action names from _0 to _31 fill 0x0e through 0x2d with no gap, but they are
     * laid out in string order, not numeric order: _0, _1, _10 to _19, _2, _20 to _29, _3, _30,
     * _31, then _4 to _9. The suffix therefore cannot be added to a base to reach the value. For
     * example, 0x0e + 2 = 0x10 is action_10, while action_2 is 0x1a. Mapping a number n to one of
     * these fields has to go through the field names rather than arithmetic.
     */
    public static final int accessibility_custom_action_0 = 0x7f08000e;
    public static final int accessibility_custom_action_1 = 0x7f08000f;
    /**
     * action_10 at 0x10 directly follows action_1 at 0x0f, because "10" begins with "1" and is
     * longer. The ten names _10 to _19 take 0x10 through 0x19.
     */
    public static final int accessibility_custom_action_10 = 0x7f080010;
    public static final int accessibility_custom_action_11 = 0x7f080011;
    public static final int accessibility_custom_action_12 = 0x7f080012;
    public static final int accessibility_custom_action_13 = 0x7f080013;
    public static final int accessibility_custom_action_14 = 0x7f080014;
    public static final int accessibility_custom_action_15 = 0x7f080015;
    public static final int accessibility_custom_action_16 = 0x7f080016;
    public static final int accessibility_custom_action_17 = 0x7f080017;
    public static final int accessibility_custom_action_18 = 0x7f080018;
    public static final int accessibility_custom_action_19 = 0x7f080019;
    /**
     * action_2 lands at 0x1a, right after action_19 at 0x19. It is followed by _20 to _29 at 0x1b
     * through 0x24.
     */
    public static final int accessibility_custom_action_2 = 0x7f08001a;
    public static final int accessibility_custom_action_20 = 0x7f08001b;
    public static final int accessibility_custom_action_21 = 0x7f08001c;
    public static final int accessibility_custom_action_22 = 0x7f08001d;
    public static final int accessibility_custom_action_23 = 0x7f08001e;
    public static final int accessibility_custom_action_24 = 0x7f08001f;
    public static final int accessibility_custom_action_25 = 0x7f080020;
    public static final int accessibility_custom_action_26 = 0x7f080021;
    public static final int accessibility_custom_action_27 = 0x7f080022;
    public static final int accessibility_custom_action_28 = 0x7f080023;
    public static final int accessibility_custom_action_29 = 0x7f080024;
    /**
     * action_3 at 0x25 comes after action_29. The names _30 and _31 follow at 0x26 and 0x27, which
     * ends the two-digit suffixes.
     */
    public static final int accessibility_custom_action_3 = 0x7f080025;
    public static final int accessibility_custom_action_30 = 0x7f080026;
    public static final int accessibility_custom_action_31 = 0x7f080027;
    /**
     * The single-digit tail, _4 through _9, runs from 0x28 to 0x2d, so the last and highest member
     * of this block is action_9, not action_31.
     */
    public static final int accessibility_custom_action_4 = 0x7f080028;
    public static final int accessibility_custom_action_5 = 0x7f080029;
    public static final int accessibility_custom_action_6 = 0x7f08002a;
    public static final int accessibility_custom_action_7 = 0x7f08002b;
    public static final int accessibility_custom_action_8 = 0x7f08002c;
    public static final int accessibility_custom_action_9 = 0x7f08002d;
    /**
     * action0 at 0x2e follows the whole accessibility_ block, because "acc" sorts before "act". It
     * precedes action_bar at 0x2f because '0' (0x30) sorts before '_' (0x5f).
     */
    public static final int action0 = 0x7f08002e;
    public static final int action_bar = 0x7f08002f;
    public static final int action_bar_activity_content = 0x7f080030;
    public static final int action_bar_container = 0x7f080031;
    public static final int action_bar_root = 0x7f080032;
    public static final int action_bar_spinner = 0x7f080033;
    public static final int action_bar_subtitle = 0x7f080034;
    public static final int action_bar_title = 0x7f080035;
    public static final int action_container = 0x7f080036;
    public static final int action_context_bar = 0x7f080037;
    public static final int action_divider = 0x7f080038;
    public static final int action_image = 0x7f080039;
    public static final int action_menu_divider = 0x7f08003a;
    public static final int action_menu_presenter = 0x7f08003b;
    public static final int action_mode_bar = 0x7f08003c;
    public static final int action_mode_bar_stub = 0x7f08003d;
    public static final int action_mode_close_button = 0x7f08003e;
    public static final int action_text = 0x7f08003f;
    public static final int actions = 0x7f080040;
    public static final int activity_chooser_view_content = 0x7f080041;
    public static final int add = 0x7f080042;
    public static final int alertTitle = 0x7f080043;
    /**
     * app_bar is 0x46 and alertTitle just above is 0x43, so no field holds 0x44 or 0x45.
     */
    public static final int app_bar = 0x7f080046;
    public static final int arch_base_tool_bar_activity_parent = 0x7f080047;
    public static final int async = 0x7f080048;
    public static final int attach_conetent_tv = 0x7f080049;
    public static final int auto = 0x7f08004a;
    public static final int auto_focus = 0x7f08004b;
    public static final int back_img = 0x7f08004c;
    public static final int back_img_in = 0x7f08004d;
    public static final int back_layout = 0x7f08004e;
    public static final int back_layout_landscape = 0x7f08004f;
    public static final int barrier = 0x7f080050;
    public static final int baseline = 0x7f080051;
    public static final int blocking = 0x7f080053;
    public static final int bottom = 0x7f080054;
    public static final int bottom_line = 0x7f080055;
    public static final int bottom_nar_bar = 0x7f080056;
    /**
     * The camel-case names btnCancel, btnCheck, btnOk and btnSubmit take 0x57 to 0x5a and come
     * before btn_cancel at 0x5d, because 'C', 'O' and 'S' all sort before '_'. btnCancel and
     * btn_cancel are different ints, so a comparison against one never matches the other. The
     * values 0x5b and 0x5c between them have no name here.
     */
    public static final int btnCancel = 0x7f080057;
    public static final int btnCheck = 0x7f080058;
    public static final int btnOk = 0x7f080059;
    public static final int btnSubmit = 0x7f08005a;
    public static final int btn_cancel = 0x7f08005d;
    public static final int btn_clear_condition = 0x7f080061;
    public static final int btn_commit = 0x7f080063;
    public static final int btn_confirm = 0x7f080064;
    public static final int btn_left = 0x7f080066;
    public static final int btn_query = 0x7f080067;
    public static final int btn_right_1 = 0x7f080069;
    public static final int btn_right_2 = 0x7f08006a;
    public static final int btn_token = 0x7f08006e;
    public static final int buttonPanel = 0x7f080070;
    public static final int cancel_action = 0x7f080071;
    public static final int cb_original = 0x7f080073;
    public static final int center = 0x7f080074;
    /**
     * checkbox (0x78) and checked (0x79) follow center at 0x74, leaving 0x75 to 0x77 unnamed.
     * "checkbox" sorts before "checked" because 'b' precedes 'e'.
     */
    public static final int checkbox = 0x7f080078;
    public static final int checked = 0x7f080079;
    public static final int chronometer = 0x7f08007a;
    public static final int cl_linenumber = 0x7f08007c;
    public static final int cl_permission_root = 0x7f08007d;
    public static final int cl_root = 0x7f08007e;
    public static final int classic = 0x7f080081;
    public static final int clayout_btn_container = 0x7f080082;
    public static final int clayout_company_name = 0x7f080083;
    public static final int clayout_email = 0x7f080084;
    public static final int clayout_location = 0x7f080085;
    public static final int clayout_phone = 0x7f080086;
    public static final int clayout_root = 0x7f080087;
    public static final int clayout_top_container = 0x7f080089;
    public static final int column = 0x7f08008d;
    public static final int column_reverse = 0x7f08008e;
    public static final int common_ll_location_tips = 0x7f08008f;
    public static final int common_location_check = 0x7f080090;
    public static final int common_location_tips = 0x7f080091;
    public static final int common_supplier_name = 0x7f080092;
    public static final int common_supplier_type = 0x7f080093;
    /**
     * This name is placed by its letters as written: "cone" sorts before "cont", which puts it at
     * 0x94, just ahead of container at 0x95 and content at 0x96.
     */
    public static final int conetent_tv = 0x7f080094;
    public static final int container = 0x7f080095;
    public static final int content = 0x7f080096;
    public static final int contentPanel = 0x7f080097;
    public static final int content_container = 0x7f080098;
    public static final int content_edt = 0x7f080099;
    public static final int content_icon = 0x7f08009a;
    public static final int content_tv = 0x7f08009b;
    public static final int coordinator = 0x7f08009c;
    public static final int custom = 0x7f08009d;
    public static final int customPanel = 0x7f08009e;
    public static final int cv_empty = 0x7f08009f;
    public static final int datePicker = 0x7f0800a1;
    public static final int day = 0x7f0800a2;
    /**
     * decode, decode_failed and decode_succeeded take 0xa3, 0xa4 and 0xa5. The scankit_decode
     * group shares these suffixes but sits far later, at 0x45c to 0x45e, so code handling one set
     * does not cover the other.
     */
    public static final int decode = 0x7f0800a3;
    public static final int decode_failed = 0x7f0800a4;
    public static final int decode_succeeded = 0x7f0800a5;
    public static final int decor_content_parent = 0x7f0800a6;
    public static final int default_activity_button = 0x7f0800a7;
    public static final int design_bottom_sheet = 0x7f0800a9;
    public static final int design_menu_item_action_area = 0x7f0800aa;
    public static final int design_menu_item_action_area_stub = 0x7f0800ab;
    public static final int design_menu_item_text = 0x7f0800ac;
    public static final int design_navigation_view = 0x7f0800ad;
    public static final int dialog_button = 0x7f0800ae;
    public static final int dialog_content = 0x7f0800af;
    public static final int dialog_sure_btn = 0x7f0800b0;
    /**
     * dialog_tilte is 0xb1 and the next field, double_unit, is 0xe5. That leaves 51 values, 0xb2
     * through 0xe4, that equal no field in this class.
     */
    public static final int dialog_tilte = 0x7f0800b1;
    public static final int double_unit = 0x7f0800e5;
    public static final int dpv_day = 0x7f0800e6;
    public static final int dpv_month = 0x7f0800e7;
    public static final int dpv_year = 0x7f0800e8;
    public static final int edit_query = 0x7f0800ea;
    public static final int edt_token = 0x7f0800ec;
    public static final int el_expand = 0x7f0800ed;
    public static final int empty_tv = 0x7f0800ee;
    public static final int end = 0x7f0800ef;
    public static final int end_padder = 0x7f0800f0;
    public static final int errorImage = 0x7f0800f4;
    public static final int et_serial_first = 0x7f0800f7;
    public static final int et_serial_head = 0x7f0800f8;
    public static final int et_serial_last = 0x7f0800f9;
    public static final int expand_activities_button = 0x7f0800fb;
    public static final int expand_ib = 0x7f0800fc;
    public static final int expanded_menu = 0x7f0800fd;
    public static final int fill = 0x7f0800fe;
    /**
     * filled at 0x101 follows fill at 0xfe. The shorter name sorts first, and 0xff and 0x100 carry
     * no name.
     */
    public static final int filled = 0x7f080101;
    public static final int finish = 0x7f080103;
    public static final int first_image = 0x7f080104;
    public static final int fixed = 0x7f080105;
    public static final int flash_light_layout = 0x7f080108;
    public static final int flash_light_ll = 0x7f080109;
    public static final int flash_light_text = 0x7f08010a;
    public static final int flayout_agreement_container = 0x7f08010b;
    public static final int flayout_fragment_container = 0x7f08010c;
    public static final int flayout_toolbar_left = 0x7f08010d;
    public static final int flayout_top = 0x7f08010e;
    public static final int flayout_web_container = 0x7f08010f;
    public static final int flex_end = 0x7f080110;
    public static final int flex_start = 0x7f080111;
    public static final int flush_btn = 0x7f080112;
    public static final int flyt_content = 0x7f080113;
    public static final int folder_list = 0x7f080114;
    public static final int forever = 0x7f080115;
    public static final int fragment_container = 0x7f080116;
    public static final int fragment_container_view_tag = 0x7f080117;
    public static final int frame_base_back_iv = 0x7f080118;
    public static final int frame_base_container_layout = 0x7f080119;
    public static final int frame_base_container_toolbar = 0x7f08011a;
    public static final int frame_base_placeHolder_iv = 0x7f08011b;
    public static final int frame_base_root = 0x7f08011c;
    /**
     * gallery_Layout at 0x11e and gallery_Layout_landscape at 0x11f show how a name that is a
     * prefix of another is placed: the shorter name comes first, and the suffixed one is exactly
     * one higher here because no other name falls between them.
     */
    public static final int gallery_Layout = 0x7f08011e;
    public static final int gallery_Layout_landscape = 0x7f08011f;
    public static final int ghost_view = 0x7f080120;
    public static final int glide_custom_view_target_tag = 0x7f080121;
    public static final int gone = 0x7f080122;
    public static final int grid = 0x7f080123;
    public static final int group_divider = 0x7f080124;
    public static final int guideline5 = 0x7f080127;
    public static final int home = 0x7f08012a;
    /**
     * hour at 0x130 follows home at 0x12a. The five values 0x12b through 0x12f have no name.
     */
    public static final int hour = 0x7f080130;
    public static final int icon = 0x7f080131;
    public static final int icon_group = 0x7f080132;
    public static final int ihv_top = 0x7f080134;
    public static final int image = 0x7f080135;
    public static final int imageDescription = 0x7f080136;
    public static final int imageTitle = 0x7f080137;
    public static final int imgInfo = 0x7f080138;
    public static final int img_all_out = 0x7f080139;
    public static final int img_btn = 0x7f08013a;
    public static final int img_delete = 0x7f08013b;
    public static final int img_divider = 0x7f08013c;
    public static final int img_horizontal_divider = 0x7f08013e;
    public static final int img_icon = 0x7f08013f;
    public static final int img_location = 0x7f080140;
    public static final int img_phone = 0x7f080142;
    public static final int img_vertical_divider = 0x7f080145;
    public static final int immersion_navigation_bar_view = 0x7f080146;
    public static final int immersion_status_bar_view = 0x7f080147;
    public static final int info = 0x7f080148;
    /**
     * inventory_top at 0x173 follows info at 0x148. That leaves 42 values, 0x149 through 0x172,
     * matched by no field here.
     */
    public static final int inventory_top = 0x7f080173;
    public static final int invisible = 0x7f080175;
    public static final int italic = 0x7f080176;
    public static final int item_head_tv = 0x7f080177;
    public static final int item_touch_helper_previous_elevation = 0x7f080179;
    /**
     * ivEditor through ivScan form a contiguous run of six, 0x17a to 0x17f. They precede iv_back
     * at 0x180 because each has an uppercase third letter, which sorts before '_'.
     */
    public static final int ivEditor = 0x7f08017a;
    public static final int ivFlash = 0x7f08017b;
    public static final int ivImage = 0x7f08017c;
    public static final int ivPicture = 0x7f08017d;
    public static final int ivPlay = 0x7f08017e;
    public static final int ivScan = 0x7f08017f;
    public static final int iv_back = 0x7f080180;
    public static final int iv_bar_line = 0x7f080181;
    public static final int iv_center_edit = 0x7f080182;
    public static final int iv_checked = 0x7f080185;
    public static final int iv_clear = 0x7f080186;
    public static final int iv_empty_icon = 0x7f080189;
    public static final int iv_hollow_btn_icon = 0x7f08018c;
    public static final int iv_icon = 0x7f08018d;
    public static final int iv_loading = 0x7f08018f;
    public static final int iv_play_back = 0x7f080193;
    public static final int iv_play_fast = 0x7f080194;
    public static final int iv_play_video = 0x7f080195;
    public static final int iv_private_bar = 0x7f080196;
    public static final int iv_scanner = 0x7f080197;
    public static final int iv_stock_selected = 0x7f08019a;
    public static final int iv_user_bar = 0x7f08019b;
    public static final int iv_whole_check = 0x7f08019c;
    public static final int keyboard_top_btn_back = 0x7f0801a0;
    public static final int keyboard_top_tv_title = 0x7f0801a1;
    public static final int labeled = 0x7f0801a2;
    public static final int largeLabel = 0x7f0801a3;
    public static final int launch_product_query = 0x7f0801a4;
    public static final int lay_content = 0x7f0801a5;
    public static final int layout = 0x7f0801a6;
    public static final int layout_all_out = 0x7f0801a7;
    public static final int layout_container = 0x7f0801a8;
    public static final int layout_empty = 0x7f0801ab;
    public static final int layout_image_parent = 0x7f0801ac;
    public static final int layout_report = 0x7f0801ae;
    public static final int layout_root = 0x7f0801af;
    public static final int left = 0x7f0801b1;
    public static final int left_auto_padding_head_tv = 0x7f0801b2;
    public static final int left_head_tv = 0x7f0801b3;
    /**
     * The lib_ names run from 0x1b4 to 0x1c4 without a break, 17 constants in all.
     * lib_statusbarutil_fake_status_bar_view and its companion fall inside the run, between
     * lib_rlv and lib_warehouse_qty, purely by letter order.
     */
    public static final int lib_basic_unit_sv = 0x7f0801b4;
    public static final int lib_ll_double_unit = 0x7f0801b5;
    public static final int lib_ll_pricing_unit = 0x7f0801b6;
    public static final int lib_material_code_siv = 0x7f0801b7;
    public static final int lib_material_name_sv = 0x7f0801b8;
    public static final int lib_material_specifications_siv = 0x7f0801b9;
    public static final int lib_material_specifications_sv = 0x7f0801ba;
    public static final int lib_pricing_qty = 0x7f0801bb;
    public static final int lib_pricing_rate = 0x7f0801bc;
    public static final int lib_pricing_unit = 0x7f0801bd;
    public static final int lib_qty = 0x7f0801be;
    public static final int lib_rlv = 0x7f0801bf;
    public static final int lib_statusbarutil_fake_status_bar_view = 0x7f0801c0;
    public static final int lib_statusbarutil_translucent_view = 0x7f0801c1;
    public static final int lib_warehouse_qty = 0x7f0801c2;
    public static final int lib_warehouse_rate = 0x7f0801c3;
    public static final int lib_warehouse_unit = 0x7f0801c4;
    public static final int line = 0x7f0801c5;
    public static final int line1 = 0x7f0801c6;
    public static final int line3 = 0x7f0801c7;
    public static final int line_bottom = 0x7f0801c8;
    public static final int listMode = 0x7f0801c9;
    public static final int list_item = 0x7f0801ca;
    /**
     * ll_check at 0x1d0 follows list_item at 0x1ca, so 0x1cb to 0x1cf are unnamed. The ll_ fields
     * are sparse from here, for example ll_check 0x1d0, ll_clear 0x1d2 and ll_content 0x1d4, so
     * neighbouring names cannot be reached by adding 1.
     */
    public static final int ll_check = 0x7f0801d0;
    public static final int ll_clear = 0x7f0801d2;
    public static final int ll_content = 0x7f0801d4;
    public static final int ll_custom_add = 0x7f0801d5;
    public static final int ll_date = 0x7f0801d6;
    public static final int ll_header = 0x7f0801de;
    public static final int ll_hollow_bg = 0x7f0801e1;
    public static final int ll_material_parent = 0x7f0801e8;
    public static final int ll_permission = 0x7f0801ed;
    public static final int ll_play_menu = 0x7f0801ee;
    public static final int ll_private = 0x7f0801ef;
    public static final int ll_right_root = 0x7f0801f0;
    public static final int ll_right_root_1 = 0x7f0801f1;
    public static final int ll_root = 0x7f0801f2;
    public static final int ll_save_content = 0x7f0801f3;
    public static final int ll_select = 0x7f0801f5;
    public static final int ll_serial_number = 0x7f0801f6;
    public static final int ll_spec_material_parent = 0x7f0801f8;
    public static final int ll_top = 0x7f0801fb;
    public static final int ll_user = 0x7f0801fc;
    /**
     * Every ll_ name comes before llayout_back because '_' sorts before 'a'. The llayout_ names
     * and llc_root then take 0x201 to 0x205 consecutively.
     */
    public static final int llayout_back = 0x7f080201;
    public static final int llayout_content = 0x7f080202;
    public static final int llayout_content_container = 0x7f080203;
    public static final int llayout_title = 0x7f080204;
    public static final int llc_root = 0x7f080205;
    public static final int load_more_load_end_view = 0x7f080206;
    public static final int load_more_load_fail_view = 0x7f080207;
    public static final int load_more_loading_view = 0x7f080208;
    public static final int loading = 0x7f080209;
    public static final int loading_progress = 0x7f08020a;
    public static final int loading_text = 0x7f08020b;
    /**
     * m_add_clear_btn at 0x217 follows loading_text at 0x20b, leaving 11 unnamed values. The five
     * m_ names sort before magical because '_' precedes 'a', and they fill 0x217 to 0x21b.
     */
    public static final int m_add_clear_btn = 0x7f080217;
    public static final int m_add_submit_btn = 0x7f080218;
    public static final int m_spec_add_clear_btn = 0x7f080219;
    public static final int m_spec_add_submit_btn = 0x7f08021a;
    public static final int m_spec_generate_btn = 0x7f08021b;
    public static final int magical = 0x7f08021c;
    public static final int masked = 0x7f08021d;
    public static final int material_category_sv = 0x7f08021e;
    public static final int media_actions = 0x7f08021f;
    public static final int menu_history_item = 0x7f080228;
    public static final int menu_select = 0x7f08022a;
    public static final int message = 0x7f08022b;
    public static final int middle = 0x7f08022c;
    public static final int min = 0x7f08022d;
    public static final int mini = 0x7f08022e;
    public static final int month = 0x7f08022f;
    /**
     * mtrl_child_content_container at 0x258 follows month at 0x22f. The 40 values 0x230 through
     * 0x257 have no name in this class.
     */
    public static final int mtrl_child_content_container = 0x7f080258;
    public static final int mtrl_internal_children_alpha_tag = 0x7f080259;
    public static final int multiply = 0x7f08025a;
    public static final int music_seek_bar = 0x7f08025b;
    public static final int navigation_header_container = 0x7f08025e;
    public static final int none = 0x7f080260;
    public static final int normal = 0x7f080261;
    public static final int notification_background = 0x7f080262;
    public static final int notification_main_column = 0x7f080263;
    public static final int notification_main_column_container = 0x7f080264;
    public static final int nowrap = 0x7f080265;
    public static final int nsv_root = 0x7f080269;
    public static final int off = 0x7f08026b;
    public static final int on = 0x7f08026c;
    public static final int options1 = 0x7f08026d;
    public static final int options2 = 0x7f08026e;
    public static final int options3 = 0x7f08026f;
    public static final int optionspicker = 0x7f080270;
    /**
     * outline at 0x280 follows optionspicker at 0x270, with 15 unnamed values between them. After
     * outmost_container at 0x281, the next field, packed, is 0x2af, so 45 more values, 0x282 to
     * 0x2ae, are unnamed.
     */
    public static final int outline = 0x7f080280;
    public static final int outmost_container = 0x7f080281;
    public static final int packed = 0x7f0802af;
    public static final int parallax = 0x7f0802b0;
    public static final int parent = 0x7f0802b1;
    public static final int parentPanel = 0x7f0802b2;
    public static final int parent_matrix = 0x7f0802b3;
    public static final int percent = 0x7f0802b6;
    public static final int pin = 0x7f0802b8;
    /**
     * The 19 pm_ names are spread over 109 values, from pm_account at 0x2b9 to pm_warehouse at
     * 0x325. For example, pm_batchNo is 0x2c4, pm_cardNo 0x2ca and pm_line_num 0x2d8, so the
     * distance between two pm_ fields says nothing about how many pm_ names lie between them.
     */
    public static final int pm_account = 0x7f0802b9;
    public static final int pm_batchNo = 0x7f0802c4;
    public static final int pm_cardNo = 0x7f0802ca;
    public static final int pm_line_num = 0x7f0802d8;
    public static final int pm_material_code = 0x7f0802e0;
    public static final int pm_material_coding = 0x7f0802e2;
    public static final int pm_material_name = 0x7f0802e4;
    public static final int pm_material_spec = 0x7f0802e7;
    public static final int pm_mto = 0x7f0802eb;
    public static final int pm_pre_batchNo = 0x7f0802f6;
    public static final int pm_prep_identify_no = 0x7f0802fc;
    public static final int pm_rs_num = 0x7f08030f;
    public static final int pm_serial_number = 0x7f080313;
    public static final int pm_stock_state = 0x7f08031a;
    public static final int pm_stock_unit_name = 0x7f08031b;
    public static final int pm_stock_unit_qty = 0x7f08031c;
    /**
     * pm_storageLocation at 0x31d and pm_storage_location at 0x31e are two separate values whose
     * names differ only in case and an underscore. 'L' sorts before '_', which sets their order.
     */
    public static final int pm_storageLocation = 0x7f08031d;
    public static final int pm_storage_location = 0x7f08031e;
    public static final int pm_warehouse = 0x7f080325;
    public static final int pop_item_content_tv = 0x7f08032c;
    public static final int popular = 0x7f08032d;
    public static final int preview_image = 0x7f08032e;
    public static final int preview_view = 0x7f08032f;
    public static final int progress = 0x7f080330;
    public static final int progress_circular = 0x7f080332;
    public static final int progress_horizontal = 0x7f080333;
    /**
     * The 16 ps_ names and psb_view fill 0x335 to 0x345, 17 values with no gap. psb_view is last
     * because "ps_" sorts before "psb".
     */
    public static final int ps_complete_select = 0x7f080335;
    public static final int ps_iv_arrow = 0x7f080336;
    public static final int ps_iv_delete = 0x7f080337;
    public static final int ps_iv_left_back = 0x7f080338;
    public static final int ps_rl_album_bg = 0x7f080339;
    public static final int ps_rl_album_click = 0x7f08033a;
    public static final int ps_tv_cancel = 0x7f08033b;
    public static final int ps_tv_complete = 0x7f08033c;
    public static final int ps_tv_editor = 0x7f08033d;
    public static final int ps_tv_photo = 0x7f08033e;
    public static final int ps_tv_preview = 0x7f08033f;
    public static final int ps_tv_select_num = 0x7f080340;
    public static final int ps_tv_selected = 0x7f080341;
    public static final int ps_tv_selected_word = 0x7f080342;
    public static final int ps_tv_title = 0x7f080343;
    public static final int ps_tv_video = 0x7f080344;
    public static final int psb_view = 0x7f080345;
    /**
     * query_cl at 0x3df follows psb_view at 0x345. This is the widest gap in the class: the 153
     * values from 0x346 to 0x3de equal no field here.
     */
    public static final int query_cl = 0x7f0803df;
    public static final int quit = 0x7f0803e0;
    public static final int radio = 0x7f0803e1;
    public static final int rb_left = 0x7f0803e3;
    public static final int rb_right = 0x7f0803e5;
    /**
     * The four rcv_sout_ names take 0x3ff to 0x402 in a row. rb_right, the field before them, is
     * 0x3e5, so the 25 values in between are unnamed.
     */
    public static final int rcv_sout_code = 0x7f0803ff;
    public static final int rcv_sout_customer = 0x7f080400;
    public static final int rcv_sout_date = 0x7f080401;
    public static final int rcv_sout_order = 0x7f080402;
    public static final int recycler = 0x7f08040f;
    public static final int recycler_view = 0x7f080411;
    public static final int refresh_layout = 0x7f080413;
    public static final int restart_preview = 0x7f080414;
    public static final int return_scan_result = 0x7f08041a;
    public static final int rg_content = 0x7f08041c;
    public static final int right = 0x7f08041e;
    public static final int right_icon = 0x7f08041f;
    public static final int right_side = 0x7f080420;
    public static final int rim = 0x7f080421;
    public static final int rl_title_bar = 0x7f080425;
    public static final int rootView = 0x7f080428;
    public static final int rootViewBg = 0x7f080429;
    public static final int root_fl = 0x7f08042a;
    public static final int round_group = 0x7f08042b;
    public static final int row = 0x7f08042c;
    public static final int row_reverse = 0x7f08042d;
    public static final int rv_topbar = 0x7f08042e;
    /**
     * save_image_matrix at 0x44f follows rv_topbar at 0x42e. The 32 values 0x42f through 0x44e
     * have no name.
     */
    public static final int save_image_matrix = 0x7f08044f;
    public static final int save_layout_btn_container = 0x7f080450;
    public static final int save_layout_root = 0x7f080451;
    public static final int save_non_transition_alpha = 0x7f080452;
    public static final int save_scale_type = 0x7f080453;
    public static final int scanLayout = 0x7f080454;
    public static final int scan_parent_view = 0x7f080455;
    public static final int scan_root_view = 0x7f080456;
    public static final int scan_title = 0x7f080457;
    public static final int scan_title_landscape = 0x7f080458;
    public static final int scan_title_layout = 0x7f080459;
    public static final int scan_view = 0x7f08045a;
    /**
     * The 12 scankit_ names fill 0x45b to 0x466 contiguously. They are distinct from the
     * unprefixed decode, quit and restart_preview fields, even where the suffix is identical.
     */
    public static final int scankit_back_img_in_land = 0x7f08045b;
    public static final int scankit_decode = 0x7f08045c;
    public static final int scankit_decode_failed = 0x7f08045d;
    public static final int scankit_decode_succeeded = 0x7f08045e;
    public static final int scankit_img_btn_in_land = 0x7f08045f;
    public static final int scankit_launch_product_query = 0x7f080460;
    public static final int scankit_quit = 0x7f080461;
    public static final int scankit_restart_preview = 0x7f080462;
    public static final int scankit_return_scan_result = 0x7f080463;
    public static final int scankit_title_frame = 0x7f080464;
    public static final int scankit_title_scan_land = 0x7f080465;
    public static final int scankit_title_scan_land_level_two = 0x7f080466;
    public static final int screen = 0x7f080467;
    /**
     * scrollView at 0x46b and scrollview at 0x46d differ only in the case of one letter, yet they
     * are separate ints, with scrollable at 0x46c between them. 'V' (0x56) sorts before 'a'
     * (0x61), and 'a' sorts before 'v' (0x76).
     */
    public static final int scrollIndicatorDown = 0x7f080469;
    public static final int scrollIndicatorUp = 0x7f08046a;
    public static final int scrollView = 0x7f08046b;
    public static final int scrollable = 0x7f08046c;
    public static final int scrollview = 0x7f08046d;
    public static final int search_badge = 0x7f08046e;
    public static final int search_bar = 0x7f08046f;
    public static final int search_button = 0x7f080470;
    public static final int search_close_btn = 0x7f080471;
    public static final int search_edit_frame = 0x7f080472;
    public static final int search_go_btn = 0x7f080473;
    public static final int search_mag_icon = 0x7f080474;
    public static final int search_plate = 0x7f080475;
    public static final int search_src_text = 0x7f080476;
    public static final int search_voice_btn = 0x7f080477;
    public static final int second = 0x7f080478;
    public static final int select_click_area = 0x7f080479;
    public static final int select_dialog_listview = 0x7f08047a;
    public static final int selected = 0x7f08047d;
    public static final int shortcut = 0x7f080480;
    /**
     * smallLabel at 0x4a0 follows shortcut at 0x480. The 31 values 0x481 through 0x49f are
     * unnamed.
     */
    public static final int smallLabel = 0x7f0804a0;
    public static final int snackbar_action = 0x7f0804a1;
    public static final int snackbar_text = 0x7f0804a2;
    /**
     * The 85 sout_ names occupy 0x4b1 to 0x506. Only 0x4fe, between sout_submit_btn and
     * sout_tv_choose_stock, is skipped inside that span. Everywhere else, the distance between two
     * sout_ fields is the number of names between them plus one. For example, sout_bar_code is
     * 0x4b4 and sout_batch_no is 0x4b7: two names lie between them, so they are three apart.
     */
    public static final int sout_able_out_count = 0x7f0804b1;
    public static final int sout_auto_submit = 0x7f0804b2;
    public static final int sout_available_quantity_sv = 0x7f0804b3;
    public static final int sout_bar_code = 0x7f0804b4;
    public static final int sout_bar_code_num_sv = 0x7f0804b5;
    public static final int sout_bar_code_sd = 0x7f0804b6;
    public static final int sout_batch_no = 0x7f0804b7;
    public static final int sout_batch_num = 0x7f0804b8;
    public static final int sout_batch_num_sv = 0x7f0804b9;
    public static final int sout_cancel_btn = 0x7f0804ba;
    public static final int sout_clear_btn = 0x7f0804bb;
    public static final int sout_clear_tv = 0x7f0804bc;
    public static final int sout_count = 0x7f0804bd;
    public static final int sout_customer_name = 0x7f0804be;
    public static final int sout_customer_type = 0x7f0804bf;
    public static final int sout_deliver_count = 0x7f0804c0;
    public static final int sout_dialog_item = 0x7f0804c1;
    public static final int sout_expand_ib = 0x7f0804c2;
    public static final int sout_flow_card_sd = 0x7f0804c3;
    public static final int sout_has_send_qty = 0x7f0804c4;
    public static final int sout_issued_num_sv = 0x7f0804c5;
    public static final int sout_line_num = 0x7f0804c6;
    public static final int sout_linenumber = 0x7f0804c7;
    public static final int sout_ll = 0x7f0804c8;
    public static final int sout_ll_fifo = 0x7f0804c9;
    public static final int sout_ll_fifo_v2 = 0x7f0804ca;
    public static final int sout_location = 0x7f0804cb;
    public static final int sout_location_sd = 0x7f0804cc;
    public static final int sout_material_code = 0x7f0804cd;
    public static final int sout_material_code_sd = 0x7f0804ce;
    public static final int sout_material_name = 0x7f0804cf;
    public static final int sout_material_spec = 0x7f0804d0;
    public static final int sout_mr_sd = 0x7f0804d1;
    public static final int sout_mto = 0x7f0804d2;
    public static final int sout_order = 0x7f0804d3;
    public static final int sout_order_code = 0x7f0804d4;
    public static final int sout_order_count = 0x7f0804d5;
    public static final int sout_order_number_sd = 0x7f0804d6;
    public static final int sout_order_wait_count = 0x7f0804d7;
    public static final int sout_outbound_source_type_stv = 0x7f0804d8;
    public static final int sout_outgoing_location_qt = 0x7f0804d9;
    public static final int sout_outgoing_qt = 0x7f0804da;
    public static final int sout_outgoing_time = 0x7f0804db;
    public static final int sout_picking_order_sd = 0x7f0804dc;
    public static final int sout_pre_label = 0x7f0804dd;
    public static final int sout_prep_batch_no = 0x7f0804de;
    public static final int sout_prep_identify_no = 0x7f0804df;
    public static final int sout_product = 0x7f0804e0;
    public static final int sout_product_code = 0x7f0804e1;
    public static final int sout_product_coding_sd = 0x7f0804e2;
    public static final int sout_product_coding_sv = 0x7f0804e3;
    public static final int sout_product_name = 0x7f0804e4;
    public static final int sout_product_num = 0x7f0804e5;
    public static final int sout_product_spec = 0x7f0804e6;
    public static final int sout_product_standards_sv = 0x7f0804e7;
    public static final int sout_product_sv = 0x7f0804e8;
    public static final int sout_qty = 0x7f0804e9;
    /**
     * Placed by its letters as written: "qty" sorts before "que" because 't' precedes 'u', so this
     * field is 0x4ea, between sout_qty at 0x4e9 and sout_remark at 0x4eb.
     */
    public static final int sout_queery_btn = 0x7f0804ea;
    public static final int sout_remark = 0x7f0804eb;
    public static final int sout_remark_sd = 0x7f0804ec;
    public static final int sout_reserved_batch_num_sv = 0x7f0804ed;
    public static final int sout_reserved_tag_num_sv = 0x7f0804ee;
    public static final int sout_row_no = 0x7f0804ef;
    public static final int sout_sale_bill_sd = 0x7f0804f0;
    public static final int sout_sale_line_num = 0x7f0804f1;
    public static final int sout_self_input_num = 0x7f0804f2;
    public static final int sout_serial_no = 0x7f0804f3;
    public static final int sout_serial_number = 0x7f0804f4;
    public static final int sout_serial_number_sv = 0x7f0804f5;
    public static final int sout_shipment_bill = 0x7f0804f6;
    public static final int sout_shipment_bill_sd = 0x7f0804f7;
    public static final int sout_shipment_line_number = 0x7f0804f8;
    public static final int sout_shipment_num = 0x7f0804f9;
    public static final int sout_shipment_num_sv = 0x7f0804fa;
    public static final int sout_source_from = 0x7f0804fb;
    public static final int sout_source_order_number_sd = 0x7f0804fc;
    public static final int sout_submit_btn = 0x7f0804fd;
    /**
     * Sits at 0x4ff, directly after the single skipped value 0x4fe in the sout_ run. From here to
     * sout_write_bill_sd at 0x506, the values are consecutive again.
     */
    public static final int sout_tv_choose_stock = 0x7f0804ff;
    public static final int sout_tv_fifo = 0x7f080500;
    public static final int sout_tv_fifo_v2 = 0x7f080501;
    public static final int sout_unit = 0x7f080502;
    public static final int sout_user_sd = 0x7f080503;
    public static final int sout_warehouse = 0x7f080504;
    public static final int sout_work_order_sd = 0x7f080505;
    public static final int sout_write_bill_sd = 0x7f080506;
    /**
     * The three space_ names take 0x507 to 0x509, and spacer follows at 0x50a, because '_' sorts
     * before 'r'.
     */
    public static final int space_around = 0x7f080507;
    public static final int space_between = 0x7f080508;
    public static final int space_evenly = 0x7f080509;
    public static final int spacer = 0x7f08050a;
    public static final int spec_nsv_root = 0x7f08050b;
    public static final int special_effects_controller_view_tag = 0x7f08050c;
    public static final int split_action_bar = 0x7f08050d;
    public static final int spread = 0x7f08050e;
    public static final int spread_inside = 0x7f08050f;
    public static final int src_atop = 0x7f080510;
    public static final int src_in = 0x7f080511;
    public static final int src_over = 0x7f080512;
    /**
     * ssv_belong at 0x517 follows src_over at 0x512, so no field holds 0x513 through 0x516.
     */
    public static final int ssv_belong = 0x7f080517;
    public static final int standard = 0x7f080518;
    public static final int start = 0x7f080519;
    public static final int status_bar_latest_event_content = 0x7f08051a;
    public static final int status_view = 0x7f08051b;
    public static final int stretch = 0x7f08051c;
    public static final int stub_image = 0x7f08051d;
    public static final int submenuarrow = 0x7f08051e;
    public static final int submit_area = 0x7f08051f;
    public static final int supplier_clear_btn = 0x7f080520;
    public static final int supplier_submit_btn = 0x7f080521;
    public static final int support_container = 0x7f080522;
    public static final int surfaceView = 0x7f080523;
    /**
     * tabMode at 0x556 follows surfaceView at 0x523, leaving 50 unnamed values. tabMode comes
     * before tab_by_has_inventory because 'M' sorts before '_'.
     */
    public static final int tabMode = 0x7f080556;
    public static final int tab_by_has_inventory = 0x7f080557;
    public static final int tab_by_not_inventory = 0x7f080558;
    /**
     * The eight tag_ names fill 0x559 to 0x560 with no gap, and text follows directly at 0x561.
     */
    public static final int tag_accessibility_actions = 0x7f080559;
    public static final int tag_accessibility_clickable_spans = 0x7f08055a;
    public static final int tag_accessibility_heading = 0x7f08055b;
    public static final int tag_accessibility_pane_title = 0x7f08055c;
    public static final int tag_screen_reader_focusable = 0x7f08055d;
    public static final int tag_transition_group = 0x7f08055e;
    public static final int tag_unhandled_key_event_manager = 0x7f08055f;
    public static final int tag_unhandled_key_listeners = 0x7f080560;
    public static final int text = 0x7f080561;
    public static final int text2 = 0x7f080562;
    public static final int textSpacerNoButtons = 0x7f080563;
    public static final int textSpacerNoTitle = 0x7f080564;
    public static final int text_input_password_toggle = 0x7f080566;
    public static final int textinput_counter = 0x7f080567;
    public static final int textinput_error = 0x7f080568;
    public static final int textinput_helper_text = 0x7f080569;
    public static final int time = 0x7f08056a;
    public static final int timepicker = 0x7f08056b;
    /**
     * title, titleBar, titleDividerNoCustom and title_bar take 0x56c to 0x56f. titleBar and
     * title_bar are separate values: the uppercase 'B' and 'D' sort before '_', so the underscored
     * name is the higher one.
     */
    public static final int title = 0x7f08056c;
    public static final int titleBar = 0x7f08056d;
    public static final int titleDividerNoCustom = 0x7f08056e;
    public static final int title_bar = 0x7f08056f;
    public static final int title_bar_line = 0x7f080570;
    public static final int title_scan = 0x7f080571;
    public static final int title_scan_level_two = 0x7f080572;
    public static final int title_template = 0x7f080573;
    /**
     * tool_bar at 0x574 and toolbar at 0x575 reverse the titleBar pattern. Here the underscore
     * competes with a lowercase 'b', and '_' (0x5f) sorts before 'b' (0x62), so the underscored
     * name is the lower one.
     */
    public static final int tool_bar = 0x7f080574;
    public static final int toolbar = 0x7f080575;
    public static final int toolbar_back_desc = 0x7f080576;
    public static final int toolbar_title_tv = 0x7f080577;
    public static final int tooltipText = 0x7f080578;
    public static final int top = 0x7f080579;
    public static final int topPanel = 0x7f08057a;
    public static final int top_line = 0x7f08057b;
    public static final int top_status_bar = 0x7f08057c;
    public static final int touch_outside = 0x7f08057d;
    public static final int transition_current_scene = 0x7f08057e;
    public static final int transition_layout_save = 0x7f08057f;
    public static final int transition_position = 0x7f080580;
    public static final int transition_scene_layoutid_cache = 0x7f080581;
    public static final int transition_transform = 0x7f080582;
    /**
     * tvBack through tvTitle take 0x583 to 0x587. No field holds 0x588, and tv_audio_name begins
     * the underscored tv_ names at 0x589.
     */
    public static final int tvBack = 0x7f080583;
    public static final int tvCamera = 0x7f080584;
    public static final int tvChangeMode = 0x7f080585;
    public static final int tvCheck = 0x7f080586;
    public static final int tvTitle = 0x7f080587;
    public static final int tv_audio_name = 0x7f080589;
    public static final int tv_auto_padding_content = 0x7f08058a;
    public static final int tv_barcode_after = 0x7f08058b;
    public static final int tv_barcode_before = 0x7f08058c;
    public static final int tv_btn1 = 0x7f08058d;
    public static final int tv_btn2 = 0x7f08058e;
    public static final int tv_btn3 = 0x7f08058f;
    public static final int tv_cancel = 0x7f080590;
    /**
     * tv_confirm at 0x597 follows tv_cancel at 0x590. The six values 0x591 to 0x596 are unnamed.
     */
    public static final int tv_confirm = 0x7f080597;
    public static final int tv_content = 0x7f080598;
    public static final int tv_current_data_time = 0x7f08059a;
    public static final int tv_current_time = 0x7f08059b;
    public static final int tv_data_empty = 0x7f08059c;
    public static final int tv_duration = 0x7f08059d;
    public static final int tv_empty = 0x7f08059e;
    public static final int tv_empty_tip = 0x7f0805a0;
    public static final int tv_end_date = 0x7f0805a1;
    public static final int tv_filter = 0x7f0805a5;
    public static final int tv_folder_name = 0x7f0805a6;
    public static final int tv_head_title = 0x7f0805a9;
    public static final int tv_hollow_btn_tip = 0x7f0805ab;
    public static final int tv_kown = 0x7f0805ad;
    public static final int tv_media_tag = 0x7f0805b4;
    public static final int tv_msg = 0x7f0805b5;
    public static final int tv_permission_message = 0x7f0805b7;
    public static final int tv_permission_title = 0x7f0805b8;
    public static final int tv_private_agreement = 0x7f0805bc;
    public static final int tv_prompt = 0x7f0805be;
    public static final int tv_recommend = 0x7f0805bf;
    public static final int tv_report_count = 0x7f0805c1;
    public static final int tv_report_submit = 0x7f0805c2;
    public static final int tv_select_content = 0x7f0805c5;
    public static final int tv_select_line_number = 0x7f0805c6;
    public static final int tv_select_tag = 0x7f0805c8;
    public static final int tv_snack_message = 0x7f0805c9;
    public static final int tv_start_date = 0x7f0805ca;
    public static final int tv_tip = 0x7f0805cd;
    public static final int tv_title = 0x7f0805ce;
    public static final int tv_title_after = 0x7f0805cf;
    public static final int tv_title_before = 0x7f0805d0;
    public static final int tv_top_tips = 0x7f0805d1;
    public static final int tv_total_duration = 0x7f0805d2;
    public static final int tv_user_agreement = 0x7f0805d5;
    public static final int tv_warning_message = 0x7f0805d7;
    /**
     * The txt_ names are sparse, from txt_agree at 0x5d8 to txt_title at 0x5f8. For example,
     * txt_msg is 0x5e9 and txt_not_agree is 0x5eb, so adjacent txt_ fields are not always one
     * apart.
     */
    public static final int txt_agree = 0x7f0805d8;
    public static final int txt_btn = 0x7f0805d9;
    public static final int txt_cancel = 0x7f0805da;
    public static final int txt_company_name = 0x7f0805dc;
    public static final int txt_confirm = 0x7f0805dd;
    public static final int txt_content = 0x7f0805de;
    public static final int txt_desc = 0x7f0805df;
    public static final int txt_desc_click = 0x7f0805e0;
    public static final int txt_desc_company_name = 0x7f0805e1;
    public static final int txt_desc_email = 0x7f0805e2;
    public static final int txt_desc_location = 0x7f0805e3;
    public static final int txt_desc_phone = 0x7f0805e4;
    public static final int txt_email = 0x7f0805e5;
    public static final int txt_exit_app = 0x7f0805e6;
    public static final int txt_location = 0x7f0805e7;
    public static final int txt_look = 0x7f0805e8;
    public static final int txt_msg = 0x7f0805e9;
    public static final int txt_not_agree = 0x7f0805eb;
    public static final int txt_phone = 0x7f0805ec;
    public static final int txt_reject = 0x7f0805f1;
    public static final int txt_save_desc = 0x7f0805f2;
    public static final int txt_save_reject = 0x7f0805f3;
    public static final int txt_save_sure = 0x7f0805f4;
    public static final int txt_save_title = 0x7f0805f5;
    public static final int txt_sure = 0x7f0805f6;
    public static final int txt_title = 0x7f0805f8;
    /**
     * The six type_ names fill 0x5fe to 0x603 contiguously. They follow txt_title at 0x5f8,
     * leaving 0x5f9 through 0x5fd unnamed.
     */
    public static final int type_production = 0x7f0805fe;
    public static final int type_pur_order = 0x7f0805ff;
    public static final int type_purchase = 0x7f080600;
    public static final int type_sale = 0x7f080601;
    public static final int type_sale_order = 0x7f080602;
    public static final int type_warehouse = 0x7f080603;
    public static final int unchecked = 0x7f080604;
    public static final int uniform = 0x7f080605;
    public static final int unlabeled = 0x7f080606;
    public static final int up = 0x7f080607;
    public static final int update_icon = 0x7f080608;
    public static final int upload_image = 0x7f080609;
    public static final int vfView = 0x7f08060c;
    public static final int video_line = 0x7f08060d;
    public static final int viewBorder = 0x7f08060e;
    public static final int view_hide = 0x7f08060f;
    public static final int view_offset_helper = 0x7f080610;
    public static final int view_tree_lifecycle_owner = 0x7f080611;
    public static final int view_tree_saved_state_registry_owner = 0x7f080612;
    public static final int view_tree_view_model_store_owner = 0x7f080613;
    /**
     * viewfinderView at 0x614 and viewfinder_view at 0x615 are another case-and-underscore pair
     * with distinct values, ordered because 'V' sorts before '_'.
     */
    public static final int viewfinderView = 0x7f080614;
    public static final int viewfinder_view = 0x7f080615;
    public static final int visible = 0x7f080616;
    public static final int visible_removing_fragment_view_tag = 0x7f080617;
    /**
     * wrap at 0x61c follows visible_removing_fragment_view_tag at 0x617, leaving four unnamed
     * values. wrap, wrap_content and wrap_reverse then take 0x61c to 0x61e in a row.
     */
    public static final int wrap = 0x7f08061c;
    public static final int wrap_content = 0x7f08061d;
    public static final int wrap_reverse = 0x7f08061e;
    /**
     * Highest value in the class. Every field lies between 0x7f080001 and 0x7f08061f, so an int
     * outside that range equals no field, and one inside it may still equal none because of the
     * gaps. The top bit of 0x7f08 is clear, so every value is a positive int, and comparing fields
     * with < or > gives the same order as their declarations.
     */
    public static final int year = 0x7f08061f;
}
