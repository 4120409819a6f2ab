package SMS;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import static org.junit.Assert.assertTrue;

/**
 * Apoio dos testes: uma copia de configuracoes/ numa pasta temporaria, processos do
 * cliente iniciados nela e busca de componentes nas janelas.
 */
public class Ambiente {

	public static final File RAIZ = new File(System.getProperty("basedir", ".."));

	/** Copia configuracoes/ com os ajustes "CHAVE=valor" e devolve a pasta nova. */
	public static File copia(String... ajustes) throws IOException {
		File pasta = Files.createTempDirectory("sms").toFile();
		File conf = new File(pasta, "configuracoes");
		conf.mkdir();
		for (File f : new File(RAIZ, "configuracoes").listFiles()) {
			if (f.getName().contains("Resources") || f.getName().equals("configuracoes.properties")) {
				Files.copy(f.toPath(), new File(conf, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		String texto = Files.readString(new File(conf, "configuracoes.properties").toPath());
		for (String ajuste : ajustes) {
			String chave = ajuste.substring(0, ajuste.indexOf('='));
			texto = texto.replaceAll("(?m)^" + chave + "=.*$", ajuste);
		}
		Files.writeString(new File(conf, "configuracoes.properties").toPath(), texto);
		return pasta;
	}

	/** Prepara a copia e aponta user.dir para ela, antes de carregar as classes do cliente. */
	public static File prepara(String... ajustes) throws IOException {
		File pasta = copia(ajustes);
		System.setProperty("user.dir", pasta.getPath());
		return pasta;
	}

	public static Properties configuracoes(File pasta) throws IOException {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(new File(pasta, "configuracoes/configuracoes.properties"))) {
			p.load(in);
		}
		return p;
	}

	/** Inicia java com as classes do projeto na pasta dada; a saida vai para saida*.log nela. */
	public static Process java(File pasta, boolean comTela, String... args) throws IOException {
		return processo(pasta, comTela, args).redirectOutput(File.createTempFile("saida", ".log", pasta)).start();
	}

	/** java com as classes do projeto na pasta dada; stubs/bin vem antes no PATH. */
	private static ProcessBuilder processo(File pasta, boolean comTela, String... args) {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add("-Djava.library.path=" + System.getProperty("java.library.path"));
		cmd.add("-Dsun.stdout.encoding=UTF-8");
		for (String a : args) {
			cmd.add(a);
		}
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(pasta).redirectErrorStream(true);
		pb.environment().put("PATH", new File(RAIZ, "stubs/bin").getAbsolutePath() + ":" + System.getenv("PATH"));
		pb.environment().put("SMS_SHUTDOWN_LOG", new File(pasta, "shutdown.log").getPath());
		if (!comTela) {
			pb.environment().remove("DISPLAY");
		}
		return pb;
	}

	/** Roda ate o fim, com a entrada dada, e devolve a saida. */
	public static String roda(File pasta, String entrada, String... args) throws Exception {
		Process p = processo(pasta, false, args).start();
		p.getOutputStream().write(entrada.getBytes(StandardCharsets.UTF_8));
		p.getOutputStream().close();
		String saida = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("processo nao terminou", p.waitFor(60, TimeUnit.SECONDS));
		return saida;
	}

	public static String shutdownLog(File pasta) throws IOException {
		File f = new File(pasta, "shutdown.log");
		return f.exists() ? Files.readString(f.toPath()) : "";
	}

	public static void aguarda(String oQue, long ms, BooleanSupplier condicao) throws InterruptedException {
		long fim = System.currentTimeMillis() + ms;
		while (!condicao.getAsBoolean()) {
			assertTrue("esperando: " + oQue, System.currentTimeMillis() < fim);
			Thread.sleep(100);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> List<T> procura(Container raiz, Class<T> tipo, Predicate<T> filtro) {
		List<T> achados = new ArrayList<T>();
		for (Component c : raiz.getComponents()) {
			if (tipo.isInstance(c) && filtro.test((T) c)) {
				achados.add((T) c);
			}
			if (c instanceof Container) {
				achados.addAll(procura((Container) c, tipo, filtro));
			}
		}
		return achados;
	}

	/** Janelas visiveis da classe dada. */
	public static List<Window> janelas(Class<?> tipo) {
		List<Window> achadas = new ArrayList<Window>();
		for (Window w : Window.getWindows()) {
			if (tipo.isInstance(w) && w.isVisible()) {
				achadas.add(w);
			}
		}
		return achadas;
	}
}
