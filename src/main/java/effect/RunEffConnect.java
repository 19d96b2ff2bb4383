/*
 * Declares getMaxY, an integer value supplied by implementing effects.
 */
package effect;

public interface RunEffConnect {

    public int getMaxY() ;

}
