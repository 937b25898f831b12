/*
 * Flat mutable record of one offer: a String key, a nested Rates object, descriptive strings,
 * boolean flags and many price objects, each kept in its own typed field. It declares every field
 * that Offers has and adds the key, the Rates link, total and average price objects, cancellation
 * and prepayment data and room descriptions. Every accessor simply stores or returns the reference
 * or primitive it is given, so nested objects are shared with the caller rather than copied, and a
 * getter returns null or false for anything never set.
 */
package hrs.hotel.MyApi.models;

public class OfferDetails {
	/**
	 * offerKey is a plain String with no format check, and two OfferDetails with the same key are
	 * neither merged nor detected here.
	 */
	String offerKey;
	/**
	 * The field is named retes and its accessors are getRetes and setRetes, so anything that works
	 * from bean property names sees retes rather than rates.
	 */
	Rates retes;
	/**
	 * The fields from crsType through redRate match Offers field for field with the same types,
	 * but the two classes share no supertype, so copying from an Offers value means calling each
	 * setter by hand.
	 */
	String crsType ;
	/**
	 * Primitive booleans cannot be null, so an unset flag reads as false and cannot be told apart
	 * from one explicitly set to false.
	 */
	boolean customerContract  ;
	boolean restrictedRate ;
	MinAveragePrice minAveragePrice  ;
	/**
	 * breakfastType is a free String, and the breakfast price objects beside it are not checked
	 * against it, so a price can be set whatever the type says.
	 */
	String breakfastType ;
	AverageBreakfastPrice averageBreakfastPrice ;
	AverageCalculativeBreakfastPrice averageCalculativeBreakfastPrice ;
	/**
	 * Rebate type, percent and free nights are all Strings, so any arithmetic on them needs
	 * parsing by the caller, and a non-numeric value is stored exactly as given.
	 */
	String includedRebateType ;
	String includedRebatePercent ;
	String includedRebateFreeNights ;
	boolean negotiatedRate ;
	boolean hotDeal ;
	boolean exclusiveRate ;
	boolean greenRate ;
	boolean redRate ;
	/**
	 * Each price below is held in its own distinct type, so one kind of price object cannot be
	 * assigned to another price field by mistake; every setter still accepts null, which clears
	 * the value.
	 */
	TotalPriceHotel totalPriceHotel;
	TotalPriceCustomer totalPriceCustomer;
	TotalPriceInclusiveHotel totalPriceInclusiveHotel;
	TotalPriceInclusiveCustomer totalPriceInclusiveCustomer;
	AverageRoomPriceHotel averageRoomPriceHotel;
	AverageRoomPriceCustomer averageRoomPriceCustomer ;
	AverageBreakfastPriceHotel averageBreakfastPriceHotel  ;
	AverageCalculativeBreakfastPriceHotel averageCalculativeBreakfastPriceHotel  ;
	AverageBreakfastPriceCustomer averageBreakfastPriceCustomer ;
	AverageCalculativeBreakfastPriceCustomer averageCalculativeBreakfastPriceCustomer  ;
	/**
	 * guaranteedReservationOnly and creditCardReservationOnly are independent flags, and nothing
	 * here stops both being true at once.
	 */
	boolean guaranteedReservationOnly ;
	boolean creditCardReservationOnly ;
	/**
	 * The average cancellation fee and prepayment percentages are Strings, not numbers, and are
	 * stored unparsed with no range check.
	 */
	String averageCancellationFeePercent;
	String averagePrepaymentPercent  ;
	/**
	 * cancelable and nonRefundableRate are stored separately and are not kept consistent with each
	 * other, so a caller can set both to true.
	 */
	boolean cancelable ;
	boolean nonRefundableRate;
	boolean depositRate ;
	boolean prepayRate  ;
	/**
	 * cancellationDeadline is kept as a String, so no date parsing, time zone handling or
	 * comparison with the Rates from and to values happens here.
	 */
	String cancellationDeadline ;
	boolean seniorRate  ;
	/**
	 * A single RoomDescriptions object rather than a list, so through this field an offer carries
	 * at most one description type and text pair.
	 */
	RoomDescriptions roomDescriptions;
	/**
	 * Returns the stored reference itself, so changes made to the returned RoomDescriptions are
	 * also seen through this offer.
	 */
	public RoomDescriptions getRoomDescriptions() {
		return roomDescriptions;
	}
	public void setRoomDescriptions(RoomDescriptions roomDescriptions) {
		this.roomDescriptions = roomDescriptions;
	}
	public String getCancellationDeadline() {
		return cancellationDeadline;
	}
	public void setCancellationDeadline(String cancellationDeadline) {
		this.cancellationDeadline = cancellationDeadline;
	}
	public boolean isSeniorRate() {
		return seniorRate;
	}
	public void setSeniorRate(boolean seniorRate) {
		this.seniorRate = seniorRate;
	}
	public boolean isPrepayRate() {
		return prepayRate;
	}
	public void setPrepayRate(boolean prepayRate) {
		this.prepayRate = prepayRate;
	}
	public boolean isDepositRate() {
		return depositRate;
	}
	public void setDepositRate(boolean depositRate) {
		this.depositRate = depositRate;
	}
	public boolean isNonRefundableRate() {
		return nonRefundableRate;
	}
	public void setNonRefundableRate(boolean nonRefundableRate) {
		this.nonRefundableRate = nonRefundableRate;
	}
	public boolean isCancelable() {
		return cancelable;
	}
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	public boolean isCreditCardReservationOnly() {
		return creditCardReservationOnly;
	}
	public void setCreditCardReservationOnly(boolean creditCardReservationOnly) {
		this.creditCardReservationOnly = creditCardReservationOnly;
	}
	public boolean isGuaranteedReservationOnly() {
		return guaranteedReservationOnly;
	}
	public void setGuaranteedReservationOnly(boolean guaranteedReservationOnly) {
		this.guaranteedReservationOnly = guaranteedReservationOnly;
	}
	
	public String getAverageCancellationFeePercent() {
		return averageCancellationFeePercent;
	}
	public void setAverageCancellationFeePercent(String averageCancellationFeePercent) {
		this.averageCancellationFeePercent = averageCancellationFeePercent;
	}
	public String getAveragePrepaymentPercent() {
		return averagePrepaymentPercent;
	}
	public void setAveragePrepaymentPercent(String averagePrepaymentPercent) {
		this.averagePrepaymentPercent = averagePrepaymentPercent;
	}
	public AverageRoomPriceCustomer getAverageRoomPriceCustomer() {
		return averageRoomPriceCustomer;
	}
	public void setAverageRoomPriceCustomer(
			AverageRoomPriceCustomer averageRoomPriceCustomer) {
		this.averageRoomPriceCustomer = averageRoomPriceCustomer;
	}
	public AverageBreakfastPriceHotel getAverageBreakfastPriceHotel() {
		return averageBreakfastPriceHotel;
	}
	public void setAverageBreakfastPriceHotel(
			AverageBreakfastPriceHotel averageBreakfastPriceHotel) {
		this.averageBreakfastPriceHotel = averageBreakfastPriceHotel;
	}
	public AverageCalculativeBreakfastPriceHotel getAverageCalculativeBreakfastPriceHotel() {
		return averageCalculativeBreakfastPriceHotel;
	}
	public void setAverageCalculativeBreakfastPriceHotel(
			AverageCalculativeBreakfastPriceHotel averageCalculativeBreakfastPriceHotel) {
		this.averageCalculativeBreakfastPriceHotel = averageCalculativeBreakfastPriceHotel;
	}
	public AverageBreakfastPriceCustomer getAverageBreakfastPriceCustomer() {
		return averageBreakfastPriceCustomer;
	}
	public void setAverageBreakfastPriceCustomer(
			AverageBreakfastPriceCustomer averageBreakfastPriceCustomer) {
		this.averageBreakfastPriceCustomer = averageBreakfastPriceCustomer;
	}
	public AverageCalculativeBreakfastPriceCustomer getAverageCalculativeBreakfastPriceCustomer() {
		return averageCalculativeBreakfastPriceCustomer;
	}
	public void setAverageCalculativeBreakfastPriceCustomer(
			AverageCalculativeBreakfastPriceCustomer averageCalculativeBreakfastPriceCustomer) {
		this.averageCalculativeBreakfastPriceCustomer = averageCalculativeBreakfastPriceCustomer;
	}
	public AverageRoomPriceHotel getAverageRoomPriceHotel() {
		return averageRoomPriceHotel;
	}
	public void setAverageRoomPriceHotel(AverageRoomPriceHotel averageRoomPriceHotel) {
		this.averageRoomPriceHotel = averageRoomPriceHotel;
	}
	
	public TotalPriceHotel getTotalPriceHotel() {
		return totalPriceHotel;
	}
	public void setTotalPriceHotel(TotalPriceHotel totalPriceHotel) {
		this.totalPriceHotel = totalPriceHotel;
	}
	public TotalPriceCustomer getTotalPriceCustomer() {
		return totalPriceCustomer;
	}
	public void setTotalPriceCustomer(TotalPriceCustomer totalPriceCustomer) {
		this.totalPriceCustomer = totalPriceCustomer;
	}
	public TotalPriceInclusiveHotel getTotalPriceInclusiveHotel() {
		return totalPriceInclusiveHotel;
	}
	public void setTotalPriceInclusiveHotel(
			TotalPriceInclusiveHotel totalPriceInclusiveHotel) {
		this.totalPriceInclusiveHotel = totalPriceInclusiveHotel;
	}
	public TotalPriceInclusiveCustomer getTotalPriceInclusiveCustomer() {
		return totalPriceInclusiveCustomer;
	}
	public void setTotalPriceInclusiveCustomer(
			TotalPriceInclusiveCustomer totalPriceInclusiveCustomer) {
		this.totalPriceInclusiveCustomer = totalPriceInclusiveCustomer;
	}
	public String getOfferKey() {
		return offerKey;
	}
	public void setOfferKey(String offerKey) {
		this.offerKey = offerKey;
	}
	/**
	 * Returns whatever Rates object setRetes last stored, or null if it was never called.
	 */
	public Rates getRetes() {
		return retes;
	}
	/**
	 * Keeps the caller's Rates reference, so later edits to that object show through getRetes.
	 */
	public void setRetes(Rates retes) {
		this.retes = retes;
	}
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
	/**
	 * MinAveragePrice, like the other price types, is returned by reference with no null check or
	 * copy.
	 */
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
