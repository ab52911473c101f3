/*
 * Tests the three list screens against FestServer. The class starts the server on a free port and
 * sets it as the JVM's HTTP proxy, so the app's own URLs reach it. Each test writes the JSON or
 * pictures the server should return into data, builds a screen, then reads its rows with
 * AppSandbox's helpers. The spinner tests hold AsyncTask's serial executor while a choice is made,
 * so they can check the list before the new download lands. The picture tests watch whether
 * ImageLoader's placeholder gives way to a served picture.
 */
package com.evvivan.muslimfest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.FestServer;

public class ListsTest extends AppSandbox
{
	// the colour of res/drawable/stub.png
	static final int PLACEHOLDER = 0xff9e9e9e;

	/**
	 * Shared by every test and never cleared, so a file one test writes is still served in later
	 * tests unless it is overwritten or deleted.
	 */
	static File data;
	static HttpServer server;

	/** Points the app at the server's stand-in, which answers from what the tests write in data. */
	@BeforeClass
	public static void startServer() throws IOException
	{
		data = Files.createTempDirectory("festdata").toFile();
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		server = FestServer.start(data, 0);
		// HttpURLConnection sends plain http requests through these properties, so requests reach
		// the server with their URLs unchanged.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stop()
	{
		server.stop(0);
	}

	/** Writes a JSON file for the server to answer with; single quotes stand for double ones. */
	static void write(String name, String json) throws IOException
	{
		// For example, write("a.json", "{'k':'v'}") stores {"k":"v"}; a value can't hold a single
		// quote.
		Files.write(new File(data, name).toPath(), json.replace('\'', '"').getBytes("UTF-8"));
	}

	static String session(String title, String day, String type)
	{
		// %1$s fills the title, the location and the URL, so session("Opening", ...) gives the
		// location Opening Hall, the text the row assertions expect.
		return String.format("{'session':'1','Day':'%2$s','StartTime':'10:00','EndTime':'11:00','Title':'%1$s','Speaker':'',"
				+ "'Description':'','SessionType':'%3$s','SessionLocation':'%1$s Hall','SessionURL':'http://www.festival-app.example/%1$s'}", title, day, type);
	}

	static String artist(String name, String home)
	{
		// The picture URL ends in the name plus .png; the server maps that segment to the file of
		// that name in data, as writePicture writes it.
		return String.format("{'SpeakerID':'1','SpeakerName':'%1$s','SpeakerHome':'%2$s','SpeakerDescription':'','SpeakerPicURL':'http://www.festapp.example/pics/%1$s.png',"
				+ "'SpeakerVideo':'','SpeakerMusic':'','SpeakerPictures':'','SpeakerNews':'','SpeakerBlog':'','SpeakerBio':'http://www.festapp.example/%1$s'}", name, home);
	}

	static String stall(String name, String food)
	{
		return String.format("{'ID':'1','BusName':'%1$s','Booth':'7','Phone':'','Website':'www.%1$s.example','Email':'',"
				+ "'Description':'About %1$s','Food':'%2$s'}", name, food);
	}

	static void writePicture(String name, int color) throws IOException
	{
		// The picture is one colour, so pixel(0, 0) tells it apart, and lossless PNG keeps the
		// colour exact.
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (OutputStream out = new FileOutputStream(new File(data, name))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static int pixel(ImageView view)
	{
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	static void awaitPicture(ImageView view, int color) throws InterruptedException
	{
		// Polls up to 500 times, about 5 seconds; the assertion then reports the colour last seen.
		for (int i = 0; i < 500 && pixel(view) != color; i++)
			runFor(10);
		assertEquals(color, pixel(view));
	}

	static ImageView picture(View row)
	{
		return row.findViewById(R.id.smaicon);
	}

	/**
	 * Chooses while the download that the choice starts waits, and checks that the shown list's
	 * rows changed only if the list was told, as ListView requires.
	 */
	static void chooseWhileTheDownloadWaits(ListActivity screen, int spinner, int position)
	{
		ListAdapter shown = screen.getListAdapter();
		int count = shown.getCount();
		// A one-element array, because the anonymous observer can only capture effectively final
		// locals but must still set the flag.
		boolean[] told = { false };
		shown.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged()
			{
				told[0] = true;
			}
		});
		// Blocks AsyncTask's serial executor until the latch opens, so an AsyncTask that the
		// selection starts with execute() stays queued behind this task until the check below is
		// done.
		CountDownLatch held = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
			}
		});
		try {
			((Spinner) screen.findViewById(spinner)).setSelection(position);
			shadowOf(Looper.getMainLooper()).idle();
			// Passes if onChanged ran or the count is the same as before the choice.
			assertTrue("the list's rows changed and the list was not told", told[0] || shown.getCount() == count);
		} finally {
			// Released in finally, so a failed assertion doesn't leave the serial executor blocked
			// for later work.
			held.countDown();
		}
	}

	static Intent tap(ListActivity screen, int position)
	{
		// Passes the position as the id too; getNextStartedActivity gives null if the tap started
		// nothing.
		screen.getListView().performItemClick(null, position, position);
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void programListsTheChosenDaysNormalSessionsOrTheChosenType() throws Exception
	{
		write("getAllProgram.json", "[" + session("Opening", "Saturday", "Normal") + "," + session("Comedy", "Sunday", "Normal") + ","
				+ session("Films", "Saturday", "Film") + "," + session("Carnival", "Sunday", "Kids") + "]");
		Program program = Robolectric.buildActivity(Program.class).setup().get();
		// The first list is expected to hold only Saturday's Normal session, leaving out Sunday's
		// Comedy and the Film and Kids entries.
		assertEquals(Arrays.asList("Opening | Opening Hall | Saturday - 10:00 - 11:00"), rows(program, null));

		ListAdapter saturday = program.getListAdapter();
		// Position 2 is expected to choose the Film type, which lists only Films.
		chooseWhileTheDownloadWaits(program, R.id.spinProgChoose, 2);
		// Passing the old adapter as previous makes rows wait for a new one instead of reading the
		// old rows.
		assertEquals(Arrays.asList("Films | Films Hall | Saturday - 10:00 - 11:00"), rows(program, saturday));
	}

	@Test
	public void tappingASessionOpensItsPageInTheDetailScreen() throws Exception
	{
		write("getAllProgram.json", "[" + session("Opening", "Saturday", "Normal") + "]");
		Program program = Robolectric.buildActivity(Program.class).setup().get();
		rows(program, null);

		Intent detail = tap(program, 0);
		assertEquals(ProgDetail.class.getName(), detail.getComponent().getClassName());
		WebView web = Robolectric.buildActivity(ProgDetail.class, detail).setup().get().findViewById(R.id.webProgDetail);
		// Robolectric's WebView loads nothing; its shadow only records the URL it was asked to
		// load.
		assertEquals("http://www.festival-app.example/Opening", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void artistsListsCurrentThenPastAndATapOpensTheBio() throws Exception
	{
		write("getAllSpeakers.json", "[" + artist("Amal", "Toronto") + "]");
		write("getAllOldSpeakers.json", "[" + artist("Bilal", "Ottawa") + "]");
		Artist artists = Robolectric.buildActivity(Artist.class).setup().get();
		assertEquals(Arrays.asList("Amal | Toronto"), rows(artists, null));

		ListAdapter current = artists.getListAdapter();
		// Position 1 is expected to switch the list to the past artists served from
		// getAllOldSpeakers.json.
		chooseWhileTheDownloadWaits(artists, R.id.spinArtistChoose, 1);
		assertEquals(Arrays.asList("Bilal | Ottawa"), rows(artists, current));

		Intent bio = tap(artists, 0);
		assertEquals(ProgDetail.class.getName(), bio.getComponent().getClassName());
		// The bio URL is expected in the stuff extra, opened by the same ProgDetail screen that
		// shows sessions.
		assertEquals("http://www.festapp.example/Bilal", bio.getStringExtra("stuff"));
	}

	@Test
	public void bazaarListsStallsOrFoodAndATapShowsTheDescription() throws Exception
	{
		write("getAllBazaar.json", "[" + stall("Books", "No") + "," + stall("Falafel", "Yes") + "]");
		Bazaar bazaar = Robolectric.buildActivity(Bazaar.class).setup().get();
		assertEquals(Arrays.asList("Books | www.Books.example | Booth: 7"), rows(bazaar, null));

		ListAdapter stalls = bazaar.getListAdapter();
		chooseWhileTheDownloadWaits(bazaar, R.id.spinBazaarChoose, 1);
		assertEquals(Arrays.asList("Falafel | www.Falafel.example | Booth: 7"), rows(bazaar, stalls));

		tap(bazaar, 0);
		// The tap is expected to show a dialog rather than start an activity, so the dialog is
		// read from Robolectric's record of the latest one.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Falafel", shadowOf(dialog).getTitle());
		assertEquals("About Falafel", shadowOf(dialog).getMessage());
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	@Test
	public void anEntryMissingAKeyKeepsTheRowsBeforeIt() throws Exception
	{
		// Each file has a broken middle entry; the screens are expected to keep the rows before it
		// and drop everything after it, so no Late row appears.
		write("getAllProgram.json", "[" + session("Opening", "Saturday", "Normal") + ",{'Day':'Saturday'}," + session("Late", "Saturday", "Normal") + "]");
		write("getAllSpeakers.json", "[" + artist("Amal", "Toronto") + ",{}," + artist("Late", "Toronto") + "]");
		write("getAllBazaar.json", "[" + stall("Books", "No") + ",{'Food':'No'}," + stall("Late", "No") + "]");

		assertEquals(Arrays.asList("Opening | Opening Hall | Saturday - 10:00 - 11:00"), rows(Robolectric.buildActivity(Program.class).setup().get(), null));
		assertEquals(Arrays.asList("Amal | Toronto"), rows(Robolectric.buildActivity(Artist.class).setup().get(), null));
		assertEquals(Arrays.asList("Books | www.Books.example | Booth: 7"), rows(Robolectric.buildActivity(Bazaar.class).setup().get(), null));
	}

	@Test
	public void eachArtistRowShowsTheirPictureOrThePlaceholder() throws Exception
	{
		writePicture("Amal.png", Color.BLUE);
		write("getAllSpeakers.json", "[" + artist("Amal", "Toronto") + "," + artist("Dana", "Ottawa") + "]");
		Artist artists = Robolectric.buildActivity(Artist.class).setup().get();
		ListAdapter adapter = awaitList(artists, null);
		// Dana.png is never written, so the server answers 404, getInputStream throws, getBitmap
		// gives null and Dana's row keeps the placeholder.
		ImageView amal = picture(adapter.getView(0, null, artists.getListView()));
		ImageView dana = picture(adapter.getView(1, null, artists.getListView()));
		awaitPicture(amal, Color.BLUE);
		assertEquals(PLACEHOLDER, pixel(dana));
	}

	@Test
	public void aReusedRowShowsTheNewArtistsPictureFromMemoryAndNotTheOldOne() throws Exception
	{
		// Removes a file an earlier test may have written, so any load of Amal's picture before it
		// is written below fails and caches nothing.
		new File(data, "Amal.png").delete();
		writePicture("Bilal.png", Color.RED);
		write("getAllSpeakers.json", "[" + artist("Amal", "Toronto") + "," + artist("Bilal", "Ottawa") + "]");
		Artist artists = Robolectric.buildActivity(Artist.class).setup().get();
		ListAdapter adapter = awaitList(artists, null);
		ImageView bilal = picture(adapter.getView(1, null, artists.getListView()));
		awaitPicture(bilal, Color.RED);

		// Amal's picture comes only now: the row starts loading it, then is reused for Bilal.
		writePicture("Amal.png", Color.BLUE);
		// This row starts loading Amal's picture, and the reuse right after gives it Bilal's URL.
		// With Bilal's bitmap already in memoryCache, DisplayImage sets it before returning, as
		// the red check expects without running the looper.
		View row = adapter.getView(0, null, artists.getListView());
		adapter.getView(1, row, artists.getListView());
		assertEquals(Color.RED, pixel(picture(row)));
		// Gives Amal's load time to finish and post; its URL check finds the view now mapped to
		// Bilal, so red stays.
		runFor(500);
		assertEquals(Color.RED, pixel(picture(row)));
	}
}
