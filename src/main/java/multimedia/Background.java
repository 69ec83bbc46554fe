/*
 * Loads one image from the classpath when it is built and paints it unscaled at the top-left
 * corner; update does nothing, so the picture never moves.
 */
package multimedia;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class Background {
	
	//-------------------------------------------#
	//DICHIARAZIONE VARIABILI
	//-------------------------------------------#
	
	private BufferedImage image;
	
	//-------------------------------------------#
	//COSTRUTTORE: CARICA L'IMMAGINE DAL CLASSPATH
	//-------------------------------------------#
	
	public Background(String s){
		try{
			// A missing resource makes getResourceAsStream return null, which ImageIO.read rejects
			// with an exception; the catch below then leaves image null.
			image = ImageIO.read(getClass().getResourceAsStream(s));
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//-------------------------------------------#
	//AGGIORNA (lo sfondo è fermo)
	//-------------------------------------------#
	
	public void update(){ }
	
	//-------------------------------------------#
	//DRAW
	//-------------------------------------------#
	
	public void draw(Graphics2D g){
		g.drawImage(image, 0, 0, null);
	}
}
