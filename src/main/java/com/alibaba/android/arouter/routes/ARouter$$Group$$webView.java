/*
 * Registers the two web module routes for ARouter: when the webview group is loaded, loadInto adds
 * one activity entry per route to the atlas map the router passes in.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gartedor.lib.webview.WebContainerActivity;
import com.gartedor.lib.webview.WebScreenActivity;

import java.util.Map;

/**
 * The @Route pages of the web module, which had no group class.
 */
public class ARouter$$Group$$webView implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/webView/home", RouteMeta.build(RouteType.ACTIVITY, WebContainerActivity.class, "/webview/home", "webview", null, -1, Integer.MIN_VALUE));
    // A second key in the same group, opening WebScreenActivity instead of WebContainerActivity.
    atlas.put("/webView/main", RouteMeta.build(RouteType.ACTIVITY, WebScreenActivity.class, "/webview/main", "webview", null, -1, Integer.MIN_VALUE));
  }
}
