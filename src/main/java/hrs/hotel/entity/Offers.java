/*
 * Holds one room offer's pricing and rate flags. It combines string descriptors, three price
 * objects from the MyApi models and seven boolean rate markers. Every field has a plain getter and
 * setter, with no validation or derived values. Callers fill it through the setters and read it
 * back through the getters.
 */
package hrs.hotel.entity;

import hrs.hotel.MyApi.models.AverageBreakfastPrice;
import hrs.hotel.MyApi.models.AverageCalculativeBreakfastPrice;
import hrs.hotel.MyApi.models.MinAveragePrice;

/**
 * 封装了Offers
 */
public class Offers {
	/**
	 * The rebate percent and free-night count are kept as Strings, so any arithmetic on them first
	 * needs parsing. If they were never set, the getters return null.
	 */
	String crsType, breakfastType, includedRebateType, includedRebatePercent,includedRebateFreeNights;
	
	/**
	 * The price objects stay null until set, so code reading them must check for null.
	 */
	MinAveragePrice minAveragePrice;
	AverageBreakfastPrice averageBreakfastPrice;
	AverageCalculativeBreakfastPrice averageCalculativeBreakfastPrice;
	/**
	 * All seven flags default to false, so an offer whose flags were never set reads as having
	 * none of these rate properties.
	 */
	boolean customerContract,restrictedRate,negotiatedRate,hotDeal,exclusiveRate,greenRate,redRate;
	
	public String getCrsType() {
		return crsType;
	}
	public void setCrsType(String crsType) {
		this.crsType = crsType;
	}
	
	public boolean isCustomerContract() {
		return customerContract;
	}
	public void setCustomerContract(boolean customerContract) {
		this.customerContract = customerContract;
	}
	public boolean isRestrictedRate() {
		return restrictedRate;
	}
	public void setRestrictedRate(boolean restrictedRate) {
		this.restrictedRate = restrictedRate;
	}
	public MinAveragePrice getMinAveragePrice() {
		return minAveragePrice;
	}
	public void setMinAveragePrice(MinAveragePrice minAveragePrice) {
		this.minAveragePrice = minAveragePrice;
	}
	public String getBreakfastType() {
		return breakfastType;
	}
	public void setBreakfastType(String breakfastType) {
		this.breakfastType = breakfastType;
	}
	public AverageBreakfastPrice getAverageBreakfastPrice() {
		return averageBreakfastPrice;
	}
	public void setAverageBreakfastPrice(AverageBreakfastPrice averageBreakfastPrice) {
		this.averageBreakfastPrice = averageBreakfastPrice;
	}
	public AverageCalculativeBreakfastPrice getAverageCalculativeBreakfastPrice() {
		return averageCalculativeBreakfastPrice;
	}
	public void setAverageCalculativeBreakfastPrice(
			AverageCalculativeBreakfastPrice averageCalculativeBreakfastPrice) {
		this.averageCalculativeBreakfastPrice = averageCalculativeBreakfastPrice;
	}
	public String getIncludedRebateType() {
		return includedRebateType;
	}
	public void setIncludedRebateType(String includedRebateType) {
		this.includedRebateType = includedRebateType;
	}
	public String getIncludedRebatePercent() {
		return includedRebatePercent;
	}
	public void setIncludedRebatePercent(String includedRebatePercent) {
		this.includedRebatePercent = includedRebatePercent;
	}

	public String getIncludedRebateFreeNights() {
		return includedRebateFreeNights;
	}

	public void setIncludedRebateFreeNights(String includedRebateFreeNights) {
		this.includedRebateFreeNights = includedRebateFreeNights;
	}


	public boolean isNegotiatedRate() {
		return negotiatedRate;
	}
	public void setNegotiatedRate(boolean negotiatedRate) {
		this.negotiatedRate = negotiatedRate;
	}
	public boolean isHotDeal() {
		return hotDeal;
	}
	public void setHotDeal(boolean hotDeal) {
		this.hotDeal = hotDeal;
	}
	public boolean isExclusiveRate() {
		return exclusiveRate;
	}
	public void setExclusiveRate(boolean exclusiveRate) {
		this.exclusiveRate = exclusiveRate;
	}
	public boolean isGreenRate() {
		return greenRate;
	}
	public void setGreenRate(boolean greenRate) {
		this.greenRate = greenRate;
	}
	public boolean isRedRate() {
		return redRate;
	}
	public void setRedRate(boolean redRate) {
		this.redRate = redRate;
	}
	
}
