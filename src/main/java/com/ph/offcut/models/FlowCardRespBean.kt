/*
 * Holds a list of flow cards, left null until assigned.
 */
package com.ph.offcut.models

class FlowCardRespBean {
    var list: List<FlowCardData>? = null
}
