package hrs.hotel.MyApi.models;

/**
 * Holds the inclusive total price in the customer's currency: the amount and its ISO currency code,
 * both as strings exactly as received.
 */
public class TotalPriceInclusiveCustomer {
	/**
	 * Kept as text, so the received decimals and spelling of the currency pass through unchanged.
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
