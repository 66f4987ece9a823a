package com.hp.purchase.ui.add

/** The v2 receiving screen is the v3 one (route /purchase/page/v2 opens it); its listeners call the same members. */
typealias PurchaseActivityV2 = PurchaseActivityV3New
