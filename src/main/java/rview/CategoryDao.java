package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

/**
 * Business class of the catalogs (T_CATALOG) of a connection, over CatalogDao. A catalog row is a
 * SeriesRecord: low is catID, label catName, note catDescription, high connID, average creatorID
 * and timestamp createDate.
 */
public final class CategoryDao extends BusinessBase
{
	public CategoryDao( )
	{
		this.databaseConnection = null;
	}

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
	public final SeriesRecord[ ] findByConnection( BigDecimal connId )
	{
		SeriesRecord example = new SeriesRecord( );
		example.setHigh( connId );
		return catalogDao( ).findCatalogs( "connID = :connID", "catName", "", example );
	}

	public final int insertCategory( BigDecimal connId, String name, String description, BigDecimal creatorId )
	{
		SeriesRecord row = new SeriesRecord( );
		row.setHigh( connId );
		row.setLabel( name );
		row.setNote( description );
		row.setAverage( creatorId );
		row.setTimestamp( new Timestamp( System.currentTimeMillis( ) ) );
		return catalogDao( ).insertCatalog( ":catName, :catDescription, :connID, :creatorID, :createDate",
				"catName, catDescription, connID, creatorID, createDate", row );
	}

	public final int updateCategory( BigDecimal catId, BigDecimal connId, String name, String description )
	{
		SeriesRecord row = new SeriesRecord( );
		row.setLow( catId );
		row.setHigh( connId );
		row.setLabel( name );
		row.setNote( description );
		return catalogDao( ).updateCatalog( "catName = :catName, catDescription = :catDescription",
				"catID = :catID AND connID = :connID", row );
	}

	public final int deleteCategory( BigDecimal catId )
	{
		SeriesRecord row = new SeriesRecord( );
		row.setLow( catId );
		return catalogDao( ).deleteCatalog( "catID = :catID", row );
	}
}
