/*
 * Carries every price-related value of one sale item. These are a currency code and a yen amount,
 * a normal price and a discount price each paired with a product id and a sales flag, tax, points,
 * and foreign-currency and exchange data. Flags also record whether the item can be obtained, is
 * free or can be reserved. Every field has a plain getter and setter with no checks and no derived
 * values.
 */
package jp.co.sydatra.base.ebook.hybookdb.data.meta.commoninformation;

import proguard.annotation.Keep;
import proguard.annotation.KeepPublicClassMembers;

@Keep
@KeepPublicClassMembers
public class Price {

	private String currencyCode;

	/**
	 * yen, normalPrice, discountPrice and priceExcludingTax are separate ints. Nothing here
	 * computes one from another, so a caller that changes one price has to update the related ones
	 * itself.
	 */
	private int yen;

	private String discountId;

	/**
	 * iapProductId and iapSalesFlag stand alone beside the normal and discount pairs; this class
	 * never chooses between the three pairs or copies one into another.
	 */
	private String iapProductId;

	private boolean iapSalesFlag;

	private int normalPrice;

	private String normalIapProductId;

	private boolean normalIapSalesFlag;

	/**
	 * These three fields mirror normalPrice, normalIapProductId and normalIapSalesFlag for the
	 * discounted sale.
	 */
	private int discountPrice;
	private String discountIapProductId;
	private boolean discountIapSalesFlag;

	private String discountInformation;

	private int priceExcludingTax;

	/**
	 * taxFlag is kept apart from priceExcludingTax, and setting it does not change any amount.
	 */
	private boolean taxFlag;

	private int points;

	/**
	 * foreignCurrency is a double while yenExchange and exchangeRates are Strings; this class does
	 * no parsing or conversion between them.
	 */
	private double foreignCurrency;

	private String yenExchange;

	private String exchangeRates;

	/**
	 * obtainable, free and reservable are independent flags, all false until set.
	 */
	private boolean obtainable;

	private boolean free;

	private boolean reservable;

	public String getCurrencyCode() {
		return currencyCode;
	}

	public String getDiscountIapProductId() {
		return discountIapProductId;
	}

	public String getDiscountId() {
		return discountId;
	}

	public String getDiscountInformation() {
		return discountInformation;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public String getExchangeRates() {
		return exchangeRates;
	}

	public double getForeignCurrency() {
		return foreignCurrency;
	}

	public String getIapProductId() {
		return iapProductId;
	}

	public String getNormalIapProductId() {
		return normalIapProductId;
	}

	public int getNormalPrice() {
		return normalPrice;
	}

	public int getPoints() {
		return points;
	}

	public int getPriceExcludingTax() {
		return priceExcludingTax;
	}

	public int getYen() {
		return yen;
	}

	public String getYenExchange() {
		return yenExchange;
	}

	public boolean isDiscountIapSalesFlag() {
		return discountIapSalesFlag;
	}

	public boolean isFree() {
		return free;
	}

	public boolean isIapSalesFlag() {
		return iapSalesFlag;
	}

	public boolean isNormalIapSalesFlag() {
		return normalIapSalesFlag;
	}

	public boolean isObtainable() {
		return obtainable;
	}

	public boolean isReservable() {
		return reservable;
	}

	public boolean isTaxFlag() {
		return taxFlag;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setDiscountIapProductId(String discountIapProductId) {
		this.discountIapProductId = discountIapProductId;
	}

	public void setDiscountIapSalesFlag(boolean discountIapSalesFlag) {
		this.discountIapSalesFlag = discountIapSalesFlag;
	}

	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}

	public void setDiscountInformation(String discountInformation) {
		this.discountInformation = discountInformation;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setExchangeRates(String exchangeRates) {
		this.exchangeRates = exchangeRates;
	}

	public void setForeignCurrency(double foreignCurrency) {
		this.foreignCurrency = foreignCurrency;
	}

	public void setFree(boolean free) {
		this.free = free;
	}

	public void setIapProductId(String iapProductId) {
		this.iapProductId = iapProductId;
	}

	public void setIapSalesFlag(boolean iapSalesFlag) {
		this.iapSalesFlag = iapSalesFlag;
	}

	public void setNormalIapProductId(String normalIapProductId) {
		this.normalIapProductId = normalIapProductId;
	}

	public void setNormalIapSalesFlag(boolean normalIapSalesFlag) {
		this.normalIapSalesFlag = normalIapSalesFlag;
	}

	public void setNormalPrice(int normalPrice) {
		this.normalPrice = normalPrice;
	}

	public void setObtainable(boolean obtainable) {
		this.obtainable = obtainable;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setPriceExcludingTax(int priceExcludingTax) {
		this.priceExcludingTax = priceExcludingTax;
	}

	public void setReservable(boolean reservable) {
		this.reservable = reservable;
	}

	public void setTaxFlag(boolean taxFlag) {
		this.taxFlag = taxFlag;
	}

	public void setYen(int yen) {
		this.yen = yen;
	}

	public void setYenExchange(String yenExchange) {
		this.yenExchange = yenExchange;
	}

}
