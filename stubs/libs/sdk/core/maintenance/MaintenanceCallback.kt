package sdk.core.maintenance

import com.ph.maintenance.bean.MaintenanceStatusInfo

/**
 * Stand-in for the maintenance SDK's callback (see check.MaintenanceChecker).
 */
interface MaintenanceCallback {
    fun onOtherError(msg: String?)

    fun onMaintenance(status: String?, data: MaintenanceStatusInfo?)

    fun onNormal()
}
