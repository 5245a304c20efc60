/*
 * Mutable bean behind the Article interface, with a setter for each field plus a summary and an
 * extras list that the interface does not expose.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

public class ArticleData implements Article {
    /**
     * Every field except tags and extras is package-private, so code in the same package can
     * assign it directly without the setters.
     */
    String title;
    String link;
    SourceInfo source;
    String author;
    String imageUrl;
    String summary;

    boolean read;

    Date date;

    String category;

    /**
     * Both lists are created empty in the constructor and never reassigned, so getTags and
     * getExtras never return null; callers get the live list, and their edits change this object.
     */
    private ArrayList<String> tags;
    private ArrayList<String> extras;

    public ArticleData(){
        tags = new ArrayList<>();
        extras = new ArrayList<>();
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public SourceInfo getSource() {
        return source;
    }

    public void setSource(SourceInfo source) {
        this.source = source;
    }

    @Override
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A new instance starts unread because a boolean field defaults to false.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public ArrayList<String> getTags() {
        return tags;
    }

    @Override
    public boolean isRead() {
        return read;
    }


    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ArrayList<String> getExtras() {
        return extras;
    }
}
