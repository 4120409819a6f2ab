/*
 * Resets the stored client settings to fixed defaults as soon as a ResetaConfiguracao is built,
 * and main does only that, so running the class performs the reset.
 */
package SMS.cliente.configuracao;

import SMS.cliente.persistencia.ClientePersistencia;

import org.reconcavo.comum.log.Log;

public class ResetaConfiguracao {

	public ResetaConfiguracao() {
		ResetarConfiguracoes();
	}
	
	public boolean ResetarConfiguracoes() {
		
		try{
			//Limpa os tempos
			ClientePersistencia.getInstancia().setTempoFalhaAC(0);
			ClientePersistencia.getInstancia().setTempoShutdownBateriaBaixa(0);
			// 10 matches the console's minimum pop-up time, and the two zeroed times count as
			// unset, so recebeTemposFinder accepts the next received values.
			ClientePersistencia.getInstancia().setTempoPopUp(10);

			//Limpa o ip
			ClientePersistencia.getInstancia().setPropertyIp("SERVIDOR");

			//Limpa o idioma
			ClientePersistencia.getInstancia().setPropertyIdioma(String.valueOf(ClientePersistencia.PORTUGUES));
			
			//Limpar o Primeiro Acesso
			ClientePersistencia.getInstancia().setPrimeiroAcesso(0);
			
			//Limpar o auto conectar
			ClientePersistencia.getInstancia().setAutoConectar("1");
			
			System.out.println("Sucesso ao limpar as configuracoes");
			return true;
		}catch (Exception e) {
			// Settings written before the failing call stay changed; the caller only sees false.
			Log.getInstancia().addLog(this,e.getMessage() , Log.Priority.ERROR,e);
			System.out.println("Falha ao limpar as configuracoes");
			return false;
		}		
		
	}
	
	public static void main(String[] args) {
		new ResetaConfiguracao();
		
	}
}
