/*
 * Plain holder for one media item, filled through its setters; only location, thumbnailURL and
 * mediaURL have getters. LoadSearchResultList reads the thumbnail URL for list rows and
 * MyFavouriteListActivity reads the full-size URL for the detail screen, and each skips the
 * download when the media or its URL is null.
 */
package hrs.hotel.MyApi.models;

/**
 * One picture or other media item of a hotel, with its thumbnail and full-size URLs
 * and sizes kept as text.
 */
public class Media {
	String type;
	String location;
	boolean mainMedia;
	/**
	 * Sizes stay strings as received; nothing here converts or checks them.
	 */
	String thumbnailWidth;
	String thumbnailHeight;
	String thumbnailURL;
	String mediaWidth;
	String mediaHeight;
	String mediaURL;
	public void setType(String type) {
		this.type = type;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setMainMedia(boolean mainMedia) {
		this.mainMedia = mainMedia;
	}
	public void setThumbnailWidth(String thumbnailWidth) {
		this.thumbnailWidth = thumbnailWidth;
	}
	public void setThumbnailHeight(String thumbnailHeight) {
		this.thumbnailHeight = thumbnailHeight;
	}
	public String getThumbnailURL() {
		return thumbnailURL;
	}
	public void setThumbnailURL(String thumbnailURL) {
		this.thumbnailURL = thumbnailURL;
	}
	public void setMediaWidth(String mediaWidth) {
		this.mediaWidth = mediaWidth;
	}
	public void setMediaHeight(String mediaHeight) {
		this.mediaHeight = mediaHeight;
	}
	public String getMediaURL() {
		return mediaURL;
	}
	public void setMediaURL(String mediaURL) {
		this.mediaURL = mediaURL;
	}
}
