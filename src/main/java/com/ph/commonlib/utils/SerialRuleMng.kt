package com.ph.commonlib.utils

import com.ph.commonlib.models.SerialRuleBean

object SerialRuleMng {
    /**
     * Shared process-wide and null until assigned, so readers must handle null.
     */
    var serialRule: SerialRuleBean? = null
}
