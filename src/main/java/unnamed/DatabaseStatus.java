/*
 * Plain holder for the four numbers parsed from the status file's lines.
 */
package unnamed;

public class DatabaseStatus {
    public long statusTime;
    public long remoteUpdate;
    public long crc;
    public long remoteSize;
}
