/*
 * Base fragment with a reflective factory and default hooks that consume no back press and report
 * no editing.
 */
package com.mivetix.iride.fragments;

import com.actionbarsherlock.app.SherlockFragment;

public class BaseFragment extends SherlockFragment{

	public BaseFragment(){}
	
	public static BaseFragment createInstance(Class clazz)
	{
		// Null is returned if instantiation or the cast fails.
		BaseFragment fragment = null;
		try
		{
			fragment = (BaseFragment)clazz.newInstance();
		}
		catch(Exception e)
		{			
		}
		
		return fragment;
	}

	public boolean handleBackKey(int keyCode) {
		return false;
	}

	public boolean isEditing() {
		return false;
	}
	
}
