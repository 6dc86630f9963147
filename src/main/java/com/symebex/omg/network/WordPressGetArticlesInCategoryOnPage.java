package com.symebex.omg.network;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;
import com.symebex.omg.data.Articles;

public class WordPressGetArticlesInCategoryOnPage extends RetrofitSpiceRequest<Articles, WordPressAPI> {

  private final String category;
  private final int page;

  public WordPressGetArticlesInCategoryOnPage(String category, int page) {
    super(Articles.class, WordPressAPI.class);
    this.category = category;
    this.page = page;
  }

  @Override
  public Articles loadDataFromNetwork() throws Exception {
    return getService().articlesInCategoryOnPage(category, page);
  }
}
