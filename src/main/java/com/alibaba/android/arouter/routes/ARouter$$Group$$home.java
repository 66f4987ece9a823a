/*
 * Adds one route: "/home/page" opens MainActivityKt as an activity in group "home", written into
 * the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrirex.pda.main.MainActivityKt;

import java.util.Map;

/**
 *  app home page
 */
public class ARouter$$Group$$home implements IRouteGroup {
  /**
   * No parameter types are declared, so the entry carries only its class, path, group and priority
   * -1.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/page", RouteMeta.build(RouteType.ACTIVITY, MainActivityKt.class, "/home/page", "home", null, -1, Integer.MIN_VALUE));
  }
}
