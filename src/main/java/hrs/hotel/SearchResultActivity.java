/*
 * Shows the hotel search results for a location and date range, and lets the user re-sort and page
 * through them. The first page loads through LoadSearchResultList in onCreate. The sort buttons
 * and the "more" button set a mode in tag, plus per-sort page counters and flags. They then call
 * getSearchData, which builds a paged availability request on a worker thread, reads the hotel
 * count from the response and hands the page number to a new LoadSearchResultList. After each
 * request the worker messages handler, which hides the "more" panel when a page counter reaches
 * HRSContant.pageCount. Tapping a hotel row stores the selection in shared HRSContant fields and
 * opens the detail screen.
 */
package hrs.hotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hrs.hotel.MyApi.ApiAction;
import hrs.hotel.MyApi.ApiRequestStringInfo;
import hrs.hotel.MyApi.models.Media;
import hrs.hotel.MyApi.models.SimpleHotel;
import hrs.hotel.mylayout.MyFooter;
import hrs.hotel.util.HttpConneter;
import hrs.hotel.util.HttpDownloader;
import hrs.hotel.util.LoadSearchResultList;
import hrs.hotel.util.tool.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class SearchResultActivity extends Activity 
{
    TextView txt_hotelName;
    TextView txt_date;
    TextView txt_hotelCount;
    
    Button btn_back;
    Button btn_more;
    Button btn_orderByPrice;
    Button btn_orderByRating;
    Button btn_orderByDistance;
    Button btn_orderByOther;
    
    LinearLayout btn_list;
    LinearLayout btn_map;
    
    LinearLayout panel_button;
    LinearLayout btn_footerProgress;
    LinearLayout more_panel;
    
    ListView listView;
    ProgressDialog pd;
    String hotelName;
    String fromDate;
    String toDate;
    
    Bundle thisBun=null;
    
    final String ROOTSTR = "hotelAvailResultPageRequest";
    
    int tag = 0;
    /**
     * Per-sort "first response seen" flags, for price, category, distance and user rating. A
     * sort's button clears its flag, and a completed request sets it to 1. While it is 0,
     * getSearchData passes 0 as the second argument of getHotelList; after that it passes 1.
     */
    int priceTag = 0;
    int ratingTag = 0;
    int distanceTag = 0;
    int customerTag = 0;
    
    /**
     * Upper page bound. The handler hides the "more" panel once any tracked page counter equals
     * it, and onCreate hides the panel at once when it is 1.
     */
    int pageCount = HRSContant.pageCount;
    /**
     * Last page loaded for the unsorted mode (tag 0). It starts at 1 because loadList fetches that
     * page first, and case 0 then requests getPage+1.
     */
    int getPage = 1;
    /**
     * Last page loaded for each sort mode. The sort buttons reset them to 1 before a fresh sorted
     * request.
     */
    int pricePage = 1;
    int starPage = 1;
    int distancePage = 1;
    int customerPage = 1;
    
    /**
     * Each flag is set to 1 once a sort has completed a request. Together with its tag flag it
     * chooses between the counter and counter+1. Example for price: after a press both are 0, so
     * page 1 is requested and pricePage stays 1. On "more" both are 1, so page 2 is requested and
     * pricePage becomes 2.
     */
    int oncePrice = 0;
    int onceStar = 0;
    int onceDistance = 0;
    int onceCustomer = 0;
    
    /**
     * Direction per sort: 0 sends "ascending" and 1 sends "descending". Each button flips its flag
     * before searching. So the first price press (0 to 1) sorts descending, and the first
     * category, distance or rating press (1 to 0) sorts ascending.
     */
    int priceDirectionTab = 0;
    int starDirectionTab = 1;
    int distanceDirectionTab = 1;
    int customerDirectionTab = 1;
    
    ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
    /**
     * Starts from the intent extra and is overwritten by the count parsed from each response.
     * Every LoadSearchResultList receives the current value.
     */
    int hotelCount = 0;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        thisBun=savedInstanceState;
        // Registers this activity with the application-wide MyApplication instance.
        MyApplication.getInstance().addActivity(this);
        
        Intent intent = this.getIntent(); 
        
        hotelName = intent.getStringExtra("searchLoactionName");
        fromDate = intent.getStringExtra("fromDate");
        toDate = intent.getStringExtra("toDate");
        hotelCount = intent.getIntExtra("hotelCount", 0);
        
        setContentView(R.layout.search_result);
               
        // Each loader is handed the pd current at its creation, so later handlers reassign pd
        // before starting a search.
        pd = ProgressDialog.show(SearchResultActivity.this, "", "Loading.......");
        
        listView = (ListView)findViewById(R.id.hotelResult_searchResultList);
        MyFooter mf = new MyFooter(this);
        
        // The footer takes the list position after the last hotel, which is why the item click
        // listener checks the position against the hotel list size.
        listView.addFooterView(mf,null,true);
        
        more_panel = (LinearLayout)findViewById(R.id.searchResult_more_panel);
        // With a single page there is nothing more to load, so the "more" panel starts hidden.
        if(pageCount==1)
        {
        	more_panel.setVisibility(View.GONE);
        }        
        btn_more = (Button)findViewById(R.id.btn_searchResult_more);
        btn_orderByPrice = (Button)findViewById(R.id.btn_searchResult_orderByPrice);
        btn_orderByRating = (Button)findViewById(R.id.btn_searchResult_orderByRating);
        btn_orderByDistance = (Button)findViewById(R.id.btn_searchResult_orderByDistance);
        btn_orderByOther = (Button)findViewById(R.id.btn_searchResult_orderByOther);        
        btn_list = (LinearLayout)findViewById(R.id.btn_searchResult_list);
        btn_map = (LinearLayout)findViewById(R.id.btn_searchResult_map);
        
        panel_button = (LinearLayout)findViewById(R.id.panel_searchResult_buttonPanel);
        btn_footerProgress = (LinearLayout)findViewById(R.id.fotter_progress);
        
        btn_list.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				// The list and map tabs only swap the background image of the shared button panel;
				// the map tab also opens the map screen.
				panel_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_tab_search1));
			}
		});
        
        btn_map.setOnClickListener(new View.OnClickListener() 
        {
			
			@Override
			public void onClick(View v) 
			{
				panel_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_tab_search2));
				Intent intent = new Intent(SearchResultActivity.this,BaiduMapViewActivity.class); 
		        startActivity(intent);
			}
		});
        
        
        txt_hotelName = (TextView)findViewById(R.id.txt_resultSearch_hotelName);
        txt_date = (TextView)findViewById(R.id.txt_resultSearch_date);
        txt_hotelCount = (TextView)findViewById(R.id.txt_resultSearch_hotelCount);
        
        // An empty or absent location name falls back to a fixed label.
        if(hotelName!=null && !hotelName.equals(""))
        {
        	txt_hotelName.setText(hotelName);
        }
        else
        {
        	txt_hotelName.setText("当前位置");
        }
        txt_date.setText(fromDate+" ~ "+toDate);
        // The count text comes from the intent extra; it is not the number of rows shown.
        txt_hotelCount.setText("共"+hotelCount+"家酒店");
        btn_orderByPrice.setOnClickListener(new View.OnClickListener() 
        {
            
            public void onClick(View v) 
            {         
            	more_panel.setVisibility(View.VISIBLE);
            	
            	// Resets unsorted paging so that "more" after a sort switch does not continue from
            	// an old unsorted page.
            	getPage=1;
                       	
            	// Clearing the other sorts' tag flags makes their next request count as a first
            	// response if the user switches to them.
            	if(ratingTag==1)
            	{
            		ratingTag=0;
            	}
            	
            	if(distanceTag==1)
            	{
            		distanceTag=0;
            	}
            	
            	if(customerTag==1)
            	{
            		customerTag=0;
            	}
            	
            	// The page counters are cleared, this sort's own too, so that it and a later switch
            	// to another sort start at their first page.
            	pricePage=1;
            	starPage=1;
            	distancePage=1;
            	
            	// Shown before the request starts; the loader created in getSearchData receives
            	// this dialog.
            	pd = ProgressDialog.show(SearchResultActivity.this, "", "Loading.......");
            	// Mode 1 makes getSearchData build a price-ordered request; "more" keeps using it
            	// until another sort is picked.
            	tag = 1;
            	// With both priceTag and oncePrice cleared, getSearchData requests pricePage (1)
            	// and then leaves pricePage at 1.
            	priceTag=0;
            	// Clearing oncePrice together with priceTag makes getSearchData request pricePage,
            	// page 1.
            	if(oncePrice == 1)
            	{
            		oncePrice=0;
            	}
            	    
            	// toggle the sort direction, then search in it
            	if(priceDirectionTab==0)
            	{
            		priceDirectionTab = 1;
            		btn_orderByPrice.setBackgroundResource(R.drawable.btn_order_price_d);
            	}
            	else
            	{
            		priceDirectionTab = 0;
            		btn_orderByPrice.setBackgroundResource(R.drawable.btn_order_price_a);
            	}
            	getSearchData();
            }
        });
            
        btn_orderByRating.setOnClickListener(new View.OnClickListener() 
        {
            
            public void onClick(View v) 
            {
            	more_panel.setVisibility(View.VISIBLE);
            	
            	getPage=1;
            	
            	if(priceTag==1)
            	{
            		priceTag=0;
            	}
            	
            	if(distanceTag==1)
            	{
            		distanceTag=0;
            	}
            	
            	if(customerTag==1)
            	{
            		customerTag=0;
            	}
            	
            	// Clears the page counters, this sort's own too.
            	pricePage=1;
            	starPage=1;
            	distancePage=1;
            	
            	pd = ProgressDialog.show(SearchResultActivity.this, "", "Loading.......");
            	// Mode 2 orders by "category"; the page choice and counter update follow the same
            	// flag pattern as price.
            	tag = 2;
            	    
            	// ratingTag is the category sort's flag here, not the user-rating one
            	// (customerTag).
            	ratingTag=0;
            	if(onceStar == 1)
            	{
            		onceStar=0;
            	}
            	
            	// The direction flag is flipped before the worker thread starts, which reads it
            	// when the request is built.
            	if(starDirectionTab==0)
            	{
            		btn_orderByRating.setBackgroundResource(R.drawable.btn_order_category_d);
            		starDirectionTab = 1;
            	}
            	else
            	{
            		btn_orderByRating.setBackgroundResource(R.drawable.btn_order_category_a);
            		starDirectionTab = 0;
            	}
            	getSearchData();
            }
        });
        
        btn_orderByDistance.setOnClickListener(new View.OnClickListener() 
        {
            
            public void onClick(View v) 
            {
            	more_panel.setVisibility(View.VISIBLE);
            	
            	getPage=1;
            	
            	if(priceTag==1)
            	{
            		priceTag=0;
            	}
            	
            	if(ratingTag==1)
            	{
            		ratingTag=0;
            	}
            	
            	if(customerTag==1)
            	{
            		customerTag=0;
            	}
            	
            	// Clears the page counters, this sort's own too.
            	pricePage=1;
            	starPage=1;
            	distancePage=1;
            	
            	pd = ProgressDialog.show(SearchResultActivity.this, "", "Loading.......");
            	// Mode 3 orders by "distance" through the same flag and counter pattern.
            	tag = 3;
            	    
            	distanceTag=0;
            	// Clearing onceDistance with distanceTag makes the next distance request start from
            	// the first page.
            	if(onceDistance == 1)
            	{
            		onceDistance=0;
            	}
               	
            	if(distanceDirectionTab==0)
            	{
            		btn_orderByDistance.setBackgroundResource(R.drawable.btn_order_dintance_d);
            		distanceDirectionTab = 1;
            	}
            	else
            	{
            		distanceDirectionTab = 0;
            		btn_orderByDistance.setBackgroundResource(R.drawable.btn_order_dintance_a);
            	}
            	getSearchData();
            }
        });
        
        btn_orderByOther.setOnClickListener(new View.OnClickListener() 
        {
            
            public void onClick(View v) 
            { 
            	// The options dialog sets no mode until an item is chosen; cancelling it leaves
            	// all state untouched.
            	new AlertDialog.Builder(SearchResultActivity.this)             	 
                .setItems(new String[]{"按用户评价", "按促销"}, 
                 new DialogInterface.OnClickListener()     
                 { 
                     public void onClick(DialogInterface dialog, final int which) 
                     { 
                         	
                         	// The progress dialog is shown for both options, so the second option
                         	// must dismiss it itself.
                         	pd = ProgressDialog.show(SearchResultActivity.this, "", "Loading.......");

                         	if(priceTag==1)
                         	{
                         		priceTag=0;
                         	}
                         	
                         	if(ratingTag==1)
                         	{
                         		ratingTag=0;
                         	}
                         	
                         	if(distanceTag==1)
                         	{
                         		distanceTag=0;
                         	}
                         	
                         	if(customerTag==1)
                         	{
                         		customerTag=0;
                         	}
                         	
                        	// Picking either dialog option resets the price, category, distance and
                        	// rating paging.
                        	pricePage=1;
                        	starPage=1;
                        	distancePage=1;
                        	customerPage=1;
                        	
                        	// Cleared here as well as by the check above, so the rating request
                        	// always starts as a first response.
                        	customerTag = 0;
                         	// Clearing onceCustomer makes the rating request send customerPage, page 1.
                         	if(onceCustomer == 1)
                         	{
                         		onceCustomer=0;
                         	}
                         	
                         	// only the first option (user rating) sorts; 按促销 sorts nothing
                         	if(which==0)
                         	{
                         		more_panel.setVisibility(View.VISIBLE);
                         		getPage=1;
                         		tag = 4;
                         		// Flips the rating direction before the worker starts, so that this
                         		// choice sorts the other way from the last one.
                         		if(customerDirectionTab==0)
                         		{
                         			customerDirectionTab = 1;
                         		}
                         		else
                         		{
                         			customerDirectionTab = 0;
                         		}
                         		getSearchData();
                         	}
                         	else
                         	{
                         		pd.dismiss();
                         	}
                     		
                     		
                     }
                   }) 
                 .create().show(); 
                	 
            }
        });
        
        // Leaves tag unchanged, so the next page is fetched in whichever mode is active; the flags
        // set by the last request make it ask for counter+1.
        btn_more.setOnClickListener(new View.OnClickListener() 
        {	
			@Override
			public void onClick(View arg0) 
			{
				// The "more" button is swapped for the footer spinner while the next page loads.
				btn_more.setVisibility(View.GONE);
				btn_footerProgress.setVisibility(View.VISIBLE);
				more_panel.setFocusable(false);
				getSearchData();
			}
		});
        
        AdapterView.OnItemClickListener ocl = new AdapterView.OnItemClickListener()
        {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) 
			{
				// Clears the shared image list before a new hotel is selected.
				HRSContant.listImage=null;
				
				// the footer view has no hotel behind it
				if(HRSContant.listHotel.size()-1>=arg2)
				{
					SimpleHotel sh = HRSContant.listHotel.get(arg2);
					String hotelkey = sh.getHotelKey();
					Media media = sh.getHotel().getMedia();
					// Reset first, so a hotel without media or without a URL leaves no image from
					// an earlier selection.
					HRSContant.selectHotelImg = null;
					if(media!=null)
					{
						String imgUrl = media.getMediaURL();
						HttpDownloader downloader = new HttpDownloader();
						if(imgUrl!=null&&!imgUrl.equals(""))
						{
							// The image is fetched here in the click handler, before the detail
							// activity starts.
							HRSContant.selectHotelImg = downloader.getImage(imgUrl);
						}					
					}
					  
					  Intent intent = new Intent(SearchResultActivity.this,HotelDetailActivity.class); 					  
					  
					  intent.putExtra("hotelkey",hotelkey);
					  // The key is passed both as an intent extra and in the shared HRSContant
					  // field.
					  HRSContant.selectHotelkey = hotelkey;
					  
					  startActivity(intent);  
				}
				                 
			}

        };
        
        listView.setOnItemClickListener(ocl);
        
        btn_back = (Button)findViewById(R.id.btn_searchResult_back);
        
        btn_back.setOnClickListener(new View.OnClickListener() 
        {			
			@Override
			public void onClick(View arg0) 
			{
				finish();
			}
		});
        
        loadList();   
        
    }
    
    public void loadList()
    {
    	// Loads the page in getPage with the current progress dialog, count view, footer spinner
    	// and "more" button; onCreate and onRestart both call this.
    	LoadSearchResultList lrl = new LoadSearchResultList(SearchResultActivity.this,listView,pd,txt_hotelCount,getPage,btn_footerProgress,btn_more,hotelCount);
    	lrl.execute(12);        	
    }
    
    /**
     * Loads the next page of results in the background, using the sort order selected by {@link #tag}.
     */
    private void getSearchData()
    {
    	// Network and parsing run on a new thread per call. Two quick presses start two threads
    	// that read and write the same counters and flags.
    	Thread thread = new Thread(new Runnable()
    	{
			@Override
			public void run() 
			{
				HttpConneter hc = new HttpConneter();
				
				ApiAction aa = new ApiAction();
				
				String orderKey="";
				String orderDirection="";
				
				String searchXmlRequest;
				
				InputStream isSearch;
				
				// tag selects the sort order. 0 is the unsorted order from the initial search, 1
				// is price, 2 is category, 3 is distance and 4 is user rating. Only the sort
				// buttons change it, so the "more" button keeps whatever sort is active.
				switch(tag)
				{
					case 0:
						
						try 
						{
							// The unsorted mode sends an empty order key and direction and asks
							// for the page after getPage.
							searchXmlRequest = ApiRequestStringInfo.hotelAvailForPage(HRSContant.sessionKey, String.valueOf(getPage+1), "", "");
					       									
							isSearch  = hc.getStream(searchXmlRequest);
							// Only the three exceptions below are caught and printed. When one
							// occurs the counter still advances and the loader still runs with the
							// previous hotelCount.
							hotelCount = Integer.parseInt(aa.getHotelList(isSearch,1, 1));
							
						} 
					    catch (IOException e) 
					    {
							e.printStackTrace();
						} 
					    catch (ParserConfigurationException e) 
					    {
							e.printStackTrace();
						} 
					    catch (SAXException e) 
					    {
							e.printStackTrace();
						}
						
    					getPage++;
    					
    					// getPage now holds the page just requested, and that number is what the
    					// loader receives.
    					LoadSearchResultList lrl = new LoadSearchResultList(SearchResultActivity.this,listView,pd,txt_hotelCount,getPage,btn_footerProgress,btn_more,hotelCount);
    					lrl.execute(12);
    					break;
    					
					case 1:
						orderKey = "price";
	                    // priceDirectionTab was flipped by the button before this thread started,
	                    // so the direction matches the button image set there.
	                    if(priceDirectionTab==0)
                     	{
	                    	orderDirection = "ascending";
                     	}
                 		else
                 		{
                 			orderDirection = "descending";
                 		}
	                    
	                    try 
	                    {
							// Page rule: counter when both flags are 0 (first request after the
							// button), counter+1 otherwise. Example: after two "more" presses
							// pricePage is 3, so the next request asks for page 4.
							searchXmlRequest = ApiRequestStringInfo.hotelAvailForPage(HRSContant.sessionKey, String.valueOf((priceTag==0&&oncePrice==0)?pricePage:pricePage+1), orderKey, orderDirection);
	       									
							isSearch  = hc.getStream(searchXmlRequest);
							// The first response of a fresh sort passes 0 as getHotelList's second
							// argument; later pages pass 1.
							if(priceTag==0)
							{
								hotelCount = Integer.parseInt(aa.getHotelList(isSearch,0, 1));
							}
							else
							{
								hotelCount = Integer.parseInt(aa.getHotelList(isSearch,1, 1));
							}
	                    }
					    catch (IOException e) 
					    {
							e.printStackTrace();
						} 
					    catch (ParserConfigurationException e) 
					    {
							e.printStackTrace();
						} 
					    catch (SAXException e) 
					    {
							e.printStackTrace();
						}
					    
					    // A first request leaves the counter at 1, and later ones add one, so
					    // pricePage always names the page just requested.
					    if(oncePrice==1)
					    {
					    	pricePage++;
					    }
					    else
					    {
					    	pricePage=1;
					    }
					    
					    // Setting both flags makes the next "more" request pricePage+1.
					    priceTag = 1;
					    oncePrice = 1;
					    
					    // The loader gets the price page number in place of getPage.
					    LoadSearchResultList lrprice = new LoadSearchResultList(SearchResultActivity.this,listView,pd,txt_hotelCount,pricePage,btn_footerProgress,btn_more,hotelCount);
					    lrprice.execute(12);
						
						break;
						
					case 2:
						orderKey = "category";
						// Category direction: starDirectionTab 0 sends ascending and 1 sends
						// descending.
						if(starDirectionTab==0)
						{
							orderDirection = "ascending";
						}
						else
						{
							orderDirection = "descending";
						}
																		
						try 
	                    {
	                    	// Same page rule as price, using ratingTag and onceStar with starPage.
	                    	searchXmlRequest = ApiRequestStringInfo.hotelAvailForPage(HRSContant.sessionKey, String.valueOf((ratingTag==0&&onceStar==0)?starPage:starPage+1), orderKey, orderDirection);
	                    	
	    					isSearch  = hc.getStream(searchXmlRequest);
	    					if(ratingTag==0)
	    					{
	    						hotelCount = Integer.parseInt(aa.getHotelList(isSearch,0, 1));
	    					}
	    					else
	    					{
	    						hotelCount = Integer.parseInt(aa.getHotelList(isSearch,1, 1));
	    					}	    					
	                    } 
	                    catch (IOException e) 
	                    {
							e.printStackTrace();
						}
	                    catch (ParserConfigurationException e) 
						{
							e.printStackTrace();
						} 
						catch (SAXException e) 
						{
							e.printStackTrace();
						}
						
						
						// starPage follows the requested page: 1 after a fresh category sort, then
						// one higher per "more".
						if(onceStar==1)
						{
							starPage++;
						}
						else
						{
							starPage=1;
						}
						
						ratingTag = 1;
						onceStar = 1;
	    					    
	                    LoadSearchResultList lrstar = new LoadSearchResultList(SearchResultActivity.this,listView,pd,txt_hotelCount,starPage,btn_footerProgress,btn_more,hotelCount);   
	                    lrstar.execute(12);
						break;
						
					case 3:
						orderKey = "distance";
	                    
						if(distanceDirectionTab==0)
						{
							orderDirection = "ascending";
						}
						else
						{
							orderDirection = "descending";
						}
						
	                    try 
	                    {
							// Same page rule, with distanceTag and onceDistance choosing
							// distancePage or distancePage+1.
							searchXmlRequest = ApiRequestStringInfo.hotelAvailForPage(HRSContant.sessionKey, String.valueOf((distanceTag==0&&onceDistance==0)?distancePage:distancePage+1), orderKey, orderDirection);
	       									
							isSearch  = hc.getStream(searchXmlRequest);
							if(distanceTag==0)
							{
								hotelCount = Integer.parseInt(aa.getHotelList(isSearch,0, 1));
							}
							else
							{
								hotelCount = Integer.parseInt(aa.getHotelList(isSearch,1, 1));
							}
	                    } 
					    catch (IOException e) 
					    {
							e.printStackTrace();
						} 
					    catch (ParserConfigurationException e) 
					    {
							e.printStackTrace();
						} 
					    catch (SAXException e) 
					    {
							e.printStackTrace();
						}
					    
					    // distancePage becomes the page just requested, which the handler then
					    // compares with pageCount.
					    if(onceDistance==1)
					    {
					    	distancePage++;
					    }
					    else
					    {
					    	distancePage=1;
					    }
					    
					    distanceTag = 1;
					    onceDistance =1;
					    	
	                    LoadSearchResultList lrlDistance = new LoadSearchResultList(SearchResultActivity.this,listView,pd,txt_hotelCount,distancePage,btn_footerProgress,btn_more,hotelCount);   
	                    lrlDistance.execute(12);
						
						break;
						
					case 4:
						// Mode 4 sorts by average user rating and is reached only through the
						// first option of the options dialog.
						orderKey = "averageRating";

						try
						{

							if(customerDirectionTab==0)
							{
								orderDirection = "ascending";
							}
							else
							{
								orderDirection = "descending";
							}

							// After the dialog both customer flags are 0, so customerPage (1) is
							// requested; on "more" both are 1, so customerPage+1 is requested.
							searchXmlRequest = ApiRequestStringInfo.hotelAvailForPage(HRSContant.sessionKey, String.valueOf((customerTag==0&&onceCustomer==0)?customerPage:customerPage+1), orderKey, orderDirection);

							isSearch  = hc.getStream(searchXmlRequest);

							// On a first response getHotelList is called twice on the same stream,
							// and the second result sets hotelCount.
							if(customerTag==0)
							{
								hotelCount = Integer.parseInt(aa.getHotelList(isSearch,0, 1));
								hotelCount = Integer.parseInt(aa.getHotelList(isSearch,1, 1));
							}
							else
							{
								hotelCount = Integer.parseInt(aa.getHotelList(isSearch,1, 1));
							}
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						catch (ParserConfigurationException e)
						{
							e.printStackTrace();
						}
						catch (SAXException e)
						{
							e.printStackTrace();
						}

						// customerPage follows the page just requested. It
						// stays 1 after the option is picked from the dialog,
						// because that path clears onceCustomer first, and
						// "more" adds one.
						if(onceCustomer==1)
						{
							customerPage++;
						}
						else
						{
							customerPage=1;
						}

						// These flags make later "more" presses take the counter+1 branch above.
						customerTag=1;
						onceCustomer = 1;

						LoadSearchResultList lrlCustomer = new LoadSearchResultList(SearchResultActivity.this,listView,pd,txt_hotelCount,customerPage,btn_footerProgress,btn_more,hotelCount);
						lrlCustomer.execute(12);

						break;
					default: 
						break;
				}
				
				// Sent after every mode, including an unknown tag. The handler was created on the
				// main thread with the activity, so the panel check runs there.
				handler.sendEmptyMessage(1);
			}
		}
      );
      thread.start();
            	
    	    	
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
 
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) 
    {
        MenuInflater inflater = getMenuInflater(); 
        
        // The menu is picked from the login state at the time the options menu is created.
        if(HRSContant.isLogined==true)
        {
        	inflater.inflate(R.menu.logined_menu, menu);
        }
        else
        {
        	inflater.inflate(R.menu.no_logined_menu, menu);
        }         
         
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
        // Each item is checked in turn, and every selection still falls through to the superclass.
        if (item.getItemId() == R.id.menu_item_login) 
        {
             Intent intent = new Intent(this,LoginActivity.class); 
             startActivity(intent);
        }
        if (item.getItemId() == R.id.menu_setting) 
        {
             Intent intent = new Intent(this,UserSettingActivity.class); 
             startActivity(intent);
        }
        if (item.getItemId() == R.id.menu_item_mybooking) 
        {
             Intent intent = new Intent(this,MyReserVationsyActivity.class); 
             startActivity(intent);
        }    
        if (item.getItemId() == R.id.menu_item_mycollect) 
        {
            // Favourites need a login; without one the user is sent to the login screen.
            if(HRSContant.isLogined==true)
            {
                Intent intent = new Intent(this,MyFavouriteListActivity.class); 
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(this,LoginActivity.class); 
                startActivity(intent);
            }
       }
            
        return super.onOptionsItemSelected(item);  
        
    }
    
    @Override
    protected void onRestart() {    	
        // Reloads the list with the current getPage when the user comes back to this screen,
        // before the superclass call.
        loadList();
    	super.onRestart();        
    }
    
   // hides the "more" panel once the last page has been loaded
   Handler handler = new Handler()
   {
	   public void handleMessage(Message msg )
	  {
 		  // The "more" panel is hidden as soon as any of the checked page counters equals
 		  // pageCount. Only the user-rating counter depends on the active sort.
 		  if((starPage==pageCount)||(pricePage==pageCount)||(distancePage==pageCount)||(getPage==pageCount)||(tag==4&&customerPage==pageCount))
 		  {
 			  more_panel.setVisibility(View.GONE);
 			  // Focusability is restored here after the "more" button cleared it.
 			  more_panel.setFocusable(true);
 		  }
	   }
   };
    
}
