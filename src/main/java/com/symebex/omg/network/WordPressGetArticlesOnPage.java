package com.symebex.omg.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.symebex.omg.data.Articles;

public class WordPressGetArticlesOnPage extends RetrofitSpiceRequest<Articles, WordPressAPI> {

  private final int page;

  public WordPressGetArticlesOnPage(int page) {
    super(Articles.class, WordPressAPI.class);
    this.page = page;
  }

  @Override
  public Articles loadDataFromNetwork() throws Exception {
    return getService().articlesOnPage(page);
  }
}
