/*
 * Any implementing item supplies its display label through getText.
 */
package com.ph.offcut.models

interface QueryPopData {
    fun getText(): String
}
