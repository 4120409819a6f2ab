package SMS.configuracoesbroadcast;

import java.io.Serializable;

/**
 * 
 * 
 * Classe responsável por conter os dados de uma mensagem de Broadcast.
 * 
 *
 */
public class bMensagemBroadcast implements Serializable {
	
	/**
	 * Guarda a referência do tempo em string.
	 */
	private String tempo = null;
	
	/**
	 * Guarda a referência da descrição da mensagem.
	 */
	private String descricao = null;

	/**
	 * @param tempo the tempo to set
	 */
	public void setTempo(String tempo) {
		// No format is checked on tempo; both fields stay null until their setters run.
		this.tempo = tempo;
	}

	/**
	 * @param descricao the descricao to set
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * @return the tempo
	 */
	public String getTempo() {
		return tempo;
	}

	/**
	 * @return the descricao
	 */
	public String getDescricao() {
		return descricao;
	}
}
