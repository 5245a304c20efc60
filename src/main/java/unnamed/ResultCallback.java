package unnamed;

/**
 * onSuccess receives a K value and onFailure receives a T value. The two may be different types.
 */
public interface ResultCallback<K, T> {

    void onFailure(T t);

    void onSuccess(K k);


}
