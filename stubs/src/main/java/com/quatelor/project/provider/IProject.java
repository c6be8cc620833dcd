// Stand-in for the controller runtime: a user project.
package com.quatelor.project.provider;

public interface IProject
{
	String getName();
}
