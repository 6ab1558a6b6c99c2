package rview;

import java.util.HashMap;
import java.util.HashSet;

/**
 * contain the objects, groups, resource lists for SQL scripts
 */
public final class ResourceCache {
	/** resource/SQL script name */
	public String name;
	/** aliases keyed by tree index and object or group name */
	HashMap names;
	/** time marker when this cache expires */
	long expiresAt;
	/** reference to the last registered resource */
	TableInfo lastResource;
	/** registered resources */
	private HashSet resources;
	/** resource map, to retrieve object or group by name */
	private HashMap resourceMap;

	/**
	 * check if this cache has expired
	 */
	public final boolean isExpired() {
		// Expiry is strictly after expiresAt. With expiresAt left at 0, the cache counts as
		// expired at once.
		return System.currentTimeMillis() > expiresAt;
	}

	/**
	 * register alias for object or group
	 *
	 * @param name
	 *            object or group name
	 * @param alias
	 *            alias for this object/table
	 * @param treeIndex
	 *            tree index of this object
	 */
	public final void putName(String name, String alias, int treeIndex) {
		// names is not created here and must be assigned before this call. Example: treeIndex 2
		// and name ORDERS give the key "2#ORDERS".
		names.put(treeIndex + "#" + name, alias);
	}

	/**
	 * register resource to easily get it by object name
	 *
	 * @param name
	 *            object name
	 * @param resource
	 *            resource object
	 */
	public final void putResource(String name, TableInfo resource) {
		// The map is created on first use, and a repeated name replaces the earlier resource.
		if (resourceMap == null)
			resourceMap = new HashMap();
		resourceMap.put(name, resource);
	}

	/**
	 * add resource and remember it as the last registered one
	 */
	public final void addResource(TableInfo resource) {
		// lastResource moves even when the set already holds this resource.
		lastResource = resource;
		if (resources == null)
			resources = new HashSet();
		resources.add(resource);
	}

	/**
	 * registered resources
	 */
	public final HashSet getResources() {
		// This is null until the first addResource. The live set is returned.
		return resources;
	}

	/**
	 * resource map
	 */
	public final HashMap getResourceMap() {
		return resourceMap;
	}
}
