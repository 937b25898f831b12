package hrs.hotel.entity.API_entity;

/**
 * Room wanted by an availability search, on the wire as a Room: one single room (id "1") unless
 * setProperty changes it.
 */
public class RoomCriteria extends Room {

	public RoomCriteria() {
		// Every search asks for exactly one single room, id "1".
		super("1", "single");
	}

}
