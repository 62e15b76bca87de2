/*
 * Implements the listener DAO on the file system. Each status has its own directory in a
 * ConfiguracaoListenerFileSystem, and a file's status is the directory it sits in.
 * verificarNovosArquivos wraps each entry of the NAO_LIDO directory in an ArquivoListenerTO.
 * atualizarStatusArquivo moves the file and repoints the TO to the new location, and registrarErro
 * writes a ".err" file beside the TO's current path. Each step reads the path the previous step
 * left on the TO, so the same TO must be passed along in order.
 */
package br.com.eldavo.framework.listener.dao.impl;

import br.com.eldavo.framework.commons.data.FormatedTimestamp;
import br.com.eldavo.framework.commons.file.FileUtil;
import br.com.eldavo.framework.listener.dao.IListenerDao;
import br.com.eldavo.framework.listener.exception.ConfiguracaoListenerException;
import br.com.eldavo.framework.listener.exception.ProcessamentoArquivoListenerExcpetion;
import br.com.eldavo.framework.listener.model.ArquivoListenerTO;
import br.com.eldavo.framework.listener.model.ConfiguracaoListener;
import br.com.eldavo.framework.listener.model.ConfiguracaoListenerFileSystem;
import br.com.eldavo.framework.listener.model.StatusArquivoEnum;
import br.com.eldavo.framework.listener.model.TipoArquivoEnum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class ListenerDaoFileSystemImpl implements IListenerDao{

	/**
	 * Moves the file into the target status directory without changing the TO's status field. For
	 * EM_PROCESSAMENTO the name gets a millisecond prefix, so dados.csv becomes something like
	 * 1700000000000_dados.csv.
	 */
	@Override
	public void atualizarStatusArquivo(ArquivoListenerTO pArquivoListenerTO, StatusArquivoEnum pStatusDestino) {
		if(pStatusDestino == null){
			throw new IllegalArgumentException("O status destino não pode ser nulo!");
		}
		
		File arquivoProcessado = pArquivoListenerTO.getArquivo();
		
		// Throws ConfiguracaoListenerException unless the TO's configuration is a file-system one.
		File diretorioStatusDestino = obterConfiguracaoFileSystem(pArquivoListenerTO.getConfiguracaoListener()).getDiretorio(pStatusDestino);
		
		String nomeArquivo = arquivoProcessado.getName();
		if(StatusArquivoEnum.EM_PROCESSAMENTO.equals(pStatusDestino)){
			nomeArquivo = System.currentTimeMillis() + "_"  + nomeArquivo;
		}
		 
		File arquivoJaNoDestino = new File(diretorioStatusDestino, nomeArquivo);//Essa movimentação pode subir um exception porque pode o arquivo ainda estar aberto em sua thread!!!
		
		try{
			// moveFile also fails when the destination already exists; any IOException is rethrown
			// wrapped, and the TO keeps its old path.
			FileUtils.moveFile(arquivoProcessado, arquivoJaNoDestino);
		}catch(IOException e){
			throw new ProcessamentoArquivoListenerExcpetion(String.format("Erro ao mover arquivo '%s' para diretório '%s'. "
					+ "Verifique se seu código não está deixando nenhum stream do arquivo aberto!", nomeArquivo, diretorioStatusDestino.getAbsoluteFile()), e);
		}
		//Está movendo o arquivo no método
		pArquivoListenerTO.setArquivo(arquivoJaNoDestino);
	}

	/**
	 * Joins the message of every exception in the cause chain, outermost first, each followed by a
	 * space, after a fixed header line.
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
		// A message of 4000 characters or more is cut to its first 3999, so a 4500-character
		// message becomes 3999 characters.
		if(message.length() >= 4000){
			message = message.substring(0, 4000-1);
		}
		return message;
	}
	
	/**
	 * Uses the file's last-modified time for both the inclusion and last-change dates.
	 */
	private ArquivoListenerTO obterArquivoListenerToFromFile(File pNovoArquivo, ConfiguracaoListenerFileSystem pConfiguracaoFileSystem){
		ArquivoListenerTO retorno = new ArquivoListenerTO();
		
		retorno.setConfiguracaoListener(pConfiguracaoFileSystem);
		retorno.setArquivo(pNovoArquivo);
		
		FormatedTimestamp dtLastModified = new FormatedTimestamp(pNovoArquivo.lastModified());
		retorno.setDtInclusao(dtLastModified);
		retorno.setDtUltAlteracao(dtLastModified);
		retorno.setNome(pNovoArquivo.getName());
		retorno.setStatus(StatusArquivoEnum.NAO_LIDO);
		retorno.setSistemaOrigem("LISTENER");
		
		try{
			// The extension, upper-cased with dots turned into underscores, must name a
			// TipoArquivoEnum constant. Otherwise valueOf throws IllegalArgumentException, which
			// is reported together with the accepted values.
			retorno.setTipo(TipoArquivoEnum.valueOf(FileUtil.getExtensaoArquivo(pNovoArquivo).toUpperCase().replace('.', '_')));
			return retorno;
		}catch(IllegalArgumentException e){
			throw new ProcessamentoArquivoListenerExcpetion(String.format("A extensão do arquivo '%s' é inválida. A extensão do arquivo deve ser: %s'", 
					pNovoArquivo.getName(), Arrays.toString(TipoArquivoEnum.values())));
		}
		
	}


	/**
	 * Any other type, and null, fails the instanceof check and throws
	 * ConfiguracaoListenerException.
	 */
	private ConfiguracaoListenerFileSystem obterConfiguracaoFileSystem(ConfiguracaoListener pConfiguracaoListener) {
		if(!(pConfiguracaoListener instanceof ConfiguracaoListenerFileSystem)){
			throw new ConfiguracaoListenerException("Se está usando o DAO de FileSystem a ConfiguracaoListener deve ser do tipo "
					+ "ConfiguracaoListenerFileSystem. Verifique onde o listener é iniciado e passe uma "
							+ "configuração do tipo ConfiguracaoListenerFileSystem");
		}
		ConfiguracaoListenerFileSystem configuracaoFileSystem = (ConfiguracaoListenerFileSystem) pConfiguracaoListener;
		return configuracaoFileSystem;
	}


	@Override
	public void registrarErro(ArquivoListenerTO pArquivoListenerTO, Throwable pException) {
		
		// The name is the file's absolute path plus ".err", so after a status move the error lands
		// beside the moved file.
		File arquivoErro = new File(pArquivoListenerTO.getArquivo().getAbsoluteFile() + ".err");
		FileOutputStream fileOutputStream = null;
		try{
			
			// An existing error file is overwritten.
			fileOutputStream = FileUtils.openOutputStream(arquivoErro);
			IOUtils.write(getConteudoErro(pException), fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
		}catch(IOException e){
			throw new ProcessamentoArquivoListenerExcpetion(String.format("Erro criar arquivo de erro '%s'.", arquivoErro), e);
		}finally{
			// Closes the stream when writing fails before the explicit close; after a normal close
			// it has no effect.
			IOUtils.closeQuietly(fileOutputStream);
		}
	}


	/**
	 * Every directory entry becomes a TO, subdirectories included. One entry with an unsupported
	 * extension makes the whole call throw.
	 */
	@Override
	public List<ArquivoListenerTO> verificarNovosArquivos(ConfiguracaoListener pConfiguracaoListener) {
		
		List<ArquivoListenerTO> retorno = new ArrayList<ArquivoListenerTO>();
		
		ConfiguracaoListenerFileSystem configuracaoFileSystem = obterConfiguracaoFileSystem(pConfiguracaoListener);
		File[] novosArquivos = configuracaoFileSystem.getDiretorio(StatusArquivoEnum.NAO_LIDO).listFiles();
		// listFiles returns null when the directory is missing or unreadable, which yields an
		// empty list.
		if(novosArquivos != null){
			for (File novoArquivo : novosArquivos) {
				retorno.add(obterArquivoListenerToFromFile(novoArquivo, configuracaoFileSystem));
			}
		}
		
		return retorno;
	}

}
