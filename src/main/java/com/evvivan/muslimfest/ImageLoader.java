/*
 * Loads pictures from URLs into ImageViews, such as the views in list rows. DisplayImage records
 * the URL each view now wants and shows a cached bitmap at once. Otherwise it shows the
 * placeholder and fetches the picture on AsyncTask's thread pool. A fetched bitmap is cached by
 * URL and posted to the main looper's handler, so it is set on the UI thread. Both maps are
 * synchronized because pool threads and the main thread both use them.
 */
package com.evvivan.muslimfest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader 
{
	// pictures already loaded, so a row scrolled back doesn't load again
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// the URL each view was last given, since ListView reuses its rows
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler;
	
	public ImageLoader(Context context)
	{
		handler = new Handler(context.getMainLooper());
	}
	
	/**
	 * Shows the placeholder at once, then the picture at url once it has loaded off the main
	 * thread. A picture that can't be loaded leaves the placeholder.
	 */
	public void DisplayImage(final String url, final ImageView imageView)
	{
		// Recorded before the cache check, so a reused view overrides any load still running for
		// its old URL: that load's check at the end will no longer match.
		imageViews.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.stub);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// getBitmap gives null on an IOException, and decodeStream gives null for bytes it
				// can't decode; either way nothing is cached, so the next DisplayImage for this
				// URL tries again.
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A view given another URL since this load began keeps what it shows now.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
	
	private Bitmap getBitmap(String url)
	{
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			return BitmapFactory.decodeStream(conn.getInputStream());
		} catch (IOException e) {
			Log.e("ImageLoader", "Couldn't load " + url, e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
