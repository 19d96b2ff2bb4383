/*
 * Loads images on demand from a packed file that starts with an int key, a short count and that
 * many name/offset pairs, which fill listTable. Each image is read later at offset plus key,
 * decoded and cached in imageTable; shaded variants go into brushTable, keyed by the name plus the
 * brush value. createCache keeps one stream open in gdis so that reads can reset and skip instead
 * of reopening the file, and closeCache drops it; createImage works in either state.
 */
package torleNia;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import main.GameManage;

import jalteRen.GameDataInputStream;

public class ImageManage {
	private Hashtable listTable;
	private Hashtable imageTable;
	private Hashtable brushTable;
	private GameDataInputStream gdis;
	private int key;
	private String pathName;
	/**
	 * The path is kept so that createImage and createCache can reopen the file; only the header is
	 * read here.
	 */
	public ImageManage(String pictureFile) throws IOException {
		pathName = pictureFile;
		listTable = new Hashtable();
		imageTable = new Hashtable();
		brushTable = new Hashtable();
		
		GameDataInputStream dis = new GameDataInputStream(GameManage.loadFile(pictureFile));
		createInfo(dis);
		dis.close();
	}
	
	public ImageManage(InputStream stream) throws IOException {
		listTable = new Hashtable();
		imageTable = new Hashtable();
		brushTable = new Hashtable();
		if (gdis != null) {
			return;
		}
		// A stream that accepts reset is used as it is; any exception sends it to the in-memory
		// copy, whose ByteArrayInputStream supports the reset and skip that createImage needs.
		try {
			// 跳转到流的开头
			stream.reset();
			gdis = new GameDataInputStream(stream);
			GameCanvas.logOut("支持reset()");
		} catch (Exception e) {
			// When reset is unsupported, the remaining bytes are read to the end and copied into memory.
			byte[]tempByte = readFully(stream);//将流读入临时字节数组
			stream.close();//关闭上一个流
			gdis = new GameDataInputStream(new ByteArrayInputStream(tempByte));
			GameCanvas.logOut("不支持reset()");
		}
		
		createInfo(gdis);
	}
	
	/**
	 * Drains the stream in 1 KB chunks; a 2500-byte stream takes reads of 1024, 1024 and 452
	 * bytes.
	 */
	private static byte[] readFully(InputStream stream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = stream.read(buf)) != -1)
			bos.write(buf, 0, n);
		return bos.toByteArray();
	}
	/**
	 * 图片的信息表  (int)key + (short)length +{(utf)cacheTag + (int)offset}
	 * @throws IOException
	 */
	private void createInfo(GameDataInputStream dis) throws IOException {
		// 读取key, len, 及基本图标信息表
		key = dis.readInt();
		final short len = dis.readShort();
		// Offsets are stored as strings and parsed back in createImage; a repeated name keeps its
		// last offset.
		for (short i = 0; i < len; i++) {
			// 储存带缓存标记和偏移量
			listTable.put(dis.readUTF(), String.valueOf(dis.readInt()));
		}
	}
	
	/**
	 * 通过文件名来释放下图片
	 * @param fileName
	 */
	public final void release(String fileName) {
		
		if (imageTable.containsKey(fileName))
		{
			Image image = (Image)imageTable.get(fileName);
			if (image != null)
				image.isMutable();
			imageTable.remove(fileName);
		}
		// brushTable keys are the name plus the brush value, so a shaded entry is removed only
		// when that combined key is passed.
		if (brushTable.containsKey(fileName))
		{
			Image image = (Image)brushTable.get(fileName);
			if (image != null)
				image.isMutable();
			brushTable.remove(fileName);
		}
	}
	/**
	 * 释放所有由效果画刷改变的图片
	 */
	public final void releaseShade() {
		brushTable.clear();
	}
	
	/**
	 * 释放所有的图片
	 */
	public final void releaseAll() {
		
		Enumeration enu = imageTable.elements();
		while (enu.hasMoreElements()) {
			((Image)enu.nextElement()).isMutable();
		}
		
		imageTable.clear();
		brushTable.clear();
	}
	/**
	 * 关闭内存缓存，指被createCache()打开的缓存
	 */
	public final void closeCache() throws IOException {
		if (gdis == null)
			return;
		 
		gdis.close();
		gdis = null;
		System.gc();
	}
	
	/**
	 * 根据文件名称和颜色分量获取图片，如果画刷中已有此特效的图片则直接返回，否则新建一张并保存至画刷，
	 * 颜色分量为 0 表示不设图片的效果，直接调用getImage(fileName)
	 * @param fileName 图片文件名
	 * @param rgbBrush 颜色分量
	 * @return 返回此文件名对应的图片
	 */
	public final Image getImage(String fileName, int rgbBrush) {
		if (rgbBrush == 0)
			return getImage(fileName);
		// The brush value is appended in decimal; "hero" with 0x00100000 gives the key
		// "hero1048576".
		String newFileName = fileName + rgbBrush;
		if (brushTable.containsKey(newFileName))
			return (Image)brushTable.get(newFileName);
		else
		{
			Image image = getImage(fileName);
			if (image != null)
			{
				// Each byte is cast to byte, so channels become signed offsets: 0x10 means +16 and
				// 0xF0 means -16. An alpha byte of 0x80 or more turns negative and leaves alpha
				// unchanged.
				Image newImage = Brush.shadeImage(image, (byte)((rgbBrush >>> 24) & 0xFF), (byte)((rgbBrush >>> 16) & 0xFF),
						(byte)((rgbBrush >>> 8) & 0xFF), (byte)(rgbBrush & 0xFF));
				brushTable.put(newFileName, newImage);
				return newImage;
			}
			else 
				return null;
		}
	}
	/**
	 * 根据文件名获取图片<br>
	 * 如果ImageManage.imageTable表中包含此文件名对应的图片则直接返回;
	 * 如果ImageManage.listTable中包含此文件名，则调用createImage创建图片；<br>
	 * 否则返回null
	 * @param fileName 图片文件名称
	 * @return 文件名对应的图片（Image）
	 */
	public final Image getImage(String fileName) {
		if (imageTable.containsKey(fileName))
			return (Image)imageTable.get(fileName);
		else if (listTable.containsKey(fileName))
		{
			try {
				return createImage(fileName);
			} catch (IOException e) {
				return null;
			}
		}
		else
			return null;
	}
	/**
	 * 打开内存缓存
	 * @throws IOException
	 */
	public final void createCache() throws IOException {
		// Does nothing if a stream is already open, so repeated calls reuse it.
		if (gdis != null)
			return;
		
		InputStream stream=null;
		stream=GameManage.loadFile(pathName);
		
		try {
			// 跳转到流的开头
			stream.reset();
			gdis = new GameDataInputStream(stream);
			GameCanvas.logOut("支持reset()");
		} catch (Exception e) {
			byte[]tempByte = readFully(stream);//将流读入临时字节数组
			stream.close();//关闭上一个流
			gdis = new GameDataInputStream(new ByteArrayInputStream(tempByte));
			GameCanvas.logOut("不支持reset()");
		}
	}
	/**
	 * 根据listTable中保存的偏移量读取图片数据并创建图片，创建后将图片保存至imageTable
	 * @param imageName 图片名称
	 * @return 创建的图片
	 * @throws IOException 读取图片数据异常
	 */
	private final Image createImage(String imageName) throws IOException
	{
		final int offset = Integer.parseInt((String)listTable.get(imageName));
		byte[] data;
		
		if (gdis == null)
		{	
			// 打开此图片组文件,跳转到此张图片的位置
			GameDataInputStream dis = new GameDataInputStream(GameManage.loadFile(pathName));
			dis.skip(offset + key);
			data = dis.readByteArrayLarge();
			dis.close();
			
		} 
		else {
			// The shared stream is rewound first because an earlier read left it past the start;
			// skipping offset + key then reaches this image's data.
			gdis.reset();
			gdis.skip(offset + key);
			data = gdis.readByteArrayLarge();

		}
		// 创建图片
		final Image image = Image.createImage(data, 0, data.length);
		imageTable.put(imageName, image);
		
		return image;
	}
}
