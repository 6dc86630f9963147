/*
 * A plain ArrayList of Article, used as the parser's result type.
 */
package com.symebex.omg.data;

import java.util.ArrayList;

public class Articles extends ArrayList<Article> {
}
