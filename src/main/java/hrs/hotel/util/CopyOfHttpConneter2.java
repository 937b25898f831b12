package hrs.hotel.util;

/**
 * The same connection as HttpConneter, under the name some screens use.
 */
public class CopyOfHttpConneter2 extends HttpConneter {
}
