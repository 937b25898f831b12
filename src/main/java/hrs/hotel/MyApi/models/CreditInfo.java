/*
 * A card stored for one user, holding the holder, card number, CVC, date text and card type. The
 * id is the database row id and is 0 until setId is called.
 */
package hrs.hotel.MyApi.models;

/**
 * A credit card stored locally for a user. The id is the database row id.
 */
public class CreditInfo {
	int id;
	/**
	 * The user name can be set, but this class offers no getter for it.
	 */
	String userName;
	String holder;
	String cardNum;
	String cvc;
	String date;
	String cardType;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getHolder() {
		return holder;
	}
	public void setHolder(String holder) {
		this.holder = holder;
	}
	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	public String getCvc() {
		return cvc;
	}
	public void setCvc(String cvc) {
		this.cvc = cvc;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
}
