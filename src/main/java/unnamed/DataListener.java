/*
 * Callback pair that reports either a typed error or a loaded UserData list.
 */
package unnamed;

import java.util.List;

public interface DataListener<T> {

    void onError(T t);

    void onListLoaded(List<UserData> list);

}
