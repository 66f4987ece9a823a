package com.ph.commonlib.customremark

/**
 * 只读备注样式策略：决定 CustomRemarksView 在「只读状态」下将每个配置项渲染成什么行。
 */
interface CustomRemarkViewStyle : CustomRemarkStyle
