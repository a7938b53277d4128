/*
 * Abstract subclass of JobNode that adds no members of its own.
 */
package coroutines;

public abstract class AbstractJob extends JobNode {
}
