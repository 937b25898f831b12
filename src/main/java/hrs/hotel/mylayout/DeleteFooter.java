/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package hrs.hotel.mylayout;

public class DeleteFooter {
}
