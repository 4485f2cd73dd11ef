/*
 * Declares one method, step(), with no arguments and no result, for implementers to provide.
 */
package unnamed;

public interface Tickable {

    void step();
}
