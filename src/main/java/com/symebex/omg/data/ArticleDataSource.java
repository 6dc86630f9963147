package com.symebex.omg.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.symebex.omg.BaseFlavourValues;
import com.symebex.omg.Normalise;
import com.symebex.omg.OMGFlavourValues;
import com.symebex.omg.rx.ThreadedObservable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * The local article store, on the database OMGApplication.db() shares.
 *
 * Every list comes newest first (date descending, then path). Pages hold 18 articles, and the
 * "max paged" lists are the newest 90 (5 pages). The methods taking an Observer do their work on
 * a background thread and deliver one onNext then onCompleted on the main thread (onError if the
 * database fails); the others block.
 *
 * Paths are stored normalised (Article.getPath()) and every path passed in is normalised the same
 * way. An article's categories are the capitalised names from the feed ("News", "Apps"), kept one
 * row each in article_categories; a category passed in is resolved once against
 * OMGFlavourValues.ALL_CATEGORIES by name, then XMLName, then path, and used as given when it
 * matches none.
 */
public class ArticleDataSource {

    private static final int PAGE_SIZE = 18;
    private static final int MAX_PAGED = PAGE_SIZE * 5;
    /**
     * Paths bound per "IN (?, ...)" when loading categories, well under SQLite's variable limit.
     */
    private static final int PATHS_PER_QUERY = 200;

    private static final String TABLE_ARTICLES = "articles";
    private static final String TABLE_CATEGORIES = "article_categories";

    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_TITLE = "title";
    private static final String COLUMN_AUTHOR = "author";
    private static final String COLUMN_THUMB = "thumb";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_STARRED = "starred";
    private static final String COLUMN_UNREAD = "unread";
    private static final String COLUMN_SUMMARY = "summary";
    private static final String COLUMN_CONTENT = "content";
    private static final String COLUMN_IDENTIFIER = "identifier";
    private static final String COLUMN_CATEGORY = "category";
    private static final String COLUMN_POSITION = "position";

    /**
     * query reads columns by index in this order; content comes last so it can be left off.
     */
    private static final String COLUMNS_WITHOUT_CONTENT = "path, title, author, thumb, date, starred, unread, summary, identifier";
    private static final String COLUMNS_WITH_CONTENT = COLUMNS_WITHOUT_CONTENT + ", content";
    /**
     * path breaks ties between equal dates, so LIMIT/OFFSET paging is stable and no row lands on
     * two pages.
     */
    private static final String ORDER = " ORDER BY date DESC, path ASC";

    private static final String WHERE_IN_CATEGORY = "path IN (SELECT path FROM article_categories WHERE category = ?)";
    /**
     * An unknown path makes the subquery NULL, and date >= NULL matches no row, hence the empty
     * list.
     */
    private static final String WHERE_SINCE = "date >= (SELECT since.date FROM articles AS since WHERE since.path = ?)";
    /**
     * Strictly newer: the article at path itself is left out.
     */
    private static final String WHERE_NEWER = "date > (SELECT since.date FROM articles AS since WHERE since.path = ?)";

    private final SQLiteDatabase db;

    public ArticleDataSource(SQLiteDatabase db) {
        this.db = db;
    }


    /**
     * Holds the schema. OMGApplication opens it once and shares the database.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "articles.db";
        /**
         * Raising this drops every stored article, starred ones included (see onUpgrade).
         */
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_ARTICLES + " ("
                    + COLUMN_PATH + " TEXT PRIMARY KEY NOT NULL, "
                    + COLUMN_TITLE + " TEXT NOT NULL DEFAULT '', "
                    + COLUMN_AUTHOR + " TEXT NOT NULL DEFAULT '', "
                    + COLUMN_THUMB + " TEXT NOT NULL DEFAULT '', "
                    + COLUMN_DATE + " INTEGER NOT NULL, "
                    + COLUMN_STARRED + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_UNREAD + " INTEGER NOT NULL DEFAULT 0, "
                    + COLUMN_SUMMARY + " TEXT NOT NULL DEFAULT '', "
                    + COLUMN_CONTENT + " TEXT NOT NULL DEFAULT '', "
                    + COLUMN_IDENTIFIER + " TEXT NOT NULL DEFAULT '')");
            // Serves the date ordering and the since and newer comparisons.
            db.execSQL("CREATE INDEX articles_date ON " + TABLE_ARTICLES + " (" + COLUMN_DATE + ")");
            db.execSQL("CREATE TABLE " + TABLE_CATEGORIES + " ("
                    + COLUMN_PATH + " TEXT NOT NULL, "
                    + COLUMN_CATEGORY + " TEXT NOT NULL, "
                    + COLUMN_POSITION + " INTEGER NOT NULL, "
                    + "PRIMARY KEY (" + COLUMN_PATH + ", " + COLUMN_CATEGORY + "))");
            // Category first, for the WHERE_IN_CATEGORY lookups.
            db.execSQL("CREATE INDEX article_categories_category ON " + TABLE_CATEGORIES
                    + " (" + COLUMN_CATEGORY + ", " + COLUMN_PATH + ")");
        }

        /**
         * The store is a cache of the site, so an older schema is simply rebuilt.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTICLES);
            onCreate(db);
        }
    }


    // LISTS (background thread, result on the main thread)

    /**
     * The first page.
     */
    public void getArticles(Observer<Articles> observer) {
        // An empty array, not null: query copies the arguments when it adds LIMIT and OFFSET.
        listAsync(null, new String[0], PAGE_SIZE, 0, observer);
    }

    /**
     * Page "page" (1-based; anything below 1 reads as 1).
     */
    public void getArticlesOnPage(int page, Observer<Articles> observer) {
        listAsync(null, new String[0], PAGE_SIZE, offset(page), observer);
    }

    /**
     * Every stored article dated the same as or after the article at path; an unknown path gives
     * an empty list.
     */
    public void getArticlesSince(String path, Observer<Articles> observer) {
        // A path that does not normalise gives the empty list without touching the database.
        String normalised = Normalise.articlePath(path);
        if (normalised == null) {
            emptyAsync(observer);
        } else {
            listAsync(WHERE_SINCE, new String[]{normalised}, -1, 0, observer);
        }
    }

    /**
     * Page "page" of the category.
     */
    public void getArticlesWithCategory(String category, int page, Observer<Articles> observer) {
        getArticlesWithCategoryOnPage(category, page, observer);
    }

    /**
     * Page "page" of the category.
     */
    public void getArticlesWithCategoryOnPage(String category, int page, Observer<Articles> observer) {
        String name = categoryName(category);
        if (name == null) {
            emptyAsync(observer);
        } else {
            listAsync(WHERE_IN_CATEGORY, new String[]{name}, PAGE_SIZE, offset(page), observer);
        }
    }

    /**
     * The category's articles dated the same as or after (orNewer) or strictly after the article
     * at path; an unknown path gives an empty list, and a null path the category's first page.
     */
    public void getArticlesWithCategorySince(String category, String path, boolean orNewer, Observer<Articles> observer) {
        String name = categoryName(category);
        String normalised = Normalise.articlePath(path);
        if (name == null) {
            emptyAsync(observer);
        } else if (normalised == null) {
            listAsync(WHERE_IN_CATEGORY, new String[]{name}, PAGE_SIZE, 0, observer);
        } else {
            // Arguments bind in the order of the ? marks: category name first, then path.
            listAsync(WHERE_IN_CATEGORY + " AND " + (orNewer ? WHERE_SINCE : WHERE_NEWER),
                    new String[]{name, normalised}, -1, 0, observer);
        }
    }

    /**
     * Every unread article.
     */
    public void getUnreadArticles(Observer<Articles> observer) {
        // Bound as text; the INTEGER column's affinity makes '1' compare as the number 1.
        listAsync("unread = ?", new String[]{"1"}, -1, 0, observer);
    }

    /**
     * Every starred article.
     */
    public void getStarredArticles(Observer<Articles> observer) {
        listAsync("starred = ?", new String[]{"1"}, -1, 0, observer);
    }

    /**
     * The newest 90.
     */
    public void getMaxPagedArticles(Observer<Articles> observer) {
        listAsync(null, new String[0], MAX_PAGED, 0, observer);
    }

    /**
     * The category's newest 90.
     */
    public void getMaxPagedArticlesForCategory(String category, Observer<Articles> observer) {
        String name = categoryName(category);
        if (name == null) {
            emptyAsync(observer);
        } else {
            listAsync(WHERE_IN_CATEGORY, new String[]{name}, MAX_PAGED, 0, observer);
        }
    }

    /**
     * Blocking getArticlesSince, for the DashClock extension (already on a worker thread).
     */
    public Articles dashClockBlockingArticlesSince(String path) {
        String normalised = Normalise.articlePath(path);
        if (normalised == null) {
            return new Articles();
        }
        // Runs on the calling thread and returns the list instead of delivering it.
        return query(WHERE_SINCE, new String[]{normalised}, -1, 0, true);
    }


    // SINGLE ARTICLES (blocking)

    /**
     * The stored article with everything (content included), or null.
     */
    public Article getArticle(String path) {
        return single(path, true);
    }

    /**
     * The stored article without its content (the comment screen reads the content through
     * getArticle when it needs it), or null.
     */
    public Article getArticleForComments(String path) {
        return single(path, false);
    }

    /**
     * True if the article at path is stored under the category.
     */
    public boolean articleHasCategory(String category, String path) {
        String name = categoryName(category);
        String normalised = Normalise.articlePath(path);
        if (name == null || normalised == null) {
            return false;
        }
        // The category is resolved first, so a name, XMLName or path all match the stored name.
        Cursor cursor = db.rawQuery("SELECT 1 FROM article_categories WHERE path = ? AND category = ? LIMIT 1",
                new String[]{normalised, name});
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }


    // WRITES

    /**
     * Stores the articles not stored yet and refreshes the rest (see store), in one transaction.
     * Then each newly stored article is passed to onNext, in the order given, and onCompleted
     * follows. New articles are stored unread when markNewUnread is set, otherwise with their own
     * unread flag.
     */
    public void createArticles(Articles articles, Observer<Article> observer, final boolean markNewUnread) {
        // A copy, since the caller goes on to hand the same list to the UI.
        final List<Article> batch = articles == null ? new ArrayList<Article>() : new ArrayList<Article>(articles);
        new ThreadedObservable<>(new Observable.OnSubscribe<Article>() {
            @Override
            public void call(Subscriber<? super Article> subscriber) {
                List<Article> created = new ArrayList<>();
                try {
                    // One transaction for the batch: a failure rolls every article back and none
                    // is reported as created.
                    db.beginTransaction();
                    try {
                        for (Article article : batch) {
                            if (store(article, markNewUnread)) {
                                created.add(article);
                            }
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } catch (RuntimeException e) {
                    subscriber.onError(e);
                    return;
                }
                // onNext only after the commit, so observers never see an article that was rolled
                // back.
                for (Article article : created) {
                    subscriber.onNext(article);
                }
                subscriber.onCompleted();
            }
        }, observer);
    }

    /**
     * Blocking single createArticles: true if the article was new and got stored, false if it
     * was already stored (and has been refreshed).
     */
    public boolean createArticle(Article article, boolean markNewUnread) {
        // Nests inside a transaction the caller already holds, and commits only with it.
        db.beginTransaction();
        try {
            boolean created = store(article, markNewUnread);
            db.setTransactionSuccessful();
            return created;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Stores or refreshes the article (keeping the stored starred and unread flags) and returns
     * what is stored now. An article without a path cannot be stored and is returned as given.
     */
    public Article updateOrAddArticle(Article article) {
        // false: an existing row keeps its flags, and a new one takes the article's own.
        createArticle(article, false);
        // Read back so fields left empty in the input come from the stored row.
        Article stored = getArticle(article.getPath());
        return stored == null ? article : stored;
    }

    /**
     * Marks the articles at the paths as read.
     */
    public void setAllArticlesAsRead(List<String> paths) {
        // null means nothing to mark; an empty list still opens and commits an empty transaction.
        if (paths == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_UNREAD, 0);
        db.beginTransaction();
        try {
            for (String path : paths) {
                String normalised = Normalise.articlePath(path);
                // Paths that do not normalise are skipped, not treated as an error.
                if (normalised != null) {
                    db.update(TABLE_ARTICLES, values, "path = ?", new String[]{normalised});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Marks the given articles as read.
     */
    public void setAllArticlesAsRead(Articles articles) {
        List<String> paths = new ArrayList<>();
        if (articles != null) {
            for (Article article : articles) {
                paths.add(article.getPath());
            }
        }
        setAllArticlesAsRead(paths);
    }

    /**
     * Sets the starred flag; onNext gets whether a stored article was changed.
     */
    public void setArticleToStarred(boolean starred, String path, Observer<Boolean> observer) {
        setFlagAsync(COLUMN_STARRED, starred, path, observer);
    }

    /**
     * Sets the unread flag; onNext gets whether a stored article was changed.
     */
    public void setArticleToUnread(boolean unread, String path, Observer<Boolean> observer) {
        setFlagAsync(COLUMN_UNREAD, unread, path, observer);
    }

    /**
     * Keeps the newest BaseFlavourValues.CLEAR_ARTICLES_OVER articles and deletes the older ones,
     * except starred ones, which are never deleted.
     */
    public void clearArticlesOverNumberOfEntries() {
        db.beginTransaction();
        try {
            // Starred rows are never deleted but still take places in the newest-N window: with
            // CLEAR_ARTICLES_OVER at 100 and 10 starred among the newest 100, 90 unstarred stay.
            db.delete(TABLE_ARTICLES,
                    "starred = 0 AND path NOT IN (SELECT path FROM articles" + ORDER + " LIMIT ?)",
                    new String[]{String.valueOf(BaseFlavourValues.CLEAR_ARTICLES_OVER)});
            // Category rows are not removed with their article, so rows whose article is gone are
            // cleared here.
            db.delete(TABLE_CATEGORIES, "path NOT IN (SELECT path FROM articles)", null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }


    // INTERNALS

    /**
     * Inserts the article if its path is not stored yet (true), otherwise refreshes the stored
     * row (false): date always; title, author, thumb, summary, content and identifier when the
     * new value is not empty; the categories when the article has any. Starred and unread stay
     * as stored. An article without a path is skipped (false). Call inside a transaction.
     */
    private boolean store(Article article, boolean markNewUnread) {
        String path = article.getPath();
        // An article whose path comes back empty is skipped, so no row ever has an empty key.
        if ("".equals(path)) {
            return false;
        }

        boolean exists;
        // Existence decides insert or update; starred and unread are written only on insert.
        Cursor cursor = db.rawQuery("SELECT 1 FROM articles WHERE path = ?", new String[]{path});
        try {
            exists = cursor.moveToFirst();
        } finally {
            cursor.close();
        }

        ContentValues values = new ContentValues();
        // The date is always overwritten, so a re-dated article moves in the ordering.
        values.put(COLUMN_DATE, article.getDate());
        // Empty fields are left out so a partial article never blanks stored text.
        putIfNotEmpty(values, COLUMN_TITLE, article.getTitle());
        putIfNotEmpty(values, COLUMN_AUTHOR, article.getAuthor());
        putIfNotEmpty(values, COLUMN_THUMB, article.getThumb());
        putIfNotEmpty(values, COLUMN_SUMMARY, article.getSummary());
        putIfNotEmpty(values, COLUMN_CONTENT, article.getContent());
        putIfNotEmpty(values, COLUMN_IDENTIFIER, article.getIdentifier());

        if (exists) {
            db.update(TABLE_ARTICLES, values, "path = ?", new String[]{path});
            // No categories keeps the stored ones; any categories replace them all.
            if (!article.getCategories().isEmpty()) {
                writeCategories(path, article.getCategories());
            }
            return false;
        }

        if (markNewUnread) {
            // Sets the flag on the caller's Article too, so the object later passed to onNext
            // reads as unread.
            article.setUnread(true);
        }
        values.put(COLUMN_PATH, path);
        values.put(COLUMN_STARRED, article.isStarred() ? 1 : 0);
        values.put(COLUMN_UNREAD, article.isUnread() ? 1 : 0);
        // Throws on failure, so in a batch the whole transaction rolls back instead of one row
        // going missing.
        db.insertOrThrow(TABLE_ARTICLES, null, values);
        writeCategories(path, article.getCategories());
        return true;
    }

    private static void putIfNotEmpty(ContentValues values, String column, String value) {
        if (value != null && !"".equals(value)) {
            values.put(column, value);
        }
    }

    private void writeCategories(String path, List<String> categories) {
        // Clears the old set first, so categories the feed dropped do not linger.
        db.delete(TABLE_CATEGORIES, "path = ?", new String[]{path});
        int position = 0;
        for (String category : categories) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_PATH, path);
            values.put(COLUMN_CATEGORY, category);
            // Positions keep feed order; a skipped duplicate still uses a number, so News, News,
            // Apps stores positions 0 and 2.
            values.put(COLUMN_POSITION, position++);
            // A category repeated in the feed is kept once.
            db.insertWithOnConflict(TABLE_CATEGORIES, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    private void setFlagAsync(final String column, final boolean value, String path, Observer<Boolean> observer) {
        // Normalised on the calling thread; an unusable path reports false without a query.
        final String normalised = Normalise.articlePath(path);
        new ThreadedObservable<>(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                int changed = 0;
                try {
                    if (normalised != null) {
                        ContentValues values = new ContentValues();
                        values.put(column, value ? 1 : 0);
                        changed = db.update(TABLE_ARTICLES, values, "path = ?", new String[]{normalised});
                    }
                } catch (RuntimeException e) {
                    subscriber.onError(e);
                    return;
                }
                // update counts matched rows, so setting a flag to the value it already has still
                // reports true.
                subscriber.onNext(changed > 0);
                subscriber.onCompleted();
            }
        }, observer);
    }

    /**
     * limit below 0 means no limit, and offset is then ignored.
     */
    private void listAsync(final String where, final String[] args, final int limit, final int offset, Observer<Articles> observer) {
        new ThreadedObservable<>(new Observable.OnSubscribe<Articles>() {
            @Override
            public void call(Subscriber<? super Articles> subscriber) {
                Articles articles;
                try {
                    articles = query(where, args, limit, offset, true);
                } catch (RuntimeException e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(articles);
                subscriber.onCompleted();
            }
        }, observer);
    }

    /**
     * An empty list, delivered the same way as a query's result.
     */
    private void emptyAsync(Observer<Articles> observer) {
        new ThreadedObservable<>(new Observable.OnSubscribe<Articles>() {
            @Override
            public void call(Subscriber<? super Articles> subscriber) {
                // Still goes through ThreadedObservable so callers get the same threading as a
                // real query.
                subscriber.onNext(new Articles());
                subscriber.onCompleted();
            }
        }, observer);
    }

    private Article single(String path, boolean withContent) {
        String normalised = Normalise.articlePath(path);
        if (normalised == null) {
            return null;
        }
        // path is the primary key, so at most one row comes back.
        Articles articles = query("path = ?", new String[]{normalised}, 1, 0, withContent);
        return articles.isEmpty() ? null : articles.get(0);
    }

    /**
     * Runs "SELECT ... FROM articles [WHERE where] ORDER BY date DESC, path ASC [LIMIT ? OFFSET
     * ?]" with the values bound as arguments (limit below 0: no limit), then loads the
     * categories of the rows found.
     */
    private Articles query(String where, String[] args, int limit, int offset, boolean withContent) {
        StringBuilder sql = new StringBuilder("SELECT ")
                .append(withContent ? COLUMNS_WITH_CONTENT : COLUMNS_WITHOUT_CONTENT)
                .append(" FROM articles");
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        sql.append(ORDER);
        String[] bound = args;
        if (limit >= 0) {
            sql.append(" LIMIT ? OFFSET ?");
            // LIMIT and OFFSET values are bound after the where arguments, matching the order of
            // the ? marks.
            bound = new String[args.length + 2];
            System.arraycopy(args, 0, bound, 0, args.length);
            bound[args.length] = String.valueOf(limit);
            bound[args.length + 1] = String.valueOf(offset);
        }

        Articles articles = new Articles();
        Map<String, Article> byPath = new HashMap<>();
        Cursor cursor = db.rawQuery(sql.toString(), bound);
        try {
            while (cursor.moveToNext()) {
                Article article = new Article();
                article.setPath(cursor.getString(0));
                article.setTitle(cursor.getString(1));
                article.setAuthor(cursor.getString(2));
                article.setThumb(cursor.getString(3));
                article.setDate(cursor.getLong(4));
                article.setStarred(cursor.getInt(5));
                article.setUnread(cursor.getInt(6));
                article.setSummary(cursor.getString(7));
                article.setIdentifier(cursor.getString(8));
                if (withContent) {
                    article.setContent(cursor.getString(9));
                }
                articles.add(article);
                // Paths are unique in the table, so the map holds one entry per row.
                byPath.put(article.getPath(), article);
            }
        } finally {
            cursor.close();
        }

        loadCategories(articles, byPath);
        return articles;
    }

    private void loadCategories(Articles articles, Map<String, Article> byPath) {
        // Batches of 200: 450 articles take three queries, of 200, 200 and 50 paths.
        for (int start = 0; start < articles.size(); start += PATHS_PER_QUERY) {
            int end = Math.min(start + PATHS_PER_QUERY, articles.size());
            String[] paths = new String[end - start];
            StringBuilder placeholders = new StringBuilder();
            for (int i = start; i < end; i++) {
                paths[i - start] = articles.get(i).getPath();
                // One ? per path: three paths give "?, ?, ?".
                placeholders.append(i == start ? "?" : ", ?");
            }
            Cursor cursor = db.rawQuery("SELECT path, category FROM article_categories WHERE path IN ("
                    + placeholders + ") ORDER BY path, position", paths);
            try {
                while (cursor.moveToNext()) {
                    // Rows whose path is not in this result are skipped.
                    Article article = byPath.get(cursor.getString(0));
                    if (article != null) {
                        article.addCategory(cursor.getString(1));
                    }
                }
            } finally {
                cursor.close();
            }
        }
    }

    private static int offset(int page) {
        // Page 3 starts at row 36; page 0 or -2 reads as page 1, offset 0.
        return (Math.max(page, 1) - 1) * PAGE_SIZE;
    }

    /**
     * The Category.name a caller's category string stands for: matched against name, then
     * XMLName, then path of every known category; an unknown string is used as given.
     */
    private static String categoryName(String category) {
        // null makes every caller return an empty result.
        if (category == null) {
            return null;
        }
        // Three separate passes, so a name match wins over another category's XMLName match, and
        // XMLName over path.
        for (Category c : OMGFlavourValues.ALL_CATEGORIES) {
            if (category.equals(c.name)) return c.name;
        }
        for (Category c : OMGFlavourValues.ALL_CATEGORIES) {
            if (category.equals(c.XMLName)) return c.name;
        }
        for (Category c : OMGFlavourValues.ALL_CATEGORIES) {
            if (category.equals(c.path)) return c.name;
        }
        // Unknown strings pass through unchanged, so categories outside ALL_CATEGORIES still match
        // stored rows.
        return category;
    }
}
