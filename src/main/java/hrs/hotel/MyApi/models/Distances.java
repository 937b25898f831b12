package hrs.hotel.MyApi.models;

/**
 * The distance from a hotel to one target, such as a landmark or station.
 */
public class Distances {
	/**
	 * targetKey and targetName have only setters; outside this package only the distance is
	 * readable.
	 */
	String targetKey;
	String targetName;
	String distance;
	public void setTargetKey(String targetKey) {
		this.targetKey = targetKey;
	}
	public void setTargetName(String targetName) {
		this.targetName = targetName;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
