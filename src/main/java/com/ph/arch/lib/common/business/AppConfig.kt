/*
 * Keeps the session as plain in-memory properties of a Kotlin object, so every caller shares one
 * copy, and most names are aliases that read or write the same few fields. On the JVM, the
 * explicit get and set functions would clash with the accessors Kotlin generates for properties of
 * the same name. Those generated accessors are therefore renamed with JvmName. A value set without
 * a save call lives only in memory.
 */
package com.ph.arch.lib.common.business

import com.ph.arch.lib.common.business.bean.AppApolloConfig
import com.ph.arch.lib.common.business.bean.CustomerBaseUrlInfo
import com.ph.arch.lib.common.business.bean.FactoryConfigData
import com.ph.arch.lib.common.business.bean.MenuPermission
import com.ph.arch.lib.common.business.bean.NewFunctionConfig
import com.ph.arch.lib.common.business.bean.ShopInfoBean
import com.ph.arch.lib.common.business.bean.ShopKindInfo
import com.ph.arch.lib.common.business.bean.TerminalInfo
import com.ph.arch.lib.common.business.bean.User
import com.ph.arch.lib.common.business.utils.AppShareUtil
import java.util.concurrent.atomic.AtomicLong

/** Other spelling of the one store ([AppConfig.AppConfigHolder] is the same object). */
typealias AppConfigHolder = AppConfig

/**
 * The one store of the session: token, user, shop, terminal, factory config, menu permissions,
 * Apollo, new-function switches and shop kind. Every accessor name the code calls reads this store;
 * the factory config (qtyPrecision, barcardUseType ...) is reached under many names, and is a
 * default config until it is loaded. Token, user and shop are persisted by UserLoginUtil and the
 * save* members here.
 */
object AppConfig {
    val AppConfigHolder: AppConfig get() = this
    /**
     * The generated getter would be getInstance, the same as the function further down, hence the
     * rename.
     */
    @get:JvmName("instanceRef") val instance: AppConfig get() = this

    /**
     * Renaming the getter frees getToken for the function below; Kotlin callers still write
     * AppConfig.token.
     */
    @get:JvmName("tokenValue") var token: String = ""
    /**
     * Both accessors are renamed because getUser and setUser are declared below; userInfo reads
     * and writes this same field.
     */
    @get:JvmName("userValue") @set:JvmName("userValue") var user: User? = null
    @get:JvmName("userInfoValue") var userInfo: User?
        get() = user
        set(value) { user = value }
    @get:JvmName("shopInfoValue") var shopInfo: ShopInfoBean? = null
    /**
     * Only the setter clashes, with setDomain below, so the getter keeps its generated name.
     */
    @set:JvmName("domainValue") var domain: String? = null
    var terminalInfo: TerminalInfo? = null
    var customerBaseUrlInfo: CustomerBaseUrlInfo? = null
    @get:JvmName("factoryConfigDataValue") var factoryConfigData: FactoryConfigData? = null
    @set:JvmName("menuPermissionsValue") var menuPermissions: ArrayList<MenuPermission>? = null
    private var apolloConfig: AppApolloConfig? = null
    private var newFunctionConfigs: ArrayList<NewFunctionConfig>? = null
    private var shopKindInfo: ShopKindInfo? = null
    private var signKey: String? = null
    /**
     * One shared counter: getCounter hands out this same instance, so increments made anywhere are
     * seen by every caller.
     */
    private val counter = AtomicLong()
    var isAgreed = false
    var sessionTag = ""
    var isReplayEnabled: Boolean? = null

    fun getToken() = token
    fun saveToken(value: String?) {
        // A null value is stored, and persisted, as the empty string.
        token = value.orEmpty()
        AppShareUtil.getInstance().putString("login_user_token", token)
    }

    fun getUser() = user
    fun setUser(value: User?) { user = value }
    fun getUserInfo() = user
    /** The user being logged in is the session user (one store), so boss login reads the chosen member. */
    fun getLoginUser() = user
    fun setLoginUser(value: User?) { user = value }
    fun saveUserInfo(value: User?) {
        user = value
        AppShareUtil.getInstance().putObject("login_user_info", value)
    }
    fun getUserCode(): String? = user?.personCode
    fun getShopInfo() = shopInfo
    fun saveShopInfo(value: ShopInfoBean?) {
        shopInfo = value
        AppShareUtil.getInstance().putObject("login_shop_info", value)
    }
    fun setDomain(value: String?) { domain = value }

    fun customerBaseUrlInfo() = customerBaseUrlInfo
    /**
     * With no server info set, this returns a new default CustomerBaseUrlInfo on each call, and
     * that default is not stored.
     */
    fun getServerConfig() = customerBaseUrlInfo ?: CustomerBaseUrlInfo()
    /**
     * Map values can be null, and the token is "" when none is set.
     */
    fun domainLoginParams(): Map<String, Any?> =
        mapOf("domain" to domain, "personId" to user?.personId, "shopId" to shopInfo?.shopId, "token" to token)

    // The factory config under every name the code reads it by.
    fun getFactoryConfigData(): FactoryConfigData = factoryConfigData ?: FactoryConfigData()
    /**
     * Until a config is set, getFactoryConfigData builds a new default on every call, so changes
     * made to that default are not kept. After this call, every alias returns this same object.
     */
    fun setFactoryConfig(value: FactoryConfigData?) { factoryConfigData = value }
    /**
     * These three property getters are renamed because getFactoryConfig, getConfig and
     * getAppConfig are declared as functions below.
     */
    @get:JvmName("factoryConfigValue") val factoryConfig get() = getFactoryConfigData()
    @get:JvmName("configValue") val config get() = getFactoryConfigData()
    @get:JvmName("appConfigValue") val appConfig get() = getFactoryConfigData()
    fun getFactoryConfig() = getFactoryConfigData()
    fun factoryConfig() = getFactoryConfigData()
    fun getConfig() = getFactoryConfigData()
    fun config() = getFactoryConfigData()
    fun getSystemConfig() = getFactoryConfigData()
    fun systemConfig() = getFactoryConfigData()
    fun getSystemSetting() = getFactoryConfigData()
    fun getSettings() = getFactoryConfigData()
    fun getSetting() = getFactoryConfigData()
    fun getBusinessConfig() = getFactoryConfigData()
    fun getBusinessSetting() = getFactoryConfigData()
    fun getBusinessRules() = getFactoryConfigData()
    fun getBasicConfig() = getFactoryConfigData()
    fun getAppConfig() = getFactoryConfigData()
    fun getAppDetail() = getFactoryConfigData()
    fun getConfigService() = getFactoryConfigData()
    fun getPrecisionConfig() = getFactoryConfigData()
    /**
     * This getInstance returns the factory config, not AppConfig; AppConfig itself is the instance
     * property.
     */
    fun getInstance() = getFactoryConfigData()
    fun getConf() = getFactoryConfigData()
    fun fetchConfig() = getFactoryConfigData()
    fun current() = getFactoryConfigData()
    fun core() = getFactoryConfigData()
    fun get() = getFactoryConfigData()

    /** True when the menu [serviceCode] is enabled and grants [operateCode]. */
    fun hasPermission(serviceCode: String?, operateCode: String?): Boolean =
        menuPermissions?.any { it.serviceCode == serviceCode && it.enableService == "1" && it.operateCodes?.contains(operateCode) == true } == true
    /**
     * Example for hasPermission: an entry with serviceCode "S1", enableService "1" and
     * operateCodes containing "add" makes hasPermission("S1", "add") true. With enableService "0",
     * or with no permissions loaded, the result is false.
     */
    fun hasPer(serviceCode: String?, operateCode: String?) = hasPermission(serviceCode, operateCode)
    fun checkPermission(serviceCode: String?, operateCode: String?) = hasPermission(serviceCode, operateCode)
    /**
     * Replaces the whole list; a null list makes every permission check false.
     */
    fun setMenuPermissions(value: ArrayList<MenuPermission>?) { menuPermissions = value }

    fun getApolloConfig() = apolloConfig
    fun setAppApolloConfig(value: AppApolloConfig?) { apolloConfig = value }
    fun setNewFunctionConfigs(value: ArrayList<NewFunctionConfig>?) { newFunctionConfigs = value }
    /**
     * Needs an entry with this functionCode and enable == 1; with no configs loaded, every
     * function counts as off.
     */
    fun isFunctionEnabled(functionCode: String) = newFunctionConfigs?.any { it.functionCode == functionCode && it.enable == 1 } == true
    fun getShopKindInfo() = shopKindInfo
    fun setShopKindInfo(value: ShopKindInfo?) { shopKindInfo = value }

    /** The sign key: its last digit is the nonce length, the rest the AES key (CountSignManager). */
    fun setEncryptKey(key: String?) { signKey = key }
    /**
     * setEncryptKey and setSignKey write the same field, which this returns.
     */
    fun getSignKey() = signKey
    fun setSignKey(key: String?) { signKey = key }
    fun getKeyPrefix() = "pda_"
    fun getCounter() = counter
    /**
     * Values are null when no user or shop is set.
     */
    fun getTrackerParams(): Map<String, String?> =
        mapOf("userId" to user?.personId, "shopId" to shopInfo?.shopId, "tenantId" to shopInfo?.tenantId)
}
