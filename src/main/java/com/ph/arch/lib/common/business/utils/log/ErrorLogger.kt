package com.ph.arch.lib.common.business.utils.log

import com.ph.arch.lib.common.business.utils.ErrorReporter

/** Other spelling of [ErrorReporter.ErrorLogger]. */
typealias ErrorLogger = ErrorReporter.ErrorLogger
