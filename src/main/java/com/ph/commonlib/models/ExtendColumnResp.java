/*
 * Describes one extended column as a mutable bean: its data type, data source, stock code, column
 * name and option list. It also maps a stored option value to that option's name. Only
 * resolveMappedValue reads the fields, so dataType, dataSource and dataOptions must be set before
 * it is called; otherwise the value comes back unchanged.
 */
package com.ph.commonlib.models;

import java.util.Iterator;
import java.util.List;

public class ExtendColumnResp {
    /** 库位 */
    public static final int STOCK_CODE_LOCATION = 1;
    /** 批号 */
    public static final int STOCK_CODE_BATCH_NO = 2;
    /** 前端加工批号 */
    public static final int STOCK_CODE_PREP_BATCH_NO = 3;
    /** 库存特征1 */
    public static final int STOCK_CODE_STOCK_CHARACTER_1 = 4;
    /** 库存特征10 */
    public static final int STOCK_CODE_STOCK_CHARACTER_10 = 13;

    /**
     * 数据类型 4-下拉框列表
     */
    private Integer dataType;
    private Integer stockCode;
    private Integer dataSource;
    private String columnName;
    /**
     * The setter stores the given list reference, so later changes to that list are seen by
     * resolveMappedValue.
     */
    private List<ExtendColumnOption> dataOptions;

    public String getColumnName() {
        return columnName;
    }

    public List<ExtendColumnOption> getDataOptions() {
        return dataOptions;
    }

    public Integer getDataSource() {
        return dataSource;
    }

    public Integer getDataType() {
        return dataType;
    }

    public Integer getStockCode() {
        return stockCode;
    }

    /**
     * 下拉框列(数据来源为0)时把选项值映射为选项名称，找不到则原样返回
     */
    public String resolveMappedValue(String value) {
        // A null input returns null before any field is read.
        if (value == null) {
            return null;
        }
        Integer dataType = this.dataType;
        // Checking for null first keeps the unboxing in the comparison with 4 from throwing a
        // NullPointerException.
        if (dataType != null && dataType == 4) {
            Integer dataSource = this.dataSource;
            if (dataSource != null
                && dataSource == 0) {
                List<ExtendColumnOption> dataOptions = this.dataOptions;
                if (dataOptions != null) {
                    Iterator<ExtendColumnOption> iterator = dataOptions.iterator();
                    // The first match wins. With options (value "A", name "Red") and (value "A",
                    // name "Blue"), the input "A" gives "Red".
                    while (iterator.hasNext()) {
                        ExtendColumnOption option = iterator.next();
                        // Null entries are skipped. An option whose value is null never matches,
                        // because value is non-null here.
                        if (option != null
                            && value.equals(option.getValue())) {
                            return option.getName();
                        }
                    }
                }
            }
        }
        // This is reached for columns that are not dropdowns, for other data sources, for a null
        // list or when nothing matches. For example, "X" with only "A" listed returns "X".
        return value;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setDataOptions(List<ExtendColumnOption> dataOptions) {
        this.dataOptions = dataOptions;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setStockCode(Integer stockCode) {
        this.stockCode = stockCode;
    }

}
