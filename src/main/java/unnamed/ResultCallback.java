package unnamed;

/**
 * onChanged receives a K value and onSuccess receives a T value. The two may be different types.
 */
public interface ResultCallback<K, T> {

    void onSuccess(T t);

    void onChanged(K k);


}
