package com.symebex.omg.util;

/*
 * There is no network available.
 */
public class NoNetworkException extends Throwable {
}
