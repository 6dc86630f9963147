package com.symebex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.symebex.omg.Normalise;
import com.symebex.omg.data.Article;
import com.symebex.omg.data.XMLConverter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the news site's WordPress server: the "ohso" RSS feeds that the app reads through
 * com.symebex.omg.network.WordPressAPI. A small HTTP server on 127.0.0.1 (an ephemeral port
 * unless one is given) that serves the articles of a data file (stubs/news-articles.tsv by
 * default), newest first, 18 to a page, written as RSS by the app's own XMLConverter.toRss:
 *
 *   /feed?feed=ohso[&paged=N]                       the latest articles
 *   /category/{category}/feed?feed=ohso[&paged=N]   one category (matched ignoring case)
 *   /{article path}?feed=ohso&withoutcomments=1     one article, as a one-item feed
 *   /{archive path}?feed=ohso[&paged=N]             an archive: 2014, 2014/05 or 2014/05/12
 *                                                   (by the article's UTC date), author/{slug},
 *                                                   tag/{tag} or category/{category}
 *
 * A trailing "/feed" on an archive path is allowed. An unknown path, an empty archive or
 * category, and a page past the end give HTTP 404; the latest feed with no articles at all is an
 * empty feed. Only GET is answered; the X-Ohso-App header is not checked. Tests can add (or
 * replace) articles while it runs and count the requests it has answered.
 */
public class NewsServer {

    public static final String DEFAULT_DATA_FILE = "stubs/news-articles.tsv";
    private static final String DATA_RESOURCE = "/news-articles.tsv";
    private static final int PAGE_SIZE = 18;
    private static final int COLUMNS = 10;

    private static final Pattern CATEGORY = Pattern.compile("^/category/(?:.+/)?([^/]+)$");
    private static final Pattern DATE = Pattern.compile("^/(\\d{4})(?:/(\\d{1,2})(?:/(\\d{1,2}))?)?$");
    private static final Pattern AUTHOR = Pattern.compile("^/author/([^/]+)$");
    private static final Pattern TAG = Pattern.compile("^/tag/([^/]+)$");

    /**
     * Guarded by this. Articles carry only their capitalised categories; tags are kept apart.
     */
    private final List<Entry> entries = new ArrayList<>();
    private final AtomicInteger requestCount = new AtomicInteger();
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());

    private HttpServer server;
    private ExecutorService executor;

    private static class Entry {
        final Article article;
        final List<String> tags;

        Entry(Article article, List<String> tags) {
            this.article = article;
            this.tags = tags;
        }
    }

    /**
     * Reads stubs/news-articles.tsv under the working directory, or else /news-articles.tsv
     * from the classpath.
     */
    public NewsServer() throws IOException {
        File file = new File(DEFAULT_DATA_FILE);
        if (file.isFile()) {
            load(new FileInputStream(file), file.getPath());
        } else {
            InputStream in = NewsServer.class.getResourceAsStream(DATA_RESOURCE);
            if (in == null) {
                throw new FileNotFoundException("no " + file.getAbsolutePath() + " and no " + DATA_RESOURCE + " on the classpath");
            }
            load(in, DATA_RESOURCE);
        }
    }

    public NewsServer(String dataFile) throws IOException {
        load(new FileInputStream(dataFile), dataFile);
    }

    /**
     * Starts on an ephemeral port of 127.0.0.1.
     */
    public void start() throws IOException {
        start(0);
    }

    public synchronized void start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "news-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized int getPort() {
        if (server == null) {
            throw new IllegalStateException("not started");
        }
        return server.getAddress().getPort();
    }

    /**
     * For example "http://127.0.0.1:41234", the value to give the app as its "server-url".
     */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /**
     * Adds the article to what is served, or replaces the one with the same path. Its categories
     * should be the capitalised feed names ("News"); a copy is kept.
     */
    public synchronized void addArticle(Article article) {
        Article copy = copyOf(article, Collections.<String>emptyList());
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).article.getPath().equals(copy.getPath())) {
                entries.set(i, new Entry(copy, entries.get(i).tags));
                return;
            }
        }
        entries.add(new Entry(copy, Collections.<String>emptyList()));
    }

    /**
     * Copies of every article served, newest first, as the app would read them.
     */
    public synchronized List<Article> getArticles() {
        List<Article> articles = new ArrayList<>();
        for (Entry entry : sorted()) {
            articles.add(copyOf(entry.article, Collections.<String>emptyList()));
        }
        return articles;
    }

    /**
     * Requests answered so far, whatever their outcome.
     */
    public int requestCount() {
        return requestCount.get();
    }

    /**
     * Each request answered so far, as "path?query" in its raw (encoded) form, oldest first.
     */
    public List<String> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /**
     * Runs the server until the process ends: [port [data file]]; port 0 (the default) picks a
     * free one. Prints the URL.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final NewsServer server = args.length > 1 ? new NewsServer(args[1]) : new NewsServer();
        server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("News server at " + server.getUrl());
        Thread.currentThread().join();
    }


    // REQUESTS

    private void answer(HttpExchange exchange) throws IOException {
        requestCount.incrementAndGet();
        URI uri = exchange.getRequestURI();
        requestLog.add(uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        try {
            if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain; charset=UTF-8", "Only GET\n");
                return;
            }
            List<Article> items = itemsFor(uri.getPath(), query(uri.getRawQuery()));
            if (items == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", "Not found\n");
            } else {
                send(exchange, 200, "application/rss+xml; charset=UTF-8", XMLConverter.toRss(items));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain; charset=UTF-8", e + "\n");
        }
    }

    /**
     * The feed's items, or null for a 404.
     */
    private synchronized List<Article> itemsFor(String rawPath, Map<String, String> query) {
        int page = 1;
        if (query.containsKey("paged")) {
            try {
                page = Integer.parseInt(query.get("paged"));
            } catch (NumberFormatException e) {
                return null;
            }
            if (page < 1) {
                return null;
            }
        }

        String path = Normalise.articlePath(rawPath == null ? "" : rawPath);
        if ("/feed".equals(path) || "".equals(path)) {
            return page(sorted(), page, true);
        }

        Entry single = byPath(path);
        if (single != null) {
            return page == 1 ? Collections.singletonList(withTags(single)) : null;
        }

        if (path.endsWith("/feed")) {
            path = path.substring(0, path.length() - "/feed".length());
        }
        List<Entry> listing = new ArrayList<>();
        Matcher m;
        if ((m = CATEGORY.matcher(path)).matches()) {
            for (Entry entry : sorted()) {
                // The last path segment is compared with category names, ignoring case, so
                // "/category/tech-news" does not match "Tech News"; WordPress category links use
                // the category's slug.
                if (containsIgnoreCase(entry.article.getCategories(), m.group(1))) listing.add(entry);
            }
        } else if ((m = DATE.matcher(path)).matches()) {
            int year = Integer.parseInt(m.group(1));
            Integer month = m.group(2) == null ? null : Integer.valueOf(m.group(2));
            Integer day = m.group(3) == null ? null : Integer.valueOf(m.group(3));
            for (Entry entry : sorted()) {
                ZonedDateTime date = Instant.ofEpochMilli(entry.article.getDate()).atZone(ZoneOffset.UTC);
                if (date.getYear() == year
                        && (month == null || date.getMonthValue() == month)
                        && (day == null || date.getDayOfMonth() == day)) {
                    listing.add(entry);
                }
            }
        } else if ((m = AUTHOR.matcher(path)).matches()) {
            for (Entry entry : sorted()) {
                if (slug(entry.article.getAuthor()).equals(m.group(1))) listing.add(entry);
            }
        } else if ((m = TAG.matcher(path)).matches()) {
            for (Entry entry : sorted()) {
                // As with categories, the segment is compared with tag names rather than tag slugs
                // as WordPress uses, so a multi-word tag is matched only by its spelled-out name.
                if (containsIgnoreCase(entry.tags, m.group(1))) listing.add(entry);
            }
        } else {
            return null;
        }
        return page(listing, page, false);
    }

    /**
     * Page "page" of the entries as feed items; null past the end, and for an empty first page
     * unless emptyIsFine.
     */
    private List<Article> page(List<Entry> listing, int page, boolean emptyIsFine) {
        int from = (page - 1) * PAGE_SIZE;
        if (listing.isEmpty() && page == 1) {
            return emptyIsFine ? new ArrayList<Article>() : null;
        }
        if (from >= listing.size()) {
            return null;
        }
        List<Article> items = new ArrayList<>();
        for (Entry entry : listing.subList(from, Math.min(from + PAGE_SIZE, listing.size()))) {
            items.add(withTags(entry));
        }
        return items;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }


    // DATA

    /**
     * Newest first; equal dates by path, as the app's store orders them.
     */
    private List<Entry> sorted() {
        List<Entry> sorted = new ArrayList<>(entries);
        sorted.sort(new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                int byDate = Long.compare(b.article.getDate(), a.article.getDate());
                return byDate != 0 ? byDate : a.article.getPath().compareTo(b.article.getPath());
            }
        });
        return sorted;
    }

    private Entry byPath(String path) {
        for (Entry entry : entries) {
            if (entry.article.getPath().equals(path)) return entry;
        }
        return null;
    }

    /**
     * The item as served: the article with its tags listed after its categories, in lower case,
     * the way WordPress feeds list tags (ArticlesHandler skips them).
     */
    private static Article withTags(Entry entry) {
        return copyOf(entry.article, entry.tags);
    }

    private static Article copyOf(Article article, List<String> extraCategories) {
        Article copy = new Article();
        copy.setTitle(article.getTitle());
        copy.setPath(article.getPath());
        copy.setAuthor(article.getAuthor());
        copy.setThumb(article.getThumb());
        copy.setDate(article.getDate());
        copy.setSummary(article.getSummary());
        copy.setContent(article.getContent());
        copy.setIdentifier(article.getIdentifier());
        for (String category : article.getCategories()) {
            copy.addCategory(category);
        }
        for (String tag : extraCategories) {
            copy.addCategory(tag.toLowerCase(Locale.ROOT));
        }
        return copy;
    }

    private static boolean containsIgnoreCase(List<String> values, String wanted) {
        for (String value : values) {
            if (value.equalsIgnoreCase(wanted)) return true;
        }
        return false;
    }

    private static String slug(String text) {
        return text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /**
     * Columns, tab-separated: id, path, date (UTC instant such as 2014-05-16T15:40:00Z), author,
     * categories (comma-separated), tags (comma-separated), thumb, title, summary, content.
     * Blank lines and lines starting with # are skipped.
     */
    private void load(InputStream in, String name) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            String line;
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] columns = line.split("\t", -1);
                if (columns.length != COLUMNS) {
                    throw new IOException(name + ":" + number + ": " + columns.length + " columns, not " + COLUMNS);
                }
                Article article = new Article();
                article.setIdentifier(columns[0]);
                article.setPath(columns[1]);
                try {
                    article.setDate(Instant.parse(columns[2]).toEpochMilli());
                } catch (DateTimeParseException e) {
                    throw new IOException(name + ":" + number + ": bad date " + columns[2], e);
                }
                article.setAuthor(columns[3]);
                for (String category : list(columns[4])) {
                    article.addCategory(category);
                }
                article.setThumb(columns[6]);
                article.setTitle(columns[7]);
                article.setSummary(columns[8]);
                article.setContent(columns[9]);
                if (byPath(article.getPath()) != null) {
                    throw new IOException(name + ":" + number + ": path " + article.getPath() + " repeated");
                }
                entries.add(new Entry(article, list(columns[5])));
            }
        } finally {
            reader.close();
        }
    }

    private static List<String> list(String column) {
        List<String> values = new ArrayList<>();
        for (String value : column.split(",")) {
            if (!value.trim().isEmpty()) values.add(value.trim());
        }
        return values;
    }
}
