/*
 * Registers four production-material routes, each storing the lowercased group
 * "productionmaterial" in its RouteMeta. The v2 paths split into a multi-item screen and a
 * single-item screen, and v3 continues the multi line.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.pm.ui.add.PmActivity;
import com.hp.pm.ui.add.PmActivityV2;
import com.hp.pm.ui.add.PmMultiActivity;
import com.hp.pm.ui.add.PmMultiActivityV3;

import java.util.Map;

/**
 * 生产领料
 */
public class ARouter$$Group$$productionMaterial implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The base page opens PmActivity, and its stored path is lowercased like the others.
    atlas.put("/productionMaterial/page", RouteMeta.build(RouteType.ACTIVITY, PmActivity.class, "/productionmaterial/page", "productionmaterial", null, -1, Integer.MIN_VALUE));
    // "/page/v2" opens PmMultiActivity, whereas "/page/v2/single" opens PmActivityV2. The key
    // without "single" goes to the multi class.
    atlas.put("/productionMaterial/page/v2", RouteMeta.build(RouteType.ACTIVITY, PmMultiActivity.class, "/productionmaterial/page/v2", "productionmaterial", null, -1, Integer.MIN_VALUE));
    atlas.put("/productionMaterial/page/v2/single", RouteMeta.build(RouteType.ACTIVITY, PmActivityV2.class, "/productionmaterial/page/v2/single", "productionmaterial", null, -1, Integer.MIN_VALUE));
    // The v3 key maps to PmMultiActivityV3; no single-item v3 path is registered.
    atlas.put("/productionMaterial/page/v3", RouteMeta.build(RouteType.ACTIVITY, PmMultiActivityV3.class, "/productionmaterial/page/v3", "productionmaterial", null, -1, Integer.MIN_VALUE));
  }
}
