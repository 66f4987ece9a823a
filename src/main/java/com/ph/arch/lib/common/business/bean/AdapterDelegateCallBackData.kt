package com.ph.arch.lib.common.business.bean

/** A row selection passed from an adapter delegate: the previous and the new position, and the row. */
class AdapterDelegateCallBackData<T>(val oldPosition: Int, val newPosition: Int, val data: T?)
