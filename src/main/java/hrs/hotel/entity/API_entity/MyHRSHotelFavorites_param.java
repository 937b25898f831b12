/*
 * Empty class with no fields or methods; it does not implement KvmSerializable.
 */
package hrs.hotel.entity.API_entity;

public class MyHRSHotelFavorites_param{

}
