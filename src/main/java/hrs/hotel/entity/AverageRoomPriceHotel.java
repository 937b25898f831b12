/*
 * Holds one room price amount, kept as a String, with a plain getter and setter.
 */
package hrs.hotel.entity;

public class AverageRoomPriceHotel {
	String amount;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
