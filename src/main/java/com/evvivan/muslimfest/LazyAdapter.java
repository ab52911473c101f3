/*
 * Binds a list of string maps to artistrow rows, each showing a title, a subtitle and an image.
 * The caller chooses which map keys fill those three slots, so the same class serves any such
 * list. Images go through an ImageLoader built from the application context.
 */
package com.evvivan.muslimfest;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {
     
    private Activity activity;
    private String[] data;
    private LayoutInflater inflater=null;
    
    ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
    
    public ImageLoader imageLoader; 
    
    private  String tag_image, tag_title,tag_subtitle;
     
    
    /**
     * tagi, tagt and tagst name the map keys for the image, title and subtitle. The list is stored
     * by reference, so getCount and getView read whatever that list holds.
     */
    public LazyAdapter(Activity a, ArrayList<HashMap<String,String>> list,String tagi,String tagt,String tagst) {
        activity = a;
        contactList = list;
        
        this.tag_image=tagi;
        this.tag_title=tagt;
        this.tag_subtitle=tagst;
        
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    
    /**
     * Sets only data; contactList keeps its empty initializer, so getCount is 0 for adapters built
     * this way.
     */
    public LazyAdapter(Activity a, String[] d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }
    
    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the row's map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row is reused as is and only new rows are inflated; every field is rewritten
        // below, so no stale values carry over.
        if(convertView==null)
            vi = inflater.inflate(R.layout.artistrow, null);
        
        HashMap<String, String> contact = contactList.get(position);

 
        TextView text=vi.findViewById(R.id.smalabel);
        TextView subtext=vi.findViewById(R.id.smadetail);
        ImageView image=vi.findViewById(R.id.smaicon);
        text.setText(contact.get(tag_title));
        subtext.setText(contact.get(tag_subtitle));
        imageLoader.DisplayImage(contact.get(tag_image), image);
        return vi;
    }
}
