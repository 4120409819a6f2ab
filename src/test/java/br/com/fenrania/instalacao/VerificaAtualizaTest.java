/*
 * Checks that building a VerificaAtualiza with a root folder, an old version and a new version
 * rewrites every copy of the old version in files under the root and all its subfolders. Files
 * ending .java, .txt, .html, .jsp and .agisc change, and .xml files stay untouched. Versions of
 * different lengths must leave the text around each match intact. An old version that differs from
 * the new one only in letter case leaves the file as it was.
 */
package br.com.fenrania.instalacao;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.*;

public class VerificaAtualizaTest {

	/**
	 * Creates any missing parent folders, so nested names such as sub/mais/p.html can be written
	 * directly.
	 */
	private static File escreve(File pasta, String nome, String texto) throws Exception {
		File f = new File(pasta, nome);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), texto);
		return f;
	}

	@Test
	public void trocaAVersaoNosArquivosDaPastaESubpastas() throws Exception {
		File raiz = Files.createTempDirectory("versao").toFile();
		// Two copies on one line, and both must be replaced.
		File java = escreve(raiz, "A.java", "String v = \"V2.04.11\"; // V2.04.11");
		File txt = escreve(raiz, "sub/leia.txt", "Versao V2.04.11 fim");
		File html = escreve(raiz, "sub/mais/p.html", "<b>V2.04.11</b>");
		File jsp = escreve(raiz, "x.jsp", "V2.04.11");
		File agisc = escreve(raiz, "y.agisc", "V2.04.11");
		File xml = escreve(raiz, "sub/c.xml", "V2.04.11");

		new VerificaAtualiza(raiz.getPath(), "V2.04.11", "V2.05.00");

		assertEquals("String v = \"V2.05.00\"; // V2.05.00", Files.readString(java.toPath()));
		assertEquals("Versao V2.05.00 fim", Files.readString(txt.toPath()));
		assertEquals("<b>V2.05.00</b>", Files.readString(html.toPath()));
		assertEquals("V2.05.00", Files.readString(jsp.toPath()));
		assertEquals("V2.05.00", Files.readString(agisc.toPath()));
		// The .xml file keeps the old version.
		assertEquals("V2.04.11", Files.readString(xml.toPath()));
	}

	@Test
	public void versaoNovaDeOutroTamanhoMoveORestoDoArquivo() throws Exception {
		File raiz = Files.createTempDirectory("versao").toFile();
		// First 7 characters become 8, then 8 become 4, so the rest of the line must shift right
		// and then left: "V2.04.9 e V2.04.9 fim" turns into "V2.04.10 e V2.04.10 fim", then "V3.0
		// e V3.0 fim".
		File maior = escreve(raiz, "a.txt", "V2.04.9 e V2.04.9 fim");
		new VerificaAtualiza(raiz.getPath(), "V2.04.9", "V2.04.10");
		assertEquals("V2.04.10 e V2.04.10 fim", Files.readString(maior.toPath()));
		new VerificaAtualiza(raiz.getPath(), "V2.04.10", "V3.0");
		assertEquals("V3.0 e V3.0 fim", Files.readString(maior.toPath()));
	}

	@Test
	public void versoesIguaisNaoMexemEmNada() throws Exception {
		File raiz = Files.createTempDirectory("versao").toFile();
		File txt = escreve(raiz, "leia.txt", "v2.04.11");
		new VerificaAtualiza(raiz.getPath(), "v2.04.11", "V2.04.11");
		assertEquals("v2.04.11", Files.readString(txt.toPath()));
	}
}
