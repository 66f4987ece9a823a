/*
 * Registers three material-return activity routes. The map keys keep the capital R of
 * "materialReturn", while the path and group stored inside each RouteMeta are all lowercase
 * "materialreturn".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.mr.ui.add.MRActivity;
import com.hp.mr.ui.add.MREditListActivity;

import java.util.Map;

/**
 * 退料单
 */
public class ARouter$$Group$$materialReturn implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A lookup in the map must use the mixed-case key, yet the RouteMeta it returns reports
    // "/materialreturn/list/page".
    atlas.put("/materialReturn/list/page", RouteMeta.build(RouteType.ACTIVITY, MREditListActivity.class, "/materialreturn/list/page", "materialreturn", null, -1, Integer.MIN_VALUE));
    // The v3 list path points to the same MREditListActivity as the plain list path, so both paths
    // open the same screen.
    atlas.put("/materialReturn/list/page/v3", RouteMeta.build(RouteType.ACTIVITY, MREditListActivity.class, "/materialreturn/list/page/v3", "materialreturn", null, -1, Integer.MIN_VALUE));
    atlas.put("/materialReturn/page", RouteMeta.build(RouteType.ACTIVITY, MRActivity.class, "/materialreturn/page", "materialreturn", null, -1, Integer.MIN_VALUE));
  }
}
