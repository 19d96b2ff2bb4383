/*
 * Keeps a static registry of engine Modules keyed by name, created on the first addModule call.
 * getModule prints whether the table and the entry exist, then returns the entry or null.
 */
package ysj.sdk;

import java.util.Hashtable;

public class HashModule {
	private static Hashtable hash;

	public static void addModule(String name, engineModule.Module module) {
		if (hash == null) {
			hash = new Hashtable();
		}
		// Hashtable replaces an earlier module under the same name and throws NullPointerException
		// on a null name or module.
		hash.put(name, module);
	}

	public static engineModule.Module getModule(String index) {
		if (hash == null) {
			System.out.println("hash null" + "xxxxxxxxxxxx" + "xx");
			return null;
		} else {
			System.out.println("hash !=null" + "xxxxxxxxxxxx" + "xx");
			if (hash.get(index) == null)
				System.out.println("hash.get(index)==null" + "xxxxxxxxxxxx" + "x");
			else
				System.out.println("hash.get(index)!=null" + "xxxxxxxxxxxx" + "x");
		}
		return (engineModule.Module) hash.get(index);
	}
}
