/*
 * Registers twelve sale-return activity routes: the main entry page, record lists, a filter page,
 * and selection pages for deliver orders, out orders, sale orders and serial numbers, with v2 or
 * v3 variants for several of them. Keys use camel case such as "/saleReturn/deliverOrder/page",
 * while each RouteMeta stores a fully lowercased path and the group "salereturn". All entries use
 * priority -1, Integer.MIN_VALUE extras and no declared parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.hp.salesreturn.ui.add.SaleReturnActivity;
import com.hp.salesreturn.ui.add.SaleReturnActivityV2;
import com.hp.salesreturn.ui.add.SaleReturnActivityV3;
import com.hp.salesreturn.ui.deliverOrder.SaleReturnSelectDeliverOrderActivity;
import com.hp.salesreturn.ui.filter.SaleReturnFilterActivity;
import com.hp.salesreturn.ui.filter.SaleReturnFilterActivityV2;
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivity;
import com.hp.salesreturn.ui.outOrder.SaleReturnSelectOutOrderActivityV2;
import com.hp.salesreturn.ui.record.SaleReturnRecordListActivity;
import com.hp.salesreturn.ui.record.SaleReturnRecordListActivityV2;
import com.hp.salesreturn.ui.saleOrder.SaleReturnSelectSaleOrderActivity;
import com.hp.salesreturn.ui.serailnumber.SaleReturnSelectSerailNumberActivity;

import java.util.Map;

/**
 * 销售退货
 */
public class ARouter$$Group$$saleReturn implements IRouteGroup {
  /**
   * Adds the twelve entries in a fixed sequence. Every key is distinct, so none replaces another,
   * and a map that held none of these keys grows by twelve.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lowercasing reaches inner segments too: "deliverOrder" becomes "deliverorder" in the stored
    // path. A string comparison between key and RouteMeta path matches only if it ignores case.
    atlas.put("/saleReturn/deliverOrder/page", RouteMeta.build(RouteType.ACTIVITY, SaleReturnSelectDeliverOrderActivity.class, "/salereturn/deliverorder/page", "salereturn", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleReturn/filter/page", RouteMeta.build(RouteType.ACTIVITY, SaleReturnFilterActivity.class, "/salereturn/filter/page", "salereturn", null, -1, Integer.MIN_VALUE));
    // The filter page has base and v2 routes, backed by SaleReturnFilterActivity and
    // SaleReturnFilterActivityV2; no v3 filter route is registered.
    atlas.put("/saleReturn/filter/page/v2", RouteMeta.build(RouteType.ACTIVITY, SaleReturnFilterActivityV2.class, "/salereturn/filter/page/v2", "salereturn", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleReturn/outOrder/page", RouteMeta.build(RouteType.ACTIVITY, SaleReturnSelectOutOrderActivity.class, "/salereturn/outorder/page", "salereturn", null, -1, Integer.MIN_VALUE));
    // The out-order selection has a v2 class, while the deliver-order and sale-order selections
    // each have a single route.
    atlas.put("/saleReturn/outOrder/page/v2", RouteMeta.build(RouteType.ACTIVITY, SaleReturnSelectOutOrderActivityV2.class, "/salereturn/outorder/page/v2", "salereturn", null, -1, Integer.MIN_VALUE));
    // The main page has three versions, each with its own class: SaleReturnActivity,
    // SaleReturnActivityV2 and SaleReturnActivityV3.
    atlas.put("/saleReturn/page", RouteMeta.build(RouteType.ACTIVITY, SaleReturnActivity.class, "/salereturn/page", "salereturn", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleReturn/page/v2", RouteMeta.build(RouteType.ACTIVITY, SaleReturnActivityV2.class, "/salereturn/page/v2", "salereturn", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleReturn/page/v3", RouteMeta.build(RouteType.ACTIVITY, SaleReturnActivityV3.class, "/salereturn/page/v3", "salereturn", null, -1, Integer.MIN_VALUE));
    // The record list has base and v2 routes only, backed by separate record list classes.
    atlas.put("/saleReturn/record/page", RouteMeta.build(RouteType.ACTIVITY, SaleReturnRecordListActivity.class, "/salereturn/record/page", "salereturn", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleReturn/record/page/v2", RouteMeta.build(RouteType.ACTIVITY, SaleReturnRecordListActivityV2.class, "/salereturn/record/page/v2", "salereturn", null, -1, Integer.MIN_VALUE));
    atlas.put("/saleReturn/saleOrder/page", RouteMeta.build(RouteType.ACTIVITY, SaleReturnSelectSaleOrderActivity.class, "/salereturn/saleorder/page", "salereturn", null, -1, Integer.MIN_VALUE));
    // The key, stored path and class all keep the spelling "Serail", so callers must use
    // "/saleReturn/selectSerailNum/page" exactly for the map lookup to match.
    atlas.put("/saleReturn/selectSerailNum/page", RouteMeta.build(RouteType.ACTIVITY, SaleReturnSelectSerailNumberActivity.class, "/salereturn/selectserailnum/page", "salereturn", null, -1, Integer.MIN_VALUE));
  }
}
