/*
 * Keeps the client settings in one Properties object, loaded from
 * configuracoes/configuracoes.properties under user.dir when the eager singleton is built. Getters
 * read keys from memory. Each setter changes one key and then rewrites the whole file, so on-disk
 * settings follow every change. Load and save errors are only logged, and the program goes on with
 * whatever is in memory.
 */
package SMS.cliente.persistencia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.reconcavo.comum.log.Log;

public class ClientePersistencia {
	
	public static final int PORTUGUES = 0;
	public static final int INGLES = 1;
	
	/**
	 * Built during class initialization, so the file is read once per class loader, before the
	 * first getInstancia call returns.
	 */
	private static final ClientePersistencia configuracoes = new ClientePersistencia();
	private Properties properties;
	
	public static ClientePersistencia getInstancia() {
		return ClientePersistencia.configuracoes;
	}
	
	private ClientePersistencia() {
		this.carregaConfiguracoes();
	}
	
	private void carregaConfiguracoes() {
		// Created before the file is opened, so a missing file leaves empty settings, not null.
		properties = new Properties();
		
		// The path depends on the working directory at launch. A missing directory or file lands
		// in the FileNotFoundException branch.
		try (FileInputStream fis = new FileInputStream(
					System.getProperty("user.dir") + File.separator + 
					"configuracoes" + File.separator +
					"configuracoes.properties"
				)) {
			properties.load(fis);
		} catch (FileNotFoundException e) {
			Log.getInstancia().addLog(this, "Arquivo de configuracoes nao encontrado: " + e.getMessage(), Log.Priority.ERROR, e);
		} catch (IOException e) {
			Log.getInstancia().addLog(this, "Nao foi possivel carregar as configuracoes: " + e.getMessage(), Log.Priority.ERROR, e);
		}
	}
	
	/**
	 * FileOutputStream truncates the file before store writes it, so earlier comments and key
	 * order are lost. store writes its own header comment and a timestamp line.
	 */
	private void gravaConfiguracoes() {
		try (FileOutputStream fos = new FileOutputStream(
					new File(
						System.getProperty("user.dir") + File.separator +
						"configuracoes" + File.separator +
						"configuracoes.properties"
					)
				)) {
			
			properties.store(fos, "Arquivo de configuracao");
			
		} catch (FileNotFoundException e) {
			Log.getInstancia().addLog(this, "Arquivo de configuracoes nao encontrado: " + e.getMessage(), Log.Priority.ERROR, e);
		} catch (IOException e) {
			Log.getInstancia().addLog(this, "Nao foi possivel salvar as configuracoes: " + e.getMessage(), Log.Priority.ERROR, e);
		}
	}
	
	public String getPropertyIp(){
		return properties.getProperty("IP");
	}
	
	public void setPropertyIp(String ip) {
		properties.setProperty("IP", ip);
		gravaConfiguracoes();
	}
	
	public String getPropertyIdioma() {
		return properties.getProperty("IDIOMA");
	}
	
	public void setPropertyIdioma(String idioma) {
		properties.setProperty("IDIOMA", idioma);
		gravaConfiguracoes();
	}
	
	public String getPropertyServidor() {
		return properties.getProperty("SERVIDOR");
	}
	
	public void setPropertyServidor(String servidor){
		properties.setProperty("SERVIDOR", servidor);
		gravaConfiguracoes();
	}
	
	/**
	 * Stores the decimal text of t; for example, 30 becomes "30" under TPPOPUP.
	 */
	public void setTempoPopUp(int t){		
		properties.setProperty("TPPOPUP", String.valueOf(t));
		gravaConfiguracoes();
	}
	
	public int getTempoPopUp(){
		// If TPPOPUP is absent, getProperty returns null, and Integer.parseInt throws
		// NumberFormatException. A non-numeric value throws the same way. The other int getters
		// behave alike.
		return  Integer.parseInt(properties.getProperty("TPPOPUP"));		
	}
	
	public void setTempoFalhaAC(int t) {
		properties.setProperty("TPFALHAAC", String.valueOf(t));
		gravaConfiguracoes();
	}
	
	public int	getTempoFalhaAC() {
		return Integer.parseInt(properties.getProperty("TPFALHAAC"));		
	}
	
	public void setTempoShutdownBateriaBaixa(int t) {
		properties.setProperty("TPSHUTDOWNBATERIABAIXA", String.valueOf(t));
		gravaConfiguracoes();
	}
	
	public int getTempoShutdownBateriaBaixa() {
		return Integer.parseInt(properties.getProperty("TPSHUTDOWNBATERIABAIXA"));		
	}
	
	public void setPrimeiroAcesso(int t) {
		properties.setProperty("PRIMEIRO", String.valueOf(t));
		gravaConfiguracoes();
	}
	
	public int getPrimeiroAcesso() {
		return Integer.parseInt(properties.getProperty("PRIMEIRO"));		
	}
	
	public void setAutoConectar(String t) {
		properties.setProperty("AUTOCON", t);
		gravaConfiguracoes();
	}
	
	public String getAutoConectar() {
		return properties.getProperty("AUTOCON");
	}
	
	/**
	 * Sets IP, which also rewrites the file, then prints the in-memory value back.
	 */
	public static void main(String[] args) {
		getInstancia().setPropertyIp("203.0.113.111");
		System.out.println(getInstancia().getPropertyIp());
	}
}
