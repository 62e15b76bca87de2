/*
 * Builds and holds a page's services from its PaginaTO as two sorted sets. Page services are
 * tagged LICENCIADO and sorted by order and then label. Any page service whose code is listed in a
 * toolbar item goes into that item rather than into the set. General services are tagged GERAL and
 * sorted by label only. Both getters return the stored sets for normal pages, but for popup pages
 * they return new filtered copies without output-link services.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.servicos;

import br.com.eldavo.framework.gui.presentation.managedbean.page.AbstractPaginaPadrao;
import br.com.eldavo.framework.gui.presentation.managedbean.page.barraservico.ItemBarraFerramenta;
import br.com.eldavo.framework.gui.to.ServicoTO;
import br.com.eldavo.framework.gui.to.TipoServico;
import br.com.eldavo.framework.logger.Logger;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

public class Servicos implements IServicos {
    private static final Logger logger = Logger.getLogger(Servicos.class, "FRAMEWORK GUI-JSF");
    private SortedSet<Servico> servicosGeraisPagina;
    private SortedSet<Servico> servicos;

    /**
     * Página à qual os serviços pertencem
     */
    private final AbstractPaginaPadrao pagina;

    /**
     * Both sets must be built here because the getters iterate them without null checks.
     */
    public Servicos(AbstractPaginaPadrao pPagina) {
	this.pagina = pPagina;
	populaServicos();
	populaServicosGerais();
    }

    public void dispararListeners() {

    }

    public AbstractPaginaPadrao getPagina() {
	return pagina;
    }

    /**
     * Solicita a colection de Servicos
     * Serviços da página
     * @return SortedSet<Servico>
     */

    public SortedSet<Servico> getServicos() {
	SortedSet<Servico> retorno = null;
	// Popup pages get a fresh set on every call, so changes to it do not reach the stored set; for
	// other pages the stored set itself is returned.
	if (pagina.isPopup()) {
	    retorno = new TreeSet<Servico>(new Comparator<Servico>() {
		public int compare(Servico pAtributo, Servico pAtributoComparado) {
		    // getRotulo starts with the image tag, so services with equal order sort by image path
		    // before label text; a compare of 0 makes the TreeSet drop the second one as a
		    // duplicate.
		    return (pAtributo.getOrdem().compareTo(pAtributoComparado.getOrdem())) == 0 ? pAtributo.getRotulo().compareTo(
			    pAtributoComparado.getRotulo()) : pAtributo.getOrdem().compareTo(pAtributoComparado.getOrdem());
		}
	    });
	    for (Servico servicoGeral : servicos) {
		if (!servicoGeral.isOutputLink()) {
		    retorno.add(servicoGeral);
		}
	    }
	} else {
	    retorno = servicos;
	}
	return retorno;
    }

    /**
     * Solicita a colection de Servicos
     * Serviços gerais da página
     * @return SortedSet<Servico>
     */
    public SortedSet<Servico> getServicosGerais() {
	SortedSet<Servico> retorno = null;
	if (pagina.isPopup()) {
	    retorno = new TreeSet<Servico>(new Comparator<Servico>() {
		public int compare(Servico pAtributo, Servico pAtributoComparado) {
		    return pAtributo.getRotulo().compareTo(pAtributoComparado.getRotulo());
		}
	    });
	    for (Servico servicoGeral : servicosGeraisPagina) {
		if (!servicoGeral.isOutputLink()) {
		    retorno.add(servicoGeral);
		}
	    }
	}
	else {
	    retorno = servicosGeraisPagina;
	}
	return retorno;
    }

    private void populaServicos() {
	//Popular servicos
	this.servicos = new TreeSet<Servico>(new Comparator<Servico>() {
	    public int compare(Servico pAtributo, Servico pAtributoComparado) {
		return (pAtributo.getOrdem().compareTo(pAtributoComparado.getOrdem())) == 0 ? pAtributo.getRotulo().compareTo(
			pAtributoComparado.getRotulo()) : pAtributo.getOrdem().compareTo(pAtributoComparado.getOrdem());
	    }
	});
	// Each ServicoTO is tagged and wrapped in a Servico owned by this instance, which lets
	// isDesabilitado recompute state against the page.
	if (pagina.getPaginaTO().getServicos() != null) {
	    for (ServicoTO servicoPaginaTO : pagina.getPaginaTO().getServicos()) {
		servicoPaginaTO.setTipo(TipoServico.LICENCIADO);
		Servico servico = new Servico(servicoPaginaTO, this);
		servico.setPaginaPadrao(pagina);
		boolean existeNaBarra = false;
		//Se a página tiver definida barra de ferramentas verifica se
		// o codigo do servico consta nas ferramentas de algum
		// ItemBarraFerramenta, se sim adiciona ele nesse item
		// e não na lista de serviços da página.
		if ((pagina.getItensBarraFerramenta() != null) && (!pagina.getItensBarraFerramenta().isEmpty())) {
		    for (ItemBarraFerramenta itemBarraFerramenta : pagina.getItensBarraFerramenta()) {
			if ((itemBarraFerramenta.getFerramentas() != null) && (!itemBarraFerramenta.getFerramentas().isEmpty())) {
			    // The break leaves only the loop over one item's tools, so a code listed in two
			    // toolbar items is added to both items.
			    for (String pCodigoFerramentaBarra : itemBarraFerramenta.getFerramentas()) {
				if (servicoPaginaTO.getCodigo().equals(pCodigoFerramentaBarra)) {
				    itemBarraFerramenta.addServico(servico);
				    existeNaBarra = true;
				    break;
				}
			    }
			}
		    }
		}
		// Services placed in the toolbar are left out of the page set, so getServicos never
		// returns them.
		if (!existeNaBarra) {
		    servicos.add(servico);
		}
	    }

	}
    }

    private void populaServicosGerais() {
	//Popular servicosGerais
	this.servicosGeraisPagina = new TreeSet<Servico>(new Comparator<Servico>() {
	    public int compare(Servico pAtributo, Servico pAtributoComparado) {
		return pAtributo.getRotulo().compareTo(pAtributoComparado.getRotulo());
	    }
	});
	if (pagina.getPaginaTO().getServicosGerais() != null) {
	    for (ServicoTO servicoPaginaTO : pagina.getPaginaTO().getServicosGerais()) {
		servicoPaginaTO.setTipo(TipoServico.GERAL);
		Servico servico = new Servico(servicoPaginaTO, this);
		servico.setPaginaPadrao(pagina);
		servicosGeraisPagina.add(servico);
	    }
	}
    }
}
