/*
 * Callback the network monitors invoke after each connectivity event, without details.
 */
package app.support;

public interface ChangeListener {

    void onChange();

}
