/*
 * Reads and writes catalog rows: each method fills a fresh CatalogEntity with the values to bind
 * and passes it, with SQL fragments naming them, to a new CatalogDao. That DAO gets the inherited
 * databaseConnection as it stands at call time, which the constructor sets to null.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

/**
 * Business class of the catalogs (T_CATALOG) of a connection, over CatalogDao. A catalog row is a
 * CatalogEntity.
 */
public final class CategoryBusiness extends BusinessBase
{
	public CategoryBusiness( )
	{
		this.databaseConnection = null;
	}

	/**
	 * A new DAO per call, so a connection set after construction is always the one used.
	 */
	private CatalogDao catalogDao( )
	{
		CatalogDao dao = new CatalogDao( );
		dao.setConnection( this.databaseConnection );
		return dao;
	}

	/**
	 * Lists the catalogs of a connection by name.
	 * @return the catalogs, or null when there is none
	 */
	public final CatalogEntity[ ] findByConnection( BigDecimal connId )
	{
		CatalogEntity example = new CatalogEntity( );
		example.setConnId( connId );
		// Rows come sorted by catName.
		return catalogDao( ).findCatalogs( "connID = :connID", "catName", "", example );
	}

	public final int insertCategory( BigDecimal connId, String name, String description, BigDecimal creatorId )
	{
		CatalogEntity row = new CatalogEntity( );
		row.setConnId( connId );
		row.setCatName( name );
		row.setCatDescription( description );
		row.setCreatorId( creatorId );
		// createDate is taken from the current clock, not from the caller.
		row.setCreateDate( new Timestamp( System.currentTimeMillis( ) ) );
		return catalogDao( ).insertCatalog( ":catName, :catDescription, :connID, :creatorID, :createDate",
				"catName, catDescription, connID, creatorID, createDate", row );
	}

	public final int updateCategory( BigDecimal catId, BigDecimal connId, String name, String description )
	{
		CatalogEntity row = new CatalogEntity( );
		row.setCatId( catId );
		row.setConnId( connId );
		row.setCatName( name );
		row.setCatDescription( description );
		// Only name and description change, and catID and connID must both match, so a catalog
		// under another connection is left as is.
		return catalogDao( ).updateCatalog( "catName = :catName, catDescription = :catDescription",
				"catID = :catID AND connID = :connID", row );
	}

	public final int deleteCategory( BigDecimal catId )
	{
		CatalogEntity row = new CatalogEntity( );
		row.setCatId( catId );
		// The match is on catID alone.
		return catalogDao( ).deleteCatalog( "catID = :catID", row );
	}
}
