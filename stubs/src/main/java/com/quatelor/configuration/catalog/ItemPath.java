// Stand-in for the controller runtime: the catalog path of a topology item's type.
package com.quatelor.configuration.catalog;

public final class ItemPath
{
	private final String _path;

	public ItemPath(String path)
	{
		_path = path;
	}

	@Override
	public String toString()
	{
		return _path;
	}
}
