package hrs.hotel.MyApi.models;

/**
 * Holds the average calculative breakfast price in the hotel's currency: the amount and its ISO currency code,
 * both as strings exactly as received.
 */
public class AverageCalculativeBreakfastPriceHotel {
	/**
	 * Both stay null until set; this class neither parses nor checks either value.
	 */
	String amount;
	String isoCurrency;
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getIsoCurrency() {
		return isoCurrency;
	}
	public void setIsoCurrency(String isoCurrency) {
		this.isoCurrency = isoCurrency;
	}
}
