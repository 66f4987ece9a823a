/*
 * Stand-in for Alibaba Sophix (com.aliyun.ams:alicloud-android-hotfix, not served): the annotation that
 * names the real application class behind the hot-fix stub application.
 */
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<?> value();
}
