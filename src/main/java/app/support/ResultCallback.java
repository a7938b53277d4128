/*
 * Receives a request's text result; AsyncRequestTask passes null after an IOException.
 */
package app.support;

public interface ResultCallback {

    void back(String result);

}
