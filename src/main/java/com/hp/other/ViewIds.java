/*
 * Republishes view id integers under the package com.hp.other: each field is a public static final
 * int that copies the R.id entry with its exact name, so code can read ViewIds.toolbar where it
 * would otherwise read R.id.toolbar. There is no logic, no method and no mutable state here. The
 * 665 fields are plain copies, set in declaration order when the class initializes. If each copied
 * R.id value is a compile-time constant, the fields become constants too and are inlined where
 * used. The names run in strict code-point order, and a new entry should keep that order.
 */
package com.hp.other;

/**
 * Declared final and with no methods of its own, so every use goes through static references such
 * as ViewIds.title or a static import. A switch case label may use one of these fields only when
 * the R.id value it copies is a compile-time constant. Otherwise each field is an ordinary static
 * final set once when ViewIds initializes, and an error thrown during that initialization makes
 * later uses fail with NoClassDefFoundError. No field can be reassigned, so any write to one is a
 * compile error.
 */
public final class ViewIds {

    /**
     * Names that begin with an uppercase letter sort ahead of every lowercase one, because
     * uppercase letters have lower code points. B (66) and T (84) both come before a (97), so
     * these four BaseQuickAdapter_ entries and the three TAG_ entries open the list ahead of
     * accessibility_action_clickable_span.
     */
    public static final int BaseQuickAdapter_databinding_support = R.id.BaseQuickAdapter_databinding_support;
    public static final int BaseQuickAdapter_dragging_support = R.id.BaseQuickAdapter_dragging_support;
    public static final int BaseQuickAdapter_swiping_support = R.id.BaseQuickAdapter_swiping_support;
    public static final int BaseQuickAdapter_viewholder_support = R.id.BaseQuickAdapter_viewholder_support;
    /**
     * Within the TAG_ group, the TAG_PERMISSION_ names precede TAG_SINGLE_CLICK_ID because P (80)
     * is below S (83) right after TAG_. OPERATE precedes SERVICE for the same reason at their
     * first differing letter.
     */
    public static final int TAG_PERMISSION_CLICK_OPERATE_CODE = R.id.TAG_PERMISSION_CLICK_OPERATE_CODE;
    public static final int TAG_PERMISSION_CLICK_SERVICE_CODE = R.id.TAG_PERMISSION_CLICK_SERVICE_CODE;
    public static final int TAG_SINGLE_CLICK_ID = R.id.TAG_SINGLE_CLICK_ID;
    /**
     * accessibility_action_clickable_span lands before the numbered accessibility_custom_action_
     * entries because, at the first point where the names differ, action begins with a and custom
     * begins with c.
     */
    public static final int accessibility_action_clickable_span = R.id.accessibility_action_clickable_span;
    /**
     * The 32 accessibility_custom_action_ fields cover suffixes 0 through 31 with none missing,
     * but they are sorted as text, not as numbers. After _1 come _10 to _19, then _2, then _20 to
     * _29, then _3, _30 and _31, and only then _4 to _9. A new _32 would sort between _31 and _4.
     */
    public static final int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
    public static final int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
    public static final int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
    public static final int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
    public static final int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
    public static final int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
    public static final int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
    public static final int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
    public static final int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
    public static final int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
    public static final int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
    public static final int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
    /**
     * _2 sits here, after _19, because the comparison stops at the first differing character: the
     * digit 2 (50) is greater than 1 (49), whatever follows it.
     */
    public static final int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
    public static final int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
    public static final int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
    public static final int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
    public static final int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
    public static final int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
    public static final int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
    public static final int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
    public static final int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
    public static final int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
    public static final int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
    public static final int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
    public static final int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
    public static final int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
    public static final int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
    public static final int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
    public static final int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
    public static final int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
    public static final int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
    public static final int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
    /**
     * action0 precedes action_bar because the digit 0 (48) is below the underscore (95). The same
     * rule puts line1 and line3 ahead of line_bottom further down.
     */
    public static final int action0 = R.id.action0;
    public static final int action_bar = R.id.action_bar;
    public static final int action_bar_activity_content = R.id.action_bar_activity_content;
    public static final int action_bar_container = R.id.action_bar_container;
    public static final int action_bar_root = R.id.action_bar_root;
    public static final int action_bar_spinner = R.id.action_bar_spinner;
    public static final int action_bar_subtitle = R.id.action_bar_subtitle;
    public static final int action_bar_title = R.id.action_bar_title;
    public static final int action_container = R.id.action_container;
    public static final int action_context_bar = R.id.action_context_bar;
    public static final int action_divider = R.id.action_divider;
    public static final int action_image = R.id.action_image;
    public static final int action_menu_divider = R.id.action_menu_divider;
    public static final int action_menu_presenter = R.id.action_menu_presenter;
    public static final int action_mode_bar = R.id.action_mode_bar;
    public static final int action_mode_bar_stub = R.id.action_mode_bar_stub;
    public static final int action_mode_close_button = R.id.action_mode_close_button;
    public static final int action_text = R.id.action_text;
    /**
     * actions sorts after action_text and before activity_chooser_view_content. Right after
     * action, the underscore (95) is below s (115). At the fifth character, o (111) is below v
     * (118).
     */
    public static final int actions = R.id.actions;
    public static final int activity_chooser_view_content = R.id.activity_chooser_view_content;
    /**
     * add and alertTitle differ at the second character, d against l. Mixed-case names such as
     * alertTitle are compared character by character, with no folding of case.
     */
    public static final int add = R.id.add;
    public static final int alertTitle = R.id.alertTitle;
    public static final int app_bar = R.id.app_bar;
    public static final int arch_base_tool_bar_activity_parent = R.id.arch_base_tool_bar_activity_parent;
    public static final int async = R.id.async;
    public static final int attach_conetent_tv = R.id.attach_conetent_tv;
    /**
     * auto comes before auto_focus because a name that is a prefix of another always sorts first.
     * The same rule orders back_img, back_img_in and many later pairs.
     */
    public static final int auto = R.id.auto;
    public static final int auto_focus = R.id.auto_focus;
    public static final int back_img = R.id.back_img;
    public static final int back_img_in = R.id.back_img_in;
    public static final int back_layout = R.id.back_layout;
    public static final int back_layout_landscape = R.id.back_layout_landscape;
    public static final int barrier = R.id.barrier;
    public static final int baseline = R.id.baseline;
    public static final int blocking = R.id.blocking;
    public static final int bottom = R.id.bottom;
    public static final int bottom_line = R.id.bottom_line;
    public static final int bottom_nar_bar = R.id.bottom_nar_bar;
    /**
     * The camel-case btnCancel, btnCheck, btnOk and btnSubmit all precede btn_cancel, since
     * uppercase C, O and S fall below the underscore. btnCancel and btn_cancel are separate fields
     * reading separate R.id entries, so callers must pick the exact one they want.
     */
    public static final int btnCancel = R.id.btnCancel;
    public static final int btnCheck = R.id.btnCheck;
    public static final int btnOk = R.id.btnOk;
    public static final int btnSubmit = R.id.btnSubmit;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_clear_condition = R.id.btn_clear_condition;
    public static final int btn_commit = R.id.btn_commit;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int btn_left = R.id.btn_left;
    public static final int btn_query = R.id.btn_query;
    public static final int btn_right_1 = R.id.btn_right_1;
    public static final int btn_right_2 = R.id.btn_right_2;
    public static final int btn_token = R.id.btn_token;
    /**
     * buttonPanel follows btn_token because the second letters t (116) and u (117) settle the
     * order.
     */
    public static final int buttonPanel = R.id.buttonPanel;
    public static final int cancel_action = R.id.cancel_action;
    public static final int cb_original = R.id.cb_original;
    public static final int center = R.id.center;
    public static final int checkbox = R.id.checkbox;
    public static final int checked = R.id.checked;
    public static final int chronometer = R.id.chronometer;
    /**
     * cl_permission_root, cl_root and cl_warehousing_time precede classic because, after cl, the
     * underscore is below a. classic then precedes the clayout_ entries, since s is below y at the
     * fourth character.
     */
    public static final int cl_permission_root = R.id.cl_permission_root;
    public static final int cl_root = R.id.cl_root;
    public static final int cl_warehousing_time = R.id.cl_warehousing_time;
    public static final int classic = R.id.classic;
    public static final int clayout_btn_container = R.id.clayout_btn_container;
    public static final int clayout_company_name = R.id.clayout_company_name;
    public static final int clayout_email = R.id.clayout_email;
    public static final int clayout_location = R.id.clayout_location;
    public static final int clayout_phone = R.id.clayout_phone;
    public static final int clayout_root = R.id.clayout_root;
    public static final int clayout_top_container = R.id.clayout_top_container;
    public static final int column = R.id.column;
    public static final int column_reverse = R.id.column_reverse;
    public static final int common_ll_location_tips = R.id.common_ll_location_tips;
    public static final int common_location_check = R.id.common_location_check;
    public static final int common_location_tips = R.id.common_location_tips;
    public static final int common_supplier_name = R.id.common_supplier_name;
    public static final int common_supplier_type = R.id.common_supplier_type;
    /**
     * conetent_tv and content_tv, declared a few fields later, are distinct fields, each copied
     * from its own like-named R.id entry. conetent_tv sorts ahead of container because e is below
     * t at the fourth character.
     */
    public static final int conetent_tv = R.id.conetent_tv;
    public static final int container = R.id.container;
    /**
     * content, contentPanel and content_container show the usual three-way order in one place: the
     * bare prefix first, then uppercase P (80), then the underscore (95).
     */
    public static final int content = R.id.content;
    public static final int contentPanel = R.id.contentPanel;
    public static final int content_container = R.id.content_container;
    public static final int content_edt = R.id.content_edt;
    public static final int content_icon = R.id.content_icon;
    public static final int content_tv = R.id.content_tv;
    public static final int coordinator = R.id.coordinator;
    public static final int custom = R.id.custom;
    public static final int customPanel = R.id.customPanel;
    /**
     * datePicker precedes day because t is below y at the third character. Case only matters once
     * the characters before it are equal.
     */
    public static final int datePicker = R.id.datePicker;
    public static final int day = R.id.day;
    /**
     * decode, decode_failed and decode_succeeded are independent of the scankit_decode fields
     * declared later. No code here ties one set to the other; each field reads only its own
     * like-named R.id value.
     */
    public static final int decode = R.id.decode;
    public static final int decode_failed = R.id.decode_failed;
    public static final int decode_succeeded = R.id.decode_succeeded;
    public static final int decor_content_parent = R.id.decor_content_parent;
    public static final int default_activity_button = R.id.default_activity_button;
    public static final int design_bottom_sheet = R.id.design_bottom_sheet;
    public static final int design_menu_item_action_area = R.id.design_menu_item_action_area;
    public static final int design_menu_item_action_area_stub = R.id.design_menu_item_action_area_stub;
    public static final int design_menu_item_text = R.id.design_menu_item_text;
    public static final int design_navigation_view = R.id.design_navigation_view;
    public static final int dialog_button = R.id.dialog_button;
    public static final int dialog_content = R.id.dialog_content;
    public static final int dialog_sure_btn = R.id.dialog_sure_btn;
    public static final int dialog_tilte = R.id.dialog_tilte;
    public static final int double_unit = R.id.double_unit;
    /**
     * dpv_day, dpv_month and dpv_year stand in alphabetical order, not calendar order, so a
     * field's position in the list says nothing about its role.
     */
    public static final int dpv_day = R.id.dpv_day;
    public static final int dpv_month = R.id.dpv_month;
    public static final int dpv_year = R.id.dpv_year;
    /**
     * edit_query precedes edt_token because i is below t at the third character. el_expand then
     * precedes empty_tv, since l is below m.
     */
    public static final int edit_query = R.id.edit_query;
    public static final int edt_token = R.id.edt_token;
    public static final int el_expand = R.id.el_expand;
    public static final int empty_tv = R.id.empty_tv;
    /**
     * end and end_padder follow empty_tv because m is below n at the second character. errorImage
     * then precedes et_serial_first, since r is below t.
     */
    public static final int end = R.id.end;
    public static final int end_padder = R.id.end_padder;
    public static final int errorImage = R.id.errorImage;
    public static final int et_serial_first = R.id.et_serial_first;
    public static final int et_serial_head = R.id.et_serial_head;
    public static final int et_serial_last = R.id.et_serial_last;
    public static final int expand_activities_button = R.id.expand_activities_button;
    public static final int expand_ib = R.id.expand_ib;
    public static final int expanded_menu = R.id.expanded_menu;
    /**
     * fill is a prefix of filled and so comes first. finish and first_image follow, ordered on n
     * against r.
     */
    public static final int fill = R.id.fill;
    public static final int filled = R.id.filled;
    public static final int finish = R.id.finish;
    public static final int first_image = R.id.first_image;
    public static final int fixed = R.id.fixed;
    public static final int flash_light_layout = R.id.flash_light_layout;
    public static final int flash_light_ll = R.id.flash_light_ll;
    public static final int flash_light_text = R.id.flash_light_text;
    /**
     * The flayout_ entries precede flex_end and flex_start because a is below e at the third
     * character. flush_btn and flyt_content then follow on u and y.
     */
    public static final int flayout_agreement_container = R.id.flayout_agreement_container;
    public static final int flayout_toolbar_left = R.id.flayout_toolbar_left;
    public static final int flayout_top = R.id.flayout_top;
    public static final int flayout_web_container = R.id.flayout_web_container;
    public static final int flex_end = R.id.flex_end;
    public static final int flex_start = R.id.flex_start;
    public static final int flush_btn = R.id.flush_btn;
    public static final int flyt_content = R.id.flyt_content;
    public static final int folder_list = R.id.folder_list;
    public static final int forever = R.id.forever;
    public static final int fragment_container = R.id.fragment_container;
    public static final int fragment_container_view_tag = R.id.fragment_container_view_tag;
    /**
     * The five frame_base_ fields sit together through their shared prefix.
     * frame_base_placeHolder_iv keeps its mixed case, and any reference must spell it exactly that
     * way.
     */
    public static final int frame_base_back_iv = R.id.frame_base_back_iv;
    public static final int frame_base_container_layout = R.id.frame_base_container_layout;
    public static final int frame_base_container_toolbar = R.id.frame_base_container_toolbar;
    public static final int frame_base_placeHolder_iv = R.id.frame_base_placeHolder_iv;
    public static final int frame_base_root = R.id.frame_base_root;
    /**
     * In gallery_Layout and gallery_Layout_landscape, the uppercase L is part of the name as
     * written. The prefix rule still puts the shorter name first.
     */
    public static final int gallery_Layout = R.id.gallery_Layout;
    public static final int gallery_Layout_landscape = R.id.gallery_Layout_landscape;
    public static final int ghost_view = R.id.ghost_view;
    public static final int glide_custom_view_target_tag = R.id.glide_custom_view_target_tag;
    public static final int gone = R.id.gone;
    public static final int grid = R.id.grid;
    public static final int group_divider = R.id.group_divider;
    /**
     * guideline5 precedes guideline_zero because the digit 5 (53) is below the underscore.
     */
    public static final int guideline5 = R.id.guideline5;
    public static final int guideline_zero = R.id.guideline_zero;
    public static final int home = R.id.home;
    public static final int hour = R.id.hour;
    public static final int icon = R.id.icon;
    public static final int icon_group = R.id.icon_group;
    public static final int image = R.id.image;
    public static final int imageDescription = R.id.imageDescription;
    public static final int imageTitle = R.id.imageTitle;
    /**
     * imgInfo precedes img_btn because uppercase I (73) is below the underscore. The image names
     * just before sort ahead of both, since a is below g at the third character.
     */
    public static final int imgInfo = R.id.imgInfo;
    public static final int img_btn = R.id.img_btn;
    public static final int img_delete = R.id.img_delete;
    public static final int img_divider = R.id.img_divider;
    public static final int img_horizontal_divider = R.id.img_horizontal_divider;
    public static final int img_icon = R.id.img_icon;
    public static final int img_location = R.id.img_location;
    public static final int img_phone = R.id.img_phone;
    public static final int img_vertical_divider = R.id.img_vertical_divider;
    public static final int immersion_navigation_bar_view = R.id.immersion_navigation_bar_view;
    public static final int immersion_status_bar_view = R.id.immersion_status_bar_view;
    public static final int info = R.id.info;
    public static final int invisible = R.id.invisible;
    public static final int italic = R.id.italic;
    public static final int item_head_tv = R.id.item_head_tv;
    public static final int item_touch_helper_previous_elevation = R.id.item_touch_helper_previous_elevation;
    /**
     * The camel-case iv names, from ivEditor to ivScan, all precede iv_back. Each has an uppercase
     * letter where iv_back has its underscore.
     */
    public static final int ivEditor = R.id.ivEditor;
    public static final int ivFlash = R.id.ivFlash;
    public static final int ivImage = R.id.ivImage;
    public static final int ivPicture = R.id.ivPicture;
    public static final int ivPlay = R.id.ivPlay;
    public static final int ivScan = R.id.ivScan;
    /**
     * The 18 iv_ fields run from iv_back to iv_user_bar. iv_stock_disable precedes iv_stock_enable
     * on d against e.
     */
    public static final int iv_back = R.id.iv_back;
    public static final int iv_bar_line = R.id.iv_bar_line;
    public static final int iv_center_edit = R.id.iv_center_edit;
    public static final int iv_checked = R.id.iv_checked;
    public static final int iv_clear = R.id.iv_clear;
    public static final int iv_date = R.id.iv_date;
    public static final int iv_empty_icon = R.id.iv_empty_icon;
    public static final int iv_hollow_btn_icon = R.id.iv_hollow_btn_icon;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_load_num = R.id.iv_load_num;
    public static final int iv_loading = R.id.iv_loading;
    public static final int iv_play_back = R.id.iv_play_back;
    public static final int iv_play_fast = R.id.iv_play_fast;
    public static final int iv_play_video = R.id.iv_play_video;
    public static final int iv_private_bar = R.id.iv_private_bar;
    public static final int iv_stock_disable = R.id.iv_stock_disable;
    public static final int iv_stock_enable = R.id.iv_stock_enable;
    public static final int iv_user_bar = R.id.iv_user_bar;
    public static final int keyboard_top_btn_back = R.id.keyboard_top_btn_back;
    public static final int keyboard_top_tv_title = R.id.keyboard_top_tv_title;
    public static final int labeled = R.id.labeled;
    public static final int largeLabel = R.id.largeLabel;
    public static final int launch_product_query = R.id.launch_product_query;
    /**
     * lay_content precedes layout because the underscore is below o. layout then precedes
     * layout_container by the prefix rule.
     */
    public static final int lay_content = R.id.lay_content;
    public static final int layout = R.id.layout;
    public static final int layout_container = R.id.layout_container;
    public static final int layout_empty = R.id.layout_empty;
    public static final int layout_image_parent = R.id.layout_image_parent;
    public static final int layout_report = R.id.layout_report;
    public static final int layout_root = R.id.layout_root;
    public static final int left = R.id.left;
    public static final int left_auto_padding_head_tv = R.id.left_auto_padding_head_tv;
    public static final int left_head_tv = R.id.left_head_tv;
    /**
     * The 17 lib_ fields sort on everything after lib_: lib_basic_ first, then lib_ll_,
     * lib_material_, lib_pricing_, lib_qty, lib_rlv, lib_statusbarutil_ and lib_warehouse_. In
     * lib_material_specifications_siv against lib_material_specifications_sv, the first difference
     * is i against v, so siv comes first.
     */
    public static final int lib_basic_unit_sv = R.id.lib_basic_unit_sv;
    public static final int lib_ll_double_unit = R.id.lib_ll_double_unit;
    public static final int lib_ll_pricing_unit = R.id.lib_ll_pricing_unit;
    public static final int lib_material_code_siv = R.id.lib_material_code_siv;
    public static final int lib_material_name_sv = R.id.lib_material_name_sv;
    public static final int lib_material_specifications_siv = R.id.lib_material_specifications_siv;
    public static final int lib_material_specifications_sv = R.id.lib_material_specifications_sv;
    public static final int lib_pricing_qty = R.id.lib_pricing_qty;
    public static final int lib_pricing_rate = R.id.lib_pricing_rate;
    public static final int lib_pricing_unit = R.id.lib_pricing_unit;
    public static final int lib_qty = R.id.lib_qty;
    public static final int lib_rlv = R.id.lib_rlv;
    public static final int lib_statusbarutil_fake_status_bar_view = R.id.lib_statusbarutil_fake_status_bar_view;
    public static final int lib_statusbarutil_translucent_view = R.id.lib_statusbarutil_translucent_view;
    public static final int lib_warehouse_qty = R.id.lib_warehouse_qty;
    public static final int lib_warehouse_rate = R.id.lib_warehouse_rate;
    public static final int lib_warehouse_unit = R.id.lib_warehouse_unit;
    /**
     * line, line1, line3 and line_bottom show the order after a shared stem: the bare word, then
     * the digits, then the underscore. A line2 field would go between line1 and line3.
     */
    public static final int line = R.id.line;
    public static final int line1 = R.id.line1;
    public static final int line3 = R.id.line3;
    public static final int line_bottom = R.id.line_bottom;
    /**
     * listMode precedes list_item, since uppercase M is below the underscore. The ll_ names then
     * follow, because i is below l at the second character.
     */
    public static final int listMode = R.id.listMode;
    public static final int list_item = R.id.list_item;
    /**
     * The 21 ll_ fields are ordered purely as text. ll_right_root is followed directly by
     * ll_right_root_1 under the prefix rule, and ll_root comes after both, since i is below o.
     */
    public static final int ll_check = R.id.ll_check;
    public static final int ll_clear = R.id.ll_clear;
    public static final int ll_content = R.id.ll_content;
    public static final int ll_custom_add = R.id.ll_custom_add;
    public static final int ll_date = R.id.ll_date;
    public static final int ll_hollow_bg = R.id.ll_hollow_bg;
    public static final int ll_material_parent = R.id.ll_material_parent;
    public static final int ll_permission = R.id.ll_permission;
    public static final int ll_play_menu = R.id.ll_play_menu;
    public static final int ll_private = R.id.ll_private;
    public static final int ll_right_root = R.id.ll_right_root;
    public static final int ll_right_root_1 = R.id.ll_right_root_1;
    public static final int ll_root = R.id.ll_root;
    public static final int ll_save_content = R.id.ll_save_content;
    public static final int ll_select = R.id.ll_select;
    public static final int ll_serial_number = R.id.ll_serial_number;
    public static final int ll_spec_material_parent = R.id.ll_spec_material_parent;
    public static final int ll_stock_disable = R.id.ll_stock_disable;
    public static final int ll_stock_enable = R.id.ll_stock_enable;
    public static final int ll_top = R.id.ll_top;
    public static final int ll_user = R.id.ll_user;
    /**
     * The llayout_ entries follow every ll_ entry because the underscore (95) is below a (97) at
     * the third character.
     */
    public static final int llayout_back = R.id.llayout_back;
    public static final int llayout_content = R.id.llayout_content;
    public static final int llayout_content_container = R.id.llayout_content_container;
    public static final int llayout_title = R.id.llayout_title;
    /**
     * load_more_load_end_view and load_more_load_fail_view precede load_more_loading_view because,
     * after load_more_load, the underscore is below i.
     */
    public static final int load_more_load_end_view = R.id.load_more_load_end_view;
    public static final int load_more_load_fail_view = R.id.load_more_load_fail_view;
    public static final int load_more_loading_view = R.id.load_more_loading_view;
    public static final int loading = R.id.loading;
    public static final int loading_progress = R.id.loading_progress;
    public static final int loading_text = R.id.loading_text;
    /**
     * The m_ entries open the m section because the underscore is below a. Within them, m_add_
     * precedes m_spec_ on a against s.
     */
    public static final int m_add_clear_btn = R.id.m_add_clear_btn;
    public static final int m_add_submit_btn = R.id.m_add_submit_btn;
    public static final int m_spec_add_clear_btn = R.id.m_spec_add_clear_btn;
    public static final int m_spec_add_submit_btn = R.id.m_spec_add_submit_btn;
    public static final int m_spec_generate_btn = R.id.m_spec_generate_btn;
    /**
     * magical precedes masked on g against s, and masked precedes material_category_sv on s
     * against t at the third character.
     */
    public static final int magical = R.id.magical;
    public static final int masked = R.id.masked;
    public static final int material_category_sv = R.id.material_category_sv;
    public static final int media_actions = R.id.media_actions;
    public static final int menu_finish_sub_table_activity = R.id.menu_finish_sub_table_activity;
    public static final int menu_history_item = R.id.menu_history_item;
    public static final int menu_select = R.id.menu_select;
    public static final int message = R.id.message;
    public static final int middle = R.id.middle;
    public static final int min = R.id.min;
    public static final int mini = R.id.mini;
    public static final int month = R.id.month;
    public static final int mtrl_child_content_container = R.id.mtrl_child_content_container;
    public static final int mtrl_internal_children_alpha_tag = R.id.mtrl_internal_children_alpha_tag;
    public static final int multiply = R.id.multiply;
    public static final int music_seek_bar = R.id.music_seek_bar;
    public static final int navigation_header_container = R.id.navigation_header_container;
    public static final int none = R.id.none;
    public static final int normal = R.id.normal;
    public static final int notification_background = R.id.notification_background;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int nowrap = R.id.nowrap;
    public static final int nsv_root = R.id.nsv_root;
    public static final int off = R.id.off;
    public static final int on = R.id.on;
    /**
     * options1, options2 and options3 precede optionspicker because every digit is below any
     * lowercase letter.
     */
    public static final int options1 = R.id.options1;
    public static final int options2 = R.id.options2;
    public static final int options3 = R.id.options3;
    public static final int optionspicker = R.id.optionspicker;
    public static final int outline = R.id.outline;
    public static final int outmost_container = R.id.outmost_container;
    /**
     * The 37 ow_ fields include several bare-name and _sd pairs, such as ow_barcode and
     * ow_barcode_sd. The prefix rule puts the bare name first, and the two sit side by side unless
     * another name sorts between them.
     */
    public static final int ow_barcode = R.id.ow_barcode;
    public static final int ow_barcode_sd = R.id.ow_barcode_sd;
    public static final int ow_batch_no = R.id.ow_batch_no;
    public static final int ow_batch_no_sd = R.id.ow_batch_no_sd;
    public static final int ow_bill_no = R.id.ow_bill_no;
    public static final int ow_bill_no_sd = R.id.ow_bill_no_sd;
    public static final int ow_date = R.id.ow_date;
    public static final int ow_department_sd = R.id.ow_department_sd;
    public static final int ow_finish_and_goon = R.id.ow_finish_and_goon;
    public static final int ow_finish_and_quit = R.id.ow_finish_and_quit;
    public static final int ow_material_code = R.id.ow_material_code;
    public static final int ow_material_name = R.id.ow_material_name;
    public static final int ow_material_sd = R.id.ow_material_sd;
    public static final int ow_material_spec = R.id.ow_material_spec;
    public static final int ow_material_spec_sd = R.id.ow_material_spec_sd;
    public static final int ow_mto = R.id.ow_mto;
    public static final int ow_mto_sd = R.id.ow_mto_sd;
    /**
     * ow_pre_batch_no_sd and ow_pre_identify_sd precede ow_prev_batch_no because, after ow_pre,
     * the underscore is below v.
     */
    public static final int ow_pre_batch_no_sd = R.id.ow_pre_batch_no_sd;
    public static final int ow_pre_identify_sd = R.id.ow_pre_identify_sd;
    public static final int ow_prev_batch_no = R.id.ow_prev_batch_no;
    public static final int ow_qty = R.id.ow_qty;
    public static final int ow_remark = R.id.ow_remark;
    /**
     * ow_sequence_sv precedes ow_serail_num on q against r. ow_status then precedes
     * ow_storagelocation on a against o.
     */
    public static final int ow_sequence_sv = R.id.ow_sequence_sv;
    public static final int ow_serail_num = R.id.ow_serail_num;
    public static final int ow_status = R.id.ow_status;
    /**
     * ow_storagelocation_name falls between ow_storagelocation and ow_storagelocation_sd because n
     * is below s, so that _sd field does not sit next to its bare name.
     */
    public static final int ow_storagelocation = R.id.ow_storagelocation;
    public static final int ow_storagelocation_name = R.id.ow_storagelocation_name;
    public static final int ow_storagelocation_sd = R.id.ow_storagelocation_sd;
    /**
     * ow_tc_ll and ow_tc_submit_btn precede ow_type on c against y.
     */
    public static final int ow_tc_ll = R.id.ow_tc_ll;
    public static final int ow_tc_submit_btn = R.id.ow_tc_submit_btn;
    public static final int ow_type = R.id.ow_type;
    public static final int ow_type_sd = R.id.ow_type_sd;
    /**
     * ow_warehouse_person_sd precedes the three ow_warehousing fields because, right after
     * warehous, e is below i. ow_work_person_sd closes the ow_ run, since o is above a.
     */
    public static final int ow_warehouse_person_sd = R.id.ow_warehouse_person_sd;
    public static final int ow_warehousing = R.id.ow_warehousing;
    public static final int ow_warehousing_name = R.id.ow_warehousing_name;
    public static final int ow_warehousing_time = R.id.ow_warehousing_time;
    public static final int ow_work_person_sd = R.id.ow_work_person_sd;
    /**
     * parent, parentPanel and parent_matrix again show the order of bare name, then uppercase,
     * then underscore.
     */
    public static final int packed = R.id.packed;
    public static final int parallax = R.id.parallax;
    public static final int parent = R.id.parent;
    public static final int parentPanel = R.id.parentPanel;
    public static final int parent_matrix = R.id.parent_matrix;
    public static final int percent = R.id.percent;
    public static final int pin = R.id.pin;
    /**
     * pop_item_content_tv precedes popular because the underscore is below u. popular then
     * precedes preview_image on o against r, and preview_view precedes progress on e against o.
     */
    public static final int pop_item_content_tv = R.id.pop_item_content_tv;
    public static final int popular = R.id.popular;
    public static final int preview_image = R.id.preview_image;
    public static final int preview_view = R.id.preview_view;
    public static final int progress = R.id.progress;
    public static final int progress_circular = R.id.progress_circular;
    public static final int progress_horizontal = R.id.progress_horizontal;
    /**
     * The 16 ps_ fields fall into groups by their next part: ps_complete_select, then ps_iv_,
     * ps_rl_ and ps_tv_, following c, i, r and t.
     */
    public static final int ps_complete_select = R.id.ps_complete_select;
    public static final int ps_iv_arrow = R.id.ps_iv_arrow;
    public static final int ps_iv_delete = R.id.ps_iv_delete;
    public static final int ps_iv_left_back = R.id.ps_iv_left_back;
    public static final int ps_rl_album_bg = R.id.ps_rl_album_bg;
    public static final int ps_rl_album_click = R.id.ps_rl_album_click;
    public static final int ps_tv_cancel = R.id.ps_tv_cancel;
    public static final int ps_tv_complete = R.id.ps_tv_complete;
    public static final int ps_tv_editor = R.id.ps_tv_editor;
    public static final int ps_tv_photo = R.id.ps_tv_photo;
    public static final int ps_tv_preview = R.id.ps_tv_preview;
    /**
     * ps_tv_select_num precedes ps_tv_selected because, after select, the underscore is below e.
     * ps_tv_selected precedes ps_tv_selected_word by the prefix rule.
     */
    public static final int ps_tv_select_num = R.id.ps_tv_select_num;
    public static final int ps_tv_selected = R.id.ps_tv_selected;
    public static final int ps_tv_selected_word = R.id.ps_tv_selected_word;
    public static final int ps_tv_title = R.id.ps_tv_title;
    public static final int ps_tv_video = R.id.ps_tv_video;
    /**
     * The five pw_ fields follow every ps_ field, since s is below w.
     */
    public static final int pw_cancel_btn = R.id.pw_cancel_btn;
    public static final int pw_clear_tv = R.id.pw_clear_tv;
    public static final int pw_expand_ib = R.id.pw_expand_ib;
    public static final int pw_query_btn = R.id.pw_query_btn;
    public static final int pw_tc_ll = R.id.pw_tc_ll;
    /**
     * query_cl precedes quit on e against i at the third character.
     */
    public static final int query_cl = R.id.query_cl;
    public static final int quit = R.id.quit;
    public static final int radio = R.id.radio;
    public static final int rb_left = R.id.rb_left;
    public static final int rb_right = R.id.rb_right;
    /**
     * recycler and recycler_view are distinct fields, and the bare name comes first by the prefix
     * rule.
     */
    public static final int recycler = R.id.recycler;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int restart_preview = R.id.restart_preview;
    public static final int return_scan_result = R.id.return_scan_result;
    public static final int rg_content = R.id.rg_content;
    public static final int right = R.id.right;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    public static final int rim = R.id.rim;
    public static final int rl_title_bar = R.id.rl_title_bar;
    /**
     * rl_title_bar precedes rootView on l against o. rootView and rootViewBg precede root_fl
     * because uppercase V is below the underscore, and rootView is itself a prefix of rootViewBg.
     */
    public static final int rootView = R.id.rootView;
    public static final int rootViewBg = R.id.rootViewBg;
    public static final int root_fl = R.id.root_fl;
    public static final int round_group = R.id.round_group;
    public static final int row = R.id.row;
    public static final int row_reverse = R.id.row_reverse;
    public static final int rv_topbar = R.id.rv_topbar;
    /**
     * save_image_matrix precedes the save_layout_ entries on i against l.
     * save_non_transition_alpha and save_scale_type follow on n and s.
     */
    public static final int save_image_matrix = R.id.save_image_matrix;
    public static final int save_layout_btn_container = R.id.save_layout_btn_container;
    public static final int save_layout_root = R.id.save_layout_root;
    public static final int save_non_transition_alpha = R.id.save_non_transition_alpha;
    public static final int save_scale_type = R.id.save_scale_type;
    /**
     * scanLayout precedes scan_parent_view because uppercase L is below the underscore. The scan_
     * fields then precede every scankit_ field, since the underscore is below k.
     */
    public static final int scanLayout = R.id.scanLayout;
    public static final int scan_parent_view = R.id.scan_parent_view;
    public static final int scan_root_view = R.id.scan_root_view;
    public static final int scan_title = R.id.scan_title;
    public static final int scan_title_landscape = R.id.scan_title_landscape;
    public static final int scan_title_layout = R.id.scan_title_layout;
    public static final int scan_view = R.id.scan_view;
    /**
     * The 12 scankit_ fields, such as scankit_quit and scankit_restart_preview, are separate from
     * the unprefixed quit and restart_preview. Each pair reads two R.id entries, and nothing here
     * states whether their values match.
     */
    public static final int scankit_back_img_in_land = R.id.scankit_back_img_in_land;
    public static final int scankit_decode = R.id.scankit_decode;
    public static final int scankit_decode_failed = R.id.scankit_decode_failed;
    public static final int scankit_decode_succeeded = R.id.scankit_decode_succeeded;
    public static final int scankit_img_btn_in_land = R.id.scankit_img_btn_in_land;
    public static final int scankit_launch_product_query = R.id.scankit_launch_product_query;
    public static final int scankit_quit = R.id.scankit_quit;
    public static final int scankit_restart_preview = R.id.scankit_restart_preview;
    public static final int scankit_return_scan_result = R.id.scankit_return_scan_result;
    public static final int scankit_title_frame = R.id.scankit_title_frame;
    /**
     * scankit_title_scan_land precedes scankit_title_scan_land_level_two by the prefix rule.
     * title_scan and title_scan_level_two, further down, follow the same pattern.
     */
    public static final int scankit_title_scan_land = R.id.scankit_title_scan_land;
    public static final int scankit_title_scan_land_level_two = R.id.scankit_title_scan_land_level_two;
    /**
     * screen follows every scankit_ field because a is below r at the third character.
     */
    public static final int screen = R.id.screen;
    /**
     * scrollIndicatorDown and scrollIndicatorUp precede scrollView, and scrollView precedes
     * scrollable, because uppercase letters are below lowercase ones. scrollView and scrollview
     * differ only in case, so Java treats them as two separate fields.
     */
    public static final int scrollIndicatorDown = R.id.scrollIndicatorDown;
    public static final int scrollIndicatorUp = R.id.scrollIndicatorUp;
    public static final int scrollView = R.id.scrollView;
    public static final int scrollable = R.id.scrollable;
    public static final int scrollview = R.id.scrollview;
    /**
     * The ten search_ fields sort on the word after search_, from badge to voice_btn.
     */
    public static final int search_badge = R.id.search_badge;
    public static final int search_bar = R.id.search_bar;
    public static final int search_button = R.id.search_button;
    public static final int search_close_btn = R.id.search_close_btn;
    public static final int search_edit_frame = R.id.search_edit_frame;
    public static final int search_go_btn = R.id.search_go_btn;
    public static final int search_mag_icon = R.id.search_mag_icon;
    public static final int search_plate = R.id.search_plate;
    public static final int search_src_text = R.id.search_src_text;
    public static final int search_voice_btn = R.id.search_voice_btn;
    /**
     * second precedes the select_ fields on c against l. select_click_area precedes
     * select_dialog_listview on c against d.
     */
    public static final int second = R.id.second;
    public static final int select_click_area = R.id.select_click_area;
    public static final int select_dialog_listview = R.id.select_dialog_listview;
    public static final int selected = R.id.selected;
    public static final int shortcut = R.id.shortcut;
    public static final int smallLabel = R.id.smallLabel;
    /**
     * snackbar_action precedes snackbar_text, and both precede the sout_ fields on n against o.
     */
    public static final int snackbar_action = R.id.snackbar_action;
    public static final int snackbar_text = R.id.snackbar_text;
    /**
     * The 11 sout_ fields sort on everything after sout_. sout_customer_name precedes
     * sout_customer_type on n against t.
     */
    public static final int sout_bar_code_sd = R.id.sout_bar_code_sd;
    public static final int sout_clear_btn = R.id.sout_clear_btn;
    public static final int sout_customer_name = R.id.sout_customer_name;
    public static final int sout_customer_type = R.id.sout_customer_type;
    public static final int sout_flow_card_sd = R.id.sout_flow_card_sd;
    public static final int sout_location_sd = R.id.sout_location_sd;
    public static final int sout_mr_sd = R.id.sout_mr_sd;
    public static final int sout_picking_order_sd = R.id.sout_picking_order_sd;
    public static final int sout_product_coding_sd = R.id.sout_product_coding_sd;
    public static final int sout_submit_btn = R.id.sout_submit_btn;
    public static final int sout_work_order_sd = R.id.sout_work_order_sd;
    /**
     * space_around, space_between and space_evenly precede spacer because the underscore is below
     * r.
     */
    public static final int space_around = R.id.space_around;
    public static final int space_between = R.id.space_between;
    public static final int space_evenly = R.id.space_evenly;
    public static final int spacer = R.id.spacer;
    /**
     * spec_nsv_root precedes special_effects_controller_view_tag because, after spec, the
     * underscore is below i.
     */
    public static final int spec_nsv_root = R.id.spec_nsv_root;
    public static final int special_effects_controller_view_tag = R.id.special_effects_controller_view_tag;
    /**
     * split_action_bar precedes spread on l against r, and spread precedes spread_inside by the
     * prefix rule.
     */
    public static final int split_action_bar = R.id.split_action_bar;
    public static final int spread = R.id.spread;
    public static final int spread_inside = R.id.spread_inside;
    /**
     * The three src_ fields sort as atop, in and over, on a, i and o.
     */
    public static final int src_atop = R.id.src_atop;
    public static final int src_in = R.id.src_in;
    public static final int src_over = R.id.src_over;
    /**
     * ssv_belong precedes standard on s against t. standard then precedes start on n against r.
     */
    public static final int ssv_belong = R.id.ssv_belong;
    public static final int standard = R.id.standard;
    public static final int start = R.id.start;
    public static final int status_bar_latest_event_content = R.id.status_bar_latest_event_content;
    public static final int status_view = R.id.status_view;
    /**
     * The names from stretch to support_container run in text order. stretch precedes stub_image
     * on r against u, stub_image precedes submenuarrow on t against b, submenuarrow precedes
     * submit_area on e against i, and the supplier_ fields precede support_container on l against
     * o.
     */
    public static final int stretch = R.id.stretch;
    public static final int stub_image = R.id.stub_image;
    public static final int submenuarrow = R.id.submenuarrow;
    public static final int submit_area = R.id.submit_area;
    public static final int supplier_clear_btn = R.id.supplier_clear_btn;
    public static final int supplier_submit_btn = R.id.supplier_submit_btn;
    public static final int support_container = R.id.support_container;
    public static final int surfaceView = R.id.surfaceView;
    public static final int tabMode = R.id.tabMode;
    /**
     * The eight tag_ fields sort on the word after tag_: accessibility, then screen, transition
     * and unhandled. Within the last pair, event precedes listeners on e against l.
     */
    public static final int tag_accessibility_actions = R.id.tag_accessibility_actions;
    public static final int tag_accessibility_clickable_spans = R.id.tag_accessibility_clickable_spans;
    public static final int tag_accessibility_heading = R.id.tag_accessibility_heading;
    public static final int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
    public static final int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
    public static final int tag_transition_group = R.id.tag_transition_group;
    public static final int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
    public static final int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle, text_input_password_toggle and
     * textinput_counter show the full order after a shared stem: nothing, then a digit, then
     * uppercase, then the underscore, then lowercase.
     */
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int textSpacerNoButtons = R.id.textSpacerNoButtons;
    public static final int textSpacerNoTitle = R.id.textSpacerNoTitle;
    public static final int text_input_password_toggle = R.id.text_input_password_toggle;
    public static final int textinput_counter = R.id.textinput_counter;
    public static final int textinput_error = R.id.textinput_error;
    public static final int textinput_helper_text = R.id.textinput_helper_text;
    public static final int time = R.id.time;
    public static final int timepicker = R.id.timepicker;
    /**
     * In title, titleBar, titleDividerNoCustom and title_bar, titleBar and title_bar are separate
     * fields whose names differ only by case and an underscore.
     */
    public static final int title = R.id.title;
    public static final int titleBar = R.id.titleBar;
    public static final int titleDividerNoCustom = R.id.titleDividerNoCustom;
    public static final int title_bar = R.id.title_bar;
    public static final int title_bar_line = R.id.title_bar_line;
    public static final int title_scan = R.id.title_scan;
    public static final int title_scan_level_two = R.id.title_scan_level_two;
    public static final int title_template = R.id.title_template;
    /**
     * tool_bar precedes toolbar because the underscore is below b, yet the two read separate R.id
     * entries. toolbar_back_desc and toolbar_title_tv then precede tooltipText on b against t.
     */
    public static final int tool_bar = R.id.tool_bar;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_back_desc = R.id.toolbar_back_desc;
    public static final int toolbar_title_tv = R.id.toolbar_title_tv;
    public static final int tooltipText = R.id.tooltipText;
    /**
     * top, topPanel, top_line and top_status_bar follow the same order again. touch_outside comes
     * after them all on u against p.
     */
    public static final int top = R.id.top;
    public static final int topPanel = R.id.topPanel;
    public static final int top_line = R.id.top_line;
    public static final int top_status_bar = R.id.top_status_bar;
    public static final int touch_outside = R.id.touch_outside;
    /**
     * The five transition_ fields sort on the word after transition_: current_scene, layout_save,
     * position, scene_layoutid_cache and transform.
     */
    public static final int transition_current_scene = R.id.transition_current_scene;
    public static final int transition_layout_save = R.id.transition_layout_save;
    public static final int transition_position = R.id.transition_position;
    public static final int transition_scene_layoutid_cache = R.id.transition_scene_layoutid_cache;
    public static final int transition_transform = R.id.transition_transform;
    /**
     * The camel-case names from tvBack to tvTitle precede every tv_ name, since each has an
     * uppercase letter where those have an underscore. tvChangeMode precedes tvCheck on a against
     * e.
     */
    public static final int tvBack = R.id.tvBack;
    public static final int tvCamera = R.id.tvCamera;
    public static final int tvChangeMode = R.id.tvChangeMode;
    public static final int tvCheck = R.id.tvCheck;
    public static final int tvTitle = R.id.tvTitle;
    /**
     * The 38 tv_ fields sort on everything after tv_. In pairs such as tv_barcode_after and
     * tv_barcode_before, a is below b, so after precedes before, and tv_btn1 to tv_btn3 run in
     * digit order.
     */
    public static final int tv_audio_name = R.id.tv_audio_name;
    public static final int tv_auto_padding_content = R.id.tv_auto_padding_content;
    public static final int tv_barcode_after = R.id.tv_barcode_after;
    public static final int tv_barcode_before = R.id.tv_barcode_before;
    public static final int tv_btn1 = R.id.tv_btn1;
    public static final int tv_btn2 = R.id.tv_btn2;
    public static final int tv_btn3 = R.id.tv_btn3;
    public static final int tv_cancel = R.id.tv_cancel;
    public static final int tv_confirm = R.id.tv_confirm;
    public static final int tv_content = R.id.tv_content;
    /**
     * tv_current_data_time precedes tv_current_time on d against t.
     */
    public static final int tv_current_data_time = R.id.tv_current_data_time;
    public static final int tv_current_time = R.id.tv_current_time;
    public static final int tv_data_empty = R.id.tv_data_empty;
    public static final int tv_duration = R.id.tv_duration;
    public static final int tv_empty_tip = R.id.tv_empty_tip;
    public static final int tv_end_date = R.id.tv_end_date;
    public static final int tv_folder_name = R.id.tv_folder_name;
    public static final int tv_head_title = R.id.tv_head_title;
    public static final int tv_hollow_btn_tip = R.id.tv_hollow_btn_tip;
    public static final int tv_media_tag = R.id.tv_media_tag;
    public static final int tv_msg = R.id.tv_msg;
    public static final int tv_permission_message = R.id.tv_permission_message;
    public static final int tv_permission_title = R.id.tv_permission_title;
    public static final int tv_private_agreement = R.id.tv_private_agreement;
    public static final int tv_prompt = R.id.tv_prompt;
    public static final int tv_recommend = R.id.tv_recommend;
    public static final int tv_report_count = R.id.tv_report_count;
    public static final int tv_report_submit = R.id.tv_report_submit;
    public static final int tv_select_tag = R.id.tv_select_tag;
    public static final int tv_snack_message = R.id.tv_snack_message;
    /**
     * tv_start_date stands far from tv_end_date because sorting uses the first word after tv_, not
     * any pairing of the names.
     */
    public static final int tv_start_date = R.id.tv_start_date;
    public static final int tv_tip = R.id.tv_tip;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_title_after = R.id.tv_title_after;
    public static final int tv_title_before = R.id.tv_title_before;
    public static final int tv_total_duration = R.id.tv_total_duration;
    public static final int tv_user_agreement = R.id.tv_user_agreement;
    public static final int tv_warning_message = R.id.tv_warning_message;
    /**
     * The 26 txt_ fields come after every tv_ field because v is below x at the second character.
     * txt_desc, txt_desc_click and the txt_desc_ entries for company_name, email, location and
     * phone stay together through their shared prefix.
     */
    public static final int txt_agree = R.id.txt_agree;
    public static final int txt_btn = R.id.txt_btn;
    public static final int txt_cancel = R.id.txt_cancel;
    public static final int txt_company_name = R.id.txt_company_name;
    public static final int txt_confirm = R.id.txt_confirm;
    public static final int txt_content = R.id.txt_content;
    public static final int txt_desc = R.id.txt_desc;
    public static final int txt_desc_click = R.id.txt_desc_click;
    public static final int txt_desc_company_name = R.id.txt_desc_company_name;
    public static final int txt_desc_email = R.id.txt_desc_email;
    public static final int txt_desc_location = R.id.txt_desc_location;
    public static final int txt_desc_phone = R.id.txt_desc_phone;
    public static final int txt_email = R.id.txt_email;
    public static final int txt_exit_app = R.id.txt_exit_app;
    public static final int txt_location = R.id.txt_location;
    public static final int txt_look = R.id.txt_look;
    public static final int txt_msg = R.id.txt_msg;
    public static final int txt_not_agree = R.id.txt_not_agree;
    public static final int txt_phone = R.id.txt_phone;
    public static final int txt_reject = R.id.txt_reject;
    /**
     * txt_save_desc, txt_save_reject, txt_save_sure and txt_save_title sit between txt_reject and
     * txt_sure. The word save sorts after reject on s against r, and before sure on a against u.
     */
    public static final int txt_save_desc = R.id.txt_save_desc;
    public static final int txt_save_reject = R.id.txt_save_reject;
    public static final int txt_save_sure = R.id.txt_save_sure;
    public static final int txt_save_title = R.id.txt_save_title;
    public static final int txt_sure = R.id.txt_sure;
    public static final int txt_title = R.id.txt_title;
    /**
     * The six type_ fields sort on everything after type_. type_pur_order precedes type_purchase
     * because the underscore is below c, and type_production precedes both on r against u.
     */
    public static final int type_production = R.id.type_production;
    public static final int type_pur_order = R.id.type_pur_order;
    public static final int type_purchase = R.id.type_purchase;
    public static final int type_sale = R.id.type_sale;
    public static final int type_sale_order = R.id.type_sale_order;
    public static final int type_warehouse = R.id.type_warehouse;
    /**
     * unchecked, uniform and unlabeled are ordered on c, i and l at the third character. up,
     * update_icon and upload_image follow on p against n.
     */
    public static final int unchecked = R.id.unchecked;
    public static final int uniform = R.id.uniform;
    public static final int unlabeled = R.id.unlabeled;
    public static final int up = R.id.up;
    public static final int update_icon = R.id.update_icon;
    public static final int upload_image = R.id.upload_image;
    /**
     * vfView precedes video_line on f against i. The uppercase V inside vfView plays no part here,
     * because the names already differ at the second character.
     */
    public static final int vfView = R.id.vfView;
    public static final int video_line = R.id.video_line;
    /**
     * viewBorder precedes view_hide, view_offset_helper and the view_tree_ fields because
     * uppercase B is below the underscore.
     */
    public static final int viewBorder = R.id.viewBorder;
    public static final int view_hide = R.id.view_hide;
    public static final int view_offset_helper = R.id.view_offset_helper;
    /**
     * The three view_tree_ fields sort as lifecycle_owner, saved_state_registry_owner and
     * view_model_store_owner.
     */
    public static final int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;
    public static final int view_tree_saved_state_registry_owner = R.id.view_tree_saved_state_registry_owner;
    public static final int view_tree_view_model_store_owner = R.id.view_tree_view_model_store_owner;
    /**
     * viewfinderView and viewfinder_view follow every view_ name, since the underscore is below f.
     * They are two separate fields that differ only in case and an underscore, and each reads its
     * own R.id entry.
     */
    public static final int viewfinderView = R.id.viewfinderView;
    public static final int viewfinder_view = R.id.viewfinder_view;
    /**
     * visible_removing_fragment_view_tag follows visible by the prefix rule. Both follow the
     * viewfinder names on e against s at the third character.
     */
    public static final int visible = R.id.visible;
    public static final int visible_removing_fragment_view_tag = R.id.visible_removing_fragment_view_tag;
    /**
     * wrap, wrap_content and wrap_reverse keep the prefix-first order, and wrap_content precedes
     * wrap_reverse on c against r.
     */
    public static final int wrap = R.id.wrap;
    public static final int wrap_content = R.id.wrap_content;
    public static final int wrap_reverse = R.id.wrap_reverse;
    /**
     * year closes the list as the last name in code-point order. A new id whose name sorts after
     * year would go below it.
     */
    public static final int year = R.id.year;

}
