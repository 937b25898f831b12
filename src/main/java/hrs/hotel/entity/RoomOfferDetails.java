/*
 * Pairs an OfferDetails with a Room model. Both fields are package-private and have no accessors.
 */
package hrs.hotel.entity;

import hrs.hotel.MyApi.models.Room;

public class RoomOfferDetails {
	OfferDetails offerDetails;
	Room room;
}
