/*
 * Adds two activity routes for the displacement group to the route map the caller passes in. The
 * base page opens DlOutActivity and the "/v3" page opens DlOutActivityV3; nothing is removed or
 * read from the map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.displacement.ui.add.DlOutActivity;
import com.hp.displacement.ui.add.DlOutActivityV3;

import java.util.Map;

/**
 * 调拨管理
 */
public class ARouter$$Group$$displacement implements IRouteGroup {
  /**
   * Neither entry declares parameter types. Both use priority -1 and Integer.MIN_VALUE as the
   * extras value, and each stored path equals its key.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/displacement/page", RouteMeta.build(RouteType.ACTIVITY, DlOutActivity.class, "/displacement/page", "displacement", null, -1, Integer.MIN_VALUE));
    atlas.put("/displacement/page/v3", RouteMeta.build(RouteType.ACTIVITY, DlOutActivityV3.class, "/displacement/page/v3", "displacement", null, -1, Integer.MIN_VALUE));
  }
}
