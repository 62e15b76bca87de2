/*
 * Binds a JBehave story to its steps: candidateSteps passes the inherited configuration() and a
 * new AppRefOrdenacaoGridHierarquicoSteps instance to InstanceStepsFactory, which builds the
 * returned candidate steps.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.grid.story;

import br.com.eldavo.framework.gui.presentation.managedbean.page.grid.steps.AppRefOrdenacaoGridHierarquicoSteps;
import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

/**
 * @class AppRefOrdenacaoGridHierarquico
 * Ordenar o grid filho no grid hierárquico
 */
public class AppRefOrdenacaoGridHierarquico extends AbstractJBehaveConfiguracao
{
  /**
   * Candidate steps
   */
  @Override
  public List<CandidateSteps> candidateSteps()
  {
    // The steps object is created anew on every call, so calls share no steps instance.
    return new InstanceStepsFactory(configuration(), new AppRefOrdenacaoGridHierarquicoSteps()).createCandidateSteps();
  }
}
