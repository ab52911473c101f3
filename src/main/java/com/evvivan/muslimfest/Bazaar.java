/*
 * Lists vendors from a single JSON endpoint, with a Bazaar/Food spinner choosing which kind. Each
 * GetContacts run downloads the full list and keeps only the entries whose Food field matches the
 * spinner choice. It stores those as maps in contactList and then binds them with a SimpleAdapter.
 * The field selected remembers the choice the last run filtered by, and the spinner listener
 * refetches when the user picks something else. Tapping a row shows the vendor's name and
 * description in an alert dialog.
 */
package com.evvivan.muslimfest;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.parse.ParseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bazaar extends ListActivity
{  
	private String[] array_spinner;
	ArrayAdapter adapter;
	
	Context cxt;
	
	
    private List<ProgItem> myList;

    private String[] dateTimes;
    private String[] links;
    private String[] sppicurls;
    private String[] subsppicurls;
    
    // url to make request
    private static String url = "http://www.festapp.example/mfest_mobile/getAllBazaar.php";

    String jsonStr;
    // JSON Node names
    private static final String TAG_ID       = "ID";
    /**
     * Same string as TAG_ID, so the id is read and stored under the one key ID.
     */
    private static final String TAG_BAZAAR = "ID";
    private static final String TAG_BUSNAME = "BusName";
    private static final String TAG_BOOTH   = "Booth";
    private static final String TAG_BUSPHONE   = "Phone";
    private static final String TAG_BUSWEBSITE   = "Website";
    private static final String TAG_BUSEMAIL   = "Email";
    private static final String TAG_BUSDESC   = "Description";
    /**
     * Its value decides which list an entry joins: Yes for Food, No for Bazaar.
     */
    private static final String TAG_BUSFOOD   = "Food";
    
    // contacts JSONArray
    JSONArray contacts = null;
 
    // Hashmap for ListView
    ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
    
    private ProgressDialog pDialog;
    ListAdapter ladapter;
    /**
     * Null until the first background run records the spinner choice; from then on it names the
     * filter applied to contactList.
     */
    String selected;
    
    
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);

        setContentView(R.layout.bazaarlayout);
        cxt = this;
        
        Map<String, String> dimensions = new HashMap<String, String>();
        dimensions.put("optionType", "Bazaar");
        // Send the dimensions to Parse along with the 'Option' event
        ParseAnalytics.trackEvent("Option", dimensions);
        
        array_spinner=new String[2];
        // These strings are matched case-insensitively in the doInBackground filter, so renaming
        // an item changes which entries appear.
        array_spinner[0]="Bazaar";
        array_spinner[1]="Food";
        
        Spinner s = findViewById(R.id.spinBazaarChoose);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array_spinner);
        s.setAdapter(adapter);
        s.setOnItemSelectedListener(new BazaarSpinnerListener());
       
        // The first run filters by the spinner's initial item, Bazaar.
        new GetContacts().execute();
    }
    
    /**
     * Refetches only when the spinner's current text differs from selected. While selected is
     * still null, before the first run records it, the callback does nothing, so the fetch from
     * onCreate is not duplicated.
     */
    public  class BazaarSpinnerListener implements AdapterView.OnItemSelectedListener {  

    	  @Override
    	  public void onItemSelected(AdapterView<?> parent, View view,  
    	             int pos, long id) {  
    		  
    		  Spinner s = findViewById(R.id.spinBazaarChoose);
    	      if ( s != null && selected != null && !selected.equalsIgnoreCase(s.getSelectedItem().toString()))
    	      {
    			  selected = s.getSelectedItem().toString();  
    		      // A new empty list gives the next run a clean place to append; the adapter on
    		      // screen keeps the old list until onPostExecute replaces it.
    		      contactList = new ArrayList<HashMap<String, String>>();
    		      
    		      new GetContacts().execute();
    		      // Refreshes the spinner's adapter only; the vendor list changes when the task
    		      // sets a new SimpleAdapter.
    		      adapter.notifyDataSetChanged();
    	      }
    	  }  
    	  @Override
    	  public void onNothingSelected(AdapterView parent) {  
    	    // Do nothing.  
    	  }    	  

   	  }  
      

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        super.onListItemClick(l, v, position, id);
        // position indexes contactList directly; Description and BusName are the raw JSON strings
        // stored by the background run.
        HashMap<String,String> hm = contactList.get(position);
        String busdesc = hm.get("Description");
        String busname = hm.get("BusName");
        
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(busname);
        alert.setMessage(busdesc);
        // The empty listener still lets the button close the dialog, since AlertDialog buttons
        // dismiss it by default.
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
           @Override
           public void onClick(DialogInterface dialog, int which) {
           }
        });
        alert.show();
      }
    
    
    
    /**
     * Async task class to get json by making HTTP call
     * */
    private class GetContacts extends AsyncTask<Void, Void, Void> {
 
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(Bazaar.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
 
        }
 
        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
 
            // The same full response is fetched for both choices and filtered locally below.
            jsonStr = sh.makeServiceCall(url, 1);
           
            final int maxLogSize = 1000;
      		
            if (jsonStr != null) {
                // The whole response is logged verbosely in 1000-character slices, e.g. 1500
                // characters give i = 0..1 and the slices [0,1000) and [1000,1500).
                for (int i = 0; i <= jsonStr.length() / maxLogSize; i++) {
          	        int start = i * maxLogSize;
          	        int end = (i + 1) * maxLogSize;
          	        end = end > jsonStr.length() ? jsonStr.length() : end;
          	        Log.v("JSon Response: ", jsonStr.substring(start, end)); 
          	    }
            }
 
            Spinner s = findViewById(R.id.spinBazaarChoose);
	        // Read after the response arrives and before parsing, so the filter below uses the
	        // spinner's choice at this moment.
	        selected = s.getSelectedItem().toString();  

            if (jsonStr != null) {
                try {
                    // A top-level JSON array is required; anything else throws JSONException and
                    // leaves contactList unchanged.
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    Log.v("jsonobject loop", "length:"+jsonArray.length());
        	        
        	        Log.v("Spinner value:",selected);
                   
                    // looping through All jsonobjects
                    for (int j = 0; j < jsonArray.length(); j++) {
                    	   JSONObject c = jsonArray.getJSONObject(j);
                    	   Log.v("jsonobject loop", "iteration: "+j);
                         
                            // Storing json item in a Variable
                            String busfood     = c.getString(TAG_BUSFOOD);
                            
                            // Food is read first and the other fields only for kept entries, so a
                            // missing field in a skipped entry never throws; a missing Food key
                            // throws and stops the loop.
                            boolean add = false;
                            
                            // E.g. Food Yes with selected Food is kept, and Food No with selected
                            // Food is skipped. Both checks ignore case, and a value other than Yes
                            // or No is never kept under either choice.
                            if (busfood.equalsIgnoreCase("Yes") && selected.equalsIgnoreCase("Food")) 
                            	add = true;
                            if (busfood.equalsIgnoreCase("No") && selected.equalsIgnoreCase("Bazaar")) 
                            	add = true;
                            
                           
                            if (add)
                            {
	                            // getString throws on any absent key here, ending the loop at that
	                            // entry while earlier kept entries remain.
	                            String booth     = c.getString(TAG_BOOTH);
	                            String id     = c.getString(TAG_ID);
	                            String busname   = c.getString(TAG_BUSNAME);
	                            String busphone   = c.getString(TAG_BUSPHONE);
	                            String buswebsite   = c.getString(TAG_BUSWEBSITE);
	                            String busemail   = c.getString(TAG_BUSEMAIL);
	                            String busdesc   = c.getString(TAG_BUSDESC);
	                            
	                             
	                            // Creating HashMap
	                            HashMap<String, String> contact = new HashMap<String, String>();
	 
	                            // adding each child node to HashMap key => value
	                            contact.put(TAG_BAZAAR, id);
	                            // The prefix is stored with the value, so a booth of 12 displays
	                            // as Booth: 12 in the row's smtime view.
	                            contact.put(TAG_BOOTH, "Booth: " + booth);
	                            contact.put(TAG_BUSNAME, busname);
	                            contact.put(TAG_BUSPHONE, busphone);
	                            contact.put(TAG_BUSWEBSITE, buswebsite);
	                            contact.put(TAG_BUSEMAIL, busemail);
	                            contact.put(TAG_BUSDESC, busdesc);
	                            contact.put(TAG_BUSFOOD, busfood);	
	                            
	                            
	                            
	 
	                            // adding contact to contact list
	                            contactList.add(contact);
                            }
                        }
                } 
                catch (JSONException e) 
                {
                	// The exception message is logged in the same 1000-character slices as the
                	// response above.
                	int vmaxLogSize = 1000;
                	String vveryLongString = e.getMessage();
              		
                    for (int i = 0; i <= vveryLongString.length() / vmaxLogSize; i++) {
              	        int start = i * vmaxLogSize;
              	        int end = (i + 1) * vmaxLogSize;
              	        end = end > vveryLongString.length() ? vveryLongString.length() : end;
              	        Log.e("JSon Exception: ", vveryLongString.substring(start, end));
              	    }
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
 
            return null;
        }
 
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread once parsing is done, dismissing the dialog before rebinding
            // the list.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            /**
             * Updating parsed JSON data into ListView
             * */
            ladapter = new SimpleAdapter(Bazaar.this, contactList,
                    R.layout.progrow, new String[] { "BusName","Website" , "Booth" }, new int[] { R.id.smlabel, R.id.smdetail, R.id.smtime });
              
              
            // SimpleAdapter maps BusName, Website and Booth to the smlabel, smdetail and smtime
            // views of the progrow layout.
            setListAdapter(ladapter);
        }
 
    }
    

}
