package SMS.cliente.mensagem;

import Auxiliar.Util;

import SMS.cliente.linguagem.Linguagem;
import SMS.cliente.persistencia.ClientePersistencia;
import SMS.observer.ClienteListener;
import SMS.shutdown.CronometroShutdown;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.reconcavo.comum.log.Log;

/**
 * <p> Classe utilizada na criacao de um thread para o envio periodico de mensagens ao PopUp.</p>
 * <p> Extende Thread.</p>
 */
public class ThreadFreqPopUp extends Thread implements Serializable {

	/**
	 * Atributo que indica o fim do thread.
	 */
	private volatile boolean done = false ;        

	/**
	 * Atributo que indica o horario da ultima mensagem enviada.
	 */
    private Date horarioUltimaMsg = null;

	/**
	 * Atributo que indica o tempo no intervalo para a exibicao da mensagem.
	 */
    private int tempo = 0;
	
	/**
	 * Atributo que indica o tipo da mensagem a ser exibida.
	 */
    private int tipoMsg =0;
    
    /** Formato a ser empregado para imprimir a data.*/
    DateFormat dformat = DateFormat.getDateTimeInstance( DateFormat.SHORT, DateFormat.SHORT, Locale.FRENCH);
	
    String msg;
    CronometroShutdown cronometro= null;
    
	/**
	 * Construtor com parametros. Inicia o thread.
	 * @param _msg Mensagem a ser atribuida ao atributo.
	 * @param _cronometro Cronometro do shutdown a ser atribuido ao atributo.
	 */
	public ThreadFreqPopUp(String _msg, CronometroShutdown _cronometro) throws Exception {
    	// Both fields are set before start() because run() may begin before the constructor
    	// returns.
    	msg = _msg;
    	cronometro = _cronometro;
    	start();
    }
	
	/**
	 * Metodo responsavel por gerar a mensagem de exibicao do PopUp.
	 */
	public void enviaPopUp() {
		// Failures are only logged; the timestamp is still updated after the catch, so the next
		// try waits a full interval.
		try{
			/** Aguarda um pouco caso o cronometro ainda nao tenha o tempo restante. */
        	
			if( cronometro.getTempoRestante() == null ){
				// Waits only once. If the time is still null, the format call below throws and is
				// caught.
				Thread.sleep( 500 );
			}
			
			String linguagem = Linguagem.getInstancia().getProperty().getString("cliente.tempo.para.shut");
			/**
			 * formata o tempo restante
			 */
			String datacr = Util.formatoData.format(cronometro.getTempoRestante());
			
			// This local shadows the field. For example, "A" plus label "B" and time "C" gives "A
			// / B C".
			String msg = this.msg + " / "+linguagem+" "+datacr;
			ClienteListener.getInstancia().disparaEventoLog(msg);
			ClienteListener.getInstancia().disparaEventoPopUp( Util.getMessage( msg ) ) ;
			
			
    	} catch(Error e) {
    		Log.getInstancia().addLog(this, "Error ao Enviar msg:"+msg+">"+e, Log.Priority.ERROR, e);
    	} catch(Exception e) {
    		Log.getInstancia().addLog(this, "Excecao ao Enviar msg:"+msg+">"+e, Log.Priority.ERROR, e);
    	}
    	/** Finalmente, marca o horário das mensagens. */
		horarioUltimaMsg = Util.getStringOfDateSO();
	}
	
    /**
	 * Metodo para sobrescrever o Thread. Verifica a cada 1 segundo se o intervalo do PopUp ja passou e envia a mensagem.
	 */
	public void run() {
		int dif = 0;
		// Loops until setDone(true), checking about once a second, so a send can lag the interval
		// by up to about one second.
		while (!done) {
			try {
				Date agora = Util.getStringOfDateSO();
				// Read on every pass, so a changed interval applies without restarting the thread.
				tempo = ClientePersistencia.getInstancia().getTempoPopUp();
				if(horarioUltimaMsg !=null ){
					// Whole seconds, truncated; for example, 4,999 ms gives 4.
					dif = (int) (agora.getTime()- horarioUltimaMsg.getTime())/1000;
					if (dif >= tempo) {
						enviaPopUp();
					}
				}else{
					// With no previous send, the first pass sends immediately.
					enviaPopUp();
				}
				sleep (1000);
			} catch (Exception ex) {
				// Exceptions are printed, and the loop waits the same second before the next pass.
				ex.printStackTrace();
				try {
					sleep (1000);
				} catch (InterruptedException e) {
				}
			}
		}
	}
	
	/**
	 * Metodo que indica se o thread foi finalizado.
	 * @return valor logico.
	 */
	public boolean isDone() {
		return done;
	}
        
	/**
	 * Metodo que atualiza done.
	 * @param chave Atualiza o valor logico do atributo.
	 */
	public void setDone(boolean chave) {
		this.done = chave;
	}
}
