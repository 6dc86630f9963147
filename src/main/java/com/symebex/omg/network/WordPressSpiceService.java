package com.symebex.omg.network;

import android.app.Application;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.retrofit.RetrofitObjectPersisterFactory;
import com.octo.android.robospice.retrofit.RetrofitSpiceService;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.data.XMLConverter;

import retrofit.RestAdapter;
import retrofit.converter.Converter;

public class WordPressSpiceService extends RetrofitSpiceService {

  @Override protected String getServerUrl() {
    return getSharedPreferences(OMGApplication.PREFS_FILE, MODE_PRIVATE).getString("server-url", "http://www.newsfeed.example");
  }

  @Override protected Converter createConverter() {
    return new XMLConverter();
  }

  @Override public void onCreate() {
    super.onCreate();
    addRetrofitInterface(WordPressAPI.class);
  }

  @Override protected RestAdapter.Builder createRestAdapterBuilder() {
    return super.createRestAdapterBuilder()
                .setClient(new RedirectingUrlConnectionClient());
  }

  @Override public CacheManager createCacheManager(Application application) throws CacheCreationException {
    CacheManager cacheManager = new CacheManager();
    cacheManager.addPersister(new RetrofitObjectPersisterFactory(application, getConverter()));
    return cacheManager;
  }
}
