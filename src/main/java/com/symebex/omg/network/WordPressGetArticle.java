package com.symebex.omg.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.symebex.omg.data.Articles;

public class WordPressGetArticle extends RetrofitSpiceRequest<Articles, WordPressAPI> {

  protected final String path;

  public WordPressGetArticle(String path) {
    super(Articles.class, WordPressAPI.class);
    // Strip leading and trailing slashes
    String unsafePath = path;
    if (path.startsWith("/")) {
      unsafePath = path.substring(1);
    }
    if (unsafePath.endsWith("/")) {
      unsafePath = unsafePath.substring(0, unsafePath.length() - 1);
    }
    this.path = unsafePath;
  }

  @Override
  public Articles loadDataFromNetwork() throws Exception {
    return getService().article(path);
  }
}
