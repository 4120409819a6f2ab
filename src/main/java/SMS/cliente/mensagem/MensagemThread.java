package SMS.cliente.mensagem;

import org.reconcavo.comum.log.Log;

/**
 * <p> Classe utilizada na criacao de um thread para a exibicao de uma mensagem com a janela correspondente.</p>
 * <p> Extende Thread.</p>
 */
public class MensagemThread extends Thread {
	
	/**
	 * Atributo que indica a mensagem a ser exibida.
	 */
	private String mensagem;
	
	/**
	 * Construtor com parametro.
	 * @param msg Mensagem a ser guardada no atributo.
	 */
	public MensagemThread(String msg){
		this.mensagem=msg;
	}
	
	/**
	 * Exibe a mensagem no PopUp, coloca o foco no botao e aguarda 5 segundos.
	 */
	public void run(){
		try{
	           // Runs at minimum priority so showing the popup yields to other work.
	           Thread.currentThread ( ).setPriority ( MIN_PRIORITY );
	           MensagemPopUp.getInstancia().setMensagem(mensagem);    
	           MensagemPopUp.getInstancia().setVisible(true);

	           MensagemPopUp.getInstancia().requestFocus();
	           MensagemPopUp.getInstancia().ativaFoco(MensagemPopUp.getInstancia().getJButton1());
	           // Only waits; the popup is not hidden here and stays until the user closes it.
	           Thread.sleep ( 5000 );
	           this.interrupt();	
	           
	    } catch(Exception e) {
	    	Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
	        }catch(Error e) {
	        	Log.getInstancia().addLog(this, e.getMessage(), Log.Priority.ERROR, e);
	        	e.printStackTrace();
	        }

	}
	
}
