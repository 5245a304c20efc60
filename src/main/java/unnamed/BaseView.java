/*
 * Generic view contract that pairs a view with its presenter type T.
 */
package unnamed;

/**
 * A view of a contract: it is handed the object that drives it.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

}
