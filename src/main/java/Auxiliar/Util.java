package Auxiliar;

import SMS.cliente.persistencia.ClientePersistencia;
import SMS.util.UtilJNI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.reconcavo.comum.log.Log;

public class Util {
	
		public static final String HOST_DEFAULT = "SERVIDOR";
		public static final SimpleDateFormat formatoData = 
			new SimpleDateFormat("HH:mm:ss");
		public static final String ARQUIVO_LOCK = "SMSClient.tmp"; 
		public static final int TRAY_CANCELADO = 3; 
		public static final int TRAY_CONECTANDO = 2; 
		public static final int TRAY_CONECTADO = 1; 
		public static final int TRAY_DESCONECTADO = 0; 
		//Controlar conexao com servidor. 
		public static final String CONEXAO_RMI = "0";
		public static final String CONEXAO_SOCKET = "1";
		public static final String VERSAO ="V2.04.11";
		public static final String BUILD ="01";
		public static final String EMAIL = "suporte@empresa.example";
	 
		public static String celsiusToFarenheint(String celsius) {
			//Convertendo celsius para farenheit
			double tempC = Double.valueOf(celsius);
			// This is 9C/5 + 32. Example: "25" gives "77.0". Text that is not a number throws
			// NumberFormatException.
			double tempF = (9d*(tempC) + 160d)/5d;
			return String.valueOf(tempF);
		}
		public static final SimpleDateFormat dformat = 
		new SimpleDateFormat("dd/MM/yy HH:mm:ss");
		
		private static ArrayList<String> listaEventShutdown = null;
		private static ArrayList<String> listaEventCancelShutdown = null;
	
		/**
		 * Matching is by substring on the upper-cased message, so "BATTERY LOW" also matches
		 * inside longer texts. A null message throws NullPointerException.
		 */
		public static boolean eventShutdown(String mens) {
			//verificar se o evento é o relacionado à perda da rede elétrica.
			mens = mens.toUpperCase();
			if(listaEventShutdown == null) {
				listaEventShutdown = new ArrayList<String>();
				listaEventShutdown.add("FALHA AC");
				listaEventShutdown.add("AC FAILS");
				listaEventShutdown.add("BATERIA BAIXA");
				listaEventShutdown.add("AUTONOMIA BAIXA");
				listaEventShutdown.add("LOW BATTERY");
				listaEventShutdown.add("LOW AUTONOMY");
				listaEventShutdown.add("FALTA DE REDE");
				listaEventShutdown.add("LACK OF NET");
				//Caso a autonomia esteja baixa entao non breakes devem enviar evento de critical battery low.
				listaEventShutdown.add("BATERIA BAIXA CRï¿½TICA");
				listaEventShutdown.add("CRITICAL BATTERY LOW");
				listaEventShutdown.add("BATTERY LOW");
				listaEventShutdown.add("BAD BATTERY");
			}//fim do if
			
			//Se for recuperacao de falta de rede
			if(mens.contains("REC")) return false;
			
			// Only the first match is logged.
			for(String event: Util.listaEventShutdown) {
				if(mens.indexOf(event) == -1) continue;
				//Gravando log
				Log.getInstancia().addLog(Util.class, "Evento de Shutdown", Log.Priority.INFO);
				return true;
			}
			return false;
		}
		public static boolean eventCancelShutdown(String mens) {
			//verificar se o evento é o relacionado à recuperacao.
			mens = mens.toUpperCase();
			if(listaEventCancelShutdown == null) {
				listaEventCancelShutdown = new ArrayList<String>();
				listaEventCancelShutdown.add("RESTORED AC");
				listaEventCancelShutdown.add("AC RESTAURADO");
				listaEventCancelShutdown.add("BATERIA NORMAL");
				listaEventCancelShutdown.add("NORMAL BATTERY");
				listaEventCancelShutdown.add("REDE NORMAL");
				listaEventCancelShutdown.add("NORMAL NETWORK");
				listaEventCancelShutdown.add("REC"); //nbreak
			}//fim do if
			for(String event: Util.listaEventCancelShutdown) {
				if(mens.indexOf(event) == -1) continue;
				return true;
			}
			return false;
		}
		
		/**
		 * 
		 * metodo que grava o pid do processo em um arquivo
		 * com o nome pid.txt na pasta configuracoes.
		 */
		public static void gravaPid(){
			
			try{
				// This fails with IOException if the configuracoes folder is missing. The write
				// below is then tried anyway and logs its own error.
				File file = new File(System.getProperty("user.dir") + File.separator + "configuracoes" + File.separator + "pid.txt");
		        boolean sucesso = file.createNewFile();
		        if(sucesso){
		        	try {
		        		// chmod runs only when the file was just created. The call does not wait
		        		// for the command to finish.
		        		Runtime.getRuntime().exec("chmod go+rwx configuracoes" + File.separator + "pid.txt"); 
		        		System.out.println("Util.gravaPid() => Criando novo arqvuivo.");
		        	} catch (FileNotFoundException e) {
		        		System.out.println("Arquivo nÃ£o encontrado.");
		        	} catch (IOException e) {
		        	    System.out.println("Entrada invÃ¡lida.");
		        	}
		        }
		    }catch(IOException e){
		    	Log.getInstancia().addLog(Util.class, e.getMessage(), Log.Priority.ERROR, e);
		    }//fim do catch
			String pid = getPid();
			// Tentar criar o arquivo.
			FileOutputStream out;
			// An existing pid.txt is overwritten.
			try {
				out = new FileOutputStream("configuracoes" + File.separator + "pid.txt");
				out.write(pid.getBytes());
				out.close();
			} catch (IOException e) {
				Log.getInstancia().addLog(Util.class, e.getMessage(), Log.Priority.ERROR, e);
			}
		}//fim do metodo
		/**
		 * 
		 * metodo que pega o pid do processo
		 * 
		 * @return
		 */
		public static String getPid(){
			// Takes the leading run of digits of the runtime name. Example: "1234@host" gives
			// "1234". A name starting with a non-digit gives "".
			boolean numero = true;
			String pid = ManagementFactory.getRuntimeMXBean().getName();
			String pidReal = "";
			for(int indice=0; numero && indice < pid.length(); indice++){
				if(Character.isDigit(pid.charAt(indice))){
					pidReal = pidReal + pid.charAt(indice);
				}else{
					 numero = false;
				}
			}
			return pidReal;
		}//fim do metodo
		
		public static void checkDebug(String[] args){
			Log.getInstancia().interceptMessages(true, true);
			// The console is shown unless the first argument is "noDebug" in any case. Null or
			// empty args also show it.
			boolean showConsole = args==null||args.length==0||!args[0].toString().equalsIgnoreCase("noDebug");
			Log.getInstancia().showLogOnConsole(showConsole);
		}
		public static void imprimeException(Exception e){
			e.printStackTrace();
		}//fim do imprime exception
		
		 /**
		  * 
		  * metodo que retorna a data atual do sistema operacional
		  * @return
		  */
		 public static Date getStringOfDateSO(){
			 Date data = null;
			 try{
				 SimpleDateFormat dformat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				 //caso seja windows irá chamar o JNI
				 //do contrario irá pegar a data do sistema operacional
				 if(System.getProperty("os.name").indexOf("indow") != -1){
					 //String com a data atual no windows
					 String dataCompleta = UtilJNI.getDataSistema();
					 // The JNI text is expected without seconds, so seconds from the JVM clock are
					 // appended to fit "dd/MM/yyyy HH:mm:ss".
					 SimpleDateFormat ss = new SimpleDateFormat("ss");
					 dataCompleta = dataCompleta + ":" + ss.format(new Date());
					 data = dformat.parse(dataCompleta);
				 }else{
					 data = new Date();
				 }//fim do else
			 }catch(ParseException e){
				 e.printStackTrace();
				 Log.getInstancia().addLog(Util.class, "Erro ao pegar data do JNI", Log.Priority.ERROR, e);
				 data = new Date();
			 }//fim do catch
			 return data;
		 }

		public static String getDateOfStringSO(){
			 String dataAtual = null;
			 // On Windows the JNI text is returned as-is. Otherwise the result has a two-digit
			 // year from dformat, so the formats may differ.
			 if(System.getProperty("os.name").indexOf("indow") != -1){
				 try{
					 dataAtual = UtilJNI.getDataSistema();
				 }catch(Exception e){
					 Log.getInstancia().addLog(Util.class, e.getMessage(), Log.Priority.ERROR, e);
					 dataAtual = dformat.format(new Date());
				 }//fim do catch
			 }else{
				dataAtual = dformat.format(new Date());
			}//fim do else
			return dataAtual;
		 }
		 
		/**
		 * 
		 * gera o log com a data atual
		 * @param msg
		 * @return
		 */
		public static String getMessage(String msg){
			 // Example: "[31/12/24 10:05:00] msg" outside Windows.
			 return "[" + Util.getDateOfStringSO() + "] " + msg;
		
		}//fim do getMessage
		public static String getIPServidor(){
			// Only "SERVIDOR" and "Servidor" count as the unset host. Language 0 gives "SERVIDOR"
			// and any other number "SERVER". A non-numeric language throws NumberFormatException.
			if(ClientePersistencia.getInstancia().getPropertyIp().equals("SERVIDOR") || ClientePersistencia.getInstancia().getPropertyIp().equals("Servidor")){
				if(Integer.parseInt(ClientePersistencia.getInstancia().getPropertyIdioma()) == ClientePersistencia.PORTUGUES){
					return "SERVIDOR";
				}else{
					return "SERVER";
				}
			}
			else{
				return ClientePersistencia.getInstancia().getPropertyIp();
			}
			
		}
		
}//fim da classe
