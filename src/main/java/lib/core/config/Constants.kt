/*
 * Holds a process-wide current form id, written only through setCurrentFid.
 */
package lib.core.config

object Constants {
    /** The form (fid) the user works in; -1 when none, as on the splash. */
    private var currentFid = -1

    fun setCurrentFid(fid: Int) {
        currentFid = fid
    }
}
