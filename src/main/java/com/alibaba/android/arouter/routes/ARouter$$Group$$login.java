/*
 * Registers three login-flow activity routes under group "login". Only the choose-members route
 * declares a parameter: it records the name "memberListString" with type code 8 in its
 * parameter-type map, which the router keeps alongside the route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixrirex.pda.ui.login.ChooseMembersActivity;
import com.ixrirex.pda.ui.login.LoginByAccountActivity;
import com.ixrirex.pda.ui.login.VerificationAccountActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Only loadInto is implemented; it writes into the caller's map and returns nothing.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter map is an anonymous HashMap subclass whose instance initializer puts the
    // single entry. It therefore holds exactly one key when it reaches RouteMeta.build.
    atlas.put("/login/choose/member/page", RouteMeta.build(RouteType.ACTIVITY, ChooseMembersActivity.class, "/login/choose/member/page", "login", new HashMap<String, Integer>() {{put("memberListString", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/login/input/verification/page", RouteMeta.build(RouteType.ACTIVITY, VerificationAccountActivity.class, "/login/input/verification/page", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/register/account/page", RouteMeta.build(RouteType.ACTIVITY, LoginByAccountActivity.class, "/login/register/account/page", "login", null, -1, Integer.MIN_VALUE));
  }
}
