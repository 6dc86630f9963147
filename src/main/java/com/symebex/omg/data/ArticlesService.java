/*
 * Gives the app its articles. Read-only queries go straight to the local article data source.
 * Fetch methods first check connectivity and then run a remote request through the spice manager
 * with an always-expired cache duration, so cached responses are never treated as fresh. Each
 * result is stored locally and then passed to the caller's observer as a Triplet, which holds the
 * articles, how a list should merge them, and the request source that asked for them. Read,
 * starred and notification state are written locally and also announced through application-level
 * events. It also builds the HTML page that presents one article.
 */
package com.symebex.omg.data;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.symebex.omg.Normalise;
import com.symebex.omg.OMGApplication;
import com.symebex.omg.network.WordPressGetArticle;
import com.symebex.omg.network.WordPressGetArticlesArchive;
import com.symebex.omg.network.WordPressGetArticlesInCategoryOnPage;
import com.symebex.omg.network.WordPressGetArticlesOnPage;
import com.symebex.omg.network.WordPressGetLatestArticles;
import com.symebex.omg.network.WordPressGetLatestArticlesInCategory;
import com.symebex.omg.rx.SimpleObserver;
import com.symebex.omg.rx.ThreadedObservable;
import com.symebex.omg.util.NetworkService;
import com.symebex.omg.util.NoNetworkException;
import com.symebex.omg.util.Triplet;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

public class ArticlesService {
    final SpiceManager spiceManager;
    final ArticleDataSource dataSource;
    final NetworkService network;
    final SharedPreferences preferences;

    /**
     * Request identifier strings. The archive constant holds the same value as GET_LATEST_ID, so
     * the two compare equal.
     */
    public static final String GET_LATEST_ID = "get-latest";
    public static final String GET_LATEST_ARCHIVE_ID = "get-latest";
    public static final String GET_LATEST_ON_PAGE_ID = "get-latest-on-page";
    public static final String GET_LATEST_IN_CATEGORY = "get-latest-in-category";
    public static final String GET_LATEST_IN_CATEGORY_ON_PAGE = "get-latest-in-category-on-page";
    public static final String GET_LATEST_ARTICLE = "get-latest-article";

    /**
     * Records which list action started a request. Each fetch hands it back untouched inside its
     * result.
     */
    public enum RequestSource {REFRESH, FOOTER}

    /**
     * Tells the receiving list how to merge a delivered batch. Fetches of the newest articles use
     * PREPEND_IF_NEW and page loads use ADD.
     */
    public enum ArticleStream {PREPEND_IF_NEW, ADD, REMOVE}

    @Inject
    public ArticlesService(SpiceManager spiceManager, ArticleDataSource articleDataSource, NetworkService networkService, SharedPreferences preferenceStore) {
        this.spiceManager = spiceManager;
        this.dataSource = articleDataSource;
        this.network = networkService;
        this.preferences = preferenceStore;
    }

    /**
     * The data source method takes the category name first and the path second, so the arguments
     * are passed in swapped order.
     */
    public boolean articleHasCategory(String path, String categoryXmlName) {
        return dataSource.articleHasCategory(categoryXmlName, path);
    }

    public void getMaxPaged(Observer<Articles> endlessObserver) {
        dataSource.getMaxPagedArticles(endlessObserver);
    }

    public void getMaxPagedForCategory(String categoryXmlName, Observer<Articles> endlessObserver) {
        dataSource.getMaxPagedArticlesForCategory(categoryXmlName, endlessObserver);
    }

    public void get(Observer<Articles> observer) {
        dataSource.getArticles(observer);
    }

    /**
     * Network-only fetch of the newest articles. With no connection the observer gets a
     * NoNetworkException and no request is sent.
     */
    public void getLatest(final String cacheKey, final RequestSource requestSource, final Observer<Triplet<Articles, ArticleStream, RequestSource>> observer) {
        if (!network.isNetworkAvailable()) {
            observer.onError(new NoNetworkException());
        } else {
            spiceManager.execute(new WordPressGetLatestArticles(), cacheKey, DurationInMillis.ALWAYS_EXPIRED, new RequestListener<Articles>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    observer.onError(e);
                }

                @Override
                public void onRequestSuccess(Articles articles) {
                    // Freshly fetched articles are flagged unread before they are stored, so they
                    // count as new until they are opened.
                    for (Article article : articles) {
                        article.setUnread(true);
                    }
                    // This is the only createArticles call here that passes true. When storing
                    // completes, the article lists shown in the foreground are refreshed, while
                    // the caller is notified just below without waiting for that completion.
                    dataSource.createArticles(articles, new SimpleObserver<Article>() {
                        @Override
                        public void onCompleted() {
                            OMGApplication.refreshActiveArticleListsFromForeground();
                        }
                    }, true);
                    // The result carries the fetched articles, PREPEND_IF_NEW and the caller's own
                    // request source, then the stream completes.
                    observer.onNext(new Triplet<>(articles, ArticleStream.PREPEND_IF_NEW, requestSource));
                    observer.onCompleted();
                }
            });
        }
    }

    /**
     * Fetches one archive page for a path and page number. It stores the page without the
     * foreground refresh or unread flagging and reports it with PREPEND_IF_NEW, like a latest
     * fetch.
     */
    public void getArticleArchives(final String path, final Integer page, final String cacheKey,
                                   final RequestSource requestSource, final Observer<Triplet<Articles, ArticleStream, RequestSource>> observer) {
        if (!network.isNetworkAvailable()) {
            observer.onError(new NoNetworkException());
        } else {
            spiceManager.execute(new WordPressGetArticlesArchive(path, page), cacheKey, DurationInMillis.ALWAYS_EXPIRED, new RequestListener<Articles>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    observer.onError(e);
                }

                @Override
                public void onRequestSuccess(Articles articles) {
                    dataSource.createArticles(articles, new SimpleObserver<Article>(), false);
                    observer.onNext(new Triplet<>(articles, ArticleStream.PREPEND_IF_NEW, requestSource));
                    observer.onCompleted();
                }
            });
        }
    }

    /**
     * Serves a page of latest articles from local storage when that page is full, and falls back
     * to the network otherwise.
     */
    public void getLatestOnPage(final String cacheKey, final RequestSource requestSource, final int page, final Observer<Triplet<Articles, ArticleStream, RequestSource>> observer) {
        dataSource.getArticlesOnPage(page, new SimpleObserver<Articles>() {
            @Override
            public void onNext(Articles articles) {
                // A stored page of exactly 18 articles is delivered as is with ADD. Any other
                // count triggers a remote fetch of the same page; for example, 12 cached articles
                // go to the network.
                if (articles.size() == 18) {
                    observer.onNext(new Triplet<>(articles, ArticleStream.ADD, requestSource));
                    observer.onCompleted();
                } else {
                    if (!network.isNetworkAvailable()) {
                        observer.onError(new NoNetworkException());
                        observer.onCompleted();
                    } else {
                        // On success the observer receives the network result rather than the
                        // partial local page, after it has been stored.
                        spiceManager.execute(new WordPressGetArticlesOnPage(page), cacheKey, DurationInMillis.ALWAYS_EXPIRED, new RequestListener<Articles>() {
                            @Override
                            public void onRequestFailure(SpiceException e) {
                                observer.onError(e);
                                observer.onCompleted();
                            }

                            @Override
                            public void onRequestSuccess(final Articles articles) {
                                dataSource.createArticles(articles, new SimpleObserver<Article>(), false);
                                observer.onNext(new Triplet<>(articles, ArticleStream.ADD, requestSource));
                                observer.onCompleted();
                            }
                        });
                    }
                }
            }
        });
    }

    public void getInCategory(String categoryXMLName, int page, Observer<Articles> subscriber) {
        dataSource.getArticlesWithCategory(categoryXMLName, page, subscriber);
    }

    /**
     * Network-only fetch of the newest articles in one category. Results are stored with the
     * foreground refresh on completion, but without the unread flag that getLatest sets.
     */
    public void getLatestInCategory(String cacheKey, final RequestSource requestSource, final String categoryPath, final Observer<Triplet<Articles, ArticleStream, RequestSource>> handler) {
        if (!network.isNetworkAvailable()) {
            handler.onError(new NoNetworkException());
        } else {
            spiceManager.execute(new WordPressGetLatestArticlesInCategory(categoryPath), cacheKey, DurationInMillis.ALWAYS_EXPIRED, new RequestListener<Articles>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    handler.onError(e);
                }

                @Override
                public void onRequestSuccess(final Articles articles) {
                    dataSource.createArticles(articles, new SimpleObserver<Article>() {
                        @Override
                        public void onCompleted() {
                            OMGApplication.refreshActiveArticleListsFromForeground();
                        }
                    }, false);

                    handler.onNext(new Triplet<>(articles, ArticleStream.PREPEND_IF_NEW, requestSource));
                    handler.onCompleted();
                }
            });
        }
    }

    /**
     * Connectivity is checked before local storage is read, so with no connection even a full
     * cached page is not served.
     */
    public void getLatestInCategoryOnPage(final String cacheKey, final RequestSource requestSource, final String categoryPath, final int page, final Observer<Triplet<Articles, ArticleStream, RequestSource>> observer) {
        if (!network.isNetworkAvailable()) {
            observer.onError(new NoNetworkException());
        } else {
            dataSource.getArticlesWithCategoryOnPage(categoryPath, page, new SimpleObserver<Articles>() {
                @Override
                public void onNext(Articles articles) {
                    // Uses the same 18-article test as getLatestOnPage. On both branches the
                    // observer receives onNext or onError but no onCompleted.
                    if (articles.size() == 18) {
                        observer.onNext(new Triplet<>(articles, ArticleStream.ADD, requestSource));
                    } else {
                        spiceManager.execute(new WordPressGetArticlesInCategoryOnPage(categoryPath, page), cacheKey, DurationInMillis.ALWAYS_EXPIRED, new RequestListener<Articles>() {
                            @Override
                            public void onRequestFailure(SpiceException e) {
                                observer.onError(e);
                            }

                            @Override
                            public void onRequestSuccess(final Articles articles) {
                                dataSource.createArticles(articles, new SimpleObserver<Article>(), false);
                                observer.onNext(new Triplet<>(articles, ArticleStream.ADD, requestSource));
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * A null path means there is no reference article, so every stored article is returned.
     */
    public void getSince(String articlePath, Observer<Articles> observer) {
        if (articlePath == null) {
            dataSource.getArticles(observer);
        } else {
            dataSource.getArticlesSince(articlePath, observer);
        }
    }

    public void getInCategorySince(String categoryXMLName, String articlePath, boolean orNewer, Observer<Articles> observer) {
        dataSource.getArticlesWithCategorySince(categoryXMLName, articlePath, orNewer, observer);
    }

    public void getUnread(Observer<Articles> observer) {
        dataSource.getUnreadArticles(observer);
    }

    public void getStarred(Observer<Articles> observer) {
        dataSource.getStarredArticles(observer);
    }

    /**
     * Updates storage first, then raises an application event carrying the same list of paths.
     */
    public void setAllToRead(List<String> paths) {
        dataSource.setAllArticlesAsRead(paths);
        OMGApplication.markAllAsReadEvent(paths);
    }

    public Article getArticle(String path) {
        return dataSource.getArticle(path);
    }

    public Article getArticleForComments(String path) {
        return dataSource.getArticleForComments(path);
    }

    /**
     * The storage result goes to an empty SimpleObserver. The favourite event is raised straight
     * after the call, not after storage finishes.
     */
    public void setArticleToStarred(boolean starred, String path) {
        dataSource.setArticleToStarred(starred, path, new SimpleObserver<>());
        OMGApplication.favouriteEvent(path, starred);
    }

    /**
     * Follows the same pattern as starring: a local update with an empty observer, then a
     * mark-as-read event that carries the unread flag.
     */
    public void setArticleToUnread(boolean unread, String path) {
        dataSource.setArticleToUnread(unread, path, new SimpleObserver<>());
        OMGApplication.markAsReadEvent(path, unread);
    }

    /**
     * Fetches one article by URL, then adds it to storage or updates the stored copy, and emits
     * the stored article.
     */
    public void getLatestArticle(final String cacheKey, final String url, final Observer<Article> observer) {
        if (!network.isNetworkAvailable()) {
            observer.onError(new NoNetworkException());
        } else {
            // The first character of url is dropped before normalising; for example,
            // '/some-article/' becomes 'some-article/'. An empty url makes substring throw here,
            // before any request is sent.
            String slug = Normalise.articlePath(url.substring(1));
            spiceManager.execute(new WordPressGetArticle(slug), cacheKey, DurationInMillis.ALWAYS_EXPIRED, new RequestListener<Articles>() {
                @Override
                public void onRequestFailure(SpiceException e) {
                    observer.onError(e);
                }

                @Override
                public void onRequestSuccess(final Articles articles) {
                    // An empty response makes get(0) throw. That exception is passed to the
                    // observer as an error instead of escaping the listener.
                    try {
                        Article article = articles.get(0);
                        observer.onNext(dataSource.updateOrAddArticle(article));
                        observer.onCompleted();
                        // The foreground lists are refreshed only after the observer has
                        // completed.
                        OMGApplication.refreshActiveArticleListsFromForeground();
                    } catch (IndexOutOfBoundsException ee) {
                        observer.onError(ee);
                    }
                }
            });
        }
    }

    public void clearOverLimit() {
        dataSource.clearArticlesOverNumberOfEntries();
    }

    /**
     * Removes the stored last-notified article path on a background observable, unless the article
     * being viewed is older than the notified one.
     */
    public void clearLastNotifyPath(final String path) {
        // When no path is stored there is nothing to clear, so no background work is started.
        final String lastPath = preferences.getString("last-notified-path", null);
        if (lastPath != null) {
            new ThreadedObservable<>(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    boolean shouldClear = true;
                    // check if this is a valid article and clear the cached notification
                    if (path == null || path.equals(lastPath)) {

                    } else {
                        Article current = getArticle(path);
                        Article lastNotifiedArticle = getArticle(lastPath);

                        // if they're valid, only clear if the viewed article is newer than the one we're trying to clear
                        if (current != null && lastNotifiedArticle != null) {
                            if (current.getDate() >= lastNotifiedArticle.getDate()) {
                                shouldClear = true;
                            } else {
                                shouldClear = false;
                            }
                        } else {
                            shouldClear = false;
                        }
                    }

                    if (shouldClear) {
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.remove("last-notified-path");
                        edit.apply();
                    }
                    // Completes whether or not anything was removed. apply writes the preference
                    // change asynchronously.
                    subscriber.onCompleted();
                }
            }, new SimpleObserver<>());
        }
    }

    /**
     * Article presentation HTML
     */

    public String getArticlePresentationHtml(Article article, boolean withComments, boolean isComments) {
        // Relative time rounded to minutes, measured against the current time at render.
        CharSequence timeSpan = DateUtils.getRelativeTimeSpanString(article.getDate(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        // Combines the article id with a URL built from the same id. It is HTML-encoded where it
        // is written into the comments link attribute.
        String identifier = article.getIdentifier() + " http://www.news-site.example/?p=" + article.getIdentifier();

        // Builds the page by string concatenation. The stylesheet and scripts use relative names,
        // so they resolve against the base URL the page is loaded with.
        String html = "<!DOCTYPE html><head><link rel='stylesheet' type='text/css' href='ubuntu.css'></head><body><div id='primary' class='single'><div class='header-container'>";
        if (!isComments) {
            // The spacer is added only to the article view; the comments view leaves it out.
            html += "<div class='thumbnail-offset'></div>";
        }
        // Title and author are HTML-encoded, but the content is inserted unencoded so its markup
        // renders. The date is the relative time span computed above.
        html += "<div class='entry-header'><h2 class='entry-title'>" + htmlText(article.getTitle()) + "</h2><div class='entry-meta'><span class='author'>" + htmlText(article.getAuthor())
                + "</span><span class='entry-date'>" + timeSpan
                + "</span></div></div></div><div class='entry-container'><div class='entry-content'>" + article.getContent();

        // Comments link
        if (withComments) {
            html = html + "<h2 class='internal-comments-link'><a href='internal://app-comments#disqus_thread' data-disqus-identifier='"+ htmlText(identifier) + "'>Read Comments</a></h2>";
        }

        // Closes the open containers and appends the scripts. The comment service's short name is
        // set before its script loads.
        html = html + "</div></div></div><script src='URI.min.js'></script><script src='magnific-zepto.js'></script></body></html>" +
                "<script type='text/javascript'>var disqus_shortname = 'DISQUS_SHORTNAME';</script><script src='disqus.js'></script></body></html>";
        return html;
    }

    private static String htmlText(Object value) {
        // A null value is written as the literal text null instead of failing. Any other value is
        // converted with toString and then encoded.
        return value == null ? "null" : TextUtils.htmlEncode(value.toString());
    }
}
