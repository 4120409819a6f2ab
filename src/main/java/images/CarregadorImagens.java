package images;

import java.net.URL;

/** Class CarregadorImagens
 *
 *  Provide a simple way of load images from jar file.
 */
public class CarregadorImagens 
{
	/** URL of imagemSobre */
	public static final URL imagemSobre = CarregadorImagens.loadImage("bgSobre.gif");
	/** URL of iconeSMSon */
	public static final URL iconeSMSon = CarregadorImagens.loadImage("iconeSMS.gif");
	/** URL of iconeSMSoff */
	public static final URL iconeSMSoff = CarregadorImagens.loadImage("iconeSMSoff.gif");
	/** URL of manualGif */	
	public static final URL manualGif = CarregadorImagens.loadImage("manual.gif");
	/** URL of clienteSMSico */	
	public static final URL clienteSMSico = CarregadorImagens.loadImage("ClienteSMS.ico");
	/** URL of manualIco */	
	public static final URL manualIco = CarregadorImagens.loadImage("manual.ico");	
	/** URL of smsJPG */	
	public static final URL smsJPG   = CarregadorImagens.loadImage("sms.jpg");

	/**
	 * Resolves the name relative to this class's package. The result is null when the resource is
	 * absent, and the matching constant is then null.
	 */
	private static URL loadImage(String caminho) 
	{
		return CarregadorImagens.class.getResource(caminho);
	}
	
	/**
	 * Only resolves each resource and discards the result; nothing is printed.
	 */
	public static void main(String[] args)
	{
		CarregadorImagens.loadImage("bgSobre.gif");

		CarregadorImagens.loadImage("iconeSMS.gif");

		CarregadorImagens.loadImage("iconeSMSoff.gif");
		
		CarregadorImagens.loadImage("manual.gif");

		CarregadorImagens.loadImage("ClienteSMS.ico");

		CarregadorImagens.loadImage("manual.ico");
		
		CarregadorImagens.loadImage("sms.jpg");

	}
}
