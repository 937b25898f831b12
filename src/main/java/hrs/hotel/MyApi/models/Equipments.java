/*
 * One equipment category name together with the list of item names under it. The setter keeps the
 * list it is given as is.
 */
package hrs.hotel.MyApi.models;

import java.util.List;

/**
 * One category of hotel equipment with its items.
 */
public class Equipments {
	String category;
	List<String> listEquipments;
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public List<String> getListEquipments() {
		return listEquipments;
	}
	public void setListEquipments(List<String> listEquipments) {
		this.listEquipments = listEquipments;
	}
}
