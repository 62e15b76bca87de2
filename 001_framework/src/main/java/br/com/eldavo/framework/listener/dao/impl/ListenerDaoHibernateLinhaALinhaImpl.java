package br.com.eldavo.framework.listener.dao.impl;

import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.listener.exception.ProcessamentoArquivoListenerExcpetion;
import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.transaction.TransacaoUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * Files live as database records, as with the blob DAO, but their content is kept line by line
 * in LISTENER_CONTEUDO_LINHA_ARQUIVO (one row per line, numbered by NUM_LINHA). Status and errors
 * are recorded as in the blob DAO; only the reading of the content differs.
 */
public class ListenerDaoHibernateLinhaALinhaImpl extends ListenerDaoHibernateBlobImpl {

	/**
	 * Writes the file's lines, in NUM_LINHA order, to a temporary ".txt" file. A file with no line
	 * rows gives an empty file.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected File lerConteudoArquivoNaoLido(ArquivoListenerTO pArquivoNaoLido) {
		List<String> linhas = null;
		boolean commitTransaction = false;
		TransacaoUtil.begin();
		try {
			linhas = HibernateUtil.getSession()
				.createSQLQuery("SELECT CONTEUDO FROM LISTENER_CONTEUDO_LINHA_ARQUIVO WHERE ID_ARQUIVO_LISTENER = ? ORDER BY NUM_LINHA")
				.setParameter(0, pArquivoNaoLido.getId())
				.list();
			commitTransaction = true;
		} catch (RuntimeException e) {
			throw new ProcessamentoArquivoListenerExcpetion(e);
		} finally {
			if (commitTransaction) {
				TransacaoUtil.commit();
			} else {
				TransacaoUtil.rollback();
			}
		}
		try {
			File tempFile = File.createTempFile(pArquivoNaoLido.getNome() + "_" + System.currentTimeMillis(), ".txt");
			// A null CONTEUDO is an empty line.
			for (int i = 0; i < linhas.size(); i++) {
				if (linhas.get(i) == null) {
					linhas.set(i, "");
				}
			}
			FileUtils.writeLines(tempFile, linhas, "\n");
			return tempFile;
		} catch (IOException e) {
			throw new ProcessamentoArquivoListenerExcpetion(e);
		}
	}

}
