/*
 * Holds a container id and a click event name as shared mutable state.
 */
package com.gartedor.lib.tracker.point.util

object BigDataExtra {

    /**
     * 容器id
     */
    var id: String = ""

    /**
     * 按钮点击事件名称
     */
    var clickName: String = ""
}
