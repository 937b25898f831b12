/*
 * Bundles the four parts of a registration request as ksoap2 properties, read by index in this
 * order: credentials, locale, session and account.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Register_param implements KvmSerializable {
	 /**
	  * Credentials and locale are built with their no-argument constructors, so only the session
	  * and the account come from the caller.
	  */
	 Credentials cre=new Credentials();
	 Locale loc =new Locale();
	 Session session=null;
	 MyHRSUserAccount myHRSUserAccount;
	 public Register_param(String _session,MyHRSUserAccount _myHRSUserAccount){
		 // The session string is wrapped in a Session object here, so property 2 is always a
		 // Session and never plain text.
		 session=new Session(_session);
		 myHRSUserAccount=_myHRSUserAccount;
	 }
	@Override
	public Object getProperty(int arg0) {
		switch (arg0){
		case 0:return cre;
		case 1: return loc;
		case 2: return session;
		case 3: return myHRSUserAccount;
		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties,
			PropertyInfo info) {
	switch (index){
	
	case 0: 
		info.type=PropertyInfo.OBJECT_CLASS;
		info.name="credentials";
		break;
	case  1: 
		info.type=PropertyInfo.OBJECT_CLASS;
		info.name="locale";
		break;
	case 2:
		info.type=PropertyInfo.OBJECT_CLASS;
		info.name="session";
		break;
	case 3: 
		info.type=PropertyInfo.OBJECT_CLASS;
		info.name="myHRSUserAccount";
		break;
	}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		case 0: 
			// Each value is cast directly, so a value of the wrong type throws ClassCastException.
			cre=(Credentials) value;
			break;
		case 1:
			loc =(Locale) value;
			break;
		case 2: 
			session=(Session) value;
			break;
		case 3: 
			myHRSUserAccount=(MyHRSUserAccount)value;
			break;
		}
	}
}
