/*
 * Scans the main sources for string literals given as the first argument of four text-lookup
 * methods. It then checks that each such key exists in both language files.
 */
package SMS.cliente.linguagem;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.PropertyResourceBundle;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

import SMS.Ambiente;

import static org.junit.Assert.*;

public class ArquivosDeIdiomaTest {

	/** Toda chave que o codigo le existe nos dois arquivos de idioma. */
	@Test
	public void todasAsChavesLidasExistemNosDoisIdiomas() throws Exception {
		TreeSet<String> chaves = new TreeSet<String>();
		// Only a literal written directly as the first argument is collected. Keys passed through
		// variables or built at run time are not checked.
		Pattern p = Pattern.compile("(?:getString|exibePopUp|setTextoBtCancel|avisoConexaoSocket)\\(\\s*\"([^\"]+)\"");
		try (Stream<Path> fontes = Files.walk(new File(Ambiente.RAIZ, "src/main/java").toPath())) {
			for (Path f : (Iterable<Path>) fontes.filter(x -> x.toString().endsWith(".java"))::iterator) {
				Matcher m = p.matcher(Files.readString(f));
				while (m.find()) {
					chaves.add(m.group(1));
				}
			}
		}
		// Guards against a pattern that silently matches nothing, which would make the loop below
		// pass vacuously.
		assertTrue(chaves.contains("Erro ao iniciar SMS Client"));
		for (String arquivo : new String[] { "ApplicationResources_br.properties", "ApplicationResources.properties" }) {
			PropertyResourceBundle b = new PropertyResourceBundle(new FileInputStream(new File(Ambiente.RAIZ, "configuracoes/" + arquivo)));
			for (String chave : chaves) {
				assertTrue(arquivo + ": " + chave, b.containsKey(chave));
			}
			// o texto de qualquer outra linha nao pode disparar o desligamento
			assertFalse(b.getString("cliente.ShutdownCancelado").toUpperCase().contains("SHUTDOWN"));
		}
	}
}
