/*
 * Reads and writes the client's timing settings (AC failure, low-battery shutdown, pop-up) and two
 * startup flags through the ClientePersistencia singleton. It converts between the seconds kept
 * there and the minutes shown to users. salvaTempos takes minutes from a caller.
 * recebeTemposFinder takes received values, only lowers stored times or fills unset ones, and
 * notifies ClienteListener when anything changed.
 */
package SMS.cliente.configuracao;

import SMS.cliente.persistencia.ClientePersistencia;
import SMS.observer.ClienteListener;

import java.net.InetAddress;

import org.reconcavo.comum.log.Log;

public class ClienteConfiguracao {
	private ClienteConfiguracao(){
	}
	
	//Armazena a mensagem de erro quando os dados não são validados
	private String msgErro = "";

	//Singleton
	private static ClienteConfiguracao instancia;

	/**
	 * Last value given to setPrimeiroAcesso; getPrimeiroAcesso reads persistence instead of this
	 * field.
	 */
	private int primeiroAcesso;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ClienteConfiguracao getInstancia() {
		if (instancia == null)
			return instancia = new ClienteConfiguracao();
		else
			return instancia;
	}
	
	public boolean salvaTempoFalhaAC(int tempoNovo) {
		
        //Salva TempoFalhaAC
    	ClientePersistencia.getInstancia().setTempoFalhaAC(tempoNovo);
		return true;
	}
	
	public boolean salvaBatBaixa(int tempoNovo) {
		
        //Salva TempoBatBaixa
    	ClientePersistencia.getInstancia().setTempoShutdownBateriaBaixa(tempoNovo);
		return true;
	}
	
	public boolean salvaTempoPopUp(int tempoNovo) {
				
        //Salva TempoPopUp
    	ClientePersistencia.getInstancia().setTempoPopUp(tempoNovo);
		return true;
	}
	
	/**
	 * AC and battery times arrive in minutes and the pop-up time in seconds: tpFalhaAC 5 is stored
	 * as 300, while tpPopUp 30 is stored as 30.
	 */
	public boolean salvaTempos(int tpFalhaAC, int tpBatBaixa, int tpPopUp) throws Exception {
		tpFalhaAC*=60;
		tpBatBaixa*=60;
		msgErro = "";
		System.out.println("Come\u00ef\u00bf\u00bdando");
		// && short-circuits, so a false from an earlier save would skip the later ones; the
		// battery time is saved first.
		if(!(salvaBatBaixa(tpBatBaixa)&&salvaTempoFalhaAC(tpFalhaAC)&&salvaTempoPopUp(tpPopUp))){
			return false;
		}else
			return true;
	}

	/*
	 * Atualiza os tempos salvos quando os recebidos forem menores
	 * ou quando ainda nao houver tempo configurado
	 */
    public boolean recebeTemposFinder(int tpFalhaAc, int tpBatBaixa, int tpPopUp) throws Exception {
    	
    	boolean alterado = false;
    	
    	try {
		    
    		System.out.println(tpFalhaAc+"<"+ClientePersistencia.getInstancia().getTempoFalhaAC());
    		
			// A stored 0 counts as unset and is replaced by any received value; otherwise only a
			// smaller value wins. With 600 stored, a received 300 is saved, while a received 900
			// leaves 600. Received values are compared as they come, with no minute-to-second
			// conversion.
			if(tpFalhaAc < ClientePersistencia.getInstancia().getTempoFalhaAC() || ClientePersistencia.getInstancia().getTempoFalhaAC() == 0){
				ClientePersistencia.getInstancia().setTempoFalhaAC(tpFalhaAc);
				alterado = true;
			}
			if(tpBatBaixa < ClientePersistencia.getInstancia().getTempoShutdownBateriaBaixa() || ClientePersistencia.getInstancia().getTempoShutdownBateriaBaixa() == 0){
				ClientePersistencia.getInstancia().setTempoShutdownBateriaBaixa(tpBatBaixa);alterado = true;
			}
			if(tpPopUp < ClientePersistencia.getInstancia().getTempoPopUp() || ClientePersistencia.getInstancia().getTempoPopUp() == 0){
				ClientePersistencia.getInstancia().setTempoPopUp(tpPopUp);alterado = true;
			}
			// Listeners are notified only when at least one time changed; the log lines below are
			// written either way.
			if(alterado){
				System.out.println("!!! alterei");
				ClienteListener.getInstancia().atualizaTempos();
			}
			
			Log.getInstancia().addLog(this, "Os tempos do cliente foram atualizados com sucesso", Log.Priority.DEBUG);
			Log.getInstancia().addLog(this,"-----------------------> Falha AC = "+tpFalhaAc, Log.Priority.DEBUG);
			Log.getInstancia().addLog(this,"----------------------> Bateria baixa = "+tpBatBaixa, Log.Priority.DEBUG);
			Log.getInstancia().addLog(this,"-----------------------> Pop Up = "+tpPopUp, Log.Priority.DEBUG);
			return true;
		} catch (Exception e) {
			// Any failure is logged and rethrown as a new exception carrying the local address,
			// without the original exception attached.
			InetAddress endereco = InetAddress.getByName("localhost");
			Log.getInstancia().addLog(this, "N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel atualizar os tempos do cliente" , Log.Priority.ERROR);
			throw new Exception("N\u00ef\u00bf\u00bdo foi poss\u00ef\u00bf\u00bdvel atualizar os tempos do cliente "+endereco.getHostAddress());
		}    	
    }	

	/**
	 * Integer division truncates: 150 stored seconds read as 2 minutes.
	 */
	public int carregaTempoFalhaACMin() {
		return (carregaTempoFalhaAC()/60);
	}
	
	public int carregaTempoFalhaAC() {
		return ClientePersistencia.getInstancia().getTempoFalhaAC();
	}
	
	public int carregaTempoBateriaBaixaMin() {
		return (carregaTempoBateriaBaixa()/60);
	}
	public int carregaTempoBateriaBaixa() {
		return ClientePersistencia.getInstancia().getTempoShutdownBateriaBaixa();
	}
	
	public int carregaTempoPopUp(){
		return ClientePersistencia.getInstancia().getTempoPopUp();
	}
	
	public String getMsgErro() {
		return msgErro;
	}
	
	public void setMsgErro(String msgErro) {
		this.msgErro = msgErro;
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException on non-numeric text before anything is
	 * persisted.
	 */
	public void setPrimeiroAcesso(String i) {
		this.primeiroAcesso = Integer.parseInt(i);
		ClientePersistencia.getInstancia().setPrimeiroAcesso(primeiroAcesso);
	}

	public int getPrimeiroAcesso() {
		return ClientePersistencia.getInstancia().getPrimeiroAcesso();
	}

	public String getAutoConectar() {
		return ClientePersistencia.getInstancia().getAutoConectar();
	}

	public void setAutoConectar(String autoConectar) {
		ClientePersistencia.getInstancia().setAutoConectar(autoConectar);
	}
}
