package com.symebex.omg.data;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit converter for the site's RSS feeds. Responses are parsed with ArticlesHandler; toBody,
 * which RoboSpice's RetrofitObjectPersister uses to write results to its cache, writes the
 * articles back as an RSS document that ArticlesHandler reads again. The same writer (toRss)
 * builds the feeds of the stand-in news server used in tests.
 */
public class XMLConverter implements Converter {

    /**
     * Host put in front of an article's path in the written <link>; ArticlesHandler keeps only
     * the path, so the host never matters to the app.
     */
    public static final String SITE_URL = "http://www.news-site.example";

    private static final String MIME_TYPE = "application/rss+xml; charset=UTF-8";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        InputStream in = null;
        try {
            in = body.in();
            return new ArticlesHandler().parse(in);
        } catch (IOException e) {
            throw new ConversionException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Accepts Articles (any collection of Article) or a single Article. Anything else throws
     * IllegalArgumentException, which RoboSpice reports as a cache saving failure: the request
     * itself still succeeds and the cache entry is dropped.
     */
    @Override
    @SuppressWarnings("unchecked")
    public TypedOutput toBody(Object object) {
        // A single Article is wrapped so that one writer serves both cases.
        Collection<Article> articles;
        if (object instanceof Article) {
            articles = Collections.singletonList((Article) object);
        } else if (object instanceof Collection && allArticles((Collection<?>) object)) {
            articles = (Collection<Article>) object;
        } else {
            throw new IllegalArgumentException("XMLConverter can only write articles, not "
                    + (object == null ? "null" : object.getClass().getName()));
        }
        return new TypedByteArray(MIME_TYPE, toRss(articles).getBytes(UTF_8));
    }

    private static boolean allArticles(Collection<?> objects) {
        for (Object o : objects) {
            if (!(o instanceof Article)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the articles, in the given order, as an RSS 2.0 document with the elements and
     * namespaces ArticlesHandler reads: title, dc:creator, link (SITE_URL + path), guid,
     * description (the summary as HTML), content:encoded, one category per entry, pubDate
     * (RFC 822, UTC) and media:thumbnail when there is a thumb. The output is plain ASCII (other
     * characters are written as character references), so it reads back the same whatever
     * charset the reader assumes.
     */
    public static String toRss(Collection<Article> articles) {
        // SimpleDateFormat is not thread-safe, so each call builds its own. Locale.UK keeps day
        // and month names in English on any device, and UTC makes the zone print as +0000.
        DateFormat pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.UK);
        pubDate.setTimeZone(TimeZone.getTimeZone("UTC"));

        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<rss version=\"2.0\"")
                .append(" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"")
                .append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
                .append(" xmlns:media=\"http://search.yahoo.com/mrss/\">\n");
        xml.append("<channel>\n");
        xml.append("<title>News</title>\n");
        xml.append("<link>").append(SITE_URL).append("</link>\n");
        xml.append("<description>Latest articles</description>\n");
        for (Article article : articles) {
            xml.append("<item>\n");
            element(xml, "title", article.getTitle());
            element(xml, "dc:creator", article.getAuthor());
            element(xml, "link", SITE_URL + article.getPath());
            xml.append("<guid isPermaLink=\"false\">").append(escape(article.getIdentifier())).append("</guid>\n");
            // ArticlesHandler turns the description from HTML into text, so the summary is
            // HTML-encoded first and XML-escaped on top of that.
            element(xml, "description", escape(article.getSummary()));
            element(xml, "content:encoded", article.getContent());
            // Each category becomes its own element. None at all writes no category element.
            for (String category : article.getCategories()) {
                element(xml, "category", category);
            }
            element(xml, "pubDate", pubDate.format(new Date(article.getDate())));
            // An empty thumb writes no thumbnail element.
            if (!"".equals(article.getThumb())) {
                xml.append("<media:thumbnail url=\"").append(escape(article.getThumb())).append("\"/>\n");
            }
            xml.append("</item>\n");
        }
        xml.append("</channel>\n");
        xml.append("</rss>\n");
        return xml.toString();
    }

    private static void element(StringBuilder xml, String name, String text) {
        xml.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append(">\n");
    }

    /**
     * Escapes markup characters and writes every non-ASCII character as a numeric character
     * reference. Characters XML 1.0 does not allow at all (most control characters) are dropped.
     */
    private static String escape(String text) {
        // A null field becomes an empty element instead of failing the whole document.
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); ) {
            // This walks by code point, so a supplementary character becomes one reference. For
            // example, U+1F600 becomes "&#128512;", not two surrogate references.
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    // The numeric form reads the same whether it is decoded as XML or as HTML.
                    out.append("&#39;");
                    break;
                case '\t':
                case '\n':
                    out.append((char) c);
                    break;
                case '\r':
                    // a literal one would be folded into the line break by the parser
                    out.append("&#13;");
                    break;
                default:
                    // An unpaired surrogate comes out of codePointAt as itself and is dropped
                    // here.
                    if (c < 0x20 || (c >= 0xD800 && c <= 0xDFFF) || c == 0xFFFE || c == 0xFFFF) {
                        // not allowed in XML 1.0
                    } else if (c < 0x7F) {
                        out.append((char) c);
                    } else {
                        // DEL (0x7F) and everything above it lands here. This keeps the output
                        // ASCII.
                        out.append("&#").append(c).append(';');
                    }
            }
        }
        return out.toString();
    }
}
