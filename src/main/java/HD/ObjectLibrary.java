/*
 * Builds the shared ObjectManage from "mapObject.data" on the first call and runs TransAndroid on
 * it; later calls do nothing, and failures are only printed.
 */
package HD;

import Object.ObjectManage;

public class ObjectLibrary
{
	public static ObjectManage objectManage;
	
	public static void createObject()
	{
		try
		{
			if (objectManage == null)
			{
				objectManage = new ObjectManage("mapObject.data");
				objectManage.TransAndroid();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
