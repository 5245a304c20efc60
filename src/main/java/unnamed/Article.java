/*
 * Read-only view of a news article: title, source, date, link, author, category, image, tags and
 * read state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

public interface Article {
    String getTitle();
    SourceInfo getSource();
    Date getDate();
    String getLink();
    String getAuthor();
    String getCategory();
    String getImageUrl();

    ArrayList<String> getTags();


    boolean isRead();
}
