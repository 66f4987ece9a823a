/*
 * Gson type token giving FifoActivityV2 the ArrayList<SaleFifoBean> type.
 */
package com.hp.salesout.ui.fifo

import com.google.gson.reflect.TypeToken
import com.hp.salesout.models.SaleFifoBean

class FifoV2ListTypeToken : TypeToken<ArrayList<SaleFifoBean>>() {}
