/*
 * Scales LCDUI images by nearest-neighbour sampling. Each method copies the source pixels into an
 * ARGB array, picks one source pixel per target pixel using integer division, and builds a new
 * image that keeps alpha.
 */
import javax.microedition.lcdui.Image;

public final class ImageScaler {

	public static Image resample(Image img, int newWidth, int newHeight) {
		int width = img.getWidth();
		int height = img.getHeight();
		int[] c = new int[width * height];
		img.getRGB(c, 0, width, 0, 0, width, height);
		int[] p = new int[newWidth * newHeight];
		for (int i = 0; i < newHeight; i++) {
			int i_w = i * newWidth;
			int f_p = (i * height / newHeight) * width;
			for (int j = 0; j < newWidth; j++) {
				// The source column is j*width/newWidth; halving a width of 100 to 50 maps j=10 to
				// column 20.
				p[i_w + j] = c[f_p + j * width / newWidth];
			}
		}
		return Image.createRGBImage(p, newWidth, newHeight, true);
	}

	public static Image resampleWidth(Image img, int newWidth) {
		int width = img.getWidth();
		int height = img.getHeight();
		int[] c = new int[width * height];
		img.getRGB(c, 0, width, 0, 0, width, height);
		int[] p = new int[newWidth * height];
		for (int i = 0; i < height; i++) {
			int i_w = i * newWidth;
			int f_p = i * width;
			for (int j = 0; j < newWidth; j++) {
				p[i_w + j] = c[f_p + j * width / newWidth];
			}
		}
		return Image.createRGBImage(p, newWidth, height, true);
	}
}
