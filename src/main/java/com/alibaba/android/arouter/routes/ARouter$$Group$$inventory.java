/*
 * Fills the router's route map with five inventory activity routes in group "inventory". Each put
 * stores a RouteMeta whose path equals its key, so a lookup by that path returns the metadata for
 * the matching activity. The add page has three versions, plus a code page and a home page.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.inventory.ui.home.InventHomeActivity;
import com.hp.inventory.ui.main.InventoryAddActivity;
import com.hp.inventory.ui.main.InventoryAddActivityV3;
import com.hp.inventory.ui.main.InventoryAddActivityV3ToV4;
import com.hp.inventory.ui.main.InventoryMainActivity;

import java.util.Map;

/**
 * Only loadInto is implemented, and it only adds entries to the map it is given.
 */
public class ARouter$$Group$$inventory implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/inventory/add/page", RouteMeta.build(RouteType.ACTIVITY, InventoryAddActivity.class, "/inventory/add/page", "inventory", null, -1, Integer.MIN_VALUE));
    atlas.put("/inventory/add/page/v3", RouteMeta.build(RouteType.ACTIVITY, InventoryAddActivityV3.class, "/inventory/add/page/v3", "inventory", null, -1, Integer.MIN_VALUE));
    // The "/v4" path is served by InventoryAddActivityV3ToV4 rather than a class named V4, so
    // version suffixes in paths and class names do not line up one to one.
    atlas.put("/inventory/add/page/v4", RouteMeta.build(RouteType.ACTIVITY, InventoryAddActivityV3ToV4.class, "/inventory/add/page/v4", "inventory", null, -1, Integer.MIN_VALUE));
    atlas.put("/inventory/code/page", RouteMeta.build(RouteType.ACTIVITY, InventoryMainActivity.class, "/inventory/code/page", "inventory", null, -1, Integer.MIN_VALUE));
    // All five keys are distinct, so no put here replaces another. Adding a route under an
    // existing key would replace the earlier RouteMeta under Map.put.
    atlas.put("/inventory/page", RouteMeta.build(RouteType.ACTIVITY, InventHomeActivity.class, "/inventory/page", "inventory", null, -1, Integer.MIN_VALUE));
  }
}
