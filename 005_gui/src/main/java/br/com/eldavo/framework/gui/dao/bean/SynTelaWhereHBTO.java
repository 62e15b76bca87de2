package br.com.eldavo.framework.gui.dao.bean;

import br.com.eldavo.framework.dao.IHibernateTO;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

/**
 * The second constraint, NOME plus USU_CODIGO, is stricter than the first. A USU_CODIGO cannot
 * repeat a NOME even across different TELA_ID values. The annotations sit on the getters, so
 * property access applies.
 */
@Entity
@Table(name = "JSF_TELA_WHERE", uniqueConstraints = { @UniqueConstraint (
  columnNames = { "TELA_ID", "NOME", "USU_CODIGO" } ), @UniqueConstraint (
  columnNames = { "NOME", "USU_CODIGO" } ) } )
public class SynTelaWhereHBTO
  implements IHibernateTO {
  
  private Long id;
  
  private Long telaId;
  
  private String nome;
  
  private String usuCodigo;
  
  private String indAllUsers;
  
  /**
   * Construtor padrao.
   */
  public SynTelaWhereHBTO() {
    // nothing
  }
  
  /**
   * Construtor com todos os atributos.
   * 
   * @param p_Id long
   * @param p_TelaId long
   * @param p_Nome String
   * @param p_UsuCodigo String
   * @param p_IndAllUsers String
   */
  public SynTelaWhereHBTO(final Long p_Id, final Long p_TelaId, final String p_Nome,
    final String p_UsuCodigo, final String p_IndAllUsers) {
    super();
    id = p_Id;
    telaId = p_TelaId;
    nome = p_Nome;
    usuCodigo = p_UsuCodigo;
    indAllUsers = p_IndAllUsers;
  }
  
  /**
   * Metodo gets do atributo id.
   * 
   * @return long
   */
  @Id
  @SequenceGenerator(name = "WHERE_SEQ_ID", sequenceName = "WHERE_SEQ_ID", allocationSize = 1)
  @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "WHERE_SEQ_ID")
  @Column(name = "ID", unique = true, precision = 15, scale = 0)
  public Long getId() {
    // Ids come one at a time from WHERE_SEQ_ID because of allocationSize 1. Every getter/setter
    // pair in this class is persisted unless marked @Transient.
    return id;
  }
  
  /**
   * Metodo gets do atributo indAllUsers.
   * 
   * @return String
   */
  @Column(name = "IND_ALL_USERS", length = 1, nullable = true)
  public String getIndAllUsers() {
    return indAllUsers;
  }
  
  /**
   * Metodo gets do atributo nome.
   * 
   * @return String
   */
  @Column(name = "NOME", length = 100, nullable = true)
  public String getNome() {
    return nome;
  }
  
  // Needed under property access. Without @Transient, objVersion would be mapped as a column.
  @Transient
  public Integer getObjVersion() {
    return null;
  }
  
  /**
   * Metodo gets do atributo telaId.
   * 
   * @return long
   */
  @Column(name = "TELA_ID", precision = 15, scale = 0, nullable = true)
  public Long getTelaId() {
    return telaId;
  }
  
  /**
   * Metodo gets do atributo usuCodigo.
   * 
   * @return String
   */
  @Column(name = "USU_CODIGO", length = 25, nullable = true)
  public String getUsuCodigo() {
    return usuCodigo;
  }
  
  /**
   * Metodo sets do atributo id.
   * 
   * @param id
   */
  public void setId(final Long id) {
    this.id = id;
  }
  
  // Casts to Long, so other non-null types throw ClassCastException.
  public void setId(final Object p_Obj) {
    id = (Long) p_Obj;
  }
  
  /**
   * Metodo sets do atributo INDALLUSERS.
   * 
   * @param pIndAllUsers
   */
  public void setIndAllUsers(final String pIndAllUsers) {
    this.indAllUsers = pIndAllUsers;
  }
  
  /**
   * Metodo sets do atributo nome.
   * 
   * @param nome
   */
  public void setNome(final String nome) {
    this.nome = nome;
  }
  
  public void setObjVersion(final Integer p_Ver) {
    // not use
  }
  
  /**
   * Metodo sets do atributo telaId.
   * 
   * @param telaId
   */
  public void setTelaId(final Long telaId) {
    this.telaId = telaId;
  }
  
  /**
   * Metodo sets do atributo usuCodigo.
   * 
   * @param usuCodigo
   */
  public void setUsuCodigo(final String usuCodigo) {
    this.usuCodigo = usuCodigo;
  }
  
}
