/*
 * Republishes this library's generated resource ids through plain Kotlin objects, so callers can
 * reach them through these names rather than through R. Each value is a @JvmField val, which Java
 * reads as a static field with no getter. They are vals and not consts because a library module's
 * R fields are not compile-time constants. Each object copies its values from R when it is first
 * loaded, so they match the ids of the running build. Renaming or removing a resource breaks the
 * matching field here at compile time.
 */
package com.ph.arch.lib.common.business

/** Named handles on the business library's resources. */
object BusinessIds {
    /**
     * View ids from the library's layouts; each field holds the same int as the R.id field of its
     * name, for findViewById and similar lookups.
     */
    @JvmField val app_bar = R.id.app_bar
    @JvmField val btn_left = R.id.btn_left
    @JvmField val btn_right_1 = R.id.btn_right_1
    @JvmField val btn_right_2 = R.id.btn_right_2
    @JvmField val flayout_agreement_container = R.id.flayout_agreement_container
    @JvmField val flayout_toolbar_left = R.id.flayout_toolbar_left
    @JvmField val flayout_top = R.id.flayout_top
    @JvmField val flyt_content = R.id.flyt_content
    @JvmField val iv_back = R.id.iv_back
    @JvmField val iv_center_edit = R.id.iv_center_edit
    @JvmField val iv_empty_icon = R.id.iv_empty_icon
    @JvmField val keyboard_top_btn_back = R.id.keyboard_top_btn_back
    @JvmField val keyboard_top_tv_title = R.id.keyboard_top_tv_title
    @JvmField val layout_back = R.id.layout_back
    @JvmField val layout_container = R.id.layout_container
    @JvmField val layout_empty = R.id.layout_empty
    @JvmField val layout_report = R.id.layout_report
    @JvmField val layout_root = R.id.layout_root
    @JvmField val ll_right_root = R.id.ll_right_root
    @JvmField val ll_right_root_1 = R.id.ll_right_root_1
    @JvmField val ll_root = R.id.ll_root
    @JvmField val llayout_back = R.id.llayout_back
    @JvmField val llayout_title = R.id.llayout_title
    @JvmField val recycler_view = R.id.recycler_view
    @JvmField val refresh_layout = R.id.refresh_layout
    @JvmField val tv_empty_tip = R.id.tv_empty_tip
    @JvmField val tv_head_title = R.id.tv_head_title
    @JvmField val tv_report_count = R.id.tv_report_count
    @JvmField val tv_report_submit = R.id.tv_report_submit
    @JvmField val tv_toolbar_title = R.id.tv_toolbar_title
    @JvmField val txt_desc = R.id.txt_desc
    @JvmField val txt_exit_app = R.id.txt_exit_app
    @JvmField val txt_look = R.id.txt_look
    @JvmField val txt_reject = R.id.txt_reject
    @JvmField val txt_save_reject = R.id.txt_save_reject
    @JvmField val txt_save_sure = R.id.txt_save_sure
    @JvmField val txt_sure = R.id.txt_sure
}

/**
 * Layout resource ids, for places that take a layout resource, such as inflate or setContentView.
 */
object BusinessLayouts {
    @JvmField val activity_permission_handle = R.layout.activity_permission_handle
    @JvmField val business_activity_about_horizontal = R.layout.business_activity_about_horizontal
    @JvmField val business_activity_about_vertical = R.layout.business_activity_about_vertical
    @JvmField val business_activity_agreement = R.layout.business_activity_agreement
    @JvmField val business_activity_keyboard = R.layout.business_activity_keyboard
    @JvmField val business_activity_keyboard_top = R.layout.business_activity_keyboard_top
    @JvmField val business_activity_refresh_list = R.layout.business_activity_refresh_list
    @JvmField val business_activity_toolbar = R.layout.business_activity_toolbar
    @JvmField val business_dialog_agreement_detail = R.layout.business_dialog_agreement_detail
    @JvmField val business_dialog_permission_detail = R.layout.business_dialog_permission_detail
    @JvmField val business_dialog_permission_save_detail = R.layout.business_dialog_permission_save_detail
    @JvmField val business_pda_activity_ui_toolbar = R.layout.business_pda_activity_ui_toolbar
}

/**
 * A color resource id, not a color value; resolve it through a Context before painting with it.
 */
object BusinessColors {
    @JvmField val business_bg_workspace = R.color.business_bg_workspace
}

/**
 * Mipmap resource ids, usable wherever a drawable resource id is taken.
 */
object BusinessIcons {
    @JvmField val business_icon_data_empty = R.mipmap.business_icon_data_empty
    @JvmField val business_icon_network_error = R.mipmap.business_icon_network_error
}

/**
 * String resource ids; getString on a Context turns each into its text.
 */
object StringIds {
    @JvmField val business_privacy_policy_and_user_agreement_detail_pad = R.string.business_privacy_policy_and_user_agreement_detail_pad
    @JvmField val business_privacy_policy_and_user_agreement_detail_pda = R.string.business_privacy_policy_and_user_agreement_detail_pda
}
