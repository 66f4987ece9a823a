/*
 * Holds a list of materials, left null until assigned.
 */
package com.ph.offcut.models

class MaterialRespBean {
    var list: List<MaterialData>? = null
}
