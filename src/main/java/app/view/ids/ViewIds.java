/*
 * Holds 1568 named int constants whose values run one after another from 2131230720 at ALT to
 * 2131232287 at year, so no two fields share a value. The fields are declared in character-code
 * order of their names: upper-case letters first, then the underscore, then lower-case letters.
 * Each value is one more than the field above it, so name order and value order match. Most fields
 * get their value from a constant expression in the declaration. The other 47 are blank finals
 * that the static block at the end of the class assigns in the same ascending order.
 */
package app.view.ids;

/**
 * Has only static final fields and one static initializer, with no methods and no instance state,
 * and being final it cannot be subclassed. For a field that has an initializer, the compiler
 * copies the number into every class that reads it. Changing such a value therefore does not reach
 * those classes until they are recompiled. A blank-final field is instead read from this class at
 * run time, and the first such read triggers the class initialization that runs the static block.
 */
public final class ViewIds {
  /**
   * Base of the sequence. Each later field equals 2131230720 plus its zero-based position in
   * declaration order; for example CTRL, the sixth field, is 2131230720 + 5 = 2131230725.
   * Inserting a new name in sorted position means renumbering every field after it, or giving up
   * the match between name order and value order.
   */
  public static final int ALT = 2131230720;
  
  /**
   * Names that start with an upper-case letter sort before every lower-case name, so this
   * mixed-case name and the all-capitals names around it take the lowest values, 2131230720
   * through 2131230732. 'B' sorts before 'C', which places this group between ALT and CTRL.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131230721;
  
  public static final int BaseQuickAdapter_dragging_support = 2131230722;
  
  public static final int BaseQuickAdapter_swiping_support = 2131230723;
  
  public static final int BaseQuickAdapter_viewholder_support = 2131230724;
  
  public static final int CTRL = 2131230725;
  
  public static final int FUNCTION = 2131230726;
  
  public static final int META = 2131230727;
  
  public static final int SHIFT = 2131230728;
  
  public static final int SYM = 2131230729;
  
  /**
   * In this pair, OPERATE comes before SERVICE because 'O' sorts before 'S', which gives
   * 2131230730 and 2131230731.
   */
  public static final int TAG_PERMISSION_CLICK_OPERATE_CODE = 2131230730;
  
  public static final int TAG_PERMISSION_CLICK_SERVICE_CODE = 2131230731;
  
  /**
   * Last upper-case name, so its 2131230732 is the top of the upper-case block. The lower-case
   * names start one higher.
   */
  public static final int TAG_SINGLE_CLICK_ID = 2131230732;
  
  /**
   * First lower-case name, with 2131230733, one past TAG_SINGLE_CLICK_ID.
   */
  public static final int accessibility_action_clickable_span = 2131230733;
  
  /**
   * The numbered fields in this run are ordered by text, not by number. After _0 and _1 come _10
   * to _19, then _2, _20 to _29, _3, _30, _31, and finally _4 to _9. The suffix does not predict
   * the value: _10 is 2131230736, while _2 is 2131230746.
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
   * Sits after _19 (2131230745) because, compared character by character, "19" sorts before "2";
   * that gives this field 2131230746.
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
  
  public static final int accessibility_custom_action_3 = 2131230757;
  
  public static final int accessibility_custom_action_30 = 2131230758;
  
  public static final int accessibility_custom_action_31 = 2131230759;
  
  /**
   * The single-digit suffixes 4 to 9 come last in the numbered run because every two-digit suffix
   * beginning with 1, 2 or 3 sorts before '4'. They take 2131230760 to 2131230765.
   */
  public static final int accessibility_custom_action_4 = 2131230760;
  
  public static final int accessibility_custom_action_5 = 2131230761;
  
  public static final int accessibility_custom_action_6 = 2131230762;
  
  public static final int accessibility_custom_action_7 = 2131230763;
  
  public static final int accessibility_custom_action_8 = 2131230764;
  
  public static final int accessibility_custom_action_9 = 2131230765;
  
  /**
   * The digit '0' has a lower character code than '_', so this name precedes action_bar. It takes
   * 2131230766, and action_bar takes 2131230767.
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
  
  public static final int actions = 2131230784;
  
  public static final int activity_chooser_view_content = 2131230785;
  
  public static final int add = 2131230786;
  
  public static final int alertTitle = 2131230787;
  
  public static final int all = 2131230788;
  
  public static final int always = 2131230789;
  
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
  
  public static final int beginning = 2131230802;
  
  public static final int blocking = 2131230803;
  
  public static final int bottom = 2131230804;
  
  public static final int bottom_line = 2131230805;
  
  public static final int bottom_nar_bar = 2131230806;
  
  /**
   * The camel-case btn names, btnCancel through btnSubmit, take 2131230807 to 2131230810. They
   * come before every btn_ name because upper-case letters sort below the underscore.
   */
  public static final int btnCancel = 2131230807;
  
  public static final int btnCheck = 2131230808;
  
  public static final int btnOk = 2131230809;
  
  public static final int btnSubmit = 2131230810;
  
  /**
   * Blank final with no initializer. Java requires the static block to assign it exactly once, and
   * the block gives it 2131230811, one above btnSubmit (2131230810). It is not a compile-time
   * constant, so it cannot serve as a switch case label; callers must compare it with equality
   * checks.
   */
  public static final int btn_back_login;
  
  /**
   * Given 2131230812 in the static block, one above btn_back_login. Removing that assignment would
   * leave a final field unassigned, and the class would not compile.
   */
  public static final int btn_boss_login;
  
  public static final int btn_cancel = 2131230813;
  
  /**
   * The static block sets 2131230814, between btn_cancel (2131230813) and btn_clear (2131230815),
   * so the run of values stays unbroken.
   */
  public static final int btn_check_bind;
  
  public static final int btn_clear = 2131230815;
  
  public static final int btn_clear_all = 2131230816;
  
  public static final int btn_clear_condition = 2131230817;
  
  public static final int btn_comfirm = 2131230818;
  
  public static final int btn_commit = 2131230819;
  
  public static final int btn_confirm = 2131230820;
  
  /**
   * Gets 2131230821 from the static block, between btn_confirm (2131230820) and btn_left
   * (2131230822). Adding an initializer here as well would be a compile error, since a final field
   * cannot be assigned twice.
   */
  public static final int btn_custom_url;
  
  public static final int btn_left = 2131230822;
  
  public static final int btn_query = 2131230823;
  
  /**
   * Assigned 2131230824 in the static block, right after btn_query (2131230823). A class that
   * reads it gets the value by loading this field at run time, not from a number copied in at
   * compile time.
   */
  public static final int btn_retry;
  
  public static final int btn_right_1 = 2131230825;
  
  public static final int btn_right_2 = 2131230826;
  
  public static final int btn_save = 2131230827;
  
  public static final int btn_select_order = 2131230828;
  
  public static final int btn_submit = 2131230829;
  
  public static final int btn_token = 2131230830;
  
  public static final int btv_header = 2131230831;
  
  public static final int buttonPanel = 2131230832;
  
  public static final int cancel_action = 2131230833;
  
  /**
   * Set to 2131230834 by the static block. "cb_agreement" sorts before "cb_original" (2131230835),
   * and it follows cancel_action (2131230833).
   */
  public static final int cb_agreement;
  
  public static final int cb_original = 2131230835;
  
  public static final int center = 2131230836;
  
  public static final int center_horizontal = 2131230837;
  
  public static final int center_vertical = 2131230838;
  
  public static final int chains = 2131230839;
  
  public static final int checkbox = 2131230840;
  
  public static final int checked = 2131230841;
  
  public static final int chronometer = 2131230842;
  
  public static final int cl_center = 2131230843;
  
  public static final int cl_linenumber = 2131230844;
  
  public static final int cl_permission_root = 2131230845;
  
  public static final int cl_root = 2131230846;
  
  public static final int cl_warehousing_time = 2131230847;
  
  /**
   * Gets 2131230848 from the static block, after cl_warehousing_time (2131230847). It is the last
   * cl_ name because "cl_" sorts before "cla", which puts classic at 2131230849.
   */
  public static final int cl_without_network;
  
  public static final int classic = 2131230849;
  
  public static final int clayout_btn_container = 2131230850;
  
  public static final int clayout_company_name = 2131230851;
  
  public static final int clayout_email = 2131230852;
  
  public static final int clayout_location = 2131230853;
  
  public static final int clayout_phone = 2131230854;
  
  public static final int clayout_root = 2131230855;
  
  public static final int clayout_time = 2131230856;
  
  public static final int clayout_top_container = 2131230857;
  
  public static final int clip_horizontal = 2131230858;
  
  public static final int clip_vertical = 2131230859;
  
  public static final int collapseActionView = 2131230860;
  
  public static final int column = 2131230861;
  
  public static final int column_reverse = 2131230862;
  
  public static final int common_ll_location_tips = 2131230863;
  
  public static final int common_location_check = 2131230864;
  
  public static final int common_location_tips = 2131230865;
  
  public static final int common_supplier_name = 2131230866;
  
  public static final int common_supplier_type = 2131230867;
  
  public static final int conetent_tv = 2131230868;
  
  public static final int container = 2131230869;
  
  public static final int content = 2131230870;
  
  public static final int contentPanel = 2131230871;
  
  public static final int content_container = 2131230872;
  
  /**
   * The static block assigns 2131230873, between content_container (2131230872) and content_icon
   * (2131230874).
   */
  public static final int content_edt;
  
  public static final int content_icon = 2131230874;
  
  public static final int content_tv = 2131230875;
  
  public static final int coordinator = 2131230876;
  
  public static final int custom = 2131230877;
  
  public static final int customPanel = 2131230878;
  
  public static final int cv_empty = 2131230879;
  
  public static final int cv_root = 2131230880;
  
  public static final int datePicker = 2131230881;
  
  public static final int day = 2131230882;
  
  public static final int decode = 2131230883;
  
  public static final int decode_failed = 2131230884;
  
  public static final int decode_succeeded = 2131230885;
  
  public static final int decor_content_parent = 2131230886;
  
  public static final int default_activity_button = 2131230887;
  
  /**
   * Given 2131230888 in the static block. "del" sorts after "def" and before "des", so this value
   * lies between default_activity_button (2131230887) and design_bottom_sheet (2131230889).
   */
  public static final int delete_iv;
  
  public static final int design_bottom_sheet = 2131230889;
  
  public static final int design_menu_item_action_area = 2131230890;
  
  public static final int design_menu_item_action_area_stub = 2131230891;
  
  public static final int design_menu_item_text = 2131230892;
  
  public static final int design_navigation_view = 2131230893;
  
  public static final int dialog_button = 2131230894;
  
  public static final int dialog_content = 2131230895;
  
  public static final int dialog_sure_btn = 2131230896;
  
  public static final int dialog_tilte = 2131230897;
  
  public static final int dimensions = 2131230898;
  
  public static final int direct = 2131230899;
  
  public static final int disableHome = 2131230900;
  
  /**
   * Start of a 48-name run sharing one prefix, from 2131230901 here to 2131230948 at dl_warehouse.
   * Within the run, names that differ only by a trailing suffix, such as dl_batch_no and
   * dl_batch_no_sv, sit next to each other because the shorter name sorts first.
   */
  public static final int dl_bar_code = 2131230901;
  
  public static final int dl_bar_code_sd = 2131230902;
  
  public static final int dl_barcode = 2131230903;
  
  public static final int dl_batch_no = 2131230904;
  
  public static final int dl_batch_no_sv = 2131230905;
  
  public static final int dl_bill_no = 2131230906;
  
  public static final int dl_bill_no_sv = 2131230907;
  
  public static final int dl_box_no = 2131230908;
  
  public static final int dl_box_no_sv = 2131230909;
  
  public static final int dl_clear_btn = 2131230910;
  
  public static final int dl_clear_tv = 2131230911;
  
  public static final int dl_des_location_qt = 2131230912;
  
  public static final int dl_des_location_sd = 2131230913;
  
  public static final int dl_displace_time = 2131230914;
  
  public static final int dl_ll = 2131230915;
  
  public static final int dl_location_sd = 2131230916;
  
  public static final int dl_material_code = 2131230917;
  
  public static final int dl_material_code_sd = 2131230918;
  
  public static final int dl_material_code_sv = 2131230919;
  
  public static final int dl_material_name = 2131230920;
  
  public static final int dl_material_name_sv = 2131230921;
  
  public static final int dl_material_spec = 2131230922;
  
  public static final int dl_material_spec_sv = 2131230923;
  
  public static final int dl_mto = 2131230924;
  
  public static final int dl_mto_sv = 2131230925;
  
  public static final int dl_operation_no = 2131230926;
  
  public static final int dl_operation_no_sv = 2131230927;
  
  public static final int dl_pre_label = 2131230928;
  
  public static final int dl_prep_batch_no = 2131230929;
  
  public static final int dl_prep_batch_no_sv = 2131230930;
  
  public static final int dl_qty = 2131230931;
  
  public static final int dl_qty_sv = 2131230932;
  
  public static final int dl_query_btn = 2131230933;
  
  public static final int dl_serial_number = 2131230934;
  
  public static final int dl_serial_number_sv = 2131230935;
  
  public static final int dl_source_location_qt = 2131230936;
  
  public static final int dl_source_location_sd = 2131230937;
  
  public static final int dl_source_stock_sv = 2131230938;
  
  public static final int dl_stock = 2131230939;
  
  public static final int dl_stock_status = 2131230940;
  
  public static final int dl_stock_status_sv = 2131230941;
  
  public static final int dl_stock_sv = 2131230942;
  
  public static final int dl_storage_location = 2131230943;
  
  public static final int dl_submit_btn = 2131230944;
  
  public static final int dl_unit = 2131230945;
  
  public static final int dl_unit_name = 2131230946;
  
  public static final int dl_unit_name_sv = 2131230947;
  
  public static final int dl_warehouse = 2131230948;
  
  public static final int double_unit = 2131230949;
  
  public static final int dpv_day = 2131230950;
  
  public static final int dpv_month = 2131230951;
  
  public static final int dpv_year = 2131230952;
  
  public static final int drawer_view = 2131230953;
  
  public static final int edit_query = 2131230954;
  
  /**
   * Assigned 2131230955 by the static block, between edit_query (2131230954) and edt_token
   * (2131230956). "edit" sorts before "edt" because 'i' comes before 't'.
   */
  public static final int edit_verify;
  
  public static final int edt_token = 2131230956;
  
  public static final int el_expand = 2131230957;
  
  public static final int empty_tv = 2131230958;
  
  public static final int end = 2131230959;
  
  public static final int end_padder = 2131230960;
  
  public static final int enterAlways = 2131230961;
  
  public static final int enterAlwaysCollapsed = 2131230962;
  
  public static final int envirment_switch = 2131230963;
  
  public static final int errorImage = 2131230964;
  
  /**
   * The static block sets 2131230965. The next field, et_custom_url, is also a blank final and
   * takes 2131230966.
   */
  public static final int et_boss_password;
  
  /**
   * Given 2131230966 in the static block, just below et_serial_first (2131230967).
   */
  public static final int et_custom_url;
  
  public static final int et_serial_first = 2131230967;
  
  public static final int et_serial_head = 2131230968;
  
  public static final int et_serial_last = 2131230969;
  
  public static final int exitUntilCollapsed = 2131230970;
  
  public static final int expand_activities_button = 2131230971;
  
  public static final int expand_ib = 2131230972;
  
  public static final int expanded_menu = 2131230973;
  
  public static final int fill = 2131230974;
  
  public static final int fill_horizontal = 2131230975;
  
  public static final int fill_vertical = 2131230976;
  
  public static final int filled = 2131230977;
  
  public static final int filter_purchase_outbound_source_type_stv = 2131230978;
  
  public static final int finish = 2131230979;
  
  public static final int first_image = 2131230980;
  
  public static final int fixed = 2131230981;
  
  public static final int fl = 2131230982;
  
  public static final int fl_content = 2131230983;
  
  public static final int flash_light_layout = 2131230984;
  
  public static final int flash_light_ll = 2131230985;
  
  public static final int flash_light_text = 2131230986;
  
  public static final int flayout_agreement_container = 2131230987;
  
  public static final int flayout_fragment_container = 2131230988;
  
  public static final int flayout_toolbar_left = 2131230989;
  
  public static final int flayout_top = 2131230990;
  
  public static final int flayout_web_container = 2131230991;
  
  public static final int flex_end = 2131230992;
  
  public static final int flex_start = 2131230993;
  
  public static final int flush_btn = 2131230994;
  
  public static final int flyt_content = 2131230995;
  
  public static final int folder_list = 2131230996;
  
  public static final int forever = 2131230997;
  
  public static final int fragment_container = 2131230998;
  
  public static final int fragment_container_view_tag = 2131230999;
  
  public static final int frame_base_back_iv = 2131231000;
  
  public static final int frame_base_container_layout = 2131231001;
  
  public static final int frame_base_container_toolbar = 2131231002;
  
  public static final int frame_base_placeHolder_iv = 2131231003;
  
  public static final int frame_base_root = 2131231004;
  
  public static final int frame_expand = 2131231005;
  
  public static final int gallery_Layout = 2131231006;
  
  public static final int gallery_Layout_landscape = 2131231007;
  
  public static final int ghost_view = 2131231008;
  
  public static final int glide_custom_view_target_tag = 2131231009;
  
  public static final int gone = 2131231010;
  
  public static final int grid = 2131231011;
  
  public static final int group_divider = 2131231012;
  
  public static final int groups = 2131231013;
  
  /**
   * The digits 4 and 5 sort before the underscore, so guideline4 (2131231014) and guideline5
   * (2131231015) both precede guideline_zero (2131231016).
   */
  public static final int guideline4 = 2131231014;
  
  public static final int guideline5 = 2131231015;
  
  public static final int guideline_zero = 2131231016;
  
  public static final int holder_top_view = 2131231017;
  
  public static final int home = 2131231018;
  
  public static final int homeAsUp = 2131231019;
  
  public static final int home_item_iv = 2131231020;
  
  public static final int home_item_name_tv = 2131231021;
  
  public static final int home_title_view = 2131231022;
  
  public static final int home_toolbar_view = 2131231023;
  
  public static final int hour = 2131231024;
  
  public static final int icon = 2131231025;
  
  public static final int icon_group = 2131231026;
  
  public static final int ifRoom = 2131231027;
  
  public static final int ihv_top = 2131231028;
  
  public static final int image = 2131231029;
  
  public static final int imageDescription = 2131231030;
  
  public static final int imageTitle = 2131231031;
  
  public static final int imgInfo = 2131231032;
  
  public static final int img_all_out = 2131231033;
  
  public static final int img_btn = 2131231034;
  
  public static final int img_delete = 2131231035;
  
  public static final int img_divider = 2131231036;
  
  /**
   * Set to 2131231037 in the static block, between img_divider (2131231036) and
   * img_horizontal_divider (2131231038).
   */
  public static final int img_eye;
  
  public static final int img_horizontal_divider = 2131231038;
  
  public static final int img_icon = 2131231039;
  
  public static final int img_location = 2131231040;
  
  public static final int img_only_order = 2131231041;
  
  public static final int img_phone = 2131231042;
  
  public static final int img_top_bg = 2131231043;
  
  public static final int img_user_agreement_divider = 2131231044;
  
  public static final int img_vertical_divider = 2131231045;
  
  public static final int immersion_navigation_bar_view = 2131231046;
  
  public static final int immersion_status_bar_view = 2131231047;
  
  public static final int info = 2131231048;
  
  /**
   * Start of a 41-name run sharing this prefix, from 2131231049 to 2131231089 at invent_unit_name.
   * The following inventory_ and invertory_ names come after it because '_' sorts before 'o' and
   * before 'r'.
   */
  public static final int invent_bar_code = 2131231049;
  
  public static final int invent_bar_code_sd = 2131231050;
  
  public static final int invent_batch_no = 2131231051;
  
  public static final int invent_batch_no_sv = 2131231052;
  
  public static final int invent_bill_no = 2131231053;
  
  public static final int invent_box_no = 2131231054;
  
  public static final int invent_box_no_sv = 2131231055;
  
  public static final int invent_card_no_sv = 2131231056;
  
  public static final int invent_clear_btn = 2131231057;
  
  public static final int invent_clear_tv = 2131231058;
  
  public static final int invent_count = 2131231059;
  
  public static final int invent_filter_queery_btn = 2131231060;
  
  public static final int invent_history_clear_tv = 2131231061;
  
  public static final int invent_inventory_time = 2131231062;
  
  public static final int invent_ll = 2131231063;
  
  public static final int invent_location_sd = 2131231064;
  
  public static final int invent_lpn = 2131231065;
  
  public static final int invent_material_code = 2131231066;
  
  public static final int invent_material_code_sd = 2131231067;
  
  public static final int invent_material_code_sv = 2131231068;
  
  public static final int invent_material_name = 2131231069;
  
  public static final int invent_material_spec = 2131231070;
  
  public static final int invent_mto = 2131231071;
  
  public static final int invent_mto_sv = 2131231072;
  
  public static final int invent_operation_no = 2131231073;
  
  public static final int invent_operation_no_sv = 2131231074;
  
  public static final int invent_outgoing_location_qt = 2131231075;
  
  public static final int invent_people = 2131231076;
  
  public static final int invent_prep_batch_no = 2131231077;
  
  public static final int invent_prep_batch_no_sv = 2131231078;
  
  public static final int invent_prep_identify_no = 2131231079;
  
  public static final int invent_prep_identify_no_sv = 2131231080;
  
  public static final int invent_qty = 2131231081;
  
  public static final int invent_queery_btn = 2131231082;
  
  public static final int invent_serail_no = 2131231083;
  
  public static final int invent_stock_count = 2131231084;
  
  public static final int invent_stock_status = 2131231085;
  
  public static final int invent_stock_status_sv = 2131231086;
  
  public static final int invent_submit_btn = 2131231087;
  
  public static final int invent_time = 2131231088;
  
  public static final int invent_unit_name = 2131231089;
  
  public static final int inventory_serial_number_sv = 2131231090;
  
  public static final int inventory_top = 2131231091;
  
  public static final int invertory_status = 2131231092;
  
  public static final int invisible = 2131231093;
  
  public static final int italic = 2131231094;
  
  public static final int item_head_tv = 2131231095;
  
  public static final int item_root_ll = 2131231096;
  
  public static final int item_touch_helper_previous_elevation = 2131231097;
  
  /**
   * The camel-case iv names, ivEditor through ivScan, take 2131231098 to 2131231103, ahead of all
   * iv_ names, because upper-case letters sort below the underscore.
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
  
  public static final int iv_check = 2131231107;
  
  public static final int iv_check_status = 2131231108;
  
  public static final int iv_checked = 2131231109;
  
  public static final int iv_clear = 2131231110;
  
  /**
   * The static block assigns 2131231111, between iv_clear (2131231110) and iv_date (2131231112).
   */
  public static final int iv_code;
  
  public static final int iv_date = 2131231112;
  
  public static final int iv_empty_icon = 2131231113;
  
  public static final int iv_error_divider = 2131231114;
  
  public static final int iv_expand = 2131231115;
  
  public static final int iv_hollow_btn_icon = 2131231116;
  
  public static final int iv_icon = 2131231117;
  
  public static final int iv_load_num = 2131231118;
  
  /**
   * Gets 2131231119 from the static block. iv_load_num (2131231118) comes first because "iv_load_"
   * sorts before "iv_loadi", with '_' lower than 'i'.
   */
  public static final int iv_loading;
  
  public static final int iv_location_check = 2131231120;
  
  public static final int iv_logo = 2131231121;
  
  public static final int iv_no = 2131231122;
  
  public static final int iv_play_back = 2131231123;
  
  public static final int iv_play_fast = 2131231124;
  
  public static final int iv_play_video = 2131231125;
  
  public static final int iv_private_bar = 2131231126;
  
  public static final int iv_scanner = 2131231127;
  
  public static final int iv_stock_disable = 2131231128;
  
  public static final int iv_stock_enable = 2131231129;
  
  public static final int iv_stock_selected = 2131231130;
  
  public static final int iv_user_bar = 2131231131;
  
  public static final int iv_whole_check = 2131231132;
  
  public static final int iv_yes = 2131231133;
  
  public static final int iv_zero_no = 2131231134;
  
  public static final int iv_zero_yes = 2131231135;
  
  public static final int keyboard_top_btn_back = 2131231136;
  
  public static final int keyboard_top_tv_title = 2131231137;
  
  public static final int labeled = 2131231138;
  
  public static final int largeLabel = 2131231139;
  
  public static final int launch_product_query = 2131231140;
  
  public static final int lay_content = 2131231141;
  
  public static final int layout = 2131231142;
  
  public static final int layout_all_out = 2131231143;
  
  public static final int layout_container = 2131231144;
  
  public static final int layout_content = 2131231145;
  
  public static final int layout_download_failed = 2131231146;
  
  public static final int layout_empty = 2131231147;
  
  public static final int layout_image_parent = 2131231148;
  
  public static final int layout_only_order = 2131231149;
  
  public static final int layout_report = 2131231150;
  
  public static final int layout_root = 2131231151;
  
  public static final int layout_update = 2131231152;
  
  public static final int left = 2131231153;
  
  public static final int left_auto_padding_head_tv = 2131231154;
  
  /**
   * Assigned 2131231155 by the static block, after left_auto_padding_head_tv (2131231154), since
   * 'a' sorts before 'h'.
   */
  public static final int left_head_tv;
  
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
  
  public static final int line1 = 2131231174;
  
  public static final int line3 = 2131231175;
  
  public static final int line_bottom = 2131231176;
  
  public static final int listMode = 2131231177;
  
  public static final int list_item = 2131231178;
  
  /**
   * llBack and llClose (2131231179, 2131231180) precede the ll_ names because upper-case letters
   * sort below the underscore.
   */
  public static final int llBack = 2131231179;
  
  public static final int llClose = 2131231180;
  
  /**
   * Set to 2131231181 by the static block, the first ll_ name after the camel-case llClose
   * (2131231180).
   */
  public static final int ll_boss_login;
  
  public static final int ll_bottom = 2131231182;
  
  public static final int ll_can_hide = 2131231183;
  
  public static final int ll_check = 2131231184;
  
  public static final int ll_check_filter = 2131231185;
  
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
  
  /**
   * Given 2131231196 in the static block. The next field, ll_get_bind_info, is also a blank final
   * and takes 2131231197, so these two fill adjacent slots.
   */
  public static final int ll_expire;
  
  /**
   * The static block sets 2131231197, one above ll_expire and one below ll_header (2131231198).
   */
  public static final int ll_get_bind_info;
  
  public static final int ll_header = 2131231198;
  
  public static final int ll_hints = 2131231199;
  
  public static final int ll_hints_mobile = 2131231200;
  
  public static final int ll_hollow_bg = 2131231201;
  
  public static final int ll_input = 2131231202;
  
  public static final int ll_item_root = 2131231203;
  
  public static final int ll_item_wrap = 2131231204;
  
  /**
   * Assigned 2131231205 by the static block, between ll_item_wrap (2131231204) and
   * ll_location_tips (2131231206). "ll_load" sorts before "ll_loca" because 'd' comes before 'c'
   * is false; what decides it is 'a' at the fifth letter against 'c', with "load" before "loca".
   */
  public static final int ll_load_center;
  
  public static final int ll_location_tips = 2131231206;
  
  public static final int ll_login_group = 2131231207;
  
  public static final int ll_material_parent = 2131231208;
  
  /**
   * Gets 2131231209 from the static block, between ll_material_parent (2131231208) and ll_no
   * (2131231210).
   */
  public static final int ll_mobile_login;
  
  public static final int ll_no = 2131231210;
  
  /**
   * The static block assigns 2131231211, between ll_no (2131231210) and ll_percent (2131231212).
   */
  public static final int ll_normal;
  
  public static final int ll_percent = 2131231212;
  
  public static final int ll_permission = 2131231213;
  
  public static final int ll_play_menu = 2131231214;
  
  public static final int ll_private = 2131231215;
  
  public static final int ll_right_root = 2131231216;
  
  public static final int ll_right_root_1 = 2131231217;
  
  public static final int ll_root = 2131231218;
  
  public static final int ll_save_content = 2131231219;
  
  /**
   * Set to 2131231220 in the static block, between ll_save_content (2131231219) and ll_select
   * (2131231221).
   */
  public static final int ll_scan_code_login;
  
  public static final int ll_select = 2131231221;
  
  public static final int ll_serial_number = 2131231222;
  
  public static final int ll_source_layout = 2131231223;
  
  public static final int ll_spec_material_parent = 2131231224;
  
  public static final int ll_stock_disable = 2131231225;
  
  public static final int ll_stock_enable = 2131231226;
  
  public static final int ll_top = 2131231227;
  
  public static final int ll_user = 2131231228;
  
  public static final int ll_with_data_select = 2131231229;
  
  public static final int ll_yes = 2131231230;
  
  public static final int ll_zero_no = 2131231231;
  
  public static final int ll_zero_yes = 2131231232;
  
  /**
   * The llayout names (2131231233 onward) follow every ll_ name because "ll_" sorts before "lla".
   * The ll_ run ends at ll_zero_yes (2131231232).
   */
  public static final int llayout_back = 2131231233;
  
  public static final int llayout_content = 2131231234;
  
  public static final int llayout_content_container = 2131231235;
  
  public static final int llayout_title = 2131231236;
  
  public static final int llc_root = 2131231237;
  
  public static final int load_more_load_end_view = 2131231238;
  
  public static final int load_more_load_fail_view = 2131231239;
  
  public static final int load_more_loading_view = 2131231240;
  
  public static final int loading = 2131231241;
  
  public static final int loading_progress = 2131231242;
  
  public static final int loading_text = 2131231243;
  
  /**
   * The static block gives 2131231244, the first login_ value, one above loading_text
   * (2131231243).
   */
  public static final int login_btn;
  
  public static final int login_card_view = 2131231245;
  
  public static final int login_name_line = 2131231246;
  
  public static final int login_pass_line = 2131231247;
  
  public static final int login_pass_visible_iv = 2131231248;
  
  /**
   * Assigned 2131231249 by the static block, between login_pass_visible_iv (2131231248) and
   * login_save_pass (2131231250).
   */
  public static final int login_pwd_tv;
  
  public static final int login_save_pass = 2131231250;
  
  public static final int login_top_logo_iv = 2131231251;
  
  /**
   * Gets 2131231252 from the static block, between login_top_logo_iv (2131231251) and
   * login_user_pass_tv (2131231253).
   */
  public static final int login_user_name_tv;
  
  public static final int login_user_pass_tv = 2131231253;
  
  public static final int login_versionName_tv = 2131231254;
  
  public static final int m_add_clear_btn = 2131231255;
  
  public static final int m_add_submit_btn = 2131231256;
  
  public static final int m_spec_add_clear_btn = 2131231257;
  
  public static final int m_spec_add_submit_btn = 2131231258;
  
  public static final int m_spec_generate_btn = 2131231259;
  
  public static final int magical = 2131231260;
  
  public static final int masked = 2131231261;
  
  public static final int material_category_sv = 2131231262;
  
  public static final int media_actions = 2131231263;
  
  public static final int member_cl = 2131231264;
  
  public static final int member_code_tv = 2131231265;
  
  public static final int member_icon_iv = 2131231266;
  
  public static final int member_name_tv = 2131231267;
  
  /**
   * Set to 2131231268 by the static block, the last member_ value, just before menu_filter
   * (2131231269).
   */
  public static final int member_rlv;
  
  public static final int menu_filter = 2131231269;
  
  public static final int menu_finish_sub_table_activity = 2131231270;
  
  public static final int menu_history = 2131231271;
  
  public static final int menu_history_item = 2131231272;
  
  public static final int menu_record = 2131231273;
  
  public static final int menu_select = 2131231274;
  
  public static final int message = 2131231275;
  
  public static final int middle = 2131231276;
  
  public static final int min = 2131231277;
  
  public static final int mini = 2131231278;
  
  public static final int month = 2131231279;
  
  /**
   * Start of a 40-name run sharing this prefix, from 2131231280 to 2131231319 at
   * mr_store_location. Note that mr_batchNo (2131231287) precedes mr_batch_no (2131231288),
   * because 'N' sorts below '_'.
   */
  public static final int mr_assistant_qty = 2131231280;
  
  public static final int mr_assistant_unit = 2131231281;
  
  public static final int mr_au_sv = 2131231282;
  
  public static final int mr_available_qty_sd = 2131231283;
  
  public static final int mr_bar_code = 2131231284;
  
  public static final int mr_bar_code_num = 2131231285;
  
  public static final int mr_barcode = 2131231286;
  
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
  
  public static final int nav_loginOut = 2131231324;
  
  public static final int nav_view = 2131231325;
  
  public static final int navigation_header_container = 2131231326;
  
  public static final int never = 2131231327;
  
  public static final int none = 2131231328;
  
  public static final int normal = 2131231329;
  
  public static final int notification_background = 2131231330;
  
  public static final int notification_main_column = 2131231331;
  
  public static final int notification_main_column_container = 2131231332;
  
  public static final int nowrap = 2131231333;
  
  public static final int nsl_content = 2131231334;
  
  public static final int nsv = 2131231335;
  
  public static final int nsv_data_root = 2131231336;
  
  public static final int nsv_root = 2131231337;
  
  public static final int obcm_view = 2131231338;
  
  public static final int off = 2131231339;
  
  public static final int on = 2131231340;
  
  public static final int options1 = 2131231341;
  
  public static final int options2 = 2131231342;
  
  public static final int options3 = 2131231343;
  
  public static final int optionspicker = 2131231344;
  
  public static final int out_account = 2131231345;
  
  public static final int out_barCode = 2131231346;
  
  public static final int out_batchNo = 2131231347;
  
  public static final int out_cardNo = 2131231348;
  
  public static final int out_iv_stock_selected = 2131231349;
  
  public static final int out_material_code = 2131231350;
  
  public static final int out_material_name = 2131231351;
  
  public static final int out_material_spec = 2131231352;
  
  public static final int out_mto = 2131231353;
  
  public static final int out_pre_batchNo = 2131231354;
  
  public static final int out_stock_state = 2131231355;
  
  public static final int out_stock_unit_name = 2131231356;
  
  public static final int out_stock_unit_qty = 2131231357;
  
  public static final int out_storage_location = 2131231358;
  
  public static final int out_warehouse = 2131231359;
  
  public static final int outline = 2131231360;
  
  public static final int outmost_container = 2131231361;
  
  /**
   * Start of a 45-name run sharing this prefix, from 2131231362 to 2131231406 at
   * ow_work_person_sd. Camel-case names inside it, such as ow_gmtCreate_time, are placed by
   * comparing 'C' as an upper-case letter, below '_' and all lower-case letters.
   */
  public static final int ow_barcode = 2131231362;
  
  public static final int ow_barcode_sd = 2131231363;
  
  public static final int ow_batch_no = 2131231364;
  
  public static final int ow_batch_no_sd = 2131231365;
  
  public static final int ow_bill_no = 2131231366;
  
  public static final int ow_bill_no_sd = 2131231367;
  
  public static final int ow_date = 2131231368;
  
  public static final int ow_department_sd = 2131231369;
  
  public static final int ow_finish_and_goon = 2131231370;
  
  public static final int ow_finish_and_quit = 2131231371;
  
  public static final int ow_gmtCreate_time = 2131231372;
  
  public static final int ow_material_code = 2131231373;
  
  public static final int ow_material_name = 2131231374;
  
  public static final int ow_material_sd = 2131231375;
  
  public static final int ow_material_spec = 2131231376;
  
  public static final int ow_material_spec_sd = 2131231377;
  
  public static final int ow_mto = 2131231378;
  
  public static final int ow_mto_sd = 2131231379;
  
  public static final int ow_out_warehouse = 2131231380;
  
  public static final int ow_pre_batch_no = 2131231381;
  
  public static final int ow_pre_batch_no_sd = 2131231382;
  
  public static final int ow_pre_identify = 2131231383;
  
  public static final int ow_pre_identify_sd = 2131231384;
  
  public static final int ow_prev_batch_no = 2131231385;
  
  public static final int ow_qty = 2131231386;
  
  public static final int ow_remark = 2131231387;
  
  public static final int ow_sequence = 2131231388;
  
  public static final int ow_sequence_sd = 2131231389;
  
  public static final int ow_sequence_sv = 2131231390;
  
  public static final int ow_serail_num = 2131231391;
  
  public static final int ow_status = 2131231392;
  
  public static final int ow_stock_status = 2131231393;
  
  public static final int ow_storagelocation = 2131231394;
  
  public static final int ow_storagelocation_name = 2131231395;
  
  public static final int ow_storagelocation_sd = 2131231396;
  
  public static final int ow_tc_ll = 2131231397;
  
  public static final int ow_tc_submit_btn = 2131231398;
  
  public static final int ow_tv_choose_stock = 2131231399;
  
  public static final int ow_type = 2131231400;
  
  public static final int ow_type_sd = 2131231401;
  
  public static final int ow_warehouse_person_sd = 2131231402;
  
  public static final int ow_warehousing = 2131231403;
  
  public static final int ow_warehousing_name = 2131231404;
  
  public static final int ow_warehousing_time = 2131231405;
  
  public static final int ow_work_person_sd = 2131231406;
  
  public static final int packed = 2131231407;
  
  public static final int parallax = 2131231408;
  
  public static final int parent = 2131231409;
  
  public static final int parentPanel = 2131231410;
  
  public static final int parent_matrix = 2131231411;
  
  public static final int pass_edt = 2131231412;
  
  public static final int pdfViewer = 2131231413;
  
  public static final int percent = 2131231414;
  
  public static final int phone_tip_tv = 2131231415;
  
  public static final int pin = 2131231416;
  
  /**
   * Start of the largest prefix run, 115 names from 2131231417 to 2131231531 at pm_write_no.
   * pm_barCode_num_sv (2131231421) comes before pm_bar_code (2131231422) because 'C' sorts below
   * '_'.
   */
  public static final int pm_account = 2131231417;
  
  public static final int pm_au_sv = 2131231418;
  
  public static final int pm_auto_submit = 2131231419;
  
  public static final int pm_available_qty_sd = 2131231420;
  
  public static final int pm_barCode_num_sv = 2131231421;
  
  public static final int pm_bar_code = 2131231422;
  
  public static final int pm_bar_code_sd = 2131231423;
  
  public static final int pm_bar_code_sv = 2131231424;
  
  public static final int pm_barcode = 2131231425;
  
  public static final int pm_barcode_num_return_sd = 2131231426;
  
  public static final int pm_basic_sv = 2131231427;
  
  public static final int pm_batchNo = 2131231428;
  
  public static final int pm_batch_num = 2131231429;
  
  public static final int pm_batch_num_sv = 2131231430;
  
  /**
   * pm_bom and pm_box_no (2131231431, 2131231432) are adjacent because "bom" sorts before "box" at
   * the third letter.
   */
  public static final int pm_bom = 2131231431;
  
  public static final int pm_box_no = 2131231432;
  
  public static final int pm_cancel_btn = 2131231433;
  
  public static final int pm_cardNo = 2131231434;
  
  public static final int pm_clear_tv = 2131231435;
  
  public static final int pm_company = 2131231436;
  
  public static final int pm_count = 2131231437;
  
  public static final int pm_deliver_account = 2131231438;
  
  public static final int pm_deliver_order = 2131231439;
  
  public static final int pm_expand_ib = 2131231440;
  
  public static final int pm_features = 2131231441;
  
  public static final int pm_flow_card_no = 2131231442;
  
  public static final int pm_flow_card_number_sd = 2131231443;
  
  public static final int pm_flowcard_no_sd = 2131231444;
  
  public static final int pm_flowcard_sd = 2131231445;
  
  public static final int pm_hand_write_no_sd = 2131231446;
  
  public static final int pm_hand_write_sd = 2131231447;
  
  public static final int pm_line_num = 2131231448;
  
  public static final int pm_ll = 2131231449;
  
  public static final int pm_ll_bom = 2131231450;
  
  /**
   * pm_ll_fifo (2131231451) precedes pm_ll_fifo_v2 (2131231452) because a name that is a prefix of
   * another sorts first.
   */
  public static final int pm_ll_fifo = 2131231451;
  
  public static final int pm_ll_fifo_v2 = 2131231452;
  
  public static final int pm_location = 2131231453;
  
  public static final int pm_location_sd = 2131231454;
  
  public static final int pm_material = 2131231455;
  
  public static final int pm_material_code = 2131231456;
  
  public static final int pm_material_code_sv = 2131231457;
  
  public static final int pm_material_coding = 2131231458;
  
  public static final int pm_material_coding_sv = 2131231459;
  
  public static final int pm_material_name = 2131231460;
  
  public static final int pm_material_name_sv = 2131231461;
  
  public static final int pm_material_sd = 2131231462;
  
  public static final int pm_material_spec = 2131231463;
  
  public static final int pm_material_spec_sv = 2131231464;
  
  public static final int pm_material_unit = 2131231465;
  
  public static final int pm_mr_order_sd = 2131231466;
  
  public static final int pm_mto = 2131231467;
  
  public static final int pm_mto_num_sv = 2131231468;
  
  public static final int pm_mto_sv = 2131231469;
  
  public static final int pm_order_no_sd = 2131231470;
  
  public static final int pm_out_order = 2131231471;
  
  public static final int pm_out_row_no = 2131231472;
  
  public static final int pm_outbound_source_type_stv = 2131231473;
  
  public static final int pm_pick_qt = 2131231474;
  
  public static final int pm_pick_time = 2131231475;
  
  public static final int pm_picking_order_sd = 2131231476;
  
  public static final int pm_plate = 2131231477;
  
  public static final int pm_pre_batchNo = 2131231478;
  
  public static final int pm_pre_batch_no = 2131231479;
  
  public static final int pm_pre_batch_no_sv = 2131231480;
  
  public static final int pm_pre_identifyNo = 2131231481;
  
  public static final int pm_pre_identify_sd = 2131231482;
  
  public static final int pm_pre_no_sv = 2131231483;
  
  public static final int pm_prep_identify_no = 2131231484;
  
  public static final int pm_prep_num = 2131231485;
  
  public static final int pm_product_code = 2131231486;
  
  public static final int pm_product_name = 2131231487;
  
  public static final int pm_quantity_shipped = 2131231488;
  
  public static final int pm_query_btn = 2131231489;
  
  public static final int pm_remark = 2131231490;
  
  public static final int pm_remark_sd = 2131231491;
  
  public static final int pm_remark_sv = 2131231492;
  
  public static final int pm_reserved_batch_num_sv = 2131231493;
  
  public static final int pm_reserved_tag_num_sv = 2131231494;
  
  public static final int pm_return_account = 2131231495;
  
  public static final int pm_return_num_sd = 2131231496;
  
  public static final int pm_return_order_mto = 2131231497;
  
  public static final int pm_return_quantity_shipped = 2131231498;
  
  public static final int pm_return_sales_order_lines = 2131231499;
  
  public static final int pm_return_sales_order_no = 2131231500;
  
  public static final int pm_rm_sd = 2131231501;
  
  public static final int pm_row_no = 2131231502;
  
  public static final int pm_rs_num = 2131231503;
  
  public static final int pm_sale_order = 2131231504;
  
  public static final int pm_sale_order_no = 2131231505;
  
  public static final int pm_sequence_no = 2131231506;
  
  public static final int pm_serial_number = 2131231507;
  
  public static final int pm_source_from = 2131231508;
  
  public static final int pm_source_order_number_sd = 2131231509;
  
  public static final int pm_status = 2131231510;
  
  public static final int pm_stock_flow_card_no = 2131231511;
  
  public static final int pm_stock_flow_card_num_sv = 2131231512;
  
  public static final int pm_stock_flowcard_no_sv = 2131231513;
  
  public static final int pm_stock_state = 2131231514;
  
  public static final int pm_stock_unit_name = 2131231515;
  
  public static final int pm_stock_unit_qty = 2131231516;
  
  /**
   * pm_storageLocation (2131231517) comes before pm_storage_location (2131231518) because 'L'
   * sorts below '_'.
   */
  public static final int pm_storageLocation = 2131231517;
  
  public static final int pm_storage_location = 2131231518;
  
  public static final int pm_store_num_sd = 2131231519;
  
  public static final int pm_techNo = 2131231520;
  
  public static final int pm_tv_bom = 2131231521;
  
  public static final int pm_tv_choose_stock = 2131231522;
  
  public static final int pm_tv_fifo = 2131231523;
  
  public static final int pm_tv_fifo_v2 = 2131231524;
  
  public static final int pm_warehouse = 2131231525;
  
  public static final int pm_was_deliver_account = 2131231526;
  
  public static final int pm_work_order_no = 2131231527;
  
  public static final int pm_work_order_no_sd = 2131231528;
  
  public static final int pm_work_order_number_sd = 2131231529;
  
  public static final int pm_write_bill_no_sd = 2131231530;
  
  public static final int pm_write_no = 2131231531;
  
  public static final int pop_item_content_tv = 2131231532;
  
  public static final int popular = 2131231533;
  
  public static final int preview_image = 2131231534;
  
  public static final int preview_view = 2131231535;
  
  public static final int progress = 2131231536;
  
  public static final int progressBar = 2131231537;
  
  public static final int progress_circular = 2131231538;
  
  public static final int progress_horizontal = 2131231539;
  
  public static final int progressbar = 2131231540;
  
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
  
  public static final int psb_view = 2131231557;
  
  /**
   * Start of a 69-name run sharing this prefix, from 2131231558 to 2131231626 at
   * purchase_write_no_rv. The two camel-case barCode names sort ahead of purchase_bar_code
   * (2131231560).
   */
  public static final int purchase_barCode_return_sd = 2131231558;
  
  public static final int purchase_barCode_store_sd = 2131231559;
  
  public static final int purchase_bar_code = 2131231560;
  
  public static final int purchase_bar_code_sd = 2131231561;
  
  public static final int purchase_barcode = 2131231562;
  
  public static final int purchase_batchNo = 2131231563;
  
  public static final int purchase_batch_num = 2131231564;
  
  public static final int purchase_batch_num_sv = 2131231565;
  
  public static final int purchase_cancel_btn = 2131231566;
  
  public static final int purchase_clear_btn = 2131231567;
  
  public static final int purchase_clear_tv = 2131231568;
  
  public static final int purchase_expand_ib = 2131231569;
  
  public static final int purchase_hand_write_no_sd = 2131231570;
  
  public static final int purchase_line_num = 2131231571;
  
  public static final int purchase_ll = 2131231572;
  
  public static final int purchase_location_sd = 2131231573;
  
  public static final int purchase_material = 2131231574;
  
  public static final int purchase_material_code = 2131231575;
  
  public static final int purchase_material_code_sd = 2131231576;
  
  public static final int purchase_material_code_sv = 2131231577;
  
  public static final int purchase_material_coding = 2131231578;
  
  public static final int purchase_material_coding_sv = 2131231579;
  
  public static final int purchase_material_name = 2131231580;
  
  public static final int purchase_material_name_sv = 2131231581;
  
  public static final int purchase_material_sd = 2131231582;
  
  public static final int purchase_material_spec = 2131231583;
  
  public static final int purchase_material_spec_sv = 2131231584;
  
  public static final int purchase_mto_no = 2131231585;
  
  public static final int purchase_mto_no_sd = 2131231586;
  
  public static final int purchase_mto_no_sv = 2131231587;
  
  public static final int purchase_order_barcode = 2131231588;
  
  public static final int purchase_order_batchNo = 2131231589;
  
  public static final int purchase_order_iv_stock_selected = 2131231590;
  
  public static final int purchase_order_material_code = 2131231591;
  
  public static final int purchase_order_material_name = 2131231592;
  
  public static final int purchase_order_material_spec = 2131231593;
  
  public static final int purchase_order_mto_no = 2131231594;
  
  public static final int purchase_order_no_sd = 2131231595;
  
  public static final int purchase_order_num_sv = 2131231596;
  
  public static final int purchase_order_number_sd = 2131231597;
  
  public static final int purchase_order_qty = 2131231598;
  
  public static final int purchase_order_receipt_no = 2131231599;
  
  public static final int purchase_order_reserved_batch_no = 2131231600;
  
  public static final int purchase_order_supplier = 2131231601;
  
  public static final int purchase_outbound_source_type_stv = 2131231602;
  
  public static final int purchase_product_batch_no_sd = 2131231603;
  
  public static final int purchase_purchase_no_sd = 2131231604;
  
  public static final int purchase_qty = 2131231605;
  
  public static final int purchase_query_btn = 2131231606;
  
  public static final int purchase_rbn_sv = 2131231607;
  
  public static final int purchase_receipt_no = 2131231608;
  
  public static final int purchase_receipt_no_sd = 2131231609;
  
  public static final int purchase_receive_rowno = 2131231610;
  
  public static final int purchase_remark = 2131231611;
  
  public static final int purchase_remark_sd = 2131231612;
  
  public static final int purchase_reserved_batch_no = 2131231613;
  
  public static final int purchase_reserved_batch_no_sd = 2131231614;
  
  public static final int purchase_source_from_rv = 2131231615;
  
  public static final int purchase_source_order_number_sd = 2131231616;
  
  public static final int purchase_stock_qty_sv = 2131231617;
  
  public static final int purchase_submit_btn = 2131231618;
  
  public static final int purchase_supplier = 2131231619;
  
  public static final int purchase_supplier_no_sd = 2131231620;
  
  public static final int purchase_supplier_sd = 2131231621;
  
  public static final int purchase_supplier_sv = 2131231622;
  
  public static final int purchase_tv_choose_stock = 2131231623;
  
  public static final int purchase_warehousing_qt = 2131231624;
  
  public static final int purchase_warehousing_time = 2131231625;
  
  public static final int purchase_write_no_rv = 2131231626;
  
  /**
   * The purreturn names (2131231627 to 2131231638) follow every purchase_ name because "purc"
   * sorts before "purr".
   */
  public static final int purreturn_barcode = 2131231627;
  
  public static final int purreturn_date = 2131231628;
  
  public static final int purreturn_hand_write_no = 2131231629;
  
  public static final int purreturn_material = 2131231630;
  
  public static final int purreturn_outbound_source_type_stv = 2131231631;
  
  public static final int purreturn_purchase_no = 2131231632;
  
  public static final int purreturn_receipt_no = 2131231633;
  
  public static final int purreturn_storage_location = 2131231634;
  
  public static final int purreturn_txt_choose_receipt = 2131231635;
  
  public static final int purreturn_txt_choose_stock = 2131231636;
  
  public static final int purreturn_txt_choose_stock_bottom = 2131231637;
  
  public static final int purreturn_warehourse = 2131231638;
  
  /**
   * Start of a 72-name run sharing this prefix, from 2131231639 to 2131231710 at pw_work_order_no.
   * The pw_cn_ and pw_tc_ sub-runs each stay contiguous because they share the longer prefix.
   */
  public static final int pw_barcode_rcv = 2131231639;
  
  public static final int pw_batch_code = 2131231640;
  
  public static final int pw_batch_num = 2131231641;
  
  public static final int pw_batch_num_sd = 2131231642;
  
  public static final int pw_bill_no = 2131231643;
  
  public static final int pw_bill_no_sd = 2131231644;
  
  public static final int pw_cancel_btn = 2131231645;
  
  public static final int pw_case_num = 2131231646;
  
  public static final int pw_clear_tv = 2131231647;
  
  public static final int pw_cn_batch_num_sv = 2131231648;
  
  public static final int pw_cn_bill_no_sv = 2131231649;
  
  public static final int pw_cn_clear_btn = 2131231650;
  
  public static final int pw_cn_ll = 2131231651;
  
  public static final int pw_cn_location_sd = 2131231652;
  
  public static final int pw_cn_pc_sv = 2131231653;
  
  public static final int pw_cn_pn_sv = 2131231654;
  
  public static final int pw_cn_rbn_sv = 2131231655;
  
  public static final int pw_cn_sd = 2131231656;
  
  public static final int pw_cn_spec_sv = 2131231657;
  
  public static final int pw_cn_submit_btn = 2131231658;
  
  public static final int pw_cn_unit_sv = 2131231659;
  
  public static final int pw_combine_batch_no = 2131231660;
  
  public static final int pw_combine_bn = 2131231661;
  
  public static final int pw_expand_ib = 2131231662;
  
  public static final int pw_hand_write_no_sd = 2131231663;
  
  public static final int pw_handwritten_order_no = 2131231664;
  
  public static final int pw_mto_no_rcv = 2131231665;
  
  public static final int pw_outbound_source_type = 2131231666;
  
  public static final int pw_outbound_source_type_stv = 2131231667;
  
  public static final int pw_pc_sv = 2131231668;
  
  public static final int pw_process_code = 2131231669;
  
  public static final int pw_process_no = 2131231670;
  
  public static final int pw_product = 2131231671;
  
  public static final int pw_product_coding = 2131231672;
  
  public static final int pw_product_spec = 2131231673;
  
  public static final int pw_query_btn = 2131231674;
  
  public static final int pw_rbn = 2131231675;
  
  public static final int pw_remark_rcv = 2131231676;
  
  public static final int pw_reserved_id_no_rcv = 2131231677;
  
  public static final int pw_serial_number = 2131231678;
  
  public static final int pw_serial_number_sd = 2131231679;
  
  public static final int pw_serial_number_sv = 2131231680;
  
  public static final int pw_tc_bar_code_sv = 2131231681;
  
  public static final int pw_tc_barcode_sd = 2131231682;
  
  public static final int pw_tc_batch_num_sv = 2131231683;
  
  public static final int pw_tc_bill_no_sd = 2131231684;
  
  public static final int pw_tc_clear_btn = 2131231685;
  
  public static final int pw_tc_done_num_sv = 2131231686;
  
  public static final int pw_tc_in_stock_num_sv = 2131231687;
  
  public static final int pw_tc_ll = 2131231688;
  
  public static final int pw_tc_location_sd = 2131231689;
  
  public static final int pw_tc_mto_no_sd = 2131231690;
  
  public static final int pw_tc_mto_no_sv = 2131231691;
  
  public static final int pw_tc_outbound_source_type_stv = 2131231692;
  
  public static final int pw_tc_pc_sv = 2131231693;
  
  public static final int pw_tc_pn_sv = 2131231694;
  
  public static final int pw_tc_product_batch_no_sd = 2131231695;
  
  public static final int pw_tc_product_code_sd = 2131231696;
  
  public static final int pw_tc_rbn_sv = 2131231697;
  
  public static final int pw_tc_remark_sd = 2131231698;
  
  public static final int pw_tc_reserved_batch_no_sd = 2131231699;
  
  public static final int pw_tc_reserved_identity_no_sd = 2131231700;
  
  public static final int pw_tc_source_order_number_sd = 2131231701;
  
  public static final int pw_tc_spec_sv = 2131231702;
  
  public static final int pw_tc_submit_btn = 2131231703;
  
  public static final int pw_tc_to_outgo_num_sd = 2131231704;
  
  public static final int pw_tc_work_order_no_sd = 2131231705;
  
  public static final int pw_unit_sv = 2131231706;
  
  public static final int pw_warehousing_name = 2131231707;
  
  public static final int pw_warehousing_qt = 2131231708;
  
  public static final int pw_warehousing_time = 2131231709;
  
  public static final int pw_work_order_no = 2131231710;
  
  public static final int query_cl = 2131231711;
  
  public static final int quit = 2131231712;
  
  public static final int radio = 2131231713;
  
  /**
   * Assigned 2131231714 by the static block, between radio (2131231713) and rb_left (2131231715).
   */
  public static final int rb_close_log;
  
  public static final int rb_left = 2131231715;
  
  /**
   * Gets 2131231716 from the static block, between rb_left (2131231715) and rb_right (2131231717),
   * because "rb_o" sorts between "rb_l" and "rb_r".
   */
  public static final int rb_open_log;
  
  public static final int rb_right = 2131231717;
  
  /**
   * Start of a 41-name run sharing this prefix, from 2131231718 to 2131231758 at rcv_warehourse.
   * As elsewhere, rcv_batchNo (2131231719) precedes rcv_batch_no (2131231720).
   */
  public static final int rcv_barcode = 2131231718;
  
  public static final int rcv_batchNo = 2131231719;
  
  public static final int rcv_batch_no = 2131231720;
  
  public static final int rcv_box_no = 2131231721;
  
  public static final int rcv_cardNo = 2131231722;
  
  public static final int rcv_card_no = 2131231723;
  
  public static final int rcv_hand_write_no = 2131231724;
  
  public static final int rcv_inventory_code = 2131231725;
  
  public static final int rcv_inventory_date = 2131231726;
  
  public static final int rcv_inventory_name = 2131231727;
  
  public static final int rcv_inventory_people = 2131231728;
  
  public static final int rcv_material_code = 2131231729;
  
  public static final int rcv_material_name = 2131231730;
  
  public static final int rcv_material_spec = 2131231731;
  
  public static final int rcv_material_type = 2131231732;
  
  public static final int rcv_mto = 2131231733;
  
  public static final int rcv_order_no = 2131231734;
  
  public static final int rcv_order_row_no = 2131231735;
  
  public static final int rcv_pre_batchNo = 2131231736;
  
  public static final int rcv_pre_batch_no = 2131231737;
  
  public static final int rcv_qty = 2131231738;
  
  public static final int rcv_receipt_no = 2131231739;
  
  public static final int rcv_reserve_tag = 2131231740;
  
  public static final int rcv_row_no = 2131231741;
  
  public static final int rcv_source_type = 2131231742;
  
  public static final int rcv_sout_code = 2131231743;
  
  public static final int rcv_sout_customer = 2131231744;
  
  public static final int rcv_sout_date = 2131231745;
  
  public static final int rcv_sout_order = 2131231746;
  
  public static final int rcv_state = 2131231747;
  
  public static final int rcv_stock_state = 2131231748;
  
  public static final int rcv_stock_unit_name = 2131231749;
  
  public static final int rcv_stock_unit_qty = 2131231750;
  
  public static final int rcv_stock_unit_rate = 2131231751;
  
  public static final int rcv_storage_location = 2131231752;
  
  public static final int rcv_storage_status = 2131231753;
  
  public static final int rcv_supplier = 2131231754;
  
  public static final int rcv_sure_date = 2131231755;
  
  public static final int rcv_sure_people = 2131231756;
  
  public static final int rcv_unit = 2131231757;
  
  public static final int rcv_warehourse = 2131231758;
  
  public static final int recycler = 2131231759;
  
  public static final int recycler_setting = 2131231760;
  
  public static final int recycler_view = 2131231761;
  
  /**
   * The static block sets 2131231762, between recycler_view (2131231761) and refresh_layout
   * (2131231763). The shorter name sorts first.
   */
  public static final int refresh;
  
  public static final int refresh_layout = 2131231763;
  
  public static final int restart_preview = 2131231764;
  
  public static final int return_batch_num = 2131231765;
  
  public static final int return_location = 2131231766;
  
  public static final int return_mto = 2131231767;
  
  public static final int return_reserve_batch_num = 2131231768;
  
  public static final int return_reserve_identify_num = 2131231769;
  
  public static final int return_scan_result = 2131231770;
  
  public static final int return_stock_mto = 2131231771;
  
  public static final int rg_content = 2131231772;
  
  /**
   * Set to 2131231773 by the static block, between rg_content (2131231772) and right (2131231774),
   * since "rg_" sorts before "ri".
   */
  public static final int rg_log_switch;
  
  public static final int right = 2131231774;
  
  public static final int right_icon = 2131231775;
  
  public static final int right_side = 2131231776;
  
  public static final int rim = 2131231777;
  
  public static final int rlTitle = 2131231778;
  
  public static final int rl_item_root = 2131231779;
  
  public static final int rl_root = 2131231780;
  
  public static final int rl_title_bar = 2131231781;
  
  public static final int rlayout_cancel = 2131231782;
  
  public static final int rlayout_confirm = 2131231783;
  
  public static final int rootView = 2131231784;
  
  public static final int rootViewBg = 2131231785;
  
  public static final int root_fl = 2131231786;
  
  public static final int round_group = 2131231787;
  
  public static final int row = 2131231788;
  
  public static final int row_reverse = 2131231789;
  
  public static final int rv_topbar = 2131231790;
  
  /**
   * Given 2131231791 in the static block, the last name before the sale_ run, which starts at
   * 2131231792.
   */
  public static final int rv_urls;
  
  /**
   * Start of a 31-name run sharing this prefix, from 2131231792 to 2131231822 at sale_work_no. The
   * sale_return_ names form a contiguous block inside it.
   */
  public static final int sale_box_no = 2131231792;
  
  public static final int sale_card_no = 2131231793;
  
  public static final int sale_deliver_order = 2131231794;
  
  public static final int sale_deliver_order_no = 2131231795;
  
  public static final int sale_deliver_sigle_order = 2131231796;
  
  public static final int sale_lpn = 2131231797;
  
  public static final int sale_return_account = 2131231798;
  
  public static final int sale_return_account_total = 2131231799;
  
  public static final int sale_return_bar_code_sd = 2131231800;
  
  public static final int sale_return_customer = 2131231801;
  
  public static final int sale_return_deliver_account = 2131231802;
  
  public static final int sale_return_hand_write_no_sd = 2131231803;
  
  public static final int sale_return_ll_search = 2131231804;
  
  public static final int sale_return_material_bar_code_sv = 2131231805;
  
  public static final int sale_return_mto = 2131231806;
  
  public static final int sale_return_order_line_number = 2131231807;
  
  public static final int sale_return_order_number_sd = 2131231808;
  
  public static final int sale_return_out_of_stock_rv = 2131231809;
  
  public static final int sale_return_outbound_source_type_stv = 2131231810;
  
  public static final int sale_return_product_code_sd = 2131231811;
  
  public static final int sale_return_quantity_shipped = 2131231812;
  
  public static final int sale_return_remark_rv = 2131231813;
  
  public static final int sale_return_remark_sd = 2131231814;
  
  public static final int sale_return_sale_order_no = 2131231815;
  
  public static final int sale_return_sale_order_rv = 2131231816;
  
  public static final int sale_return_sale_single_order_rv = 2131231817;
  
  public static final int sale_return_source_from_rv = 2131231818;
  
  public static final int sale_return_source_order_number_sd = 2131231819;
  
  public static final int sale_return_user_sd = 2131231820;
  
  public static final int sale_return_write_no_rv = 2131231821;
  
  public static final int sale_work_no = 2131231822;
  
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
   * The scankit_ names (2131231835 to 2131231846) sort after scan_view (2131231834), because
   * "scan_" sorts before "scank".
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
  
  public static final int scroll = 2131231848;
  
  public static final int scrollIndicatorDown = 2131231849;
  
  public static final int scrollIndicatorUp = 2131231850;
  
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
  
  public static final int select_serail_num = 2131231867;
  
  public static final int select_serail_num_sv = 2131231868;
  
  public static final int selected = 2131231869;
  
  public static final int setting_icp = 2131231870;
  
  public static final int setting_version_tv = 2131231871;
  
  public static final int shortcut = 2131231872;
  
  public static final int showCustom = 2131231873;
  
  public static final int showHome = 2131231874;
  
  public static final int showTitle = 2131231875;
  
  /**
   * Start of a 28-name run sharing this prefix, from 2131231876 to 2131231903 at si_warehouse.
   */
  public static final int si_barcode = 2131231876;
  
  public static final int si_batch_no = 2131231877;
  
  public static final int si_batch_num = 2131231878;
  
  public static final int si_bill_no = 2131231879;
  
  public static final int si_box_no = 2131231880;
  
  public static final int si_clear_btn = 2131231881;
  
  public static final int si_location = 2131231882;
  
  public static final int si_marking = 2131231883;
  
  public static final int si_material = 2131231884;
  
  public static final int si_material_code = 2131231885;
  
  public static final int si_material_name = 2131231886;
  
  public static final int si_material_no = 2131231887;
  
  public static final int si_material_spec = 2131231888;
  
  public static final int si_material_type = 2131231889;
  
  public static final int si_mto = 2131231890;
  
  public static final int si_num = 2131231891;
  
  public static final int si_process_no = 2131231892;
  
  public static final int si_rbn = 2131231893;
  
  public static final int si_serial_head = 2131231894;
  
  public static final int si_serial_number = 2131231895;
  
  public static final int si_stock = 2131231896;
  
  public static final int si_stock_state = 2131231897;
  
  public static final int si_stock_type = 2131231898;
  
  public static final int si_stock_unit_name = 2131231899;
  
  public static final int si_stock_unit_qty = 2131231900;
  
  public static final int si_submit_btn = 2131231901;
  
  public static final int si_unit_name = 2131231902;
  
  public static final int si_warehouse = 2131231903;
  
  public static final int smallLabel = 2131231904;
  
  public static final int snackbar_action = 2131231905;
  
  public static final int snackbar_text = 2131231906;
  
  public static final int snap = 2131231907;
  
  public static final int snapMargins = 2131231908;
  
  public static final int sodiv_batch_no = 2131231909;
  
  public static final int sodiv_finish_qty = 2131231910;
  
  public static final int sodiv_pre_batch_no = 2131231911;
  
  public static final int sodiv_product_name = 2131231912;
  
  public static final int sodiv_product_specifications = 2131231913;
  
  public static final int sodv_flowcard = 2131231914;
  
  public static final int sodv_process_code = 2131231915;
  
  public static final int sodv_product_code = 2131231916;
  
  public static final int sodv_storage_location = 2131231917;
  
  public static final int sosdv_batch_no = 2131231918;
  
  public static final int sosdv_flowcard = 2131231919;
  
  public static final int sosdv_material_code = 2131231920;
  
  /**
   * Start of an 86-name run sharing this prefix, from 2131231921 to 2131232006 at
   * sout_write_bill_sd. It is followed by space_around (2131232007), because 'o' sorts before 'p'.
   */
  public static final int sout_able_out_count = 2131231921;
  
  public static final int sout_auto_submit = 2131231922;
  
  public static final int sout_available_quantity_sv = 2131231923;
  
  public static final int sout_bar_code = 2131231924;
  
  public static final int sout_bar_code_num_sv = 2131231925;
  
  public static final int sout_bar_code_sd = 2131231926;
  
  public static final int sout_batch_no = 2131231927;
  
  public static final int sout_batch_num = 2131231928;
  
  public static final int sout_batch_num_sv = 2131231929;
  
  public static final int sout_cancel_btn = 2131231930;
  
  public static final int sout_clear_btn = 2131231931;
  
  public static final int sout_clear_tv = 2131231932;
  
  public static final int sout_count = 2131231933;
  
  public static final int sout_customer_name = 2131231934;
  
  public static final int sout_customer_type = 2131231935;
  
  public static final int sout_deliver_count = 2131231936;
  
  public static final int sout_dialog_item = 2131231937;
  
  public static final int sout_expand_ib = 2131231938;
  
  public static final int sout_flow_card_sd = 2131231939;
  
  public static final int sout_has_send_qty = 2131231940;
  
  public static final int sout_issued_num_sv = 2131231941;
  
  public static final int sout_line_num = 2131231942;
  
  public static final int sout_linenumber = 2131231943;
  
  public static final int sout_ll = 2131231944;
  
  public static final int sout_ll_fifo = 2131231945;
  
  public static final int sout_ll_fifo_v2 = 2131231946;
  
  public static final int sout_location = 2131231947;
  
  public static final int sout_location_sd = 2131231948;
  
  public static final int sout_material_code = 2131231949;
  
  public static final int sout_material_code_sd = 2131231950;
  
  public static final int sout_material_name = 2131231951;
  
  public static final int sout_material_spec = 2131231952;
  
  public static final int sout_mr_sd = 2131231953;
  
  public static final int sout_mto = 2131231954;
  
  public static final int sout_order = 2131231955;
  
  public static final int sout_order_code = 2131231956;
  
  public static final int sout_order_count = 2131231957;
  
  public static final int sout_order_number_sd = 2131231958;
  
  public static final int sout_order_wait_count = 2131231959;
  
  public static final int sout_outbound_source_type_stv = 2131231960;
  
  public static final int sout_outgoing_location_qt = 2131231961;
  
  public static final int sout_outgoing_qt = 2131231962;
  
  public static final int sout_outgoing_time = 2131231963;
  
  public static final int sout_picking_order_sd = 2131231964;
  
  public static final int sout_pre_label = 2131231965;
  
  public static final int sout_prep_batch_no = 2131231966;
  
  public static final int sout_prep_identify_no = 2131231967;
  
  public static final int sout_product = 2131231968;
  
  public static final int sout_product_code = 2131231969;
  
  public static final int sout_product_coding_sd = 2131231970;
  
  public static final int sout_product_coding_sv = 2131231971;
  
  public static final int sout_product_name = 2131231972;
  
  public static final int sout_product_num = 2131231973;
  
  public static final int sout_product_spec = 2131231974;
  
  public static final int sout_product_standards_sv = 2131231975;
  
  public static final int sout_product_sv = 2131231976;
  
  public static final int sout_qty = 2131231977;
  
  public static final int sout_queery_btn = 2131231978;
  
  public static final int sout_remark = 2131231979;
  
  public static final int sout_remark_sd = 2131231980;
  
  public static final int sout_reserved_batch_num_sv = 2131231981;
  
  public static final int sout_reserved_tag_num_sv = 2131231982;
  
  public static final int sout_row_no = 2131231983;
  
  public static final int sout_sale_bill_sd = 2131231984;
  
  public static final int sout_sale_line_num = 2131231985;
  
  public static final int sout_self_input_num = 2131231986;
  
  public static final int sout_serial_no = 2131231987;
  
  public static final int sout_serial_number = 2131231988;
  
  public static final int sout_serial_number_sv = 2131231989;
  
  public static final int sout_shipment_bill = 2131231990;
  
  public static final int sout_shipment_bill_sd = 2131231991;
  
  public static final int sout_shipment_line_number = 2131231992;
  
  public static final int sout_shipment_num = 2131231993;
  
  public static final int sout_shipment_num_sv = 2131231994;
  
  public static final int sout_source_from = 2131231995;
  
  public static final int sout_source_order_number_sd = 2131231996;
  
  public static final int sout_submit_btn = 2131231997;
  
  public static final int sout_tv_choose_out = 2131231998;
  
  public static final int sout_tv_choose_stock = 2131231999;
  
  public static final int sout_tv_fifo = 2131232000;
  
  public static final int sout_tv_fifo_v2 = 2131232001;
  
  public static final int sout_unit = 2131232002;
  
  public static final int sout_user_sd = 2131232003;
  
  public static final int sout_warehouse = 2131232004;
  
  public static final int sout_work_order_sd = 2131232005;
  
  public static final int sout_write_bill_sd = 2131232006;
  
  public static final int space_around = 2131232007;
  
  public static final int space_between = 2131232008;
  
  public static final int space_evenly = 2131232009;
  
  public static final int spacer = 2131232010;
  
  public static final int spec_nsv_root = 2131232011;
  
  public static final int special_effects_controller_view_tag = 2131232012;
  
  public static final int split_action_bar = 2131232013;
  
  public static final int spread = 2131232014;
  
  public static final int spread_inside = 2131232015;
  
  public static final int src_atop = 2131232016;
  
  public static final int src_in = 2131232017;
  
  public static final int src_over = 2131232018;
  
  public static final int sreturn_bar_code = 2131232019;
  
  public static final int sreturn_product_coding_sv = 2131232020;
  
  public static final int sreturn_product_standards_sv = 2131232021;
  
  public static final int sreturn_product_sv = 2131232022;
  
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
   * Start of a 50-name run sharing this prefix, from 2131232036 to 2131232085 at
   * sw_work_order_no_sd. This is the last prefix run before tabMode (2131232086).
   */
  public static final int sw_bar_code_sv = 2131232036;
  
  public static final int sw_barcode_rcv = 2131232037;
  
  public static final int sw_barcode_sd = 2131232038;
  
  public static final int sw_batch_num = 2131232039;
  
  public static final int sw_batch_num_sd = 2131232040;
  
  public static final int sw_batch_num_sv = 2131232041;
  
  public static final int sw_bill_no = 2131232042;
  
  public static final int sw_bill_no_sd = 2131232043;
  
  public static final int sw_cancel_btn = 2131232044;
  
  public static final int sw_clear_btn = 2131232045;
  
  public static final int sw_clear_tv = 2131232046;
  
  public static final int sw_expand_ib = 2131232047;
  
  public static final int sw_hand_write_no_sd = 2131232048;
  
  public static final int sw_handwritten_order_no = 2131232049;
  
  public static final int sw_location_name = 2131232050;
  
  public static final int sw_location_sd = 2131232051;
  
  public static final int sw_mto_no_rcv = 2131232052;
  
  public static final int sw_mto_no_sd = 2131232053;
  
  public static final int sw_mto_no_sv = 2131232054;
  
  public static final int sw_outbound_source_type = 2131232055;
  
  public static final int sw_outbound_source_type_stv = 2131232056;
  
  public static final int sw_pc_sv = 2131232057;
  
  public static final int sw_process_no = 2131232058;
  
  public static final int sw_process_no_sv = 2131232059;
  
  public static final int sw_product = 2131232060;
  
  public static final int sw_product_batch_no_sd = 2131232061;
  
  public static final int sw_product_code_sd = 2131232062;
  
  public static final int sw_product_coding = 2131232063;
  
  public static final int sw_product_name_sv = 2131232064;
  
  public static final int sw_product_spec = 2131232065;
  
  public static final int sw_product_spec_sv = 2131232066;
  
  public static final int sw_query_btn = 2131232067;
  
  public static final int sw_rbn = 2131232068;
  
  public static final int sw_rbn_sv = 2131232069;
  
  public static final int sw_remark_rcv = 2131232070;
  
  public static final int sw_remark_sd = 2131232071;
  
  public static final int sw_reserved_batch_no_sd = 2131232072;
  
  public static final int sw_reserved_id_no_rcv = 2131232073;
  
  public static final int sw_reserved_identity_no_sd = 2131232074;
  
  public static final int sw_source_order_number_sd = 2131232075;
  
  public static final int sw_sq_sv = 2131232076;
  
  public static final int sw_submit_btn = 2131232077;
  
  public static final int sw_tc_ll = 2131232078;
  
  public static final int sw_to_outgo_num_sd = 2131232079;
  
  public static final int sw_warehousing_qt = 2131232080;
  
  public static final int sw_warehousing_time = 2131232081;
  
  public static final int sw_weight = 2131232082;
  
  public static final int sw_weight_sd = 2131232083;
  
  public static final int sw_work_order_no = 2131232084;
  
  public static final int sw_work_order_no_sd = 2131232085;
  
  public static final int tabMode = 2131232086;
  
  public static final int tab_by_has_inventory = 2131232087;
  
  public static final int tab_by_not_inventory = 2131232088;
  
  public static final int tag_accessibility_actions = 2131232089;
  
  public static final int tag_accessibility_clickable_spans = 2131232090;
  
  public static final int tag_accessibility_heading = 2131232091;
  
  public static final int tag_accessibility_pane_title = 2131232092;
  
  public static final int tag_screen_reader_focusable = 2131232093;
  
  public static final int tag_transition_group = 2131232094;
  
  public static final int tag_unhandled_key_event_manager = 2131232095;
  
  public static final int tag_unhandled_key_listeners = 2131232096;
  
  public static final int text = 2131232097;
  
  public static final int text2 = 2131232098;
  
  public static final int textSpacerNoButtons = 2131232099;
  
  public static final int textSpacerNoTitle = 2131232100;
  
  public static final int textStart = 2131232101;
  
  public static final int text_input_password_toggle = 2131232102;
  
  public static final int textinput_counter = 2131232103;
  
  public static final int textinput_error = 2131232104;
  
  public static final int textinput_helper_text = 2131232105;
  
  public static final int time = 2131232106;
  
  public static final int timepicker = 2131232107;
  
  public static final int title = 2131232108;
  
  public static final int titleBar = 2131232109;
  
  public static final int titleDividerNoCustom = 2131232110;
  
  public static final int title_bar = 2131232111;
  
  public static final int title_bar_line = 2131232112;
  
  public static final int title_scan = 2131232113;
  
  public static final int title_scan_level_two = 2131232114;
  
  public static final int title_template = 2131232115;
  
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
   * The camel-case tv names, tvBack through tvTitle, take 2131232131 to 2131232135, ahead of every
   * tv_ name, because upper-case letters sort below the underscore.
   */
  public static final int tvBack = 2131232131;
  
  public static final int tvCamera = 2131232132;
  
  public static final int tvChangeMode = 2131232133;
  
  public static final int tvCheck = 2131232134;
  
  public static final int tvTitle = 2131232135;
  
  /**
   * Assigned 2131232136 by the static block, the first tv_ value, one above tvTitle (2131232135).
   */
  public static final int tv_agreement;
  
  public static final int tv_audio_name = 2131232137;
  
  public static final int tv_auto_padding_content = 2131232138;
  
  public static final int tv_barcode_after = 2131232139;
  
  public static final int tv_barcode_before = 2131232140;
  
  public static final int tv_btn1 = 2131232141;
  
  public static final int tv_btn2 = 2131232142;
  
  public static final int tv_btn3 = 2131232143;
  
  public static final int tv_cancel = 2131232144;
  
  /**
   * The static block sets 2131232145. This starts a run of six consecutive blank finals,
   * tv_change_mobile through tv_company, holding 2131232145 to 2131232150.
   */
  public static final int tv_change_mobile;
  
  /**
   * Gets 2131232146 from the static block. "change_s" sorts after "change_m".
   */
  public static final int tv_change_scan_code;
  
  /**
   * Set to 2131232147 by the static block, first of the tv_code_ names.
   */
  public static final int tv_code_grant_login;
  
  /**
   * The static block assigns 2131232148; "code_h" sorts before "code_r".
   */
  public static final int tv_code_hints;
  
  /**
   * Given 2131232149 in the static block, the last tv_code_ value.
   */
  public static final int tv_code_refresh;
  
  /**
   * Assigned 2131232150 by the static block. tv_confirm (2131232151) follows because "com" sorts
   * before "con".
   */
  public static final int tv_company;
  
  public static final int tv_confirm = 2131232151;
  
  public static final int tv_content = 2131232152;
  
  /**
   * Gets 2131232153 from the static block, between tv_content (2131232152) and
   * tv_current_data_time (2131232154). "cur_" sorts before "curr" because '_' is lower than 'r'.
   */
  public static final int tv_cur_url;
  
  public static final int tv_current_data_time = 2131232154;
  
  public static final int tv_current_time = 2131232155;
  
  public static final int tv_data_empty = 2131232156;
  
  public static final int tv_duration = 2131232157;
  
  public static final int tv_empty = 2131232158;
  
  public static final int tv_empty_text = 2131232159;
  
  public static final int tv_empty_tip = 2131232160;
  
  public static final int tv_end_date = 2131232161;
  
  public static final int tv_error = 2131232162;
  
  public static final int tv_error_content = 2131232163;
  
  public static final int tv_error_retry = 2131232164;
  
  public static final int tv_filter = 2131232165;
  
  public static final int tv_folder_name = 2131232166;
  
  public static final int tv_gx_code = 2131232167;
  
  public static final int tv_gx_no = 2131232168;
  
  public static final int tv_head_title = 2131232169;
  
  public static final int tv_hint = 2131232170;
  
  public static final int tv_hollow_btn_tip = 2131232171;
  
  /**
   * The static block sets 2131232172, between tv_hollow_btn_tip (2131232171) and tv_kown
   * (2131232173).
   */
  public static final int tv_icp;
  
  public static final int tv_kown = 2131232173;
  
  public static final int tv_location_tips = 2131232174;
  
  public static final int tv_material_base_count = 2131232175;
  
  public static final int tv_material_code = 2131232176;
  
  public static final int tv_material_name = 2131232177;
  
  public static final int tv_material_spec = 2131232178;
  
  public static final int tv_max = 2131232179;
  
  public static final int tv_media_tag = 2131232180;
  
  public static final int tv_msg = 2131232181;
  
  public static final int tv_no = 2131232182;
  
  public static final int tv_permission_message = 2131232183;
  
  public static final int tv_permission_title = 2131232184;
  
  /**
   * Set to 2131232185 by the static block, between tv_permission_title (2131232184) and
   * tv_pick_count (2131232186), since "ph" sorts before "pi".
   */
  public static final int tv_phone_grant_login;
  
  public static final int tv_pick_count = 2131232186;
  
  public static final int tv_position = 2131232187;
  
  public static final int tv_private_agreement = 2131232188;
  
  public static final int tv_product_base_count = 2131232189;
  
  public static final int tv_prompt = 2131232190;
  
  public static final int tv_recommend = 2131232191;
  
  public static final int tv_refresh = 2131232192;
  
  public static final int tv_report_count = 2131232193;
  
  public static final int tv_report_submit = 2131232194;
  
  public static final int tv_retry = 2131232195;
  
  /**
   * Given 2131232196 in the static block, between tv_retry (2131232195) and tv_select_content
   * (2131232197), since "sc" sorts before "se".
   */
  public static final int tv_scan_code_tip;
  
  public static final int tv_select_content = 2131232197;
  
  public static final int tv_select_line_number = 2131232198;
  
  public static final int tv_select_order = 2131232199;
  
  public static final int tv_select_tag = 2131232200;
  
  public static final int tv_snack_message = 2131232201;
  
  public static final int tv_start_date = 2131232202;
  
  public static final int tv_stock_count = 2131232203;
  
  public static final int tv_stock_status = 2131232204;
  
  public static final int tv_tip = 2131232205;
  
  public static final int tv_title = 2131232206;
  
  public static final int tv_title_after = 2131232207;
  
  public static final int tv_title_before = 2131232208;
  
  public static final int tv_top_tips = 2131232209;
  
  public static final int tv_total_duration = 2131232210;
  
  public static final int tv_unit_name = 2131232211;
  
  public static final int tv_url = 2131232212;
  
  public static final int tv_user_agreement = 2131232213;
  
  /**
   * The static block assigns 2131232214, between tv_user_agreement (2131232213) and
   * tv_warning_message (2131232215).
   */
  public static final int tv_version;
  
  public static final int tv_warning_message = 2131232215;
  
  public static final int txt_agree = 2131232216;
  
  public static final int txt_btn = 2131232217;
  
  public static final int txt_cancel = 2131232218;
  
  public static final int txt_clear = 2131232219;
  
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
  
  /**
   * Gets 2131232233 from the static block, between txt_look (2131232232) and txt_name
   * (2131232234).
   */
  public static final int txt_msg;
  
  public static final int txt_name = 2131232234;
  
  public static final int txt_not_agree = 2131232235;
  
  public static final int txt_phone = 2131232236;
  
  public static final int txt_prep_batch_num = 2131232237;
  
  public static final int txt_prep_num = 2131232238;
  
  public static final int txt_privacy_policy = 2131232239;
  
  /**
   * Set to 2131232240 by the static block, after txt_privacy_policy (2131232239), because "priva"
   * sorts before "prive".
   */
  public static final int txt_private_agreement;
  
  public static final int txt_reject = 2131232241;
  
  public static final int txt_save_desc = 2131232242;
  
  public static final int txt_save_reject = 2131232243;
  
  public static final int txt_save_sure = 2131232244;
  
  public static final int txt_save_title = 2131232245;
  
  public static final int txt_sure = 2131232246;
  
  /**
   * The static block assigns 2131232247, the last blank-final value, between txt_sure (2131232246)
   * and txt_title (2131232248).
   */
  public static final int txt_time;
  
  public static final int txt_title = 2131232248;
  
  public static final int txt_update = 2131232249;
  
  public static final int txt_update_desc = 2131232250;
  
  public static final int txt_update_progress = 2131232251;
  
  public static final int txt_update_title = 2131232252;
  
  public static final int txt_user_agreement = 2131232253;
  
  /**
   * The type_ names (2131232254 to 2131232259) are a short prefix run. type_pur_order precedes
   * type_purchase because "pur_" sorts before "purc".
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
  
  public static final int useLogo = 2131232266;
  
  public static final int username_edt = 2131232267;
  
  public static final int vfView = 2131232268;
  
  public static final int video_line = 2131232269;
  
  public static final int viewBorder = 2131232270;
  
  public static final int view_hide = 2131232271;
  
  public static final int view_offset_helper = 2131232272;
  
  public static final int view_tree_lifecycle_owner = 2131232273;
  
  public static final int view_tree_saved_state_registry_owner = 2131232274;
  
  public static final int view_tree_view_model_store_owner = 2131232275;
  
  public static final int viewfinderView = 2131232276;
  
  public static final int viewfinder_view = 2131232277;
  
  public static final int visible = 2131232278;
  
  public static final int visible_removing_fragment_view_tag = 2131232279;
  
  public static final int warehouse_qty = 2131232280;
  
  public static final int warehouse_rate = 2131232281;
  
  public static final int warehouse_unit = 2131232282;
  
  public static final int withText = 2131232283;
  
  public static final int wrap = 2131232284;
  
  public static final int wrap_content = 2131232285;
  
  public static final int wrap_reverse = 2131232286;
  
  /**
   * Highest value, 2131232287. It equals 2131230720 + 1567, consistent with 1568 fields each one
   * above the one before.
   */
  public static final int year = 2131232287;
  
  static {
    // The static block runs once, when the class is initialized. It assigns all 47 blank finals in
    // ascending value order, from 2131230811 here to 2131232247 on its last line. Each blank final
    // needs exactly one assignment here: dropping a line or repeating one is a compile error.
    // Until this block has run, no other class can observe these fields, because reading any of
    // them triggers the initialization first.
    btn_back_login = 2131230811;
    btn_boss_login = 2131230812;
    btn_check_bind = 2131230814;
    btn_custom_url = 2131230821;
    btn_retry = 2131230824;
    cb_agreement = 2131230834;
    cl_without_network = 2131230848;
    content_edt = 2131230873;
    delete_iv = 2131230888;
    edit_verify = 2131230955;
    et_boss_password = 2131230965;
    et_custom_url = 2131230966;
    img_eye = 2131231037;
    iv_code = 2131231111;
    iv_loading = 2131231119;
    left_head_tv = 2131231155;
    ll_boss_login = 2131231181;
    ll_expire = 2131231196;
    ll_get_bind_info = 2131231197;
    ll_load_center = 2131231205;
    ll_mobile_login = 2131231209;
    ll_normal = 2131231211;
    ll_scan_code_login = 2131231220;
    // Assignments follow the same name order as the declarations. This run covers the login_ and
    // member_ names, 2131231244 to 2131231268, before the rb_ and tv_ names.
    login_btn = 2131231244;
    login_pwd_tv = 2131231249;
    login_user_name_tv = 2131231252;
    member_rlv = 2131231268;
    rb_close_log = 2131231714;
    rb_open_log = 2131231716;
    refresh = 2131231762;
    rg_log_switch = 2131231773;
    rv_urls = 2131231791;
    // From here to the end, the block assigns the tv_ and txt_ blank finals, 2131232136 through
    // 2131232247. Each is placed so the full sequence of 1568 values stays consecutive.
    tv_agreement = 2131232136;
    tv_change_mobile = 2131232145;
    tv_change_scan_code = 2131232146;
    tv_code_grant_login = 2131232147;
    tv_code_hints = 2131232148;
    tv_code_refresh = 2131232149;
    tv_company = 2131232150;
    tv_cur_url = 2131232153;
    tv_icp = 2131232172;
    tv_phone_grant_login = 2131232185;
    tv_scan_code_tip = 2131232196;
    tv_version = 2131232214;
    txt_msg = 2131232233;
    txt_private_agreement = 2131232240;
    txt_time = 2131232247;
  }
}
