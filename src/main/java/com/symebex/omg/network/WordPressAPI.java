package com.symebex.omg.network;

import com.symebex.omg.data.Articles;

import retrofit.http.EncodedPath;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Path;
import retrofit.http.Query;

public interface WordPressAPI {

  String GLOBAL_HEADERS = "X-Ohso-App: OMG_Android_App";

  @Headers(GLOBAL_HEADERS)
  @GET("/feed?feed=ohso")
  Articles latestArticles();

  @Headers(GLOBAL_HEADERS)
  @GET("/feed?feed=ohso")
  Articles articlesOnPage(@Query("paged") int page);

  @Headers(GLOBAL_HEADERS)
  @GET("/{path}?feed=ohso&withoutcomments=1")
  Articles article(@EncodedPath("path") String path);

  @Headers(GLOBAL_HEADERS)
  @GET("/category/{category}/feed?feed=ohso")
  Articles latestArticlesInCategory(@Path("category") String category);

  @Headers(GLOBAL_HEADERS)
  @GET("/category/{category}/feed?feed=ohso")
  Articles articlesInCategoryOnPage(@Path("category") String category, @Query("paged") int page);

  @Headers(GLOBAL_HEADERS)
  @GET("/{path}?feed=ohso")
  Articles articlesArchive(@EncodedPath("path") String path, @Query("paged") Integer page);
}
