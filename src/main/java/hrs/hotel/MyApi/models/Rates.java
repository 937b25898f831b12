/*
 * Mutable holder for one rate: a String key, label, from and to values, a room price type, room
 * and breakfast price objects, and prepayment and cancellation percentages. Every accessor stores
 * or returns the value as given, with no parsing, defaults or cross-checks between fields.
 */
package hrs.hotel.MyApi.models;

public class Rates {
	
	String rateKey;
	String rateLabel;
	/**
	 * from and to are Strings, so no date parsing or ordering check happens here, and a to value
	 * earlier than from is stored as is.
	 */
	String from;
	String to;
	String roomPriceType;
	/**
	 * The room and breakfast prices are each a separate type held by reference, so a caller that
	 * edits such an object after setting it changes what this rate returns.
	 */
	RoomPriceHotel  roomPriceHotel;
	RoomPriceCustomer  roomPriceCustomer ;
	String breakfastType ;
	BreakfastPriceHotel breakfastPriceHotel ;
	CalculativeBreakfastPriceHotel calculativeBreakfastPriceHotel ;
	BreakfastPriceCustomer breakfastPriceCustomer ;
	CalculativeBreakfastPriceCustomer calculativeBreakfastPriceCustomer  ;
	/**
	 * The field and its accessors are spelled prepaymentPercen, so property-based lookups see that
	 * name, unlike cancellationFeePercent below.
	 */
	String prepaymentPercen ;
	/**
	 * Both percentages are Strings with no range check, so a value outside 0 to 100 is stored
	 * unchanged.
	 */
	String cancellationFeePercent;
	public String getRateKey() {
		return rateKey;
	}
	public void setRateKey(String rateKey) {
		this.rateKey = rateKey;
	}
	public String getRateLabel() {
		return rateLabel;
	}
	public void setRateLabel(String rateLabel) {
		this.rateLabel = rateLabel;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public String getRoomPriceType() {
		return roomPriceType;
	}
	public void setRoomPriceType(String roomPriceType) {
		this.roomPriceType = roomPriceType;
	}
	public RoomPriceHotel getRoomPriceHotel() {
		return roomPriceHotel;
	}
	public void setRoomPriceHotel(RoomPriceHotel roomPriceHotel) {
		this.roomPriceHotel = roomPriceHotel;
	}
	public RoomPriceCustomer getRoomPriceCustomer() {
		return roomPriceCustomer;
	}
	public void setRoomPriceCustomer(RoomPriceCustomer roomPriceCustomer) {
		this.roomPriceCustomer = roomPriceCustomer;
	}
	public String getBreakfastType() {
		return breakfastType;
	}
	public void setBreakfastType(String breakfastType) {
		this.breakfastType = breakfastType;
	}
	public BreakfastPriceHotel getBreakfastPriceHotel() {
		return breakfastPriceHotel;
	}
	public void setBreakfastPriceHotel(BreakfastPriceHotel breakfastPriceHotel) {
		this.breakfastPriceHotel = breakfastPriceHotel;
	}
	public CalculativeBreakfastPriceHotel getCalculativeBreakfastPriceHotel() {
		return calculativeBreakfastPriceHotel;
	}
	public void setCalculativeBreakfastPriceHotel(
			CalculativeBreakfastPriceHotel calculativeBreakfastPriceHotel) {
		this.calculativeBreakfastPriceHotel = calculativeBreakfastPriceHotel;
	}
	public BreakfastPriceCustomer getBreakfastPriceCustomer() {
		return breakfastPriceCustomer;
	}
	public void setBreakfastPriceCustomer(
			BreakfastPriceCustomer breakfastPriceCustomer) {
		this.breakfastPriceCustomer = breakfastPriceCustomer;
	}
	public CalculativeBreakfastPriceCustomer getCalculativeBreakfastPriceCustomer() {
		return calculativeBreakfastPriceCustomer;
	}
	public void setCalculativeBreakfastPriceCustomer(
			CalculativeBreakfastPriceCustomer calculativeBreakfastPriceCustomer) {
		this.calculativeBreakfastPriceCustomer = calculativeBreakfastPriceCustomer;
	}
	public String getPrepaymentPercen() {
		return prepaymentPercen;
	}
	public void setPrepaymentPercen(String prepaymentPercen) {
		this.prepaymentPercen = prepaymentPercen;
	}
	public String getCancellationFeePercent() {
		return cancellationFeePercent;
	}
	public void setCancellationFeePercent(String cancellationFeePercent) {
		this.cancellationFeePercent = cancellationFeePercent;
	}
}
