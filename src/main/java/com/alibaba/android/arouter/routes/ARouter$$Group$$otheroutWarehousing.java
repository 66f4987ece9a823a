/*
 * Registers the other-outbound entry and history pages. Its activity classes share simple names
 * with the other-warehousing group but come from com.hp.otherout packages, so the imports decide
 * which screen opens, not the names.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.otherout.ui.add.OtherWareHousingActivity;
import com.hp.otherout.ui.record.OtherWareHousingRecordListActivity;

import java.util.Map;

/**
 * 其他出库
 */
public class ARouter$$Group$$otheroutWarehousing implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the "otheroutWarehousing" casing, while the stored path and group are fully
    // lowercased.
    atlas.put("/otheroutWarehousing/history/page", RouteMeta.build(RouteType.ACTIVITY, OtherWareHousingRecordListActivity.class, "/otheroutwarehousing/history/page", "otheroutwarehousing", null, -1, Integer.MIN_VALUE));
    atlas.put("/otheroutWarehousing/page", RouteMeta.build(RouteType.ACTIVITY, OtherWareHousingActivity.class, "/otheroutwarehousing/page", "otheroutwarehousing", null, -1, Integer.MIN_VALUE));
  }
}
