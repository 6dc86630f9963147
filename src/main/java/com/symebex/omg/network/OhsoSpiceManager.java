package com.symebex.omg.network;

import android.util.Log;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;

import roboguice.util.temp.Ln;

public class OhsoSpiceManager extends SpiceManager {

  public OhsoSpiceManager(Class<? extends SpiceService> spiceServiceClass) {
    super(spiceServiceClass);
    Ln.getConfig().setLoggingLevel(Log.ERROR);
  }
}
