package com.symebex.omg.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Qualifies bindings related to Google Play Services.
 */

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface PlayServices {
}
