package com.symebex.omg;

import com.symebex.omg.data.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * This flavour's values: the menu categories and every category the site uses.
 */
public class OMGFlavourValues extends BaseFlavourValues {

    /**
     * The categories shown in the Categories grid; the first one is the default.
     */
    public static final List<Category> CATEGORIES = new ArrayList<Category>() {{
        // The order here is the grid's order.
        add(new Category("News", "News", "news", "news", 0, R.color.category_news, R.drawable.category_news));
        add(new Category("Apps", "Apps", "apps", "apps", 2, R.color.category_apps, R.drawable.category_apps));
        add(new Category("Reviews", "Reviews", "reviews", "reviews", 3, R.color.category_reviews, R.drawable.category_reviews));
        add(new Category("Releases", "Releases", "releases", "releases", 2, R.color.category_releases, R.drawable.category_releases));
        add(new Category("Tutorials", "Tutorials", "tutorials", "tutorials", 3, R.color.category_tutorials, R.drawable.category_tutorials));
        add(new Category("Games", "Games", "games", "games", 2, R.color.category_games, R.drawable.category_games));
    }};

    /**
     * Every known category: the menu ones plus those only met on articles.
     */
    public static final List<Category> ALL_CATEGORIES = new ArrayList<Category>() {{
        // CATEGORIES is declared above, so it is initialised before this copy is made. If it were
        // moved below, addAll would receive null.
        addAll(CATEGORIES);
        // Opinion and Video borrow the News drawable but keep their own colours.
        add(new Category("Opinion", "Opinion", "opinion", "opinion", 1, R.color.category_opinion, R.drawable.category_news));
        add(new Category("Video", "Video", "video", "video", 1, R.color.category_video, R.drawable.category_news));
    }};
}
