/*
 * Checks BeanControle paging. setOffset takes a page index and stores index times length (2 × 10 =
 * 20, page 3). setQtdPagina turns a record count into pages, rounded up and never below one: 25
 * gives 3, 20 gives 2, 0 gives 1.
 */
package Auxiliar;

import org.junit.Test;

import static org.junit.Assert.*;

public class BeanControleTest {

	@Test
	public void paginaAtualPeloOffset() {
		BeanControle b = new BeanControle();
		b.setLength(10);
		b.setOffset(2);
		assertEquals(20, b.getOffset());
		assertEquals(3, b.getPaginaAtual());
	}

	@Test
	public void quantidadeDePaginasNuncaMenorQueUm() {
		BeanControle b = new BeanControle();
		b.setQtdPagina(25);
		assertEquals(3, b.getQtdPagina());
		b.setQtdPagina(20);
		assertEquals(2, b.getQtdPagina());
		b.setQtdPagina(0);
		assertEquals(1, b.getQtdPagina());
	}
}
