/*
 * Holds paging state for a list: page size, starting offset and page count. The offset is set from
 * a page index, and the current page and the page count are worked out from it by integer
 * division.
 */
package Auxiliar;

public class BeanControle {
	
	//paginação
	private int qtdPagina = 1;
	private int offset = 0;
	private int length = 10;
	private int paginaAtual = 1;
	
	
	public BeanControle() {
		super();
		
	}
	
	public int getPaginaAtual() {
		// offset/length is integer division, so Math.floor changes nothing here, and a length of
		// zero throws ArithmeticException.
		Double divisao = new Double(Math.floor(offset/length));
		Double resto = new Double(Math.floor(offset%length));
		// Both branches give offset/length + 1, a 1-based page: offset 20 with length 10 gives 3,
		// and offset 25 also gives 3.
		if(resto.intValue() == 0){
			paginaAtual = divisao.intValue();
			paginaAtual++;
		}else{
			paginaAtual = divisao.intValue() + 1;
		}//fim do else
		return paginaAtual;
	}
	
	public int getLength() {
		return length;
	}
	
	public String getLengthString() {
		return String.valueOf(length);
	}

	public String getOffsetString() {
		return String.valueOf(offset);
	}

	public void setLength(int aLength) {
		length = aLength;
	}
	
	public int getOffset() {
		return offset;
	}
	
	public void setOffset(int aPaginaAtual) {
		// Takes a page index, not an offset, and multiplies it by the current length, so setLength
		// must be called first: index 2 with length 10 gives offset 20.
		this.offset = aPaginaAtual*length;
	}
	
	public int getQtdPagina() {
		return qtdPagina;
	}
	
	public Integer getQtdPaginaInteger() {
		return new Integer(qtdPagina);
	}
	
	/**
	 * 
	 * metodo que define a quantidade de paginas necessaria
	 * @param listaRegimeSize
	 */
	public void setQtdPagina(int listaRegimeSize) {
		Double divisao = new Double(Math.floor(listaRegimeSize/length));
		Double resto = new Double(Math.floor(listaRegimeSize%length));
		// Rounds the page count up and never lets it fall below 1: size 0 gives 1, size 20 gives
		// 2, size 25 gives 3.
		if(resto.intValue() == 0){
			qtdPagina = divisao.intValue();
			if(qtdPagina == 0){
				qtdPagina++;
			}//fim do if
		}else{
			qtdPagina = divisao.intValue() + 1;
		}//fim do else
	}

	public static void main(String[] args) {
		Double divisao = new Double(Math.floor(2));
		Double resto = new Double(Math.floor(0));
		int qtdPagina = 0;
		if(resto.intValue() == 0){
			qtdPagina = divisao.intValue();
			if(qtdPagina == 0){
				qtdPagina++;
			}
		}else{
			qtdPagina = divisao.intValue() + 1;
		}
	}
}
