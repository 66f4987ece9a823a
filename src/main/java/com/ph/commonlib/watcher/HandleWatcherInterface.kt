/*
 * Lets a watcher cancel its own pending Handler callbacks when asked.
 */
package com.ph.commonlib.watcher

interface HandleWatcherInterface {
    /**
     * 移除handle
     */
    fun removeHandle()
}
