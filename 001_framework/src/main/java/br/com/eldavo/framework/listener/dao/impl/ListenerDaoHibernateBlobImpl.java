/*
 * Implements the listener DAO over database records. A file is an ArquivoListenerTO row, and its
 * bytes are in a ConteudoBlobArquivoListenerTO row with the same id. verificarNovosArquivos
 * searches NAO_LIDO rows for the listener's identifier and copies each blob to a temporary file
 * set on the TO, so processing code receives a File just as with the file-system DAO. Status
 * changes and errors update the row instead of moving files.
 */
package br.com.eldavo.framework.listener.dao.impl;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.db.DAOGenerico;
import br.com.eldavo.framework.ddd.Registry;
import br.com.eldavo.framework.listener.dao.IListenerDao;
import br.com.eldavo.framework.listener.exception.ProcessamentoArquivoListenerExcpetion;
import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.ConfiguracaoListener;
import br.com.eldavo.framework.listener.model.ConteudoBlobArquivoListenerTO;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ListenerDaoHibernateBlobImpl implements IListenerDao {


	private final DAOGenerico<ArquivoListenerTO, Long> daoGenericoArquivo;
	private final DAOGenerico<ConteudoBlobArquivoListenerTO, Long> daoGenericoConteudo;

	public ListenerDaoHibernateBlobImpl() {
		daoGenericoArquivo = new Registry().getDAOGenerico(ArquivoListenerTO.class, Long.class);
		daoGenericoConteudo = new Registry().getDAOGenerico(ConteudoBlobArquivoListenerTO.class, Long.class);
	}

	/**
	 * Only the row's status and last-change time change; the temporary file on the TO stays where
	 * it is.
	 */
	@Override
	public void atualizarStatusArquivo(ArquivoListenerTO pArquivoListenerTO, StatusArquivoEnum pStatus) {
		pArquivoListenerTO.setStatus(pStatus);
		pArquivoListenerTO.setDtUltAlteracao(new FormatedTimestamp());
		daoGenericoArquivo.alterar(pArquivoListenerTO);
	}

	/**
	 * Same cause-chain message as the file-system DAO, capped at 3999 characters.
	 */
	private String getConteudoErro(Throwable pException){
		StringBuilder error = new StringBuilder();
		error.append("Erro processamento arquivo:\n");

		Throwable e = pException;
		while(e.getCause() != null){
			error.append(e.getMessage() + " ");
			e = e.getCause();
		}
		error.append(e.getMessage() + " ");

		//Limita a mensagem a menos de 4000 caracteres
		String message = error.toString();
		if(message.length() >= 4000){
			message = message.substring(0, 4000-1);
		}
		return message;
	}

	/**
	 * Protected so a subclass can build the content another way. The temp name is the file name
	 * plus a millisecond timestamp, with a ".txt" suffix whatever the file's type.
	 */
	protected File lerConteudoArquivoNaoLido(ArquivoListenerTO pArquivoNaoLido){
		try {
			File tempFile = File.createTempFile(pArquivoNaoLido.getNome() + "_" + System.currentTimeMillis(),  ".txt");

			ConteudoBlobArquivoListenerTO conteudo = daoGenericoConteudo.buscarPorId(pArquivoNaoLido.getId());
			if(conteudo == null){
				throw new ProcessamentoArquivoListenerExcpetion("O conteúdo do arquivo '" + pArquivoNaoLido.getId() +"' não foi encontrado na base.");
			}
			InputStream inputStream = conteudo.getConteudo().getBinaryStream();

			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = FileUtils.openOutputStream(tempFile);
				// copyLarge streams the blob in buffered chunks. The finally block closes both
				// streams again quietly in case the copy fails midway.
				IOUtils.copyLarge(inputStream, fileOutputStream);
				inputStream.close();
				fileOutputStream.flush();
				fileOutputStream.close();
			} finally {
				IOUtils.closeQuietly(inputStream);
				IOUtils.closeQuietly(fileOutputStream);
			}

			return tempFile;
		} catch (IOException e) {
			// Both IO failures and SQL failures from opening the blob stream are wrapped in
			// ProcessamentoArquivoListenerExcpetion.
			throw new ProcessamentoArquivoListenerExcpetion(e);
		} catch (SQLException e) {
			throw new ProcessamentoArquivoListenerExcpetion(e);
		}
	}

	/**
	 * Stores the error text on the row and marks it PROCESSADO_COM_ERRO; any failure while saving
	 * is rethrown wrapped.
	 */
	@Override
	public void registrarErro(ArquivoListenerTO pArquivoListenerTO, Throwable pException) {
		try{
			pArquivoListenerTO.setMsgProcessamento(getConteudoErro(pException));
			pArquivoListenerTO.setStatus(StatusArquivoEnum.PROCESSADO_COM_ERRO);
			pArquivoListenerTO.setDtUltAlteracao(new FormatedTimestamp());
			daoGenericoArquivo.alterar(pArquivoListenerTO);
		}catch(Exception e){
			throw new ProcessamentoArquivoListenerExcpetion(e);
		}
	}

	@Override
	public List<ArquivoListenerTO> verificarNovosArquivos(ConfiguracaoListener pConfiguracaoListener) {

		// The example TO carries status NAO_LIDO and the listener identifier as the
		// buscarPorExemplo criteria.
		ArquivoListenerTO example = new ArquivoListenerTO();
		example.setStatus(StatusArquivoEnum.NAO_LIDO);
		example.setIdentificadorListener(pConfiguracaoListener.getIdentificadorConfiguracao());

		List<ArquivoListenerTO> pesquisaArquivosNaoLidos = daoGenericoArquivo.buscarPorExemplo(example );

		//Copia o conteúdo de cada arquivo para um arquivo temporário
		for (ArquivoListenerTO arquivoNaoLido : pesquisaArquivosNaoLidos) {
			// A failed copy of any one file aborts the whole call, and no list is returned.
			arquivoNaoLido.setConfiguracaoListener(pConfiguracaoListener);
			arquivoNaoLido.setArquivo(lerConteudoArquivoNaoLido(arquivoNaoLido));
		}

		return pesquisaArquivosNaoLidos;
	}

}
