/*
 * Keeps ten suit images in a static array, which loadImages fills once from classpath resources.
 * Indexes 0–4 hold the c, d, h, s and n images, and 5–9 hold their "11" variants in the same
 * order. getImage, getSuitImage and createIcon only read the array, so they see null entries until
 * loadImages has run.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
  Class to hold all the card images.
*/
public final class CardImages
{
	private static Image[] images = new Image[10];
	private static String[] imageNames =
	{
		"c.gif",
		"d.gif",
		"h.gif",
		"s.gif",
		"n.gif",
		"c11.gif",
		"d11.gif",
		"h11.gif",
		"s11.gif",
		"n11.gif"
	};

	public static Image getImage(int i)
	{
		return images[i];
	}

	/**
	 * Maps C, D, H, S and N to 0–4 and then adds 5 to reach the "11" set, so 'H' gives 2+5=7,
	 * which is h11.gif. Any other character falls back to index 0, giving c11.gif.
	 */
	public static Image getSuitImage(char suit)
	{
		int index = 0;
		switch (suit)
		{
			case 'C': index=0; break;
			case 'D': index=1; break;
			case 'H': index=2; break;
			case 'S': index=3; break;
			case 'N': index=4; break;
		}
		return images[index+5];
	}

	public static ImageIcon createIcon(int index, Component component)
	{
		// Draws the image at offset (8,4) on a 30x24 white canvas, so every icon has the same size
		// whatever the source image is.
		int w=30; int h=24;
		BufferedImage bufferedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bufferedImage.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		g.drawImage(images[index], 8, 4, Color.white, component);
		return new ImageIcon(bufferedImage);
	}

	/**
	  Loads the card images into the card image array.
	*/
	public static void loadImages()
	{
  	// Each file name is looked up as a resource through EmptyMarker's class loader.
  	ClassLoader classLoader = EmptyMarker.class.getClassLoader();
  	for (int i=0; i<10; i++)
  	{
  		URL resource = classLoader.getResource(imageNames[i]);
  		ImageIcon imageIcon = new ImageIcon(resource);
  		images[i] = imageIcon.getImage();
  	}
	}
}
