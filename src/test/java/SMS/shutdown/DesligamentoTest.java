package SMS.shutdown;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

import SMS.Ambiente;

import static org.junit.Assert.*;

/**
 * O desligamento e a sua contagem; o desligamento do Linux e o stubs/bin/shutdown.
 */
public class DesligamentoTest {

	@Test
	public void contagemDeDozeHorasNaoTerminaNaHora() throws Exception {
		CronometroShutdown cronometro = new CronometroShutdown(12 * 3600, new Socket());
		try {
			Thread.sleep(1500);
			assertTrue(cronometro.isAlive());
			assertEquals("11:59:58", new java.text.SimpleDateFormat("HH:mm:ss").format(cronometro.getTempoRestante()));
		} finally {
			cronometro.setChave(false);
		}
	}

	@Test
	public void windowsNumaPastaComEspacoRodaOsFechadoresEODesligamento() throws Exception {
		File pasta = new File(Files.createTempDirectory("sms").toFile(), "pasta com espaco");
		File marcas = new File(pasta.getParentFile(), "marcas.txt");
		pasta.mkdir();
		// no Linux o caminho do Windows, com as barras invertidas, e um so nome de arquivo
		for (String exe : new String[] { "\\shutdown\\FechaExcel.exe", "\\shutdown\\FechaPPoint.exe",
				"\\shutdown\\FechaWord.exe", "\\shutdown\\shut.exe" }) {
			File f = new File(pasta.getPath() + exe);
			Files.writeString(f.toPath(), "#!/bin/sh\necho " + f.getName().replaceAll(".*\\\\", "") + " >> '" + marcas + "'\n");
			f.setExecutable(true);
		}
		// o java le os.name ao iniciar o primeiro processo: inicia um antes de mudar o nome
		new ProcessBuilder("true").start().waitFor();
		String os = System.getProperty("os.name");
		String dir = System.getProperty("user.dir");
		System.setProperty("os.name", "Windows XP");
		System.setProperty("user.dir", pasta.getPath());
		try {
			UtilShutdown.shutdown();
		} finally {
			System.setProperty("os.name", os);
			System.setProperty("user.dir", dir);
			new File("c:\\sms_msoffice.log").delete();
		}
		Ambiente.aguarda("shut.exe", 5000, () -> marcas.exists());
		Thread.sleep(500);
		assertEquals("FechaExcel.exe\nFechaPPoint.exe\nFechaWord.exe\nshut.exe\n", Files.readString(marcas.toPath()));
	}
}
