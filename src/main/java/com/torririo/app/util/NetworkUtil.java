/*
 * Downloads a page through HttpURLConnection, following up to 20 redirects itself and decoding the
 * whole body in one charset. It also checks for a connected active network. fetchText, isConnected
 * and isNetworkAvailable only delegate.
 */
package com.torririo.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The app's HTTP client and network check. */
public class NetworkUtil
{
	/** Returns the page at url, decoded in the given charset; redirects are followed,
	also between http and https. */
	public static String fetch(ArticleLink url, String charset) throws IOException
	{
		URL address = new URL(url.getUri().toString());
		HttpURLConnection connection = (HttpURLConnection)address.openConnection();
		// getResponseCode sends the request. The loop stops after 20 hops, on any non-3xx code, or
		// on a 3xx without Location, and in every case the connection left over is the one read
		// below.
		for (int i = 0; i < 20 && connection.getResponseCode() / 100 == 3
			&& connection.getHeaderField("Location") != null; i++)
		{
			// Location is resolved against the current address, so relative targets work and a hop
			// may change scheme.
			address = new URL(address, connection.getHeaderField("Location"));
			connection.disconnect();
			connection = (HttpURLConnection)address.openConnection();
		}
		try (InputStream in = connection.getInputStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; )
				out.write(buffer, 0, n);
			// Decoding all collected bytes at once keeps a multibyte character intact when it
			// straddles two 8192-byte reads.
			return out.toString(charset);
		}
		finally
		{
			connection.disconnect();
		}
	}

	/** Returns a feed's XML. */
	public static String fetchText(ArticleLink url, String charset) throws IOException
	{
		return fetch(url, charset);
	}

	public static boolean isOnline(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, info is null and the result is false.
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context)
	{
		return isOnline(context);
	}

	public static boolean isNetworkAvailable(Context context)
	{
		return isOnline(context);
	}
}
