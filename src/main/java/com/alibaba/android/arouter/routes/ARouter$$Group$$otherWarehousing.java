/*
 * Registers the other-warehousing entry page and its history list page. The map key spells
 * "/otherWarehousing/..." with a capital W, while the RouteMeta path and group are lowercase
 * "otherwarehousing".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.other.ui.add.OtherWareHousingActivity;
import com.hp.other.ui.record.OtherWareHousingRecordListActivity;

import java.util.Map;

/**
 * 其他入库
 */
public class ARouter$$Group$$otherWarehousing implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The history key opens the record list activity from com.hp.other.ui.record, not the entry
    // page.
    atlas.put("/otherWarehousing/history/page", RouteMeta.build(RouteType.ACTIVITY, OtherWareHousingRecordListActivity.class, "/otherwarehousing/history/page", "otherwarehousing", null, -1, Integer.MIN_VALUE));
    atlas.put("/otherWarehousing/page", RouteMeta.build(RouteType.ACTIVITY, OtherWareHousingActivity.class, "/otherwarehousing/page", "otherwarehousing", null, -1, Integer.MIN_VALUE));
  }
}
