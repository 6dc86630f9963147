/*
 * Holds one feed article's text, path, thumbnail, date, flags and category names, and carries it
 * between Android components as a Parcelable. Setters for strings ignore null, so each string
 * field keeps its non-null default or last value. Two category forms coexist: the raw name list
 * filled by addCategory, and one weighted Category resolved lazily from those names through
 * getWeightedCategoryByTitle. The helper methods build chooser intents that open, comment on or
 * share the article using its path on a fixed site.
 */
package com.symebex.omg.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.symebex.omg.Normalise;
import com.symebex.omg.OMGFlavourValues;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Article implements Parcelable {

    private String articleTitle = "";
    private String path = "";
    private String author = "";
    private Category weightedCategory;
    private String thumb = "";
    /**
     * Defaults to creation time, so an article whose date is never set, or whose date fails to
     * parse, carries the moment it was built.
     */
    private long date = System.currentTimeMillis();
    private int starred = 0;
    private int unread = 0;
    private String summary = "";
    private String content = "";
    private String identifier = "";
    private List<String> categories = new ArrayList<String>();


    public void setTitle (String s) {
        if (s != null) {
            articleTitle = s;
        }
    }
    public String getTitle () { return articleTitle; }

    public void setPath (String path) {
        if (path != null) {
            // The path is stored already normalised; startShareIntent reads this field directly
            // rather than through getPath.
            this.path = Normalise.articlePath(path);
        }
    }
    public String getPath() {
        // An empty path skips normalisation and stays empty, so the URL builders then produce the
        // bare site address.
        return "".equals(path) ? "" : Normalise.articlePath(path);
    }

    public void setAuthor (String a) {
        if (a != null){
            author = a;
        }
    }
    public String getAuthor () {
        return author;
    }


    // THUMB
    public void setThumb (String url) {
        if (url != null) {
            thumb = url;
        }
    }
    public String getThumb () {
        return thumb;
    }


    // DATE
    public void setDate (long date) {
        this.date = date;
    }
    public long getDate () {
        return date;
    }


    // STARRED
    public void setStarred (int i) {
        // Any int is accepted and only 1 counts as starred, so storing 2 makes getStarred return 2
        // but isStarred false; the unread pair follows the same rule.
        starred = i;
    }
    public void setStarred (boolean b) {
        starred = (b) ? 1 : 0;
    }
    public int getStarred () {
        return starred;
    }
    public boolean isStarred () {
        return (starred == 1) ? true : false;
    }


    // UNREAD
    public void setUnread (int i) {
        unread = i;
    }
    public void setUnread (boolean b) {
        unread = (b) ? 1 : 0;
    }
    public int getUnread () {
        return unread;
    }
    public boolean isUnread () {
        return (unread == 1) ? true : false;
    }


    // CATEGORIES
    public void addCategory (String category) { if (category != null) { categories.add(category); } }
    public List<String> getCategories () {
        // Returns the live list rather than a copy, so changes made by callers affect this
        // article; createFromParcel fills it the same way.
        return categories;
    }


    // WEIGHTED CATEGORIES
    public void setWeightedCategory (Category category) {
        if (category != null) {
            weightedCategory = category;
        }
    }

    /**
     * With no category set, this returns OMGFlavourValues.CATEGORIES.get(0) without storing it,
     * so getWeightedCategoryByTitle can still resolve one later.
     */
    public Category getWeightedCategory () {
        if (weightedCategory == null) {
            return OMGFlavourValues.CATEGORIES.get(0);
        }
        return weightedCategory;
    }

    public Category getWeightedCategoryByTitle (Categories c) {
        if (weightedCategory == null) {
            // The result is resolved and cached on the first call; if the lookup yields null,
            // nothing is cached and the next call tries again.
            weightedCategory = c.getWeightedCategoryByTitle(categories);
        }
        return weightedCategory;
    }


    // SUMMARY
    public void setSummary ( String s ) {
        if ( s != null ) { summary = s; }
    }

    public String getSummary () {
        if ("".equals(summary)) {
            return summary;
        }
        // Keeps only letters, digits, ASCII punctuation and plain spaces, so newlines and tabs
        // vanish ("a\nb" becomes "ab") and a curly apostrophe is dropped ("it’s" becomes "its").
        return summary.replaceAll( "[^\\p{L}\\p{N}\\p{Punct} ]", "" );
    }


    // IDENTIFIER
    public String getIdentifier () {
        return identifier;
    }

    public void setIdentifier ( String s ) {
        if ( s != null ) { identifier = s; }
    }



    // CONTENT
    public void setContent ( String s ) {
        if ( s != null ) { content = s; }
    }

    public String getContent () {
        return content;
    }


    public void openCommentsExternally (Context c){
        Intent browserIntent = new Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://www.articles.example" + this.getPath() + "#disqus_thread"));

        // Wrapping the intent in a chooser asks the user to pick an app each time instead of using
        // a saved default.
        browserIntent = Intent.createChooser(browserIntent, "Open article via");
        c.startActivity(browserIntent);
    }





    // COMPARE DATES
    public static class Compare implements Comparator<Article> {
        @Override
        public int compare(Article a1, Article a2) {
            // Compares explicitly instead of subtracting, because casting the difference of two
            // longs to int can overflow or flip sign; sorting with this puts the oldest first.
            return a1.getDate() < a2.getDate() ? -1 : a1.getDate() > a2.getDate() ? 1 : 0;
        }
    } // End Compare





    // PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel exactly, or values land in
        // the wrong fields. Summary and path go through their getters, so a restored copy holds
        // the filtered summary and the normalised path.
        dest.writeString(this.getTitle());
        dest.writeString(this.getPath());
        dest.writeString(this.getIdentifier());
        dest.writeString(this.getAuthor());
        dest.writeString(this.getSummary());
        dest.writeString(this.getContent());
        dest.writeString(this.getThumb());
        dest.writeLong(this.getDate());
        dest.writeInt(this.getStarred());
        dest.writeInt(this.getUnread());
        dest.writeList(this.getCategories());
        // The field itself is written, so a restored article without a category still resolves
        // one by title.
        dest.writeParcelable(weightedCategory, flags);
    }

    public static final Parcelable.Creator<Article> CREATOR
        = new Parcelable.Creator<Article>() {
        public Article createFromParcel(Parcel in) {
            Article a = new Article();
            a.setTitle(in.readString());
            a.setPath(in.readString());
            a.setIdentifier(in.readString());
            a.setAuthor(in.readString());
            a.setSummary(in.readString());
            a.setContent(in.readString());
            a.setThumb(in.readString());
            a.setDate(in.readLong());
            a.setStarred(in.readInt());
            a.setUnread(in.readInt());
            // Reads straight into the new article's list, which bypasses the null check in
            // addCategory.
            in.readList(a.categories, null);
            // A null written for a missing category reads back as null, which setWeightedCategory
            // ignores.
            a.setWeightedCategory(in.<Category>readParcelable(Category.class.getClassLoader()));
            return a;
        }

        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
    // PARCELABLE END





    public void startShareIntent (Context context) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "\"" + this.getTitle() + "\"");
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.getTitle() + "\nhttp://www.articles.example" + this.path);
        sendIntent = Intent.createChooser(sendIntent, "Share this article via");
        context.startActivity(sendIntent);
    }




    public void openExternally (Context c){
        Intent browserIntent = new Intent(
            Intent.ACTION_VIEW,
            Uri.parse("http://www.articles.example" + this.getPath()));

        browserIntent = Intent.createChooser(browserIntent, "Open article via");
        c.startActivity(browserIntent);
    }



}
