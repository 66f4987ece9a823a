/*
 * Defines a lookup table of named int constants and nothing else. Every member is a public static
 * final int set from a literal, so each is a compile-time constant, with no shared mutable state
 * and no call order to respect. Names are laid out in code-point order (digits, then uppercase,
 * then underscore, then lowercase). Values rise strictly along that order from 2131230721 to
 * 2131232287, which makes every value distinct. The compiler copies constants like these into each
 * class that reads them, so a changed value reaches a reader only after that reader is recompiled
 * too.
 */
package com.hp.mr;

/**
 * Declared final, so no subclass can add or shadow members. It declares no constructor, so Java
 * supplies a default public one, but an instance would carry nothing because every field is
 * static; read the constants through the class name instead. Every value is distinct and is a
 * constant expression, so any mix of these fields can serve as case labels in one switch without a
 * duplicate-label compile error.
 */
public final class ViewIdRegistry {
  /**
   * The four BaseQuickAdapter_ values run consecutively from 2131230721 to 2131230724 and are the
   * lowest in the class, so 2131230721 is the lower bound of every value declared here.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131230721;
  public static final int BaseQuickAdapter_dragging_support = 2131230722;
  public static final int BaseQuickAdapter_swiping_support = 2131230723;
  public static final int BaseQuickAdapter_viewholder_support = 2131230724;
  /**
   * Uppercase names such as the TAG_ constants sort after BaseQuickAdapter_ and before every
   * lowercase name, which is why they sit here. The run skips from 2131230724 to 2131230730, so
   * the five values in between belong to no constant in this class.
   */
  public static final int TAG_PERMISSION_CLICK_OPERATE_CODE = 2131230730;
  public static final int TAG_PERMISSION_CLICK_SERVICE_CODE = 2131230731;
  public static final int TAG_SINGLE_CLICK_ID = 2131230732;
  /**
   * accessibility_action_clickable_span takes 2131230733, one below the numbered custom actions.
   * Those then fill the 32 consecutive values 2131230734 through 2131230765 with no gap.
   */
  public static final int accessibility_action_clickable_span = 2131230733;
  /**
   * The numbered custom actions are ordered by name as text, not by their numeric suffix, so a
   * value cannot be derived as a base plus the number. Worked through: _0 is 2131230734, _1 is
   * 2131230735, then _10 is 2131230736. Base plus 2 therefore lands on _10 rather than on _2,
   * whose value is 2131230746. Look up the named constant for the action wanted.
   */
  public static final int accessibility_custom_action_0 = 2131230734;
  public static final int accessibility_custom_action_1 = 2131230735;
  public static final int accessibility_custom_action_10 = 2131230736;
  public static final int accessibility_custom_action_11 = 2131230737;
  public static final int accessibility_custom_action_12 = 2131230738;
  public static final int accessibility_custom_action_13 = 2131230739;
  public static final int accessibility_custom_action_14 = 2131230740;
  public static final int accessibility_custom_action_15 = 2131230741;
  public static final int accessibility_custom_action_16 = 2131230742;
  public static final int accessibility_custom_action_17 = 2131230743;
  public static final int accessibility_custom_action_18 = 2131230744;
  public static final int accessibility_custom_action_19 = 2131230745;
  /**
   * _2 comes only after _19 because the character 2 sorts after 1. Its value 2131230746 is twelve
   * above the 2131230734 of _0, since eleven names (_1 and _10 through _19) sort between them.
   */
  public static final int accessibility_custom_action_2 = 2131230746;
  public static final int accessibility_custom_action_20 = 2131230747;
  public static final int accessibility_custom_action_21 = 2131230748;
  public static final int accessibility_custom_action_22 = 2131230749;
  public static final int accessibility_custom_action_23 = 2131230750;
  public static final int accessibility_custom_action_24 = 2131230751;
  public static final int accessibility_custom_action_25 = 2131230752;
  public static final int accessibility_custom_action_26 = 2131230753;
  public static final int accessibility_custom_action_27 = 2131230754;
  public static final int accessibility_custom_action_28 = 2131230755;
  public static final int accessibility_custom_action_29 = 2131230756;
  /**
   * _3 follows _29 by the same text ordering. After _30 and _31 the run goes on to _4, so it ends
   * with _9 at 2131230765 rather than with _31.
   */
  public static final int accessibility_custom_action_3 = 2131230757;
  public static final int accessibility_custom_action_30 = 2131230758;
  public static final int accessibility_custom_action_31 = 2131230759;
  public static final int accessibility_custom_action_4 = 2131230760;
  public static final int accessibility_custom_action_5 = 2131230761;
  public static final int accessibility_custom_action_6 = 2131230762;
  public static final int accessibility_custom_action_7 = 2131230763;
  public static final int accessibility_custom_action_8 = 2131230764;
  public static final int accessibility_custom_action_9 = 2131230765;
  /**
   * action0 sorts before action_bar because the digit 0 precedes the underscore in code-point
   * order. Its value 2131230766 continues directly from the last custom action at 2131230765.
   */
  public static final int action0 = 2131230766;
  public static final int action_bar = 2131230767;
  public static final int action_bar_activity_content = 2131230768;
  public static final int action_bar_container = 2131230769;
  public static final int action_bar_root = 2131230770;
  public static final int action_bar_spinner = 2131230771;
  public static final int action_bar_subtitle = 2131230772;
  public static final int action_bar_title = 2131230773;
  public static final int action_container = 2131230774;
  public static final int action_context_bar = 2131230775;
  public static final int action_divider = 2131230776;
  public static final int action_image = 2131230777;
  public static final int action_menu_divider = 2131230778;
  public static final int action_menu_presenter = 2131230779;
  public static final int action_mode_bar = 2131230780;
  public static final int action_mode_bar_stub = 2131230781;
  public static final int action_mode_close_button = 2131230782;
  public static final int action_text = 2131230783;
  /**
   * actions (2131230784) and action0 (2131230766) are different constants whose names differ only
   * in their ending. A comparison against one never matches the other.
   */
  public static final int actions = 2131230784;
  public static final int activity_chooser_view_content = 2131230785;
  public static final int add = 2131230786;
  public static final int alertTitle = 2131230787;
  /**
   * app_bar jumps to 2131230790 from the 2131230787 of alertTitle, leaving two values with no name
   * here. Being neighbours in this listing does not mean two values differ by one.
   */
  public static final int app_bar = 2131230790;
  public static final int arch_base_tool_bar_activity_parent = 2131230791;
  public static final int async = 2131230792;
  public static final int attach_conetent_tv = 2131230793;
  public static final int auto = 2131230794;
  public static final int auto_focus = 2131230795;
  public static final int back_img = 2131230796;
  public static final int back_img_in = 2131230797;
  public static final int back_layout = 2131230798;
  public static final int back_layout_landscape = 2131230799;
  public static final int barrier = 2131230800;
  public static final int baseline = 2131230801;
  public static final int blocking = 2131230803;
  public static final int bottom = 2131230804;
  public static final int bottom_line = 2131230805;
  public static final int bottom_nar_bar = 2131230806;
  /**
   * btnCancel (2131230807) and btn_cancel (2131230813) are distinct constants with different
   * values. The two spellings are not interchangeable: using one where the other is expected still
   * compiles, but the values never compare equal.
   */
  public static final int btnCancel = 2131230807;
  public static final int btnCheck = 2131230808;
  public static final int btnOk = 2131230809;
  public static final int btnSubmit = 2131230810;
  public static final int btn_cancel = 2131230813;
  public static final int btn_clear = 2131230815;
  public static final int btn_clear_all = 2131230816;
  public static final int btn_clear_condition = 2131230817;
  public static final int btn_commit = 2131230819;
  public static final int btn_confirm = 2131230820;
  public static final int btn_left = 2131230822;
  public static final int btn_query = 2131230823;
  public static final int btn_right_1 = 2131230825;
  public static final int btn_right_2 = 2131230826;
  public static final int btn_save = 2131230827;
  public static final int btn_select_order = 2131230828;
  public static final int btn_token = 2131230830;
  public static final int buttonPanel = 2131230832;
  public static final int cancel_action = 2131230833;
  public static final int cb_original = 2131230835;
  public static final int center = 2131230836;
  public static final int checkbox = 2131230840;
  public static final int checked = 2131230841;
  public static final int chronometer = 2131230842;
  public static final int cl_permission_root = 2131230845;
  public static final int cl_root = 2131230846;
  public static final int classic = 2131230849;
  public static final int clayout_btn_container = 2131230850;
  public static final int clayout_company_name = 2131230851;
  public static final int clayout_email = 2131230852;
  public static final int clayout_location = 2131230853;
  public static final int clayout_phone = 2131230854;
  public static final int clayout_root = 2131230855;
  public static final int clayout_top_container = 2131230857;
  public static final int column = 2131230861;
  public static final int column_reverse = 2131230862;
  public static final int common_ll_location_tips = 2131230863;
  public static final int common_location_check = 2131230864;
  public static final int common_location_tips = 2131230865;
  public static final int common_supplier_name = 2131230866;
  public static final int common_supplier_type = 2131230867;
  /**
   * conetent_tv (2131230868), content (2131230870) and content_tv (2131230875) are three separate
   * constants, and attach_conetent_tv above is a fourth, at 2131230793. Pick the exact name the
   * reading code expects, since no two share a value.
   */
  public static final int conetent_tv = 2131230868;
  public static final int container = 2131230869;
  public static final int content = 2131230870;
  public static final int contentPanel = 2131230871;
  public static final int content_container = 2131230872;
  public static final int content_edt = 2131230873;
  public static final int content_icon = 2131230874;
  public static final int content_tv = 2131230875;
  public static final int coordinator = 2131230876;
  public static final int custom = 2131230877;
  public static final int customPanel = 2131230878;
  public static final int datePicker = 2131230881;
  public static final int day = 2131230882;
  /**
   * decode, decode_failed and decode_succeeded take three consecutive values, 2131230883 to
   * 2131230885. The scankit_-prefixed names further down carry their own values from 2131231836 to
   * 2131231838, so the two sets never compare equal.
   */
  public static final int decode = 2131230883;
  public static final int decode_failed = 2131230884;
  public static final int decode_succeeded = 2131230885;
  public static final int decor_content_parent = 2131230886;
  public static final int default_activity_button = 2131230887;
  public static final int design_bottom_sheet = 2131230889;
  public static final int design_menu_item_action_area = 2131230890;
  public static final int design_menu_item_action_area_stub = 2131230891;
  public static final int design_menu_item_text = 2131230892;
  public static final int design_navigation_view = 2131230893;
  /**
   * The four dialog_ names take consecutive values, 2131230894 to 2131230897, with dialog_tilte
   * last in that run.
   */
  public static final int dialog_button = 2131230894;
  public static final int dialog_content = 2131230895;
  public static final int dialog_sure_btn = 2131230896;
  public static final int dialog_tilte = 2131230897;
  /**
   * double_unit at 2131230949 sits 52 above the 2131230897 of dialog_tilte, the widest jump so far
   * in the listing, so the 51 values between carry no name in this class. ll_double_unit and
   * lib_ll_double_unit are two further constants with values of their own.
   */
  public static final int double_unit = 2131230949;
  public static final int dpv_day = 2131230950;
  public static final int dpv_month = 2131230951;
  public static final int dpv_year = 2131230952;
  public static final int edit_query = 2131230954;
  public static final int edt_token = 2131230956;
  public static final int el_expand = 2131230957;
  public static final int empty_tv = 2131230958;
  public static final int end = 2131230959;
  public static final int end_padder = 2131230960;
  public static final int errorImage = 2131230964;
  public static final int et_serial_first = 2131230967;
  public static final int et_serial_head = 2131230968;
  public static final int et_serial_last = 2131230969;
  /**
   * expand_ib (2131230972) precedes expanded_menu because at the seventh character the underscore
   * sorts before e. mr_expand_ib, at 2131231292, is a separate constant.
   */
  public static final int expand_activities_button = 2131230971;
  public static final int expand_ib = 2131230972;
  public static final int expanded_menu = 2131230973;
  public static final int fill = 2131230974;
  public static final int filled = 2131230977;
  public static final int finish = 2131230979;
  public static final int first_image = 2131230980;
  public static final int fixed = 2131230981;
  public static final int fl_content = 2131230983;
  /**
   * The three flash_light_ names run consecutively from 2131230984 to 2131230986.
   */
  public static final int flash_light_layout = 2131230984;
  public static final int flash_light_ll = 2131230985;
  public static final int flash_light_text = 2131230986;
  public static final int flayout_agreement_container = 2131230987;
  public static final int flayout_toolbar_left = 2131230989;
  public static final int flayout_top = 2131230990;
  public static final int flayout_web_container = 2131230991;
  public static final int flex_end = 2131230992;
  public static final int flex_start = 2131230993;
  public static final int flush_btn = 2131230994;
  public static final int flyt_content = 2131230995;
  public static final int folder_list = 2131230996;
  public static final int forever = 2131230997;
  /**
   * fragment_container (2131230998) and fragment_container_view_tag (2131230999) are consecutive
   * but distinct. A name that extends another does not share its value.
   */
  public static final int fragment_container = 2131230998;
  public static final int fragment_container_view_tag = 2131230999;
  /**
   * The five frame_base_ names occupy 2131231000 through 2131231004 without a gap.
   * frame_base_placeHolder_iv sorts before frame_base_root because p precedes r.
   */
  public static final int frame_base_back_iv = 2131231000;
  public static final int frame_base_container_layout = 2131231001;
  public static final int frame_base_container_toolbar = 2131231002;
  public static final int frame_base_placeHolder_iv = 2131231003;
  public static final int frame_base_root = 2131231004;
  public static final int gallery_Layout = 2131231006;
  public static final int gallery_Layout_landscape = 2131231007;
  public static final int ghost_view = 2131231008;
  public static final int glide_custom_view_target_tag = 2131231009;
  public static final int gone = 2131231010;
  public static final int grid = 2131231011;
  public static final int group_divider = 2131231012;
  /**
   * guideline5 at 2131231015 is three above the 2131231012 of group_divider, so two values between
   * them are unnamed here.
   */
  public static final int guideline5 = 2131231015;
  public static final int home = 2131231018;
  public static final int hour = 2131231024;
  public static final int icon = 2131231025;
  public static final int icon_group = 2131231026;
  /**
   * The shorter name sorts first, so image (2131231029) precedes imageDescription and imageTitle.
   * imgInfo follows them because the letter a sorts before g.
   */
  public static final int image = 2131231029;
  public static final int imageDescription = 2131231030;
  public static final int imageTitle = 2131231031;
  public static final int imgInfo = 2131231032;
  public static final int img_btn = 2131231034;
  public static final int img_delete = 2131231035;
  public static final int img_divider = 2131231036;
  public static final int img_horizontal_divider = 2131231038;
  public static final int img_icon = 2131231039;
  public static final int img_location = 2131231040;
  public static final int img_phone = 2131231042;
  public static final int img_vertical_divider = 2131231045;
  public static final int immersion_navigation_bar_view = 2131231046;
  public static final int immersion_status_bar_view = 2131231047;
  /**
   * info at 2131231048 and invisible at 2131231093 differ by 45, leaving 44 values unnamed between
   * them.
   */
  public static final int info = 2131231048;
  public static final int invisible = 2131231093;
  public static final int italic = 2131231094;
  public static final int item_head_tv = 2131231095;
  public static final int item_touch_helper_previous_elevation = 2131231097;
  /**
   * The ivEditor-style names come before iv_back because uppercase letters sort before the
   * underscore. Their values 2131231098 to 2131231103 therefore lie below every iv_ constant.
   */
  public static final int ivEditor = 2131231098;
  public static final int ivFlash = 2131231099;
  public static final int ivImage = 2131231100;
  public static final int ivPicture = 2131231101;
  public static final int ivPlay = 2131231102;
  public static final int ivScan = 2131231103;
  public static final int iv_back = 2131231104;
  public static final int iv_bar_line = 2131231105;
  public static final int iv_center_edit = 2131231106;
  public static final int iv_check_status = 2131231108;
  public static final int iv_checked = 2131231109;
  public static final int iv_clear = 2131231110;
  public static final int iv_empty_icon = 2131231113;
  public static final int iv_hollow_btn_icon = 2131231116;
  public static final int iv_icon = 2131231117;
  public static final int iv_loading = 2131231119;
  public static final int iv_play_back = 2131231123;
  public static final int iv_play_fast = 2131231124;
  public static final int iv_play_video = 2131231125;
  public static final int iv_private_bar = 2131231126;
  public static final int iv_stock_selected = 2131231130;
  public static final int iv_user_bar = 2131231131;
  public static final int keyboard_top_btn_back = 2131231136;
  public static final int keyboard_top_tv_title = 2131231137;
  public static final int labeled = 2131231138;
  public static final int largeLabel = 2131231139;
  public static final int launch_product_query = 2131231140;
  public static final int lay_content = 2131231141;
  public static final int layout = 2131231142;
  public static final int layout_container = 2131231144;
  public static final int layout_empty = 2131231147;
  public static final int layout_image_parent = 2131231148;
  public static final int layout_report = 2131231150;
  public static final int layout_root = 2131231151;
  public static final int left = 2131231153;
  public static final int left_auto_padding_head_tv = 2131231154;
  public static final int left_head_tv = 2131231155;
  /**
   * lib_-prefixed names such as lib_material_name_sv (2131231160) are separate from
   * mr_material_name (2131231301), pm_material_name (2131231460) and pm_material_name_sv
   * (2131231461). Because all values differ, matching suffixes across prefixes never share a
   * value.
   */
  public static final int lib_basic_unit_sv = 2131231156;
  public static final int lib_ll_double_unit = 2131231157;
  public static final int lib_ll_pricing_unit = 2131231158;
  public static final int lib_material_code_siv = 2131231159;
  public static final int lib_material_name_sv = 2131231160;
  public static final int lib_material_specifications_siv = 2131231161;
  public static final int lib_material_specifications_sv = 2131231162;
  public static final int lib_pricing_qty = 2131231163;
  public static final int lib_pricing_rate = 2131231164;
  public static final int lib_pricing_unit = 2131231165;
  public static final int lib_qty = 2131231166;
  public static final int lib_rlv = 2131231167;
  public static final int lib_statusbarutil_fake_status_bar_view = 2131231168;
  public static final int lib_statusbarutil_translucent_view = 2131231169;
  public static final int lib_warehouse_qty = 2131231170;
  public static final int lib_warehouse_rate = 2131231171;
  public static final int lib_warehouse_unit = 2131231172;
  public static final int line = 2131231173;
  /**
   * line1 (2131231174) and line3 (2131231175) hold consecutive values whatever their suffixes say,
   * so the digit in a name carries no arithmetic meaning.
   */
  public static final int line1 = 2131231174;
  public static final int line3 = 2131231175;
  public static final int line_bottom = 2131231176;
  /**
   * listMode (2131231177) sorts before list_item (2131231178) because uppercase M precedes the
   * underscore.
   */
  public static final int listMode = 2131231177;
  public static final int list_item = 2131231178;
  public static final int ll_bottom = 2131231182;
  public static final int ll_check = 2131231184;
  public static final int ll_clear = 2131231186;
  public static final int ll_condition = 2131231187;
  public static final int ll_content = 2131231188;
  public static final int ll_custom_add = 2131231189;
  public static final int ll_date = 2131231190;
  public static final int ll_delete = 2131231191;
  public static final int ll_double_unit = 2131231192;
  public static final int ll_empty = 2131231193;
  public static final int ll_empty_select = 2131231194;
  public static final int ll_empty_view = 2131231195;
  public static final int ll_hollow_bg = 2131231201;
  public static final int ll_item_wrap = 2131231204;
  public static final int ll_material_parent = 2131231208;
  public static final int ll_permission = 2131231213;
  public static final int ll_play_menu = 2131231214;
  public static final int ll_private = 2131231215;
  public static final int ll_right_root = 2131231216;
  public static final int ll_right_root_1 = 2131231217;
  public static final int ll_root = 2131231218;
  public static final int ll_save_content = 2131231219;
  public static final int ll_select = 2131231221;
  public static final int ll_serial_number = 2131231222;
  public static final int ll_source_layout = 2131231223;
  public static final int ll_spec_material_parent = 2131231224;
  public static final int ll_top = 2131231227;
  public static final int ll_user = 2131231228;
  public static final int ll_with_data_select = 2131231229;
  public static final int llayout_back = 2131231233;
  public static final int llayout_content = 2131231234;
  public static final int llayout_content_container = 2131231235;
  public static final int llayout_title = 2131231236;
  /**
   * The three load_more_ names take 2131231238 to 2131231240, and loading follows directly at
   * 2131231241, since the underscore sorts before i.
   */
  public static final int load_more_load_end_view = 2131231238;
  public static final int load_more_load_fail_view = 2131231239;
  public static final int load_more_loading_view = 2131231240;
  public static final int loading = 2131231241;
  public static final int loading_progress = 2131231242;
  public static final int loading_text = 2131231243;
  /**
   * m_add_clear_btn at 2131231255 is twelve above the 2131231243 of loading_text, so eleven values
   * between are unnamed here.
   */
  public static final int m_add_clear_btn = 2131231255;
  public static final int m_add_submit_btn = 2131231256;
  public static final int m_spec_add_clear_btn = 2131231257;
  public static final int m_spec_add_submit_btn = 2131231258;
  public static final int m_spec_generate_btn = 2131231259;
  public static final int magical = 2131231260;
  public static final int masked = 2131231261;
  public static final int material_category_sv = 2131231262;
  public static final int media_actions = 2131231263;
  public static final int menu_history_item = 2131231272;
  public static final int menu_select = 2131231274;
  public static final int message = 2131231275;
  public static final int middle = 2131231276;
  public static final int min = 2131231277;
  public static final int mini = 2131231278;
  public static final int month = 2131231279;
  /**
   * Every mr_ constant, from mr_assistant_qty through mr_store_location, occupies one unbroken run
   * of 40 values, 2131231280 to 2131231319, each one above the previous.
   */
  public static final int mr_assistant_qty = 2131231280;
  public static final int mr_assistant_unit = 2131231281;
  public static final int mr_au_sv = 2131231282;
  public static final int mr_available_qty_sd = 2131231283;
  /**
   * mr_bar_code (2131231284), mr_bar_code_num (2131231285) and mr_barcode (2131231286) are three
   * distinct constants. The underscore in mr_bar_code puts it ahead of mr_barcode.
   */
  public static final int mr_bar_code = 2131231284;
  public static final int mr_bar_code_num = 2131231285;
  public static final int mr_barcode = 2131231286;
  /**
   * mr_batchNo (2131231287) and mr_batch_no (2131231288) differ only in spelling, yet hold
   * consecutive and different values. pm_batchNo, at 2131231428, is a third.
   */
  public static final int mr_batchNo = 2131231287;
  public static final int mr_batch_no = 2131231288;
  public static final int mr_batch_num = 2131231289;
  public static final int mr_can_return_qty = 2131231290;
  public static final int mr_cancel_btn = 2131231291;
  public static final int mr_expand_ib = 2131231292;
  public static final int mr_history_can_return_qty = 2131231293;
  public static final int mr_in_qt = 2131231294;
  public static final int mr_in_time = 2131231295;
  public static final int mr_location = 2131231296;
  public static final int mr_location_sd = 2131231297;
  public static final int mr_material = 2131231298;
  public static final int mr_material_code = 2131231299;
  public static final int mr_material_coding = 2131231300;
  public static final int mr_material_name = 2131231301;
  public static final int mr_material_spec = 2131231302;
  public static final int mr_mto = 2131231303;
  public static final int mr_mto_num = 2131231304;
  public static final int mr_nosource_layout = 2131231305;
  public static final int mr_order_no = 2131231306;
  public static final int mr_pre_batch_no = 2131231307;
  public static final int mr_pre_no = 2131231308;
  public static final int mr_remark = 2131231309;
  public static final int mr_return_qty = 2131231310;
  public static final int mr_rs_num = 2131231311;
  public static final int mr_sourceType = 2131231312;
  public static final int mr_source_type_stv = 2131231313;
  public static final int mr_stock_card_no = 2131231314;
  public static final int mr_stock_flowcard_no = 2131231315;
  public static final int mr_stock_rate = 2131231316;
  public static final int mr_stock_unit_count = 2131231317;
  public static final int mr_stock_unit_name = 2131231318;
  public static final int mr_store_location = 2131231319;
  public static final int mtrl_child_content_container = 2131231320;
  public static final int mtrl_internal_children_alpha_tag = 2131231321;
  public static final int multiply = 2131231322;
  public static final int music_seek_bar = 2131231323;
  public static final int navigation_header_container = 2131231326;
  public static final int none = 2131231328;
  public static final int normal = 2131231329;
  public static final int notification_background = 2131231330;
  public static final int notification_main_column = 2131231331;
  public static final int notification_main_column_container = 2131231332;
  public static final int nowrap = 2131231333;
  public static final int nsv_data_root = 2131231336;
  public static final int nsv_root = 2131231337;
  public static final int obcm_view = 2131231338;
  public static final int off = 2131231339;
  public static final int on = 2131231340;
  /**
   * options1 to options3 sort before optionspicker because digits precede letters, and the four
   * take 2131231341 to 2131231344.
   */
  public static final int options1 = 2131231341;
  public static final int options2 = 2131231342;
  public static final int options3 = 2131231343;
  public static final int optionspicker = 2131231344;
  /**
   * outline at 2131231360 is 16 above optionspicker, so 15 values between them are unnamed here.
   */
  public static final int outline = 2131231360;
  public static final int outmost_container = 2131231361;
  /**
   * packed at 2131231407 is 46 above the 2131231361 of outmost_container, leaving 45 values
   * without a name in this class.
   */
  public static final int packed = 2131231407;
  public static final int parallax = 2131231408;
  public static final int parent = 2131231409;
  public static final int parentPanel = 2131231410;
  public static final int parent_matrix = 2131231411;
  public static final int percent = 2131231414;
  public static final int pin = 2131231416;
  /**
   * Unlike the mr_ run, the pm_ constants are spread with gaps. pm_au_sv is 2131231418 and
   * pm_available_qty_sd is 2131231420, and the group ends with pm_write_bill_no_sd at 2131231530.
   * Values lying between pm_ entries belong to no name here.
   */
  public static final int pm_au_sv = 2131231418;
  public static final int pm_available_qty_sd = 2131231420;
  public static final int pm_bar_code_sd = 2131231423;
  public static final int pm_barcode_num_return_sd = 2131231426;
  public static final int pm_batchNo = 2131231428;
  public static final int pm_batch_num_sv = 2131231430;
  /**
   * pm_clear_tv (2131231435), purchase_clear_btn (2131231567), sout_clear_btn (2131231931) and
   * supplier_clear_btn (2131232032) share a pattern of names but no values.
   */
  public static final int pm_clear_tv = 2131231435;
  public static final int pm_flowcard_sd = 2131231445;
  public static final int pm_hand_write_sd = 2131231447;
  public static final int pm_line_num = 2131231448;
  public static final int pm_ll = 2131231449;
  public static final int pm_location_sd = 2131231454;
  public static final int pm_material_code_sv = 2131231457;
  public static final int pm_material_coding = 2131231458;
  public static final int pm_material_coding_sv = 2131231459;
  public static final int pm_material_name = 2131231460;
  public static final int pm_material_name_sv = 2131231461;
  public static final int pm_material_spec_sv = 2131231464;
  public static final int pm_mr_order_sd = 2131231466;
  public static final int pm_mto_sv = 2131231469;
  public static final int pm_order_no_sd = 2131231470;
  public static final int pm_picking_order_sd = 2131231476;
  public static final int pm_pre_batch_no_sv = 2131231480;
  public static final int pm_pre_no_sv = 2131231483;
  /**
   * pm_query_btn (2131231489) and btn_query (2131230823) are unrelated values despite the shared
   * word.
   */
  public static final int pm_query_btn = 2131231489;
  public static final int pm_remark_sv = 2131231492;
  public static final int pm_return_num_sd = 2131231496;
  public static final int pm_rm_sd = 2131231501;
  public static final int pm_rs_num = 2131231503;
  public static final int pm_stock_flowcard_no_sv = 2131231513;
  public static final int pm_storageLocation = 2131231517;
  public static final int pm_tv_choose_stock = 2131231522;
  public static final int pm_work_order_no_sd = 2131231528;
  public static final int pm_write_bill_no_sd = 2131231530;
  public static final int pop_item_content_tv = 2131231532;
  public static final int popular = 2131231533;
  public static final int preview_image = 2131231534;
  public static final int preview_view = 2131231535;
  public static final int progress = 2131231536;
  public static final int progress_circular = 2131231538;
  public static final int progress_horizontal = 2131231539;
  /**
   * The sixteen ps_ names form one gap-free run, 2131231541 through 2131231556.
   */
  public static final int ps_complete_select = 2131231541;
  public static final int ps_iv_arrow = 2131231542;
  public static final int ps_iv_delete = 2131231543;
  public static final int ps_iv_left_back = 2131231544;
  public static final int ps_rl_album_bg = 2131231545;
  public static final int ps_rl_album_click = 2131231546;
  public static final int ps_tv_cancel = 2131231547;
  public static final int ps_tv_complete = 2131231548;
  public static final int ps_tv_editor = 2131231549;
  public static final int ps_tv_photo = 2131231550;
  public static final int ps_tv_preview = 2131231551;
  public static final int ps_tv_select_num = 2131231552;
  public static final int ps_tv_selected = 2131231553;
  public static final int ps_tv_selected_word = 2131231554;
  public static final int ps_tv_title = 2131231555;
  public static final int ps_tv_video = 2131231556;
  /**
   * purchase_clear_btn (2131231567) and purchase_submit_btn (2131231618) are 51 apart. query_cl
   * lies another 93 above, at 2131231711.
   */
  public static final int purchase_clear_btn = 2131231567;
  public static final int purchase_submit_btn = 2131231618;
  public static final int query_cl = 2131231711;
  public static final int quit = 2131231712;
  public static final int radio = 2131231713;
  public static final int rb_left = 2131231715;
  public static final int rb_right = 2131231717;
  /**
   * recycler (2131231759) and recycler_view (2131231761) are distinct. refresh_layout takes the
   * value after recycler_view.
   */
  public static final int recycler = 2131231759;
  public static final int recycler_view = 2131231761;
  public static final int refresh_layout = 2131231763;
  public static final int restart_preview = 2131231764;
  public static final int return_scan_result = 2131231770;
  public static final int rg_content = 2131231772;
  public static final int right = 2131231774;
  public static final int right_icon = 2131231775;
  public static final int right_side = 2131231776;
  public static final int rim = 2131231777;
  public static final int rl_root = 2131231780;
  public static final int rl_title_bar = 2131231781;
  /**
   * rootView (2131231784), rootViewBg (2131231785) and root_fl (2131231786) are three separate
   * constants. rootViewBg precedes root_fl because uppercase V sorts before the underscore.
   */
  public static final int rootView = 2131231784;
  public static final int rootViewBg = 2131231785;
  public static final int root_fl = 2131231786;
  public static final int round_group = 2131231787;
  public static final int row = 2131231788;
  public static final int row_reverse = 2131231789;
  public static final int rv_topbar = 2131231790;
  public static final int save_image_matrix = 2131231823;
  public static final int save_layout_btn_container = 2131231824;
  public static final int save_layout_root = 2131231825;
  public static final int save_non_transition_alpha = 2131231826;
  public static final int save_scale_type = 2131231827;
  public static final int scanLayout = 2131231828;
  public static final int scan_parent_view = 2131231829;
  public static final int scan_root_view = 2131231830;
  public static final int scan_title = 2131231831;
  public static final int scan_title_landscape = 2131231832;
  public static final int scan_title_layout = 2131231833;
  public static final int scan_view = 2131231834;
  /**
   * The twelve scankit_ names run without a gap from 2131231835 to 2131231846.
   */
  public static final int scankit_back_img_in_land = 2131231835;
  public static final int scankit_decode = 2131231836;
  public static final int scankit_decode_failed = 2131231837;
  public static final int scankit_decode_succeeded = 2131231838;
  public static final int scankit_img_btn_in_land = 2131231839;
  public static final int scankit_launch_product_query = 2131231840;
  public static final int scankit_quit = 2131231841;
  public static final int scankit_restart_preview = 2131231842;
  public static final int scankit_return_scan_result = 2131231843;
  public static final int scankit_title_frame = 2131231844;
  public static final int scankit_title_scan_land = 2131231845;
  public static final int scankit_title_scan_land_level_two = 2131231846;
  public static final int screen = 2131231847;
  public static final int scrollIndicatorDown = 2131231849;
  public static final int scrollIndicatorUp = 2131231850;
  /**
   * scrollView (2131231851), scrollable (2131231852) and scrollview (2131231853) differ only in
   * case or suffix. Case matters: scrollView and scrollview never compare equal.
   */
  public static final int scrollView = 2131231851;
  public static final int scrollable = 2131231852;
  public static final int scrollview = 2131231853;
  public static final int search_badge = 2131231854;
  public static final int search_bar = 2131231855;
  public static final int search_button = 2131231856;
  public static final int search_close_btn = 2131231857;
  public static final int search_edit_frame = 2131231858;
  public static final int search_go_btn = 2131231859;
  public static final int search_mag_icon = 2131231860;
  public static final int search_plate = 2131231861;
  public static final int search_src_text = 2131231862;
  public static final int search_voice_btn = 2131231863;
  public static final int second = 2131231864;
  public static final int select_click_area = 2131231865;
  public static final int select_dialog_listview = 2131231866;
  public static final int selected = 2131231869;
  public static final int shortcut = 2131231872;
  public static final int smallLabel = 2131231904;
  public static final int snackbar_action = 2131231905;
  public static final int snackbar_text = 2131231906;
  /**
   * The sout_ constants are spread with gaps, starting at 2131231926, 20 above the 2131231906 of
   * snackbar_text, and ending with sout_work_order_sd at 2131232005.
   */
  public static final int sout_bar_code_sd = 2131231926;
  public static final int sout_clear_btn = 2131231931;
  public static final int sout_customer_name = 2131231934;
  public static final int sout_customer_type = 2131231935;
  public static final int sout_flow_card_sd = 2131231939;
  public static final int sout_location_sd = 2131231948;
  public static final int sout_mr_sd = 2131231953;
  public static final int sout_outbound_source_type_stv = 2131231960;
  public static final int sout_picking_order_sd = 2131231964;
  public static final int sout_product_coding_sd = 2131231970;
  public static final int sout_submit_btn = 2131231997;
  public static final int sout_work_order_sd = 2131232005;
  public static final int space_around = 2131232007;
  public static final int space_between = 2131232008;
  public static final int space_evenly = 2131232009;
  public static final int spacer = 2131232010;
  /**
   * spec_nsv_root (2131232011) and nsv_root (2131231337) are separate constants, as is
   * nsv_data_root (2131231336).
   */
  public static final int spec_nsv_root = 2131232011;
  public static final int special_effects_controller_view_tag = 2131232012;
  public static final int split_action_bar = 2131232013;
  public static final int spread = 2131232014;
  public static final int spread_inside = 2131232015;
  public static final int src_atop = 2131232016;
  public static final int src_in = 2131232017;
  public static final int src_over = 2131232018;
  public static final int ssv_belong = 2131232023;
  public static final int standard = 2131232024;
  public static final int start = 2131232025;
  public static final int status_bar_latest_event_content = 2131232026;
  public static final int status_view = 2131232027;
  public static final int stretch = 2131232028;
  public static final int stub_image = 2131232029;
  public static final int submenuarrow = 2131232030;
  public static final int submit_area = 2131232031;
  public static final int supplier_clear_btn = 2131232032;
  public static final int supplier_submit_btn = 2131232033;
  public static final int support_container = 2131232034;
  public static final int surfaceView = 2131232035;
  /**
   * tabMode at 2131232086 is 51 above the 2131232035 of surfaceView. The eight tag_ names that
   * follow fill 2131232089 through 2131232096 without a gap.
   */
  public static final int tabMode = 2131232086;
  public static final int tag_accessibility_actions = 2131232089;
  public static final int tag_accessibility_clickable_spans = 2131232090;
  public static final int tag_accessibility_heading = 2131232091;
  public static final int tag_accessibility_pane_title = 2131232092;
  public static final int tag_screen_reader_focusable = 2131232093;
  public static final int tag_transition_group = 2131232094;
  public static final int tag_unhandled_key_event_manager = 2131232095;
  public static final int tag_unhandled_key_listeners = 2131232096;
  /**
   * text (2131232097) sorts before text2, which sorts before textSpacerNoButtons, because digits
   * precede uppercase letters. text_input_password_toggle comes after both textSpacer names
   * because the underscore sorts after uppercase.
   */
  public static final int text = 2131232097;
  public static final int text2 = 2131232098;
  public static final int textSpacerNoButtons = 2131232099;
  public static final int textSpacerNoTitle = 2131232100;
  public static final int text_input_password_toggle = 2131232102;
  public static final int textinput_counter = 2131232103;
  public static final int textinput_error = 2131232104;
  public static final int textinput_helper_text = 2131232105;
  public static final int time = 2131232106;
  public static final int timepicker = 2131232107;
  /**
   * title (2131232108), titleBar (2131232109), titleDividerNoCustom (2131232110) and title_bar
   * (2131232111) are four distinct values. titleBar and title_bar are not interchangeable.
   */
  public static final int title = 2131232108;
  public static final int titleBar = 2131232109;
  public static final int titleDividerNoCustom = 2131232110;
  public static final int title_bar = 2131232111;
  public static final int title_bar_line = 2131232112;
  public static final int title_scan = 2131232113;
  public static final int title_scan_level_two = 2131232114;
  public static final int title_template = 2131232115;
  /**
   * tool_bar (2131232116) and toolbar (2131232117) are consecutive but distinct. tool_bar sorts
   * first because the underscore precedes b.
   */
  public static final int tool_bar = 2131232116;
  public static final int toolbar = 2131232117;
  public static final int toolbar_back_desc = 2131232118;
  public static final int toolbar_title_tv = 2131232119;
  public static final int tooltipText = 2131232120;
  public static final int top = 2131232121;
  public static final int topPanel = 2131232122;
  public static final int top_line = 2131232123;
  public static final int top_status_bar = 2131232124;
  public static final int touch_outside = 2131232125;
  public static final int transition_current_scene = 2131232126;
  public static final int transition_layout_save = 2131232127;
  public static final int transition_position = 2131232128;
  public static final int transition_scene_layoutid_cache = 2131232129;
  public static final int transition_transform = 2131232130;
  /**
   * The tvBack-style names sort before tv_audio_name because uppercase letters precede the
   * underscore.
   */
  public static final int tvBack = 2131232131;
  public static final int tvCamera = 2131232132;
  public static final int tvChangeMode = 2131232133;
  public static final int tvCheck = 2131232134;
  public static final int tvTitle = 2131232135;
  public static final int tv_audio_name = 2131232137;
  public static final int tv_auto_padding_content = 2131232138;
  public static final int tv_barcode_after = 2131232139;
  public static final int tv_barcode_before = 2131232140;
  public static final int tv_btn1 = 2131232141;
  public static final int tv_btn2 = 2131232142;
  public static final int tv_btn3 = 2131232143;
  public static final int tv_cancel = 2131232144;
  public static final int tv_confirm = 2131232151;
  public static final int tv_content = 2131232152;
  public static final int tv_current_data_time = 2131232154;
  public static final int tv_current_time = 2131232155;
  public static final int tv_data_empty = 2131232156;
  public static final int tv_duration = 2131232157;
  public static final int tv_empty = 2131232158;
  public static final int tv_empty_text = 2131232159;
  public static final int tv_empty_tip = 2131232160;
  public static final int tv_end_date = 2131232161;
  public static final int tv_filter = 2131232165;
  public static final int tv_folder_name = 2131232166;
  public static final int tv_head_title = 2131232169;
  public static final int tv_hollow_btn_tip = 2131232171;
  public static final int tv_media_tag = 2131232180;
  public static final int tv_msg = 2131232181;
  public static final int tv_permission_message = 2131232183;
  public static final int tv_permission_title = 2131232184;
  public static final int tv_private_agreement = 2131232188;
  public static final int tv_prompt = 2131232190;
  public static final int tv_recommend = 2131232191;
  public static final int tv_report_count = 2131232193;
  public static final int tv_report_submit = 2131232194;
  public static final int tv_select_order = 2131232199;
  public static final int tv_select_tag = 2131232200;
  public static final int tv_snack_message = 2131232201;
  public static final int tv_start_date = 2131232202;
  public static final int tv_tip = 2131232205;
  public static final int tv_title = 2131232206;
  public static final int tv_title_after = 2131232207;
  public static final int tv_title_before = 2131232208;
  public static final int tv_total_duration = 2131232210;
  public static final int tv_user_agreement = 2131232213;
  public static final int tv_warning_message = 2131232215;
  /**
   * The txt_ names are separate from the tv_ names and from bare names. For example, txt_title is
   * 2131232248, tv_title is 2131232206 and title is 2131232108.
   */
  public static final int txt_agree = 2131232216;
  public static final int txt_btn = 2131232217;
  public static final int txt_cancel = 2131232218;
  public static final int txt_company_name = 2131232220;
  public static final int txt_confirm = 2131232221;
  public static final int txt_content = 2131232222;
  public static final int txt_desc = 2131232223;
  public static final int txt_desc_click = 2131232224;
  public static final int txt_desc_company_name = 2131232225;
  public static final int txt_desc_email = 2131232226;
  public static final int txt_desc_location = 2131232227;
  public static final int txt_desc_phone = 2131232228;
  public static final int txt_email = 2131232229;
  public static final int txt_exit_app = 2131232230;
  public static final int txt_location = 2131232231;
  public static final int txt_look = 2131232232;
  public static final int txt_msg = 2131232233;
  public static final int txt_not_agree = 2131232235;
  public static final int txt_phone = 2131232236;
  public static final int txt_reject = 2131232241;
  public static final int txt_save_desc = 2131232242;
  public static final int txt_save_reject = 2131232243;
  public static final int txt_save_sure = 2131232244;
  public static final int txt_save_title = 2131232245;
  public static final int txt_sure = 2131232246;
  public static final int txt_title = 2131232248;
  /**
   * The six type_ names run consecutively from 2131232254 to 2131232259.
   */
  public static final int type_production = 2131232254;
  public static final int type_pur_order = 2131232255;
  public static final int type_purchase = 2131232256;
  public static final int type_sale = 2131232257;
  public static final int type_sale_order = 2131232258;
  public static final int type_warehouse = 2131232259;
  public static final int unchecked = 2131232260;
  public static final int uniform = 2131232261;
  public static final int unlabeled = 2131232262;
  public static final int up = 2131232263;
  public static final int update_icon = 2131232264;
  public static final int upload_image = 2131232265;
  public static final int vfView = 2131232268;
  public static final int video_line = 2131232269;
  public static final int viewBorder = 2131232270;
  public static final int view_hide = 2131232271;
  public static final int view_offset_helper = 2131232272;
  /**
   * The three view_tree_ names take 2131232273 to 2131232275, ahead of viewfinderView because the
   * underscore sorts before f.
   */
  public static final int view_tree_lifecycle_owner = 2131232273;
  public static final int view_tree_saved_state_registry_owner = 2131232274;
  public static final int view_tree_view_model_store_owner = 2131232275;
  /**
   * viewfinderView (2131232276) and viewfinder_view (2131232277) are distinct constants one apart.
   */
  public static final int viewfinderView = 2131232276;
  public static final int viewfinder_view = 2131232277;
  public static final int visible = 2131232278;
  public static final int visible_removing_fragment_view_tag = 2131232279;
  public static final int wrap = 2131232284;
  public static final int wrap_content = 2131232285;
  public static final int wrap_reverse = 2131232286;
  /**
   * year closes the listing with the highest value, 2131232287. Subtracting the lowest,
   * 2131230721, gives 1566. Every value is positive and well below Integer.MAX_VALUE (2147483647),
   * so the difference between any two constants fits in an int.
   */
  public static final int year = 2131232287;
}
