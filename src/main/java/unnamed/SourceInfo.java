/*
 * Read-only view of a news source's name, description and logo URL.
 */
package unnamed;

public interface SourceInfo {
    String getName();
    String getDescription();
    String getLogoUrl();
}
