/*
 * Binds this story to AppRefExecucaoListenerCamposSteps: candidateSteps gives the inherited
 * configuration() and a new steps instance to InstanceStepsFactory. That instance's @BeforeStory
 * and @AfterStory methods load and delete the story's database data.
 */
package br.com.eldavo.framework.gui.presentation.managedbean.page.listener;

import br.com.eldavo.fwa.funcionalidades.jbehave.AbstractJBehaveConfiguracao;

import java.util.List;

import org.jbehave.core.steps.CandidateSteps;
import org.jbehave.core.steps.InstanceStepsFactory;

/**
 * @class AppRefExecucaoListenerCampos
 * Executar a procedure nos campos onChange  
 */
public class AppRefExecucaoListenerCampos extends AbstractJBehaveConfiguracao
{
  @Override
  public List<CandidateSteps> candidateSteps()
  {
    return new InstanceStepsFactory(configuration(), new AppRefExecucaoListenerCamposSteps())
        .createCandidateSteps();
  }
}
