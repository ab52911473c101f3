/*
 * Lists speakers fetched as JSON from one of two endpoints, chosen by a Current/Past spinner.
 * onCreate logs a Parse analytics event, fills the spinner and starts a GetContacts task. That
 * task shows a blocking progress dialog, parses the array into contactList in the background, then
 * wraps contactList in a LazyAdapter on the main thread. The field selected records which choice
 * the last fetch used, and the spinner listener compares against it to decide whether to refetch.
 * Tapping a row opens ProgDetail with that speaker's SpeakerBio value as the page to load.
 */
package com.evvivan.muslimfest;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.parse.ParseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Artist extends ListActivity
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
    private static String url = "http://www.festapp.example/mfest_mobile/getAllSpeakers.php";
    private static String urlOld = "http://www.festapp.example/mfest_mobile/getAllOldSpeakers.php";

    String jsonStr;
    // JSON Node names
    private static final String TAG_ID       = "SpeakerID";
    private static final String TAG_SPEAKER = "SpeakerID";
    private static final String TAG_PICURL   = "SpeakerPicURL";
    private static final String TAG_SPEAKERNAME = "SpeakerName";
    private static final String TAG_SPEAKERHOME   = "SpeakerHome";
    private static final String TAG_SPEAKERDESC   = "SpeakerDescription";
    private static final String TAG_SPEAKERVIDEO   = "SpeakerVideo";
    private static final String TAG_SPEAKERMUSIC   = "SpeakerMusic";
    private static final String TAG_SPEAKERPICS   = "SpeakerPictures";
    private static final String TAG_SPEAKERNEWS = "SpeakerNews";
    private static final String TAG_SPEAKERBLOG   = "SpeakerBlog";
    private static final String TAG_SPEAKERBIO   = "SpeakerBio";
    
    // contacts JSONArray
    JSONArray contacts = null;
 
    // Hashmap for ListView
    ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
    
    /**
     * A fresh non-cancelable dialog is made per fetch, created in onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog pDialog;
    ListAdapter ladapter;
    /**
     * Null until the first fetch's background step records the spinner choice; afterwards it names
     * the choice whose data contactList was filled from, e.g. Current.
     */
    String selected;
    
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);

        setContentView(R.layout.artistlayout);
        cxt = this;
        
        Map<String, String> dimensions = new HashMap<String, String>();
        // The optionType dimension tells the screens apart; the event name Option is shared with
        // Bazaar, which sends Bazaar here instead.
        dimensions.put("optionType", "Speakers");
        // Send the dimensions to Parse along with the 'Option' event
        ParseAnalytics.trackEvent("Option", dimensions);
        
        array_spinner=new String[2];
        array_spinner[0]="Current";
        array_spinner[1]="Past";
        
        Spinner s = findViewById(R.id.spinArtistChoose);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, array_spinner);
        s.setAdapter(adapter);
        s.setOnItemSelectedListener(new ArtistSpinnerListener());
       
        // The first fetch uses the spinner's initial item, Current, since the user has not picked
        // anything yet.
        new GetContacts().execute();
    }
    
    /**
     * Triggers a refetch only when the user picks a choice different from the one the last fetch
     * recorded. While selected is still null the callback does nothing, so the spinner's initial
     * selection report does not start a second fetch on top of the one from onCreate.
     */
    public  class ArtistSpinnerListener implements AdapterView.OnItemSelectedListener {  

    	  @Override
    	  public void onItemSelected(AdapterView<?> parent, View view,  
    	             int pos, long id) {  
    		  
    		  Spinner s = findViewById(R.id.spinArtistChoose);
    	      if ( s != null && selected != null && !selected.equalsIgnoreCase(s.getSelectedItem().toString()))
    	      {
    			  selected = s.getSelectedItem().toString();  
    		      // Replaced rather than cleared, so the new task appends into an empty list; the
    		      // adapter on screen keeps its reference to the old list until onPostExecute sets
    		      // a new adapter.
    		      contactList = new ArrayList<HashMap<String, String>>();
    		      
    		      new GetContacts().execute();
    		      // This notifies the spinner's adapter, not the list; the list only changes when
    		      // the task's onPostExecute installs a new LazyAdapter.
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
        // SpeakerBio is treated as a URL, because ProgDetail loads it straight into a WebView.
        // position indexes contactList directly.
        String u = contactList.get(position).get("SpeakerBio");

        Intent i = new Intent(cxt, ProgDetail.class);
        Bundle bundle = new Bundle();
        bundle.putString("stuff", u);
        i.putExtras(bundle);
        startActivity(i);             
      }
    
    
    /**
     * Async task class to get json by making HTTP call
     * */
    private class GetContacts extends AsyncTask<Void, Void, Void> {
 
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(Artist.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
 
        }
 
        @Override
        protected Void doInBackground(Void... arg0) 
        {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            
            Spinner s2 = findViewById(R.id.spinArtistChoose);
			String sel = s2.getSelectedItem().toString();
            
            // Any choice other than Current, compared case-insensitively, falls through to the
            // past-speakers endpoint.
            String surl = urlOld;
            
            if (sel.equalsIgnoreCase("Current")) 
            	surl = url;
 
            // A null jsonStr skips parsing entirely, leaving contactList as it was, and only logs
            // an error.
            jsonStr = sh.makeServiceCall(surl, 1);
           
 
            Spinner s = findViewById(R.id.spinArtistChoose);
			selected = s.getSelectedItem().toString();

            if (jsonStr != null) {
                try {
                    // The response must be a top-level JSON array of speaker objects; anything
                    // else throws JSONException here and nothing is added.
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    Log.v("jsonobject loop", "length:"+jsonArray.length());
        	        Log.v("Spinner value:",selected);

                    // looping through All jsonobjects
                    for (int j = 0; j < jsonArray.length(); j++) {
                    	   JSONObject c = jsonArray.getJSONObject(j);
                    	   Log.v("jsonobject loop", "iteration: "+j);
                         
                            // Storing json item in a Variable
                            String sppics     = c.getString(TAG_SPEAKERPICS);
                            String spname     = c.getString(TAG_SPEAKERNAME);
                            String id     = c.getString(TAG_ID);
                            String sphome   = c.getString(TAG_SPEAKERHOME);
                            String spdesc   = c.getString(TAG_SPEAKERDESC);
                            String sppicurl   = c.getString(TAG_PICURL);
                            String spvideo   = c.getString(TAG_SPEAKERVIDEO);
                            String spmusic   = c.getString(TAG_SPEAKERMUSIC);
                            String spnews   = c.getString(TAG_SPEAKERNEWS);
                            String spblog   = c.getString(TAG_SPEAKERBLOG);
                            String spbio   = c.getString(TAG_SPEAKERBIO);
                             
                            // Creating HashMap
                            HashMap<String, String> contact = new HashMap<String, String>();
 
                            // adding each child node to HashMap key => value
                            contact.put(TAG_ID, id);
                            // Row maps reuse the JSON key names, so LazyAdapter and
                            // onListItemClick look fields up by those same strings.
                            contact.put(TAG_SPEAKERNAME, spname);
                            contact.put(TAG_SPEAKERHOME, sphome);
                            contact.put(TAG_SPEAKERDESC, spdesc);
                            contact.put(TAG_PICURL, sppicurl);
                            contact.put(TAG_SPEAKERVIDEO, spvideo);
                            contact.put(TAG_SPEAKERMUSIC, spmusic);
                            contact.put(TAG_SPEAKERPICS, sppics);
                            contact.put(TAG_SPEAKERNEWS, spnews);
                            contact.put(TAG_SPEAKERBLOG, spblog);
                            contact.put(TAG_SPEAKERBIO, spbio);
                            

 
                            // adding contact to contact list
                            contactList.add(contact);
                        }
                } 
                catch (JSONException e) 
                {
                	// The exception message is logged in slices of at most 1000 characters. E.g. a
                	// 2500-character message gives i = 0..2 and the slices [0,1000), [1000,2000)
                	// and [2000,2500); a length that is an exact multiple of 1000 ends with one
                	// empty slice.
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
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            /**
             * Updating parsed JSON data into ListView
             * */
            ladapter = new LazyAdapter(Artist.this, contactList, "SpeakerPicURL", "SpeakerName", "SpeakerHome");
              
              
            // Each row shows SpeakerPicURL as the image, SpeakerName as the title and SpeakerHome
            // as the subtitle; a new adapter is set after every fetch.
            setListAdapter(ladapter);
        }
 
    }
    

}
