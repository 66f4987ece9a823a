/*
 * Copies one string extra onto a field of the target activity; if the target is not a
 * ChooseMembersActivity, the cast throws ClassCastException.
 */
package com.ixrirex.pda.ui.login;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * The @Autowired injector ARouter.inject() looks up for ChooseMembersActivity (the form
 * arouter-compiler generates): it fills memberListString from the route's extras.
 */
public class ChooseMembersActivity$$ARouter$$Autowired implements ISyringe {
    @Override
    public void inject(Object target) {
        ChooseMembersActivity substitute = (ChooseMembersActivity) target;
        // If the extra is missing, memberListString is left null.
        substitute.memberListString = substitute.getIntent().getStringExtra("memberListString");
    }
}
