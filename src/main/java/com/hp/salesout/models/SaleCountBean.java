/*
 * Holds two int counts, a waiting-stock quantity and a stock quantity; both start at zero and
 * change only through their setters.
 */
package com.hp.salesout.models;

public class SaleCountBean {

	private int waitStockQty;
	private int stockQty;
	
	public int getStockQty() {
		return stockQty;
	}
	public int getWaitStockQty() {
		return waitStockQty;
	}
	public void setStockQty(int stockQty) {
		this.stockQty = stockQty;
	}
	public void setWaitStockQty(int waitStockQty) {
		this.waitStockQty = waitStockQty;
	}
	
	
	
}
