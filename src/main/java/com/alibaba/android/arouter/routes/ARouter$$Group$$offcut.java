/*
 * Adds the offcut bill routes to the route map. The base bill page opens OffcutMainActivity and
 * the "/v3" page opens OffcutMainActivityV3, both in group "offcut" with no declared parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ph.offcut.ui.main.OffcutMainActivity;
import com.ph.offcut.ui.main.OffcutMainActivityV3;

import java.util.Map;

/**
 * 边角料
 */
public class ARouter$$Group$$offcut implements IRouteGroup {
  /**
   * Both entries share priority -1 and Integer.MIN_VALUE extras, and each stored path matches its
   * key exactly.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/offcut/bill/page", RouteMeta.build(RouteType.ACTIVITY, OffcutMainActivity.class, "/offcut/bill/page", "offcut", null, -1, Integer.MIN_VALUE));
    atlas.put("/offcut/bill/page/v3", RouteMeta.build(RouteType.ACTIVITY, OffcutMainActivityV3.class, "/offcut/bill/page/v3", "offcut", null, -1, Integer.MIN_VALUE));
  }
}
