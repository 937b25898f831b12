/*
 * Turns XML responses from a hotel search, booking and account service into model objects and
 * shared state. Each public method takes an InputStream holding one response and parses it into a
 * DOM with a builder from the shared factory. It then reads values either by element name,
 * anywhere in the tree, or by a child's position under its parent. Results are returned, or stored
 * in static fields of HRSContant (user, hotel and city lists, page count, reservation keys and
 * lists), where other code can read them. The doc and docBuilder fields are overwritten by every
 * call, so one instance must not parse two streams at the same time. Where an element name
 * repeats, most readers keep the last match.
 */
package hrs.hotel.MyApi;

import hrs.hotel.HRSContant;
import hrs.hotel.MyApi.models.AverageBreakfastPrice;
import hrs.hotel.MyApi.models.AverageBreakfastPriceCustomer;
import hrs.hotel.MyApi.models.AverageBreakfastPriceHotel;
import hrs.hotel.MyApi.models.AverageCalculativeBreakfastPrice;
import hrs.hotel.MyApi.models.AverageCalculativeBreakfastPriceCustomer;
import hrs.hotel.MyApi.models.AverageCalculativeBreakfastPriceHotel;
import hrs.hotel.MyApi.models.AverageRoomPriceCustomer;
import hrs.hotel.MyApi.models.AverageRoomPriceHotel;
import hrs.hotel.MyApi.models.BreakfastPriceCustomer;
import hrs.hotel.MyApi.models.BreakfastPriceHotel;
import hrs.hotel.MyApi.models.CalculativeBreakfastPriceCustomer;
import hrs.hotel.MyApi.models.CalculativeBreakfastPriceHotel;
import hrs.hotel.MyApi.models.CityPlace;
import hrs.hotel.MyApi.models.CompanyMyHRSHotelReservationHistory;
import hrs.hotel.MyApi.models.Distances;
import hrs.hotel.MyApi.models.Equipments;
import hrs.hotel.MyApi.models.GeoPosition;
import hrs.hotel.MyApi.models.Hotel;
import hrs.hotel.MyApi.models.HotelDetial;
import hrs.hotel.MyApi.models.HotelOfferDetail;
import hrs.hotel.MyApi.models.HotelReservationInformation;
import hrs.hotel.MyApi.models.HotelReservationResponseinfo;
import hrs.hotel.MyApi.models.Media;
import hrs.hotel.MyApi.models.MinAveragePrice;
import hrs.hotel.MyApi.models.OfferDetails;
import hrs.hotel.MyApi.models.Offers;
import hrs.hotel.MyApi.models.Rates;
import hrs.hotel.MyApi.models.Rating;
import hrs.hotel.MyApi.models.Room;
import hrs.hotel.MyApi.models.RoomDescriptions;
import hrs.hotel.MyApi.models.RoomOffer;
import hrs.hotel.MyApi.models.RoomOfferDetails;
import hrs.hotel.MyApi.models.RoomPriceCustomer;
import hrs.hotel.MyApi.models.RoomPriceHotel;
import hrs.hotel.MyApi.models.SimpleHotel;
import hrs.hotel.MyApi.models.TotalPriceCustomer;
import hrs.hotel.MyApi.models.TotalPriceHotel;
import hrs.hotel.MyApi.models.TotalPriceInclusiveCustomer;
import hrs.hotel.MyApi.models.TotalPriceInclusiveHotel;
import hrs.hotel.MyApi.models.UserAccountInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Methods share no results with one another through this instance; the fields carry only the
 * configured factory, the last parsed tree and placeCount. The one dependency between calls is
 * getHotelList with pageOrNot 1, which appends to HRSContant.listHotel and so relies on an earlier
 * call having set that list.
 */
public class ApiAction {

	/**
	 * Field initializers and the initializer block run in textual order, so this factory exists
	 * before the block below configures it, and every newDocumentBuilder call made later inherits
	 * that configuration.
	 */
	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
			.newInstance();
	/**
	 * Reassigned at the start of each method; between calls doc still points at the tree of the
	 * last response parsed, and the methods only read from it.
	 */
	DocumentBuilder docBuilder = null;
	Document doc = null;

	/**
	 * Incremented once for every location name read in getHotelList and never reset in this class,
	 * so the logged total covers all calls on this instance: 12 locations and then 5 more print 17
	 * the second time.
	 */
	int placeCount = 0;

	// 禁止解析外部实体
	{
		// If the first setFeature call throws, the second is never attempted, so the two features
		// are either both set, only the first set, or both left at their defaults.
		try {
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature(
					"http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持这些特性时保持默认设置
		}
	}

	/**
	 * Returns the text of the last sessionKey element anywhere in the document, or an empty string
	 * when there is none. A sessionKey element with no child makes getFirstChild return null, and
	 * the resulting NullPointerException leaves the method.
	 */
	public String getSession(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		String session = "";
		// A fresh builder per call picks up the factory settings; a malformed document raises
		// SAXException to the caller before any value is read.
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);

		NodeList nodeList = doc.getElementsByTagName("sessionKey");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			session = node.getFirstChild().getNodeValue();
		}
		return session;
	}

	/**
	 * Builds a UserAccountInfo from elements found anywhere in the document by tag name, stores it
	 * in HRSContant.user and returns it. Failures while reading values are caught and become a
	 * null return that leaves HRSContant.user unchanged; parse failures still propagate because
	 * they happen before the try.
	 */
	public UserAccountInfo getUserAccount(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		UserAccountInfo user = null;
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);

		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		StringBuffer sb = new StringBuffer();
		String line = "";

		while ((line = br.readLine()) != null) {
			sb.append(line);
		}

		try {
			NodeList userNodeList = null;
			userNodeList = doc.getElementsByTagName("user");
			// A new object is made for each user element, so with several only the last survives.
			// With none, user stays null and the first later setter call throws, which the catch
			// turns into a null return.
			for (int i = 0; i < userNodeList.getLength(); i++) {
				user = new UserAccountInfo();
				Node node = userNodeList.item(i);
				user.setUser(node.getFirstChild().getNodeValue());
			}

			NodeList passwordNodeList = doc.getElementsByTagName("password");
			for (int i = 0; i < passwordNodeList.getLength(); i++) {
				Node node = passwordNodeList.item(i);
				user.setPass(node.getFirstChild().getNodeValue());
			}

			NodeList titleNodeList = doc.getElementsByTagName("title");
			for (int i = 0; i < titleNodeList.getLength(); i++) {
				Node node = titleNodeList.item(i);
				// The guard skips elements that carry any attribute or have no child, which also
				// keeps getFirstChild from returning null. The non-short-circuit & evaluates both
				// sides, which only queries the node. Since the search spans the whole document, a
				// title element at any depth qualifies, and the last qualifying one wins.
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setTitle(node.getFirstChild().getNodeValue());
				}
			}

			NodeList firstNameNodeList = doc.getElementsByTagName("firstName");
			for (int i = 0; i < firstNameNodeList.getLength(); i++) {
				Node node = firstNameNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setFirstName(node.getFirstChild().getNodeValue());
				}
			}

			NodeList middleNameNodeList = doc.getElementsByTagName("middleName");
			for (int i = 0; i < middleNameNodeList.getLength(); i++) {
				Node node = middleNameNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setMiddleName(node.getFirstChild().getNodeValue());
				}
			}

			NodeList lastNameNodeList = doc.getElementsByTagName("lastName");
			for (int i = 0; i < lastNameNodeList.getLength(); i++) {
				Node node = lastNameNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setLastName(node.getFirstChild().getNodeValue());
				}
			}

			NodeList dateOfBirthNodeList = doc.getElementsByTagName("dateOfBirth");
			for (int i = 0; i < dateOfBirthNodeList.getLength(); i++) {
				Node node = dateOfBirthNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setDateOfBirth(node.getFirstChild().getNodeValue());
				}
			}

			NodeList streetNodeList = doc.getElementsByTagName("street");
			for (int i = 0; i < streetNodeList.getLength(); i++) {
				Node node = streetNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setStreet(node.getFirstChild().getNodeValue());
				}
			}

			NodeList postalCodeNodeList = doc.getElementsByTagName("postalCode");
			for (int i = 0; i < postalCodeNodeList.getLength(); i++) {
				Node node = postalCodeNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setPostalCode(node.getFirstChild().getNodeValue());
				}
			}

			NodeList cityNodeList = doc.getElementsByTagName("city");
			for (int i = 0; i < cityNodeList.getLength(); i++) {
				Node node = cityNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setCity(node.getFirstChild().getNodeValue());
				}
			}

			// The text of the mobile element is stored through setPhone; there is no separate
			// mobile field on the model.
			NodeList mobileNodeList = doc.getElementsByTagName("mobile");
			for (int i = 0; i < mobileNodeList.getLength(); i++) {
				Node node = mobileNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setPhone(node.getFirstChild().getNodeValue());
				}
			}

			NodeList emailNodeList = doc.getElementsByTagName("email");
			for (int i = 0; i < emailNodeList.getLength(); i++) {
				Node node = emailNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setEmail(node.getFirstChild().getNodeValue());
				}
			}

			// The newsletter value is kept as raw text; no boolean conversion happens here.
			NodeList newsletterNodeList = doc.getElementsByTagName("myHRSNewsletter");
			for (int i = 0; i < newsletterNodeList.getLength(); i++) {
				Node node = newsletterNodeList.item(i);
				if (!node.hasAttributes() & node.hasChildNodes()) {
					user.setMyHRSNewsletter(node.getFirstChild().getNodeValue());
				}
			}
		} catch (Exception e) {
			// This return skips the assignment to HRSContant.user, so any user stored by an
			// earlier call remains in place.
			return null;
		}
		// Reached only when every extraction succeeded. This can store null when the response has
		// no user element and none of the other looked-up elements reach a setter.
		HRSContant.user = user;
		return user;
	}

	/**
	 * 注册响应
	 * 
	 * @param is
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public String userRegister(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);

		// Starts at "1", so a reply with neither element returns "1". The code elements are read
		// first and the resultCode elements second, so when both exist resultCode wins: code 0 and
		// resultCode 5 give "5".
		String resultCode = "1";
		try {
			NodeList codeNodeList = doc.getElementsByTagName("code");
			for (int i = 0; i < codeNodeList.getLength(); i++) {
				Node node = codeNodeList.item(i);
				resultCode = node.getFirstChild().getNodeValue();
			}

			NodeList resultCodeNodeList = doc.getElementsByTagName("resultCode");
			for (int i = 0; i < resultCodeNodeList.getLength(); i++) {
				Node node = resultCodeNodeList.item(i);
				resultCode = node.getFirstChild().getNodeValue();
			}

		} catch (Exception e) {
			// Returns whatever resultCode held when the exception occurred, such as a code value
			// read before an empty resultCode element.
			return resultCode;
		}

		return resultCode;
	}

	/**
	 * 获取酒店列表，返回酒店总数；数量为0时读取地区信息
	 * 
	 * @param is
	 *            输入
	 * @param pageOrNot
	 *            为1时追加到已有的酒店列表
	 * @param orderTag
	 *            非0时按分页结果解析
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public String getHotelList(InputStream is, int pageOrNot, int orderTag)
			throws ParserConfigurationException, SAXException, IOException {

		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);

		// The default "0" means a response without hotelAvailHotelOfferCount takes the location
		// branch below rather than the hotel branch.
		String hotelCount = "0";
		List<SimpleHotel> listHotel;
		// With pageOrNot 1, listHotel is the same object as HRSContant.listHotel, so the additions
		// below change the shared list in place; any other value fills a new local list.
		if (pageOrNot == 1) {
			listHotel = HRSContant.listHotel;
		} else {
			listHotel = new ArrayList<SimpleHotel>();
		}
		// Collects one CityPlace per locations element across all hotelAvailResponse elements; it
		// is published through HRSContant.listCityPlace.
		List<CityPlace> listCity = new ArrayList<CityPlace>();

		try {
			// 获取总计的酒店数量
			NodeList nodeList = doc
					.getElementsByTagName("hotelAvailHotelOfferCount");
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				hotelCount = node.getFirstChild().getNodeValue();
			}
			NodeList responseNodeList;
			// The comparison is on the exact text "0", so a count written as "00" or with
			// surrounding whitespace goes to the hotel branch. In this branch no hotel offers are
			// read at all.
			if (hotelCount.equals("0")) {
				responseNodeList = doc.getElementsByTagName("hotelAvailResponse");
				for (int i = 0; i < responseNodeList.getLength(); i++) {
					Node node = responseNodeList.item(i);

					// The index l runs over every child of the response element, text nodes
					// included, and only children named locations are read.
					for (int l = 0; l < node.getChildNodes().getLength(); l++) {
						String nodeName = node.getChildNodes().item(l).getNodeName();
						if (nodeName.equals("locations")) {
							Node locationNode = node.getChildNodes().item(l);
							NodeList locationNodeList = locationNode.getChildNodes();
							CityPlace cp = new CityPlace();
							// Children of a locations element are read by position: 0 is the type,
							// 1 the name, 4 the id and 6 the geo element, while 2, 3 and 5 are
							// skipped. These positions hold only when the response has no
							// whitespace text nodes between elements, because getChildNodes counts
							// text nodes as well.
							for (int j = 0; j < locationNodeList.getLength(); j++) {
								Node locationItem = locationNodeList.item(j);
								switch (j) {
								case 0:
									cp.setLocationType(locationItem.getFirstChild()
											.getNodeValue());
									break;

								case 1:
									placeCount = placeCount + 1;
									cp.setLocationName(locationItem.getFirstChild()
											.getNodeValue());
									break;
								case 4:
									if (!locationItem.hasAttributes()
											& locationItem.hasChildNodes()) {
										cp.setLocationId(locationItem.getFirstChild()
												.getNodeValue());
									}
									break;
								case 6:
									// locationNode.getChildNodes().item(j) is the same node as
									// locationItem; it is the geo element whose children hold the
									// coordinates.
									Node goeNode = locationNode.getChildNodes()
											.item(j);
									NodeList geoList = goeNode.getChildNodes();
									GeoPosition geo = new GeoPosition();
									for (int k = 0; k < geoList.getLength(); k++) {
										Node geoItem = geoList.item(k);
										// Inside the geo element, position 0 is latitude and
										// position 1 longitude; any further children are ignored.
										switch (k) {
										case 0:
											geo.setLatitude(geoItem.getFirstChild()
													.getNodeValue());
											break;
										case 1:
											geo.setLongitude(geoItem.getFirstChild()
													.getNodeValue());
											break;
										}
									}
									cp.setGeoPosition(geo);
									break;
								default:
									break;
								}
							}
							listCity.add(cp);
						}
					}
					// Assigned once per hotelAvailResponse element, after its locations are read.
					// listCity is the same list each time, so with several response elements it
					// holds the locations of all of them. With no hotelAvailResponse element,
					// HRSContant.listCityPlace keeps its previous value.
					HRSContant.listCityPlace = listCity;
					System.out.println("加载城市地区信息完毕,共有" + placeCount + "个地区信息");
				}
				// Returns "0" here whether or not any location was found, so callers can tell this
				// branch from a hotel result by the count alone.
				return hotelCount;
			}
			// Reads the same elements as the first count loop, so hotelCount ends with the same
			// value.
			NodeList hotelCountNode = doc
					.getElementsByTagName("hotelAvailHotelOfferCount");
			for (int i = 0; i < hotelCountNode.getLength(); i++) {
				Node node = hotelCountNode.item(i);
				hotelCount = node.getFirstChild().getNodeValue();
			}

			// The last maxPageNumber is parsed into HRSContant.pageCount. Non-numeric text throws
			// NumberFormatException, which the outer catch turns into a null return. With no such
			// element, pageCount keeps its previous value.
			NodeList pageCountNode = doc.getElementsByTagName("maxPageNumber");
			for (int i = 0; i < pageCountNode.getLength(); i++) {
				Node node = pageCountNode.item(i);
				HRSContant.pageCount = Integer.parseInt(node.getFirstChild()
						.getNodeValue());
			}

			// Only when both flags are 0 is hotelAvailResponse read; any other combination reads
			// hotelAvailResultPageResponse. For example, pageOrNot 0 with orderTag 2 still reads
			// the page element.
			if (pageOrNot == 0 && orderTag == 0) {
				responseNodeList = doc.getElementsByTagName("hotelAvailResponse");
			} else {
				responseNodeList = doc
						.getElementsByTagName("hotelAvailResultPageResponse");
			}
			for (int i = 0; i < responseNodeList.getLength(); i++) {
				Node node = responseNodeList.item(i);

				NodeList hotelNodeList = node.getChildNodes();

				// Only children named hotelAvailHotelOffers become hotels; other children of the
				// response are passed over.
				for (int j = 0; j < hotelNodeList.getLength(); j++) {
					String nodeName = hotelNodeList.item(j).getNodeName();
					// 过滤不需要的节点
					if (nodeName.equals("hotelAvailHotelOffers")) {

						// These three objects are created for each offer element, so values from
						// one hotel do not carry over to the next.
						SimpleHotel sh = new SimpleHotel();
						Hotel hotel = new Hotel();
						RoomOffer roomOffer = new RoomOffer();

						Node hotelNode = hotelNodeList.item(j);

						NodeList hotelItemList = hotelNode.getChildNodes();
						for (int k = 0; k < hotelItemList.getLength(); k++) {
							Node hotelItemNode = hotelItemList.item(k);

							// Offer children are read by position: 0 is the hotel key text, 1 the
							// hotel element and 2 the room offer element; later positions are
							// ignored.
							switch (k) {
							case 0:
								sh.setHotelKey(hotelItemNode.getFirstChild().getNodeValue());
								break;
							case 1:

								NodeList hotelItemNodeList = hotelItemNode.getChildNodes();
								// One distances list per hotel; it is attached at the end of the
								// hotel element.
								List<Distances> listDistances = new ArrayList<Distances>();

								// Every child of the hotel element goes through both the name
								// checks (distances, video, media) and the position switch below.
								// A named child that sits at positions 0 to 10 is therefore also
								// read as a positional field.
								for (int l = 0; l < hotelItemNodeList.getLength(); l++) {
									Node hotelItemNodeValue = hotelItemNodeList
											.item(l);
									String hotelItemName = hotelItemNodeValue.getNodeName();
									// Each distances child adds one entry, so a hotel with three
									// distances elements ends with a three-item list in document
									// order.
									if (hotelItemName.equals("distances")) {
										Distances distances = new Distances();

										NodeList distanceNodeList = hotelItemNodeValue
												.getChildNodes();
										// The children of a distances element fill one Distances
										// object, which is added to the list once they are read.
										for (int z = 0; z < distanceNodeList.getLength(); z++) {
											Node distanceNode = distanceNodeList
													.item(z);

											switch (z) {
											case 0:
												if (!distanceNode.hasAttributes()
														& distanceNode.hasChildNodes()) {
													distances.setTargetKey(distanceNode
															.getFirstChild()
															.getNodeValue());
												}
												break;

											case 1:
												if (!distanceNode.hasAttributes()
														& distanceNode.hasChildNodes()) {
													distances.setTargetName(distanceNode
															.getFirstChild()
															.getNodeValue());
												}
												break;
											case 2:
												if (!distanceNode.hasAttributes()
														& distanceNode.hasChildNodes()) {
													distances.setDistance(distanceNode
															.getFirstChild()
															.getNodeValue());
												}
												break;
											}
										}
										listDistances.add(distances);

									}

									// Any text other than exactly "false" sets video to true;
									// "False" and "0" both give true. This element has no guard,
									// so an empty video element throws.
									if (hotelItemName.equals("video")) {
										hotel.setVideo(!(hotelItemNodeValue
												.getFirstChild().getNodeValue()
												.equals("false")));
									}

									// A new Media is built for each media child, but setMedia
									// replaces the previous one, so only the last media element of
									// a hotel is kept.
									if (hotelItemName.equals("media")) {
										NodeList mediaNodeList = hotelItemNodeValue
												.getChildNodes();
										Media media = new Media();
										for (int o = 0; o < mediaNodeList.getLength(); o++) {
											Node mediaItemNode = mediaNodeList.item(o);
											// Media children are read by position: 0 type, 1
											// location, 2 main flag, 3 to 5 the thumbnail width,
											// height and URL, and 6 to 8 the media width, height
											// and URL. None is guarded, so each needs a text
											// child.
											switch (o) {
											case 0:
												media.setType(mediaItemNode
														.getFirstChild()
														.getNodeValue());
												break;
											case 1:
												media.setLocation(mediaItemNode
														.getFirstChild()
														.getNodeValue());
												break;
											case 2:
												media.setMainMedia(!(mediaItemNode
														.getFirstChild()
														.getNodeValue()
														.equals("false")));
												break;
											case 3:
												media.setThumbnailWidth(mediaItemNode
														.getFirstChild()
														.getNodeValue());
												break;
											case 4:
												media.setThumbnailHeight(mediaItemNode
														.getFirstChild()
														.getNodeValue());
												break;
											case 5:
												media.setThumbnailURL(mediaItemNode
														.getFirstChild()
														.getNodeValue());
												break;
											case 6:
												media.setMediaWidth(mediaItemNode
														.getFirstChild()
														.getNodeValue());
												break;
											case 7:
												media.setMediaHeight(mediaItemNode
														.getFirstChild()
														.getNodeValue());
												break;
											case 8:
												media.setMediaURL(mediaItemNode
														.getFirstChild()
														.getNodeValue());
												break;
											}
										}
										hotel.setMedia(media);
									}

									// Positions 0 to 9 are plain text fields, each guarded against
									// attributes and empty elements; position 10 is the geo
									// element.
									switch (l) {
									case 0:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setHotelChainKey(hotelItemNodeValue
													.getFirstChild().getNodeValue());
										}
										break;
									case 1:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setHotelName(hotelItemNodeValue
													.getFirstChild().getNodeValue());
										}
										break;
									case 2:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setCategory(hotelItemNodeValue
													.getFirstChild().getNodeValue());
										}
										break;
									case 3:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setStreet(hotelItemNodeValue
													.getFirstChild().getNodeValue());
										}
										break;
									case 4:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setPostalCode(hotelItemNodeValue
													.getFirstChild().getNodeValue());

										}
										break;
									case 5:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setCity(hotelItemNodeValue
													.getFirstChild().getNodeValue());
										}
										break;
									case 6:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setIso3Country(hotelItemNodeValue
													.getFirstChild().getNodeValue());
										}
										break;
									case 7:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setDistrict(hotelItemNodeValue
													.getFirstChild().getNodeValue());

										}
										break;
									case 8:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setRegion(hotelItemNodeValue
													.getFirstChild().getNodeValue());
										}
										break;
									case 9:
										if (!hotelItemNodeValue.hasAttributes()
												& hotelItemNodeValue.hasChildNodes()) {
											hotel.setLocationId(hotelItemNodeValue
													.getFirstChild().getNodeValue());
										}
										break;
									case 10:
										NodeList geoNodeList = hotelItemNodeValue
												.getChildNodes();
										GeoPosition geo = new GeoPosition();
										// In the geo element position 0 is latitude and every
										// later child overwrites longitude, so with three children
										// the third one's text wins.
										for (int m = 0; m < geoNodeList.getLength(); m++) {
											Node geoNode = geoNodeList.item(m);
											if (m == 0) {
												geo.setLatitude(geoNode.getFirstChild()
														.getNodeValue());

											} else {
												geo.setLongitude(geoNode
														.getFirstChild()
														.getNodeValue());
											}

										}
										hotel.setGeoPosition(geo);
										break;
									}
								}
								// Runs after all hotel children are read, and only when the offer
								// has a child at position 1; otherwise the SimpleHotel has no
								// Hotel.
								hotel.setListDistances(listDistances);
								sh.setHotel(hotel);
								break;
							case 2:
								// Room offer children are read by position: 0 holds the room (id,
								// then type) and 1 holds the offer flags and prices.
								Room room = new Room();
								NodeList roomOfferNodeList = hotelItemNode.getChildNodes();
								for (int a = 0; a < roomOfferNodeList.getLength(); a++) {
									Node roomOfferNodes = roomOfferNodeList.item(a);

									switch (a) {
									case 0:

										NodeList roomNodeList = roomOfferNodes.getChildNodes();

										for (int b = 0; b < roomNodeList.getLength(); b++) {
											Node roomNode = roomNodeList.item(b);

											switch (b) {
											case 0:
												room.setId(roomNode.getFirstChild()
														.getNodeValue());
												break;
											case 1:
												room.setRoomType(roomNode.getFirstChild()
														.getNodeValue());
												break;
											}
										}
										roomOffer.setRoom(room);
										break;
									case 1:

										// A new Offers object for each offer; fields whose
										// elements are missing keep the model's defaults.
										Offers offer = new Offers();
										NodeList offerNodeList = roomOfferNodes
												.getChildNodes();
										for (int b = 0; b < offerNodeList.getLength(); b++) {
											Node offerNodes = offerNodeList.item(b);

											// Offer children are read by position: 0 crsType, 1
											// and 2 flags, 3 minimum average price, 4 breakfast
											// type, 5 and 6 breakfast prices, 7 to 9 rebate
											// fields, and 10 to 14 rate flags. Positions 3 to 6
											// have no guard, so an empty element there throws and
											// the whole call returns null.
											switch (b) {
											case 0:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setCrsType(offerNodes
															.getFirstChild()
															.getNodeValue());
												}
												break;
											case 1:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setCustomerContract(!(offerNodes
															.getFirstChild()
															.getNodeValue()
															.equals("false")));
												}
												break;
											case 2:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setRestrictedRate(!(offerNodes
															.getFirstChild()
															.getNodeValue()
															.equals("false")));
												}
												break;
											case 3:
												NodeList minPriceList = offerNodes
														.getChildNodes();
												MinAveragePrice minPrice = new MinAveragePrice();
												// Every price element in this parser holds the
												// amount at position 0 and the ISO currency at
												// position 1, both kept as text.
												for (int c = 0; c < minPriceList
														.getLength(); c++) {
													Node minPriceNode = minPriceList
															.item(c);
													switch (c) {
													case 0:
														minPrice.setAmount(minPriceNode
																.getFirstChild()
																.getNodeValue());
														break;
													case 1:
														minPrice.setIsoCurrency(minPriceNode
																.getFirstChild()
																.getNodeValue());
														break;
													}
												}
												offer.setMinAveragePrice(minPrice);
												break;
											case 4:
												offer.setBreakfastType(offerNodes
														.getFirstChild().getNodeValue());
												break;
											case 5:
												AverageBreakfastPrice breakPrice = new AverageBreakfastPrice();
												NodeList breakPriceList = offerNodes
														.getChildNodes();
												for (int c = 0; c < breakPriceList
														.getLength(); c++) {
													Node breakNode = breakPriceList
															.item(c);
													switch (c) {
													case 0:
														breakPrice.setAmount(breakNode
																.getFirstChild()
																.getNodeValue());
														break;
													case 1:
														breakPrice.setIsoCurrency(breakNode
																.getFirstChild()
																.getNodeValue());
														break;
													}
												}
												offer.setAverageBreakfastPrice(breakPrice);
												break;
											case 6:
												AverageCalculativeBreakfastPrice averageCalculativeBreakfastPrice = new AverageCalculativeBreakfastPrice();
												NodeList averageCalculativeBreakfastPriceList = offerNodes
														.getChildNodes();
												for (int c = 0; c < averageCalculativeBreakfastPriceList
														.getLength(); c++) {
													Node breakNode = averageCalculativeBreakfastPriceList
															.item(c);
													switch (c) {
													case 0:
														averageCalculativeBreakfastPrice
																.setAmount(breakNode
																		.getFirstChild()
																		.getNodeValue());
														break;
													case 1:
														averageCalculativeBreakfastPrice
																.setIsoCurrency(breakNode
																		.getFirstChild()
																		.getNodeValue());
														break;
													}
												}
												offer.setAverageCalculativeBreakfastPrice(averageCalculativeBreakfastPrice);
												break;
											case 7:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setIncludedRebateType(offerNodes
															.getFirstChild()
															.getNodeValue());
												}
												break;
											case 8:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setIncludedRebatePercent(offerNodes
															.getFirstChild()
															.getNodeValue());
												}
												break;
											case 9:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setIncludedRebateFreeNights(offerNodes
															.getFirstChild()
															.getNodeValue());
												}
												break;
											case 10:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setNegotiatedRate(!(offerNodes
															.getFirstChild()
															.getNodeValue()
															.equals("false")));
												}
												break;
											case 11:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setHotDeal(!(offerNodes
															.getFirstChild()
															.getNodeValue()
															.equals("false")));
												}
												break;
											case 12:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setExclusiveRate(!(offerNodes
															.getFirstChild()
															.getNodeValue()
															.equals("false")));
												}
												break;
											case 13:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setGreenRate(!(offerNodes
															.getFirstChild()
															.getNodeValue()
															.equals("false")));
												}
												break;
											case 14:
												if (!offerNodes.hasAttributes()
														& offerNodes.hasChildNodes()) {
													offer.setRedRate(!(offerNodes
															.getFirstChild()
															.getNodeValue()
															.equals("false")));
												}
												break;
											}
										}
										roomOffer.setOfers(offer);
										break;
									}
								}
								// Attached after all room offer children are read, even when some
								// positions were absent; those model fields then stay unset.
								sh.setRoomOffer(roomOffer);
								break;
							}
						}
						// With pageOrNot 1 the hotel goes into the shared list, which listHotel
						// also refers to; otherwise it goes into the local list. The printed size
						// is therefore the list just added to: with 20 hotels already loaded, the
						// 3rd hotel of a new page prints 23.
						if (pageOrNot == 1) {
							HRSContant.listHotel.add(sh);
						} else {
							listHotel.add(sh);
						}
						System.out.println(listHotel.size() + "");

					}

				}

			}
			// Only pageOrNot 0 replaces the shared list. With 1 the shared list was already
			// extended in place, and any other value leaves the filled local list unpublished.
			if (pageOrNot == 0) {
				HRSContant.listHotel = listHotel;
			}
		} catch (Exception e) {
			// Any exception while reading, such as a missing text child in an unguarded field,
			// discards the result and returns null. HRSContant.listHotel keeps its old contents,
			// except for hotels already appended in place when pageOrNot is 1.
			return null;
		}
		return hotelCount;
	}

	/**
	 * Builds one HotelOfferDetail from hotelDetailAvailResponse: the hotel key, a HotelDetial with
	 * descriptive fields, and a list of RoomOfferDetails. Unlike getHotelList there is no catch,
	 * so a NullPointerException from an empty unguarded element reaches the caller. Nothing is
	 * stored in HRSContant.
	 */
	public HotelOfferDetail getHotelDetai(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		HotelOfferDetail hod = new HotelOfferDetail();
		// Both lists are created once per call and span every detailAvailHotelOffer element. With
		// several offers, equipment and room offer details gather entries from all of them, while
		// scalar fields hold the last offer's values.
		List<RoomOfferDetails> listRoomOfferDetails = new ArrayList<RoomOfferDetails>();
		List<Equipments> listEquipments = new ArrayList<Equipments>();

		NodeList responseNodeList = doc
				.getElementsByTagName("hotelDetailAvailResponse");
		for (int i = 0; i < responseNodeList.getLength(); i++) {
			Node node = responseNodeList.item(i);

			NodeList hotelNodeList = node.getChildNodes();

			for (int j = 0; j < hotelNodeList.getLength(); j++) {
				String nodeName = hotelNodeList.item(j).getNodeName();
				// 过滤不需要的节点
				if (nodeName.equals("detailAvailHotelOffer")) {

					// A new HotelDetial and media list for each offer element; the last offer's
					// detail is the one left on hod.
					HotelDetial hotelDetail = new HotelDetial();
					List<Media> listMedia = new ArrayList<Media>();

					Node hotelNode = hotelNodeList.item(j);

					NodeList hotelItemList = hotelNode.getChildNodes();
					for (int k = 0; k < hotelItemList.getLength(); k++) {
						Node hotelItemNode = hotelItemList.item(k);

						// Offer child 0 is the hotel key and child 1 the hotel element.
						// roomOfferDetails children are matched by name after this switch, at any
						// position.
						switch (k) {
						case 0:
							hod.setHotelKey(hotelItemNode.getFirstChild().getNodeValue());
							break;
						case 1:

							NodeList hotelItemNodeList = hotelItemNode.getChildNodes();
							List<Distances> listDistances = new ArrayList<Distances>();
							List<String> listCredit = new ArrayList<String>();

							for (int l = 0; l < hotelItemNodeList.getLength(); l++) {
								Node hotelItemNodeValue = hotelItemNodeList.item(l);
								String hotelItemName = hotelItemNodeValue.getNodeName();
								if (hotelItemName.equals("acceptedCreditCards")) {
									NodeList creditNodeList = hotelItemNodeValue
											.getChildNodes();
									for (int n = 0; n < creditNodeList.getLength(); n++) {
										Node creditNode = creditNodeList.item(n);

										listCredit.add(creditNode.getNodeValue());
									}
								}

								// Inside one equipments element, a child named category sets the
								// category and every other child contributes its text to the item
								// list. One Equipments is added per equipments element.
								if (hotelItemName.equals("equipments")) {
									Equipments eq = new Equipments();
									List<String> listEq = new ArrayList<String>();
									NodeList equipmentsNodeList = hotelItemNodeValue
											.getChildNodes();
									for (int m = 0; m < equipmentsNodeList.getLength(); m++) {
										Node equipmentsNode = equipmentsNodeList.item(m);

										if (equipmentsNode.getNodeName().equals(
												"category")) {
											eq.setCategory(equipmentsNode.getFirstChild()
													.getNodeValue());
										} else {
											listEq.add(equipmentsNode.getFirstChild()
													.getNodeValue());
										}

									}
									eq.setListEquipments(listEq);

									listEquipments.add(eq);
								}

								if (hotelItemName.equals("distances")) {
									Distances distances = new Distances();
									NodeList distanceNodeList = hotelItemNodeValue
											.getChildNodes();
									for (int z = 0; z < distanceNodeList.getLength(); z++) {
										Node distanceNode = distanceNodeList.item(z);

										switch (z) {
										case 0:
											if (!distanceNode.hasAttributes()
													& distanceNode.hasChildNodes()) {
												distances.setTargetKey(distanceNode
														.getFirstChild().getNodeValue());
											}
											break;

										case 1:
											if (!distanceNode.hasAttributes()
													& distanceNode.hasChildNodes()) {
												distances.setTargetName(distanceNode
														.getFirstChild().getNodeValue());
											}
											break;
										case 2:
											if (!distanceNode.hasAttributes()
													& distanceNode.hasChildNodes()) {
												distances.setDistance(distanceNode
														.getFirstChild().getNodeValue());
											}
											break;
										}
									}
									listDistances.add(distances);
								}

								// A ratings element fills one Rating by position: type, person
								// type, count and average. With several ratings elements the last
								// replaces the earlier ones.
								if (hotelItemName.equals("ratings")) {
									Rating rating = new Rating();
									NodeList ratingNodeList = hotelItemNodeValue
											.getChildNodes();
									for (int z = 0; z < ratingNodeList.getLength(); z++) {
										Node ratingNode = ratingNodeList.item(z);

										switch (z) {
										case 0:
											if (!ratingNode.hasAttributes()
													& ratingNode.hasChildNodes()) {
												rating.setRatingType(ratingNode
														.getFirstChild().getNodeValue());
											}
											break;
										case 1:
											if (!ratingNode.hasAttributes()
													& ratingNode.hasChildNodes()) {
												rating.setRatingPersonType(ratingNode
														.getFirstChild().getNodeValue());
											}
											break;
										case 2:
											if (!ratingNode.hasAttributes()
													& ratingNode.hasChildNodes()) {
												rating.setRatingCount(ratingNode
														.getFirstChild().getNodeValue());
											}
											break;
										case 3:
											if (!ratingNode.hasAttributes()
													& ratingNode.hasChildNodes()) {
												rating.setAverageRating(ratingNode
														.getFirstChild().getNodeValue());
											}
											break;
										}
									}
									hotelDetail.setRating(rating);
								}

								// These description fields are also read at positions 11 to 13
								// below. When an element has the name and also sits at that
								// position, the same value is set twice.
								if (hotelItemName.equals("atmosphereDescription")) {
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail
												.setAtmosphereDescription(hotelItemNodeValue
														.getFirstChild().getNodeValue());
									}
								}

								if (hotelItemName.equals("localityDescription")) {
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail
												.setLocalityDescription(hotelItemNodeValue
														.getFirstChild().getNodeValue());
									}
								}

								if (hotelItemName.equals("specialsDescription")) {
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail
												.setSpecialsDescription(hotelItemNodeValue
														.getFirstChild().getNodeValue());
									}
								}

								if (hotelItemName.equals("video")) {
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setVideo(!(hotelItemNodeValue
												.getFirstChild().getNodeValue()
												.equals("false")));
									}
								}

								if (hotelItemName.equals("phone")) {
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setPhone(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
								}

								if (hotelItemName.equals("rooms")) {
									Room room = new Room();
									NodeList roomsNodeList = hotelItemNodeValue
											.getChildNodes();
									for (int n = 0; n < roomsNodeList.getLength(); n++) {
										Node roomsNode = roomsNodeList.item(n);
										switch (n) {
										case 0:
											room.setId(roomsNode.getFirstChild()
													.getNodeValue());
											break;
										case 1:
											room.setRoomType(roomsNode.getFirstChild()
													.getNodeValue());
											break;
										}
									}
									hotelDetail.setPhone(hotelItemNodeValue
											.getFirstChild().getNodeValue());
								}

								if (hotelItemName.equals("email")) {
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setEmail(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
								}

								// Unlike the list parser, every media child here is guarded, and
								// each media element adds its own entry to listMedia, so all media
								// are kept in document order.
								if (hotelItemName.equals("media")) {
									NodeList mediaNodeList = hotelItemNodeValue
											.getChildNodes();
									Media media = new Media();
									for (int o = 0; o < mediaNodeList.getLength(); o++) {
										Node mediaItemNode = mediaNodeList.item(o);
										switch (o) {
										case 0:
											if (!mediaItemNode.hasAttributes()
													& mediaItemNode.hasChildNodes()) {
												media.setType(mediaItemNode
														.getFirstChild().getNodeValue());
											}
											break;
										case 1:
											if (!mediaItemNode.hasAttributes()
													& mediaItemNode.hasChildNodes()) {
												media.setLocation(mediaItemNode
														.getFirstChild().getNodeValue());
											}
											break;
										case 2:
											if (!mediaItemNode.hasAttributes()
													& mediaItemNode.hasChildNodes()) {
												media.setMainMedia(!(mediaItemNode
														.getFirstChild().getNodeValue()
														.equals("false")));
											}
											break;
										case 3:
											if (!mediaItemNode.hasAttributes()
													& mediaItemNode.hasChildNodes()) {
												media.setThumbnailWidth(mediaItemNode
														.getFirstChild().getNodeValue());

											}
											break;
										case 4:
											if (!mediaItemNode.hasAttributes()
													& mediaItemNode.hasChildNodes()) {
												media.setThumbnailHeight(mediaItemNode
														.getFirstChild().getNodeValue());

											}
											break;
										case 5:
											if (!mediaItemNode.hasAttributes()
													& mediaItemNode.hasChildNodes()) {
												media.setThumbnailURL(mediaItemNode
														.getFirstChild().getNodeValue());

											}
											break;
										case 6:
											if (!mediaItemNode.hasAttributes()
													& mediaItemNode.hasChildNodes()) {
												media.setMediaWidth(mediaItemNode
														.getFirstChild().getNodeValue());

											}
											break;
										case 7:
											if (!mediaItemNode.hasAttributes()
													& mediaItemNode.hasChildNodes()) {
												media.setMediaHeight(mediaItemNode
														.getFirstChild().getNodeValue());

											}
											break;
										case 8:
											if (!mediaItemNode.hasAttributes()
													& mediaItemNode.hasChildNodes()) {
												media.setMediaURL(mediaItemNode
														.getFirstChild().getNodeValue());

											}
											break;
										}
									}

									listMedia.add(media);
								}

								// This position switch runs for every child in addition to the
								// name checks above. Positions 0 to 9 follow the same field layout
								// as the hotel list, and 10 is the geo element.
								switch (l) {
								case 0:

									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setHotelChainKey(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
									break;
								case 1:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setHotelName(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
									break;
								case 2:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setCategory(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
									break;
								case 3:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setStreet(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
									break;
								case 4:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setPostalCode(hotelItemNodeValue
												.getFirstChild().getNodeValue());

									}
									break;
								case 5:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setCity(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
									break;
								case 6:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setIso3Country(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
									break;
								case 7:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setDistrict(hotelItemNodeValue
												.getFirstChild().getNodeValue());

									}
									break;
								case 8:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setRegion(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
									break;
								case 9:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail.setLocationId(hotelItemNodeValue
												.getFirstChild().getNodeValue());
									}
									break;
								case 10:
									NodeList geoNodeList = hotelItemNodeValue
											.getChildNodes();
									GeoPosition geo = new GeoPosition();
									for (int m = 0; m < geoNodeList.getLength(); m++) {
										Node geoNode = geoNodeList.item(m);
										if (m == 0) {
											geo.setLatitude(geoNode.getFirstChild()
													.getNodeValue());

										} else {
											geo.setLongitude(geoNode.getFirstChild()
													.getNodeValue());
										}

									}
									hotelDetail.setGeoPosition(geo);
									break;
								case 11:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail
												.setAtmosphereDescription(hotelItemNodeValue
														.getFirstChild().getNodeValue());
									}
									break;
								case 12:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail
												.setLocalityDescription(hotelItemNodeValue
														.getFirstChild().getNodeValue());
									}
									break;
								case 13:
									if (!hotelItemNodeValue.hasAttributes()
											& hotelItemNodeValue.hasChildNodes()) {
										hotelDetail
												.setSpecialsDescription(hotelItemNodeValue
														.getFirstChild().getNodeValue());
									}
									break;
								}
							}

							// listEquipments is the list made at method level, so this hotelDetail
							// also receives equipment read from earlier offers in the same
							// response.
							hotelDetail.setListEquipment(listEquipments);
							hotelDetail.setCreditCards(listCredit);

							hotelDetail.setListDistances(listDistances);
							hod.setHotelDetail(hotelDetail);
							break;
						}

						// Checked after the switch, so any child with this name counts, including
						// one at position 0 or 1.
						if (hotelItemNode.getNodeName().equals("roomOfferDetails")) {
							RoomOfferDetails roomOfferDetails = new RoomOfferDetails();
							// Each roomOfferDetails element gives one RoomOfferDetails with one
							// OfferDetails per offerDetails child. Several room children all write
							// into the same Room object, so the last one's values remain.
							List<OfferDetails> listOfferDetail = new ArrayList<OfferDetails>();
							Room room = new Room();
							NodeList roomOfferNodeList = hotelItemNode.getChildNodes();
							for (int a = 0; a < roomOfferNodeList.getLength(); a++) {
								Node roomOfferNodes = roomOfferNodeList.item(a);

								String nodeStr = roomOfferNodes.getNodeName();
								if (nodeStr.equals("room")) {

									NodeList roomNodeList = roomOfferNodes
											.getChildNodes();

									for (int b = 0; b < roomNodeList.getLength(); b++) {
										Node roomNode = roomNodeList.item(b);

										switch (b) {
										case 0:
											room.setId(roomNode.getFirstChild()
													.getNodeValue());
											break;
										case 1:
											room.setRoomType(roomNode.getFirstChild()
													.getNodeValue());
											break;
										}
									}
									// Called for each room child, each time with the same Room
									// instance.
									roomOfferDetails.setRoom(room);
								}

								if (nodeStr.equals("offerDetails")) {
									OfferDetails offerDetail = new OfferDetails();
									NodeList offerNodeList = roomOfferNodes
											.getChildNodes();
									// Offer detail children are matched by name rather than
									// position, so their order does not matter and unknown names
									// are ignored.
									for (int b = 0; b < offerNodeList.getLength(); b++) {
										Node offerNodes = offerNodeList.item(b);

										String offerNodeName = offerNodes.getNodeName();
										if (offerNodeName.equals("offerKey")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail.setOfferKey(offerNodes
														.getFirstChild().getNodeValue());
											}
										}

										if (offerNodeName.equals("crsType")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail.setCrsType(offerNodes
														.getFirstChild().getNodeValue());
											}
										}

										// A roomDescriptions element with attributes or no
										// children is skipped and leaves the offer without
										// descriptions. Inside it, position 0 is the type and
										// position 1 the text.
										if (offerNodeName.equals("roomDescriptions")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												RoomDescriptions roomDescriptions = new RoomDescriptions();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															roomDescriptions
																	.setRoomDescriptionType(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															roomDescriptions
																	.setRoomDescription(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}

												}
												offerDetail
														.setRoomDescriptions(roomDescriptions);

											}
										}

										// Average room prices, in hotel and in customer form, are
										// read as amount at position 0 and currency at position 1
										// and kept as text; no numeric conversion happens here.
										if (offerNodeName.equals("averageRoomPriceHotel")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												AverageRoomPriceHotel averageRoomPriceHotel = new AverageRoomPriceHotel();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageRoomPriceHotel
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageRoomPriceHotel
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}

												}
												offerDetail
														.setAverageRoomPriceHotel(averageRoomPriceHotel);

											}
										}

										if (offerNodeName.equals("averageRoomPriceCustomer")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												AverageRoomPriceCustomer averageRoomPriceCustomer = new AverageRoomPriceCustomer();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageRoomPriceCustomer
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageRoomPriceCustomer
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}

												}
												offerDetail
														.setAverageRoomPriceCustomer(averageRoomPriceCustomer);
											}
										}
										if (offerNodeName.equals("breakfastType")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail.setBreakfastType(offerNodes
														.getFirstChild().getNodeValue());
											}
										}
										if (offerNodeName
												.equals("averageBreakfastPriceHotel")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												AverageBreakfastPriceHotel averageBreakfastPriceHotel = new AverageBreakfastPriceHotel();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageBreakfastPriceHotel
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageBreakfastPriceHotel
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}

												}
												offerDetail
														.setAverageBreakfastPriceHotel(averageBreakfastPriceHotel);
											}
										}
										// Unlike the other flags, only the exact text "true" sets
										// this one. "TRUE" gives false here, but would give true
										// under the !equals("false") rule used for the other
										// flags.
										if (offerNodeName.equals("guaranteedReservationOnly")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setGuaranteedReservationOnly((offerNodes
																.getFirstChild()
																.getNodeValue()
																.equals("true")));
											}
										}
										if (offerNodeName
												.equals("averageCalculativeBreakfastPriceHotel")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												AverageCalculativeBreakfastPriceHotel averageCalculativeBreakfastPriceHotel = new AverageCalculativeBreakfastPriceHotel();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageCalculativeBreakfastPriceHotel
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageCalculativeBreakfastPriceHotel
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}

												}
												offerDetail
														.setAverageCalculativeBreakfastPriceHotel(averageCalculativeBreakfastPriceHotel);
											}
										}
										if (offerNodeName
												.equals("averageBreakfastPriceCustomer")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												AverageBreakfastPriceCustomer averageBreakfastPriceCustomer = new AverageBreakfastPriceCustomer();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageBreakfastPriceCustomer
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageBreakfastPriceCustomer
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}
												}
												offerDetail
														.setAverageBreakfastPriceCustomer(averageBreakfastPriceCustomer);
											}
										}
										if (offerNodeName
												.equals("averageCalculativeBreakfastPriceCustomer")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												AverageCalculativeBreakfastPriceCustomer averageCalculativeBreakfastPriceCustomer = new AverageCalculativeBreakfastPriceCustomer();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageCalculativeBreakfastPriceCustomer
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															averageCalculativeBreakfastPriceCustomer
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}
												}
												offerDetail
														.setAverageCalculativeBreakfastPriceCustomer(averageCalculativeBreakfastPriceCustomer);
											}
										}
										// Total prices follow the same amount-then-currency layout
										// as the average prices above.
										if (offerNodeName.equals("totalPriceHotel")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												TotalPriceHotel totalPriceHotel = new TotalPriceHotel();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															totalPriceHotel
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															totalPriceHotel
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}
												}
												offerDetail
														.setTotalPriceHotel(totalPriceHotel);
											}
										}

										if (offerNodeName.equals("totalPriceCustomer")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												TotalPriceCustomer totalPriceCustomer = new TotalPriceCustomer();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															totalPriceCustomer
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															totalPriceCustomer
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}
												}
												offerDetail
														.setTotalPriceCustomer(totalPriceCustomer);
											}
										}

										if (offerNodeName.equals("totalPriceInclusiveHotel")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												TotalPriceInclusiveHotel totalPriceInclusiveHotel = new TotalPriceInclusiveHotel();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															totalPriceInclusiveHotel
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															totalPriceInclusiveHotel
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}
												}
												offerDetail
														.setTotalPriceInclusiveHotel(totalPriceInclusiveHotel);
											}
										}
										if (offerNodeName.equals("totalPriceInclusiveCustomer")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();
												TotalPriceInclusiveCustomer totalPriceInclusiveCustomer = new TotalPriceInclusiveCustomer();

												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															totalPriceInclusiveCustomer
																	.setAmount(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													case 1:
														if (!offerNodes.hasAttributes()
																& offerNodes.hasChildNodes()) {
															totalPriceInclusiveCustomer
																	.setIsoCurrency(nodeIn
																			.getFirstChild()
																			.getNodeValue());
														}
														break;
													}
												}
												offerDetail
														.setTotalPriceInclusiveCustomer(totalPriceInclusiveCustomer);
											}
										}
										if (offerNodeName.equals("includedRebateType")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setIncludedRebateType(offerNodes
																.getFirstChild()
																.getNodeValue());
											}
										}
										if (offerNodeName.equals("includedRebatePercent")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setIncludedRebatePercent(offerNodes
																.getFirstChild()
																.getNodeValue());
											}
										}
										if (offerNodeName
												.equals("includedRebateFreeNights")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setIncludedRebateFreeNights(offerNodes
																.getFirstChild()
																.getNodeValue());
											}
										}
										if (offerNodeName
												.equals("averagePrepaymentPercent")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setAveragePrepaymentPercent(offerNodes
																.getFirstChild()
																.getNodeValue());
											}
										}

										if (offerNodeName
												.equals("averageCancellationFeePercent")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setAverageCancellationFeePercent(offerNodes
																.getFirstChild()
																.getNodeValue());
											}
										}
										// A Rates object is attached even when the rates element
										// is empty or has attributes; in that case none of its
										// fields are set.
										if (offerNodeName.equals("rates")) {
											Rates rates = new Rates();
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												NodeList nodeItem = offerNodes
														.getChildNodes();

												// Rates children are read by position: 0 key, 1
												// label, 2 and 3 the from and to values, and 4 to 11
												// the price and breakfast parts. Each nested price
												// reads its amount at position 0 and its currency at
												// position 1.
												for (int p = 0; p < nodeItem.getLength(); p++) {
													Node nodeIn = nodeItem.item(p);
													switch (p) {
													case 0:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															rates.setRateKey(nodeIn
																	.getFirstChild()
																	.getNodeValue());
														}
														break;
													case 1:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															rates.setRateLabel(nodeIn
																	.getFirstChild()
																	.getNodeValue());
														}
														break;
													case 2:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															rates.setFrom(nodeIn
																	.getFirstChild()
																	.getNodeValue());
														}
														break;
													case 3:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															rates.setTo(nodeIn
																	.getFirstChild()
																	.getNodeValue());
														}
														break;
													case 4:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															RoomPriceHotel roomPriceHotel = new RoomPriceHotel();
															rates.setRoomPriceType(nodeIn
																	.getFirstChild()
																	.getNodeValue());
															NodeList nodeListIn = nodeIn
																	.getChildNodes();
															for (int q = 0; q < nodeListIn
																	.getLength(); q++) {
																Node nodeInItem = nodeListIn
																		.item(q);

																switch (q) {
																case 0:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		roomPriceHotel
																				.setAmount(nodeInItem
																						.getNodeValue());
																	}
																	break;
																case 1:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		roomPriceHotel
																				.setIsoCurrency(nodeInItem
																						.getNodeValue());
																	}
																	break;
																}
															}
															rates.setRoomPriceHotel(roomPriceHotel);
														}
														break;
													case 5:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {

															RoomPriceHotel roomPriceHotel = new RoomPriceHotel();
															rates.setRoomPriceType(nodeIn
																	.getFirstChild()
																	.getNodeValue());
															NodeList nodeListIn = nodeIn
																	.getChildNodes();
															for (int q = 0; q < nodeListIn
																	.getLength(); q++) {
																Node nodeInItem = nodeListIn
																		.item(q);

																switch (q) {
																case 0:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		roomPriceHotel
																				.setAmount(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																case 1:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		roomPriceHotel
																				.setIsoCurrency(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																}
															}
															rates.setRoomPriceHotel(roomPriceHotel);

														}
														break;
													case 6:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {

															RoomPriceCustomer roomPriceCustomer = new RoomPriceCustomer();
															rates.setRoomPriceType(nodeIn
																	.getFirstChild()
																	.getNodeValue());
															NodeList nodeListIn = nodeIn
																	.getChildNodes();
															for (int q = 0; q < nodeListIn
																	.getLength(); q++) {
																Node nodeInItem = nodeListIn
																		.item(q);
																switch (q) {
																case 0:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		roomPriceCustomer
																				.setAmount(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																case 1:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		roomPriceCustomer
																				.setIsoCurrency(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																}
															}
															rates.setRoomPriceCustomer(roomPriceCustomer);
														}
														break;
													case 7:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															rates.setBreakfastType(nodeIn
																	.getFirstChild()
																	.getNodeValue());
														}
														break;
													case 8:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {

															BreakfastPriceHotel breakfastPriceHotel = new BreakfastPriceHotel();
															rates.setRoomPriceType(nodeIn
																	.getFirstChild()
																	.getNodeValue());
															NodeList nodeListIn = nodeIn
																	.getChildNodes();
															for (int q = 0; q < nodeListIn
																	.getLength(); q++) {
																Node nodeInItem = nodeListIn
																		.item(q);

																switch (q) {
																case 0:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		breakfastPriceHotel
																				.setAmount(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																case 1:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		breakfastPriceHotel
																				.setIsoCurrency(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																}
															}
															rates.setBreakfastPriceHotel(breakfastPriceHotel);
														}
														break;
													case 9:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															CalculativeBreakfastPriceHotel calculativeBreakfastPriceHotel = new CalculativeBreakfastPriceHotel();
															rates.setRoomPriceType(nodeIn
																	.getFirstChild()
																	.getNodeValue());
															NodeList nodeListIn = nodeIn
																	.getChildNodes();
															for (int q = 0; q < nodeListIn
																	.getLength(); q++) {
																Node nodeInItem = nodeListIn
																		.item(q);
																switch (q) {
																case 0:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		calculativeBreakfastPriceHotel
																				.setAmount(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																case 1:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		calculativeBreakfastPriceHotel
																				.setIsoCurrency(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																}
															}
															rates.setCalculativeBreakfastPriceHotel(calculativeBreakfastPriceHotel);
														}
														break;
													case 10:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															BreakfastPriceCustomer breakfastPriceCustomer = new BreakfastPriceCustomer();
															rates.setRoomPriceType(nodeIn
																	.getFirstChild()
																	.getNodeValue());
															NodeList nodeListIn = nodeIn
																	.getChildNodes();
															for (int q = 0; q < nodeListIn
																	.getLength(); q++) {
																Node nodeInItem = nodeListIn
																		.item(q);
																switch (q) {
																case 0:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		breakfastPriceCustomer
																				.setAmount(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																case 1:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		breakfastPriceCustomer
																				.setIsoCurrency(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																}
															}
															rates.setBreakfastPriceCustomer(breakfastPriceCustomer);
														}
														break;
													case 11:
														if (!nodeIn.hasAttributes()
																& nodeIn.hasChildNodes()) {
															CalculativeBreakfastPriceCustomer calculativeBreakfastPriceCustomer = new CalculativeBreakfastPriceCustomer();
															rates.setRoomPriceType(nodeIn
																	.getFirstChild()
																	.getNodeValue());
															NodeList nodeListIn = nodeIn
																	.getChildNodes();
															for (int q = 0; q < nodeListIn
																	.getLength(); q++) {
																Node nodeInItem = nodeListIn
																		.item(q);
																switch (q) {
																case 0:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		calculativeBreakfastPriceCustomer
																				.setAmount(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																case 1:
																	if (!offerNodes
																			.hasAttributes()
																			& offerNodes
																					.hasChildNodes()) {
																		calculativeBreakfastPriceCustomer
																				.setIsoCurrency(nodeInItem
																						.getFirstChild().getNodeValue());
																	}
																	break;
																}
															}
															rates.setCalculativeBreakfastPriceCustomer(calculativeBreakfastPriceCustomer);
														}
														break;
													}
												}
											}
											offerDetail.setRetes(rates);
										}
										// The remaining boolean flags use the !equals("false")
										// rule, so any text except exactly "false" reads as true.
										if (offerNodeName.equals("restrictedRate")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setRestrictedRate(!(offerNodes
																.getFirstChild()
																.getNodeValue()
																.equals("false")));
											}
										}
										if (offerNodeName.equals("seniorRate")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail.setSeniorRate(!(offerNodes
														.getFirstChild().getNodeValue()
														.equals("false")));
											}
										}
										if (offerNodeName.equals("prepayRate")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail.setPrepayRate(!(offerNodes
														.getFirstChild().getNodeValue()
														.equals("false")));
											}
										}
										if (offerNodeName.equals("nonRefundableRate")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setNonRefundableRate(!(offerNodes
																.getFirstChild()
																.getNodeValue()
																.equals("false")));
											}
										}
										if (offerNodeName.equals("cancelable")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail.setCancelable(!(offerNodes
														.getFirstChild().getNodeValue()
														.equals("false")));
											}
										}
										// The cancellation deadline is stored as the raw element
										// text; no date parsing happens here.
										if (offerNodeName.equals("cancellationDeadline")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setCancellationDeadline(offerNodes
																.getFirstChild()
																.getNodeValue());

											}
										}
										if (offerNodeName
												.equals("creditCardReservationOnly")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setCreditCardReservationOnly(!(offerNodes
																.getFirstChild()
																.getNodeValue()
																.equals("false")));

											}
										}
										if (offerNodeName.equals("negotiatedRate")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setNegotiatedRate(!(offerNodes
																.getFirstChild()
																.getNodeValue()
																.equals("false")));
											}
										}
										if (offerNodeName.equals("hotDeal")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail.setHotDeal(!(offerNodes
														.getFirstChild().getNodeValue()
														.equals("false")));
											}
										}
										if (offerNodeName.equals("exclusiveRate")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail
														.setExclusiveRate(!(offerNodes
																.getFirstChild()
																.getNodeValue()
																.equals("false")));
											}
										}
										if (offerNodeName.equals("greenRate")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail.setGreenRate(!(offerNodes
														.getFirstChild().getNodeValue()
														.equals("false")));
											}
										}
										if (offerNodeName.equals("redRate")) {
											if (!offerNodes.hasAttributes()
													& offerNodes.hasChildNodes()) {
												offerDetail.setRedRate(!(offerNodes
														.getFirstChild().getNodeValue()
														.equals("false")));
											}
										}

									}
									// One OfferDetails is appended per offerDetails child, so a
									// room with three offers gives a three-element list.
									listOfferDetail.add(offerDetail);
								}

							}

							roomOfferDetails.setListOfferDetails(listOfferDetail);
							listRoomOfferDetails.add(roomOfferDetails);

							// The media list gathered from the hotel element is attached only when
							// the offer has a roomOfferDetails child.
							hotelDetail.setListMedia(listMedia);
						}

					}
				}

			}

		}

		// Returned even when no hotelDetailAvailResponse exists; the key and hotel detail are then
		// unset and the room offer list is empty.
		hod.setListRoomOfferDetails(listRoomOfferDetails);
		return hod;
	}

	public HotelReservationResponseinfo getResevationResponse(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		NodeList nodeList = doc.getElementsByTagName("hotelReservationResponse");
		HotelReservationResponseinfo hrr = new HotelReservationResponseinfo();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node allNode = nodeList.item(i);
			String nodeName = allNode.getNodeName();
			if (nodeName.equals("reservationProcessKey")) {
				hrr.setReservationProcessKey(allNode.getFirstChild().getNodeValue());
			}

			if (nodeName.equals("reservationProcessPassword")) {
				hrr.setReservationProcessPassword(allNode.getFirstChild()
						.getNodeValue());
			}

			if (nodeName.equals("reservationRoomStatus")) {
				NodeList reservationRoomStatusNodeList = allNode.getChildNodes();
				for (i = 0; i < reservationRoomStatusNodeList.getLength(); i++) {
					Node reservationRoomStatusNode = reservationRoomStatusNodeList
							.item(i);
					if (i == 0) {
						hrr.setReservationKey(reservationRoomStatusNode
								.getFirstChild().getNodeValue());
					}

					if (i == 1) {
						NodeList roomNodeList = reservationRoomStatusNode
								.getChildNodes();
						for (int j = 0; j < roomNodeList.getLength(); j++) {
							Node roomNode = roomNodeList.item(j);

							switch (j) {
							case 0:
								hrr.setRoomId(roomNode.getFirstChild().getNodeValue());
								break;

							case 2:
								hrr.setRoomId(roomNode.getFirstChild().getNodeValue());
								break;
							}
						}
					}
				}

				if (nodeName.equals("offerKey")) {
					hrr.setReservationProcessPassword(allNode.getFirstChild()
							.getNodeValue());
				}
			}

			if (nodeName.equals("reservationProcessKey")) {
				hrr.setReservationProcessKey(allNode.getFirstChild().getNodeValue());
			}
			if (nodeName.equals("reservationProcessKey")) {
				hrr.setReservationProcessKey(allNode.getFirstChild().getNodeValue());
			}

		}

		return null;
	}

	/**
	 * Returns the last resultCode as an int (1 when absent) and copies the last
	 * reservationProcessKey, reservationProcessPassword and reservationKey into HRSContant. An
	 * element missing from the response leaves the matching static field with its previous value.
	 */
	public int getHotelReservationResponse(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		int resultCode = 1;
		NodeList resultCodeNodeList = doc.getElementsByTagName("resultCode");

		for (int i = 0; i < resultCodeNodeList.getLength(); i++) {
			Node node = resultCodeNodeList.item(i);

			// A non-numeric resultCode throws NumberFormatException, which is not caught here, so
			// in that case none of the keys below are copied.
			resultCode = Integer.parseInt(node.getFirstChild().getNodeValue());
		}

		NodeList processKeyNodeList = doc.getElementsByTagName("reservationProcessKey");

		for (int i = 0; i < processKeyNodeList.getLength(); i++) {
			Node node = processKeyNodeList.item(i);

			HRSContant.reservationProcessKey = node.getFirstChild().getNodeValue();
		}

		NodeList processPasswordNodeList = doc
				.getElementsByTagName("reservationProcessPassword");

		for (int i = 0; i < processPasswordNodeList.getLength(); i++) {
			Node node = processPasswordNodeList.item(i);

			HRSContant.reservationProcessPassword = node.getFirstChild()
					.getNodeValue();
		}

		NodeList reservationKeyNodeList = doc.getElementsByTagName("reservationKey");

		for (int i = 0; i < reservationKeyNodeList.getLength(); i++) {
			Node node = reservationKeyNodeList.item(i);

			HRSContant.reservationKey = node.getFirstChild().getNodeValue();
		}
		return resultCode;
	}

	/**
	 * Collects each companyMyHRSHotelReservationHistory entry and keeps only those whose
	 * reservationStatus text is exactly "reserved". The result replaces HRSContant.listRH.
	 */
	public void getSimpleReservationHistory(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		List<CompanyMyHRSHotelReservationHistory> listRH = new ArrayList<CompanyMyHRSHotelReservationHistory>();
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		NodeList nodeList = doc
				.getElementsByTagName("myHRSHotelReservationHistoryResponse");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			String nodeName = node.getNodeName();

			if (nodeName.equals("myHRSHotelReservationHistoryResponse")) {

				NodeList rhNodeItemList = node.getChildNodes();
				for (int m = 0; m < rhNodeItemList.getLength(); m++) {

					Node iNode = rhNodeItemList.item(m);
					String iName = iNode.getNodeName();
					if (iName.equals("companyMyHRSHotelReservationHistory")) {
						NodeList itemList = iNode.getChildNodes();
						CompanyMyHRSHotelReservationHistory rh = new CompanyMyHRSHotelReservationHistory();
						// state starts empty, so an entry without reservationStatus is dropped;
						// with several status children, the last one decides.
						String state = "";
						for (int a = 0; a < itemList.getLength(); a++) {
							Node item = itemList.item(a);
							String rhNodeName = item.getNodeName();
							// History fields are matched by child name, so their order inside an
							// entry does not matter. Each matched child needs a text child or the
							// call throws.
							if (rhNodeName.equals("reservationProcessKey")) {
								rh.setReservationProcessKey(item.getFirstChild()
										.getNodeValue());
							}
							if (rhNodeName.equals("reservationProcessPassword")) {
								rh.setReservationProcessPassword(item.getFirstChild()
										.getNodeValue());
							}
							if (rhNodeName.equals("hotelKeys")) {
								rh.setHotelKeys(item.getFirstChild().getNodeValue());
							}
							if (rhNodeName.equals("reservationStatus")) {
								rh.setReservationStatus(item.getFirstChild()
										.getNodeValue());

								state = item.getFirstChild().getNodeValue();
							}
							if (rhNodeName.equals("from")) {
								rh.setFrom(item.getFirstChild().getNodeValue());
							}
							if (rhNodeName.equals("to")) {
								rh.setTo(item.getFirstChild().getNodeValue());
							}

						}

						if(state.equals("reserved")){
							listRH.add(rh);
						}
					}
				}
			}
		}
		// Assigned even when the response had no history element, leaving HRSContant.listRH empty.
		HRSContant.listRH = listRH;
	}

	/**
	 * Gathers one reservation summary: hotel name, category, phone and street from hotelDetail,
	 * dates from reservationInformationRoomDetails, the price from the amount under
	 * averageRoomPriceHotel, and the room type from reservationRoomOfferDetail. Every search spans
	 * the whole document and keeps the last match.
	 */
	public HotelReservationInformation getReservationInfo(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		HotelReservationInformation hri = new HotelReservationInformation();
		NodeList nodeList = doc.getElementsByTagName("hotelDetail");

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			String nodeName = node.getNodeName();
			if (nodeName.equals("hotelDetail")) {
				NodeList hotelDetailNodeList = node.getChildNodes();
				for (int j = 0; j < hotelDetailNodeList.getLength(); j++) {
					Node hNode = hotelDetailNodeList.item(j);
					String hStr = hNode.getNodeName();
					if (hStr.equals("hotelName")) {
						hri.setHotelName(hNode.getFirstChild().getNodeValue());
					}
					// endsWith accepts any child name with that suffix, so a child named
					// subcategory would also set the category; hotelName needs an exact match.
					if (hStr.endsWith("category")) {
						hri.setCategory(hNode.getFirstChild().getNodeValue());
					}
					if (hStr.endsWith("phone")) {
						hri.setPhone(hNode.getFirstChild().getNodeValue());
					}
					if (hStr.endsWith("street")) {
						hri.setStreet(hNode.getFirstChild().getNodeValue());
					}
				}
			}

			// These searches sit inside the hotelDetail loop, so they run once per hotelDetail
			// element with the same result each time. With no hotelDetail element they do not run,
			// and an empty object is returned.
			NodeList roomDetailsNodeList = doc
					.getElementsByTagName("reservationInformationRoomDetails");
			for (int p = 0; p < roomDetailsNodeList.getLength(); p++) {
				Node resNode = roomDetailsNodeList.item(p);
				NodeList rootList = resNode.getChildNodes();
				if (resNode.getNodeName().equals("reservationInformationRoomDetails")) {
					for (int o = 0; o < rootList.getLength(); o++) {
						Node rootNode = rootList.item(o);
						String name = rootNode.getNodeName();
						if (name.equals("from")) {
							hri.setFrom(rootNode.getFirstChild().getNodeValue());
						}
						if (name.equals("to")) {
							hri.setTo(rootNode.getFirstChild().getNodeValue());
						}
					}
				}
			}

			// Every averageRoomPriceHotel in the document is scanned, so the price is the last
			// amount found: a response with rooms priced 80 and 95, in that order, yields 95.
			NodeList priceList = doc.getElementsByTagName("averageRoomPriceHotel");
			for (int j = 0; j < priceList.getLength(); j++) {
				Node priceNode = priceList.item(j);
				NodeList priceNodeList = priceNode.getChildNodes();

				for (int n = 0; n < priceNodeList.getLength(); n++) {
					Node priceItemNode = priceNodeList.item(n);
					if (priceItemNode.getNodeName().equals("amount")) {
						hri.setPrice(priceItemNode.getFirstChild().getNodeValue());
					}
				}
			}

			NodeList roomOfferNodeList = doc
					.getElementsByTagName("reservationRoomOfferDetail");
			for (int p = 0; p < roomOfferNodeList.getLength(); p++) {
				Node resNode = roomOfferNodeList.item(p);
				NodeList rootList = resNode.getChildNodes();
				String name = resNode.getNodeName();
				if (name.equals("reservationRoomOfferDetail")) {
					for (int o = 0; o < rootList.getLength(); o++) {
						Node rootNode = rootList.item(o);
						String rootNodeName = rootNode.getNodeName();
						if (rootNodeName.equals("room")) {
							NodeList listRoom = rootNode.getChildNodes();
							for (int t = 0; t < listRoom.getLength(); t++) {
								if (listRoom.item(t).getNodeName().equals("roomType")) {
									hri.setRoomType(listRoom.item(t).getFirstChild()
											.getNodeValue());
								}
							}
						}
					}
				}
			}
		}

		return hri;
	}

	/**
	 * Builds one HotelReservationInformation per reservationInformationRoomDetails child of
	 * hotelReservationInformationResponse. The list replaces HRSContant.simpleResInfo even when it
	 * is empty. Hotel, room and price are read from inside each room details element, unlike
	 * getReservationInfo, which searches the whole document.
	 */
	public void getReservationInfoForOfferDeail(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		List<HotelReservationInformation> listResOffer = new ArrayList<HotelReservationInformation>();

		NodeList rootNodeList = doc
				.getElementsByTagName("hotelReservationInformationResponse");
		for (int i = 0; i < rootNodeList.getLength(); i++) {

			Node node = rootNodeList.item(i);
			if (node.getNodeName().equals("hotelReservationInformationResponse")) {
				NodeList resNodeList = node.getChildNodes();
				for (int j = 0; j < resNodeList.getLength(); j++) {
					Node resNode = resNodeList.item(j);
					if (resNode.getNodeName().equals(
							"reservationInformationRoomDetails")) {
						HotelReservationInformation hri = new HotelReservationInformation();

						NodeList resDetailList = resNode.getChildNodes();
						for (int k = 0; k < resDetailList.getLength(); k++) {
							Node resDetailNode = resDetailList.item(k);
							// from and to are stored as the raw text of those children.
							if (resDetailNode.getNodeName().equals("from")) {
								hri.setFrom(resDetailNode.getFirstChild().getNodeValue());
							}
							if (resDetailNode.getNodeName().equals("to")) {
								hri.setTo(resDetailNode.getFirstChild().getNodeValue());
							}

							if (resDetailNode.getNodeName().equals("hotelDetail")) {
								NodeList hotelNodeList = resDetailNode.getChildNodes();

								for (int l = 0; l < hotelNodeList.getLength(); l++) {
									Node hotelNode = hotelNodeList.item(l);
									if (hotelNode.getNodeName().equals("hotelName")) {
										hri.setHotelName(hotelNode.getFirstChild()
												.getNodeValue());
									}
									if (hotelNode.getNodeName().equals("category")) {
										hri.setCategory(hotelNode.getFirstChild()
												.getNodeValue());
									}
									if (hotelNode.getNodeName().equals("street")) {
										hri.setStreet(hotelNode.getFirstChild()
												.getNodeValue());
									}
								}
							}

							if (resDetailNode.getNodeName().equals(
									"reservationRoomOfferDetail")) {
								NodeList offerNodeList = resDetailNode.getChildNodes();

								for (int l = 0; l < offerNodeList.getLength(); l++) {
									Node offerNode = offerNodeList.item(l);

									if (offerNode.getNodeName().equals("room")) {
										NodeList roomNodeList = offerNode
												.getChildNodes();

										for (int m = 0; m < roomNodeList.getLength(); m++) {
											Node roomNode = roomNodeList.item(m);
											if (roomNode.getNodeName().equals("roomType")) {
												hri.setRoomType(roomNode.getFirstChild()
														.getNodeValue());
											}
										}
									}

									// The price is the amount under averageRoomPriceHotel inside
									// an offerDetail child; if there are several, the last amount
									// in the element wins.
									if (offerNode.getNodeName().equals("offerDetail")) {
										NodeList offerDetailNodeList = offerNode
												.getChildNodes();
										for (int m = 0; m < offerDetailNodeList
												.getLength(); m++) {
											Node offerDetailnode = offerDetailNodeList
													.item(m);
											if (offerDetailnode.getNodeName().equals(
													"averageRoomPriceHotel")) {
												NodeList priceNodeList = offerDetailnode
														.getChildNodes();
												for (int n = 0; n < priceNodeList
														.getLength(); n++) {
													Node priceNode = priceNodeList
															.item(n);
													if (priceNode.getNodeName().equals(
															"amount")) {
														hri.setPrice(priceNode
																.getFirstChild()
																.getNodeValue());
													}
												}
											}
										}
									}
								}
							}
						}
						// Added even when no field was found, so the list length equals the number
						// of room details elements.
						listResOffer.add(hri);
					}
				}
			}
		}

		HRSContant.simpleResInfo = listResOffer;
	}

	/**
	 * 取消预约
	 * 
	 * @param is
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public String cancelReservationResponse(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		// The result is the text of the last cancellationResultCode, kept as a String, and stays
		// "1" when that element is absent.
		String resultCode = "1";
		NodeList nodeList = doc.getElementsByTagName("cancellationResultCode");

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			resultCode = node.getFirstChild().getNodeValue();
		}
		return resultCode;
	}

	/**
	 * 收藏酒店和取消收藏的结果，返回resultCode，未找到时为1
	 * 
	 * @param is
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 */
	public int myfavouriteHotelSaveResponse(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		// A resultCode that is not a valid int throws NumberFormatException to the caller, whereas
		// getLogoutResopnse swallows it.
		int result = 1;
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);

		NodeList nodeList = doc.getElementsByTagName("resultCode");

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			result = Integer.parseInt(node.getFirstChild().getNodeValue());
		}
		return result;
	}

	/**
	 * Returns the text of each child of every privateMyHRSHotelFavorites element under
	 * myHRSHotelFavoritesResponse, in document order. Each child must have a text child or the
	 * call throws. An empty list means no such element was found or it had no children.
	 */
	public List<String> myfavouriteHotesResponse(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		List<String> listHotelKey = new ArrayList<String>();
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);

		NodeList nodeList = doc.getElementsByTagName("myHRSHotelFavoritesResponse");

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);

			NodeList resNodeList = node.getChildNodes();
			for (int j = 0; j < resNodeList.getLength(); j++) {
				Node inNode = resNodeList.item(j);

				if (resNodeList.item(j).getNodeName()
						.equals("privateMyHRSHotelFavorites")) {
					NodeList hotelkeyNodeList = inNode.getChildNodes();

					for (int k = 0; k < hotelkeyNodeList.getLength(); k++) {
						Node hotelKeyNode = hotelkeyNodeList.item(k);

						listHotelKey.add(hotelKeyNode.getFirstChild().getNodeValue());
					}
				}
			}
		}
		return listHotelKey;
	}

	/**
	 * Reads the province and city tree from the first provinces element into
	 * HRSContant.provinNames and HRSContant.listCity. The document must contain a provinces
	 * element, because item(0) otherwise returns null and the next call throws.
	 */
	public void getCitysList(InputStream is) throws ParserConfigurationException,
			SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		NodeList nodeList = doc.getElementsByTagName("provinces");

		List<String> provinNames = new ArrayList<String>();
		// Rows are indexed by the province's position among all children of provinces, and columns
		// by the city's position among all children of citys. Positions held by other nodes leave
		// null cells, and those positions must stay below 31 and 60.
		String listCity[][] = new String[31][60];

		Node rootNode = nodeList.item(0);
		NodeList rootNodeList = rootNode.getChildNodes();

		for (int i = 0; i < rootNodeList.getLength(); i++) {
			Node provinNode = rootNodeList.item(i);
			String provinNodeName = provinNode.getNodeName();
			// Every child name of the provinces element, text nodes included, is printed to
			// standard output.
			System.out.println(provinNodeName);
			if (provinNodeName.equals("province")) {
				// With a single attribute this is that attribute's value; with several, item(0)
				// follows the order of the attribute map.
				provinNames.add(provinNode.getAttributes().item(0).getNodeValue());

				NodeList cityNodes = provinNode.getChildNodes();
				for (int j = 0; j < cityNodes.getLength(); j++) {
					Node cityNode = cityNodes.item(j);
					String cityNodeName = cityNode.getNodeName();
					if (cityNodeName.equals("citys")) {
						NodeList cityInNodeList = cityNode.getChildNodes();
						for (int k = 0; k < cityInNodeList.getLength(); k++) {
							Node cityIn = cityInNodeList.item(k);
							String cityInNodeName = cityIn.getNodeName();
							if (cityInNodeName.equals("city")) {
								listCity[i][k] = cityIn.getFirstChild().getNodeValue();
							}
						}
					}
				}
			}
		}

		// Both static fields are replaced together at the end, so an exception earlier leaves both
		// with their previous values.
		HRSContant.provinNames = provinNames;
		HRSContant.listCity = listCity;
	}

	/**
	 * Reads the first citys element: each city adds its first attribute value to a city list, and
	 * each place child is sorted by comparing the city value with three fixed literals. Places of
	 * any other city are read but not stored. The document must contain a citys element, because
	 * item(0) otherwise returns null.
	 */
	public void gethotPlace(InputStream is) throws ParserConfigurationException,
			SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		List<String> citys = new ArrayList<String>();
		List<String> hotGZPlace = new ArrayList<String>();
		List<String> hotSHPlace = new ArrayList<String>();
		List<String> hotBJPlace = new ArrayList<String>();

		Node root = doc.getElementsByTagName("citys").item(0);
		NodeList cityNodeList = root.getChildNodes();
		for (int i = 0; i < cityNodeList.getLength(); i++) {
			Node node = cityNodeList.item(i);
			if (node.getNodeName().equals("city")) {
				citys.add(node.getAttributes().item(0).getNodeValue());
				String cityName = node.getAttributes().item(0).getNodeValue();
				NodeList hotPlaceNodeList = node.getChildNodes();
				for (int j = 0; j < hotPlaceNodeList.getLength(); j++) {
					Node hotPlaceNode = hotPlaceNodeList.item(j);
					if (hotPlaceNode.getNodeName().equals("place")) {

						// cityName is fixed for the whole city element; each place's first
						// attribute value goes into the list matching that literal.
						if (cityName.equals("广州")) {
							hotGZPlace
									.add(hotPlaceNode.getAttributes().item(0)
											.getNodeValue());
						}

						if (cityName.equals("上海")) {
							hotSHPlace
									.add(hotPlaceNode.getAttributes().item(0)
											.getNodeValue());
						}

						if (cityName.equals("北京")) {
							hotBJPlace
									.add(hotPlaceNode.getAttributes().item(0)
											.getNodeValue());
						}
					}
				}
			}
		}

		// All four static lists are replaced only after the walk finishes, so a failure midway
		// leaves the previous lists.
		HRSContant.listHotCity = citys;
		HRSContant.listGZHotPlace = hotGZPlace;
		HRSContant.listSHHotPlace = hotSHPlace;
		HRSContant.listBJHotPlace = hotBJPlace;
	}

	/**
	 * Finds each place whose first attribute equals hotPlace and reads its coordinates; if several
	 * match, later ones overwrite earlier ones. With no match, the returned GeoPosition has
	 * neither value set. The document must contain a citys element.
	 */
	public GeoPosition gethotPlaceGeo(InputStream is, String hotPlace)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		NodeList nodeList = doc.getElementsByTagName("citys");

		GeoPosition geo = new GeoPosition();

		Node root = nodeList.item(0);
		NodeList cityNodeList = root.getChildNodes();
		for (int i = 0; i < cityNodeList.getLength(); i++) {
			Node node = cityNodeList.item(i);
			if (node.getNodeName().equals("city")) {
				NodeList hotPlaceNodeList = node.getChildNodes();

				for (int j = 0; j < hotPlaceNodeList.getLength(); j++) {
					Node hotPlaceNode = hotPlaceNodeList.item(j);
					if (hotPlaceNode.getNodeName().equals("place")) {
						String placeName = hotPlaceNode.getAttributes().item(0).getNodeValue();
						if (placeName.equals(hotPlace)) {
							NodeList geoNodeList = hotPlaceNode.getChildNodes();
							for (int k = 0; k < geoNodeList.getLength(); k++) {
								Node geoNode = geoNodeList.item(k);
								// A child named latitude sets latitude and any other child sets
								// longitude, so each child of a matching place must be an element
								// with a text child.
								if (geoNode.getNodeName().equals("latitude")) {
									geo.setLatitude(geoNode.getFirstChild()
											.getNodeValue());
								} else {
									geo.setLongitude(geoNode.getFirstChild()
											.getNodeValue());
								}

							}
						}
					}
				}
			}
		}

		return geo;
	}

	public int getLogoutResopnse(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		// Returns 1 by default, so a reply without a resultCode (a fault) is a failure. The last
		// resultCode decides, and stays 1 unless its text parses as an int.
		int result = 1;
		NodeList nodeList = doc.getElementsByTagName("resultCode");

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			result = 1;
			try {
				result = Integer.parseInt(node.getFirstChild().getNodeValue());
			} catch (Exception e) {
			}
		}
		return result;
	}

	public int getAlertUserResopnse(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		int result = 1;
		NodeList nodeList = doc.getElementsByTagName("resultCode");

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Reset to 1 before each parse, so a later unparsable resultCode does not keep an
			// earlier parsed value: codes 0 then abc give 1.
			result = 1;
			try {
				result = Integer.parseInt(node.getFirstChild().getNodeValue());
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns whether the last customerKeyValid element reads exactly "true". If the element is
	 * absent, empty or has any other text, the result is false: an empty element throws inside the
	 * try, and the reset above keeps false.
	 */
	public boolean getBindCIResopnse(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		docBuilder = docBuilderFactory.newDocumentBuilder();
		doc = docBuilder.parse(is);
		boolean result = false;
		NodeList nodeList = doc.getElementsByTagName("customerKeyValid");

		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			result = false;
			try {
				if (node.getFirstChild().getNodeValue().equals("true")) {
					result = true;
				} else {
					result = false;
				}

			} catch (Exception e) {
			}
		}
		return result;
	}

}
