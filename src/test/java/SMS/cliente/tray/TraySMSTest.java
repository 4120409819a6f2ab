/*
 * Starts the desktop client through its own main method, in this JVM, against an in-process server
 * stub, with a prepared configuration folder. The tests then drive the client's window through the
 * static helpers of Janela. The tests run in name order and share one client, one server and one
 * folder, so each test relies on the state the one before it left. In order, the client connects
 * on its own, handles an event, saves its times and disconnects. It then rejects a bad address,
 * reconnects from a typed address and finally has its tray menu used. Renaming or reordering a
 * test breaks this chain.
 */
package SMS.cliente.tray;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import SMS.Ambiente;
import SMS.observer.ClienteListener;
import powerview.ServidorPowerView;

import static SMS.cliente.tray.Janela.*;
import static org.junit.Assert.*;

/**
 * O cliente de desktop como o usuario o inicia (TraySMS.main), contra o servidor em 127.0.0.1:4444.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TraySMSTest {

	/**
	 * Configuration folder returned by Ambiente.prepara, read back to check what the Salvar button
	 * stored.
	 */
	private static File pasta;
	private static ServidorPowerView servidor;

	@BeforeClass
	public static void inicia() throws Exception {
		// The first test expects the client to connect from these two settings alone, with no
		// click.
		pasta = Ambiente.prepara("IP=127.0.0.1", "AUTOCON=1");
		// The server must already be listening when main runs, or the automatic connection would
		// find no one.
		servidor = new ServidorPowerView();
		TraySMS.main(new String[] { "noDebug" });
	}

	@AfterClass
	public static void fecha() throws Exception {
		servidor.fecha();
	}

	private static void aguardaConexao() throws Exception {
		// Connected means all four at once: exactly one socket on the server, listener state 1,
		// and a Desconectar button that exists and is enabled. The null check comes first so the
		// condition does not fail before the window is built.
		Ambiente.aguarda("conexao", 15000, () -> servidor.getClientes().size() == 1 && ClienteListener.getInstancia().getEstado() == 1
				&& botao("Desconectar") != null && botao("Desconectar").isEnabled());
	}

	@Test
	public void a_conectaSozinhoComIpGuardado() throws Exception {
		aguardaConexao();
		assertTrue(online());
		assertTrue(log().contains("Conectado ao servidor com sucesso."));
		assertFalse(botao("Conectar").isEnabled());
	}

	@Test
	public void b_eventoVaiAoTopoDoLogEAoPopUp() throws Exception {
		// Counting replies before sending lets the later wait detect a new reply and not an
		// earlier one.
		int respostas = servidor.getRespostas().size();
		// The raw event is expected back as "AC Restaurado" on the first log line, which starts
		// with " [".
		servidor.envia("AC RESTAURADO");
		Ambiente.aguarda("log", 5000, () -> log().startsWith(" [") && log().split("\n")[0].endsWith("AC Restaurado"));
		Ambiente.aguarda("pop-up", 5000, () -> popUp().endsWith("AC Restaurado"));
		Ambiente.aguarda("eco", 5000, () -> servidor.getRespostas().size() > respostas);
		assertEquals(" ", servidor.getRespostas().get(servidor.getRespostas().size() - 1));
	}

	@Test
	public void c_salvaTemposConectado() throws Exception {
		campo(1).setText("2");
		campo(2).setText("3");
		campo(3).setText("15");
		clica(botao("Salvar"));
		// The first two fields are stored in seconds: 3 becomes 180 and 2 becomes 120. So campo(2)
		// feeds TPFALHAAC and campo(1) feeds TPSHUTDOWNBATERIABAIXA, while the pop-up value 15 is
		// stored unchanged.
		assertEquals("180", Ambiente.configuracoes(pasta).getProperty("TPFALHAAC"));
		assertEquals("120", Ambiente.configuracoes(pasta).getProperty("TPSHUTDOWNBATERIABAIXA"));
		assertEquals("15", Ambiente.configuracoes(pasta).getProperty("TPPOPUP"));
		Ambiente.aguarda("pop-up de sucesso", 5000, () -> popUp().equals("Configurações salvas."));

		campo(2).setText("");
		clica(botao("Salvar"));
		Ambiente.aguarda("pop-up de campo vazio", 5000, () -> popUp().equals("Preencha todos os tempos."));
		// With the pop-up at 5 and the other field at 4, the save is expected to be refused with
		// the pop-up interval message.
		campo(3).setText("5");
		campo(2).setText("4");
		clica(botao("Salvar"));
		Ambiente.aguarda("pop-up do minimo", 5000, () -> popUp().startsWith("O intervalo do pop-up"));
		campo(3).setText("1a");
		clica(botao("Salvar"));
		Ambiente.aguarda("pop-up de valor invalido", 5000, () -> popUp().equals("Valor inválido."));
		// After three refused saves the stored value is still the one from the first save, so none
		// of them wrote.
		assertEquals("180", Ambiente.configuracoes(pasta).getProperty("TPFALHAAC"));
	}

	@Test
	public void d_desconecta() throws Exception {
		clica(botao("Desconectar"));
		Ambiente.aguarda("socket fechado", 10000, () -> servidor.getClientes().isEmpty());
		assertFalse(online());
		assertTrue(botao("Conectar").isEnabled());
		// Waiting longer shows that a manual disconnect is not followed by an automatic reconnect,
		// even with AUTOCON=1.
		Thread.sleep(3000);
		assertTrue(servidor.getClientes().isEmpty());
	}

	@Test
	public void e_enderecoMalFormadoNaoConecta() throws Exception {
		campo(0).setText("10.0.0");
		clica(botao("Conectar"));
		Ambiente.aguarda("pop-up de erro", 5000, () -> popUp().equals("Endereço do servidor inválido."));
		// The pause gives a wrongly started connection time to appear on the server before the
		// check that there is none.
		Thread.sleep(2000);
		assertTrue(servidor.getClientes().isEmpty());
	}

	@Test
	public void f_conectaDigitandoOEndereco() throws Exception {
		// Restores the connection that the menu test runs with.
		campo(0).setText("127.0.0.1");
		clica(botao("Conectar"));
		aguardaConexao();
		assertTrue(online());
	}

	@Test
	public void g_menuDaBandeja() throws Exception {
		// Hiding the window first makes the check prove that the menu item shows it again.
		cliente().setVisible(false);
		menu("CLIENTE SMS POWER VIEW");
		assertTrue(cliente().isVisible());
		menu("SOBRE");
		Ambiente.aguarda("janela Sobre", 5000, () -> !Ambiente.janelas(SobreBox.class).isEmpty());
	}
}
