package hrs.hotel.entity.API_entity;

import hrs.hotel.HRSContant;

/**
 * The myHRSCredentials block: the logged-in user's name and password, as UserCredentials holds
 * them.
 */
public class MyHRSCredentials extends UserCredentials {

	public MyHRSCredentials() {
		super(HRSContant.user.getUser(), HRSContant.user.getPass());
	}
}
