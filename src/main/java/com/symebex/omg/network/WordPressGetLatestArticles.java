package com.symebex.omg.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.symebex.omg.data.Articles;

public class WordPressGetLatestArticles extends RetrofitSpiceRequest<Articles, WordPressAPI> {

  public WordPressGetLatestArticles() {
    super(Articles.class, WordPressAPI.class);
  }

  @Override
  public Articles loadDataFromNetwork() throws Exception {
    return getService().latestArticles();
  }
}
