package com.symebex.omg.network;

import com.symebex.omg.data.Articles;

public class WordPressGetArticlesArchive extends WordPressGetArticle {

  private final Integer page;

  public WordPressGetArticlesArchive(String path, Integer page) {
    super(path);
    this.page = page;
  }

  @Override
  public Articles loadDataFromNetwork() throws Exception {
    return getService().articlesArchive(path, page);
  }
}
