// Stand-in for the app's own HTTP server: the small PNGs it draws (captcha digits, invite grid, logos).
package standin.server;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

final class Images {
	/** Digits 0-9 as 3x5 pixel glyphs, one bit per pixel, top row first. */
	private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7292, 0x7BEF, 0x7BCF};

	private Images() {
	}

	private static byte[] png(BufferedImage img) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void fill(BufferedImage img, int x, int y, int w, int h, int rgb) {
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				img.setRGB(i, j, rgb);
			}
		}
	}

	/** The captcha text in dark blocky digits on a light ground with a little noise. */
	static byte[] captcha(String text, Random rnd) {
		int scale = 8;
		BufferedImage img = new BufferedImage(text.length() * 4 * scale + 2 * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
		fill(img, 0, 0, img.getWidth(), img.getHeight(), 0xF2F2F2);
		for (int i = 0; i < text.length(); i++) {
			int glyph = DIGITS[text.charAt(i) - '0'];
			int dy = rnd.nextInt(2) * scale / 2;
			for (int b = 0; b < 15; b++) {
				if ((glyph >> (14 - b) & 1) != 0) {
					fill(img, scale + (i * 4 + b % 3) * scale, scale + dy + b / 3 * scale, scale, scale, 0x1A237E);
				}
			}
		}
		for (int n = 0; n < 40; n++) {
			img.setRGB(rnd.nextInt(img.getWidth()), rnd.nextInt(img.getHeight()), 0x888888);
		}
		return png(img);
	}

	/** A 25x25 module grid: three corner squares and the bits of text filling the rest, row by row. */
	static byte[] grid(String text) {
		int n = 25, scale = 8, quiet = 4;
		byte[] data = text.getBytes(StandardCharsets.UTF_8);
		BufferedImage img = new BufferedImage((n + 2 * quiet) * scale, (n + 2 * quiet) * scale, BufferedImage.TYPE_INT_RGB);
		fill(img, 0, 0, img.getWidth(), img.getHeight(), 0xFFFFFF);
		int bit = 0;
		for (int y = 0; y < n; y++) {
			for (int x = 0; x < n; x++) {
				boolean on;
				int ox = x < 8 ? 0 : x >= n - 8 ? n - 7 : -n, oy = y < 8 ? 0 : y >= n - 8 ? n - 7 : -n;
				if (ox >= 0 && oy >= 0 && (ox == 0 || oy == 0)) {
					int ring = Math.max(Math.abs(x - ox - 3), Math.abs(y - oy - 3));
					on = ring == 3 || ring <= 1;
				} else {
					on = (data[bit / 8 % data.length] >> (7 - bit % 8) & 1) != 0;
					bit++;
				}
				if (on) {
					fill(img, (x + quiet) * scale, (y + quiet) * scale, scale, scale, 0x000000);
				}
			}
		}
		return png(img);
	}

	/** A plain square (a company's logo, a user's avatar until the upload) in a colour taken from the id. */
	static byte[] logo(String cid) {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		fill(img, 0, 0, 64, 64, 0x3949AB + (cid.hashCode() & 0x3F3F3F));
		return png(img);
	}
}
