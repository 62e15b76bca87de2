/*
 * Maps a Hibernate entity to VW_TABELAS_PAI. Each instance pairs a parent table name, which serves
 * as the key, with a child table name. Child entities of the same type are loaded eagerly through
 * the PEDIDO_ID join column. Version access is a no-op.
 */
package br.com.eldavo.framework.ha.test;

import br.com.eldavo.framework.dao.IHibernateTO;
import br.com.eldavo.framework.service.ITransferObject;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Cascade;

@Entity
@Table(name="VW_TABELAS_PAI")
public class VwTabelasPaiHBTO implements IHibernateTO, ITransferObject {

	private String nomeTabelaPai;
	private String nomeTabelaFilha;
    /**
     * Starts as an empty list, so getFilhas returns a non-null list unless setFilhas stores null.
     */
    private List<VwTabelasPaiHBTO> filhas = new ArrayList<VwTabelasPaiHBTO>();

    public VwTabelasPaiHBTO() {
    	
    }
    
    public VwTabelasPaiHBTO(String nomeTabelaPai, String nomeTabelaFilha) {
    	this.nomeTabelaPai = nomeTabelaPai;
    	this.nomeTabelaFilha = nomeTabelaFilha;
    }
    
	/**
	 * Cascades every operation to the children and also removes orphans, so a child taken out of
	 * this list is deleted on flush.
	 */
	@OneToMany(cascade=CascadeType.ALL, fetch=FetchType.EAGER, targetEntity=VwTabelasPaiHBTO.class)
    @JoinColumn(name="PEDIDO_ID", insertable=true, updatable=true, nullable=false)    
    @Cascade(org.hibernate.annotations.CascadeType.DELETE_ORPHAN)
    public List<VwTabelasPaiHBTO> getFilhas() {
        return filhas;
    }
	
	/**
	 * The id is the parent table name, mapped through getNomeTabelaPai. setId writes the same field
	 * as setNomeTabelaPai.
	 */
	@Transient
	public Object getId() {
		return nomeTabelaPai;
	}
	
	@Column(name="NOME_TABELA_FILHA", nullable=false, length=128)
	public String getNomeTabelaFilha() {
		return nomeTabelaFilha;
	}
	
	@Id
	@Column(name="NOME_TABELA_PAI", nullable=false, length=128)
	public String getNomeTabelaPai() {
		return nomeTabelaPai;
	}
	
	/**
	 * Always returns null, and setObjVersion ignores its argument, so no version value is kept.
	 */
	@Transient
	public Integer getObjVersion() {
		return null;
	}

	public void setFilhas(List<VwTabelasPaiHBTO> pFilhas) {
		this.filhas = pFilhas;
	}
	
	/**
	 * Casts to String, so any other id type throws ClassCastException.
	 */
	public void setId(Object id) {
		this.nomeTabelaPai = (String) id;
		
	}

	public void setNomeTabelaFilha(String nomeTabelaFilha) {
		this.nomeTabelaFilha = nomeTabelaFilha;
	}
	
	public void setNomeTabelaPai(String nomeTabelaPai) {
		this.nomeTabelaPai = nomeTabelaPai;
	}
	
	public void setObjVersion(Integer objVersion) {

	}

}
