/*
 * Declares an empty package-private class with no fields or methods.
 */
package mapModule;

class MapClosure0 {}
