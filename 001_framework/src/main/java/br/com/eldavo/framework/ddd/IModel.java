/*
 * Empty marker interface that only requires implementing types to be Serializable.
 */
package br.com.eldavo.framework.ddd;

import java.io.Serializable;

public interface IModel extends Serializable
{    
}
