/*
 * Gson type token for deserializing an ArrayList of SaleFifoBean.
 */
package com.hp.salesout.ui.fifo

import com.google.gson.reflect.TypeToken
import com.hp.salesout.models.SaleFifoBean

class FifoListTypeToken : TypeToken<ArrayList<SaleFifoBean>>() {}
