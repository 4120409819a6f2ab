/*
 * Runs in name order against one desktop client and one ServidorPowerView started once. The server
 * sends event lines, and the test checks the pop-up text, the client's log, and how many lines the
 * shutdown command appended to its log.
 */
package SMS.cliente.tray;

import java.io.File;
import java.nio.file.Files;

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
 * Contagem para o desligamento no cliente de desktop; o desligamento e o stubs/bin/shutdown.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TraySMSShutdownTest {

	private static ServidorPowerView servidor;
	/**
	 * The file path comes from the SMS_SHUTDOWN_LOG variable of this JVM; each shutdown call adds
	 * one line.
	 */
	private static final File DESLIGAMENTOS = new File(System.getenv("SMS_SHUTDOWN_LOG"));

	@BeforeClass
	public static void inicia() throws Exception {
		// Short times, read as seconds in the countdown texts below: 5 for AC failure, 2 for low
		// autonomy and 1 for the pop-up interval.
		Ambiente.prepara("IP=127.0.0.1", "TPFALHAAC=5", "TPSHUTDOWNBATERIABAIXA=2", "TPPOPUP=1");
		servidor = new ServidorPowerView();
		TraySMS.main(new String[] { "noDebug" });
		aguardaConexao();
	}

	@AfterClass
	public static void fecha() throws Exception {
		servidor.fecha();
	}

	private static void aguardaConexao() throws Exception {
		Ambiente.aguarda("conexao", 15000, () -> servidor.getClientes().size() == 1 && ClienteListener.getInstancia().getEstado() == 1);
		// After the connection is seen, a further 3.5 s pause comes before the next step.
		Thread.sleep(3500);
	}

	private static int desligamentos() throws Exception {
		// Zero while the file does not exist yet.
		return DESLIGAMENTOS.exists() ? Files.readAllLines(DESLIGAMENTOS.toPath()).size() : 0;
	}

	private static void aguardaDesligamento(int antes, long ms) throws Exception {
		Ambiente.aguarda("desligamento", ms, () -> {
			try {
				return desligamentos() == antes + 1;
			} catch (Exception e) {
				return false;
			}
		});
		// The newest line must end with "-h now".
		assertTrue(Files.readString(DESLIGAMENTOS.toPath()).trim().endsWith("-h now"));
	}

	@Test
	public void a_acRestauradoCancelaAContagem() throws Exception {
		int antes = desligamentos();
		servidor.envia("FALHA AC");
		// "00:00:0" matches any single-digit second of the count.
		Ambiente.aguarda("pop-up da contagem", 3000, () -> popUp().contains("Falha AC / Tempo para desligar 00:00:0"));
		servidor.envia("AC RESTAURADO");
		// 5 s is the whole AC-failure time, so a countdown that was not cancelled would have added
		// a line by now.
		Thread.sleep(5000);
		assertEquals(antes, desligamentos());
		assertEquals(1, servidor.getClientes().size());
	}

	@Test
	public void b_linhaDesconhecidaSoERegistrada() throws Exception {
		int antes = desligamentos();
		servidor.envia("BATERIA EM TESTE");
		// The log shows the newest line first. An unknown event line must appear there as
		// "Desligamento cancelado" and must not trigger a shutdown.
		Ambiente.aguarda("log", 5000, () -> log().split("\n")[0].endsWith("Desligamento cancelado"));
		Thread.sleep(4000);
		assertEquals(antes, desligamentos());
	}

	@Test
	public void c_autonomiaBaixaUsaOSeuTempo() throws Exception {
		int antes = desligamentos();
		servidor.envia("AUTONOMIA BAIXA");
		// With a 2 s time the pop-up must show one second left, and the shutdown must follow
		// within 5 s.
		Ambiente.aguarda("pop-up da contagem", 3000, () -> popUp().endsWith("Autonomia Baixa / Tempo para desligar 00:00:01"));
		aguardaDesligamento(antes, 5000);
		aguardaConexao();
	}

	@Test
	public void d_shutdownAcionadoDesligaNaHora() throws Exception {
		int antes = desligamentos();
		servidor.envia("SHUTDOWN ACIONADO");
		// This event skips the countdown, so 1.5 s is enough.
		aguardaDesligamento(antes, 1500);
		aguardaConexao();
	}

	@Test
	public void e_falhaAcRepetePopUpEDesligaNoFim() throws Exception {
		int antes = desligamentos();
		// Counts the AC-failure pop-ups already in the log. With a 1 s pop-up interval over the 5
		// s count, at least three more must be added before the shutdown.
		int popUps = log().split("Falha AC / Tempo para desligar").length;
		servidor.envia("FALHA AC");
		Ambiente.aguarda("pop-up da contagem", 3000, () -> popUp().endsWith("Falha AC / Tempo para desligar 00:00:04"));
		aguardaDesligamento(antes, 8000);
		assertTrue(log().split("Falha AC / Tempo para desligar").length >= popUps + 3);
	}
}
