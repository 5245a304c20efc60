/*
 * Minimal presenter contract with a single start hook.
 */
package unnamed;

/**
 * A presenter of a contract: start() sets up its view.
 */
public interface BasePresenter {

    void start();

}
