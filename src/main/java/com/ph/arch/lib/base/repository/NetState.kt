/*
 * Describes a request's outcome as a status plus an optional failure code and message. It adds
 * alias names for statuses, and factories that turn a null code or message into an empty string.
 */
package com.ph.arch.lib.base.repository

/** The state of one request: its status, and the code and message of a failure. */
data class NetState(val status: Status, val code: String = "", val msg: String = "") {

    enum class Status {
        LOADING, SUCCESS, ERROR, FILTER, EMPTY;

        /** Other names the screens use: START is LOADING; FAIL, FAILED and FAILURE are ERROR. */
        companion object {
            val START = LOADING
            val FAIL = ERROR
            val FAILED = ERROR
            val FAILURE = ERROR
        }
    }

    companion object {
        @JvmStatic
        fun loading() = NetState(Status.LOADING)

        @JvmStatic
        fun success() = NetState(Status.SUCCESS)

        @JvmStatic
        fun error(code: String?, msg: String?) = NetState(Status.ERROR, code ?: "", msg ?: "")

        @JvmStatic
        fun filter(code: String?, msg: String?) = NetState(Status.FILTER, code ?: "", msg ?: "")
    }
}
