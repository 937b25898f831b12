/*
 * Wraps one SOAP 1.1 call. The constructor stores a method name, one parameter and the property
 * name for it. getResultForApi sends these to the address in HRSContant and returns the response
 * object, or null if anything fails.
 */
package hrs.hotel.util;

import hrs.hotel.HRSContant;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class APIConnecter {

	String methodName;
	Object param;
	String rootString;
	
	/**
	 * Leaves all fields null; getResultForApi on such an instance fails at param.getClass() and
	 * returns null.
	 */
	public APIConnecter() {

	}
	
	public APIConnecter(String _methodName,Object _param,String _rootString) {
		methodName=_methodName;
		param=_param;
		rootString=_rootString;
	}
	/**
	 * 获得与API连接的soapObject
	 */
	public SoapObject getResultForApi(){
		SoapObject request;
		try{
			//指定soapObject命名空间和调用方法
			request = new SoapObject("com.hrs.soap.hrs",methodName);
			PropertyInfo pi = new PropertyInfo();
			pi.setName(rootString);
			pi.setValue(param);
			// The property's type comes from the runtime class of param, so param must not be
			// null.
			pi.setType(param.getClass());
			request.addProperty(pi);
			
			//生成调用web service方法的soap请求信息，并指定soap版本
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.bodyOut = request; 
			//建立传输管道，并指定web service地址
			HttpTransportSE hts = new HttpTransportSE(HRSContant.API_URL);
			hts.debug = true;
			//进行调用 
			hts.call("", envelope);
			System.out.println(hts.requestDump); 
			System.out.println(hts.responseDump);
			//返回调用结果，若是存在soapfault，则抛出异常
			return (SoapObject)envelope.getResponse();
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	} 
}
