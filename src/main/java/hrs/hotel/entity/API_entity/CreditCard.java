/*
 * Carries card holder, number, organisation and validity as a ksoap2 KvmSerializable. The four
 * properties are indexed 0–3, all taken as Strings from the constructor.
 */
package hrs.hotel.entity.API_entity;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class CreditCard implements KvmSerializable {

	String cardHolder, number, organisation, valid;

	public CreditCard(String _cardHolder, String _number, String _organisation,
			String _valid) {
		cardHolder = _cardHolder;
		number = _number;
		organisation = _organisation;
		valid = _valid;
	}

	@Override
	public Object getProperty(int arg0) {
		switch (arg0) {
		case 0:
			return cardHolder;
		case 1:
			return number;
		case 2:
			return organisation;
		case 3:
			return valid;

		}
		return null;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int arg0, Hashtable arg1, PropertyInfo arg2) {
		// organisation is declared OBJECT_CLASS, while the other three are declared STRING_CLASS,
		// even though all four fields are Strings.
		switch (arg0) {
		case 0:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "cardHolder";
			break;
		case 1:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "number";
			break;
		case 2:
			arg2.type = PropertyInfo.OBJECT_CLASS;
			arg2.name = "organisation";
			break;
		case 3:
			arg2.type = PropertyInfo.STRING_CLASS;
			arg2.name = "valid";
			break;
		}
	}

	@Override
	public void setProperty(int arg0, Object arg1) {
		// Each value is stored through toString, so a null arg1 throws NullPointerException.
		switch (arg0) {
		case 0:
			cardHolder = arg1.toString();
			break;
		case 1:
			number = arg1.toString();
			break;
		case 2:
			organisation = arg1.toString();
			break;
		case 3:
			valid = arg1.toString();
			break;
		}
	}

}
