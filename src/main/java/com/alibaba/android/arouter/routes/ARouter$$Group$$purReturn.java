/*
 * Registers purchase-return routes that place the version segment before "page"
 * ("/purReturn/v2/page"), unlike the other groups here, which append it after. The stored paths
 * and group are lowercase "purreturn".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fennomex.pda.purreturn.ui.add.PurReturnActivity;
import com.fennomex.pda.purreturn.ui.add.PurReturnActivityV3;

import java.util.Map;

/**
 * 采购退货
 */
public class ARouter$$Group$$purReturn implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/purReturn/page", RouteMeta.build(RouteType.ACTIVITY, PurReturnActivity.class, "/purreturn/page", "purreturn", null, -1, Integer.MIN_VALUE));
    // The v2 and v3 keys both map to PurReturnActivityV3, so they open the same screen.
    atlas.put("/purReturn/v2/page", RouteMeta.build(RouteType.ACTIVITY, PurReturnActivityV3.class, "/purreturn/v2/page", "purreturn", null, -1, Integer.MIN_VALUE));
    atlas.put("/purReturn/v3/page", RouteMeta.build(RouteType.ACTIVITY, PurReturnActivityV3.class, "/purreturn/v3/page", "purreturn", null, -1, Integer.MIN_VALUE));
  }
}
