/*
 * Shows the client as an AWT SystemTray icon with a popup menu that opens the client window, shows
 * the About box, or exits. The constructor loads the online and offline images, then init creates
 * the lock file, builds the menu and adds the offline icon to the tray. trocaIcone later swaps the
 * image by connection state. Exit launches a Tomcat stop command and then ends the JVM.
 */
package SMS.cliente.tray;

import Auxiliar.Util;

import SMS.cliente.swing.ClienteSms;

import com.velnevia.trayicon.TrayBalloonEvent;
import com.velnevia.trayicon.TrayBalloonListener;
import com.velnevia.trayicon.TrayIconCallback;
import com.velnevia.trayicon.TrayIconException;
import com.velnevia.trayicon.WindowsTrayIcon;

import images.CarregadorImagens;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.reconcavo.comum.log.Log;

public class TrayIconLinux extends JFrame implements IF_TrayIcon {

	private static final long serialVersionUID = 1L;
	
	private Image imageON;
	private Image imageOFF;
	AbrirListener listener = new AbrirListener(false);
	TestMouseListener mouse = new TestMouseListener();
	BalloonMessageListener balloon = new BalloonMessageListener();
	PopupMenu menu;
	JMenu submenu;
	JMenuItem menuItem;

	// store tray icon object to be able to change the icon
	protected SystemTray tray;
	protected TrayIcon icon;

	/**
	 * SystemTray.getSystemTray throws UnsupportedOperationException where the platform has no
	 * tray, and that exception leaves this constructor.
	 */
	public TrayIconLinux() throws Exception {
		super("ClienteSMS");
		
		this.imageON = Toolkit.getDefaultToolkit().getImage(CarregadorImagens.iconeSMSon);
		this.imageOFF = Toolkit.getDefaultToolkit().getImage(CarregadorImagens.iconeSMSoff);
		// initialize tray icon functions
		this.tray = SystemTray.getSystemTray();
		this.init();
	}

	/**
	 * criaLock must run before criaMenu: criaMenu opens lock.txt and returns null if it cannot,
	 * which leaves the icon with no popup menu.
	 */
	public void init() throws Exception {


		criaLock();
		
		// Create the popup menu.
		menu = this.criaMenu();

		// Create a tray icon with the offline image and the popup menu.
		icon = new TrayIcon(imageOFF, "ClienteSMS", menu);
		// Scales the image to fit the tray slot, whatever the source size.
		icon.setImageAutoSize(true);
		icon.setImage(imageOFF);
		icon.setToolTip("ClienteSMS");
		// Opens the client window when the tray icon is activated.
		icon.addActionListener(new AbrirListener(false));
		// Show tray icon in icon bar / task area.
		tray.add(icon);
	}
	
	/**
	 * createNewFile returns true only when it created the file, and false when the file already
	 * exists. An IOException, for example when the configuracoes directory is missing, is
	 * swallowed by the outer catch, so init continues.
	 */
	private void criaLock() {
		File fOut;
		try {
	      fOut = new File(
	    		  System.getProperty("user.dir")+ File.separator + 
					"configuracoes" + File.separator +
					"lock.txt"
	    		  );
	      
	      
	      System.out.println("TrayIconLinux.criaLock()");
	      boolean novo = fOut.createNewFile();
      
	      if (novo) {
		      try {														 
		    	  // Runtime.exec(String) splits this on whitespace. The relative path is resolved
		    	  // against the process working directory, not the user.dir path used above. go-r
		    	  // removes read permission for group and others, and exec does not wait for chmod
		    	  // to finish.
		    	  String cmd = "chmod go-r " + 
		    	  "configuracoes" + File.separator +
				  "lock.txt";
		    	  
		    	  Runtime.getRuntime().exec(cmd);
		    	  System.out.println("TrayIconLinux.criaLock() ==> Criando novo arquivo");
		      }
		      catch(FileNotFoundException fnfe) {
		    	  Log.getInstancia().addLog(this, fnfe.getMessage(), Log.Priority.ERROR, fnfe);
		      }
		      catch(IOException ioe) {
		    	  Log.getInstancia().addLog(this, ioe.getMessage(), Log.Priority.ERROR, ioe);
		      }
	      }
	      else {
	    	  System.out.println("TrayIconLinux.criaLock() ==> Arquivo j\u00c3\u00a1 existente");
	      }
	    }
	    catch(IOException ioe) { }
	}
	
	public void trocaIcone(int i) {
		try {
			// Resets to offline first, so any value other than Util.TRAY_CONECTADO leaves the
			// offline image.
			icon.setImage(imageOFF);
			if (i == Util.TRAY_CONECTADO) {
				System.out.println("Troca icon");
				icon.setImage(imageON);
			}			
		}
		catch (Exception e) {
			Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
		}

	}

	/**
	 * Opening and closing lock.txt only checks that the file exists. If it is missing, the
	 * exception is logged and null is returned. The labels are fixed and do not depend on the
	 * language setting.
	 */
	public PopupMenu criaMenu() {

		try {
			BufferedReader bfr = new BufferedReader(new FileReader(System.getProperty("user.dir")+ File.separator +"configuracoes" + File.separator +"lock.txt"));	        
			bfr.close();
			
				
				// Create the popup menu.
				PopupMenu menu = new PopupMenu("SMS POWER VIEW");
				
				MenuItem menuItem = new MenuItem("CLIENTE SMS POWER VIEW");
				// The true flag is stored, but actionPerformed does the same thing for menu and
				// icon clicks.
				menuItem.addActionListener( new AbrirListener(true));
				menu.add(menuItem);			
	
				menuItem = new MenuItem("SOBRE");
				menuItem.addActionListener( new SobreListener());
				menu.add(menuItem);		
				
				menu.addSeparator();
				
				menuItem = new MenuItem("SAIR");
				menuItem.addActionListener(new ExitListener() );
				menu.add(menuItem);
				
				return menu;		
	   }
			catch(Exception e){
				Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
				return null;
			}
		}
	

	/**
	 * Toolkit.getImage returns at once and loads the image data lazily.
	 */
	public static Image loadImage(String file) {
		return Toolkit.getDefaultToolkit().getImage(file);
	}

	public static void setLookAndFeel() {
		try {
			javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			Log.getInstancia().addLog(TrayIconLinux.class, e.getMessage(), Log.Priority.ERROR, e);
		}
	}

	/**
	 * Only applies the system look and feel; no tray icon is created here.
	 */
	public static void main(String arg[]) {
		System.out.println("Inicio do tray icon");
		setLookAndFeel();
	}

	private class ExitListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			doExit();
		}
	}

	/**
	 * Launches Tomcat's bootstrap.jar with "stop" using user.dir-based paths, each one argument,
	 * then exits at once. exec does not wait, so the JVM may end before Tomcat has stopped.
	 */
	public void doExit() {
		
		try {
		     String userHome = System.getProperty("user.dir");
		     Runtime.getRuntime().exec(new String[] { "java", "-noverify", "-jar", "-DJAVA_SMS=" +
		    		 userHome + File.separator + "xml" + File.separator,
		    		 "-Duser.dir=" + userHome + File.separator + "Tomcat",
		    		 userHome + File.separator + "Tomcat" + File.separator + "bin" + File.separator + "bootstrap.jar",
		    		 "stop" });
		}
		catch(IOException ioe) {
			Log.getInstancia().addLog(this, ioe.getMessage(), Log.Priority.ERROR, ioe);
		}
		// process exit selection
		System.out.println("[Exit selected / Close requested].");
		// Runs even if launching the stop command failed, and the exit status is always 0.
		System.exit(0);
	}

	/**
	 * Needs the window's size to be set already. For a 405x283 window on a 1366x768 screen:
	 * x=683-202=481 and y=384-141=243.
	 */
	public static void centerDialog(Window w) {
		Dimension ds = w.getSize();
		Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
		w.setLocation((ss.width / 2) - (ds.width / 2),
				(ss.height / 2) - (ds.height / 2));
	}

	public class MySwingMenuListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			e.getStateChange();
		}
	}

	/**
	 * Starts the console through cmd /C start only when os.name contains "XP". It then always
	 * tries to flash this frame through the native library and logs TrayIconException where that
	 * is not supported.
	 */
	private class ConsoleListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {				
				if  (System.getProperty("os.name").indexOf("XP") != -1) {
					System.out.println(System.getProperty("os.name") + 
							"cmd /C start java -noverify -DJAVA_SMS=./xml/ -Dtc=./tomcat/conf/  -cp .;./rmi/;./rmi/aplicacao.jar; SMS.dos.SmsConsole");
					Runtime.getRuntime().exec("cmd /C start java -DJAVA_SMS=./xml/ -Dtc=./tomcat/conf/  -cp .;./rmi/;./rmi/aplicacao.jar; SMS.dos.SmsConsole");
				}
			} catch (IOException ioe) {				
				Log.getInstancia().addLog(this, ioe.getMessage(), Log.Priority.ERROR, ioe);
			}
			System.out.println("[Flash window].");
			try {				
				WindowsTrayIcon.flashWindow(TrayIconLinux.this);
			} catch (TrayIconException tie) {				
				Log.getInstancia().addLog(this, tie.getMessage(), Log.Priority.ERROR, tie);
				System.out.println("Flash window not supprted.");
				System.out.println("Are you running windows 95?");
			}
		}
	}

	/**
	 * Each click builds a new SobreBox, so several About windows can be open at once.
	 */
	private class SobreListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			System.out.println("[About selected].");
			SobreBox sb = new SobreBox();
			centerDialog(sb);
			sb.setVisible(true);
		}
	}

	private class AbrirListener implements ActionListener {
		// false = left (default) right click then.
		// true = menu clicked then.
		protected boolean from_menu;

		public AbrirListener(boolean b) {
			from_menu = b;
		}

		/**
		 * Shows the client window's singleton rather than this frame.
		 */
		public void actionPerformed(ActionEvent e) {			
			ClienteSms.getInstancia().setVisible(true);
		}
	}

	private class WindowsMessageCallback implements TrayIconCallback {		
		public int callback(int i) {
			// bring window forward.
			System.out.println("[Other instance started (parameter: " + i
					+ ")].");
			TrayIconLinux.this.setVisible(true);
			TrayIconLinux.this.toFront();
			TrayIconLinux.this.requestFocus();
			return 4321; // just anything
		}
	}

	private class BalloonMessageListener implements TrayBalloonListener {

		/**
		 * The bits are checked on their own, so one event can print several lines. For example,
		 * mask 6 prints "Balloon hidden" and "Balloon clicked by user".
		 */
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

	/**
	 * Reacts only to a left-button press with a click count of 2. The first press of a double
	 * click has count 1 and is ignored.
	 */
	public class TestMouseListener extends MouseAdapter {		
		@Override
		public void mousePressed(MouseEvent e) {
			// left button double clicked.
			if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0 && e.getClickCount() == 2) {
				System.out.println("[Tray icon double clicked].");
			}
		}
	}
	
	/**
	 * Left empty; the tray is set up in the constructor.
	 */
	public void run(){
		
	}
}
