/*
 * Registers five product-warehousing routes in two families, bill and case, each with a base
 * activity and a V3 activity. The keys keep the capital W of "productWarehouse", while the path
 * and group stored in each RouteMeta are lowercase "productwarehouse".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.pelteza.ui.add.PwActivity;
import com.hp.pelteza.ui.add.PwActivityV3;
import com.hp.pelteza.ui.cn.PwCaseActivity;
import com.hp.pelteza.ui.cn.PwCaseActivityV3;

import java.util.Map;

/**
 *  产品入库
 */
public class ARouter$$Group$$productWarehouse implements IRouteGroup {
  /**
   * Every entry uses activity type, no parameter types, priority -1 and Integer.MIN_VALUE extras.
   * Only the key, class and lowercase path differ from line to line.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/productWarehouse/bill/page", RouteMeta.build(RouteType.ACTIVITY, PwActivity.class, "/productwarehouse/bill/page", "productwarehouse", null, -1, Integer.MIN_VALUE));
    // "/bill/page/v2" and "/bill/page/v3" both resolve to PwActivityV3. Either path opens the same
    // activity, and neither has its own V2 class in this map.
    atlas.put("/productWarehouse/bill/page/v2", RouteMeta.build(RouteType.ACTIVITY, PwActivityV3.class, "/productwarehouse/bill/page/v2", "productwarehouse", null, -1, Integer.MIN_VALUE));
    atlas.put("/productWarehouse/bill/page/v3", RouteMeta.build(RouteType.ACTIVITY, PwActivityV3.class, "/productwarehouse/bill/page/v3", "productwarehouse", null, -1, Integer.MIN_VALUE));
    atlas.put("/productWarehouse/case/page", RouteMeta.build(RouteType.ACTIVITY, PwCaseActivity.class, "/productwarehouse/case/page", "productwarehouse", null, -1, Integer.MIN_VALUE));
    // The case family has base and v3 entries only; no "/case/page/v2" key is registered here.
    atlas.put("/productWarehouse/case/page/v3", RouteMeta.build(RouteType.ACTIVITY, PwCaseActivityV3.class, "/productwarehouse/case/page/v3", "productwarehouse", null, -1, Integer.MIN_VALUE));
  }
}
