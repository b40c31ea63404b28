/*
 * Static HTTP helpers. One downloads an image with HttpURLConnection and decodes it to a Bitmap;
 * the others send a GET or a form POST through Apache HttpClient and return the body as text.
 * Every request sends the user agent from Splash_Call_Activity.AD_USERAGENT. Exceptions are
 * printed and become a null return, so none of these methods throws.
 */
package app.gallery.lock.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.gallery.securelock.Splash_Call_Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("deprecation")
public class ConnectionHandler {

	/**
	 * Returns null when the URL is malformed, the connection fails, or BitmapFactory cannot decode
	 * the stream.
	 */
	public static Bitmap get_AdsImagesFromUrl(String imageURL) {

		Bitmap bitmap = null;
		
		try {
			URL my_imageURL = new URL(imageURL);
			HttpURLConnection conection = (HttpURLConnection) my_imageURL
					.openConnection();
			conection.setRequestProperty("User-Agent",Splash_Call_Activity.AD_USERAGENT);
			conection.setDoInput(true);
			conection.connect();
			InputStream inputStream = conection.getInputStream();
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			conection.disconnect();

		} catch (Exception e) {

			e.printStackTrace();

		}
		return bitmap;
	}

	/**
	 * Joins the body's lines with no separators, so "a\nb" comes back as "ab". The HTTP status is
	 * not checked, so an error page's body is returned like any other. Any exception gives null.
	 */
	public static String getAppDataFrmUrl(String url) {

		HttpClient http_client = new DefaultHttpClient();
		HttpGet http_get = new HttpGet(url);
		http_get.setHeader("User-Agent", Splash_Call_Activity.AD_USERAGENT);
		
		try {
			HttpResponse http_res = http_client.execute(http_get);
			InputStream is = http_res.getEntity().getContent();
			InputStreamReader inputStrReader = new InputStreamReader(is);// InputStream->InputStreamReader
			BufferedReader buffered_Reader = new BufferedReader(inputStrReader);
			
			StringBuilder string_Builder = new StringBuilder();
			
			String bufferedStrChunk = null;
			
			while ((bufferedStrChunk = buffered_Reader.readLine()) != null) {
				string_Builder.append(bufferedStrChunk);
			}
			buffered_Reader.close();
			return string_Builder.toString();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	/**
	 * Sends the GET and closes the response body without reading it; the result is null whether or
	 * not the request succeeds.
	 */
	public static String get_DataFrmUrl2(String url) {

		HttpClient http_Client = new DefaultHttpClient();
		HttpGet http_Get = new HttpGet(url);
		http_Get.setHeader("User-Agent",Splash_Call_Activity.AD_USERAGENT);
		try {

			HttpResponse http_Response = http_Client.execute(http_Get);
			http_Response.getEntity().getContent().close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Form-encodes every map entry in HashMap iteration order, which is unspecified; the list
	 * capacity of 2 is only an initial size. A null map throws inside the try and yields null. The
	 * reply lines are joined as in getAppDataFrmUrl.
	 */
	@SuppressWarnings("unused")
	public static String sendAppPostData(String _url,HashMap<String, String> _param) {

		HttpClient http_Client = new DefaultHttpClient();
		
		HttpPost http_Post = new HttpPost(_url);
		http_Post.setHeader("User-Agent",Splash_Call_Activity.AD_USERAGENT);
		try {

			List<NameValuePair> nameValues = new ArrayList<NameValuePair>(2);
			Set<String> _keys=_param.keySet();
			Iterator<String> _iterator=_keys.iterator();
			String _key;
			
			while(_iterator.hasNext())
			{
				_key=_iterator.next();
				
				nameValues.add(new BasicNameValuePair(_key, _param.get(_key)));
			}
			
			http_Post.setEntity(new UrlEncodedFormEntity(nameValues));
			HttpResponse http_Response = http_Client.execute(http_Post);
			InputStream input_Stream = http_Response.getEntity().getContent();
			InputStreamReader inputStrReader = new InputStreamReader(input_Stream);// InputStream->InputStreamReader
			BufferedReader bufferedReader1 = new BufferedReader(inputStrReader);
			StringBuilder string_Builder = new StringBuilder();
			
			String _line = null;
			
			while ((_line = bufferedReader1.readLine()) != null) {
				
				string_Builder.append(_line);
			}
			bufferedReader1.close();
			
			return string_Builder.toString();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		return null;
	}

}
