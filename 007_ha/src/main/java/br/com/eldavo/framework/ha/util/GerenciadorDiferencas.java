package br.com.eldavo.framework.ha.util;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.exception.PersistenciaException;
import br.com.eldavo.framework.ha.integration.api.IAuditavel;
import br.com.eldavo.framework.ha.to.CampoTO;
import br.com.eldavo.framework.ha.to.DiferencaTO;
import br.com.eldavo.framework.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;

import net.vidageek.mirror.dsl.Mirror;

import org.apache.commons.lang.Validate;
import org.hibernate.Session;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.EntityPersister;
import org.hibernate.persister.entity.SingleTableEntityPersister;
import org.hibernate.tuple.StandardProperty;
import org.hibernate.tuple.VersionProperty;
import org.hibernate.type.AbstractComponentType;
import org.hibernate.type.Type;

/**
 * Classe responsável por gerenciar as diferenças encontradas em uma entidade que possui os atributos alterados, inseridos ou excluídos.
 * Várias operações podem ser realizadas com esta classe, assim como a manipulação direta dos atributos da entidade.
 */
public class GerenciadorDiferencas
{
    /** Instância do utilitário de Log. Utiliza o {@link Constants#IDENTIFICADOR_LOGGER} como um identificador do aplicativo. */
    private static final Logger LOGGER = Logger.getLogger(GerenciadorDiferencas.class, Constants.IDENTIFICADOR_LOGGER);

    /** Construtor padrão */
    GerenciadorDiferencas()
    {
        // construtor padrão
    }

    /**
     * Construtor da classe que recebe um objeto de persistência como parâmetro.
     * 
     * @param pEntityPersister objeto de persistência da entidade
     */
    public GerenciadorDiferencas(EntityPersister pEntityPersister)
    {
        // Fails fast with IllegalArgumentException, because every lookup in this class goes
        // through getEntityPersister.
        Validate.notNull(pEntityPersister,
            "Atributo pEntityPersister é obrigatório para construção do utilitário GerenciadorDiferencas.");
        this.pPersister = pEntityPersister;
    }

    /** Objeto interno do tipo EntityPersister */
    private EntityPersister pPersister;

    /** Utilitário de geração de histórico */
    private final GeradorHistoricoUtil geradorUtil = GeradorHistoricoUtil.getInstance();

    /**
     * Retorna o valor do identificador de um objeto complexo. Isto ocorre quando uma propriedade de uma entidade é uma referência para
     * uma classe que possui suas próprias propriedades. Este método irá buscar o id dessa classe referente à propriedade.
     *
     * @param pObjetoAtual Objeto atual a partir do qual deseja buscar o valor do atributo
     *
     * @return <code>Object</code> Valor do atributo correspondente ao id do objeto em questão ou nulo, se não possui id associado
     */
    private Object buscarAtributoCorrespondenteNoObjetoComplexo(Object pObjetoAtual)
    {
        // Metadata is looked up for the class of the referenced value, not the audited entity, so
        // the identifier name belongs to the referenced entity.
        String identificador =
            ((AbstractEntityPersister) getEntityPersister()).getFactory().getClassMetadata(pObjetoAtual.getClass().getName())
                .getIdentifierPropertyName();
        Object valorAtributo = null;
        // A blank or null identifier name yields null, not the object itself.
        if (!Validator.isBlankOrNull(identificador))
        {
            valorAtributo = recuperarValorAtualDoAtributo(pObjetoAtual, identificador);
        }
        return valorAtributo;
    }

    /**
     * Utilizada para construir o gerenciador dinamicamente.
     *
     * @param pEntityPersister objeto de persistência da entidade
     */
    protected void construirGerenciadorDiferencas(EntityPersister pEntityPersister)
    {
        // Instances built with the package-private no-argument constructor have no persister, so
        // this must run before any other method.
        Validate.notNull(pEntityPersister,
            "Atributo pEntityPersister é obrigatório para construção do utilitário GerenciadorDiferencas.");
        this.pPersister = pEntityPersister;
    }

    /**
     * Cria o array correspondende ao objeto cujo valor é null. Utiliza a quantidade de campos da classe para prover o tamanho do array.
     *
     * @param pEntity entidade referência
     * @param pNomePropriedade propriedade cujo valor é null
     *
     * @return <code>Object[]</code> array indicando o valor de cada subpropriedade da propriedade referenciada.
     */
    private Object[] criaPropriedadesNullParaObjEmebedded(Object pEntity, String pNomePropriedade)
    {
        // The array is read by position in montarDiferencasObjetoComplexo, one slot per
        // subproperty; all slots null means every subproperty was previously empty. Example: a
        // component class with 3 fields gives [null, null, null].
        Mirror mirror = new Mirror();
        Type tipo = getEntityPersister().getPropertyType(pNomePropriedade);
        List<Field> fields = mirror.on(tipo.getReturnedClass()).reflectAll().fields();
        Object[] retorno = new Object[fields.size()];
        return retorno;
    }

    /**
     * Cria uma instância de DiferencaTO contendo as informações sobre o nome do atributo, a nomenclatura dele, o título correto e os valores
     * passados.
     *
     * @param pEntidade entidade que contém o campo para que as informações sejam recuperadas
     * @param pNomeAtributo nome do atributo que faz parte da auditoria
     * @param pNomeColuna nome do campo
     * @param pValorAntigo valor original do atributo
     * @param pValorNovo valor alterado do atributo
     *
     * @return <code>DiferencaTO</code> Objeto contendo as informações sobre o nome do atributo, a nomenclatura dele, o título correto e os
     *         valores
     */
    public DiferencaTO criarDiferencaTO(Object pEntidade, String pNomeAtributo, String pNomeColuna, Object pValorAntigo, Object pValorNovo)
    {
        // pEntidade must implement IAuditavel, or the cast throws ClassCastException.
        CampoTO campo = getGeradorUtil().buscarCampoTabela((IAuditavel) pEntidade, pNomeColuna);
        Object atributoNovo = pValorNovo;
        // A value that is itself an entity is replaced by its identifier, so the history records
        // the id and not the object.
        if (pValorNovo != null && pValorNovo.getClass().isAnnotationPresent(Entity.class))
        {
            atributoNovo = buscarAtributoCorrespondenteNoObjetoComplexo(pValorNovo);
        }
        Object atributoAntigo = pValorAntigo;
        if (pValorAntigo != null && pValorAntigo.getClass().isAnnotationPresent(Entity.class))
        {
            atributoAntigo = buscarAtributoCorrespondenteNoObjetoComplexo(pValorAntigo);
        }
        // Without a registered field, the column name stands in for both the title and the bundle
        // key.
        return new DiferencaTO(pNomeAtributo, pNomeColuna, campo != null ? campo.getTitulo() : pNomeColuna, campo != null ? campo
            .getChaveBundle() : pNomeColuna, atributoAntigo, atributoNovo);
    }

    /**
     * Retorna as diferenças encontradas entre os atributos auditáveis da classe de um objeto específico. Essas diferenças serão encapsuladas
     * em um objeto DiferencaTO.
     *
     * @param pValoresAntigos valores antigos da entidade
     * @param pNovosValores valores novos da entidade
     * @param pEntidade entidade que contém os atributos alterados
     * @param pSession sessão para verificar a configuração dos atributos durante o processo de mapeamento(hbm)
     *
     * @return <code>List<DiferencaTO></code> diferenças encontradas nos atributos da entidade
     */
    public List<DiferencaTO> getDiferencas(Object[] pValoresAntigos, Object[] pNovosValores, Object pEntidade, Session pSession)
    {
        if (LOGGER.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Entrando no método getDiferencas com os seguintes parâmetros: pValoresAntigos = ");
            logMsg.append(pValoresAntigos);
            logMsg.append(", pNovosValores = ");
            logMsg.append(pNovosValores);
            logMsg.append(", pEntidade = ");
            logMsg.append(pEntidade);
            logMsg.append(", pPersister = ");
            logMsg.append(this.pPersister);
            LOGGER.debug(logMsg);
        }

        List<DiferencaTO> diferencas = new ArrayList<DiferencaTO>();
        // Both arrays are required; otherwise the error is only logged and an empty list is
        // returned, with no exception.
        if (pValoresAntigos != null && pNovosValores != null)
        {
            // The returned positions index both state arrays and getPropertyNames, which share one
            // order; null is treated as no change.
            int[] posicoesAlteradas =
                getEntityPersister().findModified(pValoresAntigos, pNovosValores, pEntidade, (SessionImplementor) pSession);
            String[] atributos = getEntityPersister().getPropertyNames();
            if (posicoesAlteradas != null)
            {
                // Itera sobre todos os atributos e verifica as diferenças
                for (int i = 0; i < posicoesAlteradas.length; i++)
                {
                    // pega o nome atributo respectivo a posicao alterada
                    String nomePropriedade = atributos[posicoesAlteradas[i]];

                    // A component becomes one difference per subproperty. The old value is
                    // expected as an Object[] of subvalues, while the new value is the component
                    // object, read through its getters.
                    if (isAtributoComplexo(nomePropriedade))
                    {
                        Object[] valoresAntigos;
                        // Caso o objeto antigo seja null, cria array com null também
                        if (pValoresAntigos[posicoesAlteradas[i]] == null)
                        {
                            valoresAntigos = criaPropriedadesNullParaObjEmebedded(pEntidade, nomePropriedade);
                        }
                        else
                        {
                            valoresAntigos = (Object[]) pValoresAntigos[posicoesAlteradas[i]];
                        }
                        diferencas.addAll(montarDiferencasObjetoComplexo(valoresAntigos, pNovosValores[posicoesAlteradas[i]], pEntidade,
                            nomePropriedade));
                    }
                    else
                    {
                        // This filter applies only to simple properties; component subproperties
                        // are not checked against insertable, updatable or version.
                        boolean deveGerarHistorico =
                            naumEhInsertableFalseOuUpdatableFalseOuVersion(nomePropriedade, pEntidade.getClass().getName(), pSession);

                        if (deveGerarHistorico)
                        {
                            DiferencaTO diferencaSimples =
                                montarDiferencaObjetoSimples(pValoresAntigos[posicoesAlteradas[i]], pNovosValores[posicoesAlteradas[i]],
                                    pEntidade, nomePropriedade);
                            // Null when the property spans several columns or its column is not
                            // audited.
                            if (diferencaSimples != null)
                            {
                                diferencas.add(diferencaSimples);
                            }
                        }
                    }
                }
            }
        }
        else
        {
            StringBuilder errMsg = new StringBuilder(
                "ERRO ao obter diferenças da entidade, o array de valores novos ou o array de valores antigos está nulo. Histórico não gerado.");
            LOGGER.error(errMsg);
        }
        if (LOGGER.isDebugEnabled())
        {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("Saindo do método getDiferencas Retornando: ");
            logMsg.append(diferencas);
            LOGGER.debug(logMsg);
        }
        return diferencas;
    }

    /**
     * Retorna a instância do utilitário pPersister.
     *
     * @return <code>EntityPersister</code>
     */
    protected EntityPersister getEntityPersister()
    {
        return this.pPersister;
    }

    /**
     * Retorna a instância do gerador de histórico.
     *
     * @return <code>GeradorHistoricoUtil</code> instância do gerador de histórico
     */
    protected GeradorHistoricoUtil getGeradorUtil()
    {
        return this.geradorUtil;
    }

    /**
     * Retorna as propriedades de uma classe a partir de um tipo do objeto atual.
     *
     * @param pTipo identifica o tipo da classe do objeto atual
     *
     * @return <code>String[]</code> lista com os nomes das propriedades da classe
     */
    protected String[] getPropriedadesDaClasse(Type pTipo)
    {
        // pTipo must be a component type, or the cast throws ClassCastException.
        return ((AbstractComponentType) pTipo).getPropertyNames();
    }

    /**
     * Retorna o nome simples da classe de um objeto. Ou seja, sem o package.
     *
     * @param pObject objeto que se deseja obter o nome simples da classe.
     *
     * @return <code>String</code> nome simples da classe do objeto.
     */
    protected String getSimpleNameDaClasseDoObjeto(Object pObject)
    {
        return pObject.getClass().getSimpleName();
    }

    /**
     * Retorna os subtipos de uma classe a partir de um tipo do objeto atual.
     *
     * @param pTipo identifica o tipo da classe do objeto atual
     *
     * @return <code>Type[]</code> lista com os subtipos da classe
     */
    protected Type[] getSubtiposComponentType(Type pTipo)
    {
        // pTipo must be a component type, or the cast throws ClassCastException.
        return ((AbstractComponentType) pTipo).getSubtypes();
    }

    /**
     * Verifica se o campo em questão é um campo auditável.
     *
     * @param pEntity entidade que irá verificar a auditabilidade do atributo
     * @param pNomeCampo nome do campo que se deseja verificar a auditabilidade
     *
     * @return <code>boolean</code> True, caso o atributo seja auditável, False caso contrário
     */
    protected boolean isAtributoAuditado(Object pEntity, String pNomeCampo)
    {
        return getGeradorUtil().isAtributoAuditado(pEntity, pNomeCampo);
    }

    /**
     * Verifica se o nome do atributo corresponde a um atributo complexo (tipo component).
     *
     * @param pNomeDoAtributo nome do atributo
     *
     * @return <code>boolean</code> True, caso seja type component. False, caso contrário
     */
    protected boolean isAtributoComplexo(String pNomeDoAtributo)
    {
        boolean retorno = false;
        // Called with plain names and with dotted paths such as "endereco.cidade" from
        // montarDiferencasObjetoComplexo.
        Type tipo = getEntityPersister().getPropertyType(pNomeDoAtributo);
        if (tipo != null)
        {
            retorno = tipo.isComponentType();
        }
        return retorno;
    }

    /**
     * Verifica se o tipo que está sendo iterado é do tipo COMPONENT.
     *
     * @param pTipo identifica o tipo do objeto que está sendo iterado
     *
     * @return <code>boolean</code>
     */
    protected boolean isTipoComponente(Type pTipo)
    {
        return pTipo.isComponentType();
    }

    /**
     * Monta o objeto {@link DiferencaTO} com as diferenças encontradas em um atributo.
     *
     * @param pObjetoAntigo valor antigo do atributo
     * @param pObjetoAtual valor atual do atributo
     * @param pEntity entidade que será utilizada na montagem do DiferencaTO
     * @param pNomePropriedade nome do atributo que aparecerá na tela de Histórico de Alterações
     *
     * @return <code>DiferencaTO</code> objeto que contém as diferenças encontradas no objeto
     */
    protected DiferencaTO montarDiferencaObjetoSimples(Object pObjetoAntigo, Object pObjetoAtual, Object pEntity, String pNomePropriedade)
    {
        // Only single-column properties are compared. Example: ["COD"] gives "COD", while two
        // columns give null and no difference.
        String[] nomeColunas = recuperarColunas(pNomePropriedade);
        String nomeCampo = nomeColunas.length == 1 ? nomeColunas[0] : null;

        DiferencaTO diferenca = null;
        // The audit check uses the column name, not the property name.
        if (!Validator.isBlankOrNull(nomeCampo) && isAtributoAuditado(pEntity, nomeCampo))
        {
            // No equality check is made here, since findModified has already marked this position
            // as changed.
            Object valorOriginal = transformarObjetoParaSerializacao(pObjetoAntigo);
            Object valorAlterado = transformarObjetoParaSerializacao(pObjetoAtual);
            diferenca = criarDiferencaTO(pEntity, pNomePropriedade, nomeCampo, valorOriginal, valorAlterado);
        }

        return diferenca;
    }

    /**
     * Verifica recursivamente todos os atributos que são do tipo {@link org.hibernate.type.ComponentType}, encontrando as diferenças dentro
     * desses atributos e acumulando-os em uma lista para posterior averiguação.
     *
     * @param pObjetoAntigo atributo antigo, que possui suas propriedades em forma de array de objetos
     * @param pObjetoAtual atributo atual, que será percorrido com base no objeto antigo
     * @param pEntity entidade que será utilizada para busca do campo e geração do DiferencaTO
     * @param pNomePropriedade nome do atributo principal. Servirá de base para montar o restante do nome do atributo.
     *
     * @return <code>List&lt;DiferencaTO&gt;</code> lista de diferenças dentro do atributo complexo.
     */
    protected List<DiferencaTO> montarDiferencasObjetoComplexo(Object[] pObjetoAntigo, Object pObjetoAtual, Object pEntity,
        String pNomePropriedade)
    {
        List<DiferencaTO> diferencas = new ArrayList<DiferencaTO>();
        // Position i in this array matches slot i in pObjetoAntigo.
        String[] atributosObjeto = recuperarAtributosObjetoComplexo(pNomePropriedade);
        for (int i = 0; i < atributosObjeto.length; i++)
        {
            // Nested components recurse with the path extended, e.g. "endereco" + "." + "cidade".
            // If the old slot is not an Object[], for example null, that nested component is
            // skipped entirely.
            if (isAtributoComplexo(pNomePropriedade + "." + atributosObjeto[i]))
            {
                if (pObjetoAntigo[i] instanceof Object[])
                {
                    diferencas.addAll(montarDiferencasObjetoComplexo((Object[]) pObjetoAntigo[i], pObjetoAtual == null ? null
                        : recuperarValorAtualDoAtributo(pObjetoAtual, atributosObjeto[i]), pEntity, pNomePropriedade + "." + atributosObjeto[i]));
                }
            }
            else
            {
                // recupera o nome da coluna
                String nomeColuna = recuperaNomeColuna(pNomePropriedade, atributosObjeto[i]);

                // invocar um método para verificar se o campo está auditado
                if (isAtributoAuditado(pEntity, nomeColuna))
                {
                    // The new value comes from the getter, while the old one comes from the state
                    // array slot.
                    Object valorAtualDoAtributo =
                        pObjetoAtual == null ? null : recuperarValorAtualDoAtributo(pObjetoAtual, atributosObjeto[i]);

                    boolean saumDiferentes = false;
                    // A null new value differs only from a non-null old value; both null counts as
                    // equal.
                    if (valorAtualDoAtributo == null)
                    {
                        if (pObjetoAntigo[i] != null)
                        {
                            saumDiferentes = true;
                        }
                    }
                    else
                    {
                        // verifica se o objeto atual é identificado por chave primária
                        Object identificadorObjetoNovo = new HibernateDbUtil().getValorIdentificadorEntity(valorAtualDoAtributo);

                        // When the new value has an identifier, the old slot is compared against
                        // that identifier with equals, so it is expected to hold an id and not an
                        // entity.
                        if (identificadorObjetoNovo != null)
                        {
                            if (!identificadorObjetoNovo.equals(pObjetoAntigo[i]))
                            {
                                saumDiferentes = true;
                            }
                        }
                        else
                        {
                            if (pObjetoAntigo[i] == null)
                            {
                                saumDiferentes = true;
                            }
                            else if (!valorAtualDoAtributo.equals(pObjetoAntigo[i]))
                            {
                                saumDiferentes = true;
                            }
                        }
                    }

                    // executa o método que monta um objeto diferencaTO.
                    if (saumDiferentes)
                    {
                        // The attribute name passed here is the bare subproperty name, without the
                        // parent prefix used for the column lookup.
                        DiferencaTO diferencaSimples =
                            criarDiferencaTO(pEntity, atributosObjeto[i], nomeColuna, transformarObjetoParaSerializacao(pObjetoAntigo[i]),
                                transformarObjetoParaSerializacao(valorAtualDoAtributo));
                        if (diferencaSimples != null)
                        {
                            diferencas.add(diferencaSimples);
                        }
                    }
                }
            }
        }
        return diferencas;
    }

    /**
     * Verifica se o atributo deve gerar histórico, ou seja, se não está mapeado como insertable=false, updatable=false ou como versão.
     *
     * @param pAtributo nome do atributo
     * @param pNomeClasseCompleto nome completo da classe da entidade
     * @param pSession sessão utilizada para obter os metadados da entidade
     *
     * @return <code>boolean</code> False, caso o atributo não seja inserível, não seja atualizável ou seja versão. True, caso contrário
     */
    private final boolean naumEhInsertableFalseOuUpdatableFalseOuVersion(String pAtributo, String pNomeClasseCompleto, Session pSession)
    {
        boolean retorno = true;
        // The entity class must be mapped and use a SingleTableEntityPersister. Otherwise get
        // returns null and the next line throws, or the cast fails.
        SingleTableEntityPersister classMetaData =
            (SingleTableEntityPersister) pSession.getSessionFactory().getAllClassMetadata().get(pNomeClasseCompleto);
        StandardProperty[] classProperties = classMetaData.getEntityMetamodel().getProperties();
        for (int i = 0; i < classProperties.length; i++)
        {
            if (pAtributo.equals(classProperties[i].getName()))
            {
                // Any one of the three conditions excludes the property. A name with no matching
                // property keeps the result true.
                if (!classProperties[i].isInsertable() || !classProperties[i].isUpdateable() || classProperties[i] instanceof VersionProperty)
                {
                    retorno = false;
                    break;
                }
            }
        }
        return retorno;
    }

    /**
     * Recupera o nome da coluna correspondente ao nome do atributo.
     *
     * @param pNomePropriedade propriedade (nome do atributo)
     * @param pNomeAtributo Nome do atributo
     *
     * @return <code>String</code> Nome da coluna correspondente à propriedade
     */
    protected String recuperaNomeColuna(String pNomePropriedade, String pNomeAtributo)
    {
        // Only the first column is used when a subproperty maps to several.
        return ((AbstractEntityPersister) getEntityPersister()).getPropertyColumnNames(pNomePropriedade + "." + pNomeAtributo)[0];
    }

    /**
     * Recupera os atributos correspondentes ao objeto complexo.
     *
     * @param pNomeAtributo Nome do atributo do objeto complexo
     *
     * @return <code>String[]</code> Array com os nomes dos atributos do objeto complexo
     */
    protected String[] recuperarAtributosObjetoComplexo(String pNomeAtributo)
    {
        return getPropriedadesDaClasse(((AbstractEntityPersister) getEntityPersister()).getPropertyType(pNomeAtributo));
    }

    /**
     * Retorna o nome das colunas associadas com a propriedade passada.
     *
     * @param pNomePropriedade nome da propriedade
     *
     * @return <code>String[]</code> nomes das colunas
     */
    protected String[] recuperarColunas(String pNomePropriedade)
    {
        return ((AbstractEntityPersister) getEntityPersister()).getPropertyColumnNames(pNomePropriedade);
    }

    /**
     * Recupera o valor atual do atributo passado do objeto fornecido.
     *
     * @param pObject Objeto do qual se deseja recuperar o valor atual do atributo
     * @param pField Atributo correspondente ao valor
     *
     * @return <code>Object</code> Valor atual dentro do atributo do objeto.
     */
    protected Object recuperarValorAtualDoAtributo(Object pObject, String pField)
    {
        Object valorAtualDoAtributo = null;
        // The getter name is built from the field name, e.g. "valor" becomes "getValor". "is"
        // getters are not matched, and an empty name throws StringIndexOutOfBoundsException.
        String nomeDoMetodo = "get" + pField.substring(0, 1).toUpperCase() + pField.substring(1);
        Method[] metodos = pObject.getClass().getMethods();
        // Only public methods are searched, inherited ones included, and the first one with that
        // name is used. Without a getter the result is null, the same as a null value.
        for (Method metodo : metodos)
        {
            if (nomeDoMetodo.equals(metodo.getName()))
            {
                try
                {
                    // The getter is called with no arguments; any reflective failure is logged and
                    // rethrown as PersistenciaException.
                    valorAtualDoAtributo = metodo.invoke(pObject, new Object[]
                    {
                        });
                }
                catch (Exception e)
                {
                    StringBuilder errMsg = new StringBuilder(
                        "ERRO ao gerar histórico de alteração do registro:\n");
                    errMsg.append(
                        "O valor do atributo ".concat(pField).concat(" do objeto ").concat(pObject.getClass().getName()).concat(
                            " não foi recuperado."));
                    GerenciadorDiferencas.LOGGER.error(errMsg, e);
                    throw new PersistenciaException(e);
                }
                break;
            }
        }
        return valorAtualDoAtributo;
    }

    /**
     * Recupera o nome simples da classe. Ou seja, sem classloader/package.
     *
     * @param pTipo identifica o tipo da classe do objeto atual
     *
     * @return <code>String</code> nome simples da classe do objeto atual
     */
    protected String retornarNomeDaClasse(Type pTipo)
    {
        return pTipo.getReturnedClass().getSimpleName();
    }

    /**
     * Transforma o objeto recebido para que o documento seja correspondente à coluna da tabela onde o objeto será persistido. Caso não seja
     * o tipo de objeto esperado para transformação, ele será retornado como o mesmo objeto que foi enviado.
     *
     * @param pObject Objeto que será verificado para transformar em objeto compatível com o campo no banco de dados, caso ainda não seja
     *
     * @return <code>Object</code> Novo objeto com tipo compatível com o campo no banco de dados
     */
    protected Object transformarObjetoParaSerializacao(Object pObject)
    {
        return getGeradorUtil().verificarTipoFormatedBigDecimalETimestamp(pObject);
    }

    /**
     * Verifica se o tipo da classe do primeiro objeto é igual ao do segundo.
     *
     * @param pObjectAntigo Objeto antigo cuja classe será avaliada
     * @param pObjectAtual Objeto atual cuja classe será avaliada
     *
     * @return <code>boolean</code>
     */
    protected boolean verificarTiposDeAtributos(Object pObjectAntigo, Object pObjectAtual)
    {
        boolean retorno = false;
        // Only class names are compared; pObjectAntigo and pObjectAtual must be non-null.
        if (pObjectAntigo.getClass().getName().equals(pObjectAtual.getClass().getName()))
        {
            retorno = true;
        }
        return retorno;
    }
}
