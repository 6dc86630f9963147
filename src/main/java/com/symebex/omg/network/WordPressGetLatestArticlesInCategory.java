package com.symebex.omg.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.symebex.omg.data.Articles;

public class WordPressGetLatestArticlesInCategory extends RetrofitSpiceRequest<Articles, WordPressAPI> {

  private final String category;

  public WordPressGetLatestArticlesInCategory(String category) {
    super(Articles.class, WordPressAPI.class);
    this.category = category;
  }

  @Override
  public Articles loadDataFromNetwork() throws Exception {
    return getService().latestArticlesInCategory(category);
  }
}
