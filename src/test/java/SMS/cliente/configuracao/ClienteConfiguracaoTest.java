/*
 * Checks how ClienteConfiguracao merges times received from outside with the stored ones, and how
 * it saves times entered in minutes. A listener on ClienteListener counts the atualizaTempo
 * events.
 */
package SMS.cliente.configuracao;

import org.junit.Before;
import org.junit.Test;

import SMS.Ambiente;
import SMS.cliente.persistencia.ClientePersistencia;
import SMS.observer.ClienteListener;
import SMS.observer.ServicoRMIAdapter;
import SMS.observer.ServicoRMIEvent;

import static org.junit.Assert.*;

public class ClienteConfiguracaoTest {

	/**
	 * Static because JUnit builds a new test object per method, while the listener is registered
	 * only once, in the static block.
	 */
	private static int atualizacoes = 0;

	static {
		try {
			// Must run before ClientePersistencia is first loaded so that the singleton reads the
			// temporary copy.
			Ambiente.prepara();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		ClienteListener.getInstancia().addServicoRMIListener(new ServicoRMIAdapter() {
			public void atualizaTempo(ServicoRMIEvent e) {
				atualizacoes++;
			}
		});
	}

	private final ClientePersistencia conf = ClientePersistencia.getInstancia();

	@Before
	public void tempos() {
		// Baseline of 300 s, 60 s and 30 s, restored before each test together with the event
		// count.
		conf.setTempoFalhaAC(300);
		conf.setTempoShutdownBateriaBaixa(60);
		conf.setTempoPopUp(30);
		atualizacoes = 0;
	}

	@Test
	public void recebeTemposFicaComOsMenores() throws Exception {
		// Each received time replaces the stored one only when smaller. 120 < 300 is taken; 90 >
		// 60 and 30 = 30 are kept. One change fires one event.
		ClienteConfiguracao.getInstancia().recebeTemposFinder(120, 90, 30);
		assertEquals(120, conf.getTempoFalhaAC());
		assertEquals(60, conf.getTempoShutdownBateriaBaixa());
		assertEquals(30, conf.getTempoPopUp());
		assertEquals(1, atualizacoes);
	}

	@Test
	public void recebeTemposIguaisOuMaioresNaoMudaNemAvisa() throws Exception {
		// No value is smaller than the stored one, so nothing changes and no event fires.
		ClienteConfiguracao.getInstancia().recebeTemposFinder(300, 600, 31);
		assertEquals(300, conf.getTempoFalhaAC());
		assertEquals(60, conf.getTempoShutdownBateriaBaixa());
		assertEquals(30, conf.getTempoPopUp());
		assertEquals(0, atualizacoes);
	}

	@Test
	public void recebeTemposSubstituiTempoZero() throws Exception {
		// A stored 0 counts as unset, so 900 replaces it even though it is larger.
		conf.setTempoFalhaAC(0);
		ClienteConfiguracao.getInstancia().recebeTemposFinder(900, 60, 30);
		assertEquals(900, conf.getTempoFalhaAC());
		assertEquals(1, atualizacoes);
	}

	@Test
	public void salvaTemposGuardaMinutosEmSegundos() throws Exception {
		// The first two values are minutes and are stored as seconds (5 → 300, 2 → 120). The
		// pop-up time of 15 is kept as given. carregaTempoFalhaACMin converts 300 back to 5.
		assertTrue(ClienteConfiguracao.getInstancia().salvaTempos(5, 2, 15));
		assertEquals(300, conf.getTempoFalhaAC());
		assertEquals(120, conf.getTempoShutdownBateriaBaixa());
		assertEquals(15, conf.getTempoPopUp());
		assertEquals(5, ClienteConfiguracao.getInstancia().carregaTempoFalhaACMin());
	}
}
