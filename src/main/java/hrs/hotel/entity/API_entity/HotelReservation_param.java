/*
 * Declares an empty class with no fields or methods.
 */
package hrs.hotel.entity.API_entity;

public class HotelReservation_param {
}
