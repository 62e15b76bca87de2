/*
 * Maps one column of a watched table, stored as a row of HA_TAB_CAMPO, with its display title,
 * resource-bundle key and history-control setting. Instances are ordered by nome, which keeps them
 * sorted inside the TreeSet that TabelaTO exposes through getCampos. TABELA_NOME links each row to
 * its owning table. The id comes from the HA_TAB_CAMPO_ID_SEQ sequence, and the object-version
 * accessors do nothing.
 */
package br.com.eldavo.framework.ha.to;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="HA_TAB_CAMPO")
public class CampoTO implements IHibernateTO, ITransferObject, Comparable<CampoTO> {

	private Long id;
	private String tabelaNome;
	private String nome;
	private String titulo;
	private String chaveBundle;
	private String ctrlHistorico;
		
	/**
	 * Orders fields by nome. When the argument or this nome is null the result is -1, so such a
	 * field sorts first and never compares equal. Two fields with the same nome return 0, and a
	 * TreeSet keeps only one of them.
	 */
	@Override
	public int compareTo(CampoTO pOutroCampo) {
		int retorno = -1;
		if ((pOutroCampo != null) && (this.nome != null)) {
			retorno = this.getNome().compareTo(pOutroCampo.getNome());
		}
		return retorno;
	}
	
	@Column(name="CHAVE_BUNDLE", nullable=false, length=100)
	public String getChaveBundle() {
		return this.chaveBundle;
	}
	@Column(name="CTRL_HISTORICO", nullable=false, length=20)
	public String getCtrlHistorico() {
		return this.ctrlHistorico;
	}

	
	@Id
	@SequenceGenerator(name="ID", sequenceName="HA_TAB_CAMPO_ID_SEQ", allocationSize=1)
	@GeneratedValue(strategy=GenerationType.AUTO, generator="ID")
	@Column(name="ID", unique=true, nullable=false, precision=15, scale=0)
	public Long getId() {
		return this.id;
	}
	
	@Column(name="NOME", nullable=false, length=50)
	public String getNome() {
		return this.nome;
	}

	@Transient
	public Integer getObjVersion() {
		return null;
	}
	
	@Column(name="TABELA_NOME")	
	public String getTabelaNome() {
		return this.tabelaNome;
	}
	
	@Column(name="TITULO", nullable=false, length=100)
	public String getTitulo() {
		return this.titulo;
	}

	public void setChaveBundle(String chaveBundle) {
		this.chaveBundle = chaveBundle;
	}

	public void setCtrlHistorico(String ctrlHistorico) {
		this.ctrlHistorico = ctrlHistorico;
	}

	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public void setId(Object pObj) {
		this.id = (Long) pObj;		
	}
	
	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setObjVersion(Integer pObjVersion) {
	}
	
	public void setTabelaNome(String pTabelaNome) {
		this.tabelaNome = pTabelaNome;
	}
	
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

}
