/*
 * Runs a text menu for editing the client settings stored by ClientePersistencia. main loops
 * forever, shows the menu through criaMenuPrincipal and hands the chosen number to the IP, times,
 * language or view handler, until the exit option calls System.exit. The fields cache the stored
 * settings in display units; carregaConfig refreshes them before showing or after editing. alterou
 * records whether the IP or times were saved, so the exit path can announce it. All labels come
 * from Linguagem by key.
 */
package SMS.cliente.console;

import SMS.cliente.configuracao.ClienteConfiguracao;
import SMS.cliente.linguagem.Linguagem;
import SMS.cliente.persistencia.ClientePersistencia;

import org.reconcavo.comum.log.Log;

public class SmsClientConsole {

	/**
	 * Menu numbers; main's switch matches the typed value against them.
	 */
	public static final int OPCAO_CONFIGURAR_SERVIDOR = 1;
	public static final int OPCAO_CONFIGURAR_TEMPOS = 2;
	public static final int OPCAO_CONFIGURAR_IDIOMAS = 3;
	public static final int OPCAO_VISUALIZAR = 4;
	public static final int OPCAO_SAIR = 5;
	
	/**
	 * Stored language codes; the language prompt maps a typed 1 to PORTUGUES and 2 to INGLES.
	 */
	public static final int PORTUGUES = 0;
	public static final int INGLES = 1;	
	
	private String ipServidor;
	/**
	 * Minutes, from the seconds stored through ClienteConfiguracao.
	 */
	private int tpBatBaixa;
	private int tpFalhaAC;
	/**
	 * Seconds, stored without conversion.
	 */
	private int tpPopUp;
	private int idioma;
	/**
	 * Set by a saved IP or by finishing the times dialog; never reset.
	 */
	private boolean alterou = false;
	
	public SmsClientConsole() {
		carregaConfig();		
	}

	/**
	 * Função para carregar as configurações que devem ser exibidas no
	 * menu Visualizar configurações
	 * 
	 */
	public void carregaConfig(){
		// Integer.parseInt throws NumberFormatException if the stored language is not numeric,
		// which makes construction fail.
		idioma =  Integer.parseInt(ClientePersistencia.getInstancia().getPropertyIdioma());		
		ipServidor = ClientePersistencia.getInstancia().getPropertyIp();
		// Times come through the Min methods, so they are truncated to whole minutes: 90 stored
		// seconds show as 1.
		tpBatBaixa = ClienteConfiguracao.getInstancia().carregaTempoBateriaBaixaMin();
		tpFalhaAC = ClienteConfiguracao.getInstancia().carregaTempoFalhaACMin();
	    tpPopUp = ClienteConfiguracao.getInstancia().carregaTempoPopUp();
	}
	
	/**
	 * Exibe o menu principal e lê a opção escolhida
	 * @return opção escolhida
	 */
	public int criaMenuPrincipal() {
		int opcao;
		
		// Blank lines push earlier output off screen to imitate clearing it.
		for (int j=0;j<30;j++) {
			System.out.println(" ");
		}
		
		System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.titulo"));
		
		System.out.println("------------------");
		System.out.println(OPCAO_CONFIGURAR_SERVIDOR+". "+Linguagem.getInstancia().getProperty().getString("cliente.console.config.servidor"));
		System.out.println(OPCAO_CONFIGURAR_TEMPOS+". "+Linguagem.getInstancia().getProperty().getString("cliente.console.config.tempos"));		
		System.out.println(OPCAO_CONFIGURAR_IDIOMAS+". "+Linguagem.getInstancia().getProperty().getString("cliente.console.config.idioma"));
		System.out.println(OPCAO_VISUALIZAR+". "+Linguagem.getInstancia().getProperty().getString("cliente.console.config.visualizar"));
		System.out.println(OPCAO_SAIR+". "+Linguagem.getInstancia().getProperty().getString("cliente.console.sair"));
		
		System.out.println("------------------");
		// The value read is returned unchecked; main handles numbers outside 1 to 5.
		opcao =Console.readInt();
		return opcao;				
	}

	public void opcaoConfiguracoes() throws Exception{
		
		//Limpa a tela
		for (int j=0;j<25;j++) {
			System.out.println(" ");
		}
	}

	/**
	 * Função de exibição do status
	 */
	public void opcaoStatus() throws Exception {
		System.out.print("----------------------");
		// Waits for a line of input after printing the separator.
		Console.readLine();
	}

	/**
	 * Executar configuração do IP do servidor
	 */
	public void configurarIP() {
		System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.ipAtual")+" "+ipServidor);
		
		System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.digitarIP"));
		// The field is overwritten before validation; on failure carregaConfig restores the stored
		// address.
		ipServidor = Console.readLine();
		
		String[] partesIp = ipServidor.split("\\.");
		
		String ERRO = "Falha";		
		// Every check throws the same exception, and non-numeric parts make Integer.parseInt throw
		// NumberFormatException, so all failures end in the catch below.
		try {
			/*******************
			 * Teste de ip *
			 *******************/
			//Verifica se foram digitados todos os octetos
			if(partesIp.length!=4)
				throw new Exception(ERRO);
			
			//Verifica se os octetos têm de 1 a 3 caracteres
			for(int i=0;i<partesIp.length;i++){
				// Rules out empty parts, as in "1..2.3", and parts of four or more characters.
				if(partesIp[i].length()>=4||partesIp[i].length()<=0){
					throw new Exception(ERRO);
				}
			}
			
			//transforma em Integer para verificar se são números de 0 a 255
			for(int i=0;i<partesIp.length;i++){
				if(Integer.parseInt(partesIp[i])<0||Integer.parseInt(partesIp[i])>255)
					throw new Exception(ERRO);
			}
			
			//Rejeita octetos com zero à esquerda
			for(int i=0;i<partesIp.length;i++){
				if(partesIp[i].length() > 1 && partesIp[i].charAt(0) == '0'){
					throw new Exception(ERRO);
				}
			}
			
			/*******************
			 * Fim do teste *
			 *******************/
			ClientePersistencia.getInstancia().setPropertyIp(ipServidor);
			alterou = true;
		} catch (Exception e) {
			Log.getInstancia().addLog(this,e.getMessage() , Log.Priority.ERROR,e);
			System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.ip.invalido"));
			System.out.println("-"+Linguagem.getInstancia().getProperty().getString("cliente.console.continue"));
			Console.readLine();
			// Reloads the cached fields so ipServidor again holds the stored address rather than
			// the rejected input.
			carregaConfig();
		}
	}
	
	/**
	 * Executar configuração de tempos
	 */
	public void configurarTempos() {
		
		boolean done = false; //fim da repetição do menu
		
		// Reloads first so the current times shown below match storage.
		carregaConfig();
		
		
		System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.exibirTempo"));
		
		System.out.println("-"+Linguagem.getInstancia().getProperty().getString("cliente.console.bateriaBaixa")+" "+tpBatBaixa
				+" "+Linguagem.getInstancia().getProperty().getString("cliente.console.minutos"));

		System.out.println("-"+Linguagem.getInstancia().getProperty().getString("cliente.console.falhaAC")+" "+tpFalhaAC
				+" "+Linguagem.getInstancia().getProperty().getString("cliente.console.minutos"));

		System.out.println("-"+Linguagem.getInstancia().getProperty().getString("cliente.console.popup")+" "+tpPopUp
				+" "+Linguagem.getInstancia().getProperty().getString("cliente.console.segundos"));
		
		System.out.println("");
		
		//Insere a configuração de tempo para bateria baixa
		do {
			// Each of the three loops repeats its prompt until a value is accepted and saved; an
			// exception while reading or saving is logged and the prompt is shown again.
			System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.digitarBatBaixa"));
			try {
				
				tpBatBaixa = Console.readInt();
				if(tpBatBaixa>=0){
					// Typed minutes are saved as seconds, so 5 becomes 300; zero is accepted.
					ClienteConfiguracao.getInstancia().salvaBatBaixa(tpBatBaixa*60);
					done = true;
				}
				else
					System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.valor.invalido"));
		
			} catch (Exception e) {
				Log.getInstancia().addLog(this,e.getMessage() , Log.Priority.ERROR,e);
				System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.valor.invalido"));
			}
			System.out.println("");
		} while (!done);
		
		done = false;
		//Insere a configuração de tempo para falha AC
		do {
			try {
				System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.digitarFalha"));
				
				tpFalhaAC = Console.readInt();
				
				if(tpFalhaAC>=0){
					ClienteConfiguracao.getInstancia().salvaTempoFalhaAC(tpFalhaAC*60);
					done = true;
				}
				else
					System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.valor.invalido"));
		
			} catch (Exception e) {
				Log.getInstancia().addLog(this,e.getMessage() , Log.Priority.ERROR,e);
				System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.valor.invalido"));
			}			

			System.out.println("");
		} while (!done);	

		done = false;
		//Insere a configuração de tempo para o pop up
		do {
			try {
				System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.digitarPopUp"));								
				
				tpPopUp = Console.readInt();
				
				// The pop-up time is in seconds with a minimum of 10 and is saved without
				// conversion; 9 is refused with the minimum-time message.
				if(tpPopUp>=10){
					ClienteConfiguracao.getInstancia().salvaTempoPopUp(tpPopUp);
					done = true;
				}
				else{
					System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.tempo.minimo.popup"));
				}
				
		
			} catch (Exception e) {
				Log.getInstancia().addLog(this,e.getMessage() , Log.Priority.ERROR,e);
				System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.valor.invalido"));
			}
			

			System.out.println("");
		} while (!done);		

		// Set even when the entered values equal the old ones.
		alterou = true;
		// Refreshes the minute fields from the seconds just stored.
		carregaConfig();
	}
	
	/**
	 * Executar configuração de Idiomas
	 */
	public void configurarIdioma() {
		
		carregaConfig();
		
		// Any code other than PORTUGUES is shown as English.
		if(idioma == PORTUGUES){
			System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.idiomaAtual")+" "+Linguagem.getInstancia().getProperty().getString("cliente.idioma.port"));
		}else{
			System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.idiomaAtual")+" "+Linguagem.getInstancia().getProperty().getString("cliente.idioma.ing"));
		}		
		
		// Starts at 0, so a failed read leaves a value that keeps the loop going.
		int nvIdioma = 0;
		do {
			try {
				System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.escolherIdioma"));

				nvIdioma = Console.readInt();

				// Only 1 and 2 are valid and end the loop; other numbers print the invalid-value
				// message and the prompt repeats. This dialog does not set alterou.
				switch (nvIdioma) {
					case 1: ClientePersistencia.getInstancia().setPropertyIdioma(String.valueOf(PORTUGUES));	break;
					case 2: ClientePersistencia.getInstancia().setPropertyIdioma(String.valueOf(INGLES));		break;
					default:System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.valor.invalido"));
						break;
				}

			} catch (Exception e) {
				Log.getInstancia().addLog(this,e.getMessage() , Log.Priority.ERROR,e);
				System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.valor.invalido"));
			}
			System.out.println("");
		} while (nvIdioma != 1 && nvIdioma != 2);
	} 
	
	/**
	 * Exibir as configurações atuais
	 */
	private void visualizarConfig() {
		
		// Reloads from storage so changes made in the other dialogs are shown.
		carregaConfig();

		System.out.println("");
		
		if(idioma == PORTUGUES){
			System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.idioma")+": "+Linguagem.getInstancia().getProperty().getString("cliente.idioma.port"));
		}else{
			System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.idioma")+": "+Linguagem.getInstancia().getProperty().getString("cliente.idioma.ing"));
		}		

		System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.ipAtual")+" "+ipServidor);
		System.out.println("-"+Linguagem.getInstancia().getProperty().getString("cliente.console.bateriaBaixa")+" "+tpBatBaixa
				+" "+Linguagem.getInstancia().getProperty().getString("cliente.console.minutos"));

		System.out.println("-"+Linguagem.getInstancia().getProperty().getString("cliente.console.falhaAC")+" "+tpFalhaAC
				+" "+Linguagem.getInstancia().getProperty().getString("cliente.console.minutos"));

		System.out.println("-"+Linguagem.getInstancia().getProperty().getString("cliente.console.popup")+" "+tpPopUp
				+" "+Linguagem.getInstancia().getProperty().getString("cliente.console.segundos"));
		
		System.out.println("");
		System.out.println("-"+Linguagem.getInstancia().getProperty().getString("cliente.console.continue"));
		// Waits for a line of input before returning to the menu.
		Console.readLine();
		
	}
	
	/**
	 * Função de aviso de alteração; encerra o programa
	 */
	private void AvisoAlteracao() {
		
		// The save notice is shown for one second, and only when alterou is set; an interrupted
		// sleep is logged and the exit still happens.
		if(alterou){
			System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.salvarConfiguracaoes"));
		
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Log.getInstancia().addLog(this,e.getMessage() , Log.Priority.ERROR,e);
			}
		}
		
		// Ends the JVM, which is the only way out of main's endless loop.
		System.exit(0);
	}
	
	/**
	 * Programa principal
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		SmsClientConsole console = new SmsClientConsole();
				
		
		int opcao = 0;		

		for(;;){
			try{
				opcao = console.criaMenuPrincipal();
				
				// Numbers outside 1 to 5 print the invalid-value message, and the menu is drawn
				// again.
				switch (opcao) {
					case OPCAO_CONFIGURAR_SERVIDOR: console.configurarIP(); break;
					case OPCAO_CONFIGURAR_TEMPOS: 	console.configurarTempos(); break;
					case OPCAO_CONFIGURAR_IDIOMAS: 	console.configurarIdioma(); break;
					case OPCAO_VISUALIZAR: 			console.visualizarConfig(); break;
					case OPCAO_SAIR: 				console.AvisoAlteracao(); break;
					default: System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.valor.invalido"));
				}
			}catch(Exception e){
				// Any exception from a handler is logged, and the loop continues with a fresh
				// menu.
				Log.getInstancia().addLog(SmsClientConsole.class,e.getMessage() , Log.Priority.ERROR,e);
				System.out.println(Linguagem.getInstancia().getProperty().getString("cliente.console.valor.invalido"));
			}			
		}
	}
}
