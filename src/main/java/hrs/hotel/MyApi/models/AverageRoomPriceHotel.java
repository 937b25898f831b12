package hrs.hotel.MyApi.models;

/**
 * The average room price in the hotel's currency. The amount and its accessors come from
 * hrs.hotel.entity.AverageRoomPriceHotel; this class adds the ISO currency code.
 */
public class AverageRoomPriceHotel extends hrs.hotel.entity.AverageRoomPriceHotel {
	/**
	 * Only the currency lives here; the amount and its accessors are inherited from the parent.
	 */
	String isoCurrency;
	public String getIsoCurrency() {
		return isoCurrency;
	}
	public void setIsoCurrency(String isoCurrency) {
		this.isoCurrency = isoCurrency;
	}
}
