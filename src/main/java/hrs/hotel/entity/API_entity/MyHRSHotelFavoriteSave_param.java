/*
 * Request that marks the hotel given by hotelKey with favorite "true" and type "private", sent as
 * seven properties in index order 0 to 6. Construction reads the current user from HRSContant.user
 * through MyHRSCredentials, so that user must be set first. It also builds a Session from the
 * given key, while the locale is a default Locale.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class MyHRSHotelFavoriteSave_param implements KvmSerializable {
	//for credentials
	Credentials cre=new Credentials();
	//for locale
	Locale loc=new Locale();
	//for myHRSCredentials
	MyHRSCredentials myHRSCre=new MyHRSCredentials();
	//for session
	Session session=null;
	//for myhrsHotelFavoriteType
	String myHRSHotelFavoriteType="private";
	//for hotelKey
	String hotelKey;
	//for Favorite
	String favorite="true";
	
	/**
	 * _sessionKey is wrapped in a new Session rather than read from HRSContant.sessionKey as
	 * HotelSearchForGPS does.
	 */
	public MyHRSHotelFavoriteSave_param(String _hotelKey,String _sessionKey) {
		hotelKey=_hotelKey;
		session=new Session(_sessionKey);
		
	}
	
	@Override
	public Object getProperty(int index) {
		Object o=null;
		switch (index) {
		case 0:
			o=cre;
			break;
		case 1:
			o=loc;
			break;
		case 2:
			o=myHRSCre;
			break;
		case 3:
			o=session;
			break;
		case 4:
			o=myHRSHotelFavoriteType;
			break;
		case 5:
			o=hotelKey;
			break;
		case 6:
			o=favorite;
			break;
		}
		return o;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
		switch (index) {
		case 0:
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="credentials";
			break;
		case 1:
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="locale";
			break;
		case 2:
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="myHRSCredentials";
			break;
		case 3:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="session";
			break;
		case 4:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="myHRSHotelFavoriteType";
			break;
		case 5:
			info.type=PropertyInfo.STRING_CLASS;
			info.name="hotelKey";
			break;
		case 6:
			info.type=PropertyInfo.OBJECT_CLASS;
			info.name="favorite";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			cre=(Credentials) value;
			break;
		case 1:
			loc=(Locale) value;
			break;
		case 2:
			myHRSCre=(MyHRSCredentials) value;
			break;
		case 3:
			session=(Session) value;
			break;
		case 4:
			myHRSHotelFavoriteType=value.toString();
			break;
		case 5:
			hotelKey=value.toString();
			break;
		case 6:
			favorite=value.toString();
			break;
		}
	}

}
