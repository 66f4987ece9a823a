/*
 * Registers purchase-inbound routes: "/purchase/page" opens PurchaseActivity, and both "/page/v2"
 * and "/page/v3" open PurchaseActivityV3New. The group "purchase" is already lowercase, so each
 * key matches its stored path exactly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.purchase.ui.add.PurchaseActivity;
import com.hp.purchase.ui.add.PurchaseActivityV3New;

import java.util.Map;

/**
 * 采购入库
 */
public class ARouter$$Group$$purchase implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/purchase/page", RouteMeta.build(RouteType.ACTIVITY, PurchaseActivity.class, "/purchase/page", "purchase", null, -1, Integer.MIN_VALUE));
    // No distinct v2 class is used here, so callers choosing v2 or v3 reach the same activity.
    atlas.put("/purchase/page/v2", RouteMeta.build(RouteType.ACTIVITY, PurchaseActivityV3New.class, "/purchase/page/v2", "purchase", null, -1, Integer.MIN_VALUE));
    atlas.put("/purchase/page/v3", RouteMeta.build(RouteType.ACTIVITY, PurchaseActivityV3New.class, "/purchase/page/v3", "purchase", null, -1, Integer.MIN_VALUE));
  }
}
