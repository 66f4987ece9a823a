/*
 * Support types for the v3 receiving screen. They include an annotation and extra names for intent
 * injection, a ViewModel shared with its location panel, and editor extensions on
 * SaleOutDetailView.
 */
package com.hp.purchase.ui.add

import android.content.Context
import android.view.KeyEvent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ph.arch.lib.base.repository.NetStateResponse
import com.ph.commonlib.models.StorageLocByMaterialIdBean
import com.ph.commonlib.widgets.SaleOutDetailView

/** Marks a field filled from the intent extra of that name. */
@Target(AnnotationTarget.FIELD)
annotation class AutoWired(val name: String)

/** Extra names the v3 receiving screen reads. */
object AutoWiredParams {
    const val IS_MAIN_PAGE_ENTRY = "isMainPageEntry"
    const val PARAMS_PURCHASE_ORDER_ID = "purchaseOrderId"
    const val PARAMS_CODE_BARCODE = "barcode"
    const val PARAMS_KEY_MM_EVENT_BUS = "mmEventBus"
}

/** Shares the recommended locations between the screen and its location panel. */
class PopViewModel : ViewModel() {
    /**
     * Screen and panel see the same data only when both get this ViewModel from the same owner.
     */
    val recommendLocationBean = MutableLiveData<NetStateResponse<ArrayList<StorageLocByMaterialIdBean>>>()
}

/** The location panel of the v3 receiving screen; the screen keeps one for its life. */
class LocationQueryBottomSheetDialog(val context: Context)

/** Runs event when the field's input is confirmed (enter / IME action). */
fun SaleOutDetailView.setEndEvent(event: () -> Unit) {
    /**
     * An IME action passes a null KeyEvent. For the enter key, only ACTION_DOWN runs the event, so
     * one key press does not run it twice.
     */
    getContentEdittext().setOnEditorActionListener { _, _, keyEvent ->
        if (keyEvent == null || keyEvent.action == KeyEvent.ACTION_DOWN) event()
        // Returning true consumes every editor action, including ignored key-ups, so default IME
        // handling such as moving focus never runs.
        true
    }
}

/**
 * Stand-in for the MTO number recognition (OCR by camera), which is not rebuilt: it recognises nothing, so no
 * callback runs.
 */
fun SaleOutDetailView.updateMto(view: () -> SaleOutDetailView?, success: (String?) -> Unit, fail: (String) -> Unit) {
}
