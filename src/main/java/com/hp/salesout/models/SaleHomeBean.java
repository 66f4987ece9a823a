/*
 * Represents one row of the sales-out list as a plain mutable bean, with a getter and setter for
 * each field. Most fields are Strings, including the ID, the dates and the completion state. The
 * print count, approval status and approve-enabled flag are doubles. The class has no constructor
 * or logic, so every String starts null and every double starts 0.0 until its setter runs.
 */
package com.hp.salesout.models;

/**
 * [销售出库] 列表一行Bean
 */
public class SaleHomeBean {

    /**
     * Kept as a String; no numeric parsing takes place in this class.
     */
    private String id;
    /**
     * 建档人
     **/
    private String authorityName;
    /**
     * 建档单位ID
     **/
    private String authorityDeptId;
    /**
     * 客户编号
     **/
    private String customerCode;
    /**
     * 出库单编号
     **/
    private String billNo;
    /**
     * 建档人ID
     **/
    private String authorityId;
    /**
     * 仓库ID
     **/
    private String warehouseId;
    /**
     * 单据日期
     **/
    private String billDate;
    /**
     * 客户ID
     **/
    private String customerId;
    /**
     * 建档单位名称
     **/
    private String authorityDeptName;
    /**
     * 仓库名称
     **/
    private String warehouseName;
    /**
     * 完成状态
     **/
    private String currentState;
    /**
     * 建档单位编号
     **/
    private String authorityDeptCode;
    /**
     * 仓库编号
     **/
    private String warehouseCode;
    /**
     * 销售出库明细
     **/
    private String saleDeliverGoodsDetails;
    /**
     * 建档人编号
     **/
    private String authorityCode;
    /**
     * 销售发货单编号
     **/
    private String salesId;
    /**
     * 客户名称
     **/
    private String customerName;
    /**
     * 送货日期
     **/
    private String sendDate;
    /**
     * 收货地址
     **/
    private String receiveAddress;
    /**
     * 联系人
     **/
    private String linkman;
    /**
     * 联系电话
     **/
    private String telephone;
    /**
     * 备注
     **/
    private String remark;

    // ----------------------------------------------------------------
    /**
     * 打印次数
     **/
    private double printCount;

    /**
     * 审核状态
     **/
    private double approveStatus;
    /**
     * 是否启用审批
     **/
    private double enableApprove;

    /**
     * Returns 0.0 until setApproveStatus() is called. The status is held as a double.
     */
    public double getApproveStatus() {
        return approveStatus;
    }

    public String getAuthorityCode() {
        return authorityCode;
    }

    public String getAuthorityDeptCode() {
        return authorityDeptCode;
    }

    public String getAuthorityDeptId() {
        return authorityDeptId;
    }

    public String getAuthorityDeptName() {
        return authorityDeptName;
    }

    public String getAuthorityId() {
        return authorityId;
    }

    public String getAuthorityName() {
        return authorityName;
    }

    /**
     * The bill date is a String, so any date handling is left to the caller.
     */
    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    /**
     * The completion state is a String in this row, so a caller that wants a number must parse it.
     */
    public String getCurrentState() {
        return currentState;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    /**
     * A flag held as a double; it reads 0.0 when never set.
     */
    public double getEnableApprove() {
        return enableApprove;
    }

    public String getId() {
        return id;
    }

    public String getLinkman() {
        return linkman;
    }

    /**
     * A count held as a double, e.g. setPrintCount(2) makes this return 2.0.
     */
    public double getPrintCount() {
        return printCount;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The sales-out details are held as one String, not as a list of detail beans. Any structure
     * inside it is left to the caller to read.
     */
    public String getSaleDeliverGoodsDetails() {
        return saleDeliverGoodsDetails;
    }

    public String getSalesId() {
        return salesId;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    /**
     * Takes a double, so an int argument such as 1 is widened and stored as 1.0.
     */
    public void setApproveStatus(double approveStatus) {
        this.approveStatus = approveStatus;
    }

    public void setAuthorityCode(final String authorityCode) {
        this.authorityCode = authorityCode;
    }

    public void setAuthorityDeptCode(final String authorityDeptCode) {
        this.authorityDeptCode = authorityDeptCode;
    }

    public void setAuthorityDeptId(final String authorityDeptId) {
        this.authorityDeptId = authorityDeptId;
    }

    public void setAuthorityDeptName(final String authorityDeptName) {
        this.authorityDeptName = authorityDeptName;
    }

    public void setAuthorityId(final String authorityId) {
        this.authorityId = authorityId;
    }

    public void setAuthorityName(final String authorityName) {
        this.authorityName = authorityName;
    }

    public void setBillDate(final String billDate) {
        this.billDate = billDate;
    }

    public void setBillNo(final String billNo) {
        this.billNo = billNo;
    }

    /**
     * Stores the state text as given; no check limits it to known values.
     */
    public void setCurrentState(final String currentState) {
        this.currentState = currentState;
    }

    public void setCustomerCode(final String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(final String customerName) {
        this.customerName = customerName;
    }

    public void setEnableApprove(double enableApprove) {
        this.enableApprove = enableApprove;
    }

    /**
     * Setters in this class store whatever they receive, null included, with no validation.
     */
    public void setId(final String id) {
        this.id = id;
    }

    public void setLinkman(final String linkman) {
        this.linkman = linkman;
    }

    /**
     * An int count passed here is widened to double, e.g. 3 becomes 3.0.
     */
    public void setPrintCount(double printCount) {
        this.printCount = printCount;
    }

    public void setReceiveAddress(final String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Replaces the whole details String at once; nothing here merges it with an earlier value.
     */
    public void setSaleDeliverGoodsDetails(final String saleDeliverGoodsDetails) {
        this.saleDeliverGoodsDetails = saleDeliverGoodsDetails;
    }

    public void setSalesId(final String salesId) {
        this.salesId = salesId;
    }

    public void setSendDate(final String sendDate) {
        this.sendDate = sendDate;
    }

    public void setTelephone(final String telephone) {
        this.telephone = telephone;
    }

    public void setWarehouseCode(final String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public void setWarehouseId(final String warehouseId) {
        this.warehouseId = warehouseId;
    }

    /**
     * Name, code and ID of the warehouse are separate fields. Setting one does not update the
     * others.
     */
    public void setWarehouseName(final String warehouseName) {
        this.warehouseName = warehouseName;
    }

}
