/*
 * Parses an RSS 2.0 stream into Articles with Android's SAX element tree rooted at
 * rss/channel/item, including the namespaced creator, encoded content and thumbnail elements. Each
 * item start creates a fresh Article in the shared item field. The child listeners fill that
 * Article as their elements close, and the item end appends it to items. The list lives in a
 * field, so calling parse again on the same handler appends to the same list and returns it.
 */
package com.symebex.omg.data;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.Html;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ArticlesHandler extends DefaultHandler {

    private Articles items;
    private Article item;

    /**
     * Locale.UK keeps English day and month names parseable whatever the device locale. The
     * pattern expects a day-name abbreviation, a two-digit day, a month abbreviation, a four-digit
     * year, the time and a numeric zone.
     */
    private DateFormat pubDateFormatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss ZZZZ", Locale.UK);

    public ArticlesHandler() {
        this.items = new Articles();
    }

    public Articles parse(InputStream is) {



        RootElement root = new RootElement("rss");
        Element channel = root.getChild("channel");
        Element chanItem = channel.getChild("item");
        Element itemTitle = chanItem.getChild("title");
        Element itemAuthor = chanItem.getChild("http://purl.org/dc/elements/1.1/","creator");
        Element itemLink = chanItem.getChild("link");
        Element itemIdentifier = chanItem.getChild("guid");
        Element itemDescription = chanItem.getChild("description");
        Element itemContent = chanItem.getChild("http://purl.org/rss/1.0/modules/content/",	"encoded");
        Element itemCategory = chanItem.getChild("category");
        Element itemDate = chanItem.getChild("pubDate");
        Element itemThumbnail = chanItem.getChild("http://search.yahoo.com/mrss/", "thumbnail");

        chanItem.setStartElementListener(new StartElementListener(){
                public void start(Attributes attributes) {
                    // Child elements are matched only inside an item, so this runs before any
                    // child listener writes to item.
                    item = new Article();
                }
            });

        chanItem.setEndElementListener(new EndElementListener(){
                public void end() {
                    items.add(item);
                }
            });

        itemTitle.setEndTextElementListener(new EndTextElementListener(){
                public void end(String body) {
                    item.setTitle(body);
                }
            });

        itemAuthor.setEndTextElementListener(new EndTextElementListener(){
                public void end(String body) {
                    item.setAuthor(body);
                }
            });

        itemIdentifier.setEndTextElementListener(new EndTextElementListener(){
                public void end(String body) {
                    item.setIdentifier(body);
                }
            });

        itemLink.setEndTextElementListener(new EndTextElementListener(){
                public void end(String body) {
                    try {
                        URI path = new URI(body);
                        // Scheme, host and query are dropped and only the decoded path, such as
                        // /a/b/, is kept. A malformed link is logged and leaves the path empty.
                        item.setPath(path.getPath());
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });

        itemDescription.setEndTextElementListener(new EndTextElementListener(){
                public void end(String body) {
                    // Html.fromHtml strips tags and decodes entities; getSummary filters the plain
                    // text further when it is read.
                    item.setSummary(Html.fromHtml(body).toString());
                }
            });

        itemThumbnail.setStartElementListener(new StartElementListener(){
                public void start(Attributes attributes) {
                    // The URL comes from an attribute, so it is read at element start; a missing
                    // attribute yields null, which setThumb ignores.
                    item.setThumb(attributes.getValue("url"));
                }
            });

        itemContent.setEndTextElementListener(new EndTextElementListener(){
                public void end(String body) {
                    item.setContent(body);
                }
            });

        itemCategory.setEndTextElementListener(new EndTextElementListener(){
                public void end(String body) {
                    // skip non capitalised categories
                    if (body.length() > 0 && Character.isUpperCase(body.charAt(0))) {
                        item.addCategory(body);
                    }
                }
            });

        itemDate.setEndTextElementListener(new EndTextElementListener(){
                public void end(String body) {
                    try {
                        Date d = pubDateFormatter.parse(body);
                        // A date that fails to parse is logged, and the article keeps its
                        // creation-time default.
                        item.setDate(d.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });





        try {


            // The stream is decoded with the platform default charset of InputStreamReader.
            Reader r =  new BufferedReader(new InputStreamReader(is));

            Xml.parse(r , root.getContentHandler());
            return this.items;
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // On a parse or read failure an empty list is returned, and any items already collected
        // remain only in the field.
        return new Articles();
    }


}
