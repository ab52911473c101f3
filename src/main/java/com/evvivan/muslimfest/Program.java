/*
 * Shows festival sessions for one chosen category in a list, and opens a detail screen for a
 * tapped session. onCreate logs an analytics event, fills a spinner with four fixed choices and
 * starts a GetContacts task. The task fetches a JSON array of sessions in the background, keeps
 * those matching the spinner's value in contactList, and binds that list to the screen in
 * onPostExecute. ProgSpinnerListener starts a new fetch into a fresh contactList when the chosen
 * value changes.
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

public class Program extends ListActivity{

	private static String url = "http://www.festival-app.example/mfest_mobile/getAllProgram.php";
	
	private static final String TAG_ID = "session";
	/**
	 * Each of these keys names a field read from every session object, and the same key is used to
	 * store that value in the row map.
	 */
	private static final String TAG_SESSION = "session";
	private static final String TAG_DAY = "Day";
	private static final String TAG_STARTTIME = "StartTime";
	private static final String TAG_ENDTIME = "EndTime";
	private static final String TAG_TITLE = "Title";
	private static final String TAG_SPEAKER = "Speaker";
	private static final String TAG_DESCRIPTION = "Description";
	private static final String TAG_SESSIONTYPE = "SessionType";
	private static final String TAG_LOCATION = "SessionLocation";
	private static final String TAG_URL = "SessionURL";
	
    /**
     * Each choice is compared, ignoring case, with a session's type or, for sessions of type
     * Normal, with its day.
     */
    private String[] array_spinner;
    
	private String[] titles;
	private String[] subtitles;
	private String[] dateTimes;
	private String[] links;
	
	
	
	ListAdapter ladapter;
	ArrayAdapter adapter;
	
	Context cxt;
	
	private ProgressDialog pDialog;
	String jsonStr;
	String selected;

	JSONArray contacts = null;
	
	private List<ProgItem> myList;
	
	/**
	 * Rows shown in the list, in display order, so a clicked position indexes straight into it.
	 */
	ArrayList<HashMap<String,String>> contactList = new ArrayList<HashMap<String, String>>();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.programlayout);
		
		cxt = this;
		
		Map<String, String> dimensions = new HashMap<String, String>();
		dimensions.put("optionType", "Program");
		ParseAnalytics.trackEvent("Option", dimensions);
		
	    array_spinner=new String[4]; 
	    array_spinner[0]="Saturday";
	    array_spinner[1]="Sunday";
	    array_spinner[2]="Film";
	    array_spinner[3]="Kids";
	    Spinner s = this.findViewById(R.id.spinProgChoose);
	    adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, array_spinner);
	    s.setAdapter(adapter);
	    s.setOnItemSelectedListener(new ProgSpinnerListener());

		
		
		
		// The first fetch filters by whatever the spinner shows at that moment, which is Saturday
		// unless a selection has already changed it.
		new GetContacts().execute();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		super.onListItemClick(l, v, position, id);
		
		// The lookup key is TAG_URL's value, so each row's session URL is what gets passed on.
		String u = contactList.get(position).get("SessionURL");
		
		Intent i = new Intent(cxt, ProgDetail.class);
		
		Bundle bundle = new Bundle();
		// ProgDetail receives only the session URL, under the key "stuff".
		bundle.putString("stuff", u);
		
		i.putExtras(bundle);
		
		this.startActivity(i);
		
	}
	
	private class GetContacts extends AsyncTask<Void,Void,Void>{
		
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(Program.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			ServiceHandler sh = new ServiceHandler();
			
			// A null result is handled below as no data, which leaves the list empty.
			jsonStr = sh.makeServiceCall(url, 1);
			
			
			Spinner s = findViewById(R.id.spinProgChoose);
			
			// This first assignment of selected, made whether or not data arrived, is what lets
			// ProgSpinnerListener react, so spinner changes are ignored until one fetch has got this far.
			selected = s.getSelectedItem().toString();
			
			if(jsonStr != null) {
				try{
					JSONArray jsonArray = new JSONArray(jsonStr);
					Log.v("jsonobject loop", "length:" + jsonArray.length());
					
					Log.v("Spinner value:", selected);
					for(int j = 0; j < jsonArray.length(); j++) {
						JSONObject c = jsonArray.getJSONObject(j);
						Log.v("jsonobject loop", "iteration: " + j);
							
							// getString throws JSONException if a field is missing, which ends the
							// whole loop, so sessions after that one are not added.
							String sessiontype = c.getString(TAG_SESSIONTYPE);
							String day = c.getString(TAG_DAY);
							
							// special sessions match by type, normal sessions match by day
							if((!sessiontype.equalsIgnoreCase("Normal") && (sessiontype.equalsIgnoreCase(selected))) || ((sessiontype.equalsIgnoreCase("Normal") && day.equalsIgnoreCase(selected)))){
							
								String id = c.getString(TAG_SESSION);
								String starttime = c.getString(TAG_STARTTIME);
								String endtime = c.getString(TAG_ENDTIME);
								String title = c.getString(TAG_TITLE);
								String speaker = c.getString(TAG_SPEAKER);
								String description = c.getString(TAG_DESCRIPTION);
								String location = c.getString(TAG_LOCATION);
								String sessionurl = c.getString(TAG_URL);
								
								//tmp hash map for single contact
								HashMap<String,String> contact = new HashMap<String, String>();
								
								// For example, day Saturday with times 10:00 and 11:00 gives
								// "Saturday - 10:00 - 11:00".
								String totalDate = day + " - " + starttime + " - " + endtime;
								
								//adding each child node to HashMap key => value
								contact.put(TAG_SESSION, id);
								// The TAG_DAY entry holds the combined text rather than the bare
								// day, because that entry is what the row's time view shows.
								contact.put(TAG_DAY, totalDate);
								contact.put(TAG_STARTTIME, starttime);
								contact.put(TAG_ENDTIME, endtime);
								contact.put(TAG_TITLE, title);
								contact.put(TAG_SPEAKER, speaker);
								contact.put(TAG_DESCRIPTION, description);
								contact.put(TAG_SESSIONTYPE, sessiontype);
								contact.put(TAG_LOCATION, location);
								contact.put(TAG_URL, sessionurl);
								
								//adding contact to contact list
								contactList.add(contact);
								}
							}
							
					}catch (JSONException e){
						// log the message in chunks of at most 1000 characters
						String vveryLongString = e.getMessage();
						int    vmaxLogSize = 1000;
						
						// The loop runs length/1000 + 1 times. For example, 2500 characters are
						// logged as 0-1000, 1000-2000 and 2000-2500, and an exact 2000 characters
						// adds a final empty piece.
						for(int vi = 0; vi <= vveryLongString.length() / vmaxLogSize; vi++) {
							int vstart = vi * vmaxLogSize;
						    int vend = (vi+1) * vmaxLogSize;
						    vend = vend > vveryLongString.length() ? vveryLongString.length() : vend;
						        Log.e("JSon Exception: ", vveryLongString.substring(vstart, vend));
						  }
					}
			}
			else{
				Log.e("ServiceHandler","Couldn't get any data from the url");
				
			}
			return null;
		}
			@Override
			protected void onPostExecute(Void result){
				super.onPostExecute(result);
				
				// onPostExecute runs on the UI thread, so the dialog and list adapter can be
				// changed here.
				if(pDialog.isShowing())
					pDialog.dismiss();
				
				// Each row shows the title, the location and the combined day-and-time text in its
				// three views.
				ladapter = new SimpleAdapter(Program.this, contactList,
						R.layout.progrow, new String[]{TAG_TITLE, TAG_LOCATION, TAG_DAY}, 
						new int[]{R.id.smlabel,R.id.smdetail, R.id.smtime});
	            
				setListAdapter(ladapter);
				
	            
				
			}
		
		}
	
	public class ProgSpinnerListener implements AdapterView.OnItemSelectedListener {

		
	


		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			 Spinner s = findViewById(R.id.spinProgChoose);
			 if(s != null && selected != null){
				 // Only a change of choice triggers a refetch, so re-selecting the current value
				 // does nothing.
				 if(!selected.equalsIgnoreCase(s.getSelectedItem().toString())){
					 selected = s.getSelectedItem().toString();
					 
				
				 
				 // A new list because doInBackground only appends, so old rows would otherwise
				 // remain; the shown list keeps the old one until onPostExecute sets the new one.
				 contactList = new ArrayList<HashMap<String, String>>();
				 
		
				 new GetContacts().execute();
				 
				 // This notifies the spinner's adapter; the session list changes only when the
				 // task's onPostExecute sets a new list adapter.
				 adapter.notifyDataSetChanged();
			 	}
			 }
			
			 
		}
		
		@Override
		public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
	}

	
	}
