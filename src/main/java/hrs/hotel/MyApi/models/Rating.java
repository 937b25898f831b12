package hrs.hotel.MyApi.models;

/**
 * A hotel rating: its type, the kind of rater, how many ratings there are and the
 * average, all as text (for example "4.5").
 */
public class Rating {
	/**
	 * All four values stay text and are never converted to numbers here. Only averageRating has a
	 * getter.
	 */
	String ratingType;
	String ratingPersonType;
	String ratingCount;
	String averageRating;
	public void setRatingType(String ratingType) {
		this.ratingType = ratingType;
	}
	public void setRatingPersonType(String ratingPersonType) {
		this.ratingPersonType = ratingPersonType;
	}
	public void setRatingCount(String ratingCount) {
		this.ratingCount = ratingCount;
	}
	public String getAverageRating() {
		return averageRating;
	}
	public void setAverageRating(String averageRating) {
		this.averageRating = averageRating;
	}
}
