/*
 * Registers three scrap-order routes in group "scrap". "/scrap/page" opens SwActivity, while both
 * "/v2" and "/v3" open SwActivityV3.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.sware.ui.add.SwActivity;
import com.hp.sware.ui.add.SwActivityV3;

import java.util.Map;

/**
 * 报废 单
 */
public class ARouter$$Group$$scrap implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/scrap/page", RouteMeta.build(RouteType.ACTIVITY, SwActivity.class, "/scrap/page", "scrap", null, -1, Integer.MIN_VALUE));
    // The v2 key has no class of its own in this map, so it and v3 reach the same activity.
    // Changing one target without the other makes the two paths diverge.
    atlas.put("/scrap/page/v2", RouteMeta.build(RouteType.ACTIVITY, SwActivityV3.class, "/scrap/page/v2", "scrap", null, -1, Integer.MIN_VALUE));
    atlas.put("/scrap/page/v3", RouteMeta.build(RouteType.ACTIVITY, SwActivityV3.class, "/scrap/page/v3", "scrap", null, -1, Integer.MIN_VALUE));
  }
}
