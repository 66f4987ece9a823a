/*
 * Registers the stock inquiry route for ARouter: when the router loads the stockinquiry group,
 * loadInto puts one activity entry into the atlas map it passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.stock.ui.add.SiActivity;

import java.util.Map;

/**
 * The stock inquiry @Route page, which had no group class.
 */
public class ARouter$$Group$$stockInquiry implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key is what navigation looks up; the entry opens SiActivity.
    atlas.put("/stockInquiry/page", RouteMeta.build(RouteType.ACTIVITY, SiActivity.class, "/stockinquiry/page", "stockinquiry", null, -1, Integer.MIN_VALUE));
  }
}
