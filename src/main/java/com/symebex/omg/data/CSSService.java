/*
 * Declares an empty class with no fields or methods.
 */
package com.symebex.omg.data;

public class CSSService {
}
