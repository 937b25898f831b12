/*
 * Holds a rate's from/to values, price type, key and label as package-private Strings with no
 * accessors.
 */
package hrs.hotel.entity;

public class Rates {
	String from,to,roomPriceType,rateKey,rateLabel;
}
