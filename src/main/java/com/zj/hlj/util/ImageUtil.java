/*
 * Bitmap helpers. fastblur shrinks a bitmap and blurs it with two box-blur passes. generateBitmap
 * renders a QR code matrix into black and white pixels. getDialgoCutBitmap draws a page and its
 * dialog into one bitmap for sharing.
 */
package com.zj.hlj.util;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片处理：模糊背景、二维码、分享图截取
 */
public class ImageUtil {

	/**
	 * 模糊处理：先缩小再做横竖两遍均值模糊，返回新的位图
	 * @param radius 模糊半径（原图像素）
	 */
	public static Bitmap fastblur(Bitmap source, int radius) {
		// Working at a quarter of each side cuts the pixel count by 16, and the returned bitmap
		// stays at this smaller size.
		int scale = 4;
		int w = Math.max(1, source.getWidth() / scale);
		int h = Math.max(1, source.getHeight() / scale);
		Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		// The radius is scaled down too and never drops below 1: radius 10 on a 400x300 source
		// gives a 100x75 bitmap and r = 2.
		int r = Math.max(1, radius / scale);
		int[] pix = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// A horizontal pass, followed by a vertical pass on its output, gives a square box blur at
		// far lower cost than a 2D window.
		boxBlur(pix, w, h, r, true);
		boxBlur(pix, w, h, r, false);
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void boxBlur(int[] pix, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		// Results for a line go to out first, so the windows for later pixels in the same line
		// still read unblurred values.
		int[] out = new int[len];
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is clamped at the edges, so n is smaller there. With r = 2, pixel 0
				// averages pixels 0 to 2 (n = 3), while middle pixels average 5 pixels.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = pix[horizontal ? line * w + k : k * w + line];
					a += Color.alpha(c);
					red += Color.red(c);
					g += Color.green(c);
					b += Color.blue(c);
					n++;
				}
				out[i] = Color.argb(a / n, red / n, g / n, b / n);
			}
			for (int i = 0; i < len; i++) {
				pix[horizontal ? line * w + i : i * w + line] = out[i];
			}
		}
	}

	/**
	 * 生成二维码图片，失败返回 null
	 */
	public static Bitmap generateBitmap(String content, int width, int height) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// A margin of 1 keeps a narrow quiet zone around the code.
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Set modules become black and all others white.
					pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		} catch (Exception e) {
			e.printStackTrace();
			// Any encoding error yields null.
			return null;
		}
	}

	/**
	 * 分享图：页面（rootView）作底，弹框内容居中画在上面；还没有尺寸时返回 null
	 */
	public static Bitmap getDialgoCutBitmap(Window window, View rootView, Dialog dialog) {
		int width = rootView.getWidth();
		int height = rootView.getHeight();
		// A view that has not been laid out has zero size, so there is nothing to draw.
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// White is painted first so transparent parts of the page do not come out transparent.
		canvas.drawColor(Color.WHITE);
		rootView.draw(canvas);
		View dialogView = dialog.getWindow().getDecorView();
		// Centers the dialog on the page: a 1080x1920 page and a 900x1200 dialog give an offset of
		// (90, 360).
		canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
		dialogView.draw(canvas);
		return bitmap;
	}
}
