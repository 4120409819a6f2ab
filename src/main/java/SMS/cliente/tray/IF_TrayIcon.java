/*
 * Common contract for the tray variants: set the icon by connection state, and run.
 */
package SMS.cliente.tray;

public interface IF_TrayIcon {
	
	public void trocaIcone(int i);
	
	public void run();

}
