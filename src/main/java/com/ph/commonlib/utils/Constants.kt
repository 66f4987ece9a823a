package com.ph.commonlib.utils

//绑定设置
const val DEVICE_NOT_EXIST = 320002

//设备有效
const val DEVICE_VALID = 320007

//未登录
const val UN_LOGIN_CODE = 10005

//扫码键
const val KEY_CODE_SCAN = 120
