/*
 * Runs its tests in name order against one desktop client started once, with a ServidorPowerView
 * held in a static field that each test closes or replaces. It covers the reconnect countdown
 * window, a manual Reconectar, and a cancel that must stop further attempts.
 */
package SMS.cliente.tray;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import SMS.Ambiente;
import SMS.cliente.mensagem.TimeoutMessage;
import SMS.observer.ClienteListener;
import powerview.ServidorPowerView;

import static SMS.cliente.tray.Janela.*;
import static org.junit.Assert.*;

/**
 * Reconexao: a janela TimeoutMessage conta 30 s e o Timeout tenta de novo.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TraySMSReconexaoTest {

	/**
	 * Null until test a creates it; tests b and c close and replace it.
	 */
	private static ServidorPowerView servidor;

	@BeforeClass
	public static void inicia() throws Exception {
		Ambiente.prepara("IP=127.0.0.1");
		// No server is running yet, so the first connection fails and the countdown starts.
		TraySMS.main(new String[] { "noDebug" });
	}

	@AfterClass
	public static void fecha() throws Exception {
		servidor.fecha();
	}

	private static JFrame aguardaContagem() throws Exception {
		// The countdown window counts as ready only once one of its labels starts with
		// "reconectando em (".
		Ambiente.aguarda("contagem", 15000, () -> !Ambiente.janelas(TimeoutMessage.class).isEmpty()
				&& !Ambiente.procura(((JFrame) Ambiente.janelas(TimeoutMessage.class).get(0)).getContentPane(), JLabel.class,
						l -> l.getText().startsWith("reconectando em (")).isEmpty());
		return (JFrame) Ambiente.janelas(TimeoutMessage.class).get(0);
	}

	private static void aguardaConexao(long ms) throws Exception {
		// Connected means exactly one client at the server and listener state 1.
		Ambiente.aguarda("conexao", ms, () -> servidor.getClientes().size() == 1 && ClienteListener.getInstancia().getEstado() == 1);
	}

	@Test
	public void a_servidorForaReconectaNoFimDaContagem() throws Exception {
		aguardaContagem();
		assertFalse(online());
		servidor = new ServidorPowerView();
		// 45 s leaves room for the full 30-second countdown plus the retry.
		aguardaConexao(45000);
		Ambiente.aguarda("icone", 5000, Janela::online);
	}

	@Test
	public void b_quedaDoServidorEReconectar() throws Exception {
		servidor.fecha();
		JFrame aviso = aguardaContagem();
		servidor = new ServidorPowerView();
		// A new server is up before the click, so the manual reconnect must succeed within 10 s.
		clica(Ambiente.procura(aviso.getContentPane(), JButton.class, b -> b.getText().equals("Reconectar")).get(0));
		aguardaConexao(10000);
	}

	@Test
	public void c_cancelarDuranteAContagemParaAsTentativas() throws Exception {
		servidor.fecha();
		JFrame aviso = aguardaContagem();
		// Cancelar on the main window during the countdown must stop the attempts. The later
		// Reconectar click, with a server running, must not connect, must leave state 3 with
		// Conectar enabled, and must open no new countdown.
		clica(botao("Cancelar"));
		servidor = new ServidorPowerView();
		clica(Ambiente.procura(aviso.getContentPane(), JButton.class, b -> b.getText().equals("Reconectar")).get(0));
		Thread.sleep(6000);
		assertTrue(servidor.getClientes().isEmpty());
		assertEquals(3, ClienteListener.getInstancia().getEstado());
		assertTrue(botao("Conectar").isEnabled());
		for (Window w : Ambiente.janelas(TimeoutMessage.class)) {
			fail("contagem de novo: " + w);
		}
	}
}
