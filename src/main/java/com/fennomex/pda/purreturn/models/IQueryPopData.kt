/*
 * Lets several bean kinds each supply one display string.
 */
package com.fennomex.pda.purreturn.models

interface IQueryPopData {
    fun getShowData():String
}
