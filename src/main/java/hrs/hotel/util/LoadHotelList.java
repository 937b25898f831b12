/*
 * Declares a constructor and two loading methods, all with empty bodies, so calling them has no
 * effect.
 */
package hrs.hotel.util;

import hrs.hotel.entity.SimpleHotel;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class LoadHotelList {

	public LoadHotelList(SoapObject _so, int tag){
		
	}
	
	
	public void load(){
		
	}
	
	public void loadForSearchOnce(List<SimpleHotel> list){
		
	}
}
