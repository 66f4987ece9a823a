package com.fennomex.pda.purreturn.ui.add

/** The v2 return screen is the v3 one (route /purReturn/v2/page opens it); its listeners call the same members. */
typealias PurReturnActivityV2 = PurReturnActivityV3
