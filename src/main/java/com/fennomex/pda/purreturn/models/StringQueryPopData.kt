/*
 * Wraps a single string so it can be used as IQueryPopData.
 */
package com.fennomex.pda.purreturn.models

class StringQueryPopData : IQueryPopData {
    var showName:String? = null

    override fun getShowData(): String {
        // A null showName is shown as empty text.
        return showName?:""
    }
}
