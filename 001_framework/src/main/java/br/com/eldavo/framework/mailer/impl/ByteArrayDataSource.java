package br.com.eldavo.framework.mailer.impl;

import br.com.eldavo.framework.mailer.bean.MimeTypeEnum;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Implementação da classe ByteArrayDataSource
 * que implementa a obtenção do nome do anexo
 * na mensagem. 
 *
 */
public class ByteArrayDataSource extends org.apache.commons.mail.ByteArrayDataSource {
	
	
	/**
	 * Stays null until setName is called; getName returns it unchanged, so the attachment has no
	 * name unless one is set.
	 */
	private String name;
	
	public ByteArrayDataSource(byte[] pData, MimeTypeEnum pType) throws IOException {
		super(pData, pType.getTipo());
	}

	public ByteArrayDataSource(InputStream pIs, MimeTypeEnum pType) throws IOException {
		super(pIs, pType.getTipo());
	}

	public ByteArrayDataSource(String pData, MimeTypeEnum pType) throws IOException {
		super(pData, pType.getTipo());
	}

	/**
	 * Overridden so the name given through setName is the one reported, instead of the base class
	 * value.
	 */
	@Override
	public String getName() {
		return this.name;
	}
	
	/**
	 * 
	 * Para informar o nome do Anexo da Mensagem.
	 * 
	 * @param pNome
	 */
	public void setName(String pNome) {
		this.name = pNome;
	}
	
}
