package Auxiliar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.reconcavo.comum.log.Log;

public class VerificaIpConfigurado {
	private Properties properties;
	/**
	 * Construtor
	 */
	public VerificaIpConfigurado( ) {
		carregaConfiguracoes();
	}

	/*
	 *Realiza a leitura dos parâmetros dos arquivos de
	 *configurações como IP,Porta...
	 */
	private void carregaConfiguracoes() {
		FileInputStream fileinputstream = null;
		// If the file is missing or unreadable, the error is only logged. Properties then stays
		// empty, and isIpConfigurado answers that the IP is not set.
		this.properties = new Properties();
		try {
			fileinputstream = new FileInputStream(
					System.getProperty("user.dir") + File.separator +
							"configuracoes" + File.separator + "configuracoes.properties");
			properties.load(fileinputstream);
			fileinputstream.close();

		} catch (FileNotFoundException e) {
			Log.getInstancia().addLog(
					this,
					"Arquivo de configuracoes nao encontrado: " +
							e.getMessage(), Log.Priority.ERROR, e);
			e.printStackTrace();
		} catch (IOException e) {
			Log.getInstancia().addLog(
					this,
					"Nao foi possivel carregar as configuracoes: " +
							e.getMessage(), Log.Priority.ERROR, e);
			e.printStackTrace();
		}
	}//fim do metodo carregaConfiguracoes

	/**
	 * 
	 * metodo que verifica se o IP do SMS Power View Client esta configurado.
	 * @return true - caso o IP esteja configurado
	 * 			false - caso contrario.
	 */
	public boolean isIpConfigurado(){
		// A missing IP key gives null here, which counts as not configured.
		String ip = this.properties.getProperty("IP");
		// The comparison is exact and case-sensitive, so "Servidor" counts as configured here,
		// unlike in Util.getIPServidor.
		if(ip == null || ip.equals(Util.HOST_DEFAULT)){
			return false;
		}//fim do if
		return true;
		
	}//fim do verificar
	
	public static void main(String[] args) {
			VerificaIpConfigurado verificador = new VerificaIpConfigurado();
			//caso o IP não esteja configurado iremos exibir uma mensasgem de erro.
			if(!verificador.isIpConfigurado()){
				// This only prints a message; the process is not ended here.
				System.out.println(
					"O IP do  SMS Power View Client ainda nao esta configurado. O SMS Power View Client sera finalizado."
				);
			}//fim do if
	}//fim do metodo main
}//fim da classe
