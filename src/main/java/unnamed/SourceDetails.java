/*
 * Mutable description of a news source that implements SourceInfo and adds url and title fields.
 * toString returns the name, so it is null until setName or a direct field write sets it.
 */
package unnamed;

public class SourceDetails implements SourceInfo {
    String name;
    String url;
    String title;
    String description;
    String logoUrl;


    public SourceDetails(){

    }

    /**
     * Only the title is set here; name stays null, so toString returns null for objects built this
     * way.
     */
    public SourceDetails(String title){
        this.title = title;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }



    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public String toString() {
        return getName();
    }




}
