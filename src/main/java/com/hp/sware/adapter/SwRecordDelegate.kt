package com.hp.sware.adapter

import com.hp.sware.models.SwRecordBean

/** The scrap history row of the first list; it binds as the V2 row does. */
class SwRecordDelegate(repeal: (SwRecordBean) -> Unit) : SwRecordDelegateV2(repeal)
