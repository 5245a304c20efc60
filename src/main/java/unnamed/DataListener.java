package unnamed;

import java.util.List;

public interface DataListener<T> {

    void onLoaded(T t);

    void onListLoaded(List<UserData> list);

}
