import javax.microedition.lcdui.Image;

public final class ImageScaler {

	public static Image resample(Image img, int srcWidth, int srcHeight) {
		int width = img.getWidth();
		int height = img.getWidth();
		int iHeight = img.getHeight();
		int[] c = new int[width * iHeight];
		img.getRGB(c, 0, width, 0, 0, width, iHeight);
		int[] p = new int[srcWidth * srcHeight];
		for (int i = 0; i < srcHeight; i++) {
			int i_w = i * srcWidth;
			int f_p = (i * iHeight / srcHeight) * width;
			for (int j = 0; j < srcWidth; j++) {
				p[i_w + j] = c[f_p + j * height / srcWidth];
			}
		}
		Image i = Image.createRGBImage(p, srcWidth, srcHeight, true);
		return i;
	}

	public static Image resampleWidth(Image img, int srcWidth) {
		int width = img.getWidth();
		int height = img.getWidth();
		int iHeight = img.getHeight();
		int[] c = new int[width * iHeight];
		img.getRGB(c, 0, width, 0, 0, width, iHeight);
		int[] p = new int[srcWidth * iHeight];
		for (int i = 0; i < iHeight; i++) {
			int i_w = i * srcWidth;
			int f_p = (i * iHeight / iHeight) * width;
			for (int j = 0; j < srcWidth; j++) {
				p[i_w + j] = c[f_p + j * height / srcWidth];
			}
		}
		Image i = Image.createRGBImage(p, srcWidth, iHeight, true);
		return i;
	}
}
