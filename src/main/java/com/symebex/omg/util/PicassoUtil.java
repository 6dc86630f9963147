/*
 * Builds a fresh Picasso instance on each call, downloading through UrlConnectionDownloader.
 */
package com.symebex.omg.util;

import android.content.Context;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

public class PicassoUtil {

  public static Picasso getPicasso(Context context) {
    return new Picasso.Builder(context).downloader(new UrlConnectionDownloader(context)).build();
  }

}
