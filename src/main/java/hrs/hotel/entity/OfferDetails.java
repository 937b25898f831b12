/*
 * Groups an average room price, CRS type, offer key and rates. The fields are package-private and
 * have no accessors.
 */
package hrs.hotel.entity;

public class OfferDetails {
	AverageRoomPriceHotel averageRoomPriceHotel;
	String crsType,offerKey;
	Rates rates;
}
