/*
 * Counts the rows of a table whose columns match a list of field values. montaQuery writes a
 * native SELECT * with one condition per field, recuperaValorCampo binds the values to parameters
 * named campo0, campo1 and so on in the same order, and executeQuery runs the statement inside its
 * own TransacaoUtil transaction. Null or blank values become is null tests, and String values are
 * compared in upper case unless the search is case sensitive. An optional list of key fields adds
 * a clause that leaves out the row holding those key values.
 */
package br.com.eldavo.framework.validador.service.dao.impl;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.dao.util.HibernateUtil;
import br.com.eldavo.framework.db.util.HibernateDbUtil;
import br.com.eldavo.framework.exception.SistemaException;
import br.com.eldavo.framework.logger.Logger;
import br.com.eldavo.framework.transaction.TransacaoUtil;
import br.com.eldavo.framework.validador.service.dao.IValidadorServiceDAO;
import br.com.eldavo.framework.validador.service.to.CampoConstraintTO;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class ValidadorServiceDAOImpl implements IValidadorServiceDAO {

    /**
     * Prefix of every named parameter; montaQuery and setValorSqlQuery append the same running
     * counter to it, so the names written into the SQL match the names bound.
     */
    private static final String       CAMPO      = "campo";

    private static final Logger LOGGER = Logger.getLogger(ValidadorServiceDAOImpl.class,
                    "SYN-VALIDADOR");

    /**
     * Runs the finished statement and returns all its rows. Commit happens only after the list is
     * read; on any failure the error is logged, the transaction is rolled back and a
     * SistemaException is thrown, so commit is never reached after a rollback.
     */
    private List<?> executeQuery(String pSqlQuery, List<CampoConstraintTO> pCamposConstraint,
       List<CampoConstraintTO> pCamposConstraintPK, boolean pCaseSensitive) {

          TransacaoUtil.begin();
          Session session = HibernateUtil.getSession();
          List<?> rs = null;
          try {
       
            // Caso seja efetuado um FlushMode.AUTO na transacao gerar um FLUSH em banco.
            if (FlushMode.AUTO.equals(HibernateUtil.getSession().getFlushMode())) {
               HibernateUtil.getSession().flush();
            }

            Query q = this.recuperaValorCampo(pCamposConstraint, pCamposConstraintPK, pSqlQuery, session, pCaseSensitive);
                rs = q.list();
            } catch (Exception e) {
                StringBuilder errMsg = new StringBuilder();
                errMsg.append("Erro ao executar a query: " + pSqlQuery);
                LOGGER.error(errMsg, e);
                TransacaoUtil.rollback();
                throw new SistemaException(e);
            }

            TransacaoUtil.commit();

            return rs;
    }

    
    /**
     * pCamposConstraintPK is passed as null, so no key exclusion clause is added.
     */
    public int findQtdRegistros(List<CampoConstraintTO> pCamposConstraint, String pNomeTabela, boolean pChavePrimaria, boolean pCaseSensitve) {
        return this.montaQuery(pCamposConstraint, null, pNomeTabela, pChavePrimaria, pCaseSensitve);
    }

    public int findQtdRegistrosPKDiferente(List<CampoConstraintTO> pCamposConstraint, 
            List<CampoConstraintTO> pCamposConstraintPK, String pNomeTabela,
            boolean pChavePrimaria, boolean pCaseSensitve) {
        return this.montaQuery(pCamposConstraint, pCamposConstraintPK, pNomeTabela, pChavePrimaria, pCaseSensitve);
    }
    
    /**
     * Builds the WHERE clause field by field, then runs the query and returns the row count.
     * Example, case insensitive, with NOME = "abc", COD = null and key field ID = 5: the clause
     * becomes UPPER( NOME) = :campo0 and COD is null and ( ID <> :campo1), with "ABC" bound to
     * campo0 and the key value to campo1.
     */
    private int montaQuery(List<CampoConstraintTO> pCamposConstraint, 
            List<CampoConstraintTO> pCamposConstraintPK, String pNomeTabela,
            boolean pChavePrimaria, boolean pCaseSensitive) {
    	if (LOGGER.isDebugEnabled()) {
	        StringBuilder logMsg = new StringBuilder();
	        logMsg.append("Iniciando montagem de query de PK e UK para tabela: " + pNomeTabela);
	        LOGGER.debug(logMsg);
    	}
        
        StringBuilder sqlQuery = new StringBuilder("SELECT * FROM ");
        sqlQuery.append(" " + pNomeTabela + " ");
        StringBuilder sqlWhere = new StringBuilder("");

        // Montagem do SqlQuery.
        Integer cont = 0;
        for (CampoConstraintTO campoConstraint : pCamposConstraint) {
           // UPPER goes only around columns whose value is a String, and only when the search is
           // not case sensitive; setValorSqlQuery uppercases the bound value under the same test.
           boolean blnUpper = (campoConstraint.getValor() instanceof String) && !pCaseSensitive;
           
           if (pChavePrimaria == true && campoConstraint.getValor() != null &&
                    !(campoConstraint.getValor() instanceof String &&
                      Validator.isBlankOrNull((String) campoConstraint.getValor()))) {
               sqlWhere.append((blnUpper ? "UPPER(" : "") + " " + campoConstraint.getNome() + 
                             (blnUpper ? ")" : "") + " = :" + CAMPO + cont + " and ");
                cont++;
            } else {
                // A null or blank value becomes "is null" and takes no
                // parameter, so cont advances only for bound columns. recuperaValorCampo skips the
                // same values to keep the indexes aligned.
                if (campoConstraint.getValor() == null || 
                         (campoConstraint.getValor() instanceof String &&
                          Validator.isBlankOrNull((String) campoConstraint.getValor())))
                    sqlWhere.append(" " + campoConstraint.getNome() + " is null and ");
                else {
                    sqlWhere.append((blnUpper ? "UPPER(" : "") + " " + campoConstraint.getNome() + 
                                  (blnUpper ? ")" : "") + " = :" + CAMPO + cont + " and ");
                    cont++;
                    
                }
                
            }
        }
        
        // Removes the trailing " and " (five characters) left by the last condition; with no
        // fields the clause stays empty.
        if (!Validator.isBlankOrNull(sqlWhere.toString()))
            sqlWhere = new StringBuilder(sqlWhere.subSequence(0, sqlWhere.length() - 5));
        
        // Se houver Chave Primaria (UK de alteraçao)
        if (pCamposConstraintPK != null) {
            // Each key field adds a <> test and the tests are joined with or, so a row is left out
            // only when it equals the given key on every key column. The counter continues after
            // the last field parameter, which is the order recuperaValorCampo binds in.
            sqlWhere.append(" and (");
            for (CampoConstraintTO campoConstraint : pCamposConstraintPK) {
            	boolean blnUpper = (campoConstraint.getValor() instanceof String) && !pCaseSensitive;
            	sqlWhere.append((blnUpper ? "UPPER(" : "") + " " + campoConstraint.getNome() + 
                             (blnUpper ? ")" : "") + " <> :" +  CAMPO + cont + 
                             " or ");
                cont++;
            }
            // Cuts the trailing " or " (four characters) and closes the parenthesis opened above.
            sqlWhere = new StringBuilder(sqlWhere.subSequence(0, sqlWhere.length() - 4) + ")");
        }

        // With an empty clause no Where is added and every row of the table is counted.
        if (!Validator.isBlankOrNull(sqlWhere.toString())) {
            sqlQuery.append(" Where ");
            sqlQuery.append(sqlWhere);
        }

        List<?> rs = executeQuery(sqlQuery.toString(), pCamposConstraint, pCamposConstraintPK, pCaseSensitive);
        
        // Every matching row is loaded; only the size of the list is used as the count.
        return (rs.size());
    }
    
    
    // A partir do CAMPO e VALOR, complemento a query com a recuperaçao do valor.
    private SQLQuery recuperaValorCampo(List<CampoConstraintTO> pCamposConstraint, 
        List<CampoConstraintTO> pCamposConstraintPK, String pSqlQuery, Session pSession, boolean pCaseSensitive) {
  
        // Binds in the order montaQuery wrote parameters: field values first, skipping null and
        // blank ones just as montaQuery turned them into is null, then every key value.
        SQLQuery retorno = pSession.createSQLQuery(pSqlQuery);
        Integer cont = 0;
        
        for (CampoConstraintTO campoConstraint : pCamposConstraint) {
            if (campoConstraint.getValor() != null && 
                (!(campoConstraint.getValor() instanceof String) || 
                      !Validator.isBlankOrNull((String) campoConstraint.getValor()))
              ) {
                // When getValorIdentificadorEntity yields a value, that value is bound instead of
                // the original one.
                Object valor = new HibernateDbUtil().getValorIdentificadorEntity(campoConstraint.getValor());
                // A replacement for a non-String original is bound case sensitive, because
                // montaQuery put no UPPER around that column; a String original keeps the caller's
                // setting.
                if (valor != null)
                    this.setValorSqlQuery(retorno, cont, valor, pCaseSensitive || !(campoConstraint.getValor() instanceof String));
                else
                    this.setValorSqlQuery(retorno, cont, campoConstraint.getValor(), pCaseSensitive);
                cont++;
            }
        }

        // Key values are bound even when null or blank, since montaQuery writes a parameter for
        // every key field.
        if (pCamposConstraintPK != null)
            for (CampoConstraintTO campoConstraint : pCamposConstraintPK) {
                Object valor = new HibernateDbUtil().getValorIdentificadorEntity(campoConstraint.getValor());
                if (valor != null)
                    this.setValorSqlQuery(retorno, cont, valor, pCaseSensitive || !(campoConstraint.getValor() instanceof String));
                else
                    this.setValorSqlQuery(retorno, cont, campoConstraint.getValor(), pCaseSensitive);
                cont++;
            }
        
        return retorno;
    }


    /**
     * String, Enum, Timestamp, Integer, Long, BigDecimal and Date are bound by their own setters;
     * any other type (Boolean, Double, Short...) by the type Hibernate guesses for it. Timestamp is
     * tested before Date because it is a Date subclass. Enums are bound through toString().
     */
    private void setValorSqlQuery(SQLQuery pSqlQUery, Integer pContCampo, Object pValor, boolean pCaseSensitive) {
        if (pValor instanceof String) {
            // When the search is not case sensitive the value is uppercased to match the UPPER
            // applied to the column.
            String strVal = pCaseSensitive ? (String)pValor : ((String)pValor).toUpperCase();
            pSqlQUery.setString(ValidadorServiceDAOImpl.CAMPO + pContCampo, strVal);
        }
        else if (pValor instanceof Enum)
            pSqlQUery.setString(ValidadorServiceDAOImpl.CAMPO + pContCampo, pValor.toString());
        else if (pValor instanceof Timestamp)
            pSqlQUery.setTimestamp(ValidadorServiceDAOImpl.CAMPO + pContCampo, (Timestamp)pValor);
        else if (pValor instanceof Integer)
            pSqlQUery.setInteger(ValidadorServiceDAOImpl.CAMPO + pContCampo, (Integer)pValor);
        else if (pValor instanceof Long)
            pSqlQUery.setLong(ValidadorServiceDAOImpl.CAMPO + pContCampo, (Long)pValor);
        else if (pValor instanceof BigDecimal)
            pSqlQUery.setBigDecimal(ValidadorServiceDAOImpl.CAMPO + pContCampo, (BigDecimal)pValor);
        else if (pValor instanceof Date)
            pSqlQUery.setDate(ValidadorServiceDAOImpl.CAMPO + pContCampo, (Date)pValor);
        else
            pSqlQUery.setParameter(ValidadorServiceDAOImpl.CAMPO + pContCampo, pValor);

    }


}
