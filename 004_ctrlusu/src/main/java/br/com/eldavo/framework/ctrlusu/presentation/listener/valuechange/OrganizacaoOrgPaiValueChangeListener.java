/*
 * Resolves the parent organization typed by name into its code whenever that field changes in the
 * detail form. The organization DAO is searched by example on the name, and the first result fills
 * both fields.
 */
package br.com.eldavo.framework.ctrlusu.presentation.listener.valuechange;

import br.com.eldavo.framework.commons.data.Validator;
import br.com.eldavo.framework.ctrlusu.dao.IOrganizacaoDAO;
import br.com.eldavo.framework.ctrlusu.to.OrganizacaoTO;
import br.com.eldavo.framework.dao.DAOFactory;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.CampoDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IDetalhe;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.IValorAlteradoListener;
import br.com.eldavo.framework.gui.presentation.managedbean.page.detalhe.ValorAlteradoInfo;

import java.util.List;
import java.util.Map;

public class OrganizacaoOrgPaiValueChangeListener implements IValorAlteradoListener
{
	@Override
	public void processaValorAlterado(ValorAlteradoInfo pInformacaoAlteracao,
		IDetalhe pDetalhe)
	{
		Map<String, CampoDetalhe> registro = pDetalhe
			.getRegistroCorrente();

		CampoDetalhe campoCodDominioPai = registro.get("codDominioPai");
		CampoDetalhe campoNomDominioPai = registro.get("nomDominioPai");

		// A blank or null name means no parent, so only the code is cleared and no query runs.
		if (Validator.isBlankOrNull(campoNomDominioPai.getValorString()))
		{
			campoCodDominioPai.setValor(null);
		} else
		{
			IOrganizacaoDAO dao = (IOrganizacaoDAO) DAOFactory
				.getDAO(IOrganizacaoDAO.class);

			OrganizacaoTO organizacao = new OrganizacaoTO();

			organizacao.setNomDominio(campoNomDominioPai.getValorString());

			// Only nomDominio is set on the example, so the search filters on the name alone.
			List<OrganizacaoTO> resultados = dao.findByExample(organizacao);

			// A null or empty result clears the name too, so an unmatched name is not kept.
			if (resultados == null || resultados.isEmpty())
			{
				campoNomDominioPai.setValor(null);
				campoCodDominioPai.setValor(null);
			} else
			{
				// With several matches the first one wins, and its stored name replaces what was
				// typed.
				campoNomDominioPai.setValor(resultados.get(0).getNomDominio());
				campoCodDominioPai
					.setValor(resultados.get(0).getCodDominio());
			}
		}
	}

}
