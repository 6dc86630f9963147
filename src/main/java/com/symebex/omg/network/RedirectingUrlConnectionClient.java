package com.symebex.omg.network;

import java.io.IOException;
import java.net.HttpURLConnection;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

/**
 * Makes {@link UrlConnectionClient} follow redirects.
 */
public class RedirectingUrlConnectionClient extends UrlConnectionClient {

  @Override protected HttpURLConnection openConnection(Request request) throws IOException {
    HttpURLConnection cxn = super.openConnection(request);
    cxn.setInstanceFollowRedirects(true);
    return cxn;
  }
}
