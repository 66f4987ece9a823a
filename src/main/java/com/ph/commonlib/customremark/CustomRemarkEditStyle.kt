package com.ph.commonlib.customremark

/**
 * 可编辑备注样式策略：决定 CustomRemarksView 在「可编辑状态」下将每个配置项渲染成什么行。
 * 与 CustomRemarkViewStyle 配套，共同覆盖「可编辑 / 只读」的两种展示策略。
 */
interface CustomRemarkEditStyle : CustomRemarkStyle
