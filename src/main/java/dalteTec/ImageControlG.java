/*
 * Caches ImageManage objects in a Hashtable keyed by resource path, so each .img resource is
 * loaded once and shared by every sprite that asks for it.
 */
package dalteTec;

import torleNia.ImageManage;

import java.io.IOException;
import java.util.Hashtable;

public class ImageControlG
{
	private Hashtable hashImage = new Hashtable();

	public ImageControlG()
	{

	}
	
	public ImageManage getImageManage(String imagepath)
	{
		ImageManage imageM=null;
		// On a miss the loader runs. If it throws IOException, the trace is printed, null is
		// returned and nothing is stored, so a later call tries again.
		if(!hashImage.containsKey(imagepath))
		{
			imageM=null;
			try
			{
				imageM = new ImageManage(imagepath);	

				hashImage.put(imagepath,imageM);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			imageM = (ImageManage)hashImage.get(imagepath);	
		}
		return imageM;
	}
	
	/*清空*/
	public void clear(){
		hashImage.clear();
	}

	/*移除图片*/
	public void remove(int diseness,int act)
	{
		// The key is the two numbers joined as decimal text, for example 2 and 15 give "215".
		hashImage.remove(diseness+""+act);
	}

	
}
