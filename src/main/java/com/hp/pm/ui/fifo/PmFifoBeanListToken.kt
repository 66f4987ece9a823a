/*
 * Gson TypeToken keeping ArrayList<PmFifoBean>'s element type for JSON list parsing.
 */
package com.hp.pm.ui.fifo

import com.google.gson.reflect.TypeToken
import com.hp.pm.models.PmFifoBean

class PmFifoBeanListToken internal constructor() : TypeToken<ArrayList<PmFifoBean>>()
