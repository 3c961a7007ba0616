/*
 * Turns raw framebuffer pixel bytes into an ARGB Bitmap and saves a Bitmap to a numbered image
 * file. The constructor fixes one of two channel layouts, and rawToBitmap reads those layout
 * fields for each pixel, optionally turning the picture a quarter turn. imageToFile is static and
 * uses none of that state; its folder, prefix, format and quality come from the default shared
 * preferences.
 */
package fb.qiyano.belisiont.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Convertor {
	public int version;
	public int height;
	public int width;
	public int size;
	public int bpp = 16;
	public int red_offset = 11;
	public int red_length = 5;
	public int green_offset = 5;
	public int green_length = 6;
	public int blue_offset = 0;
	public int blue_length = 5;
	public int alpha_offset = 0;
	public int alpha_length = 0;
	/**
	 * Any bpp other than 32 falls to the 16-bit RGB565 layout. In the 32-bit layout red is the
	 * lowest byte and there is no alpha, so the fourth byte is ignored.
	 */
	public Convertor(int bpp){
		switch(bpp)
		{
		case 32:
			this.bpp = 32;
			red_offset = 0;
			red_length = 8;
			green_offset = 8;
			green_length = 8;
			blue_offset = 16;
			blue_length = 8;
			alpha_offset = 0;
			alpha_length = 0;
			break;
		default:
			this.bpp = 16;
			red_offset = 11;
			red_length = 5;
			green_offset = 5;
			green_length = 6;
			blue_offset = 0;
			blue_length = 5;
			alpha_offset = 0;
			alpha_length = 0;
		}
		
	}
	
	
	public static File imageToFile(Context context,Bitmap image) throws IOException{
		//创建文件路径
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		String savePath = prefs.getString("save_location","/sdcard/");
		File dir = new File(savePath);
		dir.mkdirs();
		//创建文件名
		String fileType = prefs.getString("file_type","png");
		String namePrefix = prefs.getString("file_prefix","screenshot");
		int quality = 70;
		try{
			// A missing or non-numeric preference leaves quality at 70.
			quality = Integer.parseInt(prefs.getString("file_quality","70"));
		}catch (Exception e) {
			quality = 70;
		}
		// Any type other than png is compressed as JPEG, though the file extension still uses the
		// preference text.
		Bitmap.CompressFormat format = fileType.equalsIgnoreCase("png")? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		File file = null;
		int i = 0;
		// Takes the first free name with the number padded to three digits: if screenshot001.png
		// exists, screenshot002.png is chosen.
		do{
			i++;
			String num = ""+i;
			while(num.length()<3) 
				num = "0"+num;
			file = new File(dir,namePrefix + num + "." + fileType);
		}
		while(file.exists());
		file.createNewFile();
		//保存文件
		FileOutputStream out = new FileOutputStream(file);
		try{
			image.compress(format, quality, out);
		} finally {
			out.close();
		}
		return file;
	}
	
	/**
	 * @param rotate_screen 是否为横屏模式（若是则需要转换）
	 */
	public Bitmap rawToBitmap(byte[] rawData, boolean rotate_screen,int width,int height) throws IOException {
		// rawData must hold width*height pixels in row order, bpp/8 bytes each. With rotation the
		// output swaps width and height.
		int bitmapHeight = height;
		int bitmapWidth = width;
		if(rotate_screen){
			//横屏模式下需要将屏幕数据旋转
			bitmapHeight = width;
			bitmapWidth = height;
		}
		//每个像素点的位图
		int pixels[] = new int[width*height];
		int pointer = 0;
		for(int h = 0; h < height; h ++)
			for(int w = 0; w < width; w ++)
			{

    			int raw = 0;
    			if(this.bpp == 16)
    			{
					raw = (rawData[pointer] & 0xff);
					raw |= ((rawData[pointer+1] <<8) & 0xff00);
					pointer +=2;
    			}
    			else if(this.bpp == 32)
    			{
    				raw  = (rawData[pointer] & 0xff);
    				raw |= ((rawData[pointer+1] & 0xff)<<8);
    				raw |= ((rawData[pointer+2] & 0xff)<<16);
    				raw |= ((rawData[pointer+3] & 0xff)<<24);
    				pointer += 4;
    			}
    			else
    				throw new UnsupportedOperationException("RawImage.getARGB(int) only works in 16 and 32 bit mode.");
    			// Each channel is shifted down, masked and scaled to 8 bits: bytes 0x00, 0xF8 give
    			// raw 0xF800, so red is 31<<3 = 248, green and blue are 0, and argb is 0xFFF80000.
    			int r = ((raw >>> this.red_offset) & getMask(this.red_length)) << (8 - this.red_length);
    			int g = ((raw >>> this.green_offset) & getMask(this.green_length)) << (8 - this.green_length);
    			int b = ((raw >>> this.blue_offset) & getMask(this.blue_length)) << (8 - this.blue_length);
    			int a = this.alpha_length == 0 ? 255 : (((raw >>> this.alpha_offset) & getMask(this.alpha_length)) << (8 - this.alpha_length));
				int argb = (a << 24) | (r << 16) | (g << 8) | b;

	            // Source (w, h) goes to row width-w-1, column h of the rotated image: with width 4
	            // and height 2, pixel (0,0) lands at 3*2+0 = 6.
	            if(rotate_screen)
	                pixels[((width - w -1)*bitmapWidth+h)] =  argb;
	            else
				    pixels[(h*width + w)] = argb;
			}
		return Bitmap.createBitmap(pixels,bitmapWidth,bitmapHeight,Bitmap.Config.ARGB_8888);
	} 
	
	/**
	 * Builds len low one bits: 5 gives 0x1F, 6 gives 0x3F.
	 */
	private int getMask(int len) {
		int res = 0;
		for (int i = 0; i < len; i++) {
			res <<= 1;
			res ++;
		}
		return res;
	}
}
