package com.hp.salesout.adapter

/** V1 history rows: the same row binding as V2 (same constructor, same ids in sout_list_item_layout). */
typealias SaleOutHistoryDelegate = SaleOutHistoryDelegateV2
