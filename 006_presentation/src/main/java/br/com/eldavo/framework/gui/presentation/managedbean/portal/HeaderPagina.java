package br.com.eldavo.framework.gui.presentation.managedbean.portal;

import com.icesoft.faces.context.effects.JavascriptContext;

import javax.faces.context.FacesContext;

/**
 * Cabeçalho do portal: controla o tamanho da fonte das páginas e se o cabeçalho está maximizado
 * (área central ampliada, sem o painel do menu).
 */
public class HeaderPagina {

	/**
	 * Tamanhos de fonte (px) oferecidos ao usuário; o índice é o valor guardado na preferência
	 * TAMANHO_FONTE (0 = 8px ... 4 = 14px).
	 */
	private static final int[] TAMANHOS_FONTE = {8, 10, 11, 12, 14};

	/** Índice do tamanho padrão (11px). */
	private static final int INDICE_FONTE_PADRAO = 2;

	/** Índice, em {@link #TAMANHOS_FONTE}, do tamanho de fonte atual. */
	private Integer tamanhoFonteAtual = INDICE_FONTE_PADRAO;

	/** Indica se o cabeçalho está maximizado. */
	private boolean maximizado = false;


	/**
	 * Pede ao navegador que reajuste a altura das áreas do portal ao estado atual do cabeçalho.
	 */
	public void changePageSize() {
		FacesContext facesContext = FacesContext.getCurrentInstance();
		if (facesContext != null) {
			JavascriptContext.addJavascriptCall(facesContext, "ajustaAltura();");
		}
	}



	/**
	 * Alterna o cabeçalho entre maximizado (sem o painel do menu, centro ampliado) e normal, e
	 * reajusta a altura das áreas do portal.
	 */
	public void alternarMaximizado() {
		this.maximizado = !this.maximizado;
		changePageSize();
	}

	/**
	 * @return Tamanho da fonte atual, em pixels.
	 */
	public int getTamanhoFonte() {
		return TAMANHOS_FONTE[this.tamanhoFonteAtual];
	}


	/**
	 * @return true se o cabeçalho está maximizado.
	 */
	public boolean isMaximizado() {
		return this.maximizado;
	}

	/**
	 * Define o tamanho da fonte pelo índice guardado na preferência do usuário (0 a 4); um índice
	 * fora da lista mantém o tamanho atual.
	 * 
	 * @param pTamanhoFonteAtual Índice do tamanho da fonte.
	 */
	public void setTamanhoFonteAtual(Integer pTamanhoFonteAtual) {
		if (pTamanhoFonteAtual != null && pTamanhoFonteAtual >= 0 && pTamanhoFonteAtual < TAMANHOS_FONTE.length) {
			this.tamanhoFonteAtual = pTamanhoFonteAtual;
		}
	}
}
