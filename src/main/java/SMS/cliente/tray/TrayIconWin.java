package SMS.cliente.tray;

import Auxiliar.Util;

import SMS.cliente.persistencia.ClientePersistencia;
import SMS.cliente.swing.ClienteSms;

import com.velnevia.trayicon.TrayBalloonEvent;
import com.velnevia.trayicon.TrayBalloonListener;
import com.velnevia.trayicon.TrayIconCallback;
import com.velnevia.trayicon.TrayIconException;
import com.velnevia.trayicon.TrayIconPopup;
import com.velnevia.trayicon.TrayIconPopupSeparator;
import com.velnevia.trayicon.TrayIconPopupSimpleItem;
import com.velnevia.trayicon.WindowsTrayIcon;

import images.CarregadorImagens;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Windows tray icon built on the WindowsTrayIcon native library, created lazily through
 * getInstancia as a single instance.
 */
public class TrayIconWin implements IF_TrayIcon {
	public static Properties props = new Properties();
	public static void inicia() {
		getInstancia();
	}

	// instancia
	private static TrayIconWin traysms = null;

	// icone
	protected WindowsTrayIcon icon;

	/**
	 * Inicializa o tray icon.
	 */
	public void init() {
		// criaLock runs before makePopup, which then overwrites lock.txt. Any exception from here
		// on is printed and setup stops, possibly leaving icon null.
		try {
			criaLock();
			// Callback para mensagens de outras instancias.
			WindowsTrayIcon.setWindowsMessageCallback(new WindowsMessageCallback());
			// Listeners
			TestMouseListener mouse = new TestMouseListener();
			AbrirListener listener = new AbrirListener(false);
			BalloonMessageListener balloon = new BalloonMessageListener();
			// Cria o tray icon
			Image imagem = Toolkit.getDefaultToolkit().getImage(CarregadorImagens.iconeSMSoff);
			// 32x32 matches the size used by trocaIcone when swapping images.
			icon = new WindowsTrayIcon(imagem, 32, 32);
			// Create and add popup to the system tray icon.
			icon.setPopup(makePopup());
			// Seta os vários listeners do sistema			
			icon.addActionListener(listener);
			icon.addMouseListener(mouse);
			icon.addBalloonListener(balloon);
			// Mostra tray item.
			icon.setVisible(true);
			icon.setToolTipText("SMS Power View Client");
			WindowsTrayIcon.keepAlive();
		} catch (TrayIconException et) {			
			et.printStackTrace();
		} catch (Exception e) {			
			e.printStackTrace();
		}

		// A separate try, so the balloon is attempted even after a failed setup step, when the
		// icon itself was created. 5000 is the display time in milliseconds.
		try {
			if (icon != null) {
				icon.showBalloon("Cliente do Software de Gerenciamento de Nobreak",
						"SMS Power View Client", 5000, 1);
			}
		} catch (TrayIconException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates lock.txt under configuracoes when absent. Unlike the Linux version it changes no
	 * permissions, and an IOException is only printed.
	 */
	private void criaLock() {
		File fOut;
		try {
	      fOut = new File(
	    		  System.getProperty("user.dir")+ File.separator + 
					"configuracoes" + File.separator +
					"lock.txt"
	    		  );
	      
	      
	      System.out.println("TrayIconWin.criaLock()");
	      boolean novo = fOut.createNewFile();
      
	      if (novo) {
		      System.out.println("TrayIconWin.criaLock() ==> Novo arquivo criado.");
	      }
	      else {
	    	  System.out.println("TrayIconWin.criaLock() ==> Arquivo j\u00ef\u00bf\u00bd existente");
	      }
	    }
	    catch(IOException ioe) { ioe.printStackTrace();}
	}
	

	/**
	 * Construtor Privado...
	 */
	private TrayIconWin() {
		// The same name is used to probe for a running copy and to register this one. Any result
		// other than -1 is taken as another instance already running.
		String name = "ClienteSMS";
		long val = WindowsTrayIcon.sendWindowsMessage(name, 1234);
		if (val != -1) {
			System.out.println("[Already running other instance of SMS Client.");
			// Returning here skips initTrayIcon and init, so icon stays null and later trocaIcone
			// calls only print the NullPointerException.
			return; // exit
		}

		// Initialisiere icon.		
		try {
			// Registration happens before init creates the icon; a failure is printed and init
			// still runs.
			WindowsTrayIcon.initTrayIcon(name);
		} catch (Exception exception) {			
			exception.printStackTrace();
		}

		init();
	}

	public void trocaIcone(int i) {
		try {
			// The image is reloaded on every call; i == 1 selects online, anything else offline.
			Image imagem = Toolkit.getDefaultToolkit().getImage(CarregadorImagens.iconeSMSoff);

			if (i == Util.TRAY_CONECTADO) {
				imagem = Toolkit.getDefaultToolkit().getImage(CarregadorImagens.iconeSMSon);
			}			
			
			icon.setImage(imagem, 32, 32);
		} catch (Exception e) {			
			e.printStackTrace();
		}

	}

	/**
	 * Este metodo e o GET da instancia de TrayIconWin
	 */
	public static TrayIconWin getInstancia() {
		// Se for null ...
		if (traysms == null) {
			// Created on first call, so the instance probe in the constructor runs once per
			// process.
			traysms = new TrayIconWin();
		}
		return traysms;
	}

	private class TestMouseListener extends MouseAdapter {
		@Override
		public void mousePressed(MouseEvent e) {
			// left button double clicked.
			if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && e.getClickCount() == 2) {
				ClienteSms.getInstancia().setVisible(true);
			}
		}
	}

	public void run() {
		
	}

	public static void main(String[] args) {
		inicia();
	}

	// ************************************************************
	// Listeners
	// *************************************************************

	private class AbrirListener implements ActionListener {
		// false = left (default) right click then.
		// true = menu clicked then.
		protected boolean from_menu;

		public AbrirListener(boolean b) {
			from_menu = b;
		}

		public void actionPerformed(ActionEvent e) {
			ClienteSms.getInstancia().setVisible(true);
			if (!from_menu) {
				e.getActionCommand().equals("Left");
			}
		}
	}

	private class SobreListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			SobreBox sb = new SobreBox();
			centerDialog(sb);
			sb.setVisible(true);
		}
	}

	private class ExitListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Releases the native tray icon before System.exit ends the JVM.
			WindowsTrayIcon.cleanUp();
			System.exit(0);
		}
	}

	private class BalloonMessageListener implements TrayBalloonListener {
		public void balloonChanged(TrayBalloonEvent e) {
			if ((e.getMask() & 1) != 0) {
				System.out.println("Balloon shown");
			}
			if ((e.getMask() & 2) != 0) {
				System.out.println("Balloon hidden");
			}
			if ((e.getMask() & 8) != 0) {
				System.out.println("Balloon time out");
			}
			if ((e.getMask() & 4) != 0) {
				System.out.println("Balloon clicked by user");
			}
		}
	}

	private class WindowsMessageCallback implements TrayIconCallback {
		public WindowsMessageCallback() {
		}

		/**
		 * Answers the probe that a second copy sends from its constructor. The fixed value only
		 * needs to differ from -1, which that probe reads as no running instance.
		 */
		public int callback(int value) {
			return 4321; // just anything
		}
	}

//	 ************************************************************
	// Menus
	// *************************************************************

	
	public TrayIconPopup makePopup() {
		// Cria o popup...
		TrayIconPopup popup = new TrayIconPopup();

		try {
			// Overwrites lock.txt with a marker text. If it cannot be opened for writing, the
			// outer catch prints the error and returns null, so the icon has no popup.
			FileOutputStream fos = new FileOutputStream(
					System.getProperty("user.dir")+ File.separator + 
					"configuracoes" + File.separator +
					"lock.txt"
					); 
			
			// Escrevo algo no arquivo para validar o lock
			String str = "Verifica\u00ef\u00bf\u00bd\u00ef\u00bf\u00bdo de lock";
			// getBytes uses the platform default charset; the content is only a marker.
			fos.write(str.getBytes());
			fos.close();
			

			// Itens do menu de contexto
			try {				
				// IDIOMA "0" (PORTUGUES) gives Portuguese labels, any other value English. A
				// missing IDIOMA makes this throw NullPointerException, which is caught below, and
				// an empty popup is returned. "&" marks the mnemonic letter of each item.
				if (ClientePersistencia.getInstancia().getPropertyIdioma().equals("0")) {

					// Normal Menu Item.
					TrayIconPopupSimpleItem item = new TrayIconPopupSimpleItem(
							"&Cliente SMS Power View");
					// Make this item the default.
					item.setDefault(true);
					// add action listeners..
					item.addActionListener(new AbrirListener(true));
					// add to popup..
					popup.addMenuItem(item);

					// Normal Menu Item.
					item = new TrayIconPopupSimpleItem("&Sobre");
					// add action listeners..
					item.addActionListener(new SobreListener());
					// add to popup..
					popup.addMenuItem(item);

					// separator....
					popup.addMenuItem(new TrayIconPopupSeparator());

					// Normal Menu Item.
					item = new TrayIconPopupSimpleItem("Sai&r");
					// add action listeners..
					item.addActionListener(new ExitListener());
					// add to popup..
					popup.addMenuItem(item);
				} else {
					// Normal Menu Item.
					TrayIconPopupSimpleItem item = new TrayIconPopupSimpleItem(
							"&SMS Power View Client");
					// Make this item the default.
					item.setDefault(true);
					// add action listeners..
					item.addActionListener(new AbrirListener(true));
					// add to popup..
					popup.addMenuItem(item);

					// Normal Menu Item.
					item = new TrayIconPopupSimpleItem("&About");
					// add action listeners..
					item.addActionListener(new SobreListener());
					// add to popup..
					popup.addMenuItem(item);

					// separator....
					popup.addMenuItem(new TrayIconPopupSeparator());

					// Normal Menu Item.
					item = new TrayIconPopupSimpleItem("E&xit");
					// add action listeners..
					item.addActionListener(new ExitListener());
					// add to popup..
					popup.addMenuItem(item);
				}
			} catch (Exception e) {				
				e.printStackTrace();
			}

			return popup;
		}
		catch(Exception ioe) {
			ioe.printStackTrace();
			return null;
		}
	}

	/**
	 * Same centering as TrayIconLinux.centerDialog. A 405x283 window on 1366x768 lands at
	 * (683-202, 384-141) = (481, 243).
	 */
	public static void centerDialog(Window w) {
		Dimension ds = w.getSize();
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		w.setLocation((ss.width / 2) - (ds.width / 2),
				(ss.height / 2) - (ds.height / 2));
	}
}
