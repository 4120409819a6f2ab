/*
 * Starts the desktop client: it reads debug flags from the arguments, holds a TravaSW lock named
 * "SMSClient", loads the language, picks a tray icon implementation by operating system,
 * optionally connects automatically, and shows the main window. It then registers a listener on
 * the ClienteListener singleton that turns each connection-state code into tray icon and window
 * updates. The class itself is a singleton whose icon field must be assigned before trocaIcone is
 * called.
 */
package SMS.cliente.tray;

import Auxiliar.Util;

import SMS.cliente.configuracao.ClienteConfiguracao;
import SMS.cliente.linguagem.Linguagem;
import SMS.cliente.mensagem.MensagemThread;
import SMS.cliente.persistencia.ClientePersistencia;
import SMS.cliente.swing.ClienteSms;
import SMS.observer.ClienteListener;
import SMS.observer.ServicoRMIAdapter;
import SMS.observer.ServicoRMIEvent;
import SMS.servico.win.TravaSW;

import org.reconcavo.comum.log.Log;

/**
 * Classe principal do sistema.
 * Nesta classe exitem métodos que trabalham o Trey.
*/
public class TraySMS {
	private static final long serialVersionUID = 1L;

	/**
	 * Created eagerly when the class loads, so main and the listener callbacks share this one
	 * instance and its icon.
	 */
	private static final TraySMS smstray=new TraySMS();
	/**
	 * Assigned in main according to the OS and null until then, so a trocaIcone call before that
	 * assignment throws NullPointerException.
	 */
	protected IF_TrayIcon icon;

	public static TraySMS getInstancia(){
		return smstray;
	}


	/**
	 * Replaces the implementation that trocaIcone delegates to; main assigns the field directly
	 * instead of calling this.
	 */
	public void setTrayIcon(IF_TrayIcon ti){
		icon=ti;
	}



	public static void main(String[] args) {
		Util.checkDebug(args);

		// Only the construction matters here; the local reference is never read, which is why the
		// warning is suppressed.
		@SuppressWarnings("unused")
		// elemento para evitar dois cliente simultanemanete do servico para windows
		TravaSW travaSW = new TravaSW("SMSClient");

		try {
			Log.getInstancia().addLog(TraySMS.class, "main(): Sistema Operacional: " + System.getProperty("os.name"), Log.Priority.DEBUG);
			// atualiza o properties de acordo com a seleçao de idioma
			Linguagem.getInstancia().setProperty();

			// Windows is detected by the substring "indow" in os.name, so "Windows 10" takes this
			// branch and "Linux" gives -1 and takes the else branch.
			if ( System.getProperty("os.name").indexOf("indow") != -1 ){

				getInstancia().icon=TrayIconWin.getInstancia();

				// Connects only when the stored IP is not "SERVIDOR" in any letter case (e.g.
				// "servidor" also skips) and the auto-connect flag is exactly "1".
				if ( !ClientePersistencia.getInstancia().getPropertyIp().toUpperCase().equals("SERVIDOR") &&
						ClientePersistencia.getInstancia().getAutoConectar().equals("1")  ){
					Log.getInstancia().addLog(TraySMS.class, "main(): Invocando conectar...", Log.Priority.DEBUG);
					ClienteSms.getInstancia().conectar();
				}

				ClienteSms.getInstancia().setVisible( true );

			}else{

				// Only the non-Windows path writes the PID before creating its icon.
				Util.gravaPid();
				getInstancia().icon=new TrayIconLinux();

				if ( !ClientePersistencia.getInstancia().getPropertyIp().toUpperCase().equals("SERVIDOR") &&
						ClientePersistencia.getInstancia().getAutoConectar().equals("1") ){
					Log.getInstancia().addLog(TraySMS.class, "main(): [Linux] Invocando conectar...", Log.Priority.DEBUG);
					ClienteSms.getInstancia().conectar();
				}

				ClienteSms.getInstancia().setVisible( true );
			}

			// Registered after the window is shown and after any automatic conectar call; it maps
			// each state code to one block of UI changes below.
			ClienteListener.getInstancia().addServicoRMIListener( new ServicoRMIAdapter() {

				public void eventoMudouEstado(ServicoRMIEvent e) {
					ClienteListener obj = (ClienteListener) e.getSource();

					if(obj.getEstado() == Util.TRAY_CONECTADO){

						System.out.println("TraySms.eventoMudouEstado() CONECTADO");
						TraySMS.getInstancia().trocaIcone( obj.getEstado() );
						ClienteSms.getInstancia().exibePopUp("cliente.conectou.sucesso");
						ClienteSms.getInstancia().escreve( Util.getMessage( Linguagem.getInstancia().getProperty().getString("cliente.conectou.sucesso") ) );
						ClienteSms.getInstancia().setTextoBtCancel("cliente.bt.desconectar");
						ClienteSms.getInstancia().habilitarBotaoCancel(true);

						// A primeiroAcesso value of 0 is turned into "1" before the configuration
						// is loaded, so later connections skip carregaConf here.
						if( ClienteConfiguracao.getInstancia().getPrimeiroAcesso() == 0 ){
							ClienteConfiguracao.getInstancia().setPrimeiroAcesso("1");
							ClienteSms.getInstancia().carregaConf();
						}

						ClienteSms.getInstancia().setTextoBtCancel("cliente.bt.desconectar");
						ClienteSms.getInstancia().mudaTextoStatus("SMS Power View");
						ClienteSms.getInstancia().habilitarBotaoOK(false);
						ClienteSms.getInstancia().habilitaMenuConfig(true);
						ClienteSms.getInstancia().avisoConexaoSocket("cliente.tipoconexao.socket");
						ClienteSms.getInstancia().habilitarBotaoCancel(true);


					}else if(obj.getEstado() == Util.TRAY_CONECTANDO){

						// The failure popup appears only when the previous state was CONECTADO,
						// i.e. a live connection dropped, not on a first connection attempt.
						if (obj.getEstadoAnterior() == Util.TRAY_CONECTADO){

							ClienteSms.getInstancia().exibePopUp("cliente.falha.conexao");
							ClienteSms.getInstancia().escreve( Util.getMessage( Linguagem.getInstancia().getProperty().getString("cliente.falha.conexao") ) );
						}

						ClienteSms.getInstancia().setConectar(true);
						System.out.println("TraySms.eventoMudouEstado() CONECTANDO");
						TraySMS.getInstancia().trocaIcone( obj.getEstado() );
						ClienteSms.getInstancia().mudaTextoStatus(Linguagem.getInstancia().getProperty().getString("cliente.mensagem.status.conectando"));
						ClienteSms.getInstancia().setTextoBtCancel("cliente.bt.cancelar");
						ClienteSms.getInstancia().habilitarBotaoOK(false);
						ClienteSms.getInstancia().habilitaMenuConfig(false);
						ClienteSms.getInstancia().habilitarBotaoCancel(true);

					}else if(obj.getEstado() == Util.TRAY_CANCELADO){

						System.out.println("TraySms.eventoMudouEstado() CANCELADO");
						TraySMS.getInstancia().trocaIcone( obj.getEstado() );
						ClienteSms.getInstancia().habilitarBotaoCancel(false);
						ClienteSms.getInstancia().setTextoBtCancel( "cliente.bt.cancelar");
						ClienteSms.getInstancia().mudaTextoStatus("");
						ClienteSms.getInstancia().habilitarBotaoOK(true);
						ClienteSms.getInstancia().habilitaMenuConfig(false);

					}else if( obj.getEstado() == Util.TRAY_DESCONECTADO ){

						System.out.println("TraySms.eventoMudouEstado() DESCONECTADO");
						TraySMS.getInstancia().trocaIcone(obj.getEstado());
						ClienteSms.getInstancia().exibePopUp("cliente.falha.conexao");
						ClienteSms.getInstancia().escreve( Linguagem.getInstancia().getProperty().getString("cliente.falha.conexao")  );
						ClienteSms.getInstancia().habilitarBotaoCancel(false);
						ClienteSms.getInstancia().setTextoBtCancel( "cliente.bt.cancelar");
						ClienteSms.getInstancia().mudaTextoStatus("");
						ClienteSms.getInstancia().habilitarBotaoOK(true);
						ClienteSms.getInstancia().habilitaMenuConfig(false);
						ClienteSms.getInstancia().avisoConexaoNula();

					}else{
						// Any code matching none of the four Util.TRAY_ constants is only printed.
						System.out.println("TraySms.eventoMudouEstado() ESTADO DESCONHECIDO " + obj.getEstado() );
					}
				}

				public void eventoLog(ServicoRMIEvent e) {
					// The event source's toString is formatted by Util.getMessage and appended to
					// the window text.
					ClienteSms.getInstancia().escreve( Util.getMessage( e.getSource().toString() ) );
				}

				public void eventoPopUP(ServicoRMIEvent e) {
					// Each popup gets its own MensagemThread; start returns at once, so the
					// listener does not wait for the message to be shown.
					MensagemThread mensagemthread = new MensagemThread( e.getSource().toString() );
					mensagemthread.start();
				}

				public void atualizaTempo(ServicoRMIEvent e) {
					// recarrega as configuracoes
					ClienteSms.getInstancia().carregaConf();
				}
			});

		} catch (Exception e) {
			// Exceptions from any startup step are only logged and main then returns; if one
			// occurs before registration, the state listener is never added.
			Log.getInstancia().addLog(TraySMS.class, "Erro na inicialização do client. O sistema será finalizado.", Log.Priority.ERROR, e);
		}
	}


	/**
	 * Passes the state code unchanged to the current icon implementation.
	 */
	public void trocaIcone( int conectado ){
		System.out.println("Trocando o icone, tipo= "+conectado);
		icon.trocaIcone(conectado);
	}
}
