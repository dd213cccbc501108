/*
 * Adds only an abstract initialize that each subclass must supply.
 */
package sdk.datatower.noop;

public abstract class AbstractCyreLioApi implements CyreLioApi {

    public abstract void initialize();
}
