/*
 * Names a view for a tracker path: getPathById uses the view's resource entry name when it has an
 * id, else its class name.
 */
package com.gartedor.lib.tracker.point

import android.view.View

object CreaterPath {
    /**
     * The view's id entry name ("content" for the window content), or its class name when it has
     * no id.
     */
    fun getPathById(view: View): String {
        if (view.id == View.NO_ID) return view.javaClass.simpleName
        return view.resources.getResourceEntryName(view.id)
    }
}
