/*
 * Checks that a pop-up thread given a non-numeric interval does not spin the CPU.
 */
package SMS.cliente.mensagem;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;

import org.junit.Test;

import SMS.Ambiente;
import SMS.shutdown.CronometroShutdown;

import static org.junit.Assert.*;

public class ThreadFreqPopUpTest {

	@Test
	public void intervaloInvalidoNaoGiraSemPausa() throws Exception {
		// A non-numeric TPPOPUP value must not make the thread loop without pausing.
		Ambiente.prepara("TPPOPUP=x");
		ThreadFreqPopUp popUp = new ThreadFreqPopUp("Falha AC", new CronometroShutdown());
		try {
			ThreadMXBean threads = ManagementFactory.getThreadMXBean();
			long antes = threads.getThreadCpuTime(popUp.getId());
			Thread.sleep(2000);
			long gasto = threads.getThreadCpuTime(popUp.getId()) - antes;
			// The limit is 300 ms of thread CPU time over 2 s of wall time. A loop with no pause
			// would use close to the full 2 s.
			assertTrue("tempo de CPU em 2 s: " + gasto / 1000000 + " ms", gasto < 300000000L);
		} finally {
			// Stops the thread even when the assertion fails.
			popUp.setDone(true);
		}
	}
}
