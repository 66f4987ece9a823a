/*
 * Registers eight sale-out routes in group "saleout": an add-customer page plus code, home and
 * main pages with versions. Four target activities come from com.hp.inventory packages and four
 * from com.hp.salesout, so this group opens screens from both package trees. Keys are already
 * lowercase, so each key equals its stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.inventory.ui.home.SaleHomeActivity;
import com.hp.inventory.ui.home.SaleHomeActivityV2;
import com.hp.inventory.ui.main.SaleMainActivity;
import com.hp.inventory.ui.main.SaleMainActivityV2;
import com.hp.salesout.ui.add.CustomerAddActivity;
import com.hp.salesout.ui.add.SaleOutActivity;
import com.hp.salesout.ui.add.SaleOutActivityV2;
import com.hp.salesout.ui.add.SaleOutActivityV3;

import java.util.Map;

/**
 * The group implements one method. None of its keys overlaps a key in the inventory group, even
 * though it reuses inventory-package activity classes.
 */
public class ARouter$$Group$$saleout implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // "/saleout/add/customer" has no "page" segment, unlike every other key in this group.
    atlas.put("/saleout/add/customer", RouteMeta.build(RouteType.ACTIVITY, CustomerAddActivity.class, "/saleout/add/customer", "saleout", null, -1, Integer.MIN_VALUE));
    // The code and home pages, with their v2 variants, point to classes in com.hp.inventory.ui
    // rather than com.hp.salesout.
    atlas.put("/saleout/code/page", RouteMeta.build(RouteType.ACTIVITY, SaleMainActivity.class, "/saleout/code/page", "saleout", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleout/code/page/v2", RouteMeta.build(RouteType.ACTIVITY, SaleMainActivityV2.class, "/saleout/code/page/v2", "saleout", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleout/home/page", RouteMeta.build(RouteType.ACTIVITY, SaleHomeActivity.class, "/saleout/home/page", "saleout", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleout/home/page/v2", RouteMeta.build(RouteType.ACTIVITY, SaleHomeActivityV2.class, "/saleout/home/page/v2", "saleout", null, -1, Integer.MIN_VALUE));
    // The main sale-out page has three versions, each backed by its own class, ending with
    // SaleOutActivityV3 for "/v3".
    atlas.put("/saleout/page", RouteMeta.build(RouteType.ACTIVITY, SaleOutActivity.class, "/saleout/page", "saleout", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleout/page/v2", RouteMeta.build(RouteType.ACTIVITY, SaleOutActivityV2.class, "/saleout/page/v2", "saleout", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleout/page/v3", RouteMeta.build(RouteType.ACTIVITY, SaleOutActivityV3.class, "/saleout/page/v3", "saleout", null, -1, Integer.MIN_VALUE));
  }
}
