/*
 * Functions the portal's beans call in the browser through ICEfaces' JavascriptContext.
 * A LOV or a page opened as pop-up is a page of its own (indexLov.jsp, indexPopup.jsp, or a service's URL)
 * shown in a frame over the portal; the functions that close them also work from inside that frame.
 */

/** Window of the portal: the page itself, or the one holding the frame this script runs in. */
function janelaPortal() {
	return (window.parent && window.parent !== window && window.parent.abrirJanela) ? window.parent : window;
}

/** Shows pUrl in a frame of pAltura x pLargura pixels over the portal, in the layer of id pId. */
function abrirJanela(pId, pUrl, pAltura, pLargura) {
	var camada = document.getElementById(pId);
	if (camada == null) {
		camada = document.createElement('div');
		camada.id = pId;
		camada.className = 'janelaSobreposta';
		document.body.appendChild(camada);
	}
	var altura = parseInt(pAltura, 10) || 450;
	var largura = parseInt(pLargura, 10) || 850;
	camada.innerHTML = '';
	var frame = document.createElement('iframe');
	frame.src = pUrl;
	frame.frameBorder = '0';
	frame.style.width = largura + 'px';
	frame.style.height = altura + 'px';
	camada.appendChild(frame);
	camada.style.display = 'block';
}

/** Closes the layer of id pId; with pAtualizar the portal page is shown again with what the closed page changed. */
function fecharJanela(pId, pAtualizar) {
	var camada = document.getElementById(pId);
	if (camada != null) {
		camada.style.display = 'none';
		camada.innerHTML = '';
	}
	if (pAtualizar) {
		window.location.reload();
	}
}

/** Opens the LOV page (NavigationService.openAsLov). */
function openLov(pUrl, pAltura, pLargura) {
	janelaPortal().abrirJanela('janelaLov', pUrl, pAltura, pLargura);
}

/** Closes the LOV (Lov): the portal page is shown again with the values it returned. */
function closeLov() {
	janelaPortal().fecharJanela('janelaLov', true);
}

/**
 * Opens a page as pop-up, or a service's URL (NavigationService.openAsPopup, Servico). A service's URL, which
 * has no close button of its own as indexPopup.jsp has, gets the close a window of its own would have.
 */
function openPopup(pUrl, pAltura, pLargura) {
	var portal = janelaPortal();
	portal.abrirJanela('janelaPopup', pUrl, pAltura, pLargura);
	if (pUrl.indexOf('indexPopup.jsp') != 0) {
		var camada = portal.document.getElementById('janelaPopup');
		var fechar = portal.document.createElement('a');
		fechar.href = '#';
		fechar.className = 'fecharPopup';
		fechar.innerHTML = 'X';
		fechar.onclick = function() { portal.fecharJanela('janelaPopup', false); return false; };
		camada.insertBefore(fechar, camada.firstChild);
	}
}

/** Closes the page opened as pop-up (AbstractPagina.fecharPopup). */
function closePopup() {
	janelaPortal().fecharJanela('janelaPopup', true);
}

/**
 * Lines the menu up with the centre of the portal, whose height the portal sets for the header's state
 * (Portal.alturaCentro, HeaderPagina): called whenever the footer is drawn and when the header changes.
 */
function ajustaAltura() {
	var centro = document.querySelector('.center');
	var menu = document.querySelector('.west');
	if (centro != null && menu != null) {
		menu.style.height = centro.offsetHeight + 'px';
	}
}

/** Brings the top of the page, where the messages are, into view (Portal.isMensagemPortalVisivel). */
function scrollTop() {
	window.scrollTo(0, 0);
}

/** Shows the HTML of the detail of a grid row beside the grid (GridPadrao.processaDetalheGrid). */
function abreDetalheGrid(pHtml) {
	var detalhe = document.getElementById('detalheGrid');
	if (detalhe == null) {
		detalhe = document.createElement('div');
		detalhe.id = 'detalheGrid';
		detalhe.className = 'detalheGrid';
		document.body.appendChild(detalhe);
	}
	detalhe.innerHTML = pHtml;
	detalhe.style.display = 'block';
}

/** Hides the detail of a grid row (PaginadorGrid, paging to another page of rows). */
function clearDetalheGrid() {
	var detalhe = document.getElementById('detalheGrid');
	if (detalhe != null) {
		detalhe.innerHTML = '';
		detalhe.style.display = 'none';
	}
}

window.onresize = ajustaAltura;
