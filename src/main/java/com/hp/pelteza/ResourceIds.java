/*
 * Supplies named int identifiers as public static final fields of one class, with no methods and
 * no mutable state; other code reads them as ResourceIds.name. Most fields carry their value in
 * the declaration, which makes them compile-time constants, while a smaller set is declared blank
 * and given its value once by the static initializer at the end of the class. Read top to bottom,
 * the names follow ASCII order: at the first differing character an uppercase letter sorts before
 * an underscore, and an underscore before a lowercase letter. The values rise strictly in that
 * same order, blank fields included, so no two fields share a value.
 */
package com.hp.pelteza;

/**
 * Final, so no subclass can add or shadow fields, and every member is static, so code reaches the
 * ids through the class name and never needs an instance. A new field keeps the scheme only if its
 * value lies strictly between those of its alphabetical neighbours. The values are not contiguous,
 * so a free slot must be checked against both neighbours rather than assumed.
 */
public final class ResourceIds {
    /**
     * Every value in the class has the same upper half, 0x7F08, and the lower half runs from
     * 0x0001 here to 0x061F at the last field. This one is 0x7F080001, which is 2,131,230,721 in
     * decimal. The leading hex digit 7 leaves the sign bit clear, so every value is a positive int
     * and compares and sorts as expected without unsigned handling.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7F080001;
    /**
     * Fields like this one, with the value in the declaration, are constant variables. The Java
     * compiler copies the number into each class that reads it and accepts it as a switch case
     * label. A changed value here therefore reaches other classes only after they are recompiled,
     * unlike the blank fields further down, which are read at run time.
     */
    public static final int BaseQuickAdapter_dragging_support = 0x7F080002;
    public static final int BaseQuickAdapter_swiping_support = 0x7F080003;
    public static final int BaseQuickAdapter_viewholder_support = 0x7F080004;
    /**
     * The values jump from 0x7F080004 to 0x7F08000A here, so 0x7F080005 through 0x7F080009 belong
     * to no field in this class, and an id cannot be derived from its neighbour by adding one.
     * Names starting with an uppercase letter come first because uppercase sorts before every
     * lowercase letter.
     */
    public static final int TAG_PERMISSION_CLICK_OPERATE_CODE = 0x7F08000A;
    public static final int TAG_PERMISSION_CLICK_SERVICE_CODE = 0x7F08000B;
    public static final int TAG_SINGLE_CLICK_ID = 0x7F08000C;
    public static final int accessibility_action_clickable_span = 0x7F08000D;
    /**
     * Numbered names sort as text, not as numbers. After _1 at 0x7F08000F comes _10 at 0x7F080010,
     * then _11 through _19, and only then _2 at 0x7F08001A. The suffix n therefore gives
     * 0x7F08000E plus n only for 0 and 1, so each field must be looked up by its exact name.
     */
    public static final int accessibility_custom_action_0 = 0x7F08000E;
    public static final int accessibility_custom_action_1 = 0x7F08000F;
    public static final int accessibility_custom_action_10 = 0x7F080010;
    public static final int accessibility_custom_action_11 = 0x7F080011;
    public static final int accessibility_custom_action_12 = 0x7F080012;
    public static final int accessibility_custom_action_13 = 0x7F080013;
    public static final int accessibility_custom_action_14 = 0x7F080014;
    public static final int accessibility_custom_action_15 = 0x7F080015;
    public static final int accessibility_custom_action_16 = 0x7F080016;
    public static final int accessibility_custom_action_17 = 0x7F080017;
    public static final int accessibility_custom_action_18 = 0x7F080018;
    public static final int accessibility_custom_action_19 = 0x7F080019;
    /**
     * _2 lands at 0x7F08001A because ten names, _10 to _19, sort between _1 and _2. In the same
     * way, _20 through _29 take 0x7F08001B to 0x7F080024 before _3 appears.
     */
    public static final int accessibility_custom_action_2 = 0x7F08001A;
    public static final int accessibility_custom_action_20 = 0x7F08001B;
    public static final int accessibility_custom_action_21 = 0x7F08001C;
    public static final int accessibility_custom_action_22 = 0x7F08001D;
    public static final int accessibility_custom_action_23 = 0x7F08001E;
    public static final int accessibility_custom_action_24 = 0x7F08001F;
    public static final int accessibility_custom_action_25 = 0x7F080020;
    public static final int accessibility_custom_action_26 = 0x7F080021;
    public static final int accessibility_custom_action_27 = 0x7F080022;
    public static final int accessibility_custom_action_28 = 0x7F080023;
    public static final int accessibility_custom_action_29 = 0x7F080024;
    /**
     * _3 follows _29 at 0x7F080025, and _30 and _31 come next at 0x7F080026 and 0x7F080027 before
     * _4. The thirty-two numbered fields therefore fill 0x7F08000E through 0x7F08002D without a
     * gap.
     */
    public static final int accessibility_custom_action_3 = 0x7F080025;
    public static final int accessibility_custom_action_30 = 0x7F080026;
    public static final int accessibility_custom_action_31 = 0x7F080027;
    /**
     * From _4 to _9 the text order and the numeric order agree, giving six consecutive values,
     * 0x7F080028 to 0x7F08002D.
     */
    public static final int accessibility_custom_action_4 = 0x7F080028;
    public static final int accessibility_custom_action_5 = 0x7F080029;
    public static final int accessibility_custom_action_6 = 0x7F08002A;
    public static final int accessibility_custom_action_7 = 0x7F08002B;
    public static final int accessibility_custom_action_8 = 0x7F08002C;
    public static final int accessibility_custom_action_9 = 0x7F08002D;
    /**
     * action0 takes 0x7F08002E, right after the last numbered field. The two names first differ at
     * their third character, where 'c' sorts before 't'.
     */
    public static final int action0 = 0x7F08002E;
    /**
     * action_bar follows action0 because the digit '0' sorts before the underscore. A name that
     * extends another, such as action_bar_root after action_bar, sorts right after it. The action_
     * run then climbs one by one up to action_text at 0x7F08003F.
     */
    public static final int action_bar = 0x7F08002F;
    public static final int action_bar_activity_content = 0x7F080030;
    public static final int action_bar_container = 0x7F080031;
    public static final int action_bar_root = 0x7F080032;
    public static final int action_bar_spinner = 0x7F080033;
    public static final int action_bar_subtitle = 0x7F080034;
    public static final int action_bar_title = 0x7F080035;
    public static final int action_container = 0x7F080036;
    public static final int action_context_bar = 0x7F080037;
    public static final int action_divider = 0x7F080038;
    public static final int action_image = 0x7F080039;
    public static final int action_menu_divider = 0x7F08003A;
    public static final int action_menu_presenter = 0x7F08003B;
    public static final int action_mode_bar = 0x7F08003C;
    public static final int action_mode_bar_stub = 0x7F08003D;
    public static final int action_mode_close_button = 0x7F08003E;
    public static final int action_text = 0x7F08003F;
    public static final int actions = 0x7F080040;
    public static final int activity_chooser_view_content = 0x7F080041;
    public static final int add = 0x7F080042;
    /**
     * alertTitle is 0x7F080043 and app_bar is 0x7F080046, so no field here holds the two values
     * between them. A name inserted between these two fits the ascending scheme only at 0x7F080044
     * or 0x7F080045.
     */
    public static final int alertTitle = 0x7F080043;
    public static final int app_bar = 0x7F080046;
    public static final int arch_base_tool_bar_activity_parent = 0x7F080047;
    public static final int async = 0x7F080048;
    public static final int attach_conetent_tv = 0x7F080049;
    public static final int auto = 0x7F08004A;
    public static final int auto_focus = 0x7F08004B;
    public static final int back_img = 0x7F08004C;
    public static final int back_img_in = 0x7F08004D;
    public static final int back_layout = 0x7F08004E;
    public static final int back_layout_landscape = 0x7F08004F;
    public static final int barrier = 0x7F080050;
    public static final int baseline = 0x7F080051;
    public static final int blocking = 0x7F080053;
    public static final int bottom = 0x7F080054;
    public static final int bottom_line = 0x7F080055;
    public static final int bottom_nar_bar = 0x7F080056;
    /**
     * btnCancel (0x7F080057) and btn_cancel (0x7F08005D) are separate fields with separate values,
     * and the capital C sorting before the underscore puts the camel-case name first. Java names
     * are case-sensitive, so mixing up the two spellings still compiles and quietly picks the
     * other id.
     */
    public static final int btnCancel = 0x7F080057;
    public static final int btnCheck = 0x7F080058;
    public static final int btnOk = 0x7F080059;
    public static final int btnSubmit = 0x7F08005A;
    public static final int btn_cancel = 0x7F08005D;
    public static final int btn_clear_condition = 0x7F080061;
    public static final int btn_commit = 0x7F080063;
    public static final int btn_confirm = 0x7F080064;
    public static final int btn_left = 0x7F080066;
    public static final int btn_query = 0x7F080067;
    /**
     * btn_right_1 and btn_right_2 are consecutive, 0x7F080069 and 0x7F08006A, while btn_query
     * below them at 0x7F080067 leaves 0x7F080068 without a field.
     */
    public static final int btn_right_1 = 0x7F080069;
    public static final int btn_right_2 = 0x7F08006A;
    public static final int btn_token = 0x7F08006E;
    public static final int buttonPanel = 0x7F080070;
    public static final int cancel_action = 0x7F080071;
    public static final int cb_original = 0x7F080073;
    public static final int center = 0x7F080074;
    /**
     * checkbox and checked share the prefix "check" and split at 'b' against 'e', so checkbox
     * takes the lower value, 0x7F080078 against 0x7F080079.
     */
    public static final int checkbox = 0x7F080078;
    public static final int checked = 0x7F080079;
    public static final int chronometer = 0x7F08007A;
    public static final int cl_permission_root = 0x7F08007D;
    public static final int cl_root = 0x7F08007E;
    /**
     * classic sorts after cl_permission_root and cl_root because the underscore sorts before 'a'.
     * Its value, 0x7F080081, also leaves 0x7F08007F and 0x7F080080 without a field.
     */
    public static final int classic = 0x7F080081;
    public static final int clayout_btn_container = 0x7F080082;
    public static final int clayout_company_name = 0x7F080083;
    public static final int clayout_email = 0x7F080084;
    public static final int clayout_location = 0x7F080085;
    public static final int clayout_phone = 0x7F080086;
    public static final int clayout_root = 0x7F080087;
    public static final int clayout_top_container = 0x7F080089;
    public static final int column = 0x7F08008D;
    public static final int column_reverse = 0x7F08008E;
    public static final int common_ll_location_tips = 0x7F08008F;
    public static final int common_location_check = 0x7F080090;
    public static final int common_location_tips = 0x7F080091;
    public static final int common_supplier_name = 0x7F080092;
    public static final int common_supplier_type = 0x7F080093;
    public static final int conetent_tv = 0x7F080094;
    public static final int container = 0x7F080095;
    public static final int content = 0x7F080096;
    /**
     * content, contentPanel and content_container show the three-way rule in one place. The bare
     * prefix comes first at 0x7F080096, then the uppercase continuation at 0x7F080097, then the
     * underscore one at 0x7F080098.
     */
    public static final int contentPanel = 0x7F080097;
    public static final int content_container = 0x7F080098;
    public static final int content_edt = 0x7F080099;
    public static final int content_icon = 0x7F08009A;
    public static final int content_tv = 0x7F08009B;
    public static final int coordinator = 0x7F08009C;
    public static final int custom = 0x7F08009D;
    public static final int customPanel = 0x7F08009E;
    public static final int datePicker = 0x7F0800A1;
    public static final int day = 0x7F0800A2;
    public static final int decode = 0x7F0800A3;
    public static final int decode_failed = 0x7F0800A4;
    public static final int decode_succeeded = 0x7F0800A5;
    public static final int decor_content_parent = 0x7F0800A6;
    public static final int default_activity_button = 0x7F0800A7;
    public static final int design_bottom_sheet = 0x7F0800A9;
    public static final int design_menu_item_action_area = 0x7F0800AA;
    public static final int design_menu_item_action_area_stub = 0x7F0800AB;
    public static final int design_menu_item_text = 0x7F0800AC;
    public static final int design_navigation_view = 0x7F0800AD;
    public static final int dialog_button = 0x7F0800AE;
    public static final int dialog_content = 0x7F0800AF;
    public static final int dialog_sure_btn = 0x7F0800B0;
    public static final int dialog_tilte = 0x7F0800B1;
    /**
     * First field declared without a value. As a blank static final it must be assigned exactly
     * once in the static initializer, or the class does not compile. Its value, 0x7F0800E5, still
     * fits the ascending sequence between dialog_tilte at 0x7F0800B1 and dpv_day at 0x7F0800E6.
     * Because it is not a constant variable, it cannot be a switch case label, and other classes
     * read it at run time.
     */
    public static final int double_unit;
    public static final int dpv_day = 0x7F0800E6;
    public static final int dpv_month = 0x7F0800E7;
    public static final int dpv_year = 0x7F0800E8;
    public static final int edit_query = 0x7F0800EA;
    public static final int edt_token = 0x7F0800EC;
    /**
     * el_expand gets 0x7F0800ED in the static initializer, exactly between edt_token at 0x7F0800EC
     * and empty_tv at 0x7F0800EE. Moving a field between the blank and the initialised form
     * therefore changes nothing about its value, only whether the compiler treats it as a
     * constant.
     */
    public static final int el_expand;
    public static final int empty_tv = 0x7F0800EE;
    public static final int end = 0x7F0800EF;
    public static final int end_padder = 0x7F0800F0;
    public static final int errorImage = 0x7F0800F4;
    public static final int et_serial_first = 0x7F0800F7;
    public static final int et_serial_head = 0x7F0800F8;
    public static final int et_serial_last = 0x7F0800F9;
    public static final int expand_activities_button = 0x7F0800FB;
    public static final int expand_ib = 0x7F0800FC;
    public static final int expanded_menu = 0x7F0800FD;
    public static final int fill = 0x7F0800FE;
    public static final int filled = 0x7F080101;
    /**
     * finish is assigned 0x7F080103, which sits between filled at 0x7F080101 and first_image at
     * 0x7F080104. If ResourceIds has not yet been initialized, the first read of this or any other
     * blank field from another class runs the static block before the value is returned.
     */
    public static final int finish;
    public static final int first_image = 0x7F080104;
    public static final int fixed = 0x7F080105;
    public static final int flash_light_layout = 0x7F080108;
    public static final int flash_light_ll = 0x7F080109;
    public static final int flash_light_text = 0x7F08010A;
    public static final int flayout_agreement_container = 0x7F08010B;
    public static final int flayout_toolbar_left = 0x7F08010D;
    public static final int flayout_top = 0x7F08010E;
    public static final int flayout_web_container = 0x7F08010F;
    public static final int flex_end = 0x7F080110;
    public static final int flex_start = 0x7F080111;
    public static final int flush_btn = 0x7F080112;
    public static final int flyt_content = 0x7F080113;
    public static final int folder_list = 0x7F080114;
    public static final int forever = 0x7F080115;
    public static final int fragment_container = 0x7F080116;
    /**
     * fragment_container_view_tag extends the name of fragment_container and so comes directly
     * after it, at 0x7F080117 against 0x7F080116.
     */
    public static final int fragment_container_view_tag = 0x7F080117;
    public static final int frame_base_back_iv = 0x7F080118;
    public static final int frame_base_container_layout = 0x7F080119;
    public static final int frame_base_container_toolbar = 0x7F08011A;
    public static final int frame_base_placeHolder_iv = 0x7F08011B;
    public static final int frame_base_root = 0x7F08011C;
    public static final int gallery_Layout = 0x7F08011E;
    public static final int gallery_Layout_landscape = 0x7F08011F;
    public static final int ghost_view = 0x7F080120;
    public static final int glide_custom_view_target_tag = 0x7F080121;
    public static final int gone = 0x7F080122;
    public static final int grid = 0x7F080123;
    public static final int group_divider = 0x7F080124;
    public static final int guideline5 = 0x7F080127;
    public static final int home = 0x7F08012A;
    public static final int hour = 0x7F080130;
    public static final int icon = 0x7F080131;
    public static final int icon_group = 0x7F080132;
    public static final int image = 0x7F080135;
    public static final int imageDescription = 0x7F080136;
    public static final int imageTitle = 0x7F080137;
    public static final int imgInfo = 0x7F080138;
    public static final int img_btn = 0x7F08013A;
    public static final int img_delete = 0x7F08013B;
    public static final int img_divider = 0x7F08013C;
    public static final int img_horizontal_divider = 0x7F08013E;
    public static final int img_icon = 0x7F08013F;
    public static final int img_location = 0x7F080140;
    public static final int img_phone = 0x7F080142;
    public static final int img_vertical_divider = 0x7F080145;
    public static final int immersion_navigation_bar_view = 0x7F080146;
    public static final int immersion_status_bar_view = 0x7F080147;
    public static final int info = 0x7F080148;
    public static final int invisible = 0x7F080175;
    public static final int italic = 0x7F080176;
    public static final int item_head_tv = 0x7F080177;
    public static final int item_touch_helper_previous_elevation = 0x7F080179;
    /**
     * ivEditor through ivScan (0x7F08017A to 0x7F08017F) come before iv_back at 0x7F080180 because
     * uppercase letters sort before the underscore. Code that picks one of these by spelling must
     * match case exactly.
     */
    public static final int ivEditor = 0x7F08017A;
    public static final int ivFlash = 0x7F08017B;
    public static final int ivImage = 0x7F08017C;
    public static final int ivPicture = 0x7F08017D;
    public static final int ivPlay = 0x7F08017E;
    public static final int ivScan = 0x7F08017F;
    public static final int iv_back = 0x7F080180;
    public static final int iv_bar_line = 0x7F080181;
    public static final int iv_center_edit = 0x7F080182;
    public static final int iv_checked = 0x7F080185;
    public static final int iv_clear = 0x7F080186;
    public static final int iv_empty_icon = 0x7F080189;
    public static final int iv_hollow_btn_icon = 0x7F08018C;
    public static final int iv_icon = 0x7F08018D;
    public static final int iv_loading = 0x7F08018F;
    public static final int iv_play_back = 0x7F080193;
    public static final int iv_play_fast = 0x7F080194;
    public static final int iv_play_video = 0x7F080195;
    public static final int iv_private_bar = 0x7F080196;
    public static final int iv_user_bar = 0x7F08019B;
    public static final int keyboard_top_btn_back = 0x7F0801A0;
    public static final int keyboard_top_tv_title = 0x7F0801A1;
    public static final int labeled = 0x7F0801A2;
    public static final int largeLabel = 0x7F0801A3;
    public static final int launch_product_query = 0x7F0801A4;
    public static final int lay_content = 0x7F0801A5;
    /**
     * lay_content (0x7F0801A5) sorts before layout (0x7F0801A6) because '_' sorts before 'o'. The
     * layout_ fields then follow from 0x7F0801A8.
     */
    public static final int layout = 0x7F0801A6;
    public static final int layout_container = 0x7F0801A8;
    public static final int layout_empty = 0x7F0801AB;
    public static final int layout_image_parent = 0x7F0801AC;
    public static final int layout_report = 0x7F0801AE;
    public static final int layout_root = 0x7F0801AF;
    public static final int left = 0x7F0801B1;
    public static final int left_auto_padding_head_tv = 0x7F0801B2;
    public static final int left_head_tv = 0x7F0801B3;
    public static final int lib_basic_unit_sv = 0x7F0801B4;
    /**
     * lib_ll_double_unit is blank and receives 0x7F0801B5, one above lib_basic_unit_sv and one
     * below lib_ll_pricing_unit, and both neighbours are constants. Adjacent ids can therefore
     * differ in kind. A switch could use the two around it as case labels but not this one, which
     * would need an if chain or a map.
     */
    public static final int lib_ll_double_unit;
    public static final int lib_ll_pricing_unit = 0x7F0801B6;
    public static final int lib_material_code_siv = 0x7F0801B7;
    public static final int lib_material_name_sv = 0x7F0801B8;
    public static final int lib_material_specifications_siv = 0x7F0801B9;
    public static final int lib_material_specifications_sv = 0x7F0801BA;
    public static final int lib_pricing_qty = 0x7F0801BB;
    public static final int lib_pricing_rate = 0x7F0801BC;
    public static final int lib_pricing_unit = 0x7F0801BD;
    public static final int lib_qty = 0x7F0801BE;
    public static final int lib_rlv = 0x7F0801BF;
    public static final int lib_statusbarutil_fake_status_bar_view = 0x7F0801C0;
    public static final int lib_statusbarutil_translucent_view = 0x7F0801C1;
    /**
     * The three lib_warehouse_ fields are blank and take 0x7F0801C2, 0x7F0801C3 and 0x7F0801C4 in
     * the static block. They close the run from lib_statusbarutil_translucent_view at 0x7F0801C1
     * to line at 0x7F0801C5.
     */
    public static final int lib_warehouse_qty;
    public static final int lib_warehouse_rate;
    public static final int lib_warehouse_unit;
    public static final int line = 0x7F0801C5;
    public static final int line1 = 0x7F0801C6;
    public static final int line3 = 0x7F0801C7;
    public static final int line_bottom = 0x7F0801C8;
    public static final int listMode = 0x7F0801C9;
    public static final int list_item = 0x7F0801CA;
    public static final int ll_check = 0x7F0801D0;
    public static final int ll_clear = 0x7F0801D2;
    public static final int ll_content = 0x7F0801D4;
    public static final int ll_custom_add = 0x7F0801D5;
    public static final int ll_date = 0x7F0801D6;
    public static final int ll_hollow_bg = 0x7F0801E1;
    /**
     * ll_input receives 0x7F0801E2 from the static block, directly after ll_hollow_bg at
     * 0x7F0801E1. ll_material_parent then jumps to 0x7F0801E8.
     */
    public static final int ll_input;
    public static final int ll_material_parent = 0x7F0801E8;
    public static final int ll_permission = 0x7F0801ED;
    public static final int ll_play_menu = 0x7F0801EE;
    public static final int ll_private = 0x7F0801EF;
    public static final int ll_right_root = 0x7F0801F0;
    public static final int ll_right_root_1 = 0x7F0801F1;
    public static final int ll_root = 0x7F0801F2;
    public static final int ll_save_content = 0x7F0801F3;
    public static final int ll_select = 0x7F0801F5;
    public static final int ll_serial_number = 0x7F0801F6;
    public static final int ll_spec_material_parent = 0x7F0801F8;
    public static final int ll_top = 0x7F0801FB;
    public static final int ll_user = 0x7F0801FC;
    /**
     * llayout_back follows ll_user because, after the shared "ll", the underscore sorts before
     * 'a'.
     */
    public static final int llayout_back = 0x7F080201;
    public static final int llayout_content = 0x7F080202;
    public static final int llayout_content_container = 0x7F080203;
    public static final int llayout_title = 0x7F080204;
    public static final int load_more_load_end_view = 0x7F080206;
    public static final int load_more_load_fail_view = 0x7F080207;
    public static final int load_more_loading_view = 0x7F080208;
    public static final int loading = 0x7F080209;
    public static final int loading_progress = 0x7F08020A;
    public static final int loading_text = 0x7F08020B;
    /**
     * m_add_clear_btn (0x7F080217) comes before magical (0x7F08021C) for the same reason: the
     * underscore after "m" sorts before 'a'.
     */
    public static final int m_add_clear_btn = 0x7F080217;
    public static final int m_add_submit_btn = 0x7F080218;
    public static final int m_spec_add_clear_btn = 0x7F080219;
    public static final int m_spec_add_submit_btn = 0x7F08021A;
    public static final int m_spec_generate_btn = 0x7F08021B;
    public static final int magical = 0x7F08021C;
    public static final int masked = 0x7F08021D;
    public static final int material_category_sv = 0x7F08021E;
    public static final int media_actions = 0x7F08021F;
    /**
     * Both menu_ fields are blank and receive 0x7F080228 and 0x7F08022A, which leaves 0x7F080229
     * between them without a field. message follows at 0x7F08022B.
     */
    public static final int menu_history_item;
    public static final int menu_select;
    public static final int message = 0x7F08022B;
    public static final int middle = 0x7F08022C;
    public static final int min = 0x7F08022D;
    public static final int mini = 0x7F08022E;
    public static final int month = 0x7F08022F;
    /**
     * mtrl_child_content_container jumps to 0x7F080258 from month at 0x7F08022F, so no field holds
     * the 40 values in between.
     */
    public static final int mtrl_child_content_container = 0x7F080258;
    public static final int mtrl_internal_children_alpha_tag = 0x7F080259;
    public static final int multiply = 0x7F08025A;
    public static final int music_seek_bar = 0x7F08025B;
    public static final int navigation_header_container = 0x7F08025E;
    public static final int none = 0x7F080260;
    public static final int normal = 0x7F080261;
    public static final int notification_background = 0x7F080262;
    public static final int notification_main_column = 0x7F080263;
    public static final int notification_main_column_container = 0x7F080264;
    public static final int nowrap = 0x7F080265;
    public static final int nsv_root = 0x7F080269;
    public static final int off = 0x7F08026B;
    public static final int on = 0x7F08026C;
    public static final int options1 = 0x7F08026D;
    public static final int options2 = 0x7F08026E;
    public static final int options3 = 0x7F08026F;
    public static final int optionspicker = 0x7F080270;
    public static final int outline = 0x7F080280;
    public static final int outmost_container = 0x7F080281;
    /**
     * packed is 0x7F0802AF while outmost_container is 0x7F080281, so no field in this class holds
     * the 45 values between them.
     */
    public static final int packed = 0x7F0802AF;
    public static final int parallax = 0x7F0802B0;
    public static final int parent = 0x7F0802B1;
    public static final int parentPanel = 0x7F0802B2;
    public static final int parent_matrix = 0x7F0802B3;
    public static final int percent = 0x7F0802B6;
    public static final int pin = 0x7F0802B8;
    /**
     * The gap below pop_item_content_tv is the widest in the class. pin holds 0x7F0802B8, so the
     * 115 values from 0x7F0802B9 to 0x7F08032B belong to no field here.
     */
    public static final int pop_item_content_tv = 0x7F08032C;
    public static final int popular = 0x7F08032D;
    public static final int preview_image = 0x7F08032E;
    public static final int preview_view = 0x7F08032F;
    public static final int progress = 0x7F080330;
    public static final int progress_circular = 0x7F080332;
    public static final int progress_horizontal = 0x7F080333;
    public static final int ps_complete_select = 0x7F080335;
    public static final int ps_iv_arrow = 0x7F080336;
    public static final int ps_iv_delete = 0x7F080337;
    public static final int ps_iv_left_back = 0x7F080338;
    public static final int ps_rl_album_bg = 0x7F080339;
    public static final int ps_rl_album_click = 0x7F08033A;
    public static final int ps_tv_cancel = 0x7F08033B;
    public static final int ps_tv_complete = 0x7F08033C;
    public static final int ps_tv_editor = 0x7F08033D;
    public static final int ps_tv_photo = 0x7F08033E;
    public static final int ps_tv_preview = 0x7F08033F;
    public static final int ps_tv_select_num = 0x7F080340;
    public static final int ps_tv_selected = 0x7F080341;
    public static final int ps_tv_selected_word = 0x7F080342;
    public static final int ps_tv_title = 0x7F080343;
    public static final int ps_tv_video = 0x7F080344;
    /**
     * Every pw_ field is blank and gets its value in the static initializer, starting at
     * 0x7F080397. The previous field, ps_tv_video, holds 0x7F080344, so 82 values lie between them
     * without a field. Within the pw_ block the values rise by one per name, except for a single
     * gap of two before pw_product.
     */
    public static final int pw_barcode_rcv;
    public static final int pw_batch_code;
    public static final int pw_batch_num;
    public static final int pw_batch_num_sd;
    public static final int pw_bill_no;
    public static final int pw_bill_no_sd;
    public static final int pw_cancel_btn;
    public static final int pw_case_num;
    public static final int pw_clear_tv;
    /**
     * The twelve pw_cn_ fields occupy 0x7F0803A0 through 0x7F0803AB without a break. pw_cn_sd
     * sorts before pw_cn_spec_sv because "sd" is compared with "sp" and 'd' comes before 'p'.
     */
    public static final int pw_cn_batch_num_sv;
    public static final int pw_cn_bill_no_sv;
    public static final int pw_cn_clear_btn;
    public static final int pw_cn_ll;
    public static final int pw_cn_location_sd;
    public static final int pw_cn_pc_sv;
    public static final int pw_cn_pn_sv;
    public static final int pw_cn_rbn_sv;
    public static final int pw_cn_sd;
    public static final int pw_cn_spec_sv;
    public static final int pw_cn_submit_btn;
    public static final int pw_cn_unit_sv;
    public static final int pw_combine_batch_no;
    public static final int pw_combine_bn;
    public static final int pw_expand_ib;
    /**
     * pw_hand_write_no_sd comes before pw_handwritten_order_no because, after "hand", the
     * underscore sorts before 'w'.
     */
    public static final int pw_hand_write_no_sd;
    public static final int pw_handwritten_order_no;
    public static final int pw_mto_no_rcv;
    public static final int pw_outbound_source_type;
    public static final int pw_outbound_source_type_stv;
    public static final int pw_pc_sv;
    /**
     * pw_product is 0x7F0803B7 while pw_pc_sv before it is 0x7F0803B4. That makes 0x7F0803B5 and
     * 0x7F0803B6 the only values inside the pw_ block without a field.
     */
    public static final int pw_product;
    public static final int pw_product_coding;
    public static final int pw_product_spec;
    public static final int pw_query_btn;
    public static final int pw_rbn;
    public static final int pw_remark_rcv;
    public static final int pw_reserved_id_no_rcv;
    public static final int pw_serial_number;
    public static final int pw_serial_number_sd;
    public static final int pw_serial_number_sv;
    /**
     * The 25 pw_tc_ fields fill 0x7F0803C1 through 0x7F0803D9 one by one. pw_tc_bar_code_sv comes
     * before pw_tc_barcode_sd because '_' sorts before 'c'.
     */
    public static final int pw_tc_bar_code_sv;
    public static final int pw_tc_barcode_sd;
    public static final int pw_tc_batch_num_sv;
    public static final int pw_tc_bill_no_sd;
    public static final int pw_tc_clear_btn;
    public static final int pw_tc_done_num_sv;
    public static final int pw_tc_in_stock_num_sv;
    public static final int pw_tc_ll;
    public static final int pw_tc_location_sd;
    public static final int pw_tc_mto_no_sd;
    public static final int pw_tc_mto_no_sv;
    public static final int pw_tc_outbound_source_type_stv;
    public static final int pw_tc_pc_sv;
    public static final int pw_tc_pn_sv;
    public static final int pw_tc_product_batch_no_sd;
    public static final int pw_tc_product_code_sd;
    public static final int pw_tc_rbn_sv;
    public static final int pw_tc_remark_sd;
    public static final int pw_tc_reserved_batch_no_sd;
    public static final int pw_tc_reserved_identity_no_sd;
    public static final int pw_tc_source_order_number_sd;
    public static final int pw_tc_spec_sv;
    public static final int pw_tc_submit_btn;
    public static final int pw_tc_to_outgo_num_sd;
    public static final int pw_tc_work_order_no_sd;
    public static final int pw_unit_sv;
    public static final int pw_warehousing_name;
    public static final int pw_warehousing_qt;
    public static final int pw_warehousing_time;
    public static final int pw_work_order_no;
    /**
     * query_cl closes the run of blank fields that began with pw_barcode_rcv. It receives
     * 0x7F0803DF, one below quit at 0x7F0803E0, so nothing in a value shows whether its field is
     * blank or a constant; only the declaration does.
     */
    public static final int query_cl;
    public static final int quit = 0x7F0803E0;
    public static final int radio = 0x7F0803E1;
    public static final int rb_left = 0x7F0803E3;
    public static final int rb_right = 0x7F0803E5;
    /**
     * recycler at 0x7F08040F follows rb_right at 0x7F0803E5, so no field holds the 41 values in
     * between.
     */
    public static final int recycler = 0x7F08040F;
    public static final int recycler_view = 0x7F080411;
    public static final int refresh_layout = 0x7F080413;
    public static final int restart_preview = 0x7F080414;
    public static final int return_scan_result = 0x7F08041A;
    public static final int rg_content = 0x7F08041C;
    public static final int right = 0x7F08041E;
    public static final int right_icon = 0x7F08041F;
    public static final int right_side = 0x7F080420;
    public static final int rim = 0x7F080421;
    public static final int rl_title_bar = 0x7F080425;
    /**
     * rootView, rootViewBg and root_fl take 0x7F080428 to 0x7F08042A, with the camel-case names
     * again sorting ahead of the underscore form.
     */
    public static final int rootView = 0x7F080428;
    public static final int rootViewBg = 0x7F080429;
    public static final int root_fl = 0x7F08042A;
    public static final int round_group = 0x7F08042B;
    public static final int row = 0x7F08042C;
    public static final int row_reverse = 0x7F08042D;
    public static final int rv_topbar = 0x7F08042E;
    /**
     * save_image_matrix at 0x7F08044F follows rv_topbar at 0x7F08042E, a jump that leaves 32
     * values without a field.
     */
    public static final int save_image_matrix = 0x7F08044F;
    public static final int save_layout_btn_container = 0x7F080450;
    public static final int save_layout_root = 0x7F080451;
    public static final int save_non_transition_alpha = 0x7F080452;
    public static final int save_scale_type = 0x7F080453;
    public static final int scanLayout = 0x7F080454;
    public static final int scan_parent_view = 0x7F080455;
    public static final int scan_root_view = 0x7F080456;
    public static final int scan_title = 0x7F080457;
    public static final int scan_title_landscape = 0x7F080458;
    public static final int scan_title_layout = 0x7F080459;
    public static final int scan_view = 0x7F08045A;
    /**
     * The scankit_ fields follow scan_view because, comparing "scan_" with "scank", the underscore
     * sorts before 'k'. They run one by one from 0x7F08045B to 0x7F080466.
     */
    public static final int scankit_back_img_in_land = 0x7F08045B;
    public static final int scankit_decode = 0x7F08045C;
    public static final int scankit_decode_failed = 0x7F08045D;
    public static final int scankit_decode_succeeded = 0x7F08045E;
    public static final int scankit_img_btn_in_land = 0x7F08045F;
    public static final int scankit_launch_product_query = 0x7F080460;
    public static final int scankit_quit = 0x7F080461;
    public static final int scankit_restart_preview = 0x7F080462;
    public static final int scankit_return_scan_result = 0x7F080463;
    public static final int scankit_title_frame = 0x7F080464;
    public static final int scankit_title_scan_land = 0x7F080465;
    public static final int scankit_title_scan_land_level_two = 0x7F080466;
    public static final int screen = 0x7F080467;
    public static final int scrollIndicatorDown = 0x7F080469;
    public static final int scrollIndicatorUp = 0x7F08046A;
    /**
     * scrollView (0x7F08046B) and scrollview (0x7F08046D) differ only in case and are different
     * fields. scrollable sits between them because 'V' sorts before 'a' and 'a' before 'v'.
     */
    public static final int scrollView = 0x7F08046B;
    public static final int scrollable = 0x7F08046C;
    public static final int scrollview = 0x7F08046D;
    public static final int search_badge = 0x7F08046E;
    public static final int search_bar = 0x7F08046F;
    public static final int search_button = 0x7F080470;
    public static final int search_close_btn = 0x7F080471;
    public static final int search_edit_frame = 0x7F080472;
    public static final int search_go_btn = 0x7F080473;
    public static final int search_mag_icon = 0x7F080474;
    public static final int search_plate = 0x7F080475;
    public static final int search_src_text = 0x7F080476;
    public static final int search_voice_btn = 0x7F080477;
    public static final int second = 0x7F080478;
    public static final int select_click_area = 0x7F080479;
    public static final int select_dialog_listview = 0x7F08047A;
    public static final int selected = 0x7F08047D;
    public static final int shortcut = 0x7F080480;
    /**
     * smallLabel at 0x7F0804A0 follows shortcut at 0x7F080480, so no field holds the 31 values in
     * between.
     */
    public static final int smallLabel = 0x7F0804A0;
    public static final int snackbar_action = 0x7F0804A1;
    public static final int snackbar_text = 0x7F0804A2;
    /**
     * The sout_ values rise in uneven steps from 0x7F0804B6 to 0x7F080505, so a new sout_ name has
     * to be placed by checking its two actual neighbours.
     */
    public static final int sout_bar_code_sd = 0x7F0804B6;
    public static final int sout_clear_btn = 0x7F0804BB;
    public static final int sout_customer_name = 0x7F0804BE;
    public static final int sout_customer_type = 0x7F0804BF;
    public static final int sout_flow_card_sd = 0x7F0804C3;
    public static final int sout_location_sd = 0x7F0804CC;
    public static final int sout_mr_sd = 0x7F0804D1;
    public static final int sout_picking_order_sd = 0x7F0804DC;
    public static final int sout_product_coding_sd = 0x7F0804E2;
    public static final int sout_submit_btn = 0x7F0804FD;
    public static final int sout_work_order_sd = 0x7F080505;
    public static final int space_around = 0x7F080507;
    public static final int space_between = 0x7F080508;
    public static final int space_evenly = 0x7F080509;
    public static final int spacer = 0x7F08050A;
    public static final int spec_nsv_root = 0x7F08050B;
    public static final int special_effects_controller_view_tag = 0x7F08050C;
    public static final int split_action_bar = 0x7F08050D;
    public static final int spread = 0x7F08050E;
    public static final int spread_inside = 0x7F08050F;
    public static final int src_atop = 0x7F080510;
    public static final int src_in = 0x7F080511;
    public static final int src_over = 0x7F080512;
    /**
     * ssv_belong is the last blank field declared. Its static-block value, 0x7F080517, falls
     * between src_over at 0x7F080512 and standard at 0x7F080518.
     */
    public static final int ssv_belong;
    public static final int standard = 0x7F080518;
    public static final int start = 0x7F080519;
    public static final int status_bar_latest_event_content = 0x7F08051A;
    public static final int status_view = 0x7F08051B;
    public static final int stretch = 0x7F08051C;
    public static final int stub_image = 0x7F08051D;
    public static final int submenuarrow = 0x7F08051E;
    public static final int submit_area = 0x7F08051F;
    public static final int supplier_clear_btn = 0x7F080520;
    public static final int supplier_submit_btn = 0x7F080521;
    public static final int support_container = 0x7F080522;
    public static final int surfaceView = 0x7F080523;
    /**
     * tabMode at 0x7F080556 follows surfaceView at 0x7F080523, so no field holds the 50 values in
     * between.
     */
    public static final int tabMode = 0x7F080556;
    public static final int tag_accessibility_actions = 0x7F080559;
    public static final int tag_accessibility_clickable_spans = 0x7F08055A;
    public static final int tag_accessibility_heading = 0x7F08055B;
    public static final int tag_accessibility_pane_title = 0x7F08055C;
    public static final int tag_screen_reader_focusable = 0x7F08055D;
    public static final int tag_transition_group = 0x7F08055E;
    public static final int tag_unhandled_key_event_manager = 0x7F08055F;
    public static final int tag_unhandled_key_listeners = 0x7F080560;
    public static final int text = 0x7F080561;
    public static final int text2 = 0x7F080562;
    public static final int textSpacerNoButtons = 0x7F080563;
    public static final int textSpacerNoTitle = 0x7F080564;
    public static final int text_input_password_toggle = 0x7F080566;
    public static final int textinput_counter = 0x7F080567;
    public static final int textinput_error = 0x7F080568;
    public static final int textinput_helper_text = 0x7F080569;
    public static final int time = 0x7F08056A;
    public static final int timepicker = 0x7F08056B;
    public static final int title = 0x7F08056C;
    public static final int titleBar = 0x7F08056D;
    public static final int titleDividerNoCustom = 0x7F08056E;
    public static final int title_bar = 0x7F08056F;
    public static final int title_bar_line = 0x7F080570;
    public static final int title_scan = 0x7F080571;
    public static final int title_scan_level_two = 0x7F080572;
    public static final int title_template = 0x7F080573;
    public static final int tool_bar = 0x7F080574;
    public static final int toolbar = 0x7F080575;
    public static final int toolbar_back_desc = 0x7F080576;
    public static final int toolbar_title_tv = 0x7F080577;
    public static final int tooltipText = 0x7F080578;
    public static final int top = 0x7F080579;
    public static final int topPanel = 0x7F08057A;
    public static final int top_line = 0x7F08057B;
    public static final int top_status_bar = 0x7F08057C;
    public static final int touch_outside = 0x7F08057D;
    public static final int transition_current_scene = 0x7F08057E;
    public static final int transition_layout_save = 0x7F08057F;
    public static final int transition_position = 0x7F080580;
    public static final int transition_scene_layoutid_cache = 0x7F080581;
    public static final int transition_transform = 0x7F080582;
    public static final int tvBack = 0x7F080583;
    public static final int tvCamera = 0x7F080584;
    public static final int tvChangeMode = 0x7F080585;
    public static final int tvCheck = 0x7F080586;
    /**
     * tvTitle (0x7F080587) and tv_title (0x7F0805CE) are distinct fields far apart in value.
     * Reading the wrong spelling still compiles and yields the other id.
     */
    public static final int tvTitle = 0x7F080587;
    public static final int tv_audio_name = 0x7F080589;
    public static final int tv_auto_padding_content = 0x7F08058A;
    public static final int tv_barcode_after = 0x7F08058B;
    public static final int tv_barcode_before = 0x7F08058C;
    public static final int tv_btn1 = 0x7F08058D;
    public static final int tv_btn2 = 0x7F08058E;
    public static final int tv_btn3 = 0x7F08058F;
    public static final int tv_cancel = 0x7F080590;
    public static final int tv_confirm = 0x7F080597;
    public static final int tv_content = 0x7F080598;
    public static final int tv_current_data_time = 0x7F08059A;
    public static final int tv_current_time = 0x7F08059B;
    public static final int tv_data_empty = 0x7F08059C;
    public static final int tv_duration = 0x7F08059D;
    public static final int tv_empty_tip = 0x7F0805A0;
    public static final int tv_end_date = 0x7F0805A1;
    public static final int tv_folder_name = 0x7F0805A6;
    public static final int tv_head_title = 0x7F0805A9;
    public static final int tv_hollow_btn_tip = 0x7F0805AB;
    public static final int tv_media_tag = 0x7F0805B4;
    public static final int tv_msg = 0x7F0805B5;
    public static final int tv_permission_message = 0x7F0805B7;
    public static final int tv_permission_title = 0x7F0805B8;
    public static final int tv_private_agreement = 0x7F0805BC;
    public static final int tv_prompt = 0x7F0805BE;
    public static final int tv_recommend = 0x7F0805BF;
    public static final int tv_report_count = 0x7F0805C1;
    public static final int tv_report_submit = 0x7F0805C2;
    public static final int tv_select_tag = 0x7F0805C8;
    public static final int tv_snack_message = 0x7F0805C9;
    public static final int tv_start_date = 0x7F0805CA;
    public static final int tv_tip = 0x7F0805CD;
    public static final int tv_title = 0x7F0805CE;
    public static final int tv_title_after = 0x7F0805CF;
    public static final int tv_title_before = 0x7F0805D0;
    public static final int tv_total_duration = 0x7F0805D2;
    public static final int tv_user_agreement = 0x7F0805D5;
    public static final int tv_warning_message = 0x7F0805D7;
    public static final int txt_agree = 0x7F0805D8;
    public static final int txt_btn = 0x7F0805D9;
    public static final int txt_cancel = 0x7F0805DA;
    public static final int txt_company_name = 0x7F0805DC;
    public static final int txt_confirm = 0x7F0805DD;
    public static final int txt_content = 0x7F0805DE;
    public static final int txt_desc = 0x7F0805DF;
    public static final int txt_desc_click = 0x7F0805E0;
    public static final int txt_desc_company_name = 0x7F0805E1;
    public static final int txt_desc_email = 0x7F0805E2;
    public static final int txt_desc_location = 0x7F0805E3;
    public static final int txt_desc_phone = 0x7F0805E4;
    public static final int txt_email = 0x7F0805E5;
    public static final int txt_exit_app = 0x7F0805E6;
    public static final int txt_location = 0x7F0805E7;
    public static final int txt_look = 0x7F0805E8;
    public static final int txt_msg = 0x7F0805E9;
    public static final int txt_not_agree = 0x7F0805EB;
    public static final int txt_phone = 0x7F0805EC;
    public static final int txt_reject = 0x7F0805F1;
    public static final int txt_save_desc = 0x7F0805F2;
    public static final int txt_save_reject = 0x7F0805F3;
    public static final int txt_save_sure = 0x7F0805F4;
    public static final int txt_save_title = 0x7F0805F5;
    public static final int txt_sure = 0x7F0805F6;
    public static final int txt_title = 0x7F0805F8;
    public static final int type_production = 0x7F0805FE;
    public static final int type_pur_order = 0x7F0805FF;
    public static final int type_purchase = 0x7F080600;
    public static final int type_sale = 0x7F080601;
    public static final int type_sale_order = 0x7F080602;
    public static final int type_warehouse = 0x7F080603;
    public static final int unchecked = 0x7F080604;
    public static final int uniform = 0x7F080605;
    public static final int unlabeled = 0x7F080606;
    public static final int up = 0x7F080607;
    public static final int update_icon = 0x7F080608;
    public static final int upload_image = 0x7F080609;
    public static final int vfView = 0x7F08060C;
    public static final int video_line = 0x7F08060D;
    public static final int viewBorder = 0x7F08060E;
    public static final int view_hide = 0x7F08060F;
    public static final int view_offset_helper = 0x7F080610;
    public static final int view_tree_lifecycle_owner = 0x7F080611;
    public static final int view_tree_saved_state_registry_owner = 0x7F080612;
    public static final int view_tree_view_model_store_owner = 0x7F080613;
    /**
     * viewfinderView and viewfinder_view are likewise distinct, holding the adjacent values
     * 0x7F080614 and 0x7F080615.
     */
    public static final int viewfinderView = 0x7F080614;
    public static final int viewfinder_view = 0x7F080615;
    public static final int visible = 0x7F080616;
    public static final int visible_removing_fragment_view_tag = 0x7F080617;
    public static final int wrap = 0x7F08061C;
    public static final int wrap_content = 0x7F08061D;
    public static final int wrap_reverse = 0x7F08061E;
    /**
     * year holds the largest value, 0x7F08061F, which is 2,131,232,287 in decimal. Against the
     * first field's 2,131,230,721 the span is 1,566, so the fields are spread, with gaps, over
     * 1,567 possible values.
     */
    public static final int year = 0x7F08061F;

    // Assigned at class initialization, so these ids are not compile-time constants.
    static {
        // The static block runs once, when ResourceIds is initialized, and assigns each blank
        // final declared above. The compiler rejects the class if any of them is left unassigned
        // or assigned twice, so adding a blank field needs a matching line here. No statement
        // reads another field, so the order of the assignments does not affect the result; they
        // follow the declaration order.
        double_unit = 0x7F0800E5;
        el_expand = 0x7F0800ED;
        finish = 0x7F080103;
        lib_ll_double_unit = 0x7F0801B5;
        // The three lib_warehouse_ assignments are consecutive, 0x7F0801C2 to 0x7F0801C4, and fill
        // the slots between two constant-valued neighbours.
        lib_warehouse_qty = 0x7F0801C2;
        lib_warehouse_rate = 0x7F0801C3;
        lib_warehouse_unit = 0x7F0801C4;
        ll_input = 0x7F0801E2;
        menu_history_item = 0x7F080228;
        menu_select = 0x7F08022A;
        // From here through pw_pc_sv, each assignment is exactly one above the previous, running
        // from 0x7F080397 to 0x7F0803B4.
        pw_barcode_rcv = 0x7F080397;
        pw_batch_code = 0x7F080398;
        pw_batch_num = 0x7F080399;
        pw_batch_num_sd = 0x7F08039A;
        pw_bill_no = 0x7F08039B;
        pw_bill_no_sd = 0x7F08039C;
        pw_cancel_btn = 0x7F08039D;
        pw_case_num = 0x7F08039E;
        pw_clear_tv = 0x7F08039F;
        pw_cn_batch_num_sv = 0x7F0803A0;
        pw_cn_bill_no_sv = 0x7F0803A1;
        pw_cn_clear_btn = 0x7F0803A2;
        pw_cn_ll = 0x7F0803A3;
        pw_cn_location_sd = 0x7F0803A4;
        pw_cn_pc_sv = 0x7F0803A5;
        pw_cn_pn_sv = 0x7F0803A6;
        pw_cn_rbn_sv = 0x7F0803A7;
        pw_cn_sd = 0x7F0803A8;
        pw_cn_spec_sv = 0x7F0803A9;
        pw_cn_submit_btn = 0x7F0803AA;
        pw_cn_unit_sv = 0x7F0803AB;
        pw_combine_batch_no = 0x7F0803AC;
        pw_combine_bn = 0x7F0803AD;
        pw_expand_ib = 0x7F0803AE;
        pw_hand_write_no_sd = 0x7F0803AF;
        pw_handwritten_order_no = 0x7F0803B0;
        pw_mto_no_rcv = 0x7F0803B1;
        pw_outbound_source_type = 0x7F0803B2;
        pw_outbound_source_type_stv = 0x7F0803B3;
        pw_pc_sv = 0x7F0803B4;
        // pw_product resumes at 0x7F0803B7 after the two values with no field, and from here
        // through query_cl each assignment is again one above the previous.
        pw_product = 0x7F0803B7;
        pw_product_coding = 0x7F0803B8;
        pw_product_spec = 0x7F0803B9;
        pw_query_btn = 0x7F0803BA;
        pw_rbn = 0x7F0803BB;
        pw_remark_rcv = 0x7F0803BC;
        pw_reserved_id_no_rcv = 0x7F0803BD;
        pw_serial_number = 0x7F0803BE;
        pw_serial_number_sd = 0x7F0803BF;
        pw_serial_number_sv = 0x7F0803C0;
        pw_tc_bar_code_sv = 0x7F0803C1;
        pw_tc_barcode_sd = 0x7F0803C2;
        pw_tc_batch_num_sv = 0x7F0803C3;
        pw_tc_bill_no_sd = 0x7F0803C4;
        pw_tc_clear_btn = 0x7F0803C5;
        pw_tc_done_num_sv = 0x7F0803C6;
        pw_tc_in_stock_num_sv = 0x7F0803C7;
        pw_tc_ll = 0x7F0803C8;
        pw_tc_location_sd = 0x7F0803C9;
        pw_tc_mto_no_sd = 0x7F0803CA;
        pw_tc_mto_no_sv = 0x7F0803CB;
        pw_tc_outbound_source_type_stv = 0x7F0803CC;
        pw_tc_pc_sv = 0x7F0803CD;
        pw_tc_pn_sv = 0x7F0803CE;
        pw_tc_product_batch_no_sd = 0x7F0803CF;
        pw_tc_product_code_sd = 0x7F0803D0;
        pw_tc_rbn_sv = 0x7F0803D1;
        pw_tc_remark_sd = 0x7F0803D2;
        pw_tc_reserved_batch_no_sd = 0x7F0803D3;
        pw_tc_reserved_identity_no_sd = 0x7F0803D4;
        pw_tc_source_order_number_sd = 0x7F0803D5;
        pw_tc_spec_sv = 0x7F0803D6;
        pw_tc_submit_btn = 0x7F0803D7;
        pw_tc_to_outgo_num_sd = 0x7F0803D8;
        pw_tc_work_order_no_sd = 0x7F0803D9;
        pw_unit_sv = 0x7F0803DA;
        pw_warehousing_name = 0x7F0803DB;
        pw_warehousing_qt = 0x7F0803DC;
        pw_warehousing_time = 0x7F0803DD;
        pw_work_order_no = 0x7F0803DE;
        query_cl = 0x7F0803DF;
        // The jump from query_cl's 0x7F0803DF to 0x7F080517 here reflects the many constant-valued
        // fields whose names sort between the two.
        ssv_belong = 0x7F080517;
    }
}
