/*
 * Declares an empty class with no fields or methods.
 */
package Object;

public class Eff_Caiji {
}
