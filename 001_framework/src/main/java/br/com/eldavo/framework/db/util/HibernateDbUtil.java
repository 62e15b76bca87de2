package br.com.eldavo.framework.db.util;

import br.com.eldavo.framework.commons.data.DataUtil;
import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.SynDBProperties;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.logger.Logger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.vidageek.mirror.dsl.Mirror;

import org.hibernate.Interceptor;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;
import org.hibernate.cfg.NamingStrategy;
import org.hibernate.impl.SessionFactoryImpl;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.type.AbstractComponentType;
import org.hibernate.type.EmbeddedComponentType;
import org.hibernate.type.Type;

/**
 * CUIDADO: Não utilize esta classe para recuperar informações do banco, pois o cache poderá lhe atrapalhar
 *
 */
public class HibernateDbUtil {
    
    /**
     * Shared by every instance and never cleared, so each lookup reflects the mapping as first
     * read. The outer key picks one of the four inner maps below.
     */
    private static HashMap<String, Map<String, Object>> cache = new HashMap<String, Map<String, Object>>();
    
    private static final String CACHE_MAPEAMENTO_COLUNA_PROPRIEDADE = "CACHE_MAPEAMENTO_COLUNA_PROPRIEDADE";
    private static final String CACHE_TABELAS = "TABELAS_POR_ENTIDADES";
    private static final String CACHE_MAPEAMENTO_COLUNA_POR_ENTIDADE = "CACHE_MAPEAMENTO_COLUNA_POR_ENTIDADE";
    private static final String CACHE_TOs_AUDITAVEIS = "TOs_AUDITAVEIS";
    
    private static final Logger LOGGER = Logger.getLogger(HibernateDbUtil.class, "SYNDB-DAO");
    
    private static SessionFactory sessionFactory;
    
    static {
        // All four inner maps are created here so that cache.get(KEY) never returns null for these
        // keys.
        cache.put(CACHE_MAPEAMENTO_COLUNA_PROPRIEDADE, Collections.synchronizedMap(new HashMap<String, Object>()));
        cache.put(CACHE_TOs_AUDITAVEIS, Collections.synchronizedMap(new HashMap<String, Object>()));
        cache.put(CACHE_TABELAS, Collections.synchronizedMap(new HashMap<String, Object>()));
        cache.put(CACHE_MAPEAMENTO_COLUNA_POR_ENTIDADE, Collections.synchronizedMap(new HashMap<String, Object>()));
    }

    public Connection getConnection() {
        Connection connection = null;
        
        try {
            // Requires iniciarSessionFactory to have run first. The connection comes straight from
            // the provider, outside any Session.
            connection = ((SessionFactoryImpl)sessionFactory).getSettings().getConnectionProvider().getConnection();
        } catch (SQLException e) {
            LOGGER.error("Erro na busca do objeto connection do Hibernate : " + e);
            // The SQLException reaches callers as an Error, not as a checked exception.
            throw new ExceptionInInitializerError(e);
        }
        
        return connection;
    }
    
    /**
     * Retorna o nome do atributo de uma entidade mapeado por uma coluna binding na classe, a partir
     * do nome da tabela é retornado o atributo dos To relacionados à essa tabela.
     * 
     * @param pNomeTabela Nome da tabela em maisculo
     * @param pNomeColuna Nome da colula na tabela
     * 
     * @return Atributo binding pela coluna
     */
    public String getNomeAtributoDaColuna(String pNomeTabela, String pNomeColuna) {
        Map<String, String> mapeamentoTabela = (Map<String, String>) cache.get(CACHE_MAPEAMENTO_COLUNA_PROPRIEDADE)
            .get(pNomeTabela);
        
        if (mapeamentoTabela == null) {
            mapeamentoTabela = new HashMap<String, String>();
        }
        
        String propriedade = mapeamentoTabela.get(pNomeColuna);
        
        // A blank cached value counts as a miss, so the lookup is done again.
        if (Validator.isBlankOrNull(propriedade)) {
            String nomeEntidade = recuperarEntidadeFromTabela(pNomeTabela);
            propriedade = getNomeAtributoDaColunaViaNomeEntidade(nomeEntidade, pNomeColuna);
            mapeamentoTabela.put(pNomeColuna, propriedade);
        }
        
        return propriedade;
    }
    
    /**
     * For a name that is not a mapped entity (e.g. a table no class maps) the column name in Java
     * format is returned.
     */
    public String getNomeAtributoDaColunaViaNomeEntidade(String pNomeEntidade, String pNomeColuna) {
        String propriedade = "";
        Map<String, String> mapeamentoEntidade = (Map<String, String>) cache.get(CACHE_MAPEAMENTO_COLUNA_POR_ENTIDADE)
            .get(pNomeEntidade);
        
        if (mapeamentoEntidade == null) {
            mapeamentoEntidade = new HashMap<String, String>();
        }
        
        propriedade = mapeamentoEntidade.get(pNomeColuna);
        
        if (Validator.isBlankOrNull(propriedade)) {
            AbstractEntityPersister persister = ((AbstractEntityPersister) HibernateUtil.getSessionFactory()
                .getAllClassMetadata().get(pNomeEntidade));
            String[] propertyNames = null;
            
            // The embedded composite identifier is searched first, so a key column resolves to its
            // identifier path before any plain property with the same column.
            if (persister != null && persister.getIdentifierType() != null && persister.getIdentifierType() instanceof EmbeddedComponentType) {
                propertyNames = ((EmbeddedComponentType) persister.getIdentifierType()).getPropertyNames();
                propriedade = localizaPropriedade(propertyNames, persister, pNomeColuna, "");
            }
            
            if (persister != null && Validator.isBlankOrNull(propriedade)) {
                propertyNames = persister.getPropertyNames();
                propriedade = localizaPropriedade(propertyNames, persister, pNomeColuna, "");
            }
            
            // If nothing in the mapping matches, the column name is turned into a Java-style name
            // by DataUtil, so a non-blank value is always returned and cached.
            if (Validator.isBlankOrNull(propriedade)) {
                propriedade = DataUtil.toJavaFormat(pNomeColuna);
            }
            
            mapeamentoEntidade.put(pNomeColuna, propriedade);
        }
        
        return propriedade;
    }
    
    /**
     * Recupera o nome da coluna na tabela mapeada pelo atributo passado como parâmetro
     * 
     * @param pNomeTabela Nome da tabela
     * @param pNomeAtributo Nome do atributo na Entidade
     * 
     * @return Nome da coluna na tabela mapeada pelo atributo.
     */
    public String getNomeColunaDoAtributo(String pNomeTabela, String pNomeAtributo) {
        String nomeColunaDoAtributo = null;
        
        String nomeEntidade = recuperarEntidadeFromTabela(pNomeTabela);
        
        if (nomeEntidade != null) {
            // Assumes the table resolves to a mapped entity name. A table with no entity gives
            // null.
            String[] propertyColumnNames = ((AbstractEntityPersister) HibernateUtil
                .getSessionFactory().getAllClassMetadata().get(nomeEntidade))
                .getPropertyColumnNames(pNomeAtributo);
            
            if (propertyColumnNames != null && propertyColumnNames.length > 0) {
                // Only the first column is used for a multi-column property.
                nomeColunaDoAtributo = propertyColumnNames[0].toUpperCase();
            }
        }
        
        return nomeColunaDoAtributo;
    }
    
    /**
     * Recupera o nome do atributo identificador da entidade.
     * 
     * @param pNomeClass Nome da entidade
     * 
     * @return Nome do atributo que mapeia a coluna identificadora no BD.
     */
    public String getNomeColunaIdentificador(String pNomeClass) {
        String nomePropriedade = null;
        
        AbstractEntityPersister persister = ((AbstractEntityPersister) HibernateUtil
            .getSessionFactory().getAllClassMetadata().get(pNomeClass));
        
        if (persister != null) {
            nomePropriedade = persister.getIdentifierPropertyName();
        }
        
        return nomePropriedade;
    }

    public Session getSession() {
        // Uses this class's own factory, while the lookups in this class read HibernateUtil's
        // factory.
        return getSessionFactory().getCurrentSession();
    }
    
    public SessionFactory getSessionFactory() {
        // The factory is built on first use, so sessions and lookups need no earlier start.
        if (sessionFactory == null) {
            iniciarSessionFactory();
        }
        return sessionFactory;
    }
    
    /**
     * Método responsável por recuperar as entidades que contem a coluna
     * de nome pNomeColuna
     * 
     * @param pNomeColuna Nome da coluna na tabela
     */
    public Set<AbstractEntityPersister> getTabelaComColuna(String pNomeColuna) {
        Set<AbstractEntityPersister> tabelas = new HashSet<AbstractEntityPersister>();
        
        Map<String, ClassMetadata> classesMetadata = HibernateUtil.getSessionFactory().getAllClassMetadata();
        
        for (Map.Entry<String, ClassMetadata> entry : classesMetadata.entrySet()) {
            if (entry.getValue() instanceof AbstractEntityPersister) {
                AbstractEntityPersister entity = (AbstractEntityPersister) entry.getValue();
                
                for (String propName : entity.getPropertyNames()) {
                    for (String colName : entity.getPropertyColumnNames(propName)) {
                        // Case-insensitive match. An entity is added once even if several of its
                        // properties use the column.
                        if (pNomeColuna.equalsIgnoreCase(colName)) {
                            tabelas.add(entity);
                        }
                    }
                }
            }
        }
        
        return tabelas;
    }
    
    /**
     * Recupera o tipo do atributo na entidade
     * 
     * @param pNomeEntidade Nome da entidade
     * @param pNomeAtributo Nome do atributo na entidade
     * 
     * @return Type do atributo na entidade
     */
    public Type getTipoAtributoEntidade(String pNomeEntidade, String pNomeAtributo) {
        ClassMetadata meta = HibernateUtil.getSessionFactory().getClassMetadata(pNomeEntidade);
        return meta.getPropertyType(pNomeAtributo);
    }
    
    /**
     * Retorna o valor do identifiacador da classe
     * 
     * @param pEntitade Entidade aonde será buscado o identificador
     * 
     * @return Valor do identificador
     */
    public Object getValorIdentificadorEntity(Object pEntitade) {
        Object retorno = null;
        
        // The class's fully qualified name is used as the entity name. A null result means no
        // persister is registered under that name.
        String nomePropriedade = getNomeColunaIdentificador(pEntitade.getClass().getName());
        
        if (nomePropriedade != null) {
            Mirror mirror = new Mirror();
            retorno = mirror.on(pEntitade).invoke().getterFor(nomePropriedade);
            
            // The getter is tried first. A null from the getter falls back to reading the field
            // directly.
            if (retorno == null) {
                retorno = mirror.on(pEntitade).get().field(nomePropriedade);
            }
        }
        
        return retorno;
    }
    
    public void iniciarSessionFactory() {
        iniciarSessionFactory(null, null);
    }
    
    public void iniciarSessionFactory(String pUser, String pPwd) {
        try {
            // Only the first call builds the factory. Later calls, including ones with other
            // credentials, leave it unchanged.
            synchronized (HibernateDbUtil.class) {
                if (sessionFactory == null) {
                    String interceptorName = SynDBProperties.getInstance()
                        .buscarParametro("sessionFactoryScopedInterceptor");
                    String namingStrategy = SynDBProperties.getInstance().buscarParametro("namingStrategy");
                    AnnotationConfiguration c = new AnnotationConfiguration();
                    
                    // Interceptor and naming strategy are class names read from SynDBProperties
                    // and built with their no-arg constructors. Both must be set before
                    // configure() builds the factory.
                    if (!Validator.isBlankOrNull(interceptorName)) {
                        c.setInterceptor((Interceptor) Class.forName(interceptorName).newInstance());
                    }
                    
                    if (!Validator.isBlankOrNull(namingStrategy)) {
                        c.setNamingStrategy((NamingStrategy) Class.forName(namingStrategy).newInstance());
                    }
                    
                    // Credentials override the configured ones only when both are given.
                    if(pUser != null && pPwd != null) {
                        c.setProperty("hibernate.connection.username", pUser);
                        c.setProperty("hibernate.connection.password", pPwd);
                    }
                    
                    sessionFactory = c.configure().buildSessionFactory();
                }
            }
        } catch (Throwable ex) {
            LOGGER.error("Erro na criação do SessionFactory : " + ex);
            // Any failure, including a bad class name or cast, reaches the caller as
            // ExceptionInInitializerError.
            throw new ExceptionInInitializerError(ex);
        }
    }
    
    /**
     * pNomeEntidade is the path prefix of the component being searched. When it is non-blank,
     * names are qualified, e.g. "id" + "codigo" gives "id.codigo". Returns "" when no single match
     * is found.
     */
    private String localizaPropriedade(String[] pPropertyNames, AbstractEntityPersister pPersister, String pNomeColuna, String pNomeEntidade) {
        Map<Integer, String> retornosPossiveis = new HashMap<Integer, String>();
        String retorno = "";
        
        for (int i = 0; i < pPropertyNames.length; i++) {
            String nomePropriedade = pPropertyNames[i];
            
            if (!Validator.isBlankOrNull(pNomeEntidade)) {
                nomePropriedade = pNomeEntidade + '.' + nomePropriedade;
            }
            
            String[] propertyColumnNames = pPersister.getPropertyColumnNames(nomePropriedade);
            
            Type propertyType = pPersister.getPropertyType(nomePropriedade);
            
            // Component properties are searched recursively with their qualified path. The first
            // non-blank result found inside a component ends the loop.
            if (propertyColumnNames != null && propertyType.isComponentType()) {
                retorno = localizaPropriedade(((AbstractComponentType) propertyType).getPropertyNames(), pPersister,
                    pNomeColuna, nomePropriedade);
                
                if (!Validator.isBlankOrNull(retorno)) {
                    break;
                }
            } else
                if (propertyColumnNames != null && propertyColumnNames[0].equalsIgnoreCase(pNomeColuna)) {
                    retornosPossiveis.put(i, nomePropriedade);
                    // Collection-typed properties never count as a match.
                    if (propertyType.isCollectionType()) {
                        retornosPossiveis.remove(i);
                    }
                }
        }
        
        // Several properties may map the same column. Ones that are neither insertable nor
        // updatable are dropped, keyed by position in pPropertyNames, when it is the entity's own list.
        if (retornosPossiveis.size() > 1 && Arrays.equals(pPropertyNames, pPersister.getPropertyNames())) {
            // verifica se está incluso ou se é reversed
            boolean[] propertyInsertability = pPersister.getPropertyInsertability();
            boolean[] propertyUpdateability = pPersister.getPropertyUpdateability();
            
            Set<Integer> chaves = new HashSet<Integer>();
            chaves.addAll(retornosPossiveis.keySet());
            
            for (Integer chave : chaves) {
                if (!propertyInsertability[chave.intValue()] && !propertyUpdateability[chave.intValue()]) {
                    retornosPossiveis.remove(chave);
                }
            }
        }
        
        // The result is given only when exactly one candidate is left. Zero or still several
        // leaves retorno as set by the loop.
        if (retornosPossiveis.size() == 1) {
            retorno = retornosPossiveis.values().iterator().next();
        }
        
        return retorno;
    }
    
    /**
     * Recupera o nome da entidade ligada à tabela do nome passado como parâmetro.
     * 
     * @param pNomeTabela Nome da tabela na qual será realizada a busca
     * 
     * @return Nome da entidade na qual a tabela está mapeada
     */
    public String recuperarEntidadeFromTabela(String pNomeTabela) {
        // Keyed by the table name exactly as passed, although the comparison below ignores case.
        String nomeEntidade = (String) cache.get(CACHE_TOs_AUDITAVEIS).get(pNomeTabela);

        if (nomeEntidade == null) {
            Iterator<?> iterator = HibernateUtil.getSessionFactory().getAllClassMetadata().entrySet().iterator();
            Map.Entry<String, AbstractEntityPersister> type;
            
            while (iterator.hasNext()) {
                type = (Map.Entry<String, AbstractEntityPersister>) iterator.next();
                
                // Tirando o nome do schema da tabela para poder realizar a busca
                String entityTableName = type.getValue().getTableName()
                    .substring(type.getValue().getTableName().lastIndexOf(".") + 1);
                
                if (entityTableName.equalsIgnoreCase(pNomeTabela)) {
                    // The first entity met in iteration wins when several map the same table.
                    nomeEntidade = type.getValue().getEntityName();
                    break;
                }
            }
            
            cache.get(CACHE_TOs_AUDITAVEIS).put(pNomeTabela, nomeEntidade);
            
            return nomeEntidade;
        } else {
            return nomeEntidade;
        }
    }
    
    /**
     * Recupera a entidade ligada à tabela do nome passado como parâmetro.
     * 
     * @param pNomeTabela Nome da tabela na qual será realizada a busca
     * 
     * @return entidade na qual a tabela está mapeada
     */
    public AbstractEntityPersister recuperarEntityPersisterFromTabela(String pNomeTabela) {
        // Not cached, unlike recuperarEntidadeFromTabela. The first matching persister is
        // returned, or null when none matches.
        Iterator<?> iterator = HibernateUtil.getSessionFactory().getAllClassMetadata().entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<String, AbstractEntityPersister> type = (Map.Entry<String, AbstractEntityPersister>) iterator
                .next();
            AbstractEntityPersister persister = type.getValue();
            
            // Tirando o nome do schema da tabela para poder realizar a busca
            String entityTableName = persister.getTableName().substring(persister.getTableName().lastIndexOf(".") + 1);
            
            if (entityTableName.equalsIgnoreCase(pNomeTabela)) {
                return persister;
            }
        }
        
        return null;
    }
    
    /**
     * Método usado para recuperar o nogme da tabela a a partir da nome da entidade.
     * 
     * @param pNomeEntidade Nome da entidade
     */
    public String recuperarTabelaFromEntidade(String pNomeEntidade) {
        String nomeTabela = (String) cache.get(CACHE_TABELAS).get(pNomeEntidade);
        
        if (nomeTabela == null) {
            Iterator<?> iterator = HibernateUtil.getSessionFactory().getAllClassMetadata().entrySet().iterator();
            
            while (iterator.hasNext()) {
                Map.Entry<String, AbstractEntityPersister> type = (Map.Entry<String, AbstractEntityPersister>) iterator
                    .next();
                AbstractEntityPersister persister = type.getValue();
                
                // Entity names are compared ignoring case. The table name returned has no schema
                // and is upper case, e.g. "dbo.cliente" gives "CLIENTE".
                if (persister.getEntityName().equalsIgnoreCase(pNomeEntidade)) {
                    // Tirando o nome do schema da tabela
                    nomeTabela = persister.getTableName().substring(persister.getTableName().lastIndexOf(".") + 1)
                        .toUpperCase();
                    break;
                }
            }
            
            cache.get(CACHE_TABELAS).put(pNomeEntidade, nomeTabela);
            
            return nomeTabela;
        } else {
            return nomeTabela;
        }
    }
    
}
