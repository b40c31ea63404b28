/*
 * Calls ConnectionHandler's GET, form POST and image download against a local HttpServer. The
 * server records each request's method, User-Agent and body, in the order they arrive. A second
 * test drives PotraitWebViewActivity under Robolectric. The server starts before each test and
 * stops after it, and JUnit gives each test a fresh seen list.
 */
package app.gallery.lock.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import app.gallery.securelock.R;
import app.gallery.securelock.Splash_Call_Activity;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdServerTest {

	private HttpServer server;
	private final List<String> seen = new ArrayList<String>();
	private String base;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port. The real port is read back into base after
		// start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Each record reads "METHOD agent body". A GET has an empty body, so its record ends
			// in a single trailing space, which the GET assertions include.
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("User-Agent") + " " + body);
			byte[] answer;
			// Paths ending in ".png" get a real 4x4 PNG so that get_AdsImagesFromUrl has a bitmap
			// to decode. Every other path gets "answer to " plus the method, for example "answer
			// to POST".
			if (exchange.getRequestURI().getPath().endsWith(".png")) {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
				answer = png.toByteArray();
			} else {
				answer = ("answer to " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
			}
			// The exact length is sent first. Closing the body stream in try-with-resources ends
			// the exchange.
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server without waiting for open exchanges.
		server.stop(0);
	}

	@Test
	public void getAndFormPostReturnTheServersAnswerAndSendTheUserAgent() {
		String agent = Splash_Call_Activity.AD_USERAGENT;
		assertEquals("answer to GET", ConnectionHandler.getAppDataFrmUrl(base + "/links/app.aspx"));
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("id", "228");
		// A form with the single entry id=228 must arrive as the body "id=228".
		assertEquals("answer to POST", ConnectionHandler.sendAppPostData(base + "/links/post.aspx", form));
		assertNotNull(ConnectionHandler.get_AdsImagesFromUrl(base + "/ad.png"));
		// The call order fixes the indexes: 0 is the page GET, 1 the form POST and 2 the image
		// GET.
		assertEquals("GET " + agent + " ", seen.get(0));
		assertEquals("POST " + agent + " id=228", seen.get(1));
		assertEquals("GET " + agent + " ", seen.get(2));
	}

	@Test
	public void interstitialShowsThePageOpensTheUrlOnTouchAndCloses() {
		// The activity takes the HTML from "data" and the address to open from "url".
		Intent start = new Intent().putExtra("data", "<p>ad</p>").putExtra("url", "http://localhost/ad");
		PotraitWebViewActivity page = Robolectric.buildActivity(PotraitWebViewActivity.class, start).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webView_intertital);
		assertEquals("<p>ad</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the web view is enough to fire an ACTION_VIEW for the url and
		// finish the page.
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://localhost/ad", opened.getDataString());
		assertTrue(page.isFinishing());

		// The first page is already finishing, so a new one is built to test the close button.
		page = Robolectric.buildActivity(PotraitWebViewActivity.class, start).setup().get();
		page.findViewById(R.id.closebutton).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(page.isFinishing());
	}
}
