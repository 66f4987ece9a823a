/*
 * Calls a no-argument getAllItemData, calls a getItemData(Int) method, or reads a named field on
 * any object by reflection. Each looked-up member is cached by its runtime class and name, so the
 * lookup and setAccessible happen once per pair. Every failure prints the stack trace and returns
 * null, so null can mean either a failure or a real null result.
 */
package com.gartedor.lib.tracker.point.util

import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.concurrent.ConcurrentHashMap

/**
 * 动态调用方法的帮助类
 */
object DynamicInvokeHelper {

    /**
     * method cache
     */
    private val methodCache: ConcurrentHashMap<MemberKey, Method> = ConcurrentHashMap();

    /**
     * field cache
     */
    private val fieldCache: ConcurrentHashMap<MemberKey, Field> = ConcurrentHashMap();

    fun callGetAllItemDataFun(receiver: Any?): Any? {
        receiver ?: return null
        return try {
            val clazz = receiver::class.java
            val key = MemberKey(clazz, "getAllItemData")
            val method = methodCache.getOrPut(key) {
                // getDeclaredMethod only sees members declared on the exact runtime class, so a
                // method inherited from a superclass is not found and the call returns null.
                clazz.getDeclaredMethod("getAllItemData").apply {
                    isAccessible = true
                }
            }
            method.invoke(receiver)
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    fun callGetItemDataFun(receiver: Any?, int: Int): Any? {
        receiver ?: return null
        return try {
            val clazz = receiver::class.java
            // The key holds only the name, which is enough because only one getItemData signature,
            // taking an Int, is ever looked up.
            val key = MemberKey(clazz, "getItemData")
            val method = methodCache.getOrPut(key) {
                clazz.getDeclaredMethod("getItemData", Int::class.java).apply {
                    isAccessible = true;
                }
            }
            method.invoke(receiver, int)
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    fun getPropertyValue(receiver: Any?, keyName: String): Any? {
        receiver ?: return null
        try {
            val clazz = receiver::class.java
            val key = MemberKey(clazz, keyName)
            val field = fieldCache.getOrPut(key) {
                clazz.getDeclaredField(keyName).apply {
                    isAccessible = true
                }
            }
            return field.get(receiver)
        } catch (t: Throwable) {
            t.printStackTrace()
            return null
        }
    }

    /**
     * As a data class, its equals and hashCode cover both the class and the name, which makes it a
     * valid map key.
     */
    private data class MemberKey(
        val clazz: Class<*>,
        val name: String
    )
}
